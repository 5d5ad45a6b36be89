/*
 * Presents a statement's query results as a forward-only, read-only JDBC ResultSet whose rows come
 * from a DataSet. The DataSet is either passed in by a constructor or built on the first next()
 * call from the RPC interface, the statement handle and the metadata. Most typed getters check the
 * column number against the metadata, read the current row's raw value from the DataSet, and hand
 * it with the column's SQL type code to a DataSet conversion method; name-based getters resolve
 * the name through findColumn first. The DataSet's was-null flag is the state these getters share
 * with wasNull(). close() releases the outstanding stream, the metadata when owned, the server
 * statement handle and the DataSet, and then leaves checkColumn rejecting further reads.
 */
package simba.jdbc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

public class SimbaResultSet implements ResultSet
{
	/**
	 * Source of the current row's values and of the was-null flag; null for the type-column
	 * constructor until next() creates it.
	 */
	private DataSet 					m_data;
	private int 						m_iRows;
	/**
	 * Supplies column count, column names and SQL type codes for every check and conversion;
	 * close() also closes it when m_fCloseResultSet is true.
	 */
	private SimbaResultSetMetaData 		m_resultMetaData;
	/**
	 * Server statement handle; close() sets it to null, which is what makes checkStatement()
	 * report the result set as unusable.
	 */
	private Handle 						m_hStmt;
	/**
	 * Local warning chain, handed back to the RPC layer by getWarnings() and cleared by next() and
	 * clearWarnings().
	 */
	private SQLWarning 					m_warnings;
	/**
	 * Used for warnings, for freeing the statement handle and for building the DataSet in next();
	 * null after close().
	 */
	private RPCInterface 				m_RPC;
	/**
	 * close() closes this stream when it is set and ignores any error from doing so.
	 */
	private java.io.InputStream 		m_LastStream = null;
	/**
	 * Decides whether close() also closes the metadata; every constructor overwrites the default
	 * with its own argument.
	 */
	private boolean						m_fCloseResultSet = true;
	/**
	 * Stays null until setCursorName() is called, and getCursorName() throws while it is null.
	 */
	private String						m_szCursorName =null;
	/**
	 * Only its "Encoding" property is read; the two constructors without a Properties argument
	 * leave it null.
	 */
	private Properties					m_connProps = null;
	/**
	 * Charset name for getInputStream() and for a DataSet built in next(); null means
	 * String.getBytes() with the platform default charset.
	 */
	private String						m_Encoding = null;
	/**
	 * Returned by getStatement(); only the constructor that takes a parent statement sets it, so
	 * it is null otherwise.
	 */
	private Statement					m_parentStatement = null;
	/**
	 * Column numbers whose int, short and string values are remapped; null turns the remapping
	 * off.
	 */
	private int []						m_typeColumns = null;

	/**
	 * connProps must not be null, because its Encoding property is read right away.
	 */
	protected SimbaResultSet(int iRows, RPCInterface RPC, Properties connProps, Handle hStmt,
							 SimbaResultSetMetaData resultMetaData, boolean fCloseResultSet, 
							  DataSet data) throws SQLException
	{
		m_data = data;
		m_iRows = iRows;
		m_hStmt = hStmt;
		m_warnings = null;
		m_RPC = RPC;
		m_resultMetaData = resultMetaData;
		m_connProps = connProps;
		m_Encoding = m_connProps.getProperty("Encoding");
		m_fCloseResultSet = fCloseResultSet;
	}

	/**
	 * Same as the first constructor, but also records the statement that getStatement() returns.
	 */
	protected SimbaResultSet(Statement parentStmt, int iRows, RPCInterface RPC, Properties connProps, Handle hStmt,
							 SimbaResultSetMetaData resultMetaData, boolean fCloseResultSet, 
							  DataSet data) throws SQLException
	{
		m_data = data;
		m_iRows = iRows;
		m_hStmt = hStmt;
		m_warnings = null;
		m_RPC = RPC;
		m_resultMetaData = resultMetaData;
		m_connProps = connProps;
		m_Encoding = m_connProps.getProperty("Encoding");
		m_parentStatement = parentStmt;
		m_fCloseResultSet = fCloseResultSet;
	}

