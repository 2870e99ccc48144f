/*
 * Reads, deletes, deactivates and activates fingerprint problems, which form a hierarchy of
 * Fingerprint, FingerprintBranch, FingerprintVersion and FingerprintReason rows. The read methods
 * build native SQL, register scalar columns in a fixed order and return row arrays, a count, a
 * boolean or a nested map that groups a version's reasons by interval. The delete and deactivate
 * methods walk down the hierarchy, and also walk up it, removing or deactivating a parent once
 * none of its children remain. Alarm handling is delegated to a ConfigurationDAO built on the same
 * Hibernate session, so all changes share one persistence context. activateFingerprintVersion
 * leaves the chosen version as the only active one in its branch and packs its reasons into a
 * ProblemConstructionRules object.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.dataobject.events.Symptom;
import com.galvarex.alive.common.dataobject.events.fingerprint.ProblemConstructionRules;
import com.galvarex.alive.common.dataobject.events.fingerprint.Rules;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Fingerprint;
import com.galvarex.alive.common.hibernate.FingerprintBranch;
import com.galvarex.alive.common.hibernate.FingerprintReason;
import com.galvarex.alive.common.hibernate.FingerprintVersion;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.util.AdminLogUtils;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * FingerprintDAO contains implementation of data access and manipulation methods specific to the
 * fingerprint problems.
 *
 */
public class FingerprintDAO extends CommonBaseDAO implements DAO {

	/**
	 * The top-level keys of the map from getFingerprintVisualizationInfo are
	 * versionIntervalNumbers, versionIntervalMinutes, intervals and uniqueTiersCount; interval
	 * maps use the label, above and below keys, and each entry map uses the tier id, tier name,
	 * weight, reason and reason id keys.
	 */
	public static final String FILED_VERSION_INTERVAL_NUMBERS = "versionIntervalNumbers";
	public static final String FIELD_VERSION_INTERVAL_MINUTES = "versionIntervalMinutes";
	public static final String FIELD_INTERVALS = "intervals";
	public static final String FIELD_INTERVAL_LABEL = "intervalLabel";
	public static final String FIELD_ABOVE_ENTRIES = "aboveEntries";
	public static final String FIELD_BELOW_ENTRIES = "belowEntries";
	public static final String FIELD_UNIQUE_TIERS_COUNT = "uniqueTiersCount";
	public static final String FIELD_TIER_ID = "tierId";
	public static final String FIELD_TIER_NAME = "tierName";
	public static final String FIELD_WEIGHT = "weight";
	public static final String FIELD_REASON = "reason";
	public static final String FIELD_REASON_ID = "fpReasonID";

	public FingerprintDAO() {
		super();
	}

	/**
	 * Builds the DAO on an existing session, so its queries and updates join that session's unit
	 * of work.
	 */
	public FingerprintDAO(Session hbSession) {
		super(hbSession);
	}
	
	/**
	 * The generic cast is unchecked and is only checked as a List at runtime; a missing key
	 * returns null.
	 */
	private List<Map<String, Object>> getSubDictionary(Map<String, Object> dict, String key)
	{
		return (List<Map<String, Object>>)dict.get(key);
	}

