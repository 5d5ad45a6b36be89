package simba.jdbc;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;

/**
 * <p>Description:  The core of packing and unpacking protocol data is done here.
 * All the size-sensitive information is hard coded - i.e., every parameter of primitive type is assumed to
 * be of a specific length in bytes, most significant byte first. Integers and floats are 4, short is 2,
 * long, double, java.sql.Date and java.sql.Time are 8, java.sql.Timestamp is 8 plus 4 for nanoseconds.
 * Strings, java.math.BigDecimal and byte arrays are a 4-byte length followed by the bytes.
 * </p>
 * <p>
 * Java bytes are signed, so they are masked with 0xff when larger values are assembled from them
 * (see getShort()).
 * </p>
 * <p>
 * Every packet starts with a 16-byte header: a 4-byte marker, the 4-byte total length,
 * two 2-byte fields and the 4-byte payload length.
 * </p>
 */
final class PackBuffer {
    //
    // Sizes of buffer components
    private static final int _RPC_PROTO_HDR_LEN = 16;
    private static final int _CHUNK_SIZE = 8192;
    private static final int _ARRAY_FETCH_INFO_SIZE = 100;
    private static final int _LONG_DATA_INFO_SIZE = 30;
    //
    // Usable variables
    private Properties m_connProps = null;
    private String m_Encoding = null;
    private int m_iCount = 0;
    private int m_iPos = 0;
    private int m_iBufferSize = 0;
    public byte m_aBuffer[] = null;

    /**
     * Initialization:
     * creates a new buffer large enough for a chunk or for the configured array fetch buffer,
     * whichever is larger.
     *
     * @param prop connection properties that are bound to this buffer
     */
    public PackBuffer(Properties prop) {
        this.m_connProps = prop;
        // prop must not be null, since it is dereferenced here. Without an Encoding property,
        // strings use the platform default charset.
        m_Encoding = m_connProps.getProperty("Encoding");
        m_iCount = 0;
        m_iPos = 0;
        // Worked example: with the default ArrayBufferSize of 32 the array fetch term is 100 +
        // 1024 * 33 = 33892, larger than 8192 + 30 = 8222, so 33892 bytes are allocated. A
        // non-numeric ArrayBufferSize makes parseInt throw NumberFormatException. A small or
        // negative one falls back to 8222.
        m_iBufferSize =
                Math.max(_CHUNK_SIZE + _LONG_DATA_INFO_SIZE,
                        _ARRAY_FETCH_INFO_SIZE + 1024 * (Integer.parseInt(this.m_connProps.getProperty("ArrayBufferSize", "32")) + 1));
        this.m_aBuffer = new byte[m_iBufferSize];
    }

    /**
     * The fixed 16-byte header length, used in all offset and size arithmetic in this class.
     */
    final public int igetHeaderLength() {
        return _RPC_PROTO_HDR_LEN;
    }

    /**
     * reads the number of bytes to be sent, as stored by setBufSize
     *
     * @return number of bytes to send
     */
    final public int iBytesToSend() {
        // Only the top byte is left signed, so the result is the same 32-bit value setBufSize
        // wrote, negative values included.
        return (m_aBuffer[16] << 24) + ((m_aBuffer[17] & 0xff) << 16) +
                ((m_aBuffer[18] & 0xff) << 8) + (m_aBuffer[19] & 0xff);
    }

    /**
     * sets number of bytes to be sent
     *
     * @param size number of bytes
     */
    public final void setBufSize(int size) {
        // Writes offsets 16 to 19, just past the 16-byte header, replacing the length putHeader
        // put there. The header fields written by newBuffer are left unchanged.
        m_aBuffer[16] = (byte) (size >>> 24);
        m_aBuffer[17] = (byte) ((size >>> 16) & 0xFF);
        m_aBuffer[18] = (byte) ((size >>> 8) & 0xFF);
        m_aBuffer[19] = (byte) ((size) & 0xFF);
    }


    /**
     * gets buffer size without the header
     *
     * @return size of the data after the header
     */
    final public int getBufSize() {
        // Negative when fewer than 16 bytes are held, for example after resetBuffer with a smaller
        // length.
        return (m_iCount - _RPC_PROTO_HDR_LEN);
    }

    /**
     * gets next byte from the buffer
     *
     * @return next available
     */
    final public byte getByte() {
        // Unlike the other readers this checks neither available() nor m_iCount. Reading past the
        // array end throws ArrayIndexOutOfBoundsException.
        return m_aBuffer[m_iPos++];
    }

    /**
     * gets next byte from the buffer as an unsigned value
     *
     * @return next byte, or -1 if no data is left
     */
    final public int get() {
        int iret = -1;
        // At the end of data the buffer is reset to empty, so available() stays 0 until
        // resetBuffer or newBuffer is called.
        if (m_iPos >= m_iCount) {
            m_iCount = 0;
            m_iPos = 0;
        } else {
            iret = m_aBuffer[m_iPos++] & 0xff;
        }
        return iret;
    }

    /**
     * fills the array with data taken from the buffer
     *
     * @param baBuf array to write the data to
     * @return number of bytes participating in the writing
     */
    final public int get(byte[] baBuf) {
        return get(baBuf, 0, baBuf.length);
    }

    /**
     * fills the array with data taken from the buffer starting at the given position
     *
     * @param baBuf  array destination
     * @param iStart start position
     * @param iLen   length to be returned
     * @return number of bytes written, or -1 if no data is left
     */
    final public int get(byte[] baBuf, int iStart, int iLen) {
        int iret = -1;
        int avail = available();
        int min = iLen > avail ? avail : iLen;
        // With nothing available, nothing is copied and -1 is returned. Otherwise at most the
        // available bytes are copied, so the result can be smaller than iLen.
        if (0 >= avail) {
            if (m_iPos >= m_iCount) {
                m_iCount = 0;
                m_iPos = 0;
            }
        } else {
            iret = min;
            System.arraycopy(m_aBuffer, m_iPos, baBuf, iStart, min);
            m_iPos += min;

        }
        return iret;
    }

