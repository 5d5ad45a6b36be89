package simba.jdbc;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * Holds one row of bound parameter values in m_aaObjects[0], with per-parameter direction, data
 * type, scale and optional stream kept in parallel arrays indexed from 0.
 */
final class ParameterSet extends DataSet
{
	protected	int[]				m_aiSQLParameterType = null ;
	protected	InputStream[]		m_aInputStreams = null ;
	protected	int[]				m_aiDataTypes = null ;
	protected	int[]				m_aiScales = null ;
	protected	ParameterDescSet	m_descParamSet = null ;


	protected ParameterSet(ParameterDescSet descParamSet)
	{
		super(null, null, null) ;
		m_descParamSet = descParamSet ;
		// One slot per parameter described by the descriptor set.
		Create(descParamSet.m_aDescParams.length) ;
	}


	protected ParameterSet(int iCount)
	{
		super(null, null, null) ;
		m_descParamSet = null ;
		Create(iCount) ;
	}


	/**
	 * Streams are only dropped from the array here, not closed.
	 */
	protected void close()
	{
		m_aiSQLParameterType = null ;
		m_aiDataTypes = null ;
		m_aiScales = null ;
		if (m_aInputStreams != null)
		{
			for (int iIdx = 0; iIdx < m_aInputStreams.length; iIdx++)
				m_aInputStreams[iIdx] = null ;
			m_aInputStreams = null ;
		}
		super.close() ;
	}


	private void Create(int iCount)
	{
		m_aiSQLParameterType = new int[iCount] ;
		m_aiDataTypes = new int[iCount] ;
		m_aiScales = new int[iCount] ;
		m_aInputStreams = new InputStream[iCount] ;

		// A single row; row 0 holds the value of every parameter.
		m_aaObjects = new Object[1][] ;
		m_aaObjects[0] = new Object[iCount] ;

		for (int iIdx = 0; iIdx < iCount; iIdx++)
		{
			// 0 means "not bound yet"; areAllParamsSet relies on this.
			m_aiSQLParameterType[iIdx] = 0 ;
			m_aiScales[iIdx] = 0 ;
			m_aiDataTypes[iIdx] = 0 ;
			m_aInputStreams[iIdx] = null ;
			m_aaObjects[0][iIdx] = null ;
		}
	}


	//
	// Summary: Check if all parameters have been bound.
	// Parameters:
	//   None.
	// Returns:
	//   true if all parameters are bound or false if not.
	//
	protected boolean areAllParamsSet()
	{
		// An empty parameter set counts as fully bound; a closed one (null arrays) does not.
		boolean bParamsSet = true ;
		if (m_aiSQLParameterType != null)
		{
			for (int iIdx = 0; iIdx < m_aiSQLParameterType.length; iIdx++)
				bParamsSet = bParamsSet && (m_aiSQLParameterType[iIdx] != 0) ;
		}
		else bParamsSet = false ;
		return bParamsSet ;
	}


	//
	// Summary:	Check the parameter number to make sure it is valid.
	// Parameters:
	//    iParamNum	- The parameter number
	// Returns:
	//    None.
	//
	protected void checkParameter(int iParamNum) throws SQLException
	{
		// Parameter numbers are 1-based, so the valid range is 1 to the parameter count.
		if (m_aiSQLParameterType == null ||
				m_aiSQLParameterType.length < iParamNum ||
				iParamNum <= 0)
			throw new SQLException(SimbaDriver.szDriverName +
									"Invalid parameter number", "S1093", 0) ;
	}


	//
	// Summary: Get the length of the passed in parameter.
	// Parameters:
	//    iParameterNumber - the number of the parameter to get the descriptor for
	// Returns:
	//    The length, 1024 when there are no descriptors, or -1 if out of range.
	//
	protected int getDataLength(int iParameterNumber)
	{
		// Unlike the other accessors, iParameterNumber is a 0-based index here.
		if (m_descParamSet == null)
			return 1024 ;
		if (m_descParamSet.m_aDescParams.length > iParameterNumber && iParameterNumber >= 0)
			return m_descParamSet.m_aDescParams[iParameterNumber].iColDef ;
		return -1 ;
	}


