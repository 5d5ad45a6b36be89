/*
 * Holds the rows of one query result in memory and turns their column values into the Java types a
 * JDBC result set returns. Rows arrive in batches through the RPC layer: next() asks SQLFetchMP
 * for a batch when the cache is empty or used up, and setData decodes each column from the shared
 * packet buffer into m_aaObjects. getValue reads the current row, but long character and binary
 * columns are fetched separately as a stream and cached as a byte array for one column at a time.
 * The convertTo methods first check canConvert, then record in m_fWasNull whether the value was
 * SQL NULL, then coerce the value.
 */
package simba.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

/**
* DataSet represents a collection of rows from a query
* all of which are cached in memory
*/
class DataSet
{
	/**
	* metadata describing this result set
	*/
	protected SimbaResultSetMetaData m_resultMetaData = null;

	/**
	* data describing this result set
	*/
	protected Object[][] m_aaObjects = null;

	/**
	* true, if there is more data from the server waiting to be fetched
	*/
	protected boolean m_fMoreData = false;
	/**
	 * Set by every convertTo method: true when the value just converted was null. Callers must
	 * read it after the conversion, not before.
	 */
	protected boolean m_fWasNull = false;
	
	/**
	 * Set to -1 after each fetch and incremented by next() before it returns true, so after a
	 * successful next() it points at the row getValue reads.
	 */
	protected int m_iRowIndex = -1;   // index of current row in the simple array

	/**
	 * Also supplies the packet buffer that getInt, getShort and the other readers consume.
	 */
	protected RPCInterface m_RPC = null;
	protected RPCResponse m_rpcResponse = null;
	protected Handle m_hstmt = null;
	protected InputStream m_LastStream = null; // if there was a last long stream re-fetch, this is the last one read
	protected Properties m_connProps = null;
	protected String m_Encoding = null;

	/**
	 * One-based number of the long column whose bytes are cached in m_CurrentObj for the current
	 * row; -1 means nothing is cached. next() clears both fields, so a new row never reuses an old
	 * row's long data.
	 */
	protected int m_iRefetchCurr = -1;
	protected Object m_CurrentObj;

	/**
	* doesn't do anything
	*/
	protected DataSet() {}

	/**
	 * Stores the statement handle, RPC channel and metadata only; no rows are fetched until the
	 * first call to next().
	 */
	protected DataSet(RPCInterface rpc, Handle hstmt, SimbaResultSetMetaData md) 
	{
		m_resultMetaData = md;
		m_hstmt = hstmt;
		m_RPC = rpc;
	}

	/**
	 * Drops the cached rows, the statement handle, the RPC channel and the metadata, so later
	 * calls to getValue or checkStatement throw "Result set is no longer valid". next() calls this
	 * itself once the rows run out.
	 */
	protected void close()
	{
		if(m_aaObjects != null) {
			for(int i=0; i<m_aaObjects.length; i++) {
				if(m_aaObjects[i] != null)
					for(int j=0; j<m_aaObjects[i].length; j++)
							m_aaObjects[i][j] = null;
				m_aaObjects[i] = null;
			}
			m_aaObjects = null;
		}
		// Errors from closing the stream are ignored so the rest of the cleanup still runs.
		try { if(m_LastStream != null) m_LastStream.close(); } catch(Exception e) {}
		m_hstmt = null;
		m_RPC = null;
		m_resultMetaData = null;
		m_Encoding = null;
	}

	protected void setEncoding(String enc)
	{
		m_Encoding = enc;
	}

