package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.PlatformConstants;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.util.CommonConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

/**
 * Builds and runs the count queries for the configuration overview, scoped by a tag or by a list
 * of resource IDs.
 */
public class AlertDAO extends CommonBaseDAO implements DAO {

    private static final Logger logger = Logger.getLogger(AlertDAO.class.getName());

    // Retrieving DTHistoryInfo objects for a set of resources
    public interface IDTHistoryInfoRetriever {
        /**
         * Returns history info for the given resources; a null result is treated as having no
         * engine counts.
         */
        public DTHistoryInfo getDTHistoryInfo(Collection<Integer> resourceIds);
    }

    /**
     * Returns one [count, index] row per requested column. The counts come from a single union
     * query plus analytics engine counts from the history info retriever. columnNames fixes which
     * query backs each column name.
     */
    public List<Object[]> getEnvironmentInfo(String[] columnNames, List<Integer> resourceIds, String tagId,
            List<String> availableColumns, Integer andOrCondition, Integer notCondition, IDTHistoryInfoRetriever historyInfoRetriever) throws Exception {
        // Declared outside the try so the catch block can log the SQL that was built.
        String sql = ""; // making sql accessible also for the exception handling
        // Switch the session to case-sensitive sort while the queries run
        alterSessionToCSSort();
        try {
            String startedStatesInCondition = getResourceStatesInCondition(CommonConstants.ResourceStateEnum.getStartedStates());
            String maintenanceStatesInCondition = "(" + CommonConstants.ResourceStateEnum.RESOURCE_STATE_MAINTAINED.getState() + ", "
                    + CommonConstants.ResourceStateEnum.RESOURCE_STATE_MAINTAINED_MANUAL.getState() + ")";
            // 'where' statement and 'joins' to be used for subqueries
            String whereStatement = "";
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
                // The tag condition refers to the aliases "ad" and "res". These must match the
                // ResourceKind join added below and the AliveResource alias used by every query.
                whereStatement = tagCondition.getWhereStatement();
                for (String subquery : tagCondition.getJoinedSubqueries()) {
                    joinsPart += " " + subquery;
                }
                // 'where' statement for 'self-reporting metrics'
                String tagIdPrefix = tagId.substring(0, tagId.indexOf(":"));
                // These filters are replaced by the scoping resource itself, and only for the
                // self-reporting query (kpisAlarming), which is the one query that uses
                // whereStatementSelf.
                if (tagIdPrefix.equals("bus") || tagIdPrefix.equals("tier") || tagIdPrefix.equals("tag")) {
                    // filters by bus svc or app or tier cannot apply to self-reporting metrics
                    // instead we have to use the service, app, or tier resource itself as a scope for querying
                    Integer resourceId = getResourceIdByTagId(tagId);
                    whereStatementSelf = "res.RESOURCE_ID = " + resourceId;
                }
                if (whereStatementSelf.equals("")) {
                    // filter by resources or tags applies to self-reporting metrics also
                    whereStatementSelf = whereStatement;
                }
            } else if (resourceIds != null) {
                // filter by resource IDs
                whereStatement = "res.RESOURCE_ID in (" + resourceIds.toString().replaceAll("[\\]\\[]", "") + ")";
                whereStatementSelf = whereStatement;
            }
            // common joins
            joinsPart += " inner join ResourceKind ad on (ad.RESKND_ID = res.RESKND_ID) ";
            // internal resources subquery
            String internalResourcesFilterCriteria = getInternalResourcesFilterCriteria("res", true);
            // With no filter, the internal-resources criteria needs its own "where"; with a
            // filter, it is joined with "and".
            String sql_resourcesCount = "select count(*) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                (whereStatement.equals("") ? "" : " where ") +
                whereStatement + 
                (whereStatement.equals("") ? " where " : " and ") +
                internalResourcesFilterCriteria;
            String sql_resourcesCollecting = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE in " + startedStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            String sql_resourcesNotCollecting = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE not in " + startedStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            String sql_resourcesInMaintenace = "select count(distinct res.RESOURCE_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                " left join AdapterResourceMap arm on (arm.CHILD_ID = res.RESOURCE_ID) " +
                "where arm.STATE in " + maintenanceStatesInCondition + " " +
                (whereStatement.equals("") ? "" : " and ") +
                whereStatement +
                " and " + internalResourcesFilterCriteria;
            String sql_resourceKinds = "select count(distinct res.RESKND_ID) as currentCount, ? as currentIndex from AliveResource res " +
                joinsPart +
                (whereStatement.equals("") ? "" : " where ") +
                whereStatement + 
                (whereStatement.equals("") ? " where " : " and ") +
                internalResourcesFilterCriteria;
            // Metrics in the group of TYPE 2 keyed "System Attributes" are excluded here. The
            // aliveGenerated query counts exactly that group. The union also adds super metrics
            // keyed by ResourceId and AttrKeyId, and it removes duplicate pairs.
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
            // Counts pairs on resources in a started state whose attribute or super metric has
            // MONITORED = 1.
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
            // The complement of the collecting query: pairs whose resource is not started or whose
            // MONITORED flag is null or 0.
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
            // A metric counts as a KPI if any of UseDTLow, UseDTHigh or UseHardThreshold is 1, on
            // either the attribute or the super metric entry.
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
            // The only query scoped by whereStatementSelf, so for bus, tier or tag filters it
            // counts alarms on the scoping resource itself.
            String sql_kpisAlarming = "select count(*) as currentCount, ? as currentIndex " +
                    "from (select distinct a.RESOURCE_ID, a.ATTRKEY_ID from Alarm a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.KPI = 1 and a.CancelTimeUTC is null and a.ATTRKEY_ID is not null" + 
                    (whereStatementSelf.equals("") ? "" : " and ") +
                    whereStatementSelf + " and " + internalResourcesFilterCriteria +
                    ") derivedOne ";
            // Correlated metrics come from two sources: anomaly correlations marked IsKPI and all
            // data correlations. The union removes pairs found by both.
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
            String sql_superMetrics = "select count(*) as currentCount, ? as currentIndex from ResourceGlobalKey a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.ResourceId) " +
                    joinsPart +
                    (whereStatement.equals("") ? "" : " where ") +
                    whereStatement + 
                    (whereStatement.equals("") ? " where " : " and ") +
                    internalResourcesFilterCriteria;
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
            String sql_applications = "select count(*) as currentCount, ? as currentIndex " + 
                    "from AliveResource res " +
                    joinsPart +
                    "where res.TYPE = " + 2 + " " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            String sql_tiers = "select count(*) as currentCount, ? as currentIndex " + 
            "from AliveResource res " +
            joinsPart +
            "where res.TYPE = " + 3 + " " +
            (whereStatement.equals("") ? "" : " and ") +
            whereStatement + " and " + internalResourcesFilterCriteria;
            String sql_containers = "select count(distinct rm.PARENT_RESOURCE_ID) as currentCount, ? as currentIndex from ResourceMap rm " +
                            "inner join AliveResource res on (res.RESOURCE_ID = rm.PARENT_RESOURCE_ID) " +
                            joinsPart +
                            (whereStatement.equals("") ? "" : " where ") + whereStatement +
                            (whereStatement.equals("") ? " where " : " and ") + internalResourcesFilterCriteria;

            String sql_activeAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.CancelTimeUTC is null " + (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;

            String sql_suspendedAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.controlState = " + CommonConstants.AlertStateEnum.ALERT_STATE_SUSPENDED.getState() + " " + 
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            String sql_suppressedAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.controlState = " + CommonConstants.AlertStateEnum.ALERT_STATE_SUPPRESSED.getState() + " " + 
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            String sql_smartAlerts = "select count(*) as currentCount, ? as currentIndex from Alert a " +
                    "inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
                    joinsPart +
                    "where a.Type = " + 7 + " " +
                    "and a.CancelTimeUTC is null " +
                    (whereStatement.equals("") ? "" : " and ") +
                    whereStatement + " and " + internalResourcesFilterCriteria;
            // This count ignores the resource filter and the internal-resources criteria.
            String sql_usersDefined = "select count(*) as currentCount, ? as currentIndex " +
            "from userAccount ";
            // Fingerprints are linked to resources through either the business service (TYPE 2) or
            // the tier (TYPE 3), and only active branches at or above FP_MIN_STRENGTH count.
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
            // columnNames must hold at least 22 entries. Insertion order here does not affect
            // output; the order of availableColumns decides it.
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

            boolean analyticsEngineRequested = false;
            // k counts only the subqueries actually emitted, so currentIndex runs densely from 0
            // to k-1. It does not record the column's position in availableColumns.
            int k = 0; // index of the next query in the union
            // A null column list means every mapped column plus every analytics engine.
            // requestedEngines then stays empty, so all engines are appended.
            if (availableColumns == null) {
                // include all columns
                availableColumns = Arrays.asList(columnNames);
                // include analytics engine columns
                analyticsEngineRequested = true;
            }
            for (String availableColumn : availableColumns) {
                // Columns with no SQL, such as analytics engine columns, are skipped here and
                // handled below.
                if (sqlsMap.containsKey(availableColumn)) {
                    if (k > 0) {
                        sql += " union ";
                    }
                    // The "?" is replaced as text, not bound as a parameter. Every "?" in the
                    // fragment becomes the literal k, so each subquery tags its count row with its
                    // own position in the union.
                    sql += sqlsMap.get(availableColumn).replace("?", "" + k);
                    k++;
                }
            }
            // executing sql query
            List<Object[]> results = new ArrayList<Object[]>();
            // If no requested column maps to a query, no SQL runs and the result starts empty.
            if (!sql.equals("")) {
                // Ordering by currentIndex returns the rows in the same order the columns were
                // requested. The index arithmetic further down relies on this order.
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
            if (!analyticsEngineRequested) {
                List<String> availableEngines = new ArrayList<String>();
                List<String> availableEnginesOriginal = getAnalyticsEngines();
                for (String availableEngine : availableEnginesOriginal) {
                    // The prefix lets engine names match the column names the caller passes in
                    // availableColumns.
                    availableEngines.add("analytics_" + availableEngine);
                }
                for (String availableColumn : availableColumns) {
                    if (availableEngines.contains(availableColumn)) {
                        if (firstEngineIndex == -1) {
                            // indexOf returns the first position of this column name.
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
                SQLQuery query_resourceIds = getHbSession().createSQLQuery(sql_resourceIds);
                // reading results
                query_resourceIds.addScalar("RESOURCE_ID", Hibernate.INTEGER);
                List<Integer> results_resourceIds = BaseDAO.getQueryListResults(Integer.class, query_resourceIds);

                // ask retriever for a DTHistoryInfo object
                Map<Integer, Integer> dtHistoryInfoMap = new HashMap<Integer, Integer> ();
                // historyInfoRetriever is used only when analytics engines are requested, so it
                // must be non-null in that case.
                DTHistoryInfo dtHistoryInfo = historyInfoRetriever.getDTHistoryInfo(results_resourceIds);
                // If the retriever returns null, no engine counts are available. In that case
                // nothing is appended for all engines, and specific engines stay at 0.
                if (dtHistoryInfo != null) {
                    dtHistoryInfoMap = dtHistoryInfo.getEngineInfo();
                }
                Map<Integer, String> analyticsEnginesMap = getAnalyticsEnginesMap();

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
                    int p = 0;
                    int n = 0; // number of analytics engine columns added to results
                    for (String availableColumn : availableColumns) {
                        // Rebuild the result rows in column order. This assumes the requested
                        // engine columns sit next to each other, starting at firstEngineIndex. For
                        // example, with columns [A, analytics_x, analytics_y, B], firstEngineIndex
                        // is 1 and there are 2 engines, so p=1 and p=2 get placeholder rows and
                        // p=3 reads results.get(3 - 2), which is B's row.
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
                        // Strips the "analytics_" prefix (10 characters) so the name can be
                        // compared with the engine names from getAnalyticsEnginesMap.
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
            // Logs the full union SQL for diagnosis and rethrows the original exception unchanged.
            logger.error("'Configuration Overview' Widget SQL throws an exception - " + sql);
            throw e;
        } finally {
            // Restore the collation setting to CI after the queries
            alterSessionToCISort();
        }
    }
}