	/**
	 * Generate information describing fingerprint reasons for visualization.
	 * @param FPVersionID id of the fingerprint version.
	 * @return map with all reasons for all intervals in the fingerprint version.
	 * @throws Exception thrown if problem happened during information retrieving.
	 */
	public Map<String, Object> getFingerprintVisualizationInfo(int FPVersionID) throws Exception {

		// The inner joins drop any reason whose tier, symptom, symptom type or localized word is
		// missing. The version id is an int concatenated into the SQL, and the version columns
		// repeat on every row.
		String sql = "select a.NumInterval, a.Interval_Minutes, " +
				"c.NAME as tierName, " +
				"d.SymtomID, " +
				"e.Classification, e.SubClassification, " +
				"f.Reason, " +
				"b.Weight, " +
				"b.IntervalPeriod, " +
				"c.TIER_ID, " +
				"b.FPReasonID " +
				"from " +
					"FingerprintVersion a " +
					"inner join " +
						"FingerprintReason b on (a.FPVersionID = b.FPVersionID and a.FPVersionID = " + FPVersionID + ")" +
					"inner join Tier c on (b.TIER_ID = c.TIER_ID) " +
					"inner join Symtom d on (b.SymtomID = d.SymtomID) " +
					"inner join SymtomType e on (d.SymTypeID = e.SymTypeID) " +
					"inner join UILocalizedWord f on (e.DescriptionNameID = f.DescriptionNameID) " +
				"order by b.IntervalPeriod desc, e.SubClassification asc";

		// The registration order fixes the row indices read below: 0 NumInterval, 1
		// Interval_Minutes, 2 tierName, 5 SubClassification, 6 Reason, 7 Weight, 8 IntervalPeriod,
		// 9 TIER_ID, 10 FPReasonID.
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("NumInterval", Hibernate.INTEGER);
		query.addScalar("Interval_Minutes", Hibernate.INTEGER);
		query.addScalar("tierName", Hibernate.STRING);
		query.addScalar("SymtomID", Hibernate.INTEGER);
		query.addScalar("Classification", Hibernate.INTEGER);
		query.addScalar("SubClassification", Hibernate.INTEGER);
		query.addScalar("Reason", Hibernate.STRING);
		query.addScalar("Weight", Hibernate.DOUBLE);
		query.addScalar("IntervalPeriod", Hibernate.INTEGER);
		query.addScalar("TIER_ID", Hibernate.INTEGER);
		query.addScalar("FPReasonID", Hibernate.INTEGER);

		List<Object[]> results = getQueryArrayResults(query);

		Map<String, Object> info = new HashMap<String, Object>();
		Set<Integer> uniqueTiers = new HashSet<Integer>();

		for (Object[] result : results) {
			Integer numInterval = (Integer)result[0];
			Integer interval_Minutes = (Integer)result[1];
			String tierName = (String)result[2];
			Integer subClassification = (Integer)result[5];
			String reason = (String)result[6];
			Double weight = (Double)result[7];
			Integer intervalPeriod = (Integer)result[8];
			Integer tierId = (Integer)result[9];
			Integer fpReasonID = (Integer)result[10];

			//only above (1) and below (2) entries are visualized
			if (subClassification != 1 && subClassification != 2)
				continue;

			// Only tiers of rows that pass the above/below filter are counted toward
			// uniqueTiersCount.
			uniqueTiers.add(tierId);

			// The intervals list is created lazily on the first kept row, so a version with no
			// kept rows yields an empty map.
			List<Map<String, Object>> intervalsList = null;

			if (info.containsKey(FIELD_INTERVALS)) {
				intervalsList = getSubDictionary(info, FIELD_INTERVALS);
			} else {
				intervalsList = new ArrayList<>();
				info.put(FIELD_INTERVALS, intervalsList);
			}

			//put general info about the intervals
			if (!info.containsKey(FILED_VERSION_INTERVAL_NUMBERS)) {
				// The first kept row supplies the interval count and length for the whole version
				// and also triggers building one empty slot per interval.
				info.put(FILED_VERSION_INTERVAL_NUMBERS, numInterval);
				info.put(FIELD_VERSION_INTERVAL_MINUTES, interval_Minutes);

				//fill an empty framework
				for (int i = 0; i < numInterval; i++) {
					Map<String, Object> intervalMap = new HashMap<String, Object>();
					List<Map<String, Object>> aboveEntries = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> belowEntries = new ArrayList<Map<String, Object>>();
					intervalMap.put(FIELD_ABOVE_ENTRIES, aboveEntries);
					intervalMap.put(FIELD_BELOW_ENTRIES, belowEntries);
					
					int totalMinutes = numInterval * interval_Minutes;
					// This reduces to "total - i*m - total - (i+1)*m min". With 3 intervals of 10
					// minutes, slots 0, 1 and 2 are labelled "30 - 20 min", "20 - 10 min" and "10
					// - 0 min", so slot 0 is the oldest interval.
					intervalMap.put(FIELD_INTERVAL_LABEL, (totalMinutes - (numInterval - (numInterval - i -1 + 1)) * interval_Minutes) + " - " + 
							(totalMinutes - (numInterval - (numInterval - i - 1)) * interval_Minutes) + " min"); 
					intervalsList.add(intervalMap);
				}
			}

			List<Map<String, Object>> aboveOrBelowList = null; 
			// IntervalPeriod counts back from the most recent interval. With 3 intervals, period 2
			// maps to slot 0 ("30 - 20 min") and period 0 maps to slot 2 ("10 - 0 min"). A period
			// outside 0..numInterval-1 makes get throw IndexOutOfBoundsException.
			Map<String, Object> intervalMap = intervalsList.get(numInterval - intervalPeriod - 1);

			if (subClassification == 1) {
				aboveOrBelowList = getSubDictionary(intervalMap, FIELD_ABOVE_ENTRIES);
			} else if (subClassification == 2) {
				aboveOrBelowList = getSubDictionary(intervalMap, FIELD_BELOW_ENTRIES);
			}

			if (aboveOrBelowList != null) {
				// Each kept row becomes one bubble entry, and entries keep the query order within
				// their list. The same tier and reason can appear in several intervals.
				Map<String, Object> bubbleEntryMap = new HashMap<String, Object>();
				bubbleEntryMap.put(FIELD_TIER_ID, tierId);
				bubbleEntryMap.put(FIELD_TIER_NAME, tierName);
				bubbleEntryMap.put(FIELD_WEIGHT, weight);
				bubbleEntryMap.put(FIELD_REASON, reason);
				bubbleEntryMap.put(FIELD_REASON_ID, fpReasonID);
				aboveOrBelowList.add(bubbleEntryMap);
			}
		}
		
    	// The tier count is added only when at least one row was kept, matching the other
    	// version-level keys.
    	if (info.containsKey(FILED_VERSION_INTERVAL_NUMBERS)) {
    		info.put(FIELD_UNIQUE_TIERS_COUNT, uniqueTiers.size());
    	}

		return info;
	}
	
