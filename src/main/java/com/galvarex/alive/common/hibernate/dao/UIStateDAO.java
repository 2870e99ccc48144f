/*
 * Reads saved UI state through HQL: one row per user and state key, and a default row per key that
 * does not depend on the user.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Uistate;
import com.galvarex.alive.common.hibernate.UistateDefault;
import com.galvarex.alive.common.hibernate.UserAccount;

import org.hibernate.Session;

public class UIStateDAO extends CommonBaseDAO implements DAO {
    
	public UIStateDAO(Session hbSession) {
		super(hbSession);
	} 

	public Uistate getState(UserAccount user, String key)
		throws Exception {

		// The user entity itself is compared, so it must be one this session can resolve.
		String hql = "select a from Uistate as a where a.userAccount = ? and a.stateKey = ?";
		Uistate ret = (Uistate) executeSingle(hql, new Object[] { user, key });

        return ret;
    }

	public UistateDefault getDefault(String key)
		throws Exception {

		String hql = "select a from UistateDefault as a where a.stateKey = ?";
		UistateDefault ret = (UistateDefault) executeSingle(hql, new Object[] { key });

		return ret;
	}

}
