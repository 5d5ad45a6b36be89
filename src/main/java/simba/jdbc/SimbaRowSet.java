package simba.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;
import javax.sql.RowSet;
import javax.sql.RowSetEvent;
import javax.sql.RowSetListener;

/**
 * SimbaRowSet implements the RowSets interface and contains the logic and data
 * required for storing and retrieving a JDBC ResultSet in a JavaBean. After
 * the RowSet object populates its ResultSet, the connection to the data source
 * is kept open.
 * 
 */
public class SimbaRowSet implements RowSet, Serializable, Referenceable {
	// ////////////////////////////////////////////////
	//
	// Constants
	//
	// ////////////////////////////////////////////////
	private final static short _EVENT_ROWSET_CHANGED = 1;
	/**
	 * These are passed to notifyEventListeners to pick the RowSetListener callback; any other
	 * value notifies nobody.
	 */
	private final static short _EVENT_CURSOR_MOVED = 2;
	private final static short _EVENT_ROW_CHANGED = 3;

	/**
	 * Connection options are ids 1 to 3 and statement options are ids 4 to 7. execute() applies
	 * each range with one setOptions call, so the ids of each group must stay contiguous and the
	 * two ranges must not overlap.
	 */
	private final static short _OPTION_CONNECTION_MIN = 1;
	private final static short _OPTION_CONNECTION_MAX = 3;
	private final static short _OPTION_STATEMENT_MIN = 4;
	private final static short _OPTION_STATEMENT_MAX = 7;

	/**
	 * These ids index m_aOption directly and must stay inside the ranges above.
	 */
	private final static short _OPTION_CON_READ_ONLY = 1;
	private final static short _OPTION_CON_TRANS_ISOL = 2;
	private final static short _OPTION_CON_TYPE_MAP = 3;
	private final static short _OPTION_STMT_ESCAPE_PROC = 4;
	private final static short _OPTION_STMT_MAX_FIELD_SIZE = 5;
	private final static short _OPTION_STMT_MAX_ROWS = 6;
	private final static short _OPTION_STMT_QUERY_TIMEOUT = 7;

	/**
	 * These codes are stored in slot 0 of each parameter entry and switched on in setParameters;
	 * they only need to be distinct. The 1, 2 and 3 suffixes tell overloads of the same setter
	 * apart by argument count.
	 */
	private final static short _PARAM_ARRAY = 1;
	private final static short _PARAM_A_STREAM = 2;
	private final static short _PARAM_BIG_DEC = 3;
	private final static short _PARAM_B_STREAM = 4;
	private final static short _PARAM_BLOB = 5;
	private final static short _PARAM_BOOLEAN = 6;
	private final static short _PARAM_BYTE = 7;
	private final static short _PARAM_BYTES = 8;
	private final static short _PARAM_C_STREAM = 9;
	private final static short _PARAM_CLOB = 10;
	private final static short _PARAM_DATE1 = 11;
	private final static short _PARAM_DATE2 = 12;
	private final static short _PARAM_DOUBLE = 13;
	private final static short _PARAM_FLOAT = 14;
	private final static short _PARAM_INT = 15;
	private final static short _PARAM_LONG = 16;
	private final static short _PARAM_NULL1 = 17;
	private final static short _PARAM_NULL2 = 18;
	private final static short _PARAM_OBJECT1 = 19;
	private final static short _PARAM_OBJECT2 = 20;
	private final static short _PARAM_OBJECT3 = 21;
	private final static short _PARAM_REF = 22;
	private final static short _PARAM_SHORT = 23;
	private final static short _PARAM_STRING = 24;
	private final static short _PARAM_TIME1 = 25;
	private final static short _PARAM_TIME2 = 26;
	private final static short _PARAM_TIMESTAMP1 = 27;
	private final static short _PARAM_TIMESTAMP2 = 28;

	// ////////////////////////////////////////////////
	//
	// Variables
	//
	// ////////////////////////////////////////////////
	private Connection m_connection;
	private HashSet m_eventListenerHashSet;
	private String m_szDataSource;
	private String m_szPassword;
	private PreparedStatement m_preparedStatement;

	/**
	 * The available options that can be assigned to the prepare statement
	 */
	public Object[] m_aOption;

	/**
	 * The collection of parameters that are going to be used in the prepared
	 * statement. Note that these parameters are not actually set on the
	 * prepared statement until the execute() method is called, in which case
	 * the setParamters() method is called to determine the right parameters to
	 * the set on the prepared statement.
	 */
	public Hashtable m_parameterHashtable;

	/**
	 * Contains the result set that is populated by the database after the
	 * execute() method is called and successful connection to the data source
	 * has been established.
	 */
	private ResultSet m_resultSet;

	/**
	 * Contains the setting value of the result set concurrency (also known
	 * RowSet concurrency). The default value contains
	 * ResultSet.CONCUR_READ_ONLY, which is the only supported concurrency.
	 */
	private int m_iResultSetConcurrency;

	/**
	 * Contains the setting value of the result set type. The default value
	 * contains ResultSet.TYPE_FORWARD_ONLY, which indicates that the result
	 * set's cursor can only move forward.
	 */
	private int m_iResultSetType;

	/**
	 * Contains the SQL string that was used to populate the result set on a
	 * successful execute() method call.
	 */
	private String m_szSQL;

	/**
	 * Contains the URL of the driver that is used to contact a data source in
	 * the present Simba JDBC driver implementation.
	 */
	private String m_szUrl;

	/**
	 * Contains the username that is to be used for authentication to a data
	 * source. If no username is provided, the value will remain set to null.
	 */
	private String m_szUsername;

	// ///////////////////////////////////////////////
	//
	//
	// Public Methods
	//
	//
	// ////////////////////////////////////////////////

	/**
	 * Constructor of the SimbaRowSet class.
	 * 
	 * @throws SQLException
	 */
	public SimbaRowSet() throws SQLException {
		m_connection = null;
		// Because this is a HashSet, a listener added twice is held once, and notification order
		// is not defined.
		m_eventListenerHashSet = new HashSet();
		m_szDataSource = null;
		m_szPassword = null;
		m_preparedStatement = null;

		// Option ids are used directly as array indexes. So the array has _OPTION_STATEMENT_MAX +
		// 1 = 8 slots, and slot 0 is never used. A new option needs an id inside the matching
		// range, and a larger array if it goes past 7.
		m_aOption = new Object[_OPTION_STATEMENT_MAX + 1];

		m_parameterHashtable = new Hashtable();

		m_resultSet = null;

		m_iResultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
		m_iResultSetType = ResultSet.TYPE_FORWARD_ONLY;

		m_szSQL = null;
		m_szUrl = null;
		m_szUsername = null;

		// Assume the default values of Transaction Isolation and Query time out
		// are 0
		storeOption(_OPTION_CON_TRANS_ISOL, new Integer(0));

		// Assume that by default the Type map of a RowSet is empty
		storeOption(_OPTION_CON_TYPE_MAP, new HashMap());

		// Default value for readOnly is false
		storeOption(_OPTION_CON_READ_ONLY, new Boolean(false));

		// Default value is true
		storeOption(_OPTION_STMT_ESCAPE_PROC, new Boolean(true));

		// Default value for field size is 0
		storeOption(_OPTION_STMT_MAX_FIELD_SIZE, new Integer(0));

		// Default value for Rows is 0
		storeOption(_OPTION_STMT_MAX_ROWS, new Integer(0));

		// Default value is 0
		storeOption(_OPTION_STMT_QUERY_TIMEOUT, new Integer(0));
	}

