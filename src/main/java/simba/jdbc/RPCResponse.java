package simba.jdbc;

/**
 * The header of an answer from the server: the RPC code and its return code.
 */
final class RPCResponse
{
	public int iOpCode;
	public short sRetCode;
	public short sOutHead;
	public short sCookie;

	/**
	 * Stores the header values as they were read; nothing here checks them.
	 */
	public RPCResponse(int iOpCode, short sRetCode, short sOutHead, short sCookie)
	{
		this.iOpCode = iOpCode;
		this.sRetCode = sRetCode;
		this.sOutHead = sOutHead;
		this.sCookie = sCookie;
	}
}
