/*
 * Checks DatabaseMetaData against the catalog database. A class-level setup creates two linked
 * tables, an index, a view and a procedure there. The catalog calls must list exactly those
 * objects with their keys, columns, modes and privileges. The fixed connection values the server
 * reports must be passed through as well. A failing catalog call must surface the server's state
 * and leave the connection usable. Every test opens its own connection to the same database and
 * relies on the objects from the setup.
 */
package jobs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 12: DatabaseMetaData from ConnectionInfo and the catalog calls. */
public class MetaDataTest {

    /**
     * Runs once before the tests. EMP refers to DEPT and has a non-unique index, the view reads
     * EMP, and the procedure has one IN and one OUT parameter for the procedure-column checks.
     */
    @BeforeClass
    public static void createObjects() throws Exception {
        try (Connection c = StandIn.connect("catalog")) {
            Statement st = c.createStatement();
            st.executeUpdate("CREATE TABLE DEPT (ID INTEGER PRIMARY KEY, NAME VARCHAR(30) NOT NULL)");
            st.executeUpdate("CREATE TABLE EMP (ID INTEGER PRIMARY KEY, DEPT_ID INTEGER REFERENCES DEPT(ID),"
                    + " NAME VARCHAR(30), HIRED DATE)");
            st.executeUpdate("CREATE INDEX EMP_NAME_IDX ON EMP(NAME)");
            st.executeUpdate("CREATE VIEW EMP_VIEW AS SELECT NAME FROM EMP");
            st.executeUpdate("CREATE PROCEDURE RAISE_PAY(IN WHO INTEGER, OUT DONE INTEGER) SET DONE = WHO");
        }
    }

    /** The values of one column over all rows. */
    private static List<String> column(ResultSet rs, String name) throws SQLException {
        // Reads the column by name from every remaining row and then closes the set, so the set
        // cannot be used afterwards.
        List<String> values = new ArrayList<>();
        while (rs.next()) values.add(rs.getString(name));
        rs.close();
        return values;
    }

