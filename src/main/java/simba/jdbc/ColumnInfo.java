/*
 * A plain record of one result column's description. Other driver code fills and reads its public
 * fields directly, and it has no behaviour beyond its two constructors.
 */
package simba.jdbc;

/**
 * The description of one result column, as the server sends it.
 */
final class ColumnInfo
{
	public int iDispSize;
	public int iLength;
	public int iAttributes;
	public short sSQLType;
	public int iPrecision;
	public short sScale;
	public short sNullable;
	public String szColumnLabel;
	public String szColumnName;
	public String szTableName;
	public String szOwnerName;
	public String szQualifierName;

	public ColumnInfo()
	{
	}

	public ColumnInfo(int iDispSize, int iLength, int iAttributes, short sSQLType,
					  int iPrecision, int iScale, short sNullable, String szColumnLabel,
					  String szColumnName, String szTableName, String szOwnerName,
					  String szQualifierName)
	{
		this.iDispSize = iDispSize;
		this.iLength = iLength;
		this.iAttributes = iAttributes;
		this.sSQLType = sSQLType;
		this.iPrecision = iPrecision;
		// The scale arrives as an int but is kept as a short, so a value outside the short range
		// wraps.
		this.sScale = (short) iScale;
		this.sNullable = sNullable;
		this.szColumnLabel = szColumnLabel;
		this.szColumnName = szColumnName;
		this.szTableName = szTableName;
		this.szOwnerName = szOwnerName;
		this.szQualifierName = szQualifierName;
	}
}
