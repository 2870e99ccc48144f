/*
 * Runs AlertDAO queries against a fixture written once in writeAlerts, whose generated ids are
 * kept in static fields for every test. Each test opens a BaseDAO and does its work inside
 * executeInTransaction, building DAOs on that transaction's Hibernate session. Queries are
 * narrowed to this run by the TAG text and by time windows around T0, so rows from other runs
 * don't match. Tests that change state either end their transaction by throwing or work on their
 * own alert placed at T0 + 10 s, outside the fixture's window.
 */
package com.galvarex.alive.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.hibernate.HibernateException;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AlertMap;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.EventClass;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.RootCause;
import com.galvarex.alive.common.hibernate.RootCauseItem;
import com.galvarex.alive.common.hibernate.RootCauseRow;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.SymtomType;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.util.GraphAlarmMetricPeriod;
import com.galvarex.alive.common.hibernate.util.RecoverableException;
import com.galvarex.alive.common.util.CommonConstants.AlertStateEnum;
import com.galvarex.alive.common.util.Pair;
import com.galvarex.alive.common.util.emc.ReasonInfoRow;

/**
 * AlertDAO on the PostgreSQL database of the README. The fixture writes one resource kind, two
 * resources, a metric with a symptom and three alerts in a time window no other test uses.
 */
public class AlertDAOTest
{
	/**
	 * Unique per run: every name in the fixture starts with it, and the queries use it as their
	 * search text.
	 */
	private static final String TAG = "t" + System.nanoTime();
	/** start of this fixture's alerts: a past millisecond unique to this run */
	private static final long T0 = 1_000_000_000_000L + (System.nanoTime() % 5_000_000L) * 100_000L;
	/**
	 * Ids of the fixture rows, set at the end of writeAlerts and read by the tests; they are valid
	 * only after the class setup has run.
	 */
	private static int r1, r2, attrKeyId, symptomId, symTypeId, critical, warning, canceled;
	private static long alarmId;

	/**
	 * Saves an alert whose type 8 and subtype 3 match the type filter of the count and interval
	 * queries, with start and update time equal and info tagged with TAG.
	 */
	private static Alert alert(BaseDAO dao, Resource resource, AttributeKey key, int level, int status, long start, Long cancel)
	{
		Alert alert = new Alert();
		alert.setResource(resource);
		alert.setAttributeKey(key);
		alert.setAlertLevel(level);
		alert.setStatusId(status);
		alert.setType(8);
		alert.setSubType(3);
		alert.setStartTimeUtc(start);
		alert.setUpdateTimeUtc(start);
		alert.setCancelTimeUtc(cancel);
		alert.setInfo(TAG + " info");
		dao.save(alert);
		return alert;
	}

