/*
 * Tests FingerprintDAO on problems that problem() builds, each in a transaction of its own. A
 * problem is a business service with web and db tiers, a fingerprint on web with one branch, an
 * active version 1 and an inactive version 2, three reasons of version 2, and an alarm tied to
 * version 2. The first test reads version 2's visualization, reasons and alarm times, activates
 * it, checks the rules it yields, and then deactivates it. The second test deletes versions,
 * branches and fingerprints and checks which rows go with them. Objects from problem() are used
 * after their transaction ends, so later transactions pass their ids or reload them with findByPK.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.hibernate.ReplicationMode;
import org.junit.Test;

import com.galvarex.alive.common.dataobject.events.Symptom;
import com.galvarex.alive.common.dataobject.events.fingerprint.ProblemConstructionRules;
import com.galvarex.alive.common.dataobject.events.fingerprint.Rules;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.AlarmMap;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Fingerprint;
import com.galvarex.alive.common.hibernate.FingerprintAlarmDetail;
import com.galvarex.alive.common.hibernate.FingerprintBranch;
import com.galvarex.alive.common.hibernate.FingerprintReason;
import com.galvarex.alive.common.hibernate.FingerprintVersion;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceTierMap;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.Tier;

/**
 * Fingerprint problems as the analytics write them: a fingerprint of a business service tier with
 * branches, versions, weighted reasons per interval and the alarms raised for them. Runs on the
 * PostgreSQL database that hibernate.connection.url names (see README).
 */
public class FingerprintDAOTest
{
	/**
	 * Shared by the helpers and the test method. JUnit creates a new instance for each test.
	 */
	private final FingerprintDAO dao = new FingerprintDAO();

	/** Ids of the rows one problem is built from. */
	private static class Problem
	{
		TagTestData d;
		BusinessService bs;
		Tier web, db;
		Symtom above, below, other;
		Fingerprint fp;
		FingerprintBranch branch;
		FingerprintVersion v1, v2;
		FingerprintReason webAbove;
		Alarm alarm;
	}

	private FingerprintVersion version(FingerprintBranch branch, boolean active, long generated)
	{
		FingerprintVersion version = new FingerprintVersion(branch, active, 3, 10);
		// The generated time in milliseconds. Version 2's 2000 is what the rules later report as
		// their last update time.
		version.setGeneratedDateUtc(generated);
		dao.save(version);
		return version;
	}

	/** Version 1 active, version 2 not, with reasons above (1), below (2) and of another kind (3) in its three intervals. */
	private Problem problem() throws Exception
	{
		// Commits in its own transaction and returns the Problem, so tests can build two
		// independent problems.
		return dao.executeInTransaction(() -> {
			Problem p = new Problem();
			p.d = new TagTestData(dao);
			p.bs = new BusinessService(p.d.tag);
			p.web = new Tier(p.bs, "web");
			p.db = new Tier(p.bs, "db");
			p.above = p.d.symptom("above", 1, 1);
			p.below = p.d.symptom("below", 1, 2);
			p.other = p.d.symptom("other", 1, 3);
			p.fp = new Fingerprint(p.bs, false);
			p.fp.setTier(p.web);
			p.fp.setName(p.d.tag);
			p.branch = new FingerprintBranch(p.fp, 1, false, p.d.tag + "slow");
			// Saved in this order so every row is saved after the rows it refers to: service,
			// tiers, fingerprint, branch.
			for (Object o : new Object[] { p.bs, p.web, p.db, p.fp, p.branch })
				dao.save(o);
			p.v1 = version(p.branch, true, 1000);
			p.v2 = version(p.branch, false, 2000);
			// Version 2's reasons: above on web in interval 0 with weight 0.5, below on db in
			// interval 2 with weight 0.8, and other on web in interval 1 with weight 0.3.
			p.webAbove = new FingerprintReason(p.web, p.v2, p.above, 0, 0.5);
			dao.save(p.webAbove);
			dao.save(new FingerprintReason(p.db, p.v2, p.below, 2, 0.8));
			dao.save(new FingerprintReason(p.web, p.v2, p.other, 1, 0.3));
			// a host of the web tier with a problem alarm (type 1) of version 2
			Resource host = p.d.resource(p.d.kind("host", null, false), "h", null, null);
			dao.save(new ResourceTierMap(p.web, host));
			p.alarm = p.d.alarm(p.above, host, 5000, null);
			p.alarm.setAlarmType(1);
			// Ties the alarm to version 2, the fingerprint and the branch, which lets version
			// deletes and deactivation reach it.
			dao.save(new FingerprintAlarmDetail(p.alarm, p.v2, p.fp, p.branch, 0, 0.5));
			return p;
		});
	}