	protected Object getValue(int index) throws SQLException
	{
		final int sqlType;

		// The result set counts as closed only when all three references are null, which is the
		// state close() leaves.
		if(m_resultMetaData == null && m_hstmt == null && m_RPC == null)
			throw new SQLException(SimbaDriver.szDriverName
			+ "Result set is no longer valid", "S100", 2);
		// Column numbers are one-based: with 3 columns, 1 to 3 are valid and 0 or 4 throws S1002.
		if((m_resultMetaData.getColumnCount() < index) || (index < 1))
			throw new SQLException(SimbaDriver.szDriverName
			+ "Invalid column number", "S1002", 0);
		
		sqlType = m_resultMetaData.getSQLType(index);
		// long columns (LONGVARCHAR, LONGVARBINARY) are fetched separately and cached for the current column
		if(sqlType == -1 || sqlType == -4) {
			// Reading the same long column twice in a row returns the cached byte array without
			// another round trip. Reading a different long column replaces the cache, so going
			// back to the first column fetches it again.
			if(m_iRefetchCurr == index && m_iRefetchCurr != -1) {
				return m_CurrentObj;
			} else {
				m_CurrentObj = getLongDataAsBinary(getLongData(index));
				m_iRefetchCurr = index;
				return m_CurrentObj;
			}
		}
		// The index is shifted by one because rows are stored as zero-based arrays.
		return m_aaObjects[m_iRowIndex][index-1];
	}

	protected InputStream getLongData(int index) throws SQLException
	{
		// Closes the previous long-data stream first, so at most one stream from this result set
		// is open at a time.
		try { if(m_LastStream != null) m_LastStream.close(); } catch(Exception e) {}
		checkStatement();
		m_LastStream = m_RPC.SQLGetLongDataSP(m_hstmt, index, m_resultMetaData.getSQLType(index));
		return m_LastStream;
	}

	protected boolean next() throws SQLException
	{
		// Moving to another row makes any cached long-column value stale, so the cache is cleared
		// before anything else.
		m_iRefetchCurr = -1;
		m_CurrentObj = null;
		// First call: no batch is loaded yet, so one is fetched. The index starts at -1 so that
		// the increment below lands on row 0.
		if(m_aaObjects == null)
		{
			checkStatement();
                        m_RPC.SQLFetchMP(m_hstmt, this, m_resultMetaData.getColumnInfoSet());
			m_iRowIndex = -1;   // we should be going to the "next" row
		}
		else if(m_iRowIndex+1 >= m_aaObjects.length)
		{
			// close any currently open streams
			if(m_LastStream != null) {
				try { m_LastStream.close(); } catch(Exception e) {}
			}
			
			// fetch more data if there is data to fetch
			if(!m_fMoreData)
			{
				close();
				return false;
			}

			checkStatement();
			// Cleared before the fetch so that a fetch which delivers no rows is caught by the
			// empty check below.
			m_aaObjects = null;
                        m_RPC.SQLFetchMP(m_hstmt, this, m_resultMetaData.getColumnInfoSet());
			m_iRowIndex = -1;   // we should be moving to the first row of the next set
		}
		// A fetch that yielded no rows, or an empty batch, ends the result set the same way as
		// running out of data.
		if(m_aaObjects == null || m_aaObjects.length < 1)
		{
			close();
			return false;
		}
		m_iRowIndex++;
		return true;
	}

	protected void checkStatement() throws SQLException
	{
		// Any one missing reference is enough to reject the call. getLongData and next() call this
		// before each RPC.
		if((m_hstmt == null || m_resultMetaData == null || m_RPC == null))
			throw new SQLException(SimbaDriver.szDriverName + "Result set is no longer valid", "S100", 2);
	}

