package simba.jdbc;

/**
 * The descriptions of the columns of a result.
 */
final class ColumnInfoSet
{
	/**
	 * Null until set; indexed by zero-based column number.
	 */
	public ColumnInfo[] m_aColumnInfo = null;
}
