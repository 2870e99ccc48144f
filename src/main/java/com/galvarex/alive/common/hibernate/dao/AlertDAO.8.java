package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO
{
	private final static Logger logger = Logger.getLogger(AlertDAO.class.getName());

	private static final class ResKindKeyName
	{
		public final String resKindKey;
		public final String localizedName;

		public ResKindKeyName(String resKindKey, String localizedName)
		{
			this.resKindKey = resKindKey;
			this.localizedName = localizedName;
		}
	}

	//Alarms

	public List<Object[]> getAlarms(Integer alertId,
									String tagId,
									String customJoinedFilteringSubquery,
									int[] symptomIds,
									Integer symptomTypeId,
									int[] affectedResourceIds,
									Long startTime,
									Long endTime,
									Long alarmsActivityTime,
									Integer start,
									Integer limit,
									Boolean activeAlarms,
									String search,
									String sortColumnName,
									String sortColumnDir,
									Boolean groupBySortColumnAlarmsCount,
									Integer languageId) throws Exception
	{
		Long now = System.currentTimeMillis();
		Integer langId = null;
		if (languageId != null)
		{
			langId = languageId;
		}
		else
		{
			Language language = getDefaultLanguage();
			langId = language.getLangId();
		}

		String whereStatement = "";
		String orderByStatement = "";
		String joinsPart = "";

		if (alertId != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "al.AlertID = " + alertId;

		if (tagId != null && !tagId.trim().isEmpty()) //TODO maybe initially it will be nice to receive list of resourceIds
		{
			Integer resourceId = getResourceIdByTagId(tagId);

			if (resourceId != null)
			{
				int[] resourceIds = new int[]{resourceId};
				int resourcesDepth = 1;

				if (affectedResourceIds != null)
				{
					resourceIds = affectedResourceIds;
					resourcesDepth = 2;
				}
				joinsPart = getResourcesJoinedFilterCriteria(resourceIds, "RESOURCE_ID", "a", resourcesDepth, true, null, null);
			}

		}
		else if (affectedResourceIds != null && affectedResourceIds.length > 0)
		{
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "");
			whereStatement = whereStatement + "a.RESOURCE_ID in (";

			for (int i=0; i < affectedResourceIds.length; i++)
			{
				if (i > 0)
				{
					whereStatement = whereStatement + ", ";
				}
				whereStatement = whereStatement + affectedResourceIds[i];
			}
			whereStatement = whereStatement + ")";
		}

		if (symptomIds != null && symptomIds.length > 0)
		{
			List<Integer> symptomIdList = new ArrayList<Integer>();

			for (int i=0; i < symptomIds.length; i++)
			{
				symptomIdList.add(symptomIds[i]);
			}

			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "")
							 + CommonUtils.generateInStatement("a.SymtomID", symptomIdList) + " ";

		}
		if (symptomTypeId != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "d.SymTypeID = " + symptomTypeId;
		if (startTime != null && endTime != null)
		{
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "")
							 + "(a.StartTimeUTC <= " + endTime
							 + (alarmsActivityTime != null ? " and a.StartTimeUTC >= " + (endTime - alarmsActivityTime) : "")
							 + " and (a.CancelTimeUTC is null or a.CancelTimeUTC >= " + (alarmsActivityTime != null ? endTime - alarmsActivityTime : startTime) + "))";
		}
		if (activeAlarms != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + (activeAlarms ? "a.CancelTimeUTC is not null" : "a.CancelTimeUTC is null");
		if (search != null && !search.equals(""))
		{

			String escapedSearchString = getEscapedData(search);
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(")
							 + "b.NAME like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString() + " "
							 + "or a.MessageInfo like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString()
							 + " )";
		}

		String sql = new StringBuilder().append("select a.AlarmID, a.RESOURCE_ID, a.ATTRKEY_ID, a.SymtomID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, a.MessageInfo, a.AlarmLevel, b.NAME as resourceName, '' as symptomAttributeName, '' as metricName, '' as Reason, c.ATTR_KEY as attrKey, d.RKATTR_ID, d.SuperMetricId, (CASE WHEN a.CancelTimeUTC is not null THEN (a.CancelTimeUTC - a.StartTimeUTC) ELSE (")
										.append(now)
										.append(" - a.StartTimeUTC) END) as alarmDuration, ")
										.append("a.KPI as isKI, ")
										.append("'' as attributeName, ")
										.append("a.FingerprintCaptured as isFPAlarm, ")
										.append("b.RESKND_ID as resourceKindId, '' as resourceKindKey, '' as resourceKindName, ")
										.append("d.SymTypeID ").toString();

		if (alertId != null)
		{
			sql = new StringBuilder().append(sql).append("from Alert al ")
					.append("inner join AlertMap am on (am.AlertID = al.AlertID) ")
					.append("inner join Alarm a on (a.AlarmID = am.AlarmID) ").toString();
		}
		else
		{
			sql = sql + "from Alarm a ";
		}

		sql = new StringBuilder().append(sql).append(joinsPart)
							.append(customJoinedFilteringSubquery != null && !customJoinedFilteringSubquery.equals("") ? " " + customJoinedFilteringSubquery + " " : "")
							.append("inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ")
							.append("left join AttributeKey c on (c.ATTRKEY_ID = a.ATTRKEY_ID) ")
							.append("inner join Symtom d on (d.SymtomID = a.SymtomID) ").toString();

		// sort column -> "<sql column>_<result index>[_<value type>]"
		Map<String, String> correspondingColumnsMap = new HashMap<String, String>();
		correspondingColumnsMap.put("resourceName",    "resourceName_10");
		correspondingColumnsMap.put("attributeName",   "metricName_12");
		correspondingColumnsMap.put("reason",          "Reason_13");
		correspondingColumnsMap.put("info",            "MessageInfo_8");
		correspondingColumnsMap.put("status",          "CancelTimeUTC_7");
		correspondingColumnsMap.put("criticalLevel",   "AlarmLevel_9");
		correspondingColumnsMap.put("startTime",       "StartTimeUTC_5_time");
		correspondingColumnsMap.put("updateTime",      "UpdateTimeUTC_6_time");
		correspondingColumnsMap.put("cancelTime",      "CancelTimeUTC_7_time");
		correspondingColumnsMap.put("duration",        "alarmDuration_16_duration");
		correspondingColumnsMap.put("symptomId",       "SymtomID_4");

		orderByStatement = "order by a.AlarmID desc";

		if (sortColumnName != null && sortColumnDir != null && correspondingColumnsMap.containsKey(sortColumnName)
				&& ("asc".equalsIgnoreCase(sortColumnDir) || "desc".equalsIgnoreCase(sortColumnDir)))
		{
			if (sortColumnName.equals("symptomId"))
			{
				orderByStatement = "order by a.SymtomID " + sortColumnDir + ", d.RKATTR_ID " + sortColumnDir + ", d.SuperMetricId " + sortColumnDir;
			}
			else
			{
				String columnMapping = correspondingColumnsMap.get(sortColumnName);
				orderByStatement = "order by " + columnMapping.substring(0, columnMapping.indexOf("_")) + " " + sortColumnDir;
			}
		}


		sql = sql + (!whereStatement.equals("") ? " where " : "") + whereStatement + " " + orderByStatement;

		logger.debug(sql);

		SQLQuery query = getHbSession().createSQLQuery(sql);

		query.addScalar("AlarmID",           Hibernate.INTEGER);
		query.addScalar("RESOURCE_ID",       Hibernate.INTEGER);
		query.addScalar("ATTRKEY_ID",        Hibernate.INTEGER);
		query.addScalar("attrKey",           Hibernate.STRING);
		query.addScalar("SymtomID",          Hibernate.INTEGER);
		query.addScalar("StartTimeUTC",      Hibernate.LONG);
		query.addScalar("UpdateTimeUTC",     Hibernate.LONG);
		query.addScalar("CancelTimeUTC",     Hibernate.LONG);
		query.addScalar("MessageInfo",       Hibernate.STRING);
		query.addScalar("AlarmLevel",        Hibernate.INTEGER);
		query.addScalar("resourceName",      Hibernate.STRING);
		query.addScalar("symptomAttributeName", Hibernate.STRING);
		query.addScalar("metricName",        Hibernate.STRING);
		query.addScalar("Reason",            Hibernate.STRING);
		query.addScalar("RKATTR_ID",         Hibernate.INTEGER);
		query.addScalar("SuperMetricId",     Hibernate.INTEGER);
		query.addScalar("alarmDuration",     Hibernate.LONG);
		query.addScalar("isKI",              Hibernate.INTEGER);
		query.addScalar("attributeName",     Hibernate.STRING);
		query.addScalar("isFPAlarm",         Hibernate.INTEGER);
		query.addScalar("resourceKindId",    Hibernate.INTEGER);
		query.addScalar("resourceKindKey",   Hibernate.STRING);
		query.addScalar("resourceKindName",  Hibernate.STRING);
		query.addScalar("SymTypeID",         Hibernate.INTEGER);


		if (start != null && limit != null)
		{
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}

		List<Object[]> results = getQueryArrayResults(query);

		ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		for (Object[] result : results)
		{
			Integer RESOURCE_ID = (Integer) result[1];
			Integer ATTRKEY_ID = (Integer) result[2];
			String metricName = "";
			if (ATTRKEY_ID != null)  metricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForResource(ATTRKEY_ID, RESOURCE_ID, langId);
			result[12] = metricName;

			Integer SymtomID = (Integer) result[4];
			String attributeName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(SymtomID, langId);
			result[11] = (attributeName != null) ? attributeName : "";
			result[13] = getReason((Integer) result[23]);

			ResKindKeyName resKindKeyName = getResKindKeyName((Integer) result[20], langId);
			if (resKindKeyName != null)
			{
				result[21] = resKindKeyName.resKindKey;
				result[22] = resKindKeyName.localizedName;
			}
		}

		if (groupBySortColumnAlarmsCount != null && groupBySortColumnAlarmsCount && sortColumnName != null && sortColumnDir != null && correspondingColumnsMap.containsKey(sortColumnName))
		{
			String columnMapping = correspondingColumnsMap.get(sortColumnName);
			String[] columnMappingFields = columnMapping.split("_");
			Integer columnIndex = new Integer(columnMappingFields[1]);
			String sortColumnType = columnMappingFields.length > 2 ? columnMappingFields[2] : null;

			results = groupAlarmsList(results, columnIndex, sortColumnDir, sortColumnType);
		}

		return results;
	}

	public Object[] getAlarmsCount(Integer alertId,
																 String tagId,
																 String customJoinedFilteringSubquery,
																 int[] symptomIds,
																 Integer symptomTypeId,
																 int[] affectedResourceIds,
																 Long startTime,
																 Long endTime,
																 Long alarmsActivityTime,
																 Boolean activeAlarms,
																 String search) throws Exception
	{
		String whereStatement = "";
		String joinsPart = "";

		if (alertId != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "al.AlertID = " + alertId;

		if (tagId != null && !tagId.trim().isEmpty()) //TODO maybe initially it will be nice to receive list of resourceIds
		{
			Integer resourceId = getResourceIdByTagId(tagId);

			if (resourceId != null)
			{
				int[] resourceIds = new int[]{resourceId};
				int resourcesDepth = 1;

				if (affectedResourceIds != null)
				{
					resourceIds = affectedResourceIds;
					resourcesDepth = 2;
				}
				joinsPart = getResourcesJoinedFilterCriteria(resourceIds, "RESOURCE_ID", "a", resourcesDepth, true, null, null);
			}

		}
		else if (affectedResourceIds != null && affectedResourceIds.length > 0)
		{
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "");
			whereStatement = whereStatement + "a.RESOURCE_ID in (";

			for (int i=0; i < affectedResourceIds.length; i++)
			{
				if (i > 0)
				{
					whereStatement = whereStatement + ", ";
				}
				whereStatement = whereStatement + affectedResourceIds[i];
			}
			whereStatement = whereStatement + ")";
		}

		if (symptomIds != null)
		{
			List<Integer> symptomIdList = new ArrayList<Integer>();

			for (int i=0; i < symptomIds.length; i++)
			{
				symptomIdList.add(symptomIds[i]);
			}

			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "")
							 + CommonUtils.generateInStatement("a.SymtomID", symptomIdList) + " ";

		}
		if (symptomTypeId != null)
				whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "d.SymTypeID = " + symptomTypeId;
		if (startTime != null && endTime != null)
		{
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "")
							 + "(a.StartTimeUTC <= " + endTime
							 + (alarmsActivityTime != null ? " and a.StartTimeUTC >= " + (endTime - alarmsActivityTime) : "")
							 + " and (a.CancelTimeUTC is null or a.CancelTimeUTC >= " + (alarmsActivityTime != null ? endTime - alarmsActivityTime : startTime) + "))";
		}
		if (activeAlarms != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + (activeAlarms ? "a.CancelTimeUTC is not null" : "a.CancelTimeUTC is null");
		if (search != null && !search.equals(""))
		{
			String escapedSearchString = getEscapedData(search);
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(")
							 + "b.NAME like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString() + " "
							 + "or a.MessageInfo like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString() + " "
							 + ")";

		}


		String sql = "select count(distinct a.AlarmID) as alarmsCount, count(distinct a.SymtomID) as symptomsCount, count(distinct a.RESOURCE_ID) as resourcesCount ";

		if (alertId != null)
		{
			sql = new StringBuilder().append(sql).append("from Alert al ")
					.append("inner join AlertMap am on (am.AlertID = al.AlertID) ")
					.append("inner join Alarm a on (a.AlarmID = am.AlarmID) ").toString();
		}
		else {
			sql = sql + "from Alarm a ";
		}

		sql = new StringBuilder().append(sql).append(joinsPart)
				.append(customJoinedFilteringSubquery != null && !customJoinedFilteringSubquery.equals("") ? " " + customJoinedFilteringSubquery + " " : "")
				.append("inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ")
				.append("left join AttributeKey c on (c.ATTRKEY_ID = a.ATTRKEY_ID) ")
				.append("inner join Symtom d on (d.SymtomID = a.SymtomID) ").toString();

		sql = sql + (!whereStatement.equals("") ? " where " : "") + whereStatement;


		SQLQuery query = getHbSession().createSQLQuery(sql);


		query.addScalar("alarmsCount", Hibernate.INTEGER);
		query.addScalar("symptomsCount", Hibernate.INTEGER);
		query.addScalar("resourcesCount", Hibernate.INTEGER);


		return (Object[]) BaseDAO.getQueryArrayResults(query).get(0);
	}

}