	/**
	 * Builds the rule key that getProbability looks up, filled with only a tier id and a symptom
	 * id.
	 */
	private static Rules rule(Tier tier, Symtom symtom)
	{
		Symptom symptom = new Symptom();
		symptom.setSymtomId(symtom.getSymtomId());
		Rules rules = new Rules();
		rules.setTierId(tier.getTierId());
		rules.setSymptom(symptom);
		return rules;
	}

	@Test
	public void aVersionIsShownActivatedIntoRulesAndDeactivated() throws Exception
	{
		final Problem p = problem();
		final int v2 = p.v2.getFpversionId(), lang = 1;
		dao.executeInTransaction(() -> {
			// above and below entries per interval, oldest interval first
			Map<String, Object> info = dao.getFingerprintVisualizationInfo(v2);
			assertEquals(2, info.get(FingerprintDAO.FIELD_UNIQUE_TIERS_COUNT));
			List<Map<String, Object>> intervals = (List<Map<String, Object>>) info.get(FingerprintDAO.FIELD_INTERVALS);
			assertEquals(Arrays.asList("30 - 20 min", "20 - 10 min", "10 - 0 min"), Arrays.asList(intervals.get(0).get(FingerprintDAO.FIELD_INTERVAL_LABEL), intervals.get(1).get(FingerprintDAO.FIELD_INTERVAL_LABEL), intervals.get(2).get(FingerprintDAO.FIELD_INTERVAL_LABEL)));
			// Stored interval numbers count back from now. below, saved with interval 2, appears
			// in the first entry ("30 - 20 min"), and above, saved with 0, in the last.
			Map<String, Object> below = ((List<Map<String, Object>>) intervals.get(0).get(FingerprintDAO.FIELD_BELOW_ENTRIES)).get(0);
			assertEquals(Arrays.asList("db", 0.8, p.d.tag + "below"), Arrays.asList(below.get(FingerprintDAO.FIELD_TIER_NAME), below.get(FingerprintDAO.FIELD_WEIGHT), below.get(FingerprintDAO.FIELD_REASON)));
			assertEquals(1, ((List<?>) intervals.get(2).get(FingerprintDAO.FIELD_ABOVE_ENTRIES)).size());
			// other's symptom is neither above nor below, so interval 1 shows no above entry.
			assertEquals(0, ((List<?>) intervals.get(1).get(FingerprintDAO.FIELD_ABOVE_ENTRIES)).size());

			// one row per reason, the weights oldest interval first, here sorted by reason
			List<Object[]> reasons = dao.getFingerprintReasons(v2, 3, lang, null, null, "reason", "asc");
			// Sorted by reason, above comes first. Its weights fill three columns, oldest first:
			// null, null, 0.5, because it was saved in interval 0.
			assertArrayEquals(new Object[] { null, null, 0.5, p.above.getSymtomId(), p.web.getTierId(), p.d.tag + "above", "web", null, null, null, null }, reasons.get(0));
			assertEquals(p.d.tag + "other", reasons.get(2)[5]);
			assertEquals(3, dao.getFingerprintReasonsCount(v2, lang));
			assertArrayEquals(new Object[] { "web", p.d.tag, 0.5, p.d.tag + "above", null, null, null, null, p.above.getSymtomId() }, dao.getFPReasonDetails(p.webAbove.getFpreasonId(), lang).get(0));
			// the problem's alarms of the web tier that overlap [4000, 6000)
			assertEquals(1, dao.getAlarmTimes(p.bs.getBussvcId(), 4000, 6000).size());
			// With the alarm made at 5000, the window [4000, 6000) overlaps it, but [1000, 5000)
			// ends exactly where it begins.
			assertEquals(0, dao.getAlarmTimes(p.bs.getBussvcId(), 1000, 5000).size());
			// Before activation the name is still free for this tier. After activation the same
			// call returns false.
			assertTrue(dao.isUniqueProblem(p.web.getTierId(), p.d.tag + "slow"));
			return null;
		});

		// activating version 2 switches version 1 off, the branch and fingerprint on, and gives the rules
		ProblemConstructionRules rules = dao.executeInTransaction(() -> dao.activateFingerprintVersion(v2));
		// Each weight comes back under its tier, symptom and saved interval number.
		assertEquals(0.5, rules.getProbability(rule(p.web, p.above), 0), 0);
		assertEquals(0.3, rules.getProbability(rule(p.web, p.other), 1), 0);
		assertEquals(0.8, rules.getProbability(rule(p.db, p.below), 2), 0);
		assertEquals(3, rules.getTotalNumRules());
		// The problem id is the fingerprint's, the transaction id is the service's, and the last
		// update time is version 2's generated time of 2000.
		assertEquals(Arrays.asList(p.fp.getFingerprintId(), p.bs.getBussvcId(), p.web.getTierId(), 2000L), Arrays.asList(rules.getProblemId(), rules.getTransactionId(), rules.getTierId(), rules.getLastUpdateTime().getTime()));
		// Activating a version that is already active yields null.
		assertNull(dao.executeInTransaction(() -> dao.activateFingerprintVersion(v2)));
		dao.executeInTransaction(() -> {
			assertFalse(dao.findByPK(FingerprintVersion.class, p.v1.getFpversionId()).isActive());
			assertTrue(dao.findByPK(Fingerprint.class, p.fp.getFingerprintId()).isActive());
			assertFalse(dao.isUniqueProblem(p.web.getTierId(), p.d.tag + "slow"));
			dao.deactivateFingerprintVersion(v2);
			return null;
		});

		// deactivation cancels the version's alarms and switches off the branch and fingerprint
		dao.executeInTransaction(() -> {
			assertNotNull(dao.findByPK(Alarm.class, p.alarm.getAlarmId()).getCancelTimeUtc());
			assertFalse(dao.findByPK(FingerprintBranch.class, p.branch.getFpbranchId()).isActive());
			assertFalse(dao.findByPK(Fingerprint.class, p.fp.getFingerprintId()).isActive());
			return null;
		});
	}

