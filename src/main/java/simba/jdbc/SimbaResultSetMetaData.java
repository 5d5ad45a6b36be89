/*
 * Answers JDBC column-description questions from a ColumnInfoSet supplied at construction. Column
 * numbers are 1-based: each per-column getter validates the number with checkColumn, then reads
 * the ColumnInfo entry at index column - 1. The prepared statement gets the same ColumnInfoSet
 * back through getColumnInfoSet and sends it with each execution. close empties that set in place,
 * after which the column count is 0 and every per-column getter throws.
 */
package simba.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SimbaResultSetMetaData implements ResultSetMetaData
{
	/**
	 * Same values as the ResultSetMetaData nullability constants (0, 1, 2). isNullable returns the
	 * stored sNullable code as it is.
	 */
	public static int columnNoNulls = 0;

	public static int columnNullable = 1;

	public static int columnNullableUnknown = 2;

	/** keep here every thing pertaining to this ResultSet including MetaData */
	private ColumnInfoSet m_ColumnInfoSet = null;

	public SimbaResultSetMetaData(ColumnInfoSet colInfSet)
	{
		this.m_ColumnInfoSet = colInfSet;
	}

	public void close()
	{
		// Each entry is nulled and the array dropped. This also affects anything else holding the
		// shared ColumnInfoSet, such as the prepared statement that supplied it.
		if (m_ColumnInfoSet != null && m_ColumnInfoSet.m_aColumnInfo != null) {
			for (int index = 0; index < m_ColumnInfoSet.m_aColumnInfo.length; index++) {
				m_ColumnInfoSet.m_aColumnInfo[index] = null;
			}
			m_ColumnInfoSet.m_aColumnInfo = null;
		}
		m_ColumnInfoSet = null;
	}

	// --------------------- private methods --------------------
	private void checkColumn(int columnNumber) throws SQLException
		{
			// Valid numbers run from 1 to the column count. For example, with 3 columns both 0 and
			// 4 fail with SQLState S1002, and a closed or empty set rejects every number.
			if (m_ColumnInfoSet != null
					&& m_ColumnInfoSet.m_aColumnInfo != null
					&& m_ColumnInfoSet.m_aColumnInfo.length >= columnNumber
					&& columnNumber > 0) {
				// is ok
				return;
			}
			throw new SQLException(SimbaDriver.szDriverName
					+ "Invalid column number", "S1002", 0);
		}

	protected int getSQLType(int column) throws SQLException {
		checkColumn(column);
		// Returns the raw server type code, not the JDBC mapping that getColumnType produces.
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].sSQLType;
	}

	protected ColumnInfoSet getColumnInfoSet() throws SQLException {
		// Returns the held object itself, with no column check.
		return m_ColumnInfoSet;
	}

	// --------------------- public methods --------------------
	public int getColumnCount() throws SQLException
	{
		// a null dataset is a dataset with 0 columns
		if (this.m_ColumnInfoSet!=null && this.m_ColumnInfoSet.m_aColumnInfo!=null)
			return this.m_ColumnInfoSet.m_aColumnInfo.length;
		else 
			return 0;
	}

	public String getCatalogName(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].szQualifierName;
	}

	public int getColumnDisplaySize(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].iDispSize;
	}

	public String getColumnLabel(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].szColumnLabel;
	}

	public String getColumnName(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].szColumnName;
	}

	// Function to test if metadata contains large elements -- FOR fast fetch
	// size knob
	public boolean containsLongData(int maxSize) 
	{
		// Returns true as soon as one column is LONGVARCHAR or LONGVARBINARY or declares a length
		// above maxSize. The prepared statement uses this to skip array fetch, for example a
		// column of length 40000 exceeds a 32 KB buffer.
		if ( m_ColumnInfoSet.m_aColumnInfo  != null ) {
			for (int i = 0; i < m_ColumnInfoSet.m_aColumnInfo.length; i++) {
				if (m_ColumnInfoSet.m_aColumnInfo[i].sSQLType == java.sql.Types.LONGVARCHAR || 
						m_ColumnInfoSet.m_aColumnInfo[i].sSQLType == java.sql.Types.LONGVARBINARY
						|| m_ColumnInfoSet.m_aColumnInfo[i].iLength > maxSize) {
					return true;
				}
			}
		}
		return false;
		
	}

	public int getColumnType(int column) throws SQLException
	{
		checkColumn(column);
		// maps the ODBC type code to the JDBC type
		switch (m_ColumnInfoSet.m_aColumnInfo[column - 1].sSQLType) {
			case -7 :
				return java.sql.Types.BIT;
			case -6 :
				return java.sql.Types.TINYINT;
			case 5 :
				return java.sql.Types.SMALLINT;
			case 4 :
				return java.sql.Types.INTEGER;
			case -5 :
				return java.sql.Types.BIGINT;
			case 7 :
				return java.sql.Types.REAL;
			case 6 :
				return java.sql.Types.FLOAT;
			case 8 :
				return java.sql.Types.DOUBLE;
			case 2 :
				return java.sql.Types.NUMERIC;
			case 3 :
				return java.sql.Types.DECIMAL;
			case 1 :
				return java.sql.Types.CHAR;
			case 12 :
				return java.sql.Types.VARCHAR;
			case -1 :
				return java.sql.Types.LONGVARCHAR;	
			case -2 :
				return java.sql.Types.BINARY;
			case -3 :
				return java.sql.Types.VARBINARY;
			case -4 :
				return java.sql.Types.LONGVARBINARY;
			case 9 :
				return java.sql.Types.DATE;
			case 10 :
				return java.sql.Types.TIME;
			case 11 :
				return java.sql.Types.TIMESTAMP;
			default :
				// Any code not listed reports Types.NULL, while getColumnTypeName still asks
				// SQLDefines for that code's name.
				return java.sql.Types.NULL;
		}
	}

	public String getColumnTypeName(int column) throws SQLException
	{
		checkColumn(column);
		return SQLDefines
				.ODBCTypeToString(m_ColumnInfoSet.m_aColumnInfo[column - 1].sSQLType);
	}

	public int getPrecision(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].iPrecision;
	}

	public int getScale(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].sScale;
	}

	public String getSchemaName(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].szOwnerName;
	}

	public String getTableName(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].szTableName;
	}

	public int isNullable(int column) throws SQLException
	{
		checkColumn(column);
		return m_ColumnInfoSet.m_aColumnInfo[column - 1].sNullable;
	}

	/**
	 * Not supported feature. Will always return false.
	 */
	public boolean isAutoIncrement(int column) throws SQLException
	{
		checkColumn(column);
		return ((m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0
				&& (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) == 0);
	}

	public boolean isCaseSensitive(int column) throws SQLException
	{
		checkColumn(column);
		// Each attribute test here masks iAttributes with 0, which always yields 0. So
		// isCaseSensitive, isCurrency, isDefinitelyWritable, isReadOnly, isSearchable and isSigned
		// all return false for any valid column.
		return (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0;
	}

	public boolean isCurrency(int column) throws SQLException
	{
		// not supported. All columns is not a monetary column.
		checkColumn(column);
		return (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0;
	}

	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		checkColumn(column);
		return ((m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0 && (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0);
	}
	public boolean isReadOnly(int column) throws SQLException
	{
		checkColumn(column);
		return ((m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0 && (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) == 0);
	}

	public boolean isWritable(int column) throws SQLException
	{
		// Because isReadOnly returns false for any valid column, this returns true for them. An
		// invalid column still throws through isReadOnly's check.
		return !isReadOnly(column);	
	}

	public boolean isSearchable(int column) throws SQLException
	{
		checkColumn(column);
		return (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0;
	}

	public boolean isSigned(int column) throws SQLException
	{
		checkColumn(column);
		return (m_ColumnInfoSet.m_aColumnInfo[column - 1].iAttributes & 0) != 0;
	}
	
	
	// ---------------------- JDBC 2.0 methods ------------------

	/**
	 * Will be called to get the classname one column
	 */ 
	public String getColumnClassName(int column) throws SQLException
	{
		checkColumn(column);
		// Passes the column number along with the type code to DataSet.getColumnClassName.
		return DataSet.getColumnClassName(m_ColumnInfoSet.m_aColumnInfo[column - 1].sSQLType,column);
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		// Wrapping is not supported, and both wrapper methods throw.
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
} //class
