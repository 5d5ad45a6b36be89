/*
 * Drives the driver end to end against an HSQLDB server whose port and URLs come from StandIn. The
 * tests cover how a URL is chosen and parsed, how login and close reach the server's session list,
 * and how a data source connects. They also check that JNDI references rebuild data sources and
 * row sets with the same properties, and that a pooled connection hands out logical handles and
 * reports close and error events to its listener. Most tests reuse count to run a one-row query
 * and read its first column.
 */
package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.Test;

import simba.jdbc.SimbaConnectionPoolDataSource;
import simba.jdbc.SimbaDataSource;
import simba.jdbc.SimbaDriver;
import simba.jdbc.SimbaObjectFactory;
import simba.jdbc.SimbaRowSet;

/** Jobs 1, 2, 13, 14 and 15: the driver, connecting, data sources, JNDI references, pooling. */
public class ConnectTest {

    /**
     * Runs the query, requires at least one row and returns the first column of that row as an
     * int. Try-with-resources closes the statement and result set even when the assertion fails.
     */
    static int count(Connection c, String sql) throws SQLException {
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            assertTrue(rs.next());
            return rs.getInt(1);
        }
    }

    @Test
    public void driverManagerFindsTheDriverForBothUrlForms() throws Exception {
        // Both URL forms below, with and without the double slash after the prefix, must resolve
        // to this driver and connect.
        String hostPort = "localhost:" + StandIn.port();
        Properties p = new Properties();
        p.put("user", "SA");
        p.put("password", "");
        for (String url : new String[] {"jdbc:simba://" + hostPort + "/urls", "jdbc:simba:" + hostPort + "/urls"}) {
            assertTrue(DriverManager.getDriver(url) instanceof SimbaDriver);
            // Each pass gets its own copy of the properties, so both URLs start from the same user
            // and password.
            try (Connection c = DriverManager.getConnection(url, (Properties) p.clone())) {
                assertEquals(1, count(c, "VALUES (1)"));
            }
        }
        Driver driver = DriverManager.getDriver("jdbc:simba:" + hostPort + "/urls");
        // Rejects another driver's prefix and a bare prefix that has no host, port or database.
        assertFalse(driver.acceptsURL("jdbc:hsqldb:mem:urls"));
        assertFalse(driver.acceptsURL("jdbc:simba:"));
        List<String> names = new ArrayList<>();
        for (DriverPropertyInfo info : driver.getPropertyInfo("jdbc:simba:" + hostPort + "/urls", null))
            names.add(info.name);
        // The property list is fixed in both content and order, so adding or reordering a driver
        // property breaks this line.
        assertEquals(List.of("user", "password", "ArrayFetchOn", "ArrayBufferSize", "ExecDesc"), names);
        try {
            // A host with no port must be refused with the URL-format message rather than
            // connecting to a default port.
            DriverManager.getConnection("jdbc:simba:localhost/urls", p);
            fail("a URL without a port was accepted");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Invalid database URL format"));
        }
    }

    @Test
    public void userAndPasswordReachTheServerAndCloseEndsTheSession() throws Exception {
        // the first login to a new HSQLDB database makes its administrator
        Properties p = new Properties();
        p.put("user", "ALICE");
        // The semicolon in the password is part of the value; the login succeeds only if the whole
        // string reaches the server.
        p.put("password", "s3cret;pw");
        String url = StandIn.url("login");
        try (Connection admin = DriverManager.getConnection(url, (Properties) p.clone())) {
            assertEquals("ALICE", admin.getMetaData().getUserName());
            assertEquals("HSQL Database Engine", admin.getMetaData().getDatabaseProductName());
            // The server's session table measures open sessions. A second connection adds exactly
            // one, and closing it must bring the count back to before.
            int before = count(admin, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
            Connection other = DriverManager.getConnection(url, (Properties) p.clone());
            assertEquals(before + 1, count(admin, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"));
            other.close();
            assertTrue(other.isClosed());
            assertEquals(before, count(admin, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"));

            // p is changed in place here because this is its last use.
            p.put("password", "wrong");
            try {
                DriverManager.getConnection(url, p);
                fail("a wrong password was accepted");
            } catch (SQLException e) {
                // A failed login surfaces the server's authorization state 28000 and message.
                assertEquals("28000", e.getSQLState());
                assertTrue(e.getMessage(), e.getMessage().contains("invalid authorization specification"));
            }
        }
    }

    /**
     * A data source with server, port and credentials but no DSN must fail with this exact message
     * before connecting.
     */
    @Test
    public void dataSourceConnectsAndNeedsADsn() throws Exception {
        SimbaDataSource ds = new SimbaDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(StandIn.port());
        ds.setUser("SA");
        ds.setPassword("");
        try {
            ds.getConnection();
            fail("connected without a DSN");
        } catch (SQLException e) {
            assertEquals("Server DSN cannot be null or empty.", e.getMessage());
        }
        // setDatabaseName supplies the DSN that the first attempt lacked.
        ds.setDatabaseName("datasource");
        ds.setArrayFetchBuffer(1);
        try (Connection c = ds.getConnection()) {
            assertEquals(6, count(c, "SELECT COUNT(*) FROM (VALUES (1),(2),(3),(4),(5),(6)) AS T(X)"));
            assertEquals("SA", c.getMetaData().getUserName());
        }
    }

    /**
     * Each object is turned into a Reference and rebuilt through the factory with null name,
     * context and environment. Every property is compared, and where possible the copy is used to
     * connect.
     */
    @Test
    public void referencesRebuildTheSameObjects() throws Exception {
        SimbaObjectFactory factory = new SimbaObjectFactory();

        SimbaDataSource ds = new SimbaDataSource();
        ds.setServerName("localhost");
        ds.setPortNumber(StandIn.port());
        ds.setServerDSN("jndi");
        ds.setUser("SA");
        ds.setPassword("");
        ds.setDescription("the test's data source");
        ds.setArrayFetchBuffer(4);
        // The factory must return the same concrete class, not a general data source.
        SimbaDataSource copy = (SimbaDataSource) factory.getObjectInstance(ds.getReference(), null, null, null);
        assertEquals(SimbaDataSource.class, copy.getClass());
        assertEquals("localhost", copy.getServerName());
        assertEquals(StandIn.port(), copy.getPortNumber());
        assertEquals("jndi", copy.getServerDSN());
        assertEquals("SA", copy.getUser());
        assertEquals("", copy.getPassword());
        assertEquals("the test's data source", copy.getDescription());
        assertEquals(4, copy.getArrayFetchBuffer());
        try (Connection c = copy.getConnection()) {
            assertEquals(2, count(c, "VALUES (2)"));
        }

        // A data source set only by URL must still rebuild into one that connects.
        SimbaDataSource byUrl = new SimbaDataSource();
        byUrl.setURL(StandIn.url("jndi"));
        byUrl.setUser("SA");
        SimbaDataSource byUrlCopy = (SimbaDataSource) factory.getObjectInstance(byUrl.getReference(), null, null, null);
        try (Connection c = byUrlCopy.getConnection()) {
            assertEquals(5, count(c, "VALUES (5)"));
        }

        SimbaConnectionPoolDataSource pool = new SimbaConnectionPoolDataSource();
        pool.setServerName("localhost");
        pool.setPortNumber(StandIn.port());
        pool.setDatabaseName("jndi");
        pool.setUser("SA");
        Object poolCopy = factory.getObjectInstance(pool.getReference(), null, null, null);
        // The pool data source keeps its class, its database name and its port through the
        // reference.
        assertEquals(SimbaConnectionPoolDataSource.class, poolCopy.getClass());
        assertEquals("jndi", ((SimbaConnectionPoolDataSource) poolCopy).getDatabaseName());
        assertEquals(StandIn.port(), ((SimbaConnectionPoolDataSource) poolCopy).getPortNumber());

        SimbaRowSet rowSet = new SimbaRowSet();
        rowSet.setUrl(StandIn.url("jndi"));
        rowSet.setUsername("SA");
        rowSet.setPassword("pw");
        Reference ref = rowSet.getReference();
        SimbaRowSet rowSetCopy = (SimbaRowSet) factory.getObjectInstance(ref, null, null, null);
        assertEquals(StandIn.url("jndi"), rowSetCopy.getUrl());
        assertEquals("SA", rowSetCopy.getUsername());
        assertEquals("pw", rowSetCopy.getPassword());
        // A row set that never had a data source name keeps it null after the round trip.
        assertNull(rowSetCopy.getDataSourceName());

        // A hand-made reference carrying only Url and Username shows that a missing address yields
        // null rather than an error.
        Reference partial = new Reference(SimbaRowSet.class.getName(), "simba.jdbc.SimbaObjectFactory", null);
        partial.add(new StringRefAddr("Url", StandIn.url("jndi")));
        partial.add(new StringRefAddr("Username", "SA"));
        SimbaRowSet partialCopy = (SimbaRowSet) factory.getObjectInstance(partial, null, null, null);
        assertEquals(StandIn.url("jndi"), partialCopy.getUrl());
        assertNull(partialCopy.getPassword());
    }

    /**
     * Records every listener call in events so the order of close and error events can be checked.
     */
    @Test
    public void pooledConnectionHandsOutLogicalConnections() throws Exception {
        SimbaConnectionPoolDataSource cpds = new SimbaConnectionPoolDataSource();
        cpds.setServerName("localhost");
        cpds.setPortNumber(StandIn.port());
        cpds.setDatabaseName("pool");
        cpds.setUser("SA");
        cpds.setPassword("");
        PooledConnection pc = cpds.getPooledConnection();
        List<String> events = new ArrayList<>();
        pc.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                events.add("closed");
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
                events.add("error " + event.getSQLException().getSQLState());
            }
        });

        Connection first = pc.getConnection();
        Statement st = first.createStatement();
        assertEquals(3, count(first, "VALUES (3)"));
        // Auto-commit is turned off just before the handle is closed, so that the next handle's
        // state can be checked.
        first.setAutoCommit(false);
        first.close();
        assertEquals(List.of("closed"), events);
        try {
            // A statement made on a closed logical handle must fail with state S100 even though
            // the physical connection is still open.
            st.executeQuery("VALUES (1)");
            fail("a statement of a closed handle still runs");
        } catch (SQLException e) {
            assertEquals("S100", e.getSQLState());
        }

        Connection second = pc.getConnection();
        // A new handle starts with auto-commit on, whatever the previous handle left.
        assertTrue(second.getAutoCommit());
        assertEquals(4, count(second, "VALUES (4)"));
        try {
            second.setCatalog("NO_SUCH_CATALOG");
            fail("an unknown catalog was accepted");
        } catch (SQLException e) {
            // The failed setCatalog fires an error event carrying the same SQLState the caller
            // sees, recorded after the earlier close.
            assertEquals(List.of("closed", "error " + e.getSQLState()), events);
        }
        pc.close();
        try {
            // Once the pooled connection is closed, closing a handle it gave out fails with 08003.
            // A closed event is still the last one recorded, and the handle reports closed.
            second.close();
            fail("a handle was closed without its physical connection");
        } catch (SQLException e) {
            assertEquals("08003", e.getSQLState());
        }
        assertEquals("closed", events.get(events.size() - 1));
        assertTrue(second.isClosed());
    }
}
