/*
 * Forwards every read to the wrapped stream in m_in, and adds read(b, len), which fills b from
 * index 0. close and available are not overridden, so they do not reach m_in.
 */
package simba.jdbc;

import java.io.IOException;
import java.io.InputStream;

public final class TinyInputStream extends InputStream {

	public InputStream m_in;

	public TinyInputStream(InputStream in) {
		m_in = in;
	}
	
	public final int read() throws IOException {
		return m_in.read();
	}

	public final int read(byte b[]) throws IOException {
		return m_in.read(b, 0, b.length);
	}
	
	public final int read(byte b[], int len) throws IOException {
		return m_in.read(b, 0, len);
	}
	
	public final int read(byte b[], int off, int len) throws IOException {
		return m_in.read(b, off, len);
	}
}
