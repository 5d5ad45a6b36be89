package simba.jdbc;

import java.io.IOException;

/**
 * A layer of the protocol stack between the driver and the server.
 */
public abstract class SimbaProtocol
{
	public abstract int send(byte[] buf, int iSize) throws IOException;

	public abstract int recv(byte[] buf, int iSize) throws IOException;

	public abstract void close() throws IOException;

	/**
	 * stdReq treats the value returned as the byte size of the answer that follows.
	 */
	public abstract int getHeader() throws IOException;
}
