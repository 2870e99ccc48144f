/*
 * Looks up a single user account page by its page id with an HQL query.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.UserAccountPage;

import org.hibernate.Session;

public class UserAccountPageDAO extends CommonBaseDAO implements DAO {

	public UserAccountPageDAO(Session hbSession) {
		super(hbSession);
	}

	public UserAccountPage getUserAccountPageById(int id) {
		UserAccountPage userAccountPage = new UserAccountPage(); 
		
		String hql = "select a from UserAccountPage as a where a.userPageId = ?";
		
		// The result comes from executeSingle and replaces the instance created above.
		userAccountPage = (UserAccountPage) executeSingle(hql, new Object[] { Integer.valueOf(id) });
		
		return userAccountPage;
	}

}
