/*
 * Hands out one logical connection backed by a pooled SimbaConnection. Every supported call first
 * rejects use after close(). It then forwards to the physical connection, and any SQLException is
 * reported to the pooled connection before being rethrown, so the pool learns of broken
 * connections. Each statement created through the handle is recorded as a weak reference so
 * close() can close whatever is still reachable. close() then rolls back open work and tells the
 * pool the handle is done. Methods it does not support throw at once.
 */
package simba.jdbc;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

import javax.sql.PooledConnection;

public class SimbaConnectionHandle implements Connection
{
	/**
	 * Set only by close(). It marks this handle unusable while the physical connection stays open,
	 * because close() never closes m_connection.
	 */
	private boolean				fConnectionClosed = false ;
	private SimbaConnection		m_connection = null ;
	private SimbaPooledConnection	m_pooledConnection = null ;

	// A list of weak references to statements that have been created on this
	// connection
	private ArrayList			m_statements = new ArrayList() ;
	/**
	 * The garbage collector enqueues here the weak references from m_statements whose statements
	 * were collected. statementFinalized drains it to trim the list.
	 */
	private ReferenceQueue		m_queue = new ReferenceQueue() ;


	/**
	 * Both arguments are cast to the Simba classes, so passing any other PooledConnection or
	 * Connection fails here with a ClassCastException.
	 */
	public SimbaConnectionHandle(PooledConnection pooledConnection, Connection connection)
	{
		m_pooledConnection = (SimbaPooledConnection) pooledConnection ;
		m_connection = (SimbaConnection) connection ;
	}

	/**
	 * Guards every delegating method except isClosed and close. After close() they all fail with
	 * SQLState 08003.
	 */
	private void checkConnection() throws SQLException
	{
		if (fConnectionClosed)
			throw new SQLException(SimbaDriver.szDriverName + "Connection not open",
						"08003", 0) ;
	}

