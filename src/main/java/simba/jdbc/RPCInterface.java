/*
 * Implements the client side of a request/reply protocol for a JDBC driver. Each request method
 * writes a request code, a length and its arguments into the pack buffer of the shared
 * SimbaProtoStack, calls stdReq, then reads the reply fields back from that same buffer in a fixed
 * order. A negative return code leads to handleError, except for the need-data and no-data codes
 * where a method accepts them; handleError sends a second request asking for the server's error
 * and throws it. Since every exchange reuses one buffer, most public request methods are
 * synchronized on the instance. SQLConnectMP runs buildStack, scrambles the connect string with
 * CypherIn and fills the connection handle, and long column data moves in chunks of m_iBufferSize
 * bytes.
 */
package simba.jdbc;

import java.io.InputStream;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.Properties;

/**
 * Holds one protocol stack per instance, so all handles passed to its methods belong to the single
 * server connection opened in the constructor.
 */
class RPCInterface
{
    /**
     * Reply code meaning the server is waiting for streamed parameter data; it is negative, so
     * callers that accept it must test for it before treating a negative code as an error.
     */
    public static final short LNA_NeedData = -15;
    /**
     * Reply code for an empty fetch or long-data read; also negative, so fetch paths exclude it
     * explicitly before calling handleError.
     */
    public static final short LNA_NoDataFound = -16;

    /**
     * Shared stack whose m_packBuf carries every request and reply; close sets it to null, after
     * which the request methods have no buffer to write into.
     */
    protected SimbaProtoStack m_protoStack;

    /**
     * 255-byte array handed to buildStack by SQLConnectMP; nothing else in the class writes to it.
     */
    private byte[] m_aProtoString = null;
    /**
     * Chunk size in bytes for long data in both directions: SQLGetMoreLongDataSP asks for this
     * many bytes, and SQLPutLongDataMP reads input streams in blocks of this size (one less for
     * character data).
     */
    private int m_iBufferSize = 8192; // Defaults to 8K

    /**
     * Connection properties given to the constructor; the "Encoding" entry is read from them, and
     * they are passed on to array data sets built by SQLExecDirFetchMP.
     */
    private Properties m_connProps = null;
    private String m_szURL;
    /**
     * Charset name used to turn the connect string into bytes; when the property is absent,
     * SQLConnectMP uses the platform default encoding instead.
     */
    private String m_Encoding = null;

    // rows reported by the last param-data request
    int iRows;

    /**
     * Request codes passed as the first argument of putHeader to select the server operation; the
     * values must match the server's numbering, so existing numbers must not be reordered.
     */
    public final static int RPC_LnaAllocStmtSP = 1;
    public final static int RPC_LnaArrayFetchMP = 2;
    public final static int RPC_LnaCancelAsyncMP = 3;

    public final static int RPC_LnaCancelSP = 4;
    public final static int RPC_LnaColumnPrivilegesJP = 5;
    public final static int RPC_LnaColumnPrivilegesSP = 6;
    public final static int RPC_LnaColumnsJP = 7;
    public final static int RPC_LnaColumnsSP = 8;
    public final static int RPC_LnaConnectMP = 9;
    public final static int RPC_LnaDisconnectSP = 10;
    public final static int RPC_LnaEnumUsersXP = 11;
    public final static int RPC_LnaErrorMP = 12;
    public final static int RPC_LnaExecDirectMP = 13;
    public final static int RPC_LnaExecuteMP = 14;
    public final static int RPC_LnaFetchMP = 15;
    public final static int RPC_LnaForeignKeysJP = 16;
    public final static int RPC_LnaForeignKeysSP = 17;
    public final static int RPC_LnaFreeStmtSP = 18;
    public final static int RPC_LnaGetConnectOptionSP = 19;
    public final static int RPC_LnaGetInfoSP = 20;
    public final static int RPC_LnaGetLongDataSP = 21;
    public final static int RPC_LnaGetStmtOptionSP = 22;
    public final static int RPC_LnaMoreResultsSP = 23;
    public final static int RPC_LnaParamDataSP = 24;
    public final static int RPC_LnaPrepareMP = 25;
    public final static int RPC_LnaPrimaryKeysJP = 26;
    public final static int RPC_LnaPrimaryKeysSP = 27;
    public final static int RPC_LnaProcedureColumnsJP = 28;
    public final static int RPC_LnaProcedureColumnsSP = 29;
    public final static int RPC_LnaProceduresJP = 30;
    public final static int RPC_LnaProceduresSP = 31;
    public final static int RPC_LnaPutLongDataSP = 32;
    public final static int RPC_LnaSetConnectOptionMP = 33;
    public final static int RPC_LnaSetCursorNameSP = 34;
    public final static int RPC_LnaSetStmtOptionSP = 35;
    public final static int RPC_LnaShutdownXP = 36;
    public final static int RPC_LnaSpecialColumnsJP = 37;
    public final static int RPC_LnaSpecialColumnsSP = 38;
    public final static int RPC_LnaSpecialSP = 39;
    public final static int RPC_LnaStatisticsJP = 40;
    public final static int RPC_LnaStatisticsSP = 41;
    public final static int RPC_LnaTablePrivilegesJP = 42;
    public final static int RPC_LnaTablePrivilegesSP = 43;
    public final static int RPC_LnaTablesJP = 44;
    public final static int RPC_LnaTablesSP = 45;
    public final static int RPC_LnaTransactSP = 46;

    /**
     * Codes from here on extend the same numbering; SQLExecDirFetchMP sends RPC_ExecDirFetchMP and
     * SQLConnectMP sends RPC_LnaConnectMP1 rather than RPC_LnaConnectMP.
     */
    public final static int RPC_ServGetServerList = 47;
    public final static int RPC_ServGetDataSources = 48;

    public final static int RPC_ExecDirFetchMP = 49;
    public final static int RPC_ExecuteFetchMP = 50;
    public final static int RPC_LnaKillConnectionsXP = 51;
    public final static int RPC_LnaSimpleConnect = 52;
    public final static int RPC_LnaEnumUsersPersistent = 53;
    public final static int RPC_LnaShutdownPersistent = 54;
    public final static int RPC_LnaColumnPrivilegesSP1 = 55;
    public final static int RPC_LnaColumnsSP1 = 56;
    public final static int RPC_LnaForeignKeysSP1 = 57;
    public final static int RPC_LnaPrimaryKeysSP1 = 58;
    public final static int RPC_LnaProcedureColumnsSP1 = 59;
    public final static int RPC_LnaProceduresSP1 = 60;
    public final static int RPC_LnaSpecialColumnsSP1 = 61;
    public final static int RPC_LnaStatisticsSP1 = 62;
    public final static int RPC_LnaTablePrivilegesSP1 = 63;
    public final static int RPC_LnaTablesSP1 = 64;
    public final static int RPC_LnaConnectMP1 = 65;

