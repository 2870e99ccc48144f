/*
 * Writes audit entries (AdminLog rows holding a timestamp, an action and a description), and any
 * exception is caught and logged with the description instead of reaching the caller. The two
 * overloads without a DAO open their own transaction on a new CommonBaseDAO. The other two only
 * call save on a DAO the caller passes in. The ByUser variants prefix the description with the
 * name of the UserAccount held by LocalVariable, or with "system" when none is set.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.hibernate.AdminLog;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.dao.Action;
import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.LocalVariable;

import org.apache.log4j.Logger;

public class AdminLogUtils {

	private static Logger logger = Logger.getLogger(AdminLogUtils.class);
	public static final String USERNAME_SYSTEM = "system";

	public static void addAdminLog(final long timestamp, final String action, final String description)
	{
		try
		{
      CommonBaseDAO dao = new CommonBaseDAO();
			// The entry is built and saved inside executeInTransaction, so the save runs in the
			// transaction that this DAO opens for it.
			dao.executeInTransaction(new Action<AdminLog>()
			{
				@Override
				public AdminLog execute() 
				{
					AdminLog adminLog = new AdminLog();
					adminLog.setTimestamp(timestamp);
					adminLog.setAction(action);
					adminLog.setDescription(description);
					dao.save(adminLog);
					return adminLog;
				}
			});
		}
		catch (Exception e)
		{
		    logger.error("Error during audit logging '" + description + "' , error message = " + e.getMessage());
		}

	}
	/**
	 * Example: with user name admin and description "deleted resource 5", the stored description
	 * is "User admin deleted resource 5".
	 */
	public static void addAdminLogByUser(final long timestamp, final String action, final String description)
	{
		String userName = USERNAME_SYSTEM;
		UserAccount userAccount = LocalVariable.get();
		if (userAccount != null)
		{
			userName = userAccount.getUserName();
		}
		addAdminLog(timestamp, action, "User " + userName + " " + description);
	}
	
	/**
	 * Unlike the overload above, no transaction is opened here.
	 */
	public static void addAdminLog(final BaseDAO dao, final long timestamp, final String action, final String description)
	{
		try
		{
			AdminLog adminLog = new AdminLog();
			adminLog.setTimestamp(timestamp);
			adminLog.setAction(action);
			adminLog.setDescription(description);
			dao.save(adminLog);
		}
		catch (Exception e)
		{
			logger.error("Error during audit logging '" + description + "' , error message = " + e.getMessage());
		}
	}
	public static void addAdminLogByUser(final BaseDAO dao, final long timestamp, final String action, final String description)
	{
		String userName = USERNAME_SYSTEM;
		UserAccount userAccount = LocalVariable.get();
		if (userAccount != null)
		{
			userName = userAccount.getUserName();
		}
		addAdminLog(dao, timestamp, action, "User " + userName + " " + description);
	}

}
