/*
 * Wraps one server connection handle and the RPC channel used to reach it. Each statement it
 * creates gets a new statement handle from that channel, its own StmtOptions built from the
 * connection's, and the connection properties. Connection options are cached in a ConnOptions
 * object: the option setters send the new value to the server and update the cache only when the
 * RPC reports success, and the getters answer from the cache. The working calls other than close,
 * isClosed, nativeSQL and the type-map accessors check a closed flag and fail with SQLState 08003
 * after close.
 */
package simba.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A connection to a DBIntegrator server, made by SimbaDriver.connect.
 */
public class SimbaConnection implements Connection
{
	private Handle					m_hConnect;
	private RPCInterface			m_RPC;
	/**
	 * Never handed out directly; each statement gets new StmtOptions(m_stmtOpts) built from it.
	 */
	private StmtOptions				m_stmtOpts;
	private Properties				m_connProps;
	private SimbaDatabaseMetaData	m_metaData;
	/**
	 * Read by the option getters. It changes only after a successful SQLSetConnectionOptionMP.
	 */
	private ConnOptions				m_connOpts;
	/**
	 * Holds the warning chain between getWarnings calls; clearWarnings sets it back to null.
	 */
	private SQLWarning				m_warnings = null;
	private Map						m_typeMap = new HashMap();
	/**
	 * Set only by close and never reset, so a closed connection stays closed.
	 */
	private boolean					m_fClosed = false;

	protected SimbaConnection(Handle hConnect, RPCInterface RPC, StmtOptions stmtOpts,
							  Properties connProps, SimbaDatabaseMetaData metaData,
							  ConnOptions connOpts)
	{
		m_hConnect = hConnect;
		m_RPC = RPC;
		m_stmtOpts = stmtOpts;
		m_connProps = connProps;
		m_metaData = metaData;
		m_connOpts = connOpts;
	}

	/**
	 * Guard for the server-backed calls; once close has run they fail with SQLState 08003.
	 */
	private void checkConnection() throws SQLException
	{
		if (m_fClosed)
			throw new SQLException(SimbaDriver.szDriverName + "Connection not open", "08003", 0);
	}

	public Statement createStatement() throws SQLException
	{
		checkConnection();
		// The handle is allocated before the statement object exists, so a failed allocation
		// throws and no statement is returned.
		Handle hStmt = m_RPC.SQLAllocStmtMP(m_hConnect);
		return new SimbaStatement(hStmt, m_RPC, m_connProps, new StmtOptions(m_stmtOpts));
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		// The requested type and concurrency are ignored, and the statement is the same as from
		// createStatement().
		return createStatement();
	}

