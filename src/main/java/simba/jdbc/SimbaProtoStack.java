package simba.jdbc;

import java.io.IOException;
import java.util.Properties;

/**
 * The socket to the server, the protocol layer over it and the packet buffer
 * that requests are built in and answers are read from.
 */
final class SimbaProtoStack
{
	public PackBuffer m_packBuf = null;
	public SimbaSocket m_simbaSocket = null;
	private SimbaProtocol m_proto = null;

	public SimbaProtoStack(String szHost, int iPort, Properties connProps) throws Exception
	{
		m_simbaSocket = new SimbaSocket(szHost, iPort);
		m_packBuf = new PackBuffer(connProps);
	}

	public void buildStack(byte[] aProtoString) throws Exception
	{
		// This must run before stdReq or close of the protocol, because m_proto stays null until
		// it does.
		m_proto = new SimbaBaseProto(m_simbaSocket);
	}

	/**
	 * Sends the request built in the packet buffer and reads the answer into it.
	 */
	public void stdReq() throws IOException
	{
		m_packBuf.setBufSize(m_packBuf.getBufSize());
		m_proto.send(m_packBuf.m_aBuffer, m_packBuf.iBytesToSend());

		int iAnswerSize = m_proto.getHeader();
		// The buffer grows to fit a larger answer but never shrinks. The answer always lands at
		// the start of the buffer.
		if (iAnswerSize > m_packBuf.m_aBuffer.length)
			m_packBuf.m_aBuffer = new byte[iAnswerSize];
		m_proto.recv(m_packBuf.m_aBuffer, iAnswerSize);
		m_packBuf.resetBuffer(iAnswerSize);
	}

	public void close() throws IOException
	{
		m_simbaSocket.close();
	}
}
