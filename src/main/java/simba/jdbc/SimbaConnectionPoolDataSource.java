/*
 * Makes pooled connections from the data source settings it inherits. Each request opens a new
 * physical connection through SimbaDataSource.getConnection and wraps it in a
 * SimbaPooledConnection. Nothing is cached or reused here.
 */
package simba.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class SimbaConnectionPoolDataSource extends SimbaDataSource
		implements ConnectionPoolDataSource
{
	public SimbaConnectionPoolDataSource() throws SQLException
	{
		super() ;
	}

	public PooledConnection getPooledConnection() throws SQLException
	{
		Connection connection = super.getConnection() ;
		return new SimbaPooledConnection(connection) ;
	}

	public PooledConnection getPooledConnection(String user, String password)
			throws SQLException
	{
		Connection connection = super.getConnection(user, password) ;
		return new SimbaPooledConnection(connection) ;
	}
}