	/**
	 * Generate a list of all fingerprint reasons in the fingerprint version.
	 * @param fpVersionID id of the fingerprint version.
	 * @param intervalsNum number of intervals in the fingerprint version.
	 * @param LANG_ID language id.
	 * @param start index of the first returning reason in the reason list.
	 * @param limit limit of reason to return.
	 * @param sortColumnName name of the column by which the list will be sorted. Can be null.
	 * @param sortColumnDir sort direction.
	 * @return list of reason objects.
	 * @throws Exception thrown if problem happened during list generation.
	 */
	public List<Object[]> getFingerprintReasons(int fpVersionID, 
			int intervalsNum, 
			int LANG_ID,
			Integer start,
			Integer limit,
			String sortColumnName,
			String sortColumnDir) throws Exception {
		
		// Pivots the weights into one column per interval. Each interval column is a correlated
		// subquery on tier, symptom and period, and yields null when that pair has no reason in
		// that interval.
		String sql = "select ";
		
		for (int i = 0; i < intervalsNum; i++) {
			// Column intervalWeight(i+1) reads IntervalPeriod intervalsNum - i - 1. With 3
			// intervals, intervalWeight1 holds period 2 and intervalWeight3 holds period 0, giving
			// the same oldest-first order as the visualization slots.
			sql += "(select i" + (i + 1) + ".Weight from FingerprintReason i" + (i + 1) + " where i" + (i + 1) + ".FPVersionID = " + fpVersionID + " and i" + (i + 1) +".TIER_ID = a.TIER_ID and " +
					"i" + (i + 1) + ".SymtomID = a.SymtomID and i" + (i + 1) + ".IntervalPeriod = " + (intervalsNum - i - 1) + ") as intervalWeight" + (i + 1) + ", "; 
		}
		
		// The group by collapses a tier and symptom pair to one row across all intervals.
		// attributeNameChecked uses the localized attribute name for LANG_ID and falls back to the
		// super metric name when there is none.
		sql += "a.SymtomID, a.TIER_ID, f.Reason as symptomReason, b.NAME as tierName, h.NAME as rkattribName, (CASE WHEN h.NAME IS NOT NULL THEN h.NAME ELSE j.Name END) as attributeNameChecked, c.RKATTR_ID, c.SuperMetricId " +
				"from FingerprintReason a " +
				"left join Tier b on (b.TIER_ID = a.TIER_ID) " +
				"left join Symtom c on (c.SymtomID = a.SymtomID) " +
				"left join SymtomType e on (e.SymTypeID = c.SymTypeID) " +
				"left join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) " +
				"left join ResourceKindAttribute g on (g.RKATTRIB_ID = c.RKATTR_ID) " +
				"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = " + LANG_ID + ") " +
				"left join SuperMetric j on (j.Id = c.SuperMetricId) " +
				"where a.FPVersionID = " + fpVersionID + " group by a.SymtomID, a.TIER_ID, f.Reason, b.NAME, h.NAME, j.Name, c.RKATTR_ID, c.SuperMetricId ";
			
		// Sorting applies only when both the column and the direction are given. The user-supplied
		// name is mapped to a fixed column expression rather than placed into the SQL directly.
		if (sortColumnName != null && sortColumnDir != null) {
			String sortColumn = "";
			
			// only plain identifiers may be used as interval column names
			if (sortColumnName.matches("interval\\w*")) {
				// This matches names that start with "interval" followed by word characters, such
				// as intervalWeight2. Any other unrecognised name leaves sortColumn empty, and
				// then no order clause is added.
				sortColumn = sortColumnName;
			} else if (sortColumnName.equals("tier")) {
				sortColumn = "b.NAME";
			} else if (sortColumnName.equals("attribute")) {
				sortColumn = "attributeNameChecked";
			} else if (sortColumnName.equals("reason")) {
				sortColumn = "f.Reason";
			}
			
			if (!sortColumn.equals("")) {
				// Any direction other than "desc" (ignoring case and surrounding spaces) becomes
				// "asc".
				String sortDir = "desc".equalsIgnoreCase(sortColumnDir.trim()) ? "desc" : "asc";
				sql += " order by " + sortColumn + " " + sortDir;
			}
		}

		SQLQuery query = getHbSession().createSQLQuery(sql);
		
		// The interval weights are registered first, so for N intervals the row indices 0..N-1 are
		// weights, index N is SymtomID and index N+7 is SuperMetricId.
		for (int i = 0; i < intervalsNum; i++) {
			query.addScalar("intervalWeight" + (i + 1), Hibernate.DOUBLE);
		}
		
		query.addScalar("SymtomID", Hibernate.INTEGER);
		query.addScalar("TIER_ID", Hibernate.INTEGER);
		query.addScalar("symptomReason", Hibernate.STRING);
		query.addScalar("tierName", Hibernate.STRING);
		query.addScalar("rkattribName", Hibernate.STRING);
		query.addScalar("attributeNameChecked", Hibernate.STRING);
		query.addScalar("RKATTR_ID", Hibernate.INTEGER);
		query.addScalar("SuperMetricId", Hibernate.INTEGER);
		
		// Paging applies only when both start and limit are non-null; otherwise every grouped row
		// is returned.
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		
		List<Object[]> results = getQueryArrayResults(query);
		
		return results;
	}
	