    /**
     * Opens the connection by building a SimbaProtoStack for the host and port, and allocates the
     * 255-byte array that SQLConnectMP later hands to buildStack.
     */
    protected RPCInterface(String szHost, int iPort, Properties connProps) throws SQLException
    {
        try {
            m_connProps = connProps;
            // connProps must be non-null: a null here raises an exception that the catch below
            // reports as a socket failure.
            m_Encoding = m_connProps.getProperty("Encoding");


            m_protoStack = new SimbaProtoStack(szHost, iPort, m_connProps);

            m_aProtoString = new byte[255];
        }
        catch (Exception ex) {
            // Any exception during setup, not only socket errors, is reported as the same S1000
            // SQLException naming host and port, and the original cause is not attached.
            throw new SQLException(SimbaDriver.szDriverName +
                                   ": Unable to create socket to " +
                                   szHost + ":" + iPort + ".",
                                   "S1000",
                                   0);
        }
    }

    /**
     * Releases the stack when the object is collected, by the same route as an explicit close.
     */
    protected void finalize()
    {
        close();
    }

    /**
     * Passes through the header length of the shared pack buffer, so callers can size payloads
     * against it.
     */
    public int getPackBufHdrLen() {
        return m_protoStack.m_packBuf.igetHeaderLength();
    }

    /**
     * Changes the long-data chunk size for later get and put calls; fMoreLongData compares reply
     * sizes against this same value, so it must not change while a long value is being streamed.
     */
    protected void setLongBufferLength(int iLength)
    {
        m_iBufferSize = iLength;
    }

    protected int getLongBufferLength()
    {
        return m_iBufferSize;
    }

    /**
     * Closes the stack at most once: after the first call m_protoStack is null and later calls do
     * nothing.
     */
    protected void close()
    {
        if (m_protoStack != null) {
            try {
                m_protoStack.close();
            }
            catch (Exception ex) {}
            finally {
                // Clearing the reference in finally means that a failing close still counts as
                // closed, and the exception from close is discarded.
                m_protoStack = null;
            }
        }
    }

    /**
     * Exposes the stack's socket, raising an 08S01 connection error when the socket has not been
     * set up.
     */
    public final SimbaSocket getSimbaSocket() throws SQLException
    {
        if (m_protoStack.m_simbaSocket == null) {
            throw new SQLException(SimbaDriver.szDriverName + "Connection not initialized",
                                   "08S01",
                                   1);
        }

        return m_protoStack.m_simbaSocket;
    }

    private void returnSimbaSocket(SimbaSocket simbaSocket) throws SQLException
    {
    }

    /**
     * Euclid's algorithm by repeated remainder; gcd with 0 returns the other argument. Example:
     * (4, 6) becomes (4, 2), then (0, 2), giving 2.
     */
    private int _iGCD(int iArg1, int iArg2)
    {
        return iArg1 == 0 ? iArg2 : (iArg2 == 0 ? iArg1 : (iArg1 > iArg2 ?
            _iGCD(iArg1 % iArg2, iArg2) :
            _iGCD(iArg1, iArg2 % iArg1)));
    }

    /**
     * Mixes one byte with a position: the sign-extended byte is shifted left by s = (cNX + iNI) &
     * 7 and ORed with its arithmetic right shift by (~(cNX + iNI)) & 7, which equals 7 - s.
     * Example: cNX = 1, iNI = 1 gives s = 2, so 1 << 2 = 4 and 1 >> 5 = 0, returning 4. Callers
     * XOR the result into a byte, keeping only its low 8 bits.
     */
    private char MUNGE(byte cNX, int iNI)
    {
        return (char) ((cNX << (7 & (cNX + iNI))) | (cNX >> (7 & (~ (cNX + iNI)))));
    }

    /**
     * Copies cX into cY and scrambles cY in place; cY must hold at least iSizeX bytes. CypherOut
     * applies the same steps in reverse order, so it maps a CypherIn result of the same length
     * back to the input.
     */
    private void CypherIn(byte[] cX, int iSizeX, byte[] cY)
    {
        int iNJ, iIdxYJ;
        System.arraycopy(cX, 0, cY, 0, iSizeX);
        // Only strides coprime with the length are used; since the stride is at least 1, the gcd
        // test passes only for gcd 1. Example for length 4: strides 1 and 3 are used, stride 2 is
        // skipped.
        for (int iI = 1; iI < iSizeX; ++iI) {
            if (1 >= _iGCD(iI, iSizeX)) {
                /* for each I such that I is prime relative to N */

                iNJ = 0;
                // Walks the cycle 0, i, 2i, ... mod n, XORing into each element a MUNGE of the
                // element before it. Example for n = 4, stride 1: y[1] ^= M(y[0],1), y[2] ^=
                // M(y[1],2), y[3] ^= M(y[2],3), then stops back at 0.
                do {
                    iIdxYJ = iNJ;
                    iNJ += iI;
                    iNJ %= iSizeX;
                    if (0 == iNJ) break;

                    /* accumulate the elements of x */

                    cY[iNJ] ^= MUNGE(cY[iIdxYJ], iNJ);
                }
                while (true);
            }
        }

        /* accumulate them across a full cycle */

        int iNI = iSizeX;
        // Folds every other element into y[0] as the last step; for n = 4, y[0] ^= y[3] ^ y[2] ^
        // y[1].
        while (0 < --iNI) {
            cY[0] ^= cY[iNI];
        }
    }

    /**
     * Inverse of CypherIn for the same length: it copies cX into cY, then undoes each CypherIn
     * step in reverse order. SQLConnectMP applies it to the byte array returned by the connect
     * reply.
     */
    private void CypherOut(byte[] cX, int iSizeX, byte[] cY)
    {
        int iNJ, iIdxYJ;
        System.arraycopy(cX, 0, cY, 0, iSizeX);

        // Undoes the final fold first: y[1..n-1] have not changed yet, so XORing them into y[0]
        // again restores its value from before the fold.
        int iNI = iSizeX;
        while (0 < --iNI) {
            cY[0] ^= cY[iNI];
        }

        iNI = iSizeX;
        // Visits coprime strides from largest to smallest, the reverse of CypherIn's order.
        // Example for n = 4: stride 3 is undone before stride 1.
        while (0 < --iNI) {
            if (1 >= _iGCD(iNI, iSizeX)) {
                /* for each I such that I is prime relative to N */

                iNJ = iSizeX - iNI;
                // Walks each cycle backwards from position n - i, restoring y[j] from its
                // predecessor (j - i) mod n. Example for n = 4, stride 3: y[1] ^= M(y[2],1), then
                // y[2] ^= M(y[3],2), then y[3] ^= M(y[0],3), stopping when j reaches 0.
                while (0 != iNJ) {
                    /* accumulate the elements of x */

                    iIdxYJ = iNJ;
                    iNJ -= iNI;
                    iNJ += iSizeX;
                    iNJ %= iSizeX;
                    cY[iIdxYJ] ^= MUNGE(cY[iNJ], iIdxYJ);
                }
            }
        }
    }