	/**
	 * No properties are given here, so m_Encoding stays null and getInputStream() encodes with the
	 * platform default charset.
	 */
	protected SimbaResultSet(DataSet data, int iRows, RPCInterface RPC, Handle hStmt,
							 SimbaResultSetMetaData resultMetaData, boolean fCloseResultSet) throws SQLException
	{
		m_data = data;
		m_iRows = iRows;
		m_hStmt = hStmt;
		m_warnings = null;
		m_RPC = RPC;
		m_resultMetaData = resultMetaData;
		m_connProps = null;
		m_Encoding = null;
		m_fCloseResultSet = fCloseResultSet;
	}
	

	/* The given columns hold type codes: getInt(), getShort() and getString()
	 * map the internal date/time codes 9, 10 and 11 in them to the
	 * external values 91, 92 and 93.
	 */
	protected SimbaResultSet(int iRows, RPCInterface RPC, Handle hStmt,
							 SimbaResultSetMetaData resultMetaData, boolean fCloseResultSet,
								int[] columns) throws SQLException
	{
		// Starting with no DataSet means the first next() builds one from the RPC interface,
		// handle and metadata, with a null encoding.
		m_data = null;
		m_iRows = iRows;
		m_hStmt = hStmt;
		m_warnings = null;
		m_RPC = RPC;
		m_resultMetaData = resultMetaData;
		m_connProps = null;
		m_Encoding = null;
		m_fCloseResultSet = fCloseResultSet;
		// The array is held by reference, not copied, so the caller's later changes to it affect
		// the remapping.
		m_typeColumns = columns;
	}
	

	/**
	 * Runs close() when the object is garbage collected; after an explicit close the handle is
	 * already null, so the free step is skipped, but the metadata and DataSet close calls run
	 * again.
	 */
	protected void finalize() throws SQLException
	{
		close();
	}


	/**
	 * True only while both the handle and the RPC interface are set; close() nulls both.
	 */
	private final boolean checkStatement()
	{
		if ((m_hStmt == null) || (m_RPC == null))
		{
			return false;
		}
		return true;
	}


	/**
	 * Picks between streaming through DataSet.getLongData() and converting the buffered value,
	 * based on whether the metadata type code is -1 or -4.
	 */
	private boolean isLongData(int iCol) throws SQLException
	{
		return m_resultMetaData.getSQLType(iCol) == -1 || m_resultMetaData.getSQLType(iCol) == -4;
	}
	
	
	/** Sets the logical cursor name.
	 *
	 **/
	 protected void setCursorName(String fName)
	 {
		 // The name is stored without checks; passing null makes getCursorName() throw again.
		 m_szCursorName = fName;
	 }
	 
	
	/**
	 * The closed check comes first, so a closed result set reports that rather than a bad column.
	 * Columns are 1-based: with 3 columns, 0 and 4 throw while 1 to 3 pass.
	 */
	private void checkColumn(int iCol) throws SQLException
	{
		if (checkStatement() == false)
		{
			throw new SQLException(SimbaDriver.szDriverName+"Result set is no longer valid", "S100", 2);
		}

		if ((m_resultMetaData.getColumnCount() < iCol) || (iCol < 1))
		{
			throw new SQLException(SimbaDriver.szDriverName+"Invalid column number", "S1002", 0);
		}
	}


	/**
	 * Does nothing once closed; otherwise clears the server-side warnings before dropping the
	 * local chain.
	 */
	public void clearWarnings() throws SQLException
	{
		if (checkStatement() == false)
		{
			return;
		}
		m_RPC.clearWarnings(null, m_hStmt);

		m_warnings = null;
	}


