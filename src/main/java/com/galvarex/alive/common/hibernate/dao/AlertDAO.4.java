package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class AlertDAO extends CommonBaseDAO implements DAO {

	/**
	 * Get alerts count.
	 */
	public Integer getAlertsCount(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted,
			Integer andOrCondition, Integer notConditionFiltered, Integer notConditionInteracted,
			String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds,
			Boolean ownAlerts, String[] criticalLevelIds, Collection<Integer> resourceKindIds, Pair<Long,Long> timeRange, String search) throws Exception {
		
		final Language defaultLanguage = getDefaultLanguage();
		List<Integer> results = null;
		List<String> joinedSubqueries = null;
		String whereStatement = "";

		joinedSubqueries = new ArrayList<String>();
		
		// A null array skips its pass, but an empty non-null array is still handed on to
		// getTagsWhereCondition.
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0 || tagIdsInteracted != null && tagIdsInteracted.length > 0 || resourceIdsInteracted != null && resourceIdsInteracted.length > 0) {
			// pass 0 uses the filtered tags, pass 1 the interacted tags or resources
			for (int i = 0; i < 2; i++) {
				final String[] tagIds;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} 
				else if (i == 1) {
					if (tagIdsInteracted != null) {
						tagIds = tagIdsInteracted;
					}
					else if (resourceIdsInteracted != null) {
						// Interacted tags win over interacted resources when both are given. Each
						// resource id is mapped to its tag id, and a non-numeric id throws
						// NumberFormatException.
						tagIds = new String[resourceIdsInteracted.length];
						for (int j = 0; j < resourceIdsInteracted.length; j++) {
							tagIds[j] = getTagIdByResource(Integer.parseInt(resourceIdsInteracted[j]));
						}						
					}
					else {
						tagIds = null;
					}
				}
				else {
					tagIds = null;
				}
	
				if (tagIds != null) {
					// Pass 0 takes notConditionFiltered and pass 1 takes notConditionInteracted.
					// The pass number goes in as a string so each pass builds its condition with
					// its own value.
					final CommonBaseDAO.TagCondition tagCondition = getTagsWhereCondition(tagIds, "d", "c", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, true, i + "");
					whereStatement += (!whereStatement.equals("") ? " and (" : "(") + tagCondition.getWhereStatement() + ") ";
					for (String subquery : tagCondition.getJoinedSubqueries()) {
						joinedSubqueries.add(subquery);
					}
				}
			}
		}			
		
		// Counting distinct alert ids keeps the count right if the joins below yield more than one
		// row per alert.
		String sql = "select count(distinct a.alertid) as alertsCount from Alert a "
			+ (customJoinedFilteringSubquery != null ? " " + customJoinedFilteringSubquery + " " : "")
			+ "inner join CriticalLevel b on (b.CriticalLevelId = a.AlertLevel) "
			+ "inner join AliveResource c on (c.RESOURCE_ID = a.RESOURCE_ID) ";
		
		// Tag subqueries are spliced in after the join of c and before the join of d.
		for (String joinedSubquery : joinedSubqueries) {
			sql += " " + joinedSubquery + " ";
		}
		
		 sql += "inner join ResourceKind d on (d.RESKND_ID = c.RESKND_ID) " 
			+ "inner join Localized_Name e on (e.ADAPTER_KIND_ID = d.ADAPTER_KIND_ID and e.NAME_ID = d.NAME_ID and e.LANG_ID = " + defaultLanguage.getLangId() + ") "
			+ "left join AlertControl h on (h.AlertID = a.AlertID and h.endTime is null) "
			+ "left join UserAccount i on (i.userId = h.userId) "
			+ "left join AlertStatus j on (j.AlertStatusId = a.StatusID) "
			+ "left join AttributeKey attrK on (attrK.ATTRKEY_ID = a.ATTRKEY_ID) ";

		if (statusIds != null && statusIds.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.StatusID", toIntList(statusIds));
		}
		if (resourceKindIds != null && resourceKindIds.size() > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("c.RESKND_ID", resourceKindIds);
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
				// The type id is trimmed and parsed, so a non-numeric key throws. For example,
				// {"3": ["1","2"], "5": []} gives "((a.Type = 3 and <a.SubType in 1,2>) or (a.Type
				// = 5))", and an empty or null subtype list matches any subtype.
				sb.append("(a.Type = " + Integer.parseInt(typeId.trim()));
				if (subtypes != null && subtypes.size() > 0) {
					sb.append(" and " + CommonUtils.generateInStatement("a.SubType", toIntList(subtypes)));
				}
				sb.append(")");
				j++;
			}
			sb.append(")");

			whereStatement += (!whereStatement.equals("") ? " and " : "") + sb.toString();
		}
		if (controlStateIds != null && controlStateIds.length > 0) {
			// Arrays.binarySearch needs a sorted array, so the caller's array is sorted in place
			// before the lookup.
			Arrays.sort(controlStateIds);
			// state "0" (open) also matches alerts without a control state
			final boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;			
			// The parentheses keep the added "or a.controlState is null" inside this one
			// condition, so it cannot loosen the other "and" terms.
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(" + CommonUtils.generateInStatement("a.controlState", toIntList(controlStateIds))
				+ (openStateExists ? " or a.controlState is null" : "") + ")";
		}
		if (ownAlerts != null && ownAlerts) {
			// h comes from a left join on the open control row (endTime is null), so alerts with
			// no open control never match here.
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "h.userId = " + getActiveAccount().getUserId();
		}
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.AlertLevel", toIntList(criticalLevelIds));
		}
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			// first is the lower bound and second the upper bound, and both are inclusive.
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		whereStatement += (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("c", null);
		if (search != null && !search.equals("")) {
			final String escapedSearchString = getEscapedData(search);
			// The escaped search text is matched as a substring against the alert id and five name
			// or message columns. The N prefix marks the text columns' literals as Unicode.
			whereStatement = whereStatement
					+ (!whereStatement.equals("") ? " and (" : "(") + "a.AlertID like '%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ "or c.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ "or e.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ "or b.Message like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ "or j.Status like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ "or attrK.ATTR_KEY like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " "
					+ ")";
		}
		
		sql +=	(whereStatement != null && !whereStatement.equals("") ? " where " : "") + whereStatement;
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("alertsCount", Hibernate.INTEGER);
		results = getQueryListResults(Integer.class, query);
		
		// A count query returns exactly one row.
		return results.get(0);
	}

	/**
	 * Returns the root cause id of the alert, or null if there is none.
	 */
	public Integer getAlertRootCauseId(int alertId) {
		// Only the first row is used. An alert id with no row gives null.
		SQLQuery query = getHbSession().createSQLQuery("select a.RootCauseID from Alert a where a.AlertID = ?");	
		query.setInteger(0, alertId);
		query.addScalar("RootCauseID", Hibernate.INTEGER);
		List<Integer> results = BaseDAO.getQueryListResults(Integer.class, query);
		if (results.size() > 0) {
			return results.get(0);
		}
		return null;
	}

	/**
	 * Returns the root cause rankings of the alert. A null affectedResourceId selects rows
	 * without an affected resource, 0 selects all rows with a root cause item and a positive
	 * id selects the rows of that resource.
	 */
	public List<TagDAO.RootCauseRanking> getAlertRootCause(int alertId, Integer affectedResourceId, Integer maxRows) throws Exception {
		final ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		final Language language = getDefaultLanguage();
		
		Integer rootCauseId = getAlertRootCauseId(alertId);
		if (rootCauseId == null) {
			// An alert without a root cause gives an empty list, not null.
			return new ArrayList<TagDAO.RootCauseRanking>();
		}
		String sql = "select b.SymptomId, d.RKATTR_ID, d.SuperMetricId, d.ATTRKEY_ID, f.Reason, '' as symptomMetricName, e.Classification, e.SubClassification, "
			+ "c.RESOURCE_ID_AFFECTED as affectedResourceId, g.NAME as affectedResourceName, a.RESOURCE_ID, h.NAME as resourceName, "
			+ "b.affectSize, (case when d.SuperMetricId is not null then 0 else i.ADAPTER_KIND_ID end) as dsAdapterKindId, k.NAME as dsAdapterKindName, "
			+ "b.affectInfo, b.RESKINDATTRGRP_ID, b.GroupName, b.RESKND_ID, b.ReskndName, b.groupAffectSize, b.groupAffectInfo, b.alarmMinStartTime, c.leadingTime, b.RootCauseItemID "
			+ "from RootCause a "
			+ "inner join RootCauseRow b on (b.RootCauseID = a.RootCauseID) "
			+ "left join RootCauseItem c on (c.RootCauseItemID = b.RootCauseItemID) "
			+ "inner join Symtom d on (d.SymtomID = b.SymptomId) "
			+ "inner join SymtomType e on (e.SymTypeID = d.SymTypeID) "
			+ "inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) "
			+ "left join AliveResource g on (g.RESOURCE_ID = c.RESOURCE_ID_AFFECTED) "
			+ "inner join AliveResource h on (h.RESOURCE_ID = a.RESOURCE_ID) "
			+ "left join ResourceKindAttribute i on (i.RKATTRIB_ID = d.RKATTR_ID) "
			+ "left join AdapterKind j on (j.ADAPTER_KIND_ID = i.ADAPTER_KIND_ID) "
			+ "left join Localized_Name k on (k.ADAPTER_KIND_ID = j.ADAPTER_KIND_ID and k.NAME_ID = j.NAME_ID and k.LANG_ID = ?) "
			+ "where a.RootCauseID = ?";
		// A negative affectedResourceId adds no filter, so all rows of the root cause come back.
		if (affectedResourceId != null) {
			if (affectedResourceId > 0) {
				sql += " and c.RESOURCE_ID_AFFECTED = ?";
			}
			else if (affectedResourceId == 0) {
				sql += " and b.RootCauseItemID is not null";
			}
		}
		else {
			sql += " and c.RESOURCE_ID_AFFECTED is null";
		}
		
		sql+= " order by b.affectSize desc, b.alarmMinStartTime asc";
				
		SQLQuery query = getHbSession().createSQLQuery(sql);
		// Positional parameters follow their order in the SQL: 0 is the language in the join of k,
		// 1 the root cause id, and 2 the resource id. Parameter 2 is bound only when that clause
		// was appended.
		query.setParameter(0, language.getLangId());
		query.setParameter(1, rootCauseId);
		if (affectedResourceId != null && affectedResourceId.intValue() > 0) {
			query.setParameter(2, affectedResourceId);
		}
		
		query.addScalar("SymptomId", Hibernate.INTEGER);
		query.addScalar("RKATTR_ID", Hibernate.INTEGER);
		query.addScalar("SuperMetricId", Hibernate.INTEGER);
		query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
		query.addScalar("Reason", Hibernate.STRING);
		query.addScalar("symptomMetricName", Hibernate.STRING);
		query.addScalar("Classification", Hibernate.INTEGER);
		query.addScalar("SubClassification", Hibernate.INTEGER);
		query.addScalar("affectedResourceId", Hibernate.INTEGER);
		query.addScalar("affectedResourceName", Hibernate.STRING);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("resourceName", Hibernate.STRING);
		query.addScalar("affectSize", Hibernate.DOUBLE);
		query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
		query.addScalar("dsAdapterKindName", Hibernate.STRING);
		query.addScalar("affectInfo", Hibernate.STRING);
		query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
		query.addScalar("GroupName", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("ReskndName", Hibernate.STRING);
		query.addScalar("groupAffectSize", Hibernate.DOUBLE);
		query.addScalar("groupAffectInfo", Hibernate.STRING);
		query.addScalar("alarmMinStartTime", Hibernate.LONG);
		query.addScalar("leadingTime", Hibernate.LONG);
		query.addScalar("RootCauseItemID", Hibernate.INTEGER);
		
		// A null maxRows returns every row.
		if (maxRows != null) {
			query.setFirstResult(0);
			query.setMaxResults(maxRows);
		}
		
		List<Object[]> results = getQueryArrayResults(query);
		
		// fill in the localized metric name of each symptom
		for (Object[] result : results) {
			final Integer SymptomId = (Integer) result[0];
			final String symptomMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(SymptomId, language.getLangId());
			
			result[5] = symptomMetricName;
		}
		
		List<TagDAO.RootCauseRanking> rootCauseRankings = new ArrayList<TagDAO.RootCauseRanking>();
		// Array indexes follow the select column order, so adding or moving a column shifts every
		// index below.
		for (Object[] rootCauseRow : results) {
			Integer symptomId = (Integer) rootCauseRow[0];
			String reason = (String) rootCauseRow[4];
			String symptomMetricName = (String) rootCauseRow[5];
			if (symptomMetricName == null) {
				symptomMetricName = "";
			}
			Integer classification = (Integer) rootCauseRow[6];
			Integer subClassification = (Integer) rootCauseRow[7];
			Integer affectedResourceIdCurrent = (Integer) rootCauseRow[8];
			String affectedResourceNameCurrent = (String) rootCauseRow[9];
			Double affectSize = (Double) rootCauseRow[12];
			Integer dsAdapterKindId = (Integer) rootCauseRow[13];
			String dsAdapterKindName = (String) rootCauseRow[14];
			String affectInfo = (String) rootCauseRow[15];
			Integer rkattribGroupId = (Integer) rootCauseRow[16];
			String groupName = (String) rootCauseRow[17];
			Integer resourceKindId = (Integer) rootCauseRow[18];
			String resourceKindName = (String) rootCauseRow[19];
			Double groupAffectSize = (Double) rootCauseRow[20];
			String groupAffectInfo = (String) rootCauseRow[21];
			Long alarmMinStartTime = (Long) rootCauseRow[22];
			Long leadingTime = (Long) rootCauseRow[23];
			Integer rootCauseItemId = (Integer) rootCauseRow[24];
			
			// Every row without an attribute group gets group -4, name "Unknown" and resource kind
			// 0.
			if (rkattribGroupId == null) {
				rkattribGroupId = -4;
				groupName = "Unknown";
				resourceKindId = 0;
			}
			
			// groupAffectSize is truncated, so 42.9 becomes 42. A null value stays null.
			TagDAO.RootCauseAttributeKindGroup rootCauseAttributeKindGroup = new TagDAO.RootCauseAttributeKindGroup(rkattribGroupId, groupName, resourceKindId, resourceKindName,
					groupAffectSize != null ? groupAffectSize.intValue() : null, groupAffectInfo);
			
			TagDAO.RootCauseRanking rootCauseRanking = new TagDAO.RootCauseRanking();
			rootCauseRanking.setSymtomID(symptomId);
			rootCauseRanking.setReason(reason);
			rootCauseRanking.setMetricName(symptomMetricName);
			// affectSize must not be null here. The percent is truncated, so 87.9 becomes 87.
			rootCauseRanking.setPercent(affectSize.intValue());
			rootCauseRanking.setClassification(classification);
			rootCauseRanking.setSubClassification(subClassification);
			rootCauseRanking.setDsAdapterKindId(dsAdapterKindId);
			rootCauseRanking.setDsAdapterKindName(dsAdapterKindName);
			rootCauseRanking.setAffectInfo(affectInfo);
			rootCauseRanking.setAlarmMinStartTime(alarmMinStartTime);
			rootCauseRanking.setAffectedResourceId(affectedResourceIdCurrent);
			rootCauseRanking.setAffectedResourceName(affectedResourceNameCurrent);
			rootCauseRanking.setLeadingTime(leadingTime);
			rootCauseRanking.setRootCauseItemId(rootCauseItemId);
			rootCauseRanking.setRootCauseAttributeKindGroup(rootCauseAttributeKindGroup);
			
			rootCauseRankings.add(rootCauseRanking);
		}
		
		return rootCauseRankings;
	}
	
	/**
	 * Returns resource id, resource name, leading time and symptom count of each root cause item of the alert.
	 */
	public List<Object[]> getAlertRootCauseItems(int alertId) throws Exception {

		// alertId is an int and is inlined into the SQL. The inner joins drop items without an
		// affected resource or without rows, and output is ordered by item id.
		String sql = "select d.RESOURCE_ID, d.NAME, c.leadingTime, count(e.SymptomId) as symptomsCount from Alert a "
				+ "inner join RootCause b on (b.RootCauseID = a.RootCauseID) "
				+ "inner join RootCauseItem c on (c.RootCauseID = b.RootCauseID) "
				+ "inner join AliveResource d on (d.RESOURCE_ID = c.RESOURCE_ID_AFFECTED) "
				+ "inner join RootCauseRow e on (e.RootCauseItemID = c.RootCauseItemID) where a.AlertID = " + alertId + " "
				+ "group by c.RootCauseItemID, d.RESOURCE_ID, d.NAME, c.leadingTime "
				+ "order by c.RootCauseItemID asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("leadingTime", Hibernate.LONG);
		query.addScalar("symptomsCount", Hibernate.INTEGER);
		List<Object[]> results = getQueryArrayResults(query);	

		return results;
	}

	/**
	 * Returns the root cause items of the alert as HTML text.
	 */
	public String getAlertRootCauseItemsForPlugin(int alertId) throws Exception {
		return getAlertRootCauseItemsForPlugin(alertId, true);
	}

	/**
	 * Returns the root cause items of the alert as a numbered list, in HTML or plain text.
	 */
	public String getAlertRootCauseItemsForPlugin(int alertId, boolean isHTML) throws Exception {
		List<Object[]> rootCauseItems = getAlertRootCauseItems(alertId);
		StringBuilder sb = new StringBuilder(8000);
		// The short date and time use the default locale and time zone of the JVM.
		DateFormat dateTimeInstanceShort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		int i = 0;
		
		for (Object[] result : rootCauseItems) {
			String resourceName = (String) result[1];
			Long leadingTime = (Long) result[2];
			Integer symptomsCount = (Integer) result[3];			
			
			// The line separator goes before every item but the first, so there is no trailing
			// break.
			if (i > 0) {
				if (isHTML) {
					sb.append("<br>");
				}
				else {
					sb.append("\r\n");
				}
			}
			if (isHTML) {
				sb.append((i + 1) + ".&nbsp;" + resourceName + (leadingTime != null ? "&nbsp;&nbsp;&nbsp;OCCURED AT " + dateTimeInstanceShort.format(new Date(leadingTime)) : "") 
						+ (symptomsCount > 0 ? "&nbsp;&nbsp;&nbsp;&nbsp;(" + (symptomsCount > 5 ? ("5 OUT OF " + symptomsCount) : symptomsCount) + " SYMPTOM" + (symptomsCount > 1 ? "S" : "") + ")" : ""));
			}
			else {
				// For example, the third item with 7 symptoms reads "3. name  OCCURED AT <short
				// date>  (5 OUT OF 7 SYMPTOMS)". A count of 1 reads "(1 SYMPTOM)", a count of 0
				// omits the part, and a null leading time omits the time.
				sb.append((i + 1) + ". " + resourceName + (leadingTime != null ? "  OCCURED AT " + dateTimeInstanceShort.format(new Date(leadingTime)) : "") 
						+ (symptomsCount > 0 ? "  (" + (symptomsCount > 5 ? ("5 OUT OF " + symptomsCount) : symptomsCount) + " SYMPTOM" + (symptomsCount > 1 ? "S" : "") + ")" : ""));
			}
			
			i++;
		}
		return sb.toString();
	}

	/**
	 * Returns the root cause rows of the alert as HTML text.
	 */
	public String getAlertRootRowsForPlugin(int alertId) throws Exception {
		return getAlertRootRowsForPlugin(alertId, true);
	}
	
}