	/**
	 * Checks to ensure that there is a valid connection still open before
	 * proceding appropriately.
	 * 
	 * @throws SQLException
	 */
	private void checkConnection() throws SQLException {
		// m_connection is null before the first execute() and after any close, and this check also
		// catches a driver that handed back no connection.
		if (m_connection == null) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Connection not open", "S8003",
					2);
		}
	}

	/**
	 * Checks to ensure that there is a valid result set still open before
	 * proceding appropriately.
	 * 
	 * @throws SQLException
	 */
	private void checkResultSet() throws SQLException {
		if (m_resultSet == null) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Result set is no longer valid", "S1000",
					2);
		}
	}

	/**
	 * Checks to ensure that there is a valid prepared statement still open
	 * before proceding appropriately.
	 * 
	 * @throws SQLException
	 */
	private void checkStatement() throws SQLException {
		if (m_preparedStatement == null) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Statement is no longer valid", "S1000",
					2);
		}
	}

	/**
	 * Creates a result set based on information that is currently found in the
	 * RowSet implementation object. Notification is performed after this
	 * method.
	 * 
	 * @throws SQLException
	 */
	public void execute() throws SQLException {
		// Make sure that the command string was populated
		if (m_szSQL == null) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Operation: execute() cannot be performed", "S1000",
					2);
		}

		// Release the statement and connection of an earlier execute()
		if (m_connection != null)
			close();

		// By here any earlier connection is closed. close() also needs m_resultSet: a successful
		// execute() always leaves it set, and a failed one leaves m_connection null, so close() is
		// not reached. A URL takes precedence; when both a URL and a data source name are set, the
		// data source name is ignored.
		if (m_szUrl != null) {
			// Connect to a data source with DriverManager style method
			SimbaDataSource simbaDataSource = new SimbaDataSource();
			// A new SimbaDataSource is made for each execute() and used only to open this
			// connection.
			simbaDataSource.setURL(m_szUrl);
			// Username and password may be null and are passed on as they are.
			m_connection = simbaDataSource.getConnection(m_szUsername,
					m_szPassword);
		} else {
			// Connect to a data source with JNDI style!
			if (m_szDataSource != null) {
				try {
					// This looks up the stored data source name through JNDI. The bound object
					// must be a DataSource, or the cast throws ClassCastException.
					Context context = new InitialContext();
					DataSource ds = (DataSource) context
							.lookup(m_szDataSource);
					m_connection = ds
							.getConnection(m_szUsername, m_szPassword);
				} catch (NamingException n) {
					// The NamingException is wrapped with its text only; no SQLState or vendor
					// code is set. Nothing is open yet, so there is nothing to release.
					throw new SQLException("Unable to perform lookup: " + n.toString());
					
				}
			} else {
				// Reached when neither a URL nor a data source name was given.
				throw new SQLException(SimbaDriver.szDriverName
						+ "Operation: execute() cannot be performed", "S1000",
						2);
			}
		}

		// The order inside this block matters. Connection options go first, while only
		// m_connection exists. prepareStatement needs that connection. Statement options come
		// after it, because once a connection is open the setters they call forward to
		// m_preparedStatement. Parameters are bound last, right before the query runs. Each check
		// call turns a null handed back by the driver into an SQLException, so the catch below
		// releases what was opened.
		try {
			// Check to ensure that this connection is open
			checkConnection();

			// Establish connection properties
			setOptions(_OPTION_CON_READ_ONLY, _OPTION_CON_TYPE_MAP);

			// Type and concurrency come from setType and setConcurrency, so changing them after
			// execute() affects only the next execute(). Concurrency is always CONCUR_READ_ONLY,
			// since setConcurrency rejects anything else.
			m_preparedStatement = m_connection.prepareStatement(m_szSQL,
					m_iResultSetType, m_iResultSetConcurrency);

			// Check to ensure that this statement is ready
			checkStatement();

			// Establish statement properties
			setOptions(_OPTION_STMT_ESCAPE_PROC, _OPTION_STMT_QUERY_TIMEOUT);

			// Binds every stored parameter, including ones set before earlier executes.
			setParameters();

			m_resultSet = m_preparedStatement.executeQuery();
			// Check to ensure that this result set is ready
			checkResultSet();
		} catch (SQLException e) {
			// Release the statement and connection that this call opened
			closeStatementAndConnection();
			// Any SQLException from options, prepare, parameters or the query closes the statement
			// and connection opened above and is rethrown unchanged, and no rowSetChanged event is
			// sent. If the closing itself throws, that exception propagates in place of the
			// original one.
			throw e;
		}
		// Sent once per successful execute(), with the new result set positioned before its first
		// row.
		notifyEventListeners(_EVENT_ROWSET_CHANGED);
	}

	/**
	 * Returns the SQL command that the RowSet uses to form its result set.
	 * 
	 * @return String szSQL
	 */
	public String getCommand() {
		return m_szSQL;
	}

	/**
	 * Sets the SQL command associated with the RowSet.
	 * 
	 * @param szSQL
	 */
	public void setCommand(String szSQL) {
		m_szSQL = szSQL;
	}

	/**
	 * Returns the data source associated with the RowSet object.
	 * 
	 * @return String m_szDataSource
	 */
	public String getDataSourceName() {
		return m_szDataSource;
	}

	/**
	 * Sets the data source associated with the RowSet object.
	 * 
	 * @param szDataSource
	 */
	public void setDataSourceName(String szDataSource) {
		m_szDataSource = szDataSource;
	}

	/**
	 * Returns whether escape character processing is enabled or not.
	 * 
	 * @return boolean bEscapeProcessing
	 */
	public boolean getEscapeProcessing() {
		// A missing option reads as true, matching the constructor default.
		boolean bEscapeProcessing = true;
		Boolean boolObj;

		if ((boolObj = (Boolean) retrieveOption(_OPTION_STMT_ESCAPE_PROC)) != null) {
			bEscapeProcessing = boolObj.booleanValue();
		}

		return bEscapeProcessing;
	}

	/**
	 * Returns the password associated with the RowSet object.
	 * 
	 * @return String m_szPassword
	 */
	public String getPassword() {
		return m_szPassword;
	}

	/**
	 * Sets the password associated with the RowSet object.
	 * 
	 * @param szPassword
	 */
	public void setPassword(String szPassword) {
		m_szPassword = szPassword;
	}

	/**
	 * Returns the URL associated with a RowSet object that is created using a
	 * JDBC driver.
	 * 
	 * @return String m_szUrl
	 */
	public String getUrl() {
		return m_szUrl;
	}

	/**
	 * Sets the URL to be used when the RowSet object establishes a connection
	 * using a JDBC driver.
	 * 
	 * @param szUrl
	 */
	public void setUrl(String szUrl) {
		m_szUrl = szUrl;
	}

	/**
	 * Returns the username of the RowSet object.
	 * 
	 * @return String m_szUsername
	 */
	public String getUsername() {
		return m_szUsername;
	}

	/**
	 * Sets the username associated with the RowSet object.
	 * 
	 * @param szUsername
	 */
	public void setUsername(String szUsername) {
		m_szUsername = szUsername;
	}

	/**
	 * When executed, notifies all the listeners that have registered for this
	 * event.
	 * 
	 * @param shEventType
	 */
	private void notifyEventListeners(short shEventType) {
		// This iterates the live set. A listener that adds or removes listeners inside its
		// callback makes the HashSet iterator throw ConcurrentModificationException. An exception
		// thrown by a listener propagates, and the remaining listeners are not called.
		Iterator iterator = m_eventListenerHashSet.iterator();

		while (iterator.hasNext()) {
			RowSetListener rowSetListener = (RowSetListener) iterator.next();

			switch (shEventType) {
			case _EVENT_ROWSET_CHANGED:
				// Each listener gets a new RowSetEvent with this row set as its source.
				rowSetListener.rowSetChanged(new RowSetEvent(this));
				break;
			case _EVENT_CURSOR_MOVED:
				rowSetListener.cursorMoved(new RowSetEvent(this));
				break;
			case _EVENT_ROW_CHANGED:
				rowSetListener.rowChanged(new RowSetEvent(this));
				break;
			default:
				// Unrecognize event type
				break;
			}
		}
	}

	/**
	 * Adds a listener to the RowSet object's list of listeners.
	 * 
	 * @param rowSetListener
	 */
	public void addRowSetListener(RowSetListener rowSetListener) {
		m_eventListenerHashSet.add(rowSetListener);
	}

	/**
	 * Removes a listener from the RowSet object's list of listeners.
	 * 
	 * @param rowSetListener
	 */
	public void removeRowSetListener(RowSetListener rowSetListener) {
		// Removing a listener that was never added does nothing.
		m_eventListenerHashSet.remove(rowSetListener);
	}

	/**
	 * The following methods are helper classes used by the RowSet methods to
	 * back-up the information provided. The RowSet and PreparedStatement classes
	 * redirect method calls, depending on whether the RowSet is disconnected or
	 * now respectively. However, the following classes are needed to help the
	 * RowSet class create a PreparedStatement object when the execute() method
	 * is called in the future, and to back-up the appropriate information in
	 * case the user gets the RowSet, when it is disconnected, and sets the
	 * appropriate values.
	 */

	private Object retrieveOption(short shOption) {
		// shOption must be 1 to 7. Slot 0 returns null, and anything above 7 throws
		// ArrayIndexOutOfBoundsException.
		return m_aOption[shOption];
	}

	/**
	 * Sets the concurrency of the RowSets result sets.
	 * 
	 * @param iConcurrency
	 * @throws SQLException
	 */
	public void setConcurrency(int iConcurrency) throws SQLException {
		// Only read-only concurrency is accepted; any other value throws and leaves the current
		// setting in place. The value is used at the next execute().
		if (iConcurrency == ResultSet.CONCUR_READ_ONLY) {
			m_iResultSetConcurrency = iConcurrency;
		} else {
			throw new SQLException(
					"ResultSet's concurrency type is not supported.");
		}
	}

	/**
	 * Sets the set of options that are provided.
	 * 
	 * @param shFrom
	 * @param shTo
	 * @throws SQLException
	 */
	private void setOptions(short shFrom, short shTo) throws SQLException {
		// Both bounds are inclusive. setOptions(1, 3) visits read-only, isolation and type map in
		// id order, and setOptions(4, 7) visits the four statement options. An id outside 1 to 7
		// falls to the default case. Stored values are unboxed without a null check. Through the
		// public setters only the type map can be stored as null, and it is passed on as null.
		for (short shAttribute = shFrom; shAttribute <= shTo; shAttribute++) {
			switch (shAttribute) {
			case _OPTION_CON_TRANS_ISOL:
				// TRANSACTION_NONE is 0, the same value the constructor stores as the default. So
				// 0 doubles as "not set": a stored level of 0 is never pushed to the connection,
				// and the connection keeps its own default isolation. Example:
				// setTransactionIsolation(TRANSACTION_NONE) while disconnected stores 0, and the
				// next execute() skips it just like the untouched default. Every other accepted
				// level is forwarded.
				if (!(new Integer(0)).equals(retrieveOption(_OPTION_CON_TRANS_ISOL))) {
					// The connection is open at this point, so setTransactionIsolation forwards to
					// m_connection instead of storing the value again. The same holds for
					// setReadOnly, setTypeMap and the statement setters below. The stored option
					// itself is left unchanged.
					setTransactionIsolation(((Integer) m_aOption[shAttribute])
							.intValue());
				}
				break;
			case _OPTION_CON_READ_ONLY:
				setReadOnly(((Boolean) m_aOption[shAttribute]).booleanValue());
				break;
			case _OPTION_CON_TYPE_MAP:
				setTypeMap((Map) m_aOption[shAttribute]);
				break;

			case _OPTION_STMT_ESCAPE_PROC:
				// Escape processing is set on the statement directly, because setEscapeProcessing
				// only ever stores the option, even while connected.
				m_preparedStatement.setEscapeProcessing(((Boolean) m_aOption[shAttribute])
						.booleanValue());
				break;
			case _OPTION_STMT_MAX_FIELD_SIZE:
				setMaxFieldSize(((Integer) m_aOption[shAttribute]).intValue());
				break;
			case _OPTION_STMT_MAX_ROWS:
				setMaxRows(((Integer) m_aOption[shAttribute]).intValue());
				break;
			case _OPTION_STMT_QUERY_TIMEOUT:
				// Same rule as the isolation level: a timeout of 0, the constructor default, is
				// not passed on, so the statement keeps the timeout it starts with. Any nonzero
				// value, including a negative one, is forwarded and the statement decides whether
				// to accept it.
				if (!(new Integer(0)).equals(retrieveOption(_OPTION_STMT_QUERY_TIMEOUT))) {
					setQueryTimeout(((Integer) m_aOption[shAttribute])
							.intValue());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the set of parameters that are provided.
	 * 
	 * @throws SQLException
	 */
	private void setParameters() throws SQLException {
		if (m_parameterHashtable != null) {
			// Hashtable enumeration order is unspecified, so parameters are bound in no particular
			// index order. Each index is bound on its own, so that order has no effect on the
			// result. Entries stay in the table after execute(). The same values are bound again
			// on every later execute() until clearParameters or a setter for the same index
			// replaces them.
			Enumeration parameterIndexEnumeration = m_parameterHashtable.keys();

			while (parameterIndexEnumeration.hasMoreElements()) {
				Integer parameterIndexInt = (Integer) parameterIndexEnumeration
						.nextElement();

				Object[] storedParameter = (Object[]) m_parameterHashtable
						.get(parameterIndexInt);
				// Every entry must be an Object[] whose slot 0 is an Integer type code. A value of
				// another shape put directly into the public table throws ClassCastException here.
				switch (((Integer) storedParameter[0]).shortValue()) {
				case _PARAM_ARRAY:
					m_preparedStatement.setArray(parameterIndexInt,
							(Array) storedParameter[1]);
					break;
				// The same stream object is handed to the statement on every execute() until it is
				// replaced, and the stored length is passed unchanged.
				case _PARAM_A_STREAM:
					m_preparedStatement.setAsciiStream(
							parameterIndexInt.intValue(),
							(InputStream) storedParameter[1],
							((Integer) storedParameter[2]).intValue());
					break;

				case _PARAM_BIG_DEC:
					m_preparedStatement.setBigDecimal(parameterIndexInt,
							(BigDecimal) storedParameter[1]);
					break;
				case _PARAM_B_STREAM:
					m_preparedStatement.setBinaryStream(
							parameterIndexInt.intValue(),
							(InputStream) storedParameter[1],
							((Integer) storedParameter[2]).intValue());
					break;
				case _PARAM_BLOB:
					m_preparedStatement.setBlob(parameterIndexInt.intValue(),
							(Blob) storedParameter[1]);
					break;
				case _PARAM_BOOLEAN:
					m_preparedStatement.setBoolean(parameterIndexInt,
							((Boolean) storedParameter[1]).booleanValue());
					break;
				case _PARAM_BYTE:
					m_preparedStatement.setByte(parameterIndexInt,
							((Byte) storedParameter[1]).byteValue());
					break;
				case _PARAM_BYTES: {
					// Unwrap the stored Byte objects back into a byte array
					Byte[] byteObj = (Byte[]) storedParameter[1];
					// This reverses the boxing done in setBytes. A stored null stays null, and an
					// empty array becomes a byte[] of length 0.
					byte[] aByte = null;
					if (byteObj != null) {
						aByte = new byte[byteObj.length];
						for (int i = 0; i < byteObj.length; i++) {
							aByte[i] = byteObj[i].byteValue();
						}
					}
					m_preparedStatement.setBytes(parameterIndexInt, aByte);
					break;
				}
				case _PARAM_C_STREAM:
					m_preparedStatement.setCharacterStream(
							parameterIndexInt.intValue(),
							(Reader) storedParameter[1],
							((Integer) storedParameter[2]).intValue());
					break;
				case _PARAM_CLOB:
					m_preparedStatement.setClob(parameterIndexInt.intValue(),
							(Clob) storedParameter[1]);
					break;
				case _PARAM_DATE1:
					m_preparedStatement.setDate(parameterIndexInt.intValue(),
							(Date) storedParameter[1]);
					break;
				case _PARAM_DATE2:
					m_preparedStatement.setDate(parameterIndexInt.intValue(),
							(Date) storedParameter[1],
							(Calendar) storedParameter[2]);
					break;
				case _PARAM_DOUBLE:
					m_preparedStatement.setDouble(parameterIndexInt,
							((Double) storedParameter[1]).doubleValue());
					break;
				case _PARAM_FLOAT:
					m_preparedStatement.setFloat(parameterIndexInt,
							((Float) storedParameter[1]).floatValue());
					break;
				case _PARAM_INT:
					m_preparedStatement.setInt(parameterIndexInt,
							((Integer) storedParameter[1]).intValue());
					break;
				case _PARAM_LONG:
					m_preparedStatement.setLong(parameterIndexInt,
							((Long) storedParameter[1]).longValue());
					break;
				case _PARAM_NULL1:
					m_preparedStatement.setNull(
							parameterIndexInt.intValue(),
							((Integer) storedParameter[1]).intValue());
					break;
				case _PARAM_NULL2:
					m_preparedStatement.setNull(
							parameterIndexInt.intValue(),
							((Integer) storedParameter[1]).intValue(),
							(String) storedParameter[2]);
					break;
				case _PARAM_OBJECT1:
					m_preparedStatement.setObject(parameterIndexInt
							.intValue(), storedParameter[1]);
					break;
				case _PARAM_OBJECT2:
					m_preparedStatement.setObject(
							parameterIndexInt.intValue(),
							storedParameter[1],
							((Integer) storedParameter[2]).intValue());
					break;
				case _PARAM_OBJECT3:
					m_preparedStatement.setObject(
							parameterIndexInt.intValue(),
							storedParameter[1],
							((Integer) storedParameter[2]).intValue(),
							((Integer) storedParameter[3]).intValue());
					break;
				case _PARAM_REF:
					m_preparedStatement.setRef(parameterIndexInt,
							(Ref) storedParameter[1]);
					break;
				case _PARAM_SHORT:
					m_preparedStatement.setShort(parameterIndexInt,
							((Short) storedParameter[1]).shortValue());
					break;
				case _PARAM_STRING:
					m_preparedStatement.setString(parameterIndexInt,
							(String) storedParameter[1]);
					break;
				case _PARAM_TIME1:
					m_preparedStatement.setTime(parameterIndexInt.intValue(),
							(Time) storedParameter[1]);
					break;
				case _PARAM_TIME2:
					m_preparedStatement.setTime(parameterIndexInt.intValue(),
							(Time) storedParameter[1],
							(Calendar) storedParameter[2]);
					break;
				case _PARAM_TIMESTAMP1:
					m_preparedStatement.setTimestamp(parameterIndexInt
							.intValue(), (Timestamp) storedParameter[1]);
					break;
				case _PARAM_TIMESTAMP2:
					m_preparedStatement.setTimestamp(parameterIndexInt
							.intValue(), (Timestamp) storedParameter[1],
							(Calendar) storedParameter[2]);
					break;
				// An unknown type code is skipped silently and leaves that parameter unbound.
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sets the type of the result set that is generated using the RowSet
	 * property.
	 * 
	 * @param iType
	 * @throws SQLException
	 */
	public void setType(int iType) throws SQLException {
		// Accepts the three ResultSet type constants and stores the choice for the next execute();
		// prepareStatement then decides whether a scrollable cursor is available. Any other value
		// throws and keeps the old type.
		if (iType == ResultSet.TYPE_FORWARD_ONLY
				|| iType == ResultSet.TYPE_SCROLL_INSENSITIVE
				|| iType == ResultSet.TYPE_SCROLL_SENSITIVE) {
			m_iResultSetType = iType;
		} else {
			throw new SQLException("ResultSet's scroll type is not supported.");
		}
	}

	/**
	 * The same index rules as retrieveOption apply, and a later store replaces the earlier value.
	 */
	private void storeOption(short shOption, Object objectData) {
		m_aOption[shOption] = objectData;
	}

	private void storeParameter(short shType, int iIndex, Object objectData1,
			Object objectData2, Object objectData3) {
		// Slot 0 holds the _PARAM_ type code and slots 1 to 3 hold the values in the order
		// setParameters reads them; unused slots stay null. Example: setObject(2, o,
		// Types.DECIMAL, 4) stores {OBJECT3, o, DECIMAL, 4} under key 2.
		Object[] storedParameter = new Object[4];

		storedParameter[0] = new Integer(shType);
		storedParameter[1] = objectData1;
		storedParameter[2] = objectData2;
		storedParameter[3] = objectData3;

		// The parameter index is the key, so setting the same index again replaces the earlier
		// value whatever its type. For example, setInt(1, 5) followed by setString(1, "x") leaves
		// only the string. Indexes are not checked here; a bad index surfaces from the driver
		// during execute().
		m_parameterHashtable.put(new Integer(iIndex), storedParameter);
	}

	/**
	 * Returns the transaction isolation current setting of the connection that
	 * is being used.
	 * 
	 * @return int iTransactionIsolation
	 */
	public int getTransactionIsolation() {
		Integer integerObj = null;
		int iTransactionIsolation = 0;

		// Redirect the request accordingly
		if (m_connection != null) {
			// Any SQLException while reading the live level is swallowed and 0 is returned. A
			// connection object that exists but is closed also yields 0, not the stored option.
			try {
				if (!m_connection.isClosed()) {
					iTransactionIsolation = m_connection
							.getTransactionIsolation();
				}
			} catch (SQLException e) {
			}
		} else {
			// Reached only when m_connection is null, and this stored value wins in the return
			// below.
			integerObj = (Integer) retrieveOption(_OPTION_CON_TRANS_ISOL);
		}
		// The stored option is used while the RowSet is disconnected
		return (integerObj != null) ? integerObj.intValue()
				: iTransactionIsolation;
	}

	/**
	 * Specifies the transaction isolation level as one of the following
	 * constants: TRANSACTION_NONE, TRANSACTION_READ_COMMIT,
	 * TRANSACTION_READ_UNCOMMITTED, TRANSACTION_REPEATABLE_READ, or
	 * TRANSACTION_SERIALIZABLE.
	 * 
	 * @param iLevel
	 * @throws SQLException
	 */
	public void setTransactionIsolation(int iLevel) throws SQLException {
		// Only the five Connection isolation constants pass; any other value throws without
		// touching the stored or the live level.
		if (iLevel == Connection.TRANSACTION_NONE
				|| iLevel == Connection.TRANSACTION_READ_COMMITTED
				|| iLevel == Connection.TRANSACTION_READ_UNCOMMITTED
				|| iLevel == Connection.TRANSACTION_REPEATABLE_READ
				|| iLevel == Connection.TRANSACTION_SERIALIZABLE) {
			// When disconnected or closed, the level is stored for the next execute(). When open,
			// it is forwarded to the connection and the stored option stays as it was. So after
			// the row set is closed, getTransactionIsolation reports the older stored level again.
			if (m_connection == null || m_connection.isClosed()) {
				storeOption(_OPTION_CON_TRANS_ISOL, new Integer(iLevel));
			} else {
				m_connection.setTransactionIsolation(iLevel);
			}
		} else {
			throw new SQLException(
					"TransactionIsolation's connection type is not supported.");
		}
	}

	/**
	 * Retrieves the type map associated with the RowSet object based on current
	 * settings.
	 * 
	 * @return Map
	 * @throws SQLException
	 */
	public Map getTypeMap() throws SQLException {
		Map map = null;

		// While disconnected, the stored map itself is returned, so edits to it change what the
		// next execute() applies. While connected, the connection's own map is returned.
		if (m_connection == null || m_connection.isClosed()) {
			map = (Map) retrieveOption(_OPTION_CON_TYPE_MAP);
		} else {
			map = m_connection.getTypeMap();
		}

		return map;
	}

	/**
	 * Sets the type map associated with the RowSet object to the specified type
	 * map. Any custom mapping of user-defined types should be specified.
	 * 
	 * @param map
	 * @throws SQLException
	 */
	public void setTypeMap(Map map) throws SQLException {
		// The map is stored by reference, not copied; null is accepted and stored as null.
		if (m_connection == null || m_connection.isClosed()) {
			storeOption(_OPTION_CON_TYPE_MAP, map);
		} else {
			m_connection.setTypeMap(map);
		}
	}

	/**
	 * Checks whether the RowSet object is in read-only mode or not.
	 * 
	 * @return boolean bReadOnly
	 */
	public boolean isReadOnly() {
		boolean bReadOnly = false;
		Boolean booleanObj = null;

		// Same fallback as getTransactionIsolation: with a closed connection object, or if the
		// live read throws, false is returned.
		if (m_connection != null) {
			try {
				if (!m_connection.isClosed()) {
					bReadOnly = m_connection.isReadOnly();
				}
			} catch (SQLException e) {
			}
		} else {
			booleanObj = (Boolean) retrieveOption(_OPTION_CON_READ_ONLY);
		}

		return (booleanObj != null) ? booleanObj.booleanValue() : bReadOnly;
	}

	/**
	 * Puts the RowSet in read-only mode or ends read-only mode for the RowSet
	 * depending on whether the paramter is set to true or not.
	 * 
	 * @param bReadOnly
	 * @throws SQLException
	 */
	public void setReadOnly(boolean bReadOnly) throws SQLException {
		// While connected the flag goes to the connection and is not stored, so the stored flag
		// keeps its last disconnected value.
		if (m_connection == null || m_connection.isClosed()) {
			storeOption(_OPTION_CON_READ_ONLY, new Boolean(bReadOnly));
		} else {
			m_connection.setReadOnly(bReadOnly);
		}
	}

	/**
	 * Clears the set of parameters currently set on this RowSet object's
	 * command.
	 */
	public void clearParameters() {
		// Only the stored parameters are cleared; a statement already prepared keeps the values
		// bound during the last execute().
		m_parameterHashtable.clear();
	}

	/**
	 * Retrieves the maximum number of rows that this RowSet object can return
	 * based on the current object setting.
	 * 
	 * @return int iMaxRow
	 * @throws SQLException
	 */
	public int getMaxRows() throws SQLException {
		int iMaxRows = 0;
		Integer iInteger = null;

		// Disconnected, this returns the stored value. Connected, it reads from
		// m_preparedStatement, which a completed execute() leaves prepared alongside the
		// connection.
		if (m_connection == null || m_connection.isClosed()) {
			iInteger = (Integer) retrieveOption(_OPTION_STMT_MAX_ROWS);
		} else {
			iMaxRows = m_preparedStatement.getMaxRows();
		}

		return (iInteger != null) ? iInteger.intValue() : iMaxRows;
	}

	/**
	 * Retrieves the maximum number of bytes that can be returned for a column
	 * that contains a binary value.
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public int getMaxFieldSize() throws SQLException {
		int iMaxFieldSize = 0;
		Integer iInteger = null;

		// Same routing as getMaxRows.
		if (m_connection == null || m_connection.isClosed()) {
			iInteger = (Integer) retrieveOption(_OPTION_STMT_MAX_FIELD_SIZE);
		} else {
			iMaxFieldSize = m_preparedStatement.getMaxFieldSize();
		}

		return (iInteger != null) ? iInteger.intValue() : iMaxFieldSize;
	}

	/**
	 * Returns the maximum time in seconds that the database can take to execute
	 * a query.
	 * 
	 * @return int iTimeout
	 * @throws SQLException
	 */
	public int getQueryTimeout() throws SQLException {
		int iTimeout = 0;
		Integer iInteger = null;

		// Same routing as getMaxRows.
		if (m_connection == null || m_connection.isClosed()) {
			iInteger = (Integer) retrieveOption(_OPTION_STMT_QUERY_TIMEOUT);
		} else {
			iTimeout = m_preparedStatement.getQueryTimeout();
		}

		return (iInteger != null) ? iInteger.intValue() : iTimeout;
	}

	/**
	 * Sets the designated parameter to the given Array object.
	 * 
	 * @param iIndex
	 * @param array
	 */
	public void setArray(int iIndex, Array array) {
		storeParameter(_PARAM_ARRAY, iIndex, array, null, null);
	}

	/**
	 * Sets the designated parameter to the given input stream, which will have
	 * the specified number of bytes.
	 * 
	 * @param iIndex
	 * @param inputStream
	 * @param iLength
	 */
	public void setAsciiStream(int iIndex, InputStream inputStream, int iLength) {
		// The length is boxed into slot 2 and passed unchanged at execute(). The stream is held
		// here and not read until then.
		storeParameter(_PARAM_A_STREAM, iIndex, inputStream, new Integer(
				iLength), null);
	}

	/**
	 * Sets the designated parameter to the given java.math.BigDecimal value.
	 * 
	 * @param iIndex
	 * @param decimal
	 */
	public void setBigDecimal(int iIndex, BigDecimal decimal) {
		storeParameter(_PARAM_BIG_DEC, iIndex, decimal, null, null);
	}

	/**
	 * Sets the designated parameter to the given input stream, which will have
	 * the specified number of bytes.
	 * 
	 * @param iIndex
	 * @param inputStream
	 * @param iLength
	 */
	public void setBinaryStream(int iIndex, InputStream inputStream, int iLength) {
		storeParameter(_PARAM_B_STREAM, iIndex, inputStream, new Integer(
				iLength), null);
	}

	/**
	 * Sets the designated paramter to the given java.sql.Blob object.
	 * 
	 * @param iIndex
	 * @param blob
	 */
	public void setBlob(int iIndex, Blob blob) {
		storeParameter(_PARAM_BLOB, iIndex, blob, null, null);
	}

	/**
	 * Sets the designated parameter to the given Java boolean value.
	 * 
	 * @param iIndex
	 * @param bData
	 */
	public void setBoolean(int iIndex, boolean bData) {
		storeParameter(_PARAM_BOOLEAN, iIndex, new Boolean(bData), null, null);
	}

	/**
	 * Sets the designated parameter to the given java byte value.
	 * 
	 * @param iIndex
	 * @param bData
	 */
	public void setByte(int iIndex, byte bData) {
		storeParameter(_PARAM_BYTE, iIndex, new Byte(bData), null, null);
	}

	/**
	 * Sets the designated parameter to the given Java array of bytes.
	 * 
	 * @param iIndex
	 * @param byteStream
	 */
	public void setBytes(int iIndex, byte[] byteStream) {
		// Copy the bytes into wrapper objects
		Byte[] byteObj = null;

		// The bytes are copied into new Byte objects now, so changes the caller makes to
		// byteStream after this call do not reach the statement. A null array is kept as null, and
		// setParameters binds it as null.
		if (byteStream != null) {
			byteObj = new Byte[byteStream.length];

			for (int i = 0; i < byteStream.length; i++) {
				byteObj[i] = new Byte(byteStream[i]);
			}
		}
		storeParameter(_PARAM_BYTES, iIndex, byteObj, null, null);
	}

	/**
	 * Sets the designated parameter to the given Reader object, which is the
	 * given number of characters long.
	 * 
	 * @param iIndex
	 * @param reader
	 * @param iLength
	 */
	public void setCharacterStream(int iIndex, Reader reader, int iLength) {
		storeParameter(_PARAM_C_STREAM, iIndex, reader, new Integer(iLength),
				null);
	}

	/**
	 * Set the designated parameter to the given Clob object.
	 * 
	 * @param iIndex
	 * @param clob
	 */
	public void setClob(int iIndex, Clob clob) {
		storeParameter(_PARAM_CLOB, iIndex, clob, null, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.Date value using the
	 * default time zone of the virtual machine that is running the application.
	 * 
	 * @param iIndex
	 * @param date
	 */
	public void setDate(int iIndex, Date date) {
		storeParameter(_PARAM_DATE1, iIndex, date, null, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.Date value, using the
	 * given Calendar object.
	 * 
	 * @param iIndex
	 * @param date
	 * @param calendar
	 */
	public void setDate(int iIndex, Date date, Calendar calendar) {
		storeParameter(_PARAM_DATE2, iIndex, date, calendar, null);
	}

	/**
	 * Sets the designated parameter to the given Java double value.
	 * 
	 * @param iIndex
	 * @param dData
	 */
	public void setDouble(int iIndex, double dData) {
		storeParameter(_PARAM_DOUBLE, iIndex, new Double(dData), null, null);
	}

	/**
	 * Sets escape processing for statements managed by the RowSet property
	 * being set.
	 * 
	 * @param bEnable
	 */
	public void setEscapeProcessing(boolean bEnable) {
		// This is always stored, even when a statement is open. The value reaches a statement only
		// when the next execute() applies the options, and getEscapeProcessing reports this stored
		// value rather than the live one.
		storeOption(_OPTION_STMT_ESCAPE_PROC, new Boolean(bEnable));
	}

	/**
	 * Sets the designated parameter to the given Java float value.
	 * 
	 * @param iIndex
	 * @param fData
	 */
	public void setFloat(int iIndex, float fData) {
		storeParameter(_PARAM_FLOAT, iIndex, new Float(fData), null, null);
	}

	/**
	 * Sets the designated parameter to the given Java int value.
	 * 
	 * @param iIndex
	 * @param iData
	 */
	public void setInt(int iIndex, int iData) {
		storeParameter(_PARAM_INT, iIndex, new Integer(iData), null, null);
	}

	/**
	 * Sets the designated parameter to the given Java long value.
	 * 
	 * @param iIndex
	 * @param lData
	 */
	public void setLong(int iIndex, long lData) {
		storeParameter(_PARAM_LONG, iIndex, new Long(lData), null, null);
	}

	/**
	 * Sets the maximum number of bytes that can be returned for a column value.
	 * 
	 * @param iMax
	 * @throws SQLException
	 */
	public void setMaxFieldSize(int iMax) throws SQLException {
		// Once connected, the value goes to the live statement, and during execute() this is how
		// the stored option reaches the new statement. The stored value is not updated, so after
		// close() getMaxFieldSize returns the last disconnected value.
		if (m_connection == null || m_connection.isClosed()) {
			storeOption(_OPTION_STMT_MAX_FIELD_SIZE, new Integer(iMax));
		} else {
			m_preparedStatement.setMaxFieldSize(iMax);
		}

	}

	/**
	 * Sets the limit for the maximum number of rows that any ResultSet object
	 * generated by this Statement object can contain to the given number.
	 * 
	 * @param iMax
	 * @throws SQLException
	 */
	public void setMaxRows(int iMax) throws SQLException {
		// Same routing and storing rules as setMaxFieldSize.
		if (m_connection == null || m_connection.isClosed()) {
			storeOption(_OPTION_STMT_MAX_ROWS, new Integer(iMax));
		} else {
			m_preparedStatement.setMaxRows(iMax);
		}
	}

	/**
	 * Sets the designated parameter to SQL NULL.
	 * 
	 * @param iIndex
	 * @param iSQLType
	 */
	public void setNull(int iIndex, int iSQLType) {
		// The SQL type goes in slot 1; there is no value slot for a null.
		storeParameter(_PARAM_NULL1, iIndex, new Integer(iSQLType), null, null);
	}

	/**
	 * Sets the designated parameter to SQL NULL.
	 * 
	 * @param iIndex
	 * @param iSQLType
	 * @param szTypeName
	 */
	public void setNull(int iIndex, int iSQLType, String szTypeName) {
		storeParameter(_PARAM_NULL2, iIndex, new Integer(iSQLType),
				szTypeName, null);
	}

	/**
	 * Sets the value of the designated parameter using the given object.
	 * 
	 * @param iIndex
	 * @param object
	 */
	public void setObject(int iIndex, Object object) {
		storeParameter(_PARAM_OBJECT1, iIndex, object, null, null);
	}

	/**
	 * Sets the value of the designated parameter with the given object.
	 * 
	 * @param iIndex
	 * @param object
	 * @param iTargetSQLType
	 */
	public void setObject(int iIndex, Object object, int iTargetSQLType) {
		// The target type goes in slot 2, and the scale variant below adds slot 3.
		storeParameter(_PARAM_OBJECT2, iIndex, object, new Integer(
				iTargetSQLType), null);
	}

	/**
	 * Sets the value of the designated parameter with the given object.
	 * 
	 * @param iIndex
	 * @param object
	 * @param iTargetSQLType
	 * @param iScale
	 */
	public void setObject(int iIndex, Object object, int iTargetSQLType,
			int iScale) {
		storeParameter(_PARAM_OBJECT3, iIndex, object, new Integer(
				iTargetSQLType), new Integer(iScale));
	}

	/**
	 * Sets the maximum time in seconds that the database can take to execute a
	 * query.
	 * 
	 * @param iSeconds
	 * @throws SQLException
	 */
	public void setQueryTimeout(int iSeconds) throws SQLException {
		// Same routing as setMaxFieldSize. A stored 0 is not applied by setOptions.
		if (m_connection == null || m_connection.isClosed()) {
			storeOption(_OPTION_STMT_QUERY_TIMEOUT, new Integer(iSeconds));
		} else {
			m_preparedStatement.setQueryTimeout(iSeconds);
		}
	}

	/**
	 * Sets the designated parameter to the given REF(<structured-type>) value.
	 * 
	 * @param iIndex
	 * @param ref
	 */
	public void setRef(int iIndex, Ref ref) {
		storeParameter(_PARAM_REF, iIndex, ref, null, null);
	}

	/**
	 * Sets the designated parameter to the given Java short value.
	 * 
	 * @param iIndex
	 * @param sData
	 */
	public void setShort(int iIndex, short sData) {
		storeParameter(_PARAM_SHORT, iIndex, new Short(sData), null, null);
	}

	/**
	 * Sets the designated parameter to the given Java String value.
	 * 
	 * @param iIndex
	 * @param szParam
	 */
	public void setString(int iIndex, String szParam) {
		storeParameter(_PARAM_STRING, iIndex, szParam, null, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.Time value.
	 * 
	 * @param iIndex
	 * @param time
	 */
	public void setTime(int iIndex, Time time) {
		storeParameter(_PARAM_TIME1, iIndex, time, null, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.time value, using the
	 * given Calendar object's time zone.
	 * 
	 * @param iIndex
	 * @param time
	 * @param calendar
	 */
	public void setTime(int iIndex, Time time, Calendar calendar) {
		storeParameter(_PARAM_TIME2, iIndex, time, calendar, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.Timestamp value.
	 * 
	 * @param iIndex
	 * @param timestamp
	 */
	public void setTimestamp(int iIndex, Timestamp timestamp) {
		storeParameter(_PARAM_TIMESTAMP1, iIndex, timestamp, null, null);
	}

	/**
	 * Sets the designated parameter to the given java.sql.timestamp value, using
	 * the given Calendar object's time zone.
	 * 
	 * @param iIndex
	 * @param timestamp
	 * @param calendar
	 */
	public void setTimestamp(int iIndex, Timestamp timestamp, Calendar calendar) {
		storeParameter(_PARAM_TIMESTAMP2, iIndex, timestamp, calendar, null);
	}

	// Methods proxied to the ResultSet

	/**
	 * Moves the cursor of the ResultSet object to the given row number in the
	 * ResultSet object.
	 * 
	 * @param iRow
	 * @return boolean bSuccessful
	 * @throws SQLException
	 */
	public boolean absolute(int iRow) throws SQLException {
		checkResultSet();

		// With the default TYPE_FORWARD_ONLY, JDBC result sets reject absolute(); a scroll type
		// has to be chosen with setType before execute().
		return m_resultSet.absolute(iRow);
	}

	/**
	 * Moves the cursor to the end of this RowSet object, just after the last
	 * row.
	 * 
	 * @throws SQLException
	 */
	public void afterLast() throws SQLException {
		checkResultSet();

		m_resultSet.afterLast();
	}

	/**
	 * Moves the cursor to the front of this RowSet object, just before the first
	 * row.
	 * 
	 * @throws SQLException
	 */
	public void beforeFirst() throws SQLException {
		checkResultSet();

		m_resultSet.beforeFirst();
	}

	/**
	 * Cancels the updates made to a row.
	 * 
	 * @throws SQLException
	 */
	public void cancelRowUpdates() throws SQLException {
		checkResultSet();

		m_resultSet.cancelRowUpdates();
	}

	/**
	 * Clears all the warnings reported on the RowSet object.
	 * 
	 * @throws SQLException
	 */
	public void clearWarnings() throws SQLException {
		checkResultSet();

		m_resultSet.clearWarnings();
	}

	/**
	 * Closes the underlying result set, the statement and the connection.
	 * 
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		// close() needs an executed row set; with no result set it throws before closing anything.
		checkResultSet();

		// The result set is closed before its statement and connection.
		m_resultSet.close();
		closeStatementAndConnection();
	}

	/**
	 * Deletes the current row from the RowSet and the underlying database.
	 * 
	 * @throws SQLException
	 */
	public void deleteRow() throws SQLException {
		checkResultSet();

		// Listeners hear rowChanged before the delete runs, and are told even if deleteRow then
		// throws. insertRow, updateRow, moveToCurrentRow and moveToInsertRow follow the same
		// order.
		notifyEventListeners(_EVENT_ROW_CHANGED);

		m_resultSet.deleteRow();
	}

	/**
	 * Maps the given RowSet column name to the RowSet column index that
	 * corresponds to the position, starting from 1.
	 * 
	 * @param szColumnName
	 * @throws SQLException
	 */
	public int findColumn(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.findColumn(szColumnName);
	}

	/**
	 * Moves the RowSet's cursor to the first row.
	 * 
	 * @return boolean bSuccessful
	 * @throws SQLException
	 */
	public boolean first() throws SQLException {
		checkResultSet();

		return m_resultSet.first();
	}

	/**
	 * Moves the RowSet's cursor to the last row.
	 * 
	 * @return boolean bSuccessful
	 * @throws SQLException
	 */
	public boolean last() throws SQLException {
		checkResultSet();

		return m_resultSet.last();
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet.
	 * 
	 * @param iColumnIndex
	 * @return Array
	 * @throws SQLException
	 */
	public Array getArray(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getArray(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of this
	 * RowSet as an Array.
	 * 
	 * @param szColumnName
	 * @return Array
	 * @throws SQLException
	 */
	public Array getArray(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getArray(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a stream of ASCII characters.
	 * 
	 * @param iColumnIndex
	 * @return InputStream
	 * @throws SQLException
	 */
	public InputStream getAsciiStream(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getAsciiStream(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a stream of ASCII characters.
	 * 
	 * @param szColumnName
	 * @return InputStream
	 * @throws SQLException
	 */
	public InputStream getAsciiStream(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getAsciiStream(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.math.BigDecimal.
	 * 
	 * @param iColumnIndex
	 * @return BigDecimal
	 * @throws SQLException
	 */
	public BigDecimal getBigDecimal(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getBigDecimal(iColumnIndex);
	}

	/**
	 * Get the value of the designated column in the current row of the RowSet
	 * as a java.math.BigDecimal object.
	 * 
	 * @param iColumnIndex
	 * @param iScale
	 * @return BigDecimal
	 * @throws SQLException
	 */
	public BigDecimal getBigDecimal(int iColumnIndex, int iScale)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getBigDecimal(iColumnIndex, iScale);
	}

	/**
	 * Get the value of the designated column in the current row of the RowSet
	 * as a java.math.BigDecimal object.
	 * 
	 * @param szColumnName
	 * @return BigDecimal
	 * @throws SQLException
	 */
	public BigDecimal getBigDecimal(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getBigDecimal(szColumnName);
	}

	/**
	 * Get the value of the designated column in the current row of the RowSet
	 * as a java.math.BigDecimal object.
	 * 
	 * @param szColumnName
	 * @param iScale
	 * @return BigDecimal
	 * @throws SQLException
	 */
	public BigDecimal getBigDecimal(String szColumnName, int iScale)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getBigDecimal(szColumnName, iScale);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a stream of uninterpreted bytes.
	 * 
	 * @param iColumnIndex
	 * @return InputStream
	 * @throws SQLException
	 */
	public InputStream getBinaryStream(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getBinaryStream(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a stream of uninterpreted data.
	 * 
	 * @param szColumnName
	 * @return InputStream
	 * @throws SQLException
	 */
	public InputStream getBinaryStream(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getBinaryStream(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.sql.Blob object.
	 * 
	 * @param iColumnIndex
	 * @return Blob
	 * @throws SQLException
	 */
	public Blob getBlob(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getBlob(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.sql.Blob object.
	 * 
	 * @param szColumnName
	 * @return Blob
	 * @throws SQLException
	 */
	public Blob getBlob(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getBlob(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a boolean value.
	 * 
	 * @param iColumnIndex
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean getBoolean(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getBoolean(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a boolean value.
	 * 
	 * @param szColumnName
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean getBoolean(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getBoolean(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a byte value.
	 * 
	 * @param iColumnIndex
	 * @return byte
	 * @throws SQLException
	 */
	public byte getByte(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getByte(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a byte value.
	 * 
	 * @param szColumnName
	 * @return byte
	 * @throws SQLException
	 */
	public byte getByte(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getByte(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a byte array value.
	 * 
	 * @param iColumnIndex
	 * @return byte[]
	 * @throws SQLException
	 */
	public byte[] getBytes(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getBytes(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a byte array value.
	 * 
	 * @param szColumnName
	 * @return byte[]
	 * @throws SQLException
	 */
	public byte[] getBytes(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getBytes(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.io.Reader object.
	 * 
	 * @param iColumnIndex
	 * @return Reader
	 * @throws SQLException
	 */
	public Reader getCharacterStream(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getCharacterStream(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.io.Reader object.
	 * 
	 * @param szColumnName
	 * @return Reader
	 * @throws SQLException
	 */
	public Reader getCharacterStream(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getCharacterStream(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.sql.Clob object.
	 * 
	 * @param iColumnIndex
	 * @return Clob
	 * @throws SQLException
	 */
	public Clob getClob(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getClob(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet as a java.sql.Clob object.
	 * 
	 * @param szColumnName
	 * @return Clob
	 * @throws SQLException
	 */
	public Clob getClob(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getClob(szColumnName);
	}

	/**
	 * Returns the concurrency of the underlying result set.
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public int getConcurrency() throws SQLException {
		// This reads the result set, so it throws before execute(); setConcurrency only records
		// the value for the next execute().
		checkResultSet();

		return m_resultSet.getConcurrency();
	}

	/**
	 * Returns the name of the cursor used by the underlying result set.
	 * 
	 * @return String szCursorName
	 * @throws SQLException
	 */
	public String getCursorName() throws SQLException {
		checkResultSet();

		return m_resultSet.getCursorName();
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Date object.
	 * 
	 * @param iColumnIndex
	 * @return Date
	 * @throws SQLException
	 */
	public Date getDate(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getDate(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Date object.
	 * 
	 * @param iColumnIndex
	 * @return Date
	 * @throws SQLException
	 */
	public Date getDate(int iColumnIndex, Calendar calendar)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getDate(iColumnIndex, calendar);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Date object.
	 * 
	 * @param szColumnName
	 * @return Date
	 * @throws SQLException
	 */
	public Date getDate(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getDate(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Date object.
	 * 
	 * @param szColumnName
	 * @return Date
	 * @throws SQLException
	 */
	public Date getDate(String szColumnName, Calendar calendar)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getDate(szColumnName, calendar);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a double value.
	 * 
	 * @param iColumnIndex
	 * @return double dData
	 * @throws SQLException
	 */
	public double getDouble(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getDouble(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a double value.
	 * 
	 * @param szColumnName
	 * @return double dData
	 * @throws SQLException
	 */
	public double getDouble(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getDouble(szColumnName);
	}

	/**
	 * Returns the fetch direction of the underlying result set.
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public int getFetchDirection() throws SQLException {
		checkResultSet();

		return m_resultSet.getFetchDirection();
	}

	/**
	 * Returns the fetch size of the underlying result set.
	 * 
	 * @return int
	 * @throws SQLException
	 */
	public int getFetchSize() throws SQLException {
		checkResultSet();

		return m_resultSet.getFetchSize();
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a float value.
	 * 
	 * @param iColumnIndex
	 * @return float fData
	 * @throws SQLException
	 */
	public float getFloat(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getFloat(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a float value.
	 * 
	 * @param szColumnName
	 * @return float fData
	 * @throws SQLException
	 */
	public float getFloat(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getFloat(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as an int value.
	 * 
	 * @param iColumnIndex
	 * @return int iData
	 * @throws SQLException
	 */
	public int getInt(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getInt(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as an int value.
	 * 
	 * @param szColumnName
	 * @return int iData
	 * @throws SQLException
	 */
	public int getInt(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getInt(szColumnName);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a long value.
	 * 
	 * @param iColumnIndex
	 * @return long lData
	 * @throws SQLException
	 */
	public long getLong(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getLong(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a long value.
	 * 
	 * @param szColumnName
	 * @return long lData
	 * @throws SQLException
	 */
	public long getLong(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getLong(szColumnName);
	}

	/**
	 * Retrieves the number, types, and properties of the RowSet object's
	 * columns.
	 * 
	 * @return ResultSetMetaData
	 * @throws SQLException
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		checkResultSet();

		return m_resultSet.getMetaData();
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as an Object.
	 * 
	 * @param iColumnIndex
	 * @return Object oData
	 * @throws SQLException
	 */
	public Object getObject(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getObject(iColumnIndex);
	}

	/**
	 * Returns an object representing the value of the designated column using
	 * the given Map to map SQL types.
	 * 
	 * @param iColumnIndex
	 * @param map
	 * @return Object oData
	 * @throws SQLException
	 */
	public Object getObject(int iColumnIndex, Map map) throws SQLException {
		checkResultSet();

		return m_resultSet.getObject(iColumnIndex, map);
	}

	/**
	 * Returns an object representing the value of the designated column.
	 * 
	 * @param szColumnName
	 * @return Object oData
	 * @throws SQLException
	 */
	public Object getObject(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getObject(szColumnName);
	}

	/**
	 * Returns an object representing the value of the designated column using
	 * the given Map to map SQL types.
	 * 
	 * @param szColumnName
	 * @param map
	 * @return Object oData
	 * @throws SQLException
	 */
	public Object getObject(String szColumnName, Map map) throws SQLException {
		checkResultSet();

		return m_resultSet.getObject(szColumnName, map);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Ref Data type.
	 * 
	 * @param iColumnIndex
	 * @return Ref
	 * @throws SQLException
	 */
	public Ref getRef(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getRef(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a java.sql.Ref Data type.
	 * 
	 * @param szColumnName
	 * @return Ref
	 * @throws SQLException
	 */
	public Ref getRef(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getRef(szColumnName);
	}

	/**
	 * Returns the current row of the RowSet object.
	 * 
	 * @return int iRow
	 * @throws SQLException
	 */
	public int getRow() throws SQLException {
		checkResultSet();

		return m_resultSet.getRow();
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a short value.
	 * 
	 * @param iColumnIndex
	 * @return short sData
	 * @throws SQLException
	 */
	public short getShort(int iColumnIndex) throws SQLException {
		checkResultSet();

		return m_resultSet.getShort(iColumnIndex);
	}

	/**
	 * Retrieves the value of the designated column in the current row of the
	 * RowSet object as a short value.
	 * 
	 * @param szColumnName
	 * @return short sData
	 * @throws SQLException
	 */
	public short getShort(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getShort(szColumnName);
	}

	public Statement getStatement() throws SQLException {
		// Requires an executed row set but never exposes the prepared statement; callers always
		// get null.
		checkResultSet();

		// The underlying statement is not exposed
		return null;
	}

	public String getString(int iColumn) throws SQLException {
		checkResultSet();

		return m_resultSet.getString(iColumn);
	}

	public String getString(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getString(szColumnName);
	}

	public Time getTime(int iColumn) throws SQLException {
		checkResultSet();

		return m_resultSet.getTime(iColumn);
	}

	public Time getTime(int iColumn, Calendar calendar) throws SQLException {
		checkResultSet();

		return m_resultSet.getTime(iColumn, calendar);
	}

	public Time getTime(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getTime(szColumnName);
	}

	public Time getTime(String szColumnName, Calendar calendar)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getTime(szColumnName, calendar);
	}

	public Timestamp getTimestamp(int iColumn) throws SQLException {
		checkResultSet();

		return m_resultSet.getTimestamp(iColumn);
	}

	public Timestamp getTimestamp(int iColumn, Calendar calendar)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getTimestamp(iColumn, calendar);
	}

	public Timestamp getTimestamp(String szColumnName) throws SQLException {
		checkResultSet();

		return m_resultSet.getTimestamp(szColumnName);
	}

	public Timestamp getTimestamp(String szColumnName, Calendar calendar)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getTimestamp(szColumnName, calendar);
	}

	/**
	 * This reads the result set, so it throws before execute(); setType only records the value for
	 * the next execute().
	 */
	public int getType() throws SQLException {
		checkResultSet();

		return m_resultSet.getType();
	}

	public InputStream getUnicodeStream(int iColumn) throws SQLException {
		checkResultSet();

		return m_resultSet.getUnicodeStream(iColumn);
	}

	public InputStream getUnicodeStream(String szColumnName)
			throws SQLException {
		checkResultSet();

		return m_resultSet.getUnicodeStream(szColumnName);
	}

	public SQLWarning getWarnings() throws SQLException {
		checkResultSet();

		return m_resultSet.getWarnings();
	}

	public void insertRow() throws SQLException {
		checkResultSet();

		notifyEventListeners(_EVENT_ROW_CHANGED);
		m_resultSet.insertRow();
	}

	public boolean isAfterLast() throws SQLException {
		checkResultSet();

		return m_resultSet.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException {
		checkResultSet();

		return m_resultSet.isBeforeFirst();
	}

	public boolean isFirst() throws SQLException {
		checkResultSet();

		return m_resultSet.isFirst();
	}

	public boolean isLast() throws SQLException {
		checkResultSet();

		return m_resultSet.isLast();
	}

	public boolean next() throws SQLException {
		checkResultSet();

		// cursorMoved is sent before the cursor moves, so a listener reading the row set sees the
		// old position. It is sent even when next() then returns false. absolute, relative, first,
		// last, beforeFirst and afterLast send no event.
		notifyEventListeners(_EVENT_CURSOR_MOVED);
		return m_resultSet.next();
	}

	public void moveToCurrentRow() throws SQLException {
		checkResultSet();

		notifyEventListeners(_EVENT_ROW_CHANGED);
		m_resultSet.moveToCurrentRow();
	}

	public void moveToInsertRow() throws SQLException {
		checkResultSet();

		notifyEventListeners(_EVENT_ROW_CHANGED);
		m_resultSet.moveToInsertRow();
	}

	/**
	 * Same notify-then-move order as next().
	 */
	public boolean previous() throws SQLException {
		checkResultSet();

		notifyEventListeners(_EVENT_CURSOR_MOVED);
		return m_resultSet.previous();
	}

	public void refreshRow() throws SQLException {
		checkResultSet();

		m_resultSet.refreshRow();
	}

	public boolean relative(int iRows) throws SQLException {
		checkResultSet();

		return m_resultSet.relative(iRows);
	}

	public boolean rowDeleted() throws SQLException {
		checkResultSet();

		return m_resultSet.rowDeleted();
	}

	public boolean rowInserted() throws SQLException {
		checkResultSet();

		return m_resultSet.rowInserted();
	}

	public boolean rowUpdated() throws SQLException {
		checkResultSet();

		return m_resultSet.rowUpdated();
	}

	/**
	 * Fetch direction and size go straight to the current result set and are not kept, so a later
	 * execute() starts without them.
	 */
	public void setFetchDirection(int iDirection) throws SQLException {
		checkResultSet();

		m_resultSet.setFetchDirection(iDirection);
	}

	public void setFetchSize(int iRows) throws SQLException {
		checkResultSet();

		m_resultSet.setFetchSize(iRows);
	}

	public void updateAsciiStream(int iColumn, InputStream inputStream,
			int iLength) throws SQLException {
		checkResultSet();

		m_resultSet.updateAsciiStream(iColumn, inputStream, iLength);
	}

	public void updateAsciiStream(String szColumnName,
			InputStream inputStream, int iLength) throws SQLException {
		checkResultSet();

		m_resultSet.updateAsciiStream(szColumnName, inputStream, iLength);
	}

	public void updateBigDecimal(int iColumn, BigDecimal bigDecimal)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateBigDecimal(iColumn, bigDecimal);
	}

	public void updateBigDecimal(String szColumnName, BigDecimal bigDecimal)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateBigDecimal(szColumnName, bigDecimal);
	}

	public void updateBinaryStream(int iColumn, InputStream inputStream,
			int iLength) throws SQLException {
		checkResultSet();

		m_resultSet.updateBinaryStream(iColumn, inputStream, iLength);
	}

	public void updateBinaryStream(String szColumnName,
			InputStream inputStream, int iLength) throws SQLException {
		checkResultSet();

		m_resultSet.updateBinaryStream(szColumnName, inputStream, iLength);
	}

	public void updateBoolean(int iColumn, boolean bData) throws SQLException {
		checkResultSet();

		m_resultSet.updateBoolean(iColumn, bData);
	}

	public void updateBoolean(String szColumnName, boolean bData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateBoolean(szColumnName, bData);
	}

	public void updateByte(int iColumn, byte bData) throws SQLException {
		checkResultSet();

		m_resultSet.updateByte(iColumn, bData);
	}

	public void updateByte(String szColumnName, byte bData) throws SQLException {
		checkResultSet();

		m_resultSet.updateByte(szColumnName, bData);
	}

	public void updateBytes(int iColumn, byte[] aByte) throws SQLException {
		checkResultSet();

		m_resultSet.updateBytes(iColumn, aByte);
	}

	public void updateBytes(String szColumnName, byte[] aByte)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateBytes(szColumnName, aByte);
	}

	public void updateCharacterStream(int iColumn, Reader reader, int iLength)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateCharacterStream(iColumn, reader, iLength);
	}

	public void updateCharacterStream(String szColumnName, Reader reader,
			int iLength) throws SQLException {
		checkResultSet();

		m_resultSet.updateCharacterStream(szColumnName, reader, iLength);
	}

	public void updateDate(int iColumn, Date date) throws SQLException {
		checkResultSet();

		m_resultSet.updateDate(iColumn, date);
	}

	public void updateDate(String szColumnName, Date date) throws SQLException {
		checkResultSet();

		m_resultSet.updateDate(szColumnName, date);
	}

	public void updateDouble(int iColumn, double dData) throws SQLException {
		checkResultSet();

		m_resultSet.updateDouble(iColumn, dData);
	}

	public void updateDouble(String szColumnName, double dData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateDouble(szColumnName, dData);
	}

	public void updateFloat(int iColumn, float fData) throws SQLException {
		checkResultSet();

		m_resultSet.updateFloat(iColumn, fData);
	}

	public void updateFloat(String szColumnName, float fData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateFloat(szColumnName, fData);
	}

	public void updateLong(int iColumn, long lData) throws SQLException {
		checkResultSet();

		m_resultSet.updateLong(iColumn, lData);
	}

	public void updateLong(String szColumnName, long lData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateLong(szColumnName, lData);
	}

	public void updateNull(int iColumn) throws SQLException {
		checkResultSet();

		m_resultSet.updateNull(iColumn);
	}

	public void updateNull(String szColumnName) throws SQLException {
		checkResultSet();

		m_resultSet.updateNull(szColumnName);
	}

	public void updateObject(int iColumn, Object object) throws SQLException {
		checkResultSet();

		m_resultSet.updateObject(iColumn, object);
	}

	public void updateObject(int iColumn, Object object, int iScale)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateObject(iColumn, object, iScale);
	}

	public void updateObject(String szColumnName, Object object)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateObject(szColumnName, object);
	}

	public void updateObject(String szColumnName, Object object, int iScale)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateObject(szColumnName, object, iScale);
	}

	public void updateRow() throws SQLException {
		checkResultSet();

		notifyEventListeners(_EVENT_ROW_CHANGED);
		m_resultSet.updateRow();
	}

	public void updateShort(int iColumn, short sData) throws SQLException {
		checkResultSet();

		m_resultSet.updateShort(iColumn, sData);
	}

	public void updateShort(String szColumnName, short sData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateShort(szColumnName, sData);
	}

	public void updateInt(int iColumn, int iData) throws SQLException {
		checkResultSet();

		m_resultSet.updateInt(iColumn, iData);
	}

	public void updateInt(String szColumnName, int iData) throws SQLException {
		checkResultSet();

		m_resultSet.updateInt(szColumnName, iData);
	}

	public void updateString(int iColumn, String szData) throws SQLException {
		checkResultSet();

		m_resultSet.updateString(iColumn, szData);
	}

	public void updateString(String szColumnName, String szData)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateString(szColumnName, szData);
	}

	public void updateTime(int iColumn, Time time) throws SQLException {
		checkResultSet();

		m_resultSet.updateTime(iColumn, time);
	}

	public void updateTime(String szColumnName, Time time) throws SQLException {
		checkResultSet();

		m_resultSet.updateTime(szColumnName, time);
	}

	public void updateTimestamp(int iColumn, Timestamp timestamp)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateTimestamp(iColumn, timestamp);
	}

	public void updateTimestamp(String szColumnName, Timestamp timestamp)
			throws SQLException {
		checkResultSet();

		m_resultSet.updateTimestamp(szColumnName, timestamp);
	}

	public boolean wasNull() throws SQLException {
		checkResultSet();

		return m_resultSet.wasNull();
	}

	/**
	 * Retrieves the Reference of this object.
	 * 
	 * @return Refernce Object
	 * @throws NamingException
	 */
	public Reference getReference() throws javax.naming.NamingException {
		// The reference names this class and the factory class by string, with no factory
		// location. Only the data source name, URL, username and password are recorded. The
		// command, type, concurrency, options, parameters and listeners are not. A null property
		// is recorded with null content.
		Reference reference = new Reference(this.getClass().getName(),
				"simba.jdbc.SimbaObjectFactory", null);
		reference.add(new StringRefAddr("DataSourceName",
				getDataSourceName()));
		reference.add(new StringRefAddr("Url", getUrl()));
		reference.add(new StringRefAddr("Username", getUsername()));
		// The password is included as a plain string address.
		reference.add(new StringRefAddr("Password", getPassword()));
		return reference;
	}

	/**
	 * Every method from here to closeStatementAndConnection throws SQLException with this message
	 * and has no other effect, including isClosed, unwrap and isWrapperFor. The name-keyed
	 * parameter setters are among them, so parameters can only be set by index.
	 */
	public int getHoldability() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public Reader getNCharacterStream(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public Reader getNCharacterStream(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T getObject(String sz, Class<T> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T getObject(int i, Class<T> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isClosed() throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(String sz, InputStream inputStream, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBigDecimal(String sz, BigDecimal bigDecimal) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(String sz, InputStream inputStream, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, Blob blob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(int i, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBoolean(String sz, boolean f) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setByte(String sz, byte b) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setBytes(String sz, byte[] a) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(String sz, Reader reader, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, Clob clob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setDate(String sz, Date date) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setDate(String sz, Date date, Calendar calendar) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setDouble(String sz, double d) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setFloat(String sz, float fl) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setInt(String sz, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setLong(String sz, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, java.sql.NClob nClob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, java.sql.NClob nClob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNString(String sz, String sz2) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNString(int i, String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNull(String sz, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setNull(String sz, int i, String sz2) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object, int i) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object, int i, int i2) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setRowId(String sz, java.sql.RowId rowId) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setRowId(int i, java.sql.RowId rowId) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setSQLXML(String sz, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setSQLXML(int i, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setShort(String sz, short s) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setString(String sz, String sz2) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setTime(String sz, Time time) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setTime(String sz, Time time, Calendar calendar) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setTimestamp(String sz, Timestamp timestamp) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setTimestamp(String sz, Timestamp timestamp, Calendar calendar) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void setURL(int i, java.net.URL uRL) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateArray(String sz, Array array) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateArray(int i, Array array) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(String sz, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateAsciiStream(int i, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(String sz, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBinaryStream(int i, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, Blob blob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(String sz, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, Blob blob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, InputStream inputStream) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateBlob(int i, InputStream inputStream, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateCharacterStream(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Clob clob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Clob clob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateClob(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNCharacterStream(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, java.sql.NClob nClob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(String sz, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, java.sql.NClob nClob) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, Reader reader) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNClob(int i, Reader reader, long l) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNString(String sz, String sz2) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateNString(int i, String sz) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRef(String sz, Ref ref) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRef(int i, Ref ref) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRowId(String sz, java.sql.RowId rowId) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateRowId(int i, java.sql.RowId rowId) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateSQLXML(String sz, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	public void updateSQLXML(int i, java.sql.SQLXML sQLXML) throws SQLException {
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Closes and drops the statement and the connection, those that are open.
	 * 
	 * @throws SQLException
	 */
	private void closeStatementAndConnection() throws SQLException {
		// The statement is closed before its connection. If either close throws, the fields below
		// are not cleared and the exception propagates.
		if (m_preparedStatement != null)
			m_preparedStatement.close();
		if (m_connection != null)
			m_connection.close();
		// Clearing both marks the row set as disconnected, so the setters and getters above fall
		// back to the stored options.
		m_preparedStatement = null;
		m_connection = null;
	}
}
