package simba.jdbc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class abstracts the TCP socket connection for the driver to the
 * server.
 */
public final class SimbaSocket extends SimbaProtocol {
    /**
     * Public so callers can reach the raw streams. close sets both to null.
     */
    public TinyInputStream m_inStream = null;
    public TinyOutputStream m_outStream = null;
    public Socket m_tcpSocket = null;
    
    /**
     * This constructs the object by connecting to the server and wrapping its
     * input and output streams.
     *
     * @param	host	the host
     * @param	port	the port
     */
    public SimbaSocket(String host, int port) throws Exception {
        // Connects in the constructor and blocks until the connection is made or fails. No timeout
        // is set here.
        m_tcpSocket = new Socket(host, port);
        m_inStream  = new TinyInputStream(m_tcpSocket.getInputStream());
        m_outStream = new TinyOutputStream(m_tcpSocket.getOutputStream());
    }

    /**
     * Returns the stream reading from the server.
     */
    protected final TinyInputStream  getSimbaInputStream() throws IOException {
        return m_inStream;
    }

    /**
     * Returns the stream writing to the server.
     */
    protected final TinyOutputStream getSimbaOutputStream() throws IOException {
        return m_outStream;
    }
    
    /**
     * Destructor
     */
    protected final void finalize() throws IOException {
        // Closing here releases the streams if the owner never called close.
        close();
    }
    
    /**
     * Returns the local address of the connection.
     */
    public final InetAddress getLocalAddress() {
        return m_tcpSocket.getLocalAddress();
    }

    /**
     * Closes the streams to the server and shuts down the socket's input and
     * output.
     */
    public final void close() throws IOException {
        if (m_inStream != null) {
            m_inStream.close();
        }
        m_inStream = null;
        
        if (m_outStream != null) {
            m_outStream.close();
        }
        m_outStream = null;
        
        // The socket is shut down in both directions, but Socket.close is not called here.
        m_tcpSocket.shutdownInput();
        m_tcpSocket.shutdownOutput();
    }

    /**
     * This sends the filled buffer to the server.
     */
    public	final int send(byte buf[], int nBufSize) throws IOException {
		// Reports the whole nBufSize as sent once write returns.
		m_outStream.write(buf, nBufSize);
        return nBufSize;
    }

    /**
     * Even if all is anyway synchronous, using the InputStream.available()
     * could lead to problems with the underlying expecatation to have flushed
     * data in hightly loaded environments. For that we force to read what we 
     * want.
     * @param	buf		the buffer, where to put
     * @param	nSize	how much we want
     * @return	how much we put into the buffer
     */
    public final int recv(byte buf[], int nSize) throws IOException {
        int	nToRead      = nSize;
        int	nTotalAmount = 0;
        int	nCurAmount   = 0;

		nCurAmount = 0;
        // One read may return fewer bytes than asked, so this loops until all nSize bytes have
        // arrived.
        while (nTotalAmount < nToRead) {
            // this will force us to read the whole amount available
            nCurAmount = m_inStream.read(buf, nTotalAmount, (nToRead - nTotalAmount));
			nTotalAmount += nCurAmount;
		}

        // Return the real number of bytes received
        return nTotalAmount;
    }

    /**
     * Returns the length of the TCP header, which is always zero
     */
    public final int getHeader() {
        return 0;
    }
} // class