    @Test
    public void catalogCallsDescribeTheTestsObjects() throws Exception {
        try (Connection c = StandIn.connect("catalog")) {
            DatabaseMetaData md = c.getMetaData();

            // Null types means all table types. The names come back sorted, DEPT, EMP, EMP_VIEW,
            // and column 2 carries the standard TABLE_SCHEM label.
            ResultSet rs = md.getTables(null, "PUBLIC", "%", null);
            assertEquals("TABLE_SCHEM", rs.getMetaData().getColumnName(2));
            assertEquals(List.of("DEPT", "EMP", "EMP_VIEW"), column(rs, "TABLE_NAME"));
            // With a null schema, the pattern DE% matches only DEPT.
            assertEquals(List.of("DEPT"), column(md.getTables(null, null, "DE%", null), "TABLE_NAME"));
            assertEquals(List.of("EMP_VIEW"), column(md.getTables(null, "PUBLIC", "%", new String[] {"VIEW"}), "TABLE_NAME"));
            // Asking for DEPT with two types, and no schema, must still give one row in PUBLIC.
            assertEquals(List.of("PUBLIC"), column(md.getTables(null, null, "DEPT", new String[] {"TABLE", "VIEW"}), "TABLE_SCHEM"));

            // Columns come in declared order: ID, DEPT_ID, NAME, HIRED. The two next calls below
            // step past DEPT_ID unchecked.
            rs = md.getColumns(null, "PUBLIC", "EMP", null);
            assertTrue(rs.next());
            assertEquals("ID", rs.getString("COLUMN_NAME"));
            assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
            assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
            assertTrue(rs.next());
            assertTrue(rs.next());
            // Index 4 is COLUMN_NAME, so name and position lookups must agree.
            assertEquals("NAME", rs.getString(4));
            assertEquals(Types.VARCHAR, rs.getShort("DATA_TYPE"));
            assertEquals(30, rs.getInt("COLUMN_SIZE"));
            assertEquals(DatabaseMetaData.columnNullable, rs.getInt("NULLABLE"));
            assertTrue(rs.next());
            assertEquals("HIRED", rs.getString("COLUMN_NAME"));
            assertEquals(Types.DATE, rs.getInt("DATA_TYPE"));
            // Reading the numeric DATA_TYPE as a string gives its decimal text, 91 for DATE.
            assertEquals(String.valueOf(Types.DATE), rs.getString("DATA_TYPE"));
            assertFalse(rs.next());

            rs = md.getPrimaryKeys(null, "PUBLIC", "DEPT");
            assertTrue(rs.next());
            assertEquals("ID", rs.getString("COLUMN_NAME"));
            assertEquals(1, rs.getInt("KEY_SEQ"));
            assertFalse(rs.next());

            rs = md.getImportedKeys(null, "PUBLIC", "EMP");
            assertTrue(rs.next());
            assertEquals("DEPT", rs.getString("PKTABLE_NAME"));
            assertEquals("ID", rs.getString("PKCOLUMN_NAME"));
            assertEquals("DEPT_ID", rs.getString("FKCOLUMN_NAME"));
            assertFalse(rs.next());
            assertEquals(List.of("EMP"), column(md.getExportedKeys(null, "PUBLIC", "DEPT"), "FKTABLE_NAME"));
            // With DEPT as parent and EMP as child there is one link through DEPT_ID; swapping the
            // roles gives none.
            assertEquals(List.of("DEPT_ID"), column(md.getCrossReference(null, "PUBLIC", "DEPT", null, "PUBLIC", "EMP"), "FKCOLUMN_NAME"));
            assertEquals(List.of(), column(md.getCrossReference(null, "PUBLIC", "EMP", null, "PUBLIC", "DEPT"), "FKCOLUMN_NAME"));

            // The unique-only list must omit the plain index, and the full list must hold every
            // unique entry plus at least one more.
            List<String> unique = column(md.getIndexInfo(null, "PUBLIC", "EMP", true, false), "INDEX_NAME");
            List<String> all = column(md.getIndexInfo(null, "PUBLIC", "EMP", false, false), "INDEX_NAME");
            assertFalse(unique.contains("EMP_NAME_IDX"));
            assertTrue(all.contains("EMP_NAME_IDX"));
            assertTrue(all.containsAll(unique) && all.size() > unique.size());

            // The best row identifier is the primary key column alone.
            rs = md.getBestRowIdentifier(null, "PUBLIC", "EMP", DatabaseMetaData.bestRowTransaction, false);
            assertTrue(rs.next());
            assertEquals("ID", rs.getString("COLUMN_NAME"));
            assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
            assertFalse(rs.next());
            // EMP has no version columns, but the empty result must still have the standard shape,
            // with COLUMN_SIZE fifth.
            rs = md.getVersionColumns(null, "PUBLIC", "EMP");
            assertEquals("COLUMN_SIZE", rs.getMetaData().getColumnName(5));
            assertFalse(rs.next());

            assertEquals(List.of("RAISE_PAY"), column(md.getProcedures(null, "PUBLIC", "RAISE%"), "PROCEDURE_NAME"));
            // Procedure columns follow declaration order, with WHO as IN and DONE as OUT.
            rs = md.getProcedureColumns(null, "PUBLIC", "RAISE_PAY", null);
            assertTrue(rs.next());
            assertEquals("WHO", rs.getString("COLUMN_NAME"));
            assertEquals(DatabaseMetaData.procedureColumnIn, rs.getInt("COLUMN_TYPE"));
            assertTrue(rs.next());
            assertEquals("DONE", rs.getString("COLUMN_NAME"));
            assertEquals(DatabaseMetaData.procedureColumnOut, rs.getInt("COLUMN_TYPE"));
            assertFalse(rs.next());

            assertTrue(column(md.getTablePrivileges(null, "PUBLIC", "DEPT"), "PRIVILEGE").contains("SELECT"));
            assertTrue(column(md.getColumnPrivileges(null, "PUBLIC", "DEPT", "NAME"), "PRIVILEGE").contains("UPDATE"));

            assertEquals(List.of("PUBLIC"), column(md.getCatalogs(), "TABLE_CAT"));
            assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains("PUBLIC"));
            assertTrue(column(md.getTableTypes(), "TABLE_TYPE").containsAll(List.of("TABLE", "VIEW")));
            // Each type is paired with its JDBC code, so DATE must report 91 and TIMESTAMP 93, not
            // other codes.
            rs = md.getTypeInfo();
            List<String> types = new ArrayList<>();
            while (rs.next()) types.add(rs.getString("TYPE_NAME") + "=" + rs.getInt("DATA_TYPE"));
            assertTrue(types.toString(), types.containsAll(List.of("INTEGER=4", "VARCHAR=12", "DATE=91", "TIMESTAMP=93")));
        }
    }

    /**
     * These values are fixed by the server and must reach the client unchanged, including the
     * exact version string and the empty keyword list.
     */
    @Test
    public void connectionInfoCarriesWhatTheBackendReported() throws Exception {
        try (Connection c = StandIn.connect("catalog")) {
            DatabaseMetaData md = c.getMetaData();
            assertEquals("HSQL Database Engine", md.getDatabaseProductName());
            assertEquals("2.7.4", md.getDatabaseProductVersion());
            assertEquals("\"", md.getIdentifierQuoteString());
            assertEquals("\\", md.getSearchStringEscape());
            assertEquals("", md.getSQLKeywords());
            assertEquals(128, md.getMaxColumnNameLength());
            assertEquals("ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,MOD,PI,POWER,RADIANS,"
                    + "RAND,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE", md.getNumericFunctions());
            assertEquals("IFNULL", md.getSystemFunctions());
            assertEquals("CURDATE,CURTIME,DAYNAME,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,HOUR,MINUTE,MONTH,MONTHNAME,NOW,"
                    + "QUARTER,SECOND,TIMESTAMPADD,TIMESTAMPDIFF,WEEK,YEAR", md.getTimeDateFunctions());
            assertEquals(Connection.TRANSACTION_READ_COMMITTED, md.getDefaultTransactionIsolation());
            assertTrue(md.supportsTransactions());
            assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
            assertTrue(md.supportsUnionAll());
            // At least one of the four null-sorting answers must be true.
            assertTrue(md.nullsAreSortedAtStart() || md.nullsAreSortedLow() || md.nullsAreSortedHigh() || md.nullsAreSortedAtEnd());
            // The URL reported is exactly the one used to connect.
            assertEquals(StandIn.url("catalog"), md.getURL());
            assertEquals("SA", md.getUserName());
        }
    }

    @Test
    public void failingCatalogCallRaisesTheBackendsStateAndLeavesTheConnectionUsable() throws Exception {
        try (Connection c = StandIn.connect("catalog")) {
            try {
                // A primary-key call with no table is refused by the server, and its state S1000
                // and message reach the caller.
                c.getMetaData().getPrimaryKeys(null, null, null);
                fail("a catalog call without a table ran");
            } catch (SQLException e) {
                assertEquals("S1000", e.getSQLState());
                assertTrue(e.getMessage(), e.getMessage().contains("Invalid argument in JDBC call"));
            }
            // The same connection must still answer a valid catalog call after the failure.
            assertEquals(List.of("ID"), column(c.getMetaData().getPrimaryKeys(null, "PUBLIC", "EMP"), "COLUMN_NAME"));
        }
    }
}
