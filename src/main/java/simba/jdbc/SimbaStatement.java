/*
 * Presents a statement handle on the server as a JDBC Statement, sending each operation through
 * the RPC object. execute runs SQL either by a plain call or, when the ArrayFetchOn property is
 * not "0" and the column metadata reports no long data, by a combined execute-and-fetch call that
 * also fills an array buffer. It then either keeps the update count or builds a result set, and
 * executeUpdate and executeQuery check which of the two happened. Option setters change the cached
 * StmtOptions only when the RPC reports success. After close, every method that starts with
 * checkStatement throws.
 */
package simba.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

public class SimbaStatement implements Statement {
	protected Handle m_hStmt;
	protected SQLWarning m_warnings;
	protected RPCInterface m_RPC;
	protected StmtOptions m_StmtOpts;
	/**
	 * Closed and replaced at the start of each execute, and closed again by close.
	 */
	protected SimbaResultSet m_lastResults;
	/**
	 * Otherwise it holds the count returned by the RPC execute call.
	 */
	protected int m_iUpdateCount;	// Set to -1 if last result was a ResultSet
	protected String m_szCursorName = null;
	protected Properties m_connProps;
	// Custom encoding for result sets
	protected String m_Encoding = null;

	/**
	 * Told when this statement is finalized, if the owning connection has registered it.
	 */
	private SimbaConnectionHandle m_connectionHandle = null;

	protected SimbaStatement(Handle hStmt, RPCInterface RPC, Properties connProps, StmtOptions stmtOpts) throws java.sql.SQLException {
		m_hStmt = hStmt;
		m_warnings = null;
		m_RPC = RPC;
		m_StmtOpts = stmtOpts;
		m_lastResults = null;
		m_iUpdateCount = -1;
		m_connProps = connProps;

		m_Encoding = m_connProps.getProperty("Encoding");
	}

	/**
	 * Exceptions inside close are swallowed, so the connection handle is still notified even when
	 * freeing the statement fails.
	 */
	protected void finalize() throws java.sql.SQLException {
		close();

		if (m_connectionHandle != null) {
			m_connectionHandle.statementFinalized();
		}
	}

	/**
	 * Package-private: the owning connection calls this so that finalize can report back to it.
	 */
	void setConnectionHandle(SimbaConnectionHandle connHandle) {
		m_connectionHandle = connHandle;
	}

	// Check to see if the statement is still valid.  If not, throw a SQLException.
	protected void checkStatement() throws java.sql.SQLException {
		if (m_hStmt == null)
			throw new SQLException(SimbaDriver.szDriverName + "Statement is no longer valid", "S100", 2);
	}

	public void cancel() throws java.sql.SQLException {
		checkStatement();
		m_RPC.SQLCancelSP(m_hStmt);
	}

	public void clearWarnings() throws java.sql.SQLException {
		checkStatement();
		// Clears the warnings held on the server and the local chain, so a later getWarnings
		// starts empty.
		m_RPC.clearWarnings(null, m_hStmt);
		m_warnings = null;
	}

	public SQLWarning getWarnings() throws java.sql.SQLException {
		checkStatement();
		// Hands the current local chain to the RPC and stores whatever chain comes back, so
		// repeated calls keep the same returned chain.
		m_warnings = m_RPC.getWarnings(null, m_hStmt, m_warnings);
		return m_warnings;
	}

	/**
	 * Closes the last result set, frees the server handle, then drops the RPC and handle
	 * references. A second call skips the free because m_RPC is then null, and any exception is
	 * ignored.
	 */
	public void close() {
		try {
			if (m_lastResults != null)
				m_lastResults.close();

			// A handle whose isNull reports true is not sent to SQLFreeStmtSP.
			if (m_RPC != null && m_hStmt != null && !m_hStmt.isNull()) {
				m_RPC.SQLFreeStmtSP(m_hStmt);
			}
			m_RPC = null;
			m_warnings = null;
			m_hStmt = null;
		} catch (Exception ex) {
		}
	}

	public boolean execute(String sql) throws java.sql.SQLException {
		checkStatement();
			// The RPC fills this set, and a null column array afterwards means the statement
			// produced no rows.
			ColumnInfoSet cis = new ColumnInfoSet();
			// Close the old ResultSet if one exists:
			if (m_lastResults != null) {
				m_lastResults.close();
				m_lastResults = null;
			}
			// Warnings from earlier executions are dropped before the new run.
			m_warnings = null;
			ArrayDataSet arrayData = null;
			SimbaResultSetMetaData metaData = new SimbaResultSetMetaData(cis);
			// Buffer size in bytes, minus the packet header: with the default "32" this is (32 +
			// 1) * 1024 = 33792 minus getPackBufHdrLen(). A non-numeric property throws
			// NumberFormatException.
			int arrayBufferSize = (((Integer.parseInt(m_connProps.getProperty("ArrayBufferSize", "32")) + 1)) * 1024) - m_RPC.getPackBufHdrLen();

			// Call the RPC and capture the results
			if (m_connProps.getProperty("ArrayFetchOn", "0").equals("0") || metaData.containsLongData(arrayBufferSize)) {
				m_iUpdateCount = m_RPC.SQLExecDirectMP(m_hStmt, sql, cis);
			} else {
				arrayData = new ArrayDataSet();
				arrayData.setEncoding(m_connProps.getProperty("Encoding"));
				m_iUpdateCount = m_RPC.SQLExecDirFetchMP(m_hStmt, sql, cis, arrayData);
				// The RPC can mark the array buffer as disabled, in which case it is discarded and
				// null is passed on.
				if (arrayData.m_fDisabled) {
					arrayData = null;
				}
			}

			// No ColumnInfo means the result was an UpdateCount
			if (cis.m_aColumnInfo == null) {
				return false;
			} else {
				// The same test picks the result set mode, so the result set fetches in the same
				// way the statement was executed.
				if (m_connProps.getProperty("ArrayFetchOn", "0").equals("0") || metaData.containsLongData(arrayBufferSize)) {
					m_lastResults = new SimbaResultSet(this, m_iUpdateCount, m_RPC, m_connProps, m_hStmt, metaData, false, null);
				} else {
					m_lastResults = new SimbaResultSet(this, m_iUpdateCount, m_RPC, m_connProps, m_hStmt, metaData, true, arrayData);
				}
				// A cursor name accepted earlier by setCursorName is copied to every new result
				// set.
				m_lastResults.setCursorName(m_szCursorName);
				// Resetting to -1 makes getUpdateCount report "no count" while a result set is
				// current.
				m_iUpdateCount = -1;
			}
			return true;
	}

