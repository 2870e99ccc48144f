/*
 * Holds HQL strings for finding user account settings by primary key, by user id, by user entity
 * or by color scheme, each with one positional parameter.
 */
package com.galvarex.alive.common.hibernate.dao;

import org.hibernate.Session;

public class UserAccountSettingDAO extends CommonBaseDAO implements DAO {
	
	public static final String QueryByPrimaryKey = "select uas from UserAccountSetting as uas where uas.userSettingId = ?";
	/**
	 * Goes through the userAccount association, so it takes the user's id rather than the entity.
	 */
	public static final String QueryByUserId = "select uas from UserAccountSetting as uas where uas.userAccount.userId = ?";
	public static final String QueryByUser = "select uas from UserAccountSetting as uas where uas.userAccount = ?";
	public static final String QueryByColorScheme = "select uas from UserAccountSetting as uas where uas.colorScheme = ?";

	public UserAccountSettingDAO() {
	}

	public UserAccountSettingDAO(Session hbSession) {
		super(hbSession);
	}
}
