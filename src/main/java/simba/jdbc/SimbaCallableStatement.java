/*
 * Adds the CallableStatement reads to the prepared-statement machinery it inherits. OUT
 * registration and every index-based getter work on the inherited parameter set, and a value is
 * read from row 0 of its object table. Each typed getter fetches the raw object for a 1-based
 * index, looks up that parameter's data type, and hands both to the matching conversion on the
 * parameter set. The Calendar variants read the plain value first and then shift it through
 * SimbaCalendar. Every accessor or setter by parameter name throws SQLException, as do the Ref,
 * Blob, Clob, Array, stream, national-character, RowId, SQLXML, URL, typed and mapped reads.
 */
package simba.jdbc;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

/**
 * A call of a stored procedure: its OUT and INOUT values come back from the
 * server into the parameter set when the statement is executed.
 */
public class SimbaCallableStatement extends SimbaPreparedStatement implements
		CallableStatement
{
	/**
	 * SimbaConnection.prepare builds one of these for prepareCall, passing the prepared handle,
	 * the parameter descriptions and count, and the result metadata; all of that state is kept by
	 * the superclass.
	 */
	protected SimbaCallableStatement(Handle hstmt, RPCInterface RPCobj,
			Properties connPropsForThisStmt, StmtOptions stmtOptions,
			ParameterDescSet psetDesc, int pNumParams,
			SimbaResultSetMetaData mdResultSet) throws SQLException
	{
		super(hstmt, RPCobj, connPropsForThisStmt, stmtOptions, psetDesc,
				pNumParams, mdResultSet);
	}

	public void registerOutParameter(int parameterIndex, int sqlType)
			throws SQLException
	{
		// Registers with scale 0; how a scale is applied is decided by the parameter set's
		// setOutputParameter.
		registerOutParameter(parameterIndex, sqlType, 0);
	}

	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
			throws SQLException
	{
		// The index, the JDBC type code and the scale go to the parameter set unchanged; no type
		// mapping is done in this method.
		m_parameterSet.setOutputParameter(parameterIndex, sqlType, scale);
	}

	public void registerOutParameter(int paramIndex, int sqlType, String typeName)
			throws SQLException
	{
		// The type name is not used, so this is the same as registering with scale 0.
		registerOutParameter(paramIndex, sqlType, 0);
	}

	/**
	 * Shared by all index-based getters: it validates the index through the inherited
	 * checkParameter and then reads row 0 of the parameter set's object table.
	 */
	private Object getValue(int parameterIndex) throws SQLException
	{
		checkParameter(parameterIndex);
		// Index n maps to slot n - 1, so getInt(2) reads m_aaObjects[0][1].
		return m_parameterSet.m_aaObjects[0][parameterIndex - 1];
	}

	/**
	 * Does no index check of its own. Java evaluates arguments left to right, so in each getter
	 * the getValue call, which does the check, runs before this lookup.
	 */
	private int getType(int parameterIndex)
	{
		return m_parameterSet.getDataType(parameterIndex);
	}

	public boolean wasNull() throws SQLException
	{
		// getBytes and getObject set this flag themselves from whether the stored object is null;
		// the typed getters go through the parameter set's conversions.
		return m_parameterSet.m_fWasNull;
	}

	public String getString(int parameterIndex) throws SQLException
	{
		// Each typed getter below follows this pattern: the raw stored object and the parameter's
		// declared data type go to the matching convertTo method, which produces the result.
		return m_parameterSet.convertToString(getValue(parameterIndex), getType(parameterIndex));
	}

	public boolean getBoolean(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToBoolean(getValue(parameterIndex), getType(parameterIndex));
	}

	public byte getByte(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToByte(getValue(parameterIndex), getType(parameterIndex));
	}

	public short getShort(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToShort(getValue(parameterIndex), getType(parameterIndex));
	}

	public int getInt(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToInt(getValue(parameterIndex), getType(parameterIndex));
	}

	public long getLong(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToLong(getValue(parameterIndex), getType(parameterIndex));
	}

	public float getFloat(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToFloat(getValue(parameterIndex), getType(parameterIndex));
	}

	public double getDouble(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToDouble(getValue(parameterIndex), getType(parameterIndex));
	}

	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		// The scale is passed on to convertToBigDecimal as given.
		return m_parameterSet.convertToBigDecimal(getValue(parameterIndex), getType(parameterIndex), scale);
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		// Passes -1 as the scale for the form without one; convertToBigDecimal decides what -1
		// means.
		return getBigDecimal(parameterIndex, -1);
	}

	public byte[] getBytes(int parameterIndex) throws SQLException
	{
		// Unlike the other typed getters, no conversion is applied: the stored object is returned
		// as is once the type check passes.
		Object value = getValue(parameterIndex);
		// Fails with SQLState 07006 when the parameter set reports that the parameter's type
		// cannot become BINARY. This happens before the null flag is touched, so wasNull keeps its
		// earlier answer.
		if (!m_parameterSet.canConvert(getType(parameterIndex), DataSet.BINARY))
			throw new SQLException(SimbaDriver.szDriverName + "The data value cannot be converted to the type specified", "07006", 2);
		// Set for null values too, so wasNull answers for this call.
		m_parameterSet.m_fWasNull = (value == null);
		// A null value returns null, and a non-null value must already be a byte[] or the cast
		// throws ClassCastException.
		return (byte[]) value;
	}

	public Date getDate(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToDate(getValue(parameterIndex), getType(parameterIndex));
	}

	public Time getTime(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToTime(getValue(parameterIndex), getType(parameterIndex));
	}

	public Timestamp getTimestamp(int parameterIndex) throws SQLException
	{
		return m_parameterSet.convertToTimestamp(getValue(parameterIndex), getType(parameterIndex));
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		// With a null cal the plain date comes back unchanged; otherwise the fields the value has
		// in the JVM's zone are taken as fields in cal's zone.
		return SimbaCalendar.getCalendarDate(getDate(parameterIndex), cal);
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		// For example, with the JVM at UTC and cal at UTC+2, a stored time of 10:00 becomes the
		// instant 10:00 in UTC+2, which is 08:00 UTC.
		return SimbaCalendar.getCalendarTime(getTime(parameterIndex), cal);
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
	{
		// getCalendarTimestamp copies the nanoseconds back after the shift, because the calendar
		// fields stop at milliseconds.
		return SimbaCalendar.getCalendarTimestamp(getTimestamp(parameterIndex), cal);
	}

	// text values come back as bytes: they are returned as Strings
	public Object getObject(int parameterIndex) throws SQLException
	{
		Object value = getValue(parameterIndex);
		// Set before any branch, so wasNull is correct for the raw value and for the decoded text
		// alike.
		m_parameterSet.m_fWasNull = (value == null);
		// A byte[] whose parameter type cannot become BINARY is treated as text and decoded
		// through convertToString, while a byte[] of a binary-capable type is returned raw.
		if (value instanceof byte[] && !m_parameterSet.canConvert(getType(parameterIndex), DataSet.BINARY))
			return m_parameterSet.convertToString(value, getType(parameterIndex));
		return value;
	}

	/**
	 * This and every method after it throws SQLException with no SQLState; callers must use the
	 * index-based forms above.
	 */
	public Object getObject(int i, Map map) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Ref getRef(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Blob getBlob(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Clob getClob(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Array getArray(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Every getter keyed by parameter name throws, so an OUT value can be read only by its 1-based
	 * index.
	 */
	public Array getArray(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public BigDecimal getBigDecimal(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Blob getBlob(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public boolean getBoolean(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public byte getByte(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public byte[] getBytes(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.io.Reader getCharacterStream(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Character streams by index throw as well; getString is the way to read a text OUT value.
	 */
	public java.io.Reader getCharacterStream(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Clob getClob(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Date getDate(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Date getDate(String sz, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public double getDouble(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public float getFloat(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public int getInt(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public long getLong(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.io.Reader getNCharacterStream(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.io.Reader getNCharacterStream(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.NClob getNClob(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getNString(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Object getObject(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T getObject(String sz, Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Object getObject(String sz, Map<String, Class<?>> map) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * getObject with a target class throws even by index; getObject(int) followed by a cast is the
	 * working path.
	 */
	public <T> T getObject(int i, Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Ref getRef(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.RowId getRowId(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.sql.SQLXML getSQLXML(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public short getShort(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public String getString(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Time getTime(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Time getTime(String sz, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Timestamp getTimestamp(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public Timestamp getTimestamp(String sz, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(String sz) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public java.net.URL getURL(int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Registering an OUT parameter by name throws; only registration by index reaches the
	 * parameter set.
	 */
	public void registerOutParameter(String sz, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void registerOutParameter(String sz, int i, String sz2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void registerOutParameter(String sz, int i, int i2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Setters keyed by parameter name throw; parameters are bound by index through the setters
	 * this class inherits.
	 */
	public void setAsciiStream(String sz, java.io.InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(String sz, java.io.InputStream inputStream, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setAsciiStream(String sz, java.io.InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBigDecimal(String sz, BigDecimal bigDecimal) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(String sz, java.io.InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(String sz, java.io.InputStream inputStream, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBinaryStream(String sz, java.io.InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, Blob blob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, java.io.InputStream inputStream) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBlob(String sz, java.io.InputStream inputStream, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBoolean(String sz, boolean f) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setByte(String sz, byte b) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setBytes(String sz, byte[] a) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(String sz, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(String sz, java.io.Reader reader, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setCharacterStream(String sz, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, Clob clob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setClob(String sz, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setDate(String sz, Date date) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setDate(String sz, Date date, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setDouble(String sz, double d) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setFloat(String sz, float fl) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setInt(String sz, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setLong(String sz, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(String sz, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNCharacterStream(String sz, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, java.sql.NClob nClob) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, java.io.Reader reader) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNClob(String sz, java.io.Reader reader, long l) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNString(String sz, String sz2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * setNull by name throws too, so a null input cannot be bound by name.
	 */
	public void setNull(String sz, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setNull(String sz, int i, String sz2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object, int i) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setObject(String sz, Object object, int i, int i2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setRowId(String sz, java.sql.RowId rowId) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setSQLXML(String sz, java.sql.SQLXML sQLXML) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setShort(String sz, short s) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setString(String sz, String sz2) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setTime(String sz, Time time) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setTime(String sz, Time time, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setTimestamp(String sz, Timestamp timestamp) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public void setTimestamp(String sz, Timestamp timestamp, Calendar calendar) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	/**
	 * Throws like every other setter keyed by name.
	 */
	public void setURL(String sz, java.net.URL uRL) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
}