	/**
	 * Obtain the number of reasons in the fingerprint version.
	 * @param fpVersionID id of the fingerprint version
	 * @param LANG_ID language id.
	 * @return Number of reasons.
	 * @throws Exception thrown if problem happened during number retrieval.
	 */
	public int getFingerprintReasonsCount(int fpVersionID, int LANG_ID) throws Exception {
		// Groups by tier and symptom like getFingerprintReasons, but without the super metric
		// join.
		String sql = "select a.SymtomID, a.TIER_ID, f.Reason as symptomReason, b.NAME as tierName, h.NAME as rkattribName from FingerprintReason a " +
				"left join Tier b on (b.TIER_ID = a.TIER_ID) " +
				"left join Symtom c on (c.SymtomID = a.SymtomID) " +
				"left join SymtomType e on (e.SymTypeID = c.SymTypeID) " +
				"left join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) " +
				"left join ResourceKindAttribute g on (g.RKATTRIB_ID = c.RKATTR_ID) " +
				"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = " + LANG_ID + ") " +
				"where a.FPVersionID = " + fpVersionID + " group by a.SymtomID, a.TIER_ID, f.Reason, b.NAME, h.NAME ";

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("SymtomID", Hibernate.INTEGER);
		query.addScalar("TIER_ID", Hibernate.INTEGER);
		query.addScalar("symptomReason", Hibernate.STRING);
		query.addScalar("tierName", Hibernate.STRING);
		query.addScalar("rkattribName", Hibernate.STRING);

		// The count is taken in Java from the full grouped result list rather than with a SQL
		// count, so every grouped row is loaded.
		return query.list().size();
	}
	
	/**
	 * Check if there is no other active problem with the same description in the tier.
	 * @param tierId tier id.
	 * @param description description of the problem
	 * @return true if unique.
	 * @throws Exception thrown if problem happened during checking.
	 */
	public boolean isUniqueProblem(int tierId, String description) throws Exception {
		// Counts active fingerprints in the tier that have no SymtomID and have an active branch
		// carrying this description. The description is bound as a parameter, while the int tierId
		// is concatenated.
		String sql = "select count(*) as fpCount from Fingerprint a " +
				"inner join FingerprintBranch b on " +
				"(b.FingerprintID = a.FingerprintID and b.Active = 1 and b.Description = ?) " +
				"where a.TIER_ID = " + tierId + " and a.Active = 1 and a.SymtomID is null";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, description);
		query.addScalar("fpCount", Hibernate.INTEGER);
		
		int returnVal = 0;
		
		List<Integer> queryResult = getQueryListResults(Integer.class, query);
		
		// An empty or null result is treated as a count of zero, which makes the problem unique.
		if (queryResult != null && queryResult.size() > 0) {
			returnVal = queryResult.get(0);
		}
		
