package com.galvarex.alive.common.hibernate.dao;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO {
	public List<String> getAnalyticsEngines() throws Exception {
		String sql = "select a.EngineKey from AnalyticsEngine a order by a.EngineKey asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("EngineKey", Hibernate.STRING);
		
		return getQueryListResults(String.class, query);
	}
	
	public Map<Integer, String> getAnalyticsEnginesMap() throws Exception {
		Map<Integer, String> analyticsEnginesMap = new HashMap<Integer, String>();
		String sql = "select a.AnalyticsEngineID, a.EngineKey from AnalyticsEngine a order by a.EngineKey asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("AnalyticsEngineID", Hibernate.INTEGER);
		query.addScalar("EngineKey", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		for (Object[] result : results) {
			analyticsEnginesMap.put((Integer) result[0], (String) result[1]);
		}
		return analyticsEnginesMap;
	}
	
	public List<Object[]> getAlerts(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted, Integer andOrCondition, Integer notConditionFiltered,
											   Integer notConditionInteracted, String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds,
											   Pair<Long, Long> timeRange, String search, String[] sortColumnNames, String[] sortColumnDirs, Integer start, Integer limit) throws Exception {
		return getAlerts(tagIdsFiltered, tagIdsInteracted, resourceIdsInteracted, andOrCondition, notConditionFiltered,
				notConditionInteracted, customJoinedFilteringSubquery, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, null, timeRange, search, sortColumnNames,
				sortColumnDirs, start, limit);
	}
	
	public List<Object[]> getAlerts(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted, Integer andOrCondition, Integer notConditionFiltered,
			Integer notConditionInteracted, String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds,
			Collection<Integer> resourceKindIds, Pair<Long, Long> timeRange, String search, String[] sortColumnNames, String[] sortColumnDirs, Integer start, Integer limit) throws Exception {
		long now = System.currentTimeMillis();
		Language defaultLanguage = getDefaultLanguage();
		String whereStatement = "";
		List<String> joinedSubqueries = new ArrayList<String>();
		
		String orderByStatement = "";
		if ((tagIdsFiltered != null && tagIdsFiltered.length > 0) || (tagIdsInteracted != null && tagIdsInteracted.length > 0) || (resourceIdsInteracted != null && resourceIdsInteracted.length > 0)) {
			for (int i = 0; i < 2; i++) { // i=0 means the tagIdsFiltered, i=1 means the tagIdsInteracted
				String[] tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} else if (i == 1) {
					if (tagIdsInteracted != null) {
						tagIds = tagIdsInteracted;
					} else if (resourceIdsInteracted != null) {
						tagIds = new String[resourceIdsInteracted.length];
						for (int j = 0; j < resourceIdsInteracted.length; j++) {
							tagIds[j] = getTagIdByResource(Integer.parseInt(resourceIdsInteracted[j]));
						}
					}
				}
				
				if (tagIds != null) {
					TagCondition tagCondition = getTagsWhereCondition(tagIds, "d", "c", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, true, i + "");
					whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(") + tagCondition.getWhereStatement() + ") ";
					
					for (String subquery : tagCondition.getJoinedSubqueries()) {
						joinedSubqueries.add(subquery);
					}
				}
			}
		}
		
		String sql = "select a.AlertID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, (CASE WHEN a.CancelTimeUTC is not null THEN (a.CancelTimeUTC - a.StartTimeUTC) ELSE (" + now + " - a.StartTimeUTC) END) as duration, a.AlertLevel, a.RESOURCE_ID, " +
						"a.CurrentHandler_UserId, a.StatusID, j.Status as alertStatusName, a.controlState, a.Type, a.Info, " +
						"a.SuspendUntilUTC, b.Message as criticalLevelMsg, c.RESOURCE_ID as entityResourceId, c.NAME as entityResourceName, c.RESKND_ID as entityResourceKindId, e.NAME as entityResourceKindName, " +
						"i.userName, a.ATTRKEY_ID, a.SubType, attrK.ATTR_KEY, h.userId " + 
					"from Alert a " +
					(customJoinedFilteringSubquery != null ? (" " + customJoinedFilteringSubquery + " ") : "") +
					"inner join CriticalLevel b on (b.CriticalLevelId = a.AlertLevel) " +
					"inner join AliveResource c on (c.RESOURCE_ID = a.RESOURCE_ID) ";
		
		for (String joinedSubquery : joinedSubqueries) {
			sql = sql + " " + joinedSubquery + " ";
		}
		
		sql = sql + "inner join ResourceKind d on (d.RESKND_ID = c.RESKND_ID) " +
				    "inner join Localized_Name e on (e.ADAPTER_KIND_ID = d.ADAPTER_KIND_ID and e.NAME_ID = d.NAME_ID and e.LANG_ID = " + defaultLanguage.getLangId() + ") " +
					"left join AlertControl h on (h.AlertID = a.AlertID and h.endTime is null) " +
					"left join UserAccount i on (i.userId = h.userId) " +
					"left join AlertStatus j on (j.AlertStatusId = a.StatusID) " +
					"left join AttributeKey attrK on (attrK.ATTRKEY_ID = a.ATTRKEY_ID) ";
					
		if (statusIds != null && statusIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.StatusID", toIntList(statusIds));
		}
		
		// if the list of ids is filled start building the where statement for the filtering data
		if (resourceKindIds != null && resourceKindIds.size() > 0) {			
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("c.RESKND_ID", resourceKindIds);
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
				sb.append("(a.Type = " + Integer.parseInt(typeId.trim()));
				if (subtypes != null && subtypes.size() > 0) {
					sb.append(" and " + CommonUtils.generateInStatement("a.SubType", toIntList(subtypes)));
				}
				sb.append(")");
				j++;
			}
			sb.append(")");
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + sb.toString();
		}
		
		if (controlStateIds != null && controlStateIds.length > 0) {
			Arrays.sort(controlStateIds);
			boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(" + CommonUtils.generateInStatement("a.controlState", toIntList(controlStateIds)) + (openStateExists ? " or a.controlState is null" : "") + ")";
		}
		
		if (ownAlerts != null && ownAlerts) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "h.userId = " + getActiveAccount().getUserId();
		}
		
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.AlertLevel", toIntList(criticalLevelIds));
		}
		
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		
		// apply the internal resources filter criteria
		whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("c", null);
		
		if (search != null && !search.equals("")) {
			String escapedSearchString = getEscapedData(search);
			whereStatement =
						whereStatement +
						(!whereStatement.equals("") ? " and (" : "(") +
						"a.AlertID like '%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or c.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or e.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or b.Message like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or j.Status like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or attrK.ATTR_KEY like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						")";
		}
		
		if (sortColumnNames != null && sortColumnDirs != null && sortColumnNames.length > 0 && sortColumnNames.length == sortColumnDirs.length) {
			for (int i = 0; i < sortColumnNames.length; i++) {
				String sortColumnName = sortColumnNames[i];
				String sortColumnDir = sortColumnDirs[i];
				
				// if the direction is not explicitly specified put ascending order
				if (sortColumnDir == null || !sortColumnDir.equalsIgnoreCase("desc")) {
					sortColumnDir = "asc";
				} else {
					sortColumnDir = "desc";
				}
				
				// depending on what was selected for sorting, fill the order by statement
				if (sortColumnName != null) {
					if (sortColumnName.equals("alertId")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.AlertID " + sortColumnDir;
					} else if (sortColumnName.equals("alertType")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.Type " + sortColumnDir;
					} else if (sortColumnName.equals("alertSubType")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.SubType " + sortColumnDir;
					} else if (sortColumnName.equals("datetimeCreated")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.StartTimeUTC " + sortColumnDir;
					} else if (sortColumnName.equals("datetimeLastUpdated")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.UpdateTimeUTC " + sortColumnDir;
					} else if (sortColumnName.equals("datetimeCanceled")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.CancelTimeUTC " + sortColumnDir;
					} else if (sortColumnName.equals("duration")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "duration " + sortColumnDir;
					} else if (sortColumnName.equals("alertStatus")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.StatusID " + sortColumnDir;
					} else if (sortColumnName.equals("controlStateId")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.controlState " + sortColumnDir;
					} else if (sortColumnName.equals("userName")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "i.userName " + sortColumnDir;
					} else if (sortColumnName.equals("criticalityLevel")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "a.AlertLevel " + sortColumnDir;
					} else if (sortColumnName.equals("entityId")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "c.RESOURCE_ID " + sortColumnDir;
					} else if (sortColumnName.equals("entityName")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "c.NAME " + sortColumnDir;
					} else if (sortColumnName.equals("resourceKind")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "e.NAME " + sortColumnDir;
					} else if (sortColumnName.equals("collector")) {
						orderByStatement = orderByStatement + (!orderByStatement.equals("") ? ", " : "") + "g.NAME " + sortColumnDir;
					}
				}
			}
		}
		
		// default
		if (orderByStatement.equals("")) {
			orderByStatement = "a.AlertID desc";
		}
		
		sql = sql + (whereStatement != null && !whereStatement.equals("") ? " where " : "") + whereStatement + (orderByStatement != null && !orderByStatement.equals("") ? " order by " : "") + orderByStatement;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("AlertID", Hibernate.INTEGER);
		query.addScalar("StartTimeUTC", Hibernate.LONG);
		query.addScalar("UpdateTimeUTC", Hibernate.LONG);
		query.addScalar("CancelTimeUTC", Hibernate.LONG);
		query.addScalar("duration", Hibernate.LONG);
		query.addScalar("AlertLevel", Hibernate.INTEGER);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("CurrentHandler_UserId", Hibernate.INTEGER);
		query.addScalar("StatusID", Hibernate.INTEGER);
		query.addScalar("alertStatusName", Hibernate.STRING);
		query.addScalar("controlState", Hibernate.INTEGER);
		query.addScalar("Type", Hibernate.INTEGER);
		query.addScalar("Info", Hibernate.STRING);
		query.addScalar("SuspendUntilUTC", Hibernate.LONG);
		query.addScalar("criticalLevelMsg", Hibernate.STRING);
		query.addScalar("entityResourceId", Hibernate.INTEGER);
		query.addScalar("entityResourceName", Hibernate.STRING);
		query.addScalar("entityResourceKindId", Hibernate.INTEGER);
		query.addScalar("entityResourceKindName", Hibernate.STRING);
		query.addScalar("userName", Hibernate.STRING);
		query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
		query.addScalar("SubType", Hibernate.INTEGER);
		query.addScalar("ATTR_KEY", Hibernate.STRING);
		query.addScalar("userId", Hibernate.INTEGER);			
		
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}

		return getQueryArrayResults(query);
	}
	
	public Integer getAlertsCount(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted, Integer andOrCondition, Integer notConditionFiltered,
			Integer notConditionInteracted, String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds,
			Pair<Long, Long> timeRange, String search) throws Exception {
		return getAlertsCount(tagIdsFiltered, tagIdsInteracted, resourceIdsInteracted, andOrCondition, notConditionFiltered,
				notConditionInteracted, customJoinedFilteringSubquery, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, null, timeRange, search);
	}
}
