/*
 * Checks that admin log descriptions name the user set in LocalVariable, or "system" when none is
 * set, and that the DAO overload writes in the caller's transaction. The first entry uses the
 * overload without a DAO, the second is written in a transaction that then fails, the third in one
 * that succeeds. Entries are found by their action, which takes the unique n, and ordered by
 * timestamp.
 */
package com.galvarex.alive.common.hibernate.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdminLog;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.LocalVariable;

/**
 * Admin log entries on the PostgreSQL database of the build (see README).
 */
public class AdminLogUtilsTest
{
	@Test
	public void entriesNameTheCurrentUserAndGoWithTheCallersTransaction() throws Exception
	{
		final String n = "t" + System.nanoTime();
		UserAccount current = new UserAccount();
		current.setUserName(n);
		// The current user is set only for this call and cleared in the finally block, so the
		// later entries see no user.
		LocalVariable.set(current);
		try
		{
			AdminLogUtils.addAdminLogByUser(5L, n, "deleted A");
		} finally
		{
			LocalVariable.set(null);
		}
		final BaseDAO dao = new BaseDAO();
		try
		{
			dao.executeInTransaction(() -> {
				AdminLogUtils.addAdminLogByUser(dao, 6L, n, "deleted B");
				// Thrown after the write, so the transaction fails and entry B must not remain.
				throw new IllegalStateException("the caller fails");
			});
		} catch (RuntimeException expected)
		{
		}
		dao.executeInTransaction(() -> {
			AdminLogUtils.addAdminLogByUser(dao, 7L, n, "deleted C");
			return null;
		});
		List<AdminLog> logs = dao.executeInTransaction(() -> dao.execute("select a from AdminLog a where a.action = ? order by a.timestamp", new Object[] { n }));
		// Only A and C remain; B went with its failed transaction.
		assertEquals(2, logs.size());
		assertEquals("User " + n + " deleted A", logs.get(0).getDescription());
		assertEquals("User system deleted C", logs.get(1).getDescription());
	}
}
