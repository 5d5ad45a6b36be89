package simba.jdbc;

/**
 * The description of one parameter, as the server sends it.
 */
final class ParameterDesc
{
	/**
	 * An ODBC type code, as listed in SQLDefines.ODBCTypeToString.
	 */
	public short sSQLType;
	public int iColDef;
	public short sScale;
	public short sNullable;
}