		return returnVal == 0;
	}

	/**
	 * Get details about a reason
	 * @param fpReasonID id of the fingerprint reason object
	 * @param LANG_ID language id
	 * @return List with details obtained
	 * @throws Exception thrown in case of a problem
	 */
	public List<Object[]> getFPReasonDetails(int fpReasonID, int LANG_ID) throws Exception {
		// Because tier, business service, symptom, type and localized word are inner joins, a
		// reason missing any of them returns no rows. The attribute and super metric joins are
		// left joins that feed the name fallback.
		String sql = "select b.NAME as tierName, c.NAME as bsName, a.Weight, f.Reason as symptomReason, " +
				"h.NAME as rkattrName, (CASE WHEN h.NAME IS NOT NULL THEN h.NAME ELSE j.Name END) as attributeNameChecked, d.RKATTR_ID, d.SuperMetricId, d.SymtomID from FingerprintReason a " +
				"inner join Tier b on (a.TIER_ID = b.TIER_ID) " +
				"inner join BusinessService c on (c.BUSSVC_ID = b.BUSSVC_ID) " +
				"inner join Symtom d on (d.SymtomID = a.SymtomID) " +
				"inner join SymtomType e on (e.SymTypeID = d.SymTypeID) " +
				"inner join UILocalizedWord f on (f.DescriptionNameID = e.DescriptionNameID) " +
				"left join ResourceKindAttribute g on (g.RKATTRIB_ID = d.RKATTR_ID) " +
				"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = " + LANG_ID + ") " +
				"left join SuperMetric j on (j.Id = d.SuperMetricId) " +
				"where a.FPReasonID = " + fpReasonID;
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("tierName", Hibernate.STRING);
		query.addScalar("bsName", Hibernate.STRING);
		query.addScalar("Weight", Hibernate.DOUBLE);
		query.addScalar("symptomReason", Hibernate.STRING);
		query.addScalar("rkattrName", Hibernate.STRING);
		query.addScalar("attributeNameChecked", Hibernate.STRING);
		query.addScalar("RKATTR_ID", Hibernate.INTEGER);
		query.addScalar("SuperMetricId", Hibernate.INTEGER);
		query.addScalar("SymtomID", Hibernate.INTEGER);

		return getQueryArrayResults(query);
	}

	/**
	 * Delete FingerprintVersion object by its id.
	 *
	 * @param fingerprintVersionId the ID.
	 * @throws Exception
	 */
	public void deleteFingerprintVersion(Integer fingerprintVersionId) throws Exception {
		// An unknown id is a no-op. Reasons are removed with a bulk delete before the version
		// itself, and the branch is read before the version is deleted so the cascade can continue
		// upward.
		FingerprintVersion fingerprintVersion = findByPK(FingerprintVersion.class, fingerprintVersionId);
		if (fingerprintVersion != null) {
			ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
			update("delete from FingerprintReason a where a.fingerprintVersion = ?", new Object[] {fingerprintVersion});
			configurationDAO.deleteFPAlarms(FingerprintVersion.class, fingerprintVersion);
			FingerprintBranch fingerprintBranch = fingerprintVersion.getFingerprintBranch();
			delete(fingerprintVersion);
			// The flush sends the delete to the database before the branch's remaining versions
			// are checked. The same step repeats one level up for the fingerprint's branches.
			getHbSession().flush();
			if (fingerprintBranch.getFingerprintVersions().isEmpty()) {
				configurationDAO.deleteFPAlarms(FingerprintBranch.class, fingerprintBranch);
				Fingerprint fingerprint = fingerprintBranch.getFingerprint();
				delete(fingerprintBranch);
				getHbSession().flush();
				if (fingerprint.getFingerprintBranchs().isEmpty()) {
					configurationDAO.deleteFPAlarms(Fingerprint.class, fingerprint);
					// The admin log entry is written with the fingerprint id before the
					// fingerprint row is deleted.
					AdminLogUtils.addAdminLog(configurationDAO, System.currentTimeMillis(), "Fingerprint Delete", "Fingerprint with id = " + fingerprint.getFingerprintId() + " is deleted;");
					delete(fingerprint);
				}
			}
		}
	}

	/**
	 * Delete FingerprintBranch object by its id.
	 *
	 * @param fingerprintBranchId the ID.
	 * @throws Exception
	 */
	public void deleteFingerprintBranch(Integer fingerprintBranchId) throws Exception {
		FingerprintBranch fingerprintBranch = findByPK(FingerprintBranch.class, fingerprintBranchId);
		if (fingerprintBranch != null) {
			ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
			// Each version is cleared of its reasons and alarms and then deleted, before the
			// branch alarms and the branch itself are removed.
			for (FingerprintVersion fingerprintVersion : fingerprintBranch.getFingerprintVersions()) {
				update("delete from FingerprintReason a where a.fingerprintVersion = ?", new Object[] {fingerprintVersion});
				configurationDAO.deleteFPAlarms(FingerprintVersion.class, fingerprintVersion);
				delete(fingerprintVersion);
			}
			configurationDAO.deleteFPAlarms(FingerprintBranch.class, fingerprintBranch);
			Fingerprint fingerprint = fingerprintBranch.getFingerprint();
			delete(fingerprintBranch);
			getHbSession().flush();
			// The fingerprint is removed only when this was its last branch, and the removal is
			// logged in the same way as in deleteFingerprintVersion.
			if (fingerprint.getFingerprintBranchs().isEmpty()) {
				configurationDAO.deleteFPAlarms(Fingerprint.class, fingerprint);
				AdminLogUtils.addAdminLog(configurationDAO, System.currentTimeMillis(), "Fingerprint Delete", "Fingerprint with id = " + fingerprint.getFingerprintId() + " is deleted;");
				delete(fingerprint);
			}
		}
	}

	/**
	 * Delete Fingerprints.
	 *
	 * @param fingerprintIds the IDs.
	 */
	public void deleteFingerprints(Collection<Integer> fingerprintIds) {
		// A null or empty collection does nothing. The generated IN clause is reused by every
		// native statement, and these statements bypass any entities already loaded in the
		// session.
		if (fingerprintIds != null && !fingerprintIds.isEmpty()) {
			String inStmt = CommonUtils.generateInStatement("FingerprintID", fingerprintIds);
			getHbSession().createSQLQuery("delete from FingerprintReason where FPVersionID in (select FPVersionId from FingerprintVersion where FPBranchID in (select FPBranchID from FingerprintBranch where " + inStmt + " ))").executeUpdate();
			// Rows that refer to the fingerprints' alarms are deleted before the alarm detail
			// rows, because each subquery finds the alarm ids through FingerprintAlarmDetail.
			getHbSession().createSQLQuery("delete from FingerprintAlertReason where AlarmId in (select AlarmId from FingerprintAlarmDetail where " + inStmt + ")").executeUpdate();
			getHbSession().createSQLQuery("delete from AlarmMap where Alarm1Id in (select AlarmId from FingerprintAlarmDetail where " + inStmt + ") or Alarm2Id in (select AlarmId from FingerprintAlarmDetail where " + inStmt + ")").executeUpdate();
			getHbSession().createSQLQuery("delete from AlertMap where AlarmId in (select AlarmId from FingerprintAlarmDetail where " + inStmt + ")").executeUpdate();
			getHbSession().createSQLQuery("delete from Prediction where AlarmId in (select AlarmId from FingerprintAlarmDetail where " + inStmt + ")").executeUpdate();
			// The alarm ids are collected before the FingerprintAlarmDetail rows are deleted,
			// since afterwards they can no longer be looked up.
			SQLQuery query = getHbSession().createSQLQuery("select AlarmId from FingerprintAlarmDetail where " + inStmt);
			query.addScalar("AlarmId", Hibernate.LONG);
			List<Long> alarmIds = getQueryListResults(Long.class, query);
			getHbSession().createSQLQuery("delete from FingerprintAlarmDetail where " + inStmt).executeUpdate();
			if (alarmIds != null && !alarmIds.isEmpty()) {
				String alarmsStmt = CommonUtils.generateInStatement("AlarmId", alarmIds);
				getHbSession().createSQLQuery("delete from FaultAlarmInfo where alarm_id in (select alarmid from Alarm where " + alarmsStmt + ")").executeUpdate();
				getHbSession().createSQLQuery("delete from Alarm where " + alarmsStmt).executeUpdate();
			}
			// Versions, then branches, then fingerprints are deleted, children before parents.
			getHbSession().createSQLQuery("delete from FingerprintVersion where FPBranchID in (select FPBranchID from FingerprintBranch where " + inStmt + ")").executeUpdate();
			getHbSession().createSQLQuery("delete from FingerprintBranch where " + inStmt).executeUpdate();
			getHbSession().createSQLQuery("delete from Fingerprint where " + inStmt).executeUpdate();
			ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
			// One log entry is written per requested id, including ids that matched no rows.
			for (Integer fingerprintId : fingerprintIds) {
				AdminLogUtils.addAdminLog(configurationDAO, System.currentTimeMillis(), "Fingerprint Delete", "Fingerprint with id = " + fingerprintId + " is deleted;");
			}
		}
	}

	/**
	 * Mark FingerprintVersion as non active by its id.
	 *
	 * @param fingerprintVersionId the ID.
	 * @throws Exception
	 */
	public void deactivateFingerprintVersion(Integer fingerprintVersionId) throws Exception {
		// This acts only on an existing, active version. Its alarms are cancelled at the current
		// time rather than deleted.
		FingerprintVersion fingerprintVersion = findByPK(FingerprintVersion.class, fingerprintVersionId);
		if (fingerprintVersion != null && fingerprintVersion.isActive()) {
			ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
			List<Alarm> alarms = configurationDAO.getFPAlarms(FingerprintVersion.class, fingerprintVersion);
			for (Alarm alarm : alarms) {
				alarm.setCancelTimeUtc(System.currentTimeMillis());
				update(alarm);
			}
			fingerprintVersion.setActive(false);
			update(fingerprintVersion);
			// The version's branch is deactivated as well, whether or not other versions of the
			// branch exist.
			FingerprintBranch fingerprintBranch = fingerprintVersion.getFingerprintBranch();
			fingerprintBranch.setActive(false);
			update(fingerprintBranch);
			Fingerprint fingerprint = fingerprintBranch.getFingerprint();
			// The fingerprint is deactivated only when the query finds none of its branches still
			// active; the branch marked inactive just above must not be counted.
			List<FingerprintBranch> activeBranches = execute("select a from FingerprintBranch a where a.fingerprint = ? and a.active = ?", new Object[]{fingerprint, true});
			if (activeBranches.isEmpty()) {
				fingerprint.setActive(false);
				update(fingerprint);
			}
		}
	}

	/**
	 * Mark FingerprintBranch and all its versions as non active by its id.
	 *
	 * @param fingerprintBranchId the ID.
	 * @throws Exception
	 */
	public void deactivateFingerprintBranch(Integer fingerprintBranchId) throws Exception {
		FingerprintBranch fingerprintBranch = findByPK(FingerprintBranch.class, fingerprintBranchId);
		if (fingerprintBranch != null && fingerprintBranch.isActive()) {
			ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
			List<Alarm> alarms = configurationDAO.getFPAlarms(FingerprintBranch.class, fingerprintBranch);
			for (Alarm alarm : alarms) {
				alarm.setCancelTimeUtc(System.currentTimeMillis());
				update(alarm);
			}
			fingerprintBranch.setActive(false);
			update(fingerprintBranch);
			// This bulk HQL update deactivates every active version of the branch. Version objects
			// already loaded in the session keep their old active flag.
			update("update FingerprintVersion a set a.active = ? where a.fingerprintBranch = ? and a.active=?", new Object[]{false, fingerprintBranch, true});
			Fingerprint fingerprint = fingerprintBranch.getFingerprint();
			List<FingerprintBranch> activeBranches = execute("select a from FingerprintBranch a where a.fingerprint = ? and a.active = ?", new Object[]{fingerprint, true});
			if (activeBranches.isEmpty()) {
				fingerprint.setActive(false);
				update(fingerprint);
			}
		}
	}

	/**
	 * Mark Fingerprint and all its branches and it's versions as non active by its id.
	 *
	 * @param fingerprintId the ID.
	 * @throws Exception
	 */
	public void deactivateFingerprint(Integer fingerprintId) throws Exception {
		// Deactivation cascades downward: the fingerprint's alarms are cancelled, then the
		// fingerprint, then each active branch's versions and the branch itself are deactivated.
		ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
		Fingerprint fingerprint = findByPK(Fingerprint.class, fingerprintId);
		if (fingerprint != null && fingerprint.isActive()) {
			List<Alarm> alarms = configurationDAO.getFPAlarms(Fingerprint.class, fingerprint);
			for (Alarm alarm : alarms) {
				alarm.setCancelTimeUtc(System.currentTimeMillis());
				update(alarm);
			}
			fingerprint.setActive(false);
			update(fingerprint);
			List<FingerprintBranch> activeBranches = execute("select a from FingerprintBranch a where a.fingerprint = ? and a.active = ?", new Object[]{fingerprint, true});
			for (FingerprintBranch activeBranch : activeBranches) {
				update("update FingerprintVersion a set a.active = ? where a.fingerprintBranch = ? and a.active=?", new Object[]{false, activeBranch, true});
				activeBranch.setActive(false);
				update(activeBranch);
			}
		}
	}

	/**
	 * Mark FingerprintVersion, its branch and fingerprint as active by FingerprintVersion id.
	 *
	 * @param fingerprintVersionId the ID.
	 * @return ProblemConstructionRules object.
	 * @throws Exception
	 */
	public ProblemConstructionRules activateFingerprintVersion(Integer fingerprintVersionId) throws Exception {
		// Returns null when the version does not exist or is already active.
		FingerprintVersion fingerprintVersion = findByPK(FingerprintVersion.class, fingerprintVersionId);
		if (fingerprintVersion != null && !fingerprintVersion.isActive()) {
			FingerprintBranch fingerprintBranch = fingerprintVersion.getFingerprintBranch();
			// Every other active version in the branch is deactivated first, so after this call
			// only the chosen version is active in the branch.
			List<FingerprintVersion> activeVersions = execute("select a from FingerprintVersion a where a.fingerprintBranch = ? and a.active = ?", new Object[]{fingerprintBranch, true});
			for (FingerprintVersion activeFingerprintVersion : activeVersions) {
				activeFingerprintVersion.setActive(false);
				update(activeFingerprintVersion);
			}
			fingerprintVersion.setActive(true);
			update(fingerprintVersion);
			// The parent branch and fingerprint are reactivated only if they are inactive, which
			// avoids needless updates.
			if (!fingerprintBranch.isActive()) {
				fingerprintBranch.setActive(true);
				update(fingerprintBranch);
			}
			Fingerprint fingerprint = fingerprintBranch.getFingerprint();
			if (!fingerprint.isActive()) {
				fingerprint.setActive(true);
				update(fingerprint);
			}
			ProblemConstructionRules constructionRules = new ProblemConstructionRules();
			constructionRules.setProblemId(fingerprint.getFingerprintId());
			constructionRules.setBranchId(fingerprintBranch.getFpbranchId());
			constructionRules.setVersionId(fingerprintVersion.getFpversionId());
			constructionRules.setIntervalMinutes(fingerprintVersion.getIntervalMinutes());
			constructionRules.setLastUpdateTime(new Date(fingerprintVersion.getGeneratedDateUtc()));
			constructionRules.setName(fingerprint.getName());
			constructionRules.setDescription(fingerprintBranch.getDescription());
			constructionRules.setNumIntervals(fingerprintVersion.getNumInterval());
			
			// Gives the rules object an array of numInterval maps. The loop below fills index i
			// with the reasons whose IntervalPeriod is i, so an interval with no reasons keeps an
			// empty map. Here the array index equals IntervalPeriod, not the reversed slot order
			// used in the visualization.
			Map<Rules, Double>[] emptyMap = new HashMap[fingerprintVersion.getNumInterval()];
			for (int i = 0; i < fingerprintVersion.getNumInterval(); i++) {
				emptyMap[i] = new HashMap<>();
			}
			constructionRules.setRulesProbabilities(emptyMap);

			for (int i = 0; i < fingerprintVersion.getNumInterval(); i++) {
				Map<Rules, Double> map = new HashMap<>();
				// All reasons are scanned once per interval, and reasons with a period outside
				// 0..numInterval-1 are never added.
				for (FingerprintReason fingerprintReason : fingerprintVersion.getFingerprintReasons()) {
					if (fingerprintReason.getIntervalPeriod() != i) continue;
					Rules rules = new Rules();
					rules.setId(fingerprintReason.getFpreasonId());
					Symtom symtom = fingerprintReason.getSymtom();
					// A reason without a symptom still yields a rule carrying only its id and
					// tier. A symptom must have a SymtomType, or getClassification throws
					// NullPointerException.
					if (symtom != null) {
						Symptom symptom = new Symptom();
						if (symtom.getResourceKindAttribute() != null)
							symptom.setResourceKindAttributeId(symtom.getResourceKindAttribute().getRkattribId());
						if (symtom.getSuperMetric() != null)
							symptom.setSuperMetricId(symtom.getSuperMetric().getId());
						if (symtom.getAttributeKey() != null)
							symptom.setAttrKeyId(symtom.getAttributeKey().getAttrkeyId());
						symptom.setEventClass(symtom.getSymtomType().getClassification());
						symptom.setEventSubClass(symtom.getSymtomType().getSubClassification());
						symptom.setSymtomId(symtom.getSymtomId());
						rules.setSymptom(symptom);
					}
					rules.setTierId(fingerprintReason.getTier().getTierId());
					map.put(rules, fingerprintReason.getWeight());
				}
				constructionRules.setRulesProbabilities(i, map);
			}
			// The fingerprint must have a tier and a business service, while its resource is
			// optional.
			constructionRules.setTierId(fingerprint.getTier().getTierId());
			constructionRules.setTierSubgroup(fingerprint.getTierSubgroup());
			constructionRules.setTransactionId(fingerprint.getBusinessService().getBussvcId());
			if (fingerprint.getResource() != null)
				constructionRules.setResourceId(fingerprint.getResource().getResourceId());
			// The fingerprint's own symptom, if it has one, is converted the same way as the
			// reason symptoms.
			Symtom symtom = fingerprint.getSymtom();
			if (symtom != null) {
				Symptom symptom = new Symptom();
				if (symtom.getResourceKindAttribute() != null)
					symptom.setResourceKindAttributeId(symtom.getResourceKindAttribute().getRkattribId());
				if (symtom.getSuperMetric() != null)
					symptom.setSuperMetricId(symtom.getSuperMetric().getId());
				if (symtom.getAttributeKey() != null)
					symptom.setAttrKeyId(symtom.getAttributeKey().getAttrkeyId());
				symptom.setEventClass(symtom.getSymtomType().getClassification());
				symptom.setEventSubClass(symtom.getSymtomType().getSubClassification());
				symptom.setSymtomId(symtom.getSymtomId());
				constructionRules.setSymptom(symptom);
			}
			return constructionRules;
		}
		return null;
	}

	/**
	 * Fetch all alarms related to this business service from startTime to endTime.
	 *
	 * @param businessServiceId
	 * @param startTime
	 * @param endTime
	 * @return list of arrays: start/end time of the alarms intervals
	 * @throws Exception
	 */
	public List<Object[]> getAlarmTimes(int businessServiceId, long startTime, long endTime) throws Exception {
		// Selects alarms on resources mapped to tiers of the business service that overlap
		// startTime to endTime: they start before endTime and are either still open (null cancel
		// time) or cancelled at or after startTime. For example, with a range of 100 to 200,
		// alarms 50-150 and 50-open are kept while 50-90 and 200-open are dropped. An alarm whose
		// resource maps to several of the service's tiers appears once per mapping.
		String sql = String.format("select a.startTimeUtc As \"START\", a.cancelTimeUtc as \"END\" " +
				"from Alarm a inner join ResourceTierMap rtm on rtm.RESOURCE_ID = a.RESOURCE_ID " +
				"inner join Tier t on t.TIER_ID = rtm.TIER_ID " +
				"where t.BUSSVC_ID=%d and " +
				"(a.CancelTimeUTC is null or a.CancelTimeUTC >= %d) and " +
				"a.StartTimeUTC < %d and " +
				"((a.AlarmType = %d and a.KPI = %d) or a.AlarmType = %d)",
						businessServiceId, startTime, endTime,
						2, 1, 1);
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		// END is null for alarms that are still open.
		query.addScalar("START", Hibernate.LONG);
		query.addScalar("END", Hibernate.LONG);
		
		return getQueryArrayResults(query);
	}

}
