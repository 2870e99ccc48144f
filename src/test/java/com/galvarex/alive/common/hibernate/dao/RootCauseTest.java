package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.dao.TagDAO.RootCauseGroup;
import com.galvarex.alive.common.hibernate.dao.TagDAO.RootCauseGroupType;
import com.galvarex.alive.common.hibernate.dao.TagDAO.RootCauseRanking;
import com.galvarex.alive.common.hibernate.dao.TagDAO.RootCauseUpperGroup;
import com.galvarex.alive.common.hibernate.util.RootCauseCalcInfo;

/**
 * An alert's root cause as the alert code computes it: its alarms loaded by id, ranked over the
 * alerting container and grouped. Runs on the PostgreSQL database that hibernate.connection.url
 * names (see README).
 */
public class RootCauseTest
{
	private static String describe(RootCauseRanking r)
	{
		return r.getSymptomInfo() + " " + r.getPercent() + "% " + r.getAffectInfo() + " group " + r.getGroupAffectInfo();
	}

	@Test
	public void anAlertsAlarmsAreRankedAndGrouped() throws Exception
	{
		final TagDAO dao = new TagDAO();
		dao.executeInTransaction(() -> {
			TagTestData d = new TagTestData(dao);
			ResourceKind hostKind = d.kind("host", null, true);
			Resource app = d.resource(d.kind("app", null, true), "app", null, null);
			Resource h1 = d.resource(hostKind, "h1", null, app);
			Resource h2 = d.resource(hostKind, "h2", null, app);
			Resource h3 = d.resource(hostKind, "h3", null, app);
			Symtom down = d.symptom("down", 3, 3), change = d.symptom("change", 10, 14);
			Alarm changed = d.alarm(change, h1, 1500, null);
			changed.setMessageInfo("patched");
			List<Long> alarmIds = new ArrayList<Long>(Arrays.asList(changed.getAlarmId()));
			for (Resource host : new Resource[] { h1, h2, h3 })
				alarmIds.add(d.alarm(down, host, host == h3 ? 100 : host == h2 ? 1100 : 1000, host == h2 ? 1800L : null).getAlarmId());
			// alarms of the same symptoms that are not the alert's
			d.alarm(down, app, 1200, null);
			d.alarm(change, h2, 1200, null);
			dao.getHbSession().flush();

			// the alert's alarms by id, one resource entry per resource
			RootCauseCalcInfo info = dao.getRootCauseCalcInfo(alarmIds, null);
			assertEquals(new TreeSet<Integer>(Arrays.asList(h1.getResourceId(), h2.getResourceId(), h3.getResourceId())), new TreeSet<Integer>(info.getResourceAlarmsMap().keySet()));
			assertEquals(2, info.getResourceAlarmsMap().get(h1.getResourceId()).size());
			assertEquals(3, info.getResourcesList().size());

			// ranked over the app and its hosts for the 1000 ms before 2000: h3's alarm is too old
			List<RootCauseRanking> rankings = dao.getRootCause(app.getResourceId(), null, 0, 2000, null, 1000L, null, true, true, true, false, info, null, null);
			assertEquals(Arrays.asList(d.tag + "down 50% 2/4 group 2/4", "patched 25% 1/4 group 2/4"), Arrays.asList(describe(rankings.get(0)), describe(rankings.get(1))));
			assertEquals(2, rankings.size());
			// the alert path without child grouping ranks over the alert's resources, each once
			List<RootCauseRanking> overAlert = dao.getRootCause(app.getResourceId(), null, 0, 2000, null, 1000L, null, false, true, false, true, info, null, null);
			assertEquals(Arrays.asList(d.tag + "down 67% 2/3 group 2/3", "patched 33% 1/3 group 2/3"), Arrays.asList(describe(overAlert.get(0)), describe(overAlert.get(1))));

			List<RootCauseGroup> groups = dao.getGroupedRootCause(rankings, 1);
			assertEquals(1, groups.size());
			assertEquals(app.getResourceId(), groups.get(0).getId());
			assertEquals(Integer.valueOf(2), groups.get(0).getSymptomsCount());
			assertEquals(Arrays.asList(rankings.get(0)), groups.get(0).getRootCauseRankingList());

			List<RootCauseUpperGroup> upper = dao.getUpperGroupedRootCause(rankings);
			assertEquals("Message Event", upper.get(0).getRootCauseAttributeKindGroup().getGroupName());
			assertEquals(2, dao.getShownSymptomsCount(upper));

			// without the alert's ids every alarm under the app in the window is loaded, here
			// ranked per resource kind: two change events on two hosts are summed up
			List<RootCauseRanking> byKind = dao.getRootCause(app.getResourceId(), null, 0, 2000, null, 1000L, null, null, true, false, false, RootCauseGroupType.RESOURCE_KIND, null, null, null, null);
			List<RootCauseGroup> kinds = dao.getGroupedRootCause(byKind, null, RootCauseGroupType.RESOURCE_KIND);
			assertEquals(Arrays.asList(hostKind.getReskndId(), app.getResourceKind().getReskndId()), Arrays.asList(kinds.get(0).getId(), kinds.get(1).getId()));
			List<String> hostRankings = new ArrayList<String>();
			for (RootCauseRanking r : kinds.get(0).getRootCauseRankingList())
				hostRankings.add(describe(r));
			assertEquals(new TreeSet<String>(Arrays.asList(d.tag + "down 67% 2/3 group 2/3", "Multiple Change Events 67% 2/3 group 2/3")), new TreeSet<String>(hostRankings));
			assertEquals(Arrays.asList(d.tag + "down 100% 1/1 group 1/1"), Arrays.asList(describe(kinds.get(1).getRootCauseRankingList().get(0))));
			return null;
		});
	}
}
