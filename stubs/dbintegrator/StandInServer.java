/*
 * Stand-in for the DBIntegrator server, which this project cannot have.
 * It speaks the wire protocol of shared/PROTOCOL.md to the simba.jdbc driver,
 * one thread per client connection, and hands the SQL to an in-memory HSQLDB
 * database named by the connect string's ServerDSN. Every answer is computed
 * from the request and the database. It decodes the requests on its own and
 * does not use the driver's classes.
 *
 * Start: java dbintegrator.StandInServer [port]   (1583 when no port is given)
 */
package dbintegrator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer implements Runnable {
    private static final int MARKER = 666000666;
    private static final short NEED_DATA = -15, NO_DATA = -16;

    private final ServerSocket m_server;
    private final AtomicInteger m_nextHandle = new AtomicInteger(1);

    public StandInServer(int port) throws IOException {
        m_server = new ServerSocket(port);
    }

    public int getPort() {
        return m_server.getLocalPort();
    }

    /** Accepts clients on a background thread. */
    public StandInServer start() {
        Thread t = new Thread(this, "DBIntegrator stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void run() {
        try {
            while (true) {
                Socket s = m_server.accept();
                Thread t = new Thread(new Session(s), "DBIntegrator client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }

    public void close() throws IOException {
        m_server.close();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 1583);
        System.out.println("DBIntegrator stand-in listening on port " + server.getPort());
        server.run();
    }

    // ------------------------------------------------------------------ type codes

    /** JDBC type to ODBC type code; 0 when ODBC has none. */
    static short odbcType(int jdbc) {
        switch (jdbc) {
            case Types.BIT: case Types.BOOLEAN: return -7;
            case Types.TINYINT: return -6;
            case Types.SMALLINT: return 5;
            case Types.INTEGER: return 4;
            case Types.BIGINT: return -5;
            case Types.REAL: return 7;
            case Types.FLOAT: return 6;
            case Types.DOUBLE: return 8;
            case Types.NUMERIC: return 2;
            case Types.DECIMAL: return 3;
            case Types.CHAR: case Types.NCHAR: return 1;
            case Types.VARCHAR: case Types.NVARCHAR: return 12;
            case Types.LONGVARCHAR: case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB: return -1;
            case Types.BINARY: return -2;
            case Types.VARBINARY: return -3;
            case Types.LONGVARBINARY: case Types.BLOB: return -4;
            case Types.DATE: return 9;
            case Types.TIME: case Types.TIME_WITH_TIMEZONE: return 10;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 11;
            default: return 0;
        }
    }

    /** ODBC type code to JDBC type. */
    static int jdbcType(int odbc) {
        return (odbc >= 9 && odbc <= 11) ? odbc + 82 : odbc;
    }

    static boolean isLong(int odbc) {
        return odbc == -1 || odbc == -4;
    }

    // ------------------------------------------------------------------ packets

    /** Reads the fields of a request payload. */
    static final class In {
        final byte[] b;
        int pos;
        final Charset cs;

        In(byte[] b, Charset cs) { this.b = b; this.cs = cs; }
        int u8() { return b[pos++] & 0xff; }
        byte i8() { return b[pos++]; }
        short i16() { return (short) ((u8() << 8) | u8()); }
        int i32() { return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8(); }
        long i64() { return ((long) i32() << 32) | (i32() & 0xffffffffL); }
        boolean bool() { return u8() != 0; }
        int handle() { return i32(); }
        byte[] raw(int n) { byte[] r = Arrays.copyOfRange(b, pos, pos + n); pos += n; return r; }
        String str() { int n = i32(); return n < 0 ? null : new String(raw(n), cs); }
        byte[] bytes() { int n = i32(); return n <= 0 ? null : raw(n); }
    }

    /** Writes the fields of an answer payload. */
    static final class Out {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(buf);
        final Charset cs;

        Out(Charset cs) { this.cs = cs; }
        Out i8(int v) { try { d.writeByte(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out i16(int v) { try { d.writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out i32(int v) { try { d.writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out i64(long v) { try { d.writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out raw(byte[] v) { buf.write(v, 0, v.length); return this; }
        Out str(String s) { return s == null ? i32(-1) : bytes(s.getBytes(cs)); }
        Out bytes(byte[] v) { return i32(v.length).raw(v); }
        int size() { return buf.size(); }
    }

    /** Thrown by a handler to answer with a return code and no diagnostics. */
    static final class Answer extends Exception {
        final short ret;
        Answer(int ret) { super(null, null, false, false); this.ret = (short) ret; }
    }

    // ------------------------------------------------------------------ objects behind handles

    static final class Conn {
        Connection db;
        int arrayKB = 32;
    }

    static final class Stmt {
        final Conn conn;
        Statement st;               // plain, prepared or callable statement on the backend
        boolean prepared;
        ResultSet rs;
        short[] types;              // ODBC types of the result columns
        String[] names;             // overriding names for catalog results
        List<byte[]> pendingRow;    // an array fetch row that did not fit its batch
        byte[][] longData;          // long values of the current row
        int[] longPos;
        int maxRows, timeout, maxLength;
        int rowId;
        int dataTypeCol;            // a catalog result's DATA_TYPE column, sent as ODBC codes
        List<int[]> outParams = new ArrayList<>();        // {number, kind, odbc type, c type}
        List<int[]> dataAtExec = new ArrayList<>();       // {number, odbc type}
        int daeIndex = -1;
        ByteArrayOutputStream daeData;

        Stmt(Conn conn) { this.conn = conn; }

        void options() throws SQLException {
            st.setMaxRows(maxRows);
            st.setQueryTimeout(timeout);
            st.setMaxFieldSize(maxLength);
        }

        void closeCursor() throws SQLException {
            if (rs != null) rs.close();
            rs = null;
            types = null;
            names = null;
            pendingRow = null;
            longData = null;
        }
    }

    // ------------------------------------------------------------------ one client

    final class Session implements Runnable {
        private final Socket m_socket;
        private final Map<Integer, Conn> m_conns = new HashMap<>();
        private final Map<Integer, Stmt> m_stmts = new HashMap<>();
        private final Map<Integer, List<Object[]>> m_diags = new HashMap<>();
        private Charset m_cs = Charset.defaultCharset();
        private int m_errHandle;    // the handle errors of the current request are queued on
        private int m_keep;         // answer bytes kept when the request fails

        Session(Socket s) { m_socket = s; }

        public void run() {
            try (Socket s = m_socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(s.getOutputStream()));
                byte[] header = new byte[16];
                while (true) {
                    // The 16-byte request header is read and then discarded; this stub uses only
                    // the payload length that follows it and never checks the marker or the other
                    // header fields.
                    in.readFully(header);
                    int len = in.readInt();
                    byte[] payload = new byte[len];
                    java.nio.ByteBuffer.wrap(payload).putInt(len);
                    in.readFully(payload, 4, len - 4);
                    byte[] answer = request(payload);
                    out.writeInt(MARKER);
                    out.writeInt(16 + answer.length);
                    out.writeShort(0);
                    out.writeShort(0);
                    out.writeInt(answer.length);
                    out.write(answer);
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                for (Conn c : m_conns.values()) {
                    try { if (c.db != null) c.db.close(); } catch (SQLException e) { }
                }
            }
        }

        private byte[] request(byte[] payload) {
            In in = new In(payload, m_cs);
            in.i32();
            int code = in.i32();
            // The three 16-bit fields after the RPC code are skipped, and no handler sees them.
            in.i16(); in.i16(); in.i16();
            Out body = new Out(m_cs);
            m_errHandle = 0;
            m_keep = 0;
            short ret;
            try {
                ret = dispatch(code, in, body);
            } catch (Answer a) {
                ret = a.ret;
            } catch (SQLException e) {
                ret = -1;
                for (SQLException x = e; x != null; x = x.getNextException())
                    queue(m_errHandle, x.getSQLState(), x.getErrorCode(), x.getMessage());
            } catch (Exception e) {
                ret = -1;
                queue(m_errHandle, "HY000", 0, String.valueOf(e));
            }
            byte[] fields = body.buf.toByteArray();
            if (ret < 0 && ret != NEED_DATA && ret != NO_DATA)
                fields = Arrays.copyOf(fields, m_keep);
            Out out = new Out(m_cs);
            // Each answer carries zeros in the two 16-bit fields after the return code, and in the
            // matching header shorts written by run, whatever the request held.
            out.i32(14 + fields.length).i32(code).i16(ret).i16(0).i16(0).raw(fields);
            return out.buf.toByteArray();
        }

        private void queue(int handle, String state, int nativeCode, String message) {
            m_diags.computeIfAbsent(handle, k -> new ArrayList<>())
                   .add(new Object[] {state == null ? "HY000" : state, nativeCode, message});
        }

        /** Queues the backend's warnings on the statement and connection handles. */
        private short warnings(int hStmt, Stmt s, int hConn) throws SQLException {
            short ret = 0;
            if (s != null && s.st != null) {
                for (SQLWarning w = s.st.getWarnings(); w != null; w = w.getNextWarning(), ret = 1)
                    queue(hStmt, w.getSQLState(), w.getErrorCode(), w.getMessage());
                s.st.clearWarnings();
            }
            Conn c = m_conns.get(hConn);
            if (c != null && c.db != null) {
                for (SQLWarning w = c.db.getWarnings(); w != null; w = w.getNextWarning(), ret = 1)
                    queue(hConn, w.getSQLState(), w.getErrorCode(), w.getMessage());
                c.db.clearWarnings();
            }
            return ret;
        }

        private int connHandleOf(Stmt s) {
            for (Map.Entry<Integer, Conn> e : m_conns.entrySet())
                if (e.getValue() == s.conn) return e.getKey();
            return 0;
        }

        private Conn conn(int h) throws SQLException {
            m_errHandle = h;
            Conn c = m_conns.get(h);
            if (c == null || c.db == null) throw new SQLException("Invalid connection handle", "08003");
            return c;
        }

        private Stmt stmt(int h) throws SQLException {
            m_errHandle = h;
            Stmt s = m_stmts.get(h);
            if (s == null) throw new SQLException("Invalid statement handle", "HY000");
            return s;
        }

        private int newHandle() {
            return m_nextHandle.getAndIncrement();
        }

        private short dispatch(int code, In in, Out out) throws Exception {
            switch (code) {
                case 65: return connect(in, out);
                case 10: return disconnect(in);
                case 12: return error(in, out);
                case 20: return getInfo(in, out);
                case 33: return setConnectOption(in);
                case 46: return transact(in);
                case 1: return allocStmt(in, out);
                case 13: return execDirect(in, out, false);
                case 49: return execDirect(in, out, true);
                case 2: return arrayFetch(in, out);
                case 15: return fetch(in, out);
                case 21: return getLongData(in, out);
                case 18: return freeStmt(in);
                case 4: return cancel(in);
                // The cursor name is handed to the backend statement with no check of its own, so
                // a name that HSQLDB rejects comes back as a SQLException on this statement
                // handle.
                case 34: stmt(in.handle()).st.setCursorName(in.str()); return 0;
                // Option values reach the backend only through setStmtOption, which calls
                // options() at once. prepare and execDirect reapply the stored values to each new
                // backend statement.
                case 35: return setStmtOption(in);
                case 22: return getStmtOption(in, out);
                case 25: return prepare(in, out);
                case 14: return execute(in, out);
                case 24: return paramData(in, out);
                case 32: return putLongData(in);
                case 44: case 7: case 26: case 16: case 40: case 37: case 30: case 28: case 42: case 5:
                    return catalog(code, in, out);
                default:
                    throw new SQLException("Function not supported: RPC " + code, "IM001");
            }
        }

        // -------------------------------------------------------------- connection

        private short connect(In in, Out out) throws Exception {
            byte[] sealed = in.bytes();
            // The 32-bit field after the sealed connect string is read and ignored.
            in.i32();
            byte[] open = sealed.clone();
            decipher(open);
            Map<String, String> props = new HashMap<>();
            String text = new String(open, 2, open.length - 2, StandardCharsets.ISO_8859_1);
            if (text.contains("Encoding=")) {
                String enc = text.substring(text.indexOf("Encoding=") + 9);
                m_cs = Charset.forName(enc.substring(0, enc.indexOf(';')));
                text = new String(open, 2, open.length - 2, m_cs);
            }
            for (String pair : text.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) props.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            int h = newHandle();
            Conn c = new Conn();
            m_conns.put(h, c);
            m_errHandle = h;
            byte[] connectOut = ("DSN=" + props.get("ServerDSN") + ";UID=" + props.get("UID") + ";").getBytes(m_cs);
            byte[] sealedOut = new byte[connectOut.length + 2];
            // The two bytes ahead of the returned connect string come from the clock, not from the
            // request, so the sealed answer differs from one call to the next.
            long now = System.currentTimeMillis();
            sealedOut[0] = (byte) now;
            sealedOut[1] = (byte) (now >> 8);
            System.arraycopy(connectOut, 0, sealedOut, 2, connectOut.length);
            encipher(sealedOut);
            // The 16-bit 3 and the trailing 32-bit zero are fixed values that this stub writes on
            // every connect.
            out.i32(h).i16(3).bytes(sealedOut).i32(0);
            m_keep = out.size();

            c.db = DriverManager.getConnection("jdbc:hsqldb:mem:" + props.get("ServerDSN"),
                                               props.get("UID"), props.get("PWD"));
            if (props.containsKey("ArrayBufferSize"))
                c.arrayKB = Integer.parseInt(props.get("ArrayBufferSize"));
            DatabaseMetaData md = c.db.getMetaData();
            connectionInfo(md, out);

            List<Object[]> types = new ArrayList<>();
            try (ResultSet rs = md.getTypeInfo()) {
                while (rs.next()) {
                    if (odbcType(rs.getInt(2)) != 0) types.add(new Object[] {rs.getString(1), odbcType(rs.getInt(2)),
                        rs.getInt(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getInt(7),
                        rs.getBoolean(8) ? 1 : 0, rs.getInt(9), rs.getBoolean(10) ? 1 : 0, rs.getBoolean(11) ? 1 : 0,
                        rs.getBoolean(12) ? 1 : 0, rs.getString(13), rs.getInt(14), rs.getInt(15)});
                }
            }
            out.i32(types.size());
            for (Object[] t : types) {
                out.str((String) t[0]).i16((Short) t[1]).i32((Integer) t[2]).str((String) t[3]).str((String) t[4])
                   .str((String) t[5]);
                for (int i = 6; i <= 11; i++) out.i16((Integer) t[i]);
                out.str((String) t[12]).i16((Integer) t[13]).i16((Integer) t[14]);
            }
            out.i16(0);

            List<String> tableTypes = new ArrayList<>();
            try (ResultSet rs = md.getTableTypes()) {
                while (rs.next()) tableTypes.add(rs.getString(1));
            }
            out.i32(tableTypes.size());
            for (String t : tableTypes) out.str(t).i32(0);
            out.i16(0);

            // All 100 entries in this block are sent as the fixed value 1; none of them is read
            // from HSQLDB.
            for (int i = 0; i < 100; i++) out.i16(1);

            out.i32(c.db.isReadOnly() ? 1 : 0).i32(c.db.getAutoCommit() ? 1 : 0).str(c.db.getCatalog()).i32(0).i32(0)
               .i32(c.db.getTransactionIsolation());
            try (Statement st = c.db.createStatement()) {
                // In this block only the max field size, max rows and query timeout come from a
                // backend statement; every other number is a constant written by this stub.
                out.i32(0).i32(1).i32(0).i32(0).i32(st.getMaxFieldSize()).i32(st.getMaxRows()).i32(0)
                   .i32(st.getQueryTimeout()).i32(1).i32(1).i32(0).i32(0).i32(0);
            }
            return warnings(0, null, h);
        }

        private short disconnect(In in) throws SQLException {
            int h = in.handle();
            Conn c = conn(h);
            m_stmts.values().removeIf(s -> s.conn == c);
            c.db.close();
            m_conns.remove(h);
            return 0;
        }

        private short error(In in, Out out) {
            int h1 = in.handle(), h2 = in.handle();
            List<Object[]> diags = m_diags.remove(h1 != 0 ? h1 : h2);
            if (diags == null) diags = new ArrayList<>();
            out.i32(diags.size());
            for (Object[] d : diags) out.str((String) d[0]).i32((Integer) d[1]).str((String) d[2]);
            out.i16(0);
            return 0;
        }

        private short getInfo(In in, Out out) throws SQLException {
            Conn c = conn(in.handle());
            short type = in.i16();
            // ODBC defines many information types for getting driver and source information, but
            // this stub answers only type 47, with the backend user name, and fails every other
            // type with SQLSTATE HY096.
            if (type != 47) throw new SQLException("Information type out of range: " + type, "HY096");
            byte[] user = c.db.getMetaData().getUserName().getBytes(m_cs);
            out.i32(user.length).i16(1).i32(user.length).bytes(user).i32(user.length);
            return 0;
        }

        private short setConnectOption(In in) throws SQLException {
            Conn c = conn(in.handle());
            short option = in.i16();
            int value = 0;
            String text = null;
            // A 16-bit 4 marks an integer option value; any other marker is taken as text. For
            // text, the length counts a trailing byte that is dropped, so for example a length of
            // 5 yields 4 characters.
            if (in.i16() == 4) {
                in.i32();
                value = in.i32();
            } else {
                in.i32();
                int n = in.i32();
                text = new String(in.raw(n - 1), m_cs);
            }
            // ODBC defines more connection options than these, but this stub applies only 101,
            // 102, 108 and 109 and rejects the rest with HY092. The value for 108 is passed to
            // JDBC unchanged.
            switch (option) {
                case 101: c.db.setReadOnly(value == 1); break;
                case 102: c.db.setAutoCommit(value != 0); break;
                case 108: c.db.setTransactionIsolation(value); break;
                case 109: c.db.setCatalog(text); break;
                default: throw new SQLException("Option type out of range: " + option, "HY092");
            }
            return 0;
        }

        private short transact(In in) throws SQLException {
            Conn c = conn(in.handle());
            if (in.i16() == 0) c.db.commit(); else c.db.rollback();
            return 0;
        }

        // -------------------------------------------------------------- statements

        private short allocStmt(In in, Out out) throws SQLException {
            Conn c = conn(in.handle());
            Stmt s = new Stmt(c);
            s.st = c.db.createStatement();
            int h = newHandle();
            m_stmts.put(h, s);
            out.i32(h);
            return 0;
        }

        private short execDirect(In in, Out out, boolean fetch) throws Exception {
            int h = in.handle();
            Stmt s = stmt(h);
            String sql = in.str();
            // The parameter fields of a direct execution are read and dropped, so SQL with
            // parameter markers sent through this path runs with no values bound.
            in.i16(); in.i32(); in.i16(); in.i32();     // no parameters
            s.closeCursor();
            if (s.prepared) {
                s.st = s.conn.db.createStatement();
                s.prepared = false;
            }
            s.options();
            boolean isResult = s.st.execute(sql);
            int count = isResult ? -1 : s.st.getUpdateCount();
            if (isResult) openCursor(s, s.st.getResultSet(), null);
            else rowId(s);
            columnInfo(s, out);
            // Direct execution always answers with an empty parameter descriptor list and no
            // parameter set.
            out.i32(0).i16(0);      // no parameter descriptors
            out.i32(0);             // no parameter set
            out.i32(count);
            if (fetch) {
                boolean eligible = isResult;
                ResultSetMetaData md = isResult ? s.rs.getMetaData() : null;
                for (int i = 0; isResult && i < s.types.length; i++)
                    if (isLong(s.types[i]) || octetLength(md, i + 1, s.types[i]) > (s.conn.arrayKB + 1) * 1024 - 16)
                        eligible = false;
                if (eligible) arrayBatch(s, out, true);
                else out.i16(isResult ? 0 : NO_DATA).i16(0);
            }
            return warnings(h, s, connHandleOf(s));
        }

        private void rowId(Stmt s) throws SQLException {
            try (Statement id = s.conn.db.createStatement(); ResultSet rs = id.executeQuery("CALL IDENTITY()")) {
                s.rowId = rs.next() ? rs.getInt(1) : 0;
            }
        }

        private void openCursor(Stmt s, ResultSet rs, String[] names) throws SQLException {
            s.rs = rs;
            s.names = names;
            ResultSetMetaData md = rs.getMetaData();
            s.types = new short[md.getColumnCount()];
            for (int i = 0; i < s.types.length; i++) {
                s.types[i] = odbcType(md.getColumnType(i + 1));
                if (s.types[i] == 0) s.types[i] = 12;
            }
        }

        private int octetLength(ResultSetMetaData md, int col, short type) throws SQLException {
            switch (type) {
                case -7: case -6: return 1;
                case 5: return 2;
                case 4: case 7: return 4;
                case -5: case 6: case 8: return 8;
                case 2: case 3: return md.getPrecision(col) + 2;
                case 9: case 10: return 6;
                case 11: return 16;
                default: return md.getPrecision(col);
            }
        }

        private void columnInfo(ResultSetMetaData md, short[] types, String[] names, Out out) throws SQLException {
            if (types == null) {
                out.i32(0).i16(0);
                return;
            }
            out.i32(types.length);
            for (int i = 0; i < types.length; i++) {
                int col = i + 1;
                String name = names != null ? names[i] : md.getColumnName(col);
                out.i32(md.getColumnDisplaySize(col)).i32(octetLength(md, col, types[i])).i32(0).i16(types[i])
                   .i32(md.getPrecision(col)).i16(md.getScale(col)).i16(md.isNullable(col))
                   .str(names != null ? name : md.getColumnLabel(col)).str(name).str(md.getTableName(col))
                   .str(md.getSchemaName(col)).str(md.getCatalogName(col));
            }
            out.i16(0);
        }

        private void columnInfo(Stmt s, Out out) throws SQLException {
            columnInfo(s.rs == null ? null : s.rs.getMetaData(), s.types, s.names, out);
        }

        /** Reads column col of the current row in the Java form its ODBC type is sent from. */
        private Object value(ResultSet rs, int col, short type) throws SQLException {
            Object o;
            switch (type) {
                case -7: o = rs.getBoolean(col) ? 1 : 0; break;
                case 1: case 12: case -1: o = rs.getString(col); break;
                case -2: case -3: case -4: o = rs.getBytes(col); break;
                case 2: case 3: o = rs.getBigDecimal(col); break;
                case 9: o = rs.getDate(col); break;
                case 10: o = rs.getTime(col); break;
                case 11: o = rs.getTimestamp(col); break;
                default:
                    o = rs.getObject(col);
                    if (o instanceof Boolean) o = ((Boolean) o) ? 1 : 0;
            }
            return rs.wasNull() ? null : o;
        }

        /** The array data form of a value: its bytes, or null. */
        private byte[] arrayValue(Object o, short type, int precision, int scale) {
            if (o == null) return null;
            java.nio.ByteBuffer b;
            switch (type) {
                case -7: case -6: return new byte[] {((Number) o).byteValue()};
                case 5: return java.nio.ByteBuffer.allocate(2).putShort(((Number) o).shortValue()).array();
                case 4: return java.nio.ByteBuffer.allocate(4).putInt(((Number) o).intValue()).array();
                case 7: return java.nio.ByteBuffer.allocate(4).putFloat(((Number) o).floatValue()).array();
                case 6: case 8: return java.nio.ByteBuffer.allocate(8).putDouble(((Number) o).doubleValue()).array();
                case 2: case 3:
                    if (scale == 0 && precision <= 4)
                        return java.nio.ByteBuffer.allocate(2).putShort(((Number) o).shortValue()).array();
                    if (scale == 0 && precision <= 9)
                        return java.nio.ByteBuffer.allocate(4).putInt(((Number) o).intValue()).array();
                    return ((BigDecimal) o).toPlainString().getBytes(m_cs);
                case -2: case -3: return (byte[]) o;
                case 9: case 10: case 11:
                    Calendar c = Calendar.getInstance();
                    c.setTime((java.util.Date) o);
                    if (type == 10)
                        return new byte[] {(byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                                           (byte) c.get(Calendar.SECOND)};
                    b = java.nio.ByteBuffer.allocate(type == 9 ? 4 : 11);
                    b.putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
                     .put((byte) c.get(Calendar.DAY_OF_MONTH));
                    if (type == 11)
                        b.put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE))
                         .put((byte) c.get(Calendar.SECOND)).putInt(((java.sql.Timestamp) o).getNanos());
                    return b.array();
                default: return o.toString().getBytes(m_cs);
            }
        }

        /** Writes the next batch of rows: fetch return code, value count, array data. */
        private void arrayBatch(Stmt s, Out out, boolean first) throws SQLException {
            ResultSetMetaData md = s.rs.getMetaData();
            int cols = s.types.length;
            List<List<byte[]>> rows = new ArrayList<>();
            int size = 0;
            boolean last = false;
            while (true) {
                List<byte[]> row = s.pendingRow;
                s.pendingRow = null;
                if (row == null) {
                    if (!s.rs.next()) { last = true; break; }
                    row = new ArrayList<>();
                    for (int i = 0; i < cols; i++) {
                        if (isLong(s.types[i])) { row.add(null); continue; }
                        row.add(arrayValue(value(s.rs, i + 1, s.types[i]), s.types[i], md.getPrecision(i + 1),
                                           md.getScale(i + 1)));
                    }
                }
                int rowSize = 0;
                for (int i = 0; i < cols; i++)
                    if (!isLong(s.types[i])) rowSize += 4 + (row.get(i) == null ? 0 : row.get(i).length);
                if (!rows.isEmpty() && (size + rowSize > s.conn.arrayKB * 1024 || (rows.size() + 1) * cols > 65535)) {
                    s.pendingRow = row;
                    break;
                }
                rows.add(row);
                size += rowSize;
            }
            out.i16(last ? NO_DATA : 0).i16(rows.size() * cols);
            if (first && rows.isEmpty()) return;
            Out data = new Out(m_cs);
            for (int i = 0; i < cols; i++) {
                if (isLong(s.types[i])) continue;
                for (List<byte[]> row : rows) {
                    byte[] v = row.get(i);
                    if (v == null) data.i32(-1); else data.bytes(v);
                }
            }
            out.i32(data.size()).i32(rows.size() * cols).raw(data.buf.toByteArray());
        }

        private short arrayFetch(In in, Out out) throws SQLException {
            int h = in.handle();
            Stmt s = stmt(h);
            if (s.rs == null) throw new SQLException("Invalid cursor state", "24000");
            arrayBatch(s, out, false);
            return warnings(h, s, connHandleOf(s));
        }

        private short fetch(In in, Out out) throws Exception {
            int h = in.handle();
            Stmt s = stmt(h);
            if (s.rs == null) throw new SQLException("Invalid cursor state", "24000");
            if (!s.rs.next()) throw new Answer(NO_DATA);
            ResultSetMetaData md = s.rs.getMetaData();
            out.i32(1).i32(0);
            s.longData = new byte[s.types.length][];
            s.longPos = new int[s.types.length];
            for (int i = 0; i < s.types.length; i++) {
                short t = s.types[i];
                Object o = value(s.rs, i + 1, t);
                if (o != null && i + 1 == s.dataTypeCol) o = (int) odbcType(((Number) o).intValue());
                s.longPos[i] = -1;
                if (isLong(t)) {
                    s.longData[i] = o == null ? null : (t == -1 ? ((String) o).getBytes(m_cs) : (byte[]) o);
                    continue;
                }
                // a null is length -1; BIT, TINYINT and dates have a form of their own, the other
                // values are sent as in array data: length and bytes
                if (o == null) {
                    out.i32(-1);
                    continue;
                }
                switch (t) {
                    case -7: case -6: out.i32(2).i16(((Number) o).byteValue()); break;
                    case 9: case 10: case 11:
                        Calendar c = Calendar.getInstance();
                        c.setTime((java.util.Date) o);
                        out.i32(t == 11 ? 16 : 6);
                        if (t != 10) out.i16(c.get(Calendar.YEAR)).i16(c.get(Calendar.MONTH) + 1).i16(c.get(Calendar.DAY_OF_MONTH));
                        if (t != 9) out.i16(c.get(Calendar.HOUR_OF_DAY)).i16(c.get(Calendar.MINUTE)).i16(c.get(Calendar.SECOND));
                        if (t == 11) out.i32(((java.sql.Timestamp) o).getNanos());
                        break;
                    default: out.bytes(arrayValue(o, t, md.getPrecision(i + 1), md.getScale(i + 1)));
                }
            }
            return warnings(h, s, connHandleOf(s));
        }

        private short getLongData(In in, Out out) throws Exception {
            Stmt s = stmt(in.handle());
            int col = in.i16() - 1;
            short ctype = in.i16();
            int size = in.i32();
            if (s.longData == null || col < 0 || col >= s.longData.length)
                throw new SQLException("Invalid descriptor index", "07009");
            byte[] v = s.longData[col];
            if (s.longPos[col] >= 0 && (v == null || s.longPos[col] >= v.length)) throw new Answer(NO_DATA);
            if (v == null) {
                s.longPos[col] = 0;
                out.i16(ctype).i32(-1);
                return 0;
            }
            int from = Math.max(0, s.longPos[col]);
            int n = Math.min(v.length - from, ctype == 1 ? size - 1 : size);
            s.longPos[col] = from + n;
            byte[] piece = Arrays.copyOfRange(v, from, from + n + (ctype == 1 ? 1 : 0));
            out.i16(ctype).i32(piece.length).bytes(piece);
            return 0;
        }

        private short freeStmt(In in) throws SQLException {
            int h = in.handle();
            Stmt s = stmt(h);
            short option = in.i16();
            s.closeCursor();
            if (option == 1) {
                if (s.st != null) s.st.close();
                m_stmts.remove(h);
            }
            return 0;
        }

        private short cancel(In in) throws SQLException {
            Stmt s = stmt(in.handle());
            // Cancel is passed straight to the HSQLDB statement; the stub keeps no state of its
            // own for a pending cancel.
            if (s.st != null) s.st.cancel();
            return 0;
        }

        private short setStmtOption(In in) throws SQLException {
            Stmt s = stmt(in.handle());
            short option = in.i16();
            in.i16(); in.i32();
            int value = in.i32();
            // ODBC defines more statement options; this stub stores only 0, 1 and 3, pushes them
            // to the backend statement, and rejects the rest with HY092.
            switch (option) {
                case 0: s.timeout = value; break;
                case 1: s.maxRows = value; break;
                case 3: s.maxLength = value; break;
                default: throw new SQLException("Option type out of range: " + option, "HY092");
            }
            s.options();
            return 0;
        }

        private short getStmtOption(In in, Out out) throws SQLException {
            Stmt s = stmt(in.handle());
            short option = in.i16();
            int value;
            switch (option) {
                case 0: value = s.st.getQueryTimeout(); break;
                case 1: value = s.st.getMaxRows(); break;
                case 3: value = s.st.getMaxFieldSize(); break;
                // Option 15 is answered from the identity that HSQLDB gave after the last
                // non-query run through this handle, not from a statement attribute.
                case 15: value = s.rowId; break;
                default: throw new SQLException("Option type out of range: " + option, "HY092");
            }
            // The length, type and size in front of each option value are fixed at 4, whatever
            // option was asked for.
            out.i32(4).i16(4).i32(4).i32(value);
            return 0;
        }

        // -------------------------------------------------------------- prepared statements

        private short prepare(In in, Out out) throws SQLException {
            Stmt s = stmt(in.handle());
            String sql = in.str();
            s.closeCursor();
            s.st.close();
            String call = sql.trim();
            s.st = call.startsWith("{") ? s.conn.db.prepareCall(sql) : s.conn.db.prepareStatement(sql);
            s.prepared = true;
            s.options();
            PreparedStatement ps = (PreparedStatement) s.st;
            ResultSetMetaData md = ps.getMetaData();
            short[] types = null;
            if (md != null && md.getColumnCount() > 0) {
                types = new short[md.getColumnCount()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = odbcType(md.getColumnType(i + 1));
                    if (types[i] == 0) types[i] = 12;
                }
            }
            columnInfo(md, types, null, out);
            ParameterMetaData pm = ps.getParameterMetaData();
            int n = pm.getParameterCount();
            out.i32(n);
            for (int i = 1; i <= n; i++) {
                short t = odbcType(pm.getParameterType(i));
                out.i16(t == 0 ? 12 : t).i32(pm.getPrecision(i)).i16(pm.getScale(i)).i16(pm.isNullable(i));
            }
            out.i16(n);
            return 0;
        }

        private short execute(In in, Out out) throws Exception {
            int h = in.handle();
            Stmt s = stmt(h);
            PreparedStatement ps = (PreparedStatement) s.st;
            s.closeCursor();
            s.outParams.clear();
            s.dataAtExec.clear();
            s.daeIndex = -1;
            ps.clearParameters();
            int n = in.i16();
            in.i32();
            for (int i = 0; i < n; i++) {
                // In the input-parameter loop the kind value is read but never used.
                int num = in.i16(), kind = in.i16(), type = in.i16();
                // The three fields skipped here are read and not used for binding.
                in.i32(); in.i16(); in.i32();
                int ctype = in.i16(), ind = in.i32();
                if (ind <= -100) {
                    in.i32();
                    s.dataAtExec.add(new int[] {num, type});
                } else if (ind == -1) {
                    ps.setNull(num, jdbcType(type));
                } else {
                    bind(ps, num, type, ctype == 1 ? (ind == 0 ? "" : text(in)) : binary(in, ctype));
                }
            }
            n = in.i16();
            in.i32();
            for (int i = 0; i < n; i++) {
                int num = in.i16(), kind = in.i16(), type = in.i16();
                in.i32();
                int scale = in.i16();
                in.i32();
                int ctype = in.i16(), ind = in.i32();
                if (ind != -1) {
                    if (ctype == 1) text(in); else binary(in, ctype);
                }
                s.outParams.add(new int[] {num, kind, type, ctype});
                // Only NUMERIC and DECIMAL out parameters are registered with a scale; any other
                // type is registered without one.
                if (type == 2 || type == 3) ((CallableStatement) ps).registerOutParameter(num, jdbcType(type), scale);
                else ((CallableStatement) ps).registerOutParameter(num, jdbcType(type));
            }
            // The closing flag of an execute request is read and ignored.
            in.bool();
            if (!s.dataAtExec.isEmpty()) {
                out.i32(0).i32(0);
                return NEED_DATA;
            }
            return run(h, s, out);
        }

        /** Runs the prepared statement: the parameter set of the OUT values and the row count. */
        private short run(int h, Stmt s, Out out) throws SQLException {
            PreparedStatement ps = (PreparedStatement) s.st;
            boolean isResult = ps.execute();
            int count = isResult ? -1 : ps.getUpdateCount();
            if (isResult) openCursor(s, ps.getResultSet(), null);
            else if (!(ps instanceof CallableStatement)) rowId(s);
            if (s.outParams.isEmpty()) {
                out.i32(0);
            } else {
                CallableStatement cs = (CallableStatement) ps;
                out.i32(1).i16(0).i32(s.outParams.size());
                for (int[] p : s.outParams) {
                    // Each out parameter is echoed with zeros in its precision, scale and length
                    // fields, in place of values taken from the statement.
                    out.i16(p[0]).i16(p[1]).i16(p[2]).i32(0).i16(0).i32(0);
                    Object o = cs.getObject(p[0]);
                    if (o == null) {
                        out.i16(p[3]).i32(-1);
                        continue;
                    }
                    switch (p[3]) {
                        case -7: case -6:
                            out.i16(p[3]).i32(1).i8(o instanceof Boolean ? (((Boolean) o) ? 1 : 0) : ((Number) o).intValue());
                            break;
                        case 4: out.i16(4).i32(4).i32(((Number) o).intValue()); break;
                        case 5: out.i16(5).i32(2).i16(((Number) o).intValue()); break;
                        case 7: case 8: out.i16(p[3]).i32(8).i64(Double.doubleToLongBits(((Number) o).doubleValue())); break;
                        case -2: out.i16(-2).i32(((byte[]) o).length).bytes((byte[]) o); break;
                        default:
                            byte[] t = (o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString()).getBytes(m_cs);
                            out.i16(1).i32(t.length + 1).bytes(t);
                    }
                }
            }
            out.i32(count);
            return warnings(h, s, connHandleOf(s));
        }

        private String text(In in) {
            int len = in.i32();
            String v = new String(in.raw(len - 1), m_cs);
            in.u8();
            return v;
        }

        private Object binary(In in, int ctype) {
            switch (ctype) {
                case -2: byte[] b = in.bytes(); return b == null ? new byte[0] : b;
                case -7: case -6: return in.i8();
                case 5: return in.i16();
                case 4: return in.i32();
                case 8: return Double.longBitsToDouble(in.i64());
                case 7: return Float.intBitsToFloat(in.i32());
                default: throw new IllegalArgumentException("C type " + ctype);
            }
        }

        private void bind(PreparedStatement ps, int num, int type, Object v) throws SQLException {
            if (v instanceof String) {
                String t = (String) v;
                switch (type) {
                    case 9: ps.setDate(num, java.sql.Date.valueOf(t)); return;
                    case 10: ps.setTime(num, java.sql.Time.valueOf(t)); return;
                    case 11: ps.setTimestamp(num, java.sql.Timestamp.valueOf(t)); return;
                    case 2: case 3: case -5: ps.setBigDecimal(num, new BigDecimal(t)); return;
                    default: ps.setString(num, t); return;
                }
            }
            if (type == -7) ps.setBoolean(num, ((Number) v).intValue() != 0);
            else ps.setObject(num, v);
        }

        private short paramData(In in, Out out) throws SQLException {
            int h = in.handle();
            Stmt s = stmt(h);
            PreparedStatement ps = (PreparedStatement) s.st;
            if (s.daeIndex >= 0) {
                int[] p = s.dataAtExec.get(s.daeIndex);
                byte[] data = s.daeData.toByteArray();
                if (p[1] == -1) ps.setString(p[0], new String(data, m_cs)); else ps.setBytes(p[0], data);
            }
            if (++s.daeIndex < s.dataAtExec.size()) {
                s.daeData = new ByteArrayOutputStream();
                out.i32(0);
                return NEED_DATA;
            }
            s.dataAtExec.clear();
            Out result = new Out(m_cs);
            short ret = run(h, s, result);
            byte[] r = result.buf.toByteArray();
            out.i32(java.nio.ByteBuffer.wrap(r, r.length - 4, 4).getInt());
            return ret;
        }

        private short putLongData(In in) throws SQLException {
            Stmt s = stmt(in.handle());
            in.i16();
            int n = in.i32();
            in.i32();
            if (s.daeIndex < 0 || s.daeIndex >= s.dataAtExec.size())
                throw new SQLException("Function sequence error", "HY010");
            s.daeData.write(in.raw(n), 0, n);
            return 0;
        }

        // -------------------------------------------------------------- catalog calls

        private static final String[] TABLES = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME", "TABLE_TYPE", "REMARKS"};
        private static final String[] COLUMNS = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME", "COLUMN_NAME",
            "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS"};
        private static final String[] STATISTICS = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME", "NON_UNIQUE",
            "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "SEQ_IN_INDEX", "COLUMN_NAME", "COLLATION", "CARDINALITY",
            "PAGES", "FILTER_CONDITION"};
        private static final String[] PRIMARY_KEYS = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME", "COLUMN_NAME",
            "KEY_SEQ", "PK_NAME"};
        private static final String[] FOREIGN_KEYS = {"PKTABLE_QUALIFIER", "PKTABLE_OWNER", "PKTABLE_NAME",
            "PKCOLUMN_NAME", "FKTABLE_QUALIFIER", "FKTABLE_OWNER", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ",
            "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME"};
        private static final String[] SPECIAL_COLUMNS = {"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
            "PRECISION", "LENGTH", "SCALE", "PSEUDO_COLUMN"};
        private static final String[] PROCEDURES = {"PROCEDURE_QUALIFIER", "PROCEDURE_OWNER", "PROCEDURE_NAME",
            "NUM_INPUT_PARAMS", "NUM_OUTPUT_PARAMS", "NUM_RESULT_SETS", "REMARKS", "PROCEDURE_TYPE"};
        private static final String[] PROCEDURE_COLUMNS = {"PROCEDURE_QUALIFIER", "PROCEDURE_OWNER",
            "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH",
            "SCALE", "RADIX", "NULLABLE", "REMARKS"};
        private static final String[] TABLE_PRIVILEGES = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME", "GRANTOR",
            "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
        private static final String[] COLUMN_PRIVILEGES = {"TABLE_QUALIFIER", "TABLE_OWNER", "TABLE_NAME",
            "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};

        /**
         * Runs the DatabaseMetaData call of a catalog RPC on a new statement handle. Column i of the
         * ODBC 2.x result is column i of the JDBC one, renamed; DATA_TYPE holds ODBC codes.
         */
        private short catalog(int code, In in, Out out) throws SQLException {
            Conn c = conn(in.handle());
            int h = newHandle();
            Stmt s = new Stmt(c);
            m_stmts.put(h, s);
            out.i32(h);
            m_keep = out.size();
            m_errHandle = h;
            DatabaseMetaData md = c.db.getMetaData();
            ResultSet rs;
            String[] names;
            switch (code) {
                case 44: {
                    String cat = in.str(), schem = in.str(), table = in.str(), types = in.str();
                    rs = md.getTables(cat, schem, table, types == null ? null : types.split(","));
                    names = TABLES;
                    break;
                }
                case 7: rs = md.getColumns(in.str(), in.str(), in.str(), in.str()); names = COLUMNS; break;
                case 26: rs = md.getPrimaryKeys(in.str(), in.str(), in.str()); names = PRIMARY_KEYS; break;
                case 16: {
                    String pc = in.str(), ps = in.str(), pt = in.str(), fc = in.str(), fs = in.str(), ft = in.str();
                    if (ft == null) rs = md.getExportedKeys(pc, ps, pt);
                    else if (pt == null) rs = md.getImportedKeys(fc, fs, ft);
                    else rs = md.getCrossReference(pc, ps, pt, fc, fs, ft);
                    names = FOREIGN_KEYS;
                    break;
                }
                case 40: {
                    String cat = in.str(), schem = in.str(), table = in.str();
                    rs = md.getIndexInfo(cat, schem, table, in.i16() == 0, in.i16() == 0);
                    names = STATISTICS;
                    break;
                }
                case 37: {
                    short kind = in.i16();
                    String cat = in.str(), schem = in.str(), table = in.str();
                    short scope = in.i16(), nullable = in.i16();
                    rs = kind == 1 ? md.getBestRowIdentifier(cat, schem, table, scope, nullable == 1)
                                   : md.getVersionColumns(cat, schem, table);
                    names = SPECIAL_COLUMNS;
                    break;
                }
                case 30: rs = md.getProcedures(in.str(), in.str(), in.str()); names = PROCEDURES; break;
                case 28: rs = md.getProcedureColumns(in.str(), in.str(), in.str(), in.str()); names = PROCEDURE_COLUMNS; break;
                case 42: rs = md.getTablePrivileges(in.str(), in.str(), in.str()); names = TABLE_PRIVILEGES; break;
                // The default branch also serves RPC 5, the last catalog code in dispatch, so any
                // code that reaches catalog but is not listed above is run as a column-privileges
                // query.
                default: rs = md.getColumnPrivileges(in.str(), in.str(), in.str(), in.str()); names = COLUMN_PRIVILEGES;
            }
            openCursor(s, rs, names);
            s.dataTypeCol = Arrays.asList(names).indexOf("DATA_TYPE") + 1;
            // Catalog results are cut or padded to the ODBC column count. Padded columns get type
            // code 0, and BIT columns are sent as SMALLINT (5), so callers see numbers in place of
            // booleans.
            s.types = Arrays.copyOf(s.types, names.length);
            for (int i = 0; i < names.length; i++)
                if (s.types[i] == -7) s.types[i] = 5;
            columnInfo(s, out);
            return 0;
        }

        // -------------------------------------------------------------- connection information

        private void connectionInfo(DatabaseMetaData md, Out out) throws SQLException {
            String[] strings = {
                yn(md.allProceduresAreCallable()), yn(md.allTablesAreSelectable()), yn(md.supportsColumnAliasing()),
                md.getDatabaseProductName(), md.getDatabaseProductVersion(), yn(md.isReadOnly()),
                md.getSearchStringEscape(), yn(md.supportsExpressionsInOrderBy()),
                yn(md.supportsIntegrityEnhancementFacility()), md.getIdentifierQuoteString(), md.getSQLKeywords(),
                yn(md.supportsLikeEscapeClause()), yn(md.doesMaxRowSizeIncludeBlobs()),
                yn(md.supportsMultipleTransactions()), yn(md.supportsMultipleResultSets()), "N",
                yn(!md.supportsOrderByUnrelated()), yn(md.supportsOuterJoins()), md.getSchemaTerm(),
                yn(md.supportsStoredProcedures()), md.getProcedureTerm(), md.getCatalogSeparator(),
                md.getCatalogTerm(), "N", "DBIntegrator stand-in", md.getExtraNameCharacters(), "table"};
            for (String s : strings) out.str(s);

            int ojs = (md.supportsOuterJoins() ? 1 | 2 : 0) | (md.supportsFullOuterJoins() ? 4 : 0);
            int txn = 0;
            for (int level : new int[] {1, 2, 4, 8})
                if (md.supportsTransactionIsolationLevel(level)) txn |= level;
            // Several entries in this table are written as constants: 0 in most cases, plus one
            // fixed 1 and one fixed 0 after the default isolation level. Only the other entries
            // are read from HSQLDB.
            int[] ints = {
                (md.supportsAlterTableWithAddColumn() ? 1 : 0) | (md.supportsAlterTableWithDropColumn() ? 2 : 0), 0,
                md.getDefaultTransactionIsolation(), 1, 0, 0, md.getMaxBinaryLiteralLength(),
                md.getMaxCharLiteralLength(), md.getMaxIndexLength(), md.getMaxRowSize(), md.getMaxStatementLength(),
                md.getMaxTablesInSelect(), ojs,
                usage(md.supportsSchemasInDataManipulation(), md.supportsSchemasInProcedureCalls(),
                      md.supportsSchemasInTableDefinitions(), md.supportsSchemasInIndexDefinitions(),
                      md.supportsSchemasInPrivilegeDefinitions()), 0,
                (md.supportsPositionedDelete() ? 1 : 0) | (md.supportsPositionedUpdate() ? 2 : 0)
                    | (md.supportsSelectForUpdate() ? 4 : 0),
                usage(md.supportsCatalogsInDataManipulation(), md.supportsCatalogsInProcedureCalls(),
                      md.supportsCatalogsInTableDefinitions(), md.supportsCatalogsInIndexDefinitions(),
                      md.supportsCatalogsInPrivilegeDefinitions()),
                (md.supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY) ? 1 : 0)
                    | (md.supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE) ? 2 : 0),
                1 | (md.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE) ? 0x10 : 0)
                    | (md.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE) ? 4 : 0), 0,
                (md.supportsSubqueriesInComparisons() ? 1 : 0) | (md.supportsSubqueriesInExists() ? 2 : 0)
                    | (md.supportsSubqueriesInIns() ? 4 : 0) | (md.supportsSubqueriesInQuantifieds() ? 8 : 0)
                    | (md.supportsCorrelatedSubqueries() ? 0x10 : 0), 0, 0, txn,
                (md.supportsUnion() ? 1 : 0) | (md.supportsUnionAll() ? 2 : 0)};
            for (int i : ints) out.i32(i);

            int txnCapable = !md.supportsTransactions() ? 0 : md.dataDefinitionCausesTransactionCommit() ? 3
                    : md.dataDefinitionIgnoredInTransactions() ? 4
                    : md.supportsDataDefinitionAndDataManipulationTransactions() ? 2 : 1;
            // The 0 after the quoted-identifier case is a constant; every other entry here is
            // derived from DatabaseMetaData.
            int[] shorts = {
                md.supportsCoreSQLGrammar() ? 2 : 1, md.nullPlusNonNullIsNull() ? 0 : 1,
                md.supportsDifferentTableCorrelationNames() ? 1 : md.supportsTableCorrelationNames() ? 2 : 0,
                md.supportsOpenCursorsAcrossCommit() ? 2 : 1, md.supportsOpenCursorsAcrossRollback() ? 2 : 1,
                md.supportsGroupByUnrelated() ? 3 : md.supportsGroupByBeyondSelect() ? 2 : md.supportsGroupBy() ? 1 : 0,
                identifierCase(md.storesUpperCaseIdentifiers(), md.storesLowerCaseIdentifiers(),
                               md.supportsMixedCaseIdentifiers(), md.storesMixedCaseIdentifiers()),
                md.getMaxColumnNameLength(), md.getMaxColumnsInGroupBy(), md.getMaxColumnsInIndex(),
                md.getMaxColumnsInOrderBy(), md.getMaxColumnsInSelect(), md.getMaxColumnsInTable(),
                md.getMaxSchemaNameLength(), md.getMaxProcedureNameLength(), md.getMaxCatalogNameLength(),
                md.getMaxTableNameLength(), md.getMaxUserNameLength(), md.supportsNonNullableColumns() ? 1 : 0,
                md.nullsAreSortedAtEnd() ? 4 : md.nullsAreSortedAtStart() ? 2 : md.nullsAreSortedHigh() ? 0 : 1,
                md.getMaxConnections(), md.getMaxStatements(), md.isCatalogAtStart() ? 1 : 2,
                identifierCase(md.storesUpperCaseQuotedIdentifiers(), md.storesLowerCaseQuotedIdentifiers(),
                               md.supportsMixedCaseQuotedIdentifiers(), md.storesMixedCaseQuotedIdentifiers()),
                0, md.supportsExtendedSQLGrammar() ? 2 : md.supportsCoreSQLGrammar() ? 1 : 0, txnCapable};
            for (int s : shorts) out.i16(s);

            // A single supportsConvert() answer is sent as 1 or 0 for the whole backend, ahead of
            // the per-type conversion masks.
            out.i32(md.supportsConvert() ? 1 : 0);
            out.i32(functions(md.getNumericFunctions(), "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,"
                    + "SIGN,SIN,SQRT,TAN,PI,RAND,DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE"));
            out.i32(functions(md.getStringFunctions(), "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,"
                    + "RIGHT,RTRIM,SUBSTRING,UCASE,ASCII,CHAR,DIFFERENCE,LOCATE_2,SOUNDEX,SPACE"));
            out.i32(functions(md.getSystemFunctions(), "USERNAME,DBNAME,IFNULL"));
            out.i32(functions(md.getTimeDateFunctions(), "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,"
                    + "WEEK,YEAR,CURTIME,HOUR,MINUTE,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,DAYNAME,MONTHNAME"));
            // conversions from BIGINT, BINARY, BIT, CHAR, DATE, DECIMAL, DOUBLE, FLOAT, INTEGER, LONGVARCHAR,
            // NUMERIC, REAL, SMALLINT, TIME, TIMESTAMP, TINYINT, VARBINARY, VARCHAR, LONGVARBINARY
            int[] from = {Types.BIGINT, Types.BINARY, Types.BIT, Types.CHAR, Types.DATE, Types.DECIMAL, Types.DOUBLE,
                Types.FLOAT, Types.INTEGER, Types.LONGVARCHAR, Types.NUMERIC, Types.REAL, Types.SMALLINT, Types.TIME,
                Types.TIMESTAMP, Types.TINYINT, Types.VARBINARY, Types.VARCHAR, Types.LONGVARBINARY};
            // the SQL_CVT_ bits in order
            int[] to = {Types.CHAR, Types.NUMERIC, Types.DECIMAL, Types.INTEGER, Types.SMALLINT, Types.FLOAT,
                Types.REAL, Types.DOUBLE, Types.VARCHAR, Types.LONGVARCHAR, Types.BINARY, Types.VARBINARY, Types.BIT,
                Types.TINYINT, Types.BIGINT, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.LONGVARBINARY};
            for (int f : from) {
                int bits = 0;
                for (int i = 0; i < to.length; i++)
                    if (md.supportsConvert(f, to[i])) bits |= 1 << i;
                out.i32(bits);
            }
        }

        private String yn(boolean b) {
            return b ? "Y" : "N";
        }

        private int usage(boolean dml, boolean procs, boolean tables, boolean indexes, boolean privileges) {
            return (dml ? 1 : 0) | (procs ? 2 : 0) | (tables ? 4 : 0) | (indexes ? 8 : 0) | (privileges ? 0x10 : 0);
        }

        private int identifierCase(boolean upper, boolean lower, boolean sensitive, boolean mixed) {
            return upper ? 1 : lower ? 2 : sensitive ? 3 : mixed ? 4 : 0;
        }

        /** The ODBC bit mask of the functions in list, the names given in bit order. */
        private int functions(String list, String odbcNames) {
            List<String> names = Arrays.asList(odbcNames.split(","));
            int bits = 0;
            for (String f : list.split(",")) {
                int i = names.indexOf(f.trim().toUpperCase());
                if (i >= 0) bits |= 1 << i;
            }
            return bits;
        }
    }

    // ------------------------------------------------------------------ connect string cipher

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private static int munge(byte c, int i) {
        return (c << (7 & (c + i))) | (c >> (7 & ~(c + i)));
    }

    /** The steps with which the driver enciphers its connect string (CypherIn). */
    static void encipher(byte[] y) {
        int n = y.length;
        for (int i = 1; i < n; i++) {
            if (gcd(i, n) != 1) continue;
            for (int prev = 0, j = i % n; j != 0; prev = j, j = (j + i) % n)
                y[j] ^= munge(y[prev], j);
        }
        for (int k = n - 1; k > 0; k--) y[0] ^= y[k];
    }

    /** The inverse of encipher: the steps of the driver's CypherOut. */
    static void decipher(byte[] y) {
        int n = y.length;
        for (int k = n - 1; k > 0; k--) y[0] ^= y[k];
        for (int i = n - 1; i > 0; i--) {
            if (gcd(i, n) != 1) continue;
            for (int j = n - i; j != 0; ) {
                int idx = j;
                j = (j - i + n) % n;
                y[idx] ^= munge(y[j], idx);
            }
        }
    }
}
