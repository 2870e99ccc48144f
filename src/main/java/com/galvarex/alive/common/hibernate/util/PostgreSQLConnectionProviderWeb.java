/*
 * DataSource-backed variant of PostgreSQLConnectionProvider: turns off enable_seqscan on each
 * connection it hands out. On failure it closes the connection if one was obtained and rethrows
 * the SQLException.
 */
package com.galvarex.alive.common.hibernate.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.hibernate.connection.DatasourceConnectionProvider;

public class PostgreSQLConnectionProviderWeb extends DatasourceConnectionProvider {
	private static Logger logger = Logger.getLogger(PostgreSQLConnectionProviderWeb.class);
	
	@Override
	public Connection getConnection() throws SQLException {
		Connection result = null;
		try {
			result = super.getConnection();
			String sql = "set enable_seqscan = off";
			
			Statement stmt = result.createStatement();
			try {
				stmt.execute(sql);
			} finally {
				stmt.close();
			}
			
			return result;
		}
		catch(SQLException e) {
			logger.error("Exception trying to set up connection ", e);
			// The connection is null only when the DataSource call failed; a failed close is
			// logged without hiding the original exception.
			if (result != null) {
				try {
					result.close();
				}
				catch(SQLException closeEx) {
					logger.error("Exception trying to close connection ", closeEx);
				}
			}
			throw e;
		}
	}
   
}
