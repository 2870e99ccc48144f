package com.galvarex.alive.common.hibernate.dao;
import com.galvarex.alive.common.hibernate.AlertStatus;
import com.galvarex.alive.common.hibernate.CriticalLevel;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.util.GraphAlarmMetricPeriod;
import com.galvarex.alive.common.util.CommonConstants;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

@SuppressWarnings("rawtypes")
public class AlertDAO 
extends CommonBaseDAO 
implements DAO {

    /**
     * Both caches are static and shared by every instance. Entries are added but never removed, so
     * later database changes are not seen until restart.
     */
    private static final Map<Integer, String> symTypeToReason = new ConcurrentHashMap<Integer, String>();
    private static final Map<ResKindIdLangId, ResKindKeyName> rkIdToKeyName = new ConcurrentHashMap<ResKindIdLangId, ResKindKeyName>();

    /**
     * Cache key made of a resource kind id and a language id.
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
    		// Both ids packed into one long: resource kind id in the high 32 bits.
    		Long packed = (long) (resourceKindId != null ? resourceKindId.intValue() : 0) << 32
    				| (languageId != null ? languageId.intValue() : 0);
    		return packed.hashCode();
    	}

    	@Override
    	public boolean equals(Object other) {
    		boolean result = false;
    		if (this == other) {
    			result = true;
    		} else if (other instanceof ResKindIdLangId) {
    			ResKindIdLangId otherObj = (ResKindIdLangId) other;
    			// A null id equals only another null id, so keys with missing parts still match
    			// each other in the cache.
    			result = (resourceKindId == null ? otherObj.resourceKindId == null
    					: resourceKindId.equals(otherObj.resourceKindId))
    					&& (languageId == null ? otherObj.languageId == null : languageId.equals(otherObj.languageId));
    		}
    		return result;
    	}
    }

    /**
     * Resource kind key together with its localized name.
     */
    private static final class ResKindKeyName {
    	public final String resKindKey;
    	public final String localizedName;

    	public ResKindKeyName(String resKindKey, String localizedName) {
    		this.resKindKey = resKindKey;
    		this.localizedName = localizedName;
    	}
    }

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
        // With no resourceId, only rows with no child resource are returned, not all rows.
        if (resourceId != null) {
        	sql += " and b.CHILD_RESOURCE_ID = " + resourceId;
        } else {
        	sql += " and b.CHILD_RESOURCE_ID is null ";
        }
        sql += " order by b.Rank asc";
        
        // Each Object[] follows the addScalar order below, so callers index by that order. Adding
        // or moving a scalar shifts every later index.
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
    
    public Integer getDataCorrelatedMetricsCount(int resourceId, int attrkeyId) throws Exception {
		String sql = "select count(*) as correlationsCount from Data2DataCorrelation a where a.RESOURCE_ID1 = " + resourceId + " and a.ATTRKEY_ID1 = " + attrkeyId;
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("correlationsCount", Hibernate.INTEGER);
		List<Integer> countResults = getQueryListResults(Integer.class, query);
		// count(*) always returns exactly one row, so index 0 is present even when nothing
		// matches.
		return countResults.get(0);
	}
    
    public Integer getAlarmCorrelatedMetricsCount(int resourceId, int attrkeyId, Boolean onlyKIs) throws Exception {
		// Only rows with IsKPI = 1 are counted.
		String sql = "select count(*) as correlationsCount from Alarm2AlarmCorrelation a " +
				"inner join Symtom b on (b.SymtomID = a.SymtomID1) " +
				"where a.RESOURCE_ID1 = " + resourceId + " and b.ATTRKEY_ID = " + attrkeyId + " and a.IsKPI = 1";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("correlationsCount", Hibernate.INTEGER);
		List<Integer> countResults = getQueryListResults(Integer.class, query);
		return countResults.get(0);
	}
    
    public List<Object[]> getCorrelatedMetrics(int resourceId, int attrkeyId, boolean onlyKIs, Integer start, Integer limit) throws Exception {
        // D2D rows use the largest absolute correlation per target metric, and A2A rows use the
        // largest absolute probability. UNION also drops rows that are identical in every column.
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
        
        // Paging applies only when both start and limit are given. Otherwise every row is
        // returned.
        if (start != null && limit != null) {
        	query.setFirstResult(start);
        	query.setMaxResults(limit);
        }
        
        return getQueryArrayResults(query);
    }
    
    // Loaded on first use and kept afterwards.
    private static List<CriticalLevel> criticalLevels = null;

    public List<CriticalLevel> getCriticalLevels() {
        // Loaded once per JVM and shared across instances, sorted by highest criticalLevelId
        // first.
        if (criticalLevels == null) {
            criticalLevels = execute("select a from CriticalLevel as a order by a.criticalLevelId desc", null);
        }
        return criticalLevels;
    }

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
       	// Times are compared as epoch milliseconds. A null date throws before the query runs.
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
   			// The constructor takes the columns in a different order than the select. The indexes
   			// follow the addScalar order, and a null KPI counts as false.
   			retVal.add(new GraphAlarmMetricPeriod((Long)result[1], (Long)result[2], (Integer)result[3] != null && (Integer)result[3] == 1, (String)result[5], (String)result[7], (Integer)result[4], (String)result[6], (Long)result[0], (Integer)result[8], (Integer)result[9]));
   		}
   		return retVal;
   	}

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

    	// ConcurrentHashMap rejects null keys, so a null symTypeId throws here instead of
    	// returning the empty string.
    	String result = symTypeToReason.get(symTypeId);

    	if (result != null) {
    		// Value is already in the cache.
    		return result;
    	}

    	// Checked again under the lock so that only one thread runs the load after a miss. A
    	// thread that waited here finds the value the first thread stored.
    	synchronized (symTypeToReason) {
    		result = symTypeToReason.get(symTypeId);

    		// One miss loads every symptom type in a single query. An id the table lacks is never
    		// stored, so each lookup of it runs the query again.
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

    	ResKindIdLangId key = new ResKindIdLangId(resourceKindId, languageId);
    	ResKindKeyName result = rkIdToKeyName.get(key);

    	if (result != null) {
    		// Value already in cache.
    		return result;
    	}

    	synchronized (rkIdToKeyName) {
    		result = rkIdToKeyName.get(key);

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

    				// Every row is stored under the same key, so if the join returns several rows
    				// the last one wins.
    				rkIdToKeyName.put(key, new ResKindKeyName(resKndKey, locName));
    			}

    			result = rkIdToKeyName.get(key);
    		}
    	}

    	// Null when no resource kind or localized name matches. Like a missing reason, this is not
    	// cached, so the query runs again on the next call.
    	return result;
    }
    
}