	/**
	* Determines if a particular column can be returned as a given type
	*
	* @param fromsql a SQL data type of the column
	* @param tosql the conversion target (STRING, BINARY, BIGDECIMAL, LONG, DOUBLE, DATE, TIME, TIMESTAMP)
	*
	* @return true if supported, false otherwise
	*/
	protected boolean canConvert(int fromsql, int tosql)
	{
		// Every source type can be returned as a string, so STRING is allowed before the source
		// type is even looked at.
		if(tosql == STRING) return true;
		switch(fromsql)
		{
			case -7: // BIT
			case -6: // TINYINT
			case -5: // BIGINT
			case 2:  // NUMERIC
			case 3:  // DECIMAL
			case 4:  // INTEGER
			case 5:  // SMALLINT
			case 6:  // FLOAT
			case 7:  // REAL
			case 8:  // DOUBLE
				// Numeric sources go to STRING, BIGDECIMAL, LONG and DOUBLE but never to binary or
				// temporal targets. For example, INTEGER to DATE returns false.
				return (tosql != BINARY) &&
							(tosql != DATE) &&
							(tosql != TIME) &&
							(tosql != TIMESTAMP);

			case -4: // LONGVARBINARY
			case -3: // VARBINARY
			case -2: // BINARY
				// Binary sources convert only to BINARY (and to STRING above).
				return (tosql == BINARY);

			case -1: // LONGVARCHAR
			case 1:  // CHAR
			case 12: // VARCHAR
				return (tosql != BINARY);

			case 9:  // DATE
			case 11: // TIMESTAMP
				// DATE and TIMESTAMP sources may become a Date or a Timestamp, but not a Time.
				// TIME sources may become a Time or a Timestamp, but not a Date.
				return (tosql == DATE) || (tosql == TIMESTAMP);
			case 10: // TIME
				return (tosql == TIME) || (tosql == TIMESTAMP);

			// Codes 91, 92 and 93 accept every target.
			case 91:
			case 92:
			case 93:
				return true;
		}
		return false;
	}

	private byte[] getLongDataAsBinary(InputStream stream) throws SQLException
	{
		// Reads the stream in 8192-byte blocks and keeps each block, then copies them all into one
		// array sized to the total count.
		byte[] byteBuf = new byte[8192];
		ArrayList packets = new ArrayList();

		int toAlloc = 0;
		int cur = 0;
		int stored = 0;

		byte[] aData = null;

		if(null == stream) return null;
		try
		{
			while( (stored = stream.read(byteBuf)) >= 0)
			{
				toAlloc += stored;
				packets.add(byteBuf);

				// A read shorter than a full block ends the loop. For example, 10000 bytes give
				// one 8192-byte read followed by a 1808-byte read, which stops it.
				if(stored != 8192) break;
				byteBuf = new byte[8192];
			}
		}
		catch(Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + e.getMessage(), "08S01", 1);
		}

