/*
 * Exercises prepared and callable statements end to end. The tests cover parameter metadata, every
 * typed setter read back exactly, streams sent whole even when the source delivers small pieces,
 * and setObject and null setters. They also cover OUT and INOUT values of a procedure and Calendar
 * setters that must store the calendar's wall time. Each test opens a connection to its own
 * database and creates the table or procedure it needs; StatementTest.text and bytes supply large
 * values.
 */
package jobs;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** Jobs 7, 8, 9 and the Calendar setters of job 10: prepared and callable statements. */
public class PreparedTest {

    /**
     * Seventeen columns, one per setter checked. O1, O2 and O3 receive setObject with a scale,
     * with a target type, and with no type.
     */
    private static final String COLUMNS = "(I INTEGER, SI SMALLINT, TI TINYINT, BO BOOLEAN, BG BIGINT, DC DECIMAL(10,3),"
            + " RL REAL, DB DOUBLE, VC VARCHAR(40), VB VARBINARY(8), DT DATE, TM TIME, TS TIMESTAMP(9), N VARCHAR(5),"
            + " O1 DECIMAL(12,2), O2 DATE, O3 INTEGER)";

    @Test
    public void everySetterIsReadBackExactly() throws Exception {
        // The extra pair sets ArrayBufferSize to 1 for this connection.
        try (Connection c = StandIn.connect("prepared", "ArrayBufferSize", "1")) {
            c.createStatement().executeUpdate("CREATE TABLE P " + COLUMNS);
            PreparedStatement ins = c.prepareStatement("INSERT INTO P VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ParameterMetaData pmd = ins.getParameterMetaData();
            // DECIMAL(10,3) must report precision 10 and scale 3. getParameterType turns a
            // descriptor code of 9 into 91, the value Types.DATE holds.
            assertEquals(17, pmd.getParameterCount());
            assertEquals(Types.DECIMAL, pmd.getParameterType(6));
            assertEquals(10, pmd.getPrecision(6));
            assertEquals(3, pmd.getScale(6));
            assertEquals(Types.DATE, pmd.getParameterType(11));
            try {
                // Executing before any parameter is set must fail with 07001 rather than sending a
                // partial row.
                ins.executeUpdate();
                fail("ran with unset parameters");
            } catch (SQLException e) {
                assertEquals("07001", e.getSQLState());
                assertTrue(e.getMessage().contains("Wrong number of parameters"));
            }
            for (int i = 0; i < 40; i++) {
                ins.setInt(1, i);
                ins.setShort(2, (short) -300);
                ins.setByte(3, (byte) 120);
                ins.setBoolean(4, true);
                ins.setLong(5, 1234567890123L);
                ins.setBigDecimal(6, new BigDecimal("-1234567.125"));
                ins.setFloat(7, 2.5f);
                ins.setDouble(8, 0.1);
                ins.setString(9, "text " + i);
                ins.setBytes(10, new byte[] {1, 2, 3});
                ins.setDate(11, Date.valueOf("2023-12-31"));
                ins.setTime(12, Time.valueOf("13:14:15"));
                // TIMESTAMP(9) must keep all nine fractional digits, 987654321 nanoseconds.
                ins.setTimestamp(13, Timestamp.valueOf("2023-12-31 13:14:15.987654321"));
                ins.setNull(14, Types.VARCHAR);
                // The string 42.5 sent as NUMERIC with scale 2 is stored as 42.50 in
                // DECIMAL(12,2).
                ins.setObject(15, "42.5", Types.NUMERIC, 2);
                ins.setObject(16, "2022-02-22", Types.DATE);
                ins.setObject(17, Integer.valueOf(17));
                assertEquals(1, ins.executeUpdate());
            }

            PreparedStatement query = c.prepareStatement("SELECT * FROM P WHERE I >= ? ORDER BY I");
            // The prepared query's result shape is known before it runs: 17 columns, VC ninth.
            assertEquals(17, query.getMetaData().getColumnCount());
            assertEquals("VC", query.getMetaData().getColumnName(9));
            query.setInt(1, 5);
            ResultSet rs = query.executeQuery();
            // With I >= 5 the query returns rows 5 through 39, 35 rows in order.
            for (int i = 5; i < 40; i++) {
                assertTrue(rs.next());
                assertEquals(i, rs.getInt("I"));
                assertEquals(-300, rs.getShort("SI"));
                assertEquals(120, rs.getByte("TI"));
                assertTrue(rs.getBoolean("BO"));
                assertEquals(1234567890123L, rs.getLong("BG"));
                assertEquals(new BigDecimal("-1234567.125"), rs.getBigDecimal("DC"));
                // A delta of 0.0 demands the exact float and double values back.
                assertEquals(2.5, rs.getFloat("RL"), 0.0);
                assertEquals(0.1, rs.getDouble("DB"), 0.0);
                assertEquals("text " + i, rs.getString("VC"));
                assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes("VB"));
                assertEquals(Date.valueOf("2023-12-31"), rs.getDate("DT"));
                assertEquals(Time.valueOf("13:14:15"), rs.getTime("TM"));
                assertEquals(Timestamp.valueOf("2023-12-31 13:14:15.987654321"), rs.getTimestamp("TS"));
                assertNull(rs.getString("N"));
                // BigDecimal equality also compares scale, so 42.5 would not match 42.50.
                assertEquals(new BigDecimal("42.50"), rs.getBigDecimal("O1"));
                assertEquals(Date.valueOf("2022-02-22"), rs.getDate("O2"));
                assertEquals(17, rs.getInt("O3"));
            }
            assertFalse(rs.next());

            // Rebinding the same statement to 38 returns exactly rows 38 and 39.
            query.setInt(1, 38);
            rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals(38, rs.getInt(1));
            assertTrue(rs.next());
            assertFalse(rs.next());

            // After clearParameters, one new binding is enough; 39 returns only the last row.
            query.clearParameters();
            query.setInt(1, 39);
            rs = query.executeQuery();
            assertTrue(rs.next());
            assertEquals("text 39", rs.getString("VC"));
            assertFalse(rs.next());
        }
    }

