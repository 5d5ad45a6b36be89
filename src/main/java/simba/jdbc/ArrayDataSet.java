/*
 * Holds the rows of a result set that arrive from RPC array fetches as batches of values grouped
 * by column, and turns them row by row into Java objects. setArrayDataSet sizes the row buffer for
 * each batch. UnpackColumn builds one ArrayColumnInfo per column, using the value count from
 * iCalcRows. next() then drives setData to turn each column's next value into an object for the
 * current row. A batch need not end on a row boundary, so a partly filled last row is carried into
 * the next batch and finished there; row indices count across all batches.
 */
package simba.jdbc;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;

final class ArrayDataSet
    extends DataSet
{
    /**
     * 1 when the current batch ends partway through a row, else 0; it adds one slot to the row
     * buffer for that trailing row.
     */
    private int m_iIncompleteRow   = 0;
    /**
     * Number of values at the start of the current batch that complete the row left partial by the
     * previous batch: the column count minus the previous m_iNextColumn, or 0.
     */
    private int m_iLeftOverValues  = 0; 
    /**
     * Count of values in the trailing partial row, which is also the index of its first missing
     * column; 0 when the batch ends on a row boundary.
     */
    private int m_iNextColumn      = 0;
    /**
     * The previous batch's m_iNextColumn, kept so getFirstRow knows from which column the carried
     * row still needs values.
     */
    private int m_iNextColumnFirstRow = 0;     
    /**
     * Status of the last fetch as tested in next(): 0 allows another fetch, -1 raises an error,
     * and any other value ends the result set.
     */
    protected short m_sRcLast      = 0;
    protected int m_iNumVals       = 0; 
    /**
     * Running count of complete rows over all batches, including a carried row once it is
     * completed.
     */
    protected int m_iNumRows       = 0;
    /**
     * Rows touched by the current batch, including a completed carried row; iCalcRows sizes each
     * column from it.
     */
    protected int m_iNewRows       = 0;
    protected RPCResponse m_rpcInfo = null;
    protected ColumnInfoSet m_columnInfo = null;
    protected ArrayColumnInfo[] m_aArrayColInfo = null;
    protected boolean m_fDisabled = false;
    protected int m_iArrayDataOffset = 0;

    protected ArrayDataSet()
    {
    }
    
    protected ArrayDataSet( RPCInterface RPC, Handle hstmt, Properties connProps, ColumnInfoSet info ) {
	// Starts with no values, so the first next() call goes straight to a fetch.
	setArrayDataSet( RPC, hstmt, connProps, (short) 0, 0, info );
	m_Encoding = connProps.getProperty("Encoding");
    }
    
    protected ArrayDataSet( RPCInterface RPC, Handle hstmt, Properties connProps, short rcLast, int numVals, ColumnInfoSet info ) {
	setArrayDataSet( RPC, hstmt, connProps, rcLast, numVals, info );
	m_Encoding = connProps.getProperty("Encoding");
    }

    protected final void setArrayDataSet(RPCInterface RPC, Handle hstmt, Properties connProps, short rcLast, int numVals, ColumnInfoSet info ) 
    {
        m_RPC = RPC;
        m_hstmt = hstmt;
        
        m_resultMetaData = new SimbaResultSetMetaData( info );
        
        m_connProps = connProps;
        m_sRcLast = rcLast;
	m_iNumVals = numVals;
        m_columnInfo = info;
        // Starts at -1 so that the first next() moves to row 0.
        m_iRowIndex = -1;
        
	// With no values the arrays stay unallocated until a later batch sets them up.
	if (0 == m_iNumVals )
	    return;

	// Example: 3 columns and 7 values give 2 full rows plus 1 value of a third row, so
	// m_iNextColumn is 1 and the buffer gets 3 rows.
	m_iNewRows = m_iNumVals / m_columnInfo.m_aColumnInfo.length;
	m_iNumRows = m_iNewRows;
	m_iNextColumn = m_iNumVals % m_columnInfo.m_aColumnInfo.length;
	if ( 0 != m_iNextColumn ) {
	    m_iIncompleteRow = 1;
	} else {
	    m_iIncompleteRow = 0;
	}

	m_aArrayColInfo = new ArrayColumnInfo[m_columnInfo.m_aColumnInfo.length];
        
        m_aaObjects = new Object[m_iNumRows+m_iIncompleteRow][m_columnInfo.m_aColumnInfo.length];
    }
    
    /**
     * Sets up the next batch of numVals values. Continuing the 3-column example with 8 more
     * values: m_iLeftOverValues is 2 (columns 1 and 2 of row 2), m_iNextColumn becomes (8-2)%3 =
     * 0, and 2 new full rows plus the completed row give m_iNewRows 3 and m_iNumRows 5, so a 5-row
     * buffer is allocated.
     */
    protected final void setArrayDataSet(Handle hstmt, short rcLast, int numVals )  
	throws SQLException
    {
	m_sRcLast = rcLast;
	m_iNumVals = numVals;
        Object[] oCopy = null;

	try {
	    // The partial row's leading columns must be decoded from the old column decoders before
	    // m_aArrayColInfo is replaced below; m_iRowIndex is expected to point at that partial row.
	    if (m_iIncompleteRow > 0)
		oCopy = getLastRow(m_iRowIndex);
	} catch (IOException ioe) {
	    throw new SQLException(SimbaDriver.szDriverName + 
				   "Problem allocating array fetch buffer.");
	}

	m_iNextColumnFirstRow = m_iNextColumn;

	m_iLeftOverValues = ( ( 0 != m_iNextColumn)  ? 
			      (m_columnInfo.m_aColumnInfo.length - m_iNextColumn) : 
			      0 );

        m_iNextColumn = (m_iNumVals - m_iLeftOverValues) % m_columnInfo.m_aColumnInfo.length;
        if ( 0 != m_iNextColumn ) {
            m_iIncompleteRow = 1;
        } else {
            m_iIncompleteRow = 0;
	}

	m_iNewRows = (m_iNumVals - m_iLeftOverValues) / m_columnInfo.m_aColumnInfo.length;
	m_iNumRows += m_iNewRows;

        if (0 != m_iLeftOverValues)
        {
            m_iNewRows += 1;
	    m_iNumRows += 1;
        }

        // Sized by the running row count so that row indices stay valid across batches; rows
        // before the current one are left null.
        m_aaObjects = new Object[m_iNumRows+m_iIncompleteRow][m_columnInfo.m_aColumnInfo.length];
	m_aArrayColInfo = new ArrayColumnInfo[m_columnInfo.m_aColumnInfo.length];

	// Puts the saved leading columns back so that getFirstRow can add the rest.
	if (null != oCopy) {
	    m_aaObjects[m_iRowIndex] = oCopy;
	}

	m_iArrayDataOffset = 0;
    }
    
    protected final boolean next() throws SQLException 
    {
	boolean rc = true;
	
	if (m_iNumRows > ++m_iRowIndex) {
	    try{
		for (int iLoop = 0; iLoop < m_aaObjects[m_iRowIndex].length; iLoop++)
		    setData(m_iRowIndex, iLoop);

                // Drops the previous row to free it; at row 0 the index -1 throws, and that
                // exception is ignored.
                try {
                    m_aaObjects[m_iRowIndex-1] = null;
                } catch( ArrayIndexOutOfBoundsException x ) {}
	    }
	    catch (IOException ioe)
	    {
		throw new SQLException(SimbaDriver.szDriverName + 
				       "ArrayDataSet.next(): Problem unpacking array fetch column.");
	    }
	    catch ( NullPointerException x )
	    {
		throw new SQLException( SimbaDriver.szDriverName + "ArrayDataSet.next(): Invalid Handle." );
	    }
	    
	} else {

	    // When the buffer is used up, more values are fetched only while the last status was 0.
	    if ( 0 == m_sRcLast ) {

		if ( null != m_RPC )
		    m_RPC.SQLArrayFetchMP( m_hstmt, this );
	    
		try {

		// m_iNumVals is read here as the size of the new batch, and 0 ends the result set.
		if (m_iNumVals == 0) {
		    rc = false;
		} else {
		    // Only the current row is decoded here, starting at the carried row's first missing
		    // column, or at column 0 when no row was carried; later rows are decoded by later
		    // next() calls.
		    getFirstRow(m_iRowIndex);
		}

		} catch (IOException ioe)
		{
		    throw new SQLException(SimbaDriver.szDriverName + 
		    "ArrayDataSet.next(): Problem unpacking array fetch column.");
		}
	    } else if ( -1 == m_sRcLast ) 
		throw new SQLException(SimbaDriver.szDriverName +
				       "Unknown Error.");
	    else {
		// Any other status means the final batch has been used up.
		rc = false;
		close();
	    }
	}
	return rc;
    }

    /**
     * Clears every cell and row, so the buffered data can no longer be read after this call.
     */
    protected void close() 
    {
	if (m_aaObjects != null) {
	    for (int iLoop = 0; iLoop < m_aaObjects.length; iLoop++) {
		if (m_aaObjects[iLoop] != null) {
		    for (int jLoop = 0; jLoop < m_aaObjects[iLoop].length; jLoop++)
			m_aaObjects[iLoop][jLoop] = null;
		}		
		m_aaObjects[iLoop] = null;
	    } 	

	    m_aaObjects = null;
	}
	
        // Release all references...
        m_resultMetaData = null;
        m_hstmt = null;
        m_RPC = null;
    }

    protected final void UnpackColumn(int iColumn, byte [] pMsg)
    {
	
	// The value count tells the decoder how many entries of this column the message holds.
	int rows = iCalcRows(iColumn);
	
	m_aArrayColInfo[iColumn] = new ArrayColumnInfo(pMsg, rows, m_columnInfo, m_Encoding);
	
	m_aArrayColInfo[iColumn].GetColumn(iColumn, this);

    }

    /**
     * Decodes the first m_iNextColumn columns of the given row, which are the values the current
     * batch holds for its trailing partial row, and returns that row's array.
     */
    private final Object[] getLastRow(int row)
	throws IOException
    {  
	for (int ndx=0; ndx < m_iNextColumn; ndx++) {
	    setData(row, ndx);
	}

	return m_aaObjects[row];		
    }

    /**
     * Fills the remaining columns of the carried row with values from the start of the new batch.
     */
    private final void getFirstRow(int row)
	throws IOException
    {
	for (int ndx=m_iNextColumnFirstRow; ndx < m_columnInfo.m_aColumnInfo.length; ndx++) {
            setData(row, ndx);
        }
    }

    /**
     * Each call takes the next value from column ndx's decoder, so the calls for a column must
     * follow row order. The value is stored at [row][ndx] as an object chosen by the column's SQL
     * type.
     */
    protected final void setData( int row,	int ndx )
	throws IOException
    {	
	byte[] buf=null;

	switch (m_columnInfo.m_aColumnInfo[ndx].sSQLType) 
	{
	case 1 : // SQL_CHAR
	case 12: // SQL_VARCHAR
	{
            buf = m_aArrayColInfo[ndx].getNextValue();
            m_aaObjects[row][ndx] = m_aArrayColInfo[ndx].getString(buf);
	}
	break;
	case -1 : // SQL_LONGVARCHAR
	case -4 : // SQL_LONGVARBINARY
	    // only a placeholder object is stored for long columns
	    m_aaObjects[row][ndx] = new Object();
	break;
	case -3 : // SQL_VARBINARY
	case -2 : // SQL_BINARY
	    m_aaObjects[row][ndx] = m_aArrayColInfo[ndx].getNextValue();
	break;
	case 2 : // SQL_NUMERIC
	case 3 : // SQL_DECIMAL
	{
	    m_aaObjects[row][ndx] = null;
	    String sVal = null;
	    BigDecimal num = null;
	    short sScale = m_columnInfo.m_aColumnInfo[ndx].sScale;
	    int iPrecision = m_columnInfo.m_aColumnInfo[ndx].iPrecision;

            buf = m_aArrayColInfo[ndx].getNextValue();

	    // Small exact numbers come as binary: scale 0 with up to 4 digits as a short and up to 9
	    // digits as an int; all others come as text.
	    if ((0 == sScale) && (4 >= iPrecision)) {
		if (null != buf)
		    sVal = String.valueOf( m_aArrayColInfo[ndx].getShort(buf) );
	    } else if ((0==sScale) && (9 >= iPrecision)) {
		if (null != buf)
		    sVal = String.valueOf( m_aArrayColInfo[ndx].getInt(buf) );
	    } else {
                    sVal = m_aArrayColInfo[ndx].getString(buf);
	    } 

	    
	    if (null != sVal) {
		num = new BigDecimal(sVal);
		
		// Pads or rounds to the declared scale; for example, "12.5" with scale 2 becomes 12.50 and
		// "1.005" with scale 2 becomes 1.01.
		if ((sScale>0)&&	(sScale != num.scale()))
		{
		    num = num.setScale(sScale, BigDecimal.ROUND_HALF_UP);
		}  
		m_aaObjects[row][ ndx ] = num;
	    }
	}
	break;
	case 4 : // SQL_INTEGER
        {
            buf = m_aArrayColInfo[ndx].getNextValue();
            if(null != buf)
            {
                m_aaObjects[row][ndx] = new Integer(m_aArrayColInfo[ndx].getInt(buf));
                break;
            } else {
                m_aaObjects[row][ndx] = null;
            }
            break;
        }
	case 5 : // SQL_SMALLINT
        {
            buf = m_aArrayColInfo[ndx].getNextValue();
            if(null != buf)
            {
                m_aaObjects[row][ndx] = new Short(m_aArrayColInfo[ndx].getShort(buf));
                break;
            } else {
                m_aaObjects[row][ndx] = null;
            }
            break;
        }
	case -5 : // SQL_BIGINT
	{
	    m_aaObjects[row][ndx] = null;
	    String sVal = null;

            buf = m_aArrayColInfo[ndx].getNextValue();

            // BIGINT values come as text and are parsed with Long.valueOf.
            sVal = m_aArrayColInfo[ndx].getString(buf);
	    
	    if ( null != sVal) {
		m_aaObjects[row][ndx] = Long.valueOf(sVal);
	    }
	    break;
	}
	case 7 : // SQL_REAL
        {
            buf = m_aArrayColInfo[ndx].getNextValue();
            if(null != buf)
            {
                m_aaObjects[row][ndx] = new Float(m_aArrayColInfo[ndx].getFloat(buf));
                break;
            } else {
                m_aaObjects[row][ndx] = null;
            }
            break;
        }
	case 6 : // SQL_FLOAT
	case 8 : // SQL_DOUBLE
	{
            buf = m_aArrayColInfo[ndx].getNextValue();
            if(null != buf)
            {
                m_aaObjects[row][ndx] = new Double(m_aArrayColInfo[ndx].getDouble(buf));
                break;
            } else {
                m_aaObjects[row][ndx] = null;
            }
            break;
	}
	case 9 : // SQL_DATE
	{
	    int iYear, iMonth, iDay; 

            buf = m_aArrayColInfo[ndx].getNextValue();

            if(null != buf)
            {
                // A big-endian two-byte year is followed by month and day bytes; for example, 0x07
                // 0xD0 0x05 0x14 gives 2000-05-20. java.sql.Date takes years since 1900 and a
                // month counted from zero.
                iYear = ((buf[0] << 8) + (0xff & buf[1])) & 0xffff;
                iMonth = 0xff & buf[2];
                iDay = 0xff & buf[3];
                
                m_aaObjects[row][ndx] = new Date(iYear-1900, iMonth-1, iDay);
            } else {
                m_aaObjects[row][ndx] = null;
            }
	}
	break;
	case 10 : // SQL_TIME
	{
	    int iHour, iMinute, iSecond;

            buf = m_aArrayColInfo[ndx].getNextValue();
            // Copying into a fixed three-byte array leaves any missing trailing fields at zero.
            byte[] nbuf = new byte[3];

            if(null != buf)
            {
                System.arraycopy(buf, 0, nbuf, 0, buf.length);

                iHour = 0xff & nbuf[0];
                iMinute = 0xff & nbuf[1];
                iSecond = 0xff & nbuf[2];

                m_aaObjects[row][ndx] = new Time(iHour, iMinute, iSecond);
            } else {
                m_aaObjects[row][ndx] = null;
            }

	}
	break;
	case 11 : // SQL_TIMESTAMP
	{
	    int iYear, iMonth, iDay, iHour, iMinute, iSecond, iNanoSecond;

            buf = m_aArrayColInfo[ndx].getNextValue();
            // The layout is year (2 bytes), month, day, hour, minute and second, then a 4-byte
            // big-endian nanosecond count; a shorter value leaves the trailing fields zero.
            byte[] nbuf = new byte[11];

            if(null != buf)
            {
                System.arraycopy(buf, 0, nbuf, 0, buf.length);

                iYear = ((nbuf[0] << 8) + (0xff & nbuf[1])) & 0xffff;
                iMonth = 0xff & nbuf[2];
                iDay = 0xff & nbuf[3];
                iHour = 0xff & nbuf[4];
                iMinute = 0xff & nbuf[5];
                iSecond = 0xff & nbuf[6];
                // The masks stop the lower bytes' sign extension from spoiling the sum, while the
                // top byte is shifted into the sign position.
                iNanoSecond = (nbuf[7] << 24) + ((nbuf[8] << 16) & 0xff0000) + ((nbuf[9] << 8) & 0xff00) + (nbuf[10] & 0xff);

                m_aaObjects[row][ndx] = new Timestamp(iYear-1900, iMonth-1, iDay, iHour, iMinute, iSecond, iNanoSecond);
            } else {
                m_aaObjects[row][ndx] = null;
            }

	}
	break;

	case -6 : // SQL_TINYINT
	case -7 : // SQL_BIT
	{
	    int iVal = 0;

            buf = m_aArrayColInfo[ndx].getNextValue();
            if(null != buf)

	    {
                // Only the low byte is kept, so a value of 200 becomes the byte -56.
                iVal = 0xff & m_aArrayColInfo[ndx].getShort(buf);
                m_aaObjects[row][ndx] = new Byte((byte)(0xff & iVal));
            } else {
                m_aaObjects[row][ndx] = null;
            }
            break;
	}
	default :
	    m_aaObjects[row][ndx] = null;
	    throw new IOException("Unknown data type while reading results");
	}
    }
    
    /**
     * Counts how many values column col has in the current batch. With 3 columns and 7 values,
     * column 0 gets 3 and columns 1 and 2 get 2 each; in the following 8-value batch, column 0
     * gets 2 and columns 1 and 2 get 3 each.
     */
    private final int iCalcRows(int col)
    {
	int total = m_iNewRows + m_iIncompleteRow;

	// Columns at or past m_iNextColumn have no value in the trailing partial row.
	if ((0 != m_iNextColumn) &&
	    (col > (m_iNextColumn-1)))
	    total--;
	
	// Columns below column count minus 1 minus the leftover count already have their value in the
	// carried row, so they get nothing for it in this batch.
	if ((0 != m_iLeftOverValues) && 
	    (((m_columnInfo.m_aColumnInfo.length-1 - m_iLeftOverValues) >= col)))
	    total--;
	
	return total;
    }  

}
