package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** Job 11: transactions and connection options. */
public class TransactionTest {

    private static int rows(Connection c) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM ACCOUNTS");
        assertTrue(rs.next());
        return rs.getInt(1);
    }

    @Test
    public void commitAndRollbackAreSeenFromASecondConnection() throws Exception {
        try (Connection writer = StandIn.connect("txn"); Connection reader = StandIn.connect("txn")) {
            writer.createStatement().executeUpdate("CREATE TABLE ACCOUNTS (ID INTEGER, OWNER VARCHAR(20))");
            reader.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, reader.getTransactionIsolation());
            writer.createStatement().executeUpdate("SET DATABASE TRANSACTION CONTROL MVCC");

            assertTrue(writer.getAutoCommit());
            writer.setAutoCommit(false);
            assertFalse(writer.getAutoCommit());
            Statement st = writer.createStatement();
            st.executeUpdate("INSERT INTO ACCOUNTS VALUES (1, 'ann')");
            assertEquals(1, rows(writer));
            assertEquals(0, rows(reader));
            writer.commit();
            assertEquals(1, rows(reader));

            st.executeUpdate("INSERT INTO ACCOUNTS VALUES (2, 'bob')");
            assertEquals(2, rows(writer));
            writer.rollback();
            assertEquals(1, rows(writer));
            assertEquals(1, rows(reader));
            writer.setAutoCommit(true);

            reader.setReadOnly(true);
            assertTrue(reader.isReadOnly());
            try {
                reader.createStatement().executeUpdate("INSERT INTO ACCOUNTS VALUES (3, 'cy')");
                fail("a read-only connection wrote");
            } catch (SQLException e) {
                assertEquals("25006", e.getSQLState());
            }
            reader.setReadOnly(false);
            assertFalse(reader.isReadOnly());
            assertEquals(1, reader.createStatement().executeUpdate("INSERT INTO ACCOUNTS VALUES (3, 'cy')"));

            assertEquals("PUBLIC", writer.getCatalog());
            writer.setCatalog("PUBLIC");
            assertEquals("PUBLIC", writer.getCatalog());
            try {
                writer.setCatalog("ELSEWHERE");
                fail("an unknown catalog was accepted");
            } catch (SQLException e) {
                assertEquals("PUBLIC", writer.getCatalog());
            }
        }
    }
}
