/*
 * Reads and maintains business services, their tiers and the mappings of resources to tiers, all
 * through the Hibernate session held by the base DAO. Entity lookups use HQL, while counts,
 * paging, bulk mapping changes and the dashboard listings use native SQL built as strings. The
 * bulk methods take resource id arrays and split them into "in" lists, joined with "or", "and" or
 * "union" depending on the statement. The native listing methods switch the session with
 * alterSessionToCSSort first and restore it with alterSessionToCISort in a finally block.
 * synchronizeBusinessServiceConfigWithResource brings the Application (type 2) and Tier (type 3)
 * resources in line with the configured service and its tiers, and reports its results through
 * collections supplied by the caller.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;
import com.galvarex.alive.common.hibernate.ResourceTierMap;
import com.galvarex.alive.common.hibernate.Tier;
import com.galvarex.alive.common.hibernate.util.DeleteResourcesNotification;
import com.galvarex.alive.common.hibernate.util.RelationshipInfo;
import com.galvarex.alive.common.hibernate.util.RelationshipMgmtUtil;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Business Service hibernate DAO
 */
public class BusinessServiceDAO extends CommonBaseDAO implements DAO {
	/**
	 * Used only by the synchronization method, to log early exits and the tier resources found
	 * without a tier.
	 */
	private static final Logger logger = Logger.getLogger(BusinessServiceDAO.class);

	/**
	 * Default constructor
	 */
	public BusinessServiceDAO() {
	}

	/**
	 * Constructor that accepts Session
	 * @param hbSession Hibernate session
	 */
	public BusinessServiceDAO(Session hbSession) {
		// Every query in this class runs on the session stored by the base class and read back
		// through getHbSession().
		super(hbSession);
	}

	/**
	 * Gets the business services by name
	 * @param name name of the business service
	 * @return list of business services by specified name
	 */
	public List<BusinessService> getBusinessServices(String name) throws Exception {
		// The name is bound as a positional parameter and must match exactly. The result lists
		// every service with that name, possibly none.
		String hql = "select a from BusinessService as a where a.name = ?";
		List<BusinessService> bs = execute(hql, new Object[]{name});
		return bs;
	}

	/**
	 * Gets all the business services.
	 * @return List of all business services
	 */
	public List<BusinessService> getBusinessServices() throws Exception {
		// The criteria from getInternalBSFilterCriteria are applied to alias a, so this listing
		// leaves out whatever services those criteria exclude. The paged overload and the name
		// lookup apply no such filter. Results are ordered by name.
		String hql = "select a from BusinessService as a where " + getInternalBSFilterCriteria("a") + "order by a.name";
		List<BusinessService> bs = execute(hql, null);
		return bs;
	}
	
	/**
	 * Gets business services with pagination.
	 * @param start index of the first record.
	 * @param count integer for number of records to retrieve.
	 * @return List of business services
	 */
	public List<BusinessService> getBusinessServices(int start, int count) throws Exception {
		// Hibernate does the paging through setFirstResult and setMaxResults. For example, start
		// 20 and count 10 return the 21st to 30th services by name. No internal filter criteria
		// apply here, so these pages can contain services that the unpaged listing leaves out.
		String hql = "select a from BusinessService as a order by a.name";
		Query q = getHbSession().createQuery(hql);
		q.setFirstResult(start);
		q.setMaxResults(count);

		return getQueryListResults(BusinessService.class, q);

	}
	
	// getBusinessServicesCountInt returns int value of the hql count business services
	// getBusinessServicesCount returns string value of the hql count business services
	public int getBusinessServicesCountInt() throws Exception {
		String hql = "select count(*) from BusinessService";
		Query q = getHbSession().createQuery(hql);
		// The cast relies on HQL count(*) yielding a Long, which is then narrowed to int. The
		// string variant below reads the same count through executeSingle.
		return ((Long)q.uniqueResult()).intValue();	
	} 
	
	public String getBusinessServicesCount() throws Exception {
		String hql = "select count(*) from BusinessService";
		Object cnt = executeSingle(hql, null);
		return cnt.toString();
	}
	
	/**
	 * Gets all the tiers for specified business service.
	 * @param businessService The business service
	 * @return List of tiers
	 */
	public List<Tier> getTiers(BusinessService businessService) throws Exception {
		// Tiers are matched on the business service entity itself and ordered by rank, then by
		// name.
		String hql = "select a from Tier as a where a.businessServiceByBussvcId = ? order by a.rank, a.name";
		return execute(hql, new Object[]{businessService});
	}
	