		cur = 0;
		// stored now counts the bytes still to copy. Every block but the last is full, and the
		// last one copies only the remainder: with 10000 bytes, block 0 copies 8192, leaving 1808,
		// which block 1 copies.
		stored = toAlloc;
		aData = new byte[toAlloc];
		for(int i=0; i<packets.size(); i++)
		{
			byte[] a = (byte[])packets.get(i);
			int limit = (stored < 8192) ? stored : 8192;
			stored -= 8192;
			for(int k=0;k<limit;k++) aData[cur++] = a[k];
		}
		packets.clear();
		return aData;
	}

	protected String convertToString(Object data, int col_type) throws SQLException
	{
		if(!canConvert(col_type, STRING))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to String", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return null;
		}
		else m_fWasNull = false;

		String retval = null;

		// Byte arrays (binary and long columns) are decoded with the charset named by setEncoding;
		// when none is set, the platform default charset is used.
		if(data instanceof byte[])
		{
			if(null != m_Encoding)
			{
				try{ retval = new String((byte[]) data, m_Encoding); }
				catch(Exception e) { throw new SQLException(SimbaDriver.szDriverName + e.getMessage(), "08S01", 1); }
			}
			else
			{
				retval = new String((byte[]) data);
			}
		}
		else
		{
			retval = data.toString();
		}
		// character and binary columns keep their padding
		if(col_type != 1 && col_type != 12 &&
			col_type != -1 && col_type != -2 &&
			col_type != -3 && col_type != -4)
			retval = retval.trim();

		return retval;
	}

	protected BigDecimal convertToBigDecimal(Object data, int col_type, int newscale) throws SQLException
	{
		BigDecimal bd = null;
		if(!canConvert(col_type, BIGDECIMAL))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to BigDecimal", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return null;
		}
		else m_fWasNull = false;

		// Other Number types go through toString rather than doubleValue, so a Double keeps its
		// shortest decimal text.
		if(data instanceof BigDecimal) bd = (BigDecimal)data;
		else if(data instanceof Number) bd = new BigDecimal(data.toString());
		else
		{
			String strval = convertToString(data, col_type);
			try{ bd = new BigDecimal(strval); }
			catch(Exception  e) { throw new SQLException(SimbaDriver.szDriverName + "Unrecognizied number format", "22003", 2); }
		}

		// Rescales only when newscale is positive, rounding half up: 2.345 at scale 2 becomes
		// 2.35. A newscale of 0 or below leaves the scale as it is.
		if(newscale > 0 && newscale != bd.scale()) bd = bd.setScale(newscale, BigDecimal.ROUND_HALF_UP);
		return bd;
	}

	protected boolean convertToBoolean(Object data, int col_type) throws SQLException
	{
		double d;
		if(data == null)
		{
			m_fWasNull = true;
			return false;
		}
		else m_fWasNull = false;

		// A BIT value of 0 or 1 is answered directly. Any other BIT value falls through to the
		// double check, which rejects it.
		if(-7 == col_type) { // BIT
			short s = convertToShort(data, col_type);
			if(0 == s) return false;
			if(1 == s) return true;
		}

		d = convertToDouble(data, col_type);

		// Only exactly 0 and 1 are accepted: 0.5 or 2 throws 07006.
		if(d == 0.0) return false;
		else if(d == 1.0) return true;
		else throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to Boolean", "07006", 2);
	}
	
	/**
	 * Conversion targets for canConvert. They are compared only against its second argument,
	 * separately from the SQL type codes in its first.
	 */
	static public final int STRING = 1;
	static public final int BINARY = 2;
	static public final int DATE = 9;
	static public final int TIME = 10;
	static public final int TIMESTAMP = 11;
	static public final int BIGDECIMAL = 6;
	static public final int LONG = 7;
	static public final int DOUBLE = 8;

	static public final int SHORT_MAX_VALUE   =      Short.MAX_VALUE;
	static public final int SHORT_MIN_VALUE   =      Short.MIN_VALUE;
	static public final int BYTE_MAX_VALUE   =      Byte.MAX_VALUE;
	static public final int BYTE_MIN_VALUE   =      Byte.MIN_VALUE;

	protected byte convertToByte(Object data, int col_type) throws SQLException
	{
		// Range checks run on the long result. For example, 200 fits in a long but is above
		// BYTE_MAX_VALUE, so it throws 22003 instead of wrapping.
		long val = convertToLong(data, col_type);
		if(val > BYTE_MAX_VALUE || val < BYTE_MIN_VALUE)
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of byte: " + val, "22003", 2);
		return (byte)val;
	}

	protected short convertToShort(Object data, int col_type) throws SQLException
	{
		long val = convertToLong(data, col_type);
		if(val > SHORT_MAX_VALUE || val < SHORT_MIN_VALUE)
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of short: " + val, "22003", 2);
		return (short)val;
	}

	protected int convertToInt(Object data, int col_type) throws SQLException
	{
		long val = convertToLong(data, col_type);
		if(val > Integer.MAX_VALUE || val < Integer.MIN_VALUE)
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of int: " + val, "22003", 2);
		return (int)val;
	}

	protected float convertToFloat(Object data, int col_type) throws SQLException
	{
		double dVal = convertToDouble(data, col_type);
		Float fVal = new Float(dVal);
		// Rejects values too large for a float (1e40 becomes infinite) and nonzero values that
		// underflow to zero (1e-50 becomes 0.0f).
		if(fVal.isInfinite() || (dVal != 0.0 && fVal.floatValue() == 0.0))
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of float: " + dVal, "22003", 2);
		return (float)dVal;
	}

	protected long convertToLong(Object data, int col_type) throws SQLException
	{
		if(!canConvert(col_type, LONG))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to long", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return 0;
		}
		else m_fWasNull = false;

		// Non-integer numbers are truncated by longValue: 3.9 becomes 3, with no range or rounding
		// error.
		if(data instanceof Number) return ((Number)data).longValue();

		String strval = convertToString(data, col_type);
		// A text value that is not a valid integer, such as "3.5" or "abc", is reported as out of
		// range for long.
		try { return Long.parseLong(strval); }
		catch (Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of long: " + strval, "22003", 2);
		}
	}

	protected double convertToDouble(Object data, int col_type) throws SQLException
	{
		if(!canConvert(col_type, DOUBLE))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to double", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return 0.0;
		}
		else m_fWasNull = false;

		if(data instanceof Number) return ((Number)data).doubleValue();

		String strval = convertToString(data, col_type);
		try { return Double.parseDouble(strval); }
		catch (Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of double: " + strval, "22003", 2);
		}
	}

	protected java.sql.Date convertToDate(Object data, int col_type) throws SQLException
	{
		String strval;
		if(!canConvert(col_type, DATE))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to Date", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return null;
		}
		else m_fWasNull = false;

		// A Timestamp keeps its full millisecond value in the Date. A Number is taken as
		// milliseconds since the epoch.
		if(data instanceof java.sql.Date) return (java.sql.Date)data;
		if(data instanceof java.sql.Timestamp) return new java.sql.Date( ((java.sql.Timestamp)data).getTime());
		if(data instanceof Number) {
			try { return new java.sql.Date(((Number)data).longValue()); }
			catch (Exception e)
			{
				throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of Date: " + data, "22003", 2);
			}
		}

		strval = convertToString(data, col_type);
		// Text must match the yyyy-[m]m-[d]d form that Date.valueOf accepts; anything else throws
		// 22003.
		try { return java.sql.Date.valueOf(strval); }
		catch(Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + "Unrecognizied date format", "22003", 2);
		}
	}

	protected java.sql.Time convertToTime(Object data, int col_type) throws SQLException
	{
		String strval;
		if(!canConvert(col_type, TIME))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to Time", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return null;
		}
		else m_fWasNull = false;

		if(data instanceof java.sql.Time) return (java.sql.Time)data;
		if(data instanceof Number) {
			try { return new java.sql.Time(((Number)data).longValue()); }
			catch (Exception e)
			{
				throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of Time: " + data, "22003", 2);
			}
		}

		// Text must be in hh:mm:ss form for Time.valueOf.
		strval = convertToString(data, col_type);
		try { return java.sql.Time.valueOf(strval); }
		catch(Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + "Unrecognizied date format", "22003", 2);
		}
	}

	protected java.sql.Timestamp convertToTimestamp(Object data, int col_type) throws SQLException
	{
		String strval;
		if(!canConvert(col_type, TIMESTAMP))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to Timestamp", "07006", 2);
		if(data == null)
		{
			m_fWasNull = true;
			return null;
		}
		else m_fWasNull = false;

		if(data instanceof java.sql.Timestamp) return (java.sql.Timestamp)data;
		// Covers java.sql.Date and java.sql.Time values too, since both extend java.util.Date;
		// only the milliseconds carry over.
		if(data instanceof java.util.Date) return new java.sql.Timestamp( ((java.util.Date)data).getTime());
		if(data instanceof Number) {
			try { return new java.sql.Timestamp(((Number)data).longValue()); }
			catch (Exception e)
			{
				throw new SQLException(SimbaDriver.szDriverName + "Numeric value is outside of the range of Timestamp: " + data, "22003", 2);
			}
		}

		strval = convertToString(data, col_type);
		// Text must be in the yyyy-mm-dd hh:mm:ss[.f...] form that Timestamp.valueOf accepts.
		try { return java.sql.Timestamp.valueOf(strval); }
		catch(Exception e)
		{
			throw new SQLException(SimbaDriver.szDriverName + "Unrecognizied date format", "22003", 2);
		}
	}

        /**
         * setData reads the value of a column from the packet buffer and stores it
         * in the first row of m_aaObjects with its proper type
         * @param col the column number
         * @param columnInfoSet the columninfoset
         * @exception IOException thrown upon unknown data types
         */

        protected final void setData(int col, ColumnInfoSet columnInfoSet) throws IOException
        {
                // Each case reads from the shared packet buffer in the exact order the values
                // arrive, starting with a leading int. Reading one value too many or too few would
                // shift every later column.
                switch(columnInfoSet.m_aColumnInfo[col].sSQLType)
		{

                        // setting the data field by field for packet returned rows
                        // columnInfoSet contains the type information of the result set
		case -7: // BIT
		  // The leading int is a length: a value above 0 means a value follows, otherwise the
		  // column is null and nothing more is read. Only the low byte of the following short is
		  // kept.
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Byte((byte)(0xFF & getShort(col)));
		  else
		    m_aaObjects[0][col] = null;
		  break;

		case -6: // TINYINT
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Byte((byte)(0xFF & getShort(col)));
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case -5: // BIGINT
		{
		  m_aaObjects[0][col] = null;
		  // A BIGINT value arrives as text; a null string means SQL NULL, otherwise it is parsed
		  // into a Long.
		  String lstr = getString(col);
		  if(lstr != null)
		    m_aaObjects[0][col] = new Long(lstr);
		  break;
		}
		case 3: // DECIMAL
		case 2: // NUMERIC
		{
		  m_aaObjects[0][col] = null;
		  Object obj = null;
		  String retval = null;
		  // The encoding depends on scale and precision: scale 0 with precision up to 4 arrives as
		  // a short, scale 0 with precision up to 9 as an int, and any other case as text. For
		  // example, NUMERIC(7,0) is read as an int.
		  if(0 == columnInfoSet.m_aColumnInfo[col].sScale && 4 >= columnInfoSet.m_aColumnInfo[col].iPrecision)
		    {
		      retval = (0 < getInt(col)) ? String.valueOf(getShort(col)) : null;
		    } else if(0 == columnInfoSet.m_aColumnInfo[col].sScale && 9 >= columnInfoSet.m_aColumnInfo[col].iPrecision)
		    {
		      retval = (0 < getInt(col)) ? String.valueOf(getInt(col)) : null;
		    } else
		      {
			retval = getString(col);
		      }
		  if(retval != null)
		    m_aaObjects[0][col] = new BigDecimal(retval);
		}
		break;
		case 4: // INTEGER
		  // getInt is called twice: the first call reads the length and the second reads the value
		  // itself.
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Integer(getInt(col));
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case 5: // SMALLINT
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Short(getShort(col));
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case 6: // FLOAT
		case 8: // DOUBLE
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Double(getDouble(col));
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case 7: // REAL
		  if(getInt(col) > 0)
		    m_aaObjects[0][col] = new Float(getFloat(col));
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case -2: // BINARY
		case -3: // VARBINARY
		  // Binary and character values are read without a separate length check here; the buffer
		  // reader returns them whole.
		  m_aaObjects[0][col] = getByteArray(col);
		  break;
		case 1:  // CHAR
		case 12: // VARCHAR
		  m_aaObjects[0][col] = getString(col);
		  break;
		case 9: // DATE
		  // A length of 6 means three shorts follow (3 × 2 bytes). Any other length leaves the
		  // column null.
		  if(6 == getInt(col))
		    {
		      // Masking with 0xFFFF reads each short as unsigned, so values above 32767 stay
		      // positive.
		      int year = 0xFFFF & getShort(col);
		      int month = 0xFFFF & getShort(col);
		      int day = 0xFFFF & getShort(col);
		      // The Date constructor used here wants the year minus 1900 and a zero-based month,
		      // so a month of 1 on the wire becomes 0.
		      m_aaObjects[0][col] = new Date(year-1900, month-1, day);
		    }
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case 10: // TIME
		  if(6 == getInt(col))
		    {
		      int hour = 0xFFFF & getShort(col);
		      int minute = 0xFFFF & getShort(col);
		      int second = 0xFFFF & getShort(col);
		      m_aaObjects[0][col] = new Time(hour, minute, second);
		    }
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case 11: // TIMESTAMP
		  // A length of 16 covers six shorts (12 bytes) plus a four-byte int, which is the
		  // nanosecond field.
		  if(16 == getInt(col))
		    {
		      int year = 0xFFFF & getShort(col);
		      int month = 0xFFFF & getShort(col);
		      int day = 0xFFFF & getShort(col);
		      int hour = 0xFFFF & getShort(col);
		      int minute = 0xFFFF & getShort(col);
		      int second = 0xFFFF & getShort(col);
		      int nano = getInt(col);
		      m_aaObjects[0][col] = new Timestamp(year-1900, month-1, day, hour, minute, second, nano);
		    }
		  else
		    m_aaObjects[0][col] = null;
		  break;
		case -1: // LONGVARCHAR
		case -4: // LONGVARBINARY
		  // long data is fetched separately on access
		  m_aaObjects[0][col] = new Object();
		  break;
		default:
		  m_aaObjects[0][col] = null;
		    // The slot is cleared before throwing, so an unknown type never leaves a stale value
		    // behind.
		    throw new IOException("Unknown data type while reading results");
		}
	}

	/** methods to read the next value of a type from the RPC packet buffer; the column argument is not used **/
	protected int getInt(int col)
	{
		// Each reader consumes the next value from the packet buffer shared through m_RPC, so the
		// sequence of calls decides what each one returns.
		return m_RPC.m_protoStack.m_packBuf.getInt();
	}

	protected short getShort(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getShort();
	}

	protected float getFloat(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getFloat();
	}

	protected long getLong(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getLong();
	}

	protected double getDouble(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getDouble();
	}

	protected String getString(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getString();
	}

	protected byte[] getByteArray(int col)
	{
		return m_RPC.m_protoStack.m_packBuf.getByteArray();
	}

	/**
	 * Reports the Java class each SQL type is stored as by setData, so the two switches must stay
	 * in step; col is not used.
	 */
	public static final String getColumnClassName(short sqlType, int col) throws SQLException
	{
		switch(sqlType)
		{
			case -7: // BIT
			case -6: // TINYINT
				return "java.lang.Byte";
			case -5: // BIGINT
				return "java.lang.Long";
			case 3: // DECIMAL
			case 2: // NUMERIC
				return "java.math.BigDecimal";
			case 4: // INTEGER
				return "java.lang.Integer";
			case 5: // SMALLINT
				return "java.lang.Short";
			case 7: // REAL
				return "java.lang.Float";
			case 6: // FLOAT
			case 8: // DOUBLE
				return "java.lang.Double";
			case -2: // BINARY
			case -3: // VARBINARY
				// "[B" is the JVM class name for byte[].
				return "[B";
			case 1:  // CHAR
			case 12: // VARCHAR
				return "java.lang.String";
			case 9: // DATE
				return "java.sql.Date";
			case 10: // TIME
				return "java.sql.Time";
			case 11: // TIMESTAMP
				return "java.sql.Timestamp";
		        case -1: // LONGVARCHAR
			case -4: // LONGVARBINARY
			  // Long columns report Object, matching the placeholder setData stores for them.
			  return "java.lang.Object";
			default:
				throw new SQLException("Unknown data type while getting column class name");
		}
	}
}
