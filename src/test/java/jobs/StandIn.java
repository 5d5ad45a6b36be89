package jobs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import dbintegrator.StandInServer;

/** Starts the stand-in server once, on a free port, and connects to it. */
final class StandIn {
    private static StandInServer s_server;

    static synchronized int port() {
        try {
            if (s_server == null) s_server = new StandInServer(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return s_server.getPort();
    }

    static String url(String dsn) {
        return "jdbc:simba://localhost:" + port() + "/" + dsn;
    }

    /** Connects as SA to the database dsn; props holds key, value pairs. */
    static Connection connect(String dsn, String... props) throws SQLException {
        Properties p = new Properties();
        p.put("user", "SA");
        p.put("password", "");
        for (int i = 0; i < props.length; i += 2) p.put(props[i], props[i + 1]);
        return DriverManager.getConnection(url(dsn), p);
    }
}
