package simba.jdbc;

/**
 * The options of a statement; the server reports the defaults at connect time.
 */
final class StmtOptions
{
	public int iBindType;
	public int iConcurrency;
	public int iCursorType;
	public int iKeySetSize;
	public int iMaxLength;
	public int iMaxRows;
	public int iNoScan;
	public int iQueryTimeout;
	public int iRetrieveData;
	public int iRowSetSize;
	public int iSimulateCursor;
	public int iUseBookmarks;
	public int iValidOpts;

	public StmtOptions()
	{
	}

	// each statement works on its own copy of the connection's defaults
	public StmtOptions(StmtOptions op)
	{
		// Fields are copied one by one so that a statement changing its options leaves the
		// connection's defaults alone. A field added to the class needs a line here too.
		iBindType = op.iBindType;
		iConcurrency = op.iConcurrency;
		iCursorType = op.iCursorType;
		iKeySetSize = op.iKeySetSize;
		iMaxLength = op.iMaxLength;
		iMaxRows = op.iMaxRows;
		iNoScan = op.iNoScan;
		iQueryTimeout = op.iQueryTimeout;
		iRetrieveData = op.iRetrieveData;
		iRowSetSize = op.iRowSetSize;
		iSimulateCursor = op.iSimulateCursor;
		iUseBookmarks = op.iUseBookmarks;
		iValidOpts = op.iValidOpts;
	}
}
