/*
 * Builds native SQL queries, plus a few HQL ones, against the alert, alarm, root cause, symptom
 * and resource tables through the inherited Hibernate session, and turns the rows into maps,
 * sorted lists, small value objects or formatted text. Most query methods follow one pattern:
 * optional filters are appended to a where string, typed columns are declared with addScalar, and
 * rows ordered by a key are grouped into a map. The root cause path runs from getAlertRootCauseId
 * through getAlertRootCause and TagDAO grouping, and ends either in the plugin text builders or in
 * getAlertRootCauseAlarmInfo, which matches alarms from getAlertRootCauseAlarmList to each
 * symptom. Two static concurrent maps hold symptom type reasons and resource kind key/name pairs
 * for all instances, and a static list holds the critical levels. getEnvironmentInfo and
 * getAlertAlarmsSymptoms switch the session to case-sensitive sorting and switch it back in a
 * finally block.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.PlatformConstants;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AlertMap;
import com.galvarex.alive.common.hibernate.AlertStatus;
import com.galvarex.alive.common.hibernate.CriticalLevel;
import com.galvarex.alive.common.hibernate.EventClass;
import com.galvarex.alive.common.hibernate.EventSubClass;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.StringToAttrMap;
import com.galvarex.alive.common.hibernate.StringValue;
import com.galvarex.alive.common.hibernate.SymtomType;
import com.galvarex.alive.common.hibernate.UilocalizedWord;
import com.galvarex.alive.common.hibernate.util.GraphAlarmMetricPeriod;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;
import com.galvarex.alive.common.util.emc.ReasonInfoRow;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Alert-related data access code: the shared caches, message templates, alert type
 * metadata, and queries that build resource identifiers, related container health
 * lists and root cause descriptions for alerts.
 */
public class AlertDAO extends CommonBaseDAO implements DAO {
  /**
   * Class logger: getEnvironmentInfo logs failing SQL at error level, getAlarms logs its SQL at
   * debug level, and logTime writes timings only when debug is enabled.
   */
  private static final Logger logger = Logger.getLogger(AlertDAO.class.getName());

  /**
   * Symptom type id to reason text, shared by every AlertDAO instance and never cleared here;
   * getReason fills the whole map with one query the first time an id is missing.
   */
  private static final Map<Integer, String> symTypeToReason = new ConcurrentHashMap<Integer, String>();
  /**
   * Cache of resource kind key and localized name, keyed by the pair of resource kind id and
   * language id; getResKindKeyName adds one entry per pair it has found.
   */
  private static final Map<ResKindIdLangId, ResKindKeyName> rkIdToKeyName = new ConcurrentHashMap<ResKindIdLangId, ResKindKeyName>();

  /**
   * KPI breach layout: each line is "LABEL_::_value" and getReasonInfoRows splits lines on "\n"
   * and then on "_::_"; the same text appears inline in getReasonInfoRows for subtypes 1 and 3.
   */
  public static final String tpl1 = "TRIGGER_::_KPI Breach for %s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "KPI NAME_::_%s\n" +
          "VALUES_::_%s";

  /**
   * KPI prediction layout with seven placeholders; the trailing newline yields no extra row,
   * because String.split without a limit drops trailing empty strings.
   */
  public static final String tpl2 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "KPI NAME_::_%s (%s)\n" +
          "PROBABILITY_::_%s\n" +
          "DUE BEFORE_::_%s\n";

  /**
   * Single-row layout with a fixed value, used for the early warning case (type 7, subtype 0) in
   * getReasonInfoRows.
   */
  public static final String tpl3 = "TRIGGER_::_Early Warning";

  /**
   * Metric-based layout, used by getReasonInfoRows for type 8 subtypes 4 and 7 when the trigger
   * alarm has an attribute key, and for types 10 to 12 when the subtype is not 10.
   */
  public static final String tpl4_1 = "TRIGGER_::_METRIC %s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "METRIC NAME_::_%s\n" +
          "VALUES_::_%s";

  /**
   * Layout for a trigger with no metric: reason, resource with kind, and the free text message as
   * DETAILS.
   */
  public static final String tpl4_2 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "DETAILS_::_%s";

  /**
   * Same text as tpl4_2; getReasonInfoRows formats this layout inline for type 9 alerts and for
   * type 10 to 12 alerts with subtype 10.
   */
  public static final String tpl5 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "DETAILS_::_%s";

  /**
   * JavaScript object literal text with unquoted keys, so it is not strict JSON: "type_N" keys
   * match the values in Alert.Type and "subtype_N" keys match Alert.SubType, for example type 7
   * with subtypes 0, 1 and 2, the same pairs that getReasonInfoRows branches on.
   */
  public static final String alertTypeInfo = "{" +
          "type_0: {img: \"alertType_0.png\", name: \"Resource Alert\"}," +
          "type_1: {img: \"alertType_1.png\", name: \"Tier Alert\"}," +
          "type_2: {img: \"alertType_2.png\", name: \"Application Alert\"}," +
          "type_3: {img: \"alertType_3.png\", name: \"FP Prediction Alert\"}," +
          "type_4: {img: \"alertType_4.png\", name: \"FP Generation Alert\"}," +
          "type_7: {img: \"alertType_7.png\", name: \"Smart Alert\", subtypes: {" +
          "subtype_0: {img: \"alertType_7_0.png\", name: \"Early Warning\"}," +
          "subtype_1: {img: \"alertType_7_1.png\", name: \"KPI Breach\"}," +
          "subtype_2: {img: \"alertType_7_2.png\", name: \"KPI Prediction\"}" +
          "}}," +
          "type_8: {img: \"alertType_8.png\", name: \"Classic Alert\", subtypes: {" +
          "subtype_3: {img: \"alertType_8_3.png\", name: \"KPI HT Breach\"}," +
          "subtype_4: {img: \"alertType_8_4.png\", name: \"Notification\"}," +
          "subtype_7: {img: \"alertType_8_7.png\", name: \"Abnormality\"}" +
          "}}," +
          "type_9: {img: \"alertType_9.png\", name: \"Administrative Alert\", subtypes: {" +
          "subtype_5: {subtype: 5, img: \"alertType_9_5.png\", name: \"System\"}," +
          "subtype_6: {subtype: 6, img: \"alertType_9_6.png\", name: \"Environment\"}" +
          "}}," +
          "type_10: {img: \"alertType_10.png\", name: \"Health\", subtypes: {" +
          "subtype_8: {subtype: 8, img: \"alertType_10_8.png\", name: \"Workload\"}," +
          "subtype_9: {subtype: 9, img: \"alertType_10_9.png\", name: \"Anomalies\"}," +
          "subtype_10: {subtype: 10, img: \"alertType_10_10.png\", name: \"Faults\"}" +
          "}}," +
          "type_11: {img: \"alertType_11.png\", name: \"Risk Alert\", subtypes: {" +
          "subtype_11: {subtype: 11, img: \"alertType_11_11.png\", name: \"Time Remaining\"}," +
          "subtype_12: {subtype: 12, img: \"alertType_11_12.png\", name: \"Capacity Remaining\"}," +
          "subtype_13: {subtype: 13, img: \"alertType_11_13.png\", name: \"Stress\"}" +
          "}}," +
          "type_12: {img: \"alertType_12.png\", name: \"Efficiency Alert\", subtypes: {" +
          "subtype_14: {subtype: 14, img: \"alertType_12_14.png\", name: \"Waste\"}," +
          "subtype_15: {subtype: 15, img: \"alertType_12_15.png\", name: \"Density\"}" +
          "}}" +
          "}";

  /**
   * Composite cache key for rkIdToKeyName; a map lookup only hits when equals and hashCode agree
   * on both ids.
   */
  private static final class ResKindIdLangId {
    public final Integer resourceKindId;
    public final Integer languageId;

    public ResKindIdLangId(Integer resourceKindId, Integer languageId) {
      this.resourceKindId = resourceKindId;
      this.languageId = languageId;
    }

    @Override
    public int hashCode() {
      // Packs the kind id into the upper 32 bits and the language id into the lower 32, then
      // Long.hashCode xors the two halves: kind 5 with language 1 gives 5 xor 1 = 4. A null id
      // counts as 0 here, so null and 0 share a hash, but equals still keeps them apart.
      Long l = ((long) (this.resourceKindId != null ? this.resourceKindId : 0) << 32 | (this.languageId != null ? this.languageId : 0));
      return l.hashCode();
    }

    @Override
    public boolean equals(Object other) {
      boolean result = false;
      if (this == other) {
        result = true;
      } else if (other instanceof ResKindIdLangId) {
        ResKindIdLangId otherObj = (ResKindIdLangId) other;
        // Null-safe on each part: two keys are equal only when both ids are null together or equal
        // together.
        result = (this.resourceKindId == null ? otherObj.resourceKindId == null : this.resourceKindId.equals(otherObj.resourceKindId))
            && (this.languageId == null ? otherObj.languageId == null : this.languageId.equals(otherObj.languageId));
      }

      return result;
    }
  }

  /**
   * Immutable value cached per key: the RESKND_KEY text and its localized Name, which getAlarms
   * copies into result columns 21 and 22.
   */
  private static final class ResKindKeyName {
    public final String resKindKey;
    public final String localizedName;

    public ResKindKeyName(String resKindKey, String localizedName) {
      this.resKindKey = resKindKey;
      this.localizedName = localizedName;
    }
  }

  /**
   * Critical levels loaded once by getCriticalLevels and then shared by every instance; nothing
   * shown reloads them.
   */
  private static List<CriticalLevel> criticalLevels = null;

  /**
   * Leaves the session to whatever CommonBaseDAO provides by default.
   */
  public AlertDAO() {
    // nothing to do
  }

  /**
   * Every query in this class runs on the session passed here, through getHbSession().
   */
  public AlertDAO(Session hbSession) {
    super(hbSession);
  }

  /**
   * Maps each resource id to its identifier rows [RESOURCE_ID, localized identifier NAME,
   * STRINGVAL], ordered by the identifier's DISPLAY_ORDER. LANG_ID is written into the SQL text,
   * and the inner join drops identifiers that have no localized name in that language.
   */
  public Map<Integer, List<Object[]>> getResourceIdentifiers(Set<Integer> resourceIds, int LANG_ID) throws Exception {
    String sql = new StringBuilder()
        .append("select a.RESOURCE_ID, c.NAME, a.STRINGVAL from ResourceIdentifier a inner join ResourceKindIdent b on (b.RKIDENT_ID = a.RKIDENT_ID) inner join Localized_Name c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and c.NAME_ID = b.NAME_ID and c.LANG_ID = ")
        .append(LANG_ID).append(") ").append("where ")
        .append(CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds)).append(" ")
        .append("order by a.RESOURCE_ID asc, b.DISPLAY_ORDER asc").toString();

    SQLQuery query = getHbSession().createSQLQuery(sql);

    query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
    query.addScalar("NAME", Hibernate.STRING);
    query.addScalar("STRINGVAL", Hibernate.STRING);

    // getQueryArrayResults returns the rows with columns in the order of the addScalar calls
    // above.
    List<Object[]> queryResult = getQueryArrayResults(query);
    Map<Integer, List<Object[]>> resultMap = new HashMap<Integer, List<Object[]>>();

    Integer lastResourceId = null;

    // The order by RESOURCE_ID keeps each resource's rows next to each other, so a new list is
    // started only when the id changes: rows with ids 4, 4, 7 give {4: [row1, row2], 7: [row3]}.
    // Without that order, a repeated id would put a fresh list over the earlier one.
    for (Object[] result : queryResult) {
      Integer resourceIdCurrent = (Integer) result[0];
      List<Object[]> resultList = null;

      if (lastResourceId != null && lastResourceId.equals(resourceIdCurrent)) {
        resultList = resultMap.get(resourceIdCurrent);
      } else {
        resultList = new ArrayList<Object[]>();
        resultMap.put(resourceIdCurrent, resultList);
      }

      resultList.add(result);
      lastResourceId = resourceIdCurrent;
    }