    @Test
    public void streamParametersAreSentAsDataAtExecution() throws Exception {
        // The CLOB text is 20 KiB and the BLOB one byte longer than 20 KiB.
        String clob = StatementTest.text(20 * 1024);
        byte[] blob = StatementTest.bytes(20 * 1024 + 1);
        try (Connection c = StandIn.connect("streams")) {
            c.createStatement().executeUpdate("CREATE TABLE S (ID INTEGER, BODY CLOB, DATA BLOB)");
            PreparedStatement ins = c.prepareStatement("INSERT INTO S VALUES (?, ?, ?)");
            ins.setInt(1, 1);
            // Each stream is given the full length of its content, so the whole value must be read
            // and sent.
            ins.setAsciiStream(2, new ByteArrayInputStream(clob.getBytes("US-ASCII")), clob.length());
            ins.setBinaryStream(3, new ByteArrayInputStream(blob), blob.length);
            assertEquals(1, ins.executeUpdate());
            ins.setInt(1, 2);
            ins.setCharacterStream(2, new StringReader(clob), clob.length());
            // setNull replaces the earlier binary stream, so the second row's DATA reads back as
            // null.
            ins.setNull(3, Types.BLOB);
            assertEquals(1, ins.executeUpdate());
            ins.setInt(1, 3);
            // The Unicode stream carries UTF-8 bytes while the length is the text's character
            // count.
            ins.setUnicodeStream(2, new ByteArrayInputStream(clob.getBytes("UTF-8")), clob.length());
            assertEquals(1, ins.executeUpdate());

            ResultSet rs = c.createStatement().executeQuery("SELECT ID, BODY, DATA FROM S ORDER BY ID");
            assertTrue(rs.next());
            assertEquals(clob, rs.getString(2));
            assertArrayEquals(blob, rs.getBytes(3));
            assertTrue(rs.next());
            assertEquals(clob, rs.getString(2));
            assertNull(rs.getBytes(3));
            assertTrue(rs.next());
            assertEquals(clob, rs.getString(2));
            assertFalse(rs.next());
        }
    }

