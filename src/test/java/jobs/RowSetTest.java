package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.RowSetEvent;
import javax.sql.RowSetListener;

import org.junit.Test;

import simba.jdbc.SimbaDataSource;
import simba.jdbc.SimbaRowSet;

/** Job 16: SimbaRowSet by URL and by a data source name looked up through JNDI. */
public class RowSetTest {

    private static List<String> fill(SimbaRowSet rowSet) throws Exception {
        List<String> events = new ArrayList<>();
        rowSet.addRowSetListener(new RowSetListener() {
            public void rowSetChanged(RowSetEvent event) {
                events.add("changed");
            }

            public void rowChanged(RowSetEvent event) {
                events.add("row");
            }

            public void cursorMoved(RowSetEvent event) {
            }
        });
        rowSet.setCommand("SELECT ID, NAME FROM PEOPLE WHERE ID > ? AND NAME <> ? ORDER BY ID");
        rowSet.setInt(1, 1);
        rowSet.setString(2, "cat");
        rowSet.setMaxRows(2);
        rowSet.setReadOnly(true);
        rowSet.setUsername("SA");
        rowSet.setPassword("");
        rowSet.execute();
        return events;
    }

    @Test
    public void rowSetIsFilledFromAUrlOrADataSourceName() throws Exception {
        try (Connection c = StandIn.connect("rowset")) {
            c.createStatement().executeUpdate("CREATE TABLE PEOPLE (ID INTEGER, NAME VARCHAR(20))");
            c.createStatement().executeUpdate("INSERT INTO PEOPLE VALUES (1, 'ann'), (2, 'bob'), (3, 'cat'), (4, 'dan'), (5, 'eve')");
        }

        SimbaRowSet byUrl = new SimbaRowSet();
        byUrl.setUrl(StandIn.url("rowset"));
        assertEquals(List.of("changed"), fill(byUrl));
        assertTrue(byUrl.isReadOnly());
        assertEquals(2, byUrl.getMaxRows());
        assertTrue(byUrl.next());
        assertEquals(2, byUrl.getInt(1));
        assertEquals("bob", byUrl.getString("NAME"));
        assertTrue(byUrl.next());
        assertEquals(4, byUrl.getInt("ID"));
        assertFalse(byUrl.next());
        byUrl.close();

        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "dbintegrator.MemoryContextFactory");
        SimbaDataSource ds = new SimbaDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(StandIn.port());
        ds.setServerDSN("rowset");
        new InitialContext().bind("jdbc/people", ds.getReference());

        SimbaRowSet byName = new SimbaRowSet();
        byName.setDataSourceName("jdbc/people");
        assertEquals(List.of("changed"), fill(byName));
        assertTrue(byName.next());
        assertEquals("bob", byName.getString(2));
        assertTrue(byName.next());
        assertEquals("dan", byName.getString(2));
        assertFalse(byName.next());
    }

    @Test
    public void executeAndCloseReleaseTheirConnections() throws Exception {
        try (Connection admin = StandIn.connect("rowsetsessions")) {
            String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS";
            int before = ConnectTest.count(admin, sessions);
            SimbaRowSet rowSet = new SimbaRowSet();
            rowSet.setUrl(StandIn.url("rowsetsessions"));
            rowSet.setUsername("SA");
            rowSet.setPassword("");
            Map<String, Class<?>> map = Map.of("T", String.class);
            rowSet.setTypeMap(map);
            rowSet.setCommand("VALUES (1)");
            rowSet.execute();
            assertSame(map, rowSet.getTypeMap());
            rowSet.execute();
            assertEquals(before + 1, ConnectTest.count(admin, sessions));
            rowSet.close();
            assertEquals(before, ConnectTest.count(admin, sessions));

            rowSet.setCommand("SELECT * FROM NO_SUCH_TABLE");
            try {
                rowSet.execute();
                fail("a query of a missing table ran");
            } catch (SQLException e) {
                assertEquals("42501", e.getSQLState());
            }
            assertEquals(before, ConnectTest.count(admin, sessions));
        }
    }
}