	public List<Object[]> getBSTiersInfo(int BUSSVC_ID) throws Exception {
		// Returns one row per tier of the service in the form [TIER_ID, NAME, number of
		// ResourceTierMap rows for that tier, rank]. Rows are ordered by rank ascending, then by
		// name descending.
		String sql = "select a.TIER_ID, a.NAME, (select count(*) from ResourceTierMap b where b.TIER_ID = a.TIER_ID) as resourcesCount," +
				" a.rank as rank" + 
				" from Tier a where a.BUSSVC_ID = " + BUSSVC_ID + " order by a.rank, a.NAME desc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		// The declared scalars fix both the position and the Java type of each element in the
		// returned Object[] rows.
		query.addScalar("TIER_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("resourcesCount", Hibernate.INTEGER);
		query.addScalar("rank", Hibernate.INTEGER);
		
		return getQueryArrayResults(query);
	}
	
	/**
	 * Get Tier resource ids for specified tier id.
	 * @param TIER_ID The tier id
	 * @return The tier resource Ids array.
	 */
	public Integer[] getTierResourceIds(int TIER_ID) throws Exception {
		// Reads the resource ids mapped to the tier and copies them into an array of the same size
		// and order, which is the form the bulk methods below take. A tier with no mappings gives
		// an empty array.
		String sql = "select a.RESOURCE_ID from ResourceTierMap a where a.TIER_ID = " + TIER_ID;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		
		List<Integer> result = getQueryListResults(Integer.class, query);
		Integer[] resultToReturn = new Integer[result.size()];
		
		int i = 0;
		for(Integer resourceId : result) {
			resultToReturn[i] = resourceId;
			i++;
		}
		
		return resultToReturn;
	}
	
	
	/**
	 * Get sorted tier resources from the list of resource ids.
	 * @param resourceIds The list of resource ids
	 * @param start Index of the first result to retrieve
	 * @param limit Results count per page
	 * @param sortColumn Sort column
	 * @param sortDir Sort direction
	 * @param search Optional name filter
	 * @return List of tier resources, ordered and paged
	 */
	public List<Object[]> getTierResources(Integer[] resourceIds, int start, int limit, String sortColumn, String sortDir, String search) throws Exception {
		// With no ids there is nothing to select, so an empty list is returned before any SQL is
		// built.
		if (resourceIds.length == 0) {
			return new ArrayList<Object[]>();
		}
		StringBuilder sb = new StringBuilder(512);
		
		int resourceIdsCount = resourceIds.length;
		
		// Joins each resource to its kind and to the kind's Localized_Name row in the default
		// language, so the third column is the kind's display name. With a search term the where
		// clause reads "NAME like ... and ( in (...) or in (...) )". Without one, only the opening
		// parenthesis is written. The closing "))" later ends both the last list and this group.
		String sql = "select a.RESOURCE_ID, a.NAME, c.NAME as resourceKindName from AliveResource a inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID)" +
				" inner join Localized_Name c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and c.NAME_ID = b.NAME_ID and c.LANG_ID = " + getDefaultLanguage().getLangId() + ") " +
				"where " + ((search != null && !search.equals("")) ? 
						"a.NAME like '%" + getEscapedData(search) + "%' escape " + getEscapeString() + " and (" : "(") + " a.RESOURCE_ID in (";
		
		sb.append(sql);
		
		// Split the id list into chunks of at most 1000 entries per "in" clause
		int p = 0;
		// After index i is appended, the current list is closed when i is a positive multiple of
		// 999 and not the last index. For 2500 ids the lists hold indices 0-999 (1000 ids),
		// 1000-1998 and 1999-2497 (999 each), and 2498-2499. With exactly 1000 ids, i=999 is the
		// last index, so no empty list is opened. p is reset so the next list starts without a
		// comma.
		for(int i = 0; i < resourceIdsCount; i++)
		{
			if( p > 0)
			{
				sb.append(",");
			}
			sb.append(resourceIds[i]);

			p++;
			if( i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
			{
				sb.append(") or a.RESOURCE_ID in (");
				p = 0;
			}
		}
		
		sb.append("))");
		
		// Only "name", "resourceId" and "resourceKindName" map to an order by. Any other
		// sortColumn gives no ordering at all. Any direction other than "desc" (case ignored)
		// becomes asc. The name-ascending default applies only when the column or the direction is
		// null.
		if (sortColumn != null && sortDir != null) {
			String safeSortDir = sortDir.equalsIgnoreCase("desc") ? "desc" : "asc";
			if (sortColumn.equals("name")) {
				sb.append(" order by a.NAME " + safeSortDir);
			} else if (sortColumn.equals("resourceId")) {
				sb.append(" order by a.RESOURCE_ID " + safeSortDir);
			} else if (sortColumn.equals("resourceKindName")) {
				sb.append(" order by resourceKindName " + safeSortDir);
			}
		} else {
			sb.append(" order by a.NAME asc");
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("resourceKindName", Hibernate.STRING);
		
		// Paging applies after filtering and ordering. The total for the same ids and search comes
		// from getTierResourcesCount.
		query.setFirstResult(start);
		query.setMaxResults(limit);
		
		return getQueryArrayResults(query);
	}
	
	public int getTierResourcesCount(Integer[] resourceIds, String search) throws Exception {
		if (resourceIds.length == 0) {
			return 0;
		}
		StringBuilder sb = new StringBuilder(512);
		
		int resourceIdsCount = resourceIds.length;
		
		// Each chunk's select carries its own currentCount (1, 2, 3, ...) because union drops
		// identical rows. Without it, two chunks that each matched 999 rows would collapse into
		// one row, and the sum would be 999 instead of 1998.
		String sql = "select count(*) as resourcesCount, 1 as currentCount from AliveResource a where " + 
				((search != null && !search.equals("")) ? "a.NAME like '%" + getEscapedData(search) + "%' escape " + getEscapeString() + " and" : "") + 
				 " a.RESOURCE_ID in (";
		
		sb.append(sql);
		
		// Each chunk of ids gets its own counted select, joined by union
		int p = 0;
		// k starts at 2 because the first select already carries currentCount 1.
		int k = 2;
		for(int i = 0; i < resourceIdsCount; i++)
		{
			if( p > 0)
			{
				sb.append(",");
			}
			sb.append(resourceIds[i]);

			p++;
			// The chunk boundaries are the same as in getTierResources, so 2500 ids produce four
			// selects and four result rows.
			if( i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
			{
				sb.append(") union select count(*) as resourcesCount, " + k + " as currentCount from AliveResource a where " + 
						((search != null && !search.equals("")) ? "a.NAME like '%" + getEscapedData(search) + "%' escape " + getEscapeString() + " and" : "") + 
						" a.RESOURCE_ID in (");
				p = 0;
				k++;
			}
		}
		
		sb.append(")");
		
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.addScalar("resourcesCount", Hibernate.INTEGER);
		query.addScalar("currentCount", Hibernate.INTEGER);
		
		int resourcesCount = 0;
		List<Object[]> results = getQueryArrayResults(query);
        
		// Sums the first column of every union row. The order of the rows does not affect the
		// total.
		for(Object[] result : results) {
			Integer resourcesCount_current = (Integer) result[0];
			resourcesCount += resourcesCount_current.intValue();
		}
		
		return resourcesCount;
	}
	
	/**
	 * Add the specified resources to the specified tier.
	 * @param tier The tier to alter
	 * @param resourceIds The list of resource ids
	 */
	public void addResourcesToTier(Tier tier, Integer[] resourceIds) throws Exception {
		String sql = "";
		
		// The Oracle statement supplies RESOURCE_TIER_MAP_ID from the ResourceTierMap_FCSEQ
		// sequence. The MS SQL and PostgreSQL statement lists only the tier and resource columns.
		// UNKNOWN throws a HibernateException before any SQL runs.
		switch (getDatabaseType()) {
			case MS_SQL:
			case POSTGRE_SQL:
				// Selecting from AliveResource means only ids that exist as resources get a
				// mapping row. Nothing in this method checks whether a resource is already mapped
				// to the tier; addNewResourcesToTier adds that check.
				sql = "insert into ResourceTierMap (TIER_ID, RESOURCE_ID) (select " + tier.getTierId() +
						", RESOURCE_ID from AliveResource where RESOURCE_ID in (";	
				break;
			case ORACLE:
				sql = "insert into ResourceTierMap (RESOURCE_TIER_MAP_ID, TIER_ID, RESOURCE_ID) (select ResourceTierMap_FCSEQ.nextval, " + tier.getTierId() +
				", RESOURCE_ID from AliveResource where RESOURCE_ID in (";
				break;
			case UNKNOWN:
				throw new HibernateException("Unknown database type");
		}
		
		StringBuilder sb = new StringBuilder(512);
		
		int resourceIdsCount = resourceIds.length;
		
		sb.append(sql);

		int p = 0;
		
		for(int i = 0; i < resourceIdsCount; i++)
		{
			if( p > 0)
			{
				sb.append(",");
			}
			sb.append(resourceIds[i]);

			p++;
			// The chunks are joined with or, using the same boundaries as above. The closing "))"
			// ends the last list and the subselect.
			if( i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
			{
				sb.append(") or RESOURCE_ID in (");
				p = 0;
			}
		}
		
		sb.append("))");
		
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.executeUpdate();
	}
	
	/**
	 * Runs the same insert as addResourcesToTier, but skips any resource already mapped to this
	 * tier. Calling it again with the same ids therefore adds no rows.
	 */
	public void addNewResourcesToTier(Tier tier, Integer[] resourceIds) throws Exception {
		String sql = "";
		
		switch (getDatabaseType()) {
			case MS_SQL:
			case POSTGRE_SQL:
				sql = "insert into ResourceTierMap (TIER_ID, RESOURCE_ID) (select " + tier.getTierId() +
						", a.RESOURCE_ID from AliveResource a where (a.RESOURCE_ID in (";
				break;
			case ORACLE:
				sql = "insert into ResourceTierMap (RESOURCE_TIER_MAP_ID, TIER_ID, RESOURCE_ID) (select ResourceTierMap_FCSEQ.nextval, " + tier.getTierId() +
						", a.RESOURCE_ID from AliveResource a where (a.RESOURCE_ID in (";
				break;
			case UNKNOWN:
				throw new HibernateException("Unknown database type");
		}
		
		StringBuilder sb = new StringBuilder(512);
		
		int resourceIdsCount = resourceIds.length;
		
		sb.append(sql);

		int p = 0;
		
		for(int i = 0; i < resourceIdsCount; i++)
		{
			if( p > 0)
			{
				sb.append(",");
			}
			sb.append(resourceIds[i]);

			p++;
			if( i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
			{
				sb.append(") or a.RESOURCE_ID in (");
				p = 0;
			}
		}
		
		// Closes the last id list and the or-group, then appends the not exists check against this
		// tier's existing mappings. The final parenthesis closes the "(select" opened at the start
		// of the statement.
		sb.append(")) and not exists (select b.RESOURCE_TIER_MAP_ID from ResourceTierMap b where b.TIER_ID = " + tier.getTierId() + " and b.RESOURCE_ID = a.RESOURCE_ID))");
		
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.executeUpdate();
	}
	
	/**
	 * Every mapping of this tier whose resource is not in the array is deleted. Calling this with
	 * the wanted membership after addNewResourcesToTier leaves the tier's mappings equal to the
	 * array, minus any ids that are not resources.
	 */
	public void deleteRemovedResources(Tier tier, Integer[] resourceIds) throws Exception {	
		StringBuilder sb = new StringBuilder(512);
		
		if(resourceIds.length > 0) {
		
			String sql = "delete from ResourceTierMap where TIER_ID = " + tier.getTierId() + " and (RESOURCE_ID not in (";
			
			int resourceIdsCount = resourceIds.length;
			
			sb.append(sql);

			int p = 0;
			
			for(int i = 0; i < resourceIdsCount; i++)
			{
				if( p > 0)
				{
					sb.append(",");
				}
				sb.append(resourceIds[i]);

				p++;
				if( i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
				{
					// The negated lists are joined with and: a mapping is deleted only when its
					// resource is absent from every chunk. With or, an id found in the first chunk
					// would still satisfy "not in" for the second chunk and would be deleted.
					sb.append(") and RESOURCE_ID not in (");
					p = 0;
				}
			}
			
			sb.append("))");
			
		} else {
			// An empty array removes every mapping of the tier.
			sb.append("delete from ResourceTierMap where TIER_ID = " + tier.getTierId());
		}
		
		SQLQuery query = getHbSession().createSQLQuery(sb.toString());
		query.executeUpdate();
	}

	/**
	 * Get resources for the specified tier
	 * @param tier The tier
	 * @return The List of resources mapped to the tier
	 */
	public List<Resource> getTierResources(Tier tier) throws Exception {
		// Walks the mapping entities and returns their resources, ordered by resource name. A tier
		// with no mappings gives an empty list.
		String hql = "select a from ResourceTierMap as a where a.tier = ? order by a.resource.name asc";
		List<ResourceTierMap> resourceTierMaps = execute(hql, new Object[]{tier});

        List<Resource> resourcesList = new ArrayList<Resource>();
		for (ResourceTierMap resourceTierMap : resourceTierMaps) {
            resourcesList.add(resourceTierMap.getResource());
		}

		return resourcesList;
	}
	
	/**
	 * Get the number of FP reasons by tier
	 * @param tier the tier 
	 * @return the fingerprint reason count
	 */
	public int getFPReasonCountByTier(Tier tier) throws Exception {
		String hql = "select count(*) from FingerprintReason as a where a.tier = ?";
		// The HQL count arrives as a Long and is narrowed to int.
		Long fpReasonCount = (Long)executeSingle(hql, new Object[]{tier});
		return fpReasonCount.intValue();
	}

	public String getTiersCount() throws Exception {
		String hql = "select count(*) from Tier";
		Object cnt = executeSingle(hql, null);
		return cnt.toString();
	}
	
	public String getTiersCount(Integer bus_ID) throws Exception {
		// A null bus_ID throws NullPointerException at toString before any query is built.
		String hql = "select count(*) from Tier where bussvc_Id=" + bus_ID.toString();
		Object cnt = executeSingle(hql, null);
		return cnt.toString();
	}
	
	public String getResourcesCount(Integer bus_ID) throws Exception {
        // The joins are written as where conditions, so the count is the number of mapping rows
        // across all tiers of the service. A resource mapped to two of the service's tiers counts
        // twice.
        String hql = "select count(*) from";
        hql += " BusinessService as bs, Tier as tr, ResourceTierMap as rs_tr_mp, Resource as rs";
        hql += " where bs.bussvcId = " + bus_ID.toString() + 
        		" and bs.bussvcId = tr.businessServiceByBussvcId" +
        		" and tr.tierId = rs_tr_mp.tier"; 
        hql += " and rs_tr_mp.resource = rs.resourceId";
        Object cnt = executeSingle(hql, null);
        return cnt.toString();
	}
	
	public int getBusinessServicesSQLNativeCount(String[] tagValueIds, String search) throws Exception {
		// The inner join keeps only services that have an AliveResource of type 2, and each such
		// pair counts once. These are the same rows getBusinessServicesSQLNative returns after its
		// group by, so the count matches that listing. whereAppended makes the first filter open
		// with where and later ones with AND.
		String sql="select count(*) as bsCount from BusinessService a inner join AliveResource b on (b.BUSSVC_ID = a.BUSSVC_ID and b.TYPE = " + 2 + ") ";
		
		boolean whereAppended = false;
		if( search != null && !search.equals("")) {
			sql = sql + (!whereAppended ? "where " : "");
			// The N prefix makes the pattern a national-character literal. The term passes through
			// getEscapedData and is paired with the clause from getEscapeString.
			sql = sql + "(a.NAME like N'%" + getEscapedData(search) + 
					"%' escape " + getEscapeString() + ")";
			whereAppended = true;
		}
		
		if (tagValueIds != null) {
			// Tag and bus conditions are ORed inside one parenthesis, so a service passes if it
			// has any listed tag value or is one of the listed ids. The whole group is ANDed with
			// the search condition.
			sql = sql + (!whereAppended ? " where (" : " AND (");
			whereAppended = true;
			final StringBuilder tagWhereStatement = new StringBuilder(512);
			final StringBuilder busWhereStatement = new StringBuilder(512);
			buildWhereClauseforTagFilter(tagValueIds, tagWhereStatement, busWhereStatement);
			
			boolean filteredByTag = false;
			String tagWhereStatementResult = tagWhereStatement.toString(); 
			if (tagWhereStatementResult.length() > 0) {
				sql = sql + (filteredByTag ? " OR " : "");
				sql = sql + tagWhereStatementResult; 
				filteredByTag = true;
			}
			
			String busWhereStatementResult = busWhereStatement.toString();
			if (busWhereStatementResult.length() > 0) {	
				sql = sql + (filteredByTag ? " OR " : "");
				sql = sql + busWhereStatementResult;
				filteredByTag = true;
			}
				
			sql = sql + ")";
		}

		// The internal filter is always appended last, so the statement always has a where clause.
		sql = sql + (!whereAppended ? " where " : " AND ") + getInternalBSFilterCriteria("a");
		whereAppended = true;

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("bsCount", Hibernate.LONG);
		
		int returnVal = 0;
		// The LONG scalar yields Long values. An empty result leaves the count at 0.
		List<Long> queryResult = getQueryListResults(Long.class, query);
		
		if (queryResult != null && queryResult.size() > 0) {
			returnVal = queryResult.get(0).intValue();
		}

		return returnVal;
	}
	
	public List<Object[]> getBusinessServicesSQLNative(String[] tagValueIds, String search, Integer start, Integer limit, String sortColumnName, String sortColumnDir) throws Exception {
		alterSessionToCSSort();
		try {
			// Returns one row per service and Application resource, with the resource's health and
			// the counts of uncancelled alerts of type 7 and type 8. The left join keeps services
			// with no alerts, with both sums at 0. healthToSort turns a null health or
			// HEALTH_STATE_5 into -1.
			String sql="select a.BUSSVC_ID, a.NAME, b.RESOURCE_ID, " +
					"(CASE WHEN (b.CURRENT_HEALTH IS NULL OR (b.CURRENT_HEALTH IS NOT NULL AND b.CURRENT_HEALTH = " + 
					CommonConstants.HealthState.HEALTH_STATE_5.ordinal() + ")) THEN -1 ELSE b.CURRENT_HEALTH END) as healthToSort, " 
					+ "sum((case when (c.Type = " + 7 + ") then 1 else 0 end)) as smartAlerts, "
					+ "sum((case when (c.Type = " + 8 + ") then 1 else 0 end)) as classicAlerts " 
					+ "from BusinessService a "
					+ "inner join AliveResource b on (b.BUSSVC_ID = a.BUSSVC_ID and b.TYPE = " + 2 + ") "
					+ "left join Alert c on (c.RESOURCE_ID = b.RESOURCE_ID and c.CancelTimeUTC is null) ";

			boolean whereAppended = false;
			if( search != null && !search.equals("")) {
				sql = sql + (!whereAppended ? "where " : "");
				sql = sql + "(a.NAME like N'%" + getEscapedData(search) + 
						"%' escape " + getEscapeString() + ")";
				whereAppended = true;
			}

			if (tagValueIds != null) {
				sql = sql + (!whereAppended ? " where (" : " AND (");
				whereAppended = true;
				final StringBuilder tagWhereStatement = new StringBuilder(512);
				final StringBuilder busWhereStatement = new StringBuilder(512);
				buildWhereClauseforTagFilter(tagValueIds, tagWhereStatement, busWhereStatement);

				boolean filteredByTag = false;
				String tagWhereStatementResult = tagWhereStatement.toString(); 
				if (tagWhereStatementResult.length() > 0) {
					sql = sql + (filteredByTag ? " OR " : "");
					sql = sql + tagWhereStatementResult; 
					filteredByTag = true;
				}

				String busWhereStatementResult = busWhereStatement.toString();
				if (busWhereStatementResult.length() > 0) {	
					sql = sql + (filteredByTag ? " OR " : "");
					sql = sql + busWhereStatementResult;
					filteredByTag = true;
				}

				sql = sql + ")";
			}
			
			sql = sql + (!whereAppended ? " where " : " AND ") + getInternalBSFilterCriteria("a");
			whereAppended = true;

			sql = sql + " group by a.BUSSVC_ID, a.NAME, b.RESOURCE_ID, b.CURRENT_HEALTH ";

			// Default sorting method
			String orderByClause = "order by a.BUSSVC_ID asc ";
			// An unknown column, or a null column or direction, keeps the default order by
			// BUSSVC_ID. For name, any direction other than "desc" gives asc.
			if (sortColumnName != null && sortColumnDir != null) {

				if (sortColumnName.equals("name")) { // Sorting by the BS name
					orderByClause = " order by a.NAME " + (sortColumnDir.equalsIgnoreCase("desc") ? "desc" : "asc");
				} else if (sortColumnName.equals("healthValue")) { // Sorting by the BS health value, ties by name
					// The health direction is inverted: a "desc" request orders healthToSort
					// ascending, so -1 rows and the lowest values come first. Any other direction
					// orders it descending. Ties are broken by name.
					orderByClause = " order by healthToSort " 
							+ ((sortColumnDir.equalsIgnoreCase("desc")) ? "asc" : "desc")
							+ ", a.NAME asc";
				}

			}
			sql = sql + orderByClause;

			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.addScalar("BUSSVC_ID", Hibernate.INTEGER);
			query.addScalar("NAME", Hibernate.STRING);
			query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
			query.addScalar("healthToSort", Hibernate.INTEGER);
			query.addScalar("smartAlerts", Hibernate.INTEGER);
			query.addScalar("classicAlerts", Hibernate.INTEGER);
			// Paging applies only when both start and limit are given; otherwise every row is
			// returned.
			if (start != null && limit != null) {
				query.setFirstResult(start);
				query.setMaxResults(limit);
			}

			List<Object[]> results = getQueryArrayResults(query);

			return results;
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs after both success and failure, so the session is switched back from the sort
			// mode set at the start.
			alterSessionToCISort();
		}
	}

	/**
	 * Has the same shape as the business service listing, but gives one row per tier and its
	 * type-3 resource, plus the tier rank. A null businesServiceId lists the tiers of every
	 * service.
	 */
	public List<Object[]> getTiersSQLNative(Integer businesServiceId, Integer start, Integer limit, String sortColumnName, String sortColumnDir) throws Exception {
		alterSessionToCSSort();
		try {
			String sql="select a.TIER_ID, a.NAME, b.RESOURCE_ID, a.rank as rank, " + 
					"(CASE WHEN (b.CURRENT_HEALTH IS NULL OR (b.CURRENT_HEALTH IS NOT NULL AND b.CURRENT_HEALTH = " + 
					CommonConstants.HealthState.HEALTH_STATE_5.ordinal() + ")) THEN -1 ELSE b.CURRENT_HEALTH END) as healthToSort, " + 
					"sum((case when (c.Type = " + 7 + ") then 1 else 0 end)) as smartAlerts, " + 
					"sum((case when (c.Type = " + 8 + ") then 1 else 0 end)) as classicAlerts from Tier a " + 
					"inner join AliveResource b on (b.TIER_ID = a.TIER_ID and b.TYPE = " + 3 + ") " + 
					"left join Alert c on (c.RESOURCE_ID = b.RESOURCE_ID and c.CancelTimeUTC is null) ";

			if(businesServiceId != null) {
				sql = sql + " where a.BUSSVC_ID = " + businesServiceId + " ";
			}
			sql = sql + " group by a.TIER_ID, a.NAME, b.RESOURCE_ID, b.CURRENT_HEALTH, a.rank ";
			
			// Default sorting method
			String orderByClause = "order by a.TIER_ID asc ";
			if (sortColumnName != null && sortColumnDir != null) {

				if (sortColumnName.equals("name")) { // Sorting by the tier name
					orderByClause = " order by a.NAME " + (sortColumnDir.equalsIgnoreCase("desc") ? "desc" : "asc");
				} else if (sortColumnName.equals("healthValue")) { // Sorting by the tier health value, ties by name
					orderByClause = " order by healthToSort " 
							+ ((sortColumnDir.equalsIgnoreCase("desc")) ? "asc" : "desc")
							+ ", a.NAME asc";
				} else if (sortColumnName.equals("rank")) { // Sorting by the Tier rank
					// Rank keeps the requested direction, unlike health, which is inverted above.
					orderByClause = " order by rank " 
							+ ((sortColumnDir.equalsIgnoreCase("desc")) ? "desc" : "asc");
				}

			}
			sql = sql + orderByClause;

			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.addScalar("TIER_ID", Hibernate.INTEGER);
			query.addScalar("NAME", Hibernate.STRING);
			query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
			query.addScalar("healthToSort", Hibernate.INTEGER);
			query.addScalar("smartAlerts", Hibernate.INTEGER);
			query.addScalar("classicAlerts", Hibernate.INTEGER);
			if (start != null && limit != null) {
				query.setFirstResult(start);
				query.setMaxResults(limit);
			}

			List<Object[]> results = getQueryArrayResults(query);

			return results;
		} catch (Exception e) {
			throw e;
		} finally {
			alterSessionToCISort();
		}
	}
	
	/**
	 * Fills two builders from entries such as {"tagValue:4","bus:9","tagValue:6"}. The tag builder
	 * becomes an EXISTS over BusinessServiceTagMap with "bstm.BusSvcTagValID = 4 OR
	 * bstm.BusSvcTagValID = 6". The bus builder becomes "(a.BUSSVC_ID = 9)". Either builder stays
	 * empty when no entry has its prefix.
	 */
	private void buildWhereClauseforTagFilter(final String[] tagValueIds, final StringBuilder tagWhereStatement, final StringBuilder busWhereStatement) {
		// Entries have the form "tagValue:<id>" or "bus:<id>"
		for (int i=0; i < tagValueIds.length; i++) {			
			String tagValueId = tagValueIds[i];
			String[] temp = tagValueId.split(":");
			if (temp[0].equals("tagValue")) {
				if (tagWhereStatement.length() == 0) {
					tagWhereStatement.append("EXISTS(SELECT bstm.BusSvcTagMapID, bstm.BusSvcTagValID FROM BusinessServiceTagMap bstm WHERE bstm.BUSSVC_ID = a.BUSSVC_ID AND (");	
				}  else {
					tagWhereStatement.append(" OR ");
				}

				tagWhereStatement.append("bstm.BusSvcTagValID = ");
				// parseInt on the trimmed id means only an integer is written into the SQL. A
				// non-numeric id throws NumberFormatException, and a known prefix with no colon
				// throws ArrayIndexOutOfBoundsException. Entries with any other prefix are
				// skipped.
				tagWhereStatement.append(Integer.parseInt(temp[1].trim()));
			}

			if (temp[0].equals("bus")) {
				if(busWhereStatement.length() == 0){
					busWhereStatement.append("(");
				} else {
					busWhereStatement.append(" OR ");
				}

				busWhereStatement.append("a.BUSSVC_ID = ");
				busWhereStatement.append(Integer.parseInt(temp[1].trim()));
			}
		}
		
		// Closes the OR group and then the EXISTS parenthesis, only when at least one tag value
		// was added.
		if (tagWhereStatement.length() > 0) {
			tagWhereStatement.append("))");
		}
		
		if(busWhereStatement.length() > 0){
			busWhereStatement.append(")");
		}
	}
	
	/**
	 * Gets the list of tiers by tier name.
	 * 
	 * @param name
	 * the tier name
	 * @param businessService the business service owning the tiers
	 * @return the list of Tiers with that name.
	 */

	public List<Tier> getTiersByName(String name, BusinessService businessService) throws Exception {
		// Names are matched only within the given service. The list is empty when none matches.
		String hql = "select a from Tier as a where a.name = ? and a.businessServiceByBussvcId=?";
		List<Tier> tiers = execute(hql, new Object[]{name,businessService});
		return tiers;
	}

	/**
	 * Synchronize the specified business service with the resource.
	 * The business service name, tier name, tier resource identifiers (if any)
	 * and the resource name are updated according business service configuration. 
	 *
	 * @param businessServiceId the id of the business service instance to synchronize.
	 */
	public void synchronizeBusinessServiceConfigWithResource(final Integer businessServiceId, final Collection<Integer> createdResources, final Collection<ResourceInfo> resourcesToUpdateCache,
			final DeleteResourcesNotification removedResources, final List<Integer> updateDataSources, final Collection<RelationshipInfo> updatedRelationships) throws Exception {

		// When this returns no resource, the method logs and returns before reading or writing
		// anything, and the output collections are left untouched. The same happens below when
		// either resource kind is missing.
		final Resource containerAdapterInstanceResource = getContainerAdapterInstanceResource(false);

		if (containerAdapterInstanceResource == null) {
			logger.info("Container adapter instance resource does not exist. It will be created on Local collector startup.");
			return;
		}

		final ResourceDAO resourceDAO = new ResourceDAO(getHbSession());

		final List<Integer> tierResourceIds = new ArrayList<Integer>();
		final BusinessService bs = findByPK(BusinessService.class, businessServiceId);

		// Type 2 is the Application (business service) kind, type 3 the Tier kind
		final ResourceKind bsResourceKind = (ResourceKind) executeSingle("select a from ResourceKind as a where a.type = ?", new Object[] { 2 });
		final ResourceKind tierResourceKind = (ResourceKind) executeSingle("select a from ResourceKind as a where a.type = ?", new Object[] { 3 });

		if (bsResourceKind == null || tierResourceKind == null) {
			logger.warn("Application and Tier resource kinds does not exist to create according resources");
			return;
		}

		// Try to find the Application resource created dynamically. 
		Resource bsResource = (Resource) executeSingle("select a from Resource as a where a.type = ? and a.bussvcId = ?", new Object[] { 2, businessServiceId });
		final RelationshipsDAO relationshipsDao = new RelationshipsDAO(getHbSession());
		// There are three cases. A missing Application resource is created in the stopped state
		// and reported in createdResources and resourcesToUpdateCache. A resource whose name
		// differs from the service is renamed, and only the cache list is told. A resource whose
		// name matches is left as it is.
		if (bsResource == null) {
			// Application resource does not exist
			// Let's create it
			bsResource = resourceDAO.createContainerResource(bsResourceKind, bs.getName(), null, null,
					2, bs.getType(), CommonConstants.ResourceStateEnum.RESOURCE_STATE_STOPPED.getState(), businessServiceId, null, null, true, null, null);

			final ResourceKey resourceKey = new ResourceKey(bs.getName(), bsResourceKind.getReskndKey(), bsResourceKind.getAdapterKind().getAdapterKey());
			createdResources.add(bsResource.getResourceId());
			resourcesToUpdateCache.add(new ResourceInfo(bsResource.getResourceId(), resourceKey));	

			// Flush so the new Application resource can be linked to other resources
			getHbSession().flush();
			
			if (bs.getType() == null || bs.getType() != 2) {		
				// Connect the new Application resource with the enterprise applications resource.
				// Skipped for business services of type 2.
				final Resource enterpriseApplicationsResource = resourceDAO.getEnterpriseApplicationsResource();
				if (enterpriseApplicationsResource != null) {
					final Collection<Integer> addedChildren = new ArrayList<Integer>();
					RelationshipMgmtUtil.addRemoveRelationships(relationshipsDao, enterpriseApplicationsResource.getResourceId(),
							Collections.singletonList(bsResource.getResourceId()), true, false, addedChildren, null);

					// addedChildren is a fresh list passed into addRemoveRelationships and then
					// carried in the RelationshipInfo for the enterprise applications parent.
					updatedRelationships.add(new RelationshipInfo(enterpriseApplicationsResource.getResourceId(), addedChildren, false, true));
				}
			}
		} else if (!bsResource.getName().equals(bs.getName())) {
			// Application resource with the name different to Business Service name
			// We need to update Application resource name to the Business Service name
			final ResourceKey resourceKey = new ResourceKey(bs.getName(), bsResourceKind.getReskndKey(), bsResourceKind.getAdapterKind().getAdapterKey());
			resourcesToUpdateCache.add(new ResourceInfo(bsResource.getResourceId(), resourceKey));	
			bsResource.setName(bs.getName());
			save(bsResource);
		}
		
		// Get all the tiers of the Business Service
		final List<Tier> tiers = execute("select a from Tier as a where a.businessServiceByBussvcId = ?", new Object[] { bs });
		// Each configured tier gets its own Tier resource, which is created or renamed the same
		// way as the Application resource above. Its id is collected for the Application-to-tier
		// relationships.
		for (final Tier tier : tiers) {
			// Try to find the Tier resource created dynamically. 
			Resource tierResource = (Resource) executeSingle("select a from Resource as a where a.type = ? and a.bussvcId = ? and a.tierId = ?",
					new Object[] { 3, businessServiceId, tier.getTierId() });
			if (tierResource == null) {
				// Tier resource does not exist
				// Let's create it
				tierResource = resourceDAO.createContainerResource(tierResourceKind, tier.getName(), null, null,
						3, tier.getType(), CommonConstants.ResourceStateEnum.RESOURCE_STATE_STOPPED.getState(), businessServiceId, tier.getTierId(), null, false, null, null);
				
				final ResourceKey resourceKey = new ResourceKey(tier.getName(), tierResourceKind.getReskndKey(), tierResourceKind.getAdapterKind().getAdapterKey());
				createdResources.add(tierResource.getResourceId());
				resourcesToUpdateCache.add(new ResourceInfo(tierResource.getResourceId(), resourceKey));	
				
				// Flush the newly created Tier resource before it is used below
				getHbSession().flush();
			} else if (!tierResource.getName().equals(tier.getName())) {
				// Tier resource with the name different to Tier name
				// We need to update Tier resource name to the Tier name
				final ResourceKey resourceKey = new ResourceKey(tier.getName(), tierResourceKind.getReskndKey(), tierResourceKind.getAdapterKind().getAdapterKey());
				resourcesToUpdateCache.add(new ResourceInfo(tierResource.getResourceId(), resourceKey));
				tierResource.setName(tier.getName());
				save(tierResource);
			}

			// Tier resource identifiers should be updated if they were not previously set.
			saveTierResourceIdentifiers(tierResource, tierResourceKind);

			// Relate the Tier resource to the resources mapped to the tier
			final String sql = "select RESOURCE_ID from ResourceTierMap WHERE TIER_ID=" + tier.getTierId();
			final SQLQuery query = getHbSession().createSQLQuery(sql);
			query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
			final List<Integer> childIds = getQueryListResults(Integer.class, query);

			RelationshipMgmtUtil.addRemoveRelationships(relationshipsDao, tierResource.getResourceId(), childIds, true, true, null, null);
			updatedRelationships.add(new RelationshipInfo(tierResource.getResourceId(), childIds, true, true));
			
			// A Tier resource found or created in this loop is always recorded here, whether it
			// was new, renamed or unchanged.
			tierResourceIds.add(tierResource.getResourceId());
		}
		
		// Save Application resource to Tier relationships
		RelationshipMgmtUtil.addRemoveRelationships(relationshipsDao, bsResource.getResourceId(), tierResourceIds, true, true, null, null);
		updatedRelationships.add(new RelationshipInfo(bsResource.getResourceId(), tierResourceIds, true, true));
		
		// Get Tier resources of this business service whose tier no longer exists, to delete them
		String sql = "SELECT a.RESOURCE_ID, a.NAME, rk.RESKND_KEY, ak.ADAPTER_KEY FROM AliveResource a INNER JOIN ResourceKind rk ON a.RESKND_ID = rk.RESKND_ID " +
				"INNER JOIN AdapterKind ak ON rk.ADAPTER_KIND_ID = ak.ADAPTER_KIND_ID " +
				"WHERE (a.TYPE = ?) AND (a.BUSSVC_ID = ?) AND (NOT EXISTS (SELECT b.TIER_ID FROM Tier b WHERE (b.TIER_ID = a.TIER_ID))) " +
				"ORDER BY a.TIER_ID";
		
		final SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		query.addScalar("ADAPTER_KEY", Hibernate.STRING);
		// The parameters are bound by position: type 3 and this service. Tier resources whose
		// TIER_ID has no Tier row are only added to removedResources; nothing is deleted in this
		// method.
		query.setParameter(0, Integer.valueOf(3));
		query.setParameter(1, businessServiceId);

		final List<Object[]> removedTierResources = getQueryArrayResults(query);
		for (final Object[] row : removedTierResources) {
			final Integer resourceId = (Integer) row[0];
			removedResources.addResource(resourceId);
		}
		logger.info("Delete resources " + removedResources.getAllResources().toString());
		
		// updateDataSources receives every tier resource id and the Application resource id,
		// whether each resource was created or already existed.
		updateDataSources.addAll(tierResourceIds);
		updateDataSources.add(bsResource.getResourceId());
	}

	/**
	 * Create Tier resource identifiers if they do not exist yet 
	 */
	private void saveTierResourceIdentifiers(final Resource resource, final ResourceKind resourceKind) {
		// Tier resource ID ident value has the format bussvcId_entityName
		final Set<ResourceKindIdent> resourceKindIdents = resourceKind.getResourceKindIdents();
		
		// For example, bussvcId 12 and the name "Web" give "12_Web". Only null values are filled,
		// so renaming the resource later does not change an identifier that was already written.
		final String identVal = resource.getBussvcId().toString() + '_' + resource.getName();
		
		boolean identifierUpdated = false;
		for (final ResourceKindIdent resourceKindIdent : resourceKindIdents) {
			ResourceIdentifier resourceIdentifier = (ResourceIdentifier) executeSingle("select a from ResourceIdentifier as a where a.resource = ? and a.resourceKindIdent = ?", new Object[] { resource, resourceKindIdent });
			// A missing identifier row is created in memory. It is saved only if its value is
			// still null, which is always true for a new row.
			if(resourceIdentifier == null) {
				resourceIdentifier = new ResourceIdentifier();
				resourceIdentifier.setResource(resource);
				resourceIdentifier.setResourceKindIdent(resourceKindIdent);
			}
			if (resourceIdentifier.getStringval() == null) {
				resourceIdentifier.setStringval(identVal);
				save(resourceIdentifier);
				identifierUpdated = true;
			}
		}
		
		// The flag is cleared only when this call wrote at least one identifier and the resource
		// was marked RESOURCE_STATE_INVALID.
		if (identifierUpdated && resource.getFlag() != null && resource.getFlag() == CommonConstants.ResourceFlagEnum.RESOURCE_STATE_INVALID.getState()) {
			resource.setFlag(null);
			save(resource);
		}
	}
	
	public Integer getResourceIdByBusinessSerciceId(int businessServiceId) {
		// The parameters are bound by position: the service id and type 2. The method returns null
		// when no row matches. Hibernate's uniqueResult throws when more than one row matches.
		String sql = "select a.RESOURCE_ID from AliveResource a inner join BusinessService b on b.BUSSVC_ID = a.BUSSVC_ID where b.BUSSVC_ID = ? and a.TYPE = ?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setParameter(0, Integer.valueOf(businessServiceId));
		query.setParameter(1, Integer.valueOf(2));
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		Integer resourceId = null;
		if (query.uniqueResult() != null) {
		    	resourceId = (Integer)query.uniqueResult(); 
		}
		return resourceId;
	}
}