	/**
	 * Computes the buffer size needed to send all parameters: 12 bytes of fixed header plus 22 per
	 * parameter, plus value bytes for each non-null value. For example, an input int and the input
	 * string "abc" in a one-byte encoding give 12 + 2*22 + 8 + (4 + 3 + 1) = 72.
	 */
	protected int getSize() throws SQLException
	{
		byte[]	aData = null ;
		int		iSize = 12 ;

		if (m_aaObjects == null) return iSize ;

		// Every parameter, output-only ones included, takes the 22-byte entry.
		iSize += m_aaObjects[0].length * 22 ;
		for (int iParamIdx = 0; iParamIdx < m_aaObjects[0].length; iParamIdx++)
		{
			// output-only parameters carry no data
			if (m_aiSQLParameterType[iParamIdx] == 4)
				continue ;

			// An input/output parameter needs a second 22-byte entry.
			if (m_aiSQLParameterType[iParamIdx] == 2)
				iSize += 22 ;

			// getDataType is 1-based, hence the + 1.
			switch (getDataType(iParamIdx + 1)) {
			case -7:
			case -6:
			case 5:
				if (m_aaObjects[0][iParamIdx] != null) iSize += 2 ;
				break ;

			case -5:
			case 1:
			case 2:
			case 3:
			case 9:
			case 10:
			case 11:
			case 12:
				if (m_aaObjects[0][iParamIdx] != null)
				{
					// The length is counted in encoded bytes, not characters. An encoding failure
					// is reported as SQLException 08S01.
					if (m_Encoding != null)
					{
						try {
							aData = m_aaObjects[0][iParamIdx].toString().getBytes(m_Encoding) ;
						} catch (Exception e) {
							throw new SQLException(SimbaDriver.szDriverName +
									e.getMessage(), "08S01", 1) ;
						}
					}
					else aData = m_aaObjects[0][iParamIdx].toString().getBytes() ;
					// 4-byte length, the bytes, and one terminating byte.
					iSize += 4 + aData.length + 1 ;
				}
				break ;

			case -3:
			case -2:
				if (m_aaObjects[0][iParamIdx] != null)
				{
					//
					// Calculate the size needed to send a binary value
					//
					iSize += 4 + ((byte[])m_aaObjects[0][iParamIdx]).length ;
				}
				break ;

			case 4:
				if (m_aaObjects[0][iParamIdx] != null)
					iSize += 8 ;
				break ;

			case 6:
			case 8:
				if (m_aaObjects[0][iParamIdx] != null)
					iSize += 16 ;
				break ;

			case 7:
				if (m_aaObjects[0][iParamIdx] != null)
					iSize += 8 ;
				break ;

			default:
				break ;
			}
		}
		return iSize ;
	}


	/**
	 * Merges a new direction into the existing one. Binding an input (1) onto an output (4), or
	 * the reverse, gives input/output (2). Any other iParamType leaves the slot unchanged.
	 */
	private void setParameterType(int iParamNum, int iParamType)
			throws SQLException
	{
		if (iParamType == 1)
		{
			if ((m_aiSQLParameterType[iParamNum - 1] != 2) &&
							(m_aiSQLParameterType[iParamNum - 1] != 4))
			{
				m_aiSQLParameterType[iParamNum - 1] = 1 ;
			}
			else
			{
				m_aiSQLParameterType[iParamNum - 1] = 2 ;
			}
		}
		else
		{
			if (iParamType == 4)
			{
				if ((m_aiSQLParameterType[iParamNum - 1] != 2) &&
						(m_aiSQLParameterType[iParamNum - 1] != 1))
				{
					m_aiSQLParameterType[iParamNum - 1] = 4 ;
				}
				else
				{
					m_aiSQLParameterType[iParamNum - 1] = 2 ;
				}
			}
		}
	}


	private void setDataType(int iParamNum, int iTypeVal) throws SQLException
	{
		// Types 91, 92 and 93 are stored as 9, 10 and 11, so getSize and later code only see the
		// latter.
		switch (iTypeVal) {
		case 91:
			iTypeVal = 9 ;  //convert the type and use our type
			break ;
		case 92:
			iTypeVal = 10 ;  //convert the type and use our type
			break ;
		case 93:
			iTypeVal = 11 ;  //convert the type and use our type
			break ;
		default:
			break ;
		}
		m_aiDataTypes[iParamNum - 1] = iTypeVal ;
	}


	public int getDataType(int iParamNum)
	{
		return m_aiDataTypes[iParamNum - 1] ;
	}


	public void setInputStream(int iParamNum, int iDataType, InputStream istream, int iLength) throws SQLException
	{
		checkParameter(iParamNum) ;
		setParameterType(iParamNum, 1) ;
		setDataType(iParamNum, iDataType) ;
		// For a stream, the value slot holds the length as an Integer; the stream itself goes into
		// m_aInputStreams.
		m_aaObjects[0][iParamNum-1] = new Integer(iLength) ;
		m_aInputStreams[iParamNum-1] = istream ;	// saving the input stream on the side
	} // setInputStream


	public void setInParameter(int iParamNum, int iDataType, Object oData) throws SQLException
	{
		setInParameter(iParamNum, iDataType, oData, 0) ;
	} // setInParameter


	public void setInParameter(int iParamNum, int iDataType, Object oData, int iScale) throws SQLException
	{
		checkParameter(iParamNum) ;
		setParameterType(iParamNum, 1) ;
		// Once the parameter is input/output, the data type registered with the output binding is
		// kept.
		if (m_aiSQLParameterType[iParamNum - 1] != 2)
			setDataType(iParamNum, iDataType) ;
		m_aaObjects[0][iParamNum-1] = oData ;
		m_aiScales[iParamNum - 1] = iScale ;
	} // setInParameter


	// Sets the value for the specified parameter number and type
	public void setParameter(int iParamNum, int iParamType, int iDataType, Object oData) throws SQLException
	{
		checkParameter(iParamNum) ;
		// Sets the direction outright instead of merging it as setParameterType does.
		m_aiSQLParameterType[iParamNum - 1] = iParamType ;
		m_aaObjects[0][iParamNum-1] = oData ;
		setDataType(iParamNum, iDataType) ;
	} // setParameter


	public void setOutputParameter(int iParamNum, int iDataType, int iScale) throws SQLException
	{
		checkParameter(iParamNum) ;
		setParameterType(iParamNum, 4) ;
		setDataType(iParamNum, iDataType) ;
		m_aiScales[iParamNum - 1] = iScale ;
	} // setOutputParameter

} // class ParameterSet
