/*
 * Exercises UserAccountDAO against a live database. Static helpers save users, groups with
 * membership links, dashboard pages and group shares, and WidgetDAOTest reuses them. Each test
 * does its setup in one executeInTransaction call, passes ids or entities out through the returned
 * array, and checks them in later transactions. The first test covers settings lookups, group
 * lists, membership removal and account deletion. The second builds rights tied to page actions
 * and checks executionAllowed only after a resetUserRightsInfo() call.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.Page;
import com.galvarex.alive.common.hibernate.SecurityAccessGroup;
import com.galvarex.alive.common.hibernate.SecurityAccessRight;
import com.galvarex.alive.common.hibernate.SecurityAccessRightAction;
import com.galvarex.alive.common.hibernate.SecurityAccessRightGroup;
import com.galvarex.alive.common.hibernate.SecurityResourceAction;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.UserAccountGroup;
import com.galvarex.alive.common.hibernate.UserAccountPage;
import com.galvarex.alive.common.hibernate.UserAccountPolicy;
import com.galvarex.alive.common.hibernate.UserAccountSetting;
import com.galvarex.alive.common.hibernate.UserGroup;
import com.galvarex.alive.common.hibernate.UserGroupDashboardAssign;

/**
 * Users, groups, settings, policy and rights on the PostgreSQL database of the build (see README).
 */
public class UserAccountDAOTest
{
	/**
	 * Saves a non-superadmin account with only the user name set.
	 */
	static UserAccount user(BaseDAO dao, String name)
	{
		UserAccount user = new UserAccount();
		user.setUserName(name);
		user.setIsSuperAdmin(false);
		dao.save(user);
		return user;
	}

	/**
	 * Saves the group first, then one UserAccountGroup link per member; with no members only the
	 * group is saved.
	 */
	static UserGroup group(BaseDAO dao, String name, UserAccount... members)
	{
		UserGroup group = new UserGroup();
		group.setName(name);
		dao.save(group);
		for (UserAccount member : members)
		{
			UserAccountGroup link = new UserAccountGroup();
			link.setUserAccount(member);
			link.setUserGroup(group);
			dao.save(link);
		}
		return group;
	}

	/**
	 * Saves an active page at rank 0 with two columns; isGlobal may be null, which the UI-state
	 * test in WidgetDAOTest passes.
	 */
	static UserAccountPage page(BaseDAO dao, UserAccount user, String tabName, Boolean isGlobal)
	{
		UserAccountPage page = new UserAccountPage();
		page.setUserAccount(user);
		page.setTabName(tabName);
		page.setIsGlobal(isGlobal);
		page.setActive(1);
		page.setRank(0);
		page.setColumnCount(2);
		dao.save(page);
		return page;
	}

	/**
	 * The share names the page's owner as its user, so it links page, group and owner together.
	 */
	static UserGroupDashboardAssign share(BaseDAO dao, UserAccountPage page, UserGroup group)
	{
		UserGroupDashboardAssign assign = new UserGroupDashboardAssign();
		assign.setUserAccountPage(page);
		assign.setUserGroup(group);
		assign.setUserAccount(page.getUserAccount());
		dao.save(assign);
		return assign;
	}

	/**
	 * Linear search for the row whose first column equals the group id; returns null when none
	 * matches, so indexing the result would then throw a NullPointerException.
	 */
	private static Object[] find(List<Object[]> rows, Integer groupId)
	{
		for (Object[] row : rows)
		{
			if (groupId.equals(row[0]))
			{
				return row;
			}
		}
		return null;
	}

