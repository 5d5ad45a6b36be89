/*
 * Wraps an output stream. Each write sends the first len bytes of the array and flushes them at
 * once.
 */
package simba.jdbc;

import java.io.IOException;
import java.io.OutputStream;

public final class TinyOutputStream {

	public OutputStream m_out;

	public TinyOutputStream(OutputStream out) {
		m_out = out;
	}

	public final void write(byte b[], int len) throws IOException {
		m_out.write(b, 0, len);
		m_out.flush();
	}

	public final void close() throws IOException {
		m_out.close();
	}
}
