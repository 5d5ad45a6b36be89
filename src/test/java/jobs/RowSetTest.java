package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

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
}
