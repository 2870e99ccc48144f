package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AlertMap;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.hibernate.SQLQuery;

@SuppressWarnings("unchecked")
public class AlertDAO extends CommonBaseDAO implements DAO {

	/**
	 * Builds the root-cause text for one alert, using HTML breaks and spaces when isHTML is true
	 * and CRLF with plain spaces otherwise. With root-cause resources it lists each resource and
	 * its groups; without them it lists the alert's own symptom groups.
	 */
	public String getAlertRootRowsForPlugin(int alertId, boolean isHTML) throws Exception {
		StringBuilder result = new StringBuilder(8000);

		List<Object[]> rootCauseItems = getAlertRootCauseItems(alertId);

		DateFormat dateTimeInstanceShort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		int index = 0;
		String breakLineStr;
		String spaceStr;
		if(isHTML) {
			breakLineStr = "</br>";
			spaceStr = "&nbsp;";
		} else {
			breakLineStr = "\r\n";
			spaceStr = " ";
		}

		TagDAO tagDAO = new TagDAO(getHbSession());
		if(rootCauseItems.size() > 0) {
			for(Object resultItems:rootCauseItems) {
				Object[] result1 = (Object[])resultItems;
				Integer resourceId = (Integer) result1[0];
				String resourceName = (String)result1[1];
				Long leadingTime = (Long) result1[2];
				Integer symptomsCount = (Integer) result1[3];

				List<TagDAO.RootCauseRanking> rootCauseRows = getAlertRootCause(alertId, resourceId, null);

				// The break goes only between resources, so the text never starts with an empty
				// line.
				if(index > 0) {
					result.append(breakLineStr);
				}
				
				// Example: item 1, name "db1", no lead time and 7 symptoms gives "1. DB1    (5 OUT
				// OF 7 SYMPTOMS)". The time part is left out when leadingTime is null.
				result.append((index+1) + "." + spaceStr + resourceName.toUpperCase() + (leadingTime != null ? spaceStr + spaceStr + spaceStr + "OCCURED AT " + dateTimeInstanceShort.format(new Date(leadingTime)): "")
						+ (symptomsCount > 0 ? spaceStr + spaceStr + spaceStr + spaceStr + "(" + ((symptomsCount > 5) ? "5 OUT OF " + symptomsCount : symptomsCount) + " SYMPTOM" + ((symptomsCount > 1) ? "S" : "") + ")" : spaceStr + spaceStr + spaceStr + spaceStr + "(NO SYMPTOMS EXIST)"));
				
				List<TagDAO.RootCauseUpperGroup> upperGroupedRootCauses = tagDAO.getUpperGroupedRootCause(rootCauseRows);
				for(TagDAO.RootCauseUpperGroup upperGroupedRootCause : upperGroupedRootCauses) {
					TagDAO.RootCauseAttributeKindGroup rootCauseAttributeKindGroup = upperGroupedRootCause.getRootCauseAttributeKindGroup();
					String groupAffectInfo = rootCauseAttributeKindGroup.getGroupAffectInfo();
					int resCountAffected = 0;
					int resCountTotal = 0;
					// Group info is "affected/total", so "3/10" prints "(3 of 10)" and null prints
					// "(0 of 0)". A part that is not an integer throws NumberFormatException.
					if(groupAffectInfo != null) {
						String[] s = groupAffectInfo.split("/");
						resCountAffected = Integer.parseInt(s[0]);
						resCountTotal = Integer.parseInt(s[1]);
					}

					result.append(breakLineStr);
					result.append(spaceStr + spaceStr + rootCauseAttributeKindGroup.getGroupName().toUpperCase() + spaceStr + spaceStr + spaceStr+ spaceStr + "(" + resCountAffected + spaceStr + "of" + spaceStr + resCountTotal + ")");
					// at most five rankings per group
					int j = 0;
					for(TagDAO.RootCauseRanking rootCauseRanking : upperGroupedRootCause.getRootCauseRankings()) {
						result.append(breakLineStr);
						result.append(spaceStr + spaceStr + spaceStr+ spaceStr + rootCauseRanking.getPercent() + "%" + spaceStr + "-" + spaceStr + rootCauseRanking.getReason().toUpperCase() + spaceStr + "-" + spaceStr + (rootCauseRanking.getMetricName() != null ? rootCauseRanking.getMetricName().toUpperCase() : ""));
						if(j == 4)
							break;
						j = j + 1;
					}
				}
				index = index + 1;
			}
		} else {
			List<TagDAO.RootCauseRanking> rootCauseRows = getAlertRootCause(alertId, null, null);
			List<TagDAO.RootCauseUpperGroup> upperGroupedRootCauses = tagDAO.getUpperGroupedRootCause(rootCauseRows);
			int alertRootCauseListSize = rootCauseRows.size();

			int shownSymptomsCount =  tagDAO.getShownSymptomsCount(upperGroupedRootCauses);
			
				// Example: 12 rows with 8 shown gives "(8 OUT OF 12 SYMPTOMS)". A single row gives
				// "(1 SYMPTOM)" with no plural.
				result.append((alertRootCauseListSize > 0) ? "(" + ((alertRootCauseListSize > shownSymptomsCount) ? shownSymptomsCount + " OUT OF " + alertRootCauseListSize : alertRootCauseListSize) + " SYMPTOM" + ((alertRootCauseListSize > 1) ? "S" : "") + ")" : spaceStr + spaceStr + spaceStr + spaceStr + "(NO SYMPTOMS EXIST)");

			for(TagDAO.RootCauseUpperGroup upperGroupedRootCause : upperGroupedRootCauses) {
				result.append(breakLineStr);

				TagDAO.RootCauseAttributeKindGroup rootCauseAttributeKindGroup = upperGroupedRootCause.getRootCauseAttributeKindGroup();
				String groupAffectInfo = rootCauseAttributeKindGroup.getGroupAffectInfo();
				int resCountAffected = 0;
				int resCountTotal = 0;
				if(groupAffectInfo != null) {
					String[] s = groupAffectInfo.split("/");
					resCountAffected = Integer.parseInt(s[0]);
					resCountTotal = Integer.parseInt(s[1]);
				}
				// In this branch index counts groups, not resources, so the numbering runs across
				// the groups.
				result.append((index+1) + "." + spaceStr + rootCauseAttributeKindGroup.getGroupName().toUpperCase() + spaceStr + spaceStr + spaceStr + spaceStr + "(" + resCountAffected + spaceStr + "OF" + spaceStr + resCountTotal +")");

				// at most five rankings per group
				int j = 0;
				for(TagDAO.RootCauseRanking rootCauseRanking : upperGroupedRootCause.getRootCauseRankings()) {
					result.append(breakLineStr);
					result.append(spaceStr + spaceStr + rootCauseRanking.getPercent() + "%" + spaceStr + "-" + spaceStr + rootCauseRanking.getReason().toUpperCase() + spaceStr + "-" + spaceStr + (rootCauseRanking.getMetricName() != null ? rootCauseRanking.getMetricName().toUpperCase() : ""));
					if(j == 4)
						break;
					j = j + 1;
				}
				index = index + 1;
			}
		}

		return result.toString();
	}