    return resultMap;
  }

  /*
   * childs = true => uses the child resources of each alert's health history, otherwise the parent resources.
   * Rows are grouped by alert id, keeping at most limit rows per alert when limit is given.
   */
  public Map<Integer, List<Object[]>> getRelatedContainersHealths(List<Integer> alertIds, Boolean orderByHealth, Integer limit, boolean childs)
      throws Exception {
    // Both branches give rows [AlertID, RESOURCE_ID, NAME, TYPE, currentHealth] from the alert's
    // health history; they differ only in whether CHILD_RESOURCE_ID or PARENT_RESOURCE_ID names
    // the resource, and rows where that column is null are left out.
    String sql = "";
    if (childs) {
      // A missing HEALTH value is reported as 101, so with health ordering such rows come after
      // any stored health of 100 or less. The tier d is left joined only to supply its rank as a
      // sort key.
      sql = new StringBuilder()
          .append("select a.AlertID, c.RESOURCE_ID, c.NAME, c.TYPE, (case when b.HEALTH is not null then b.HEALTH else 101 end) as currentHealth from Alert a inner join ResourceHealthHistoryRow b on (b.HealthHistoryID = a.HealthHistoryID) inner join AliveResource c on (c.RESOURCE_ID = b.CHILD_RESOURCE_ID) left join Tier d on (c.TIER_ID = d.TIER_ID) where (")
          .append(CommonUtils.generateInStatement("a.AlertID", alertIds))
          .append(") and b.CHILD_RESOURCE_ID is not null ").append("order by a.AlertID asc").toString();
    } else {
      sql = new StringBuilder()
          .append("select a.AlertID, c.RESOURCE_ID, c.NAME, c.TYPE, (case when b.HEALTH is not null then b.HEALTH else 101 end) as currentHealth from Alert a inner join ResourceHealthHistoryRow b on (b.HealthHistoryID = a.HealthHistoryID) inner join AliveResource c on (c.RESOURCE_ID = b.PARENT_RESOURCE_ID) left join Tier d on (c.TIER_ID = d.TIER_ID) where (")
          .append(CommonUtils.generateInStatement("a.AlertID", alertIds))
          .append(") and b.PARENT_RESOURCE_ID is not null ").append("order by a.AlertID asc").toString();
    }

    // The extra sort keys go after AlertID, so rows stay grouped per alert; a null orderByHealth
    // counts as false and sorts by tier rank, then name.
    if (orderByHealth != null && orderByHealth) {
      sql += ", currentHealth asc";
    } else {
      sql += ", d.rank asc, c.NAME asc";
    }

    SQLQuery query = getHbSession().createSQLQuery(sql);

    query.addScalar("AlertID", Hibernate.INTEGER);
    query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
    query.addScalar("NAME", Hibernate.STRING);
    query.addScalar("TYPE", Hibernate.INTEGER);
    query.addScalar("currentHealth", Hibernate.INTEGER);

    List<Object[]> queryResult = getQueryArrayResults(query);
    Map<Integer, List<Object[]>> resultMap = new HashMap<Integer, List<Object[]>>();

    Integer lastAlertId = null;

    for (Object[] result : queryResult) {
      Integer alertIdCurrent = (Integer) result[0];
      List<Object[]> resultList = null;

      if (lastAlertId != null && lastAlertId.equals(alertIdCurrent)) {
        resultList = resultMap.get(alertIdCurrent);
      } else {
        resultList = new ArrayList<Object[]>();
        resultMap.put(alertIdCurrent, resultList);
      }

      // The limit is applied in Java after fetching, per alert, in sort order: with limit 2 and
      // three rows for one alert, only the first two are kept. With limit 0, each alert still gets
      // an empty list.
      if (limit == null || resultList.size() < limit) {
        resultList.add(result);
      }

      lastAlertId = alertIdCurrent;
    }

    return resultMap;
  }

  /**
   * Gives one line of text per alert that has a root cause, built from that root cause's top row;
   * alerts without a root cause are absent from the map.
   */
  public Map<Integer, String> getRootCauses(List<Integer> alertIds) throws Exception {
    ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
    Map<Integer, String> rootCausesMap = new HashMap<Integer, String>();

    // The default language is used to localize the symptom metric names.
    Language language = getDefaultLanguage();

    String alertIdsInStmt = CommonUtils.generateInStatement("a.AlertID", alertIds);
    String sql = "select a.AlertID, a.RootCauseID from Alert a where " + alertIdsInStmt;

    SQLQuery query = getHbSession().createSQLQuery(sql);

    query.addScalar("AlertID", Hibernate.INTEGER);
    query.addScalar("RootCauseID", Hibernate.INTEGER);

    List<Object[]> results = getQueryArrayResults(query);
    Map<Integer, Integer> alertIdsRootCauseIdsMap = new HashMap<Integer, Integer>();
    List<Integer> rootCauseIds = new ArrayList<Integer>();

    for (Object[] result : results) {
      Integer alertId = (Integer) result[0];
      Integer rootCauseId = (Integer) result[1];
      if (rootCauseId != null) {
        // The map is keyed by root cause id to find the alert again later; if several alerts share
        // one root cause id, only the last one read keeps it and gets the text.
        alertIdsRootCauseIdsMap.put(rootCauseId, alertId);
        rootCauseIds.add(rootCauseId);
      }
    }

    // With no root cause ids the second query is skipped and the map comes back empty.
    if (rootCauseIds.size() > 0) {
      String rootCauseIdsInStmt = CommonUtils.generateInStatement("a.RootCauseID", rootCauseIds);

      // Within each RootCauseID, the order puts grouped rows (those with a RootCauseItemID) first,
      // then item id, then the largest affectSize; only the first row per root cause is used
      // below, so this order decides which row gets described.
      sql = new StringBuilder()
          .append("select a.RootCauseRowId, a.RootCauseID, a.SymptomId, d.Reason, a.affectSize, a.RootCauseItemID, (case when a.RootCauseItemID is not null then 1 else 0 end) as isGrouped, e.RESOURCE_ID_AFFECTED, f.NAME as affectedResourceName, e.rank, e.leadingTime from RootCauseRow a inner join Symtom b on (b.SymtomID = a.SymptomId) inner join SymtomType c on (c.SymTypeID = b.SymTypeID) inner join UILocalizedWord d on (d.DescriptionNameID = c.DescriptionNameID) left join RootCauseItem e on (e.RootCauseItemID = a.RootCauseItemID) left join AliveResource f on (f.RESOURCE_ID = e.RESOURCE_ID_AFFECTED) where ")
          .append(rootCauseIdsInStmt).append(" ")
          .append("order by a.RootCauseID asc, isGrouped desc, a.RootCauseItemID asc, a.affectSize desc, a.RootCauseRowId asc")
          .toString();

      // The two query variables are reused for the second query; its scalars define the index
      // layout read in the loop.
      query = getHbSession().createSQLQuery(sql);

      query.addScalar("RootCauseRowId", Hibernate.INTEGER);
      query.addScalar("RootCauseID", Hibernate.INTEGER);
      query.addScalar("SymptomId", Hibernate.INTEGER);
      query.addScalar("Reason", Hibernate.STRING);
      query.addScalar("affectSize", Hibernate.DOUBLE);
      query.addScalar("RootCauseItemID", Hibernate.INTEGER);
      query.addScalar("isGrouped", Hibernate.INTEGER);
      query.addScalar("RESOURCE_ID_AFFECTED", Hibernate.INTEGER);
      query.addScalar("affectedResourceName", Hibernate.STRING);
      query.addScalar("rank", Hibernate.DOUBLE);
      query.addScalar("leadingTime", Hibernate.LONG);

      results = getQueryArrayResults(query);

      Integer lastUsedRootCauseID = null;

      for (Object[] result : results) {
        Integer rootCauseID = (Integer) result[1];
        Integer symptomId = (Integer) result[2];
        String reason = (String) result[3];
        Double affectSize = (Double) result[4];
        Integer resourceIdAffected = (Integer) result[7];
        String affectedResourceName = (String) result[8];
        Long leadingTime = (Long) result[10];

        // Only the first row of each RootCauseID produces text, which works because rows arrive
        // ordered by RootCauseID.
        if (lastUsedRootCauseID == null || !lastUsedRootCauseID.equals(rootCauseID)) {
          Integer alertId = alertIdsRootCauseIdsMap.get(rootCauseID);
          // One metric name lookup per root cause, not per row.
          String symptomMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomId, language.getLangId());

          if (resourceIdAffected != null) {
            // affectSize is cut to an int: a row for resource db01 with metric CPU|Usage and
            // affectSize 87.6 and no leading time becomes "db01  (CPU|Usage  87%)".
            String firstNormalizedRootCauseItem = "  (" + symptomMetricName + "  " + affectSize.intValue() + "%)";

            rootCausesMap.put(alertId, affectedResourceName + (leadingTime != null ? "  -  OCCURED AT " + getFormatter().formatShort(leadingTime, Boolean.TRUE) : "")
                + firstNormalizedRootCauseItem);
          } else {
            // Without an affected resource the text is percent, reason and then the metric name if
            // there is one, for example "87% <reason> CPU|Usage".
            rootCausesMap.put(alertId, affectSize.intValue() + "% " + reason + (symptomMetricName != null ? " " + symptomMetricName : ""));
          }
        }

        lastUsedRootCauseID = rootCauseID;
      }
    }

    return rootCausesMap;
  }


    // Retrieving DTHistoryInfo objects for a set of resources
    public interface IDTHistoryInfoRetriever {
        public DTHistoryInfo getDTHistoryInfo(Collection<Integer> resourceIds);
    }

    /**
     * Returns rows [count, index], one per requested overview column, in requested order,
     * optionally followed by or mixed with analytics engine rows. columnNames must hold at least
     * 22 names, and each position is tied to one fixed query below.
     */
    public List<Object[]> getEnvironmentInfo(String[] columnNames, List<Integer> resourceIds, String tagId,
            List<String> availableColumns, Integer andOrCondition, Integer notCondition, IDTHistoryInfoRetriever historyInfoRetriever) throws Exception {
        // Declared outside the try so the catch block can log the SQL that failed.
        String sql = ""; // making sql accessible also for the exception handling
        // Switch the session to case-sensitive sort while the queries run
        alterSessionToCSSort();
        // The finally block switches the collation back even when a query throws.
        try {
            // SQL list of the "started" resource states, taken from the enum, used to split
            // collecting from not-collecting resources and metrics.
            String startedStatesInCondition = getResourceStatesInCondition(CommonConstants.ResourceStateEnum.getStartedStates());
            // Literal SQL list of the two maintenance states, for example "(a, b)" built from the
            // enum values.
            String maintenanceStatesInCondition = "(" + CommonConstants.ResourceStateEnum.RESOURCE_STATE_MAINTAINED.getState() + ", "
                    + CommonConstants.ResourceStateEnum.RESOURCE_STATE_MAINTAINED_MANUAL.getState() + ")";
            // 'where' statement and 'joins' to be used for subqueries
            String whereStatement = "";
            // Extra join clauses shared by every subquery, followed by the common resource kind
            // join added after the filter block.
            String joinsPart = "";
            // 'where' statement for 'self-reporting metrics'
            String whereStatementSelf = "";
            // building 'where' conditions
            if (tagId != null) {
                // building join subquery clauses for working with tags or bus svc/app/tier labels
                TagCondition tagCondition = getTagsWhereCondition(
                        new String[]{tagId},
                        "ad",
                        "res", 
                        andOrCondition,
                        notCondition,
                        true,
                        "1");
                // The tag filter uses alias ad for the resource kind and res for the resource,
                // which is why every count query below names those aliases.
                whereStatement = tagCondition.getWhereStatement();
                for (String subquery : tagCondition.getJoinedSubqueries()) {
                    joinsPart += " " + subquery;
                }
                // 'where' statement for 'self-reporting metrics'
                String tagIdPrefix = tagId.substring(0, tagId.indexOf(":"));
                // The prefix is the text before the first ':', so tagId must contain one; without
                // it substring throws StringIndexOutOfBoundsException.
                if (tagIdPrefix.equals("bus") || tagIdPrefix.equals("tier") || tagIdPrefix.equals("tag")) {
                    // filters by bus svc or app or tier cannot apply to self-reporting metrics
                    // instead we have to use the service, app, or tier resource itself as a scope for querying
                    Integer resourceId = getResourceIdByTagId(tagId);
                    // For these prefixes, alarm-based counts (self-reporting metrics) are scoped
                    // to the tagged resource itself rather than to the resources under it.
                    whereStatementSelf = "res.RESOURCE_ID = " + resourceId;
                }
                // Other prefixes reuse the same filter for the alarm-based count.
                if (whereStatementSelf.equals("")) {
                    // filter by resources or tags applies to self-reporting metrics also
                    whereStatementSelf = whereStatement;
                }
            } else if (resourceIds != null) {
                // filter by resource IDs
                whereStatement = "res.RESOURCE_ID in (" + resourceIds.toString().replaceAll("[\\]\\[]", "") + ")";
                // The id list above is written through List.toString and a bracket-stripping
                // regex, so [3, 8] becomes "res.RESOURCE_ID in (3, 8)"; alarm-based counts use
                // that same filter. With neither tagId nor resourceIds, all counts cover every
                // non-internal resource.
                whereStatementSelf = whereStatement;
            }
            // common joins
            joinsPart += " inner join ResourceKind ad on (ad.RESKND_ID = res.RESKND_ID) ";
            // internal resources subquery
            String internalResourcesFilterCriteria = getInternalResourcesFilterCriteria("res", true);
            // The "?" is not a JDBC parameter: it is replaced textually with the query's position
            // in the union, and the result rows are later ordered on that value. The where/and
            // switch makes the internal filter follow "where" when no scope filter exists and
            // "and" when one does.
            String sql_resourcesCount = "select count(*) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                (whereStatement.equals("") ? "" : " where ") +
                whereStatement + 
                (whereStatement.equals("") ? " where " : " and ") +
                internalResourcesFilterCriteria;
            // Counts distinct resources whose adapter mapping is in a started state; the condition
            // on arm.STATE makes the left join act as an inner join, since a null state does not
            // pass an IN test.
            String sql_resourcesCollecting = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE in " + startedStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            // A NOT IN test is not true for a null state, so a resource without an adapter mapping
            // falls into neither this count nor the collecting count.
            String sql_resourcesNotCollecting = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE not in " + startedStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            // Same shape as the collecting count, but against the two maintenance states.
            String sql_resourcesInMaintenace = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE in " + maintenanceStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            // Number of distinct resource kinds among the in-scope resources.
            String sql_resourceKinds = "select count(distinct res.RESKND_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                (whereStatement.equals("") ? "" : " where ") +
                whereStatement + 
                (whereStatement.equals("") ? " where " : " and ") +
                internalResourcesFilterCriteria;
            // Counts attribute key pairs outside the group whose TYPE is 2 and key is "System
            // Attributes", plus super metric keys defined in the resource's package; the union
            // removes duplicate (resource, key) pairs before counting.
            String sql_metricsConfigured = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTRIB_ID) " +
                    "left join ResourceKindAttributeGroup c on (c.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID) " +
                    "inner join Attribute e on (e.RKATTRIB_ID = a.RKATTRIB_ID and e.ATTRPKG_ID = res.ATTRPKG_ID) " +
                    "where (c.TYPE is null or (c.TYPE is not null and (c.TYPE <> " + 2 +
                    " or c.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    " union " +
                    "select a.ResourceId, a.AttrKeyId from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    "inner join SMPkgEntry b on (b.SMPackageId = res.SMPackageId and b.SMId = a.SuperMetricId) " +
                    " where " + whereStatement +
                    (whereStatement.equals("") ? "" : " and ") +
                    internalResourcesFilterCriteria +
                    ") derivedOne "; 
            // Like the configured count, but a pair counts only when its resource is in a started
            // state and its attribute or super metric entry has MONITORED = 1.
            String sql_metricsCollecting = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select distinct a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTRIB_ID) " +
                    "left join ResourceKindAttributeGroup c on (c.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID) " +
                    "inner join Attribute e on (e.RKATTRIB_ID = a.RKATTRIB_ID and e.ATTRPKG_ID = res.ATTRPKG_ID) " +
                    "left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                    "where (c.TYPE is null or (c.TYPE is not null and (c.TYPE <> " + 2 +
                    " or c.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))) " +
                    "and (arm.STATE in " + startedStatesInCondition + ") " +
                    "and (e.MONITORED is not null and e.MONITORED = 1) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    " union " +
                    "select distinct a.ResourceId, a.AttrKeyId from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    "inner join SMPkgEntry b on (b.SMPackageId = res.SMPackageId and b.SMId = a.SuperMetricId) " +
                    "left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                    "where arm.STATE in " + startedStatesInCondition + " " +
                    "and (b.MONITORED is not null and b.MONITORED = 1) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    ") derivedOne "; 
            // The inverse of the collecting count: the resource is not in a started state or the
            // entry is not monitored.
            String sql_metricsNotCollecting = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select distinct a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTRIB_ID) " +
                    "left join ResourceKindAttributeGroup c on (c.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID) " +
                    "inner join Attribute e on (e.RKATTRIB_ID = a.RKATTRIB_ID and e.ATTRPKG_ID = res.ATTRPKG_ID) " +
                    "left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                    "where (c.TYPE is null or (c.TYPE is not null and (c.TYPE <> " + 2 +
                    " or c.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))) " +
                    "and (arm.STATE not in " + startedStatesInCondition + " or (e.MONITORED is null or e.MONITORED = 0)) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    " union " +
                    "select distinct a.ResourceId, a.AttrKeyId from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    "inner join SMPkgEntry b on (b.SMPackageId = res.SMPackageId and b.SMId = a.SuperMetricId) " +
                    "left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                    "where (arm.STATE not in " + startedStatesInCondition + " or (b.MONITORED is null or b.MONITORED = 0)) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    ") derivedOne ";
            // A pair counts as a KPI when any of UseDTLow, UseDTHigh or UseHardThreshold is 1 on
            // the attribute or on the super metric entry.
            String sql_kpisDefined = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "inner join Attribute e on (e.RKATTRIB_ID = a.RKATTRIB_ID and e.ATTRPKG_ID = res.ATTRPKG_ID) " +
                    "where ((e.UseDTLow is not null and e.UseDTLow = 1) or (e.UseDTHigh is not null and e.UseDTHigh = 1) or (e.UseHardThreshold is not null and e.UseHardThreshold = 1)) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    " union " +
                    "select a.ResourceId, a.AttrKeyId from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    "inner join SMPkgEntry b on (b.SMPackageId = res.SMPackageId and b.SMId = a.SuperMetricId) " +
                    "where ((b.UseDTLow is not null and b.UseDTLow = 1) or (b.UseDTHigh is not null and b.UseDTHigh = 1) or (b.UseHardThreshold is not null and b.UseHardThreshold = 1)) " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    ") derivedOne ";
            // Open KPI alarms (no cancel time, with an attribute key), scoped by
            // whereStatementSelf so tag, bus and tier filters use the tagged resource itself.
            String sql_kpisAlarming = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select distinct a.RESOURCE_ID, a.ATTRKEY_ID from Alarm a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.KPI = 1 and a.CancelTimeUTC is null and a.ATTRKEY_ID is not null" + 
                    (whereStatementSelf.equals("") ? "" : " and ") +
                    whereStatementSelf + " and " + internalResourcesFilterCriteria +
                    ") derivedOne ";
            // Union of metrics linked to KPIs through anomaly correlations (IsKPI = 1) and through
            // data correlations, counted as distinct (resource, key) pairs.
            String sql_metricsCorrelatedToKPIs = "select count(*) as currentCount, ? as currentIndex " +
                    "from ( " +
                    // selecting kpi correlated metrics through anomaly correlations
                    "select distinct a.RESOURCE_ID1 as RESOURCE_ID, b.ATTRKEY_ID from Alarm2AlarmCorrelation a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID1) " +
                    joinsPart +
                    "inner join Symtom b on (b.SymtomID = a.SymtomID1) " +
                    "where a.IsKPI = 1 " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    "union " +
                    // selecting kpi correlated metrics through data correlations
                    "select distinct c.RESOURCE_ID1 as RESOURCE_ID, c.ATTRKEY_ID1 as ATTRKEY_ID from Data2DataCorrelation c " +
                    "inner join AliveResource res on (res.RESOURCE_ID = c.RESOURCE_ID1) " +
                    joinsPart +
                    "where " + whereStatement +
                    (whereStatement.equals("") ? "" : " and ") +
                    internalResourcesFilterCriteria +
                    ") derivedOne ";
            // Number of super metric keys on in-scope resources.
            String sql_superMetrics = "select count(*) as currentCount, ? as currentIndex from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    (whereStatement.equals("") ? "" : " where ") +
                    whereStatement + 
                    (whereStatement.equals("") ? " where " : " and ") +
                    internalResourcesFilterCriteria;
            // The complement of the configured filter: only keys in a group whose TYPE is 2 and
            // key is "System Attributes".
            String sql_aliveGeneratedMetrics = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select distinct a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTRIB_ID) " +
                    "inner join ResourceKindAttributeGroup c on (c.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID) " +
                    "where c.TYPE = " + 2 +
                    " and c.RKATTRIBGROUP_KEY = '" + "System Attributes" + "' " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria +
                    ") derivedOne ";
            // Counted under the fourteenth column: in-scope resources whose TYPE is 2.
            String sql_applications = "select count(*) as currentCount, ? as currentIndex " + 
                    "from AliveResource res " +
                    joinsPart +
                    "where res.TYPE = " + 2 + " " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            // Counted under the fifteenth column: in-scope resources whose TYPE is 3.
            String sql_tiers = "select count(*) as currentCount, ? as currentIndex " + 
            "from AliveResource res " +
            joinsPart +
            "where res.TYPE = " + 3 + " " +
            (whereStatement.equals("") ? "" : " and ") +
            whereStatement + " and " + internalResourcesFilterCriteria;
            // Distinct parent ids in ResourceMap among in-scope resources.
            String sql_containers = "select count(distinct rm.PARENT_RESOURCE_ID) as currentCount, ? as currentIndex from ResourceMap rm " +
                            "inner join AliveResource res on (res.RESOURCE_ID = rm.PARENT_RESOURCE_ID) " +
                            joinsPart +
                            (whereStatement.equals("") ? "" : " where ") + whereStatement +
                            (whereStatement.equals("") ? " where " : " and ") + internalResourcesFilterCriteria;

            // Alerts on in-scope resources that have no cancel time.
            String sql_activeAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.CancelTimeUTC is null " + (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;

            // Alerts whose controlState equals the suspended enum value, whether cancelled or not.
            String sql_suspendedAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.controlState = " + CommonConstants.AlertStateEnum.ALERT_STATE_SUSPENDED.getState() + " " + 
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            // Alerts whose controlState equals the suppressed enum value.
            String sql_suppressedAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.controlState = " + CommonConstants.AlertStateEnum.ALERT_STATE_SUPPRESSED.getState() + " " + 
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            // Open alerts with Type 7, the type listed as "Smart Alert" in alertTypeInfo.
            String sql_smartAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.Type = " + 7 + " " +
                    "and a.CancelTimeUTC is null " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            // The user count ignores the resource scope.
            String sql_usersDefined = "select count(*) as currentCount, ? as currentIndex " +
            "from userAccount ";
            // Active fingerprint branches with strength at least FP_MIN_STRENGTH, reached through
            // TYPE 2 resources by BUSSVC_ID or TYPE 3 resources by TIER_ID, counted as distinct
            // FingerprintID values.
            String sql_matureFingerprints = "select count(distinct a.FingerprintID) as currentCount, ? as currentIndex " + 
                            "from FingerprintBranch a " +
                            "inner join (" +
                            "(select c.RESOURCE_ID, b.FingerprintID from Fingerprint b inner join AliveResource c on (c.BUSSVC_ID = b.BUSSVC_ID and c.TYPE = 2)) " +
                            "union " +
                            "(select c.RESOURCE_ID, b.FingerprintID from Fingerprint b inner join AliveResource c on (c.TIER_ID = b.TIER_ID and c.TYPE = 3))" +
                            ") subquery2 on (subquery2.FingerprintID = a.FingerprintID) " +
                            "inner join AliveResource res on (res.RESOURCE_ID = subquery2.RESOURCE_ID) " +
                            joinsPart +
                            "where a.Active = 1 and a.Strength >= " + PlatformConstants.FP_MIN_STRENGTH + 
                            (whereStatement.equals("") ? "" : " and ") +
                            whereStatement + " and " + internalResourcesFilterCriteria;
            // Insertion order follows columnNames, but the final order comes from
            // availableColumns; a repeated column name would replace the earlier query.
            Map<String, String> sqlsMap = new LinkedHashMap<String, String>();
            sqlsMap.put(columnNames[0], sql_resourcesCount);
            sqlsMap.put(columnNames[1], sql_resourcesCollecting);
            sqlsMap.put(columnNames[2], sql_resourcesNotCollecting);
            sqlsMap.put(columnNames[3], sql_resourcesInMaintenace);
            sqlsMap.put(columnNames[4], sql_resourceKinds); 
            sqlsMap.put(columnNames[5], sql_metricsConfigured); 
            sqlsMap.put(columnNames[6], sql_metricsCollecting); 
            sqlsMap.put(columnNames[7], sql_metricsNotCollecting); 
            sqlsMap.put(columnNames[8], sql_kpisDefined); 
            sqlsMap.put(columnNames[9], sql_kpisAlarming); 
            sqlsMap.put(columnNames[10], sql_metricsCorrelatedToKPIs); 
            sqlsMap.put(columnNames[11], sql_superMetrics); 
            sqlsMap.put(columnNames[12], sql_aliveGeneratedMetrics); 
            sqlsMap.put(columnNames[13], sql_applications); 
            sqlsMap.put(columnNames[14], sql_tiers); 
            sqlsMap.put(columnNames[15], sql_containers); 
            sqlsMap.put(columnNames[16], sql_activeAlerts); 
            sqlsMap.put(columnNames[17], sql_suspendedAlerts); 
            sqlsMap.put(columnNames[18], sql_suppressedAlerts); 
            sqlsMap.put(columnNames[19], sql_smartAlerts); 
            sqlsMap.put(columnNames[20], sql_usersDefined); 
            sqlsMap.put(columnNames[21], sql_matureFingerprints);

            // True when every engine is wanted (no column list given) or when at least one
            // "analytics_" column is found below.
            boolean analyticsEngineRequested = false;
            int k = 0; // index of the next query in the union
            // A null list selects all 22 regular columns and every analytics engine.
            if (availableColumns == null) {
                // include all columns
                availableColumns = Arrays.asList(columnNames);
                // include analytics engine columns
                analyticsEngineRequested = true;
            }
            // Each known column's query gets the next index k: for [colA, analytics_x, colB], colA
            // gets 0 and colB gets 1, and analytics_x is skipped here because it has no SQL entry.
            for (String availableColumn : availableColumns) {
                if (sqlsMap.containsKey(availableColumn)) {
                    if (k > 0) {
                        sql += " union ";
                    }
                    // String.replace swaps every "?" in the query text, and each query holds one
                    // placeholder.
                    sql += sqlsMap.get(availableColumn).replace("?", "" + k);
                    k++;
                }
            }
            // executing sql query
            List<Object[]> results = new ArrayList<Object[]>();
            // An empty SQL string means no regular column was requested, so results stays empty.
            if (!sql.equals("")) {
                // A union does not keep order, so ordering by currentIndex puts the counts back in
                // requested order; each count query without group by returns exactly one row,
                // giving one row per regular column.
                sql += " order by currentIndex";
                SQLQuery query = getHbSession().createSQLQuery(sql);
                // reading results
                query.addScalar("currentCount", Hibernate.INTEGER);
                query.addScalar("currentIndex", Hibernate.INTEGER);
                results = getQueryArrayResults(query);
            }

            // building metrics analytics engines info
            List<String> requestedEngines = new ArrayList<String>();
            int firstEngineIndex = -1;
            // When all engines are wanted, this matching step is skipped and requestedEngines
            // stays empty.
            if (!analyticsEngineRequested) {
                List<String> availableEngines = new ArrayList<String>();
                List<String> availableEnginesOriginal = getAnalyticsEngines();
                for (String availableEngine : availableEnginesOriginal) {
                    // The engine keys get the 10-character "analytics_" prefix here, which
                    // substring(10) removes again below.
                    availableEngines.add("analytics_" + availableEngine);
                }
                for (String availableColumn : availableColumns) {
                    if (availableEngines.contains(availableColumn)) {
                        if (firstEngineIndex == -1) {
                            // Position of the first engine column in the caller's list; the merge
                            // below treats the engine columns as one contiguous block starting
                            // here.
                            firstEngineIndex = availableColumns.indexOf(availableColumn);
                        }
                        requestedEngines.add(availableColumn);
                        analyticsEngineRequested = true; // at least one analytics engine to process
                    }
                }
            }
            if (analyticsEngineRequested) {
                // query to obtain resource IDs
                String sql_resourceIds = "select res.RESOURCE_ID from AliveResource res " +
                    joinsPart +
                    (whereStatement.equals("") ? "" : " where ") +
                    whereStatement + 
                    (whereStatement.equals("") ? " where " : " and ") +
                    internalResourcesFilterCriteria;
                // Resource ids in the same scope as the counts, handed to the retriever to compute
                // engine counts.
                SQLQuery query_resourceIds = getHbSession().createSQLQuery(sql_resourceIds);
                // reading results
                query_resourceIds.addScalar("RESOURCE_ID", Hibernate.INTEGER);
                List<Integer> results_resourceIds = BaseDAO.getQueryListResults(Integer.class, query_resourceIds);

                // ask retriever for a DTHistoryInfo object
                Map<Integer, Integer> dtHistoryInfoMap = new HashMap<Integer, Integer> ();
                // With a null history info the map stays empty, so no engine rows are added in
                // all-engines mode and requested engines keep a count of 0.
                DTHistoryInfo dtHistoryInfo = historyInfoRetriever.getDTHistoryInfo(results_resourceIds);
                if (dtHistoryInfo != null) {
                    dtHistoryInfoMap = dtHistoryInfo.getEngineInfo();
                }
                Map<Integer, String> analyticsEnginesMap = getAnalyticsEnginesMap();

                // All-engines mode appends one row per engine id after the regular rows, indexed
                // by the current result size; the order follows the map's key iteration order.
                if (requestedEngines.isEmpty()) {
                    // all engines requested
                    for (Integer engineId: dtHistoryInfoMap.keySet()) {
                        // analytics engine
                        Integer metricsCount = dtHistoryInfoMap.get(engineId);
                        // adding to results list
                        results.add(new Object[] {metricsCount, results.size()});
                    }
                } else {
                    // only specific engines requested
                    // creating a new ordered results list, as analyticsEngines may appear at different places
                    List<Object[]> results_new = new ArrayList<Object[]>();
                    // p walks the caller's columns and n counts engine slots already inserted, so
                    // other columns read results[p - n]. For [c0, analytics_a, analytics_b, c1]
                    // with the block at 1: p0 gives results[0], p1 and p2 give {0, p}, and p3
                    // gives results[3 - 2]. Each column outside the block must have produced
                    // exactly one row above.
                    int p = 0;
                    int n = 0; // number of analytics engine columns added to results
                    for (String availableColumn : availableColumns) {
                        if (p >= firstEngineIndex && p < firstEngineIndex + requestedEngines.size()) {
                            // analytics engine column, default count value
                            results_new.add(new Object[] {0, p});
                            n++;
                        } else {
                            // saved count value
                            results_new.add(results.get(p - n));
                        }
                        p++;
                    }
                    // updating values for requested analytics engines
                    for (String requestedEngine : requestedEngines) {
                        String engineKey = null;
                        Integer metricsCount = null;
                        // Removes the "analytics_" prefix to compare against the plain engine key.
                        requestedEngine = requestedEngine.substring(10);
                        for (Integer engineId: dtHistoryInfoMap.keySet()) {
                            String analyticsEngine = analyticsEnginesMap.get(engineId);
                            if (analyticsEngine != null && analyticsEngine.equals(requestedEngine)) {
                                engineKey = analyticsEngine;
                                metricsCount = dtHistoryInfoMap.get(engineId);
                                break;
                            }
                        }
                        if (engineKey != null && metricsCount != null) {
                            // metrics count for a specific engine
                            results_new.set(firstEngineIndex, new Object[] {metricsCount, firstEngineIndex});
                        }
                        firstEngineIndex++;
                    }
                    // done, assigning results new to results
                    results = results_new;
                }
            }
            return results;
        } catch (Exception e) {
            // Logs the full SQL as built so far and rethrows the original exception.
            logger.error("'Configuration Overview' Widget SQL throws an exception - " + sql);
            throw e;
        } finally {
            // Restore the collation setting to CI after the queries
            alterSessionToCISort();
        }
    }
	/**
	 * All engine keys in ascending order; getEnvironmentInfo prefixes them with "analytics_" to
	 * match column names.
	 */
	public List<String> getAnalyticsEngines() throws Exception {
		String sql = "select a.EngineKey from AnalyticsEngine a order by a.EngineKey asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("EngineKey", Hibernate.STRING);
		
		return getQueryListResults(String.class, query);
	}
	
	/**
	 * Engine id to engine key; the order by has no effect on the HashMap returned.
	 */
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
		// Same as the full overload with no resource kind filter.
		return getAlerts(tagIdsFiltered, tagIdsInteracted, resourceIdsInteracted, andOrCondition, notConditionFiltered,
				notConditionInteracted, customJoinedFilteringSubquery, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, null, timeRange, search, sortColumnNames,
				sortColumnDirs, start, limit);
	}
	
	public List<Object[]> getAlerts(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted, Integer andOrCondition, Integer notConditionFiltered,
			Integer notConditionInteracted, String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds,
			Collection<Integer> resourceKindIds, Pair<Long, Long> timeRange, String search, String[] sortColumnNames, String[] sortColumnDirs, Integer start, Integer limit) throws Exception {
		// Open alerts get their duration measured against this moment: start 1000 and now 61000
		// give 60000.
		long now = System.currentTimeMillis();
		Language defaultLanguage = getDefaultLanguage();
		String whereStatement = "";
		List<String> joinedSubqueries = new ArrayList<String>();
		
		String orderByStatement = "";
		// Tag filtering runs only if at least one of the three selections is non-empty; it takes
		// two passes, one for the filtered tags and one for the interacted tags or resources.
		if ((tagIdsFiltered != null && tagIdsFiltered.length > 0) || (tagIdsInteracted != null && tagIdsInteracted.length > 0) || (resourceIdsInteracted != null && resourceIdsInteracted.length > 0)) {
			for (int i = 0; i < 2; i++) { // i=0 means the tagIdsFiltered, i=1 means the tagIdsInteracted
				String[] tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} else if (i == 1) {
					// In pass 1, interacted tag ids win over interacted resource ids, which are
					// turned into tag ids one by one.
					if (tagIdsInteracted != null) {
						tagIds = tagIdsInteracted;
					} else if (resourceIdsInteracted != null) {
						tagIds = new String[resourceIdsInteracted.length];
						for (int j = 0; j < resourceIdsInteracted.length; j++) {
							// Resource ids arrive as strings; a non-numeric one makes
							// Integer.parseInt throw NumberFormatException.
							tagIds[j] = getTagIdByResource(Integer.parseInt(resourceIdsInteracted[j]));
						}
					}
				}
				
				if (tagIds != null) {
					// Aliases d (resource kind) and c (resource) match the joins below, and each
					// pass picks its own not-condition.
					TagCondition tagCondition = getTagsWhereCondition(tagIds, "d", "c", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, true, i + "");
					// Each pass's condition is wrapped in parentheses and and-ed to what came
					// before.
					whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(") + tagCondition.getWhereStatement() + ") ";
					
					for (String subquery : tagCondition.getJoinedSubqueries()) {
						joinedSubqueries.add(subquery);
					}
				}
			}
		}
		
		// Selected columns are read back by name through addScalar below, which also sets the
		// index order of each result row. The custom subquery comes right after "from Alert a", so
		// it can use alias a.
		String sql = "select a.AlertID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, (CASE WHEN a.CancelTimeUTC is not null THEN (a.CancelTimeUTC - a.StartTimeUTC) ELSE (" + now + " - a.StartTimeUTC) END) as duration, a.AlertLevel, a.RESOURCE_ID, " +
						"a.CurrentHandler_UserId, a.StatusID, j.Status as alertStatusName, a.controlState, a.Type, a.Info, " +
						"a.SuspendUntilUTC, b.Message as criticalLevelMsg, c.RESOURCE_ID as entityResourceId, c.NAME as entityResourceName, c.RESKND_ID as entityResourceKindId, e.NAME as entityResourceKindName, " +
						"i.userName, a.ATTRKEY_ID, a.SubType, attrK.ATTR_KEY, h.userId " + 
					"from Alert a " +
					(customJoinedFilteringSubquery != null ? (" " + customJoinedFilteringSubquery + " ") : "") +
					"inner join CriticalLevel b on (b.CriticalLevelId = a.AlertLevel) " +
					"inner join AliveResource c on (c.RESOURCE_ID = a.RESOURCE_ID) ";
		
		// Tag join subqueries are placed after the resource join c and before the resource kind
		// join d.
		for (String joinedSubquery : joinedSubqueries) {
			sql = sql + " " + joinedSubquery + " ";
		}
		
		// h is the alert's current control row (endTime null), i is its user, j the status name,
		// attrK the attribute key and g the collector used only for sorting.
		sql = sql + "inner join ResourceKind d on (d.RESKND_ID = c.RESKND_ID) " +
				    "inner join Localized_Name e on (e.ADAPTER_KIND_ID = d.ADAPTER_KIND_ID and e.NAME_ID = d.NAME_ID and e.LANG_ID = " + defaultLanguage.getLangId() + ") " +
					"left join AlertControl h on (h.AlertID = a.AlertID and h.endTime is null) " +
					"left join UserAccount i on (i.userId = h.userId) " +
					"left join AlertStatus j on (j.AlertStatusId = a.StatusID) " +
					"left join AttributeKey attrK on (attrK.ATTRKEY_ID = a.ATTRKEY_ID) " +
					"left join Collector g on (g.COLL_ID = c.COLLECTOR_ID) ";
					
		if (statusIds != null && statusIds.length > 0) {
			// String ids go through toIntList before being put into the IN list.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.StatusID", toIntList(statusIds));
		}
		
		// if the list of ids is filled start building the where statement for the filtering data
		if (resourceKindIds != null && resourceKindIds.size() > 0) {			
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("c.RESKND_ID", resourceKindIds);
		}
		
		// Builds an OR of type clauses, each optionally narrowed by subtypes: {"7": ["1", "2"],
		// "9": []} gives "((a.Type = 7 and <SubType in 1, 2>) or (a.Type = 9))". Type keys are
		// trimmed and must parse as ints.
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
			// The caller's array is sorted in place so binarySearch can test for "0"; state "0"
			// also matches alerts whose controlState is null.
			Arrays.sort(controlStateIds);
			boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(" + CommonUtils.generateInStatement("a.controlState", toIntList(controlStateIds)) + (openStateExists ? " or a.controlState is null" : "") + ")";
		}
		
		if (ownAlerts != null && ownAlerts) {
			// Own alerts are those whose current control row belongs to the active account.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "h.userId = " + getActiveAccount().getUserId();
		}
		
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.AlertLevel", toIntList(criticalLevelIds));
		}
		
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			// Both ends are inclusive and compared against StartTimeUTC only, with the numbers
			// written as quoted literals.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		
		// apply the internal resources filter criteria
		whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("c", null);
		
		// The escaped search text is matched with LIKE against the alert id as text, resource
		// name, kind name, critical level message, status and attribute key; the N prefix makes
		// the text columns compare against Unicode literals.
		if (search != null && !search.equals("")) {
			String escapedSearchString = getEscapedData(search);
			whereStatement =
						whereStatement +
						(!whereStatement.equals("") ? " and (" : "(") +
						"cast(a.AlertID as varchar(20)) like '%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or c.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or e.NAME like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or b.Message like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or j.Status like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						"or attrK.ATTR_KEY like N'%" + escapedSearchString + "%' escape " + getEscapeString() + " " +
						")";
		}
		
		// Sorting applies only when both arrays are non-null, non-empty and of equal length;
		// otherwise the default order is used.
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
			// Newest alert ids first when no valid sort was given.
			orderByStatement = "a.AlertID desc";
		}
		
		// The where clause is added only if something was built, though the internal resources
		// filter makes it non-empty in practice.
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
		
		// Paging applies only when both start and limit are given.
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}

		return getQueryArrayResults(query);
	}
	
	public Integer getAlertsCount(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted, Integer andOrCondition, Integer notConditionFiltered,
			Integer notConditionInteracted, String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds,
			Pair<Long, Long> timeRange, String search) throws Exception {
		// Same as the full overload with no resource kind filter.
		return getAlertsCount(tagIdsFiltered, tagIdsInteracted, resourceIdsInteracted, andOrCondition, notConditionFiltered,
				notConditionInteracted, customJoinedFilteringSubquery, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, null, timeRange, search);
	}

	/**
	 * Get alerts count.
	 */
	public Integer getAlertsCount(String[] tagIdsFiltered, String[] tagIdsInteracted, String[] resourceIdsInteracted,
			Integer andOrCondition, Integer notConditionFiltered, Integer notConditionInteracted,
			String customJoinedFilteringSubquery, String[] statusIds, Map<String, List<String>> typesMap, String[] controlStateIds,
			Boolean ownAlerts, String[] criticalLevelIds, Collection<Integer> resourceKindIds, Pair<Long,Long> timeRange, String search) throws Exception {
		
		// Builds the same filters as getAlerts, so counts and pages agree only while the two stay
		// in step; there is no collector join because no sorting is done.
		final Language defaultLanguage = getDefaultLanguage();
		List<Integer> results = null;
		List<String> joinedSubqueries = null;
		String whereStatement = "";

		joinedSubqueries = new ArrayList<String>();
		
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0 || tagIdsInteracted != null && tagIdsInteracted.length > 0 || resourceIdsInteracted != null && resourceIdsInteracted.length > 0) {
			// pass 0 uses the filtered tags, pass 1 the interacted tags or resources
			for (int i = 0; i < 2; i++) {
				// Each branch assigns the final variable exactly once, which Java requires for
				// definite assignment.
				final String[] tagIds;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} 
				else if (i == 1) {
					if (tagIdsInteracted != null) {
						tagIds = tagIdsInteracted;
					}
					else if (resourceIdsInteracted != null) {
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
					final CommonBaseDAO.TagCondition tagCondition = getTagsWhereCondition(tagIds, "d", "c", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, true, i + "");
					whereStatement += (!whereStatement.equals("") ? " and (" : "(") + tagCondition.getWhereStatement() + ") ";
					for (String subquery : tagCondition.getJoinedSubqueries()) {
						joinedSubqueries.add(subquery);
					}
				}
			}
		}			
		
		// count(distinct) keeps joined rows from inflating the number of alerts.
		String sql = "select count(distinct a.alertid) as alertsCount from Alert a "
			+ (customJoinedFilteringSubquery != null ? " " + customJoinedFilteringSubquery + " " : "")
			+ "inner join CriticalLevel b on (b.CriticalLevelId = a.AlertLevel) "
			+ "inner join AliveResource c on (c.RESOURCE_ID = a.RESOURCE_ID) ";
		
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
			Arrays.sort(controlStateIds);
			// state "0" (open) also matches alerts without a control state
			final boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;			
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(" + CommonUtils.generateInStatement("a.controlState", toIntList(controlStateIds))
				+ (openStateExists ? " or a.controlState is null" : "") + ")";
		}
		if (ownAlerts != null && ownAlerts) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "h.userId = " + getActiveAccount().getUserId();
		}
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + CommonUtils.generateInStatement("a.AlertLevel", toIntList(criticalLevelIds));
		}
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		// The internal resources filter is always added, as in getAlerts.
		whereStatement += (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("c", null);
		if (search != null && !search.equals("")) {
			final String escapedSearchString = getEscapedData(search);
			whereStatement = whereStatement
					+ (!whereStatement.equals("") ? " and (" : "(") + "cast(a.AlertID as varchar(20)) like '%" + escapedSearchString + "%' escape " + getEscapeString() + " "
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
		
		// A count query without group by returns exactly one row.
		return results.get(0);
	}

	/**
	 * Returns the root cause id of the alert, or null if there is none.
	 */
	public Integer getAlertRootCauseId(int alertId) {
		// Bound parameter instead of concatenation; both a missing alert and a null RootCauseID
		// give null.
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
		// Steps: find the root cause id, query its rows with the chosen affected resource filter,
		// fill in localized metric names, then map every row to a RootCauseRanking ordered by
		// affectSize descending and earliest alarm start.
		final ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		final Language language = getDefaultLanguage();
		
		Integer rootCauseId = getAlertRootCauseId(alertId);
		// An alert without a root cause gives an empty list, not null.
		if (rootCauseId == null) {
			return new ArrayList<TagDAO.RootCauseRanking>();
		}
		// symptomMetricName is an empty placeholder at index 5, overwritten after the query;
		// dsAdapterKindId is 0 when the symptom is a super metric.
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
		// A negative affectedResourceId adds no condition, so it returns every row of the root
		// cause, the same as neither branch firing.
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
		// Positions follow the "?" marks: 0 is the language in the k join, 1 the root cause id,
		// and 2 only exists when a positive affected resource was added.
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
		
		// maxRows caps the rows after the sort, so it keeps the largest affectSize values.
		if (maxRows != null) {
			query.setFirstResult(0);
			query.setMaxResults(maxRows);
		}
		
		List<Object[]> results = getQueryArrayResults(query);
		
		// fill in the localized metric name of each symptom
		for (Object[] result : results) {
			// One localized name lookup per row; rows are modified in place.
			final Integer SymptomId = (Integer) result[0];
			final String symptomMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(SymptomId, language.getLangId());
			
			result[5] = symptomMetricName;
		}
		
		List<TagDAO.RootCauseRanking> rootCauseRankings = new ArrayList<TagDAO.RootCauseRanking>();
		for (Object[] rootCauseRow : results) {
			Integer symptomId = (Integer) rootCauseRow[0];
			String reason = (String) rootCauseRow[4];
			String symptomMetricName = (String) rootCauseRow[5];
			// A missing metric name becomes an empty string so the text builders can upper-case
			// it.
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
			
			// Rows with no attribute group get group -4 named "Unknown" with kind 0, so grouping
			// in TagDAO still has a key.
			if (rkattribGroupId == null) {
				rkattribGroupId = -4;
				groupName = "Unknown";
				resourceKindId = 0;
			}
			
			// The group percentage is cut to an int, and stays null when absent.
			TagDAO.RootCauseAttributeKindGroup rootCauseAttributeKindGroup = new TagDAO.RootCauseAttributeKindGroup(rkattribGroupId, groupName, resourceKindId, resourceKindName,
					groupAffectSize != null ? groupAffectSize.intValue() : null, groupAffectInfo);
			
			TagDAO.RootCauseRanking rootCauseRanking = new TagDAO.RootCauseRanking();
			rootCauseRanking.setSymtomID(symptomId);
			rootCauseRanking.setReason(reason);
			rootCauseRanking.setMetricName(symptomMetricName);
			// Cut toward zero: 42.9 becomes 42.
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

		// One row per root cause item [RESOURCE_ID, NAME, leadingTime, symptomsCount] in item id
		// order; the inner joins drop items whose resource is missing or which have no rows.
		// alertId is written into the SQL text.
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
		// HTML variant.
		return getAlertRootCauseItemsForPlugin(alertId, true);
	}

	/**
	 * Returns the root cause items of the alert as a numbered list, in HTML or plain text.
	 */
	public String getAlertRootCauseItemsForPlugin(int alertId, boolean isHTML) throws Exception {
		// Numbered list, one entry per root cause item: an item for web1 with 7 symptoms becomes
		// "1. web1  OCCURED AT <date>  (5 OUT OF 7 SYMPTOMS)". The "5 OUT OF" wording caps only
		// the text, not the data.
		List<Object[]> rootCauseItems = getAlertRootCauseItems(alertId);
		StringBuilder sb = new StringBuilder(8000);
		// The date uses the default locale's short date and time format.
		DateFormat dateTimeInstanceShort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		int i = 0;
		
		for (Object[] result : rootCauseItems) {
			String resourceName = (String) result[1];
			Long leadingTime = (Long) result[2];
			Integer symptomsCount = (Integer) result[3];			
			
			// Separators go between entries only: <br> for HTML, CRLF for plain text.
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
		// HTML variant.
		return getAlertRootRowsForPlugin(alertId, true);
	}
	

	/**
	 * For each root cause item it writes a numbered header, then each upper group with its
	 * affected counts and at most five rankings; with no items it writes a symptom total and the
	 * groups of rows without an affected resource.
	 */
	public String getAlertRootRowsForPlugin(int alertId, boolean isHTML) throws Exception {
		StringBuilder result = new StringBuilder(8000);

		List<Object[]> rootCauseItems = getAlertRootCauseItems(alertId);

		DateFormat dateTimeInstanceShort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		int index = 0;
		String breakLineStr;
		String spaceStr;
		// The break and space strings set the output format; HTML uses non-breaking spaces so the
		// indents survive rendering.
		if(isHTML) {
			breakLineStr = "</br>";
			spaceStr = "&nbsp;";
		} else {
			breakLineStr = "\r\n";
			spaceStr = " ";
		}

		// TagDAO shares this session and groups rankings into upper groups.
		TagDAO tagDAO = new TagDAO(getHbSession());
		if(rootCauseItems.size() > 0) {
			for(Object resultItems:rootCauseItems) {
				Object[] result1 = (Object[])resultItems;
				Integer resourceId = (Integer) result1[0];
				String resourceName = (String)result1[1];
				Long leadingTime = (Long) result1[2];
				Integer symptomsCount = (Integer) result1[3];

				// A positive resource id selects only that resource's rows; no row limit is
				// applied.
				List<TagDAO.RootCauseRanking> rootCauseRows = getAlertRootCause(alertId, resourceId, null);

				if(index > 0) {
					result.append(breakLineStr);
				}
				
				// Header example: "1. WEB1   OCCURED AT <date>    (3 SYMPTOMS)", with "(NO
				// SYMPTOMS EXIST)" when the count is 0.
				result.append((index+1) + "." + spaceStr + resourceName.toUpperCase() + (leadingTime != null ? spaceStr + spaceStr + spaceStr + "OCCURED AT " + dateTimeInstanceShort.format(new Date(leadingTime)): "")
						+ (symptomsCount > 0 ? spaceStr + spaceStr + spaceStr + spaceStr + "(" + ((symptomsCount > 5) ? "5 OUT OF " + symptomsCount : symptomsCount) + " SYMPTOM" + ((symptomsCount > 1) ? "S" : "") + ")" : spaceStr + spaceStr + spaceStr + spaceStr + "(NO SYMPTOMS EXIST)"));
				
				List<TagDAO.RootCauseUpperGroup> upperGroupedRootCauses = tagDAO.getUpperGroupedRootCause(rootCauseRows);
				for(TagDAO.RootCauseUpperGroup upperGroupedRootCause : upperGroupedRootCauses) {
					TagDAO.RootCauseAttributeKindGroup rootCauseAttributeKindGroup = upperGroupedRootCause.getRootCauseAttributeKindGroup();
					String groupAffectInfo = rootCauseAttributeKindGroup.getGroupAffectInfo();
					int resCountAffected = 0;
					int resCountTotal = 0;
					// groupAffectInfo must be "affected/total" with two integers: "3/10" gives 3
					// of 10, and a missing value gives 0 of 0.
					if(groupAffectInfo != null) {
						String[] s = groupAffectInfo.split("/");
						resCountAffected = Integer.parseInt(s[0]);
						resCountTotal = Integer.parseInt(s[1]);
					}

					result.append(breakLineStr);
					result.append(spaceStr + spaceStr + rootCauseAttributeKindGroup.getGroupName().toUpperCase() + spaceStr + spaceStr + spaceStr+ spaceStr + "(" + resCountAffected + spaceStr + "of" + spaceStr + resCountTotal + ")");
					// at most five rankings per group
					int j = 0;
					// j is checked after appending, so at most five rankings are written: with
					// seven rankings, indexes 0 to 4 appear.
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
			// Without root cause items, only rows with no affected resource are shown.
			List<TagDAO.RootCauseRanking> rootCauseRows = getAlertRootCause(alertId, null, null);
			List<TagDAO.RootCauseUpperGroup> upperGroupedRootCauses = tagDAO.getUpperGroupedRootCause(rootCauseRows);
			int alertRootCauseListSize = rootCauseRows.size();

			// TagDAO decides how many symptoms the groups show, which sets the "X OUT OF Y"
			// header.
			int shownSymptomsCount =  tagDAO.getShownSymptomsCount(upperGroupedRootCauses);
			
				// For 8 rows of which 3 are shown the header reads "(3 OUT OF 8 SYMPTOMS)".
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
				// Groups are numbered by index since there is no item header in this branch.
				result.append((index+1) + "." + spaceStr + rootCauseAttributeKindGroup.getGroupName().toUpperCase() + spaceStr + spaceStr + spaceStr + spaceStr + "(" + resCountAffected + spaceStr + "OF" + spaceStr + resCountTotal +")");

				// at most five rankings per group
				int j = 0;
				// Same five-ranking cap as above, with a smaller indent.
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
	 * Lists a resource's metrics as MetricInfo, sorted by MetricInfo.compareTo. With kpi true:
	 * attribute and super metric keys that have a threshold flag, each with a violationType. With
	 * kpi false: only super metric keys without threshold flags, since attribute rows are not in
	 * that subquery.
	 */
	public List<MetricInfo> getResourceMetricsInfo(int resourceId, long alertStartTime, boolean kpi) throws Exception {
		Language language = getDefaultLanguage();
		
		// Criticality, duration and symptom are 0 placeholders overwritten from the alarm query;
		// attributeName comes from the localized kind attribute name and is null for super
		// metrics.
		String sql_metrics = "select a.RESOURCE_ID, subquery1.ATTRKEY_ID, 0 as criticalityLevel, 0 as alarmDuration, 0 as symptomID, m.NAME as attributeName, ";
		if(kpi) {
			// violationType 1 if a Type 7 SubType 1 alert on this key was open at alertStartTime,
			// 2 for SubType 2, otherwise 100.
			sql_metrics += 
					"(case " 
					+ "when exists (select al.AlertID from Alert al where al.Type = " + 7 + " and al.SubType = " + 1 + " and al.StartTimeUTC <= "+ alertStartTime +" and (al.CancelTimeUTC is null or al.CancelTimeUTC >= "+ alertStartTime +") and al.RESOURCE_ID = a.RESOURCE_ID and al.ATTRKEY_ID = subquery1.ATTRKEY_ID) then " + 1 + " " 
					+ "when exists (select al.AlertID from Alert al where al.Type = " + 7 + " and al.SubType = " + 2 + " and al.StartTimeUTC <= "+ alertStartTime +" and (al.CancelTimeUTC is null or al.CancelTimeUTC >= "+ alertStartTime +") and al.RESOURCE_ID = a.RESOURCE_ID and al.ATTRKEY_ID = subquery1.ATTRKEY_ID) then " + 2 + " " 
					+ "else 100 end " + ") as violationType, ";
		} else {
			sql_metrics += "NULL as violationType, ";
		}
		// isKPI is 1 when the attribute entry or the super metric entry has any of the three
		// threshold flags set.
		sql_metrics += "(case when ((i.ATTRIB_ID is not null and ((i.UseDTLow is not null and i.UseDTLow = 1) or (i.UseDTHigh is not null and i.UseDTHigh = 1) or (i.UseHardThreshold is not null and i.UseHardThreshold = 1))) or (j.Id is not null and ((j.UseDTLow is not null and j.UseDTLow = 1) or (j.UseDTHigh is not null and j.UseDTHigh = 1) or (j.UseHardThreshold is not null and j.UseHardThreshold = 1)))) then 1 else 0 end) as isKPI from AliveResource a ";
		if(kpi) {
			// Union of attribute keys (RKATTRIB_ID known) and super metric keys (SuperMetricId
			// known), so the i and j joins below each match only their own kind.
			sql_metrics += "inner join ((select rak.RESOURCE_ID as RESOURCE_ID, rak.ATTRKEY_ID as ATTRKEY_ID, rak.RKATTRIB_ID as RKATTRIB_ID, CAST(NULL AS INTEGER) as SuperMetricId from ResourceAttributeKey rak where rak.RESOURCE_ID = "+ resourceId +") union (select rgk.ResourceId as RESOURCE_ID, rgk.AttrKeyId as ATTRKEY_ID, null as RKATTRIB_ID, rgk.SuperMetricId as SuperMetricId from ResourceGlobalKey rgk where rgk.ResourceId = "+ resourceId +")) subquery1 on (subquery1.RESOURCE_ID = a.RESOURCE_ID) ";
		} else {
			sql_metrics += "inner join (select rgk.ResourceId as RESOURCE_ID, rgk.AttrKeyId as ATTRKEY_ID, CAST(NULL AS INTEGER) as RKATTRIB_ID, rgk.SuperMetricId as SuperMetricId from ResourceGlobalKey rgk where rgk.ResourceId = "+ resourceId +") subquery1 on (subquery1.RESOURCE_ID = a.RESOURCE_ID) ";
		}
		// Excludes the system attribute group, as getEnvironmentInfo does.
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
		
		// For each (key, symptom) pair: highest alarm level and longest duration up to
		// alertStartTime among alarms open at that moment; an alarm started at 4000 gives 6000
		// when the alert started at 10000.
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
			// A metric takes the first alarm row with its key; with several symptoms per key the
			// pick follows the database's row order, since the alarm query has no order by.
			Integer attrkeyIdCurrent = (Integer) metricResult[1];
			Integer criticalityLevel = null, alarmDuration = null, symptomID = null;
			for(Object[] alarmResult : alarmResults) {
				Integer attrkeyIdAlarming = (Integer) alarmResult[0];
				if(attrkeyIdCurrent.equals(attrkeyIdAlarming)) {
					criticalityLevel = (Integer) alarmResult[2];
					alarmDuration = (Integer) alarmResult[3];
					symptomID = (Integer) alarmResult[1];
					break;
				}
			}
			// Metrics with no open alarm keep nulls here, which compareTo treats as lowest.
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
		
		Collections.sort(metricInfoList);
		return metricInfoList;
	}

	/**
	 * HQL lookup of the alert's AlertMap flagged as trigger; returns its alarm, or null when none
	 * is found.
	 */
	public Alarm getAlertTriggerAlarm(Alert alert) {
		String hql = "select a from AlertMap as a where a.alert = ? and a.isTrigger = ?";
		AlertMap result = (AlertMap)executeSingle(hql, new Object[] { alert, Boolean.valueOf(true) });
		return result != null ? result.getAlarm() : null;
	}
	/**
	 * Returns alert id to one trigger row of 27 columns (index 19 is AlertID). Columns prefixed
	 * alertMap describe the AlertMap's own symptom, the others the trigger alarm; if an alert has
	 * several trigger rows, the last one read is kept.
	 */
	public Map<Integer, Object[]> getAlertTriggerInfo(List<Integer> alertIds, int langId) {
		StringBuilder builder = new StringBuilder();
		builder.append("select a.AlarmID, b.RESOURCE_ID, b.ATTRKEY_ID, c.NAME as resourceName, b.MessageInfo, ");
		builder.append("b.SymtomID as alarmSymptomID, f.Reason as alarmReason, e.Classification as alarmClassification, ");
		builder.append("e.SubClassification as alarmSubClassification, ");
		// dsAdapterKindId is 0 for super metrics and for system attributes, otherwise the adapter
		// kind of the metric's attribute.
		builder.append("(case when (k.SuperMetricId is not null or (m.TYPE = 2 and m.RKATTRIBGROUP_KEY = 'System Attributes')) then 0 else l.ADAPTER_KIND_ID end) as dsAdapterKindId, o.NAME as dsAdapterKindName, ");
		builder.append("a.SymtomID as alertMapSymptomID, i.Reason as alertMapReason, h.Classification as alertMapClassification, ");
		builder.append("h.SubClassification as alertMapSubClassification, a.Probability, a.PredictionTime, ");
		// 1 when the metric's data type name is 'string'.
		builder.append("(CASE WHEN (p.NAME = 'string') THEN 1 ELSE 0 END) as isStringMetric, ");
		builder.append("r.NAME as resourceKindName, ");
		builder.append("a.AlertID, s.RESOURCE_ID as alertResourceId, t.NAME as alertResourceName, v.NAME as alertResourceKindName, ");
		builder.append("g.ATTRKEY_ID as alertMapAttrKeyId, ");
		builder.append("(CASE WHEN (z.NAME = 'string') THEN 1 ELSE 0 END) as alertMapIsStringMetric, ");
		builder.append("(case when (x.SuperMetricId is not null or (aa.TYPE = 2 and aa.RKATTRIBGROUP_KEY = 'System Attributes')) then 0 else y.ADAPTER_KIND_ID end) as alertMapDSAdapterKindId, ac.NAME as alertMapDSAdapterKindName ");
		builder.append("from AlertMap a ");
		builder.append("inner join Alarm b on (b.AlarmID = a.AlarmID) ");
		builder.append("inner join AliveResource c on (c.RESOURCE_ID = b.RESOURCE_ID) ");
		builder.append("inner join ResourceKind q on (q.RESKND_ID = c.RESKND_ID) ");
		builder.append("inner join Localized_Name r on (r.ADAPTER_KIND_ID = q.ADAPTER_KIND_ID and r.NAME_ID = q.NAME_ID and r.LANG_ID = ").append(langId).append(") ");
		builder.append("inner join Symtom d on (d.SymtomID = b.SymtomID) ");
		builder.append("inner join SymtomType e on (e.SymTypeID = d.SymTypeID) ");
		builder.append("inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) ");
		builder.append("inner join Alert s on (s.AlertID = a.AlertID) ");
		builder.append("inner join AliveResource t on (t.RESOURCE_ID = s.RESOURCE_ID) ");
		builder.append("inner join ResourceKind u on (u.RESKND_ID = t.RESKND_ID) ");
		builder.append("inner join Localized_Name v on (v.ADAPTER_KIND_ID = u.ADAPTER_KIND_ID and v.NAME_ID = u.NAME_ID and v.LANG_ID = ").append(langId).append(") ");
		builder.append("left join ResourceAttributeKey j on (j.RESOURCE_ID = b.RESOURCE_ID and j.ATTRKEY_ID = b.ATTRKEY_ID) ");
		builder.append("left join ResourceGlobalKey k on (k.ResourceId = b.RESOURCE_ID and k.AttrKeyId = b.ATTRKEY_ID) ");
		builder.append("left join ResourceKindAttribute l on (l.RKATTRIB_ID = j.RKATTRIB_ID) ");
		builder.append("left join DataType p on (p.DATATYPE_ID = l.DATATYPE_ID) ");
		builder.append("left join ResourceKindAttributeGroup m on (m.RESKINDATTRGRP_ID = l.RESKINDATTRGRP_ID) ");
		builder.append("left join AdapterKind n on (n.ADAPTER_KIND_ID = l.ADAPTER_KIND_ID) ");
		builder.append("left join Localized_Name o on (o.ADAPTER_KIND_ID = n.ADAPTER_KIND_ID and o.NAME_ID = n.NAME_ID and o.LANG_ID = ").append(langId).append(") ");
		builder.append("left join Symtom g on (g.SymtomID = a.SymtomID) ");
		builder.append("left join SymtomType h on (h.SymTypeID = g.SymTypeID) ");
		builder.append("left join UILocalizedWord i on (i.DescriptionNameID = h.DescriptionNameID) ");
		builder.append("left join ResourceAttributeKey w on (w.RESOURCE_ID = s.RESOURCE_ID and w.ATTRKEY_ID = g.ATTRKEY_ID) ");
		builder.append("left join ResourceGlobalKey x on (x.ResourceId = s.RESOURCE_ID and x.AttrKeyId = g.ATTRKEY_ID) ");
		builder.append("left join ResourceKindAttribute y on (y.RKATTRIB_ID = w.RKATTRIB_ID) ");
		builder.append("left join DataType z on (z.DATATYPE_ID = y.DATATYPE_ID) ");
		builder.append("left join ResourceKindAttributeGroup aa on (aa.RESKINDATTRGRP_ID = y.RESKINDATTRGRP_ID) ");
		builder.append("left join AdapterKind ab on (ab.ADAPTER_KIND_ID = y.ADAPTER_KIND_ID) ");
		builder.append("left join Localized_Name ac on (ac.ADAPTER_KIND_ID = ab.ADAPTER_KIND_ID and ac.NAME_ID = ab.NAME_ID and ac.LANG_ID = ").append(langId).append(") ");
		builder.append("where (").append(CommonUtils.generateInStatement("a.AlertID", alertIds)).append(") ");
		builder.append("and a.IsTrigger = 1 ");
		builder.append("order by a.AlertID asc");
		
		SQLQuery query = getHbSession().createSQLQuery(builder.toString());
		query.addScalar("AlarmID", Hibernate.INTEGER);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
		query.addScalar("resourceName", Hibernate.STRING);
		query.addScalar("MessageInfo", Hibernate.STRING);
		query.addScalar("alarmSymptomID", Hibernate.INTEGER);
		query.addScalar("alarmReason", Hibernate.STRING);
		query.addScalar("alarmClassification", Hibernate.INTEGER);
		query.addScalar("alarmSubClassification", Hibernate.INTEGER);
		query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
		query.addScalar("dsAdapterKindName", Hibernate.STRING);
		query.addScalar("alertMapSymptomID", Hibernate.INTEGER);
		query.addScalar("alertMapReason", Hibernate.STRING);
		query.addScalar("alertMapClassification", Hibernate.INTEGER);
		query.addScalar("alertMapSubClassification", Hibernate.INTEGER);
		query.addScalar("Probability", Hibernate.DOUBLE);
		query.addScalar("PredictionTime", Hibernate.INTEGER);
		query.addScalar("isStringMetric", Hibernate.INTEGER);
		query.addScalar("resourceKindName", Hibernate.STRING);
		query.addScalar("AlertID", Hibernate.INTEGER);
		query.addScalar("alertResourceId", Hibernate.INTEGER);
		query.addScalar("alertResourceName", Hibernate.STRING);
		query.addScalar("alertResourceKindName", Hibernate.STRING);
		query.addScalar("alertMapAttrKeyId", Hibernate.INTEGER);
		query.addScalar("alertMapIsStringMetric", Hibernate.INTEGER);
		query.addScalar("alertMapDSAdapterKindId", Hibernate.INTEGER);
		query.addScalar("alertMapDSAdapterKindName", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		
		//Now, put the results into a map keyed by alert id
		Map<Integer, Object[]> triggerInfoMap = new HashMap<Integer, Object[]>();

		// Keyed by column 19, the AlertID scalar.
		for (Object[] result : results) {
			Integer alertId = (Integer) result[19];
			triggerInfoMap.put(alertId, result);
		}

		return triggerInfoMap;
	}
	
	/**
	 * Returns a map that maps alert ids to the trigger info row and the reason info rows built from it.
	 * 
	 * @param alerts
	 * @param langId
	 * @return
	 */
	public Map<Integer, Pair<Object[], List<ReasonInfoRow>>> getReasonInfoRows(List<Alert> alerts, int langId) throws Exception {
		// One trigger query covers all alerts; an alert is left out when it has no trigger row or
		// when its type and subtype produce no text.
		List<Integer> alertIds = new ArrayList<Integer>();
		
		for (Alert alert : alerts) {
			alertIds.add(alert.getAlertId());
		}
		
		// No decimals and no grouping: a probability of 0.873 times 100 gives 87.3, formatted as
		// "87".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);
		
		Map<Integer, Object[]> triggerInfoMap = getAlertTriggerInfo(alertIds, langId);
		Map<Integer, Pair<Object[], List<ReasonInfoRow>>> reasonInfoMap = new HashMap<Integer, Pair<Object[], List<ReasonInfoRow>>>();
		ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		
		for (Alert alert : alerts) {
			Object[] result = triggerInfoMap.get(alert.getAlertId());
			
			if (result != null) {
				Integer attrkeyId = (Integer) result[2];
				String resourceName = (String) result[3];
				String messageInfo = (String) result[4];
				Integer alarmSymptomID = (Integer) result[5];
				String alarmReason = (String) result[6];
				Integer alarmClassification = (Integer) result[7];
				Integer alarmSubClassification = (Integer) result[8];
				Integer alertMapSymptomID = (Integer) result[11];
				String alertMapReason = (String) result[12];
				Double probability = (Double) result[15];
				Integer predictionTime = (Integer) result[16];
				String triggerResourceKindName = (String) result[18];
				// Fingerprint predictions (classification 8, subclassification 12) are labeled
				// "Fingerprint" and their probability is used without the times-100 scaling.
				boolean isFingerprintPrediction = (alarmClassification == 8 && alarmSubClassification == 12);
				String alertResourceName = (String) result[21];
				String alertResourceKindName = (String) result[22];
				
				// Metric names come from symptoms, one for the trigger alarm and one for the
				// AlertMap symptom when present.
				String alarmMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(alarmSymptomID, langId);
				String alertMapMetricName = "";
				
				if (alertMapSymptomID != null) {
					alertMapMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(alertMapSymptomID, langId);
				}
				
				if (messageInfo != null && alarmReason != null) {
					// Removes the reason text from the message: "CPU high 95" with reason "CPU
					// high" becomes "95".
					messageInfo = messageInfo.replace(alarmReason, "").trim();
				}
				
				String reasonRowInfo = null;
				int alertType = alert.getType();
				Integer alertSubtype = alert.getSubType();
				
				// Text by alert type: type 7 subtypes 1, 0 and 2; type 8 subtypes 3, then 4 or 7;
				// type 9; types 10 to 12 split on subtype 10. Other types or subtypes leave
				// reasonRowInfo null and the alert gets no entry.
				if (alertType == 7) {
					if (alertSubtype != null) {
						if (alertSubtype == 1) {
							reasonRowInfo = String.format("TRIGGER_::_KPI Breach for %s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s\nVALUES_::_%s", 
									alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
						} else if (alertSubtype == 0) {
							reasonRowInfo = "TRIGGER_::_Early Warning";
						} else if (alertSubtype == 2) {
							// The due time is alert start plus predictionTime in minutes: 30 adds
							// 1,800,000 ms. A null probability is written as the text "null".
							reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s (%s)\nPROBABILITY_::_%s\nDUE BEFORE_::_%s\n", 
									isFingerprintPrediction ? "Fingerprint" : "Anomaly Correlation",
									alertResourceName, alertResourceKindName,alertMapMetricName, alertMapReason,
									probability != null ? nf.format(isFingerprintPrediction ? probability : probability * 100) + "%" : probability, 
											predictionTime != null ? getFormatter().formatShort(alert.getStartTimeUtc() + predictionTime * 60000, true) : "");
						}
					}						
				} else if (alertType == 8) {
					if (alertSubtype != null) {
						if (alertSubtype == 3) {
							reasonRowInfo = String.format("TRIGGER_::_KPI Breach for %s\nRESOURCE_::_%s (%s)\nKPI NAME_::_%s\nVALUES_::_%s", 
									alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
						} else if (alertSubtype == 4 || alertSubtype == 7) {
							// Alarms without an attribute key get the DETAILS layout instead of
							// the metric layout.
							if (attrkeyId != null) {
								reasonRowInfo = String.format("TRIGGER_::_METRIC %s\nRESOURCE_::_%s (%s)\nMETRIC NAME_::_%s\nVALUES_::_%s", 
										alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
							}
							else {
								reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", 
										alarmReason, resourceName, triggerResourceKindName, messageInfo);
							}
						}							
					}
				} else if (alertType == 9) {
					reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", alarmReason, resourceName, triggerResourceKindName, messageInfo);

				} else if (alertType == 10 || alertType == 11 || alertType == 12) {
					if (alertSubtype == 10) {
						reasonRowInfo = String.format("TRIGGER_::_%s\nRESOURCE_::_%s (%s)\nDETAILS_::_%s", 
								alarmReason, resourceName, triggerResourceKindName, messageInfo);
					} else {
						reasonRowInfo = String.format("TRIGGER_::_METRIC %s\nRESOURCE_::_%s (%s)\nMETRIC NAME_::_%s\nVALUES_::_%s", 
								alarmReason, resourceName, triggerResourceKindName, alarmMetricName, messageInfo);
					}
				}
				
				//Build the list of labels and values for this reason
				if (reasonRowInfo != null) {
					List<ReasonInfoRow> reasonInfoRows = new ArrayList<ReasonInfoRow>();
					// The trailing empty line of the prediction layout is dropped by split.
					String[] reasonRows = reasonRowInfo.split("\n");

					for (String reasonRow : reasonRows) {
						// The -1 limit keeps an empty value, so "DETAILS_::_" gives ["DETAILS",
						// ""] and s[1] exists.
						String[] s = reasonRow.split("_::_", -1);
						ReasonInfoRow reasonInfoRow = new ReasonInfoRow();
						String label = s[0];
						String value = s[1];

						reasonInfoRow.setLabel(label);
						reasonInfoRow.setValue(value);
						
						//KPI rows get the KPI icon
						if (label.toLowerCase().startsWith("kpi")) {
							// Labels starting with "kpi" in any case, such as "KPI NAME", get the
							// KPI icon.
							reasonInfoRow.setValueIconPath("images/ki.png");
						}
						
						reasonInfoRows.add(reasonInfoRow);
					}

					// The raw trigger row is kept next to the parsed rows for callers.
					reasonInfoMap.put(alert.getAlertId(), new Pair<Object[], List<ReasonInfoRow>>(result, reasonInfoRows));
				}
			}
		}

		return reasonInfoMap;
	}
	
	/**
	 * Returns a map that maps type_classification_subclassification to name and image path for each symptom type
	 * 
	 * @return
	 * @throws Exception
	 */
	public Map<String, Pair<String, String>> getSymptomTypesMap() throws Exception {
		// Key "type_<classification>_<subclassification>" maps to the reason text and the image
		// file name; a repeated pair keeps the last row read.
		String sql = "select a.SymTypeID, a.Classification, a.SubClassification, b.Reason from SymtomType a inner join UILocalizedWord b on (b.DescriptionNameID = a.DescriptionNameID)";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("SymTypeID", Hibernate.INTEGER);
		query.addScalar("Classification", Hibernate.INTEGER);
		query.addScalar("SubClassification", Hibernate.INTEGER);
		query.addScalar("Reason", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		Map<String, Pair<String, String>> symptomTypesMap = new HashMap<String, Pair<String,String>>();
		
		for (Object[] result : results) {
			Integer classification = (Integer) result[1];
			Integer subClassification = (Integer) result[2];
			String reason = (String) result[3];
			String imageName = "symptomType_" + classification + "_" + subClassification + ".png";
			
			// Classification 9 with subclassification 3 reuses the 3_3 image.
			if (classification == 9 && subClassification == 3) {		//Type 9_3 uses the 3_3 image
				imageName = "symptomType_3_3.png";
			}
			
			symptomTypesMap.put("type_" + classification + "_" + subClassification, new Pair<String, String>(reason, imageName));
		}
		
		return symptomTypesMap;
	}


    /**
     * Violation history rows of one alert, ordered by Rank: the KPI flag picks KPI or non-KPI
     * rows, and resourceId picks that child's rows, or the rows with no child when null.
     * isMultimodal is 1 when the attribute, kind attribute or super metric entry has the
     * MULTINOMIAL or SPARSE DT_TYPE key.
     */
    public List<Object[]> getAlertResourceViolatedMetrics(int alertId, boolean KPI, Integer resourceId) {
        Language language = getDefaultLanguage();
        String sql = "select b.RESOURCE_ID, b.ATTRKEY_ID, b.SymptomID, f.Classification, f.SubClassification, b.CriticalLevelId, " +
        		"b.ViolationType, b.IsTrigger, " +
        		"(case when (d.SuperMetricId is not null or (i.TYPE = 2 and i.RKATTRIBGROUP_KEY = 'System Attributes')) then 0 else h.ADAPTER_KIND_ID end) as dsAdapterKindId, " +
        		"k.NAME as dsAdapterKindName, " +
        		"(CASE WHEN (l.NAME = 'string') THEN 1 ELSE 0 END) as isStringMetric, " +
        		"(CASE WHEN ((n.DT_TYPE is not null and (n.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey()+"' or n.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.SPARSE.getKey()+"')) " +
        		"or (h.DT_TYPE is not null and (h.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey()+"' or h.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.SPARSE.getKey()+"')) " +
        		"or (o.DT_TYPE is not null and (o.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey()+"' or o.DT_TYPE = '"+CommonConstants.DTPluginSubtypes.SPARSE.getKey()+"'))) THEN 1 ELSE 0 END) as isMultimodal, " +
        		"m.NAME as resourceName " +
        		"from Alert a " +
        		"inner join MetricViolationHistoryRow b on (b.ViolationHistoryID = a.ViolationHistoryID) " +
        		"inner join AliveResource m on (m.RESOURCE_ID = b.RESOURCE_ID) " +
        		"left join ResourceAttributeKey c on (c.RESOURCE_ID = b.RESOURCE_ID and c.ATTRKEY_ID = b.ATTRKEY_ID) " +
        		"left join ResourceGlobalKey d on (d.ResourceId = b.RESOURCE_ID and d.AttrKeyId = b.ATTRKEY_ID) " +
        		"left join Symtom e on (e.SymtomID = b.SymptomID) " +
        		"left join SymtomType f on (f.SymTypeID = e.SymTypeID) " +
        		"left join UILocalizedWord g on (g.DescriptionNameID = f.DescriptionNameID) " +
        		"left join ResourceKindAttribute h on (h.RKATTRIB_ID = c.RKATTRIB_ID) " +
        		"left join Attribute n on (n.ATTRPKG_ID = m.ATTRPKG_ID and n.RKATTRIB_ID = c.RKATTRIB_ID) " +
        		"left join SMPkgEntry o on (o.SMPackageId = m.SMPackageId and o.SMId = d.SuperMetricId) " +
        		"left join DataType l on (l.DATATYPE_ID = h.DATATYPE_ID) " +
        		"left join ResourceKindAttributeGroup i on (i.RESKINDATTRGRP_ID = h.RESKINDATTRGRP_ID) " +
        		"left join AdapterKind j on (j.ADAPTER_KIND_ID = h.ADAPTER_KIND_ID) " +
        		"left join Localized_Name k on (k.ADAPTER_KIND_ID = j.ADAPTER_KIND_ID and k.NAME_ID = j.NAME_ID and k.LANG_ID = " + language.getLangId() + ") " +
        		"where a.AlertID = " + alertId;
        if (KPI) {
        	sql += " and b.KPI = 1";
        } else {
        	sql += " and b.KPI = 0";
        }
        if (resourceId != null) {
        	sql += " and b.CHILD_RESOURCE_ID = " + resourceId;
        } else {
        	sql += " and b.CHILD_RESOURCE_ID is null ";
        }
        // Rank ascending sets the display order of the violated metrics.
        sql += " order by b.Rank asc";
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
        query.addScalar("SymptomID", Hibernate.INTEGER);
        query.addScalar("Classification", Hibernate.INTEGER);
        query.addScalar("SubClassification", Hibernate.INTEGER);
        query.addScalar("CriticalLevelId", Hibernate.INTEGER);
        query.addScalar("ViolationType", Hibernate.INTEGER);
        query.addScalar("IsTrigger", Hibernate.INTEGER);
        query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
        query.addScalar("dsAdapterKindName", Hibernate.STRING);
        query.addScalar("isStringMetric", Hibernate.INTEGER);
        query.addScalar("isMultimodal", Hibernate.INTEGER);
        query.addScalar("resourceName", Hibernate.STRING);
        
        return getQueryArrayResults(query);
    }
    
    /**
     * Number of data correlations whose first side is the given resource and key.
     */
    public Integer getDataCorrelatedMetricsCount(int resourceId, int attrkeyId) throws Exception {
		String sql = "select count(*) as correlationsCount from Data2DataCorrelation a where a.RESOURCE_ID1 = " + resourceId + " and a.ATTRKEY_ID1 = " + attrkeyId;
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("correlationsCount", Hibernate.INTEGER);
		List<Integer> countResults = getQueryListResults(Integer.class, query);
		return countResults.get(0);
	}
    
    /**
     * Number of anomaly correlations flagged IsKPI whose first symptom is on the given resource
     * and key.
     */
    public Integer getAlarmCorrelatedMetricsCount(int resourceId, int attrkeyId, Boolean onlyKIs) throws Exception {
		String sql = "select count(*) as correlationsCount from Alarm2AlarmCorrelation a " +
				"inner join Symtom b on (b.SymtomID = a.SymtomID1) " +
				"where a.RESOURCE_ID1 = " + resourceId + " and b.ATTRKEY_ID = " + attrkeyId + " and a.IsKPI = 1";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("correlationsCount", Hibernate.INTEGER);
		List<Integer> countResults = getQueryListResults(Integer.class, query);
		return countResults.get(0);
	}
    
    /**
     * Union of data correlations (strongest absolute correlation per partner) and KPI anomaly
     * correlations (highest absolute probability per partner); 'A2A' rows sort before 'D2D', then
     * by resource name. Paging needs both start and limit.
     */
    public List<Object[]> getCorrelatedMetrics(int resourceId, int attrkeyId, boolean onlyKIs, Integer start, Integer limit) throws Exception {
        String sql = "select a.RESOURCE_ID2 as resourceId, a.ATTRKEY_ID2 as attrkeyId, b.NAME as resourceName, " +
        		"max(abs(a.Correlation)) as correl, 'D2D' as correlationType from Data2DataCorrelation a " +
        		"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID2) " +
        		"where a.RESOURCE_ID1 = " + resourceId + " and a.ATTRKEY_ID1 = " + attrkeyId + " " +
        		"group by a.RESOURCE_ID2, a.ATTRKEY_ID2, b.NAME " +
        		"union " +
        		"select a.RESOURCE_ID2 as resourceId, b.ATTRKEY_ID as attrkeyId, c.NAME as resourceName, max(abs(a.Probability)) as correl, 'A2A' as correlationType from Alarm2AlarmCorrelation a " +
        		"inner join Symtom b on (b.SymtomID = a.SymtomID2) " +
        		"inner join AliveResource c on (c.RESOURCE_ID = a.RESOURCE_ID2) " +
        		"inner join Symtom d on (d.SymtomID = a.SymtomID1) " +
        		"where a.RESOURCE_ID1 = " + resourceId + " and d.ATTRKEY_ID = " + attrkeyId + " and a.IsKPI = 1 " +
        		"group by a.RESOURCE_ID2, b.ATTRKEY_ID, c.NAME " +
        		"order by correlationType asc, resourceName asc";
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("resourceId", Hibernate.INTEGER);
        query.addScalar("attrkeyId", Hibernate.INTEGER);
        query.addScalar("resourceName", Hibernate.STRING);
        query.addScalar("correl", Hibernate.DOUBLE);
        query.addScalar("correlationType", Hibernate.STRING);
        
        if (start != null && limit != null) {
        	query.setFirstResult(start);
        	query.setMaxResults(limit);
        }
        
        return getQueryArrayResults(query);
    }
    
    /**
     * Loaded on first call through this instance's session and then returned as the same list to
     * every caller; the level with the highest id comes first.
     */
    public List<CriticalLevel> getCriticalLevels() {
        if (criticalLevels == null) {
            criticalLevels = execute("select a from CriticalLevel as a order by a.criticalLevelId desc", null);
        }
        return criticalLevels;
    }

    /**
     * Alarms of one metric overlapping [rangeStart, rangeEnd]: started by the end and not
     * cancelled before the start. With a range of 100 to 200, an alarm from 50 to 150 is included
     * and one from 50 to 90 is not. Alarm types 7 and 8 are excluded.
     */
    @SuppressWarnings("unchecked")
   	public List<GraphAlarmMetricPeriod> getAlarmsForMetric(Integer resourceId, Integer attrkeyId, Date rangeStart, Date rangeEnd) throws Exception {
   		List<GraphAlarmMetricPeriod> retVal = new ArrayList<GraphAlarmMetricPeriod>();
   		String sql = "select a.AlarmID, a.StartTimeUTC, a.CancelTimeUTC, " +
   				"a.KPI, a.AlarmType, a.MessageInfo, b.Message as criticality, e.Reason, d.Classification, d.SubClassification from Alarm a " +
   				"inner join CriticalLevel b on (b.CriticalLevelId = a.AlarmLevel) " +
   				"inner join Symtom c on (c.SymtomID = a.SymtomID) " +
   				"inner join SymtomType d on (d.SymTypeID = c.SymTypeID) " +
   				"inner join UILocalizedWord e on (e.DescriptionNameID = d.DescriptionNameID) " +
   				"where a.RESOURCE_ID = ? and a.ATTRKEY_ID = ? and " +
   				"(a.StartTimeUTC <= ? and (a.CancelTimeUTC is null or a.CancelTimeUTC >= ?)) and a.alarmType <> ? and a.alarmType <> ?";
   		SQLQuery query = getHbSession().createSQLQuery(sql);
   		query.setParameter(0, resourceId);
       	query.setParameter(1, attrkeyId);
       	query.setParameter(2, rangeEnd.getTime());
       	query.setParameter(3, rangeStart.getTime());
       	// Alarm types 7 and 8 are left out.
       	query.setParameter(4, Integer.valueOf(7));
       	query.setParameter(5, Integer.valueOf(8));
       	
       	query.addScalar("AlarmID", Hibernate.LONG);
       	query.addScalar("StartTimeUTC", Hibernate.LONG);
       	query.addScalar("CancelTimeUTC", Hibernate.LONG);
       	query.addScalar("KPI", Hibernate.INTEGER);
       	query.addScalar("AlarmType", Hibernate.INTEGER);
       	query.addScalar("MessageInfo", Hibernate.STRING);
       	query.addScalar("criticality", Hibernate.STRING);
       	query.addScalar("Reason", Hibernate.STRING);
       	query.addScalar("Classification", Hibernate.INTEGER);
       	query.addScalar("SubClassification", Hibernate.INTEGER);
       	List<Object[]> results = getQueryArrayResults(query);

   		for (Object[] result : results) {
   			// Constructor arguments in order: start, cancel, KPI flag (only 1 counts as true),
   			// message, reason, alarm type, criticality text, alarm id, classification and
   			// subclassification.
   			retVal.add(new GraphAlarmMetricPeriod((Long)result[1], (Long)result[2], (Integer)result[3] != null && (Integer)result[3] == 1, (String)result[5], (String)result[7], (Integer)result[4], (String)result[6], (Long)result[0], (Integer)result[8], (Integer)result[9]));
   		}
   		return retVal;
   	}

    /**
     * All alert statuses sorted by status text.
     */
    @SuppressWarnings("unchecked")
    public List<AlertStatus> getAlertStatuses() throws Exception {
        List<AlertStatus> alertStatuses = execute("select a from AlertStatus as a order by a.status asc", null);
        return alertStatuses;
    }

    /**
     * Retrieves the reason text matching {@code symTypeId}
     * 
     * @param symTypeId 
     * 		The symptom type id.
     * 
     * @return
     * 		The reason or the empty string if it could not be found.
     */
    private String getReason(Integer symTypeId) {

    	// Fast path without locking, since the map is concurrent.
    	String result = symTypeToReason.get(symTypeId);

    	if (result != null) {
    		// Value is already in the cache.
    		return result;
    	}

    	// The lock on the map makes concurrent misses run the load query once; the second get
    	// inside the lock sees a load done by another thread.
    	synchronized (symTypeToReason) {
    		result = symTypeToReason.get(symTypeId);

    		// One query loads every symptom type's reason, so later misses only happen for ids the
    		// database does not know, and those query again on each call.
    		if (result == null) {
    			// Could not find value in static map, perform sql to gather data.
    			String sql = "select st.SymTypeId, lw.Reason from SymtomType st " + 
    					"inner join UILocalizedWord lw " + 
    					"on (st.descriptionnameid = lw.descriptionnameid)";

    			SQLQuery query = getHbSession().createSQLQuery(sql);
    			query.addScalar("SymTypeId", Hibernate.INTEGER);
    			query.addScalar("Reason", Hibernate.STRING);
    			List<Object[]> results = getQueryArrayResults(query);

    			// Fill the static caches using the sql results.
    			for (Object[] res : results) {
    				Integer symptomID = (Integer)res[0];
    				String reason = (String)res[1];

    				symTypeToReason.put(symptomID, reason);
    			}

    			result = symTypeToReason.get(symTypeId);
    		}
    	}

    	// Unknown ids give an empty string rather than null.
    	return result != null ? result : "";
    }

    /**
     * Retrieves the resource kind key matching {@code resourceKindId} localized according to {@code languageId}.
     * 
     * @param resourceKindId
     * 		The resource kind identifier.
     * @param languageId
     *      The identifier of the language for the localization.
     * @return
     * 		The resource kind key or null if it cannot be found.
     */
    private ResKindKeyName getResKindKeyName(Integer resourceKindId, Integer languageId) {

    	// Unlike getReason, this loads only the requested pair; ids are written into the SQL text.
    	ResKindIdLangId key = new ResKindIdLangId(resourceKindId, languageId);
    	ResKindKeyName result = rkIdToKeyName.get(key);

    	if (result != null) {
    		// Value already in cache.
    		return result;
    	}

    	synchronized (rkIdToKeyName) {
    		result = rkIdToKeyName.get(key);

    		// An unknown pair stores nothing, returns null, and queries again on the next call.
    		if (result == null) {
    			String sql = "select a.RESKND_KEY, b.Name from ResourceKind a " +
    					"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + languageId + ") " +
    					"where a.RESKND_ID = " + resourceKindId;

    			SQLQuery query = getHbSession().createSQLQuery(sql);
    			query.addScalar("RESKND_KEY", Hibernate.STRING);
    			query.addScalar("Name", Hibernate.STRING);

    			@SuppressWarnings("unchecked")
    			List<Object[]> results = getQueryArrayResults(query);

    			// Fill the static cache using the sql results.
    			for (Object[] res : results) {
    				String resKndKey = (String)res[0];
    				String locName = (String)res[1];

    				// If several rows come back, the last one read stays in the cache.
    				rkIdToKeyName.put(key, new ResKindKeyName(resKndKey, locName));
    			}

    			result = rkIdToKeyName.get(key);
    		}
    	}

    	return result;
    }
    
	/**
	 * Returns alarm rows of 24 columns in addScalar order; columns 11, 12, 13, 21 and 22 are
	 * placeholders filled in Java after the query. With groupBySortColumnAlarmsCount the rows are
	 * regrouped by the sort column's value.
	 */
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
		// An explicit language wins; otherwise the default language is used for names and the
		// reason cache lookups.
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

		// Alias al exists only in the from clause chosen below when alertId is non-null, so this
		// condition and that join go together.
		if (alertId != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "al.AlertID = " + alertId;

		// A tag resolves to one resource and becomes a join filter; affected resource ids then
		// replace that resource with depth 2. Plain affected ids are used as an IN list only when
		// no tag is given.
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

			// Builds a comma list: {4, 9} gives "a.RESOURCE_ID in (4, 9)".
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

		// An empty symptom array adds no condition here.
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
		// Alias d is the Symtom join added to the from clause below.
		if (symptomTypeId != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "d.SymTypeID = " + symptomTypeId;
		// Overlap window: alarms started by endTime and not cancelled before the lower bound,
		// which is endTime minus alarmsActivityTime when given, else startTime. With endTime
		// 10,000,000 and activity 3,600,000, the start must be in [6,400,000, 10,000,000] and the
		// cancel null or at least 6,400,000.
		if (startTime != null && endTime != null)
		{
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "")
							 + "(a.StartTimeUTC <= " + endTime
							 + (alarmsActivityTime != null ? " and a.StartTimeUTC >= " + (endTime - alarmsActivityTime) : "")
							 + " and (a.CancelTimeUTC is null or a.CancelTimeUTC >= " + (alarmsActivityTime != null ? endTime - alarmsActivityTime : startTime) + "))";
		}
		// true keeps only open alarms, false only cancelled ones, null both.
		if (activeAlarms != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + (activeAlarms ? "a.CancelTimeUTC is null" : "a.CancelTimeUTC is not null");
		if (search != null && !search.equals(""))
		{

			String escapedSearchString = getEscapedData(search);
			// Search matches the resource name or the message with LIKE and the escape character.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(")
							 + "b.NAME like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString() + " "
							 + "or a.MessageInfo like '%" + escapedSearchString + "%' "
							 + "escape " + getEscapeString()
							 + " )";
		}

		// Text placeholders ('') reserve columns that the loop after the query fills in;
		// alarmDuration is measured against now for open alarms, as in getAlerts.
		String sql = new StringBuilder().append("select a.AlarmID, a.RESOURCE_ID, a.ATTRKEY_ID, a.SymtomID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, a.MessageInfo, a.AlarmLevel, b.NAME as resourceName, '' as symptomAttributeName, '' as metricName, '' as Reason, c.ATTR_KEY as attrKey, d.RKATTR_ID, d.SuperMetricId, (CASE WHEN a.CancelTimeUTC is not null THEN (a.CancelTimeUTC - a.StartTimeUTC) ELSE (")
										.append(now)
										.append(" - a.StartTimeUTC) END) as alarmDuration, ")
										.append("a.KPI as isKI, ")
										.append("'' as attributeName, ")
										.append("a.FingerprintCaptured as isFPAlarm, ")
										.append("b.RESKND_ID as resourceKindId, '' as resourceKindKey, '' as resourceKindName, ")
										.append("d.SymTypeID ").toString();

		// With an alert id, alarms are reached through the alert's AlertMap rows; otherwise all
		// alarms are searched.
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

		// The resource join filter and the custom subquery come before the b, c and d joins and
		// can refer to alias a.
		sql = new StringBuilder().append(sql).append(joinsPart)
							.append(customJoinedFilteringSubquery != null && !customJoinedFilteringSubquery.equals("") ? " " + customJoinedFilteringSubquery + " " : "")
							.append("inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ")
							.append("left join AttributeKey c on (c.ATTRKEY_ID = a.ATTRKEY_ID) ")
							.append("inner join Symtom d on (d.SymtomID = a.SymtomID) ").toString();

		// sort column -> "<sql column>_<result index>[_<value type>]"
		Map<String, String> correspondingColumnsMap = new HashMap<String, String>();
		// The suffix number is the result index in addScalar order, not in select order: attrKey
		// is scalar 3, so resourceName is at 10 and alarmDuration at 16.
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

		// Newest alarm ids first unless a valid sort is requested.
		orderByStatement = "order by a.AlarmID desc";

		// Only mapped names with "asc" or "desc" in any case are accepted, so caller text never
		// reaches the SQL unchecked. The column is the text before the first underscore:
		// "startTime" gives "StartTimeUTC".
		if (sortColumnName != null && sortColumnDir != null && correspondingColumnsMap.containsKey(sortColumnName)
				&& ("asc".equalsIgnoreCase(sortColumnDir) || "desc".equalsIgnoreCase(sortColumnDir)))
		{
			if (sortColumnName.equals("symptomId"))
			{
				// Symptom sorting also orders by attribute and super metric id so ties follow the
				// metric.
				orderByStatement = "order by a.SymtomID " + sortColumnDir + ", d.RKATTR_ID " + sortColumnDir + ", d.SuperMetricId " + sortColumnDir;
			}
			else
			{
				String columnMapping = correspondingColumnsMap.get(sortColumnName);
				orderByStatement = "order by " + columnMapping.substring(0, columnMapping.indexOf("_")) + " " + sortColumnDir;
			}
		}


		// Filters and order are joined last, after all joins.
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


		// Paging needs both start and limit and is applied before grouping, so grouping works on
		// the current page only.
		if (start != null && limit != null)
		{
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}

		List<Object[]> results = getQueryArrayResults(query);

		// Each row is filled in: metric path from resource and key (empty when there is no key),
		// symptom attribute name, reason from the static cache using SymTypeID at index 23, and
		// kind key and name from the cache using the kind id at index 20.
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

		// Regrouping needs the flag and a mapped sort column: "alarmDuration_16_duration" splits
		// into index 16 and type "duration". The direction is not checked here; groupAlarmsList
		// treats anything but "asc" as descending.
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

	/**
	 * Applies the same filters as getAlarms and returns one row [distinct alarms, distinct
	 * symptoms, distinct resources].
	 */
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

		// Only null skips the symptom condition; an empty array still goes to generateInStatement.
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
		if (activeAlarms != null) whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + (activeAlarms ? "a.CancelTimeUTC is null" : "a.CancelTimeUTC is not null");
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


		// A count query without group by returns exactly one row.
		return BaseDAO.getQueryArrayResults(query).get(0);
	}


	/**
	 * Alarm fields used to match root cause symptoms: resource, symptom, start, cancel, message
	 * and level.
	 */
	private class RootCauseAlarmListResult {
		Integer resourceId;
		Integer symptomId;
		Long startTimeUTC;
		Long cancelTimeUTC;
		String messageInfo;
		Integer alarmLevel;
	}

	/**
	 * Symptoms of the alert's alarms with their alarm counts, largest first, capped at
	 * maxSymptomsCount. Type 1 alerts reach alarms through one rollup level, type 2 through two,
	 * other types directly through AlertMap. fetchActiveAlarms true keeps open alarms, false
	 * cancelled ones, null all.
	 */
	public List<Object[]> getAlertAlarmsSymptoms(int alertId, int maxSymptomsCount, int lngId, Boolean fetchActiveAlarms) throws Exception {
		alterSessionToCSSort();
		try{
			SQLQuery query = null;
			Alert alert = findByPK(Alert.class, alertId);
			StringBuilder str = new StringBuilder();
			String s = "";
			// findByPK must find the alert; its type picks which of three join paths is built.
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
						(fetchActiveAlarms != null ? ( " and d.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : " ") +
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
						(fetchActiveAlarms != null ? ( " and e.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : " ") +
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
						(fetchActiveAlarms != null ? ( " and c.CancelTimeUTC is" + (fetchActiveAlarms ? " null " : " not null ")) : " ") +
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
			// The cap keeps the symptoms with the most alarms, because of the order by
			// alarmsCount.
			query.setMaxResults(maxSymptomsCount);

			List<Object[]> results = getQueryArrayResults(query);
			ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
			// attributeName is a null placeholder in SQL, replaced by the localized symptom path
			// in the chosen language.
			for (Object[] result : results) {
				Integer symptomID = (Integer)result[0];
				String attributeName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomID, lngId);
				result[3] = attributeName;
			}
			return results;
		}catch(Exception e){
			// Rethrows unchanged; the catch exists only so the finally can restore the collation.
			throw e;
		}finally{
			alterSessionToCISort();
		}
	}


	/**
	 * Returns [RKATTR_ID, SuperMetricId, Reason, attributeName, SymtomID] with the attribute name
	 * localized in the default language, or null when the symptom does not exist.
	 */
	public Object[] getSymptomInfo(int symptomId) throws Exception {
		ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
		Language language = getDefaultLanguage();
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
		return null;
	}

	/**
	 * Suspended and suppressed states store the until time, open clears it, and any other state
	 * leaves it unchanged before the alert is saved.
	 */
	public void updateAlertControlState(Alert alert, CommonConstants.AlertStateEnum newAlertState, Long suspendOrSuppressTime) {
		alert.setControlState(newAlertState.getState());
		if (newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUSPENDED ||
			newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUPPRESSED) {
			alert.setSuspendUntilUtc(suspendOrSuppressTime);
		} else if (newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_OPEN) {
			alert.setSuspendUntilUtc(null);
		}
		saveOrUpdate(alert);
	}

	public String getAlertInfo(int alertId, Integer statusId, Integer type) throws Exception {
		// statusId == 2 selects open alarms only, and any other value cancelled alarms only; a
		// null statusId throws on unboxing.
		Object[] counts = getAlarmsCount(alertId, null, null, null, null, null, null, null, null, statusId == 2, null);
		int alarmsCount = (Integer)counts[0];
		int distinctSymptomsCount = (Integer)counts[1];

		// Plural only above one: "has 3 distinct symptoms with 1 alarm", and 0 alarms reads "0
		// alarm".
		String info = "has " + distinctSymptomsCount + " distinct symptom" + (distinctSymptomsCount > 1 ? "s" : "") +
			" with " + alarmsCount + " alarm" + (alarmsCount > 1 ? "s" : "");
		
		return info;
	}

	public Map<Integer, Integer> getAlertTrends(Long intervalLengthMs, String[] tagIdsFiltered, String[] statusIds, Map<String, List<String>> typesMap, 
			String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds, Pair<Long, Long> timeRange) throws Exception {
		// Counts are taken for four windows of intervalLengthMs ending now.
		Map<Integer, Integer[]> alertCounts = getAlertCountByIntervals(Calendar.getInstance().getTimeInMillis(), intervalLengthMs, tagIdsFiltered, statusIds, typesMap, controlStateIds, ownAlerts, criticalLevelIds, timeRange);
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		Integer array[];
		for(Integer level : alertCounts.keySet()) {
			array = alertCounts.get(level);
			// Integer division truncates: counts [5, 3, 4, 2] give (3 + 4 + 2) / 3 = 3, so 5
			// compared with 3 is positive. The value is negative, zero or positive as the latest
			// window is below, equal to or above the average of the three before it.
			Integer averageOfLastThree = (array[1] + array[2] + array[3])/3;
			result.put(level, array[0].compareTo(averageOfLastThree));
		}
		return result;
	}

	/**
	 * Returns critical level to counts for four windows; index k covers [end - (k+1)L, end - kL)
	 * and counts alerts started before its end and not cancelled before its start. With L one
	 * hour, index 1 counts alerts started before end - 1h that were still open after end - 2h.
	 */
	public Map<Integer, Integer[]> getAlertCountByIntervals(Long endpointTimeMs, Long intervalLengthMs, String[] tagIdsFiltered, String[] statusIds, Map<String, List<String>> typesMap, 
			String[] controlStateIds, Boolean ownAlerts, String[] criticalLevelIds, Pair<Long, Long> timeRange) throws Exception {
		String whereStatement = "";
		Map<String, Object> queryParams = new HashMap<String, Object>();
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0) {
			String[] tagIds;
			// Only pass 0 can set tagIds, so the loop adds at most one tag condition.
			for (int i = 0; i < 2; i ++) {
				tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds =  tagIdsFiltered;
				} 
				if (tagIds != null) {
					// Aliases e (resource kind) and d (resource) match the joins in each union
					// branch below.
					whereStatement = whereStatement + (!whereStatement.equals("") ? " and (" : "(") + 
							getTagsWhereCondition(tagIds, "e", "d", null, null, null, null).getWhereStatement() + ") ";
				}
			}
		}
		if (statusIds != null && statusIds.length > 0) {
			// This method uses named parameters for the lists, bound after the SQL is built.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "a.StatusID in (:statusIds)";
			queryParams.put("statusIds", toIntList(statusIds));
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
				// Each type gets its own parameter names, typeId0, subTypes0 and so on, so types
				// do not share bindings.
				sb.append("(a.Type = :typeId" + j);
				queryParams.put("typeId" + j, Integer.parseInt(typeId.trim()));
				if (subtypes != null && subtypes.size() > 0) {
					sb.append(" and a.SubType in (:subTypes" + j + ")");
					queryParams.put("subTypes" + j, toIntList(subtypes));
				}
				sb.append(")");
				j++;
			}
			sb.append(")");
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + sb.toString();
		}
		if (controlStateIds != null && controlStateIds.length > 0) {
			Arrays.sort(controlStateIds);
			// The caller's array is sorted in place for binarySearch, and "0" also matches a null
			// controlState.
			boolean openStateExists = Arrays.binarySearch(controlStateIds, "0") >= 0;
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.controlState in (:controlStateIds)" +
				(openStateExists ? " or a.controlState is null" : "") + ")";
			queryParams.put("controlStateIds", toIntList(controlStateIds));
		}
		if (ownAlerts != null && ownAlerts) {
			// Own alerts use alias o, the current control row in each branch.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "o.userId = " + getActiveAccount().getUserId();
		}
		if (criticalLevelIds != null && criticalLevelIds.length > 0) {
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "a.AlertLevel in (:criticalLevelIds)";
			queryParams.put("criticalLevelIds", toIntList(criticalLevelIds));
		}
		if (timeRange != null && timeRange.getfirst() != null && timeRange.getsecond() != null) {
			// Time range literals go straight into the text, inclusive on both ends.
			whereStatement = whereStatement + (!whereStatement.equals("") ? " and " : "") + "(a.StartTimeUTC <= '" + timeRange.getsecond() + "' and a.StartTimeUTC >= '" + timeRange.getfirst() + "')";
		}
		// The same filter text appears in all four union branches, and each named parameter is
		// bound once for all its occurrences.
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
		// Collections are bound with setParameterList so each IN list expands to its values.
		for (Map.Entry<String, Object> param : queryParams.entrySet()) {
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
		// Levels start at {0, 0, 0, 0}, so windows with no row for a level keep count 0; interval
		// indexes the array directly.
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
		// With aliases "x" and "y" and a cancelled alert this gives "y.StartTimeUTC <=
		// x.CancelTimeUTC and y.CancelTimeUTC >= x.StartTimeUTC"; otherwise "y.CancelTimeUTC is
		// null".
		String cancelTimeCondition = alert.getCancelTimeUtc() == null ? (m2 + ".CancelTimeUTC is null") : 
			"" + 
			m2 + ".StartTimeUTC <= " + m1 + ".CancelTimeUTC and " + 
			m2 + ".CancelTimeUTC >= " + m1 + ".StartTimeUTC";
		return cancelTimeCondition;
	}

	/**
	 * Gathers the alarms that getAlertRootCauseAlarmInfo matches to symptoms: either every alarm
	 * mapped to the alert, or alarms of the top root cause symptoms open in the widest window
	 * before alert start. Both sources are ordered by symptom id, which the matching loop needs.
	 */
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
				// At most the first five rankings per upper group are used, the same cap as the
				// matching loop and the plugin text.
				for (TagDAO.RootCauseRanking rootCauseRanking : rootCauseRankings) {
					if(i >= 5) break;
					Integer symptomId = rootCauseRanking.getSymtomID();
					Long alarmsActivityTime = getAlertRootCauseSymptomActivityTime(rootCauseRanking, alertStartTime);
					// The largest window of all chosen symptoms is used, so one query covers every
					// symptom.
					if(alarmsActivityTimeMax == null || alarmsActivityTimeMax < alarmsActivityTime) alarmsActivityTimeMax = alarmsActivityTime;
					symptomIds.add(symptomId);	
					i++;
				}
			}
		}
		
		int[] symptomIds_array = new int[symptomIds.size()];
		int i = 0;
		for (Integer symptomId : symptomIds) {
			symptomIds_array[i] = symptomId;
			i++;
		}
		List<RootCauseAlarmListResult> alarmList = null;
		// && binds tighter than ||, so this reads: A2A prediction, or type 7 with subtype 0.
		// Either case takes the alert's own mapped alarms.
		if (isA2ASmartKPIPredictionAlert || alert.getType() == 7 && alert.getSubType() == 0) {
			alarmList = getRootCauseAlarmList(alert.getAlertId());
		} else {			
			alarmList = new ArrayList<RootCauseAlarmListResult>();
			// startTime and endTime are both the alert start, so alarms must have started in
			// [alertStart - window, alertStart] and not been cancelled before the window began. An
			// empty symptom array adds no symptom condition, so every alarm in the window is
			// returned.
			List<Object[]> alarms = getAlarms(null, null, null, symptomIds_array, null, null, alertStartTime, alertStartTime, alarmsActivityTimeMax, null, null, null, null, "symptomId", "asc", null, getDefaultLanguage().getLangId());
			
			if (alarms != null){
			for (Object[] result : alarms) {
				// Indexes follow getAlarms' scalar order: 1 resource, 4 symptom, 5 start, 7
				// cancel, 8 message, 9 level.
				RootCauseAlarmListResult alarmInfo = new RootCauseAlarmListResult();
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
  /**
   * Retrieves the RootCauseAlarm list for a given alert ID.
   *
   * @param alertId ID of the target alert instance
   * @return list of an "Root Cause Alarm"
   */
  private List<RootCauseAlarmListResult> getRootCauseAlarmList (Integer alertId)
    {
      // Every alarm mapped to the alert, ordered by symptom id so matching alarms form one run;
      // the alertId is written into the SQL text.
      String sql = "select " + "RESOURCE_ID" + ", " + "al.SymtomId" + ", " + "StartTimeUTC" + ", " + "CancelTimeUTC" + ", " + "MessageInfo" + ", "
          + "AlarmLevel" + " from " + "alarm" + " al, " + "alertMap" + " am where al.alarmId=am.alarmId and alertId=" + alertId
          + " order by al.SymtomId";

      SQLQuery query = getHbSession().createSQLQuery(sql);
      query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
      query.addScalar("SymtomId", Hibernate.INTEGER);
      query.addScalar("StartTimeUTC", Hibernate.LONG);
      query.addScalar("CancelTimeUTC", Hibernate.LONG);
      query.addScalar("MessageInfo", Hibernate.STRING);
      query.addScalar("AlarmLevel", Hibernate.INTEGER);

      List<Object[]> results = getQueryArrayResults(query);
      // The capacity is only an initial size; the list grows as needed.
      List<RootCauseAlarmListResult> alarmList = new ArrayList<RootCauseAlarmListResult>(100);
      for ( Object[] result : results )
      {
        RootCauseAlarmListResult alarmInfo = new RootCauseAlarmListResult();
        alarmInfo.resourceId = (Integer)result[0];
        alarmInfo.symptomId = (Integer)result[1];
        alarmInfo.startTimeUTC = (Long)result[2];
        alarmInfo.cancelTimeUTC = (Long)result[3];
        alarmInfo.messageInfo = (String)result[4];
        alarmInfo.alarmLevel = (Integer)result[5];

        alarmList.add(alarmInfo);
      }

      return alarmList;
    }

    /**
     * Retrieves the period for ROOT CAUSE query (past from alertStartTime)
     * 
     * @param rootCauseRanking
     * @param alertStartTime
     *
     * @return past period in milliseconds
     */
    public Long getAlertRootCauseSymptomActivityTime (TagDAO.RootCauseRanking rootCauseRanking, long alertStartTime)
    {
      // Default window is one hour. A leading time is moved back 900000 ms (15 minutes), and the
      // window widens to reach it: alert start 10,000,000 with leading time 7,000,000 gives
      // 6,100,000 and a window of 3,900,000, while leading time 9,000,000 keeps 3,600,000.
      long alarmsActivityTimeDefault = 60 * 60 * 1000; // 60 * 60 * 1000 = 1 HOUR(1000 is to convert to milliseconds)
      Long leadingTime = rootCauseRanking.getLeadingTime();
      Long alarmsActivityTime = null ;
      if (leadingTime != null )
      {
        long protectionInterval = 900000;
        leadingTime = leadingTime - protectionInterval;
        if (alertStartTime - leadingTime> alarmsActivityTimeDefault)
        { //more than the 1 hour is required
          alarmsActivityTime = alertStartTime -leadingTime ;
        }
        else
        { //the 1 hour is enough
          alarmsActivityTime = alarmsActivityTimeDefault;
        }
      }
      else
      {
        alarmsActivityTime = alarmsActivityTimeDefault;
      }
      return alarmsActivityTime;
    }

    /**
     * Returns the current time so callers can chain timings; nothing is logged unless debug is
     * enabled.
     */
    private long logTime(long startTime, String message)
    {
      long result = System.currentTimeMillis();
      if (logger.isDebugEnabled())
        logger.debug(String.format("It took %d ms to %s", result-startTime, message));
      
      return result;
    }

    
    /**
     * Maps each (symptom, affected resource) pair from the top five rankings per upper group to
     * alarm facts: whether any matched alarm is open, highest level, latest cancel time, and
     * display text.
     */
    public Map<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo>  getAlertRootCauseAlarmInfo (Alert alert,
        List<TagDAO.RootCauseGroup> alertRootCauseListGropped,  boolean isA2ASmartKPIPredictionAlert) throws Exception
    {
      Map<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo> m = new HashMap<TagDAO.RootCauseSymptomEntity, TagDAO.RootCauseSymptomEntityAlarmInfo>();
      
      // No groups means an empty map and no queries.
      if (alertRootCauseListGropped == null || alertRootCauseListGropped.size() == 0)
      {
        return m;
      }

      long startTimer = System.currentTimeMillis();
      
      TagDAO tagDAO = new TagDAO(getHbSession());
      long alertStartTime = alert.getStartTimeUtc();
      
      startTimer = logTime(startTimer, "getStartTimeUtc");
      
      // A single alarm list is fetched once and scanned for every ranking.
      List<RootCauseAlarmListResult> alarmList =
        getAlertRootCauseAlarmList(alert, alertRootCauseListGropped, isA2ASmartKPIPredictionAlert);
      
      startTimer = logTime(startTimer, "getAlertRootCauseAlarmList");
      
      int cnt = 0; 
      
     for ( TagDAO.RootCauseGroup rootCauseGroup : alertRootCauseListGropped )
      {
        Integer affectedResourceId = rootCauseGroup.getId();
          
        // A group with no id stands for the alert's own resource.
        if( affectedResourceId == null)
          affectedResourceId = alert.getResource().getResourceId();
        
    
        List<TagDAO.ResourceInfo> resourcesList = tagDAO.getRootCauseResourcesList(affectedResourceId, null);
        
        List<Integer> resourceIds = new ArrayList<Integer>();
        
        for ( TagDAO.ResourceInfo resourceInfo : resourcesList )
        {
          resourceIds.add(resourceInfo.getResourceId() );
        }
        // Sorted so Collections.binarySearch can test whether an alarm's resource belongs to the
        // group.
        Collections.sort(resourceIds);
        
        List<TagDAO.RootCauseUpperGroup>  rootCauseUpperGroupList = tagDAO.getUpperGroupedRootCause(rootCauseGroup.getRootCauseRankingList());

        startTimer = logTime(startTimer, "getUpperGroupedRootCause:"+(cnt++));
        
        for ( TagDAO.RootCauseUpperGroup rootCauseUpperGroup : rootCauseUpperGroupList )
        {       
          List<TagDAO.RootCauseRanking> rootCauseRankings = rootCauseUpperGroup.getRootCauseRankings();
          int i = 0;
          int cnt2 = 0;
          for ( TagDAO.RootCauseRanking rootCauseRanking : rootCauseRankings )
          {
            if (i >= 5)
              break;

            Long alarmsActivityTime = getAlertRootCauseSymptomActivityTime(rootCauseRanking, alertStartTime);
            
            startTimer = logTime(startTimer, "getAlertRootCauseSymptomActivityTime:"+cnt2);
            
            boolean activeAlarmsExists = false;
            Integer maxCriticality = null;
            Long maxCancelTime = null;
            boolean firstMatchReached = false ; //(to optimize)
            List<String> symptomAlarmMessageInfoList = new ArrayList<String>();
            // alarmList is ordered by symptom id, so the alarms of one symptom are contiguous and
            // the scan stops after their run ends.
            for ( RootCauseAlarmListResult result : alarmList )
            {
              Integer symptomIdCurrent = result.symptomId;
              if (symptomIdCurrent.equals(rootCauseRanking.getSymtomID() ))
              {
                Integer resourceIdCurrent = result.resourceId;
                
                long startTime = result.startTimeUTC;
                Long cancelTime = result.cancelTimeUTC;
     
                //Matching logic ....
                if ( !isA2ASmartKPIPredictionAlert &&
                   (Collections.binarySearch(resourceIds, resourceIdCurrent) < 0
                    ||  startTime > alertStartTime    //signal with future
                    || startTime < alertStartTime - alarmsActivityTime  //signal starting too earlier back in past
                    ||  (( cancelTime!=null)  && cancelTime < alertStartTime - alarmsActivityTime) ) )
                {
                  continue;
                }

                //let's find active alarm wit maximum criticality level
                if (cancelTime == null )
                {
                  activeAlarmsExists = true;
                }
                else if (maxCancelTime == null || maxCancelTime < cancelTime)
                {
                  maxCancelTime = cancelTime;
                }
                
                int alarmCriticalityLevel = result.alarmLevel;
                if (maxCriticality == null || maxCriticality.intValue() < alarmCriticalityLevel )
                {
                  maxCriticality = alarmCriticalityLevel; 
                }
                
                String messageInfo = result.messageInfo;
                symptomAlarmMessageInfoList.add(messageInfo);    
                
                firstMatchReached =true;
              }
              else if (firstMatchReached)
              {
                break;//stop after the run of matching records
              }
            }

            startTimer = logTime(startTimer, "for (Object[] result : alarmList("+alarmList.size()+" )):" + cnt2++);
            
            String symptomInfo = rootCauseRanking.getReason();
            
            startTimer = logTime(startTimer, "rootCauseRanking.getReason()");
                //Checking for the operational change event type (classification 10, sub-classification 14)
            boolean isChangeEvent = rootCauseRanking.getClassification() != null &&
                                       rootCauseRanking.getClassification().equals( 10 )&&
                                       rootCauseRanking.getSubClassification() != null &&
                                       rootCauseRanking.getSubClassification().equals( 14 );
                
            if (isChangeEvent)
            {
              if (symptomAlarmMessageInfoList.size() == 1)
              {
                symptomInfo = symptomAlarmMessageInfoList.get(0);
              }
              else
              {
                symptomInfo ="Multiple Change Events";          
              }
            }
            
            
            TagDAO.RootCauseSymptomEntity rootCauseSymptomEntity = new TagDAO.RootCauseSymptomEntity (rootCauseRanking.getSymtomID(), affectedResourceId);
            
            TagDAO.RootCauseSymptomEntityAlarmInfo rootCauseSymptomEntityAlarmInfo = new TagDAO.RootCauseSymptomEntityAlarmInfo(activeAlarmsExists, maxCriticality, maxCancelTime, symptomInfo ) ;
            
            
            // The same symptom under the same affected resource in another upper group replaces
            // the earlier entry.
            m.put(rootCauseSymptomEntity, rootCauseSymptomEntityAlarmInfo);
            i++;
          }
        }

      }
      
      
      return m;
    }
  
  /**
   * Per symptom of the alert: c1 is the number of alarms and c2 the number with a cancel time,
   * since count on a column skips nulls, so 5 and 3 mean 2 alarms are still open.
   */
  public List<Object[]> getAlertSymptoms( int alertId ) throws Exception
  {
    String sql = "select c.SymtomID, f.Reason, d.RKATTR_ID as rkattribID, d.SuperMetricId, max(c.AlarmLevel) as maxCriticality, min(c.StartTimeUTC) as startTime, count(*) as c1, count(c.CancelTimeUTC) as c2, max(c.CancelTimeUTC) as maxCancelTime "
        + "from Alert a "
        + "inner join AlertMap b on (a.AlertID = b.AlertID) "
        + "inner join Alarm c on (c.AlarmID = b.AlarmID) "
        + "inner join Symtom d on (d.SymtomID = c.SymtomID) "
        + "inner join SymtomType e on (e.SymTypeID = d.SymTypeID) "
        + "inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) "
        + "where a.AlertID = " + alertId + " "
        + "group by c.SymtomID, f.Reason, d.RKATTR_ID, d.SuperMetricId "
        + "order by c.SymtomID asc";  
    
    SQLQuery query = getHbSession().createSQLQuery(sql);
    query.addScalar("SymtomID", Hibernate.INTEGER);
    query.addScalar("Reason", Hibernate.STRING);
    query.addScalar("rkattribID", Hibernate.INTEGER);
    query.addScalar("SuperMetricId", Hibernate.INTEGER);
    query.addScalar("maxCriticality", Hibernate.INTEGER);
    query.addScalar("startTime", Hibernate.LONG);
    query.addScalar("c1", Hibernate.INTEGER);
    query.addScalar("c2", Hibernate.INTEGER);
    query.addScalar("maxCancelTime", Hibernate.LONG);
    return getQueryArrayResults(query);
  }
  
  
  
  /**
   * HQL lookup by exact name; the result handling of executeSingle decides what comes back when
   * nothing matches.
   */
  public EventClass getEventClassByName(String eventClassName) throws Exception {
    String hql = "select a"
        + " from " + EventClass.class.getSimpleName() + " as a"
        + " where a.name = ?";
    EventClass result = (EventClass)executeSingle(hql, new Object[] {
        eventClassName });
    return result;
  }

  public EventSubClass getEventSubClassByName(String eventSubClassName) throws Exception {
    String hql = "select a"
      + " from " + EventSubClass.class.getSimpleName() + " as a"
      + " where a.name = ?";
    EventSubClass result = (EventSubClass)executeSingle(hql, new Object[] {
      eventSubClassName });
    return result;
  }

  /**
   * Creates and saves a new event class with the given name, without checking for an existing one.
   */
  public EventClass saveEventClass(String eventClassName) {
    EventClass eventClass = new EventClass();
    eventClass.setName(eventClassName);
    save(eventClass);
    return eventClass;
  }

  /**
   * Looks up a StringValue by its exact text.
   */
  public StringValue getStringValue(String stringValue) throws Exception {
    String hql = "select a"
        + " from " + StringValue.class.getSimpleName() + " as a"
        + " where a.strval = ?";
    StringValue result = (StringValue)executeSingle(hql, new Object[] {
        stringValue });
    return result;
  }

  public List<StringValue> getStringValues() throws Exception {
    String hql = "select a"
        + " from " + StringValue.class.getSimpleName() + " as a";
    return execute(hql, null);
  }

  /**
   * Looks up the mapping for one kind attribute id and one StringValue.
   */
  public StringToAttrMap getStringToAttrMap(StringValue stringValue, Integer attrKindId) throws Exception {
    String hql = "select a"
        + " from " + StringToAttrMap.class.getSimpleName() + " as a"
        + " where a.resourceKindAttribute.rkattribId = ? and a.stringValue = ?";
    StringToAttrMap result = (StringToAttrMap)executeSingle(hql, new Object[] {
        attrKindId, stringValue });
    return result;
  }

  public List<StringToAttrMap> getStringToAttrMaps(StringValue stringValue) throws Exception {
    String hql = "select a"
      + " from " + StringToAttrMap.class.getSimpleName() + " as a"
      + " where a.stringValue = ?";
    return execute(hql, new Object[] {
      stringValue });
  }

  /**
   * The ResourceKindAttribute is a new object with only its id set, serving as a reference to an
   * existing row; only the mapping is saved.
   */
  public StringToAttrMap saveStringToAttrMap(StringValue stringValue, Integer attrKindId) {
    StringToAttrMap result = new StringToAttrMap();
    result.setStringValue(stringValue);
    ResourceKindAttribute resourceKindAttribute = new ResourceKindAttribute();
    resourceKindAttribute.setRkattribId(attrKindId);
    result.setResourceKindAttribute(resourceKindAttribute);
    save(result);
    return result;
  }

  /**
   * Creates and saves a new StringValue with the given text.
   */
  public StringValue saveStringValue(String stringValue) {
    StringValue result = new StringValue();
    result.setStrval(stringValue);
    save(result);
    return result;
  }

  public EventSubClass saveEventSubClass(String eventSubClassName) {
    EventSubClass eventSubClass = new EventSubClass();
    eventSubClass.setName(eventSubClassName);
    save(eventSubClass);
    return eventSubClass;
  }

  /**
   * The localized word uses "<class name> <subclass name>" for all three texts and is saved before
   * the symptom type so the type references a persisted word.
   */
  public SymtomType saveSymtomType(Integer eventClass, Integer eventSubClass, String eventClassName, String eventSubClassName) {
    SymtomType symtomType = new SymtomType();
    symtomType.setClassification(eventClass);
    symtomType.setSubClassification(eventSubClass);
    UilocalizedWord uiLocalizedWord = new UilocalizedWord();
    uiLocalizedWord.setShortDescription(eventClassName + " " + eventSubClassName);
    uiLocalizedWord.setLongDescritpion(eventClassName + " " + eventSubClassName);
    uiLocalizedWord.setReason(eventClassName + " " + eventSubClassName);
    save(uiLocalizedWord);
    symtomType.setUilocalizedWord(uiLocalizedWord);
    save(symtomType);
    return symtomType;
  }

  /**
   * Looks up a symptom type by its classification pair.
   */
  public SymtomType getSymtomType(Integer eventClass, Integer eventSubClass) {
    String hql = "select a"
      + " from " + SymtomType.class.getSimpleName() + " as a"
      + " where a.classification = ? and a.subClassification = ?";
    SymtomType result = (SymtomType)executeSingle(hql, new Object[] {
      eventClass, eventSubClass });
    return result;
  }

  /**
   * Groups rows by one column, orders the groups by size, and flattens them back into one list;
   * rows within a group keep their incoming order. Ascending puts the smallest group first: A with
   * 3 rows and B with 1 gives B then A.
   */
  public List<Object[]> groupAlarmsList(List<Object[]> alarmList, int sortColumnIndex, String sortColumnDir, String sortColumnType) throws Exception {
    Map<Object, List<Object[]>> groupedAlarms = new HashMap<Object, List<Object[]>>();
    Object key = null;
    for ( Object[] result : alarmList )
    {
      key = result[sortColumnIndex];
      if (sortColumnType != null)
      {
        if (sortColumnType.equals("time"))
        {
          // Time values group by their short formatted text, so timestamps that format the same
          // share a group.
          key = getFormatter().formatShort((Long)key, true);
        }
        else if (sortColumnType.equals("duration"))
        {
          // Durations group by the text from getDuration rather than the raw milliseconds.
          key = getDuration((Long)key, null, null, null);
        }
      }
      if (groupedAlarms.containsKey(key))
      {
        groupedAlarms.get(key).add(result);
      }
      else
      {
        List<Object[]> tempList = new ArrayList<Object[]>();
        tempList.add(result);
        groupedAlarms.put(key, tempList);
      }
    }

    List<AlarmsListGroup> sortColumnAlarmsList = new ArrayList<AlarmsListGroup>();

    // Groups start in HashMap key order, and sorting is stable, so groups of equal size keep that
    // order.
    Iterator<Object> sortColumnIterator = groupedAlarms.keySet().iterator();
    while(sortColumnIterator.hasNext()) {
      Object sortColumn = sortColumnIterator.next();
      AlarmsListGroup alarmsListGroup = new AlarmsListGroup();
      alarmsListGroup.setGroupColumn(sortColumn);
      alarmsListGroup.setAlarms(groupedAlarms.get(sortColumn));
      sortColumnAlarmsList.add(alarmsListGroup);
    }
    // Anything but a case-insensitive "asc" sorts largest groups first.
    if (sortColumnDir.equalsIgnoreCase("asc"))
    {
      Collections.sort(sortColumnAlarmsList);
    }
    else
    {
      Collections.sort(sortColumnAlarmsList, Collections.reverseOrder());
    }
    List<Object[]> resultingAlarmsList = new ArrayList<Object[]>();
    for ( AlarmsListGroup alarmsListGroup : sortColumnAlarmsList )
    {
      resultingAlarmsList.addAll(alarmsListGroup.getAlarms());
    }

    return resultingAlarmsList;
  }

  /**
   * Orders groups by number of alarms only; the group value plays no part in the order.
   */
  private class AlarmsListGroup implements Comparable<AlarmsListGroup> {

    private Object groupColumn;

    private List<Object[]> alarms;

    public int compareTo(AlarmsListGroup obj) {

      // Sizes are never negative, so this subtraction cannot overflow.
      return alarms.size() - obj.getAlarms().size();
    }

    public Object getGroupColumn() {
      return groupColumn;
    }

    public void setGroupColumn(Object groupColumn) {
      this.groupColumn = groupColumn;
    }

    public List<Object[]> getAlarms() {
      return alarms;
    }

    public void setAlarms(List<Object[]> alarms) {
      this.alarms = alarms;
    }
  }

  /**
   * One metric row of getResourceMetricsInfo; its natural order puts the most critical metrics
   * first.
   */
  public static class MetricInfo implements Comparable<MetricInfo>
  {

    private Integer           resourceId;
    private Integer           attrkeyId;
    private String             attributeName;
    private Integer           criticalityLevel;

    /**
     * Longest time since an open alarm on this key began, measured at alert start; null when no
     * alarm was open.
     */
    private Integer alarmDuration;
    private Integer symptomID;

    /**
     * 1 when a threshold flag is set on the metric, else 0.
     */
    private Integer isKPI; 

    /**
     * From getResourceMetricsInfo: 1 or 2 for an open Type 7 alert of SubType 1 or 2, 100
     * otherwise, null for non-KPI queries.
     */
    private Integer violationType;
    
    
    /**
     * Order: higher criticality first; then for KPIs lower violationType first; then longer
     * duration first; then name A to Z. Null criticality and duration act as Integer.MIN_VALUE and
     * sort last. Example: this level 3 against another level 5 gives 5 compared with 3, positive,
     * so this one goes after.
     */
    public int compareTo(MetricInfo metricInfo) 
    {
      //Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
      //Criticality, violation type, duration, name
      int i = 0;
      Integer i1,i2;
      
//      1. Levels     
      i1 = metricInfo.criticalityLevel != null ? metricInfo.criticalityLevel : Integer.MIN_VALUE;
      // The operands are reversed (other before this) to get descending criticality.
      i2 = this.criticalityLevel != null ? this.criticalityLevel : Integer.MIN_VALUE;

      i = i1.compareTo(i2);

//      2. Violation type
      if (i == 0)
      {
        // Only this object's isKPI chooses the branch; the other metric's flag is not read.
        if (this.isKPI != null && this.isKPI == 1)
        {
          // Ascending order here puts 1 before 2 before 100, with null first as Integer.MIN_VALUE.
          i1 = this.violationType != null ? violationType : Integer.MIN_VALUE;
          i2 = metricInfo.violationType != null ? metricInfo.violationType : Integer.MIN_VALUE;
          i = i1.compareTo(i2);
          
//  3. : Duration
          if (i == 0)
          {
            // Reversed operands again: longer durations come first.
            i1 = metricInfo.alarmDuration != null ? metricInfo.alarmDuration : Integer.MIN_VALUE;
            i2 = this.alarmDuration != null ? this.alarmDuration : Integer.MIN_VALUE;
            i = i1.compareTo(i2);

//    4) A - Z
            if (i == 0)
            {
              String s1;
              String s2;
              
              // Names compare case-sensitively by String.compareTo, with null as an empty string.
              s1 = this.attributeName != null ? this.attributeName : "";
              s2 = metricInfo.attributeName != null ? metricInfo.attributeName : "";
              i = s1.compareTo(s2);
            }
          }
        }
        //not a KPI
        else
        {
          //Duration
          i1 = metricInfo.alarmDuration != null ? metricInfo.alarmDuration : Integer.MIN_VALUE;
          // Non-KPI metrics skip the violation type and compare by duration, longest first.
          i2 = this.alarmDuration != null ? this.alarmDuration : Integer.MIN_VALUE;
          i = i1.compareTo(i2);
          
          //A-Z
          if (i == 0)
          {
            String s1;
            String s2;
            
            s1 = this.attributeName != null ? this.attributeName : "";
            s2 = metricInfo.attributeName != null ? metricInfo.attributeName : "";
            i = s1.compareTo(s2);
          }
        }
      }
      
      return i;
    }


    public Integer getResourceId ()
    {
      return resourceId;
    }

    public void setResourceId (Integer resourceId)
    {
      this.resourceId = resourceId;
    }

    public Integer getAttrkeyId ()
    {
      return attrkeyId;
    }

    public void setAttrkeyId (Integer attrkeyId)
    {
      this.attrkeyId = attrkeyId;
    }

    public String getAttributeName ()
    {
      return attributeName;
    }

    public void setAttributeName (String attributeName)
    {
      this.attributeName = attributeName;
    }

    public Integer getCriticalityLevel ()
    {
      return criticalityLevel;
    }

    public void setCriticalityLevel (Integer criticalityLevel)
    {
      this.criticalityLevel = criticalityLevel;
    }

    public Integer getAlarmDuration ()
    {
      return alarmDuration;
    }

    public void setAlarmDuration (Integer alarmDuration)
    {
      this.alarmDuration = alarmDuration;
    }


    public Integer getSymptomID ()
    {
      return symptomID;
    }


    public void setSymptomID (Integer symptomID)
    {
      this.symptomID = symptomID;
    }


    public Integer getIsKPI ()
    {
      return isKPI;
    }


    public void setIsKPI (Integer isKPI)
    {
      this.isKPI = isKPI;
    }


    public Integer getViolationType ()
    {
      return violationType;
    }


    public void setViolationType (Integer violationType)
    {
      this.violationType = violationType;
    }  
  }
}
