package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/** The driver's own rules that the jobs rest on: the checks of columns, parameters, conversions and states. */
public class RulesTest {

    private interface Call {
        void run() throws SQLException;
    }

    private static void assertState(String state, Call call) {
        try {
            call.run();
            fail("expected SQLSTATE " + state);
        } catch (SQLException e) {
            assertEquals(e.getMessage(), state, e.getSQLState());
        }
    }

    @Test
    public void badCallsAreRejectedWithTheirStates() throws Exception {
        Connection c = StandIn.connect("rules");
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery("VALUES ('12a', 7, CAST(NULL AS INTEGER))");
        assertTrue(rs.next());
        assertState("S1002", () -> rs.getString(4));
        assertState("S1000", () -> rs.findColumn("NO_SUCH_COLUMN"));
        assertState("22003", () -> rs.getInt(1));
        assertState("07006", () -> rs.getDate(2));
        assertEquals(0, rs.getInt(3));
        assertTrue(rs.wasNull());
        assertState("S1000", () -> st.executeUpdate("VALUES (1)"));

        PreparedStatement ps = c.prepareStatement("VALUES (CAST(? AS INTEGER))");
        assertState("S1093", () -> ps.setInt(2, 1));
        ps.setString(1, "x");
        assertState("22018", () -> ps.executeQuery().next());

        c.close();
        assertState("08003", () -> c.createStatement());
    }
}
