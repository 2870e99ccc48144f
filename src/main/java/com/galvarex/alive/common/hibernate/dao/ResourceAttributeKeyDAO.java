/*
 * Reads and writes the links between monitored resources, attribute keys and super metrics, mostly
 * as lookup and dashboard queries run on the Hibernate session held by CommonBaseDAO. Entity
 * lookups use parameterized HQL through the inherited execute and executeSingle helpers. Most
 * dashboard and alarm queries build native SQL by string concatenation, register each output
 * column with addScalar and return Object[] rows whose element order follows those registrations.
 * A recurring test marks a metric as key (isKI) when its Attribute row or super-metric package
 * entry sets UseDTLow, UseDTHigh or UseHardThreshold to 1. Metric details flow from getMetricsInfo
 * into getMetricsInfoMap, which wraps each row in the nested MetricInfo holder, while the two
 * insert methods write through the session's JDBC connection and then flush the session.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.CriticalLevel;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceAttributeKey;
import com.galvarex.alive.common.hibernate.ResourceGlobalKey;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.SuperMetric;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ResourceAttributeKeyDAO extends CommonBaseDAO implements DAO {
	private static final Logger logger = Logger.getLogger(ResourceAttributeKeyDAO.class.getName());

	public ResourceAttributeKeyDAO() {
		super();
	}

	public ResourceAttributeKeyDAO(Session hbSession) {
		super(hbSession);
	}
	
	/**
	 * Returns the resource's attribute-key links whose kind attribute is monitored in the
	 * resource's own attribute package; the exists subquery matches Attribute and link by
	 * rkattribId, and a null monitored flag counts as not monitored.
	 */
	public List<ResourceAttributeKey> getResourceMonitoredAttributeKeys(Resource resource) throws HibernateException {		
		AttributePackage attributePackage = resource.getAttributePackage();
		List<ResourceAttributeKey> resourceAttributeKeys = execute("select a from ResourceAttributeKey as a where " +
											"a.resource = ? and " +
											"exists(select b from Attribute as b where b.attributePackage = ? and b.resourceKindAttribute.rkattribId = a.resourceKindAttribute.rkattribId and " +
												"b.monitored is not null and b.monitored = true)", new Object[]{resource, attributePackage});
		return resourceAttributeKeys;
    }
	

	/**
	 * Narrows attributeKeyIds to those this resource already has a ResourceAttributeKey row for;
	 * the IN clause text comes from CommonUtils.generateInStatement, and any failure while
	 * building or running the query is logged and rethrown wrapped in HibernateException, so
	 * callers see a single exception type.
	 */
	public List<Integer> getAttributeKeysWithEntryForResource(Resource resource, Set<Integer> attributeKeyIds) throws HibernateException {
		final StringBuilder sql =  new StringBuilder(512);
		sql.append("SELECT ATTRKEY_ID FROM ResourceAttributeKey WHERE RESOURCE_ID = ");
		sql.append(resource.getResourceId());
		String  inStatement = CommonUtils.generateInStatement("ATTRKEY_ID", attributeKeyIds);
		sql.append(" AND " + inStatement);
		try {
			SQLQuery query = getHbSession().createSQLQuery(sql.toString());
			query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
			return getQueryListResults(Integer.class, query);
		} catch(Throwable e) {
			logger.error(e);
			throw new HibernateException(e);
		} 
	}

	/**
	 * Like getResourceMonitoredAttributeKeys, but returns the AttributeKey entities and drops
	 * discrete kind attributes; an isDiscrete of null is treated as non-discrete, so such keys are
	 * kept.
	 */
	public List<AttributeKey> getAttributeKeysForMonitoredAttributes(Resource resource) throws HibernateException {		
		AttributePackage attributePackage = resource.getAttributePackage();
		List<AttributeKey> attributeKeys = execute("select a from AttributeKey as a where " +
											"exists(select b from ResourceAttributeKey as b where " +
													"a.attrkeyId=b.attributeKey.attrkeyId and b.resource = ? and " +
												"exists(select c from Attribute as c where c.attributePackage = ? and c.resourceKindAttribute.rkattribId = b.resourceKindAttribute.rkattribId and " +
												"c.monitored is not null and c.monitored = true and (c.resourceKindAttribute.isDiscrete is null or c.resourceKindAttribute.isDiscrete = false)))", new Object[]{resource, attributePackage});
		return attributeKeys;
    }
	
	/**
	 * Pages through attribute keys, keeping only those whose attrKey contains searchString when
	 * one is given; the text passes through getEscapedData and the query declares getEscapeString
	 * as the LIKE escape character. A null searchString returns every key, and start and limit are
	 * handed to execute for paging.
	 */
	public List<AttributeKey> getAttributeKeys(String searchString, int start, int limit) throws Exception {				
		List<AttributeKey> attributeKeys = execute("select a from AttributeKey as a" +
				(searchString != null ? 
					(" where a.attrKey like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString()) : ""),
				null, start, limit);
		return attributeKeys;
    }
    
	/**
	 * Applies the same optional filter as getAttributeKeys, so the total matches the rows those
	 * pages walk through; count(*) comes back as a Long and is narrowed to int.
	 */
	public int getAttributeKeysCount(String searchString) throws Exception {
		Long attributeKeysCount = (Long)executeSingle("select count(*) from AttributeKey as a" +
				(searchString != null ? 
					(" where a.attrKey like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString()) : ""),
				null);
		return attributeKeysCount.intValue();
    }
    
	
	/**
	 * Returns the kind attribute of the resource's link to the given key, or null when the
	 * resource has no such link.
	 */
	public ResourceKindAttribute getResourceAttributeKind(Resource resource, Integer attributeKeyId) throws HibernateException {		
		ResourceAttributeKey attributeKind = (ResourceAttributeKey)executeSingle("select a from ResourceAttributeKey as a where " +
											"a.resource = ? and " +
											"a.attributeKey.attrkeyId = ?", new Object[]{resource, attributeKeyId});
		return attributeKind == null ? null : attributeKind.getResourceKindAttribute();
    }
	
	
	/**
	 * Returns the super-metric key link for this resource and key, or null when none exists;
	 * createResourceGlobalKey relies on that null to avoid creating a second link.
	 */
	public ResourceGlobalKey getResourceGlobalKey(Resource resource, Integer attributeKeyId) throws HibernateException {		
		ResourceGlobalKey resourceGlobalKey = (ResourceGlobalKey)executeSingle("select a from ResourceGlobalKey as a where " +
											"a.resource = ? and " +
											"a.attributeKey.attrkeyId = ?", new Object[]{resource, attributeKeyId});
		return resourceGlobalKey;
	}
	
	/**
	 * Creates the resource/key/super-metric link only when no link for that resource and key
	 * exists yet and all three ids resolve to entities; otherwise it returns the existing link or
	 * null. Example: ids (10, 5, 3) with an existing link for resource 10 and key 5 return that
	 * link unchanged, even if it points to another super metric, and any null id returns null
	 * without touching the database.
	 */
	public ResourceGlobalKey createResourceGlobalKey(Integer resourceId, Integer attributeKeyId, Integer superMetricId) throws HibernateException {
		ResourceGlobalKey resourceGlobalKey = null;
		if (resourceId != null && attributeKeyId != null && superMetricId != null) {
			Resource resource = findByPK(Resource.class, resourceId);			
			AttributeKey attributeKey = findByPK(AttributeKey.class, attributeKeyId);			
			SuperMetric superMetric = findByPK(SuperMetric.class, superMetricId);
			resourceGlobalKey = getResourceGlobalKey(resource, attributeKeyId);
			if (resourceGlobalKey == null && resource != null && attributeKey != null && superMetric != null) {
				resourceGlobalKey = new ResourceGlobalKey();
				resourceGlobalKey.setResource(resource);
				resourceGlobalKey.setAttributeKey(attributeKey);
				resourceGlobalKey.setSuperMetric(superMetric);
				save(resourceGlobalKey);
			}
		}		
		return resourceGlobalKey;
	}
	
	/**
	 * Lists super-metric package entries reachable through each resource's SMPackage, with
	 * optional filters on resource, super metric and monitored flag; each row is smEntryId, SMId,
	 * Name, Formula and RESOURCE_ID in that order, sorted by resource.
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> getSupermetricPkgEntries(Integer resourceId, Integer supermetricId, Boolean monitored) {
		String sql = "select c.Id as smEntryId, c.SMId, d.Name, d.Formula, a.RESOURCE_ID from AliveResource a " +
				 	   "inner join SMPackage b on (b.Id = a.SMPackageId) " +
					   "inner join SMPkgEntry c on (c.SMPackageId = b.Id) " +
					   	"inner join SuperMetric d on (d.Id = c.SMId) " +
					   "where (1=1) ";
		// The constant (1=1) condition lets every optional filter below start with 'and',
		// whichever of them are present.
		if (resourceId != null) {
			sql += "and a.RESOURCE_ID = " + resourceId;
		}
		if (monitored != null) {
			// The Boolean maps to the stored 1 or 0; a null monitored applies no filter and
			// returns both monitored and unmonitored entries.
			sql += " and c.Monitored = " + (monitored ? 1 : 0);
		}
		if (supermetricId != null) {
			sql += " and c.SMId = " + supermetricId;
		}
		sql += " ORDER BY a.RESOURCE_ID";
		SQLQuery sqlQuery = getHbSession().createSQLQuery(sql);
		sqlQuery.addScalar("smEntryId", Hibernate.INTEGER);		
		sqlQuery.addScalar("SMId", Hibernate.INTEGER);
		sqlQuery.addScalar("Name", Hibernate.STRING);
		sqlQuery.addScalar("Formula", Hibernate.STRING);
		sqlQuery.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		List<Object[]> supermetricPkgEntries = getQueryArrayResults(sqlQuery);		
		return supermetricPkgEntries;
    }
	
	
	/**
	 * Same lookup as getResourceAttributeKind, returning the link entity itself, or null when it
	 * is absent.
	 */
	public ResourceAttributeKey getResourceAttributeKey(Resource resource, Integer attributeKeyId) throws HibernateException {		
		ResourceAttributeKey attributeKind = (ResourceAttributeKey)executeSingle("select a from ResourceAttributeKey as a where " +
											"a.resource = ? and " +
											"a.attributeKey.attrkeyId = ?", new Object[]{resource, attributeKeyId});
		return attributeKind;
    }
	
	
	/**
	 * Returns the Attribute rows of the resource's package that belong to one kind attribute.
	 */
	public List<Attribute> getResourceAttributesByKind(Resource resource, ResourceKindAttribute attributeKind) throws HibernateException {
		AttributePackage attributePackage = resource.getAttributePackage();
		List<Attribute> attributes = execute("select a from Attribute as a where " +
											"a.attributePackage = ? and " +
											"a.resourceKindAttribute = ? ", new Object[]{attributePackage, attributeKind});		
		return attributes;
    }
	
	@SuppressWarnings("unchecked")
	public List<Resource> getSensitiveResources() throws HibernateException {		
		// Resources whose dtEnabled flag is 1.
		List<Resource> resList = execute("select a from Resource as a where " +
				"a.dtEnabled=1", null);
		return resList;
    }
	
	@SuppressWarnings("unchecked")
	public List<Resource> getAllResources() throws HibernateException {		
		List<Resource> resList = execute("select a from Resource as a", null);
		return resList;
    }
	
	@SuppressWarnings("unchecked")
	public List<Resource> getAllResourcesByMonitoringState(Integer state) throws HibernateException {		
		// A resource is returned once even with several matching AdapterResourceMap rows, because
		// the state test is an exists subquery on the child side of the map.
		List<Resource> resList = execute("select a from Resource as a where " +
				"exists (select m from AdapterResourceMap as m where m.resourceByChildId = a and m.state = ?)", new Object[]{state});
		return resList;
    }
	
	public CriticalLevel getCriticalLevel(Integer criticalLevelId) throws HibernateException {		
		CriticalLevel criticalLevel = (CriticalLevel)executeSingle("select a from CriticalLevel as a where " +
				"a.criticalLevelId = ?", new Object[]{criticalLevelId});
		return criticalLevel;
    }
	
	/**
	 * Looks up a localized name by adapter kind, name id and language, returning the first row's
	 * NAME, or an empty string when nothing matches.
	 */
	public String getResourceKindName(int adapterKindId, int NAME_ID, int LANG_ID) throws HibernateException { 
		String sql = "select a.NAME as resourceKindName from Localized_Name a where a.ADAPTER_KIND_ID = " + adapterKindId + " and a.NAME_ID = " + NAME_ID + " and a.LANG_ID = " + LANG_ID;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resourceKindName", Hibernate.STRING);
		List<String> results = getQueryListResults(String.class, query);
		if (results.size() > 0) {
			return results.get(0);
		}
		return "";
    }
	
	/**
	 * Same Localized_Name lookup as getResourceKindName; only the column alias differs.
	 */
	public String getAdapterKindName(int adapterKindId, int NAME_ID, int LANG_ID) throws HibernateException { 
		String sql = "select a.NAME as adapterKindName from Localized_Name a where a.ADAPTER_KIND_ID = " + adapterKindId + " and a.NAME_ID = " + NAME_ID + " and a.LANG_ID = " + LANG_ID;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("adapterKindName", Hibernate.STRING);
		List<String> results = getQueryListResults(String.class, query);
		if (results.size() > 0) {
			return results.get(0);
		}
		return "";
    }
	
	/**
	 * Ranks the resource's attribute keys by their kind attribute's DASHBOARD_ORDER and keeps the
	 * first maxAttributes rows, each as ATTRKEY_ID (Long), isKI (1 or 0) and DASHBOARD_ORDER.
	 */
	public List<Object[]> getTopDescribedAttributes(int resourceId, int maxAttributes) throws HibernateException {
		// isKI is 1 when the resource's attribute package holds an Attribute for the same kind
		// attribute with a threshold flag set; the where clause drops a kind attribute only when
		// its group has both TYPE 2 and key 'System Attributes', so ungrouped attributes and
		// groups with a null TYPE stay.
		String sql = "select distinct b.ATTRKEY_ID, " +
				 "(CASE WHEN (exists (select attr.ATTRIB_ID from Attribute attr where attr.ATTRPKG_ID = a.ATTRPKG_ID and attr.RKATTRIB_ID = b.RKATTRIB_ID " +
				 		"and ((attr.UseDTLow is not null and attr.UseDTLow = 1) or (attr.UseDTHigh is not null and attr.UseDTHigh = 1) or (attr.UseHardThreshold is not null and attr.UseHardThreshold = 1)))) " +
				 		"THEN 1 ELSE 0 END) as isKI, " +				 		
				 "d.DASHBOARD_ORDER " +
				 "from AliveResource a inner join ResourceAttributeKey b on (b.RESOURCE_ID = " + resourceId + ") " +
				 "inner join AttributeKey c on (c.ATTRKEY_ID = b.ATTRKEY_ID) " +
				 "inner join ResourceKindAttribute d on (d.RKATTRIB_ID = b.RKATTRIB_ID) " +
				 "left join ResourceKindAttributeGroup e on (e.RESKINDATTRGRP_ID = d.RESKINDATTRGRP_ID) " +
				 "where a.RESOURCE_ID = " + resourceId + " and " +
				 "(e.RESKINDATTRGRP_ID is null or (e.RESKINDATTRGRP_ID is not null and (e.TYPE is null or (e.TYPE is not null and (e.TYPE <> " + 2 + " or e.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))))) " +
				 "order by d.DASHBOARD_ORDER asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("ATTRKEY_ID", Hibernate.LONG);	
		query.addScalar("isKI", Hibernate.INTEGER);
		query.addScalar("DASHBOARD_ORDER", Hibernate.INTEGER);      
		// The limit applies after the ordering, so the rows with the lowest dashboard orders are
		// the ones kept.
		query.setMaxResults(maxAttributes);		
        return getQueryArrayResults(query);
	}
	
	/**
	 * Pages through the resource's uncanceled KPI alarms on monitored metrics, leaving out
	 * OriginType 2 and any key in shownAttrkeyIds, most severe and then newest first. Rows are
	 * ATTRKEY_ID, AlarmLevel, StartTimeUTC and isKI, where isKI is the alarm's own KPI column and
	 * so always 1.
	 */
	public List<Object[]> getTopKIViolatedAttributes(int resourceId, Set<Long> shownAttrkeyIds, int start, int limit) throws HibernateException {
		// An alarm counts as monitored through either path: a ResourceAttributeKey whose Attribute
		// in the resource's package has MONITORED 1, or a ResourceGlobalKey whose super metric has
		// a monitored entry in the resource's SMPackage; the left joins leave the unused path
		// null.
		String sql = "select a.ATTRKEY_ID, a.AlarmLevel, a.StartTimeUTC, a.KPI as isKI from Alarm a inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
				 "left join ResourceAttributeKey c on (c.RESOURCE_ID = a.RESOURCE_ID and c.ATTRKEY_ID = a.ATTRKEY_ID) " +
				 "left join ResourceGlobalKey d on (d.ResourceId = a.RESOURCE_ID and d.AttrKeyId = a.ATTRKEY_ID) " +
				 "left join Attribute e on (e.ATTRPKG_ID = b.ATTRPKG_ID and e.RKATTRIB_ID = c.RKATTRIB_ID) " +
				 "left join SMPkgEntry g on (g.SMPackageId = b.SMPackageId and g.SMId = d.SuperMetricId) " +
				 "where a.RESOURCE_ID = " + resourceId + " and a.ATTRKEY_ID is not null and a.CancelTimeUTC is null " +
				 "and (a.OriginType is null or (a.OriginType is not null and a.OriginType <> " + 2 + ")) " +
				 "and a.KPI is not null and a.KPI = 1 " +
				 "and ((c.RKATTRIB_ID is not null and e.MONITORED is not null and e.MONITORED = 1) or (g.Id is not null and g.Monitored is not null and g.Monitored = 1))";
		
		// Each key already shown adds its own '<>' condition, and a null or empty set adds none.
		// Example: {7, 9} appends ' and a.ATTRKEY_ID <> 7 and a.ATTRKEY_ID <> 9' in set iteration
		// order.
		if (shownAttrkeyIds != null) {
			Iterator<Long> it = shownAttrkeyIds.iterator();
			while (it.hasNext()) {
				Long attrkeyId = it.next();
				sql += " and a.ATTRKEY_ID <> " + attrkeyId;
			}
		}
		sql += " order by a.AlarmLevel desc, a.StartTimeUTC desc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("ATTRKEY_ID", Hibernate.LONG);	
		query.addScalar("AlarmLevel", Hibernate.INTEGER);
		query.addScalar("StartTimeUTC", Hibernate.LONG);
		query.addScalar("isKI", Hibernate.INTEGER);
		// start and limit page through the ordered rows.
		query.setFirstResult(start);
		query.setMaxResults(limit);		
        return getQueryArrayResults(query);
	}
	
	/**
	 * Get alarmed (active) attributes
	 */
	public List<Object[]> getAlarmedAttributes(int resourceId, Set<Long> shownAttrkeyIds, int start, int limit) throws HibernateException {
		// Uses the same alarm filters as getTopKIViolatedAttributes without the KPI restriction;
		// isKI is derived instead, 1 when the matched Attribute or SMPkgEntry sets UseDTLow,
		// UseDTHigh or UseHardThreshold to 1.
		String sql = "select a.ATTRKEY_ID, a.AlarmLevel, a.StartTimeUTC, " +
				"(CASE WHEN ((c.RKATTRIB_ID is not null and ((e.UseDTLow is not null and e.UseDTLow = 1) or (e.UseDTHigh is not null and e.UseDTHigh = 1) or (e.UseHardThreshold is not null and e.UseHardThreshold = 1))) " +
						"or (g.Id is not null and ((g.UseDTLow is not null and g.UseDTLow = 1) or (g.UseDTHigh is not null and g.UseDTHigh = 1) or (g.UseHardThreshold is not null and g.UseHardThreshold = 1)))) " +
						"THEN 1 ELSE 0 END) as isKI " + 
				"from Alarm a inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
				 "left join ResourceAttributeKey c on (c.RESOURCE_ID = a.RESOURCE_ID and c.ATTRKEY_ID = a.ATTRKEY_ID) " +
				 "left join ResourceGlobalKey d on (d.ResourceId = a.RESOURCE_ID and d.AttrKeyId = a.ATTRKEY_ID) " +
				 "left join Attribute e on (e.ATTRPKG_ID = b.ATTRPKG_ID and e.RKATTRIB_ID = c.RKATTRIB_ID) " +
				 "left join SMPkgEntry g on (g.SMPackageId = b.SMPackageId and g.SMId = d.SuperMetricId) " +
				 "where a.RESOURCE_ID = " + resourceId + " and a.ATTRKEY_ID is not null and a.CancelTimeUTC is null " +
				 "and (a.OriginType is null or (a.OriginType is not null and a.OriginType <> " + 2 + ")) " +
				 "and ((c.RKATTRIB_ID is not null and e.MONITORED is not null and e.MONITORED = 1) or (g.Id is not null and g.Monitored is not null and g.Monitored = 1))";
		if (shownAttrkeyIds != null) {
			Iterator<Long> it = shownAttrkeyIds.iterator();
			while (it.hasNext()) {
				Long attrkeyId = it.next();
				sql += " and a.ATTRKEY_ID <> " + attrkeyId;
			}
		}
		sql += " order by a.AlarmLevel desc, a.StartTimeUTC desc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("ATTRKEY_ID", Hibernate.LONG);	
		query.addScalar("AlarmLevel", Hibernate.INTEGER);
		query.addScalar("StartTimeUTC", Hibernate.LONG);
		query.addScalar("isKI", Hibernate.INTEGER);
		query.setFirstResult(start);
		query.setMaxResults(limit);		
        return getQueryArrayResults(query);
	}
	
	
	/**
	 * Pages through the resource's monitored metrics as a union of two branches: regular
	 * attributes from ResourceAttributeKey whose Attribute in the resource's package has MONITORED
	 * 1, and super metrics from ResourceGlobalKey with a monitored SMPkgEntry. Each row is
	 * ATTRKEY_ID, isKI, attributeType, dashboardOrder and supermetricName. shownAttrkeyIds must be
	 * non-null, since it is iterated directly, and its keys are excluded from both branches.
	 */
	public List<Object[]> getOutstandingAttributes(int resourceId, Set<Long> shownAttrkeyIds, Boolean kiAttributes, int start, int limit) throws HibernateException {
		
		String kiCheckingStmt = "";
		String kiCheckingStmt_sm = "";
		// With kiAttributes true, each branch keeps only rows whose Attribute or SMPkgEntry sets a
		// threshold flag; null or false keeps all rows. Both fragments end in 'and', so they
		// depend on the key condition that always follows them.
		if (kiAttributes != null && kiAttributes) {
			kiCheckingStmt = " (i.ATTRIB_ID is not null and ((i.UseDTLow is not null and i.UseDTLow = 1) or (i.UseDTHigh is not null and i.UseDTHigh = 1) or (i.UseHardThreshold is not null and i.UseHardThreshold = 1))) and ";
			kiCheckingStmt_sm = " (k.Id is not null and ((k.UseDTLow is not null and k.UseDTLow = 1) or (k.UseDTHigh is not null and k.UseDTHigh = 1) or (k.UseHardThreshold is not null and k.UseHardThreshold = 1))) and ";
		}
		
		String attrKeyIdsCheckingStmt = "";
		String attrKeyIdsCheckingStmt_sm = "";
		// The exclusions are built twice because the key column is ATTRKEY_ID in
		// ResourceAttributeKey but AttrKeyId in ResourceGlobalKey. Example: {4, 8} gives '
		// a.ATTRKEY_ID <> 4 and  a.ATTRKEY_ID <> 8' and the matching AttrKeyId text.
		Iterator<Long> it = shownAttrkeyIds.iterator();
		int i = 0;
		while (it.hasNext()) {
			Long attrkeyId = it.next();
			if (i > 0) {
				attrKeyIdsCheckingStmt += " and ";
				attrKeyIdsCheckingStmt_sm += " and ";
			}
			attrKeyIdsCheckingStmt += " a.ATTRKEY_ID <> " + attrkeyId;
			attrKeyIdsCheckingStmt_sm += " a.AttrKeyId <> " + attrkeyId;
			i++;
		}
		// An empty set would leave each where clause ending in 'and', so ' 1=1 ' fills that slot.
		if (shownAttrkeyIds.size() == 0) {
			attrKeyIdsCheckingStmt = " 1=1 ";
			attrKeyIdsCheckingStmt_sm = " 1=1 ";			
		}
		// attributeType orders the union: super metrics are 1, attributes with a dashboard order 2
		// and attributes without one 3. Within a type, rows sort by dashboardOrder and then by
		// super metric name. The dashboardOrder expression depends on getDatabaseType and is cast
		// to TEXT on PostgreSQL.
		String sql = "select distinct a.ATTRKEY_ID, " +
				"(CASE WHEN ((i.ATTRIB_ID IS NOT NULL AND ((i.UseDTLow IS NOT NULL AND i.UseDTLow = 1) OR (i.UseDTHigh IS NOT NULL AND i.UseDTHigh = 1) OR (i.UseHardThreshold IS NOT NULL AND i.UseHardThreshold = 1)))) THEN 1 ELSE 0 END) AS isKI, " +
				"(CASE WHEN i.ATTRIB_ID IS NOT NULL AND g.DASHBOARD_ORDER IS NOT NULL THEN 2 WHEN i.ATTRIB_ID IS NOT NULL AND g.DASHBOARD_ORDER IS NULL THEN 3 ELSE 4 END) AS attributeType, " +
				(getDatabaseType() == CommonConstants.DatabaseTypeEnum.POSTGRE_SQL ? "CAST(g.DASHBOARD_ORDER AS TEXT)" : "g.DASHBOARD_ORDER") + " as dashboardOrder, " +
				"NULL as supermetricName " +
				"from ResourceAttributeKey a " +
				"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
				"inner join ResourceKindAttribute g on (g.RKATTRIB_ID = a.RKATTRIB_ID) " +
				"left join ResourceKindAttributeGroup h on (h.RESKINDATTRGRP_ID = g.RESKINDATTRGRP_ID) " +
				"inner join Attribute i on (i.ATTRPKG_ID = b.ATTRPKG_ID and i.RKATTRIB_ID = a.RKATTRIB_ID) " +
				"where (g.IsProperty is null or g.IsProperty = 0) and a.RESOURCE_ID = " + resourceId + " and " +  
				"(h.TYPE is null or (h.TYPE is not null and (h.TYPE <> " + 2 + " or h.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))) and " +
				"(i.ATTRIB_ID is not null and i.MONITORED is not null and i.MONITORED = 1) and " + kiCheckingStmt +
				attrKeyIdsCheckingStmt  +
				" union " +
			 "select distinct a.AttrKeyId as ATTRKEY_ID, " +
			 	"(CASE WHEN (k.Id IS NOT NULL AND ((k.UseDTLow IS NOT NULL AND k.UseDTLow = 1) OR (k.UseDTHigh IS NOT NULL AND k.UseDTHigh = 1) OR (k.UseHardThreshold IS NOT NULL AND k.UseHardThreshold = 1))) THEN 1 ELSE 0 END) AS isKI, " +
			 	"1 AS attributeType, " +
			 	"NULL as dashboardOrder, " +
			 	"l.Name AS supermetricName " +
			"from ResourceGlobalKey a " +
			"inner join AliveResource b on (b.RESOURCE_ID = a.ResourceId) " +
			"inner join SMPkgEntry k on (k.SMPackageId = b.SMPackageId and k.SMId = a.SuperMetricId) " +
			"inner join SuperMetric l on (l.Id = k.SMId) " +
			"where a.ResourceId = " + resourceId + " and " + 
			"(k.Id is not null and k.Monitored is not null and k.Monitored = 1) and " + kiCheckingStmt_sm + attrKeyIdsCheckingStmt_sm +
			" order by attributeType asc, dashboardOrder asc, supermetricName asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("ATTRKEY_ID", Hibernate.LONG);	
		query.addScalar("isKI", Hibernate.INTEGER);
		query.addScalar("attributeType", Hibernate.INTEGER);
		query.addScalar("dashboardOrder", Hibernate.INTEGER);
		query.addScalar("supermetricName", Hibernate.STRING);
		
		query.setFirstResult(start);
		query.setMaxResults(limit);
        return getQueryArrayResults(query);
	}
	
	/**
	 * Counts the resource's alarms at one exact AlarmLevel, only uncanceled ones when
	 * fetchActiveAlarms is true; COUNT(*) always yields one row, so get(0) returns 0 rather than
	 * failing when nothing matches.
	 */
	public int getResourceAlarmsCount(int resourceId, int CRITICALITY_LEVEL, boolean fetchActiveAlarms)  throws HibernateException {
		String sql = "SELECT COUNT(*) AS alarmsCount FROM Alarm a WHERE (a.RESOURCE_ID = " + resourceId + ") AND (a.AlarmLevel = " + CRITICALITY_LEVEL + ")";
		if (fetchActiveAlarms) {
			sql += " AND (a.CancelTimeUTC IS NULL)";
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("alarmsCount", Hibernate.INTEGER);
		return getQueryListResults(Integer.class, query).get(0);
	}
	
	/**
	 * Same count, restricted to alarms with KPI 1 instead of a level.
	 */
	public int getResourceKIAlarmsCount(int resourceId, boolean fetchActiveAlarms)  throws HibernateException {
		String sql = "SELECT COUNT(*) AS alarmsCount FROM Alarm a WHERE (a.RESOURCE_ID = " + resourceId + ") AND (a.KPI = 1)";
		if (fetchActiveAlarms) {
			sql += " AND (a.CancelTimeUTC IS NULL)";
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("alarmsCount", Hibernate.INTEGER);
		return getQueryListResults(Integer.class, query).get(0);
	}
	
	
	/**
	 * Tier-wide counterpart of getResourceAlarmsCount, joining alarms to the tier through
	 * ResourceTierMap.
	 */
	public int getTierAlarmsCount(int tierId, int CRITICALITY_LEVEL, boolean fetchActiveAlarms)  throws HibernateException {
		String sql = "SELECT COUNT(*) AS alarmsCount FROM Alarm a INNER JOIN ResourceTierMap rtm ON (rtm.RESOURCE_ID = a.RESOURCE_ID) INNER JOIN Tier t ON (t.TIER_ID = rtm.TIER_ID) " +
					"WHERE (t.TIER_ID = " + tierId + ") AND (a.AlarmLevel = " + CRITICALITY_LEVEL + ")";
		if (fetchActiveAlarms) {
			sql += " AND (a.CancelTimeUTC IS NULL)";
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("alarmsCount", Hibernate.INTEGER);
		return getQueryListResults(Integer.class, query).get(0);
	}
	
	/**
	 * Tier-wide counterpart of getResourceKIAlarmsCount.
	 */
	public int getTierKIAlarmsCount(int tierId, boolean fetchActiveAlarms)  throws HibernateException {
		String sql = "SELECT COUNT(*) AS alarmsCount FROM Alarm a INNER JOIN ResourceTierMap rtm ON (rtm.RESOURCE_ID = a.RESOURCE_ID) INNER JOIN Tier t ON (t.TIER_ID = rtm.TIER_ID) " +
					"WHERE (t.TIER_ID = " + tierId + ") AND (a.KPI = 1)";
		if (fetchActiveAlarms) {
			sql += " AND (a.CancelTimeUTC IS NULL)";
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("alarmsCount", Hibernate.INTEGER);
		return getQueryListResults(Integer.class, query).get(0);
	}
	

	/**
	 * Returns the kind attribute's localized NAME, or its LONGNAME when getLongname is set and
	 * LONGNAME is non-empty, and an empty string for an unknown rkattribId. Because Localized_Name
	 * is left-joined, a kind attribute without a name in that language still yields a row of nulls
	 * and so returns null.
	 */
	public String getResourceKindAttributeDescription(int rkattribId, int LANG_ID, boolean getLongname)  throws HibernateException {
		String sql = "select b.NAME, b.LONGNAME from ResourceKindAttribute a left join Localized_Name b on (a.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + LANG_ID + ") " +
				"where a.RKATTRIB_ID = " + rkattribId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("LONGNAME", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		String description = "";
		if (results.size() > 0) {
			Object[] result = results.get(0);
			String name = (String)result[0];
			String longname = (String)result[1];
			// Example: getLongname true with LONGNAME '' falls back to NAME.
			if (getLongname && longname != null && !longname.equals("")) {
				description = longname;
			} else {
				description = name;
			}
		}
		return description;
	}
	

	/**
	 * Decides from the first matching row whether a metric is key for the resource. A
	 * ResourceAttributeKey link is checked first, and the ResourceGlobalKey and SMPkgEntry path
	 * decides only when the resource has no such link. A link whose kind attribute has no
	 * Attribute row in the package reads as 0 through the left join, and no row on either path
	 * returns false.
	 */
	public boolean isKIAttribute(int resourceId, int attrkeyId) throws Exception {
		String sql = "select (CASE WHEN ((a.RKATTRIB_ID is not null and ((c.UseDTLow is not null and c.UseDTLow = 1) or (c.UseDTHigh is not null and c.UseDTHigh = 1) or (c.UseHardThreshold is not null and c.UseHardThreshold = 1)))) " +
				"THEN 1 ELSE 0 END) as isKI " +
				"from ResourceAttributeKey a inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
				"left join Attribute c on (c.ATTRPKG_ID = b.ATTRPKG_ID and c.RKATTRIB_ID = a.RKATTRIB_ID) " +
				"where a.RESOURCE_ID = " + resourceId + " and a.ATTRKEY_ID = " + attrkeyId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("isKI", Hibernate.INTEGER);
		List<Integer> results = getQueryListResults(Integer.class, query);
		Boolean isKI = false;
		if (results.size() > 0) {
			isKI = (results.get(0) == 1);
		} else {			
			sql = "select (CASE WHEN ((c.UseDTLow is not null and c.UseDTLow = 1) or (c.UseDTHigh is not null and c.UseDTHigh = 1) or (c.UseHardThreshold is not null and c.UseHardThreshold = 1)) " +
					"THEN 1 ELSE 0 END) as isKI " +
					"from ResourceGlobalKey a inner join AliveResource b on (b.RESOURCE_ID = a.ResourceId) " +
					"inner join SMPkgEntry c on (c.SMPackageId = b.SMPackageId and c.SMId = a.SuperMetricId) " +
					"where a.ResourceId = " + resourceId + " and a.AttrKeyId = " + attrkeyId;
			query = getHbSession().createSQLQuery(sql);
			query.addScalar("isKI", Hibernate.INTEGER);
			results = getQueryListResults(Integer.class, query);
			if (results.size() > 0) {
				isKI = (results.get(0) == 1);
			}
		} 
		return isKI;
	}
	
	
	/**
	 * Classifies a symptom by what it is built on: 2 for a kind attribute in a group with TYPE 2
	 * and key 'System Attributes', 0 for any other kind attribute, 3 for a super metric, and 4
	 * when it has neither. A kind attribute takes precedence when both are set. The alarm queries
	 * above exclude alarms whose OriginType is 2.
	 */
	public int getAlarmOriginType(Symtom symptom) {
		ResourceKindAttribute resourceKindAttribute = symptom.getResourceKindAttribute();
		SuperMetric superMetric = symptom.getSuperMetric();
		if (resourceKindAttribute != null) {
			ResourceKindAttributeGroup resourceKindAttributeGroup = resourceKindAttribute.getResourceKindAttributeGroup();
			if (resourceKindAttributeGroup != null && resourceKindAttributeGroup.getType() != null && resourceKindAttributeGroup.getType().equals(2) && resourceKindAttributeGroup.getRkattribgroupKey().equals("System Attributes")) {
				return 2;
			} else {
				return 0;
			}
		} else if (superMetric != null) {
			return 3;
		} else {
			return 4;
		}
	}
	
	
	/**
	 * Fetches ID and STRVAL for each requested StringValue id, spreading the ids over several IN
	 * lists joined by 'or'.
	 */
	public List<Object[]> getStringValues(Set<Integer> ids) throws Exception {
		StringBuilder sb = new StringBuilder(512);
		int idsCount = ids.size();
		int i = 0;
		String sql = "select a.ID, a.STRVAL from StringValue a where a.ID in (";
		sb.append(sql);
		int p = 0;
		// split the id list into several IN clauses to keep each one small
		for (Integer id: ids) {
			if (p > 0) {
				sb.append(",");
			}
			sb.append(id);
			p++;
			// A new list opens after the element at index 999 and then after every further 999
			// elements, unless that element is the last one. Example: 2500 ids give lists of 1000
			// (indices 0 to 999), 999 (1000 to 1998) and 501 (1999 to 2499); with exactly 1000
			// ids, index 999 is the last, so no empty list is opened, and resetting p keeps each
			// new list from starting with a comma.
			if (i > 0 && i % 999 == 0 && i != (idsCount - 1)) {
				sb.append(") or a.ID in (");
				p = 0;
			}
			i++;
		}
		sb.append(")");
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.addScalar("ID", Hibernate.INTEGER);		
		query.addScalar("STRVAL", Hibernate.STRING);
		return getQueryArrayResults(query);
	}
	
	
	/**
	 * Turns getMetricsInfo rows into MetricInfo objects keyed by
	 * CommonUtils.convertToMetricId(resourceId, attrkeyId); the array indices read here must
	 * follow the column order registered in getMetricsInfo. Each row also calls
	 * getAttributeKeyLocalizedFullPathForResource for its full path in the default language, so
	 * the work grows with the result size, and a pair returned more than once keeps its last row.
	 */
	public Map<Long, MetricInfo> getMetricsInfoMap(List<Pair<Integer, Integer>> metrics) throws Exception {
		Map<Long, MetricInfo> metricInfoMap = new HashMap<Long, MetricInfo>();
		List<Object[]> metricsResults = getMetricsInfo(metrics);
		for (Object[] result : metricsResults) {
			Integer resourceId = (Integer)result[0];
			Integer attrkeyId = (Integer)result[2];
			String resourceName = (String)result[1];			
			String fullPath = getAttributeKeyLocalizedFullPathForResource(attrkeyId, resourceId, getDefaultLanguage().getLangId());				
			boolean isKI = (((Integer)result[3]) == 1);
			boolean isMultimodal = (((Integer)result[4]) == 1);
			boolean isStringMetric = (((Integer)result[5]) == 1);
			Integer dsAdapterKindId = (Integer)result[6];
			String dsAdapterKindName = (String)result[7];
			
			MetricInfo metricInfo = new MetricInfo(resourceId, attrkeyId, resourceName, fullPath, isKI, isMultimodal, isStringMetric, dsAdapterKindId, dsAdapterKindName);
			metricInfoMap.put(CommonUtils.convertToMetricId(resourceId, attrkeyId), metricInfo);
		}
		return metricInfoMap;
	}
	
	/**
	 * Returns rows for the requested (resource id, attribute key id) pairs: RESOURCE_ID, resource
	 * NAME, ATTRKEY_ID, isKI, isMultimodal, isStringMetric, dsAdapterKindId and dsAdapterKindName.
	 * An empty list returns an empty list without querying.
	 */
	public List<Object[]> getMetricsInfo(List<Pair<Integer, Integer>> metrics) throws Exception {
		if (metrics.size() > 0) {
			Language language = getDefaultLanguage();
			StringBuilder sb = new StringBuilder(512);
			int i = 0;
			
			Set<Integer> attrkeyIds = new HashSet<Integer>();
			sb.append("(");
			// Each pair adds an 'or' condition, and the distinct key ids also feed an IN list that
			// narrows both halves of the subquery before the pair conditions apply.
			for (Pair<Integer, Integer> metric : metrics) {								
				if (i > 0) {
					sb.append(" or ");
				}
				sb.append("(a.RESOURCE_ID = " + metric.getfirst() + " and subquery3.ATTRKEY_ID = " + metric.getsecond() + ")");
				attrkeyIds.add(metric.getsecond());
				i++;
			}
			sb.append(")");
			// The set's toString is stripped of its brackets to form the IN list. Example: key ids
			// {12, 30} print as '[12, 30]' and become '12, 30'.
			String attrkeyIdsInStatement = attrkeyIds.toString().replaceAll("[\\]\\[]", "");
			
			// subquery3 unions regular links (RKATTRIB_ID set, SuperMetricId null) with
			// super-metric links (the reverse), so each left join below matches only the kind of
			// row it applies to. isMultimodal is 1 when the Attribute, kind attribute or package
			// entry has a DT_TYPE of MULTINOMIAL or SPARSE, and isStringMetric when the data type
			// name is 'string'. dsAdapterKindId is 0 for super metrics and for kind attributes in
			// the TYPE 2 'System Attributes' group, and otherwise the kind attribute's adapter
			// kind.
			String sql = "select distinct a.RESOURCE_ID, a.NAME, subquery3.ATTRKEY_ID, " +
					"(CASE WHEN ((c.ATTRIB_ID is not null and ((c.UseDTLow is not null and c.UseDTLow = 1) or (c.UseDTHigh is not null and c.UseDTHigh = 1) or (c.UseHardThreshold is not null and c.UseHardThreshold = 1))) " +
							"or (d.Id is not null and ((d.UseDTLow is not null and d.UseDTLow = 1) or (d.UseDTHigh is not null and d.UseDTHigh = 1) or (d.UseHardThreshold is not null and d.UseHardThreshold = 1)))) THEN 1 ELSE 0 END) as isKI, " +
					"(CASE WHEN ((c.DT_TYPE is not null and (c.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey() + "' or c.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.SPARSE.getKey() + "')) " +
							"or (b.DT_TYPE is not null and (b.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey() + "' or b.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.SPARSE.getKey() + "')) " +
							"or (d.DT_TYPE is not null and (d.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.MULTINOMIAL.getKey() + "' or d.DT_TYPE = '" + CommonConstants.DTPluginSubtypes.SPARSE.getKey() + "'))) THEN 1 ELSE 0 END) as isMultimodal, " +
					"(CASE WHEN (e.NAME = 'string') THEN 1 ELSE 0 END) as isStringMetric, " +
					"(CASE WHEN (subquery3.SuperMetricId is not null or (f.TYPE = " + 2 + " and f.RKATTRIBGROUP_KEY = '" + "System Attributes" + "')) then 0 else g.ADAPTER_KIND_ID end) as dsAdapterKindId, " +
					"h.NAME as dsAdapterKindName " +
					"from AliveResource a " +
					"inner join ((select rak.RESOURCE_ID as RESOURCE_ID, rak.ATTRKEY_ID as ATTRKEY_ID, rak.RKATTRIB_ID as RKATTRIB_ID, CAST(NULL AS INTEGER) as SuperMetricId from ResourceAttributeKey rak where rak.ATTRKEY_ID in (" + attrkeyIdsInStatement + ")) " +
					"union (select rgk.ResourceId as RESOURCE_ID, rgk.AttrKeyId as ATTRKEY_ID, CAST(NULL AS INTEGER) as RKATTRIB_ID, rgk.SuperMetricId as SuperMetricId from ResourceGlobalKey rgk where rgk.AttrKeyId in (" + attrkeyIdsInStatement + "))) subquery3 on (subquery3.RESOURCE_ID = a.RESOURCE_ID) " +
					"left join ResourceKindAttribute b on (b.RKATTRIB_ID = subquery3.RKATTRIB_ID) " +
					"left join Attribute c on (c.ATTRPKG_ID = a.ATTRPKG_ID and c.RKATTRIB_ID = subquery3.RKATTRIB_ID) " +
					"left join SMPkgEntry d on (d.SMPackageId = a.SMPackageId and d.SMId = subquery3.SuperMetricId) " + 
					"left join DataType e on (e.DATATYPE_ID = b.DATATYPE_ID) " +
					"left join ResourceKindAttributeGroup f on (f.RESKINDATTRGRP_ID = b.RESKINDATTRGRP_ID) " +
					"left join AdapterKind g on (g.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID) " +
					"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = " + language.getLangId() + ") " +
					"where " + sb.toString();
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.addScalar("RESOURCE_ID", Hibernate.INTEGER);		
			query.addScalar("NAME", Hibernate.STRING);
			query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
			query.addScalar("isKI", Hibernate.INTEGER);
			query.addScalar("isMultimodal", Hibernate.INTEGER);
			query.addScalar("isStringMetric", Hibernate.INTEGER);
			query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
			query.addScalar("dsAdapterKindName", Hibernate.STRING);
			List<Object[]> results = getQueryArrayResults(query);
			return results;
		} else {
			return new ArrayList<Object[]>();
		}
	}
	
	
	/**
	 * Looks up the symptom by primary key and asks isKIAttribute about its attribute key; an
	 * unknown symptom id gives false.
	 */
	public boolean isKISymptom(int resourceId, int symptomId) throws Exception {
		Symtom s = findByPK(Symtom.class, symptomId);
		boolean retVal = false;
		if (s != null) {
			Integer metricId = s.getAttributeKey().getAttrkeyId();
			retVal = isKIAttribute(resourceId, metricId);
		}
		return retVal;
	}

	/**
	 * Helper class storing metric properties
	 */
	public static class MetricInfo {

		private Integer resourceId;
		private Integer attrkeyId;
		private String resourceName;
		/**
		 * Localized full path of the attribute key, as resolved in getMetricsInfoMap.
		 */
		private String metricFullPath;
		/**
		 * The three flags are true when the matching query column was 1.
		 */
		private boolean isKI;
		private boolean isMultimodal;
		private boolean isStringMetric;
		/**
		 * 0 for super metrics and system attributes, as getMetricsInfo produces it.
		 */
		private Integer dsAdapterKindId;
		private String dsAdapterKindName;

		public MetricInfo(Integer resourceId, Integer attrkeyId, String resourceName, String metricFullPath, boolean isKI, boolean isMultimodal, boolean isStringMetric, Integer dsAdapterKindId, String dsAdapterKindName) {
			this.resourceId = resourceId;
			this.attrkeyId = attrkeyId;
			this.resourceName = resourceName;
			this.metricFullPath = metricFullPath;
			this.isKI = isKI;
			this.isMultimodal = isMultimodal;
			this.isStringMetric = isStringMetric;
			this.dsAdapterKindId = dsAdapterKindId;
			this.dsAdapterKindName = dsAdapterKindName;
		}

		public Integer getResourceId() {
			return resourceId;
		}

		public void setResourceId(Integer resourceId) {
			this.resourceId = resourceId;
		}

		public Integer getAttrkeyId() {
			return attrkeyId;
		}

		public void setAttrkeyId(Integer attrkeyId) {
			this.attrkeyId = attrkeyId;
		}

		public String getResourceName() {
			return resourceName;
		}

		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}

		public String getMetricFullPath() {
			return metricFullPath;
		}

		public void setMetricFullPath(String metricFullPath) {
			this.metricFullPath = metricFullPath;
		}
		
		public boolean isKI() {
			return isKI;
		}

		public void setKI(boolean isKI) {
			this.isKI = isKI;
		}

		public boolean isMultimodal() {
			return isMultimodal;
		}

		public void setMultimodal(boolean isMultimodal) {
			this.isMultimodal = isMultimodal;
		}

		public boolean isStringMetric() {
			return isStringMetric;
		}

		public void setStringMetric(boolean isStringMetric) {
			this.isStringMetric = isStringMetric;
		}

		public Integer getDsAdapterKindId() {
			return dsAdapterKindId;
		}

		public void setDsAdapterKindId(Integer dsAdapterKindId) {
			this.dsAdapterKindId = dsAdapterKindId;
		}

		public String getDsAdapterKindName() {
			return dsAdapterKindName;
		}

		public void setDsAdapterKindName(String dsAdapterKindName) {
			this.dsAdapterKindName = dsAdapterKindName;
		}
		
	}
	
	
	/**
	 * Inserts one ResourceAttributeKey row through the session's JDBC connection and returns the
	 * generated resattrkeyId. On Oracle the insert runs inside an anonymous block whose RETURNING
	 * clause fills out-parameter 4, while other databases read the first column of
	 * getGeneratedKeys. The arguments are unboxed by setInt, so a null argument throws
	 * NullPointerException, and an exception skips the final flush.
	 */
	public Integer insertNewResourceAttributeKey(Integer resourceId, Integer attributeKeyId, Integer rkattribId) throws HibernateException, SQLException {		
		Boolean isOracle = getDatabaseType() == CommonConstants.DatabaseTypeEnum.ORACLE;
		Integer resourceAttributeKeyId = null;
		Connection conn = getHbSessionConnection();
		String sql = "insert into ResourceAttributeKey (RESOURCE_ID, ATTRKEY_ID, RKATTRIB_ID) values (?,?,?)";
		if (isOracle) {
			// Parameters 1 to 3 are the insert values and 4 is the returned key, so these indices
			// must stay in step with the SQL text.
			CallableStatement cs = conn.prepareCall("begin " + sql + " returning resattrkeyId into ?; end;");
			try {
				cs.setInt(1, resourceId);
				cs.setInt(2, attributeKeyId);
				cs.setInt(3, rkattribId);
				cs.registerOutParameter(4, java.sql.Types.INTEGER);
				cs.executeUpdate();
				resourceAttributeKeyId = cs.getInt(4);
			} finally {
				cs.close();
			}
		} else {
			PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			try {
				ps.setInt(1, resourceId);
				ps.setInt(2, attributeKeyId);
				ps.setInt(3, rkattribId);
				ps.executeUpdate();
				ResultSet resultSet = ps.getGeneratedKeys();
				try {
					resultSet.next();
					resourceAttributeKeyId = resultSet.getInt(1);
				} finally {
					resultSet.close();
				}
			} finally {
				ps.close();
			}
		}
		getHbSession().flush();
		return resourceAttributeKeyId;
	}
	
	/**
	 * Batch-inserts one row per map entry for the resource, the key being the attribute key id and
	 * the value the kind attribute id; no generated ids are read, and an empty map runs
	 * executeBatch with nothing queued.
	 */
	public void insertNewResourceAttributeKey(Integer resourceId, Map<Integer, Integer> attrKeyMap) throws HibernateException, SQLException {					
		Connection conn = getHbSessionConnection();
		String sql = "insert into ResourceAttributeKey (RESOURCE_ID, ATTRKEY_ID, RKATTRIB_ID) values (?,?,?)";
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (Map.Entry<Integer, Integer> entry : attrKeyMap.entrySet()) {
				ps.setInt(1, resourceId);
				ps.setInt(2, entry.getKey());
				ps.setInt(3, entry.getValue());		
				ps.addBatch();
			}
			ps.executeBatch();
		} finally {
			ps.close();
		}
		getHbSession().flush();
	}
	
}