	/**
	 * The same pattern repeats through setTypeMap. The closed check comes first and the call is
	 * forwarded. A failure is reported through connectionErrorOccurred and then rethrown
	 * unchanged, so the caller still sees the original exception.
	 */
	public void clearWarnings() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.clearWarnings() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void commit() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.commit() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	/**
	 * The statement is registered before it is returned, so close() on this handle can later close
	 * it. If creation fails, nothing is registered.
	 */
	public Statement createStatement() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			Statement stmt = m_connection.createStatement() ;
			registerStatement(stmt) ;
			return stmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			Statement stmt = m_connection.createStatement(resultSetType, resultSetConcurrency) ;
			registerStatement(stmt) ;
			return stmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public boolean getAutoCommit() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getAutoCommit() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public String getCatalog() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getCatalog() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public DatabaseMetaData getMetaData() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getMetaData() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public int getTransactionIsolation() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getTransactionIsolation() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public Map getTypeMap() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getTypeMap() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public SQLWarning getWarnings() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.getWarnings() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	/**
	 * Unlike the other methods this does not throw once the handle is closed. It answers true from
	 * the flag and asks the physical connection only while the handle is open.
	 */
	public boolean isClosed() throws java.sql.SQLException
	{
		if (fConnectionClosed)
			return true ;
		try {
			return m_connection.isClosed() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public boolean isReadOnly() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.isReadOnly() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public String nativeSQL(String sql) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			return m_connection.nativeSQL(sql) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	/**
	 * Callable and prepared statements are registered like plain ones, because registerStatement
	 * accepts any Statement that is really a SimbaStatement.
	 */
	public CallableStatement prepareCall(String sql) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			CallableStatement cstmt = m_connection.prepareCall(sql) ;
			registerStatement(cstmt) ;
			return cstmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
			throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			CallableStatement cstmt = m_connection.prepareCall(sql, resultSetType, resultSetConcurrency) ;
			registerStatement(cstmt) ;
			return cstmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public PreparedStatement prepareStatement(String sql) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			PreparedStatement pstmt = m_connection.prepareStatement(sql) ;
			registerStatement(pstmt) ;
			return pstmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			PreparedStatement pstmt = m_connection.prepareStatement(sql, resultSetType, resultSetConcurrency) ;
			registerStatement(pstmt) ;
			return pstmt ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void rollback() throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.rollback() ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void setAutoCommit(boolean autoCommit) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.setAutoCommit(autoCommit) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void setCatalog(String catalog) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.setCatalog(catalog) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void setReadOnly(boolean readOnly) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.setReadOnly(readOnly) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void setTransactionIsolation(int level) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.setTransactionIsolation(level) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	public void setTypeMap(Map map) throws java.sql.SQLException
	{
		checkConnection() ;
		try {
			m_connection.setTypeMap(map) ;
		} catch (SQLException sqlEx) {
			m_pooledConnection.connectionErrorOccurred(sqlEx) ;
			throw sqlEx ;
		}
	}

	/**
	 * Only the first call does any work. Later calls, including the one from finalize, return
	 * silently.
	 */
	public void close() throws java.sql.SQLException
	{
		if (!fConnectionClosed)
		{
			// The flag is set before anything else, so every delegating method is rejected from
			// here on, even if the rollback or a statement close below fails.
			fConnectionClosed = true ;
			SQLException rollbackEx = null ;
			// Work left uncommitted in manual-commit mode is rolled back so the next user of the
			// pooled connection does not inherit it. A rollback failure is held until the cleanup
			// below has run.
			try {
				if (!m_connection.getAutoCommit())
					m_connection.rollback() ;
			} catch (SQLException sqlEx) {
				rollbackEx = sqlEx ;
			}

			// Clean up any statements that are still open on this connection
			while (true)
			{
				// Pops one reference at a time from the end of the list. The lock is held only
				// while the list changes, and the statement is closed after the lock is released.
				Statement stmt ;
				synchronized (m_statements)
				{
					int count = m_statements.size() ;
					if (count == 0) break ;
					// A reference whose statement has already been collected yields null and is
					// just dropped.
					stmt = (Statement) ((WeakReference)m_statements.remove(count - 1)).get() ;
				}
				if (stmt != null)
				{
					// Errors from closing a single statement are ignored so the remaining
					// statements are still closed.
					try {
						stmt.close() ;
					} catch (SQLException e) {}
				}
			}
			// The pool is told the handle is closed even when the rollback failed. Only after that
			// is the saved rollback error rethrown.
			m_pooledConnection.connectionClosed() ;
			if (rollbackEx != null)
				throw rollbackEx ;
		}
	}

	/**
	 * Closes the handle if it was never closed, swallowing any error, since nothing can catch it
	 * here.
	 */
	public void finalize()
	{
		try {
			close() ;
		} catch (Exception ex) {}
	}

	// Register a statement by adding a weak reference to it to the list of
	// statements.
	private void registerStatement(Statement stmt)
	{
		((SimbaStatement) stmt).setConnectionHandle(this) ;
		// The statement is first given a reference back to this handle. Only a weak reference is
		// kept in the list, so open statements can still be garbage collected. The reference is
		// tied to m_queue so its clearing can be detected later.
		synchronized (m_statements)
		{
			m_statements.add(new WeakReference(stmt, m_queue)) ;
		}
	}

	// Trims the list of references to statements that have been garbage
	// collected.
	void statementFinalized()
	{
		// Removes every reference the garbage collector has queued so the list does not grow with
		// dead entries. Removal works by identity, because WeakReference does not override equals.
		synchronized (m_statements)
		{
			// Remove all references from the list that were enqueued by the
			// garbage collector.
			Reference ref ;
			while ((ref = m_queue.poll()) != null)
			{
				m_statements.remove(ref) ;
			}
		}
	}

	/**
	 * Every method from here to the end is unsupported and throws at once, without the closed
	 * check and without notifying the pool.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException
	{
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

	/**
	 * The three-argument overload that adds holdability is refused, though the two-argument form
	 * above is supported.
	 */
	public Statement createStatement(int i, int i2, int i3) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.Struct createStruct(String sz, Object[] a) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.util.Properties getClientInfo() throws SQLException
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

	/**
	 * This throws instead of returning false, so callers that probe for wrapped types get an
	 * exception.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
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

	/**
	 * The client-info setters throw SQLClientInfoException, the type the Connection interface
	 * declares for them, with no failed-property map.
	 */
	public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException
	{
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
