package simba.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Driver implementation DatabaseMetaData Class
 */

public class SimbaDatabaseMetaData implements DatabaseMetaData
{
    /**
     * Connection information from server
     */
    private ConnectionInfo m_connectionInfo;

    /**
     * URL string
     */
    private String m_szURL;

    /**
     * Handle for the connection
     */
    private Handle m_hConn;

    /**
     * RPC interface
     */
    private RPCInterface m_RPC;
    
    /**
     * Parent connection so we can return it correctly
     */
    private Connection m_parentConnection = null;

    /**
     * Type info for GetTypeInfo, converted into a (fake) result set
     */
    private TypeInfoSet m_typeInfoSet;

    /**
     *  SQLBestRowsIdentifierW Scope
     */
    public static final int bestRowTemporary = 0;
    public static final int bestRowTransaction = 1;
    public static final int bestRowSession = 2;
 
                                                                
    /**
     *  Pseudo column kinds of best row identifiers
     */                                 
    public static final int bestRowUnknown = 0;
    /**
     * Pseudo is 2 and not-pseudo is 1, so the declaration order does not follow the values. These
     * fields hide the same-named constants of DatabaseMetaData, and their values must stay equal
     * to the interface's, since callers compare against those.
     */
    public static final int bestRowPseudo = 2;
    public static final int bestRowNotPseudo = 1;
    
    /**
     *  Nullability of Columns
     */  
    public static final int columnNoNulls = 0;
    public static final int columnNullable = 1;
    public static final int columnNullableUnknown = 2;

    /**
     * Possible values to import keys
     */
    public static final int importedKeyCascade = 0;
    public static final int importedKeyRestrict = 1;
    public static final int importedKeySetNull = 2;
    public static final int importedKeyNoAction = 3;
    public static final int importedKeySetDefault = 4;
  
    /**
     * All imported keys are NOT DEFERRABLE
     */
    public static final int importedKeyNotDeferrable = 7;
  
    /**
     * All imported keys are INITIALLY DEFERRED
     */
    public static final int importedKeyInitiallyDeferred = 5;
  
    /**
     * All imported keys are INITIALLY IMMEDIATE
     */
    public static final int importedKeyInitiallyImmediate = 6;

    /**
     * Possible values for procedure column types (paramter types)
     */
    public static final int procedureColumnUnknown = 0;
    public static final int procedureColumnIn = 1;
    public static final int procedureColumnInOut = 2;
    public static final int procedureColumnResult = 3;
    public static final int procedureColumnOut = 4;
    public static final int procedureColumnReturn = 5;

    /**
     * Definitions for procedureNullable
     */
    public static final int procedureNoNulls = 0;
    public static final int procedureNullable = 1;
    public static final int procedureNullableUnknown = 2;

    /**
     * Definitions for procedureResult
     */
    public static final int procedureResultUnknown = 0;
    public static final int procedureNoResult = 1;
    public static final int procedureReturnsResult = 2;

    /**
     *  Type Attributes
     */                  
    public static final int typeNoNulls = 0;
    public static final int typeNullable = 1;
    public static final int typeNullableUnknown = 2;
    
    /**
     * Type Searchability
     */
    public static final int typePredNone = 0;
    public static final int typePredChar = 1;
    public static final int typePredBasic = 2;
    public static final int typeSearchable = 3;
  
    /**
     * Table Index Types
     */
    public static final int tableIndexStatistic = 0;
    public static final int tableIndexClustered = 1;
    public static final int tableIndexHashed = 2;
    public static final int tableIndexOther = 3;

    /**
     * Version column kinds
     */                                                       
    public static final int versionColumnUnknown = 0;
    public static final int versionColumnNotPseudo = 1;
    public static final int versionColumnPseudo = 2;  

    /**
     * Constructor
     * @param connectionInfo		Connection information from server
     * @param szURL					URL String
     * @param hConn					Connection handle
     * @param RPC					RPC interface
     * @param typeInfoSet			Type information converted into a (fake) result set
     */
    public SimbaDatabaseMetaData(
        ConnectionInfo connectionInfo,
        String szURL,
        Handle hConn,
        RPCInterface RPC,
        TypeInfoSet typeInfoSet)
    {
        m_connectionInfo = connectionInfo;
        // szURL must be non-null, because copying a null String throws.
        m_szURL = new String(szURL);
        m_hConn = hConn;
        m_RPC = RPC;
        m_typeInfoSet = typeInfoSet;
        
        // Must run after m_typeInfoSet is assigned. It is protected, so an override runs from this
        // constructor before a subclass's own fields are initialized.
        convertODBC2JDBC();				// from ODBC enum to JDBC enum
    }


    /**
	 * Constructor
	 *
	 * @param parentConnection	The parent connection so we can return it correctly
	 * @param connectionInfo	ConnectionInfo for the parent connection
	 * @param szURL				The URL we were made with
	 * @param hConn				The handle for our connection
	 * @param RPC				The RPC object to use
	 * @param typeInfoSet		Type information converted into a (fake) result set
	 */
	public SimbaDatabaseMetaData(Connection parentConnection,
	                                ConnectionInfo connectionInfo,
	                                String szURL,
	                                Handle hConn,
	                                RPCInterface RPC,
	                                TypeInfoSet typeInfoSet)
	{
		m_parentConnection = parentConnection;
		m_connectionInfo = connectionInfo;
        m_szURL = new String(szURL);
        m_hConn = hConn;
        m_RPC = RPC;
        m_typeInfoSet = typeInfoSet;

        // Same order rule as in the first constructor: convert only after m_typeInfoSet is set.
        convertODBC2JDBC();				// from ODBC enum to JDBC enum
	}
    
    /**
     * Converts some of the ODBC enums returned from the server into JDBC enums
     * (date 9 -> 91, time 10 -> 92, timestamp 11 -> 93).
     */
    protected void convertODBC2JDBC()
    {
        // This rewrites the caller's TypeInfoSet in place, so every holder of that object sees the
        // JDBC codes afterwards. A second pass changes nothing, because 91, 92 and 93 match none
        // of the tested codes. getTypeInfo reports sDataType as DATA_TYPE, so it depends on this
        // conversion having run. m_aTypes must be non-null.
        for (int i = 0; i < m_typeInfoSet.m_aTypes.length; i++)
        {
            if (m_typeInfoSet.m_aTypes[i].sDataType == 9)
            {
                m_typeInfoSet.m_aTypes[i].sDataType = 91;
            }
            else if (m_typeInfoSet.m_aTypes[i].sDataType == 10)
            {
                m_typeInfoSet.m_aTypes[i].sDataType = 92;
            }
            else if (m_typeInfoSet.m_aTypes[i].sDataType == 11)
            {
                m_typeInfoSet.m_aTypes[i].sDataType = 93;
            }
        }
    }
    
    /**
     * Releases the connection information
     */
    protected void finalize()
    {
        // Runs close(), which only clears fields, so finalization has no server effect.
        close();
    }

    /**
     * Releases the connection information and the URL
     */
    public void close()
    {
        // Only references are dropped; nothing is sent to the server. m_hConn and m_RPC stay set,
        // so the methods that use only them and skip checkConnectionInfo keep working.
        m_connectionInfo = null;
        m_szURL = null;
    }

    /**
     * Checks if the connection information from the server is still available
     * 
     * @throws SQLException
     */
    private void checkConnectionInfo() throws SQLException
    {
        // Every getter that reads m_connectionInfo calls this first, so after close() it fails
        // with SQLState 08003 instead of a NullPointerException.
        if (m_connectionInfo == null)
        {
            throw new SQLException(
                SimbaDriver.szDriverName + "Connection not open",
                           "08003", 0);
        }
    }