	// prepares sql on a new statement handle, as a call when fCall is set
	private SimbaPreparedStatement prepare(String sql, boolean fCall) throws SQLException
	{
		checkConnection();
		Handle hStmt = new Handle();
		ColumnInfoSet columnInfoSet = new ColumnInfoSet();
		ParameterDescSet paramDescSet = new ParameterDescSet();
		// The handle and both sets are passed empty for SQLPrepareMP to fill, and its return value
		// is the parameter count.
		int iNumParams = m_RPC.SQLPrepareMP(m_hConnect, hStmt, sql, columnInfoSet, paramDescSet);
		// A call gets the CallableStatement subclass; the cast in prepareCall holds only because
		// it passes true here.
		if (fCall)
			return new SimbaCallableStatement(hStmt, m_RPC, m_connProps, new StmtOptions(m_stmtOpts),
					paramDescSet, iNumParams, new SimbaResultSetMetaData(columnInfoSet));
		return new SimbaPreparedStatement(hStmt, m_RPC, m_connProps, new StmtOptions(m_stmtOpts),
				paramDescSet, iNumParams, new SimbaResultSetMetaData(columnInfoSet));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return prepare(sql, false);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException
	{
		// The type and concurrency are ignored.
		return prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return (CallableStatement) prepare(sql, true);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException
	{
		return prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException
	{
		// Returns the SQL unchanged; no escape translation is done on the client.
		return sql;
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		checkConnection();
		// Sends 1 or 0 under the auto-commit option code. If the server refuses, the cache is left
		// alone and getAutoCommit keeps reporting the old setting.
		if (m_RPC.SQLSetConnectionOptionMP(m_hConnect, 102, autoCommit ? 1 : 0))
			m_connOpts.iAutoCommit = autoCommit ? 1 : 0;
	}

	public boolean getAutoCommit() throws SQLException
	{
		checkConnection();
		// Any nonzero cached value counts as on.
		return m_connOpts.iAutoCommit != 0;
	}

	public void commit() throws SQLException
	{
		checkConnection();
		// commit sends 0 as the transaction kind on the connection handle, and rollback sends 1.
		m_RPC.SQLTransactSP(m_hConnect, 0);
	}

	public void rollback() throws SQLException
	{
		checkConnection();
		m_RPC.SQLTransactSP(m_hConnect, 1);
	}

	public void close()
	{
		// A second close returns at once.
		if (m_fClosed) return;
		// Marked closed before any RPC, so the connection counts as closed even if the disconnect
		// fails.
		m_fClosed = true;
		// A failed disconnect is swallowed so that the RPC channel below is still closed.
		try {
			m_RPC.SQLDisconnectSP(m_hConnect);
		} catch (SQLException e) {
		}
		m_RPC.close();
	}

	public boolean isClosed() throws SQLException
	{
		return m_fClosed;
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		checkConnection();
		return m_metaData;
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		checkConnection();
		// Read-only is cached as access mode 1, and isReadOnly tests for exactly 1.
		if (m_RPC.SQLSetConnectionOptionMP(m_hConnect, 101, readOnly ? 1 : 0))
			m_connOpts.iAccessMode = readOnly ? 1 : 0;
	}

	public boolean isReadOnly() throws SQLException
	{
		checkConnection();
		return m_connOpts.iAccessMode == 1;
	}

	public void setCatalog(String catalog) throws SQLException
	{
		checkConnection();
		// getCatalog returns the last catalog the server accepted, or the value ConnOptions held
		// when the connection was made.
		if (m_RPC.SQLSetConnectionOptionMP(m_hConnect, 109, catalog))
			m_connOpts.szCurrentQualifier = catalog;
	}

	public String getCatalog() throws SQLException
	{
		checkConnection();
		return m_connOpts.szCurrentQualifier;
	}

	// the JDBC isolation levels have the values of ODBC's SQL_TXN_ISOLATION
	public void setTransactionIsolation(int level) throws SQLException
	{
		checkConnection();
		// The level is not checked here; the server decides whether to accept it, and the cache
		// changes only if it does.
		if (m_RPC.SQLSetConnectionOptionMP(m_hConnect, 108, level))
			m_connOpts.iTxnIsolation = level;
	}

	public int getTransactionIsolation() throws SQLException
	{
		checkConnection();
		return m_connOpts.iTxnIsolation;
	}

	public SQLWarning getWarnings() throws SQLException
	{
		checkConnection();
		// The previous chain is passed in and replaced by what the RPC returns; null is passed
		// where a statement handle would go.
		m_warnings = m_RPC.getWarnings(m_hConnect, null, m_warnings);
		return m_warnings;
	}

	public void clearWarnings() throws SQLException
	{
		checkConnection();
		// Clears the warnings through the RPC first and then drops the local chain.
		m_RPC.clearWarnings(m_hConnect, null);
		m_warnings = null;
	}

	public Map getTypeMap() throws SQLException
	{
		// setTypeMap stores the caller's map reference itself, so later changes the caller makes
		// to that map show up here.
		return m_typeMap;
	}

	public void setTypeMap(Map map) throws SQLException
	{
		m_typeMap = map;
	}

	public void abort(java.util.concurrent.Executor executor) throws SQLException
	{
		// From here on every method throws: SQLException here, and SQLClientInfoException for
		// setClientInfo.
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Array createArrayOf(String sz, Object[] a) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Blob createBlob() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Clob createClob() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob createNClob() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML createSQLXML() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Statement createStatement(int i, int i2, int i3) throws SQLException
	{
		// The form that takes holdability throws, unlike the two-argument form, which ignores its
		// arguments.
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Struct createStruct(String sz, Object[] a) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Properties getClientInfo() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getClientInfo(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public int getHoldability() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public int getNetworkTimeout() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getSchema() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isValid(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		// isWrapperFor throws rather than answering false.
		throw new SQLException("Driver Not Capable.");
	}

	public CallableStatement prepareCall(String sz, int i, int i2, int i3) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public PreparedStatement prepareStatement(String sz, String[] asz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public PreparedStatement prepareStatement(String sz, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public PreparedStatement prepareStatement(String sz, int i, int i2, int i3) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public PreparedStatement prepareStatement(String sz, int[] ai) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void rollback(java.sql.Savepoint savepoint) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClientInfo(Properties properties) throws java.sql.SQLClientInfoException
	{
		// Throws SQLClientInfoException, the type the interface declares here, with a null map of
		// failed properties.
		throw new java.sql.SQLClientInfoException("Driver Not Capable.", null);
	}

	public void setClientInfo(String sz, String sz2) throws java.sql.SQLClientInfoException
	{
		throw new java.sql.SQLClientInfoException("Driver Not Capable.", null);
	}

	public void setHoldability(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNetworkTimeout(java.util.concurrent.Executor executor, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Savepoint setSavepoint() throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Savepoint setSavepoint(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setSchema(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
}
