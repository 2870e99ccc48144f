/*
 * Reads and writes monitored-resource data through the Hibernate session supplied by
 * CommonBaseDAO. Most methods build native SQL over AliveResource, ResourceMap, AdapterResourceMap
 * and related tables by concatenation and return Object[] rows whose column order is fixed by
 * their addScalar calls. Each list method has a count method that repeats much of the same filter
 * building, so a filter change on one side must be mirrored on the other. Creation methods save a
 * Resource first, then the AdapterResourceMap and optional ResourceMap rows that point at it, and
 * finish with an admin log entry. SQL dialect differences are resolved from getDatabaseType while
 * each query is built.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceMap;
import com.galvarex.alive.common.hibernate.Smpackage;
import com.galvarex.alive.common.hibernate.Tier;
import com.galvarex.alive.common.hibernate.util.AdminLogUtils;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonConstants.DatabaseTypeEnum;
import com.galvarex.alive.common.util.CommonConstants.HealthState;
import com.galvarex.alive.common.util.CommonConstants.ResourceFlagEnum;
import com.galvarex.alive.common.util.CommonConstants.ResourceStateEnum;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Adds no instance fields of its own, so each method builds its query afresh and one instance can
 * serve many calls on the same session. Filter fragments come from CommonBaseDAO helpers such as
 * getTagsWhereCondition, getInternalResourcesFilterCriteria, getResourceStatesInCondition and
 * getEscapedData, and results come back through getQueryArrayResults or getQueryListResults.
 */
public class ResourceDAO extends CommonBaseDAO implements DAO {	//NOPMD
	
	/**
	 * Shared by all instances; records debug traces of identifier lookups and error lines when an
	 * expected adapter mapping or parent row is missing.
	 */
	private static final Logger logger = Logger.getLogger(ResourceDAO.class.getName());

	/**
	 * Leaves session setup to the CommonBaseDAO no-argument constructor.
	 */
	public ResourceDAO() {
		super();
	}
	
	/**
	 * Hands the session to CommonBaseDAO; every method below obtains its session through
	 * getHbSession().
	 */
	public ResourceDAO(Session hbSession) {
		super(hbSession);
	}
	
