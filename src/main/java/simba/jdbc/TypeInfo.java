/*
 * Holds one supported data type as plain public fields with no behaviour. TypeInfoSet keeps these
 * in an array.
 */
package simba.jdbc;

/**
 * One data type the server supports.
 */
final class TypeInfo
{
	public String szTypeName;
	public short sDataType;
	public int iPrecision;
	public String szLiteralPrefix;
	public String szLiteralSuffix;
	public String szCreateParams;
	public short sNullable;
	public short sCaseSensitive;
	public short sSearchable;
	public short sUnsigned;
	public short sMoney;
	public short sAutoIncrement;
	public String szLocalTypeName;
	public short sMinScale;
	public short sMaxScale;
}
