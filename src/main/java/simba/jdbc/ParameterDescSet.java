package simba.jdbc;

/**
 * The descriptions of the parameters of a prepared statement.
 */
final class ParameterDescSet
{
	/**
	 * Null until set; one entry per parameter.
	 */
	public ParameterDesc[] m_aDescParams = null;
}
