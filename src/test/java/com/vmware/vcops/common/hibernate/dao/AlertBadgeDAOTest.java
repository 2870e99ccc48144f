package com.vmware.vcops.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.hibernate.Session;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.Criticality;

public class AlertBadgeDAOTest
{
	@Test
	public void criticalitiesAndDefaultThresholdsLoad()
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		try
		{
			AlertBadgeDAO dao = new AlertBadgeDAO(session);
			// every criticality has its seeded CriticalLevel row
			for (Criticality criticality : Criticality.values())
			{
				assertTrue(dao.idOfCriticality(criticality) > 0);
			}
		} finally
		{
			session.close();
		}
		for (boolean isVm : new boolean[] { false, true })
		{
			BadgeThresholdSettings defaults = AlertBadgeDAO.getDefaultBadgeThresholdSettings(isVm);
			assertEquals(Badge.values().length, defaults.getAllBadgeValues().size());
		}
	}
}
