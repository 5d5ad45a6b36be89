package simba.jdbc;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

/**
 * Wraps one physical SimbaConnection and gives out at most one logical handle at a time.
 */
public class SimbaPooledConnection
       implements PooledConnection
{
    /**
     * javax.Sql.PooledConnection Implementation Highlights
     * 
     * A Wrapper gives a connection pooling manager attached to a JNDI service 
     * an absolute control on the connection pool management (through 
     * the addConnectionEventListener, the removeConnectionEventListener
     * <br>
     * methods and the ConnectionPooledDatasource and XaConnection Interfaces.)
     */
    
    public SimbaPooledConnection(java.sql.Connection connection) throws SQLException {
        // Any connection other than a SimbaConnection fails this cast. The autocommit and
        // isolation read here become the defaults restored on each reuse.
        m_connection                                    = (SimbaConnection)connection;
        m_bDefaultAutoCommit                            = m_connection.getAutoCommit();
        m_iDefaultTransactionIsolation                  = m_connection.getTransactionIsolation();
        m_lConnectionHandleCloseTime                    = System.currentTimeMillis();
    }
    
    /**
     * Registers an event listener with this PooledConnection object.
     */    
    public void addConnectionEventListener(ConnectionEventListener connectionEventListener) {
        // A HashSet keeps a listener only once, however often it is added. The order of
        // notification is unspecified.
        m_eventListenerHashSet.add(connectionEventListener); 
    }
    
    /**
     * Closes this PooledConnection object.  This method will most commonly be
     * called by a connection pool.
     * Effects of calling this method:
     * 
     * The database resources used by the PooledConnection object are released.
     * Since the PooledConnection object has been disconnected from the physical
     * connection, it can no longer be used.
     */
    public void close() {
        m_connection.close();
    }
    
    /**
    * Spreads a connectionClosed event on the registered
    * ConnectionEventListener objects when a connection is
    * closed.
    */
    public void connectionClosed() {
        // Listeners must not add or remove listeners while being notified, since the set is being
        // iterated. The handle is cleared and the idle clock restarted only after every listener
        // has run.
        Iterator ie = m_eventListenerHashSet.iterator();
        while (ie != null && ie.hasNext()) {
            ConnectionEventListener connectionEventListener = (ConnectionEventListener)(ie.next());
            connectionEventListener.connectionClosed(new javax.sql.ConnectionEvent(this));
        }
        m_connectionHandle        = null;
        m_lConnectionHandleCloseTime = System.currentTimeMillis();
    }
    
    /**
    * Spreads a connectionErrorOccurred event on the registered
    * ConnectionEventListener objects when an error occurs.
    * 
    * Parameter: sqle - an SQLException thrown in an application
    * call.
    */
    public void connectionErrorOccurred(SQLException sqle) {
        // Unlike connectionClosed, this keeps the handle and the close time as they are.
        Iterator ie = m_eventListenerHashSet.iterator();
        while (ie != null && ie.hasNext()) {
            ConnectionEventListener connectionEventListener = (ConnectionEventListener)(ie.next());
            connectionEventListener.connectionErrorOccurred(new javax.sql.ConnectionEvent(this, sqle));
        }
    }
    
    /**
    * Creates and returns a logical connection handle.
    */
    public java.sql.Connection getConnection() throws SQLException {
        
        // Closing the earlier handle first keeps at most one logical handle open on the physical
        // connection.
        if (m_connectionHandle != null)
            // Closes the previous connection handle
            m_connectionHandle.close();
        
        // The first borrower gets the connection untouched. Later ones get the recorded autocommit
        // and isolation, an empty type map and no warnings, so one borrower's changes do not reach
        // the next. Only values that differ are set.
        if (m_bVirginConnection == true)
            m_bVirginConnection = false;
        else {        
            // resets the connection properties to the default backend connection properties.
            if (m_bDefaultAutoCommit != m_connection.getAutoCommit())
                m_connection.setAutoCommit(m_bDefaultAutoCommit);
            if (m_iDefaultTransactionIsolation != m_connection.getTransactionIsolation())
                m_connection.setTransactionIsolation(m_iDefaultTransactionIsolation);  
            m_connection.setTypeMap(new HashMap(5));
            m_connection.clearWarnings();
        }
        
        // create a connectionHandle wrapper
        m_connectionHandle = new SimbaConnectionHandle(this, m_connection);
        return m_connectionHandle;
    }
    
    /**
     * Gets the CloseTime timer, used by the pool Sink.
     */
    public long getCloseTime() {
        // Milliseconds from System.currentTimeMillis. It is set at construction and after each
        // connectionClosed.
        return m_lConnectionHandleCloseTime;
    }
    
    /**
     * Removes a registered event listener from this
     * PooledConnection object.
     */
    public void removeConnectionEventListener(ConnectionEventListener connectionEventListener) {
        m_eventListenerHashSet.remove(connectionEventListener);
    }
    
    /**
     * Sets the CloseTime timer, used by the pool Sink.
     */
    public void setCloseTime(long value) {
        m_lConnectionHandleCloseTime = value;
    }
    
    /**
     * Package-private, so other classes in this package can reach the physical connection and the
     * current handle.
     */
    SimbaConnection         m_connection                         = null;
    SimbaConnectionHandle   m_connectionHandle                   = null;
    private long            m_lConnectionHandleCloseTime         = 0;
    private HashSet         m_eventListenerHashSet               = new HashSet(5);
    private boolean         m_bVirginConnection                  = true;
    private boolean         m_bDefaultAutoCommit;
    private int             m_iDefaultTransactionIsolation;

    public void addStatementEventListener(javax.sql.StatementEventListener statementEventListener)
    {
    }

    public void removeStatementEventListener(javax.sql.StatementEventListener statementEventListener)
    {
    }
}
