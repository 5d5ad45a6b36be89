/*
 * Connects with a URL, user and password taken from the command line or from defaults, and builds
 * a fresh FRUIT table. It inserts three rows through one reused PreparedStatement, reads them back
 * in ID order and prints them. Last it prints the product name and user name the connection
 * reports. The try-with-resources closes the connection when main ends or throws.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects through the DBIntegrator JDBC Client, creates a table, inserts a few rows with a
 * PreparedStatement, queries them and prints them.
 *
 * Run: java -cp target/classes examples/Example.java jdbc:simba://localhost:1583/demo SA ""
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Each argument falls back to its default only when it is missing, so with one argument
        // the URL is taken from it while the user and the empty password come from the defaults.
        String url = args.length > 0 ? args[0] : "jdbc:simba://localhost:1583/demo";
        String user = args.length > 1 ? args[1] : "SA";
        String password = args.length > 2 ? args[2] : "";

        try (Connection c = DriverManager.getConnection(url, user, password)) {
            Statement st = c.createStatement();
            // Dropping the table first lets the example run again; IF EXISTS keeps the first run
            // from failing when there is no table yet.
            st.executeUpdate("DROP TABLE FRUIT IF EXISTS");
            st.executeUpdate("CREATE TABLE FRUIT (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(6,2))");

            PreparedStatement insert = c.prepareStatement("INSERT INTO FRUIT VALUES (?, ?, ?)");
            String[] names = {"apple", "banana", "cherry"};
            String[] prices = {"0.40", "0.25", "3.10"};
            // The two arrays run in parallel and row i gets ID i + 1, so the rows stored are 1
            // apple 0.40, 2 banana 0.25 and 3 cherry 3.10.
            for (int i = 0; i < names.length; i++) {
                insert.setInt(1, i + 1);
                insert.setString(2, names[i]);
                // Building the BigDecimal from a string keeps the exact two-decimal value for the
                // DECIMAL(6,2) column, with none of the binary rounding a double would add.
                insert.setBigDecimal(3, new java.math.BigDecimal(prices[i]));
                insert.executeUpdate();
            }

            ResultSet rs = st.executeQuery("SELECT ID, NAME, PRICE FROM FRUIT ORDER BY ID");
            while (rs.next())
                System.out.println(rs.getInt("ID") + " " + rs.getString("NAME") + " " + rs.getBigDecimal("PRICE"));
            System.out.println("connected to " + c.getMetaData().getDatabaseProductName() + " as "
                    + c.getMetaData().getUserName());
        }
    }
}
