package simba.jdbc;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * SimbaDataSource is a class that implements the JDBC DataSource interface.
 * DBIntegrator JDBC client application can use this class to obtain a database
 * connection through the JNDI interface. 
 */
public class SimbaDataSource 
       implements DataSource, 
                  Serializable, 
                  Referenceable
{

    /**
     * SimbaDataSource constructor. 
     */
    public SimbaDataSource() throws SQLException {

    }

    /** 
     * Attempts to establish a connection with the data source that this 
     * SimbaDataSource object represents.
     *
     * @return a connection to the data source.
     */
    public Connection getConnection() throws SQLException {

        // The URL is cached in m_szURL. The setters for server name, port, database name and
        // server DSN clear the cache, so the next call rebuilds the URL from the current values.
        String szURL = getConnectURL();
        Properties props = getConnectProperties();

        // Make sure the driver class is loaded and registered
        new SimbaDriver();

        // The instance made above is thrown away. Only SimbaDriver's static initializer registers
        // a driver, and constructing an instance forces that initializer to run, once per class
        // loader.
        return DriverManager.getConnection(szURL, props);
    }         


    /** 
     * Attempts to establish a connection with the data source that this 
     * SimbaDataSource object represents.
     * 
     * @param szUsername user name
     * @param szPassword user password
     * @return a connection to the data source.
     */
    public Connection getConnection(String szUsername, 
                                    String szPassword) throws SQLException {

        String szURL = getConnectURL();
        Properties props = getConnectProperties();

        // A null argument keeps the configured value, or the empty string that
        // getConnectProperties puts in its place. It does not clear it.
        if (szUsername != null)
            props.setProperty(SimbaDriver.m_prop_User, szUsername);
        if (szPassword != null)
            props.setProperty(SimbaDriver.m_prop_Password, szPassword);

        // Make sure the driver class is loaded and registered
        new SimbaDriver();

        return DriverManager.getConnection(szURL, props);

    }

    /**
     * Internal function that constructs a connection url.
     * 
     * @return connection url.
     */
    private String getConnectURL() throws SQLException {

        // A URL given through setURL, or one built by an earlier call, is returned as is. The
        // checks below apply only when the URL is built from its parts.
        if (m_szURL != null) {
            return (m_szURL);
        }

        if (m_szServerName == null || m_szServerName.length() == 0) {
            throw new SQLException("Server name cannot be empty.");
        }

        if (m_szServerDSN == null || m_szServerDSN.length() == 0) {
            throw new SQLException("Server DSN cannot be null or empty.");
        }

        // Only zero is rejected; any other int value is written into the URL.
        if (m_iServerPort == 0) {
            throw new SQLException("Server port cannot be zero.");
        }

        m_szURL = new String("jdbc:simba:");
        m_szURL += m_szServerName;
        m_szURL += ":";
        m_szURL += m_iServerPort;
        m_szURL += "/";
        m_szURL += m_szServerDSN;

        return (m_szURL);
    }

    /**
     * Internal function that constructs a Properties list that is used to
     * negotiate JDBC driver and OEM server options.
     * 
     * @return Property list.
     */
    private Properties getConnectProperties() throws SQLException
    {
        // User and password are always present, as "" when unset. Because of this the driver's
        // default merge never adds its own values for them.
        Properties prop;

        prop = new Properties();

        // Required Properties
        //
        if (m_szUserID != null)
            prop.put(SimbaDriver.m_prop_User, m_szUserID);
        else
            prop.put(SimbaDriver.m_prop_User, "");

        if (m_szPassword != null)
            prop.put(SimbaDriver.m_prop_Password, m_szPassword);
        else
            prop.put(SimbaDriver.m_prop_Password, "");

        prop.put(SimbaDriver.m_prop_ExecDesc, _CLIENT_APP_DESC);

        // Optional Properties
        //
        if (m_iArrayFetchBuffer == 0)
            prop.put(SimbaDriver.m_prop_ArrayFetchOn, "0");
        else
            prop.put(SimbaDriver.m_prop_ArrayFetchOn, "1");

        // ArrayFetchOn is "0" only for a buffer of 0, and "1" for every other value, negatives
        // included. The size is sent in every case; the default 32 gives ArrayFetchOn=1 and
        // ArrayBufferSize=32.
        prop.put(SimbaDriver.m_prop_ArrayBufferSize, 
                 Integer.toString(m_iArrayFetchBuffer));

        return (prop);
    }


    // Property: databaseName/serverDSN
    public void setDatabaseName(String szDatabaseName) {
        // Once setServerDSN has been called, this setter is ignored. The serverDSN value therefore
        // wins whatever the call order; both write the same field.
        if (m_bServerDSN) {
            return;
        }
        m_szServerDSN = szDatabaseName;
        m_szURL = null;
    }

    public String getDatabaseName() {
        return (m_szServerDSN);
    }

    /**
     * Sets the latch that makes later setDatabaseName calls no-ops.
     */
    public void setServerDSN(String szServerDSN) {
        m_bServerDSN = true;
        m_szServerDSN = szServerDSN;
        m_szURL = null;
    }

    public String getServerDSN() {
        return (m_szServerDSN);
    }

    // Property: description
    public void setDescription(String szDesc) {
        m_szDataSourceDesc = szDesc;
    }

    public String getDescription() {
        return (m_szDataSourceDesc);
    }

    // Property: userID
    public void setUserID(String szUserID)  {
        // Ignored once setUser has been called; setUser wins whatever the call order.
        if (m_bUser) {
            return;
        }
        m_szUserID = szUserID;
    }

    public String getUserID() {
        return (m_szUserID);
    }

    public void setUser(String szUser) {
        m_bUser = true;
        m_szUserID = szUser;
    }

    public String getUser() {
        return (m_szUserID);
    }

    // Property: password
    public void setPassword(String szPwd) {
        // The password is not part of the URL, so the cached URL is kept.
        m_szPassword = szPwd;
    }

    public String getPassword() {
        return (m_szPassword);
    }

    // Property: port number
    public void setPortNumber(int iPortNo) {
        // Clearing the cache also drops a URL given by setURL.
        m_iServerPort = iPortNo;
        m_szURL = null;
    }

    public int getPortNumber() {
        return (m_iServerPort);
    }

    // Property: server name
    public void setServerName(String szServerHost) {
        m_szServerName = szServerHost;
        m_szURL = null;
    }

    public String getServerName() {
        return (m_szServerName);
    }

    // Property: ArrayFetchBuffer
    public void setArrayFetchBuffer(int iArrayFetchBuffer) {
        // Not part of the URL, so the cached URL is kept.
        m_iArrayFetchBuffer = iArrayFetchBuffer;
    }

    public int getArrayFetchBuffer() {
        return (m_iArrayFetchBuffer);
    }

    // Property: loginTimeout
    public void setLoginTimeout(int seconds) throws SQLException {
        // These go to DriverManager's static state, so they affect every driver and data source in
        // the JVM, not just this instance.
        DriverManager.setLoginTimeout(seconds);
    }

    public int getLoginTimeout() throws SQLException {
        return DriverManager.getLoginTimeout();
    }

    // Property: logWriter
    public void setLogWriter(java.io.PrintWriter out) throws SQLException {
        DriverManager.setLogWriter(out);
    }

    public java.io.PrintWriter getLogWriter() throws SQLException {
        return (DriverManager.getLogWriter());
    }

    /**
     * Overrides server name, port and DSN until one of their setters clears it again.
     */
    public void setURL(String constr) {
        m_szURL = constr;
    }

    public String getURL() {
        return (m_szURL);
    }

    /**
     * Gets the unique name of this SimbaDataSource instance.
     */
    public String getDataSourceName() 
    {
        return (m_szDataSourceName);
    }
    
    /**
     * Sets the unique name of this SimbaDataSource instance.
     */
    public void setDataSourceName(String szName)
    {
        m_szDataSourceName = szName;
    }
    
    /*--------------------Referenceable interface implementation----------------*/
    
    /*
     * Specifies the name of the factory responsible for creating an instance of the 
     * default data source class and the location of the factory. (non-Javadoc)
     * @see javax.naming.Referenceable#getReference()
     */
    public javax.naming.Reference getReference() throws NamingException
    {
        // SimbaObjectFactory rebuilds the object from these same address keys. Null strings are
        // left out, while port and array buffer are always written. getURL may return a URL cached
        // by an earlier getConnection, and that URL is stored too.
        javax.naming.Reference data = new javax.naming.Reference(
                                             getClass().getName(), 
                                             "simba.jdbc.SimbaObjectFactory",
                                             null);
                
        String szServerName = getServerName();
        
        if (szServerName != null)
            data.add( new StringRefAddr(SimbaDataSource.SERVER_NAME, szServerName) );
        
        String szServerDSN = getServerDSN();
        
        if ( szServerDSN != null)
            data.add( new StringRefAddr(SimbaDataSource.SERVER_DSN, 
                                                        szServerDSN) );
        
        // Stored under USER and restored with setUser. After a JNDI round trip the user is
        // latched, and setUserID has no effect.
        String szUser = getUser();
        
        if (szUser != null)
            data.add( new StringRefAddr(SimbaDataSource.USER, szUser) );
        
        String szPassword = getPassword();
        
        if (szPassword != null)
            data.add( new StringRefAddr(SimbaDataSource.PASSWORD, szPassword) );
        
        String szDataSourceName = getDataSourceName();
        
        if (szDataSourceName != null)
            data.add( new StringRefAddr(SimbaDataSource.DATA_SOURCE_NAME, 
                                                        szDataSourceName));
        
        String szDescription = getDescription();
        
        if (szDescription != null)
            data.add( new StringRefAddr(SimbaDataSource.DESCRIPTION, 
                                         szDescription) );
        
        int portNumber = getPortNumber();
        
        data.add( new StringRefAddr(SimbaDataSource.PORT_NUMBER, 
                                                    Integer.toString(portNumber)) );
        
        int iArrayFetchBufferSize = getArrayFetchBuffer();
        
        data.add( new StringRefAddr(SimbaDataSource.ARRAY_FETCH_BUFFER, 
                                                    Integer.toString(iArrayFetchBufferSize)) );

        String szURL = getURL();

        if (szURL != null)
            data.add( new StringRefAddr(SimbaDataSource.URL, szURL) );
                    
        return data;
    }
    
    /**
     * Indicates a non-null server name value; used by get/setReference() method.
     */
    public static final java.lang.String SERVER_NAME = "serverName";
    
    /**
     * Indicates a non-null DSN name value; used by get/setReference() method.
     */
    public static final java.lang.String SERVER_DSN = "serverDSN";
    
    /**
     * Indicates a non-null password value; used by get/setReference() method.
     */
    public static final java.lang.String PASSWORD = "password";
    
    /**
     * Indicates a non-null data source name value; used by the 
     * get/setReference method.
     */
    public static final java.lang.String DATA_SOURCE_NAME = "dataSourceName";
    
    /**
     * Indicates a non-null user name value; used by the get/setReference method.
     */
    public static final java.lang.String USER = "user";
    
    /**
     * Indicates a non-null description value; used by the get/setReference method.
     */
    public static final java.lang.String DESCRIPTION = "description";
    
    /**
     * Indicates a non-null port number value; used by the get/setReference method.
     */
    public static final java.lang.String PORT_NUMBER = "portNumber";
    
    /**
     * Key for the array fetch buffer size; getReference always writes it.
     */
    public static final java.lang.String ARRAY_FETCH_BUFFER = "arrayFetchBuffer";
    
    // Fields
    private String 	m_szDataSourceDesc 	    = "DBIntegrator JDBC DSN";
    /**
     * Server name and port have defaults, but the DSN has none. getConnectURL fails until a DSN or
     * a URL is set.
     */
    private String 	m_szServerName 			= "127.0.0.1";
    private int 	m_iArrayFetchBuffer 	= 32;
    private int     m_iServerPort 			= 1583;
    private String 	m_szServerDSN			= null;
    private String 	m_szUserID 				= null;
    private String 	m_szPassword 			= null;
    private String 	m_szDataSourceName		= null;
    
    /**
     * Latches that give setServerDSN and setUser precedence over setDatabaseName and setUserID.
     */
    private boolean m_bServerDSN		= false;
    private boolean m_bUser				= false;
    

    private String 	m_szURL = null;


    // Internal constants
    //
    private static final String _CLIENT_APP_DESC = "DBIntegrator JDBC Client";

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("Driver Not Capable.");
    }

    public boolean isWrapperFor(Class<?> type) throws SQLException {
        throw new SQLException("Driver Not Capable.");
    }

    public <T> T unwrap(Class<T> type) throws SQLException {
        throw new SQLException("Driver Not Capable.");
    }

    /**
     * Indicates a non-null connection url value; used by the get/setReference method.
     */
    public static final java.lang.String URL = "url";
}