    @Test
    public void streamsThatArriveInPiecesAreSentWhole() throws Exception {
        String clob = StatementTest.text(10 * 1024);
        // The connection sets Encoding to ISO-8859-1 for this test.
        try (Connection c = StandIn.connect("pieces", "Encoding", "ISO-8859-1")) {
            c.createStatement().executeUpdate("CREATE TABLE S (ID INTEGER, BODY CLOB)");
            PreparedStatement ins = c.prepareStatement("INSERT INTO S VALUES (?, ?)");
            ins.setInt(1, 1);
            // Each read returns at most 1000 characters, so the 10240-character text takes at
            // least 11 reads and must still arrive whole.
            ins.setCharacterStream(2, new FilterReader(new StringReader(clob)) {
                public int read(char[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 1000));
                }
            }, clob.length());
            assertEquals(1, ins.executeUpdate());
            ins.setInt(1, 2);
            // The same 1000-unit limit applies to the byte stream, whose bytes are the UTF-8 form
            // of the text.
            ins.setUnicodeStream(2, new FilterInputStream(new ByteArrayInputStream(clob.getBytes("UTF-8"))) {
                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 1000));
                }
            }, clob.length());
            assertEquals(1, ins.executeUpdate());

            ResultSet rs = c.createStatement().executeQuery("SELECT BODY FROM S ORDER BY ID");
            assertTrue(rs.next());
            assertEquals(clob, rs.getString(1));
            assertTrue(rs.next());
            assertEquals(clob, rs.getString(1));
        }
    }

    @Test
    public void setObjectAndNullSettersBindTheValueItself() throws Exception {
        try (Connection c = StandIn.connect("setobject")) {
            c.createStatement().executeUpdate("CREATE TABLE O (VB VARBINARY(8), BO BOOLEAN, DC DECIMAL(10,2))");
            PreparedStatement ins = c.prepareStatement("INSERT INTO O VALUES (?, ?, ?)");
            ins.setObject(1, new byte[] {1, 2, 3});
            // Integer 1 sent as BIT must be stored as true in the BOOLEAN column.
            ins.setObject(2, Integer.valueOf(1), Types.BIT);
            // A null BigDecimal must bind SQL NULL rather than fail.
            ins.setBigDecimal(3, null);
            assertEquals(1, ins.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("SELECT VB, BO, DC FROM O");
            assertTrue(rs.next());
            assertArrayEquals(new byte[] {1, 2, 3}, rs.getBytes(1));
            assertTrue(rs.getBoolean(2));
            assertNull(rs.getBigDecimal(3));
        }
    }

    @Test
    public void callableStatementReturnsOutAndInOutValues() throws Exception {
        try (Connection c = StandIn.connect("callable")) {
            // With A = 10 and C = 5, the procedure sets B to value 10, C to 15, E to 10 / 4.0 =
            // 2.5, H to 10 * 30 = 300, and G to NULL.
            c.createStatement().executeUpdate("CREATE PROCEDURE P(IN A INTEGER, OUT B VARCHAR(20), INOUT C INTEGER,"
                    + " OUT D DATE, OUT E DOUBLE, OUT F DECIMAL(10,2), OUT G VARCHAR(10), OUT H SMALLINT)"
                    + " BEGIN ATOMIC SET B = 'value ' || CAST(A AS VARCHAR(10)); SET C = C + A;"
                    + " SET D = DATE '2024-05-06'; SET E = A / 4.0E0; SET F = 12.34; SET G = NULL; SET H = A * 30; END");
            CallableStatement call = c.prepareCall("{call P(?, ?, ?, ?, ?, ?, ?, ?)}");
            call.setInt(1, 10);
            call.registerOutParameter(2, Types.VARCHAR);
            call.setInt(3, 5);
            // Parameter 3 is INOUT, so it gets both an input value and an OUT registration.
            call.registerOutParameter(3, Types.INTEGER);
            call.registerOutParameter(4, Types.DATE);
            call.registerOutParameter(5, Types.DOUBLE);
            call.registerOutParameter(6, Types.DECIMAL, 2);
            call.registerOutParameter(7, Types.VARCHAR);
            call.registerOutParameter(8, Types.SMALLINT);
            call.execute();
            assertEquals("value 10", call.getString(2));
            // wasNull reflects only the last get, so it is false after a non-null string and true
            // after the null G below.
            assertFalse(call.wasNull());
            assertEquals(15, call.getInt(3));
            assertEquals(Date.valueOf("2024-05-06"), call.getDate(4));
            assertEquals(2.5, call.getDouble(5), 0.0);
            assertEquals(new BigDecimal("12.34"), call.getBigDecimal(6));
            assertNull(call.getString(7));
            assertTrue(call.wasNull());
            assertEquals(300, call.getShort(8));

            // A second run on the same statement must rebind inputs and return fresh outputs: 1 +
            // 100 = 101 for C.
            call.setInt(1, 1);
            call.setInt(3, 100);
            call.execute();
            // getObject on the VARCHAR OUT parameter returns a String.
            assertEquals("value 1", call.getObject(2));
            assertEquals(101, call.getInt(3));
        }
    }

    @Test
    public void calendarSettersStoreTheCalendarsWallTime() throws Exception {
        // Picks a calendar zone whose raw offset differs from the default's, GMT-03:00 if the
        // default is +5 hours and GMT+05:00 otherwise, so a conversion in the wrong zone would
        // shift the stored values.
        TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 5 * 3600000 ? "GMT-03:00" : "GMT+05:00");
        Calendar cal = Calendar.getInstance(zone);
        // The instants are built in the same zone as cal, so each one's wall time in cal is the
        // value expected back.
        Calendar instant = Calendar.getInstance(zone);
        try (Connection c = StandIn.connect("calendarset")) {
            c.createStatement().executeUpdate("CREATE TABLE CAL (D DATE, T TIME, TS TIMESTAMP)");
            PreparedStatement ins = c.prepareStatement("INSERT INTO CAL VALUES (?, ?, ?)");
            // clear resets every field, milliseconds included, so each instant has only the fields
            // set next.
            instant.clear();
            instant.set(2024, Calendar.JUNE, 30);
            ins.setDate(1, new Date(instant.getTimeInMillis()), cal);
            instant.clear();
            instant.set(1970, Calendar.JANUARY, 1, 23, 15, 0);
            ins.setTime(2, new Time(instant.getTimeInMillis()), cal);
            instant.clear();
            instant.set(2024, Calendar.JUNE, 30, 23, 15, 0);
            Timestamp ts = new Timestamp(instant.getTimeInMillis());
            // 250000000 nanoseconds is the .25 expected in the read-back timestamp.
            ts.setNanos(250000000);
            ins.setTimestamp(3, ts, cal);
            assertEquals(1, ins.executeUpdate());
            ResultSet rs = c.createStatement().executeQuery("SELECT D, T, TS FROM CAL");
            assertTrue(rs.next());
            // Read back in the default zone, the values must equal the wall times set in cal's
            // zone.
            assertEquals(Date.valueOf("2024-06-30"), rs.getDate(1));
            assertEquals(Time.valueOf("23:15:00"), rs.getTime(2));
            assertEquals(Timestamp.valueOf("2024-06-30 23:15:00.25"), rs.getTimestamp(3));
        }
    }
}