	/**
	 * Flattens string values into the comma-separated integer list used inside SQL IN clauses. For
	 * example, {"1,2", " 3"} becomes "1, 2, 3", which callers wrap as "in (1, 2, 3)".
	 */
	private static String toIntegerList(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			// Null entries are skipped rather than failing, so {null, "4"} yields "4".
			if (value == null) {
				continue;
			}
			// One entry may carry several comma-separated values. Each part is trimmed, so " 2"
			// parses, but an empty part such as the middle one in "1,,2" makes parseInt throw
			// NumberFormatException before any SQL is built.
			for (String part : value.split(",")) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				// The parsed int is appended rather than the text, so the clause receives plain
				// decimal integers; "007" becomes 7.
				sb.append(Integer.parseInt(part.trim()));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns one Object[] per matching resource: 23 columns in the addScalar order below, plus
	 * four geo columns when geoView is true. Every supplied filter is ANDed into a single where
	 * clause, and a null or empty argument adds nothing. Paging with start and limit applies to
	 * the sorted result. getResourcesCount repeats these filters except task and geoView.
	 */
	public List<Object[]> getResources(String[] tagIdsFiltered, String[] tagIdsInteracted, List<Integer> resourceIds, String[] monitorStates, String[] resourceFlags, String[] healthStates, String search, String[] sortColumnNames, 
		String[] sortColumnDirs, Integer start, Integer limit, Boolean geoView, String task, Integer resourceId, Boolean showPassedResourceChildren, Integer andOrCondition, Integer notConditionFiltered, Integer notConditionInteracted) throws Exception {
		// The Localized_Name join is restricted to this language's id. Because that join is inner,
		// a resource whose kind has no name in the default language is left out of the result.
		Language defaultLanguage = getDefaultLanguage();
		String whereStatement = "", orderByStatement = "";
		// Sets the row scope. With resourceId and showPassedResourceChildren true, rows are the
		// children of resourceId through rmap. With false, they are its parents. With a null flag,
		// the where clause added later narrows a to the resource itself. The from clause and that
		// where clause must change together.
		String fromStatement = "from AliveResource a ";
		if (resourceId != null && showPassedResourceChildren != null) {
			if (showPassedResourceChildren) {
				fromStatement = "from ResourceMap rmap inner join AliveResource a on (a.RESOURCE_ID = rmap.CHILD_RESOURCE_ID) ";
			} else {
				fromStatement = "from ResourceMap rmap inner join AliveResource a on (a.RESOURCE_ID = rmap.PARENT_RESOURCE_ID) ";
			}
		}
		// Caps each per-identifier subquery at one row in each dialect's own way. MS SQL puts
		// top(1) after select, Oracle appends "and ROWNUM = 1" to the subquery's where, and
		// PostgreSQL appends " LIMIT 1".
		boolean isMSSQL = getDatabaseType() == DatabaseTypeEnum.MS_SQL;
		String selectCondition = "";
		switch (getDatabaseType()) {
		case ORACLE: {
			selectCondition = " and ROWNUM = 1";
			break;
		}		
		case POSTGRE_SQL: {
			selectCondition = " LIMIT 1";
			break;
		}
		// UNKNOWN is the single branch that fails, and it throws before any SQL runs. MS_SQL and
		// any other value leave selectCondition empty.
		case UNKNOWN:
			throw new Exception("Unknown database type");
		case MS_SQL:
			break;
		default:
			break;
		}
		// distinct collapses the duplicate rows that the optional arm and rmp joins can produce.
		// healthToSort maps a null health and HEALTH_STATE_5 to -1 so both sort together.
		// childResourcesCount is a correlated count of ResourceMap rows. resourceIdentifier1 to 5
		// take STRINGVAL of the identifier whose kind-level DISPLAY_ORDER is 1 to 5. Every alias
		// here must match an addScalar name below.
		String sql = "select distinct a.RESOURCE_ID, a.NAME as resourceName, a.INFORMATION as resourceDescription, a.TYPE as resourceType, a.FLAG, a.CURRENT_HEALTH, a.CreationTime, b.NAME as attrPackageName, a.RESKND_ID, " +
			"d.NAME as resourceKindName, a.BUSSVC_ID, a.TIER_ID, e.name as maintenanceScheduleName, a.LAST_MAINTAIN_TIME, a.MAINTAIN_UNTIL, a.COLLECTOR_ID, " +
			"(CASE WHEN (a.CURRENT_HEALTH IS NULL OR (a.CURRENT_HEALTH IS NOT NULL AND a.CURRENT_HEALTH = " + HealthState.HEALTH_STATE_5.ordinal() + ")) THEN -1 ELSE a.CURRENT_HEALTH END) as healthToSort, " +
			"(select count(*) from ResourceMap rmap where rmap.PARENT_RESOURCE_ID = a.RESOURCE_ID) as childResourcesCount, "+
			"(select " + (isMSSQL ? "top(1)" : "") + " ri1.STRINGVAL from ResourceKindIdent rki1 inner join ResourceIdentifier ri1 on (ri1.RKIDENT_ID = rki1.RKIDENT_ID) where ri1.RESOURCE_ID = a.RESOURCE_ID and rki1.RESKND_ID = a.RESKND_ID and rki1.DISPLAY_ORDER = 1" + selectCondition + ") as resourceIdentifier1, " +
			"(select " + (isMSSQL ? "top(1)" : "") + " ri2.STRINGVAL from ResourceKindIdent rki2 inner join ResourceIdentifier ri2 on (ri2.RKIDENT_ID = rki2.RKIDENT_ID) where ri2.RESOURCE_ID = a.RESOURCE_ID and rki2.RESKND_ID = a.RESKND_ID and rki2.DISPLAY_ORDER = 2" + selectCondition + ") as resourceIdentifier2, " +
			"(select " + (isMSSQL ? "top(1)" : "") + " ri3.STRINGVAL from ResourceKindIdent rki3 inner join ResourceIdentifier ri3 on (ri3.RKIDENT_ID = rki3.RKIDENT_ID) where ri3.RESOURCE_ID = a.RESOURCE_ID and rki3.RESKND_ID = a.RESKND_ID and rki3.DISPLAY_ORDER = 3" + selectCondition + ") as resourceIdentifier3, " +
			"(select " + (isMSSQL ? "top(1)" : "") + " ri4.STRINGVAL from ResourceKindIdent rki4 inner join ResourceIdentifier ri4 on (ri4.RKIDENT_ID = rki4.RKIDENT_ID) where ri4.RESOURCE_ID = a.RESOURCE_ID and rki4.RESKND_ID = a.RESKND_ID and rki4.DISPLAY_ORDER = 4" + selectCondition + ") as resourceIdentifier4, " +
			"(select " + (isMSSQL ? "top(1)" : "") + " ri5.STRINGVAL from ResourceKindIdent rki5 inner join ResourceIdentifier ri5 on (ri5.RKIDENT_ID = rki5.RKIDENT_ID) where ri5.RESOURCE_ID = a.RESOURCE_ID and rki5.RESKND_ID = a.RESKND_ID and rki5.DISPLAY_ORDER = 5" + selectCondition + ") as resourceIdentifier5 " + 
			(geoView != null && geoView ? ", arp.RESOURCE_ID as RESOURCE_ID_GEO, arp.NAME as resourceNameGeo, arp.Latitude, arp.Longitude " : "") +
			fromStatement + 
			"inner join AttributePackage b on (b.ATTRPKG_ID = a.ATTRPKG_ID) " + 
			"inner join ResourceKind c on (c.RESKND_ID = a.RESKND_ID) " + 
			"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") " +
			"left join MaintenanceSchedule e on (e.maintenanceScheduleId = a.maintenanceScheduleId) ";
		// arm is joined whenever arm.STATE is referenced, which happens for monitorStates and for
		// the task filter. A resource mapped under several adapter instances matches if any one of
		// its mappings satisfies the state condition.
		if ((monitorStates != null && monitorStates.length > 0) || (task != null)) {
			sql += "left join AdapterResourceMap arm on (arm.CHILD_ID = a.RESOURCE_ID) ";
		}
		// Joins each resource's ResourceMap parent and that parent's kind for the geo columns. The
		// geoView where condition added later keeps just the rows whose parent kind has SUBTYPE 2
		// and whose parent has both coordinates.
		if (geoView != null && geoView) {
			sql += " left join ResourceMap rmp on (rmp.CHILD_RESOURCE_ID = a.RESOURCE_ID) " +
				"left join AliveResource arp on (arp.RESOURCE_ID = rmp.PARENT_RESOURCE_ID) " +
				"left join ResourceKind rkp on (rkp.RESKND_ID = arp.RESKND_ID) ";
		}
		// Runs twice. Pass 0 uses tagIdsFiltered with notConditionFiltered, and pass 1 uses
		// tagIdsInteracted with notConditionInteracted. Both passes share andOrCondition, and each
		// generated condition is parenthesised and ANDed onto the rest.
		if ((tagIdsFiltered != null && tagIdsFiltered.length > 0) || (tagIdsInteracted != null && tagIdsInteracted.length > 0)) {
			for (int i = 0; i < 2; i++) {
				String[] tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} else if (i == 1 && tagIdsInteracted != null) {
					tagIds = tagIdsInteracted;
				}
				if (tagIds != null) {
					whereStatement += (!whereStatement.equals("") ? " and (" : "(") + 
						getTagsWhereCondition(tagIds, "c", "a", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, null, null).getWhereStatement() + ") ";
				}
			}
		}
		// generateInStatement's output is wrapped in parentheses so it binds as one term next to
		// the other ANDed filters.
		if (resourceIds != null && resourceIds.size() > 0) {
			whereStatement += (!whereStatement.equals("") ? " and (" : "(");
			whereStatement += CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds);
			whereStatement += ")";
		}
		// Each monitor state is parsed as an integer; for example {"1,2"} gives "arm.STATE in (1,
		// 2)". A bad number throws before the query is created.
		if (monitorStates != null && monitorStates.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "arm.STATE in (" + toIntegerList(monitorStates) + ")";
		}
		if (resourceFlags != null && resourceFlags.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "a.FLAG in (" + toIntegerList(resourceFlags) + ")";
		}
		// When an entry equals the text of HEALTH_STATE_5's ordinal, rows with a null health are
		// also matched, mirroring how healthToSort treats both. The contains check compares whole
		// entries, so the ordinal inside a combined entry such as "x,y" does not turn on the null
		// branch.
		if (healthStates != null && healthStates.length > 0) {
			List<String> healthStatesList = Arrays.asList(healthStates);
			boolean unknownHealthStateExists = healthStatesList.contains(Integer.toString(HealthState.HEALTH_STATE_5.ordinal()));
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(a.CURRENT_HEALTH in (" + toIntegerList(healthStates) + ")" + (unknownHealthStateExists ? " or a.CURRENT_HEALTH is null)" : ")");
		}
		// Four task names are recognised; any other non-null task adds no condition here, although
		// it still caused arm to be joined. Each task picks its set of ResourceStateEnum values.
		if (task != null && (task.equals("startMonitor") || task.equals("stopMonitor") || task.equals("startMaintenance") || task.equals("stopMaintenance"))) {
			whereStatement += (!whereStatement.equals("") ? " and (" : "(");
			Set<ResourceStateEnum> resourceStates = null;
			if (task.equals("startMonitor")) {
				resourceStates = ResourceStateEnum.getStartableStates();
			} else if (task.equals("stopMonitor")) {
				resourceStates = ResourceStateEnum.getNotStopableStates();
			} else if (task.equals("startMaintenance")) {
				resourceStates = ResourceStateEnum.getManualMaintnanceReadyStates();
			} else if (task.equals("stopMaintenance")) {
				resourceStates = ResourceStateEnum.getManualMaintnanceExitReadyStates();
			}
			// The flag condition keeps resources whose FLAG is null or holds none of the
			// ResourceFlagEnum values, so any flagged resource is excluded from these task lists.
			String statesInCondition = getResourceStatesInCondition(resourceStates);
			String flagsInCondition = getResourceFlagsInCondition(Arrays.asList(ResourceFlagEnum.values()));
			if (!statesInCondition.isEmpty()) {
				// stopMonitor uses NOT IN because its set holds the states that cannot be stopped.
				// The other three tasks use IN with states that are ready for the action.
				if (task.equals("stopMonitor")) {
					whereStatement += "((a.FLAG is null or a.FLAG not in " + flagsInCondition + ") and arm.STATE not in " + statesInCondition + ")";
				} else {
					whereStatement += "((a.FLAG is null or a.FLAG not in " + flagsInCondition + ") and arm.STATE in " + statesInCondition + ")";
				}
			}
			whereStatement += ")";
		}
		// Written as "rkp.SUBTYPE = 2" with literal coordinate checks; these reference the parent
		// aliases joined only when geoView is true.
		if (geoView != null && geoView) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "rkp.SUBTYPE = " + 2 + " and (arp.Latitude IS NOT NULL and arp.Longitude IS NOT NULL)";
		}
		// Appended unconditionally, so whereStatement is never empty from here on. Every later
		// step therefore joins with " and ", and the final query always has a where clause.
		whereStatement += (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("a", null);
		// getEscapedData escapes the user text for a LIKE literal, and getEscapeString supplies
		// the escape clause operand. Each field is matched as a substring with % on both sides.
		if (search != null && !search.equals("")) {
			String escapedSearchString = getEscapedData(search);
			String escapeString = getEscapeString();
			// The resource id is cast to VARCHAR(11), which holds any int including its sign; for
			// example, -2147483648 is 11 characters. The N prefix makes the remaining literals
			// Unicode strings. Identifier subqueries 1 to 5 are repeated here because a select
			// alias cannot be referenced inside where.
			whereStatement += (!whereStatement.equals("") ? " and (" : "(") + 
				"CAST(a.RESOURCE_ID AS VARCHAR(11)) like '%" + escapedSearchString + "%' escape " + escapeString + "or a.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapeString + 
				"or a.INFORMATION like N'%" + escapedSearchString + "%'" + " escape " + escapeString + "or b.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapeString + "or d.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapeString +
				"or e.name like N'%" + escapedSearchString + "%'" + " escape " + escapeString +  
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri1.STRINGVAL from ResourceKindIdent rki1 inner join ResourceIdentifier ri1 on (ri1.RKIDENT_ID = rki1.RKIDENT_ID) where ri1.RESOURCE_ID = a.RESOURCE_ID and rki1.RESKND_ID = a.RESKND_ID and rki1.DISPLAY_ORDER = 1" + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapeString + 
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri2.STRINGVAL from ResourceKindIdent rki2 inner join ResourceIdentifier ri2 on (ri2.RKIDENT_ID = rki2.RKIDENT_ID) where ri2.RESOURCE_ID = a.RESOURCE_ID and rki2.RESKND_ID = a.RESKND_ID and rki2.DISPLAY_ORDER = 2" + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapeString +  
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri3.STRINGVAL from ResourceKindIdent rki3 inner join ResourceIdentifier ri3 on (ri3.RKIDENT_ID = rki3.RKIDENT_ID) where ri3.RESOURCE_ID = a.RESOURCE_ID and rki3.RESKND_ID = a.RESKND_ID and rki3.DISPLAY_ORDER = 3" + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapeString +  
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri4.STRINGVAL from ResourceKindIdent rki4 inner join ResourceIdentifier ri4 on (ri4.RKIDENT_ID = rki4.RKIDENT_ID) where ri4.RESOURCE_ID = a.RESOURCE_ID and rki4.RESKND_ID = a.RESKND_ID and rki4.DISPLAY_ORDER = 4" + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapeString +  
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri5.STRINGVAL from ResourceKindIdent rki5 inner join ResourceIdentifier ri5 on (ri5.RKIDENT_ID = rki5.RKIDENT_ID) where ri5.RESOURCE_ID = a.RESOURCE_ID and rki5.RESKND_ID = a.RESKND_ID and rki5.DISPLAY_ORDER = 5" + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapeString + 
				")";
		}
		// Narrows the scope chosen for the from clause. rmap.PARENT_RESOURCE_ID lists children,
		// rmap.CHILD_RESOURCE_ID lists parents, and a.RESOURCE_ID returns the resource alone.
		if (resourceId != null) {
			String parentChildCond = null;
			if (showPassedResourceChildren != null) {
				if (showPassedResourceChildren) {
					parentChildCond = "rmap.PARENT_RESOURCE_ID = " + resourceId;
				} else {
					parentChildCond = "rmap.CHILD_RESOURCE_ID = " + resourceId;
				}
			} else {
				parentChildCond = "a.RESOURCE_ID = " + resourceId ;
			}
			whereStatement += (!whereStatement.equals("") ? " and " : "") + parentChildCond;
		}
		// Sorting is applied only when both arrays are non-null, non-empty and of equal length;
		// otherwise the default below applies. Names outside the known set are silently skipped,
		// and keys are added in array order as primary, secondary and so on.
		if (sortColumnNames != null && sortColumnDirs != null && sortColumnNames.length > 0 && sortColumnNames.length == sortColumnDirs.length) {
			for (int i = 0; i < sortColumnNames.length; i++) {
				String sortColumnName = sortColumnNames[i];
				// only "asc" or "desc" may reach the order by clause
				String sortColumnDir = "desc".equalsIgnoreCase(sortColumnDirs[i]) ? "desc" : "asc";
				if (sortColumnName.equals("resourceId")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "a.RESOURCE_ID " + sortColumnDir;
				} else if (sortColumnName.equals("healthState")) {
					// The direction is inverted on healthToSort. Requesting "asc" orders
					// healthToSort desc, so the -1 rows for null and HEALTH_STATE_5 come last.
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "healthToSort " + (sortColumnDir.equalsIgnoreCase("desc") ? "asc" : "desc");
				} else if (sortColumnName.equals("Name")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "resourceName " + sortColumnDir;
				} else if (sortColumnName.equals("Description")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "resourceDescription " + sortColumnDir;
				} else if (sortColumnName.equals("id1") || sortColumnName.equals("id2") || sortColumnName.equals("id3") || sortColumnName.equals("id4") || sortColumnName.equals("id5")) {
					// substring(2) turns "id3" into "3", giving the select alias
					// resourceIdentifier3.
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "resourceIdentifier" + sortColumnName.substring(2) + " " + sortColumnDir;
				} else if (sortColumnName.equals("attrPackageName")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "attrPackageName " + sortColumnDir;
				} else if (sortColumnName.equals("resourceKindName")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "resourceKindName " + sortColumnDir;
				} else if (sortColumnName.equals("maintenanceScheduleName")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "maintenanceScheduleName " + sortColumnDir;
				} else if (sortColumnName.equals("creationTime")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "a.CreationTime " + sortColumnDir;
				} else if (sortColumnName.equals("RESOURCE_ID_GEO")) {
					orderByStatement += (!orderByStatement.equals("") ? ", " : "") + "RESOURCE_ID_GEO " + sortColumnDir;
				}
			}
		}
		// With no usable sort key, rows are ordered by resource id, highest first.
		if (orderByStatement.equals("")) {
			orderByStatement = "a.RESOURCE_ID desc";
		}
		// whereStatement cannot be empty at this point, so the where keyword is always added. The
		// order by clause is likewise always present because of the default above.
		sql += (whereStatement != null && !whereStatement.equals("") ? " where " : "") + whereStatement +
			(orderByStatement != null && !orderByStatement.equals("") ? " order by " : "") + orderByStatement;
		// Each addScalar fixes a column's Java type and its position in the returned Object[].
		// Callers index rows by these positions, so reordering these calls changes every row's
		// layout.
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("resourceName", Hibernate.STRING);
		query.addScalar("resourceDescription", Hibernate.STRING);
		query.addScalar("resourceType", Hibernate.INTEGER);
		query.addScalar("FLAG", Hibernate.INTEGER);
		query.addScalar("CURRENT_HEALTH", Hibernate.INTEGER);
		query.addScalar("CreationTime", Hibernate.LONG);
		query.addScalar("attrPackageName", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("resourceKindName", Hibernate.STRING);
		query.addScalar("BUSSVC_ID", Hibernate.INTEGER);
		query.addScalar("TIER_ID", Hibernate.INTEGER);
		query.addScalar("maintenanceScheduleName", Hibernate.STRING);
		query.addScalar("LAST_MAINTAIN_TIME", Hibernate.LONG);
		query.addScalar("MAINTAIN_UNTIL", Hibernate.LONG);
		query.addScalar("COLLECTOR_ID", Hibernate.INTEGER);
		query.addScalar("healthToSort", Hibernate.INTEGER);
		query.addScalar("childResourcesCount", Hibernate.INTEGER);
		query.addScalar("resourceIdentifier1", Hibernate.STRING);
		query.addScalar("resourceIdentifier2", Hibernate.STRING);
		query.addScalar("resourceIdentifier3", Hibernate.STRING);
		query.addScalar("resourceIdentifier4", Hibernate.STRING);
		query.addScalar("resourceIdentifier5", Hibernate.STRING);
		// These four must be registered exactly when the select added the geo columns, or
		// Hibernate cannot find the aliases.
		if (geoView != null && geoView) {
			query.addScalar("RESOURCE_ID_GEO", Hibernate.INTEGER);
			query.addScalar("resourceNameGeo", Hibernate.STRING);
			query.addScalar("Latitude", Hibernate.FLOAT);
			query.addScalar("Longitude", Hibernate.FLOAT);
		}
		// Paging applies only when both values are given; setFirstResult takes a zero-based row
		// offset.
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		return getQueryArrayResults(query);
	}

	/**
	 * Counts every AliveResource row with no internal-resource or other filter.
	 */
	public int getAllResourcesCount() {
		String sql = "select count(*) as count from AliveResource";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("count", Hibernate.INTEGER);	
		List<Integer> counts = getQueryListResults(Integer.class, query);
		// Returns the first row's count, or 0 when the query returns no rows.
		for (Integer count : counts) {
			return count;			
		}
		return 0;
	}
	
	/**
	 * Counts every ResourceAttributeKey row, unfiltered, using the same first-row-or-zero pattern.
	 */
	public int getAllMetricsCount() {
		String sql = "select count(*) as count from ResourceAttributeKey";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("count", Hibernate.INTEGER);	
		List<Integer> counts = getQueryListResults(Integer.class, query);
		for (Integer count : counts) {
			return count;			
		}
		return 0;
	}
	
	/**
	 * Returns the total for the filters getResources accepts, minus task, geoView, sorting and
	 * paging. The from scope, tag, id, state, flag, health, internal-resource, search and
	 * parent/child steps are copies of those in getResources and must stay in step with them.
	 */
	public Integer getResourcesCount(String[] tagIdsFiltered, String[] tagIdsInteracted, List<Integer> resourceIds, String[] monitorStates, String[] resourceFlags, String[] healthStates, String search, Integer resourceId, Boolean showPassedResourceChildren, Integer andOrCondition, Integer notConditionFiltered, Integer notConditionInteracted) throws Exception {
		Language defaultLanguage = getDefaultLanguage();
		String whereStatement = "";
		String fromStatement = "from AliveResource a ";
		if (resourceId != null && showPassedResourceChildren != null) {
			if (showPassedResourceChildren) {
				fromStatement = "from ResourceMap rmap inner join AliveResource a on (a.RESOURCE_ID = rmap.CHILD_RESOURCE_ID) ";
			} else {
				fromStatement = "from ResourceMap rmap inner join AliveResource a on (a.RESOURCE_ID = rmap.PARENT_RESOURCE_ID) ";
			}
		}		
		// count(distinct a.RESOURCE_ID) counts a resource once even when the arm join yields
		// several rows for it.
		String sql = "select count(distinct a.RESOURCE_ID) as resourcesCount " +
			fromStatement +
			"inner join AttributePackage b on (b.ATTRPKG_ID = a.ATTRPKG_ID) " + 
			"inner join ResourceKind c on (c.RESKND_ID = a.RESKND_ID) " + 
			"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") " +
			"left join MaintenanceSchedule e on (e.maintenanceScheduleId = a.maintenanceScheduleId) ";
		// arm is joined only for monitorStates, since this method has no task filter.
		if (monitorStates != null && monitorStates.length > 0) {
			sql += "left join AdapterResourceMap arm on (arm.CHILD_ID = a.RESOURCE_ID) ";
		}
		if ((tagIdsFiltered != null && tagIdsFiltered.length > 0) || (tagIdsInteracted != null && tagIdsInteracted.length > 0)) {
			for (int i = 0; i < 2; i++) {
				String[] tagIds = null;
				if (i == 0 && tagIdsFiltered != null) {
					tagIds = tagIdsFiltered;
				} else if (i == 1 && tagIdsInteracted != null) {
					tagIds = tagIdsInteracted;
				}
				if (tagIds != null) {
					whereStatement += (!whereStatement.equals("") ? " and (" : "(") + 
						getTagsWhereCondition(tagIds, "c", "a", andOrCondition, i == 0 ? notConditionFiltered : notConditionInteracted, null, null).getWhereStatement() + ") ";
				}
			}
		}
		if (resourceIds != null && resourceIds.size() > 0) {
			whereStatement += (!whereStatement.equals("") ? " and (" : "(");
			whereStatement += CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds);
			whereStatement += ")";
		}
		if (monitorStates != null && monitorStates.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "arm.STATE in (" + toIntegerList(monitorStates) + ")";
		}
		if (resourceFlags != null && resourceFlags.length > 0) {
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "a.FLAG in (" + toIntegerList(resourceFlags) + ")";
		}
		if (healthStates != null && healthStates.length > 0) {
			List<String> healthStatesList = Arrays.asList(healthStates);
			boolean unknownHealthStateExists = healthStatesList.contains(Integer.toString(HealthState.HEALTH_STATE_5.ordinal()));
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "(a.CURRENT_HEALTH in (" + toIntegerList(healthStates) + ")" + (unknownHealthStateExists ? " or a.CURRENT_HEALTH is null)" : ")");
		}
		// Always added, so the where keyword is always present in the final query.
		whereStatement += (!whereStatement.equals("") ? " and " : "") + getInternalResourcesFilterCriteria("a", null);
		// Only the search subqueries use this dialect choice, but an UNKNOWN database type throws
		// here even when no search text is given.
		boolean isMSSQL = getDatabaseType() == DatabaseTypeEnum.MS_SQL;
		String selectCondition = "";
		switch (getDatabaseType()) {
		case ORACLE: {
			selectCondition = " and ROWNUM = 1";
			break;
		}
		case POSTGRE_SQL: {
			selectCondition = " LIMIT 1";
			break;
		}
		case UNKNOWN:
			throw new Exception("Unknown database type");
		case MS_SQL:
			break;
		default:
			break;
		}
		// Same match list as getResources; here a space sits before selectCondition inside each
		// identifier subquery.
		if (search != null && !search.equals("")) {
			String escapedSearchString = getEscapedData(search);
			String escapedString = getEscapeString();
			whereStatement += (!whereStatement.equals("") ? " and (" : "(") + 
				"CAST(a.RESOURCE_ID AS VARCHAR(11)) like '%" + escapedSearchString + "%' escape " + escapedString + "or a.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapedString + "or a.INFORMATION like N'%" + escapedSearchString + "%'" + " escape " + escapedString +
				"or b.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapedString + "or d.NAME like N'%" + escapedSearchString + "%'" + " escape " + escapedString + "or e.name like N'%" + escapedSearchString + "%'" + " escape " + escapedString +
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri1.STRINGVAL from ResourceKindIdent rki1 inner join ResourceIdentifier ri1 on (ri1.RKIDENT_ID = rki1.RKIDENT_ID) where ri1.RESOURCE_ID = a.RESOURCE_ID and rki1.RESKND_ID = a.RESKND_ID and rki1.DISPLAY_ORDER = 1 " + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapedString +
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri2.STRINGVAL from ResourceKindIdent rki2 inner join ResourceIdentifier ri2 on (ri2.RKIDENT_ID = rki2.RKIDENT_ID) where ri2.RESOURCE_ID = a.RESOURCE_ID and rki2.RESKND_ID = a.RESKND_ID and rki2.DISPLAY_ORDER = 2 " + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapedString +
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri3.STRINGVAL from ResourceKindIdent rki3 inner join ResourceIdentifier ri3 on (ri3.RKIDENT_ID = rki3.RKIDENT_ID) where ri3.RESOURCE_ID = a.RESOURCE_ID and rki3.RESKND_ID = a.RESKND_ID and rki3.DISPLAY_ORDER = 3 " + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapedString +
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri4.STRINGVAL from ResourceKindIdent rki4 inner join ResourceIdentifier ri4 on (ri4.RKIDENT_ID = rki4.RKIDENT_ID) where ri4.RESOURCE_ID = a.RESOURCE_ID and rki4.RESKND_ID = a.RESKND_ID and rki4.DISPLAY_ORDER = 4 " + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapedString +
				"or (select " + (isMSSQL ? "top(1)" : "") + " ri5.STRINGVAL from ResourceKindIdent rki5 inner join ResourceIdentifier ri5 on (ri5.RKIDENT_ID = rki5.RKIDENT_ID) where ri5.RESOURCE_ID = a.RESOURCE_ID and rki5.RESKND_ID = a.RESKND_ID and rki5.DISPLAY_ORDER = 5 " + selectCondition + ") like N'%" + escapedSearchString + "%' escape " + escapedString + ")";
		}
		if (resourceId != null) {
			String parentChildCond = null;
			if (showPassedResourceChildren != null) {
				if (showPassedResourceChildren) {
					parentChildCond = "rmap.PARENT_RESOURCE_ID = " + resourceId;
				} else {
					parentChildCond = "rmap.CHILD_RESOURCE_ID = " + resourceId;
				}
			} else {
				parentChildCond = "a.RESOURCE_ID = " + resourceId ;
			}
			whereStatement += (!whereStatement.equals("") ? " and " : "") + parentChildCond;
		}
		sql += (whereStatement != null && !whereStatement.equals("") ? " where " : "") + whereStatement;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resourcesCount", Hibernate.INTEGER);
		List<Integer> results = getQueryListResults(Integer.class, query);
		// An aggregate query without group by returns one row, so get(0) reads the single count.
		return results.get(0);
	}
	
	/**
	 * Groups ResourceMap rows by parent id. Each row is [parent id, child id, child NAME, child
	 * TYPE], and parents with no children are absent from the map.
	 */
	public Map<Integer, List<Object[]>> getParentChildResourcesMap(Set<Integer> parentResourceIds) throws Exception {
		String sql = "select distinct a.PARENT_RESOURCE_ID, a.CHILD_RESOURCE_ID, b.NAME, b.TYPE from ResourceMap a inner join AliveResource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) " +
			"where (" + CommonUtils.generateInStatement("a.PARENT_RESOURCE_ID", parentResourceIds) + ") " +
			"order by a.PARENT_RESOURCE_ID asc, a.CHILD_RESOURCE_ID asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		List<Object[]> results = getQueryArrayResults(query);
		Map<Integer, List<Object[]>> parentChildResourcesMap = new HashMap<Integer, List<Object[]>>();
		// The query orders by parent and then child id, and rows are appended in arrival order, so
		// each list is sorted by child id ascending.
		for (Object[] result : results) {
			Integer resourceId = (Integer)result[0];
			List<Object[]> l = null;
			if (parentChildResourcesMap.containsKey(resourceId)) {
				l = parentChildResourcesMap.get(resourceId);				
			} else {
				l = new ArrayList<Object[]>();
				parentChildResourcesMap.put(resourceId, l);
			}
			l.add(result);
		}
		return parentChildResourcesMap;
	}
	
	/**
	 * Looks up a resource by its name plus the keys of its resource kind and adapter kind.
	 */
	public Resource getResourceByNames(String resourceName, String adapterKindKey, String resourceKindKey) throws Exception {
		String hql = "select a from Resource as a where a.name = ? and a.resourceKind.reskndKey = ? and a.resourceKind.adapterKind.adapterKey=?";
		// Parameters are bound by position: name, resource kind key, then adapter key, matching
		// the order of the three placeholders.
		Resource result = (Resource) executeSingle(hql, new Object[] { resourceName, resourceKindKey, adapterKindKey });
		return result;
	}
	
	/**
	 * Builds HQL that matches a resource by its uniqueness identifiers, falling back to its name
	 * when the key has none. It always also matches the resource kind key and the adapter kind
	 * key.
	 */
	public Resource getResourceByKey(ResourceKey resourceKey) throws Exception {
		StringBuilder hql = new StringBuilder(512);
		List<Object> params = new ArrayList<Object>();
		int count = 0;
		String paramss = "";
		hql.append("select a from Resource as a");		
		if (resourceKey.getUniquenessIdentifierCount() != 0)
		{
			// Adds one join per identifier marked part of uniqueness, aliased b0, b1 and so on, so
			// each identifier is matched against a separate identifier row of the same resource.
			for (ResourceIdentifierConfig identifier : resourceKey.getIdentifiers()) {			
				if (identifier.isPartOfUniqueness())
				{
					hql.append(" join a.resourceIdentifiers as b");
					hql.append(count++);
				}
			}			
			hql.append(" where");		
			// Resetting count makes the aliases in the where clause line up with the joins just
			// added.
			count = 0;

			// Each alias must match both the identifier key and its string value. For two
			// uniqueness identifiers the parameters are key0, value0, key1, value1, then resource
			// kind and adapter kind, six in all.
			for (ResourceIdentifierConfig identifier : resourceKey.getIdentifiers()) {			
				if (identifier.isPartOfUniqueness()) {
					hql.append(" b");
					hql.append(count);
					hql.append(".resourceKindIdent.rkidentKey=? and b");
					hql.append(count);
					hql.append(".stringval=?");
					params.add(identifier.getKey());
					params.add(identifier.getValue());
					paramss += String.format("Key%d:(%s) Ident%d:(%s)", count, identifier.getKey(), count, identifier.getValue());
					// The trailing " and" joins to the kind condition appended after the branch.
					// When the count is non-zero but no identifier is marked part of uniqueness,
					// the text reads " where a.resourceKind..." and stays valid.
					hql.append(" and");
					count++;
				}
			}	
		} else {			
			// Without uniqueness identifiers the resource name becomes the first bound parameter.
			hql.append(" where a.name = ? and");			
			params.add(resourceKey.getResourceName()); 			
		}
		hql.append(" a.resourceKind.reskndKey = ? and a.resourceKind.adapterKind.adapterKey=?");
		params.add(resourceKey.getResourceKind());
		params.add(resourceKey.getAdapterKind());
		// paramss exists only to log each key and value pair next to the generated HQL.
		logger.debug(String.format("Looking for a resource: adatper:%s resKind:%s %s hql%s", resourceKey.getAdapterKind(), resourceKey.getResourceKind(), paramss, hql));
		Resource result = (Resource) executeSingle(hql.toString(), params.toArray());
		logger.debug("Found: " + (result != null ? result.getName() : null));
		return result;
	}

	/**
	 * Returns every resource of the config's resource kind and adapter kind. When the config has
	 * identifiers, results are also narrowed by an identifier key and value.
	 */
	public List<Resource> getResourceByConfig(ResourceConfig resourceConfig)
			throws Exception {
		StringBuilder hql = new StringBuilder(512);
		int count = 0;
		hql.append("select a from Resource as a ");

		// The break ends the loop after its first pass, so at most one join is added and its alias
		// is b0.
		for (ResourceIdentifierConfig identifier : resourceConfig
				.getResourceIdentifiers()) {
			hql.append(" left outer join a.resourceIdentifiers as b");
			hql.append(count++);
			break;
		}
		hql.append(" where a.resourceKind.reskndKey = ? and a.resourceKind.adapterKind.adapterKey=?");
		List<Object> params = new ArrayList<Object>();
		params.add(resourceConfig.getResourceKind());
		params.add(resourceConfig.getAdapterKind());
		String paramss = "";
		count = 0;
		// This loop also breaks after one pass, so just the first identifier's key and value are
		// bound. The parameters then hold kind, adapter, key, value, in placeholder order.
		for (ResourceIdentifierConfig identifier : resourceConfig
				.getResourceIdentifiers()) {
			hql.append(" and b");
			hql.append(count);
			hql.append(".resourceKindIdent.rkidentKey=? and b");
			hql.append(count);
			hql.append(".stringval=?");
			params.add(identifier.getKey());
			params.add(identifier.getValue());
			paramss += String.format("Key%d:(%s) Ident%d:(%s)", count,
					identifier.getKey(), count, identifier.getValue());
			count++;
			break;
		}
		logger.debug(String.format(
				"Looking for a resource: adatper:%s resKind:%s %s hql%s",
				resourceConfig.getAdapterKind(),
				resourceConfig.getResourceKind(), paramss, hql));
		List<Resource> result = execute(hql.toString(), params.toArray());
		logger.debug("Found: " + result.size());
		return result;
	}

	/**
	 * Loads every DataType entity; no parameters are bound.
	 */
	public List<DataType> getDataTypes(){
		List<DataType> result = execute("select a from DataType as a", null);
		return result;
	}
	
	/**
	 * Copies a resource's name onto the linked entity. For TYPE 2 that is the BusinessService
	 * found by bussvcId, and for TYPE 3 it is the Tier found by tierId. Other types, a null type
	 * or a missing linked entity leave everything unchanged.
	 */
	public void synchronizeResourceConfigWithBusinessService(int resourceId) throws Exception {
		Resource resource = findByPK(Resource.class, resourceId);
		Integer type = resource.getType();
		if (type != null && (type == 2 || type == 3)) {
			if (type == 2) {
				BusinessService bs = findByPK(BusinessService.class, resource.getBussvcId());
				if (bs != null) {
					bs.setName(resource.getName());
					save(bs);
				}
			} else if (type == 3) {
				Tier tier = findByPK(Tier.class, resource.getTierId());
				if (tier != null) {
					tier.setName(resource.getName());
					save(tier);
				}
			}
		}
	}

	/**
	 * Lists the ResourceMap parents of resourceId as [RESOURCE_ID, NAME, ICON, TYPE, RESKND_ID],
	 * adding alertsCount when requested. The alert count covers Alert rows for the parent whose
	 * CancelTimeUTC is null. Rows are ordered by parent name and paged when both start and limit
	 * are given.
	 */
	public List<Object[]> getParentResources(int resourceId, Integer start, Integer limit, String[] tagIdsFiltered, Integer notConditionFiltered, Boolean bringAlertsCountInfo) throws Exception {
		String sql = "select b.RESOURCE_ID, b.NAME, c.ICON, b.TYPE, b.RESKND_ID " + (bringAlertsCountInfo != null && bringAlertsCountInfo ?
			", (select count(*) from Alert e where e.RESOURCE_ID = b.RESOURCE_ID and e.CancelTimeUTC is null) as alertsCount " : "") +
			"from ResourceMap a " +
			"inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) " +
			"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) " + 
			"";			
		String whereStatement = "where a.CHILD_RESOURCE_ID = ? ";
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0) {
			// Tag conditions are built against kind alias c and resource alias b with
			// andOrCondition fixed at 1.
			whereStatement += "and (" + getTagsWhereCondition(tagIdsFiltered, "c", "b", 1, notConditionFiltered, null, null).getWhereStatement() + ") ";
		}
		sql += whereStatement +	"order by b.NAME asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("ICON", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		if (bringAlertsCountInfo != null && bringAlertsCountInfo) {
			query.addScalar("alertsCount", Hibernate.INTEGER);
		}
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		// Binds resourceId to the child-id placeholder in the where clause.
		query.setParameter(0, resourceId);
		return getQueryArrayResults(query);
	}

	/**
	 * Returns the first ResourceMap parent of the given resource whose TYPE is 2, as [RESOURCE_ID,
	 * NAME, RESKND_ID, resourceKindName, TYPE, ICON]. The kind name is taken in the default
	 * language.
	 */
	public Object[] getBSResourceByTier(int tierResourceId) {
		Language l = getDefaultLanguage();
		String sql = "select b.RESOURCE_ID, b.NAME, b.RESKND_ID, d.NAME as resourceKindName, b.TYPE, c.ICON from RESOURCEMAP a " +
			"inner join ALIVERESOURCE b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) " + 
			"inner join RESOURCEKIND c on (c.RESKND_ID = b.RESKND_ID) " +
			"inner join LOCALIZED_NAME d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + l.getLangId() + ") " +
			"where a.CHILD_RESOURCE_ID = " + tierResourceId + " and b.TYPE = " + 2;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("resourceKindName", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		query.addScalar("ICON", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		// Additional matching parents are ignored. With none, an error is logged and null is
		// returned, so callers must handle null.
		if (results.size() > 0) {
			return results.get(0);			
		} else {
			logger.error("Tier Resource With Id " + tierResourceId + " Does not Find Its Application Resource.");
			return null;			
		}
	}	

	/**
	 * Counts ResourceMap rows in which the resource is the child, optionally narrowed by tags like
	 * getParentResources.
	 */
	public Integer getParentResourcesCount(int resourceId, String[] tagIdsFiltered, Integer notConditionFiltered) throws Exception {
		String sql = "select count(*) as resourcesCount from ResourceMap a ";			
		String whereStatement = "where a.CHILD_RESOURCE_ID = " + resourceId;
		// The resource, kind and localized-name joins are added only with tags, because the tag
		// condition references aliases b and c. Without tags, the map rows are counted directly.
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0) {
			Language defaultLanguage = getDefaultLanguage();
			sql += "inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) " + 
			"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) " + 
			"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") ";
			whereStatement += " and (" + getTagsWhereCondition(tagIdsFiltered, "c", "b", 1, notConditionFiltered, null, null).getWhereStatement() + ")";
		}
		sql += whereStatement;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resourcesCount", Hibernate.INTEGER);
		List<Integer> results = getQueryListResults(Integer.class, query);
		if (results.size() > 0) {
			return results.get(0);
		} else {
			return 0;
		}
	}

	/**
	 * Returns [child id, that child's own child count] for each ResourceMap child of resourceId.
	 */
	public List<Object[]> getDirectChildResources(int resourceId, Boolean onlyContainers) throws Exception {
		String sql = "select a.CHILD_RESOURCE_ID, (select count(*) from ResourceMap b where b.PARENT_RESOURCE_ID = a.CHILD_RESOURCE_ID) as childResourcesCount from ResourceMap a where a.PARENT_RESOURCE_ID = " + resourceId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("childResourcesCount", Hibernate.INTEGER);
		List<Object[]> results = getQueryArrayResults(query);
		
		// With onlyContainers true, children that have no children of their own are removed in
		// place through the iterator.
		if (onlyContainers != null && onlyContainers) {
			Iterator<Object[]> resultsIterator = results.iterator();
			while (resultsIterator.hasNext()) {
				Object[] result = resultsIterator.next();
				if (((Integer)result[1]) <= 0) {
					resultsIterator.remove();
				}
			}
		}		
		return results;
	}
	
	/**
	 * Lists the ResourceMap children of every id in the array as [RESOURCE_ID, NAME, ICON,
	 * childResourcesCount, TYPE, resourceKindName, PARENT_RESOURCE_ID, RESKND_ID], plus
	 * alertsCount when requested. A child under two listed parents appears once per parent.
	 */
	public List<Object[]> getDirectChildResources(int resourceId[], Integer start, Integer limit, String searchString, String sortColumnName, String sortColumnDir, Boolean onlyContainers, String[] tagIdsFiltered, Integer notConditionFiltered, Boolean bringAlertsCountInfo)  throws Exception {
		Language defaultLanguage = getDefaultLanguage();
		List<Integer> resourceIds = new ArrayList<Integer>();
		for (int i = 0; i < resourceId.length; i++) {
			resourceIds.add(resourceId[i]);
		}
		// Inside the childResourcesCount subquery, alias d is that subquery's own ResourceMap. The
		// outer d used for resourceKindName is Localized_Name.
		String sql = "select b.RESOURCE_ID, b.NAME, c.ICON, (select count(*) from ResourceMap d where d.PARENT_RESOURCE_ID = b.RESOURCE_ID) as childResourcesCount, b.TYPE, d.NAME as resourceKindName, a.PARENT_RESOURCE_ID, b.RESKND_ID " +
				(bringAlertsCountInfo != null && bringAlertsCountInfo ? ", (select count(*) from Alert e where e.RESOURCE_ID = b.RESOURCE_ID and e.CancelTimeUTC is null) as alertsCount " : "") +
				"from ResourceMap a " +
				"inner join AliveResource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) " + 
				"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) " + 
				"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") ";
		// The array ids are copied into a List because generateInStatement takes a collection.
		String whereStatement = "where " + CommonUtils.generateInStatement("a.PARENT_RESOURCE_ID", resourceIds);
		if (tagIdsFiltered != null && tagIdsFiltered.length > 0) {
			whereStatement += " and (" + getTagsWhereCondition(tagIdsFiltered, "c", "b", 1, notConditionFiltered, null, null).getWhereStatement() + ")";
		}
		// The search matches id, resource name and kind name through three placeholders rather
		// than literals; all three are bound after the query is created.
		boolean appendSearchParams = false;
		if (searchString != null && !searchString.equals("")) {
			whereStatement += " and (CAST(b.RESOURCE_ID AS VARCHAR(11)) like ? escape " + getEscapeString() + " or b.NAME like ? escape " + getEscapeString() + " or d.NAME like ? escape " + getEscapeString() + ")";
			appendSearchParams = true;
		}
		String orderbyClause = "b.NAME asc";
		// The direction is normalised to "desc" or "asc". An unknown sortColumnName leaves the
		// default "b.NAME asc", and a null name or direction also keeps that default.
		if (sortColumnName != null && sortColumnDir != null) {
			if (sortColumnDir.equalsIgnoreCase("desc")) {
				sortColumnDir = "desc";
			} else {
				sortColumnDir = "asc";
			}
			if (sortColumnName.equals("resourceName")) {
				orderbyClause = "b.NAME " + sortColumnDir;
			} else if (sortColumnName.equals("resourceKindName")) {
				orderbyClause = "d.NAME " + sortColumnDir;
			} else if (sortColumnName.equals("resourceId")) {
				orderbyClause = "b.RESOURCE_ID " + sortColumnDir;
			} else if (sortColumnName.equals("parentResourceId")) {
					orderbyClause = "a.PARENT_RESOURCE_ID " + sortColumnDir;
			}
		}
		sql += (whereStatement != null && !whereStatement.equals("") ? whereStatement : "") +
			" order by " + orderbyClause;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		if (appendSearchParams) {
			// Bound, not read as a literal: the escapes PostgreSQL's branch of getEscapedData doubles, and the doubled quotes, are undone.
			String searchStringEscaped = "%" + (getDatabaseType() == DatabaseTypeEnum.POSTGRE_SQL ? getEscapedData(searchString).replace("\\\\", "\\") : getEscapedData(searchString)).replace("''", "'") + "%";
			// The same pattern fills all three placeholders in order: resource id, resource name
			// and kind name. Search text "ab" becomes "%ab%" before any escaping.
			query.setParameter(0, searchStringEscaped);
			query.setParameter(1, searchStringEscaped);
			query.setParameter(2, searchStringEscaped);
		}
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("ICON", Hibernate.STRING);
		query.addScalar("childResourcesCount", Hibernate.INTEGER);
		query.addScalar("TYPE", Hibernate.INTEGER);
		query.addScalar("resourceKindName", Hibernate.STRING);
		query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		if (bringAlertsCountInfo != null && bringAlertsCountInfo) {
			query.addScalar("alertsCount", Hibernate.INTEGER);
		}
		if (start != null && limit != null) {
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}
		List<Object[]> results = getQueryArrayResults(query);
		// The container filter runs on the rows of the fetched page, so it can return fewer rows
		// than limit. It builds a new list instead of removing from the result.
		if (onlyContainers != null && onlyContainers) {
			List<Object[]> newResults = new ArrayList<Object[]>();
			for (Object[] result : results) {
				Integer childResourcesCount = (Integer)result[3];
				if (childResourcesCount > 0) {
					newResults.add(result);
				}
			}
			results = newResults;
		}		
		return results;
	}
	
	/**
	 * Lists the ResourceMap children of one resource as [RESOURCE_ID, NAME, ADAPTER_KEY,
	 * RESKND_KEY].
	 */
	public List<Object[]> getDirectChildResources(int resourceId) throws Exception {
		String sql = "select b.RESOURCE_ID, b.NAME, d.ADAPTER_KEY, c.RESKND_KEY from ResourceMap a " +
			"inner join AliveResource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) " + 
			"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) " + 
			"inner join AdapterKind d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) " +
			"where a.PARENT_RESOURCE_ID = " + resourceId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("ADAPTER_KEY", Hibernate.STRING);
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		return getQueryArrayResults(query);
	}
	
	/**
	 * Finds the parents of the given resource whose TYPE is 2 and lists all their ResourceMap
	 * children as [RESOURCE_ID, NAME, TYPE]. The given resource itself is among them. No distinct
	 * is applied, so a child reached through two such parents appears twice.
	 */
	public List<Object[]> getOtherTierResources(int tierResourceId) throws Exception {
		String sql = "select d.RESOURCE_ID, d.NAME, d.TYPE from ResourceMap a " +
			"inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) " + 
			"inner join ResourceMap c on (c.PARENT_RESOURCE_ID = a.PARENT_RESOURCE_ID) " + 
			"inner join AliveResource d on (d.RESOURCE_ID = c.CHILD_RESOURCE_ID) " + 
			"where a.CHILD_RESOURCE_ID = " + tierResourceId + " and b.TYPE = " + 2;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		return getQueryArrayResults(query);
	}
	
	/**
	 * Returns ids of resources with EarlyWarningAlertEnabled = 1 that carry no ResourceFlagEnum
	 * value in FLAG. monitored further requires an adapter mapping in a started state, and
	 * dtEnabled further requires DT_ENABLED = 1.
	 */
	public List<Integer> getEarlyWarningAlertEnabledResources(Boolean monitored, Boolean dtEnabled) throws Exception {
		String startedStatesInCondition = getResourceStatesInCondition(ResourceStateEnum.getStartedStates());
		String flagsInCondition = getResourceFlagsInCondition(Arrays.asList(ResourceFlagEnum.values()));

		// The left join keeps resources with no adapter mapping when monitored is not requested.
		// distinct collapses the extra rows from several mappings.
		String sql = "select distinct a.RESOURCE_ID from AliveResource a left join AdapterResourceMap arm on (arm.CHILD_ID = a.RESOURCE_ID) ";
		String whereStatement = "a.EarlyWarningAlertEnabled is not null and a.EarlyWarningAlertEnabled = 1 and (a.FLAG is null or a.FLAG not in " + flagsInCondition + ")";
		if (monitored != null && monitored) {
			whereStatement += " and " + "arm.STATE in " + startedStatesInCondition;
		}
		if (dtEnabled != null && dtEnabled) {
			whereStatement += " and " + "(a.DT_ENABLED is not null and a.DT_ENABLED = 1)";
		}
		// whereStatement is never empty here, so the where keyword is always added.
		sql += (!whereStatement.equals("") ? " where " : "") + whereStatement;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		return getQueryListResults(Integer.class, query);
	}
	
	/**
	 * Counts ResourceMap children of resourceId, optionally narrowed by search text and tags.
	 */
	public Integer getDirectChildResourcesCount(int resourceId, String searchString, String[] tagIdsFiltered, Integer notConditionFiltered) throws Exception {
		String sql = "select count(*) as resourcesCount from ResourceMap a";
		String joinedCriteria = "", whereStatement = " where a.PARENT_RESOURCE_ID = " + resourceId;
		boolean appendSearch = searchString != null && !searchString.isEmpty(), appendTagIdsFilter = tagIdsFiltered != null && tagIdsFiltered.length > 0, appendSearchParams = false;
		// The child, kind and localized-name joins are added only when a search or tag filter
		// needs their aliases. Without either, the map rows are counted directly.
		if (appendSearch || appendTagIdsFilter) {
			Language defaultLanguage = getDefaultLanguage();
			joinedCriteria = " inner join AliveResource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) " + 
					"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) " + 
					"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ")";
			// The search condition extends the ON clause of the inner Localized_Name join rather
			// than the where clause; for an inner join the effect is the same. Its three
			// placeholders are bound below.
			if (appendSearch) {
				joinedCriteria += " and (CAST(b.RESOURCE_ID AS VARCHAR(11)) like ? escape " + getEscapeString() + " or b.NAME like ? escape " + getEscapeString() + " or d.NAME like ? escape " + getEscapeString() + ")";
				appendSearchParams = true;
			}
			if (appendTagIdsFilter) {
				whereStatement += " and (" + getTagsWhereCondition(tagIdsFiltered, "c", "b", 1, notConditionFiltered, null, null).getWhereStatement() + ")";
			}
		}
		sql += joinedCriteria + whereStatement;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		if (appendSearchParams) {
			// Bound, not read as a literal: the escapes PostgreSQL's branch of getEscapedData doubles, and the doubled quotes, are undone.
			String searchStringEscaped = "%" + (getDatabaseType() == DatabaseTypeEnum.POSTGRE_SQL ? getEscapedData(searchString).replace("\\\\", "\\") : getEscapedData(searchString)).replace("''", "'") + "%";
			// Fills the three placeholders with one pattern, in the same order as in the list
			// method.
			query.setParameter(0, searchStringEscaped);
			query.setParameter(1, searchStringEscaped);
			query.setParameter(2, searchStringEscaped);
		}		
		query.addScalar("resourcesCount", Hibernate.INTEGER);	
		List<Integer> results = getQueryListResults(Integer.class, query);
		if (results.size() > 0) {
			return results.get(0);
		}
		return 0;
	}
	
	/**
	 * Returns which of the given ids are currently ResourceMap children of parentResourceId. A
	 * null or empty list returns an empty list without running a query.
	 */
	public List<Integer> getRelationshipUpdates(Integer parentResourceId, List<Integer> resourceIds) throws Exception {
		if (resourceIds != null && resourceIds.size() > 0) {
			String inStatement = CommonUtils.generateInStatement("a.CHILD_RESOURCE_ID", resourceIds);
			String sql = "select distinct a.CHILD_RESOURCE_ID from ResourceMap a where a.PARENT_RESOURCE_ID = " + parentResourceId + " and " + inStatement;
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
			return getQueryListResults(Integer.class, query);
		}
		return new ArrayList<Integer>();
	}
	
	/**
	 * Builds a map of counts for one resource. TYPE 2 adds tiersCount and resourcesCount, TYPE 3
	 * adds resourcesCount, and every type gets metricsCount. Other types, including null, get
	 * metricsCount alone.
	 */
	public Map<String, Integer> getDifferentCounts(int resourceId, boolean onlyMonitoring) throws Exception {
		Map<String, Integer> countsMap = new HashMap<String, Integer>();
		Resource resource = findByPK(Resource.class, resourceId);
		String joinedCriteria = null, joinedCriteria_sm = null;
		// resourcesDepth is passed to getResourcesJoinedFilterCriteria. It is 2 for TYPE 2, 1 for
		// TYPE 3 and stays 5 otherwise.
		int resourcesDepth = 5;
		if (resource.getType() != null) {
			if (resource.getType() == 2) {
				resourcesDepth = 2;
				// tiersCount is the number of direct ResourceMap children.
				String sql = "select count(*) as tiersCount from ResourceMap a where a.PARENT_RESOURCE_ID = " + resourceId;
				SQLQuery query = getHbSession().createSQLQuery(sql);
				query.addScalar("tiersCount", Hibernate.INTEGER);	
				List<Integer> results = getQueryListResults(Integer.class, query);
				Integer tiersCount = results.get(0);
				countsMap.put("tiersCount", tiersCount);
				// Counts distinct grandchildren, so a resource under two children of this resource
				// is counted once.
				sql = "select count(distinct b.CHILD_RESOURCE_ID) as tierResourcesCount from ResourceMap a inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.CHILD_RESOURCE_ID) where a.PARENT_RESOURCE_ID = " + resourceId;
				query = getHbSession().createSQLQuery(sql);
				query.addScalar("tierResourcesCount", Hibernate.INTEGER);	
				results = getQueryListResults(Integer.class, query);
				Integer tierResourcesCount = results.get(0);
				countsMap.put("resourcesCount", tierResourcesCount);
			} else if (resource.getType() == 3) {
				resourcesDepth = 1;
				// For TYPE 3, resourcesCount is the number of direct children.
				String sql = "select count(*) as resourcesCount from ResourceMap a where a.PARENT_RESOURCE_ID = " + resourceId;
				SQLQuery query = getHbSession().createSQLQuery(sql);
				query.addScalar("resourcesCount", Hibernate.INTEGER);	
				List<Integer> results = getQueryListResults(Integer.class, query);
				Integer resourcesCount = results.get(0);
				countsMap.put("resourcesCount", resourcesCount);
			}
		}
		// Two join fragments are built because the metric tables name their resource column
		// differently: RESOURCE_ID in ResourceAttributeKey and ResourceId in ResourceGlobalKey.
		joinedCriteria = getResourcesJoinedFilterCriteria(new int[] {resourceId}, "RESOURCE_ID", "a", resourcesDepth, true, null, null);
		joinedCriteria_sm = getResourcesJoinedFilterCriteria(new int[] {resourceId}, "ResourceId", "a", resourcesDepth, true, null, null);
		// The constant type column keeps the two branch rows distinct. Without it, union would
		// merge two equal counts, such as 10 and 10, into one row and lose half the total.
		String sql = "select count(*) as metricsCount, 1 as type from ResourceAttributeKey a " + joinedCriteria + 
				"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
				"inner join ResourceKindAttribute c on (c.RKATTRIB_ID = a.RKATTRIB_ID) " + 
				"left join ResourceKindAttributeGroup d on (d.RESKINDATTRGRP_ID = c.RESKINDATTRGRP_ID) " +
				"inner join Attribute e on (e.ATTRPKG_ID = b.ATTRPKG_ID and e.RKATTRIB_ID = a.RKATTRIB_ID) " + 		
				"where " + (onlyMonitoring ? "e.MONITORED is not null and e.MONITORED = 1 and " : "") +
				"(d.TYPE is null or (d.TYPE is not null and (d.TYPE <> " + 2 + " or d.RKATTRIBGROUP_KEY <> '" + "System Attributes" + "'))) " +
				" union " +
				"select count(*) as metricsCount, 2 as type from ResourceGlobalKey a " + joinedCriteria_sm +			
				"inner join AliveResource b on (b.RESOURCE_ID = a.ResourceId) " +
				"inner join SMPkgEntry c on (c.SMPackageId = b.SMPackageId and c.SMId = a.SuperMetricId) " +
				(onlyMonitoring ? "where c.Monitored is not null and c.Monitored = 1" : "");
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("metricsCount", Hibernate.INTEGER);
		query.addScalar("type", Hibernate.INTEGER);
		List<Object[]> results = getQueryArrayResults(query);
		int metricsCount = 0;
		// Sums both branch counts; for example, 10 attribute metrics and 3 global-key metrics give
		// metricsCount 13.
		for (Object[] result : results) {
			metricsCount += ((Integer)result[0]);
		}
		countsMap.put("metricsCount", metricsCount);
		return countsMap;
	}
	
	/**
	 * Finds the resource whose kind has type 4 and subtype 3 and whose name is "Entire Enterprise
	 * Applications".
	 */
	public Resource getEnterpriseApplicationsResource() throws Exception {
		Resource enterpriseApplicationsResource = (Resource) executeSingle("select a from Resource a where a.resourceKind.type = ? and a.resourceKind.subtype = ? and a.name = ?",
				new Object[] { 4, 3, "Entire Enterprise Applications" });
		return enterpriseApplicationsResource;
	}
	
	/**
	 * A resource-level interval wins. A null one falls back to the interval of the resource's
	 * attribute package.
	 */
	public int getResourceMonitoringInterval(int resourceId) {
		Resource resource = findByPK(Resource.class, resourceId);
		if (resource.getMonitoringInterval() == null) {
			return resource.getAttributePackage().getMonitoringInterval();
		} else {
			return resource.getMonitoringInterval();
		}
	}

	/**
	 * Creates a resource monitored under the adapter instance that getAdapterInstanceResource
	 * returns for the kind's adapter kind and this collector. A null collector logs an error and
	 * returns null without saving anything.
	 */
	public Resource createResource(Collector collector, ResourceKind resourceKind, 
			String name, AttributePackage attributePackage, Smpackage smpackage, 
			Integer resourceType, Integer resourceSubType, int monitorState, 
			int monitoringInterval, Integer bsId, Integer tierId, Boolean dtEnabled, 
			Boolean earlyWarningAlertEnabled, Double latitude, Double longitude, boolean createParentChildRelationship) throws Exception {
		Resource resource = null;
		if (collector != null) {
            resource = new Resource();
            resource.setResourceKind(resourceKind);
            resource.setName(name);
            // A null attribute package is replaced by the kind's default package, and a null
            // dtEnabled becomes true.
            resource.setAttributePackage(attributePackage != null ? attributePackage : getDefaultAttributePackage(resourceKind));
            resource.setSmpackage(smpackage);
            resource.setType(resourceType);
            resource.setSubtype(resourceSubType);
            resource.setMonitoringInterval(monitoringInterval);
            resource.setDtEnabled(dtEnabled != null ? dtEnabled : true);
            resource.setCreationTime(System.currentTimeMillis());
            resource.setBussvcId(bsId);
            resource.setTierId(tierId);
            resource.setEarlyWarningAlertEnabled(earlyWarningAlertEnabled); 
            resource.setLatitude(latitude);
            resource.setLongitude(longitude);
            // The resource is saved before the mapping objects so they can reference it.
            save(resource);    		            
    		Resource adapterInstanceResource = getAdapterInstanceResource(resourceKind.getAdapterKind(), collector, monitorState, monitoringInterval, true);
    		// By this point the new resource has already been saved in the session, so this
    		// exception follows that save.
    		if (adapterInstanceResource == null) {
    			throw new Exception("Unable to Get Adapter Instance Resource For Adapter Kind - " + resourceKind.getAdapterKind().getAdapterKey() + " And Collector - " + collector.getName());
    		}
    		// Links the resource to its adapter instance with the requested monitor state; the
    		// arm.STATE filters in the query methods read this row.
    		AdapterResourceMap adapterResourceMap = new AdapterResourceMap();
		    adapterResourceMap.setResourceByParentId(adapterInstanceResource);
		    adapterResourceMap.setResourceByChildId(resource);
		    adapterResourceMap.setState(monitorState);
		    save(adapterResourceMap);
		    // The ResourceMap row makes the adapter instance a parent of the new resource in the
		    // parent and child queries above, and is written only when requested.
		    if (createParentChildRelationship) {
		    	ResourceMap rm = new ResourceMap();
			    rm.setResourceByParentResourceId(adapterInstanceResource);
			    rm.setResourceByChildResourceId(resource);
			    rm.setCreationTimestamp(System.currentTimeMillis());
			    save(rm);
		    }
		    // The log entry uses the resource's creation time as its timestamp.
		    AdminLogUtils.addAdminLog(this, resource.getCreationTime(), "Add Resource", "Resource with id = " + resource.getResourceId() + ", name = " + resource.getName() + " is added" + ";");
		} else {
			logger.error("Unable to create a resource. The passed collector is null.");
		}
		return resource;
	}
	
	/**
	 * Same steps as the collector variant, but the adapter instance resource is passed in directly
	 * and no coordinates are set. A null adapter instance logs an error and returns null.
	 */
	public Resource createResource(Resource adapterInstanceResource, ResourceKind resourceKind, 
			String name, AttributePackage attributePackage, Smpackage smpackage, 
			Integer resourceType, Integer resourceSubType, int monitorState, 
			int monitoringInterval, Integer bsId, Integer tierId, Boolean dtEnabled, 
			Boolean earlyWarningAlertEnabled, boolean createParentChildRelationship) throws Exception {
		Resource resource = null;
		if (adapterInstanceResource != null) {
            resource = new Resource();
            resource.setResourceKind(resourceKind);
            resource.setName(name);
            resource.setAttributePackage(attributePackage != null ? attributePackage : getDefaultAttributePackage(resourceKind));
            resource.setSmpackage(smpackage);
            resource.setType(resourceType);
            resource.setSubtype(resourceSubType);
            resource.setMonitoringInterval(monitoringInterval);
            resource.setDtEnabled(dtEnabled != null ? dtEnabled : true);
            resource.setCreationTime(System.currentTimeMillis());
            resource.setBussvcId(bsId);
            resource.setTierId(tierId);
            resource.setEarlyWarningAlertEnabled(earlyWarningAlertEnabled); 
            save(resource);    		            
    		AdapterResourceMap adapterResourceMap = new AdapterResourceMap();
		    adapterResourceMap.setResourceByParentId(adapterInstanceResource);
		    adapterResourceMap.setResourceByChildId(resource);
		    adapterResourceMap.setState(monitorState);
		    save(adapterResourceMap);
		    if (createParentChildRelationship) {
		    	ResourceMap rm = new ResourceMap();
			    rm.setResourceByParentResourceId(adapterInstanceResource);
			    rm.setResourceByChildResourceId(resource);
			    rm.setCreationTimestamp(System.currentTimeMillis());
			    save(rm);
		    }		    
		    AdminLogUtils.addAdminLog(this, resource.getCreationTime(), "Add Resource", "Resource with id = " + resource.getResourceId() + ", name = " + resource.getName() + " is added" + ";");
		} else {
			logger.error("Unable to create a resource. The passed adapterInstanceResource is null.");
		}
		return resource;
	}
	
	
	/**
	 * Creates the resource under the local collector with
	 * CommonConstants.DEFAULT_MONITORING_INTERVAL and never adds a ResourceMap parent link.
	 */
	public Resource createContainerResource(ResourceKind resourceKind, String name, AttributePackage attributePackage, Smpackage smpackage, 
			Integer resourceType, Integer resourceSubType, int monitorState, Integer bsId, Integer tierId, Boolean dtEnabled, 
			Boolean earlyWarningAlertEnabled, Double latitude, Double longitude) throws Exception {
		return createResource(getLocalCollector(), resourceKind, name, attributePackage, smpackage, resourceType, resourceSubType, 
				monitorState, CommonConstants.DEFAULT_MONITORING_INTERVAL, bsId, tierId, dtEnabled, earlyWarningAlertEnabled, latitude, longitude, false);
	}
	
	/**
	 * Uses the started state, the kind's default attribute package and a true dtEnabled by
	 * default.
	 */
	public Resource createContainerResource(ResourceKind resourceKind, String name, 
			Integer resourceType, Integer resourceSubType) throws Exception {
		return createContainerResource(resourceKind, name, null, null, resourceType, 
				resourceSubType, ResourceStateEnum.RESOURCE_STATE_STARTED.getState(), null, null, null, null, null, null);
	}
	
	/**
	 * Container resources created this way get type 4 and no subtype.
	 */
	public Resource createContainerResource(ResourceKind resourceKind, String name) throws Exception {
		return createContainerResource(resourceKind, name, 4, null);
	}
	
	/**
	 * Adds a started-state mapping from the given adapter instance to each resource of adapter
	 * kind "Container" whose TYPE is null or not 7, skipping the instance itself. A null argument
	 * does nothing.
	 */
	public void restoreContainerResourcesAdapterMap(Resource adapterInstanceResource) throws Exception {
		if (adapterInstanceResource != null) {
			// The not exists check skips resources already mapped to this instance, so running the
			// method again inserts no duplicates.
			String sql = "insert into AdapterResourceMap (PARENT_ID, CHILD_ID, STATE) (select " + adapterInstanceResource.getResourceId() + ", a.RESOURCE_ID, " + ResourceStateEnum.RESOURCE_STATE_STARTED.getState() + " from AliveResource a " + 
					"inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID) " +
					"inner join AdapterKind c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID) " +
					"where c.ADAPTER_KEY = '" + "Container" + "' and " +
					"(a.TYPE IS NULL or a.TYPE <> " + 7 + ") and " +
					"a.RESOURCE_ID <> " + adapterInstanceResource.getResourceId() + " and not exists (" +
					"select d.ID from AdapterResourceMap d where d.PARENT_ID = " + adapterInstanceResource.getResourceId() + " and " +
					"d.CHILD_ID = a.RESOURCE_ID))";
			SQLQuery query = getHbSession().createSQLQuery(sql);
			query.executeUpdate();
		}
	}
	
	/**
	 * Creates a resource named "World" with the kind's default package and default monitoring
	 * interval, then maps each given adapter instance resource to it.
	 */
	public Resource createWorldResource(ResourceKind resourceKind, Collection<Integer> adapterresourceIds) throws Exception {
		Resource resource = null;
		resource = new Resource();
        resource.setResourceKind(resourceKind);
        resource.setName("World");
        resource.setAttributePackage(getDefaultAttributePackage(resourceKind));
        resource.setSmpackage(null);
        resource.setType(null);
        resource.setSubtype(null);
        resource.setMonitoringInterval(CommonConstants.DEFAULT_MONITORING_INTERVAL);
        resource.setDtEnabled(true);
        resource.setCreationTime(System.currentTimeMillis());
        resource.setBussvcId(null);
        resource.setTierId(null);
        resource.setEarlyWarningAlertEnabled(null); 
        resource.setLatitude(null);
        resource.setLongitude(null);
        save(resource);    		            
		// The flush writes the pending resource insert before the native insert below, which reads
		// World's id and runs outside the session's pending changes.
		getHbSession().flush();
		//Now create mapping between World and Adapter Instances.
		if (adapterresourceIds != null && adapterresourceIds.size() > 0) {			
			String inStatement = CommonUtils.generateInStatement("a.RESOURCE_ID", adapterresourceIds);
			// Each given id becomes a parent with World as the child, in the started state. Ids
			// with no AliveResource row produce no mapping.
			String sql = "insert into AdapterResourceMap (PARENT_ID, CHILD_ID, STATE) (select a.RESOURCE_ID, " + resource.getResourceId() + ", " + ResourceStateEnum.RESOURCE_STATE_STARTED.getState() + " from AliveResource a where " + inStatement + ")";
			getHbSession().createSQLQuery(sql).executeUpdate();
		}
		return resource;		
	}
	
	/**
	 * Gives each resource of TYPE 7 a started-state mapping to itself, skipping those that already
	 * have one, so repeated calls add nothing.
	 */
	public void restoreAdapterInstanceResourcesAdapterMap() throws Exception {
		String sql = "insert into AdapterResourceMap (PARENT_ID, CHILD_ID, STATE) (select a.RESOURCE_ID, a.RESOURCE_ID, " + ResourceStateEnum.RESOURCE_STATE_STARTED.getState() + " from AliveResource a " + 
				"where a.TYPE is not null and a.TYPE = ? and not exists (" +
				"select d.ID from AdapterResourceMap d where d.PARENT_ID = a.RESOURCE_ID and " +
				"d.CHILD_ID = a.RESOURCE_ID))";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.setInteger(0, 7);
		query.executeUpdate();
	}
	
	/**
	 * Groups adapter mappings by child id. Each row is [adapter instance id, its name, child id,
	 * state], one per adapter instance that maps the child.
	 */
	public Map<Integer, List<Object[]>> getResourcesStates(Set<Integer> resourceIds) throws Exception {
		String sql = "select a.PARENT_ID, b.NAME as parentName, a.CHILD_ID, a.STATE from AdapterResourceMap a inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_ID) where " + CommonUtils.generateInStatement("a.CHILD_ID", resourceIds);
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("PARENT_ID", Hibernate.INTEGER);
		query.addScalar("parentName", Hibernate.STRING);
		query.addScalar("CHILD_ID", Hibernate.INTEGER);
		query.addScalar("STATE", Hibernate.INTEGER);
		List<Object[]> results = getQueryArrayResults(query);
		Map<Integer, List<Object[]>> resourcesStatesMap = new HashMap<Integer, List<Object[]>>();
		for (Object[] result : results) {			
			Integer CHILD_ID = (Integer) result[2];
			List<Object[]> states = null;
			if (resourcesStatesMap.containsKey(CHILD_ID)) {
				states = resourcesStatesMap.get(CHILD_ID);
			} else {
				states = new ArrayList<Object[]>();
				resourcesStatesMap.put(CHILD_ID, states);
			}
			states.add(result);
		}
		return resourcesStatesMap;
	}
	
	/**
	 * Finds the state of the resource's adapter mapping, matched by adapter instance id when one
	 * is given, otherwise by the adapter instance's collector. When several mappings match, the
	 * last one in iteration order wins.
	 */
	public int getMonitorState(Resource resource, Collector collector, Integer adapterInstanceResourceId) {
		int monitorState = -1;
		for (AdapterResourceMap arm : resource.getAdapterResourceMapsForChildId()) {
			Resource adapterInstanceResource = arm.getResourceByParentId();
			if (adapterInstanceResource != null) {
				if (adapterInstanceResourceId != null) {
					// When an adapter instance id is given, the collector argument is ignored.
					if (adapterInstanceResource.getResourceId().intValue() == adapterInstanceResourceId.intValue()) {
						monitorState = arm.getState();
					}
				} else if (collector != null){
					if (adapterInstanceResource.getCollector() != null && adapterInstanceResource.getCollector().equals(collector)) {
						monitorState = arm.getState();						
					}
				}
			}
		}
		// -1 is the not-found sentinel. No match, or both arguments null, yields the stopped state
		// and an error log; a mapping whose stored state is -1 is treated the same way.
		if (monitorState == -1) {
			monitorState = ResourceStateEnum.RESOURCE_STATE_STOPPED.getState();
			logger.error("Unable to find AdapterResourceMap for resourceId " + resource.getResourceId());
		}	
		return monitorState;
	}	
	
	/**
	 * Returns ResourceMap parents of the child that have the given kind id, ordered by name; both
	 * values are bound as parameters.
	 */
	public List<Integer> getParentGeoTags(int childResourceId, Integer tagResKindId) throws Exception {
		String sql = "select b.RESOURCE_ID from ResourceMap a inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) " + 
				"where a.CHILD_RESOURCE_ID = ? and b.RESKND_ID = ? order by b.NAME asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.setParameter(0, childResourceId);
		query.setParameter(1, tagResKindId);
		return getQueryListResults(Integer.class, query);
	}
	
	/**
	 * Returns distinct ids of resources whose kind belongs to the adapter kind with the given key,
	 * optionally limited to mapping states.
	 */
	public List<Integer> getResourceIdsByAdapterKind(String adapterKindKey, List<ResourceStateEnum> states) throws Exception {
		String sql = "select distinct a.RESOURCE_ID from AliveResource a ";
		// The inner join on AdapterResourceMap appears only with states, so resources without a
		// mapping are excluded only in that case.
		if (states != null && states.size() > 0) {
			sql += "inner join AdapterResourceMap arm on (arm.CHILD_ID = a.RESOURCE_ID)";
		}	
		sql += "inner join ResourceKind c on (c.RESKND_ID = a.RESKND_ID) " + 
				"inner join AdapterKind d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) where ";
		if (states != null && states.size() > 0) {
			sql += getResourceStatesWhereStmt(states, "arm.STATE", false);
			sql += " and ";
		}
		sql += "d.ADAPTER_KEY=?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.setParameter(0, adapterKindKey);
		return getQueryListResults(Integer.class, query);
	}
	
	/**
	 * Finds resources by an adapter kind
	 * 
	 * @param adapterKindKey the adapter kind
	 * @param states states for filtering
	 * @return a list of resource ids with their resource kind keys
	 * @throws Exception if any problem
	 */
	public List<Object[]> getResourcesByAdapterKind(String adapterKindKey, List<ResourceStateEnum> states) throws Exception {
		String sql = "select distinct a.RESOURCE_ID, c.RESKND_KEY from AliveResource a ";
		// As in getResourceIdsByAdapterKind, the mapping join and state condition are present only
		// when states are given.
		if (states != null && states.size() > 0) {
			sql += "inner join AdapterResourceMap arm on (arm.CHILD_ID = a.RESOURCE_ID)";
		}	
		sql += "inner join ResourceKind c on (c.RESKND_ID = a.RESKND_ID) " + 
				"inner join AdapterKind d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) where ";
		if (states != null && states.size() > 0) {
			sql += getResourceStatesWhereStmt(states, "arm.STATE", false);
			sql += " and ";
		}
		// The adapter key is the single bound parameter and comes last.
		sql += "d.ADAPTER_KEY=?";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		query.setParameter(0, adapterKindKey);
		return getQueryArrayResults(query);
	}
	
	/**
	 * Maps identifier strings to resource ids. Each VMEntityObjectID value becomes a key, prefixed
	 * with the resource's VMEntityVCID value and a colon when it has one, and each VCURL value
	 * becomes a key too. For example, VCID "vc1" and object id "vm-42" give "vc1:vm-42".
	 */
	public Map<String, Integer> getVCMoidToRidMap() {
		String sql = "select ri.RESOURCE_ID, ri.StringVal AS MOR, rki.RKIDent_Key" +
				" from ResourceIdentifier ri" +
				" join ResourceKindIdent rki" +
				"      on (ri.RKIDENT_ID = rki.RKIDENT_ID and " +
				"            (rki.RKIDent_Key='VMEntityObjectID' or " +
				"             rki.RKIDent_Key='VMEntityVCID') ) " ;

		// Holds resource id to VMEntityVCID value; a resource with several such values keeps the
		// last one read.
		Map<Integer,String> tmpMap= new HashMap<Integer,String>();
		SQLQuery query = getHbSession().createSQLQuery("select ri.RESOURCE_ID, ri.StringVal AS MOR, rki.RKIDent_Key" +
				" from ResourceIdentifier ri" +
				" join ResourceKindIdent rki" +
				"      on (ri.RKIDENT_ID = rki.RKIDENT_ID and " +
				"            (rki.RKIDent_Key='VMEntityObjectID' or " +
				"             rki.RKIDent_Key='VMEntityVCID') ) " );
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("MOR", Hibernate.STRING);
		query.addScalar("RKIDent_Key", Hibernate.STRING);
		List<Object[]> results = getQueryArrayResults(query);
		Map<String, Integer> resourceMap = new HashMap<String, Integer>();		
		// The join restricts the key column to the two identifier names, so result[2] is non-null
		// in both passes.
		for (Object[] result : results) {
			if (((String)result[2]).equals("VMEntityVCID")) {
				tmpMap.put((Integer)result[0], (String)result[1]);
			}
		}
		// The second pass runs after every VCID has been collected, so a resource's prefix is
		// found whatever the row order.
		for (Object[] result : results) {
			if (((String)result[2]).equals("VMEntityObjectID")) {
				StringBuffer val = new StringBuffer();
				if(tmpMap.get((Integer) result[0])!=null){
					val.append(tmpMap.get((Integer) result[0])).append(":");
				}
				val.append((String)result[1]);
				resourceMap.put(val.toString(), (Integer)result[0]);
			}
		}
				
		String vcsql = "select ri.RESOURCE_ID, ri.StringVal AS VCURL" +
				" from ResourceIdentifier ri" +
				" join ResourceKindIdent rki" +
				"      on (ri.RKIDENT_ID = rki.RKIDENT_ID and " +
				"      rki.RKIDent_Key='VCURL') " ;
		
		// VCURL identifiers are read in a second query and added to the same map.
		query = getHbSession().createSQLQuery("select ri.RESOURCE_ID, ri.StringVal AS VCURL" +
				" from ResourceIdentifier ri" +
				" join ResourceKindIdent rki" +
				"      on (ri.RKIDENT_ID = rki.RKIDENT_ID and " +
				"      rki.RKIDent_Key='VCURL') " );
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("VCURL", Hibernate.STRING);
		results = getQueryArrayResults(query);
		
		// These puts run last, so a VCURL value equal to an object-id key replaces that earlier
		// entry.
		for (Object[] result : results) {
			resourceMap.put((String) result[1], (Integer)result[0]);
		}
		return resourceMap;
	}
	
}