    /**
     * Asks the server for the error behind a failed request and throws it; every path ends in a
     * throw, so callers use it as the error exit after a negative return code. The first argument
     * goes on the wire first: connection-level callers pass their connection handle there,
     * statement-level callers pass null first and the statement handle second.
     */
    public final void handleError(Handle hdlStatement,
                                  Handle hdlConnect) throws Exception

    {
        RPCResponse rpcResponse = null;
        SQLException exception = null;

        // Length 8 for two handles, matching the 4 used by requests that carry one handle.
        m_protoStack.m_packBuf.putHeader(RPC_LnaErrorMP, 8);
        m_protoStack.m_packBuf.putHandle(hdlStatement);
        m_protoStack.m_packBuf.putHandle(hdlConnect);
        m_protoStack.stdReq();

        rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
        exception = m_protoStack.m_packBuf.getSQLException();
        // When the error request itself fails, a generic S1000 "Unknown error" replaces the
        // exception parsed from the reply.
        if (0 > rpcResponse.sRetCode) {
            throw new SQLException(SimbaDriver.szDriverName + "Unknown error",
                                   "S1000",
                                   0);
        }
        throw exception;
    }

    // catalog function error for which we also need to close the statement on error.
    private final void handleCatalogError(Handle hdlStatement, Handle hdlConnect) throws Exception
    {
        // A catalog call with no usable catalog statement handle reports the error against the
        // original statement handle in the first slot; otherwise the catalog handle goes in the
        // second slot.
        if (null == hdlConnect || hdlConnect.isNull()) {
            handleError(hdlStatement, null);
        }
        else {
            try {
                handleError(null, hdlConnect);
            }
            catch (SQLException se) {
                /*call free stmt if error occured in catalog RPC and then throw exception...*/
                SQLFreeStmtSP(hdlConnect, (short) 1);
                // Because handleError always throws, this catch runs on every error against the
                // catalog handle: it frees that statement with option 1 and marks the handle null
                // before rethrowing, so callers do not keep a handle to a freed statement. Non-SQL
                // exceptions bypass this cleanup.
                hdlConnect.setNull();
                throw se;
            }
        }

    }

    // this function checks if exception passed is valid JDBC java.sql.exception
    // if it is not, then it constructs the java exception & sets proper sql-state to it.
    public SQLException createValidSQLException(Exception ex)
    {
        // Matches the exact runtime class name, so subclasses are not recognised: a
        // java.io.EOFException, for example, becomes S1000 rather than 08S01, and only a plain
        // SQLException is passed through unchanged.
        String szExceptionName = ex.getClass().getName();
        SQLException sqlException;
        if (szExceptionName.equals("java.sql.SQLException")) {
            sqlException = (SQLException) ex;
        }
        else if (szExceptionName.equals("java.io.IOException")) {
            sqlException = new SQLException(SimbaDriver.szDriverName + ex.getMessage(),
                                            "08S01",
                                            1); // Socket IO exception
        }
        else {
            sqlException = new SQLException(SimbaDriver.szDriverName + ex.getMessage(),
                                            "S1000",
                                            0); // General Exception
        }
        return sqlException;
    }

    /**
     * Sends the same error request as getWarnings with no chain to extend, then discards both the
     * result and any SQLException.
     */
    public void clearWarnings(Handle hdlConnect, Handle hdlStatement) throws SQLException
    {
        try {
            getWarnings(hdlConnect, hdlStatement, null);
        }
        catch (SQLException se) {

        }
    }

