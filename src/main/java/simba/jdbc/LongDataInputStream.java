package simba.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Reads a long column value piece by piece: the first piece is handed in, the
 * next ones are asked from the server while the last one came back full.
 */
final class LongDataInputStream extends InputStream
{
	private Handle m_hStmt;
	private byte[] m_aPiece;
	private int m_iPos = 0;
	private boolean m_fMoreData;
	private RPCInterface m_RPC;
	private int m_iColNumber;
	private int m_iSQLType;

	public LongDataInputStream(Handle hStmt, byte[] aFirstPiece, boolean fMoreData,
							   RPCInterface RPC, int iColNumber, int iSQLType)
	{
		m_hStmt = hStmt;
		m_aPiece = aFirstPiece;
		m_fMoreData = fMoreData;
		m_RPC = RPC;
		m_iColNumber = iColNumber;
		m_iSQLType = iSQLType;
	}

	public int read() throws IOException
	{
		// This loops because a fetched piece may be empty; it keeps asking until it has a byte or
		// reaches the end.
		while (m_aPiece != null && m_iPos >= m_aPiece.length) {
			if (!m_fMoreData) return -1;
			try {
				m_aPiece = m_RPC.SQLGetMoreLongDataSP(m_hStmt, m_iColNumber, m_iSQLType);
			} catch (SQLException e) {
				// SQLSTATE 100 ends the data and is treated as end of stream. Any other state is
				// rethrown as an IOException carrying only the message.
				if (!"100".equals(e.getSQLState()))
					throw new IOException(e.getMessage());
				m_aPiece = null;
			}
			m_iPos = 0;
			// Whether another piece follows is decided from the type and the length of the piece
			// just fetched.
			m_fMoreData = m_aPiece != null && m_RPC.fMoreLongData(m_iSQLType, m_aPiece.length);
		}
		if (m_aPiece == null) return -1;
		return m_aPiece[m_iPos++] & 0xff;
	}

	public int available()
	{
		// Counts only the current piece, not the pieces still held by the server.
		return m_aPiece == null ? 0 : m_aPiece.length - m_iPos;
	}
}
