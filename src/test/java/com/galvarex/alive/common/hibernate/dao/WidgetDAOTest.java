/*
 * Drives WidgetDAO through a shared dashboard's lifecycle, using the UserAccountDAOTest helpers
 * for users, groups, pages and shares. Each step runs in its own executeInTransaction call and
 * passes ids forward in arrays, reloading pages by id instead of keeping entities across
 * transactions. The first test copies a shared page to a group member, pushes source changes with
 * updateSharing, makes a group template, then unshares and removes. The second checks how
 * copyDashboard carries a widget's saved UI state or its widget state. The third checks that
 * updateSharing links a new interaction to the copy's own sender widget.
 */
package com.galvarex.alive.common.hibernate.dao;

import static com.galvarex.alive.common.hibernate.dao.UserAccountDAOTest.group;
import static com.galvarex.alive.common.hibernate.dao.UserAccountDAOTest.page;
import static com.galvarex.alive.common.hibernate.dao.UserAccountDAOTest.share;
import static com.galvarex.alive.common.hibernate.dao.UserAccountDAOTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.Page;
import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UistateDefault;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.UserAccountPage;
import com.galvarex.alive.common.hibernate.UserAccountPageWidget;
import com.galvarex.alive.common.hibernate.UserGroup;
import com.galvarex.alive.common.hibernate.Widget;
import com.galvarex.alive.common.hibernate.WidgetInteraction;
import com.galvarex.alive.common.hibernate.WidgetProperty;

/**
 * Dashboards, their widgets and UI state on the PostgreSQL database of the build (see README).
 */
public class WidgetDAOTest
{
	/**
	 * Saves a Widget on the page's Page and places it at column x, row 0, height 100 on the user
	 * page; state is the raw widget state string, or null.
	 */
	private static UserAccountPageWidget widget(BaseDAO dao, UserAccountPage page, String state, int x)
	{
		Widget widget = new Widget();
		widget.setPage(page.getPage());
		widget.setState(state);
		dao.save(widget);
		UserAccountPageWidget pageWidget = new UserAccountPageWidget();
		pageWidget.setUserAccountPage(page);
		pageWidget.setWidget(widget);
		pageWidget.setWidgetX(x);
		pageWidget.setWidgetY(0);
		pageWidget.setHeight(100);
		dao.save(pageWidget);
		return pageWidget;
	}

	/**
	 * Ordered by id, so index 0 is the user's oldest page and later copies follow it.
	 */
	private static List<UserAccountPage> pagesOf(BaseDAO dao, Integer userId)
	{
		return dao.execute("select a from UserAccountPage a where a.userAccount.userId = ? order by a.userPageId", new Object[] { userId });
	}

	private static UserAccountPage load(BaseDAO dao, Object[] ids, int i)
	{
		return dao.findByPK(UserAccountPage.class, (Integer) ids[i]);
	}

