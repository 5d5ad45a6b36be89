package simba.jdbc;

/**
 * The options of a connection, as the server reports them.
 */
final class ConnOptions
{
	/**
	 * 1 means read-only; SimbaConnection updates these fields only after the server accepts a
	 * change.
	 */
	public int iAccessMode;
	public int iAutoCommit;
	public String szCurrentQualifier;
	public int iLoginTimeout;
	public int iPacketSize;
	public int iTxnIsolation;
}
