/*
 * Checks AlertBadgeDAO against the database: criticality ids, default badge thresholds, writing
 * Threshold rows for a badge's attribute, and storing badge and alert-generation settings. The
 * write test builds its own adapter kind, VM resource kind, badge attribute and attribute package
 * on one session, then inspects Threshold rows through plain SQL after each DAO call. A
 * serialization round trip of CiqGlobalSettings closes the file.
 */
package com.vmware.vcops.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.hibernate.Session;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.Criticality;
import com.vmware.vcops.common.CiqGlobalSettings;

public class AlertBadgeDAOTest
{
	@Test
	public void criticalitiesAndDefaultThresholdsLoad()
	{
		// No transaction is opened, as this test only reads.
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
		// Runs after the session is closed, since getDefaultBadgeThresholdSettings is static and
		// is given no session.
		for (boolean isVm : new boolean[] { false, true })
		{
			BadgeThresholdSettings defaults = AlertBadgeDAO.getDefaultBadgeThresholdSettings(isVm);
			// The defaults, for VMs and for other objects alike, hold one value per Badge
			// constant.
			assertEquals(Badge.values().length, defaults.getAllBadgeValues().size());
		}
	}

	/** compare value and operator of the thresholds of one attribute at one level */
	private static List<?> thresholds(Session session, Attribute attribute, int level)
	{
		// Flushed so rows saved in this session are in the database before the native query runs.
		session.flush();
		// Joins each row with its operator and concatenates value and operator, so a threshold of
		// 80 with >= reads as 80>=.
		return session.createSQLQuery("select t.comparevalue || o.operator from Threshold t join ThresholdOperator o on o.operatorid = t.operatorid where t.attrib_id = ? and t.criticallevelid = ?")
				.setParameter(0, attribute.getAttribId()).setParameter(1, level).list();
	}

	/**
	 * Thresholds of a VM badge attribute in the "All Attributes" package, and the settings stored
	 * in GlobalSettings; all in a transaction that is rolled back, so the shared settings stay.
	 */
	@Test
	public void thresholdsAndSettingsAreWrittenAndReadBack()
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		try
		{
			AdapterKind adapterKind = new AdapterKind("VMWARE");
			session.save(adapterKind);
			ResourceKind vm = new ResourceKind(adapterKind, "VirtualMachine");
			session.save(vm);
			ResourceKindAttributeGroup group = new ResourceKindAttributeGroup(adapterKind, vm, "badge");
			session.save(group);
			ResourceKindAttribute workload = new ResourceKindAttribute(adapterKind, vm, "workload", 0);
			workload.setResourceKindAttributeGroup(group);
			session.save(workload);
			AttributePackage all = new AttributePackage(vm, 300);
			all.setName("All Attributes");
			session.save(all);
			Attribute attribute = new Attribute(workload, all);
			session.save(attribute);
			// The DAO finds the attribute through queries, so the new rows must be flushed first.
			session.flush();

			AlertBadgeDAO dao = new AlertBadgeDAO(session);
			int warning = dao.idOfCriticality(Criticality.WARNING);
			// a lower workload is better, so the threshold fires at or above its value
			dao.createThresholds(80, warning, Badge.WORKLOAD, true);
			assertEquals(List.of("80>="), thresholds(session, attribute, warning));
			// A second create at the same level leaves one row, now 85, not two.
			dao.createThresholds(85, warning, Badge.WORKLOAD, true);
			assertEquals(List.of("85>="), thresholds(session, attribute, warning));
			// updateThresholds and removeThresholds return how many rows they touched, at least
			// the one row built here.
			assertTrue(dao.updateThresholds(90, warning, Badge.WORKLOAD.getMetricKey(), true) >= 1);
			assertEquals(List.of("90>="), thresholds(session, attribute, warning));
			assertTrue(dao.removeThresholds(warning, Badge.WORKLOAD.getMetricKey(), true) >= 1);
			assertTrue(thresholds(session, attribute, warning).isEmpty());

			// from settings: the value of the badge at that criticality
			BadgeThresholdSettings settings = AlertBadgeDAO.getDefaultBadgeThresholdSettings(true)
					.setValuesOfBadge(Badge.WORKLOAD, 20, false, 40, false, 60, true);
			// With WORKLOAD set to 20, 40 and 60, IMMEDIATE is expected to give 40 and CRITICAL no
			// threshold at all.
			dao.createThresholds(settings, Criticality.IMMEDIATE);
			assertEquals(List.of("40>="), thresholds(session, attribute, dao.idOfCriticality(Criticality.IMMEDIATE)));
			dao.createThresholds(settings, Criticality.CRITICAL);
			assertTrue(thresholds(session, attribute, dao.idOfCriticality(Criticality.CRITICAL)).isEmpty());

			dao.saveBadgeThresholdSettings(settings);
			AlertGenerationSettings generation = new AlertGenerationSettings();
			generation.setEnabled(Badge.WASTE, true);
			generation.setEnabledForVm(Badge.WORKLOAD, false);
			dao.saveAlertGenerationSettings(generation);
			session.flush();
			// Cleared so loading reads the stored GlobalSettings rather than cached objects.
			session.clear();
			assertEquals(settings.getAllBadgeValues(), dao.loadThresholdSettings(true).getAllBadgeValues());
			AlertGenerationSettings loaded = dao.loadAlertGenerationSettings();
			assertEquals(generation, loaded);
			// WORKLOAD was switched off for VMs, so it is off for the VirtualMachine kind.
			assertFalse(loaded.isEnabled(Badge.WORKLOAD, "VirtualMachine"));
		} finally
		{
			session.getTransaction().rollback();
			session.close();
		}
	}

	@Test
	public void ciqGlobalSettingsReadBackAsSerialized()
	{
		CiqGlobalSettings settings = new CiqGlobalSettings(CiqGlobalSettings.TimeRemainingCalculationType.REAL_TIME, 10, 60, 65, 12,
				CiqGlobalSettings.ForecastMethod.LINEAR, CiqGlobalSettings.ForecastInterval.MONTHLY, CiqGlobalSettings.CapacityRule.ACTUAL,
				CiqGlobalSettings.CapacityDetermination.USABLE, false, 5, CiqGlobalSettings.Reservation.NO_RESERVATION);
		String serialized = CiqGlobalSettings.serializeCiqGlobalSettings(settings);
		// Compares the string forms of the original and of the object rebuilt from the serialized
		// text.
		assertEquals(settings.toString(), CiqGlobalSettings.deserializeCiqGlobalSettings(serialized).toString());
	}
}
