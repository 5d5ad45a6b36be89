package simba.jdbc;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Every instance can serve connections, but only the one made in the static block is registered
 * with DriverManager.
 */
public class SimbaDriver
       implements Driver
{

    // Variables
    //
	protected static SimbaDriver theOne;
	
	// Driver name
	protected final static String szDriverName = "[DBIntegrator JDBC Client]";	

    // Sub Protocol
    private final static String m_szSubProtocol = "simba";

  /* =========================================================================
    Static Area
    ========================================================================= */
    
	// Initialize the static area to create a driver
	static {
		// Runs once, when the class is initialized. The argument only selects the constructor that
		// registers; its value is not used.
		theOne = new SimbaDriver("The One");
	}

    /* =========================================================================
      Constructors And Init
      ========================================================================= */

    public SimbaDriver()
    {
    }

    /**
     * If registration fails, DriverManager will not find this driver for simba URLs.
     */
    protected SimbaDriver (String who) {
	    try {
	    	DriverManager.registerDriver (this);
	    } catch (SQLException ex) {
	    	// Registration failure is ignored
	    }
    }

    protected void finalize() throws SQLException {
    }
  /* ========================================================================= */

    /* ========================================================================= * /
        Driver Implementation
    / * ========================================================================= */

   /**
    * Checks if the Driver is the one which is capable of processing
    * this URL.
    *
    * <p>
    * Override backplane method
    *
    * @param szURL The URL of the database
    * @returns true if Driver can connect to URL, false otherwise.
    */
    public boolean acceptsURL(String szURL) throws SQLException
    {
        // Is szURL pointing to the Simba driver
        //
        int iLastColon = szURL.indexOf(":");

        // A URL is accepted when the text between the first and second colon equals "simba"
        // (ignoring case) and at least one character follows. Any prefix before the first colon is
        // accepted. Examples: "jdbc:simba:h:1583/db" is true, "jdbc:simba:" is false, and a null
        // URL gives false.
        if (iLastColon >= 0)
        {
            try
            {
                iLastColon = szURL.indexOf(":", iLastColon + 1);

                if (iLastColon > 0)
                {
                    String szSimbaProtocol =
                        szURL.substring(
                            szURL.indexOf(":") + 1,
                            iLastColon);

                    if (szSimbaProtocol.equalsIgnoreCase(m_szSubProtocol))
                    {
                        // Need to make sure we have more than just a sub protocol
                        // in this URL before returning true. We need to see a remote
                        // host
                        //

                        if((iLastColon + 1) < szURL.length())
                        {
                            return true;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Eat exception, it is ok to catch for this routine.
            }
        }

        // If we made it this far we did not accept URL.
        return false;
    }

    /**
     * Example: {user=bob, password=x, ArrayFetchOn=1} becomes "UID=bob;PWD=x;ArrayFetchOn=1;" in
     * the table's iteration order. Keys and values are paired by position across keys() and
     * elements(), so the table must not change during the loop.
     */
    private String createConnectionString(Properties secprop)
                   throws SQLException
    {
    	Enumeration ienum = secprop.elements();
    	Enumeration kenum = secprop.keys();
        //
        // Write each property as key=value; user and password
        // are written as UID and PWD
        //
        String szConnectionString = "";

	    while (ienum.hasMoreElements() && kenum.hasMoreElements()) {
	        Object currKey = kenum.nextElement();
	        Object currVal = ienum.nextElement();

	        // Any non-String key or value fails the whole connect with SQLState 28000.
	        if (!currKey.getClass().getName().equals("java.lang.String") ||
	            !currVal.getClass().getName().equals("java.lang.String")) {
	            // create an exception
	            throw new SQLException (szDriverName + "Invalid connection properties",
                                        "28000",
                                        0);
	        } else {
	            if(((String)currKey).equals(m_prop_Password))
	            {
                szConnectionString += "PWD=" + currVal + ";";
	            }
                else
                {
	                if(((String)currKey).equals(m_prop_User))
	                {
                    szConnectionString += "UID=" +  currVal + ";";
	                }
                    else
                    {
                        szConnectionString += currKey + "=" +
                                              currVal + ";";
                    }
	            }
	        }
	    }

        return (szConnectionString);
    }

    /**
     * Caller values win over defaults. ServerDSN and the Clnt* entries below overwrite any caller
     * entries of the same name.
     */
    private Properties mergeProperties(String db, Properties prop)
		throws SQLException {

		// work on a copy: the caller's properties stay as they are
		prop = (Properties) prop.clone();

		// A null URL skips the URL check. Only defaults whose names are absent from prop come
		// back; an empty prop gets all five.
		DriverPropertyInfo[] defaults = getPropertyInfo (null, prop);
    	
		int i;
		for (i=0; i<defaults.length; i++)
			prop.put (defaults[i].name, defaults[i].value);
		
		prop.put ("ServerDSN", db);

		// Try to pass the client machine name to DBIntegrator
		String host = null;
		// If the local host lookup fails, the loopback name is tried. If both fail, ClntHostName
		// is left out.
		try {
            host = java.net.InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            try { host = java.net.InetAddress.getByName("127.0.0.1").getHostName(); } catch (Exception ee) {}
        }
	    
        if (null != host)
		    prop.put("ClntHostName", host);

		// Try to pass the client host machine IP address to DBIntegrator
		
		try {
			// If the local host cannot be resolved, ClntIP is left out.
			InetAddress inet = InetAddress.getLocalHost();

			String addr = inet.getHostAddress();

            prop.put("ClntIP", addr);

		} catch (UnknownHostException e) {
		}

		// Try to get client id
		String id = null;

	    try {
			// A denied read sends "Unknown"; an unset property leaves ClntUserName out.
			id = System.getProperty("user.name");
	    } catch (SecurityException e) {
			id = "Unknown";
	    }

        if (null != id)
	        prop.put("ClntUserName", id);

	    // Set the ArrayFetchOn option
	    if (null == prop.getProperty(m_prop_ArrayFetchOn))
	        prop.put(m_prop_ArrayFetchOn, "1");

		return (prop);
    }

    /**
     * Returns null for a URL this driver does not accept, so DriverManager can try other drivers.
     * It also returns null when the server refuses the connect, after closing the socket.
     */
    public Connection connect(String szURL, Properties props)
        throws SQLException
    {
        Connection connection = null;

        if (acceptsURL(szURL))
        {
            String szHostName;
            int iPort;
            Properties prop;
            String szConnectString;

        try
            {
                // Figure out database name and host address
                //
                // jdbc:[subprotocol]:[name]:[host_address]/[database_name]
                //
                // Locate name,  host_address and database_name in the szURL
                //

                // Index of : before the host name
                int iHostColon = szURL.indexOf (":", szURL.indexOf (":") + 1);

                // Index of : after the host name
                int iPortColon = szURL.indexOf (":", iHostColon + 1);

                // Index of //
                int iSlashes = szURL.indexOf ("//");

                if (-1 == iSlashes) {
                	// there was no // following the :
                	szHostName = szURL.substring (iHostColon + 1, iPortColon);
                } else {
                	szHostName = szURL.substring (iHostColon + 3, iPortColon);
                }

                // Index of / after the port
                int iDatabaseSlash = szURL.indexOf ("/", iPortColon + 1);

                // Port number
                iPort = Integer.parseInt (szURL.substring(iPortColon + 1, iDatabaseSlash));

                // Database name
                String szDBName =	szURL.substring (iDatabaseSlash + 1);

				// Patch the properties
				//
				prop = mergeProperties (szDBName, props);

				szConnectString = createConnectionString(prop);
            }
            catch( SQLException e )
            {
            	// SQLExceptions from the property steps, such as 28000, pass through unchanged.
            	// Any other failure here is reported as an invalid URL with S1000.
            	throw e;
            }
            catch( Exception e ) 
            {
            	// create an exception
            	throw new SQLException (szDriverName + "Invalid database URL format",
                                        "S1000",
                                        0);
            }

            // Allocate handles
            //
            Handle hdlConnect               = new Handle();
            ConnectionInfo connectionInfo   = new ConnectionInfo();
            StmtOptions stmtOptions         = new StmtOptions();
            ConnOptions connOptions         = new ConnOptions();
            TypeInfoSet typeInfoSet         = new TypeInfoSet();

            // Create a socket connection to driver manager
            //
            RPCInterface rpcInterface =
                new RPCInterface(szHostName, iPort, prop);

            // Attempt to connect
            //
            if (rpcInterface.SQLConnectMP
              (szConnectString, hdlConnect, connectionInfo,
               connOptions, stmtOptions, typeInfoSet)) {

                // Make a SimbaDatabaseMetaData
                //
                SimbaDatabaseMetaData md =
                    new SimbaDatabaseMetaData(
                                            connectionInfo,
                                            szURL,
                                            hdlConnect,
                                            rpcInterface,
                                            typeInfoSet );

                connection =
                    new SimbaConnection(hdlConnect,
                                          rpcInterface, stmtOptions, prop,
                                          md, connOptions);
            }
            else
            {
                rpcInterface.close();
            }
        }
        return (connection);
    }

    /**
     * Unlike connect, a URL this driver does not accept throws S1000 instead of returning null.
     * Example: props {user=bob} returns the other four defaults.
     */
    public DriverPropertyInfo[] getPropertyInfo(String szURL,
                                                Properties props)
                                                throws SQLException
    {
        DriverPropertyInfo[] rv = getDefaultProps();
        DriverPropertyInfo[] retvalue = null;

        if(null != szURL)
        {
            if(acceptsURL(szURL))
            {
                retvalue = rv;
            }
            else
            {
            	// Create an exception
            	throw new SQLException (szDriverName + "Invalid database URL format",
                                        "S1000",
                                        0);
            }
        }
        else
        {
            retvalue = rv;
        }

        if( (null!=props) &&
            (props.elements().hasMoreElements()) )
        {
            int iRetCount = 0;
            // Sized for the worst case, then trimmed to the iRetCount entries actually kept.
            retvalue = new DriverPropertyInfo[rv.length];

            // Only send what is not already specified by the
            // connection string.
            //
            for (int i = 0; i < rv.length; i++)
            {
                if (null == props.getProperty(rv[i].name))
                {
                    retvalue[iRetCount++] = rv[i];
                }
            }

            DriverPropertyInfo[] temp =
                new DriverPropertyInfo[iRetCount];

            for (int i = 0; i < temp.length; i++)
            {
                temp[i] = retvalue[i];
            }

            retvalue = temp;
        }

        return retvalue;
    }

    /**
     * Driver Properties
     */
    public static final java.lang.String m_prop_User =
        "user";
    /**
     * createConnectionString sends user and password as UID and PWD. All other names are sent
     * verbatim.
     */
    public static final java.lang.String m_prop_Password =
        "password";
    public static final java.lang.String m_prop_ArrayFetchOn =
        "ArrayFetchOn";
    public static final java.lang.String m_prop_ArrayBufferSize =
        "ArrayBufferSize";
    public static final java.lang.String m_prop_ExecDesc =
        "ExecDesc";

    /**
     * A new array is built on every call, so callers may change the entries. The c[0] to c[4]
     * indices below depend on this order.
     */
    public static final DriverPropertyInfo[] getDefaultProps()
    {

        DriverPropertyInfo[] c =
        {

            new DriverPropertyInfo(m_prop_User, ""),
            new DriverPropertyInfo(m_prop_Password, ""),
            new DriverPropertyInfo(m_prop_ArrayFetchOn, "1"),
            new DriverPropertyInfo(m_prop_ArrayBufferSize, "32"),
            new DriverPropertyInfo(m_prop_ExecDesc, "DBIntegrator JDBC Client")

        };

        c[0].description = "User ID for backend database.";
        c[0].required = true;
        c[1].description = "User password for backend database.";
        c[1].required = true;
        c[2].choices = new String[2];
        c[2].choices[0] = "0";
        c[2].choices[1] = "1";
        c[2].description = "Toggles array fetch on or off.";
        c[2].required = true;
        c[3].description =
            "Sets array fetch buffer size (expressed in kilobytes).";
        c[3].required = true;
        c[4].description = "A short description of the application, used by DBIntegrator.";
        c[4].required = true;

        return c;
    }

    /**
     *  Return constant major version number
     */
    public int getMajorVersion()
    {
        return 2;
    }

    /**
     *  Return constant minor version number
     */
    public int getMinorVersion()
    {
        return 20503;
    }

    /**
     * Report whether the Driver is a genuine JDBC COMPLIANT (tm) driver.
     * @returns <code>true</code>
     */
    public boolean jdbcCompliant()
    {
        return true;
    }

    /* =========================================================================
        Driver Interface End
    ========================================================================= */

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException
    {
        throw new java.sql.SQLFeatureNotSupportedException("Driver Not Capable.");
    }
}
