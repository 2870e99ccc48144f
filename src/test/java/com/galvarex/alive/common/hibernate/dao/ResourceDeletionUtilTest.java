/*
 * Builds three resources under a fixture adapter instance in one transaction, with a business
 * service, a tier, a symptom and alarms attached to them. It then checks three deletion paths
 * against row counts read by plain SQL. Resource r1 is deleted directly. Resource r2 is scheduled
 * and polled until its row is gone. Then r3's symptom, alarms and business service are removed
 * through ConfigurationDAO while r3 itself stays. Each count runs in its own transaction, apart
 * from the one that made the rows.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceTierMap;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.Tier;
import com.galvarex.alive.common.hibernate.util.ResourceDeletionUtil;

/**
 * Resources and what hangs on them, deleted through ResourceDeletionUtil and ConfigurationDAO, on
 * rows of an adapter kind of the test's own.
 */
public class ResourceDeletionUtilTest
{
	/**
	 * Runs a native SQL count with one positional parameter in a fresh ResourceDAO transaction.
	 * The result is taken as Number and turned into long so the asserts can compare it with long
	 * literals whatever numeric type the driver returns.
	 */
	private static long count(final String sql, final Object id)
	{
		final ResourceDAO dao = new ResourceDAO();
		return dao.executeInTransaction(() -> ((Number) dao.getHbSession().createSQLQuery(sql).setParameter(0, id).uniqueResult()).longValue());
	}

	/**
	 * Saves an alarm on the resource's id with the given symptom, which may be null as it is for
	 * r3's first alarm. None of the asserts read the fixed numeric arguments.
	 */
	private static Alarm alarm(ResourceDAO dao, Symtom symptom, Resource resource)
	{
		Alarm alarm = new Alarm(symptom, resource.getResourceId(), 1L, 1L, false, 1, 1, false);
		dao.save(alarm);
		return alarm;
	}

	@Test
	public void marksSchedulesAndDeletesResourcesWithWhatHangsOnThem() throws Exception
	{
		final ResourceDAO dao = new ResourceDAO();
		// r1: identifier, parent link, adapter map, tier and an alarm; r2 is scheduled; r3 keeps the tier cascade
		final Object[] made = dao.executeInTransaction(() -> {
			// The fixture from ResourceDAOTest supplies the adapter instance and the key. Each
			// resource it makes is expected to be linked under that adapter instance, and the
			// parent count after r1's deletion relies on this.
			ResourceDAOTest.Fixture f = new ResourceDAOTest.Fixture(dao);
			Resource r1 = f.resource(dao, "r1"), r2 = f.resource(dao, "r2"), r3 = f.resource(dao, "r3");
			BusinessService bs = new BusinessService(f.key);
			dao.save(bs);
			Tier tier = new Tier(bs, f.key);
			dao.save(tier);
			dao.save(new ResourceTierMap(tier, r1));
			dao.save(new ResourceTierMap(tier, r3));
			Symtom symptom = new Symtom();
			dao.save(symptom);
			alarm(dao, symptom, r1);
			alarm(dao, null, r3);
			// Ids are read back by index in this fixed order: 0 adapter instance, 1 to 3 the
			// resources, 4 business service, 5 tier, 6 symptom, 7 a second alarm on r3 made while
			// the array is built.
			return new Object[] { f.adapterInstance.getResourceId(), r1.getResourceId(), r2.getResourceId(), r3.getResourceId(),
					bs.getBussvcId(), tier.getTierId(), symptom.getSymtomId(), alarm(dao, symptom, r3).getAlarmId() };
		});
		final Integer ai = (Integer) made[0], r1 = (Integer) made[1], r2 = (Integer) made[2], r3 = (Integer) made[3];

		// The marks are checked before any deletion, so the assert does not depend on whether
		// deleting a resource clears its mark.
		ResourceDeletionUtil.markResourcesForDeletion(Arrays.asList(r1, r2));
		assertTrue(ResourceDeletionUtil.getResourcesMarkedForDeletion().containsAll(Arrays.asList(r1, r2)));
		// Direct deletion of r1 is expected to remove its row together with its parent link,
		// identifiers, tier map and alarms, as the five counts that follow check.
		ResourceDeletionUtil.deleteResources(Arrays.asList(r1));
		assertEquals(0, count("select count(*) from AliveResource where RESOURCE_ID = ?", r1));
		assertEquals(0, count("select count(*) from ResourceMap where CHILD_RESOURCE_ID = ?", r1));
		assertEquals(0, count("select count(*) from ResourceIdentifier where RESOURCE_ID = ?", r1));
		assertEquals(0, count("select count(*) from ResourceTierMap where RESOURCE_ID = ?", r1));
		assertEquals(0, count("select count(*) from Alarm where RESOURCE_ID = ?", r1));
		// Two links remain under the adapter instance, those of r2 and r3, so deleting r1 removed
		// only its own link.
		assertEquals(2, count("select count(*) from ResourceMap where PARENT_RESOURCE_ID = ?", ai));

		ResourceDeletionUtil.scheduleResourcesForDeletion(Arrays.asList(r2));
		// Scheduled deletion completes later. The loop polls up to 200 times at 100 ms, about 20
		// seconds, and stops as soon as the row is gone. The assert after it fails if the time
		// runs out.
		for (int i = 0; i < 200 && count("select count(*) from AliveResource where RESOURCE_ID = ?", r2) > 0; i++)
		{
			Thread.sleep(100);
		}
		assertEquals(0, count("select count(*) from AliveResource where RESOURCE_ID = ?", r2));

		final ConfigurationDAO conf = new ConfigurationDAO();
		// All three deletions share one ConfigurationDAO transaction. deleteAlarms with a null
		// second argument is expected to remove every alarm on r3, including the one without a
		// symptom.
		conf.executeInTransaction(() -> {
			conf.deleteSymptom(conf.findByPK(Symtom.class, (Integer) made[6]));
			conf.deleteAlarms(conf.findByPK(Resource.class, r3), null);
			conf.deleteBusinessService((Integer) made[4]);
			return null;
		});
		assertEquals(0, count("select count(*) from Symtom where SymtomID = ?", made[6]));
		assertEquals(0, count("select count(*) from Alarm where RESOURCE_ID = ?", r3));
		// Deleting the business service is expected to take its tier and r3's tier map with it,
		// while r3's own row survives, as the last count shows.
		assertEquals(0, count("select count(*) from Tier where TIER_ID = ?", made[5]));
		assertEquals(0, count("select count(*) from ResourceTierMap where RESOURCE_ID = ?", r3));
		assertEquals(0, count("select count(*) from BusinessService where BUSSVC_ID = ?", made[4]));
		assertEquals(1, count("select count(*) from AliveResource where RESOURCE_ID = ?", r3));
	}
}
