/*
 * Binds parameter values for a prepared statement and runs it over the driver's RPC link. The
 * constructor builds a ParameterSet from the server's parameter descriptions when they exist, or
 * from a bare count otherwise, and gives it the connection's Encoding property. The supported
 * setters turn a Java value into a type code plus an object, sometimes with a scale or a byte
 * stream, and store it in that ParameterSet. execute then checks that every parameter is bound,
 * sends the set together with the column layout from the result-set metadata, and wraps any rows
 * in a SimbaResultSet. Result and update-count state live in fields inherited from SimbaStatement.
 */
package simba.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;

public class SimbaPreparedStatement extends SimbaStatement implements
		PreparedStatement
{
	/**
	 * Column layout of the statement's result. execute sends its ColumnInfoSet and uses its column
	 * count to decide whether a result set exists, and close releases it.
	 */
	SimbaResultSetMetaData m_mdResultSet = null;

	/**
	 * Holds every bound value by parameter number. It is non-null after construction because both
	 * constructor branches create it.
	 */
	ParameterSet m_parameterSet = null;

	/**
	 * Built only when the server described the parameters. Otherwise it stays null, and
	 * getParameterMetaData returns null.
	 */
	SimbaParameterMetaData m_paramMetaData = null;
	/**
	 * Character set name taken from the connection's Encoding property, or null. It is used to
	 * re-encode character and Unicode streams and is also handed to the parameter set.
	 */
	private String m_Encoding = null;

	protected SimbaPreparedStatement(Handle hstmt, RPCInterface RPCobj,
			Properties connPropsForThisStmt, StmtOptions stmtOptions,
			ParameterDescSet psetDesc, int pNumParams,
			SimbaResultSetMetaData mdResultSet) throws SQLException
	{
		super(hstmt, RPCobj, connPropsForThisStmt, stmtOptions);
		this.m_mdResultSet = mdResultSet;
		this.m_connProps = connPropsForThisStmt;
		m_Encoding = m_connProps.getProperty("Encoding");

		// Typed parameters and parameter metadata need both the descriptor and its parameter
		// array. Without them only the parameter count is known.
		if (psetDesc != null && psetDesc.m_aDescParams != null)
		{
			m_parameterSet = new ParameterSet(psetDesc);
			m_paramMetaData = new SimbaParameterMetaData(psetDesc);
		} else
		{
			m_parameterSet = new ParameterSet(pNumParams);
		}
		m_parameterSet.setEncoding(m_Encoding);
	}

	/**
	 * Uses the base-class close to clean up the base things, then releases
	 * the bound parameters and the result set metadata.
	 */
	public void close()
	{
		super.close();

		if (m_parameterSet != null) {
			m_parameterSet.close();
		}

		if (m_mdResultSet != null) {
			// Closing the metadata clears its column array, so its getColumnCount reports 0
			// afterward.
			m_mdResultSet.close();
		}
	}

	protected void checkParameter(int parameterIndex) throws SQLException
	{
		m_parameterSet.checkParameter(parameterIndex);
	}

	public void clearParameters()
	{
		// Uses the stream array's length as the parameter count. For each index it empties the
		// stream slot and the value in row 0 of the object table.
		for (int i = 0; i < m_parameterSet.m_aInputStreams.length; i++) {
			m_parameterSet.m_aInputStreams[i] = null;
			m_parameterSet.m_aaObjects[0][i] = null;
		}
	}

	public boolean execute() throws SQLException
	{
		checkStatement();
		// Refuses to run while any parameter is unbound, reporting SQLState 07001 before anything
		// is sent.
		if (!m_parameterSet.areAllParamsSet()) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Wrong number of parameters", "07001", 0);
		}

		// A result set from an earlier run is closed first, so each statement keeps at most one
		// open result set.
		if (m_lastResults != null) {
			m_lastResults.close();
			m_lastResults = null;
		}

		// The server reply supplies the update count. The metadata's column layout and the bound
		// parameters go with the request.
		m_iUpdateCount = m_RPC.SQLExecuteMP(m_hStmt,
				m_mdResultSet.getColumnInfoSet(), m_parameterSet);

		// No columns means the statement produced only a count, which stays in m_iUpdateCount for
		// executeUpdate.
		if (m_mdResultSet.getColumnCount() == 0) {
			return false;
		}

		ArrayDataSet ads = null;
		// Usable array-fetch buffer: ArrayBufferSize kilobytes (default 32, so 32 * 1024 = 32768
		// bytes) minus the RPC pack header length.
		int abSize = Integer.parseInt(m_connProps.getProperty(
				"ArrayBufferSize", "32")) * 1024
				- m_RPC.getPackBufHdrLen();
		// Array fetch is used only when ArrayFetchOn is something other than 0 and no column is a
		// long type or longer than that buffer. Otherwise rows are fetched without an
		// ArrayDataSet, and ads stays null.
		if (m_connProps.getProperty("ArrayFetchOn", "0").equals("0")
				|| m_mdResultSet.containsLongData(abSize))
		{
			m_lastResults = new SimbaResultSet(this, m_iUpdateCount, m_RPC,
					m_connProps, m_hStmt, m_mdResultSet, false, ads);
		} else { // ARRAY FETCH CASE
			ads = new ArrayDataSet(m_RPC, m_hStmt, m_connProps,
					m_mdResultSet.getColumnInfoSet());
			m_lastResults = new SimbaResultSet(this, m_iUpdateCount, m_RPC,
					m_connProps, m_hStmt, m_mdResultSet, false, ads);
		}
		m_lastResults.setCursorName(m_szCursorName);
		// Once a result set exists, the update count is reset to -1, since a result set carries no
		// count.
		m_iUpdateCount = -1;

		// the metadata has columns, so there is a result set
		return true;
	}

	public int executeUpdate() throws SQLException
	{
		// Runs through execute and rejects a statement that returned rows with SQLState S1000.
		// Otherwise it returns the count that execute left.
		if (this.execute()) {
			throw new SQLException(SimbaDriver.szDriverName
					+ "Result of a executeUpdate was a java.sql.ResultSet",
					"S1000", 0);
		}

		// else (a count, no RS)
		return m_iUpdateCount;
	}

	public ResultSet executeQuery() throws SQLException
	{
		// Mirror of executeUpdate: a count-only result raises S1000, and otherwise the result set
		// built by execute is returned.
		if (!this.execute())
			throw new SQLException(SimbaDriver.szDriverName
					+ "Result of a executeQuery was not a java.sql.ResultSet",
					"S1000", 0);
		m_iUpdateCount = -1;
		return m_lastResults;
	}

	public SimbaParameterMetaData getParameterMetaData() throws SQLException
	{
		return m_paramMetaData;
	}

	public void setAsciiStream(int pParameterIndex, InputStream pStream,
			int pNumBytesToUse) throws SQLException
	{
		// Stored as a long character stream with the caller's byte count, without the re-encoding
		// that setUnicodeStream does.
		m_parameterSet.setInputStream(pParameterIndex, java.sql.Types.LONGVARCHAR,
				pStream, pNumBytesToUse);
	}

	public void setBinaryStream(int pParameterIndex, InputStream pStream,
			int pNumBytesToUse) throws SQLException
	{
		m_parameterSet.setInputStream(pParameterIndex, java.sql.Types.LONGVARBINARY,
				pStream, pNumBytesToUse);
	}

	public void setUnicodeStream(int pParameterIndex, InputStream pStream,
			int pNumBytesToUse) throws SQLException
	{
		// re-encode the UTF-8 input when the connection uses another encoding
		if (m_Encoding != null && !m_Encoding.equals("UTF8"))
		{
			// Reads up to pNumBytesToUse bytes into memory, decodes them as UTF-8 and re-encodes
			// them in the connection encoding. The bound length is therefore the re-encoded byte
			// count, which can differ from the input count.
			byte[] input = new byte[pNumBytesToUse];
			byte[] encstr = null;
			try
			{
				pStream.readNBytes(input,0,pNumBytesToUse);
				String toenc = new String(input,"UTF8"); // from UTF-8 as java internal way
				if (m_Encoding == null) {
					encstr = toenc.getBytes();
				} else {
					encstr = toenc.getBytes(m_Encoding);
				}
			}
			catch(Exception ex)
			{
				// Any read or encoding failure is reported as SQLState 08S01 with vendor code 1.
				throw new SQLException(SimbaDriver.szDriverName
						+ ex.getMessage(),
						"08S01",
						1);
			}
			m_parameterSet.setInputStream(pParameterIndex, java.sql.Types.LONGVARCHAR,new ByteArrayInputStream(encstr), encstr.length);
		} else {
			// With no encoding set, or with UTF8, the caller's stream is bound unchanged.
			m_parameterSet.setInputStream(pParameterIndex, java.sql.Types.LONGVARCHAR, 
				pStream, pNumBytesToUse);
		}
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException
	{
		// The value's own scale goes with it, for example 12.340 has scale 3. A null value is
		// bound with scale 0.
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.DECIMAL,
				x, (x == null) ? 0 : x.scale());
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.BIT,
				new Boolean(x));
	}

	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		// The byte is widened to an Integer but tagged TINYINT.
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.TINYINT,
				new Integer(x));
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		m_parameterSet.setInParameter(parameterIndex,
				java.sql.Types.BINARY, x);
	}

	public void setDate(int parameterIndex, java.sql.Date x)
			throws SQLException
	{
		// 9 is the ODBC date type
		m_parameterSet
				.setInParameter(parameterIndex, 9, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		// The scale sent with a double comes from its text through iScale. For example, 3.25
		// prints as "3.25" and gets scale 2.
		String strVal = new Double(x).toString();
		int myScale = iScale(strVal);
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.DOUBLE,
				new Double(x), myScale);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		String strVal = new Float(x).toString();
		// Float text is used, not double text. For example, 0.1f prints as "0.1" and gets scale 1.
		int myScale = iScale(strVal);
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.REAL,
				new Float(x), myScale);
	}

	public void setInt(int parameterIndex, int x) throws SQLException
	{
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.INTEGER,
				new Integer(x));
	}

	public void setLong(int parameterIndex, long x) throws SQLException
	{
		// A long is tagged DECIMAL and passed without a scale argument, unlike setBigDecimal.
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.DECIMAL,
				new Long(x));
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		// SQLDefines.JavaTypeToODBC translates the JDBC type to the server's type code before the
		// null value is stored.
		m_parameterSet.setInParameter(parameterIndex, SQLDefines
				.JavaTypeToODBC(sqlType), null);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		// An untyped null is bound as a CHAR null, because no type is known.
		if (x == null) {
			m_parameterSet.setInParameter(parameterIndex, java.sql.Types.CHAR,
					null);
		} else if (x instanceof byte[]) {
			setBytes(parameterIndex, (byte[]) x);
		} else if (x instanceof java.sql.Date) {
			setDate(parameterIndex, (java.sql.Date) x);
		} else if (x instanceof Time) {
			setTime(parameterIndex, (Time) x);
		} else if (x instanceof Timestamp) {
			setTimestamp(parameterIndex, (Timestamp) x);
		} else {
			// Any other object is sent as CHAR text from toString, for example Integer 42 becomes
			// "42".
			m_parameterSet.setInParameter(parameterIndex, java.sql.Types.CHAR,
					x.toString());
		}

	}

	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException
	{
		setObject(parameterIndex, x, targetSqlType, 0);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scale) throws SQLException
	{

		// A null value becomes setNull with the requested type, so the scale is ignored.
		if (x == null) {
			this.setNull(parameterIndex, targetSqlType);
			return;
		}
		switch (targetSqlType) {
			case java.sql.Types.BIT :
				// Numbers map to true when nonzero, so 0.5 gives true. Other objects go through
				// Boolean text parsing, where only "true" in any letter case gives true.
				setBoolean(parameterIndex, (x instanceof Number) ? ((Number) x).doubleValue() != 0
						: (new Boolean(x.toString())).booleanValue());
				break;
			case java.sql.Types.TINYINT :
				// Integer targets parse the object's text. Text that Integer rejects, such as
				// "3.0" from a Double, throws NumberFormatException rather than SQLException.
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.TINYINT, new Integer(x.toString()));
				break;
			case java.sql.Types.SMALLINT :
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.SMALLINT, new Integer(x.toString()));
				break;
			case java.sql.Types.REAL :
				setFloat(parameterIndex, (new Float(x.toString())).floatValue());
				break;
			case java.sql.Types.DOUBLE :
				setDouble(parameterIndex, (new Double(x.toString()))
						.doubleValue());
				break;
			case java.sql.Types.FLOAT:
				// FLOAT goes through setDouble, so it is bound as DOUBLE with a scale from iScale.
				setDouble(parameterIndex, (new Double(x.toString())).doubleValue());
				break;
			case java.sql.Types.CHAR :
				setString(parameterIndex, x.toString());
				break;
			case java.sql.Types.VARCHAR :
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.VARCHAR, x.toString());
				break;
			case java.sql.Types.LONGVARCHAR :
				// LONGVARCHAR text is bound with the CHAR code, not as a stream.
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.CHAR, x.toString());
				break;
			case java.sql.Types.DATE :
				// Date, time and timestamp targets reparse the text form. Strings must therefore
				// be in the yyyy-[m]m-[d]d, hh:mm:ss or yyyy-[m]m-[d]d hh:mm:ss[.f...] forms that
				// valueOf accepts.
				setDate(parameterIndex, java.sql.Date.valueOf(x.toString()));
				break;
			case java.sql.Types.TIME :
				setTime(parameterIndex, java.sql.Time.valueOf(x.toString()));
				break;
			case java.sql.Types.TIMESTAMP :
				setTimestamp(parameterIndex, java.sql.Timestamp.valueOf(x
						.toString()));
				break;
			case java.sql.Types.BINARY :
				// BINARY and LONGVARBINARY both end in setBytes and so are bound as BINARY.
				// Objects that are not byte arrays are converted with the platform default
				// charset.
				if (x instanceof byte[]) {
					setBytes(parameterIndex, (byte[]) x);
				} else {
					setBytes(parameterIndex, x.toString().getBytes());
				}
				break;
			case java.sql.Types.VARBINARY :
				if (x instanceof byte[]) {
					// VARBINARY keeps its own code instead of going through setBytes.
					m_parameterSet.setInParameter(parameterIndex,
							java.sql.Types.VARBINARY, (byte[]) x);
				} else {
					m_parameterSet.setInParameter(parameterIndex,
							java.sql.Types.VARBINARY, x.toString().getBytes());
				}
				break;
			case java.sql.Types.LONGVARBINARY :
				if (x instanceof byte[]) {
					setBytes(parameterIndex, (byte[]) x);
				} else {
					setBytes(parameterIndex, x.toString().getBytes());
				}
				break;
			case java.sql.Types.NUMERIC :
				// The scale argument is passed through for NUMERIC and DECIMAL. It is 0 when
				// called from the three-argument overload.
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.NUMERIC, new BigDecimal(x.toString()),
						scale);
				break;
			case java.sql.Types.DECIMAL :
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.DECIMAL, new BigDecimal(x.toString()),
						scale);
				break;
			case java.sql.Types.INTEGER :
				m_parameterSet.setInParameter(parameterIndex,
						java.sql.Types.INTEGER, new Integer(x.toString()));
				break;
			case java.sql.Types.BIGINT :
				// BIGINT goes through setLong, so it is bound as DECIMAL.
				setLong(parameterIndex, Long.parseLong(x.toString()));
				break;
			default :
				// Any other target type is sent as VARCHAR text.
				setString(parameterIndex, x.toString());
				break;
		}
	}

	public void setShort(int parameterIndex, short x) throws SQLException
	{
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.SMALLINT,
				new Integer(x));
	}

	public void setString(int parameterIndex, String x) throws SQLException
	{
		m_parameterSet.setInParameter(parameterIndex, java.sql.Types.VARCHAR,
				x);
	}

	public void setTime(int parameterIndex, java.sql.Time x)
			throws SQLException
	{
		// 10 is the ODBC time type
		m_parameterSet
				.setInParameter(parameterIndex, 10, x);
	}

	public void setTimestamp(int parameterIndex, java.sql.Timestamp x)
			throws SQLException
	{
		// 11 is the ODBC timestamp type
		m_parameterSet.setInParameter(parameterIndex,
				11, x);
	}
	// --------------------- JDBC 2.0 -----------------------------

	public void addBatch() throws SQLException
	{
		// Batching is not supported. Every call throws, so no batch is built.
		throw new SQLException("Driver Not Capable.");
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Throws instead of returning null when no result layout was supplied.
		if (m_mdResultSet == null) {
			throw new SQLException("ResultSetMetaData is NULL.");
		} else {
			return m_mdResultSet;
		}
	}

	public void setArray(int i, Array x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(int i, Blob x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(int parameterIndex, java.io.Reader reader,
			int length) throws SQLException
	{
		// Reads up to length characters. The loop stops early when read returns -1 or 0, and only
		// the iRead characters actually read are encoded.
		char[] input = new char[length];
		byte[] encstr = null;
		try
		{
			int iRead = 0, iCount;
			while (iRead < length && (iCount = reader.read(input, iRead, length - iRead)) > 0)
				iRead += iCount;
			String toenc = new String(input, 0, iRead);
			// Without a connection encoding the platform default charset is used. The bound length
			// is the encoded byte count, for example "héé" is 3 characters but 5 bytes in UTF-8.
			if (m_Encoding == null) {
				encstr = toenc.getBytes();
			} else {
				encstr = toenc.getBytes(m_Encoding);
			}
			m_parameterSet.setInputStream(parameterIndex, java.sql.Types.LONGVARCHAR,
				new ByteArrayInputStream(encstr), encstr.length);
		} catch (Exception ex) {
			throw new SQLException(
					SimbaDriver.szDriverName + ex.getMessage(), 
					"08S01", 
					1);
		}
	}

	public void setClob(int i, Clob x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setDate(int parameterIndex, java.sql.Date x, Calendar cal)
			throws SQLException
	{
		// The Calendar-aware setters convert through SimbaCalendar and then bind the result like
		// the plain setters.
		java.sql.Date value = SimbaCalendar.getDatabaseDate(x,cal);
		setDate(parameterIndex, value);
	}

	public void setNull(int paramIndex, int sqlType, String typeName)
			throws SQLException
	{
		// The type name is ignored. Only the JDBC type code is used.
		this.setNull(paramIndex, sqlType);
	}

	public void setRef(int i, Ref x) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException
	{
		Time value = SimbaCalendar.getDatabaseTime(x, cal);
		setTime(parameterIndex, value);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException
	{
		Timestamp value = SimbaCalendar.getDatabaseTimestamp(x, cal);
		setTimestamp(parameterIndex, value);
	}

	public void setAsciiStream(int i, InputStream inputStream) throws SQLException
	{
		// Stream and LOB setters without an int length, and the N-prefixed, ROWID, XML and URL
		// setters, all throw.
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(int i, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(int i, InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(int i, InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(int i, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(int i, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(int i, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(int i, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(int i, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(int i, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, java.sql.NClob nClob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(int i, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNString(int i, String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setRowId(int i, java.sql.RowId rowId) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setSQLXML(int i, java.sql.SQLXML sQLXML) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setURL(int i, java.net.URL uRL) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	// the digits after the point of a double or float's text, with its exponent taken in
	private static int iScale(String strVal)
	{
		// Worked cases: "1.25" has no E and gives 4 - 2 = 2. "1.0E-5" gives 3 - 2 - (-5) = 6.
		// "1.5E10" gives 3 - 2 - 10 = -9, which is clamped to 0.
		int iExp = strVal.indexOf('E');
		return (iExp < 0) ? strVal.length() - (strVal.indexOf('.') + 1)
				: Math.max(0, iExp - (strVal.indexOf('.') + 1) - Integer.parseInt(strVal.substring(iExp + 1)));
	}
} // class
