package simba.jdbc;

import java.sql.Types;

/**
 * Constants and type code conversions shared by the driver.
 */
final class SQLDefines
{
	public static final String szDriverName = "DBIntegrator JDBC Client";

	/**
	 * The length indicator of a parameter sent as data at execution (ODBC's SQL_LEN_DATA_AT_EXEC).
	 */
	public static int SQL_LEN_DATA_AT_EXEC(int iLength)
	{
		// For example, a length of 50 gives -150, and a length of 0 gives -100.
		return -100 - iLength;
	}

	public static String ODBCTypeToString(short sSQLType)
	{
		switch (sSQLType) {
			case -7: return "BIT";
			case -6: return "TINYINT";
			case -5: return "BIGINT";
			case -4: return "LONGVARBINARY";
			case -3: return "VARBINARY";
			case -2: return "BINARY";
			case -1: return "LONGVARCHAR";
			case 1: return "CHAR";
			case 2: return "NUMERIC";
			case 3: return "DECIMAL";
			case 4: return "INTEGER";
			case 5: return "SMALLINT";
			case 6: return "FLOAT";
			case 7: return "REAL";
			case 8: return "DOUBLE";
			case 9: return "DATE";
			case 10: return "TIME";
			case 11: return "TIMESTAMP";
			case 12: return "VARCHAR";
			// Any code not listed here, including the java.sql.Types date and time codes, gives
			// UNKNOWN.
			default: return "UNKNOWN";
		}
	}

	/**
	 * Maps a java.sql.Types code to the ODBC type code the driver sends.
	 */
	public static int JavaTypeToODBC(int iJavaType)
	{
		switch (iJavaType) {
			// BOOLEAN goes as BIT, NCHAR and NVARCHAR as CHAR and VARCHAR, and CLOB and BLOB as
			// the long types.
			case Types.BOOLEAN: return -7;
			case Types.DATE: return 9;
			case Types.TIME: return 10;
			case Types.TIMESTAMP: return 11;
			case Types.NCHAR: return 1;
			case Types.NVARCHAR: return 12;
			case Types.LONGNVARCHAR:
			case Types.CLOB: return -1;
			case Types.BLOB: return -4;
			// Every other code passes through unchanged; it relies on java.sql.Types having the
			// same numbers as ODBC for those types, such as INTEGER 4 and VARCHAR 12.
			default: return iJavaType;
		}
	}
}