    /**
     * gets next long value from the buffer
     *
     * @return long value
     */
    final public long getLong() {
        long iRet = -1;
        // Convention shared with getInt, getShort and getUnsignedShort: with too few bytes left
        // the result is -1 and nothing is consumed. Only when the buffer is fully read are
        // position and count reset to 0, after which further reads also yield -1.
        if (available() < 8) {
            if (m_iPos >= m_iCount) {
                m_iCount = 0;
                m_iPos = 0;
            }
        } else {
            iRet =
                    ((long) m_aBuffer[m_iPos++] << 56) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 48) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 40) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 32) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 24) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 16) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff) << 8) +
                            ((long) (m_aBuffer[m_iPos++] & 0xff));
        }
        return iRet;
    }

    /**
     * gets next int value from the buffer
     *
     * @return int value
     */
    final public int getInt() {
        int ret = -1;
        if (available() < 4) {
            if (m_iPos >= m_iCount) {
                m_iCount = 0;
                m_iPos = 0;
            }
        } else {
            // get() returns each byte unsigned, from 0 to 255. Shifting the first one by 24 still
            // produces negative ints because its high bit lands in the sign bit: bytes FF FF FF FE
            // give -2. Since available() was checked, none of these calls reaches the end case.
            ret = (get() << 24) + (get() << 16) + (get() << 8) +
                    (get() << 0);
        }

        return (ret);
    }

    /**
     * gets next short value from the buffer.
     * the value is signed; see getUnsignedShort() for the unsigned one
     *
     * @return short value
     */
    final public short getShort() {
        short sRet = -1;
        if (available() < 2) {
            if (m_iPos >= m_iCount) {
                m_iCount = 0;
                m_iPos = 0;
            }
        } else {
            // The first byte stays signed and the second is masked, giving a two's complement
            // value: bytes FF FE give -256 + 254 = -2.
            sRet = (short) ((m_aBuffer[m_iPos++] << 8) + (m_aBuffer[m_iPos++] & 0xff));
        }
        return sRet;
    }

    final public int getUnsignedShort() {
        int iRet = -1;
        if (available() < 2) {
            if (m_iPos >= m_iCount) {
                m_iCount = 0;
                m_iPos = 0;
            }
        } else {
            // Masking with 0xff00 drops the sign extension of the first byte, so bytes FF FE give
            // 65534 instead of -2.
            iRet = ((m_aBuffer[m_iPos++] << 8) & 0xff00) +
                    (m_aBuffer[m_iPos++] & 0xff);
        }
        return iRet;
    }

    /**
     * flushes the buffer data
     *
     */
    final public void flushBuffer() {
        m_iPos = 0;
        m_iCount = 0;
        // After this the array is null, and any later read or write throws NullPointerException.
        m_aBuffer = null;
    }

    /**
     * resets the read position and sets the number of bytes held in the buffer
     *
     * @param iNewlen number of bytes in the buffer
     */
    final public void resetBuffer(int iNewlen) {
        m_iPos = 0;
        m_iCount = iNewlen;
    }

    /**
     * starts a new packet by writing the header for a payload of the given length
     *
     * @param iNewLen length of the payload that follows the header
     */
    final public void newBuffer(int iNewLen) {
        // Both counters are reset before writing, so data from the previous packet is dropped.
        m_iPos = 0;
        m_iCount = 0;
        int iCount = 0;
        // packet marker
        int iMarker = 666000666;
        m_aBuffer[0] =
                (byte) ((iMarker >>> 24) & 0xFF);
        m_aBuffer[1] = (byte) ((iMarker >>> 16) & 0xFF);
        m_aBuffer[2] = (byte) ((iMarker >>> 8) & 0xFF);
        m_aBuffer[3] = (byte) ((iMarker >>> 0) & 0xFF);
        // The total length counts the header itself: a payload of 34 gives 50.
        iCount = _RPC_PROTO_HDR_LEN + iNewLen;
        m_aBuffer[4] = (byte) ((iCount >>> 24) & 0xFF);
        m_aBuffer[5] = (byte) ((iCount >>> 16) & 0xFF);
        m_aBuffer[6] = (byte) ((iCount >>> 8) & 0xFF);
        m_aBuffer[7] = (byte) ((iCount >>> 0) & 0xFF);
        int iTemp = 0;
        m_aBuffer[8] = (byte) ((iTemp >>> 8) & 0xFF);
        m_aBuffer[9] = (byte) ((iTemp >>> 0) & 0xFF);
        iTemp = 0;
        m_aBuffer[10] = (byte) ((iTemp >>> 8) & 0xFF);
        m_aBuffer[11] = (byte) ((iTemp >>> 0) & 0xFF);
        m_aBuffer[12] = (byte) ((iNewLen >>> 24) & 0xFF);
        m_aBuffer[13] = (byte) ((iNewLen >>> 16) & 0xFF);
        m_aBuffer[14] = (byte) ((iNewLen >>> 8) & 0xFF);
        m_aBuffer[15] = (byte) ((iNewLen >>> 0) & 0xFF);
        // Leaves count and position at the end of the header, so put calls append the payload
        // after it and nothing is available for reading.
        m_iCount = _RPC_PROTO_HDR_LEN;
        m_iPos = _RPC_PROTO_HDR_LEN;
    }

    /**
     * gets number of bytes ready to be read from the buffer
     *
     * @return number of bytes between the current position and the end of the data
     */
    final public int available() {
        return (m_iCount - m_iPos);
    }

    /**
     * limits a length or count read from the buffer to the number of bytes still held in it
     *
     * @param iLen length or count as read from the buffer
     * @return the given value, at most the number of available bytes
     */
    private int iLimitToAvailable(int iLen) {
        // Caps a length or count taken from the wire at the bytes left, so an oversized length
        // cannot allocate a huge array: with 10 bytes left, a length of 1000000 gives 10. The max
        // with 0 covers a position beyond the count. For entry counts this is only a loose bound,
        // since every entry reads more than one byte.
        int avail = Math.max(0, available());
        return iLen > avail ? avail : iLen;
    }

    /**
     * unpacks an RPC response header from the buffer
     *
     * @return freshly created response
     */
    final public RPCResponse getRPCResponse() {
        // Consumes 14 bytes in the layout putHeader writes: a skipped length int, the op code and
        // three shorts.
        getInt();
        int iOpCode = getInt();
        short sRetCode = getShort();
        short sOutHead = getShort();
        short sCookie = getShort();
        return new RPCResponse(iOpCode, sRetCode, sOutHead,
                sCookie);
    }

    /**
     * reads a length-prefixed byte array
     *
     * @return next byte area out of buffer, or null if the length is not positive
     */
    final public byte[] getByteArray() {
        int iLen = getInt();
        // A length of 0 also gives null, so an empty array written by putByteArray reads back as
        // null, just like a null one.
        if (iLen <= 0) {
            return null;
        }
        byte[] aToRet = new byte[iLimitToAvailable(iLen)];
        get(aToRet, 0, aToRet.length);
        return aToRet;
    }

    /**
     * BigDecimal is realized as string
     *
     * @return next big decimal out of buffer
     */
    final public BigDecimal getBigDecimal() {
        // getString gives null for a negative length and "" for length 0. The BigDecimal
        // constructor throws NullPointerException or NumberFormatException on those, and
        // putBigDecimal writes a null value as length 0.
        return (new BigDecimal(getString()));
    }

    /**
     * gets next string from the buffer
     *
     * @return next string out of buffer
     */
    final public String getString() {
        int len = getInt();
        // Length -1 marks null, as putString writes it, and 0 marks the empty string. A length
        // larger than the remaining bytes is cut to what is left.
        if (len < 0) {
            return (null);
        }
        if (len == 0) {
            return ("");
        }
        byte b[] = new byte[iLimitToAvailable(len)];
        get(b, 0, b.length);
        // If the charset named by Encoding is not supported, the exception is swallowed and null
        // is returned.
        if (m_Encoding != null) {
            String res = null;
            try {
                res = new String(b, m_Encoding);
            } catch (Exception e) {
            }
            return res;
        } else
            return (new String(b));
    }

    /**
     * gets next string from the buffer, that ends with null terminator
     *
     * @return next string out of buffer
     */
    final public String getNullTermString() {
        int len = getInt();
        // The length counts the terminator, as putNullTermString writes it: "ab" arrives as length
        // 3 followed by 'a', 'b', 0. Length 1 is the terminator alone.
        if (len <= 0) {
            return (null);
        }
        if (len == 1) {
            get();
            return ("");
        }
        byte b[] = new byte[iLimitToAvailable(len - 1)];
        get(b, 0, b.length);
        get();
        if (m_Encoding != null) {
            String res = null;
            try {
                res = new String(b, m_Encoding);
            } catch (Exception e) {
            }
            return res;
        } else {
            return (new String(b));
        }
    }

    /**
     * gets next handle in operation
     *
     * @param hdl freshly created handle instance to fill up.
     */
    final public void getHandle(Handle hdl) {
        // Java evaluates arguments left to right, so the four bytes reach set() in buffer order.
        // putHandle writes them back in the same order.
        hdl.set(getByte(), getByte(), getByte(), getByte());
    }

    /**
     * gets next statement options from the buffer
     *
     * @param op options to be filled up
     */
    final public void getStmtOptions(StmtOptions op) {
        // Field order is the wire order. Reordering or dropping a read shifts every later field.
        op.iBindType = getInt();
        op.iConcurrency = getInt();
        op.iCursorType = getInt();
        op.iKeySetSize = getInt();
        op.iMaxLength = getInt();
        op.iMaxRows = getInt();
        op.iNoScan = getInt();
        op.iQueryTimeout = getInt();
        op.iRetrieveData = getInt();
        op.iRowSetSize = getInt();
        op.iSimulateCursor = getInt();
        op.iUseBookmarks = getInt();
        op.iValidOpts = getInt();
    }

    /**
     * gets next connection options from the buffer
     *
     * @param opts connection options out of the buffer
     */
    final public void getConnOptions(ConnOptions opts) {
        opts.iAccessMode = getInt();
        opts.iAutoCommit = getInt();
        // The qualifier is a length-prefixed string between ints, so the position of the three
        // ints after it depends on its length.
        opts.szCurrentQualifier = getString();
        opts.iLoginTimeout = getInt();
        opts.iPacketSize = getInt();
        opts.iTxnIsolation = getInt();
    }

    /**
     * unpacks the errors sent by the server into a chain of SQLExceptions
     *
     * @return some SQLException
     */
    final public SQLException getSQLException() {
        SQLException stmp, head = null, current = null;
        // The error count is capped by the remaining bytes. Each entry is read as SQLSTATE string,
        // vendor code int and message string, in that order.
        int total = iLimitToAvailable(getInt());
        for (int i = 0; i < total; i++) {
            String stSqlState = getString();
            int vendorCode = getInt();
            String msg = getString();
            stmp = new SQLException(SimbaDriver.szDriverName + msg,
                    stSqlState, vendorCode);
            if (head == null) {
                head = stmp;
                head.setNextException(null);
                current = head;
            } else {
                current.setNextException(stmp);
                current = stmp;
            }
        }
        // A trailing short follows the entries and is read only to keep the position aligned.
        getShort();
        // With no entries the caller still gets an exception, with SQLSTATE S1000 and vendor code
        // 0.
        if (head == null) {
            head = new SQLException(SimbaDriver.szDriverName +
                    "Unknown Error",
                    "S1000", 0);
        }
        return head;
    }

    /**
     * unpacks next warnings
     *
     * @param current current SQLWarning chain the new warnings are appended to
     * @return head of all warning list, or null if there is none
     */
    final public SQLWarning getSQLWarnings(SQLWarning current) {
        SQLWarning stmp, head = current, prevor = null;
        int total = iLimitToAvailable(getInt());
        int i;
        // Walks to the end of the existing chain, so new warnings are appended after its last
        // element instead of replacing it.
        if (head != null) {
            stmp = head;
            do {
                prevor = stmp;
                stmp = stmp.getNextWarning();
            } while (stmp != null);
        }
        for (i = 0; i < total; i++) {
            String stSqlState = getString();
            int vendorCode = getInt();
            String msg = getString();
            stmp = new SQLWarning(SimbaDriver.szDriverName + msg,
                    stSqlState, vendorCode);
            if (head == null) {
                prevor = head = stmp;
            } else {
                prevor.setNextWarning(stmp);
                prevor = stmp;
            }
        }
        getShort();
        // Returns the passed-in chain when no warnings arrive. The result is null only when there
        // was no chain and none arrived.
        return head;
    }

    /**
     * unpacks the connection information sent by the server
     *
     * @param info freshly created connectioninfo instance to unpack to
     */
    final public void getConnectionInfo(ConnectionInfo info) {
        //String
        info.szAccessProcs = getString();
        // All blocks here follow the server's order exactly: strings, then ints, then shorts, then
        // function and conversion ints. Each string's length decides where the next field starts.
        info.szAccessTables = getString();
        info.szColumnAlias = getString();
        info.szDBMSName = getString();
        info.szDBMSVersion = getString();
        info.szDSReadOnly = getString();
        info.szEscape = getString();
        info.szExprInOrderBy = getString();
        info.szIEF = getString();
        info.szIdentifierQuoteChars = getString();
        info.szKeywords = getString();
        info.szLikeEscapes = getString();
        info.szMaxRowSizeLongs = getString();
        info.szMultActiveTxns = getString();
        info.szMultResultSets = getString();
        info.szNeedLongDataLen = getString();
        info.szOrderByInSelect = getString();
        info.szOuterJoins = getString();
        info.szOwnerTerm = getString();
        info.szProcedures = getString();
        info.szProcedureTerm = getString();
        info.szQualifierNameSeparator = getString();
        info.szQualifierTerm = getString();
        info.szRowUpdates = getString();
        info.szServerName = getString();
        info.szSpecialChars = getString();
        info.szTableTerm = getString();
        //Integer
        info.iAlterTable = getInt();
        info.iBookMarkPersist = getInt();
        info.iDefaultIsolation = getInt();
        info.iFetchDirection = getInt();
        info.iGetDataExtensions = getInt();
        info.iLockTypes = getInt();
        info.iMaxBinaryLiteral = getInt();
        info.iMaxCharLiteral = getInt();
        info.iMaxIndexSize = getInt();
        info.iMaxRowSize = getInt();
        info.iMaxStmtLength = getInt();
        info.iMaxTablesInSelect = getInt();
        info.iOJCapabilities = getInt();
        info.iOwnerUsage = getInt();
        info.iPosOperations = getInt();
        info.iPosStatements = getInt();
        info.iQualifierUsage = getInt();
        info.iScrollConcurrency = getInt();
        info.iScrollOptions = getInt();
        info.iStaticSensitivity = getInt();
        info.iSubQueries = getInt();
        info.iTimeDateAdd = getInt();
        info.iTimeDateDiff = getInt();
        info.iTxnIsolationOption = getInt();
        info.iUnion = getInt();
        //Short
        info.sAPIConformance = getShort();
        info.sConcatNullBehavior = getShort();
        info.sCorrName = getShort();
        info.sCursorCommitBehavior = getShort();
        info.sCursorRollbackBehavior = getShort();
        info.sGroupBy = getShort();
        info.sIndentifierCase = getShort();
        info.sMaxColumnNameLen = getShort();
        info.sMaxColsInGroupBy = getShort();
        info.sMaxColsInIndex = getShort();
        info.sMaxColsInOrderBy = getShort();
        info.sMaxColsInSelect = getShort();
        info.sMaxColsInTable = getShort();
        info.sMaxOwnerNameLen = getShort();
        info.sMaxProcNameLen = getShort();
        info.sMaxQualifierNameLen = getShort();
        info.sMaxTableNameLen = getShort();
        info.sMaxUserNameLength = getShort();
        info.sNonNullableCols = getShort();
        info.sNullCollation = getShort();
        info.sNumConnections = getShort();
        info.sNumStatements = getShort();
        info.sQualifierLocation = getShort();
        info.sQuotedIdentCase = getShort();
        info.sSAGConformance = getShort();
        info.sSQLConformance = getShort();
        info.sTxnCapable = getShort();

        //Functions and conversions
        info.iConvertFunctions = getInt();
        info.iNumericFunctions = getInt();
        info.iStringFunctions = getInt();
        info.iSystemFunctions = getInt();
        info.iTimeDateFunctions = getInt();
        info.iConvertBigInt = getInt();
        info.iConvertBinary = getInt();
        info.iConvertBit = getInt();
        info.iConvertChar = getInt();
        info.iConvertDate = getInt();
        info.iConvertDecimal = getInt();
        info.iConvertDouble = getInt();
        info.iConvertFloat = getInt();
        info.iConvertInteger = getInt();
        info.iConvertLongVarChar = getInt();
        info.iConvertNumeric = getInt();
        info.iConvertReal = getInt();
        info.iConvertSmallInt = getInt();
        info.iConvertTime = getInt();
        info.iConvertTimestamp = getInt();
        info.iConvertTinyInt = getInt();
        info.iConvertVarBinary = getInt();
        info.iConvertVarChar = getInt();
        info.iConvertLongVarBinary = getInt();

        return;
    }

    /**
     * Receives next columns information set out of the buffer: the number of columns,
     * the information for each column and a trailing short.
     *
     * @param infoset dataset to be filled up
     */
    final public void getColumnInfoSet(ColumnInfoSet infoset) {
        int iNumCols = iLimitToAvailable(getInt());
        // With no columns the array is set to null, but the trailing short is still read so the
        // position stays aligned.
        if (iNumCols <= 0) {
            infoset.m_aColumnInfo = null;
            getShort();
            return;
        }
        infoset.m_aColumnInfo = new ColumnInfo[iNumCols];
        for (int i = 0; i < iNumCols; i++) {
            infoset.m_aColumnInfo[i] = getColumnInfo();
        }
        getShort();
        return;
    }

    /**
     * gets next column information bit
     *
     * @return column info freshly created with selected values from the buffer, must not be null
     */
    final public ColumnInfo getColumnInfo() {
        ColumnInfo columnInfo = new ColumnInfo();
        // Fixed order: seven numeric fields of 22 bytes, then five length-prefixed strings, so one
        // entry takes at least 42 bytes.
        columnInfo.iDispSize = getInt();
        columnInfo.iLength = getInt();
        columnInfo.iAttributes = getInt();
        columnInfo.sSQLType = getShort();
        columnInfo.iPrecision = getInt();
        columnInfo.sScale = getShort();
        columnInfo.sNullable = getShort();
        columnInfo.szColumnLabel = getString();
        columnInfo.szColumnName = getString();
        columnInfo.szTableName = getString();
        columnInfo.szOwnerName = getString();
        columnInfo.szQualifierName = getString();
        return columnInfo;
    }

    /**
     * SQL Date is returned in longed milliseconds value
     *
     * @return converted java.sql.date(long)
     */
    final public java.sql.Date getSQLDate() {
        java.sql.Date dtRet = new java.sql.Date(getLong());
        return dtRet;
    }

    /**
     * SQL Time is returned in longed milliseconds value
     *
     * @return converted java.sql.Time(long)
     */
    final public java.sql.Time getSQLTime() {
        java.sql.Time tmRet = new java.sql.Time(getLong());
        return tmRet;
    }

    /**
     * SQLtimestamp, i.e. java.sql.Timestamp is returned in longed milliseconds value and integer of nanoseconds
     *
     * @return converted java.sql.Timestamp(long,int)
     */
    final public java.sql.Timestamp getSQLTimestamp() {
        // setNanos replaces the sub-second part of the millisecond value with the separate
        // nanosecond field, matching what putSQLTimestamp writes. A short buffer makes getInt
        // return -1, which setNanos rejects with IllegalArgumentException.
        java.sql.Timestamp tsRet = new java.sql.Timestamp(getLong());
        tsRet.setNanos(getInt());
        return tsRet;
    }

    /**
     * gets next array dataset out of the buffer and unpacks every column of it
     *
     * @param arrayDataSet dataset to be filled next
     * @throws IOException on data corruption
     */
    final public void getArrayDataSet(ArrayDataSet arrayDataSet)
            throws IOException {
        // Layout: a byte count, an int that is skipped, then that many bytes. A negative count
        // leaves the columns unpacked but the offset is still reset. A count of 0 unpacks every
        // column from an empty array.
        int iNumBytes = getInt();
        getInt();
        arrayDataSet.m_iArrayDataOffset = 0;
        if (0 <= iNumBytes) {
            byte[] data = new byte[iLimitToAvailable(iNumBytes)];
            get(data, 0, data.length);
            for (int i = 0; i < arrayDataSet.m_aArrayColInfo.length;
                    i++) {
                arrayDataSet.UnpackColumn(i, data);
            }
        }
    }

    /**
     * Fetch one row of data into the result set, one column after another.
     *
     * @param resultset
     * @param colinfo
     * @throws IOException
     */
    final public void getDataSet(DataSet resultset, ColumnInfoSet colinfo)
            throws IOException {
        int iRowsToFetch;
        int iRowsAhead;
        int iCurCol;

        if (colinfo == null || colinfo.m_aColumnInfo == null) {
            resultset.m_aaObjects = null;
            resultset.m_fMoreData = false;
            return;
        }

        iRowsToFetch = 0;
        iRowsAhead = getInt();
        // iRowsToFetch is always 0, so the column marker is read only when rows ahead is positive.
        // A negative marker ends the data and leaves m_aaObjects as it was. When rows ahead is 0
        // or less, no marker is read and a row is still filled.
        if (iRowsToFetch < iRowsAhead) {
            iCurCol = getInt();
            if (0 > iCurCol) {
                resultset.m_fMoreData = false;
                return;
            }
        }

        resultset.m_fMoreData = true;
        // Each call holds a single row, with one slot per column.
        resultset.m_aaObjects = new Object[1][];
        resultset.m_aaObjects[0] = new Object[colinfo.m_aColumnInfo.length];

        for (iCurCol = 0; iCurCol < colinfo.m_aColumnInfo.length; iCurCol++) {
            resultset.setData(iCurCol, colinfo);
        }
    }

    /**
     * getObject -
     * Return an object found inside the packet, typed by the short type code in front of it
     *
     * @return next object as it should appear in the dataset, or null for unknown types
     */
    final public Object getObject() {
        Object oRet = null;
        // Each value is a type short followed by an int indicator. An indicator of 0 or less means
        // null, and nothing more is read for that value.
        short iType = getShort();
        switch (iType) {
            case -28: // SQL_C_UTINYINT
            case -26: // SQL_C_STINYINT
            case -7: // SQL_BIT
            case -6: // SQL_TINYINT
                if (getInt() <= 0) {
                    return null;
                } else {
                    // get() returns the byte unsigned, and the cast back to byte makes it signed,
                    // so 200 becomes -56. This also applies to the unsigned tinyint type.
                    oRet = new Integer((byte) get());
                }
                break;

            case -18: // SQL_C_ULONG
            case -16: // SQL_C_SLONG
            case 4: // SQL_INTEGER
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = new Integer(getInt());
                }
                break;

            case -17: // SQL_C_USHORT
            case -15: // SQL_C_SSHORT
            case 5: // SQL_SMALLINT
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = new Integer(getShort());
                }
                break;

            case -2: // SQL_BINARY
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = getByteArray();
                }
                break;

            // The null type carries only its indicator int and yields null.
            case 0: // SQL_NULL_DATA
                getInt();
                break;

            // Character data is returned as raw bytes, not decoded with Encoding.
            case 1: // SQL_CHAR
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = getByteArray();
                }
                break;

            // SQL_REAL is read as an 8-byte double, like SQL_DOUBLE.
            case 7: // SQL_REAL
            case 8: // SQL_DOUBLE
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = new Double(getDouble());
                }
                break;

            case 9: //SQL_DATE
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = getSQLDate();
                }
                break;

            case 10: // SQL_TIME
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = getSQLTime();
                }
                break;

            case 11: //SQL_TIMESTAMP
                if (getInt() <= 0) {
                    return null;
                } else {
                    oRet = getSQLTimestamp();
                }
                break;
        }
        // An unknown type code reads only the type short and returns null. Any bytes of its value
        // stay unread.
        return (oRet);
    }

    /**
     * Get the input parameter descriptions.
     *
     * @param paramdescset
     * @return the trailing short after the descriptors
     */
    final public int getParameterDescriptors(ParameterDescSet paramdescset) {
        int iNumParams;
        int i;

        // When the count is 0 or less the array is set to null. Either way, the trailing short is
        // read and returned.
        iNumParams = iLimitToAvailable(getInt());

        if (iNumParams <= 0) {
            paramdescset.m_aDescParams = null;
            return getShort();
        } else {
            paramdescset.m_aDescParams = new ParameterDesc[iNumParams];
            for (i = 0; i < iNumParams; i++) {
                paramdescset.m_aDescParams[i] = getParameterDescriptor();
            }
        }

        return getShort();
    }

    /**
     * Unpacks one parameter descriptor.
     *
     * @return next parameter descriptor out of buffer right at current position
     */
    public final ParameterDesc getParameterDescriptor() {

        ParameterDesc pparamdesc = new ParameterDesc();

        // Fixed wire order: short, int, short, short, 10 bytes in all.
        pparamdesc.sSQLType = getShort();
        pparamdesc.iColDef = getInt();
        pparamdesc.sScale = getShort();
        pparamdesc.sNullable = getShort();

        return pparamdesc;
    }


    /**
     * Get all the output parameters that are sent in a message
     * from the server.
     *
     * @param paramset receives the parameter values; if null they are read and discarded
     * @throws SQLException if the parameter set rejects a value
     */
    final public void getParameterSet(ParameterSet paramset)
            throws SQLException {
        int iSet = 0, iNumSets = 0;
        int icount = 0, idx = 0;

        short seq = 0, ptype = 0, dtyp = 0;
        Object odat = null;

        // The set count is not capped. A count of 0 or less reads nothing more.
        iNumSets = getInt();
        for (iSet = 0; iSet < iNumSets; iSet++) {
            // Each set starts with a short that is skipped, then an int entry count.
            getShort();
            icount = getInt();
            for (idx = 0; idx < icount; idx++) {
                seq = getShort();
                ptype = getShort();
                dtyp = getShort();
                // These three fields (int, short, int) are read only to stay aligned.
                getInt();
                getShort();
                getInt();
                if (paramset != null) {
                    odat = getObject();
                    paramset.setParameter(seq, ptype, dtyp, odat);
                } else {
                    // The value is still read when there is no parameter set, so the following
                    // entries stay aligned.
                    getObject();
                }
            }
        }
        return;
    }

    /**
     * Get type info.
     *
     * @return current type information prepared and returned to called
     */
    final public TypeInfo getTypeInfo() {
        TypeInfo type = new TypeInfo();
        type.szTypeName = getString();
        type.sDataType = getShort();
        type.iPrecision = getInt();
        type.szLiteralPrefix = getString();
        type.szLiteralSuffix = getString();
        type.szCreateParams = getString();
        type.sNullable = getShort();
        type.sCaseSensitive = getShort();
        type.sSearchable = getShort();
        type.sUnsigned = getShort();
        type.sMoney = getShort();
        type.sAutoIncrement = getShort();
        type.szLocalTypeName = getString();
        type.sMinScale = getShort();
        type.sMaxScale = getShort();
        return type;
    }

    /**
     * GetTypeInfo - get information about data types that the driver supports/expects
     *
     * @param typeSet valid typeInfoSet to fill up, taken pre-created
     */
    final public void getTypeInfoSet(TypeInfoSet typeSet) {
        int iNumTypes = iLimitToAvailable(getInt());
        int i;

        // With no types, m_aTypes is left as it was rather than set to null.
        if (0 < iNumTypes) {
            typeSet.m_aTypes = new TypeInfo[iNumTypes];
        }

        for (i = 0; i < iNumTypes; i++) {
            typeSet.m_aTypes[i] = getTypeInfo();
        }

        getShort();
    }

    /**
     * Table types are returned as string
     *
     * @param curTypes information to be filled up with table types
     */
    final public void getTableTypes(ConnectionInfo curTypes) {
        int iNumTabTypes = iLimitToAvailable(getInt());
        int i;

        if (0 < iNumTabTypes) {
            curTypes.aszTableTypes = new String[iNumTabTypes];
        }

        for (i = 0; i < iNumTabTypes; i++) {
            curTypes.aszTableTypes[i] = getString();
            // Each type name is followed by an int that is discarded.
            getInt();
        }

        getShort();

    }

    /**
     * Float is read from its 4-byte integer bit representation
     *
     * @return next float value
     */
    final public float getFloat() {
        // A short buffer makes getInt return -1, whose bits decode to NaN.
        return Float.intBitsToFloat(getInt());
    }

    /**
     * Double is read from its 8-byte long bit representation
     *
     * @return next double value
     */
    final public double getDouble() {
        // A short buffer makes getLong return -1, whose bits decode to NaN.
        return Double.longBitsToDouble(getLong());
    }


    /*********************************************************************
     *****                  Binding Functions
     */

    /**
     * Puts next byte into the buffer
     *
     * @param b byte to put
     */
    final public void putByte(byte b) {
        put(b);
    }

    /**
     * puts in sequence the buffer from another one
     *
     * @param baBuf buffer to put data from
     */
    final public void put(byte[] baBuf) {
        put(baBuf, 0, baBuf.length);
    }

    /**
     * adds next portion of data after the first position marker to the buffer
     *
     * @param baBuf   buffer to add data from
     * @param iStart  starting point to fill in from
     * @param iLength length of data to be added
     */
    final public void put(byte[] baBuf, int iStart, int iLength) {
        for (int i = iStart; i < iLength; i++) {
            put(baBuf[i]);
        }
    }

    /**
     * checks the buffer whether it is ready to allow put another portion of data
     *
     * @param iRequiredSize required minimum of available data bytes to fit
     */
    final public void checkBuffer(int iRequiredSize) {
        // Grows by a single doubling. Every write goes through put, putShort, putInt or putLong,
        // which ask for at most 8 bytes beyond m_iCount. The array is never smaller than 8222
        // bytes, so one doubling always makes room. Only the first m_iCount bytes are copied into
        // the new array.
        if (iRequiredSize > m_aBuffer.length) {
            byte[] aBufferNew = new byte[m_aBuffer.length * 2];
            System.arraycopy(m_aBuffer, 0,
                    aBufferNew, 0, m_iCount);
            m_aBuffer = aBufferNew;
        }
    }

    /**
     * Puts the low byte of the integer into the buffer
     *
     * @param i next integer/byte to put
     */
    final public void put(int i) {
        checkBuffer(m_iCount + 1);
        // Only the low 8 bits are written, and higher bits are dropped.
        m_aBuffer[m_iCount++] = (byte) (i & 0xFF);
    }

    /**
     * puts next integer into buffer converting it to a set of bytes
     *
     * @param i next integer to put
     */
    final public void putInt(int i) {
        checkBuffer(m_iCount + 4);
        m_aBuffer[m_iCount++] =
                (byte) (i >>> 24);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 16) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 8) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i) & 0xFF);
    }

    /**
     * puts to buffer next long converting it into set of bytes
     *
     * @param i next long value to put
     */
    final public void putLong(long i) {
        checkBuffer(m_iCount + 8);
        m_aBuffer[m_iCount++] = (byte) (i >>> 56);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 48) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 40) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 32) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 24) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 16) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i >>> 8) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i) & 0xFF);
    }

    /**
     * puts next short value into the buffer converting it to 2-bytes set
     *
     * @param i next short value to put
     */
    final public void putShort(int i) {
        checkBuffer(m_iCount + 2);
        // Only the low 16 bits of i are written, so values from -32768 to 65535 fit in the two
        // bytes.
        m_aBuffer[m_iCount++] = (byte) ((i >>> 8) & 0xFF);
        m_aBuffer[m_iCount++] = (byte) ((i) & 0xFF);
    }

    /**
     * puts boolean data into the buffer
     *
     * @param b Boolean value to put
     */
    final public void putBoolean(boolean b) {
        // true is written as the single byte 1, false as 0.
        put(b ? 1 : 0);
    }

    /**
     * puts next floating point value into buffer converting it to its integer representation
     *
     * @param f float value to put into buffer
     */
    final public void putFloat(float f) {
        putInt(Float.floatToIntBits(f));
    }

    /**
     * puts next double value to the buffer converting it to its binary representation
     *
     * @param d double value to put
     */
    final public void putDouble(double d) {
        putLong(Double.doubleToLongBits(d));
    }

    /**
     * flushes the buffer for the new one to come
     */
    final public void flush() {
        // Only the write count is reset. The read position and the bytes already in the array
        // stay.
        m_iCount = 0;
    }

    /**
     * starts a new packet and writes the RPC header
     *
     * @param iRPCCode RPC code to use
     * @param iNewLen  next datalength to follow
     */
    final public void putHeader(int iRPCCode, int iNewLen) {
        // The 14 added to the length covers what this method writes after the 16-byte header: a
        // 4-byte length, the 4-byte RPC code and three 2-byte fields. For iNewLen 20 the header
        // records a payload of 34 and a total of 50.
        newBuffer(iNewLen + 14);
        // This first payload int lands at offsets 16 to 19. setBufSize overwrites those same bytes
        // and iBytesToSend reads them back.
        putInt(iNewLen + 14);
        putInt(iRPCCode);
        putShort(0);
        putShort(0);
        putShort(0);
    }

    /**
     * puts next big decimal into the buffer as the length and the bytes of its string representation;
     * null is put as length 0
     *
     * @param dec next big decimal to put
     */
    final public void putBigDecimal(BigDecimal dec) {
        byte[] b;
        if (dec == null) {
            // Null goes out as length 0, unlike putString, which uses -1 for null.
            putInt(0);
        } else {
            String tmp = dec.toString();
            if (tmp == null) {
                putInt(0);
            } else {
                // Encoded with the platform default charset, not the Encoding property.
                b = tmp.getBytes();
                putInt(b.length);
                put(b);
            }
        }
    }

    /**
     * puts an integer length of string and the string itself to the buffer;
     * null is put as length -1
     *
     * @param s next string to put
     * @throws IOException if the string cannot be encoded
     */
    final public void putString(String s) throws IOException {
        if (s == null) {
            // -1 is the null marker that getString turns back into null.
            putInt(-1);
        } else {
            byte[] b = null;
            try {
                if (m_Encoding == null)
                    b = s.getBytes();
                else
                    b = s.getBytes(m_Encoding);
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
            putInt(b.length);
            put(b);
        }
    }

    /**
     * puts the length of the string plus one, the string itself and a null terminator to the buffer;
     * null is put as length -1
     *
     * @param s next string to put
     * @throws IOException if the string cannot be encoded
     */
    final public void putNullTermString(String s) throws IOException {
        if (s == null) {
            putInt(-1);
        } else {
            byte[] b = null;
            try {
                if (m_Encoding == null)
                    b = s.getBytes();
                else
                    b = s.getBytes(m_Encoding);
            } catch (Exception e) {
                throw new IOException(e.getMessage());
            }
            // The length includes the terminator byte, matching getNullTermString.
            putInt(b.length + 1);
            put(b);
            put((byte) 0);
        }
    }

    /**
     * puts an integer length of string and the string itself to the buffer;
     * null is put as length -1
     *
     * @param b next string to put
     */
    final public void putString(byte b[]) {
        if (b == null) {
            putInt(-1);
        } else {
            putInt(b.length);
            put(b);
        }
    }

    /**
     * puts an integer length of the array and the array itself to the buffer;
     * null is put as length 0
     *
     * @param b next array to put
     */
    final public void putByteArray(byte b[]) {
        // Null and an empty array both go out as length 0, and getByteArray reads both back as
        // null.
        if (b == null) {
            putInt(0);
        } else {
            putInt(b.length);
            put(b);
        }
    }

    /**
     * puts the given length and that many bytes of the array to the buffer;
     * null is put as length 0
     *
     * @param b       next array to put
     * @param iMaxLen actual length of the array lodged into the buffer
     */
    final public void putByteArray(byte b[], int iMaxLen) {
        if (b == null) {
            putInt(0);
        } else {
            // iMaxLen must not exceed b.length. The length is written as given, not taken from the
            // array.
            putInt(iMaxLen);
            put(b, 0, iMaxLen);
        }
    }

    /**
     * puts next handle into buffer
     *
     * @param hdl next handle to put
     */
    final public void putHandle(Handle hdl) {

        // A null handle goes out as four zero bytes. getHandle always reads four bytes.
        if (hdl == null ||
                hdl.isNull()) {
            putByte((byte) 0);
            putByte((byte) 0);
            putByte((byte) 0);
            putByte((byte) 0);
        } else
            put(hdl.getValue());
    }

    /**
     * puts SQL date into buffer
     *
     * @param dt SQLdate to put
     */
    final public void putSQLDate(Date dt) {
        // dt must not be null.
        putLong(dt.getTime());
        return;
    }

    /**
     * puts sql time instance into the buffer
     *
     * @param tm next time instance to put
     */
    final public void putSQLTime(Time tm) {
        putLong(tm.getTime());
        return;
    }

    /**
     * puts next timestamp instance into buffer - time long milliseconds and integer amount of nanoseconds
     *
     * @param ts the timestamp to put
     */
    final public void putSQLTimestamp(Timestamp ts) {
        // The full millisecond value is sent along with the nanoseconds. The reader lets the
        // nanoseconds replace its sub-second part.
        putLong(ts.getTime());
        putInt(ts.getNanos());
        return;
    }

    /**
     * puts next pack of column info into the buffer to be sent to the server side in order to bind the
     * right amount of data to the columns for further processing
     *
     * @param info
     * @throws IOException
     */
    final public void putBindingInfo(ColumnInfoSet info)
            throws IOException {
        // The column count is written twice, as a short and as an int. Each column then gets a
        // type short, a length int and a flag short.
        putShort(info.m_aColumnInfo.length);
        putInt(info.m_aColumnInfo.length);
        for (int i = 0; i < info.m_aColumnInfo.length; i++) {
            switch (info.m_aColumnInfo[i].sSQLType) {
                case -7:
                    putShort(-7);
                    putInt(1);
                    putShort(0);
                    break;
                case -6:
                    putShort(-6);
                    putInt(1);
                    putShort(0);
                    break;
                // These types are bound as type 1, with room for the display size plus a
                // terminator: a display size of 10 gives 11.
                case 1:
                case -5:
                case 2:
                case 3:
                case 12:
                    putShort(1);
                    putInt(info.m_aColumnInfo[i].iDispSize + 1);
                    putShort(0);
                    break;
                // The long types keep their own type, with length 0 and flag 1.
                case -4:
                case -1:
                    putShort(info.m_aColumnInfo[i].sSQLType);
                    putInt(0);
                    putShort(1);
                    break;
                case -3:
                case -2:
                    putShort(-2);
                    putInt(info.m_aColumnInfo[i].iLength);
                    putShort(0);
                    break;
                case 5:
                    putShort(5);
                    putInt(1);
                    putShort(0);
                    break;
                // Float (6) is bound as double (8), with 8 bytes.
                case 6:
                case 8:
                    putShort(8);
                    putInt(8);
                    putShort(0);
                    break;
                case 7:
                    putShort(7);
                    putInt(4);
                    putShort(0);
                    break;
                case 4:
                    putShort(4);
                    putInt(4);
                    putShort(0);
                    break;
                // Date, time and timestamp are bound like character columns.
                case 9:
                case 10:
                case 11:
                    putShort(1);
                    putInt(info.m_aColumnInfo[i].iDispSize + 1);
                    putShort(0);
                    break;

                default:
                    // An unknown type throws after earlier columns were already written, leaving a
                    // partial packet in the buffer.
                    throw new IOException("Unknown data type " +
                            "while getting row");
            }
        }
    }

    /**
     * puts the upcoming parameter set to be identified as input and output ones to the buffer
     *
     * @param paramset parameter set to put
     * @throws IOException on buffer errors
     */
    final public void putParameterSet(ParameterSet paramset)
            throws IOException {
        int iNumInputParams = 0, iNumOutputParams = 0;
        int iCurParam = 0;

        // An absent set still writes both sections, each as a count short 0 and an int -1.
        if (paramset == null || paramset.m_aaObjects == null) {
            // Return zero input set and zero output param set
            putShort(0);
            putInt(-1);
            putShort(0);
            putInt(-1);
            return;
        }

        // The counts written from this loop must agree with the entries that putInputParameters
        // and putOutputParameters write; those methods skip types 4 and 1 respectively.
        for (iCurParam = 0; iCurParam < paramset.m_aaObjects[0].length; iCurParam++) {
            // 2 = input/output, 1 = input, anything else counts as output
            if (paramset.m_aiSQLParameterType[iCurParam] == 2) {
                iNumInputParams++;
                iNumOutputParams++;
            } else if (paramset.m_aiSQLParameterType[iCurParam] == 1) {
                iNumInputParams++;
            } else {
                iNumOutputParams++;
            }
        }

        putInputParameters(paramset, iNumInputParams);
        putOutputParameters(paramset, iNumOutputParams);
    }

    /**
     * writes a null value for an input parameter of the given data type
     *
     * @param iSQLType SQL data type of the parameter
     * @throws IOException on unknown data type
     */
    private final void handleNullParameter(int iSQLType)
            throws IOException {
        short scale = 0;
        // Type 2 nulls carry scale 2, and every other type carries 0.
        if (2 == iSQLType) {
            scale = (2);
        }
        switch (iSQLType) {
            case -4:
            case -1:
                putInt(0);
                putShort(scale);
                putInt(0);
                putShort(1);
                // The final -1 is the length indicator marking the value as null, and no value
                // bytes follow.
                putInt(-1);
                break;
            case -7:
            case -6:
            case -5:
            case -3:
            case -2:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                putInt(0);
                putShort(scale);
                putInt(0);
                putShort(1);
                putInt(-1);
                break;

            default:
                throw new IOException("Unknown data " +
                        "type while writing input " +
                        "parameters");
        }
    }

    /**
     * puts all parameters of the given set that are not output-only as input parameters
     *
     * @param paramset        parameterset to be processed
     * @param iNumInputParams number of input parameters the given parameterset is containing
     * @throws IOException on unknown data types or failed conversions
     */
    final public void putInputParameters(ParameterSet paramset,
                                         int iNumInputParams) throws IOException {
        int iCurParam = 0;
        int iTemp = 0;
        String tmp = null;
        byte b[] = null;

        // The count is written as a short and an int. Each parameter then gets its 1-based index,
        // parameter type and data type. These are followed by an int, the scale short, a buffer
        // length int, a type short, a length int and finally the value.
        putShort(iNumInputParams);
        putInt(iNumInputParams);
        for (iCurParam = 0; iCurParam < paramset.m_aaObjects[0].length;
             iCurParam++) {
            // 4 = output only
            if (paramset.m_aiSQLParameterType[iCurParam] != 4) {
                putShort(iCurParam + 1);
                putShort(paramset.m_aiSQLParameterType[iCurParam]);
                putShort(paramset.getDataType(iCurParam + 1));
                if (null == paramset.m_aaObjects[0][iCurParam]) {
                    handleNullParameter(paramset.getDataType(iCurParam + 1));
                } else {
                    long templong;
                    double tempdouble;
                    float tempfloat;
                    switch (paramset.getDataType(iCurParam + 1)) {
                        case -1:
                        case -4:
                            // For the long types the value object is the data length as an
                            // Integer. Only the length goes out, and no data bytes follow. A
                            // non-Integer value throws ClassCastException.
                            putInt(((Integer) paramset.m_aaObjects[0][iCurParam]).
                                    intValue());
                            putShort(0);
                            putInt(0);
                            if (paramset.getDataType(iCurParam + 1) ==
                                    -1) {
                                putShort(1);
                            } else {
                                putShort(-2);
                            }
                            putInt(SQLDefines.SQL_LEN_DATA_AT_EXEC(((Integer) paramset.m_aaObjects[0][iCurParam]).intValue()));
                            putInt(-1);
                            break;

                        case -7:
                            putInt(1);
                            putShort(0);
                            putInt(1);
                            putShort(-7);
                            putInt(1);
                            putBoolean(((Boolean) paramset.m_aaObjects[0][iCurParam]).booleanValue());
                            break;

                        case -6:
                            templong = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).longValue();
                            iTemp = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).byteValue();
                            // The value is narrowed and compared with its long form, so 300
                            // becomes 44 and is rejected, while -128 to 127 pass.
                            if (templong != iTemp) {
                                throw new IOException("Data conversion " +
                                        "error to byte.");
                            }
                            putInt(1);
                            putShort(0);
                            putInt(1);
                            putShort(-6);
                            putInt(1);
                            putByte((byte) iTemp);
                            break;

                        case 5:
                            templong = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).longValue();
                            iTemp = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).shortValue();
                            // The same check for short: 70000 narrows to 4464 and is rejected.
                            if (templong != iTemp) {
                                throw new IOException("Data conversion " +
                                        "error to short.");
                            }
                            putInt(1);
                            putShort(0);
                            putInt(1);
                            putShort(5);
                            putInt(2);
                            putShort(iTemp);
                            break;

                        case 12:
                        case 1:

                            tmp = paramset.m_aaObjects[0][
                                    iCurParam].toString();
                            b = null;

                            if (tmp == null) {
                                b = new byte[0];
                            } else {
                                if (m_Encoding == null)
                                    b = tmp.getBytes();
                                else {
                                    try {
                                        b = tmp.getBytes(m_Encoding);
                                    } catch (Exception e) {
                                        throw new IOException(e.getMessage());
                                    }
                                }
                            }
                            // Example for "abc": length 3, scale 0, buffer 4, type 1, length 3,
                            // then 4, 'a', 'b', 'c', 0. An empty string sends length 0 and no
                            // body.
                            iTemp = b.length;
                            putInt(iTemp);
                            putShort(0);
                            putInt(iTemp + 1);
                            putShort(1);
                            putInt(iTemp);
                            if (iTemp > 0) {
                                putInt(iTemp + 1);
                                put(b);
                                put(0);
                            }

                            break;

                        case -5:
                        case 9:
                        case 10:
                        case 11:
                        case 3:
                        case 2:

                            // Encoded with the platform default charset regardless of Encoding.
                            // The scale is sent only for types 3 and 2.
                            b = paramset.m_aaObjects[0][
                                    iCurParam].toString().getBytes();
                            iTemp = b.length;
                            putInt(iTemp);
                            if (paramset.getDataType(iCurParam + 1) == 3 ||
                                    paramset.getDataType(iCurParam + 1) == 2) {
                                putShort(paramset.m_aiScales
                                        [iCurParam]);
                            } else {
                                putShort(0);
                            }
                            putInt(iTemp + 1);
                            putShort(1);
                            putInt(iTemp);
                            if (iTemp > 0) {
                                putInt(iTemp + 1);
                                put(b);
                                put(0);
                            }
                            break;

                        case -3:
                        case -2:
                            // The array length is written three times here, and once more by
                            // putByteArray before the bytes.
                            putInt(((byte[]) paramset.m_aaObjects[0][iCurParam]).
                                    length);
                            putShort(0);
                            putInt(((byte[]) paramset.m_aaObjects[0][iCurParam]).
                                    length);
                            putShort(-2);
                            putInt(((byte[]) paramset.m_aaObjects[0][iCurParam]).
                                    length);
                            putByteArray((byte[]) paramset.m_aaObjects[0][
                                    iCurParam]);

                            break;

                        case 4:
                            templong = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).longValue();
                            iTemp = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).intValue();
                            // A Long of 3000000000 narrows to -1294967296 and is rejected.
                            if (templong != iTemp) {
                                throw new IOException("Data conversion " +
                                        "error to int.");
                            }
                            putInt(4);
                            putShort(0);
                            putInt(4);
                            putShort(4);
                            putInt(4);
                            putInt(iTemp);
                            break;

                        case 8:
                        case 6:
                            putInt(8);
                            putShort(paramset.m_aiScales[iCurParam]);
                            putInt(8);
                            putShort(8);
                            putInt(8);
                            putDouble(((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).doubleValue());
                            break;

                        case 7:
                            tempdouble = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).doubleValue();
                            tempfloat = ((Number) paramset.m_aaObjects[0]
                                    [iCurParam]).floatValue();
                            // The value must be exactly representable as a float: 0.5 passes,
                            // while the double 0.1 fails because its float is a different number.
                            if (tempdouble != tempfloat) {
                                throw new IOException("Data conversion " +
                                        "error to float.");
                            }
                            putInt(4);
                            putShort(paramset.m_aiScales[iCurParam]);
                            putInt(4);
                            putShort(7);
                            putInt(4);
                            putFloat(tempfloat);
                            break;
                        default:
                            throw new IOException("Unknown data type " +
                                    "while writing input " +
                                    "parameters");
                    }
                }
            }
        }
    }

    /**
     * puts out output parameters to the buffer marking them as such
     *
     * @param pparamset set of parameters to put out
     * @param iNumParams number of output parameters in the given parameterset
     */
    final public void putOutputParameters(ParameterSet pparamset,
                                          int iNumParams) {
        int iCurOutputParam;
        int iTemp = 0;

        // Output entries carry only placeholder values, in the same field layout as the input
        // entries.
        putShort(iNumParams);
        putInt(iNumParams);

        for (iCurOutputParam = 0; iCurOutputParam <
                pparamset.m_aaObjects[0].length;
             iCurOutputParam++) {
            // 1 = input only
            if (pparamset.m_aiSQLParameterType[iCurOutputParam] !=
                    1) {
                putShort(iCurOutputParam + 1);
                putShort(pparamset.m_aiSQLParameterType[iCurOutputParam]);
                putShort(pparamset.getDataType(iCurOutputParam +
                        1));

                switch (pparamset.getDataType(iCurOutputParam + 1)) {

                    case -1:
                    case -4:
                        // The long types reserve a buffer of 4096 bytes.
                        putInt(0x1000);

                        putShort(0);
                        putInt(0);
                        if (pparamset.getDataType(iCurOutputParam + 1) ==
                                -1) {
                            putShort(1);
                        } else {
                            putShort(-2);
                        }
                        putInt(-1);
                        break;

                    case -7:
                    // Tinyint is sent with type -7 and a single zero byte, the same as bit.
                    case -6:
                        putInt(1);
                        putShort(0);
                        putInt(1);
                        putShort(-7);
                        putInt(1);
                        putByte((byte) 0);
                        break;

                    case 5:
                        putInt(1);
                        putShort(0);
                        putInt(1);
                        putShort(5);
                        putInt(2);
                        putShort(0);
                        break;

                    case -3:
                    case -2:
                        // getDataLength is called with the 0-based index, while getDataType takes
                        // the index plus 1.
                        iTemp = pparamset.getDataLength(iCurOutputParam);
                        putInt(iTemp);
                        putShort(0);
                        putInt(iTemp);
                        putShort(-2);
                        putInt(-1);
                        break;

                    case 4:
                        putInt(4);
                        putShort(0);
                        putInt(4);
                        putShort(4);
                        putInt(4);
                        putInt(0);
                        break;

                    case 6:
                    case 8:
                        putInt(8);
                        putShort(0);
                        putInt(8);
                        putShort(8);
                        putInt(8);
                        putDouble(0);
                        break;

                    case 7:
                        putInt(4);
                        putShort(0);
                        putInt(4);
                        putShort(7);
                        putInt(4);
                        putFloat(0);
                        break;

                    case 12:
                    case 1:
                        iTemp = pparamset.getDataLength(iCurOutputParam);
                        putInt(iTemp);
                        putShort(0);
                        putInt(iTemp + 1);
                        putShort(1);
                        // The length field is followed by an empty body: int 1 and a single zero
                        // byte.
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    case -5:
                    case 3:
                        putInt(19);
                        putShort(pparamset.m_aiScales[
                                iCurOutputParam]);
                        putInt(22);
                        putShort(1);
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    case 2:
                        putInt(15);
                        putShort(pparamset.m_aiScales[
                                iCurOutputParam]);
                        putInt(18);
                        putShort(1);
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    // For date, time and timestamp the buffer length is one more than the column
                    // size: 10 and 11, 8 and 9, 29 and 30.
                    case 9:
                        putInt(10);
                        putShort(0);
                        putInt(11);
                        putShort(1);
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    case 10:
                        putInt(8);
                        putShort(0);
                        putInt(9);
                        putShort(1);
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    case 11:
                        putInt(29);
                        putShort(0);
                        putInt(30);
                        putShort(1);
                        putInt(-3);
                        putInt(1);
                        put(0);
                        break;

                    default:
                        // An unknown type writes only -1 after the three shorts, making its entry
                        // shorter than the others.
                        putInt(-1);
                        break;
                }
            }
        }

        return;
    }

}
