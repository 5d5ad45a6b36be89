package simba.jdbc;

/**
 * The values of one column in a batch of array fetched rows. In the array data
 * each value is an int length (-1 for null) and that many bytes; long columns
 * carry no value.
 */
final class ArrayColumnInfo
{
	private byte[] m_aData;
	private int m_iRows;
	private ColumnInfoSet m_columnInfo;
	private String m_Encoding;
	private byte[][] m_aaValues;
	private int m_iNextValue = 0;

	public ArrayColumnInfo(byte[] data, int iRows, ColumnInfoSet columnInfo, String encoding)
	{
		m_aData = data;
		m_iRows = iRows;
		m_columnInfo = columnInfo;
		m_Encoding = encoding;
	}

	/**
	 * Reads this column's values from the array data at the data set's offset
	 * and moves the offset past them.
	 */
	public void GetColumn(int iColumn, ArrayDataSet dataSet)
	{
		// Reads the column description at the zero-based index iColumn.
		short sSQLType = m_columnInfo.m_aColumnInfo[iColumn].sSQLType;
		m_aaValues = new byte[m_iRows][];
		// LONGVARCHAR (-1) and LONGVARBINARY (-4) columns carry no bytes in the array data, so
		// every row stays null and the offset does not move.
		if (sSQLType == -1 || sSQLType == -4)
			return;

		int iOffset = dataSet.m_iArrayDataOffset;
		for (int iRow = 0; iRow < m_iRows; iRow++) {
			// A four-byte big-endian signed length; a negative value is a null and has no bytes
			// after it. For example, 00 00 00 03 followed by three bytes moves the offset by 7.
			int iLen = (int) getLong(m_aData, iOffset, 4);
			iOffset += 4;
			if (iLen >= 0) {
				m_aaValues[iRow] = new byte[iLen];
				System.arraycopy(m_aData, iOffset, m_aaValues[iRow], 0, iLen);
				iOffset += iLen;
			}
		}
		// The next column starts where this one ended, so columns must be read in order.
		dataSet.m_iArrayDataOffset = iOffset;
	}

	public byte[] getNextValue()
	{
		// Each call moves to the next row; calling it more than iRows times throws
		// ArrayIndexOutOfBoundsException.
		return m_aaValues[m_iNextValue++];
	}

	public String getString(byte[] buf)
	{
		if (buf == null) return null;
		if (m_Encoding != null) {
			try {
				return new String(buf, m_Encoding);
			} catch (Exception e) {
				// An unknown encoding yields null, the same as a null value.
				return null;
			}
		}
		return new String(buf);
	}

	// BIT and TINYINT values are one byte, SMALLINT values two
	public short getShort(byte[] buf)
	{
		// The buffer's own length decides the width: 0xFF gives -1.
		return (short) getLong(buf, 0, buf.length);
	}

	public int getInt(byte[] buf)
	{
		return (int) getLong(buf, 0, 4);
	}

	public float getFloat(byte[] buf)
	{
		return Float.intBitsToFloat(getInt(buf));
	}

	public double getDouble(byte[] buf)
	{
		return Double.longBitsToDouble(getLong(buf, 0, 8));
	}

	// big-endian signed value of iLen bytes
	private static long getLong(byte[] buf, int iOffset, int iLen)
	{
		// The first byte is taken signed, so the result carries its sign: {0xFF, 0xFE} gives -2.
		long lValue = buf[iOffset];
		for (int i = 1; i < iLen; i++)
			lValue = (lValue << 8) | (buf[iOffset + i] & 0xff);
		return lValue;
	}
}