	@Test
	public void deletingLeavesNoEmptyBranchOrFingerprintAndNoAlarm() throws Exception
	{
		final Problem p = problem(), q = problem();
		dao.executeInTransaction(() -> {
			// Version 1 has no reasons or alarms, and version 2 remains, so the branch must
			// survive, as checked next.
			dao.deleteFingerprintVersion(p.v1.getFpversionId());
			return null;
		});
		dao.executeInTransaction(() -> {
			assertNotNull(dao.findByPK(FingerprintBranch.class, p.branch.getFpbranchId()));
			// Deleting the branch that held the versions also removes the fingerprint and version
			// 2's alarm, which the next transaction checks.
			dao.deleteFingerprintBranch(p.branch.getFpbranchId());
			// alarm ids are longs: one beyond the int range, as a long-running server gives out
			Alarm alarm = new Alarm(q.below, q.alarm.getResourceId(), 0, 0, false, 1, 0, true);
			// 2^32 plus an offset below 10^9 that changes with each run puts the id beyond the int
			// range.
			alarm.setAlarmId((1L << 32) + System.nanoTime() % 1000000000L);
			// replicate inserts the row under the id set above instead of a generated one.
			// ReplicationMode.EXCEPTION throws if that id is already taken.
			dao.getHbSession().replicate(alarm, ReplicationMode.EXCEPTION);
			// q's objects belong to an earlier session, so the version, fingerprint and branch are
			// reloaded first.
			dao.save(new FingerprintAlarmDetail(alarm, dao.findByPK(FingerprintVersion.class, q.v1.getFpversionId()), dao.findByPK(Fingerprint.class, q.fp.getFingerprintId()), dao.findByPK(FingerprintBranch.class, q.branch.getFpbranchId()), 1, 0.2));
			return alarm;
		});
		dao.executeInTransaction(() -> {
			assertNull(dao.findByPK(Fingerprint.class, p.fp.getFingerprintId()));
			assertNull(dao.findByPK(Alarm.class, p.alarm.getAlarmId()));
			// a correlation that names version 2's alarm as its second alarm goes with the version
			Alarm correlated = new Alarm(q.below, p.alarm.getResourceId(), 0, 0, false, 1, 0, true);
			dao.save(correlated);
			dao.save(new AlarmMap(correlated, dao.findByPK(Alarm.class, q.alarm.getAlarmId())));
			// Version 2's alarm is deleted even though an AlarmMap names it, as the count on the
			// next line checks.
			dao.deleteFingerprintVersion(q.v2.getFpversionId());
			assertEquals(0L, (long) dao.executeSingle("select count(*) from Alarm as a where a.alarmId = ?", new Object[] { q.alarm.getAlarmId() }));
			// Removes q's fingerprint together with its remaining version 1 and the alarm with the
			// large id.
			dao.deleteFingerprints(Arrays.asList(q.fp.getFingerprintId()));
			return null;
		});
		dao.executeInTransaction(() -> {
			assertNull(dao.findByPK(FingerprintVersion.class, q.v1.getFpversionId()));
			assertNull(dao.findByPK(Fingerprint.class, q.fp.getFingerprintId()));
			// The correlated alarm sits on p's host, so a count of 0 on q's host means both of q's
			// alarms are gone, the large id included.
			assertEquals(0L, (long) dao.executeSingle("select count(*) from Alarm as a where a.resourceId = ?", new Object[] { q.alarm.getResourceId() }));
			return null;
		});
	}
}
