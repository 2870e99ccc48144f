/*
 * Hands out pooled C3P0 connections with PostgreSQL's enable_seqscan turned off for the session,
 * which steers the planner away from sequential scans where another plan exists. If the setting
 * fails, the connection is closed and the SQLException is rethrown.
 */
package com.galvarex.alive.common.hibernate.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.hibernate.connection.C3P0ConnectionProvider;

public class PostgreSQLConnectionProvider extends C3P0ConnectionProvider {
	private static Logger logger = Logger.getLogger(PostgreSQLConnectionProvider.class);
	
	@Override
	public Connection getConnection() throws SQLException {
		try {
			Connection result = super.getConnection();
			String sql = "set enable_seqscan = off";
			
			// The inner catch covers only the SET statement; a failure of the pool itself goes
			// straight to the outer catch, with no connection to close.
			try {
				Statement stmt = result.createStatement();
				try {
					stmt.execute(sql);
				}
				finally {
					stmt.close();
				}
			}
			catch(SQLException e) {
				try {
					result.close();
				}
				catch(SQLException closeException) {
					logger.error("Exception trying to close connection ", closeException);
				}
				throw e;
			}
			
			return result;
		}
		catch(SQLException e) {
			// Both failure paths end here, so every setup error is logged once before being
			// rethrown.
			logger.error("Exception trying to set up connection ", e);
			throw e;
		}
	}
   
}
