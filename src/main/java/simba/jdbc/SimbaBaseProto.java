/*
 * Wraps the next protocol layer, and this layer's own frame header is 16 bytes. getHeader reads
 * one header and decodes its last four bytes. send pushes the payload plus header space down the
 * chain, and recv and close pass straight through.
 */
package simba.jdbc;

import java.io.IOException;

public final class SimbaBaseProto extends SimbaProtocol
{
	private static final int _PROTO_HDR_LEN = 16 ;
	private byte[]	m_aProtoHeader = null ;
	private SimbaProtocol m_nextProto = null ;


	public SimbaBaseProto(SimbaProtocol nextProto) throws Exception
	{
		m_nextProto = nextProto ;
		m_aProtoHeader = new byte[_PROTO_HDR_LEN] ;
	}

	protected void finalize() throws java.io.IOException
	{
		close() ;
	}

	/**
	 * Reads exactly 16 bytes into the reused header buffer, then returns bytes 12 to 15 as a
	 * big-endian int. Masking each byte with 0xff stops sign extension, so bytes 00 00 01 02 give
	 * 258.
	 */
	public final int getHeader() throws java.io.IOException
	{
		int iProtoHeader = 0 ;

		m_nextProto.recv(m_aProtoHeader, m_aProtoHeader.length) ;
		iProtoHeader = ( ((m_aProtoHeader[12] & 0xff) << 24) +
					  	 ((m_aProtoHeader[13] & 0xff) << 16) +
				 	 	 ((m_aProtoHeader[14] & 0xff) << 8) +
				 	 	 (m_aProtoHeader[15] & 0xff) ) ;
		return iProtoHeader ;
	}

	public final void close() throws java.io.IOException
	{
		m_nextProto.close() ;
	}

	public final int send(byte[] RequestData, final int iRequestDataSize) throws java.io.IOException
	{
		// The length passed down includes the 16 header bytes, so RequestData must hold
		// iRequestDataSize + 16 bytes. The same total is returned to the caller.
		int	iTotalLength  = iRequestDataSize + _PROTO_HDR_LEN ;
		try {
			m_nextProto.send(RequestData, iTotalLength) ;
		} catch (java.io.IOException ioError) {
			throw new java.io.IOException() ;
		}
		return iTotalLength ;
	}

	public int recv(byte[] ResponseData, int iMaxReadLen) throws java.io.IOException
	{
		return m_nextProto.recv(ResponseData, iMaxReadLen) ;
	}
}
