package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.CriticalLevel;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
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
  private static final Logger logger = Logger.getLogger(AlertDAO.class.getName());

  /**
   * These static maps are shared by every AlertDAO and every thread. ConcurrentHashMap rejects
   * null keys and values.
   */
  private static final Map<Integer, String> symTypeToReason = new ConcurrentHashMap<Integer, String>();
  private static final Map<ResKindIdLangId, ResKindKeyName> rkIdToKeyName = new ConcurrentHashMap<ResKindIdLangId, ResKindKeyName>();

  /**
   * This is a format string with five %s slots. In each line, "_::_" separates the label from its
   * value.
   */
  public static final String tpl1 = "TRIGGER_::_KPI Breach for %s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "KPI NAME_::_%s\n" +
          "VALUES_::_%s";

  /**
   * Seven %s slots, in the order trigger, resource name and its parenthesised value, KPI name and
   * its parenthesised value, probability, due time.
   */
  public static final String tpl2 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "KPI NAME_::_%s (%s)\n" +
          "PROBABILITY_::_%s\n" +
          "DUE BEFORE_::_%s\n";

  /**
   * No placeholders; this is used as is.
   */
  public static final String tpl3 = "TRIGGER_::_Early Warning";

  /**
   * Five %s slots; the layout matches tpl1 with METRIC labels.
   */
  public static final String tpl4_1 = "TRIGGER_::_METRIC %s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "METRIC NAME_::_%s\n" +
          "VALUES_::_%s";

  /**
   * Four %s slots: trigger, resource, parenthesised value, details.
   */
  public static final String tpl4_2 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "DETAILS_::_%s";

  public static final String tpl5 = "TRIGGER_::_%s\n" +
          "RESOURCE_::_%s (%s)\n" +
          "DETAILS_::_%s";

  /**
   * This is a JavaScript object literal with unquoted keys, not strict JSON. Keys are "type_" or
   * "subtype_" plus the numeric code. Subtype numbers are unique across all types, and every image
   * name follows alertType_<type>_<subtype>.png.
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

  private static final class ResKindIdLangId {
    public final Integer resourceKindId;
    public final Integer languageId;

    public ResKindIdLangId(Integer resourceKindId, Integer languageId) {
      this.resourceKindId = resourceKindId;
      this.languageId = languageId;
    }

    @Override
    public int hashCode() {
      // Both ids are packed into one long, with null treated as 0. Long.hashCode xors its halves,
      // so ids 5 and 1 give 5 ^ 1 = 4. A null id and 0 hash alike, but equals still tells them
      // apart.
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
        // Both fields are compared null-safely, which matches how hashCode handles nulls.
        result = (this.resourceKindId == null ? otherObj.resourceKindId == null : this.resourceKindId.equals(otherObj.resourceKindId))
            && (this.languageId == null ? otherObj.languageId == null : this.languageId.equals(otherObj.languageId));
      }

      return result;
    }
  }

  private static final class ResKindKeyName {
    public final String resKindKey;
    public final String localizedName;

    public ResKindKeyName(String resKindKey, String localizedName) {
      this.resKindKey = resKindKey;
      this.localizedName = localizedName;
    }
  }

  private static List<CriticalLevel> criticalLevels = null;

  public AlertDAO() {
    // nothing to do
  }

  public AlertDAO(Session hbSession) {
    super(hbSession);
  }

  public Map<Integer, List<Object[]>> getResourceIdentifiers(Set<Integer> resourceIds, int LANG_ID) throws Exception {
    // Each resource's rows come out in DISPLAY_ORDER, and LANG_ID picks which localized identifier
    // names are joined.
    String sql = new StringBuilder()
        .append("select a.RESOURCE_ID, c.NAME, a.STRINGVAL from ResourceIdentifier a inner join ResourceKindIdent b on (b.RKIDENT_ID = a.RKIDENT_ID) inner join Localized_Name c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and c.NAME_ID = b.NAME_ID and c.LANG_ID = ")
        .append(LANG_ID).append(") ").append("where ")
        .append(CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds)).append(" ")
        .append("order by a.RESOURCE_ID asc, b.DISPLAY_ORDER asc").toString();

    SQLQuery query = getHbSession().createSQLQuery(sql);

    query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
    query.addScalar("NAME", Hibernate.STRING);
    query.addScalar("STRINGVAL", Hibernate.STRING);

    List<Object[]> queryResult = getQueryArrayResults(query);
    Map<Integer, List<Object[]>> resultMap = new HashMap<Integer, List<Object[]>>();

    Integer lastResourceId = null;

    for (Object[] result : queryResult) {
      Integer resourceIdCurrent = (Integer) result[0];
      List<Object[]> resultList = null;

      // Rows arrive sorted by RESOURCE_ID, so a new list is started only when the id changes.
      // Without that sort, an id seen again after another one would replace its earlier list and
      // lose those rows.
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
    String sql = "";
    if (childs) {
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

    // A null orderByHealth counts as false. The extra sort keys follow AlertID, so rows stay
    // grouped per alert as the loop below requires.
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

      // Rows past the limit are dropped, but the alert still has an entry. A limit of 0 or less
      // leaves an empty list for every alert that has rows.
      if (limit == null || resultList.size() < limit) {
        resultList.add(result);
      }

      lastAlertId = alertIdCurrent;
    }

    return resultMap;
  }

  public Map<Integer, String> getRootCauses(List<Integer> alertIds) throws Exception {
    ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
    Map<Integer, String> rootCausesMap = new HashMap<Integer, String>();

    // Symptom metric names are resolved in the default language, not in a caller-supplied one.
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
        // This map goes from root cause id to alert id. When several alerts share a root cause,
        // only the last one read gets a description. Alerts with no root cause get no entry.
        alertIdsRootCauseIdsMap.put(rootCauseId, alertId);
        rootCauseIds.add(rootCauseId);
      }
    }

    // The second query runs only when at least one alert has a root cause.
    if (rootCauseIds.size() > 0) {
      String rootCauseIdsInStmt = CommonUtils.generateInStatement("a.RootCauseID", rootCauseIds);

      sql = new StringBuilder()
          .append("select a.RootCauseRowId, a.RootCauseID, a.SymptomId, d.Reason, a.affectSize, a.RootCauseItemID, (case when a.RootCauseItemID is not null then 1 else 0 end) as isGrouped, e.RESOURCE_ID_AFFECTED, f.NAME as affectedResourceName, e.rank, e.leadingTime from RootCauseRow a inner join Symtom b on (b.SymtomID = a.SymptomId) inner join SymtomType c on (c.SymTypeID = b.SymTypeID) inner join UILocalizedWord d on (d.DescriptionNameID = c.DescriptionNameID) left join RootCauseItem e on (e.RootCauseItemID = a.RootCauseItemID) left join AliveResource f on (f.RESOURCE_ID = e.RESOURCE_ID_AFFECTED) where ")
          .append(rootCauseIdsInStmt).append(" ")
          .append("order by a.RootCauseID asc, isGrouped desc, a.RootCauseItemID asc, a.affectSize desc, a.RootCauseRowId asc")
          .toString();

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

        // Only the first row per RootCauseID builds the text, and later rows of the same root
        // cause are skipped.
        if (lastUsedRootCauseID == null || !lastUsedRootCauseID.equals(rootCauseID)) {
          Integer alertId = alertIdsRootCauseIdsMap.get(rootCauseID);
          String symptomMetricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomId, language.getLangId());

          if (resourceIdAffected != null) {
            // intValue truncates, so an affectSize of 37.9 shows as "37%". The full text is, for
            // example, "web01  -  OCCURED AT <time>  (cpu|usage  37%)".
            String firstNormalizedRootCauseItem = "  (" + symptomMetricName + "  " + affectSize.intValue() + "%)";

            rootCausesMap.put(alertId, affectedResourceName + (leadingTime != null ? "  -  OCCURED AT " + getFormatter().formatShort(leadingTime, Boolean.TRUE) : "")
                + firstNormalizedRootCauseItem);
          } else {
            // Rows without an affected resource read like "37% <reason> <metric>", and the metric
            // is left out when it is null.
            rootCausesMap.put(alertId, affectSize.intValue() + "% " + reason + (symptomMetricName != null ? " " + symptomMetricName : ""));
          }
        }

        lastUsedRootCauseID = rootCauseID;
      }
    }

    return rootCausesMap;
  }

}