    /**
     * Sends the error request with the connection handle first and the statement handle second,
     * then appends the warnings parsed from the reply to the given chain (or starts one when it is
     * null). The return code is read to advance past it but not checked.
     */
    public synchronized SQLWarning getWarnings(Handle hdlConnect,
                                  Handle hdlStatement, SQLWarning sqlWarning) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaErrorMP, 8);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            sqlWarning = m_protoStack.m_packBuf.getSQLWarnings(sqlWarning);
            return sqlWarning;

        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Synchronized wrapper; SQLPrepareMP calls the private version directly while it already holds
     * the lock.
     */
    public synchronized Handle SQLAllocStmtMP(Handle hdlConnect) throws SQLException
    {
        return AllocStmtMP(hdlConnect);
    }

    /**
     * Allocates a new statement on the server under the given connection, returning a fresh Handle
     * that the reply fills in.
     */
    private Handle AllocStmtMP(Handle hdlConnect) throws SQLException
    {
        Handle hdlStatement = new Handle();
        try {
            RPCResponse rpcResponse = null;

            m_protoStack.m_packBuf.putHeader(RPC_LnaAllocStmtSP, 4);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            // The statement handle is read before the return code is checked, so the reply is
            // fully consumed before handleError reuses the pack buffer.
            m_protoStack.m_packBuf.getHandle(hdlStatement);
            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return hdlStatement;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Requests the next block of rows for an array data set, using the column bindings stored in
     * it, and returns its more-data flag as set while parsing.
     */
    public synchronized boolean SQLArrayFetchMP(Handle hdlStatement, ArrayDataSet arrayDataSet) throws SQLException
    {
        try {
            // The length grows by 8 per bound column; with 3 columns it is 11 + 3 * 8 = 35.
            m_protoStack.m_packBuf.putHeader(RPC_LnaArrayFetchMP,
                                11 + arrayDataSet.m_columnInfo.m_aColumnInfo.length * 8);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.m_packBuf.putBindingInfo(arrayDataSet.m_columnInfo);
            m_protoStack.stdReq();
            arrayDataSet.m_rpcInfo = m_protoStack.m_packBuf.getRPCResponse();
            // The fetch return code and row count are read first and stored in the data set before
            // getArrayDataSet parses the rows, since the parser follows that count. Arguments run
            // left to right, so getShort is read before getUnsignedShort.
            arrayDataSet.setArrayDataSet(hdlStatement,
                                    m_protoStack.m_packBuf.getShort(),
                                    m_protoStack.m_packBuf.getUnsignedShort());

            m_protoStack.m_packBuf.getArrayDataSet(arrayDataSet);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
        // No return code check is made here; the caller decides from the stored m_rpcInfo and the
        // returned flag.
        return arrayDataSet.m_fMoreData;
    }

    /**
     * Cancels the statement's current operation and then frees it with option 0, returning whether
     * the cancel reply code was non-negative.
     */
    public synchronized boolean SQLCancelSP(Handle hdlStatement) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;


            m_protoStack.m_packBuf.putHeader(RPC_LnaCancelSP, 4);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }

            if ((hdlStatement == null) && (hdlStatement.isNull())) {
            }
            else {
                SQLFreeStmtSP(hdlStatement, (short) 0);
            }

            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Opens the logical connection: it builds the stack, sends the scrambled connect string, then
     * reads the connection handle, server information, type info, table types and supported
     * options into the caller's objects. The reply must be read in exactly this order, field by
     * field, to stay aligned with the server's layout.
     */
    public synchronized boolean SQLConnectMP(String sConnectIn,
                                Handle hdlConnect,
                                ConnectionInfo connectionInfo,
                                ConnOptions connOptions, StmtOptions stmtOptions,
                                TypeInfoSet typeInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;


            String connectOut = null;
            int iVerMajor;
            int iLeadingBytes;


            // buildStack runs before anything is written to the pack buffer, so it must stay the
            // first step here.
            m_protoStack.buildStack(m_aProtoString);
            byte aIn[];

            // The configured encoding decides the byte form that gets scrambled; an unsupported
            // name raises an exception that leaves through createValidSQLException as S1000.
            if(m_Encoding != null)
                aIn = sConnectIn.getBytes(m_Encoding);
            else
                aIn = sConnectIn.getBytes();

            int iMessSize = aIn.length;
            int iMessSizeWrk = iMessSize + 2;
            byte[] aWrk = new byte[iMessSizeWrk];
            byte[] aOut = new byte[iMessSizeWrk];
            int iByte;
            int iVal;

            // the two leading bytes are taken from the clock
            iVal = (int) (System.currentTimeMillis() % 256);
            aWrk[0] = (byte) iVal;

            // The second byte is the next 8 bits of the clock; at 1000 ms the two bytes are 1000 %
            // 256 = 232 and (1000 >> 8) % 256 = 3, so repeated connects scramble differently.
            iVal = (int) ( (System.currentTimeMillis() >> 8) % 256);
            aWrk[1] = (byte) iVal;


            for (iByte = 0; iByte < iMessSize; iByte++) {
                aWrk[iByte + 2] = aIn[iByte];
            }

            // aOut is exactly iMessSizeWrk long, which CypherIn requires, since it writes every
            // position up to that size.
            CypherIn(aWrk, iMessSizeWrk, aOut);
            // Length is 8 plus the scrambled bytes, which include the two clock bytes; a 10-byte
            // connect string gives 8 + 12 = 20.
            m_protoStack.m_packBuf.putHeader(RPC_LnaConnectMP1, 8 + iMessSizeWrk);
            m_protoStack.m_packBuf.putByteArray(aOut, iMessSizeWrk);
            m_protoStack.m_packBuf.putInt(256);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(hdlConnect);
            iVerMajor = m_protoStack.m_packBuf.getShort();

            // The reply carries its own scrambled string, unscrambled into an equally sized array;
            // its first two bytes are skipped when the text is built.
            byte[] aRes = m_protoStack.m_packBuf.getByteArray();
            int iResLength = aRes.length;
            byte[] aIncoming = new byte[iResLength];
            CypherOut(aRes, iResLength, aIncoming);

            // discard the two leading bytes
            iLeadingBytes = 2;
            // Decoded with the platform default charset, not m_Encoding, and the array must hold
            // at least two bytes for the offset to be valid.
            connectOut = new String(aIncoming, iLeadingBytes, iResLength - iLeadingBytes);

            // Reads the int that follows the string so the next fields line up; its value is not
            // used.
            iVal = m_protoStack.m_packBuf.getInt();

            m_protoStack.m_packBuf.getConnectionInfo(connectionInfo);
            m_protoStack.m_packBuf.getTypeInfoSet(typeInfoSet);

            m_protoStack.m_packBuf.getTableTypes(connectionInfo);

            // Skips exactly 100 shorts of the reply; changing the count would misalign every field
            // parsed after it.
            for (int iFunction = 0; iFunction < 100; iFunction++) {
                m_protoStack.m_packBuf.getShort();
            }

            // set the conn options and stmt options supported by the server
            m_protoStack.m_packBuf.getConnOptions(connOptions);
            m_protoStack.m_packBuf.getStmtOptions(stmtOptions);

            // The return code is checked only after every field is read, and handleError is given
            // the connection handle just filled in.
            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Ends the session for the connection handle and returns whether the reply code was
     * non-negative.
     */
    public synchronized boolean SQLDisconnectSP(Handle hdlConnect) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;

            m_protoStack.m_packBuf.putHeader(RPC_LnaDisconnectSP, 4);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Runs a statement without preparing it and without parameters, filling columnInfoSet with the
     * result columns and returning the row count from the reply.
     */
    public synchronized int SQLExecDirectMP(Handle hdlStatement, String sStatement, ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            ParameterDescSet paramDescSet = new ParameterDescSet(); // dummy descriptor set

            int iRowCount;

            // Length is 21 plus the statement's character count; this is the Java string length,
            // not the encoded byte count.
            m_protoStack.m_packBuf.putHeader(RPC_LnaExecDirectMP, 21 + sStatement.length());
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(sStatement);
            // no parameter set
            m_protoStack.m_packBuf.putParameterSet(null);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            // The reply still contains parameter descriptors and a parameter set even without
            // parameters, so they are read into a throwaway set and a null set to reach the row
            // count behind them.
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);

            // read the parameter descriptors and parameter set
            m_protoStack.m_packBuf.getParameterDescriptors(paramDescSet);
            m_protoStack.m_packBuf.getParameterSet(null);

            // Read before the error check so the reply is consumed before handleError writes a new
            // request.
            iRowCount = m_protoStack.m_packBuf.getInt();
            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }

            return iRowCount;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Executes a statement and fetches the first block of rows in one exchange; the request layout
     * matches SQLExecDirectMP, while the reply adds a fetch return code and row count followed by
     * the rows.
     */
    public synchronized int SQLExecDirFetchMP(Handle hdlStatement, String sStatement, ColumnInfoSet columnInfoSet, ArrayDataSet fetchData) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            ParameterDescSet paramDescSet = new ParameterDescSet(); // dummy descriptor set

            int iRowCount;

            m_protoStack.m_packBuf.putHeader(RPC_ExecDirFetchMP, 21 + sStatement.length());
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(sStatement);
            // no parameter set
            m_protoStack.m_packBuf.putParameterSet(null);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);

            // read the parameter descriptors and parameter set
            m_protoStack.m_packBuf.getParameterDescriptors(paramDescSet);
            m_protoStack.m_packBuf.getParameterSet(null);

            iRowCount = m_protoStack.m_packBuf.getInt();
            // The fetch part has its own return code and count, separate from the execute code in
            // rpcResponse.
            short sFetchRetCode = m_protoStack.m_packBuf.getShort();
            int iFetchData = m_protoStack.m_packBuf.getUnsignedShort();

            // A failed fetch raises before any row data is parsed; no-data-found only means the
            // result is empty.
            if (0 > sFetchRetCode && RPCInterface.LNA_NoDataFound != sFetchRetCode) {
                handleError(null, hdlStatement);
            }

            // start getting the fetched data
            if (0 != iFetchData) {
                // The data set is only set up and filled when the reply says it carries rows; with
                // a count of 0, fetchData is left unchanged.
                fetchData.setArrayDataSet(this, hdlStatement, m_connProps,
                                          sFetchRetCode, iFetchData,
                                          columnInfoSet);
                m_protoStack.m_packBuf.getArrayDataSet(fetchData);
            }

            // The execute code is checked after the rows are read, with no-data-found again
            // accepted.
            if (0 > rpcResponse.sRetCode && rpcResponse.sRetCode != RPCInterface.LNA_NoDataFound) {
                handleError(null, hdlStatement);
            }

            return iRowCount;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Executes a prepared statement with the given parameter values and returns the affected row
     * count. When the server answers with need-data, it streams each InputStream parameter via
     * SQLPutLongDataMP and takes the final count from iRows.
     */
    public synchronized int SQLExecuteMP(Handle hdlStatement, ColumnInfoSet columnInfoSet, ParameterSet paramSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            int iRowCount;
            int retcode = LNA_NeedData;
            boolean first = true;

            // Length is the parameter set's size plus 4 for the handle and 1 for the trailing
            // boolean.
            m_protoStack.m_packBuf.putHeader(RPC_LnaExecuteMP,
                                             paramSet.getSize() + 4 + 1);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putParameterSet(paramSet);
            m_protoStack.m_packBuf.putBoolean(false);

            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            // The reply writes output values back into the same parameter set before the row
            // count.
            m_protoStack.m_packBuf.getParameterSet(paramSet);
            iRowCount = m_protoStack.m_packBuf.getInt();

            // Need-data is negative but is not an error here, so it is handled before the generic
            // check below.
            if (rpcResponse.sRetCode == LNA_NeedData) {
                // retcode starts as need-data, so parameters without a stream do not end the loop;
                // for a stream parameter, m_aaObjects[0][i] must hold an Integer byte length.
                for (int i = 0; i < paramSet.m_aInputStreams.length; i++) {
                    if (paramSet.m_aInputStreams[i] != null) {
                        // Only the first streamed parameter passes true, which makes
                        // SQLPutLongDataMP issue the initial param-data request that selects the
                        // parameter.
                        retcode = SQLPutLongDataMP(first, hdlStatement, paramSet.getDataType(i + 1),
                                                   paramSet.m_aInputStreams[i],
                                                   ( (Integer) (paramSet.m_aaObjects[0][i])).intValue());
                        first = false;
                    }

                    // A code other than need-data means the server finished executing, so the
                    // count comes from iRows, set by the last SQLParamDataSP call. Errors there
                    // have already been raised by SQLParamDataSP.
                    if (retcode != LNA_NeedData) {
                        iRowCount = iRows;
                        break;
                    }
                }
                return iRowCount;

            }
            // Reached only when no data was requested; other negative codes go to handleError
            // against the statement.
            if (0 > rpcResponse.sRetCode)  {
                    handleError(null, hdlStatement);
            }
            return iRowCount;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Fetches one row set into fetchData using columnInfoSet as the binding description.
     */
    public synchronized void SQLFetchMP(Handle hdlStatement, DataSet fetchData, ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;

            // Length grows by 8 per column, as in SQLArrayFetchMP; 4 columns give 11 + 32 = 43.
            m_protoStack.m_packBuf.putHeader(RPC_LnaFetchMP, 11 + columnInfoSet.m_aColumnInfo.length * 8);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.m_packBuf.putBindingInfo(columnInfoSet);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            // On no-data-found, the reply carries no row data, so only the more-data flag is
            // cleared and nothing else is parsed.
            if (rpcResponse.sRetCode == LNA_NoDataFound) {
                fetchData.m_fMoreData = false;
            }
            else {
                m_protoStack.m_packBuf.getDataSet(fetchData, columnInfoSet);
            }
            // Other negative codes raise after parsing, with no-data-found excluded as above.
            if (0 > rpcResponse.sRetCode && rpcResponse.sRetCode != RPCInterface.LNA_NoDataFound) {
                handleError(null, hdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Frees with option 1, the same option handleCatalogError uses for failed catalog statements.
     */
    public synchronized boolean SQLFreeStmtSP(Handle hdlStatement) throws SQLException
    {

        return SQLFreeStmtSP(hdlStatement, (short) 1);
    }

    /**
     * Sends the free request with the given option and returns whether the reply code was
     * non-negative.
     */
    public synchronized boolean SQLFreeStmtSP(Handle hdlStatement, short fOption) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;

            m_protoStack.m_packBuf.putHeader(RPC_LnaFreeStmtSP, 6);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putShort(fOption);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }
            return (rpcResponse.sRetCode > -1);

        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Fetches the next chunk of up to m_iBufferSize bytes of a long column. No-data-found is
     * raised as an SQLException with state "100", and a null value from the reply is returned as
     * null.
     */
    public synchronized byte[] SQLGetMoreLongDataSP(Handle hdlStatement, int iColNumber, int iSQLType) throws SQLException
    {
        byte[] abGetLongData;

        abGetLongData = null;
        try {
            RPCResponse rpcResponse = null;

            // Length 13 covers the handle, the column, the type code, the chunk size and the
            // trailing boolean.
            m_protoStack.m_packBuf.putHeader(RPC_LnaGetLongDataSP, 13);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putShort(iColNumber);

            // Only LONGVARCHAR and LONGVARBINARY are accepted; any other type raises 22005 before
            // anything is sent.
            if (iSQLType == Types.LONGVARCHAR) {
                m_protoStack.m_packBuf.putShort(1);
            }
            else if (iSQLType == Types.LONGVARBINARY) {
                m_protoStack.m_packBuf.putShort(-2);
            }
            else {
                throw new SQLException(SimbaDriver.szDriverName + "Unknown data type for setXXXStream",
                                       "22005",
                                       0);
            }

            m_protoStack.m_packBuf.putInt(m_iBufferSize);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            // No-data-found is tested before the generic negative check because it is negative too
            // and has its own SQL state.
            if (LNA_NoDataFound == rpcResponse.sRetCode) {
                throw new SQLException(SimbaDriver.szDriverName + "SQL_NO_DATA_FOUND",
                                       "100",
                                       0);
            }

            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }

            // The reply value must be a byte array; a different object type fails the cast and
            // leaves as an S1000 SQLException.
            abGetLongData = (byte[]) m_protoStack.m_packBuf.getObject();
            if (null == abGetLongData) {
                return abGetLongData;
            }

            // Character chunks drop their final byte, capped at the buffer size. With an 8192-byte
            // buffer, an 8192-byte reply keeps 8191 bytes and a 10-byte reply keeps 9.
            if (iSQLType == Types.LONGVARCHAR) {
                int ilen = Math.min(m_iBufferSize, abGetLongData.length) - 1;
                byte[] abWrk = new byte[ilen];
                System.arraycopy(abGetLongData, 0, abWrk, 0, ilen);
                abGetLongData = abWrk;
            }
            return abGetLongData;
        }

        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Decides from a chunk's length whether another chunk may follow: only a chunk that filled the
     * whole buffer counts as partial.
     */
    public boolean fMoreLongData(int iSQLType, int iPackSize)
    {
        boolean fMoreData = false;
        if (Types.LONGVARCHAR == iSQLType) {
            // Character chunks arrive one byte shorter after trimming, so 8191 + 1 == 8192 means
            // the buffer was full.
            fMoreData = ( (iPackSize + 1) == m_iBufferSize);
        }
        else if (Types.LONGVARBINARY == iSQLType) {
            // Binary chunks are untrimmed, so 8192 means more and 5000 means this was the last
            // chunk; other types always report no more.
            fMoreData = (iPackSize == m_iBufferSize);
        }
        return fMoreData;

    }

    /**
     * Reads the first chunk of a long column and wraps it in a LongDataInputStream. This method is
     * not synchronized itself; the chunk request it makes is.
     */
    public InputStream SQLGetLongDataSP(Handle hdlStatement, int iColNumber, int iSQLType) throws SQLException
    {
        InputStream longDataStream;
        byte[] abGetLongData;
        boolean fMoreData;

        longDataStream = null;
        abGetLongData = null;

        // Null when the server returns no value; no stream is built in that case.
        abGetLongData = SQLGetMoreLongDataSP(hdlStatement, iColNumber, iSQLType);
        if (null == abGetLongData) {
            return longDataStream;
        }

        fMoreData = fMoreLongData(iSQLType, abGetLongData.length);
        // The stream receives this interface, the column and the type together with the first
        // chunk and the more-data flag.
        longDataStream = new LongDataInputStream(hdlStatement, abGetLongData, fMoreData, this, iColNumber, iSQLType);
        return longDataStream;
    }

    /**
     * Sends the param-data request that moves the server to the next streamed parameter or
     * completes execution, returning the raw reply code. It also stores the int that follows in
     * iRows.
     */
    private short SQLParamDataSP(Handle hdlStatement) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            // iRows is reset first so a failed exchange does not leave the previous count behind.
            iRows = 0;

            m_protoStack.m_packBuf.putHeader(RPC_LnaParamDataSP, 4);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            iRows = m_protoStack.m_packBuf.getInt();

            // Need-data is the expected answer while parameters remain, so only other negative
            // codes raise.
            if (0 > rpcResponse.sRetCode && rpcResponse.sRetCode != RPCInterface.LNA_NeedData) {
                handleError(null, hdlStatement);
            }

            return rpcResponse.sRetCode;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Streams one InputStream parameter to the server in chunks, stopping after iDataLen bytes or
     * at end of stream, then returns the reply code of a closing param-data request.
     */
    private int SQLPutLongDataMP(boolean fFirstParam, Handle hdlStatement, int iSQLType, InputStream inputStream, int iDataLen) throws SQLException
    {

        try {
            RPCResponse rpcResponse = null;
            int iReadLength = -1;

            // Character chunks are one byte smaller: with 8192 the buffer holds 8191 bytes,
            // leaving room in the request's extra byte.
            int iBufferSize = (iSQLType == Types.LONGVARCHAR) ? m_iBufferSize - 1 : m_iBufferSize;

            byte[] abPutLongData = new byte[iBufferSize];

            // The first param-data request selects the first streamed parameter; for later
            // parameters, the closing request of the previous call already did this.
            if (fFirstParam) { // Do this only if we are the first parameter in the set
                SQLParamDataSP(hdlStatement);
            }

            // get the input stream
            if (inputStream != null) {
                // iDataLen is checked before reading, so no bytes are taken from the stream once
                // the declared length is used up. Example: 10000 bytes, 8192 buffer: the first
                // chunk sends 8192 bytes, leaving 1808, and a later read of 3000 bytes is cut to
                // 1808.
                while ( (iDataLen > 0) && (iReadLength = inputStream.read(abPutLongData)) > 0) {
                    // Bytes beyond the declared length are dropped rather than sent.
                    if (iReadLength > iDataLen) {
                        iReadLength = iDataLen; // truncate to avoid reading junk data from the blob
                    }
                    // A short chunk gets a zero byte right after its data in the local buffer; a
                    // full chunk has no free slot for one.
                    if (iReadLength < iBufferSize) {
                        abPutLongData[iReadLength] = 0;
                    }
                    // Length is 14 plus the chunk plus 1, so it shrinks for the final short chunk.
                    m_protoStack.m_packBuf.putHeader(RPC_LnaPutLongDataSP, 14 + iReadLength + 1);
                    m_protoStack.m_packBuf.putHandle(hdlStatement);

                    // The type is checked per chunk, so an unsupported type is only reported once
                    // a chunk has been read.
                    if (iSQLType == Types.LONGVARBINARY) {
                        m_protoStack.m_packBuf.putShort(-2);
                    }
                    else if (iSQLType == Types.LONGVARCHAR) {
                        m_protoStack.m_packBuf.putShort(1);
                    }
                    else {
                        throw new SQLException(SimbaDriver.szDriverName + "Unknown data type for setXXXStream",
                                               "22005",
                                               0);
                    }
                    // The chunk length is written twice, in two consecutive int fields.
                    m_protoStack.m_packBuf.putInt(iReadLength);
                    m_protoStack.m_packBuf.putInt(iReadLength);

                    m_protoStack.m_packBuf.put(abPutLongData, 0, iReadLength);

                    m_protoStack.m_packBuf.putBoolean(false);
                    m_protoStack.stdReq();

                    rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

                    if (0 > rpcResponse.sRetCode) {
                        handleError(null, hdlStatement);
                    }

                    // Decreases by what was sent, so the loop ends exactly when the declared
                    // length has been used up.
                    iDataLen -= iReadLength;
                }
            }

            // The closing param-data request's code becomes the result: need-data while more
            // parameters remain, otherwise the final execute outcome.
            return SQLParamDataSP(hdlStatement);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Allocates a fresh server statement under connectHandle, stores it in hdlStatement, then
     * prepares sStatement on it. It fills the column and parameter descriptors and returns the
     * value given by getParameterDescriptors.
     */
    public synchronized int SQLPrepareMP(Handle connectHandle, Handle hdlStatement, String sStatement, ColumnInfoSet columnInfoSet, ParameterDescSet paramDescSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            int iRowCount = 0;
            // Any statement previously held in hdlStatement is overwritten here and not freed by
            // this method.
            hdlStatement.set(AllocStmtMP(connectHandle));
            // Length is 8 plus the statement's character count plus 1.
            m_protoStack.m_packBuf.putHeader(RPC_LnaPrepareMP, 8 + sStatement.length() + 1);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(sStatement);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            // Despite the variable's name, the result is whatever getParameterDescriptors returns
            // for the parsed descriptors.
            iRowCount = m_protoStack.m_packBuf.getParameterDescriptors(paramDescSet);

            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }

            return iRowCount;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Sets an integer connection option, written as option, value-type 4, value length 4 and
     * value; returns whether the reply code was non-negative.
     */
    public synchronized boolean SQLSetConnectionOptionMP(Handle hdlConnect, int iOption, int iValue) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            // 16 = 4 for the handle (as in the 4-byte one-handle requests) + 2 + 2 + 4 + 4 for the
            // fields written below.
            m_protoStack.m_packBuf.putHeader(RPC_LnaSetConnectOptionMP, 16);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.m_packBuf.putShort(iOption);
            m_protoStack.m_packBuf.putShort(4);
            m_protoStack.m_packBuf.putInt(4);
            m_protoStack.m_packBuf.putInt(iValue);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Sets a string connection option, written as option, value-type 1, character length and a
     * null-terminated string.
     */
    public synchronized boolean SQLSetConnectionOptionMP(Handle hdlConnect, int iOption, String sValue) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            // Length grows with sValue.length(), counted in characters; a null sValue fails here
            // and leaves as S1000.
            m_protoStack.m_packBuf.putHeader(RPC_LnaSetConnectOptionMP, 17 + sValue.length());
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.m_packBuf.putShort(iOption);
            m_protoStack.m_packBuf.putShort(1);
            m_protoStack.m_packBuf.putInt(sValue.length());
            m_protoStack.m_packBuf.putNullTermString(sValue);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Assigns a cursor name to the statement; the length is 8 plus the name's character count.
     */
    public synchronized boolean SQLSetCursorNameSP(Handle hdlStatement, String id) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaSetCursorNameSP, 8 + id.length());
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(id);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Sets an integer statement option with the same 16-length layout as the integer connection
     * option, but against a statement handle and with RPC_LnaSetStmtOptionSP.
     */
    public synchronized boolean SQLSetStmtOptionMP(Handle hdlStatement, int iOption, int valueParam) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaSetStmtOptionSP, 16);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putShort(iOption);
            m_protoStack.m_packBuf.putShort(4);
            m_protoStack.m_packBuf.putInt(4);
            m_protoStack.m_packBuf.putInt(valueParam);
            m_protoStack.stdReq();

            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }

    /**
     * Reads a statement option back as a generic object; the error check comes before the value is
     * read, so a failing code raises without parsing the value.
     */
    public synchronized Object SQLGetStmtOptionMP(Handle hdlStatement, int iOption) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            Object value = null;

            m_protoStack.m_packBuf.putHeader(RPC_LnaGetStmtOptionSP, 6);
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putShort(iOption);

            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();

            if (0 > rpcResponse.sRetCode) {
                handleError(null, hdlStatement);
            }

            // The length field before the value is read only to advance the buffer; getObject
            // determines the value's type.
            int iLen = m_protoStack.m_packBuf.getInt();
            value = m_protoStack.m_packBuf.getObject();
            return value;
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Sends a transaction request for the connection with the given option short and returns
     * whether the reply code was non-negative.
     */
    public synchronized boolean SQLTransactSP(Handle hdlConnect, int option) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaTransactSP, 6);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.m_packBuf.putShort(option);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            return (rpcResponse.sRetCode > -1);
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Starts a table catalog query: the server creates a result statement, whose handle is written
     * into cataloghdlStatement and whose columns fill columnInfoSet. Errors go through
     * handleCatalogError, which frees that statement.
     */
    public synchronized void SQLTablesJP(Handle hdlStatement,
                                         String catalogName,
                                         String schemaName,
                                         String tableName,
                                         String[] tableTypes,
                                         Handle cataloghdlStatement,
                                         ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            String searchTableType = null;

            // Null or empty type lists send a null type filter.
            if ((tableTypes == null) || (tableTypes.length == 0)) {
                // do nothing
            }
            else {
                searchTableType = new String();
                // Joins the types with commas and no spaces: {"TABLE", "VIEW"} becomes
                // "TABLE,VIEW", and a single type has no comma.
                for (int i = 0; i < tableTypes.length; i++) {
                    if (tableTypes.length == (i + 1)) {
                        searchTableType = searchTableType + tableTypes[i];
                    }
                    else {
                        searchTableType = searchTableType + tableTypes[i] + ",";
                    }
                }
            }

            // Length is 21 plus the character counts of the four strings, with null strings
            // counting as 0; the strings are then written in catalog, schema, table, types order.
            m_protoStack.m_packBuf.putHeader(RPC_LnaTablesJP, 21 + ( (catalogName == null) ? 0 : catalogName.length())
                                             + ( (schemaName == null) ? 0 : schemaName.length())
                                             + ( (searchTableType == null) ? 0 : searchTableType.length())
                                             + ( (tableName == null) ? 0 : tableName.length())
                                             );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putString(searchTableType);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            // The catalog statement handle is read even on failure, so handleCatalogError can free
            // it when the server allocated one.
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries special columns; unlike the other catalog calls, identifierType is written before
     * the names, and scope and nullable are written after them.
     */
    public synchronized void SQLSpecialColumnsJP(Handle hdlStatement,
                                                 String catalogName,
                                                 String schemaName,
                                                 String tableName, int scope,
                                                 boolean nullable,
                                                 int identifierType,
                                                 Handle cataloghdlStatement,
                                                 ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            // Base length 23, two more than the three-name calls, matching the extra short sent
            // below.
            m_protoStack.m_packBuf.putHeader(RPC_LnaSpecialColumnsJP,
                                23
                                + ( (catalogName == null) ? 0 : catalogName.length())
                                + ( (schemaName == null) ? 0 : schemaName.length())
                                + ( (tableName == null) ? 0 : tableName.length())
                                );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putShort(identifierType);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putShort((scope));
            // Nullable goes as 1 for true and 0 for false.
            m_protoStack.m_packBuf.putShort((nullable ? 1 : 0));
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries index statistics for one table into a catalog statement, with errors handled like
     * the other catalog calls.
     */
    public synchronized void SQLStatisticsJP(Handle hdlStatement,
                                             String catalogName,
                                             String schemaName,
                                             String tableName, boolean unique,
                                             boolean approximate,
                                             Handle cataloghdlStatement,
                                             ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaStatisticsJP,
                                             21
                                             + ( (catalogName == null) ? 0 : catalogName.length())
                                             + ( (schemaName == null) ? 0 : schemaName.length())
                                             + ( (tableName == null) ? 0 : tableName.length())
                                             );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            // Both flags are inverted on the wire: unique = true sends 0, false sends 1, and
            // likewise for approximate.
            m_protoStack.m_packBuf.putShort((unique ? 0 : 1));
            m_protoStack.m_packBuf.putShort((approximate ? 0 : 1));
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries column metadata by catalog, schema, table and column name, with the same reply
     * handling as SQLTablesJP.
     */
    public synchronized void SQLColumnsJP(Handle hdlStatement,
                                          String catalogName,
                                          String schemaName,
                                          String tableName,
                                          String columnName,
                                          Handle cataloghdlStatement,
                                          ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaColumnsJP,
                                             21
                                             + ( (catalogName == null) ? 0 : catalogName.length())
                                             + ( (schemaName == null) ? 0 : schemaName.length())
                                             + ( (tableName == null) ? 0 : tableName.length())
                                             + ( (columnName == null) ? 0 : columnName.length())
                                             );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putString(columnName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries column privileges with the same four-name layout and reply handling as SQLColumnsJP.
     */
    public synchronized void SQLColumnPrivilegesJP(Handle hdlStatement,
                                             String catalogName,
                                             String schemaName,
                                             String tableName,
                                             String columnName,
                                             Handle cataloghdlStatement,
                                             ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaColumnPrivilegesJP,
                            21
                            + ( (catalogName == null) ? 0 : catalogName.length())
                            + ( (schemaName == null) ? 0 : schemaName.length())
                            + ( (tableName == null) ? 0 : tableName.length())
                            + ( (columnName == null) ? 0 : columnName.length())
                            );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putString(columnName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries table privileges; with only three names the base length is 17 rather than 21.
     */
    public synchronized void SQLTablePrivilegesJP (Handle hdlStatement,
                                                   String catalogName,
                                                   String schemaName,
                                                   String tableName,
                                                   Handle cataloghdlStatement,
                                                   ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaTablePrivilegesJP,
                            17
                            + ( (catalogName == null) ? 0 : catalogName.length())
                            + ( (schemaName == null) ? 0 : schemaName.length())
                            + ( (tableName == null) ? 0 : tableName.length())
                            );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries procedures by catalog, schema and procedure name, using the three-name layout.
     */
    public synchronized void SQLProceduresJP (Handle hdlStatement,
                                              String catalogName,
                                              String schemaName,
                                              String procedureName,
                                              Handle cataloghdlStatement,
                                              ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaProceduresJP,
                            17
                            + ( (catalogName == null) ? 0 : catalogName.length())
                            + ( (schemaName == null) ? 0 : schemaName.length())
                            + ( (procedureName == null) ? 0 : procedureName.length())
                            );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(procedureName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries procedure parameters and result columns, using the four-name layout with the
     * procedure name in the table slot.
     */
    public synchronized void SQLProcedureColumnsJP(Handle hdlStatement,
                                                   String catalogName,
                                                   String schemaName,
                                                   String procedureName,
                                                   String columnName,
                                                   Handle cataloghdlStatement,
                                                   ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;

            m_protoStack.m_packBuf.putHeader(RPC_LnaProcedureColumnsJP,
                                21
                                + ( (catalogName == null) ? 0 : catalogName.length())
                                + ( (schemaName == null) ? 0 : schemaName.length())
                                + ( (procedureName == null) ? 0 : procedureName.length())
                                + ( (columnName == null) ? 0 : columnName.length())
                                );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(procedureName);
            m_protoStack.m_packBuf.putString(columnName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries foreign keys between a primary and a foreign table, sending six names in
     * primary-then-foreign order.
     */
    public synchronized void SQLForeignKeysJP(Handle hdlStatement,
                                              String primaryCatalog,
                                              String primarySchema,
                                              String primaryTable,
                                              String foreignCatalog,
                                              String foreignSchema,
                                              String foreignTable,
                                              Handle cataloghdlStatement,
                                              ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            // Base length 29 for six names: each name beyond the three-name calls raises it by 4
            // (17, 21, ..., 29).
            m_protoStack.m_packBuf.putHeader(RPC_LnaForeignKeysJP,
                            29
                            + ( (primaryCatalog == null) ? 0 : primaryCatalog.length())
                            + ( (primarySchema == null) ? 0 : primarySchema.length())
                            + ( (primaryTable == null) ? 0 : primaryTable.length())
                            + ( (foreignCatalog == null) ? 0 : foreignCatalog.length())
                            + ( (foreignSchema == null) ? 0 : foreignSchema.length())
                            + ( (foreignTable == null) ? 0 : foreignTable.length())
                            );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(primaryCatalog);
            m_protoStack.m_packBuf.putString(primarySchema);
            m_protoStack.m_packBuf.putString(primaryTable);
            m_protoStack.m_packBuf.putString(foreignCatalog);
            m_protoStack.m_packBuf.putString(foreignSchema);
            m_protoStack.m_packBuf.putString(foreignTable);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Queries primary-key columns of one table, using the three-name layout.
     */
    public synchronized void SQLPrimaryKeysJP(Handle hdlStatement,
                                               String catalogName,
                                               String schemaName,
                                               String tableName,
                                               Handle cataloghdlStatement,
                                               ColumnInfoSet columnInfoSet) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            m_protoStack.m_packBuf.putHeader(RPC_LnaPrimaryKeysJP,
                            17
                            + ( (catalogName == null) ? 0 : catalogName.length())
                            + ( (schemaName == null) ? 0 : schemaName.length())
                            + ( (tableName == null) ? 0 : tableName.length())
                            );
            m_protoStack.m_packBuf.putHandle(hdlStatement);
            m_protoStack.m_packBuf.putString(catalogName);
            m_protoStack.m_packBuf.putString(schemaName);
            m_protoStack.m_packBuf.putString(tableName);
            m_protoStack.m_packBuf.putBoolean(false);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            m_protoStack.m_packBuf.getHandle(cataloghdlStatement);
            m_protoStack.m_packBuf.getColumnInfoSet(columnInfoSet);
            if (0 > rpcResponse.sRetCode) {
                handleCatalogError(hdlStatement, cataloghdlStatement);
            }
        }
        catch (Exception ex) {
            throw createValidSQLException(ex);
        }

    }

    /**
     * Fetches one connection-level information item; the reply holds a length, the value as an
     * object and a trailing int, and only the object is returned.
     */
    public synchronized Object SQLGetInfoSP(Handle hdlConnect, int option) throws SQLException
    {
        try {
            RPCResponse rpcResponse = null;
            Object value = null;
            int iLength;
            m_protoStack.m_packBuf.putHeader(RPC_LnaGetInfoSP, 10);
            m_protoStack.m_packBuf.putHandle(hdlConnect);
            m_protoStack.m_packBuf.putShort(option);
            // The fixed int 300 is sent with every information request, whatever the option.
            m_protoStack.m_packBuf.putInt(300);
            m_protoStack.stdReq();
            rpcResponse = m_protoStack.m_packBuf.getRPCResponse();
            if (0 > rpcResponse.sRetCode) {
                handleError(hdlConnect, null);
            }
            // Both ints around the value are read only to keep the buffer aligned; the error check
            // before them raises when the code is negative.
            iLength = m_protoStack.m_packBuf.getInt();
            value = m_protoStack.m_packBuf.getObject();
            iLength = m_protoStack.m_packBuf.getInt();
            return value;
        } catch (Exception ex) {
            throw createValidSQLException(ex);
        }
    }
}
