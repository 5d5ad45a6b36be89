package simba.jdbc;

/**
 * The data types the server supports.
 */
final class TypeInfoSet
{
	/**
	 * This stays null until filled, so readers must allow for there being no array at all.
	 */
	public TypeInfo[] m_aTypes = null;
}