    /**
	 * Am I going to be able to call all stored procedure to which I have access?
	 * true if ACCESSIBLE_PROCEDURES is 'Y'
	 * false otherwise
	 * @return    true if I can call everything procedure, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean allProceduresAreCallable() throws SQLException
    {
        checkConnectionInfo();

        // Only "Y" or "y" gives true. Any other value gives false. A null field throws.
        return (m_connectionInfo.szAccessProcs.equalsIgnoreCase("Y"))
                        ? true : false;
    }

    /**
	 * Am I going to be able to select from all of the tables to which I have access?
	 * true if ACCESSIBLE_TABLES is 'Y'
	 * false otherwise
	 * @return  true if I can select from everything table, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean allTablesAreSelectable() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.szAccessTables.equalsIgnoreCase("Y"))
                        ? true : false;
    }

    /**
	 * Does a data definition statement within a transaction force the
	 * transaction to commit?
	 * true if TXN_CAPABLE is 3
	 * false otherwise
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sTxnCapable == 3)
                        ? true : false;
    }

    /**
	 * Is a data definition statement within a transaction ignored?
	 * true if TXN_CAPABLE is 4
	 * false otherwise
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sTxnCapable == 4)
                        ? true : false;
    }

    /**
	 * Does the maximum row size include blobs?
	 * true if MAX_ROW_SIZE_INCLUDES_LONG is 'Y'
	 * false otherwise
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.szMaxRowSizeLongs.equalsIgnoreCase("Y"))
                        ? true : false;
    }

    /**
	 * What's the separator between catalog and table name?
     * returns SQLGetInfoW(SQL_CATALOG_NAME_SEPARATOR)
	 * @return the separator string
	 * @exception SQLException if a database access error occurs
	*/
    public String getCatalogSeparator() throws SQLException
    {
        checkConnectionInfo();

        return String.valueOf(m_connectionInfo.szQualifierNameSeparator);
    }
    /**
	 * What's the database vendor's preferred term for "catalog"?
     * returns SQLGetInfoW(SQL_CATALOG_TERM)
	 * @return the vendor term
	 * @exception SQLException if a database access error occurs
	*/
    public String getCatalogTerm() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szQualifierTerm);
    }

    /**
	 * What's the name of this database product?
     * returns SQLGetInfoW(SQL_DBMS_NAME)
	 * @return database product name
	 * @exception SQLException if a database access error occurs
	*/
    public String getDatabaseProductName() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szDBMSName);
    }

    /**
	 * What's the version of this database product?
     * returns SQLGetInfoW(SQL_DBMS_VER)
	 * @return database version
	 * @exception SQLException if a database access error occurs
	*/
    public String getDatabaseProductVersion() throws SQLException
    {
          checkConnectionInfo();

          return new String(m_connectionInfo.szDBMSVersion);
    }

    /**
	 * What's the database's default transaction isolation level?  The
	 * values are defined in <code>java.sql.Connection</code>.
     * returns SQLGetInfoW(SQL_DEFAULT_TXN_ISOLATION)
	 * @return the default isolation level
	 * @exception SQLException if a database access error occurs
	 * @see Connection
	*/
    public int getDefaultTransactionIsolation() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iDefaultIsolation;
    }

    /**
	 * What's this JDBC driver's major version number?
	 * @return JDBC driver major version
	*/
    public int getDriverMajorVersion()
    {
        // This does not depend on the connection and still answers after close().
        return 2;
    }

    /**
	 * What's this JDBC driver's minor version number?
	 * @return JDBC driver minor version number
	*/
    public int getDriverMinorVersion()
    {
        return 20503;
    }

    /**
	 * What's the name of this JDBC driver?
	 * @return JDBC driver name
	 * @exception SQLException if a database access error occurs
	*/
    public String getDriverName() throws SQLException
    {
        return SQLDefines.szDriverName;
    }

    /**
	 * What's the version of this JDBC driver?
	 * @return JDBC driver version
	 * @exception SQLException if a database access error occurs
	*/
	public String getDriverVersion() throws SQLException
    {
        return new String("2.2EC");
    }

    /**
	 * What is the string used to quote SQL identifiers?
     * returns SQLGetInfoW(SQL_IDENTIFIER_QUOTE_CHAR)
	 * @return the quoting string
	 * @exception SQLException if a database access error occurs
	*/
    public String getIdentifierQuoteString() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szIdentifierQuoteChars);
    }

    /**
	 * Get a comma separated list of the database's SQL keywords.
     * SQLGetInfoW(SQL_KEYWORDS)
	 * @return the list of keywords separated by commas
	 * @exception SQLException if a database access error occurs
	*/
    public String getSQLKeywords() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szKeywords;
    }

    /**
	 * Get a comma separated list of the extra characters which can be used in
	 * unquoted identifier names (those beyond a-z, 0-9 and _).
     * SQLGetInfoW(SQL_SPECIAL_CHARACTERS)
	 * @return the string containing the extra characters
	 * @exception SQLException if a database access error occurs
	*/
    public String getExtraNameCharacters() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szSpecialChars);
    }

    /**
	 * What's the maximum length a binary literal can be?
     * returns SQLGetInfoW(SQL_MAX_BINARY_LITERAL_LEN)
	 * @return max binary lit. length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxBinaryLiteralLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxBinaryLiteral;

    }

    /**
	 * What's the maximum length a catalog name can be?
     * SQLGetInfoW(SQL_MAX_QULAIFIER_NAME_LEN)
	 * @return max name length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxCatalogNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxQualifierNameLen;
    }

    /**
	 * What's the maximum length a character literal can be?
     * returns SQLGetInfoW(SQL_MAX_CHAR_LITERAL_LEN)
	 * @return max literal length, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxCharLiteralLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxCharLiteral;
    }

    /**
	 * What's the limit on column name length?
     * SQLGetInfoW(SQL_MAX_COLUMN_NAME_LEN)
	 * @return max column name length in bytes, a result of zero means
	 *  there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColumnNameLen;
    }

    /**
	 * What's the maximum number of columns in a "GROUP BY" clause?
     * SQLGetInfoW(SQL_MAX_COLUMNS_IN_GROUP_BY)
	 * @return max number of columns in a "GROUP BY" clause, a result of zero
     *  means there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnsInGroupBy() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColsInGroupBy;
    }

    /**
	 * What's the maximum number of columns allowed in an index?
     * SQLGetInfoW(SQL_MAX_COLUMNS_IN_INDEX)
	 * @return max columns allowed in index, a result of zero
     *  means there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnsInIndex() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColsInIndex;
    }

    /**
	 * What's the maximum number of columns in an "ORDER BY" clause?
     * SQLGetInfoW(SQL_MAX_COLUMNS_IN_ORDER_BY)
	 * @return max columns allowed in ORDER BY, a result of zero
     *  means there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnsInOrderBy() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColsInOrderBy;
    }

    /**
	 * What's the maximum number of columns in a "SELECT" list?
     * SQLGetInfoW(SQL_MAX_COLUMNS_IN_SELECT)
	 * @return max columns allowed in SELECT list, a result of
     *  zero means there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnsInSelect() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColsInSelect;
    }

    /**
	 * What's the maximum number of columns in a table?
     * SQLGetInfoW(SQL_MAX_COLUMNS_ON_TABLE)
	 * @return max columns allowed in table, a result of zero means
	 *  there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxColumnsInTable() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxColsInTable;
    }

    /**
	 * How many active connections can we have at a time to this database?
     * returns SQLGetInfoW(SQL_MAX_DRIVER_CONNECTIONS)
	 * @return max number of active connections, a result of zero means
	 *  there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
    */
    public int getMaxConnections() throws SQLException
    {
        checkConnectionInfo();
        return m_connectionInfo.sNumConnections;
    }


    /**
	 * What's the maximum cursor name length?
	 * always returns 0
	 * @return max cursor name length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxCursorNameLength() throws SQLException
    {
        checkConnectionInfo();
        return 0;
    }

    /**
	 * Retrieves the maximum number of bytes for an index, including all of the parts of the index.
	 * @return max index length in bytes, which includes the composite of all the columns part of the index. 
	 *  The result of zero means that there is no limit or the limit is not known.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxIndexLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxIndexSize;
    }

    /**
	 * What's the maximum length of a procedure name?
	 * @return max name length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxProcedureNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxProcNameLen;
    }

    /**
	 * What's the maximum length of a single row?
	 * @return max row size in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxRowSize() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxRowSize;
    }

    /**
	 * What's the maximum length allowed for a schema (owner) name?
     * returns SQLGetInfoW(SQL_MAX_OWNER_NAME_LEN)
	 * @return max name length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxSchemaNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxOwnerNameLen;
    }

    /**
	 * What's the maximum length of a SQL statement?
     * returns SQLGetInfoW(SQL_MAX_STATEMENT_LEN)
	 * @return max length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxStatementLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxStmtLength;
    }

    /**
	 * How many active statements can we have open at one time to this
	 * database?
     * returns SQLGetInfoW(SQL_MAX_CONCURRENT_ACTIVITIES)
	 * @return the maximum
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxStatements() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sNumStatements;
    }

    /**
	 * What's the maximum length of a table name?
     * returns SQLGetInfoW(SQL_MAX_TABLE_NAME_LEN)
	 * @return max name length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxTableNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxTableNameLen;
    }

    /**
	 * What's the maximum number of tables allowed in a SELECT statement?
     * returns SQLGetInfoW(SQL_MAX_TABLES_IN_SELECT)
	 * @return the maximum
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxTablesInSelect() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.iMaxTablesInSelect;
    }

    /**
	 * What's the maximum length of a user name?
     * returns SQLGetInfoW(SQL_MAX_USER_NAME_LEN)
	 * @return max username length in bytes, a result of zero means
	 * 	 there is no limit or the length is unknown.
	 * @exception SQLException if a database access error occurs
	*/
    public int getMaxUserNameLength() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sMaxUserNameLength;
    }

    /**
	 * Retrieves a comma-separated list of math functions available with this database.
     * SQLGetInfoW(SQL_NUMERIC_FUNCTIONS)
	 * @return the list of math functions available with this database. These are the Open Group CLI math function names used in the JDBC function escape clause.
	 * @exception SQLException if a database access error occurs
	*/
    public String getNumericFunctions() throws SQLException
    {
        checkConnectionInfo();

        // This early return is needed because substring(1) at the end strips the leading comma and
        // would throw on an empty string.
        if (m_connectionInfo.iNumericFunctions == 0)
        {
            return new String("");
        }

        String names = new String();

        // Bits are tested in alphabetical order of the names, not in bit order, so the list comes
        // out sorted. Example: 0x41 sets ABS and COS and gives ",ABS,COS", returned as "ABS,COS".
        if ((m_connectionInfo.iNumericFunctions & 1) != 0)
        {
            names += ",ABS";
        }
        if ((m_connectionInfo.iNumericFunctions & 2) != 0)
        {
            names += ",ACOS";
        }
        if ((m_connectionInfo.iNumericFunctions & 4) != 0)
        {
            names += ",ASIN";
        }
        if ((m_connectionInfo.iNumericFunctions & 8) != 0)
        {
            names += ",ATAN";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x10) != 0)
        {
            names += ",ATAN2";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x20) != 0)
        {
            names += ",CEILING";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x40) != 0)
        {
            names += ",COS";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x80) != 0)
        {
            names += ",COT";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x40000) != 0)
        {
            names += ",DEGREES";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x100) != 0)
        {
            names += ",EXP";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x200) != 0)
        {
            names += ",FLOOR";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x400) != 0)
        {
            names += ",LOG";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x80000) != 0)
        {
            names += ",LOG10";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x800) != 0)
        {
            names += ",MOD";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x10000) != 0)
        {
            names += ",PI";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x100000) != 0)
        {
            names += ",POWER";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x200000) != 0)
        {
            names += ",RADIANS";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x20000) != 0)
        {
            names += ",RAND";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x400000) != 0)
        {
            names += ",ROUND";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x1000) != 0)
        {
            names += ",SIGN";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x2000) != 0)
        {
            names += ",SIN";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x4000) != 0)
        {
            names += ",SQRT";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x8000) != 0)
        {
            names += ",TAN";
        }
        if ((m_connectionInfo.iNumericFunctions & 0x800000) != 0)
        {
            names += ",TRUNCATE";
        }

        return names.substring(1);
    }

    /**
	 * Retrieves a comma-separated list of string functions available with this database.
     * SQLGetInfoW(SQL_STRING_FUNCTIONS)
	 * @return the list of string functions available with this database. These are the Open Group CLI string function names used in the JDBC function escape clause.
	 * @exception SQLException if a database access error occurs
	*/
    public String getStringFunctions() throws SQLException
    {
        checkConnectionInfo();

        if (m_connectionInfo.iStringFunctions == 0)
        {
            return new String("");
        }

        String names = new String();

        // Tested in alphabetical order of the names, as in getNumericFunctions. For example ASCII
        // (0x2000) comes before CONCAT (1).
        if ((m_connectionInfo.iStringFunctions & 0x2000) != 0)
        {
            names += ",ASCII";
        }
        if ((m_connectionInfo.iStringFunctions & 0x4000) != 0)
        {
            names += ",CHAR";
        }
        if ((m_connectionInfo.iStringFunctions & 1) != 0)
        {
            names += ",CONCAT";
        }
        if ((m_connectionInfo.iStringFunctions & 0x8000) != 0)
        {
            names += ",DIFFERENCE";
        }
        if ((m_connectionInfo.iStringFunctions & 2) != 0)
        {
            names += ",INSERT";
        }
        if ((m_connectionInfo.iStringFunctions & 0x40) != 0)
        {
            names += ",LCASE";
        }
        if ((m_connectionInfo.iStringFunctions & 4) != 0)
        {
            names += ",LEFT";
        }
        if ((m_connectionInfo.iStringFunctions & 0x10) != 0)
        {
            names += ",LENGTH";
        }
        if ((m_connectionInfo.iStringFunctions & 0x20) != 0)
        {
            names += ",LOCATE";
        }
        if ((m_connectionInfo.iStringFunctions & 0x10000) != 0)
        {
            names += ",LOCATE2";
        }
        if ((m_connectionInfo.iStringFunctions & 8) != 0)
        {
            names += ",LTRIM";
        }
        if ((m_connectionInfo.iStringFunctions & 0x80) != 0)
        {
            names += ",REPEAT";
        }
        if ((m_connectionInfo.iStringFunctions & 0x100) != 0)
        {
            names += ",REPLACE";
        }
        if ((m_connectionInfo.iStringFunctions & 0x200) != 0)
        {
            names += ",RIGHT";
        }
        if ((m_connectionInfo.iStringFunctions & 0x400) != 0)
        {
            names += ",RTRIM";
        }
        if ((m_connectionInfo.iStringFunctions & 0x20000) != 0)
        {
            names += ",SOUNDEX";
        }
        if ((m_connectionInfo.iStringFunctions & 0x40000) != 0)
        {
            names += ",SPACE";
        }
        if ((m_connectionInfo.iStringFunctions & 0x800) != 0)
        {
            names += ",SUBSTRING";
        }
        if ((m_connectionInfo.iStringFunctions & 0x1000) != 0)
        {
            names += ",UCASE";
        }

        return names.substring(1);
    }

    /**
	 * Retrieves a comma-separated list of system functions available with this database.
     * SQLGetInfoW(SQL_SYSTEM_FUNCTIONS)
	 * @return  the list of system functions available with this database. These are the Open Group CLI system function names used in the JDBC function escape clause.
	 * @exception SQLException if a database access error occurs
	*/
    public String getSystemFunctions() throws SQLException
    {
        checkConnectionInfo();

        if (m_connectionInfo.iSystemFunctions == 0)
        {
            return new String("");
        }

        String names = new String();

        // Alphabetical order again. Example: 7 gives "DBNAME,IFNULL,USERNAME" even though USERNAME
        // has the lowest bit.
        if ((m_connectionInfo.iSystemFunctions & 2) != 0)
        {
            names += ",DBNAME";
        }
        if ((m_connectionInfo.iSystemFunctions & 4) != 0)
        {
            names += ",IFNULL";
        }
        if ((m_connectionInfo.iSystemFunctions & 1) != 0)
        {
            names += ",USERNAME";
        }

        return names.substring(1);
    }

    /**
	 * Retrieves a comma-separated list of time and date functions available with this database.
     * SQLGetInfoW(SQL_STRING_FUNCTIONS)
	 * @return  the list of time and date functions available with this database. These are the Open Group CLI time and date function names used in the JDBC function escape clause.
	 * @exception SQLException if a database access error occurs
	*/
    public String getTimeDateFunctions() throws SQLException
    {
        checkConnectionInfo();

        if (m_connectionInfo.iTimeDateFunctions == 0)
        {
            return new String("");
        }

        String names = new String();

        // Alphabetical name order. Example: 3 sets NOW and CURDATE and gives "CURDATE,NOW".
        if ((m_connectionInfo.iTimeDateFunctions & 2) != 0)
        {
            names += ",CURDATE";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x200) != 0)
        {
            names += ",CURTIME";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x8000) != 0)
        {
            names += ",DAYNAME";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 4) != 0)
        {
            names += ",DAYOFMONTH";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 8) != 0)
        {
            names += ",DAYOFWEEK";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x10) != 0)
        {
            names += ",DAYOFYEAR";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x400) != 0)
        {
            names += ",HOUR";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x800) != 0)
        {
            names += ",MINUTE";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x20) != 0)
        {
            names += ",MONTH";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x10000) != 0)
        {
            names += ",MONTHNAME";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 1) != 0)
        {
            names += ",NOW";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x40) != 0)
        {
            names += ",QUARTER";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x1000) != 0)
        {
            names += ",SECOND";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x2000) != 0)
        {
            names += ",TIMESTAMPADD";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x4000) != 0)
        {
            names += ",TIMESTAMPDIFF";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x80) != 0)
        {
            names += ",WEEK";
        }
        if ((m_connectionInfo.iTimeDateFunctions & 0x100) != 0)
        {
            names += ",YEAR";
        }

        return names.substring(1);
    }

    /**
     * What's the database vendor's preferred term for "procedure"?
     * SQLGetInfoW(SQL_PROCEDURE_TERM)
	 * @return the vendor term
	 * @exception SQLException if a database access error occurs
     */
    public String getProcedureTerm() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szProcedureTerm);
    }

    /**
	 * What's the database vendor's preferred term for "schema" ?
     * returns SQLGetInfoW(SQL_OWNER_TERM)
	 * @return the vendor term
	 * @exception SQLException if a database access error occurs
	*/
    public String getSchemaTerm() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szOwnerTerm);
    }

    /**
	 * This is the string used to escape '_' and '%' in a search string.
     * SQLGetInfoW(SQL_SEARCH_PATTERN_ESCAPE)
	 * @return the string used to escape wildcard characters, return an
	 * 	 escape character
	 */
	public String getSearchStringEscape() throws SQLException
    {
        checkConnectionInfo();

        return new String(m_connectionInfo.szEscape);
    }

    /**
	 * What's the url for this database?
	 * @return the url
	 */
    public String getURL() throws SQLException
    {
        return new String(m_szURL);
    }

    /**
	 * What's our user name as known to the database?
     * returns SQLGetInfoW(SQL_USER_NAME)
	 * @return our database user name
	 * @exception SQLException if a database access error occurs
	*/
    public String getUserName() throws SQLException
    {
        // Unlike the other getters, this asks the server through m_RPC on every call and does not
        // call checkConnectionInfo. The reply bytes are decoded with the platform default charset.
        return new String((byte[]) m_RPC.SQLGetInfoSP(m_hConn, 47));
    }

    /**
     * Is the catalog located at the start of a qualified name?
     * SQLGetInfoW(SQL_QUALIFIER_LOCATION)
     * @return true if SQL_QUALIFIER_LOCATION is 1 (start)
     * @exception SQLException if a database access error occurs
    */
    public boolean isCatalogAtStart() throws SQLException
    {
        checkConnectionInfo();

        // Any value other than 1, including an unknown one, reports the catalog at the end.
        return 1 == m_connectionInfo.sQualifierLocation;
    }

    /**
	 * Is the database in read-only mode?
	 * true if SCROLL_CONCURRENCY includes SQL_SCCO_READ_ONLY
	 * false otherwise
	 * @return true if read-only, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean isReadOnly() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iScrollConcurrency
                & 1) != 0;
    }

    /**
	 * Are concatenations between NULL and non-NULL values NULL?
	 * Always false, as the mask tested against ATTRIBUTES is zero.
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs<P>
	*/
    public boolean nullPlusNonNullIsNull() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iAttributes
                & 0) != 0;
    }

    /**
	 * Are NULL values sorted at the end regardless of sort order?
     * true if SQLGetInfoW(SQL_NULL_COLLATION) is 4
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean nullsAreSortedAtEnd() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sNullCollation == 4);
    }

    /**
	 * Are NULL values sorted at the start regardless of sort order?
     * true if SQLGetInfoW(SQL_NULL_COLLATION) is 2
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean nullsAreSortedAtStart() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sNullCollation == 2);
    }

    /**
	 * Are NULL values sorted high?
     * true if SQLGetInfoW(SQL_NULL_COLLATION) is 0
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean nullsAreSortedHigh() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sNullCollation == 0);
    }

    /**
	 * Are NULL values sorted low?
     * true if SQLGetInfoW(SQL_NULL_COLLATION) is 1
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean nullsAreSortedLow() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sNullCollation == 1);
    }

    /**
	 * Are mixed case unquoted SQL identifiers treated as case insensitive
	 * and stored in lower case?
     * SQLGetInfoW(SQL_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesLowerCaseIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sIndentifierCase
                == 2);
    }

    /**
	 * Are mixed case unquoted SQL identifiers treated as case insensitive
	 * and stored in mixed case?
     * SQLGetInfoW(SQL_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesMixedCaseIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sIndentifierCase
                == 4);
    }

    /**
	 * Are mixed case unquoted SQL identifiers treated as case insensitive
	 * and stored in upper case?
     * SQLGetInfoW(SQL_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesUpperCaseIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sIndentifierCase == 1);
    }

    /**
	 * Are mixed case quoted SQL identifiers treated as case insensitive
	 * and stored in lower case?
     * SQLGetInfoW(SQL_QUOTED_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sQuotedIdentCase == 2);
    }

    /**
	 * Are mixed case quoted SQL identifiers treated as case insensitive
	 * and stored in mixed case?
     * SQLGetInfoW(SQL_QUOTED_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sQuotedIdentCase == 4);
    }

    /**
	 * Are mixed case quoted SQL identifiers treated as case insensitive
	 * and stored in upper case?
     * SQLGetInfoW(SQL_QUOTED_IDENTIFIER_CASE)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sQuotedIdentCase == 1);
    }

    /**
	 * Is "ALTER TABLE" with add column supported?
     * SQLGetInfoW(SQL_ALTER_TABLE)
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsAlterTableWithAddColumn() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iAlterTable
                & 1) != 0;
    }

    /**
	 * Is "ALTER TABLE" with drop column supported?
     * SQLGetInfoW(SQL_ALTER_TABLE)
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsAlterTableWithDropColumn() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iAlterTable
                & 2) != 0;
    }

    /**
	 * Is ANSI92 entry level SQL grammar supported?
	 * Returns true if SQL_CONFORMANCE is at least zero
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsANSI92EntryLevelSQL()
                        throws SQLException
    {
        checkConnectionInfo();

        // True for any non-negative conformance level, so only a negative value reports no
        // entry-level support.
        return m_connectionInfo.sSQLConformance >= 0;
    }

    /**
	 * Is ANSI92 intermediate SQL grammar supported?
	 * Returns true if SQL_CONFORMANCE is at least one
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsANSI92IntermediateSQL()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sSQLConformance >= 1;
    }

    /**
	 * Is ANSI92 full SQL grammar supported?
	 * Returns true if SQL_CONFORMANCE is at least two
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsANSI92FullSQL()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sSQLConformance >= 2;
    }

    /**
	 * Can a catalog name be used in a data manipulation statement?
	 * returns true if SQLGetInfoW(SQL_QUALIFIER_USAGE) includes SQL_CU_DML_STATEMENTS
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCatalogsInDataManipulation()
                throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iQualifierUsage
                & 1) != 0;
    }

    /**
	 * Can a catalog name be used in an index definition?
	 * returns true if SQLGetInfoW(SQL_QUALIFIER_USAGE) includes
	 * SQL_QU_INDEX_DEFINITION
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCatalogsInIndexDefinitions()
                            throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iQualifierUsage
                & 8) != 0;
    }

    /**
	 * Can a catalog name be used in a privilege definition statement?
	 * returns true if SQLGetInfoW(SQL_QUALIFIER_USAGE) includes
	 * SQL_QU_PRIVILEGE_DEFINITION
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCatalogsInPrivilegeDefinitions()
                    throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iQualifierUsage
                & 0x10) != 0;
    }

    /**
	 * Can a catalog name be used in a procedure call statement?
	 * return true if SQLGetInfoW(SQL_QUALIFIER_USAGE) includes
	 * SQL_QU_PROCEDURE_INVOCATION
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCatalogsInProcedureCalls()
                            throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iQualifierUsage
                & 2) != 0;
    }

    /**
	 * Can a catalog name be used in a table definition statement?
	 * returns true if SQLGetInfoW(SQL_QUALIFIER_USAGE) includes
	 * SQL_QU_TABLE_DEFINITION
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCatalogsInTableDefinitions()
                            throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iQualifierUsage
                & 4) != 0;
    }

    /**
	 * Is the SQL Integrity Enhancement Facility supported?
     * true if SQLGetInfoW(SQL_INTEGRITY) is 'Y'
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsIntegrityEnhancementFacility()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szIEF.equalsIgnoreCase("Y");
    }

    /**
	 * Is the ODBC Core SQL grammar supported?
	 * Returns true if SQL_CONFORMANCE is at least one
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCoreSQLGrammar() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sSQLConformance >= 1;
    }

    /**
	 * Does this database support the minimum SQL grammar?
	 * Returns true if SQL_CONFORMANCE is at least zero
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsMinimumSQLGrammar()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sSQLConformance >= 0;
    }

    /**
	 * Does this database support the extended SQL grammar?
	 * Returns true if SQL_CONFORMANCE is at least two
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsExtendedSQLGrammar()
                    throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sSQLConformance >= 2;
    }

    /**
	 * Are correlated subqueries supported?
	 * returns true if SQLGetInfoW(SQL_SUBQUERIES) includes
	 * SQL_SQ_CORRELATED_SUBQUERIES
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsCorrelatedSubqueries()
                            throws SQLException
    {
        checkConnectionInfo();

        return (0x10
                & m_connectionInfo.iSubQueries) != 0;
    }

    /**
	 * Are both data definition and data manipulation statements within a
	 * transaction supported?
	 * Returns true when TXN_CAPABLE is 2
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsDataDefinitionAndDataManipulationTransactions()
                    throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sTxnCapable == 2;
    }

    /**
	 * Is only data manipulation statements within a transaction
	 * supported?
	 * Returns true when SQL_TXN_CAPABLE is 1
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsDataManipulationTransactionsOnly()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sTxnCapable == 1;
    }

    /**
     * When table correlation names are supported, are they restricted to be
     * different from the names of tables?
     * true if SQL_CORRELATION_NAME is 1
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsDifferentTableCorrelationNames()
                    throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sCorrName == 1;
    }

    /**
	 * Are expressions in "ORDER BY" lists supported?
	 * Returns true if EXPRESSIONS_IN_ORDERBY is 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsExpressionsInOrderBy() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szExprInOrderBy.equalsIgnoreCase("Y");
    }

    /**
	 * Can a "ORDER BY" clause use columns not in the SELECT statement?
	 * Returns true if ORDER_BY_COLUMNS_IN_SELECT is 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOrderByUnrelated()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szOrderByInSelect.equalsIgnoreCase("Y");
    }

    /**
     * Is some form of "FULL OUTER JOIN" supported?
     * true if OUTER_JOINS is 'Y'
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsFullOuterJoins()
                    throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szOuterJoins.equalsIgnoreCase("Y");
    }

    /**
     * Is some form of GROUP BY clause supported?
     * true if SQLGetInfoW(SQL_GROUP_BY) is not 0
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsGroupBy() throws SQLException
    {
        checkConnectionInfo();

        // Any non-zero SQL_GROUP_BY value counts as support, including values not matched by the
        // two methods below.
        return (m_connectionInfo.sGroupBy != 0)
                        ? true : false;
    }

    /**
	 * Is the SQL_GB_GROUP_BY_CONTAINS_SELECT value returned for SQL_GROUP_BY ?
     * SQLGetInfoW(SQL_GROUP_BY)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsGroupByBeyondSelect() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sGroupBy
                == 2) ? true : false;
    }


    /**
     * Is the SQL_GB_NO_RELATION value returned for SQL_GROUP_BY ?
     * SQLGetInfoW(SQL_GROUP_BY)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsGroupByUnrelated() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.sGroupBy
                == 3)
                                    ? true : false;
    }

    /**
	 * Is the escape character in "LIKE" clauses supported?
	 * Returns true if LIKE_ESCAPE_CLAUSE is 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsLikeEscapeClause() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szLikeEscapes
                    .equalsIgnoreCase("Y") ? true : false;
    }

    /**
     * Is there limited support for outer joins?  (This will be true if
     * supportFullOuterJoins is true.)
     * true if OUTER_JOINS is 'Y'
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsLimitedOuterJoins()
                                throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szOuterJoins.equalsIgnoreCase("Y");
    }

    /**
     * Are mixed case unquoted SQL identifiers treated as case sensitive and
	 * as a result are stored in mixed case?
     * true if SQL_IDENTIFIER_CASE is 3
     * false if not
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsMixedCaseIdentifiers() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sIndentifierCase == 3;
    }


    /**
	 * Are mixed case quoted SQL identifiers treated as case sensitive
	 * and as a result are stored in mixed case?
	 * Returns true if SQLGetInfoW(SQL_QUOTED_IDENTIFIER_CASE) is 3
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsMixedCaseQuotedIdentifiers()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sQuotedIdentCase == 3;
    }

    /**
	 * Is more than one open result set per connection allowed?
	 * Returns true if SQLGetInfoW(SQL_MULT_RESULT_SETS) returns 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsMultipleResultSets()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szMultResultSets.equalsIgnoreCase("Y");
    }

    /**
	 * Are multiple transactions open on the same connection at the same
	 * time allowed?
	 * Returns true if SQLGetInfoW(SQL_MULT_ACTIVE_TXN) returns 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsMultipleTransactions()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szMultActiveTxns.equalsIgnoreCase("Y");
    }

    /**
	 * Are columns defined as being "NOT NULL" supported?
	 * Returns true if SQLGetInfoW(SQL_NON_NULLABLE_COLUMNS)==
	 * 	SQL_NNC_NON_NULL
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
	public boolean supportsNonNullableColumns()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sNonNullableCols
                        == 1;
    }


    /**
	 * Will the database maintain the cursor at the next transaction boundary?
	 * Returns true SQLGetInfoW(SQL_CURSOR_COMMIT_BEHAVIOR)==
	 *  SQL_CB_PRESERVE
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOpenCursorsAcrossCommit()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sCursorCommitBehavior
                        == 2;
    }

    /**
	 * Will the database maintain the cursor across rollbacks?
	 * Returns true if SQLGetInfoW(SQL_CURSOR_ROLLBACK_BEHAVIOR)==
	 *  SQL_CB_PRESERVE
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOpenCursorsAcrossRollback()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sCursorRollbackBehavior
                        == 2;
    }

    /**
	 * Will the database maintain the statement at the next transaction
	 * boundary?
	 * Returns true if SQLGetInfoW(SQL_CURSOR_COMMIT_BEHAVIOR) is 1 or 2
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOpenStatementsAcrossCommit()
                           throws SQLException
    {
        checkConnectionInfo();

        // Values 1 and 2 both keep statements; only 2 also keeps cursors, as
        // supportsOpenCursorsAcrossCommit tests.
        return m_connectionInfo.sCursorCommitBehavior == 1
                        || m_connectionInfo.sCursorCommitBehavior == 2;
    }

    /**
	 * Will the database maintain the statement across rollbacks?
	 * Returns true if SQLGetInfoW(SQL_CURSOR_ROLLBACK_BEHAVIOR) is 1 or 2
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOpenStatementsAcrossRollback()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sCursorRollbackBehavior
                        == 1 || m_connectionInfo.sCursorRollbackBehavior == 2;
    }

    /**
	 * Is some form of outer join supported?
	 * Returns true if OUTER_JOINS is 'Y'
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsOuterJoins() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szOuterJoins.equalsIgnoreCase("Y");
    }

    /**
     * Are positioned DELETE statements supported?
     * true if SQL_POS_OPERATIONS includes 1
     * false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsPositionedDelete()
                    throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iPosStatements
                    & 1) != 0;
    }

    /**
	 * Are positioned UPDATE statements supported?
     * true if SQL_POS_OPERATIONS includes 2
	 * @return true if so, false otherwise
     * @see #supportsPositionedDelete()
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsPositionedUpdate() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iPosStatements
                    & 2) != 0;
    }

	/**
	 * Retrieves whether this database supports subqueries in quantified expressions.
     * SQLGetInfoW(SQL_SUBQUERIES)
	 * @return true if so
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSubqueriesInQuantifieds() throws SQLException
    {
        checkConnectionInfo();

        return (8
                & m_connectionInfo.iSubQueries) != 0;
    }

    /**
     * Can a schema name be used in a data manipulation statement?
     * true if SQLGetInfoW(SQL_OWNER_USAGE) includes SQL_OU_DML_STATEMENTS
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
     * @see #supportsCatalogsInDataManipulation
	*/
    public boolean supportsSchemasInDataManipulation()
                                throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iOwnerUsage
                        & 1) != 0;
    }

    /**
     * Can a schema name be used in an index definition statement?
     * returns true if SQLGetInfoW(SQL_OWNER_USAGE) includes SQL_OU_INDEX_DEFINITION
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSchemasInIndexDefinitions()
                            throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iOwnerUsage
                & 8) != 0;
    }

    /**
     * Can a schema name be used in a privilege definition statement?
     * true if SQL_OWNER_USAGE includes SQL_OU_PRIVILEGE_DEFINITION
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
     * @see #supportsCatalogsInPrivilegeDefinitions
    */
    public boolean supportsSchemasInPrivilegeDefinitions()
                                throws SQLException
    {
        checkConnectionInfo();

        return (0x10
                & m_connectionInfo.iOwnerUsage) != 0;
    }

    /**
     * Can a schema name be used in a procedure call statement?
     * true if SQLGetInfoW(SQL_OWNER_USAGE) includes SQL_OU_PROCEDURE_INVOCATION
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
     * @see #supportsCatalogsInProcedureCalls
	*/
    public boolean supportsSchemasInProcedureCalls()
                                throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iOwnerUsage
                        & 2) != 0;
    }

    /**
     * Can a schema name be used in a table definition statement?
     * true if SQLGetInfoW(SQL_OWNER_USAGE) includes SQL_OU_TABLE_DEFINITION
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSchemasInTableDefinitions()
                        throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iOwnerUsage
                        & 4) != 0;
    }

    /**
	 * Is "SELECT FOR UPDATE" supported?
	 * Returns true if SQL_POS_OPERATIONS includes 4
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSelectForUpdate()
                        throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iPosStatements
                & 4) != 0;
    }

    /**
	 * Are stored procedure calls using the stored procedure escape
	 * syntax supported?
	 * returns true if PROCEDURES is Y
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsStoredProcedures()
                            throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szProcedures
                        .equalsIgnoreCase("Y") ? true : false;
    }

    /**
	 * Are subqueries in comparison expressions supported?
	 * Returns true if SQL_SUBQUERIES includes SQL_SQ_COMPARISON
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSubqueriesInComparisons()
                    throws SQLException
    {
        checkConnectionInfo();

        return (1
                & m_connectionInfo.iSubQueries) != 0;
    }

    /**
	 * Are subqueries in 'exists' expressions supported?
	 * Returns true if SQL_SUBQUERIES includes SQL_SQ_EXISTS
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSubqueriesInExists()
                            throws SQLException
    {
        checkConnectionInfo();

        return (2 & m_connectionInfo.iSubQueries) != 0;
    }

    /**
	 * Are subqueries in 'IN' statements supported?
	 * Returns true if SQL_SUBQUERIES includes SQL_SQ_IN
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsSubqueriesInIns()
                                throws SQLException
    {
        checkConnectionInfo();

        return (4 & m_connectionInfo.iSubQueries) != 0;
    }

    /**
     * Are table correlation names supported?
     * true if SQL_CORRELATION_NAME is not 0
     * false otherwise
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
    */
    public boolean supportsTableCorrelationNames()
                        throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sCorrName != 0;
    }

    /**
     * Does the database support the given transaction isolation level?
     * return true if SQLGetInfoW(SQL_TXN_ISOLATION_OPTION) includes the level
     * @param level the values are defined in java.sql.Connection
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
     * @see Connection
	*/
    public boolean supportsTransactionIsolationLevel(int level)
                        throws SQLException
    {
        checkConnectionInfo();

		// The masks used are the JDBC level values themselves, 1, 2, 4 and 8 for read uncommitted,
		// read committed, repeatable read and serializable. Any other level throws with SQLState
		// S1092 instead of returning false.
		if (level == Connection.TRANSACTION_NONE) // No transactions
		return (m_connectionInfo.iTxnIsolationOption & 0) != 0;
		else if (level ==  Connection.TRANSACTION_READ_COMMITTED)// Read Committed
			return (m_connectionInfo.iTxnIsolationOption & 2) != 0;
		else if (level == Connection.TRANSACTION_READ_UNCOMMITTED)  // Read Uncommitted
			return (m_connectionInfo.iTxnIsolationOption & 1) != 0;
		else if (level == Connection.TRANSACTION_REPEATABLE_READ)  // Repeatable Read
			return (m_connectionInfo.iTxnIsolationOption & 4) != 0;
		else if (level == Connection.TRANSACTION_SERIALIZABLE)  // Serializable
			return (m_connectionInfo.iTxnIsolationOption & 8) != 0;
        else
            throw new SQLException(SimbaDriver.szDriverName + "Transaction level unknown or not supported",
                                    "S1092", 0);
    }

    /**
     * Are transactions supported? If not, invoking the method commit is a
	 * noop, and the isolation level is
     * TRANSACTION_NONE.
	 * returns false if SQLGetInfoW(SQL_TXN_CAPABLE) is 0
	 * @return true if transactions are supported, false otherwise
	 * @exception SQLException if a database access error occurs
	 * @see #supportsMultipleTransactions
	*/
    public boolean supportsTransactions() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.sTxnCapable != 0;
    }

    /**
	 * Is the "UNION" statement supported?
     * true if SQLGetInfoW(SQL_UNION) includes SQL_U_UNION
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean supportsUnion() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iUnion & 1) != 0;
    }

    /**
     * Is the "UNION ALL" statement supported?
     * true if SQLGetInfoW(SQL_UNION) includes SQL_U_UNION_ALL
     * false otherwise
     * @see #supportsUnion
    */
    public boolean supportsUnionAll()
        throws SQLException
    {
        checkConnectionInfo();

        return ((m_connectionInfo.iUnion & 2) != 0);
    }

    /**
	 * We don't have files local to client. Is storing the tables in a
	 * local file supported?
	 * return false
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean usesLocalFilePerTable() throws SQLException
    {
        checkConnectionInfo();

        return false;
    }

    /**
	 * Is storing tables in a local file supported?
	 * Returns false
	 * @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	*/
    public boolean usesLocalFiles() throws SQLException
    {
        checkConnectionInfo();

        return false;
    }

    /**
     * Is column aliasing supported?
     * true if COLUMN_ALIAS is 'Y'
     * @return true if so, false otherwise
     * @exception SQLException if a database access error occurs
     */
    public boolean supportsColumnAliasing() throws SQLException
    {
        checkConnectionInfo();

        return m_connectionInfo.szColumnAlias.equalsIgnoreCase("Y");
    }

    /**
     * Is the CONVERT function between SQL types supported?
     * @return true if so
     * @exception SQLException if a database access error occurs
     */
    public boolean supportsConvert() throws SQLException
    {
        checkConnectionInfo();

        return (m_connectionInfo.iConvertFunctions & 1) != 0;
    }

    /**
     * Does the database support the given convertion between the given types?
     * @return true if so
     * @exception SQLException if a database access error occurs
     */
	public boolean supportsConvert(int fromType, int toType) throws SQLException{
		checkConnectionInfo();
		// The source type selects a mask and the target type selects one bit in it. Example:
		// INTEGER to VARCHAR tests iConvertInteger & 0x100. A type that neither switch lists maps
		// to 0, so the answer is false rather than an exception.
		return 0 != (getTypeConvertMask(fromType) & getTypeConvertMaskByType(toType));
	}
	//===== Helper functions
	/**
	 * Conversion mask the server reported for the given source type, 0 if unknown.
	 */
	private int getTypeConvertMask(int type){
		// Returns 0 for any type not listed, which makes every conversion from it report false.
		// Runs after checkConnectionInfo, so m_connectionInfo is non-null here.
		switch(type)
		{
		case Types.TINYINT:return m_connectionInfo.iConvertTinyInt;
		case Types.BIGINT:return m_connectionInfo.iConvertBigInt;
		case Types.LONGVARBINARY:return m_connectionInfo.iConvertLongVarBinary;
		case Types.VARBINARY:return m_connectionInfo.iConvertVarBinary;
		case Types.BINARY:return m_connectionInfo.iConvertBinary;
		case Types.BIT:return m_connectionInfo.iConvertBit;
		case Types.CHAR:return m_connectionInfo.iConvertChar;
		case Types.NUMERIC:return m_connectionInfo.iConvertNumeric;
		case Types.DECIMAL:return m_connectionInfo.iConvertDecimal;
		case Types.INTEGER:return m_connectionInfo.iConvertInteger;
		case Types.SMALLINT:return m_connectionInfo.iConvertSmallInt;
		case Types.FLOAT:return m_connectionInfo.iConvertFloat;
		case Types.DOUBLE:return m_connectionInfo.iConvertDouble;
		case Types.VARCHAR:return m_connectionInfo.iConvertVarChar;
		case Types.DATE:return m_connectionInfo.iConvertDate;
		case Types.TIME:return m_connectionInfo.iConvertTime;
		case Types.TIMESTAMP:return m_connectionInfo.iConvertTimestamp;
		case Types.REAL:return m_connectionInfo.iConvertReal;
		}
		return 0;
	}
	/**
	 * These bits must follow the same layout as the iConvert masks the server fills in; changing
	 * one value without the other breaks supportsConvert. Returns 0 for an unlisted type.
	 */
	private int getTypeConvertMaskByType(int type){
		// maps a target type to its bit in a conversion mask
		switch(type)
		{
		case Types.TINYINT:return 0x2000;
		case Types.BIGINT:return 0x4000;
		case Types.LONGVARBINARY:return 0x40000;
		case Types.VARBINARY:return 0x800;
		case Types.BINARY:return 0x400;
		case Types.BIT:return 0x1000;
		case Types.CHAR:return 1;
		case Types.NUMERIC:return 2;
		case Types.DECIMAL:return 4;
		case Types.INTEGER:return 8;
		case Types.SMALLINT:return 0x10;
		case Types.FLOAT:return 0x20;
		case Types.DOUBLE:return 0x80;
		case Types.VARCHAR:return 0x100;
		case Types.DATE:return 0x8000;
		case Types.TIME:return 0x10000;
		case Types.TIMESTAMP:return 0x20000;
		case Types.REAL:return 0x40;
		}
		return 0;
	}

    /**
     * Get table names matching a catalog and schema pattern and
	 * with a type in a type list
     * return tables from the catalog or from the schema pattern with table
	 * name pattern and type in type pattern
     * @see #getSearchStringEscape
	 * @return ResultSet - each row is a table description
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getTables(String catalog, String schemaPattern,
                                    String tableNamePattern, String types[])
                                        throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLTablesJP(m_hConn, catalog, schemaPattern, tableNamePattern,
            types, hstmt, columnInfoSet);

        //
        // Some columns are in the result set differently than the ODBC standard.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 2)
        {
            // Renamed only when at least three columns came back, which keeps index 2 in bounds.
            // Otherwise the server's names stay.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[2].szColumnName = new String("TABLE_NAME");
        }
        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                              new SimbaResultSetMetaData(columnInfoSet), true);
    }


    /**
     * For a table, list the columns that are automatically updated when
	 * any value in a row is
     * updated.
	 * @param catalog  a cataloge name. "" = no cataloge
	 * @param schema i.e., owner prefix - might be patterns to match multi
	 * @param table table name to be matched
	 * @return A ResultSet with collumns of interest... the structure is
	 * (see BestRowIdentifier)  - ResultSet  to be returned
	 * @exception SQLException if a database access error occurs
	 * @see #getSearchStringEscape
	*/
	public ResultSet getVersionColumns(String catalog, String schema,
                                            String table) throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        // column that holds a data type code
		int aiTypeCol[] = new int[1];
		// This is the 1-based position of DATA_TYPE in the standard layout (SCOPE, COLUMN_NAME,
		// DATA_TYPE). The renames below use 0-based indexes into m_aColumnInfo.
		aiTypeCol[0] = 3;

        checkConnectionInfo();

        // The scope is fixed at 0 and nullable at true. The only other difference from the call in
        // getBestRowIdentifier is the argument 2, where that call passes 1.
        m_RPC.SQLSpecialColumnsJP(m_hConn, catalog, schema, table,
            0,
            true, 2,
            hstmt, columnInfoSet);

        //
        // Some columns are returned differently from ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 6)
        {
            // The guard requires at least seven columns, so index 6 is in bounds. If the server
            // returns fewer, every column keeps the server's name.
            columnInfoSet.m_aColumnInfo[4].szColumnName = new String("COLUMN_SIZE");
            columnInfoSet.m_aColumnInfo[5].szColumnName = new String("BUFFER_LENGTH");
            columnInfoSet.m_aColumnInfo[6].szColumnName = new String("DECIMAL_DIGITS");
        }
        return new SimbaResultSet(-1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet),
                                  true, aiTypeCol);
    }

    /**
     * Get SELECT SPECIFIC RowId Identifier from the result
	 * @param cataloge, schema, table name, scope and nullable
	 * @return ResultSet of best row identifier
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getBestRowIdentifier(String catalog, String schema,
                                    String table, int scope, boolean nullable)
                                    throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

		// column that holds a data type code
		int aiTypeCol[] = new int[1];
		// 1-based position of DATA_TYPE, the same as in getVersionColumns. Index 4 below is the
		// fifth column, COLUMN_SIZE.
		aiTypeCol[0] = 3;
        checkConnectionInfo();

        // scope and nullable are passed through unchanged. The 1 differs from the 2 that
        // getVersionColumns passes.
        m_RPC.SQLSpecialColumnsJP(m_hConn, catalog, schema, table,
            scope, nullable, 1, hstmt,
            columnInfoSet);

        //
        // Some columns are returned differently from ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 6)
        {
            // Same all-or-nothing rename as in getVersionColumns. The guard keeps index 6 in
            // bounds.
            columnInfoSet.m_aColumnInfo[4].szColumnName = new String("COLUMN_SIZE");
            columnInfoSet.m_aColumnInfo[5].szColumnName = new String("BUFFER_LENGTH");
            columnInfoSet.m_aColumnInfo[6].szColumnName = new String("DECIMAL_DIGITS");
        }

        return new SimbaResultSet( -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet),
                                  true, aiTypeCol);
    }

    /**
     * Get columns list for table defined by catalog, schema and table name of the columns to get
	 * @return ResultSet from database access
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getColumns(String catalog, String schemaPattern,
                                    String tableNamePattern, String columnNamePattern)
                                        throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

		// column that holds a data type code
		int aiTypeCol[] = new int[1];
		// 1-based position of DATA_TYPE after TABLE_CAT, TABLE_SCHEM, TABLE_NAME and COLUMN_NAME.
		// Index 6 below is the seventh column.
		aiTypeCol[0] = 5;

        checkConnectionInfo();

        m_RPC.SQLColumnsJP(m_hConn, catalog, schemaPattern, tableNamePattern,
            columnNamePattern, hstmt, columnInfoSet);


        //// Some columns are returned differently than ODBC.
        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 9)
        {
            // Renamed only when at least ten columns came back. Columns 2 to 5 keep the server's
            // names.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[6].szColumnName = new String("COLUMN_SIZE");
            columnInfoSet.m_aColumnInfo[7].szColumnName = new String("BUFFER_LENGTH");
            columnInfoSet.m_aColumnInfo[8].szColumnName = new String("DECIMAL_DIGITS");
            columnInfoSet.m_aColumnInfo[9].szColumnName = new String("NUM_PREC_RADIX");
        }

        return new SimbaResultSet(-1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet),
                                  true, aiTypeCol);
    }

	/**
     * Get a description of a catalog's stored procedure parameters
     * and result columns.
     * Only returns procedures matching catalog, schema, procedure
	 * and parameter name criteria.
	 * @param catalog a catalog name; "" retrieves those without cotaloges
 	 * @param schemaPattern schema name pattern; "" retrieves which one
	 * @param procedureNamePattern procedure name pattern
	 * @param columnNamePattern column name pattern
     * @return ResultSet - each row is a procedure parameter or column  description
	 * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getProcedureColumns(String catalog, String schemaPattern,
                                    String procedureNamePattern, String columnNamePattern)
                                        throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        // column that holds a data type code
		int aiTypeCol[] = new int[1];
		// 1-based position of DATA_TYPE. COLUMN_TYPE sits at 5, just before it.
		aiTypeCol[0] = 6;

        checkConnectionInfo();

        m_RPC.SQLProcedureColumnsJP(m_hConn, catalog, schemaPattern,
            procedureNamePattern, columnNamePattern, hstmt,
            columnInfoSet);


        //## Some columns are returned differently than ODBC.
        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 2)
        {
            // Requires at least three columns, so index 2 is in bounds.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("PROCEDURE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("PROCEDURE_SCHEM");
            columnInfoSet.m_aColumnInfo[2].szColumnName = new String("PROCEDURE_NAME");
        }

        return new SimbaResultSet(-1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet),
                                  true, aiTypeCol);
    }

	/**
     * Retrieves a description of the stored procedures available in a catalog.
     * Only procedure descriptions matching the schema and
     * procedure name criteria are returned.  They are ordered by
     * PROCEDURE_SCHEM, and PROCEDURE_NAME
     *
     * <P>Each procedure description has the the following columns:
     *  <OL>
     *  <LI><B>PROCEDURE_CAT</B> String => procedure catalog (may be null)
     *  <LI><B>PROCEDURE_SCHEM</B> String => procedure schema (may be null)
     *  <LI><B>PROCEDURE_NAME</B> String => procedure name
     *  <LI> reserved for future use
     *  <LI> reserved for future use
     *  <LI> reserved for future use
     *	<LI><B>REMARKS</B> String => explanatory comment on the procedure
     *  <LI><B>PROCEDURE_TYPE</B> short => kind of procedure:
     *      <UL>
     *      <LI> procedureResultUnknown - Cannot determine if  a return value will be returned
     *      <LI> procedureNoResult - Does not return a return value
     *      <LI> procedureReturnsResult - Returns a return value
     *      </UL>
     *  </OL>
     *
     * @param catalog  a catalog name:
     * 		"" retrieves those without a catalog
     * 		null means drop catalog name fromm the selection criteria
     * @param schemaPattern a schema name pattern:
     * 	       ""retrieve those  without a schema
     *         null means drop schema name from the selection criteria
     * @param procedureNamePattern a procedure name pattern
     * @return ResultSet - each row is a procedure description
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getProcedures(String catalog, String schemaPattern,
                                    String procedureNamePattern)
                                        throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLProceduresJP(m_hConn, catalog, schemaPattern,
            procedureNamePattern, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 2)
        {
            // Same three renames and guard as in getProcedureColumns.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("PROCEDURE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("PROCEDURE_SCHEM");
            columnInfoSet.m_aColumnInfo[2].szColumnName = new String("PROCEDURE_NAME");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


	 /**
     * Gets a description of a given table's indices and statistics. They are
     * ordered by NON_UNIQUE, TYPE, and INDEX_NAME.
     *
     * <P>Each index column description has the following columns:
     *  <OL>
     *  <LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *  <LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *  <LI><B>TABLE_NAME</B> String => table name
     *  <LI><B>NON_UNIQUE</B> boolean => Can index values be non-unique?
	 *      false when TYPE is tableIndexStatistic
     *  <LI><B>INDEX_QUALIFIER</B> String => index catalog (may be null);
	 *      null when TYPE is tableIndexStatistic
     *  <LI><B>INDEX_NAME</B> String => index name; null when TYPE is
	 * tableIndexStatistic
     *  <LI><B>TYPE</B> short => index type:
     *      <UL>
     *      <LI> tableIndexStatistic - this identifies table statistics that are
	 *  returned in conjuction with a table's index descriptions
     *      <LI> tableIndexClustered - this is a clustered index
     *      <LI> tableIndexHashed - this is a hashed index
     *      <LI> tableIndexOther - this is some other style of index
     *      </UL>
     *  <LI><B>ORDINAL_POSITION</B> short => column sequence number
	 *      within index; zero when TYPE is tableIndexStatistic
     *  <LI><B>COLUMN_NAME</B> String => column name; null when TYPE is
	 *  tableIndexStatistic
     *  <LI><B>ASC_OR_DESC</B> String => column sort sequence, "A" => ascending,
	 *        "D" => descending, may be null if sort sequence is not supported;
     *        null when TYPE is tableIndexStatistic
     *  <LI><B>CARDINALITY</B> int => When TYPE is tableIndexStatistic, then
	 *        this is the number of rows in the table; otherwise, it is the
	 *        number of unique values in the index.
     *  <LI><B>PAGES</B> int => When TYPE is  tableIndexStatisic then
	 *        this is the number of pages used for the table, otherwise it
	 *        is the number of pages used for the current index.
     *  <LI><B>FILTER_CONDITION</B> String => Filter condition, if any.
     *       (may be null)
     *  </OL>
     *
     * @param catalog - a catalog name; "" retrieves those without a catalog
     * @param schemaPattern a schema name pattern; "" retrieves
	 *  those without a schema
     * @param tableName a table name
     * @param unique when true, return only indices for unique values;
     *     when false, return indices regardless of whether unique or not
     * @param approximate when true, result is allowed to reflect approximate
	 * or out of data values; when false, results are requested to be accurate
     * @return ResultSet - each row is an index column description
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getIndexInfo(String catalog, String schema,
                                        String table, boolean unique,
                                        boolean approximate)
                                            throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLStatisticsJP(m_hConn, catalog, schema, table, unique,
            approximate, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 9)
        {
            // Renamed only when at least ten columns came back. Indexes 7 and 9 are
            // ORDINAL_POSITION and ASC_OR_DESC in the standard layout; columns 2 to 6 and 8 keep
            // the server's names.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[7].szColumnName = new String("ORDINAL_POSITION");
            columnInfoSet.m_aColumnInfo[9].szColumnName = new String("ASC_OR_DESC");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
   }
	 /**
     * Gets a description of a table's primary key columns.
     * They are ordered by COLUMN_NAME.
     *
     * <P>Each primary key column description has the following columns:
     *  <OL>
     *  <LI><B>TABLE_CAT</B> String => table catalog (may be null)
     *  <LI><B>TABLE_SCHEM</B> String => table schema (may be null)
     *  <LI><B>TABLE_NAME</B> String => table name
     *  <LI><B>COLUMN_NAME</B> String => column name
     *  <LI><B>KEY_SEQ</B> short => sequence number within primary key
     * </OL>
     *
	 * @param catalog a catalog name; "" retrieves those without a cataloge
     * @param schema a schema name pattern; "" retrieves those
	 * without a schema
     * @param table a table name
     * @return ResultSet - each row is a primary key column description
     * @see #getSearchStringEscape

	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getPrimaryKeys(String catalog, String schema,
                                        String table) throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLPrimaryKeysJP(m_hConn, catalog, schema, table, hstmt,
            columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 1)
        {
            // Only the first two columns are renamed. The guard requires at least two.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
        }

		return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


    /**
     * Get a description of the primary key columns that are
	 * referenced by a table's foreign key columns (the primary keys
     * imported by a table).
     * They are ordered by PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME,
     * and KEY_SEQ.
     *
     * <P>Each primary key column description has the following columns:
     *  <OL>
     *  <LI><B>PKTABLE_CAT</B> String => primary key table catalog
     *	being imported (may be null)
     *  <LI><B>PKTABLE_SCHEM</B> String => primary key table schema
	 *    being imported (may be null)
     *  <LI><B>PKTABLE_NAME</B> String => primary key table name
	 *        being imported
     *  <LI><B>PKCOLUMN_NAME</B> String => primary key column name
	 *        being imported
     *  <LI><B>FKTABLE_CAT</B> String => foreign key table catalog (may be null)
     *  <LI><B>FKTABLE_SCHEM</B> String => foreign key table schema (may be null)
     *  <LI><B>FKTABLE_NAME</B> String => foreign key table name
     *  <LI><B>FKCOLUMN_NAME</B> String => foreign key column name
     *  <LI><B>KEY_SEQ</B> short => sequence number within foreign key
     *  <LI><B>UPDATE_RULE</B> short => What happens to
	 *         foreign key when primary is updated:
     *      <UL>
     *      <LI> importedKeyCascade - change imported key to agree with
	 *               primary key update
     *      <LI> importedKeyRestrict - do not allow update of primary
     *               key if it has been imported
     *      <LI> importedKeySetNull - change imported key to null if
	 *         its primary key has been updated
     *      </UL>
     *  <LI><B>DELETE_RULE</B> short => What happens to
	 *              the foreign key when primary is deleted.
     *      <UL>
     *      <LI> importedKeyCascade - delete rows that import a deleted key
     *      <LI> importedKeyRestrict - do not allow delete of primary
     *               key if it has been imported
     *      <LI> importedKeySetNull - change imported key to NULL if
	 *           its primary key has been deleted
     *      </UL>
     *  <LI><B>FK_NAME</B> String => foreign key name (may be null)
     *  <LI><B>PK_NAME</B> String => primary key name (may be null)
     *  <LI><B>DEFERRABILITY</B> short => can the evaluation of foreign key
	 *  constraints be deferred until commit
     *      <UL>
     *      <LI> importedKeyInitiallyDeferred - see SQL92 for definition
     *      <LI> importedKeyInitiallyImmediate - see SQL92 for definition
     *      <LI> importedKeyNotDeferrable - see SQL92 for definition
     *      </UL>
     *  </OL>
     *
	 * @param catalog  a catalog name; "" retrieves those without a cataloge
     * @param schema a schema name pattern; "" retrieves those
	 * without a schema
     * @param table a table name
     * @return ResultSet - each row is a primary key column description
     * @see #getExportedKeys
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getImportedKeys(String catalog, String schema,
                                        String table) throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        // The primary-key side is left null and the given names describe the foreign-key table.
        // getExportedKeys passes the same names on the other side.
        m_RPC.SQLForeignKeysJP(m_hConn, null, null, null, catalog,
            schema, table, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 5)
        {
            // Indexes 0, 1, 4 and 5 are the catalog and schema columns of each side. The guard
            // requires at least six columns. Columns 2, 3 and from 6 on keep the server's names.
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("PKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("PKTABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[4].szColumnName = new String("FKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[5].szColumnName = new String("FKTABLE_SCHEM");
        }

		return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


     /**
     *	Retrieves a description of the foreign key columns
	 * that reference a table's primary key columns (the foreign keys
     * exported by a table).
     * They are ordered by FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME,
     * and KEY_SEQ.
     *
     * <P>Each foreign key column description has the following columns:
     *  <OL>
     *  <LI><B>PKTABLE_CAT</B> String => primary key table catalog
     *	being imported (may be null)
     *  <LI><B>PKTABLE_SCHEM</B> String => primary key table schema
	 *    being imported (may be null)
     *  <LI><B>PKTABLE_NAME</B> String => primary key table name
	 *        being imported
     *  <LI><B>PKCOLUMN_NAME</B> String => primary key column name
	 *        being imported
     *  <LI><B>FKTABLE_CAT</B> String => foreign key table catalog (may be null)
     *  <LI><B>FKTABLE_SCHEM</B> String => foreign key table schema
	 * (may be null)
     *  <LI><B>FKTABLE_NAME</B> String => foreign key table name
     *  <LI><B>FKCOLUMN_NAME</B> String => foreign key column name
     *  <LI><B>KEY_SEQ</B> short => sequence number within foreign key
     *  <LI><B>UPDATE_RULE</B> short => What happens to
	 *         foreign key when primary is updated:
     *      <UL>
     *      <LI> importedKeyCascade - change imported key to agree with
	 *               primary key update
     *      <LI> importedKeyRestrict - do not allow update of primary
     *               key if it has been imported
     *      <LI> importedKeySetNull - change imported key to null if
	 *         its primary key has been updated
     *      </UL>
     *  <LI><B>DELETE_RULE</B> short => What happens to
	 *              the foreign key when primary is deleted.
     *      <UL>
     *      <LI> importedKeyCascade - delete rows that import a deleted key
     *      <LI> importedKeyRestrict - do not allow delete of primary
     *               key if it has been imported
     *      <LI> importedKeySetNull - change imported key to NULL if
	 *           its primary key has been deleted
     *      </UL>
     *  <LI><B>FK_NAME</B> String => foreign key name (may be null)
     *  <LI><B>PK_NAME</B> String => primary key name (may be null)
     *  <LI><B>DEFERRABILITY</B> short => can the evaluation of foreign key
	 *  constraints be deferred until commit
     *      <UL>
     *      <LI> importedKeyInitiallyDeferred - see SQL92 for definition
     *      <LI> importedKeyInitiallyImmediate - see SQL92 for definition
     *      <LI> importedKeyNotDeferrable - see SQL92 for definition
     *      </UL>
     *  </OL>
     *
	 * @param catalog  a catalog name; "" retrieves those without a cataloge
     * @param schema a schema name pattern; "" retrieves those
	 * without a schema
     * @param table a table name
     * @return ResultSet - each row is a foreign key column description
     * @see #getImportedKeys
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getExportedKeys(String catalog, String schema,
                                        String table) throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        // The given names describe the primary-key table and the foreign-key side is left null.
        // This is the mirror of getImportedKeys.
        m_RPC.SQLForeignKeysJP(m_hConn, catalog, schema, table, null,
            null, null, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 5)
        {
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("PKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("PKTABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[4].szColumnName = new String("FKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[5].szColumnName = new String("FKTABLE_SCHEM");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);

    }


    /**
     * Get a description of the tables foreign/primary key relations
     * @param parentCatalog the name of catalog to quelify parent table; null means cataloge not to be 
     * used in selection criteria;
     * "" means no cataloge; otherwise catalog name
     * @param parentSchema the name id the db schema qualifying parent table name. "" means no 
     * schema/owner prefix in table name and null in selection criteria
     * @param parentTable name of the table having exported primary keys
     * @param foreignCatalog the name of catalog to quelify foreign table; null or ""; otherwise catalog name
     * @param foreignSchema the name of schema/owner name of foreign table name, ""/null-as in parrent schema
     * @param foreignTable the name of table that imports exported keys from parent
     * @return - ResultSet in which each row is a foreign key column description
     * @exception SQLException if a database access error occurs
	*/
    public ResultSet getCrossReference(String parentCatalog, String parentSchema,
                                        String parentTable, String foreignCatalog,
                                        String foreignSchema, String foreignTable)
                                            throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        // The parent names fill the primary-key side and the foreign names the foreign-key side,
        // in the same argument order as getImportedKeys and getExportedKeys.
        m_RPC.SQLForeignKeysJP(m_hConn, parentCatalog, parentSchema,
            parentTable, foreignCatalog, foreignSchema, foreignTable, hstmt,
            columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 5)
        {
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("PKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("PKTABLE_SCHEM");
            columnInfoSet.m_aColumnInfo[4].szColumnName = new String("FKTABLE_CAT");
            columnInfoSet.m_aColumnInfo[5].szColumnName = new String("FKTABLE_SCHEM");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


	    /**
     * Get a description of the access rights for each table.
	 * @param catalog  a catalog name; "" retrieves those without  a cataloge
     * @param schemaPattern a schema name pattern; "" retrieves
     * those without a schema
     * @param tableNamePattern a table name pattern
     * @return ResultSet - each row is a table privilege description
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getTablePrivileges(String catalog, String schemaPattern,
                                        String tableNamePattern)
                                            throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLTablePrivilegesJP(m_hConn, catalog, schemaPattern,
            tableNamePattern, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 1)
        {
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


    /**
     * Get a description of the access rights for a table's columns.
     * They are ordered by column_name and privilege.
     * @param catalog a catalog name; "" retrieves those without  a cataloge
     * @param schema a schema name; "" retrieves
     * those without a schema
     * @param table a table name
     * @param columnNamePattern simple column name or pattern to
	 *  retrieve privileges for description
     * @return ResultSet - each row is a column privilege description
     * @see #getSearchStringEscape
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getColumnPrivileges(String catalog, String schema,
                                        String table, String columnNamePattern)
                                            throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();

        checkConnectionInfo();

        m_RPC.SQLColumnPrivilegesJP(m_hConn, catalog, schema, table,
            columnNamePattern, hstmt, columnInfoSet);

        //
        // Some columns are returned differently than ODBC.
        //

        if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 1)
        {
            columnInfoSet.m_aColumnInfo[0].szColumnName = new String("TABLE_CAT");
            columnInfoSet.m_aColumnInfo[1].szColumnName = new String("TABLE_SCHEM");
        }

        return new SimbaResultSet(null, -1, m_RPC, hstmt,
                                  new SimbaResultSetMetaData(columnInfoSet), true);
    }


    /**
     * Get a description of all the standard SQL types supported by
     * this database.
     * <P>Each type description has the following columns:
     *  <OL>
     *  <LI><B>TYPE_NAME</B> String => Type name
     *  <LI><B>DATA_TYPE</B> short => SQL data type from java.sql.Types
     *  <LI><B>PRECISION</B> int => maximum precision
     *  <LI><B>LITERAL_PREFIX</B> String => prefix used to quote a literal
	*		(may be null
     *  <LI><B>LITERAL_SUFFIX</B> String => suffix used to quote a literal
	*                  (may be null)
     *  <LI><B>CREATE_PARAMS</B> String => parameters used in creating
	* the type (may be null)
     *  <LI><B>NULLABLE</B> short => can you use NULL for this type
     *      <UL>
     *      <LI> typeNoNulls - does not allow NULL values
     *      <LI> typeNullable - allows NULL values
     *      <LI> typeNullableUnknown - nullability unknown
     *      </UL>
     *  <LI><B>CASE_SENSITIVE</B> boolean=> is it case sensitive
     *  <LI><B>SEARCHABLE</B> short => can you use "WHERE" based
	*    on this type:
     *      <UL>
     *      <LI> typePredNone - No support
     *      <LI> typePredChar - Only supported with WHERE .. LIKE
     *      <LI> typePredBasic - Supported except for WHERE .. LIKE
     *      <LI> typeSearchable - Supported for all WHERE ..
     *      </UL>
     *  <LI><B>UNSIGNED_ATTRIBUTE</B> boolean => is it unsigned
     *  <LI><B>FIXED_PREC_SCALE</B> boolean => can it be a money value
     *  <LI><B>AUTO_INCREMENT</B> boolean => can it be used for an
	*  auto-increment value
     *  <LI><B>LOCAL_TYPE_NAME</B> String => localized version of type name
	*  (may be null)
     *  <LI><B>MINIMUM_SCALE</B> short => minimum scale supported
     *  <LI><B>MAXIMUM_SCALE</B> short => maximum scale supported
     *  <LI><B>SQL_DATA_TYPE</B> int => unused
     *  <LI><B>SQL_DATETIME_SUB</B> int => unused
     *  <LI><B>NUM_PREC_RADIX</B> int => usually 2 or 10
     *  </OL>
     *
     * @return ResultSet - each row is a SQL type description
     * @see Types
	 * @exception SQLException if a database access error occurs
	*/
    public ResultSet getTypeInfo() throws SQLException
    {
        Handle hstmt = new Handle();
        ColumnInfoSet columnInfoSet = new ColumnInfoSet();
        SimbaResultSetMetaData metaData;
        DataSet dataSetInternal;

        // Define what columns will be returned
        columnInfoSet.m_aColumnInfo = new ColumnInfo[18];
        columnInfoSet.m_aColumnInfo[0] = new ColumnInfo(32, 32, 0,
                                                (short) 1, 32,
                                                0, (short) 0, "TYPE_NAME",
                                                "TYPE_NAME", null, null, null);
        columnInfoSet.m_aColumnInfo[1] = new ColumnInfo(6, 2, 0,
                                                (short) 5, 0,
                                                0, (short) 0, "DATA_TYPE",
                                                "DATA_TYPE", null, null, null);
        columnInfoSet.m_aColumnInfo[2] = new ColumnInfo(10, 4, 0,
                                                (short) 4, 0,
                                                0, (short) 1, "PRECISION",
                                                "PRECISION", null, null, null);
        columnInfoSet.m_aColumnInfo[3] = new ColumnInfo(32, 32, 0,
                                                (short) 1, 32,
                                                0, (short) 1, "LITERAL_PREFIX",
                                                "LITERAL_PREFIX", null, null, null);
        columnInfoSet.m_aColumnInfo[4] = new ColumnInfo(32, 32, 0,
                                                (short) 1, 32,
                                                0, (short) 1, "LITERAL_SUFFIX",
                                                "LITERAL_SUFFIX", null, null, null);
        columnInfoSet.m_aColumnInfo[5] = new ColumnInfo(32, 32, 0,
                                                (short) 1, 32,
                                                0, (short) 1, "CREATE_PARAMS",
                                                "CREATE_PARAMS", null, null, null);
        columnInfoSet.m_aColumnInfo[6] = new ColumnInfo(6, 2, 0,
                                                (short) 5, 0,
                                                0, (short) 0, "NULLABLE",
                                                "NULLABLE", null, null, null);
        columnInfoSet.m_aColumnInfo[7] = new ColumnInfo(1, 1, 0,
                                                (short) 5, 0,
                                                0, (short) 0, "CASE_SENSITIVE",
                                                "CASE_SENSITIVE", null, null, null);
        columnInfoSet.m_aColumnInfo[8] = new ColumnInfo(6, 2, 0,
                        (short) 5, 0,
                        0, (short) 0, "SEARCHABLE",
                        "SEARCHABLE", null, null, null);
        columnInfoSet.m_aColumnInfo[9] = new ColumnInfo(1, 1, 0,
                                                (short) 5, 0,
                                                0, (short) 0, "UNSIGNED_ATTRIBUTE",
                                                "UNSIGNED_ATTRIBUTE", null, null, null);
        columnInfoSet.m_aColumnInfo[10] = new ColumnInfo(1, 1, 0,
                                                (short) 5, 0,
                                                0, (short) 0, "FIXED_PREC_SCALE",
                                                "FIXED_PREC_SCALE", null, null, null);
        columnInfoSet.m_aColumnInfo[11] = new ColumnInfo(1, 1, 0,
                                                (short) 5, 0,
                                                0, (short) 1, "AUTO_INCREMENT",
                                                "AUTO_INCREMENT", null, null, null);
        columnInfoSet.m_aColumnInfo[12] = new ColumnInfo(128, 128, 0,
                                                (short) 1, 128,
                                                0, (short) 1, "LOCAL_TYPE_NAME",
                                                "LOCAL_TYPE_NAME", null, null, null);
        columnInfoSet.m_aColumnInfo[13] = new ColumnInfo(6, 2, 0,
                                                (short) 5, 0,
                                                0, (short) 1, "MINIMUM_SCALE",
                                                "MINIMUM_SCALE", null, null, null);
        columnInfoSet.m_aColumnInfo[14] = new ColumnInfo(6, 2, 0,
                                                (short) 5, 0,
                                                0, (short) 1, "MAXIMUM_SCALE",
                                                "MAXIMUM_SCALE", null, null, null);

        columnInfoSet.m_aColumnInfo[15] = new ColumnInfo(10, 4, 0,
                                                (short) 4, 0,
                                                0, (short) 1, "SQL_DATA_TYPE",
                                                "SQL_DATA_TYPE", null, null, null);
        columnInfoSet.m_aColumnInfo[16] = new ColumnInfo(10, 4, 0,
                                                (short) 4, 0,
                                                0, (short) 1, "SQL_DATETIME_SUB",
                                                "SQL_DATETIME_SUB", null, null, null);
        columnInfoSet.m_aColumnInfo[17] = new ColumnInfo(10, 4, 0,
                                                (short) 4, 0,
                                                0, (short) 1, "NUM_PREC_RADIX",
                                                "NUM_PREC_RADIX", null, null, null);

        // Internal retrieval of info from JDBC TypeInfo structure
        metaData = new SimbaResultSetMetaData(columnInfoSet);
        dataSetInternal = new DataSet(null, null, metaData);
        dataSetInternal.m_fMoreData = false;
        dataSetInternal.m_aaObjects = new Object[m_typeInfoSet.m_aTypes.length][];
        // One row per TypeInfo entry, in the order of m_aTypes. Cell j of each row must match
        // column j defined above, and there are 18 of each.
        for (int i = 0; i < m_typeInfoSet.m_aTypes.length; i++)
        {
            // Allocate the 18 cells of a new row
            dataSetInternal.m_aaObjects[i] = new Object[18];

            // TYPE_NAME is copied without a null check, so szTypeName must be non-null. The
            // nullable string columns 3, 4, 5 and 12 stay null when their source is null.
            dataSetInternal.m_aaObjects[i][0] = new String(m_typeInfoSet.m_aTypes[i].szTypeName);
            dataSetInternal.m_aaObjects[i][1] = new Short(m_typeInfoSet.m_aTypes[i].sDataType);
            dataSetInternal.m_aaObjects[i][2] = new Integer(m_typeInfoSet.m_aTypes[i].iPrecision);
            dataSetInternal.m_aaObjects[i][3] = (m_typeInfoSet.m_aTypes[i].szLiteralPrefix == null) ? null : new String(m_typeInfoSet.m_aTypes[i].szLiteralPrefix);
            dataSetInternal.m_aaObjects[i][4] = (m_typeInfoSet.m_aTypes[i].szLiteralSuffix == null) ? null : new String(m_typeInfoSet.m_aTypes[i].szLiteralSuffix);
            dataSetInternal.m_aaObjects[i][5] = (m_typeInfoSet.m_aTypes[i].szCreateParams == null) ? null : new String(m_typeInfoSet.m_aTypes[i].szCreateParams);
            dataSetInternal.m_aaObjects[i][6] = new Short(m_typeInfoSet.m_aTypes[i].sNullable);
            // CASE_SENSITIVE, UNSIGNED_ATTRIBUTE, FIXED_PREC_SCALE and AUTO_INCREMENT are stored
            // as Short values, not Boolean objects.
            dataSetInternal.m_aaObjects[i][7] = new Short(m_typeInfoSet.m_aTypes[i].sCaseSensitive);
            dataSetInternal.m_aaObjects[i][8] = new Short(m_typeInfoSet.m_aTypes[i].sSearchable);
            dataSetInternal.m_aaObjects[i][9] = new Short(m_typeInfoSet.m_aTypes[i].sUnsigned);
            dataSetInternal.m_aaObjects[i][10] = new Short(m_typeInfoSet.m_aTypes[i].sMoney);
            dataSetInternal.m_aaObjects[i][11] = new Short(m_typeInfoSet.m_aTypes[i].sAutoIncrement);
            dataSetInternal.m_aaObjects[i][12] = (m_typeInfoSet.m_aTypes[i].szLocalTypeName == null) ? null : new String(m_typeInfoSet.m_aTypes[i].szLocalTypeName);
            dataSetInternal.m_aaObjects[i][13] = new Short(m_typeInfoSet.m_aTypes[i].sMinScale);
            dataSetInternal.m_aaObjects[i][14] = new Short(m_typeInfoSet.m_aTypes[i].sMaxScale);
            // SQL_DATA_TYPE and SQL_DATETIME_SUB are always null.
            dataSetInternal.m_aaObjects[i][15] = null;
            dataSetInternal.m_aaObjects[i][16] = null;

            // This relies on sDataType already holding JDBC codes, set by convertODBC2JDBC. The
            // numeric types get radix 10 and BIT gets 2. Every other type, character types
            // included, gets null.
            switch (m_typeInfoSet.m_aTypes[i].sDataType)
            {
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.TINYINT:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.BIGINT:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    dataSetInternal.m_aaObjects[i][17] = new Integer(10);
                    break;
                
                case Types.BIT:
                    dataSetInternal.m_aaObjects[i][17] = new Integer(2); //radix in bits
                    break;

                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                default:
                    dataSetInternal.m_aaObjects[i][17] = null;
                    break;
            }
        }

        // The rows come from m_typeInfoSet in memory. No server call is made for type info, and
        // checkConnectionInfo is not called here.
        return new SimbaResultSet(dataSetInternal, -1, m_RPC, hstmt, metaData, true);
    }


     /**
     * Get the cataloge names available in this database.  The results
     * are ordered by cataloge name.
     *
     * <P>The catalog column is:
     *  <OL>
     *  <LI><B>TABLE_CAT</B> String => cataloge name
     *  </OL>
	 * @return ResultSet each row has a single String column cataloge name
	 * @exception SQLException if a database access error occurs
	*/
	public ResultSet getCatalogs() throws SQLException
	{
		String catalog = "TABLE_CAT";
		Handle hstmt = new Handle();
		ColumnInfoSet columnInfoSet = new ColumnInfoSet();
		checkConnectionInfo();
		// There is no separate catalog call. The full table list is fetched with all filters null
		// and the distinct catalogs are collected on the client.
		m_RPC.SQLTablesJP(m_hConn, null, null, null, null, hstmt,
		columnInfoSet);
		if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 0)
		{
			for (int i = 0; i < columnInfoSet.m_aColumnInfo.length; i++)
			{
				// The rename has to happen before the SimbaResultSetMetaData is built, because
				// parseRSMultiCol reads the column by the new name. If no column is named
				// TABLE_QUALIFIER, nothing is renamed, and the lookup then relies on the server
				// already using TABLE_CAT.
				if (columnInfoSet.m_aColumnInfo[i].szColumnName.equalsIgnoreCase(
				"TABLE_QUALIFIER"))
				{
					columnInfoSet.m_aColumnInfo[i].szColumnName = catalog;
					break;
				}	 // if
			}	 // for
		}	 // if
		// The list is sorted case-insensitively and has no duplicates. That is the order the
		// returned rows keep.
		ArrayList list = parseRSMultiCol(new SimbaResultSet(null, -1, m_RPC, hstmt,
			new SimbaResultSetMetaData(columnInfoSet),
			true),
			catalog);
		// Builds a new single-column result set from the sorted list. The server result set read
		// above is not used afterwards.
		return getRSSingleCol(catalog, list);
	}

	  /**
	   * Get the table types available in this database.
	   *
	   * <P>The catalog column is:
	   *  <OL>
	   *  <LI><B>TABLE_TYPE</B> String => table type.  Typical types are "TABLE",
	   *			"VIEW",	"SYSTEM TABLE", "GLOBAL TEMPORARY",
	   *			"LOCAL TEMPORARY", "ALIAS", "SYNONYM".
	   *  </OL>
	   * @return ResultSet - each row has a single String column that is a
	   *  table type
	   * @exception SQLException if a database access error occurs
	  */
	  public ResultSet getTableTypes() throws SQLException
	  {
		 ColumnInfoSet columnInfoSet = new ColumnInfoSet();
		 Handle hstmt = new Handle();
		 DataSet dataSetInternal;
		 SimbaResultSetMetaData metaData;
		 // Define what columns will be returned
		 columnInfoSet.m_aColumnInfo = new ColumnInfo[1];
		 columnInfoSet.m_aColumnInfo[0] = new ColumnInfo(128,
			 128, 0, (short) 1,
			 128, 0, (short) 0,
			 "TABLE_TYPE",
			 "TABLE_TYPE", null, null, null);
		// create result set based on driver structires (not for database)
		 metaData = new SimbaResultSetMetaData(columnInfoSet);
		 dataSetInternal = new DataSet(null, null, metaData);
		 dataSetInternal.m_fMoreData = false;
		 // One row per entry of aszTableTypes, in the server's order. Unlike getCatalogs and
		 // getSchemas, there is no sorting or removal of duplicates here.
		 dataSetInternal.m_aaObjects = new Object[m_connectionInfo.aszTableTypes.
			 length][];
		 for (int i = 0; i < m_connectionInfo.aszTableTypes.length; i++)
		 {
			 dataSetInternal.m_aaObjects[i] = new Object[1];
			 // Each table type entry must be non-null, because it is copied with new String.
			 dataSetInternal.m_aaObjects[i][0] = new String(m_connectionInfo.aszTableTypes[
				 i]);
		 }
		 return new SimbaResultSet(dataSetInternal, -1, m_RPC, hstmt, metaData, true);
	  }

	  /**
	   * Get the schema names available in this database.  The results
	   * are ordered by schema name.
	   *
	   * <P>The schema column is:
	   *  <OL>
	   *  <LI><B>TABLE_SCHEM</B> String => table schema name
	   *  </OL>
	   * @return ResultSet each row has a single String column that is a
	   * 	 schema name
	   * @exception SQLException if a database access error occurs
	  */
	  public ResultSet getSchemas()throws SQLException
	  {
		String SimbaSchemaColName="TABLE_SCHEM";
		Handle hstmt = new Handle();
		ColumnInfoSet columnInfoSet = new ColumnInfoSet();
		checkConnectionInfo();
		// Schemas are likewise derived from the full, unfiltered table list, so the cost grows
		// with the number of tables, not schemas.
		m_RPC.SQLTablesJP(m_hConn, null, null, null, null, hstmt,
		columnInfoSet);
		if (columnInfoSet.m_aColumnInfo != null && columnInfoSet.m_aColumnInfo.length > 0)
		{
			for (int i = 0; i < columnInfoSet.m_aColumnInfo.length; i++)
			{
				// Same ordering rule as in getCatalogs. TABLE_OWNER must be renamed before the
				// metadata is built, because parseRSMultiCol looks up TABLE_SCHEM by name.
				if (columnInfoSet.m_aColumnInfo[i].szColumnName.equalsIgnoreCase(
				"TABLE_OWNER"))
				{
					columnInfoSet.m_aColumnInfo[i].szColumnName = SimbaSchemaColName;
					break;
				}	 // if
			}	 // for
		}	 // if
		ArrayList list = parseRSMultiCol
					(new SimbaResultSet(null, -1, m_RPC, hstmt,
					new SimbaResultSetMetaData(columnInfoSet), true), SimbaSchemaColName);
		return getRSSingleCol( SimbaSchemaColName, list );
	  }

	  /**
	   * Collects the distinct values of one column of a result set,
	   * sorted case-insensitively.
	   * @param resultSet the result set to read
	   * @param columnName the column to collect
	   * @return the sorted distinct values, null if resultSet is null
	   * @exception SQLException if a database access error occurs
	   */
	  private ArrayList parseRSMultiCol(ResultSet resultSet, String columnName) throws SQLException
	  {
		ArrayList list = new ArrayList(100);
		if (null != resultSet)
		{
			while (resultSet.next())
			{
				String value = resultSet.getString(columnName);
				// Duplicates are skipped here and each new value is inserted before the first
				// entry that is greater, ignoring case. The contains test is case-sensitive, so
				// "ABC" and "abc" are both kept. A value whose lowercase form equals an existing
				// one's goes after it, because the test is strictly less than. Example with values
				// b, A, a, c in that order: [b], then [A, b], then [A, a, b], then [A, a, b, c].
				if (!list.contains(value))
				{
					boolean inserted = false;
					int size = list.size();
					for (int i = 0; i < size; i++)
					{
						String existing = (String) list.get(i);
						// A null value is never inserted in the middle. It is appended once, after
						// the entries present at that time. Later values skip it when comparing,
						// so a name added after a null can land behind it.
						if (value != null && existing != null
							&& value.toLowerCase().compareTo(existing.toLowerCase()) < 0)
						{
							list.add(i, value);
							inserted = true;
							break;
						}
					}
					if (!inserted)
					{
						list.add(value);
					}
				}
			}
			return list;
		}
		return null;
	  }

	  /**
	   * Builds a result set with one string column from a list of values.
	   * @param columnName name of the single column
	   * @param list the values, one per row
	   * @return the result set
	   * @exception SQLException if a database access error occurs
	   */
	  private ResultSet getRSSingleCol(String columnName, ArrayList list) throws SQLException
	  {
		ColumnInfoSet columnInfoSet = new ColumnInfoSet();
		Handle hstmt = new Handle();
		columnInfoSet.m_aColumnInfo = new ColumnInfo[1];
		columnInfoSet.m_aColumnInfo[0] = new ColumnInfo(128, 128, 0, (short) 1,
			128, 0, (short) 0, columnName, columnName, null, null, null);
		SimbaResultSetMetaData metaData = new SimbaResultSetMetaData(columnInfoSet);
		DataSet dataSetInternal = new DataSet(null, null, metaData);
		dataSetInternal.m_fMoreData = false;
		int size = list.size();
		// list must be non-null. The callers pass the result of parseRSMultiCol on a newly built
		// result set, which is never null.
		dataSetInternal.m_aaObjects = new Object[size][];
		for (int i = 0; i < size; i++)
		{
			dataSetInternal.m_aaObjects[i] = new Object[1];
			Object value = list.get(i);
			// A null value becomes a SQL NULL cell rather than the text "null".
			if (null == value)
			{
				dataSetInternal.m_aaObjects[i][0] = null;
			}
			else
			{
				dataSetInternal.m_aaObjects[i][0] = new String((String) value);
			}
		}
		return new SimbaResultSet(dataSetInternal, -1, m_RPC, hstmt, metaData, true);
	  }

	  /**
	   * Retrieves the connection that produced this metadata object.
	   * @return the parent connection, null if none was given
	   * @exception SQLException if a database access error occurs
	   */
	  public Connection getConnection() throws SQLException
	  {
		 // Null when the object was made with the constructor that takes no parent connection.
		 return m_parentConnection;
	  }

	  /**
	   * User-defined types are not supported; returns an empty result set.
	   * @exception SQLException if a database access error occurs
	   */
	  public ResultSet getUDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] types) throws SQLException
	  {
		 return new SimbaResultSet(null, 0, null, null, null, true);
	  }

	  /**
	   * Are visible row updates detected for the given result set type?
	   * Always false.
	   * @param type result set type
	   * @return true if changes are detected by the resultset, false otherwise
	   * @exception SQLException if a database access error occurs
	  */
	  public boolean updatesAreDetected(int type)throws SQLException
	  {
		 return false;
	  }
	  /**
	   * Are visible row deletes detected for the given result set type?
	   * Always false.
	   * @param type result set type
	   * @return true if changes are detected by the resultset, false otherwise
	   * @exception SQLException if a database access error occurs
	  */
	  public boolean deletesAreDetected(int type)throws SQLException
	  {
		 return false;
	  }
	  /**
		* Are visible row inserts detected for the given result set type?
		* Always false.
		* @param type result set type
		* @return true if changes are detected by the resultset, false otherwise
		* @exception SQLException if a database access error occurs
		*/
	  public boolean insertsAreDetected(int type)throws SQLException
	  {
		 return false;
	  }
	  /**
	   * Are a result set's own updates visible?
	   * Always false.
	   * @param type result set type
	   * @return true if changes are visible, false otherwise
	   * @exception SQLException if a database access error occurs
	  */
	  public boolean ownUpdatesAreVisible(int type)throws SQLException
	  {
		 return false;
	  }
	  /**
	  * Are a result set's own deletes visible?
	  * Always false.
	  * @param type result set type
	  * @return true if changes are visible, false otherwise
	  * @exception SQLException if a database access error occurs
	  */
	  public boolean ownDeletesAreVisible(int type)throws SQLException
	  {
		 return false;
	  }

	   /**
		* Are a result set's own inserts visible?
		* Always false.
		* @param type result set type
		* @return true if changes are visible, false otherwise
		* @exception SQLException if a database access error occurs
	   */
	public boolean ownInsertsAreVisible(int type)throws SQLException
	{
		return false;
	}
	 /**
	  * Are updates made by others visible?
	  * Always false.
	  * @param type result set type
	  * @return true if changes are visible, false otherwise
	  * @exception SQLException if a database access error occurs
	  */
	public boolean othersUpdatesAreVisible(int type)throws SQLException
	{
		return false;
	}

	 /**
	  * Are deletes made by others visible?
	  * Always false.
	  * @param type result set type
	  * @return true if changes are visible, false otherwise
	  * @exception SQLException if a database access error occurs
	  */
	 public boolean othersDeletesAreVisible(int type)throws SQLException
	 {
		return false;
	 }

	/**
	 * Are inserts made by others visible?
	 * Always false.
	 * @param type result set type
	 * @return true if changes are visible, false otherwise
	 * @exception SQLException if a database access error occurs
	 */
	public boolean othersInsertsAreVisible(int type)throws SQLException
	{
		return false;
	}

	/**
	 *Is batch update supported?
	 * @return support batch update @return true if so, false otherwise
	 * @exception SQLException if a database access error occurs
	 * @see Statement
	*/
	public boolean supportsBatchUpdates()
	throws SQLException
	{
		return false;
	}

	/**
     * Does the database support the given concurrency type in combination
	 * with the given result set type?
	 * Only forward-only, read-only result sets are supported.
     *
     * @param type defined in java.sql.ResultSet
     * @param concurrency type defined in java.sql.ResultSet
     * @return true if so
     * @exception SQLException if a database access error occurs
     * @see Connection
    */
	public boolean supportsResultSetConcurrency(int type, int concurrency)
	throws SQLException
	{
		// Every other combination reports false, including forward-only with an updatable
		// concurrency.
		return (type == ResultSet.TYPE_FORWARD_ONLY && concurrency ==
			ResultSet.CONCUR_READ_ONLY);
	}

	 /**
     * Does the database support the given result set type?
     * Only forward-only result sets are supported.
     *
     * @param type defined in java.sql.ResultSet
     * @return true if so
     * @exception SQLException if a database access error occurs
     * @see Connection
    */
	public boolean supportsResultSetType(int type)
	throws SQLException
	{
		// Scroll-insensitive and scroll-sensitive types report false.
		return (type == ResultSet.TYPE_FORWARD_ONLY);

	}

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException
    {
        // These unsupported methods throw a SQLException with no SQLState and no error code.
        throw new SQLException("Driver Not Capable.");
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getAttributes(String sz, String sz2, String sz3, String sz4) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getClientInfoProperties() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getDatabaseMajorVersion() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getDatabaseMinorVersion() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getFunctionColumns(String sz, String sz2, String sz3, String sz4) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getFunctions(String sz, String sz2, String sz3) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getJDBCMajorVersion() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getJDBCMinorVersion() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getPseudoColumns(String sz, String sz2, String sz3, String sz4) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getResultSetHoldability() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public java.sql.RowIdLifetime getRowIdLifetime() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public int getSQLStateType() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getSchemas(String sz, String sz2) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getSuperTables(String sz, String sz2, String sz3) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public ResultSet getSuperTypes(String sz, String sz2, String sz3) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    /**
     * Throws instead of returning false, so a caller probing with isWrapperFor must catch
     * SQLException.
     */
    public boolean isWrapperFor(Class<?> type) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean locatorsUpdateCopy() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsGetGeneratedKeys() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsMultipleOpenResults() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsNamedParameters() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsResultSetHoldability(int i) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsSavepoints() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsStatementPooling() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }

    /**
     * Throws for every class, including this class and DatabaseMetaData.
     */
    public <T> T unwrap(Class<T> type) throws SQLException
    {
        throw new SQLException("Driver Not Capable.");
    }
}
