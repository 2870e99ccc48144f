package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.hibernate.Session;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.util.CommonConstants.HealthState;

public class GlobalSettingsDAOTest
{
	/**
	 * A health state renamed through its stored setting, in a transaction that is rolled back;
	 * the states are then read again from the stored rows.
	 */
	@Test
	public void healthStatesFollowTheirSettings()
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		try
		{
			GlobalSettingsDAO settings = new GlobalSettingsDAO(session);
			settings.setGlobalSettingByName("healthState_1", "Urgent_20_50_FFC800");
			session.flush();
			assertEquals("Urgent_20_50_FFC800", settings.getGlobalSettingByName("healthState_1").getFieldValue());
			assertTrue(new CommonBaseDAO(session).initHealthStates(null));
			assertEquals("Urgent", HealthState.HEALTH_STATE_2.getState());
		} finally
		{
			session.getTransaction().rollback();
			session.close();
		}
		// the states of the stored rows again, for the tests after
		final CommonBaseDAO dao = new CommonBaseDAO();
		dao.executeInTransaction(() -> dao.initHealthStates(null));
	}
}
