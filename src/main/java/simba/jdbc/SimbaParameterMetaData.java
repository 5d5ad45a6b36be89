/*
 * Answers JDBC questions about a prepared statement's parameters from the descriptor set given at
 * construction. Each per-parameter method goes through getDesc, which checks the 1-based number
 * and returns the matching array entry, so a bad number raises an SQLException before any field is
 * read.
 */
package simba.jdbc;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * The parameters of a prepared statement, as the server described them.
 */
public class SimbaParameterMetaData implements ParameterMetaData
{
	private ParameterDescSet m_descParamSet = null;

	public SimbaParameterMetaData(ParameterDescSet descParamSet)
	{
		m_descParamSet = descParamSet;
	}

	private ParameterDesc getDesc(int param) throws SQLException
	{
		// Valid numbers run from 1 to the count. With a null array the count is 0, so every number
		// fails with state S1093.
		if (param < 1 || param > getParameterCount())
			throw new SQLException(SimbaDriver.szDriverName + "Invalid parameter number", "S1093", 0);
		// Parameter 1 is array entry 0.
		return m_descParamSet.m_aDescParams[param - 1];
	}

	public int getParameterCount() throws SQLException
	{
		return (m_descParamSet.m_aDescParams == null) ? 0 : m_descParamSet.m_aDescParams.length;
	}

	public int isNullable(int param) throws SQLException
	{
		return getDesc(param).sNullable;
	}

	public boolean isSigned(int param) throws SQLException
	{
		// Only the listed codes report signed; any other code, including the date and time codes 9
		// to 11, returns false.
		switch (getDesc(param).sSQLType) {
			case -6: case -5: case 2: case 3: case 4: case 5: case 6: case 7: case 8:
				return true;
			default:
				return false;
		}
	}

	public int getPrecision(int param) throws SQLException
	{
		return getDesc(param).iColDef;
	}

	public int getScale(int param) throws SQLException
	{
		return getDesc(param).sScale;
	}

	public int getParameterType(int param) throws SQLException
	{
		// Codes 9, 10 and 11 become 91, 92 and 93. Any other code passes through unchanged.
		short sSQLType = getDesc(param).sSQLType;
		// the ODBC date and time codes to the JDBC ones
		return (sSQLType >= 9 && sSQLType <= 11) ? sSQLType + 82 : sSQLType;
	}

	public String getParameterTypeName(int param) throws SQLException
	{
		return SQLDefines.ODBCTypeToString(getDesc(param).sSQLType);
	}

	public String getParameterClassName(int param) throws SQLException
	{
		return DataSet.getColumnClassName(getDesc(param).sSQLType, param);
	}

	public int getParameterMode(int param) throws SQLException
	{
		// Called only for its range check, so a bad number throws instead of returning unknown.
		getDesc(param);
		return ParameterMetaData.parameterModeUnknown;
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		throw new SQLException("Driver Not Capable.");
	}
}
