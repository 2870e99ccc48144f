package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Page;

import org.hibernate.Session;

/**
 * Page DAO.
 */
public class PageDAO extends CommonBaseDAO implements DAO {

	/**
	 * Default constructor.
	 * @param hbSession The hibernate session to use.
	 */
	public PageDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Gets a specific page by page name.
	 * @param pageName Key for the page to retrieve.
	 * @return Page, or null if not found.
	 * @throws Exception Any unexpected errors.
	 */
	public Page getPage(String pageName) throws Exception {
		// Matches the name exactly as given.
		String hql = "select a from Page as a where a.name = ?";
		Page page = (Page)executeSingle(hql, new Object[] { pageName });
		return page;
	}
	
	
	/**
	 * Looks up by ID through HQL, with the same not-found handling as getPage.
	 */
	public Page getPageById(Integer pageId) throws Exception {
		String hql = "select a from Page as a where a.pageId = ?";
		Page page = (Page)executeSingle(hql, new Object[] { pageId });
		return page;
	}
	
	/**
	 * The menu item ID is matched as a string.
	 */
	public Page getPageByMenuItemId(String menuId) throws Exception {
		String hql = "select a from Page as a where a.menuItemId = ?";
		Page page = (Page)executeSingle(hql, new Object[] { menuId });
		return page;
	}
}
