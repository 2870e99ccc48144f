/*
 * Same session setup as OracleConnectionProvider (NLS_SORT=BINARY_CI, NLS_COMP=LINGUISTIC), but
 * the connections come from a DataSource rather than a C3P0 pool. On failure the connection is
 * closed if it was obtained, and the SQLException is rethrown.
 */
package com.galvarex.alive.common.hibernate.util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.hibernate.connection.DatasourceConnectionProvider;

public class OracleConnectionProviderWeb extends DatasourceConnectionProvider {
	/**
	 * The logger is created for OracleConnectionProvider, so this class's messages appear under
	 * that category.
	 */
	private static Logger logger = Logger.getLogger(OracleConnectionProvider.class);
	
	@Override
	public Connection getConnection() throws SQLException {
		Connection result = null;
		try {
			result = super.getConnection();
			String sql1 = "alter session set NLS_SORT=BINARY_CI";
			String sql2 = "alter session set NLS_COMP=LINGUISTIC";
			
			CallableStatement stmt1 = result.prepareCall(sql1);
			try {
				stmt1.execute();
			}
			finally {
				stmt1.close();
			}
			
			CallableStatement stmt2 = result.prepareCall(sql2);
			try {
				stmt2.execute();
			}
			finally {
				stmt2.close();
			}
			
			return result;
		}
		catch(SQLException e) {
			logger.error("Exception trying to set up connection ", e);
			// The connection is null only when the DataSource itself failed; a failed close is
			// logged, and the original exception is still rethrown.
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