	/**
	 * Passes the current chain to the RPC layer, which returns the chain to keep and hand back;
	 * returns null once closed.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		if (checkStatement() == false)
		{
			return null;
		}

		m_warnings = m_RPC.getWarnings(null, m_hStmt, m_warnings);

		return(m_warnings);

	}


	/**
	 * Releases resources in order: stream, owned metadata, server handle, local references and
	 * finally the DataSet, which may be null when next() was never called.
	 */
	public void close() throws SQLException
	{
		// Close any outstanding stream
		if (m_LastStream != null)
		{
			try
			{
				m_LastStream.close();
			}
			catch (Exception e)
			{
				// Oh well.  It was only a stream close
			}
		}
		// Only close the metadata when this result set owns it
		if (m_fCloseResultSet)
			m_resultMetaData.close();		// Close the MetaData so that any handles are freed

   		// Free the statement handle
   		if (null != m_hStmt && null != m_hStmt.getValue() && false == m_hStmt.isNull())
		{
			// Reached only when the handle object exists and holds a non-null value, so a second
			// close() skips it because m_hStmt is already null.
			m_RPC.SQLFreeStmtSP(m_hStmt, (short) 0);
		}

		// Clearing these makes checkStatement() false, so later getters throw and the warning
		// methods become no-ops.
		m_RPC = null;
		m_warnings = null;
		m_hStmt = null;
		
		if ( null != m_data )
		{
			m_data.close();
		}

	}

	
	
	/**
	 * Strips one pair of surrounding double quotes from both the requested name and each column
	 * name before comparing. For example "\"Total\"" finds a column named Total or "\"Total\"",
	 * and the first matching column wins when names repeat.
	 */
	public int findColumn(String columnName) throws SQLException
	{	
		int iCol;

		// Eliminate quotes around column name: 
		String localColumnName = columnName;
		if( columnName.startsWith("\"") && columnName.endsWith("\"") )
		{
			localColumnName = columnName.substring( 1, columnName.length()-1 );
		}

		for (iCol = 1; iCol <= m_resultMetaData.getColumnCount(); iCol++)
		{
			String szColumnName = m_resultMetaData.getColumnName(iCol);

			// Eliminate quotes around column name: 
			if( szColumnName.startsWith("\"") && szColumnName.endsWith("\"") )
			{
				szColumnName = szColumnName.substring( 1, szColumnName.length()-1 );
			}
			
			// String.equals is case-sensitive, so "id" does not find a column named "ID".
			if (localColumnName.equals( szColumnName ))
			{			
				return(iCol);
			}
		}

		// Also thrown when the metadata reports no columns at all.
		throw new SQLException(SimbaDriver.szDriverName+"Column name not found", "S1000", 0);
	}
	

	
	/**
	 * Long columns stream straight from the DataSet. Any other non-null value is converted to its
	 * string form and encoded into an in-memory byte stream. A null value returns null with the
	 * was-null flag set.
	 */
	private InputStream getInputStream(int iCol) throws SQLException
	{
		InputStream inStream = null;
		checkColumn(iCol);

		if (isLongData(iCol))
		{
			// For long columns, whether the result counts as null depends only on whether
			// getLongData() returns null.
			inStream = m_data.getLongData(iCol);
		}
		else
		{
			Object value = m_data.getValue(iCol);
			if ( value != null)
			{
				// Convert the value to its string form
				String szDatum = m_data.convertToString(value, m_resultMetaData.getSQLType(iCol));
				byte[] baData = null;

				// Encode as necessary
				if (m_Encoding != null)
				{					
					try 
					{
						// An unknown encoding name throws UnsupportedEncodingException, which is
						// rewrapped with its message as an SQLException.
						baData = szDatum.getBytes(m_Encoding);
					} 
					catch (Exception ue) 
					{ 
						throw new SQLException(SimbaDriver.szDriverName+ue.getMessage(), "08S01", 1);
					}
				}
				else
				{
					baData = szDatum.getBytes();
				}
			
				// Now copy the bytes into the stream
				inStream = new ByteArrayInputStream(baData);
			}
		}
		// Set once after both branches, so the flag always reflects whether a stream is returned.
		m_data.m_fWasNull = (inStream == null);
		
		return inStream;
	}
	