	@BeforeClass
	public static void writeAlerts()
	{
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			AdapterKind adapterKind = new AdapterKind(TAG);
			adapterKind.setType(1);
			dao.save(adapterKind);
			ResourceKind kind = new ResourceKindDAO(tx.getHbSession()).createResourceKind(adapterKind, TAG + "rk", TAG + " kind", 1, null, null, false, false, false);
			Resource[] resources = new Resource[2];
			for (int i = 0; i < 2; i++)
			{
				// r1 on collector "z...", r2 on collector "a...": the collector order is the reverse of the resources'
				Collector collector = new Collector();
				collector.setName((i == 0 ? "z" : "a") + TAG);
				dao.save(collector);
				resources[i] = new Resource();
				resources[i].setCollector(collector);
				resources[i].setResourceKind(kind);
				resources[i].setName(TAG + "-r" + (i + 1));
				resources[i].setDtEnabled(true);
				resources[i].setCreationTime(T0);
				dao.save(resources[i]);
			}
			AttributeKey key = new AttributeKey();
			key.setResourceKind(kind);
			key.setAttrKey("cpu|usage_" + TAG);
			// The new kind must already have at least one attribute here, as get(0) throws on an
			// empty list; the expected reason text later names the lowest-id one as System
			// Attributes|availability.
			ResourceKindAttribute attribute = dao.<ResourceKindAttribute> execute("select a from ResourceKindAttribute as a where a.resourceKind = ? order by a.rkattribId", new Object[] { kind }).get(0);
			key.setResourceKindAttribute(attribute);
			dao.save(key);
			// The remainder keeps the value inside int range and differs between runs, so the
			// symptom type's classification pair does not collide with an earlier run's.
			int classification = (int) (System.nanoTime() % 1_000_000_000L);
			SymtomType type = dao.saveSymtomType(classification, 7, "Cls" + TAG, "Sub");
			Symtom symptom = new Symtom();
			symptom.setSymtomType(type);
			symptom.setAttributeKey(key);
			symptom.setResourceKindAttribute(attribute);
			dao.save(symptom);

			// Three alerts in [T0, T0 + 5 s]: critical, level 4 on r1 at T0 with the metric's
			// attribute key; warning, level 2 on r2 at T0 + 1 s; and a level 3 alert on r1 at T0 +
			// 2 s with status 1, canceled at T0 + 3 s. The first two have status 2.
			Alert crit = alert(dao, resources[0], key, 4, 2, T0, null);
			Alert warn = alert(dao, resources[1], null, 2, 2, T0 + 1000, null);
			Alert canc = alert(dao, resources[0], null, 3, 1, T0 + 2000, T0 + 3000);
			// The alarm starts 500 ms before the critical alert, inside the [T0 - 1 s, T0] windows
			// used by the alarm queries.
			Alarm alarm = new Alarm();
			alarm.setSymtom(symptom);
			alarm.setAttributeKey(key);
			alarm.setResourceId(resources[0].getResourceId());
			alarm.setStartTimeUtc(T0 - 500);
			alarm.setUpdateTimeUtc(T0 - 500);
			alarm.setMessageInfo("usage above 90");
			alarm.setKpi(true);
			alarm.setAlarmType(1);
			alarm.setAlarmLevel(4);
			dao.save(alarm);
			// This entry links the alarm to the critical alert as its trigger, which makes
			// critical the only alert with trigger info and gives getAlarms for it one row.
			AlertMap map = new AlertMap();
			map.setAlert(crit);
			map.setAlarm(alarm);
			map.setSymtom(symptom);
			map.setIsTrigger(true);
			dao.save(map);

			// root cause of the critical alert: one row on an item affecting r1, one without item
			RootCause cause = new RootCause();
			cause.setResource(resources[0]);
			cause.setCreatedTime(T0);
			dao.save(cause);
			crit.setRootCause(cause);
			RootCauseItem item = new RootCauseItem();
			item.setRootCause(cause);
			item.setResource(resources[0]);
			item.setRank(1.0);
			item.setLeadingTime(T0 - 600_000);
			dao.save(item);
			for (RootCauseItem rowItem : new RootCauseItem[] { item, null })
			{
				RootCauseRow row = new RootCauseRow();
				row.setRootCause(cause);
				row.setRootCauseItem(rowItem);
				row.setSymtom(symptom);
				// 87.9 and 12.0 come back as percents 87 and 12, so the fraction is cut off, not
				// rounded.
				row.setAffectSize(rowItem != null ? 87.9 : 12.0);
				row.setAlarmMinStartTime(T0 - 500);
				dao.save(row);
			}

			r1 = resources[0].getResourceId();
			r2 = resources[1].getResourceId();
			attrKeyId = key.getAttrkeyId();
			symptomId = symptom.getSymtomId();
			symTypeId = type.getSymTypeId();
			critical = crit.getAlertId();
			warning = warn.getAlertId();
			canceled = canc.getAlertId();
			alarmId = alarm.getAlarmId();
			return null;
		});
	}

	/**
	 * Collects the first column of each row, the alert id, to compare orderings.
	 */
	private static int[] ids(List<Object[]> rows)
	{
		return rows.stream().mapToInt(r -> (Integer) r[0]).toArray();
	}

	@Test
	public void alertsAreListedCountedAndTrendedWithTheirFilters()
	{
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			Pair<Long, Long> window = new Pair<Long, Long>(T0, T0 + 5000);
			// search by the fixture's resource names; sort by level, then page
			List<Object[]> all = dao.getAlerts(null, null, null, null, null, null, null, null, null, null, null, null, window, TAG,
					new String[] { "criticalityLevel" }, new String[] { "asc" }, null, null);
			// Sorting by level ascending gives warning (2), canceled (3), critical (4); column 9
			// is the state text and column 16 the resource name.
			assertEquals(Arrays.toString(new int[] { warning, canceled, critical }), Arrays.toString(ids(all)));
			assertEquals("Active", all.get(0)[9]);
			assertEquals(TAG + "-r2", all.get(0)[16]);
			// The filter "2" matches the two status-2 alerts; newest first they are warning then
			// critical, and the paging values 1, 1 leave only critical.
			List<Object[]> page = dao.getAlerts(null, null, null, null, null, null, null, new String[] { "2" }, null, null, null, null, window, TAG,
					new String[] { "datetimeCreated" }, new String[] { "desc" }, 1, 1);
			assertEquals(Arrays.toString(new int[] { critical }), Arrays.toString(ids(page)));
			// Collector names put r2's "a" collector first, so warning leads, followed by r1's two
			// alerts by creation time: critical at T0, canceled at T0 + 2 s.
			List<Object[]> byCollector = dao.getAlerts(null, null, null, null, null, null, null, null, null, null, null, null, window, TAG,
					new String[] { "collector", "datetimeCreated" }, new String[] { "asc", "asc" }, null, null);
			assertEquals(Arrays.toString(new int[] { warning, critical, canceled }), Arrays.toString(ids(byCollector)));
			Map<String, List<String>> types = Collections.singletonMap("8", Arrays.asList("3"));
			// Status 2, type 8 with subtype 3 and control state 0 match critical and warning, so
			// the count is 2; level 4 on resource TAG-r1 matches critical only.
			assertEquals(Integer.valueOf(2), dao.getAlertsCount(null, null, null, null, null, null, null, new String[] { "2" }, types, new String[] { "0" }, null, null, window, null));
			assertEquals(Integer.valueOf(1), dao.getAlertsCount(null, null, null, null, null, null, null, null, null, null, null, new String[] { "4" }, window, TAG + "-r1"));

			assertEquals("has 1 distinct symptom with 1 alarm", dao.getAlertInfo(critical, 2, 8));

			// intervals of 1 s ending at T0 + 2500: the warning alert starts in interval 0 only
			Map<Integer, Integer[]> byLevel = dao.getAlertCountByIntervals(T0 + 2500, 1000L, null, new String[] { "1", "2" }, types, new String[] { "0" }, null,
					new String[] { "2", "3", "4" }, window);
			// Index 0 is the interval ending at T0 + 2.5 s, and each next one is a second earlier.
			// The counts fit an alert being counted in the interval holding its start and every
			// later one: critical from T0 fills three, warning from T0 + 1 s two, canceled from T0
			// + 2 s one.
			assertEquals("[1, 1, 1, 0]", Arrays.toString(byLevel.get(4)));
			assertEquals("[1, 1, 0, 0]", Arrays.toString(byLevel.get(2)));
			assertEquals("[1, 0, 0, 0]", Arrays.toString(byLevel.get(3)));
			// now is long after the window: every interval holds the two active alerts
			Map<Integer, Integer> trends = dao.getAlertTrends(60_000L, null, new String[] { "2" }, null, null, null, null, window);
			// Only status-2 alerts are counted, so level 3, held only by the canceled alert, has
			// no entry, and level 4 shows no change between intervals, giving 0.
			assertEquals(Integer.valueOf(0), trends.get(4));
			assertNull(trends.get(3));
			return null;
		});
	}

	@Test
	public void alarmsSymptomsAndTriggerOfAnAlert()
	{
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			// The default language's id selects the localized reason texts compared below.
			int langId = dao.getDefaultLanguage().getLangId();
			String reason = "Cls" + TAG + " Sub";
			List<Object[]> alarms = dao.getAlarms(critical, null, null, null, null, null, null, null, null, null, null, true, null, "startTime", "asc", null, null);
			assertEquals(1, alarms.size());
			assertEquals(Integer.valueOf((int) alarmId), alarms.get(0)[0]);
			// Column 13 is the reason, the symptom type's two words joined by a space; column 21
			// is the resource kind name.
			assertEquals(reason, alarms.get(0)[13]);
			assertEquals(TAG + "rk", alarms.get(0)[21]);
			// Symptom, type, both resources and the window T0 - 1 s to T0 all admit the alarm
			// started at T0 - 500 ms, and "above 9" is contained in its message "usage above 90".
			assertEquals(1, dao.getAlarms(null, null, null, new int[] { symptomId }, symTypeId, new int[] { r1, r2 }, T0 - 1000, T0, null, 0, 5, null, "above 9", null, null, null, langId).size());
			assertEquals("[0, 0, 0]", Arrays.toString(dao.getAlarmsCount(critical, null, null, null, null, null, null, null, null, false, null)));
			assertEquals("[1, 1, 1]", Arrays.toString(dao.getAlarmsCount(null, null, null, null, symTypeId, new int[] { r1 }, null, null, null, true, null)));

			List<Object[]> symptoms = dao.getAlertAlarmsSymptoms(critical, 5, langId, true);
			assertEquals(1, symptoms.size());
			assertEquals(Integer.valueOf(symptomId), symptoms.get(0)[0]);
			assertEquals(reason, symptoms.get(0)[1]);
			assertEquals(Integer.valueOf(1), symptoms.get(0)[2]);
			// no cancel filter
			assertEquals(Integer.valueOf(1), dao.getAlertAlarmsSymptoms(critical, 5, langId, null).get(0)[2]);

			// Only the first window contains the alarm's start at T0 - 500 ms.
			List<GraphAlarmMetricPeriod> periods = dao.getAlarmsForMetric(r1, attrKeyId, new Date(T0 - 1000), new Date(T0));
			assertEquals(1, periods.size());
			assertEquals(0, dao.getAlarmsForMetric(r1, attrKeyId, new Date(T0 - 2000), new Date(T0 - 1000)).size());

			Map<Integer, Object[]> triggers = dao.getAlertTriggerInfo(Arrays.asList(critical, warning), langId);
			// warning has no trigger mapping, so only critical is a key; column 11 is the
			// triggering symptom id.
			assertEquals(Collections.singleton(critical), triggers.keySet());
			assertEquals(Integer.valueOf(symptomId), triggers.get(critical)[11]);
			Alert alert = dao.findByPK(Alert.class, critical);
			// getsecond takes the row list for the critical alert out of the pair, and each row is
			// appended as label=value followed by a semicolon so the whole reason compares as one
			// string.
			List<ReasonInfoRow> rows = dao.getReasonInfoRows(Arrays.asList(alert), langId).get(critical).getsecond();
			StringBuilder text = new StringBuilder();
			for (ReasonInfoRow row : rows)
			{
				text.append(row.getLabel()).append('=').append(row.getValue()).append(';');
			}
			assertEquals("TRIGGER=KPI Breach for " + reason + ";RESOURCE=" + TAG + "-r1 (" + TAG + " kind);KPI NAME=System Attributes|availability;VALUES=usage above 90;", text.toString());
			return null;
		});
	}

	@Test
	public void alarmsAreMappedToAnAlertAndAFailedMappingIsReported()
	{
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			dao.setAlertAlarms(warning, Collections.singleton(alarmId), alarmId);
			assertEquals(Arrays.asList(alarmId), dao.getAlertAlarms(dao.findByPK(Alert.class, warning)).stream().map(Alarm::getAlarmId).collect(Collectors.toList()));
			try
			{
				// no alarm has this id
				dao.setAlertAlarms(warning, Collections.singleton(-alarmId), null);
				fail("the failed insert was not reported");
			}
			catch (HibernateException expected)
			{
			}
			// the failed insert has ended the transaction
			throw new RecoverableException("roll back", Level.DEBUG, true, false);
		});
	}

	@Test
	public void rootCauseOfAnAlert()
	{
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			// With 0, the rows on a root cause item are returned: one row, 87 % on r1 with the
			// item's leading time; with null, the row without an item, 12 %.
			List<TagDAO.RootCauseRanking> onItems = dao.getAlertRootCause(critical, 0, null);
			assertEquals(1, onItems.size());
			assertEquals(Integer.valueOf(87), onItems.get(0).getPercent());
			assertEquals(Integer.valueOf(r1), onItems.get(0).getAffectedResourceId());
			assertEquals(Long.valueOf(T0 - 600_000), onItems.get(0).getLeadingTime());
			List<TagDAO.RootCauseRanking> withoutItem = dao.getAlertRootCause(critical, null, null);
			assertEquals(1, withoutItem.size());
			assertEquals(Integer.valueOf(12), withoutItem.get(0).getPercent());
			// warning has no root cause, so the list is empty.
			assertEquals(0, dao.getAlertRootCause(warning, 0, null).size());

			List<Object[]> items = dao.getAlertRootCauseItems(critical);
			assertEquals(1, items.size());
			// An item row holds the affected resource id, its name, the leading time and a count
			// of 1, which the text form shows as (1 SYMPTOM).
			assertEquals(Arrays.asList(r1, TAG + "-r1", T0 - 600_000, 1), Arrays.asList(items.get(0)));
			// The expected text follows the JVM's default locale and time zone for the short date
			// and time.
			String at = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(T0 - 600_000));
			assertEquals("1. " + TAG + "-r1  OCCURED AT " + at + "  (1 SYMPTOM)", dao.getAlertRootCauseItemsForPlugin(critical, false));

			// the alarm of the symptom is on r1 and active 500 ms before the alert started
			Alert alert = dao.findByPK(Alert.class, critical);
			List<TagDAO.RootCauseGroup> groups = new TagDAO(tx.getHbSession()).getGroupedRootCause(onItems, 5);
			// The result has one entry keyed by symptom and resource, so RootCauseSymptomEntity
			// must compare by those two values for the lookup below to find it.
			Map<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo> info = dao.getAlertRootCauseAlarmInfo(alert, groups, false);
			assertEquals(1, info.size());
			TagDAO.RootCauseSymptomEntityAlarmInfo alarmInfo = info.get(new TagDAO.RootCauseSymptomEntity(symptomId, r1));
			assertTrue(alarmInfo.isActiveAlarmsExists());
			assertEquals(Integer.valueOf(4), alarmInfo.getMaxCriticality());
			assertEquals("Cls" + TAG + " Sub", alarmInfo.getSymptomInfo());
			// an A2A smart-KPI prediction alert takes the alarms mapped to the alert
			alarmInfo = dao.getAlertRootCauseAlarmInfo(alert, groups, true).get(new TagDAO.RootCauseSymptomEntity(symptomId, r1));
			assertEquals(Integer.valueOf(4), alarmInfo.getMaxCriticality());
			return null;
		});
	}

	/** one user action: the control row of the user, then the alert's own state */
	private static void control(int alertId, int userId, AlertStateEnum state, Long until)
	{
		// Each action runs in a transaction of its own, separate from the one shown opens; the
		// user's control row is written before the alert's state and until time are updated.
		final BaseDAO tx = new BaseDAO();
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			Alert alert = dao.findByPK(Alert.class, alertId);
			new AlertControlDAO(tx.getHbSession()).saveOrUpdateAlertControl(alert, dao.findByPK(UserAccount.class, userId), state, null, System.currentTimeMillis());
			dao.updateAlertControlState(alert, state, until);
			return null;
		});
	}

	/** [control state, suspend until, user of the open control row, count of control rows] as the alert list shows them */
	private static String shown(int alertId)
	{
		final BaseDAO tx = new BaseDAO();
		return tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			// A window of exactly T0 + 10 s holds only the alert made by the suspend test, so
			// get(0) is that alert.
			Pair<Long, Long> window = new Pair<Long, Long>(T0 + 10_000, T0 + 10_000);
			Object[] row = dao.getAlerts(null, null, null, null, null, null, null, null, null, null, null, null, window, TAG, null, null, null, null).get(0);
			assertEquals(Integer.valueOf(alertId), row[0]);
			// The state shown in the row, with null read as 0, is fed back as the state filter, so
			// a count of 1 confirms the filter agrees with the listing.
			String[] states = { row[10] == null ? "0" : row[10].toString() };
			assertEquals(Integer.valueOf(1), dao.getAlertsCount(null, null, null, null, null, null, null, null, null, states, null, null, window, TAG));
			int rows = new AlertControlDAO(tx.getHbSession()).getAlertControlsCount(dao.findByPK(Alert.class, alertId));
			return Arrays.asList(row[10], row[13], row[19], rows).toString();
		});
	}

	@Test
	public void alertIsSuspendedSuppressedAndReopened()
	{
		final BaseDAO tx = new BaseDAO();
		int[] ids = tx.executeInTransaction(() -> {
			UserAccount user = new UserAccount();
			user.setUserName(TAG + "-user");
			user.setIsSuperAdmin(false);
			tx.save(user);
			// The new alert on r2 starts at T0 + 10 s, past the fixture's five-second window, so
			// the other tests' counts and lists don't include it.
			Alert alert = alert(tx, tx.findByPK(Resource.class, r2), null, 3, 2, T0 + 10_000, null);
			return new int[] { alert.getAlertId(), user.getUserId() };
		});
		long until = T0 + 99_000;
		control(ids[0], ids[1], AlertStateEnum.ALERT_STATE_SUSPENDED, until);
		// Suspend gives state 2 with its until time, the acting user and one control row; suppress
		// gives state 3 and a second row; opening clears until and user but keeps the count at
		// two.
		assertEquals("[2, " + until + ", " + TAG + "-user, 1]", shown(ids[0]));
		control(ids[0], ids[1], AlertStateEnum.ALERT_STATE_SUPPRESSED, until + 1);
		assertEquals("[3, " + (until + 1) + ", " + TAG + "-user, 2]", shown(ids[0]));
		control(ids[0], ids[1], AlertStateEnum.ALERT_STATE_OPEN, null);
		assertEquals("[0, null, null, 2]", shown(ids[0]));
	}

	@Test
	public void eventClassesStringValuesAndSymptomTypesAreFoundAgain()
	{
		final BaseDAO tx = new BaseDAO();
		// A run-specific classification keeps the pair of classification and 12 from matching a
		// type saved by an earlier run.
		int classification = (int) (System.nanoTime() % 1_000_000_000L);
		int[] ids = tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			return new int[] { dao.saveEventClass("ec" + TAG).getEventClassId(), dao.saveStringValue("sv" + TAG).getId(),
					dao.saveSymtomType(classification, 12, "Fault", TAG).getSymTypeId() };
		});
		tx.executeInTransaction(() -> {
			AlertDAO dao = new AlertDAO(tx.getHbSession());
			EventClass eventClass = dao.getEventClassByName("ec" + TAG);
			assertEquals(Integer.valueOf(ids[0]), eventClass.getEventClassId());
			assertNull(dao.getEventClassByName("ec" + TAG + "x"));
			assertEquals(Integer.valueOf(ids[1]), dao.getStringValue("sv" + TAG).getId());
			SymtomType type = dao.getSymtomType(classification, 12);
			assertEquals(Integer.valueOf(ids[2]), type.getSymTypeId());
			// The localized reason joins the two words given to saveSymtomType with a space;
			// subclass 13 under the same classification was never saved, so its lookup gives null.
			assertEquals("Fault " + TAG, type.getUilocalizedWord().getReason());
			assertNull(dao.getSymtomType(classification, 13));
			return null;
		});
	}
}