	/**
	 * Runs a metric query and then an alarm query, and merges them by attribute key. With kpi true
	 * it keeps resource and global keys that have a dynamic or hard threshold flag set. With kpi
	 * false it keeps only global keys with none of those flags set.
	 */
	public List<MetricInfo> getResourceMetricsInfo(int resourceId, long alertStartTime, boolean kpi) throws Exception {
		Language language = getDefaultLanguage();
		
		// The zero columns are placeholders that the alarm merge below overwrites.
		String sql_metrics = "select a.RESOURCE_ID, subquery1.ATTRKEY_ID, 0 as criticalityLevel, 0 as alarmDuration, 0 as symptomID, m.NAME as attributeName, ";
		if(kpi) {
			// The violation type is 1 or 2 when an Alert of type 7 with that subtype covers
			// alertStartTime on the same key, and 100 otherwise. Subtype 1 is tested first.
			sql_metrics += 
					"(case " 
					+ "when exists (select al.AlertID from Alert al where al.Type = " + 7 + " and al.SubType = " + 1 + " and al.StartTimeUTC <= "+ alertStartTime +" and (al.CancelTimeUTC is null or al.CancelTimeUTC >= "+ alertStartTime +") and al.RESOURCE_ID = a.RESOURCE_ID and al.ATTRKEY_ID = subquery1.ATTRKEY_ID) then " + 1 + " " 
					+ "when exists (select al.AlertID from Alert al where al.Type = " + 7 + " and al.SubType = " + 2 + " and al.StartTimeUTC <= "+ alertStartTime +" and (al.CancelTimeUTC is null or al.CancelTimeUTC >= "+ alertStartTime +") and al.RESOURCE_ID = a.RESOURCE_ID and al.ATTRKEY_ID = subquery1.ATTRKEY_ID) then " + 2 + " " 
					+ "else 100 end " + ") as violationType, ";
		} else {
			sql_metrics += "NULL as violationType, ";
		}
		sql_metrics += "(case when ((i.ATTRIB_ID is not null and ((i.UseDTLow is not null and i.UseDTLow = 1) or (i.UseDTHigh is not null and i.UseDTHigh = 1) or (i.UseHardThreshold is not null and i.UseHardThreshold = 1))) or (j.Id is not null and ((j.UseDTLow is not null and j.UseDTLow = 1) or (j.UseDTHigh is not null and j.UseDTHigh = 1) or (j.UseHardThreshold is not null and j.UseHardThreshold = 1)))) then 1 else 0 end) as isKPI from AliveResource a ";
		if(kpi) {
			// CAST(NULL AS INTEGER) gives the null column a type, so both sides of the UNION line
			// up.
			sql_metrics += "inner join ((select rak.RESOURCE_ID as RESOURCE_ID, rak.ATTRKEY_ID as ATTRKEY_ID, rak.RKATTRIB_ID as RKATTRIB_ID, CAST(NULL AS INTEGER) as SuperMetricId from ResourceAttributeKey rak where rak.RESOURCE_ID = "+ resourceId +") union (select rgk.ResourceId as RESOURCE_ID, rgk.AttrKeyId as ATTRKEY_ID, null as RKATTRIB_ID, rgk.SuperMetricId as SuperMetricId from ResourceGlobalKey rgk where rgk.ResourceId = "+ resourceId +")) subquery1 on (subquery1.RESOURCE_ID = a.RESOURCE_ID) ";
		} else {
			sql_metrics += "inner join (select rgk.ResourceId as RESOURCE_ID, rgk.AttrKeyId as ATTRKEY_ID, CAST(NULL AS INTEGER) as RKATTRIB_ID, rgk.SuperMetricId as SuperMetricId from ResourceGlobalKey rgk where rgk.ResourceId = "+ resourceId +") subquery1 on (subquery1.RESOURCE_ID = a.RESOURCE_ID) ";
		}
		sql_metrics += "left join Attribute i on (i.ATTRPKG_ID = a.ATTRPKG_ID and i.RKATTRIB_ID = subquery1.RKATTRIB_ID) "
		+ "left join SMPkgEntry j on (j.SMPackageId = a.SMPackageId and j.SMId = subquery1.SuperMetricId) "
		+ "left join ResourceKindAttribute k on (k.RKATTRIB_ID = subquery1.RKATTRIB_ID) "
		+ "left join ResourceKindAttributeGroup l on (l.RESKINDATTRGRP_ID = k.RESKINDATTRGRP_ID) "
		+ "left join Localized_Name m on (m.ADAPTER_KIND_ID = k.ADAPTER_KIND_ID and m.NAME_ID = k.NAME_ID and m.LANG_ID = "+ language.getLangId() +") "
		+ "where a.RESOURCE_ID = "+ resourceId +" and (l.TYPE is null or (l.TYPE is not null and (l.TYPE <> "+ 2 +" or l.RKATTRIBGROUP_KEY <> '"+ "System Attributes" +"'))) ";
		if(kpi) {
			sql_metrics += "and ((i.ATTRIB_ID is not null and ((i.UseDTLow is not null and i.UseDTLow = 1) or (i.UseDTHigh is not null and i.UseDTHigh = 1) or (i.UseHardThreshold is not null and i.UseHardThreshold = 1))) or (j.Id is not null and ((j.UseDTLow is not null and j.UseDTLow = 1) or (j.UseDTHigh is not null and j.UseDTHigh = 1) or (j.UseHardThreshold is not null and j.UseHardThreshold = 1)))) ";
		} else {
			sql_metrics += "and ((i.ATTRIB_ID is not null and ((i.UseDTLow is null or (i.UseDTLow is not null and i.UseDTLow = 0)) and (i.UseDTHigh is null or (i.UseDTHigh is not null and i.UseDTHigh = 0)) and (i.UseHardThreshold is null or (i.UseHardThreshold is not null and i.UseHardThreshold = 0)))) or (j.Id is not null and ((j.UseDTLow is null or (j.UseDTLow is not null and j.UseDTLow = 0)) and (j.UseDTHigh is null or (j.UseDTHigh is not null and j.UseDTHigh = 0)) and (j.UseHardThreshold is null or (j.UseHardThreshold is not null and j.UseHardThreshold = 0))))) ";
		}
		
		SQLQuery query_metrics = getHbSession().createSQLQuery(sql_metrics);
		// Hibernate returns scalars in the order they are added, which fixes the array positions 0
		// to 7 read below. Reordering these calls shifts every index.
		query_metrics.addScalar("RESOURCE_ID", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("ATTRKEY_ID", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("criticalityLevel", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("alarmDuration", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("symptomID", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("isKPI", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("violationType", org.hibernate.Hibernate.INTEGER);
		query_metrics.addScalar("attributeName", org.hibernate.Hibernate.STRING);
		
		List<Object[]> metricResults = getQueryArrayResults(query_metrics);
		List<Integer> attrkeyIds = new ArrayList<Integer>();
		for(Object[] result : metricResults) {
			Integer attrkeyId = (Integer) result[1];
			attrkeyIds.add(attrkeyId);
		}
		
		// Grouped by key and symptom, so one key can have several rows. maxDuration is the time
		// from the earliest active alarm's start to alertStartTime.
		String sql_alarms = "select a.ATTRKEY_ID, a.SymtomID, max(a.AlarmLevel) as maxCriticality, max("+ alertStartTime +" - a.StartTimeUTC) as maxDuration from Alarm a " 
				+ "where a.RESOURCE_ID = " + resourceId +" and "+ CommonUtils.generateInStatement("a.ATTRKEY_ID", attrkeyIds) +" " +
				"and a.StartTimeUTC <= "+ alertStartTime +" and (a.CancelTimeUTC is null or a.CancelTimeUTC >= "+ alertStartTime +") " 
				+ "group by a.ATTRKEY_ID, a.SymtomID";
		
		SQLQuery query_alarms = getHbSession().createSQLQuery(sql_alarms);
		query_alarms.addScalar("ATTRKEY_ID", org.hibernate.Hibernate.INTEGER);
		query_alarms.addScalar("SymtomID", org.hibernate.Hibernate.INTEGER);
		query_alarms.addScalar("maxCriticality", org.hibernate.Hibernate.INTEGER);
		query_alarms.addScalar("maxDuration", org.hibernate.Hibernate.INTEGER);
		
		List<Object[]> alarmResults = getQueryArrayResults(query_alarms);
		
		// fill each metric's alarm columns from the first alarm row with the same attribute key
		for(Object[] metricResult : metricResults) {
			Integer attrkeyIdCurrent = (Integer) metricResult[1];
			// A metric with no active alarm gets nulls here, which replace the zero placeholders.
			Integer criticalityLevel = null, alarmDuration = null, symptomID = null;
			// The alarm query has no ORDER BY, so when a key has several symptoms the row picked
			// follows the order the database returns.
			for(Object[] alarmResult : alarmResults) {
				Integer attrkeyIdAlarming = (Integer) alarmResult[0];
				if(attrkeyIdCurrent.equals(attrkeyIdAlarming)) {
					criticalityLevel = (Integer) alarmResult[2];
					alarmDuration = (Integer) alarmResult[3];
					symptomID = (Integer) alarmResult[1];
					break;
				}
			}
			metricResult[2] = criticalityLevel;
			metricResult[3] = alarmDuration;
			metricResult[4] = symptomID;
		}
		
		List<MetricInfo> metricInfoList = new ArrayList<MetricInfo>();
		for(Object[] metricResult : metricResults) {
			MetricInfo metricInfo = new MetricInfo();
			metricInfo.setResourceId((Integer) metricResult[0]);
			metricInfo.setAttrkeyId((Integer) metricResult[1]);
			metricInfo.setCriticalityLevel((Integer) metricResult[2]);
			metricInfo.setAlarmDuration((Integer) metricResult[3]);
			metricInfo.setSymptomID((Integer) metricResult[4]);
			metricInfo.setIsKPI((Integer) metricResult[5]);
			metricInfo.setViolationType((Integer) metricResult[6]);
			metricInfo.setAttributeName((String) metricResult[7]);
			
			metricInfoList.add(metricInfo);
		}
		
		// Uses MetricInfo's natural ordering.
		Collections.sort(metricInfoList);
		return metricInfoList;
	}

	/**
	 * Returns the alarm of the AlertMap row flagged as trigger for this alert, or null when no
	 * such row is found.
	 */
	public Alarm getAlertTriggerAlarm(Alert alert) {
		String hql = "select a from AlertMap as a where a.alert = ? and a.isTrigger = ?";
		AlertMap result = (AlertMap)executeSingle(hql, new Object[] { alert, Boolean.valueOf(true) });
		return result != null ? result.getAlarm() : null;
	}
}