	@Test
	public void accountsGroupsSettingsPolicyListsAndRemoval() throws Exception
	{
		// A unique prefix for all names, so repeated runs on one database do not collide.
		final String n = "t" + System.nanoTime();
		final UserAccountDAO dao = new UserAccountDAO();
		final Object[] saved = dao.executeInTransaction(() -> {
			UserAccount a = user(dao, n + "a");
			UserAccount b = user(dao, n + "b");
			UserGroup g = group(dao, n, a, b);
			UserAccountSetting setting = new UserAccountSetting();
			setting.setUserAccount(a);
			setting.setColorScheme(n);
			dao.save(setting);
			UserAccountPolicy policy = new UserAccountPolicy();
			policy.setPswdMinLength(9);
			dao.save(policy);
			// a dashboard of another user, shared with the group
			share(dao, page(dao, user(dao, n + "o"), n, true), g);
			// Users and the setting come back as ids, but the group and policy as entities, which
			// the later transactions use after this one ends.
			return new Object[] { a.getUserId(), b.getUserId(), g, policy, setting.getUserSettingId() };
		});
		final UserGroup g = (UserGroup) saved[2];
		dao.executeInTransaction(() -> {
			// Runs the template step for member b, which gives b the copy of the shared page that
			// b's page count checks below.
			new WidgetDAO(dao.getHbSession()).proceedAssignedDashboardTemplates(dao.findByPK(UserAccount.class, (Integer) saved[1]));
			return null;
		});
		dao.executeInTransaction(() -> {
			UserAccount a = dao.getUserAccount(n + "a");
			UserAccount b = dao.findByPK(UserAccount.class, (Integer) saved[1]);
			assertEquals(saved[0], a.getUserId());
			assertEquals(n, dao.getUserAccountSetting(a).getColorScheme());
			UserAccountSettingDAO settings = new UserAccountSettingDAO(dao.getHbSession());
			// Each row pairs a named query with its single argument; all four must return the
			// setting saved above.
			Object[][] queries = { { UserAccountSettingDAO.QueryByPrimaryKey, saved[4] }, { UserAccountSettingDAO.QueryByUserId, a.getUserId() },
					{ UserAccountSettingDAO.QueryByUser, a }, { UserAccountSettingDAO.QueryByColorScheme, n } };
			for (Object[] query : queries)
			{
				List<UserAccountSetting> found = settings.execute((String) query[0], new Object[] { query[1] });
				assertEquals(saved[4], found.get(0).getUserSettingId());
			}
			assertEquals(9, dao.getUserAccountPolicy((UserAccountPolicy) saved[3]).getPswdMinLength().intValue());
			// With no excluded id, a name that already exists is not unique.
			assertFalse(dao.isUniqueUserName(n + "a", null));
			// Passing a's own id as a string with a leading space excludes a, so its name then
			// counts as unique.
			assertTrue(dao.isUniqueUserName(n + "a", " " + a.getUserId()));

			// Page 0 of size 10 sorted by user name descending puts b before a.
			List<UserAccount> members = dao.getUserAccounts(g.getGroupId(), 0, 10, "a.userName", "desc", true);
			assertEquals(n + "b", members.get(0).getUserName());
			assertEquals(2, members.size());
			assertEquals(2, dao.getUserAccountsCount(g.getGroupId(), true).intValue());
			// Column 3 of the group row holds the assigned users count, 2 for a and b.
			assertEquals(2, find(dao.getUserAccountGroups(0, Integer.MAX_VALUE, "assignedUsersCount", "desc"), g.getGroupId())[3]);
			// the rights list has no users count: that sort column orders by the rights count
			assertEquals(0, find(dao.getUserAccountGroups_rights(0, Integer.MAX_VALUE, "assignedUsersCount", "desc", true), g.getGroupId())[3]);
			assertTrue(dao.userAssociatedWithGroup(b, g));
			// The one page is the copy made in the second transaction.
			assertEquals(1, b.getUserAccountPages().size());

			// the group as an earlier session loaded it: the copy shared through it goes with the membership
			dao.removeUserFromGroup(b, g);
			// Deleting a must also delete its setting, which the last transaction finds gone.
			dao.removeUserAccount(a);
			return null;
		});
		dao.executeInTransaction(() -> {
			// No members remain: b was removed and a deleted.
			assertEquals(0, dao.getGroupUsersCount(g));
			// b's copy of the shared page went with its membership.
			assertEquals(0, dao.findByPK(UserAccount.class, (Integer) saved[1]).getUserAccountPages().size());
			assertNull(dao.getUserAccount(n + "a"));
			assertNull(dao.findByPK(UserAccountSetting.class, (Integer) saved[4]));
			return null;
		});
	}

	/**
	 * A non-null value also sets the parameter name "mode"; a null value leaves both parameter
	 * fields null.
	 */
	private static SecurityResourceAction action(BaseDAO dao, Page page, String name, String value, Boolean ajax)
	{
		SecurityResourceAction action = new SecurityResourceAction();
		action.setPage(page);
		action.setName(name);
		action.setExecParamName(value == null ? null : "mode");
		action.setExecParamValue(value);
		action.setIsAjaxCall(ajax);
		dao.save(action);
		return action;
	}

