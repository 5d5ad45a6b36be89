package simba.jdbc;

/**
 * The four bytes by which the server names a connection or a statement.
 * All zero means "no handle".
 */
final class Handle
{
	private byte[] m_aValue = new byte[4];

	public Handle()
	{
	}

	public void set(byte b0, byte b1, byte b2, byte b3)
	{
		m_aValue[0] = b0;
		m_aValue[1] = b1;
		m_aValue[2] = b2;
		m_aValue[3] = b3;
	}

	public void set(Handle hdl)
	{
		System.arraycopy(hdl.m_aValue, 0, m_aValue, 0, 4);
	}

	public byte[] getValue()
	{
		// Returns the internal array itself, so writing into it changes this handle.
		return m_aValue;
	}

	public boolean isNull()
	{
		// The OR of the four bytes is zero only when every byte is zero.
		return (m_aValue[0] | m_aValue[1] | m_aValue[2] | m_aValue[3]) == 0;
	}

	public void setNull()
	{
		set((byte) 0, (byte) 0, (byte) 0, (byte) 0);
	}
}
