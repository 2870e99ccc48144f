package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.Pair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO {

	/**
	 * Holder for one root-cause alarm row, filled field by field from query results.
	 */
	private class RootCauseAlarmListResult {
		Integer resourceId;
		Integer symptomId;
		Long startTimeUTC;
		Long cancelTimeUTC;
		String messageInfo;
		Integer alarmLevel;
	}

	public List<Object[]> getAlertAlarmsSymptoms(int alertId, int maxSymptomsCount, int lngId, Boolean fetchActiveAlarms) throws Exception {
		alterSessionToCSSort();
		try{
			SQLQuery query = null;
			Alert alert = findByPK(Alert.class, alertId);
			StringBuilder str = new StringBuilder();
			String s = "";
			// Type 1 reaches its alarms through one AlertRollupMap level, type 2 through two, and
			// any other type through AlertMap directly. fetchActiveAlarms null applies no cancel
			// filter. true keeps only uncancelled alarms, false only cancelled ones.
			if (alert.getType() == 1) {
				s = "select e.SymtomID as symptomID, g.Reason as reason, count(distinct d.AlarmID) as alarmsCount, null as attributeName, e.RKATTR_ID, e.SuperMetricId " +
						"from Alert a " + 
						"inner join AlertRollupMap b on (b.parentAlertID = a.AlertID) " + 
						"inner join AlertMap c on (c.AlertID = b.childAlertID) " +
						"inner join Alarm d on (d.AlarmID = c.AlarmID) " + 
						"inner join Symtom e on (e.SymtomID = d.SymtomID) " +
						"inner join SymtomType f on (f.SymTypeID = e.SymTypeID) " +
						"inner join UILocalizedWord g on (g.DescriptionNameID = f.DescriptionNameID) " +
						"where a.AlertID = "+alertId +
						(fetchActiveAlarms != null ? ( " and d.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : "") +
						"group by e.SymtomID, g.Reason, e.RKATTR_ID, e.SuperMetricId "+
						"order by alarmsCount desc";
			} else if (alert.getType() == 2) {
				s="select f.SymtomID as symptomID, h.Reason as reason, count(distinct e.AlarmID) as alarmsCount, null as attributeName, f.RKATTR_ID, f.SuperMetricId " +
						"from Alert a " + 
						"inner join AlertRollupMap b on (b.parentAlertID = a.AlertID) " + 
						"inner join AlertRollupMap c on (c.parentAlertID = b.childAlertID) " + 
						"inner join AlertMap d on (d.AlertID = c.childAlertID) " + 
						"inner join Alarm e on (e.AlarmID = d.AlarmID) " + 
						"inner join Symtom f on (f.SymtomID = e.SymtomID) " +
						"inner join SymtomType g on (g.SymTypeID = f.SymTypeID) " +
						"inner join UILocalizedWord h on (h.DescriptionNameID = g.DescriptionNameID) " +
						"where a.AlertID = "+alertId +
						(fetchActiveAlarms != null ? ( " and e.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : "") +
						"group by f.SymtomID, h.Reason, f.RKATTR_ID, f.SuperMetricId "+
						"order by alarmsCount desc";
			} else {
				s="select d.SymtomID as symptomID, f.Reason as reason, count(distinct c.AlarmID) as alarmsCount, null as attributeName, d.RKATTR_ID, d.SuperMetricId " +
						"from Alert a " + 
						"inner join AlertMap b on (b.AlertID = a.AlertID) " + 
						"inner join Alarm c on (c.AlarmID = b.AlarmID) " + 
						"inner join Symtom d on (d.SymtomID = c.SymtomID) " +
						"inner join SymtomType e on (e.SymTypeID = d.SymTypeID) " +
						"inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) " +
						"where a.AlertID = "+alertId + 
						(fetchActiveAlarms != null ? ( " and c.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : "") +
						"group by d.SymtomID, f.Reason, d.RKATTR_ID, d.SuperMetricId "+
						"order by alarmsCount desc";
			}
			str.append(s);
			query = getHbSession().createSQLQuery(str.toString());
			query.addScalar("symptomID", Hibernate.INTEGER);
			query.addScalar("reason", Hibernate.STRING);
			query.addScalar("alarmsCount", Hibernate.INTEGER);
			query.addScalar("attributeName", Hibernate.STRING);
			query.addScalar("RKATTR_ID", Hibernate.INTEGER);
			query.addScalar("SuperMetricId", Hibernate.INTEGER);
			// The limit applies after ordering by alarmsCount desc, so only the symptoms with the
			// most alarms are returned.
			query.setMaxResults(maxSymptomsCount);

			List<Object[]> results = getQueryArrayResults(query);
			ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
			// Column 3 is selected as a null placeholder and is filled here, with one lookup per
			// row in the requested language.
			for (Object[] result : results) {
				Integer symptomID = (Integer)result[0];
				String attributeName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomID, lngId);
				result[3] = attributeName;
			}
			return results;
		}catch(Exception e){
			throw e;
		}finally{
			// The session setting changed at the start is restored here whether the query returns
			// or throws.
			alterSessionToCISort();
		}
	}


	public Object[] getSymptomInfo(int symptomId) throws Exception {
		ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		Language language = getDefaultLanguage();
		// The empty attributeName column is a placeholder at index 3, filled below in the default
		// language.
		String sql = "select a.RKATTR_ID, a.SuperMetricId, c.Reason, '' as attributeName, a.SymtomID " +
			"from Symtom a " + 
			"inner join SymtomType b on (b.SymTypeID = a.SymTypeID) " + 
			"inner join UILocalizedWord c on (c.DescriptionNameID = b.DescriptionNameID) " + 
			"where a.SymtomID = " + symptomId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RKATTR_ID", Hibernate.INTEGER);
		query.addScalar("SuperMetricId", Hibernate.INTEGER);
		query.addScalar("Reason", Hibernate.STRING);
		query.addScalar("attributeName", Hibernate.STRING);
		query.addScalar("SymtomID", Hibernate.INTEGER);
		
		List<Object[]> results = getQueryArrayResults(query);
		if (results.size() > 0) {
			Object[] result = results.get(0);
			Integer SymtomID = (Integer) result[4];
			String attributeName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(SymtomID, language.getLangId());
			result[3] = attributeName;
			return result;
		}
		// An unknown symptom id gives null, not an empty array.
		return null;
	}

	public void updateAlertControlState(Alert alert, CommonConstants.AlertStateEnum newAlertState, Long suspendOrSuppressTime) {
		alert.setControlState(newAlertState.getState());
		// The control state is always written. The suspend time is set only for suspended or
		// suppressed, cleared for open, and left unchanged for any other state.
		if (newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUSPENDED ||
			newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUPPRESSED) {
			alert.setSuspendUntilUtc(suspendOrSuppressTime);
		} else if (newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_OPEN) {
			alert.setSuspendUntilUtc(null);
		}
		saveOrUpdate(alert);
	}

	public String getAlertInfo(int alertId, Integer statusId, Integer type) throws Exception {
		// statusId must not be null, because comparing it to 2 unboxes it.
		Object[] counts = getAlarmsCount(alertId, null, null, null, null, null, null, null, null, statusId == 2, null);
		int alarmsCount = (Integer)counts[0];
		int distinctSymptomsCount = (Integer)counts[1];

		// The plural is used only for counts above 1, so 0 reads "0 distinct symptom". For
		// example: "has 2 distinct symptoms with 1 alarm".
		String info = "has " + distinctSymptomsCount + " distinct symptom" + (distinctSymptomsCount > 1 ? "s" : "") +
			" with " + alarmsCount + " alarm" + (alarmsCount > 1 ? "s" : "");
		
		return info;
	}

	public Map<Integer, Integer> getAlertTrends(Long intervalLengthMs, String[] tagIdsFiltered, String[] statusIds, Map<String, List<String>> typesMap, 
			String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds, Pair<Long, Long> timeRange) throws Exception {
		// The current time is the endpoint, so interval 0 is the most recent window.
		Map<Integer, Integer[]> alertCounts = getAlertCountByIntervals(Calendar.getInstance().getTimeInMillis(), intervalLengthMs, tagIdsFiltered, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, timeRange);
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		Integer array[];
		for(Integer level : alertCounts.keySet()) {
			array = alertCounts.get(level);
			// Integer division truncates the average. For example, counts {5, 3, 4, 4} give
			// (3+4+4)/3 = 3. The stored value is only the sign of the comparison: positive when
			// the current interval is above the average, zero when equal, negative when below.
			Integer averageOfLastThree = (array[1] + array[2] + array[3])/3;
			result.put(level, array[0].compareTo(averageOfLastThree));
		}
		return result;
	}

	public Map<Integer, Integer[]> getAlertCountByIntervals(Long endpointTimeMs, Long intervalLengthMs, String[] tagIdsFiltered, String[] statusIds, Map<String, List<String>> typesMap, 
			String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds, Pair<Long, Long> timeRange) throws Exception {
		String whereStatement = "";
		Map<String, Object> queryParams = new HashMap<String, Object>();
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0) {
			String[] tagIds;
			// Only the first pass assigns tagIds, so at most one tag condition is added.
			for (int i = 0; i < 2; i ++) {
				tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds =  tagIdsFiltered;
				} 
				if (tagIds != null) {
					whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(") + 
							getTagsWhereCondition(tagIds, "e", "d", null, null, null, null).getWhereStatement() + ") ";
				}
			}
		}
		if (statusIds != null && statusIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "a.StatusID in (:statusIds)";
			queryParams.put("statusIds", Arrays.asList(statusIds));
		}
		if (typesMap != null && typesMap.size() > 0) {
			StringBuilder sb = new StringBuilder();
			Iterator<String> typesMapIterator = typesMap.keySet().iterator();
			int j = 0;
			sb.append("(");
			while (typesMapIterator.hasNext()) {
				String typeId = typesMapIterator.next();
				List<String> subtypes = typesMap.get(typeId);
				if (j > 0) {
					sb.append(" or ");
				}
				// Each type gets its own numbered parameter names (typeId0, subTypes0, ...) so the
				// bindings do not collide. A null or empty subtype list matches the type alone.
				sb.append("(a.Type = :typeId" + j);
				queryParams.put("typeId" + j, typeId);
				if (subtypes != null && subtypes.size() > 0) {
					sb.append(" and a.SubType in (:subTypes" + j + ")");
					queryParams.put("subTypes" + j, subtypes);
				}
				sb.append(")");
				j++;
			}
			sb.append(")");
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + sb.toString();
		}
		if (controlStateIds != null && controlStateIds.length > 0) {
			Arrays.sort(controlStateIds);
			// binarySearch needs a sorted array, so the sort must come first. It sorts the
			// caller's array in place. When "0" is requested, rows with a null controlState also
			// match.
			boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.controlState in (:controlStateIds)" +
				(openStateExists ? " or a.controlState is null" : "") + ")";
			queryParams.put("controlStateIds", Arrays.asList(controlStateIds));
		}
		if (ownAlerts != null && ownAlerts) {
			// Matches only alerts whose control row with no end time belongs to the active
			// account.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "o.userId = " + getActiveAccount().getUserId();
		}
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "a.AlertLevel in (:criticalLevelIds)";
			queryParams.put("criticalLevelIds", Arrays.asList(criticalLevelIds));
		}
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			// Both bounds are inclusive. The range is ignored unless both ends are set.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		// Interval k counts alerts that started before endpoint - k*L and were not cancelled
		// before endpoint - (k+1)*L. For example, with endpoint 10000 and L 1000, interval 0 takes
		// StartTimeUTC < 10000 and CancelTimeUTC null or > 9000, and interval 3 takes StartTimeUTC
		// < 7000 and CancelTimeUTC null or > 6000. The same filter text goes into all four
		// selects, so each named parameter is bound once and serves every part.
		String sql = "select " +
						"count(a.AlertID) as AlertCount, " +
						"a.AlertLevel as levelalert, " +  
						"0 as Interval " +  
					"from Alert a " +
					" inner join AliveResource d on (d.RESOURCE_ID = a.RESOURCE_ID) " +
					" inner join ResourceKind e on (e.RESKND_ID = d.RESKND_ID) " +
					" left join AlertControl o on (a.AlertID = o.AlertID and o.endTime is null) " +
					" left join UserAccount m on (o.userId = m.userId) " +
					" where a.StartTimeUTC < " + endpointTimeMs + " and " +
					" (a.CancelTimeUTC is null or a.CancelTimeUTC > " + (endpointTimeMs - intervalLengthMs) + " ) " +
					(whereStatement != null && !whereStatement.equals("") ? " and " : "") + whereStatement +
					" group by a.AlertLevel " + 
					"union " + 
					"select " +
						"count(a.AlertID) as AlertCount, " +
						"a.AlertLevel as levelalert, " +  
						"1 as Interval " +  
					"from Alert a " +
					" inner join AliveResource d on (d.RESOURCE_ID = a.RESOURCE_ID) " +
					" inner join ResourceKind e on (e.RESKND_ID = d.RESKND_ID) " +
					" left join AlertControl o on (a.AlertID = o.AlertID and o.endTime is null) " +
					" left join UserAccount m on (o.userId = m.userId) " +
					" where a.StartTimeUTC < " + (endpointTimeMs - intervalLengthMs) + " and " +
					" (a.CancelTimeUTC is null or a.CancelTimeUTC > " + (endpointTimeMs - 2 * intervalLengthMs) + ") " +
					(whereStatement != null && !whereStatement.equals("") ? " and " : "") + whereStatement +
					" group by a.AlertLevel " + 
					"union " + 
					"select " +
						"count(a.AlertID) as AlertCount, " +
						"a.AlertLevel as levelalert, " +  
						"2 as Interval " +  
					"from Alert a " +
					" inner join AliveResource d on (d.RESOURCE_ID = a.RESOURCE_ID) " +
					" inner join ResourceKind e on (e.RESKND_ID = d.RESKND_ID) " +
					" left join AlertControl o on (a.AlertID = o.AlertID and o.endTime is null) " +
					" left join UserAccount m on (o.userId = m.userId) " +
					" where a.StartTimeUTC < " + (endpointTimeMs - 2 * intervalLengthMs) + " and " +
					" (a.CancelTimeUTC is null or a.CancelTimeUTC > " + (endpointTimeMs - 3 * intervalLengthMs) + ") " +
					(whereStatement != null && !whereStatement.equals("") ? " and " : "") + whereStatement +
					" group by a.AlertLevel " +
					"union " +  
					"select " +
						"count(a.AlertID) as AlertCount, " +
						"a.AlertLevel as levelalert, " +  
						"3 as Interval " +
					"from Alert a " +
					" inner join AliveResource d on (d.RESOURCE_ID = a.RESOURCE_ID) " +
					" inner join ResourceKind e on (e.RESKND_ID = d.RESKND_ID) " +
					" left join AlertControl o on (a.AlertID = o.AlertID and o.endTime is null) " +
					" left join UserAccount m on (o.userId = m.userId) " +
					" where a.StartTimeUTC < " + (endpointTimeMs - 3 * intervalLengthMs) + " and " +
					" (a.CancelTimeUTC is null or a.CancelTimeUTC > " + (endpointTimeMs - 4 * intervalLengthMs) + ") " +
					(whereStatement != null && !whereStatement.equals("") ? " and " : "") + whereStatement +
					" group by a.AlertLevel order by levelalert, Interval";  
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		for (Map.Entry<String, Object> param : queryParams.entrySet()) {
			// Collections are bound with setParameterList so they expand inside the in (...)
			// lists.
			if (param.getValue() instanceof Collection) {
				query.setParameterList(param.getKey(), (Collection) param.getValue());
			} else {
				query.setParameter(param.getKey(), param.getValue());
			}
		}
		query.addScalar("AlertCount", Hibernate.INTEGER);
		query.addScalar("levelalert", Hibernate.INTEGER);
		query.addScalar("Interval", Hibernate.INTEGER);
		List<Object[]> queryResult = getQueryArrayResults(query);
		Object[] result;
		Integer count, level, interval;
		Map<Integer, Integer[]> resultMap = new HashMap<Integer, Integer[]>();
		Integer array[];
		for (int i = 0; i < queryResult.size(); i++) {
			result = queryResult.get(i);
			count = (Integer)result[0];
			level = (Integer)result[1];
			interval = (Integer)result[2];
			array = resultMap.get(level);
			if (array == null) {
				array = new Integer[]{0, 0, 0, 0};
				resultMap.put(level, array);
			}
			// Each level gets a four-slot array of zeros first, so an interval with no rows for
			// that level stays 0 rather than null. The Interval column is the literal 0 to 3 from
			// the union, so it is always a valid index.
			array[interval] = count;
		}
		return resultMap;
	}

	/**
	 * Builds an SQL condition on the time window of alias {@code m2}: if the alert has no
	 * cancel time, {@code m2} must still be active; otherwise the time windows of
	 * {@code m1} and {@code m2} must overlap.
	 *
	 * @param alert		the alert whose cancel time selects the condition
	 * @param m1		alias whose start and cancel times bound the window
	 * @param m2		alias whose start and cancel times are checked
	 * @return the condition text
	 */
	public String getCancelTimeCondition(Alert alert, String m1, String m2) {
		String cancelTimeCondition = alert.getCancelTimeUtc() == null ? (m2 + ".CancelTimeUTC is null") : 
			"" + 
			m2 + ".StartTimeUTC <= " + m1 + ".CancelTimeUTC and " + 
			m2 + ".CancelTimeUTC >= " + m1 + ".StartTimeUTC";
		return cancelTimeCondition;
	}

	public List<RootCauseAlarmListResult> getAlertRootCauseAlarmList(Alert alert, List<TagDAO.RootCauseGroup> alertRootCauseListGropped, boolean isA2ASmartKPIPredictionAlert) throws Exception {
		TagDAO tagDAO = new TagDAO(getHbSession());
		
		long alertStartTime = alert.getStartTimeUtc();		
		List<Integer> symptomIds = new ArrayList<Integer>();
		Long alarmsActivityTimeMax = null;
		for (TagDAO.RootCauseGroup rootCauseGroup : alertRootCauseListGropped) {
			List<TagDAO.RootCauseUpperGroup> rootCauseUpperGroupList = tagDAO.getUpperGroupedRootCause(rootCauseGroup.getRootCauseRankingList());
			for (TagDAO.RootCauseUpperGroup rootCauseUpperGroup : rootCauseUpperGroupList) {
				List<TagDAO.RootCauseRanking> rootCauseRankings = rootCauseUpperGroup.getRootCauseRankings();	                        			
				int i = 0;
				for (TagDAO.RootCauseRanking rootCauseRanking : rootCauseRankings) {
					// At most five rankings are taken from each upper group. The latest activity
					// time among them becomes the upper bound for the alarm search, and it stays
					// null when no ranking is taken.
					if(i >= 5) break;
					Integer symptomId = rootCauseRanking.getSymtomID();
					Long alarmsActivityTime = getAlertRootCauseSymptomActivityTime(rootCauseRanking, alertStartTime);
					if(alarmsActivityTimeMax == null || alarmsActivityTimeMax < alarmsActivityTime) alarmsActivityTimeMax = alarmsActivityTime;
					symptomIds.add(symptomId);	
					i++;
				}
			}
		}
		
		// Unboxing into int[] means a null symptom id would throw here.
		int[] symptomIds_array = new int[symptomIds.size()];
		int i = 0;
		for (Integer symptomId : symptomIds) {
			symptomIds_array[i] = symptomId;
			i++;
		}
		List<RootCauseAlarmListResult> alarmList = null;
		// && binds tighter than ||. This branch runs for the flag, or for type 7 with subtype 0.
		if (isA2ASmartKPIPredictionAlert || alert.getType() == 7 && alert.getSubType() == 0) {
			alarmList = getRootCauseAlarmList(alert.getAlertId());
		} else {			
			alarmList = new ArrayList<RootCauseAlarmListResult>();
			List<Object[]> alarms = getAlarms(null, null, null, symptomIds_array, null, null, alertStartTime, alertStartTime, alarmsActivityTimeMax, null, null, null, null, "symptomId", "asc", null, getDefaultLanguage().getLangId());
			
			// A null result from getAlarms leaves the list empty.
			if (alarms != null){
			for (Object[] result : alarms) {
				RootCauseAlarmListResult alarmInfo = new RootCauseAlarmListResult();
				// getAlarms rows are read by position: 1 resource, 4 symptom, 5 start, 7 cancel, 8
				// message, 9 level.
				alarmInfo.resourceId = (Integer) result[1];
				alarmInfo.symptomId = (Integer) result[4];
				alarmInfo.startTimeUTC = (Long) result[5];
				alarmInfo.cancelTimeUTC = (Long) result[7];
				alarmInfo.messageInfo = (String) result[8];
				alarmInfo.alarmLevel= (Integer) result[9];
				alarmList.add(alarmInfo);
				}
			}
		}			
		return alarmList;
	}
}