	private static Page actionPage(BaseDAO dao, String actionName)
	{
		// The page's src is the action name plus ".action".
		Page page = new Page(actionName);
		page.setSrc(actionName + ".action");
		dao.save(page);
		return page;
	}

	/**
	 * Saves the right with key name plus "k", grants it to the user group and attaches the action;
	 * the key is what getAccessRights returns in column 1.
	 */
	private static SecurityAccessRight right(BaseDAO dao, String name, SecurityAccessGroup accessGroup, UserGroup group, SecurityResourceAction action)
	{
		SecurityAccessRight right = new SecurityAccessRight();
		right.setName(name);
		right.setKeyName(name + "k");
		right.setSecurityAccessGroup(accessGroup);
		dao.save(right);
		SecurityAccessRightGroup rightGroup = new SecurityAccessRightGroup();
		rightGroup.setSecurityAccessRight(right);
		rightGroup.setUserGroup(group);
		dao.save(rightGroup);
		SecurityAccessRightAction rightAction = new SecurityAccessRightAction();
		rightAction.setSecurityAccessRight(right);
		rightAction.setSecurityResourceAction(action);
		dao.save(rightAction);
		return right;
	}

	/**
	 * Builds the parameter map under "mode", the name action() sets.
	 */
	private static Map<String, String> mode(String value)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", value);
		return params;
	}

	@Test
	public void executionAllowedFollowsRightsAfterTheCachesAreReloaded() throws Exception
	{
		final String n = "t" + System.nanoTime();
		final UserAccountDAO dao = new UserAccountDAO();
		final UserAccount[] users = dao.executeInTransaction(() -> {
			Page page = actionPage(dao, n);
			UserAccount member = user(dao, n + "m");
			UserAccount admin = user(dao, n + "a");
			SecurityAccessGroup accessGroup = new SecurityAccessGroup();
			accessGroup.setName(n);
			dao.save(accessGroup);
			// The member's group gets the right covering action n with mode "edit".
			right(dao, n, accessGroup, group(dao, n, member), action(dao, page, n, "edit", null));
			// The admin's right carries this name; testForAdminRights below must hold for admin
			// and fail for member.
			right(dao, "Administrative Access", accessGroup, group(dao, n + "a", admin), action(dao, page, n + "v", null, null));
			// The third user, p, is in no group and so holds no rights.
			return new UserAccount[] { member, admin, user(dao, n + "p") };
		});
		final Map<String, String> none = Collections.emptyMap();
		// The rights saved above are read only after this reset.
		UserAccountDAO.resetUserRightsInfo();
		dao.executeInTransaction(() -> {
			assertEquals(1, dao.executionAllowed(users[0], n, mode("edit")));
			assertEquals(2, dao.executionAllowed(users[2], n, none));
			assertTrue(dao.testForAdminRights(users[1]));
			assertFalse(dao.testForAdminRights(users[0]));
			assertTrue(dao.checkForAccessRight(users[0].getUserId(), n, n));
			assertFalse(dao.checkForAccessRight(users[2].getUserId(), n, n));
			// The member holds exactly one right; column 1 is its key name.
			List<Object[]> rights = dao.getAccessRights(users[0].getUserId());
			assertEquals(n + "k", rights.get(0)[1]);
			assertEquals(1, rights.size());
			return null;
		});
		// a restricted value the member has no right for, and an ajax page
		dao.executeInTransaction(() -> {
			// Reloads the Page saved in the first transaction by its unique name.
			Page page = (Page) dao.executeSingle("select a from Page a where a.name = ?", new Object[] { n });
			// A second action on the same page, mode "delete", that no right covers.
			action(dao, page, n + "d", "delete", null);
			// A separate page whose only action is an ajax call without a mode.
			action(dao, actionPage(dao, n + "x"), n + "x", null, true);
			return null;
		});
		// Reset again so the actions added above are read before the checks.
		UserAccountDAO.resetUserRightsInfo();
		dao.executeInTransaction(() -> {
			// The member gets 2 for "delete" and still 1 for "edit"; admin gets 1 for "delete";
			// the rightless user gets 3 on the ajax page.
			assertEquals(2, dao.executionAllowed(users[0], n, mode("delete")));
			assertEquals(1, dao.executionAllowed(users[0], n, mode("edit")));
			assertEquals(1, dao.executionAllowed(users[1], n, mode("delete")));
			assertEquals(3, dao.executionAllowed(users[2], n + "x", none));
			return null;
		});
	}
}