	public InputStream getAsciiStream(int iCol) throws SQLException
	{	
		// Returns the same bytes as getBinaryStream(); no ASCII-specific conversion happens here.
		return(getInputStream(iCol));
	}	
	
	
	public InputStream getAsciiStream(String columnName) throws SQLException
	{
		return(getAsciiStream(findColumn(columnName)));
	}

	
	public InputStream getBinaryStream(int iCol) throws SQLException
	{	
		// Non-long values come back as encoded text bytes of their string form, not as raw binary.
		return(getInputStream(iCol));
	}

	
	public InputStream getBinaryStream(String columnName) throws SQLException
	{
		return(getBinaryStream(findColumn(columnName)));
	}


	/**
	 * Unlike getInputStream(), it ignores the connection encoding and always encodes non-long
	 * values as UTF-8.
	 */
	public InputStream getUnicodeStream(int iCol) throws SQLException
	{	
		InputStream inStream = null;
		Object value = null;
		checkColumn(iCol);

		boolean islongDt = isLongData(iCol);
		if (!islongDt)
		{
			value = m_data.getValue(iCol);
			if ( value == null)
			{
				m_data.m_fWasNull = true;
				return(null);
			}
		}
		// For long columns this flag is set to false before the stream is fetched, so a null
		// stream from getLongData() still reads as not null.
		m_data.m_fWasNull = false;

			
		if (islongDt)
		{
			inStream = m_data.getLongData(iCol);
		}
		else
		{
			// Convert the value to its string form
			String	szDatum = m_data.convertToString(value, m_resultMetaData.getSQLType(iCol));
			byte[]	baData  = null;

			// Always encoded as UTF-8
			try
			{
				// A value whose string form is "é" yields the two bytes 0xC3 0xA9.
				baData = szDatum.getBytes("UTF8");
			}
			catch (Exception ue)
			{ 
				throw new SQLException(SimbaDriver.szDriverName+ue.getMessage(), "08S01", 1);
			}

			// Now copy the bytes into the stream
			inStream = new ByteArrayInputStream(baData);
		}
		
		return inStream;
	}

	
	public InputStream getUnicodeStream(String columnName) throws SQLException
	{
		return(getUnicodeStream(findColumn(columnName)));
	}


	
	public BigDecimal getBigDecimal(int iCol, int scale) throws SQLException
	{	
		checkColumn(iCol);

		// The scale is passed through unchanged, and the rounding is left to
		// DataSet.convertToBigDecimal().
		return m_data.convertToBigDecimal(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol), scale);
	}

	
	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
	{
		// The name is resolved first, so an unknown name throws before any value is read.
		return(getBigDecimal(findColumn(columnName), scale));
	}

	public boolean getBoolean(int iCol) throws SQLException
	{
		checkColumn(iCol);


		// As with the other typed getters, null handling and the was-null flag depend on the
		// DataSet conversion method.
		return m_data.convertToBoolean(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}

	
	public boolean getBoolean(String columnName) throws SQLException
	{
		return(getBoolean(findColumn(columnName)));
	}

	
	public byte getByte(int iCol) throws SQLException
	{
		checkColumn(iCol);
		
		return m_data.convertToByte(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}


	public byte getByte(String columnName) throws SQLException
	{
		return(getByte(findColumn(columnName)));
	}
	

	public byte[] getBytes(int iCol) throws SQLException
	{	
		// First check if this is a valid conversion
		if (!m_data.canConvert(m_resultMetaData.getSQLType(iCol), DataSet.BINARY))
		{
			throw new SQLException(SimbaDriver.szDriverName+"The data value cannot be converted to the type specified", "07006", 2);
		}

		Object value = m_data.getValue(iCol);
		if 	(value == null)
		{
			m_data.m_fWasNull = true;
			return null;
		}
		m_data.m_fWasNull = false;

		// The stored object itself is returned, cast to byte[], with no conversion step.
		return (byte[])value;
	}

	
	public byte[] getBytes(String columnName) throws SQLException
	{
		return(getBytes(findColumn(columnName )));
	}


	
	public String getCursorName() throws SQLException
	{
			// Returns the name set through setCursorName() and throws otherwise.
			if( m_szCursorName != null)
				return m_szCursorName;

			throw new SQLException(SimbaDriver.szDriverName+"No cursor name available", "S1015", 0);
	}

	
	public Date getDate(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		// The value is converted using the metadata's SQL type code for this column.
		return m_data.convertToDate(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}


	public Date getDate(String columnName) throws SQLException
	{
		return(getDate(findColumn(columnName)));
	}


	public double getDouble(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		return m_data.convertToDouble(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}

	
	public double getDouble(String columnName) throws SQLException
	{
		return(getDouble(findColumn(columnName)));
	}


	
	public float getFloat(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		return m_data.convertToFloat(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}

	
	public float getFloat(String columnName) throws SQLException
	{
		return(getFloat(findColumn(columnName)));
	}

	
	public int getInt(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		// For example, with m_typeColumns {5}, a raw 9 in column 5 becomes 91, while a raw 9 in
		// column 4 or a raw 12 in column 5 is left unchanged.
		int val = m_data.convertToInt(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
		// Map to the external values if required
		if( m_typeColumns != null )
		{
			boolean foundIt = false;

			// Linear scan, so the cost grows with the number of listed columns; listing a column
			// twice changes nothing.
			for( int i = 0; i < m_typeColumns.length; i++ )
			{
				if( iCol == m_typeColumns[i] )
				{
					foundIt = true;
					break;
				}
			}
			if( foundIt )
			{
				// The three tests run one after another, but no mapped result equals a later test
				// value, so at most one replacement applies.
				if( val == 9 )
					val = 91;
				if( val == 10 )
					val = 92;
				if( val == 11 )
					val = 93;
			}
		}

		return( val );
	}

	
	public int getInt(String columnName) throws SQLException
	{
		return(getInt(findColumn(columnName)));
	}

	
	public long getLong(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		// No remapping here, so type-column values read as long keep their raw codes.
		return m_data.convertToLong(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}


	public long getLong(String columnName) throws SQLException
	{
		return(getLong(findColumn(columnName)));
	}

	
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Thrown only when a constructor was given null metadata.
		if(null == m_resultMetaData)
			throw new SQLException("ResultSetMetaData is NULL.");	
		return(m_resultMetaData);
	}


	/**
	 * Returns the DataSet's raw value without any SQL-type conversion or type-column remapping.
	 */
	public Object getObject(int iCol) throws SQLException
	{	
		Object data = m_data.getValue(iCol);
		
		if (data == null)
			m_data.m_fWasNull = true;
		else
			m_data.m_fWasNull = false;
		return data;
	}


	
	public Object getObject(String columnName) throws SQLException
	{
		
		return(getObject(findColumn(columnName)));
	}

	
	public short getShort(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		// Applies the same remapping as getInt(); 91, 92 and 93 fit in a short.
		short val = m_data.convertToShort(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));

		// Map to the external values if required
		if( m_typeColumns != null )
		{
			boolean foundIt = false;

			for( int i = 0; i < m_typeColumns.length; i++ )
			{
				if( iCol == m_typeColumns[i] )
				{
					foundIt = true;
					break;
				}
			}
			if( foundIt )
			{
				if( val == 9 )
					val = 91;
				if( val == 10 )
					val = 92;
				if( val == 11 )
					val = 93;
			}
		}
		return( val );
	}
	

	public short getShort(String columnName) throws SQLException
	{
		return(getShort(findColumn(columnName)));
	}

	
	public String getString(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		// The remapping compares exact decimal strings, so "9" becomes "91" but "09" or " 9" stay
		// unchanged.
		String val = m_data.convertToString(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));

		// Map to the external values if required
		if( m_typeColumns != null )
		{
			boolean foundIt = false;

			for( int i = 0; i < m_typeColumns.length; i++ )
			{
				if( iCol == m_typeColumns[i] )
				{
					foundIt = true;
					break;
				}
			}
			if( foundIt )
			{
				if( val.equals( String.valueOf(9) ))
					val =  String.valueOf(91);
				if( val.equals( String.valueOf(10) ))
					val =  String.valueOf(92);
				if( val.equals( String.valueOf(11) ))
					val =  String.valueOf(93);
			}
		}
		return( val );
	}
	

	public String getString(String columnName) throws SQLException
	{
		return(getString(findColumn(columnName)));
	}

	
	public Time getTime(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		return m_data.convertToTime(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}


	public Time getTime(String columnName) throws SQLException
	{
		return(getTime(findColumn(columnName)));
	}


	public Timestamp getTimestamp(int iCol) throws SQLException
	{	
		checkColumn(iCol);

		return m_data.convertToTimestamp(m_data.getValue(iCol), m_resultMetaData.getSQLType(iCol));
	}


	public Timestamp getTimestamp(String columnName) throws SQLException
	{
		return(getTimestamp(findColumn(columnName)));
	}




	
	
	public boolean next() throws SQLException
	{	
		// Clearing the chain here means warnings from an earlier row are not carried to the next
		// one.
		m_warnings = null;
		// The data set is created on the first call
		if (m_data == null)
		{
			// Built only once; later calls reuse it, so the cursor position lives in the DataSet.
			m_data = new DataSet(m_RPC, m_hStmt, m_resultMetaData);
			m_data.setEncoding(m_Encoding);
		}
		return m_data.next();
	}

	public boolean wasNull() throws SQLException
	{
	    // Reports the flag left by the last getter that set it, whatever the column.
	    return m_data.m_fWasNull;
	}

	

	public void afterLast() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean absolute(int row) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");

	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		// Passes -1 as the scale, leaving the handling of that value to
		// DataSet.convertToBigDecimal().
		return (getBigDecimal(columnIndex, -1));
	}

	
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return (getBigDecimal(findColumn(columnLabel), -1));
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");

	}

	public void beforeFirst() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public boolean first() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void deleteRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void cancelRowUpdates() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Array getArray(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Blob getBlob(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Clob getClob(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Clob getClob(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public int getConcurrency() throws SQLException
	{
		// Matches the update methods, all of which throw.
		return ResultSet.CONCUR_READ_ONLY;
	}

	
	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		// Reads the plain date first, so column checks and the was-null flag behave as in
		// getDate(int), then hands the result and calendar to SimbaCalendar.
		return SimbaCalendar.getCalendarDate(getDate(columnIndex), cal);
	}

	
	public Date getDate(String columnLabel, Calendar cal) throws SQLException
	{
		return (getDate(findColumn(columnLabel), cal));
	}

	
	public int getFetchDirection() throws SQLException
	{
		// Matches setFetchDirection(), which accepts only this value.
		return ResultSet.FETCH_FORWARD;
	}

	
	public int getFetchSize() throws SQLException
	{
		// Always 0, because setFetchSize() validates its argument but does not store it.
		return 0;											// Cheapest dummy implementation
	}

	
	public Object getObject(int columnIndex, Map map) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Object getObject(String columnLabel, Map map) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Ref getRef(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public Ref getRef(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	// Advances to the next row and returns its index; -1 when no row remains.
	public int getRow() throws SQLException
	{
		if (next())
		{
			// The index is read from the DataSet after its next() call, so it belongs to the row
			// just reached.
			return(m_data.m_iRowIndex);
		}
		return(-1);
	}

	
	public Statement getStatement() throws SQLException
	{
		// Null unless the object was built with the constructor that takes a parent statement.
		return(m_parentStatement);
	}

	
	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		// Same pattern as the calendar date getter: the plain time is fetched, then adjusted by
		// SimbaCalendar.
		return SimbaCalendar.getCalendarTime(getTime(columnIndex), cal);
	}

	
	public Time getTime(String columnLabel, Calendar cal) throws SQLException
	{
		return (getTime(findColumn(columnLabel), cal));
	}

	
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		// Same pattern for timestamps: the plain value is fetched, then adjusted by SimbaCalendar.
		return SimbaCalendar.getCalendarTimestamp(getTimestamp(columnIndex), cal);
	}

	
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
	{
		return (getTimestamp(findColumn(columnLabel), cal));
	}

	
	public int getType() throws SQLException
	{
		// Consistent with the positioning methods, which throw instead of moving the cursor.
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	
	public void insertRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean isAfterLast() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean isLast() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean isBeforeFirst() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean isFirst() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean last() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void moveToCurrentRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void moveToInsertRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean previous() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}


	public void refreshRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean relative(int rows) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public boolean rowDeleted() throws SQLException
	{
		// Always false, because rows are never changed through this result set.
		return false;
	}

	
	public boolean rowInserted() throws SQLException
	{
		return false;
	}

	
	public boolean rowUpdated() throws SQLException
	{
		return false;
	}
	

	public void setFetchDirection(int direction) throws SQLException
	{
		// FETCH_FORWARD is accepted without effect; FETCH_REVERSE and FETCH_UNKNOWN throw.
		if (direction != ResultSet.FETCH_FORWARD)
		    throw new SQLException("Driver Not Capable.");
	}

	
	public void setFetchSize(int rows) throws SQLException
	{
		// Zero and positive sizes are accepted and discarded, so getFetchSize() keeps returning 0.
		if( rows < 0)
		{
			throw new SQLException("FetchSize cannot be negative.");
		}
		return;												// Really the cheapest implementation
	}

	
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException
	{
		// Like every update method in this class, it throws without touching the row.
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateAsciiStream(String columnLabel, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBinaryStream(String columnLabel, InputStream x, int length)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}


	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateCharacterStream(String columnLabel, Reader reader, int length)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
	
	
	public void updateInt(String columnLabel, int x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateLong(String columnLabel, long x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateNull(int columnIndex) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateNull(String columnLabel) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateObject(int columnIndex, Object x, int scaleOrLength)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateObject(String columnLabel, Object x, int scaleOrLength)
			throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateRow() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateShort(String columnLabel, short x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateString(int columnIndex, String x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateString(String columnLabel, String x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Throws instead of returning a holdability constant.
	 */
	public int getHoldability() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Reader getNCharacterStream(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Reader getNCharacterStream(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * The typed getObject variants throw; only the plain getObject(int) and getObject(String)
	 * return values.
	 */
	public <T> T getObject(String sz, Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T getObject(int i, Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Throws rather than reporting state; checkStatement() holds the closed test internally but is
	 * not exposed.
	 */
	public boolean isClosed() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Wrapper queries throw as well, so callers cannot use unwrap() to reach this class.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * The update methods down to the end of the class throw unconditionally, whatever their
	 * arguments.
	 */
	public void updateArray(String sz, Array array) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateArray(int i, Array array) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(String sz, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(String sz, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(int i, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(String sz, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(String sz, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(int i, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, Blob blob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, Blob blob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(String sz, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(String sz, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(int i, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(int i, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Clob clob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Clob clob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(String sz, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(String sz, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(int i, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(int i, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, java.sql.NClob nClob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, java.sql.NClob nClob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNString(String sz, String sz2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNString(int i, String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRef(String sz, Ref ref) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRef(int i, Ref ref) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRowId(String sz, java.sql.RowId rowId) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRowId(int i, java.sql.RowId rowId) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void updateSQLXML(String sz, java.sql.SQLXML sQLXML) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Like the other SQLXML and RowId methods, it throws without reading or writing anything.
	 */
	public void updateSQLXML(int i, java.sql.SQLXML sQLXML) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
}