	@Test
	public void sharedDashboardIsCopiedSynchronizedTemplatedUnsharedAndRemoved() throws Exception
	{
		final String n = "t" + System.nanoTime();
		final WidgetDAO dao = new WidgetDAO();
		final Object[] ids = dao.executeInTransaction(() -> {
			Page kind = new Page(n);
			dao.save(kind);
			// The flush writes the Page insert so the native update below finds the row.
			dao.getHbSession().flush();
			// Sets the menu item id to n, which getPageByMenuItemId looks up below.
			dao.getHbSession().createSQLQuery("update Page set menuItemId = ? where pageId = ?").setString(0, n).setInteger(1, kind.getPageId()).executeUpdate();
			UserAccount member = user(dao, n + "m");
			UserGroup g = group(dao, n, member);
			UserAccountPage source = page(dao, user(dao, n + "o"), n, true);
			// The source page uses this Page, which its widgets take through widget().
			source.setPage(kind);
			WidgetProperty property = new WidgetProperty();
			property.setPropertyName(n);
			dao.save(property);
			WidgetInteraction interaction = new WidgetInteraction();
			interaction.setWidgetProperty(property);
			// Sender at column 1, receiver at column 2, both on the source page.
			interaction.setUserAccountPageWidgetByUserPageWidgetSenderId(widget(dao, source, null, 1));
			interaction.setUserAccountPageWidgetByUserPageWidgetReceiverId(widget(dao, source, null, 2));
			interaction.setValue("v");
			dao.save(interaction);
			share(dao, source, g);
			// Positions: 0 source page id, 1 member id, 2 group entity, 3 Page id.
			return new Object[] { source.getUserPageId(), member.getUserId(), g, kind.getPageId() };
		});
		// Counts the widgets on one user page; used for the copy and then the removed template.
		final String countWidgets = "select count(*) from UserAccountPageWidget a where a.userAccountPage.userPageId = ?";
		dao.executeInTransaction(() -> {
			PageDAO pages = new PageDAO(dao.getHbSession());
			assertEquals(ids[3], pages.getPage(n).getPageId());
			assertEquals(n, pages.getPageById((Integer) ids[3]).getName());
			assertEquals(ids[3], pages.getPageByMenuItemId(n).getPageId());
			// Gives the member its copy of the page shared with its group.
			dao.proceedAssignedDashboardTemplates(dao.findByPK(UserAccount.class, (Integer) ids[1]));
			return null;
		});
		final Integer[] copy = new Integer[1];
		dao.executeInTransaction(() -> {
			List<UserAccountPage> copies = pagesOf(dao, (Integer) ids[1]);
			assertEquals(1, copies.size());
			UserAccountPage c = copies.get(0);
			copy[0] = c.getUserPageId();
			// The copy points back to its source page through the owner page link.
			assertEquals(ids[0], c.getUserAccountPageByOwnerUserPageId().getUserPageId());
			assertEquals(1, c.getActive().intValue());
			// The interaction copied with the page must have both ends on the copy, not on the
			// source.
			WidgetInteraction copied = (WidgetInteraction) dao.executeSingle("select a from WidgetInteraction a where a.userAccountPageWidgetByUserPageWidgetReceiverId.userAccountPage = ?", new Object[] { c });
			assertEquals(c, copied.getUserAccountPageWidgetByUserPageWidgetSenderId().getUserAccountPage());
			assertEquals("v", copied.getValue());
			// the source gets a third widget and a third column
			UserAccountPage source = load(dao, ids, 0);
			source.setColumnCount(3);
			widget(dao, source, null, 1);
			return null;
		});
		dao.executeInTransaction(() -> {
			// Pushes the new column count and the third widget to the member's copy.
			dao.updateSharing(load(dao, ids, 0));
			return null;
		});
		dao.executeInTransaction(() -> {
			UserAccountPage c = new UserAccountPageDAO(dao.getHbSession()).getUserAccountPageById(copy[0]);
			assertEquals(3, c.getColumnCount().intValue());
			assertEquals(3L, dao.<Long>executeSingle(countWidgets, new Object[] { copy[0] }).longValue());
			// After the update the member is flagged with a "reload" command.
			assertEquals("reload", UserAccountDAO.getUserAccountCommand((Integer) ids[1]));
			// Copies the source with no target user under tab name n plus "t", then shares it with
			// the group so it lists as a template.
			UserAccountPage template = dao.copyDashboard(load(dao, ids, 0), null, n + "t", false, null, false, false);
			share(dao, template, (UserGroup) ids[2]);
			return template.getUserPageId();
		});
		final Integer templateId = dao.executeInTransaction(() -> {
			UserAccountPage template = (UserAccountPage) dao.executeSingle("select a from UserAccountPage a where a.tabName = ?", new Object[] { n + "t" });
			UserGroup g = (UserGroup) ids[2];
			List<Object[]> listed = dao.getDashboardTemplates(g.getGroupId(), 0, 10, "a.tabName", "asc");
			assertEquals(template.getUserPageId(), listed.get(0)[0]);
			assertEquals(3, listed.get(0)[3]);
			assertEquals(1, dao.getDashboardTemplatesCount(g.getGroupId()).get(0));
			assertTrue(dao.tmplAssociatedWithGroup(template, g));
			// Only the template's link to the group is removed here.
			dao.removeTmplFromGroup(template, g);
			assertFalse(dao.tmplAssociatedWithGroup(template, g));
			// Stopping the share removes the member's copy and clears isGlobal on the source, as
			// the next transaction checks.
			dao.stopSharing(load(dao, ids, 0));
			return template.getUserPageId();
		});
		dao.executeInTransaction(() -> {
			assertEquals(0, pagesOf(dao, (Integer) ids[1]).size());
			assertNull(load(dao, ids, 0).getIsGlobal());
			// Deleting the template must also delete its widget rows, checked by the zero count.
			dao.removeDashboard(dao.findByPK(UserAccountPage.class, templateId));
			return null;
		});
		dao.executeInTransaction(() -> {
			assertNull(dao.findByPK(UserAccountPage.class, templateId));
			assertEquals(0L, dao.<Long>executeSingle(countWidgets, new Object[] { templateId }).longValue());
			return null;
		});
	}

