/*
 * Database access for super metrics and their packages, built mostly from native SQL through the
 * Hibernate session this DAO holds. Deleting a super metric removes alert rows, thresholds and
 * package entries that point at it before the entity itself, and deleting a package first detaches
 * its resources. The list and count methods share the same name filter, so a paged grid can use
 * them together, and sort input is only concatenated after it matches fixed values.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.Smpackage;
import com.galvarex.alive.common.hibernate.SmpkgEntry;
import com.galvarex.alive.common.hibernate.SuperMetric;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class SuperMetricDAO extends CommonBaseDAO implements DAO {
	
	public SuperMetricDAO() {
	}
	
	public SuperMetricDAO(Session hbSession) {
		super(hbSession);
	}
	
	/* *******************************************************************************************
	 * 
	 * Super Metrics
	 * 
	 * *******************************************************************************************/
	
	public void deleteSuperMetric(int smId) throws Exception {
		// The configuration DAO shares this session, so its deletions land in the same unit of
		// work as the SQL below.
		ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
		
		// Alerts belong to a super metric through the attribute keys of its symptoms; these ids
		// drive every alert table deletion that follows.
		String sql = "select AlertId from Alert where ATTRKEY_ID in (select ATTRKEY_ID from Symtom where SuperMetricId= ? )";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, smId);
		query.addScalar("AlertId", Hibernate.INTEGER);
		List<Integer> alertIds = getQueryListResults(Integer.class, query);
		String alertIdsInStmt = CommonUtils.generateInStatement("AlertID", alertIds);
		String alertIdsInStmt2 = CommonUtils.generateInStatement("parentAlertID", alertIds);
		String alertIdsInStmt3 = CommonUtils.generateInStatement("childAlertID", alertIds);
		// Root causes go first, then the tables that reference alerts, and the Alert rows last, so
		// no child row is left pointing at a removed alert.
		configurationDAO.deleteAlertsRootCauses(alertIds);
		sql = "delete from AlertControl where " + alertIdsInStmt;
		getHbSession().createSQLQuery(sql).executeUpdate();
		sql = "delete from AlertKeyFields where " + alertIdsInStmt;
		getHbSession().createSQLQuery(sql).executeUpdate();
		sql = "delete from AlertMap where " + alertIdsInStmt;
		getHbSession().createSQLQuery(sql).executeUpdate();
		// Rollup rows are removed when the alert sits on either side of the relation, parent or
		// child.
		sql = "delete from AlertRollupMap where " + alertIdsInStmt2 + " or " + alertIdsInStmt3;
		getHbSession().createSQLQuery(sql).executeUpdate();
		sql = "delete from AlertRunBook where " + alertIdsInStmt;
		getHbSession().createSQLQuery(sql).executeUpdate();
		sql = "delete from Alert where " + alertIdsInStmt;
		getHbSession().createSQLQuery(sql).executeUpdate();
		
		sql = "delete from ResourceGlobalKey where SuperMetricId = ?";
		query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, smId);
		query.executeUpdate();
		
		sql = "delete from MetricViolationHistoryRow where ATTRKEY_ID in (select ATTRKEY_ID from Symtom where SuperMetricId = ? )";
		query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, smId);
		query.executeUpdate();
		
		// Thresholds reference package entries, so they must be removed before the entries for
		// this super metric.
		sql = "delete from SMThreshold where SMPkgEntryId in (select Id from SMPkgEntry where SMId = ? )";
		query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, smId);
		query.executeUpdate();
		
		sql = "delete from SMPkgEntry where SMId = ?";
		query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, smId);
		query.executeUpdate();
		
		// sync the sql deletions to the db before deleting the super metric itself
		getHbSession().flush();
		
		// The entity may already be gone; in that case only the SQL cleanup above takes effect.
		SuperMetric superMetric = findByPK(SuperMetric.class, smId);
		
		if (superMetric != null) {
			Set<Symtom> symtoms = superMetric.getSymtoms();
			
			// Each symptom is removed through the configuration DAO before the super metric that
			// owns them.
			for (Symtom symtom : symtoms) {
				configurationDAO.deleteSymptom(symtom);
			}
			delete(superMetric);
		}
	}

	/**
	 * Returns Id, Name and Description rows, optionally filtered by a substring of the name. The
	 * search text is escaped and used with a LIKE escape clause, so wildcard characters in it
	 * match literally.
	 */
	public List<Object[]> getSuperMetrics(String searchString,String sortColumn, String sortDirection, Integer start, Integer limit) throws Exception {
		String sql = "select a.Id, a.Name, a.Description from SuperMetric a ";
		
		if (searchString != null && !searchString.equals("")) {
			sql += "where a.Name like '%" + getEscapedData(searchString) + "%' escape "+ getEscapeString();
		}
		
		String orderByClause = " order by a.Name asc";
		
		// only accept a plain sort direction so that it can be concatenated into the sql safely
		if (sortColumn != null && sortDirection != null
				&& (sortDirection.equalsIgnoreCase("asc") || sortDirection.equalsIgnoreCase("desc"))) {
			// Any sort column other than "name" or "smId" keeps the default order by name
			// ascending.
			if (sortColumn.equals("name")) {
				orderByClause = " order by a.Name " + sortDirection;
			} else if (sortColumn.equals("smId")) {
				orderByClause = " order by a.Id " + sortDirection;
			}
		}
		sql += orderByClause;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("Id", Hibernate.INTEGER);
		query.addScalar("Name", Hibernate.STRING);
		query.addScalar("Description", Hibernate.STRING);
		
		// Paging applies only when both start and limit are given; otherwise all matching rows are
		// returned.
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		return getQueryArrayResults(query);
	}
	
	/**
	 * Uses the same name filter as getSuperMetrics, so its total matches the rows that method
	 * pages through.
	 */
	public Integer getSuperMetricsCount(String searchString) throws Exception {
		String sql = "select count(*) as smCount from SuperMetric a";
		
		if (searchString != null && !searchString.equals("")) {
			sql += " where a.Name like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString();
		}
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("smCount", Hibernate.INTEGER);
		List<Integer> results = getQueryListResults(Integer.class, query);
		
		if (results.size() > 0) {
			return results.get(0);
		}
		// Reached only if the query yields no row.
		return 0;
	}

	public SmpkgEntry getSMPkgEntry(Integer smId, Integer smPackageId) {
		SmpkgEntry entry = null;
		
		// Without a package id there is nothing to look up, and null is returned.
		if (smPackageId != null) {
			String hql = "select a from SmpkgEntry as a where superMetric.id=? and smpackage.id=?";
			entry = (SmpkgEntry) executeSingle(hql, new Object[] { smId, smPackageId });
		}
		return entry;
	}


	/* *******************************************************************************************
	 * 
	 * SM Packages
	 * 
	 * *******************************************************************************************/

	public Collection<Integer> deleteSMPackage(Smpackage smpackage) throws Exception {
		
		// Each resource is detached from the package and saved before the package is deleted, and
		// their ids are returned.
		Set<Resource> resources = smpackage.getResources();
		Collection<Integer> resourceIdsInt = new ArrayList<Integer>(resources.size());
		
		for (Resource resource : resources) {
			resource.setSmpackage(null);
			save(resource);
			resourceIdsInt.add(resource.getResourceId());
		}
		Set<SmpkgEntry> entries = smpackage.getSmpkgEntries();
		
		for (SmpkgEntry entry : entries) {
			// Thresholds of an entry must go before the entry that they reference.
			update("delete from Smthreshold as a where a.smpkgEntry = ?", new Object[] { entry });
			delete(entry);
		}
		delete(smpackage);
		return resourceIdsInt;
	}

	public List<Integer> getConnectedResources(Integer smId) throws Exception {
		
		// Follows the super metric's entries to their packages and on to the resources assigned to
		// those packages; distinct drops repeated ids produced by the joins.
		String sql = "select distinct c.RESOURCE_ID from SMPkgEntry a" +
				" inner join SMPackage b on (b.Id = a.SMPackageId)" +
				" inner join AliveResource c on (c.SMPackageId = b.Id) where a.SMId = " + smId;

		SQLQuery sqlQuery = getHbSession().createSQLQuery(sql);
		sqlQuery.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		
		List<Integer> resourceIds = getQueryListResults(Integer.class, sqlQuery);
		
		return resourceIds;
	}

	public int getUsingResourcesCount(Integer smId) throws Exception {
		
		// Unlike getConnectedResources, this counts only resources reached through entries marked
		// Monitored = 1.
		String sql = "select count(distinct b.RESOURCE_ID) as usingResourcesCount from SMPkgEntry a" +
				" inner join AliveResource b on (b.SMPackageId = a.SMPackageId)" +
				" where a.SMId = " + smId + " and a.Monitored = 1";

		SQLQuery sqlQuery = getHbSession().createSQLQuery(sql);
		sqlQuery.addScalar("usingResourcesCount", Hibernate.INTEGER);
		
		List<Integer> results = getQueryListResults(Integer.class, sqlQuery);
		
		// A count without GROUP BY yields exactly one row, so index 0 is present.
		return results.get(0);
	}

	public List<Object[]> getSMPackages(Integer start, Integer limit, String sortColumnName, String sortColumnDir) {
		// The left join keeps packages with no resources, and count of the resource column gives
		// them 0.
		String sql = "select a.Id as smAttrpkgId, a.Name as name, count(b.RESOURCE_ID) as resourcesCount" +
				" from SMPackage a" +
				" left join AliveResource b on a.Id = b.SMPackageId" +
				" group by a.Id, a.Name";
		
		// only accept one of the selected columns and a plain sort direction so that they can be concatenated into the sql
		if (sortColumnName != null && sortColumnDir != null
				&& (sortColumnDir.equalsIgnoreCase("asc") || sortColumnDir.equalsIgnoreCase("desc"))) {
			String orderColumn = null;
			
			// Matching is case-insensitive, but the canonical column alias is what goes into the
			// SQL, so "NAME" orders by name.
			for (String column : new String[] { "smAttrpkgId", "name", "resourcesCount" }) {
				if (column.equalsIgnoreCase(sortColumnName)) {
					orderColumn = column;
					break;
				}
			}
			
			// An unknown column leaves the result in whatever order the database returns.
			if (orderColumn != null) {
				sql += " order by " + orderColumn + " " + sortColumnDir;
			}
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		query.addScalar("smAttrpkgId", Hibernate.INTEGER);
		query.addScalar("name", Hibernate.STRING);
		query.addScalar("resourcesCount", Hibernate.INTEGER);
		
		return getQueryArrayResults(query);
	}

	public int getSMPackagesCount() {
		String sql = "select count(*) as smPkgCount from SMPackage";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("smPkgCount", Hibernate.INTEGER);
		
		// The count query returns a single value, read here as an int.
		return ((Integer) query.uniqueResult()).intValue();
	}
}