	/**
	 * Delegates to execute, so a query still runs and leaves its result set open before this
	 * throws.
	 */
	public int executeUpdate(String sql) throws java.sql.SQLException {
		// Checking the state is done below (in .execute)
		if (execute(sql))
			throw new SQLException(SimbaDriver.szDriverName + "Result of an executeUpdate was a java.sql.ResultSet", "S1000", 0);

		return m_iUpdateCount;
	}

	public ResultSet executeQuery(String sql) throws java.sql.SQLException {
		// Checking the state is done below (in .execute)
		if (!execute(sql))
			throw new SQLException(SimbaDriver.szDriverName + "Result of an executeQuery was not a java.sql.ResultSet", "S1000", 0);
		m_iUpdateCount = -1;
		return m_lastResults;
	}

	public int getMaxFieldSize() throws java.sql.SQLException {
		checkStatement();
		return m_StmtOpts.iMaxLength;
	}

	public int getMaxRows() throws java.sql.SQLException {
		checkStatement();
		return m_StmtOpts.iMaxRows;
	}

	/**
	 * Each execute yields a single result, so there is never a next one.
	 */
	public boolean getMoreResults() throws java.sql.SQLException {
		return false;
	}

	public int getQueryTimeout() throws java.sql.SQLException {
		checkStatement();
		return m_StmtOpts.iQueryTimeout;
	}

	/**
	 * No checkStatement here, so this still returns the last result set after close.
	 */
	public ResultSet getResultSet() throws java.sql.SQLException {
		return m_lastResults;
	}

	public int getUpdateCount() throws java.sql.SQLException {
		return m_iUpdateCount;
	}

	public void setCursorName(String name) throws java.sql.SQLException {
		checkStatement();
		// The local name changes only when the server accepts it.
		if (m_RPC.SQLSetCursorNameSP(m_hStmt, name)) {
			m_szCursorName = name;
		}
	}

	public void setEscapeProcessing(boolean enable) throws java.sql.SQLException {
	}

	public void setMaxFieldSize(int max) throws java.sql.SQLException {
		checkStatement();
		// The cached limit is updated only on success, so getMaxFieldSize returns the last value
		// the server accepted; setMaxRows and setQueryTimeout follow the same rule.
		if (m_RPC.SQLSetStmtOptionMP(m_hStmt, 3, max)) {
			m_StmtOpts.iMaxLength = max;
		}
	}

	public void setMaxRows(int max) throws java.sql.SQLException {
		checkStatement();
		if (m_RPC.SQLSetStmtOptionMP(m_hStmt, 1, max)) {
			m_StmtOpts.iMaxRows = max;
		}
	}

	public void setQueryTimeout(int seconds) throws java.sql.SQLException {
		checkStatement();
		if (m_RPC.SQLSetStmtOptionMP(m_hStmt, 0, seconds)) {
			m_StmtOpts.iQueryTimeout = seconds;
		}
	}

	// Allow access to the ROWID from querying SimbaStatement
	public int getRowID() throws java.sql.SQLException {
		checkStatement();
		// A null reply from the RPC is returned as 0.
		Integer rowids = (Integer) m_RPC.SQLGetStmtOptionMP(m_hStmt, 15);
		return rowids == null ? 0 : rowids.intValue();
	}

	/**
	 * Unsupported operations throw a plain SQLException with no SQLState, as do all the methods
	 * below.
	 */
	public void addBatch(String sql) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void clearBatch() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int[] executeBatch() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public Connection getConnection() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int getFetchSize() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setFetchDirection(int direction) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setFetchSize(int rows) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int getResultSetConcurrency() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int getResultSetType() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void closeOnCompletion() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean execute(String sz, String[] asz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean execute(String sz, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean execute(String sz, int[] ai) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int executeUpdate(String sz, String[] asz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int executeUpdate(String sz, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int executeUpdate(String sz, int[] ai) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean getMoreResults(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public int getResultSetHoldability() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isCloseOnCompletion() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isClosed() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isPoolable() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setPoolable(boolean f) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}
}