	@Test
	public void copiesCloneTheSavedUiStateOrStartFromTheWidgetDefault() throws Exception
	{
		final String n = "t" + System.nanoTime();
		final WidgetDAO dao = new WidgetDAO();
		final Object[] ids = dao.executeInTransaction(() -> {
			UserAccount u = user(dao, n);
			UserAccountPage source = page(dao, u, n, null);
			// The widget state's key "widget_perm_grid" gets the new widget id inserted after
			// "widget" in the copy that has no cloned UI state.
			Integer old = widget(dao, source, "{\"widget_perm_grid\":1}", 1).getUserPageWidgetId();
			JSONObject state = new JSONObject();
			// Four entries prefixed with the old widget's key plus one unprefixed "plain" entry; a
			// clone must rename the four and keep "plain".
			for (String key : new String[] { "_perm_a", "_perm_b", "_perm_c", "_perm_d" })
			{
				state.put("widget" + old + key, key);
			}
			state.put("plain", "p");
			Uistate saved = new Uistate();
			saved.setUserAccount(u);
			saved.setStateKey("widget" + old);
			saved.setState(state.toString());
			dao.save(saved);
			// A default stored under n, which must stay a default and never appear as a user
			// state.
			UistateDefault byDefault = new UistateDefault();
			byDefault.setStateKey(n);
			byDefault.setState("d");
			dao.save(byDefault);
			return new Object[] { u.getUserId(), source.getUserPageId() };
		});
		dao.executeInTransaction(() -> {
			UserAccount u = dao.findByPK(UserAccount.class, (Integer) ids[0]);
			// The two copies differ only in two flag arguments; the first clones the saved UI
			// state, the second starts from the widget's own state.
			dao.copyDashboard(load(dao, ids, 1), u, null, true, null, true, true);
			dao.copyDashboard(load(dao, ids, 1), u, null, false, null, true, false);
			return null;
		});
		dao.executeInTransaction(() -> {
			UserAccount u = dao.findByPK(UserAccount.class, (Integer) ids[0]);
			List<UserAccountPage> pages = pagesOf(dao, u.getUserId());
			// Index 0 is the source; the copies get the tab name with 1 and 2 appended.
			assertEquals(n + "1", pages.get(1).getTabName());
			assertEquals(n + "2", pages.get(2).getTabName());
			UIStateDAO states = new UIStateDAO(dao.getHbSession());
			// The copy's only widget; its new id forms the state key the clone was saved under.
			String cloneKey = "widget" + pages.get(1).getUserAccountPageWidgets().iterator().next().getUserPageWidgetId();
			JSONObject cloned = new JSONObject(states.getState(u, cloneKey).getState());
			assertEquals("_perm_c", cloned.getString(cloneKey + "_perm_c"));
			assertEquals("p", cloned.getString("plain"));
			// Five entries: the four renamed ones plus "plain".
			assertEquals(5, cloned.length());
			String defaultKey = "widget" + pages.get(2).getUserAccountPageWidgets().iterator().next().getUserPageWidgetId();
			assertEquals("{\"" + defaultKey + "_perm_grid\":1}", states.getState(u, defaultKey).getState());
			assertEquals("d", states.getDefault(n).getState());
			assertNull(states.getState(u, n));
			return null;
		});
	}

	@Test
	public void aWidgetAddedToASharedPageReceivesFromAWidgetTheCopyHas() throws Exception
	{
		final String n = "t" + System.nanoTime();
		final WidgetDAO dao = new WidgetDAO();
		final Integer[] ids = dao.executeInTransaction(() -> {
			UserAccount member = user(dao, n + "m");
			UserAccountPage source = page(dao, user(dao, n + "o"), n, true);
			// The sender exists before the page is copied, so the copy gets its own sender.
			Integer sender = widget(dao, source, null, 1).getUserPageWidgetId();
			share(dao, source, group(dao, n, member));
			return new Integer[] { source.getUserPageId(), member.getUserId(), sender };
		});
		dao.executeInTransaction(() -> {
			dao.proceedAssignedDashboardTemplates(dao.findByPK(UserAccount.class, ids[1]));
			return null;
		});
		dao.executeInTransaction(() -> {
			WidgetProperty property = new WidgetProperty();
			property.setPropertyName(n);
			dao.save(property);
			WidgetInteraction interaction = new WidgetInteraction();
			interaction.setWidgetProperty(property);
			interaction.setUserAccountPageWidgetByUserPageWidgetSenderId(dao.findByPK(UserAccountPageWidget.class, ids[2]));
			// The receiver is added to the source after the copy exists and listens to the
			// source's sender.
			interaction.setUserAccountPageWidgetByUserPageWidgetReceiverId(widget(dao, load(dao, ids, 0), null, 2));
			dao.save(interaction);
			return null;
		});
		dao.executeInTransaction(() -> {
			// Should add the new receiver to the copy and link it to the copy's sender rather than
			// the source's.
			dao.updateSharing(load(dao, ids, 0));
			return null;
		});
		dao.executeInTransaction(() -> {
			UserAccountPage copy = pagesOf(dao, ids[1]).get(0);
			WidgetInteraction copied = (WidgetInteraction) dao.executeSingle("select a from WidgetInteraction a where a.userAccountPageWidgetByUserPageWidgetReceiverId.userAccountPage = ?", new Object[] { copy });
			UserAccountPageWidget sender = copied.getUserAccountPageWidgetByUserPageWidgetSenderId();
			assertEquals(copy, sender.getUserAccountPage());
			// The copy's sender leads back to the original sender through its source widget link.
			assertEquals(ids[2], sender.getUserAccountPageWidget().getUserPageWidgetId());
			return null;
		});
	}
}
