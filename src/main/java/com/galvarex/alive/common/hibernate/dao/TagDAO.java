/*
 * Serves the tag and container views and the root cause analysis, using native SQL and HQL on the
 * Hibernate session that the base class supplies. Tag lookups turn a tag id string such as
 * "kind:12" or "bus:3" into joins and where clauses over resources, alarms and resource kinds.
 * Root cause work runs in three stages. getRootCauseCalcInfo loads alarms, symptoms and metric
 * coverage into a RootCauseCalcInfo. getRootCause walks the resource hierarchy and calls
 * proceedRootCauseEntries, which turns alarms into percentage rankings grouped by top-level
 * attribute group; getGroupedRootCause and getUpperGroupedRootCause then regroup those rankings.
 * Attribute group hierarchies are cached per language in a static map that every instance shares.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.BusinessServiceTag;
import com.galvarex.alive.common.hibernate.BusinessServiceTagMap;
import com.galvarex.alive.common.hibernate.BusinessServiceTagValue;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceMap;
import com.galvarex.alive.common.hibernate.RootCauseRow;
import com.galvarex.alive.common.hibernate.util.RootCauseCalcInfo;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Every query runs on the session returned by getHbSession(). The helper ResourceDAO and
 * ResourceAttributeKeyDAO objects created inside methods get that same session, so their queries
 * share it.
 */
public class TagDAO extends CommonBaseDAO implements DAO {
	private static final Logger logger = Logger.getLogger(TagDAO.class.getName());

	public TagDAO() {
		super();
	}

	public TagDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Gets all resouces categories
	 * 
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getResourceTags() throws Exception {		
		// The default language decides which localized name row is joined, so a kind with no name
		// in that language drops out of the inner join.
		Language language = getDefaultLanguage();
		
		String sql = "select a.RESKND_ID, b.NAME, a.SUBTYPE " +
				"from ResourceKind a inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = ?) " +
				"where a.TYPE = ? " +
				"order by a.SUBTYPE desc, b.NAME asc";

		
		// Rows come back as Object[] in addScalar order: kind id, localized name, subtype.
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);		
		query.addScalar("SUBTYPE", Hibernate.INTEGER);
		
		// The positional values follow the two ? marks in order: the language id for the name
		// join, then TYPE value 4, the same value getResourceTagValuesResources uses for parent
		// resources.
		query.setParameter(0, language.getLangId());
		query.setParameter(1, 4);
			
		return getQueryArrayResults(query);
	}
	
	/**
	 * Counts distinct resources that have attribute keys. The count can be limited to one kind and
	 * to the resources under a bus:, tier: or tag: container; a null tagId or any other prefix
	 * counts across all resources.
	 */
	public Integer getResourcesCountByContainerAndRKind(String tagId, Integer resourceKindId) throws Exception {
		String joinsPart = "";
		String whereStatement = "";
		
		if (resourceKindId != null) {
			// whereStatement starts empty, so for kind 7 this yields just "b.RESKND_ID = 7", with
			// no leading and.
			whereStatement += (!whereStatement.equals("") ? " and " : "") + "b.RESKND_ID = " + resourceKindId;
		}
		
		if (tagId != null && (tagId.startsWith("bus:") || tagId.startsWith("tier:") || tagId.startsWith("tag:"))) {
			Integer resourceId = getResourceIdByTagId(tagId);
			
			// The fourth argument to getResourcesJoinedFilterCriteria is the levels depth, as in
			// getRootCauseResourcesList. It is 2 for business services, 1 for tiers and 10 for
			// custom tags, the same depths the other container queries in this class use.
			if (tagId.startsWith("bus:")) {
				// business service;
				joinsPart = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 2, true, null, null);
			} else if (tagId.startsWith("tier:")) {
				// tier
				joinsPart  = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 1, true, null, null);
			} else {
				// custom 
				joinsPart  = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 10, true, null, null);
			}
		}
		
		
		// The join fragment sits between the FROM table and the AliveResource join, so it limits
		// a.RESOURCE_ID before counting. distinct keeps a resource with several attribute keys
		// from being counted more than once.
		String sql = "select count(distinct a.RESOURCE_ID) as resourcesCount " +
				"from ResourceAttributeKey a " +
				joinsPart +
				"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";
				
		sql += (whereStatement.equals("") ? "" : "where ");
		sql += whereStatement;					

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resourcesCount", Hibernate.INTEGER);
			
		List<Integer> results = getQueryListResults(Integer.class, query);
		
		// An aggregate with no group by returns exactly one row, so the first element is the
		// total.
		return results.get(0);
	}
	
	/**
	 * Gets all resouces kind categories
	 * 
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getResourceKindTags() throws Exception {		
		Language language = getDefaultLanguage();
		
		// Unlike getResourceTags, kinds with a null TYPE are included and SHOW_TAG must be 1. The
		// second parameter binds TYPE value 1, and the rows are ordered by name alone.
		String sql = "select a.RESKND_ID, b.NAME, a.SUBTYPE " +
				"from ResourceKind a inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = ?) " +
				"where (a.TYPE is null or a.TYPE = ?) and a.SHOW_TAG = 1 " +
				"order by b.NAME asc";

		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);		
		query.addScalar("SUBTYPE", Hibernate.INTEGER);
		
		query.setParameter(0, language.getLangId());
		query.setParameter(1, 1);
			
		return getQueryArrayResults(query);
	}		

	/**
	 * Gets all tags
	 * 
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getAllTags() throws Exception {		
		Language language = getDefaultLanguage();
		
		// Lists each kind that can show as a tag and has at least one resource. The exists
		// subquery drops kinds with no AliveResource row, and the TYPE test keeps null or one of
		// the listed values. getInternalAdapterKindsFilterCriteria adds a predicate on adapter
		// kind alias b. The language id is concatenated into the SQL, so the query binds no
		// parameters.
		String sql = "select a.RESKND_ID, c.NAME, a.TYPE, a.SUBTYPE " +
				"from ResourceKind a " +
				"inner join AdapterKind b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID) " +
				"inner join Localized_Name c on (c.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and c.NAME_ID = a.NAME_ID and c.LANG_ID = "+ language.getLangId() +") " +
				"where a.SHOW_TAG is not null and a.SHOW_TAG = 1 " +
				"and exists (select d.RESOURCE_ID from AliveResource d where d.RESKND_ID = a.RESKND_ID) " + 
				"and (a.TYPE is null or (a.TYPE is not null and (a.TYPE = 1 or a.TYPE = 4 " +
				"or a.TYPE = 2 or a.TYPE = 3 or a.TYPE = 7))) " +
				"and " +
				 getInternalAdapterKindsFilterCriteria("b") +
				 "order by a.SUBTYPE desc, c.NAME asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);		
		query.addScalar("SUBTYPE", Hibernate.INTEGER);
			
		return getQueryArrayResults(query);
	}	
	
	/**
	 * Gets specific resouce category
	 * 
	 * @param Integer resourceKindId
	 * @return Object[]
	 * @throws Exception
	 */
	public Object[] getResourceTag(Integer resourceKindId) throws Exception {
		Language language = getDefaultLanguage();
		
		// Returns the first row as {kind id, localized name}. It returns null when the kind does
		// not exist or has no name in the default language.
		String sql = "select a.RESKND_ID, b.NAME " +
					"from ResourceKind a " +
					"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = ?) " +
					"where a.RESKND_ID = ? ";

		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);	
		query.addScalar("NAME", Hibernate.STRING);	
		
		query.setParameter(0, language.getLangId());		
		query.setParameter(1, resourceKindId);
			
		List<Object[]> results = getQueryArrayResults(query);		
		
		if (results.size() > 0) {
			return results.get(0);
		} else {
			return null;
		}
	}	
	
	/**
	 * Gets all resouce category values
	 * 
	 * @param Integer resourceKindId
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getResourceTagValues(Integer resourceKindId) throws Exception {
		// A resource whose FLAG is null counts as present. Only the delete-state flag value is
		// excluded, so other flag values stay in the list.
		String sql = "select a.RESOURCE_ID, a.NAME, a.Latitude, a.Longitude " +
					"from AliveResource a " +
					"where a.RESKND_ID = ? " +
					"and (a.FLAG is null or a.FLAG <> ?) " +
					"order by a.NAME asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("Latitude", Hibernate.DOUBLE);
		query.addScalar("Longitude", Hibernate.DOUBLE);
		
		query.setParameter(0, resourceKindId);
		query.setParameter(1, CommonConstants.ResourceFlagEnum.RESOURCE_STATE_DELETE.getState());
			
		return getQueryArrayResults(query);
	}
	
	/**
	 * Gets specific resouce category value
	 * 
	 * @param Integer parentResourceId
	 * @param Integer childResourceId
	 * @return Resource
	 * @throws Exception
	 */
	public Resource getResourceTagValue(Integer parentResourceId, Integer childResourceId) throws Exception {
		// Finds the map row that links the two resources and returns its parent side, which is the
		// resource parentResourceId names. In practice this is an existence test: the result is
		// null when no such link exists.
		String hql = "select a from ResourceMap as a where a.resourceByParentResourceId.resourceId = ? and a.resourceByChildResourceId.resourceId = ?";
		ResourceMap resourceMap = (ResourceMap)executeSingle(hql, new Object[]{parentResourceId, childResourceId});
		
		if (resourceMap != null) {
			return resourceMap.getResourceByParentResourceId();
		} else {
			return null;
		}
	}
	
	/**
	 * Gets all resouces belongs to category values
	 * 
	 * @param Integer RESKND_ID
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getResourceTagValuesResources(Integer RESKND_ID) throws Exception {	
		// Returns the children of every resource of the given kind whose TYPE is 4. There is no
		// distinct, so a child under two such parents appears twice.
		String sql = "select c.RESOURCE_ID, c.NAME " +
				"from AliveResource a " +
				"inner join ResourceMap AS b ON a.RESOURCE_ID = b.PARENT_RESOURCE_ID " +
				"inner join AliveResource AS c ON b.CHILD_RESOURCE_ID = c.RESOURCE_ID " +
				"where a.RESKND_ID = ? and a.TYPE = ?";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		
		query.setParameter(0, RESKND_ID);
		query.setParameter(1, 4);
			
		return getQueryArrayResults(query);
	}	
	
	/**
	 * Gets Resource map
	 * 
	 * @param Integer parentResourceId
	 * @param Integer childResourceId
	 * @return (ResourceMap) domainObject
	 * @throws Exception
	 */
	public ResourceMap getResourceTagMap(Integer parentResourceId, Integer childResourceId) throws Exception {
		// Same lookup as getResourceTagValue, but it returns the map row itself. executeSingle
		// receives the two ids in placeholder order.
		String hql = "select a from ResourceMap a where a.resourceByParentResourceId.resourceId = ? and a.resourceByChildResourceId.resourceId = ?";
		return (ResourceMap)executeSingle(hql, new Object[]{parentResourceId, childResourceId});
	}
	
	/**
	 * Gets Business service tags
	 * 
	 * @return List<BusinessServiceTag> domainObjects
	 * @throws Exception
	 */
	public List<BusinessServiceTag> getBusinessServiceTags() throws Exception {		
		// Sorted by tag name in HQL; the null argument means no parameters are bound.
		List<BusinessServiceTag> businessServiceTags = execute("select a from BusinessServiceTag as a order by a.tagName asc", null);
		return businessServiceTags;
	}	
	
	/**
	 * Removes Business service tag value relations
	 * 
	 * @param BusinessServiceTagValue businessServiceTagValue
	 * @throws Exception
	 */	
	public void removeBusinessServiceTagValueRelations(BusinessServiceTagValue businessServiceTagValue) throws Exception {
		// Deletes each map row reachable from the value's collection but leaves the value itself.
		// Callers delete the value afterwards, as removeBusinessServiceTagRelations does.
		Set<BusinessServiceTagMap> businessServiceTagMaps = businessServiceTagValue.getBusinessServiceTagMaps();
		
		for (BusinessServiceTagMap businessServiceTagMap : businessServiceTagMaps) {
			delete(businessServiceTagMap);
		}
	}
	
	/**
	 * Removes Business service tag relations
	 * 
	 * @param BusinessServiceTag businessServiceTag
	 * @throws Exception
	 */	
	public void removeBusinessServiceTagRelations(BusinessServiceTag businessServiceTag) throws Exception {
		Set<BusinessServiceTagValue> businessServiceTagValues = businessServiceTag.getBusinessServiceTagValues();
		
		// Map rows go before their value, so no map row is left pointing at a deleted value. The
		// tag itself is not deleted here.
		for (BusinessServiceTagValue businessServiceTagValue : businessServiceTagValues) {
			removeBusinessServiceTagValueRelations(businessServiceTagValue);
			delete(businessServiceTagValue);
		}
	}	
	
	/**
	 * Gets Business service tag map
	 * 
	 * @param BusinessService businessService
	 * @param BusinessServiceTagValue businessServiceTagValue
	 * @return BusinessServiceTagMap
	 * @throws Exception
	 */
	public BusinessServiceTagMap getBusinessServiceTagMap(BusinessService businessService, BusinessServiceTagValue businessServiceTagValue) throws Exception {
		// Both entities are bound as parameters, so the match is on their identifiers.
		String hql = "select a from BusinessServiceTagMap a where a.businessService = ? and a.businessServiceTagValue=?";
		return (BusinessServiceTagMap)executeSingle(hql, new Object[]{businessService, businessServiceTagValue});
	}	
	
	/**
	 * Removes Business service tag value business services 
	 * 
	 * @param BusinessServiceTagValue businessServiceTagValue
	 * @param int[] businessServiceIds
	 * @throws Exception
	 */	
	public void removeBusinessServiceTagValueBusinessServices(BusinessServiceTagValue businessServiceTagValue, int[] businessServiceIds) throws Exception {
		// Builds one OR term per id inside parentheses. For ids {4, 9} the clause ends "(
		// a.businessService.bussvcId = 4 or  a.businessService.bussvcId = 9)". The tag value is
		// the only bound parameter; the ids are inlined as ints.
		String hql = "delete from BusinessServiceTagMap as a where a.businessServiceTagValue = ? and (";
		
		for (int i = 0; i < businessServiceIds.length; i++) {
			if (i > 0) {
				hql = hql + " or "; 
			}
			
			hql = hql + " a.businessService.bussvcId = " + businessServiceIds[i];
		}
		hql += ")";	
		
		update(hql, new Object[]{businessServiceTagValue});
	}
	
	/**
	 * Gets Business service tag value business services count 
	 * 
	 * @param BusinessServiceTagValue businessServiceTagValue
	 * @return int
	 * @throws Exception
	 */	
	public int getBusinessServiceTagValueBusinessServicesCount(BusinessServiceTagValue businessServiceTagValue) throws Exception {
		// An HQL count(*) yields a Long, which is narrowed to int for the caller.
		String hql = "select count(*) from BusinessServiceTagMap as a where a.businessServiceTagValue = ?";
		Long businessServicesCount = (Long)executeSingle(hql, new Object[]{businessServiceTagValue});
		
		return businessServicesCount.intValue();
	}	
	
	/**
	 * Gets alarms counts grouped for container
	 * 
	 * @param String groupCriteria
	 * @param String tagId
	 * @param long startTime
	 * @param long endTime
	 * @param int lngId
	 * @param Integer maxRowsCount
	 * @param Long alarmsActivityTime
	 * @return List<Object[]>
	 * @throws Exception
	 */
	public List<Object[]> getContainerAlarmsGrouped(String groupCriteria, String tagId, long startTime, long endTime, int lngId, Integer maxRowsCount, Long alarmsActivityTime) throws Exception {
		// The session setting changed here is restored in the finally block, so it is undone
		// whether the query succeeds or throws.
		alterSessionToCSSort();
		try {
			String sql = "";
			String selectPart = "";
			String groupByPart = "";
			String whereStatement = "";
			
			// groupCriteria picks both the select list and the group by list. The same strings are
			// tested again when adding joins, scalars and attribute names, so all of those checks
			// must stay in step. In the symptom shape, attributeName is selected as null and
			// filled in after the query runs.
			if (groupCriteria.equals("symptom")) {
				selectPart = "p.SymtomID as symptomID, r.Reason as reason, count(distinct a.AlarmID) as alarmsCount, null as attributeName, p.RKATTR_ID, p.SuperMetricId";
				groupByPart = "p.SymtomID, r.Reason, p.RKATTR_ID, p.SuperMetricId";
			} else if (groupCriteria.equals("resource")) {
				selectPart = "b.RESOURCE_ID, b.NAME, count(distinct a.AlarmID) as alarmsCount";
				groupByPart = "b.RESOURCE_ID, b.NAME";
			}
			
			// Each tagId prefix decides the FROM and joins plus a where clause. The number after
			// the prefix is read with a substring of the prefix length:
			// "adapterKind:42".substring(12) gives "42".
			if (tagId.startsWith("col:")) {
				// collector
				int collectorId = Integer.parseInt(tagId.substring(4));					
				
				sql = "select "+ selectPart +" from Alarm a " +			
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";
	
				whereStatement = "where b.COLLECTOR_ID = " + collectorId ;
			} else if (tagId.startsWith("bus:") || tagId.startsWith("tier:") || tagId.startsWith("tag:")) {
				// For container tags the filter comes from the join fragment that a ResourceDAO on
				// the same session builds with depth 5, not from whereStatement, which stays
				// empty.
				ResourceDAO resourceDAO = new ResourceDAO(getHbSession());
				Integer resourceId = getResourceIdByTagId(tagId);
																				
				// business service, tier or tag
				sql = "select "+ selectPart +" from Alarm a " +			
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
						resourceDAO.getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 5, true, null, null) ;
			} else if (tagId.startsWith("adapterKind:")) {
				// adapter kind
				int adapterKindId = Integer.parseInt(tagId.substring(12));	
				
				sql = "select "+ selectPart +" from Alarm a " +
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) " +
						"inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) ";
				whereStatement = "where c.ADAPTER_KIND_ID = " + adapterKindId;				
			} else if (tagId.startsWith("adapterInstance:")) {
				// adapter instance
				int resourceId = Integer.parseInt(tagId.substring(16));			
				
				// The adapter instance is matched inside the AdapterResourceMap join condition
				// itself, and distinct is added to the select.
				sql = "select distinct "+ selectPart +" from Alarm a " +
						"inner join AdapterResourceMap c on (c.PARENT_ID = "+ resourceId +" and c.CHILD_ID = a.RESOURCE_ID) " +
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";				
			} else if (tagId.startsWith("maintenanceSchedule:")) {
				// maintenance schedule
				int maintenanceScheduleId = Integer.parseInt(tagId.substring(20));			
				
				sql = "select "+ selectPart +" from Alarm a " +				
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";
				
				whereStatement = "where b.maintenanceScheduleId = " + maintenanceScheduleId;				
			} else if (tagId.startsWith("kind:") || tagId.startsWith("instanceKind:")) {
				// resource kind
				int resourceKindId;
				// "kind:" and "instanceKind:" share one query; only the prefix length differs, 5
				// against 13.
				if (tagId.startsWith("kind:")) {
					resourceKindId = Integer.parseInt(tagId.substring(5));
				} else {
					resourceKindId = Integer.parseInt(tagId.substring(13));
				}			
				
				sql = "select "+ selectPart +" from Alarm a " +				
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";		
				
				whereStatement = "where b.RESKND_ID = " + resourceKindId;
			} else if (tagId.startsWith("attributePackage:")) {
				// attribute package
				int attributePackageId = Integer.parseInt(tagId.substring(17));			
				
				sql = "select "+ selectPart +" from Alarm a " +				
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";		
				
				whereStatement = "where b.ATTRPKG_ID = " + attributePackageId;
			} else if (tagId.startsWith("day:")) {
				// day
				int tagValueId = Integer.parseInt(tagId.substring(4));		
				
				// Builds a cutoff N days before now with seconds zeroed. clear() wipes every
				// field, including milliseconds, and set() then reads the copy taken before
				// clearing. Calendar is lenient by default, so a day of month at or below zero
				// rolls back into the previous month: the 3rd minus 7 days becomes a date late in
				// the prior month.
				Calendar startDateCalendar = Calendar.getInstance();
				Calendar c = (Calendar) startDateCalendar.clone();
				startDateCalendar.clear();
				startDateCalendar.set(c.get(Calendar.YEAR), 
						c.get(Calendar.MONTH), 
						c.get(Calendar.DAY_OF_MONTH) - tagValueId, 
						c.get(Calendar.HOUR_OF_DAY), 
						c.get(Calendar.MINUTE),
						0);				
				
				sql = "select "+ selectPart +" from Alarm a " +				
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";								
				
				// The cutoff is compared against CreationTime as a quoted millisecond literal.
				whereStatement= " where b.CreationTime >= '" + startDateCalendar.getTimeInMillis() + "'";				
			} else if (tagId.startsWith("healthRange:")) {
				// health range
				int healthRange = Integer.parseInt(tagId.split(":")[1]);					
				
				sql = "select "+ selectPart +" from Alarm a " +				
						"inner join AliveResource b on (b.RESOURCE_ID = a.RESOURCE_ID) ";	
				
				whereStatement = "where b.CURRENT_HEALTH = " + healthRange;
			}				
				
			if (groupCriteria.equals("symptom")) {
				// The symptom joins are appended after the tag-specific joins so that they come
				// before the where text added next.
				sql += "inner join Symtom p on (p.SymtomID = a.SymtomID) " +
						"inner join SymtomType q on (q.SymTypeID = p.SymTypeID) " +
						"inner join UILocalizedWord r on (r.DescriptionNameID = q.DescriptionNameID) ";
			}
			
			// An alarm qualifies when it started by endTime and was not cancelled before the
			// window start. With alarmsActivityTime set, the window start is endTime minus that
			// period, and the start time must also fall inside the window. Without it, the window
			// start is startTime. Example: endTime 10000 and period 3000 keep alarms started in
			// 7000..10000 and not cancelled before 7000. OriginType 2 is excluded, and a null
			// OriginType is kept.
			sql += whereStatement + 
					" and (a.OriginType is null or a.OriginType <> 2)" + 
					" and a.StartTimeUTC <= " + endTime + 
					(alarmsActivityTime != null?" and a.StartTimeUTC >= " + (endTime - alarmsActivityTime.longValue()):"") + 
					" and (a.CancelTimeUTC is null or a.CancelTimeUTC >= " + (alarmsActivityTime != null?(endTime - alarmsActivityTime.longValue()):startTime) +")" +
					" group by " + groupByPart + " order by alarmsCount desc";	

			SQLQuery query = getHbSession().createSQLQuery(sql);
			
			// Scalar order sets the Object[] layout. For symptoms, index 0 is the symptom id, 3 is
			// the attribute name slot, 4 is RKATTR_ID and 5 is SuperMetricId, and the loop below
			// relies on those positions.
			if (groupCriteria.equals("symptom")) {
				query.addScalar("symptomID", Hibernate.INTEGER);
				query.addScalar("reason", Hibernate.STRING);						
				query.addScalar("alarmsCount", Hibernate.INTEGER);			
				query.addScalar("attributeName", Hibernate.STRING);		
				query.addScalar("RKATTR_ID", Hibernate.INTEGER);			
				query.addScalar("SuperMetricId", Hibernate.INTEGER);
			} else if (groupCriteria.equals("resource")) {
				query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
				query.addScalar("NAME", Hibernate.STRING);	
				query.addScalar("alarmsCount", Hibernate.INTEGER);
			}
			
			// The cap applies after the order by, so the groups with the most alarms are the ones
			// kept.
			query.setMaxResults(maxRowsCount);	
	
			List<Object[]> results = getQueryArrayResults(query);

			if (groupCriteria.equals("symptom")) {
				ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
				// Fills the placeholder column in place. Only symptoms tied to an attribute or a
				// super metric get a localized path; the rest keep null.
				for (Object[] result : results) {
					Integer symptomID = (Integer)result[0];
					Integer RKATTR_ID = (Integer)result[4];
					Integer SuperMetricId = (Integer)result[5];
					
					String attributeName = null;
					if (RKATTR_ID != null || SuperMetricId != null) {
						attributeName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomID, lngId);					
					}
					
					result[3] = attributeName;
				}
			}			
			
			return results;
		} catch (Exception e) {
			throw e;
		} finally {
			alterSessionToCISort();
		}
	}
	
	/**
	 * Gets root cause calculation data
	 * 
	 * @param List<Long> alarmIds
	 * @param Set<Integer> filterAttrKeyIds
	 * @return RootCauseCalcInfo
	 * @throws Exception
	 */
	public RootCauseCalcInfo getRootCauseCalcInfo(List<Long> alarmIds, Set<Integer> filterAttrKeyIds) throws Exception {
		// Loads data for an explicit alarm id list, with no time window and no resource filter.
		return getRootCauseCalcInfo(alarmIds, null, null, null, null, null, filterAttrKeyIds);
	}
	
	/**
	 * Gets root cause calculation data
	 * 
	 * @param Long alarmsActivityTime
	 * @param long startTime
	 * @param long endTime
	 * @param boolean applyStartTimeChecking
	 * @param Set<Integer> filterAttrKeyIds
	 * @return RootCauseCalcInfo
	 * @throws Exception
	 */
	public RootCauseCalcInfo getRootCauseCalcInfo(Long alarmsActivityTime, long startTime, long endTime, boolean applyStartTimeChecking, Set<Integer> filterAttrKeyIds) throws Exception {
		// Time-window load over all resources, with no resource filter.
		return getRootCauseCalcInfo(null, alarmsActivityTime, startTime, endTime, applyStartTimeChecking, null, filterAttrKeyIds);
	}
	
	/**
	 * Gets root cause calculation data
	 * 
	 * @param Long alarmsActivityTime
	 * @param long startTime
	 * @param long endTime
	 * @param boolean applyStartTimeChecking
	 * @param Integer resourceId
	 * @param Set<Integer> filterAttrKeyIds
	 * @return RootCauseCalcInfo
	 * @throws Exception
	 */
	public RootCauseCalcInfo getRootCauseCalcInfo(Long alarmsActivityTime, long startTime, long endTime, boolean applyStartTimeChecking, Integer resourceId, Set<Integer> filterAttrKeyIds) throws Exception {
		// Time-window load limited to resourceId and every resource reachable below it through the
		// resource map.
		return getRootCauseCalcInfo(null, alarmsActivityTime, startTime, endTime, applyStartTimeChecking, resourceId, filterAttrKeyIds);
	}
	
	/**
	 * Gets root cause calculation data
	 * 
	 * @param List<Long> alarmIds
	 * @param Long alarmsActivityTime
	 * @param Long startTime
	 * @param Long endTime
	 * @param Boolean applyStartTimeChecking
	 * @param Integer resourceId
	 * @param Set<Integer> filterAttrKeyIds
	 * @return RootCauseCalcInfo
	 * @throws Exception
	 */
	private RootCauseCalcInfo getRootCauseCalcInfo(List<Long> alarmIds, Long alarmsActivityTime, Long startTime, Long endTime, Boolean applyStartTimeChecking, Integer resourceId, Set<Integer> filterAttrKeyIds) throws Exception {
		
		// Two query modes share one column list. With alarmIds, rows are picked by an IN list
		// alone. Otherwise they are picked by origin, classification and time bounds bound as
		// positional parameters. Both modes order rows by RESOURCE_ID, and the map-building loop
		// below depends on that order.
		logger.info("getRootCauseCalcInfo start");
		long t = System.currentTimeMillis();		
		
		Language language = getDefaultLanguage();
		
		// With no default language, the method returns an empty RootCauseCalcInfo with null alarm
		// results and empty maps and runs no query.
		if (language != null) {
			SQLQuery query = null;
			
			List<Integer> resourceList = null;
			boolean forceResourceFilter = false;
			
			if (alarmIds != null) {
				String sql = "select a.AlarmID, a.RESOURCE_ID, res.RESKND_ID, a.ATTRKEY_ID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, a.SymtomID, e.Reason, c.RKATTR_ID, " +
								"c.SuperMetricId, d.Classification, d.SubClassification, (case when c.SuperMetricId is not null then 0 else f.ADAPTER_KIND_ID end) as dsAdapterKindId, h.NAME as dsAdapterKindName, a.MessageInfo " +
								"from Alarm a " +
								"inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
								"inner join Symtom c on (c.SymtomID = a.SymtomID) " +
								"inner join SymtomType d on (d.SymTypeID = c.SymTypeID) " +
								"inner join UILocalizedWord e on (e.DescriptionNameID = d.DescriptionNameID) " +
								"left join ResourceKindAttribute f on (f.RKATTRIB_ID = c.RKATTR_ID) " +
								"left join AdapterKind g on (g.ADAPTER_KIND_ID = f.ADAPTER_KIND_ID) " +
								"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = "+ language.getLangId() +") " +
								"where "+ CommonUtils.generateInStatement("a.AlarmID", alarmIds) +" " +
								"order by a.RESOURCE_ID asc";
				
				query = getHbSession().createSQLQuery(sql);				
			} else {
				// count starts at the nine values that are bound every time and gains one for each
				// optional time bound, so it is 11 with both options on. It must equal the number
				// of ? marks the SQL below ends up with.
				int count = 9;
				if (applyStartTimeChecking) {
					count++;
				}
				
				if (alarmsActivityTime != null) {
					count++;
				}
				
				// Parameters in the order of the placeholders in the query below
				Object[] params = new Object[count];
				int i = 0;
				params[i++] = 2;
				params[i++] = 8;
				if (applyStartTimeChecking) {
					params[i++] = endTime;
				}
				
				if (alarmsActivityTime != null) {
					params[i++] = endTime - alarmsActivityTime;
				}
				
				
				// The cancel bound mirrors getContainerAlarmsGrouped: endTime minus the activity
				// period when one is set, otherwise startTime.
				params[i++] = (alarmsActivityTime != null?(endTime - alarmsActivityTime.longValue()):startTime);
				// The six values from here fill, in order, the three Classification equality tests
				// and their shared SubClassification, then the last Classification and
				// SubClassification pair. The 10/14 pair is the same one proceedRootCauseEntries
				// tests on symptoms.
				params[i++] = 3;
				params[i++] = 9;
				params[i++] = 5;
				params[i++] = 3;
				params[i++] = 10;
				params[i++] = 14;
				
				String resFilter = "";
				if (resourceId != null) {				
					// The descendant set is the resource plus every resource reachable through
					// ResourceMap, found by a depth-first walk over the whole parent-to-children
					// map.
					RootCauseRes parentRes = new RootCauseRes(resourceId, null, 0);
					
					// ResourceMap parent to children results
					Pair<List<Object[]>, Map<Integer, List<RootCauseRes>>> parentToChildrenMapResult = getParentToChildrenMapResult();
					List<RootCauseRes> childResources = new ArrayList<RootCauseRes>();
					groupResult(new TreeSet<Integer>(), parentRes.getResourceId(), parentToChildrenMapResult.getsecond(), childResources);
					
					resourceList = new ArrayList<Integer>();
					resourceList.add(parentRes.getResourceId());
					
					if (childResources != null) {
						for (RootCauseRes rootCauseRes : childResources) {	
							resourceList.add(rootCauseRes.getResourceId());
						}
					}
					
					// Sorted so that the in-memory filter below can use binarySearch.
					Collections.sort(resourceList);
					
					// For MS SQL, or for 100 ids or fewer, the ids go into an IN subquery joined
					// to Alarm. Otherwise the query returns every alarm that passes the other
					// conditions, and forceResourceFilter marks the rows to drop after loading.
					if (getDatabaseType() != CommonConstants.DatabaseTypeEnum.MS_SQL && resourceList.size() > 100) {
						// Large resource lists are filtered in memory instead of an IN clause
						forceResourceFilter = true;
					} else {					
						resFilter = " inner join ("+ 
								"select aliveRes.RESOURCE_ID from AliveResource aliveRes where "+
								CommonUtils.generateInStatement("aliveRes.RESOURCE_ID", resourceList) +") sub1 on (sub1.RESOURCE_ID = a.RESOURCE_ID) ";
					}
				} 
				
				String sql = "select a.AlarmID, a.RESOURCE_ID, res.RESKND_ID, a.ATTRKEY_ID, a.StartTimeUTC, a.UpdateTimeUTC, a.CancelTimeUTC, a.SymtomID, e.Reason, c.RKATTR_ID, " +
								"c.SuperMetricId, d.Classification, d.SubClassification, (case when c.SuperMetricId is not null then 0 else f.ADAPTER_KIND_ID end) as dsAdapterKindId, h.NAME as dsAdapterKindName, a.MessageInfo " +
								"from Alarm a " +
								resFilter +
								"inner join AliveResource res on (res.RESOURCE_ID = a.RESOURCE_ID) " +
								"inner join Symtom c on (c.SymtomID = a.SymtomID) " +
								"inner join SymtomType d on (d.SymTypeID = c.SymTypeID) " +
								"inner join UILocalizedWord e on (e.DescriptionNameID = d.DescriptionNameID) " +
								"left join ResourceKindAttribute f on (f.RKATTRIB_ID = c.RKATTR_ID) " +
								"left join AdapterKind g on (g.ADAPTER_KIND_ID = f.ADAPTER_KIND_ID) " +
								"left join Localized_Name h on (h.ADAPTER_KIND_ID = g.ADAPTER_KIND_ID and h.NAME_ID = g.NAME_ID and h.LANG_ID = "+ language.getLangId() +") " +
								"where (a.OriginType is null or a.OriginType <> ? ) and "+
								"d.Classification <> ? " +
								(applyStartTimeChecking?" and a.StartTimeUTC <= ?":"") +
								(alarmsActivityTime != null?" and a.StartTimeUTC >= ?":"") +
								" and (a.CancelTimeUTC is null or a.CancelTimeUTC >= ? ) and " +
								"(a.ATTRKEY_ID is not null or (((d.Classification = ? or d.Classification = ? or d.Classification = ?) and d.SubClassification = ?) or (d.Classification = ? and d.SubClassification = ?))) " +
								"order by a.RESOURCE_ID asc";
				
				query = getHbSession().createSQLQuery(sql);	
				
				for (i = 0; i < count; i++) {
					query.setParameter(i, params[i]);
				}
			}
			
			// Because scalars are declared here, each row's Object[] follows this order, not the
			// SELECT order. RESKND_ID lands at index 14 and MessageInfo at 15 even though they are
			// selected earlier.
			query.addScalar("AlarmID", Hibernate.LONG);
			query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
			query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
			query.addScalar("StartTimeUTC", Hibernate.LONG);
			query.addScalar("UpdateTimeUTC", Hibernate.LONG);
			query.addScalar("CancelTimeUTC", Hibernate.LONG);
			query.addScalar("SymtomID", Hibernate.INTEGER);
			query.addScalar("Reason", Hibernate.STRING);
			query.addScalar("RKATTR_ID", Hibernate.INTEGER);
			query.addScalar("SuperMetricId", Hibernate.INTEGER);
			query.addScalar("Classification", Hibernate.INTEGER);
			query.addScalar("SubClassification", Hibernate.INTEGER);
			query.addScalar("dsAdapterKindId", Hibernate.INTEGER);
			query.addScalar("dsAdapterKindName", Hibernate.STRING);
			query.addScalar("RESKND_ID", Hibernate.INTEGER);
			query.addScalar("MessageInfo", Hibernate.STRING);
						
			List<Object[]> alarmResults = getQueryArrayResults(query);
			
			// The resource filter applies only when the large-list path was taken. The attribute
			// key filter applies whenever filterAttrKeyIds is non-empty.
			boolean resourceFilterRequired = forceResourceFilter && resourceList != null;
			boolean attrkeyIdFilterRequired = filterAttrKeyIds != null && filterAttrKeyIds.size() > 0;
			
			logger.info("getRootCauseCalcInfo took " + (System.currentTimeMillis() - t) + " millis.");
			
			if (resourceFilterRequired || attrkeyIdFilterRequired) {					
				Iterator<Object[]> alarmResultsIterator = alarmResults.iterator();
				
				while (alarmResultsIterator.hasNext()) {
					Object[] queryResultEntry = alarmResultsIterator.next();
					
					Integer resourceIdCurrent = (Integer)queryResultEntry[1];
					Integer attrkeyIdCurrent = (Integer)queryResultEntry[2];
					
					// binarySearch relies on resourceList having been sorted earlier. A negative
					// result means the alarm's resource lies outside the descendant set.
					if (resourceFilterRequired && Collections.binarySearch(resourceList, resourceIdCurrent) < 0) {
						alarmResultsIterator.remove();
						continue;
					}
					
					if (attrkeyIdFilterRequired && filterAttrKeyIds.contains(attrkeyIdCurrent)) {
						// if filterAttrKeyId is set, then filtering out the Alarms associated with it
						alarmResultsIterator.remove();
					}
				}		
			}
			
			// symptomsMap keeps the first row seen for each symptom id, so its attrkeyId and names
			// come from that row. resourceAlarmsMap collects every alarm for each resource.
			Map<Integer, RootCauseSymptom> symptomsMap = new HashMap<>();			
			Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap = new HashMap<>();												
			
			Integer lastResourceId = null;
			
			List<ResourceInfo> resourcesList = null;
			
			for (Object[] alarmResult : alarmResults) {
				Long alarmIdCurrent = (Long)alarmResult[0];
				Integer resourceIdCurrent = (Integer)alarmResult[1];
				Integer resourceKindIdCurrent = (Integer)alarmResult[14];
				Integer attrkeyIdCurrent = (Integer)alarmResult[2];
				Long startTimeUTCCurrent = (Long)alarmResult[3];
				Long updateTimeUTCCurrent = (Long)alarmResult[4];
				Long cancelTimeUTCCurrent = (Long)alarmResult[5];
				Integer symptomIDCurrent = (Integer)alarmResult[6];				
				String reasonCurrent = (String)alarmResult[7];
				Integer rkattribIdCurrent = (Integer)alarmResult[8];
				Integer superMetricIdCurrent = (Integer)alarmResult[9];
				Integer classification = (Integer)alarmResult[10];
				Integer subClassification = (Integer)alarmResult[11];
				Integer dsAdapterKindId = (Integer)alarmResult[12];
				String dsAdapterKindName = (String)alarmResult[13];
				String messageInfo = (String)alarmResult[15];
				
				if (!symptomsMap.containsKey(symptomIDCurrent)) {
					RootCauseSymptom rootCauseSymptom = new RootCauseSymptom(symptomIDCurrent, reasonCurrent, rkattribIdCurrent, superMetricIdCurrent, attrkeyIdCurrent, null, classification, subClassification, dsAdapterKindId, dsAdapterKindName);
					symptomsMap.put(symptomIDCurrent, rootCauseSymptom);
				}
				
				List<RootCauseAlarm> rootCauseAlarms = null;
				
				// Rows arrive sorted by resource, so a change of resource id starts a new list and
				// a repeated id reuses the previous one without a map lookup. A later run of the
				// same id, if rows were not grouped, would replace the earlier list.
				if (lastResourceId != null && lastResourceId.equals(resourceIdCurrent)) {
					rootCauseAlarms = resourceAlarmsMap.get(resourceIdCurrent);
				} else {
					rootCauseAlarms = new ArrayList<RootCauseAlarm>();
					resourceAlarmsMap.put(resourceIdCurrent, rootCauseAlarms);
				}
				
				// Filled only when alarm ids were given, with one entry per resource, added with its
				// first alarm row. getRootCause can use this list instead of walking the hierarchy.
				if (alarmIds != null && rootCauseAlarms.isEmpty()) {
					if (resourcesList == null) {
						resourcesList = new ArrayList<ResourceInfo>();
					}
					
					resourcesList.add(new ResourceInfo(resourceIdCurrent, resourceKindIdCurrent));
				}
				
				RootCauseAlarm rootCauseAlarm = new RootCauseAlarm(alarmIdCurrent, resourceIdCurrent, attrkeyIdCurrent, startTimeUTCCurrent, updateTimeUTCCurrent, cancelTimeUTCCurrent, symptomIDCurrent, reasonCurrent, rkattribIdCurrent, superMetricIdCurrent, messageInfo);
				rootCauseAlarms.add(rootCauseAlarm);
				
				lastResourceId = resourceIdCurrent;
			}	
			
			logger.info("getRootCauseSymptomsMetricResults start");
			t = System.currentTimeMillis();
					
			// Returns sorted resource id lists per symptom, one map for plain metrics and one for
			// super metrics. proceedRootCauseEntries uses them as denominators.
			Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> symptomsMetricsPair = getRootCauseSymptomsMetricResults(symptomsMap);
			logger.info("getRootCauseSymptomsMetricResults took " + (System.currentTimeMillis() - t) + " millis.");
			
			// The query returns ascending ids, which the binarySearch in proceedRootCauseEntries
			// requires.
			List<Integer> superMetricResourceIds = getSuperMetricAssignedResourceIds();
			
			RootCauseCalcInfo rootCauseCalcInfo = new RootCauseCalcInfo(alarmResults, symptomsMap, resourceAlarmsMap, symptomsMetricsPair, superMetricResourceIds);

			// resourcesList stays null in the time-window mode.
			rootCauseCalcInfo.setResourcesList(resourcesList);
			
			return rootCauseCalcInfo;
		} else {
			return new RootCauseCalcInfo(null, new HashMap<>(), new HashMap<>(), new Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>>(), new ArrayList<>());
		}
	}
	
	/**
	 * Gets root cause
	 * 
	 * @param int resourceId
	 * @param Integer affectedResourceId
	 * @param long startTime
	 * @param long endTime
	 * @param Integer maxRowsCount
	 * @param Long alarmsActivityTime
	 * @param Map<Integer, Long> alarmsActivityPeriodMap
	 * @param Boolean groupByChildContainers
	 * @param Boolean returnOrdered
	 * @param Boolean setSelfAffectedResourceInfo
	 * @param Boolean calledFromAlertRootCauseCalculation
	 * @param RootCauseCalcInfo rootCauseCalcInfo
	 * @return List<RootCauseRanking>
	 * @throws Exception
	 */
	public List<RootCauseRanking> getRootCause(int resourceId, Integer affectedResourceId, long startTime, long endTime, Integer maxRowsCount, Long alarmsActivityTime, Map<Integer, Long> alarmsActivityPeriodMap, Boolean groupByChildContainers, Boolean returnOrdered, Boolean setSelfAffectedResourceInfo, Boolean calledFromAlertRootCauseCalculation, RootCauseCalcInfo rootCauseCalcInfo, Integer alertingResId, Integer alertingAttrKeyId) throws Exception {
		// Delegates with RESOURCE grouping and no attribute key filter.
		return getRootCause(resourceId, affectedResourceId, startTime, endTime, maxRowsCount, alarmsActivityTime, alarmsActivityPeriodMap, groupByChildContainers, returnOrdered, setSelfAffectedResourceInfo, calledFromAlertRootCauseCalculation, RootCauseGroupType.RESOURCE, rootCauseCalcInfo, alertingResId, alertingAttrKeyId, null);
	}
	
	/**
	 * Gets root cause
	 * 
	 * @param int resourceId
	 * @param Integer affectedResourceId
	 * @param long startTime
	 * @param long endTime
	 * @param Integer maxRowsCount
	 * @param Long alarmsActivityTime
	 * @param Map<Integer, Long> alarmsActivityPeriodMap
	 * @param Boolean groupByChildContainers
	 * @param Boolean returnOrdered
	 * @param Boolean setSelfAffectedResourceInfo
	 * @param Boolean calledFromAlertRootCauseCalculation
	 * @param RootCauseGroupType groupType
	 * @param RootCauseCalcInfo rootCauseCalcInfo
	 * @param Set<Integer> filterAttrKeyIds
	 * @return List<RootCauseRanking>
	 * @throws Exception
	 */
	public List<RootCauseRanking> getRootCause(int resourceId, Integer affectedResourceId, long startTime, long endTime, Integer maxRowsCount, Long alarmsActivityTime, Map<Integer, Long> alarmsActivityPeriodMap, Boolean groupByChildContainers, Boolean returnOrdered, Boolean setSelfAffectedResourceInfo, Boolean calledFromAlertRootCauseCalculation, RootCauseGroupType groupType, RootCauseCalcInfo rootCauseCalcInfo, Integer alertingResId, Integer alertingAttrKeyId, Set<Integer> filterAttrKeyIds) throws Exception {
		// Builds rankings for resourceId. RESOURCE grouping gives one set per child container plus
		// one for the resource and its direct non-container children. RESOURCE_KIND grouping gives
		// one set per resource kind found up to five levels down. The session setting changed here
		// is restored in the finally block.
		alterSessionToCSSort();	
		
		long calculationStart = System.currentTimeMillis();
		logger.debug("RootCause - method started");
		
		try {			
			if (groupType == null) {
				groupType = RootCauseGroupType.RESOURCE;
			}
			
			ResourceAttributeKeyDAO resourceAttributeKeyDAO = new ResourceAttributeKeyDAO(getHbSession());
			
			Language language = getDefaultLanguage();
			
			Resource resource = findByPK(Resource.class, resourceId);
			
			List<RootCauseRanking> rootCauseRankings = new ArrayList<>();
	
			// Starts at the caller's period. The RESOURCE branch raises it to the longest child
			// container period.
			Long alarmsActivityTimeMax = alarmsActivityTime;			
			
			if (rootCauseCalcInfo == null) {
				// The load window covers the longest period in alarmsActivityPeriodMap, so child
				// containers with a longer period still find their alarms.
				Long alarmsActivityTimeLoad = alarmsActivityTime;
				if (alarmsActivityTimeLoad != null && alarmsActivityPeriodMap != null) {
					for (Long period : alarmsActivityPeriodMap.values()) {
						if (period != null && period > alarmsActivityTimeLoad) {
							alarmsActivityTimeLoad = period;
						}
					}
				}
				// Inside this branch the conditional always picks resourceId, so loading is
				// limited to the resource and its descendants. Start time checking is on, so
				// alarms starting after endTime are left out. A caller that passes its own
				// RootCauseCalcInfo skips this load, and that data must cover every resource and
				// period the call ranks.
				rootCauseCalcInfo = getRootCauseCalcInfo(alarmsActivityTimeLoad, startTime, endTime, true, (rootCauseCalcInfo == null ? resourceId : null), filterAttrKeyIds);
			}
									
			Map<Integer, RootCauseSymptom> symptomsMap = rootCauseCalcInfo.getSymptomsMap();
			Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap = rootCauseCalcInfo.getResourceAlarmsMap();
			List<Integer> superMetricResourceIds = rootCauseCalcInfo.getSuperMetricResourceIds();
			Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> symptomsMetricsPair = rootCauseCalcInfo.getSymptomsMetricsPair();
			// first holds plain metric coverage and second holds super metric coverage, both keyed
			// by symptom id.
			Map<Integer, List<Integer>> symptomMetricsCountMap = symptomsMetricsPair.getfirst();
			Map<Integer, List<Integer>> symptomMetricsCountMap_Supermetric = symptomsMetricsPair.getsecond();
			
			if (groupType.equals(RootCauseGroupType.RESOURCE)) {
				// Resource level		
				ResourceDAO resourceDAO = new ResourceDAO(getHbSession());
				
				// Direct children come back as arrays. This code reads index 0 for the id, 1 for
				// the name, 3 for the child count, 5 for the text used as kind name and 7 for the
				// kind id.
				List<Object[]> results = resourceDAO.getDirectChildResources(new int[] {resourceId}, null, null, null, null, null, null, null, null, null);
				
				List<Object[]> childContainerResources = new ArrayList<Object[]>();
				List<Object[]> childNonContainerResources = new ArrayList<Object[]>();
				
				for (Object[] result : results) {
					Integer childResourceId = (Integer)result[0];
					Integer childResourcesCount = (Integer)result[3];
					
					// A child becomes its own container group only when it has children, matches
					// affectedResourceId if one is given, and grouping by child containers is not
					// switched off (null counts as on). Every other child is treated as a leaf of
					// resourceId.
					if (childResourcesCount > 0 && (affectedResourceId == null || affectedResourceId.equals(childResourceId)) && (groupByChildContainers == null || groupByChildContainers.booleanValue())) {
						childContainerResources.add(result);
					} else {
						childNonContainerResources.add(result);
					}
				}			
				
				if (childContainerResources.size() > 0) {
					for (Object[] result : childContainerResources) {
						Integer currentResourceId = (Integer)result[0];
						
						Long alarmsActivityTimeCurrent = (alarmsActivityPeriodMap != null && alarmsActivityPeriodMap.containsKey(currentResourceId)?alarmsActivityPeriodMap.get(currentResourceId):alarmsActivityTime);
						
						if (alarmsActivityTimeCurrent != null && alarmsActivityTimeMax != null && alarmsActivityTimeCurrent > alarmsActivityTimeMax) {
							alarmsActivityTimeMax = alarmsActivityTimeCurrent;
						}
					}
				}
	
				for (Object[] result : childContainerResources) {
					Integer currentResourceId = (Integer)result[0];
					String currentResourceName = (String)result[1];
					
					// A container's own period from alarmsActivityPeriodMap overrides the default,
					// so one call can rank containers over different windows.
					Long alarmsActivityTimeCurrent = (alarmsActivityPeriodMap != null && alarmsActivityPeriodMap.containsKey(currentResourceId)?alarmsActivityPeriodMap.get(currentResourceId):alarmsActivityTime);
					
					// All resources under the container, down to the RESOURCE depth of 2 levels,
					// form the population. The rankings carry the container's id and name.
					List<ResourceInfo> resourcesList = getRootCauseResourcesList(currentResourceId, null);
					
					proceedRootCauseEntries(resourceAttributeKeyDAO, resourcesList, symptomsMap, resourceAlarmsMap, superMetricResourceIds, endTime, alarmsActivityTimeCurrent, symptomMetricsCountMap, symptomMetricsCountMap_Supermetric, currentResourceId, currentResourceName, language.getLangId(), rootCauseRankings, alertingResId, alertingAttrKeyId);
				}
				
				// The resource's own ranking set is built only when no single affected child was
				// asked for.
				if (affectedResourceId == null) {
					List<ResourceInfo> resourcesList = null;
					
					// In alert calculation with child grouping explicitly off, the population is
					// the resources list stored with precomputed alarm ids when present, else the
					// full two-level hierarchy. In every other case it is the resource itself plus
					// its non-container direct children.
					if (calledFromAlertRootCauseCalculation != null && calledFromAlertRootCauseCalculation && (groupByChildContainers != null && !groupByChildContainers.booleanValue())) {
						if (rootCauseCalcInfo.getResourcesList() != null) {
							resourcesList = rootCauseCalcInfo.getResourcesList();
						} else {					
							resourcesList = getRootCauseResourcesList(resourceId, null);
						}
					} else {
						resourcesList = new ArrayList<ResourceInfo>();
						
						resourcesList.add(new ResourceInfo(resource.getResourceId(), resource.getName(), resource.getResourceKind().getReskndId(), resource.getResourceKind().getReskndKey()));
						
						for (Object[] result : childNonContainerResources) {
							resourcesList.add(new ResourceInfo((Integer)result[0], (String)result[1], (Integer)result[7], (String)result[5]));
						}
					}
					
					// Rankings are labelled with the resource only when
					// setSelfAffectedResourceInfo is true; otherwise their affected resource id
					// and name stay null.
					proceedRootCauseEntries(resourceAttributeKeyDAO, resourcesList, symptomsMap, resourceAlarmsMap, superMetricResourceIds, endTime, alarmsActivityTime, symptomMetricsCountMap, symptomMetricsCountMap_Supermetric, (setSelfAffectedResourceInfo != null && setSelfAffectedResourceInfo.booleanValue())?resource.getResourceId():null, (setSelfAffectedResourceInfo != null && setSelfAffectedResourceInfo.booleanValue())?resource.getName():null, language.getLangId(), rootCauseRankings, alertingResId, alertingAttrKeyId);
				}
			} else if (groupType.equals(RootCauseGroupType.RESOURCE_KIND)) {
				// Resource kind level
				List<ResourceInfo> resourcesList  = getRootCauseResourcesList(resourceId, null, groupType.getResourcesLevelDepth());
							
				// Resources up to five levels down are bucketed by kind id, and each bucket is
				// ranked separately. Rankings are labelled with resourceId and with the kind's id
				// and name from the bucket's first entry. In this branch alarmsActivityTimeMax
				// still equals alarmsActivityTime.
				Map<Integer, List<ResourceInfo>> resourceKindGroupedResources = new HashMap<Integer, List<ResourceInfo>>();
				
				for (ResourceInfo resourceInfo : resourcesList) {
					Integer reskndIdCurrent = resourceInfo.getResourceKindId();
					
					List<ResourceInfo> resourcesListGrouped = resourceKindGroupedResources.get(reskndIdCurrent);
					
					if (resourcesListGrouped == null) {
						resourcesListGrouped = new ArrayList<ResourceInfo>();
						resourceKindGroupedResources.put(reskndIdCurrent, resourcesListGrouped);
					}
					
					resourcesListGrouped.add(resourceInfo);
				}
				
				Iterator<Integer> resourceKindGroupedResourcesIterator = resourceKindGroupedResources.keySet().iterator();
				
				while (resourceKindGroupedResourcesIterator.hasNext()) {
					Integer resourceKindId = resourceKindGroupedResourcesIterator.next();
					
					List<ResourceInfo> resList = resourceKindGroupedResources.get(resourceKindId);
					
					proceedRootCauseEntries(resourceAttributeKeyDAO, resList, symptomsMap, resourceAlarmsMap, superMetricResourceIds, endTime, alarmsActivityTimeMax, symptomMetricsCountMap, symptomMetricsCountMap_Supermetric, resourceId, resource.getName(), resourceKindId, resList.get(0).getResourceKindName(), language.getLangId(), rootCauseRankings, alertingResId, alertingAttrKeyId);
				}
			}
			
			// The sort uses RootCauseRanking.compareTo: higher percent first, with ties broken by
			// the earlier first alarm.
			if (returnOrdered != null && returnOrdered) {
				Collections.sort(rootCauseRankings);
			}
			
			List<RootCauseRanking> returnResults = new ArrayList<RootCauseRanking>();
			
			// Keeps the first maxRowsCount rankings in their current order; null keeps all of
			// them. Without returnOrdered, the cut follows insertion order rather than rank.
			int i = 0;
			for (RootCauseRanking rootCauseRanking : rootCauseRankings) {
				if (maxRowsCount == null || (maxRowsCount != null && i < maxRowsCount)) {
					returnResults.add(rootCauseRanking);
				} else {
					break;
				}	
				
				i++;
			}
			
			logger.debug("RootCause - Entire RootCause fetching took " + (System.currentTimeMillis() - calculationStart) + " millis");
			
			return returnResults;		
		} catch (Exception e) {
			throw e;
		} finally {
			alterSessionToCISort();
		}
	}
	
	/**
	 * Proceeds root cause entries
	 * 
	 * @param ResourceAttributeKeyDAO resourceAttributeKeyDAO
	 * @param List<ResourceInfo> resourcesList
	 * @param Map<Integer, RootCauseSymptom> symptomsMap
	 * @param Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap
	 * @param List<Integer> superMetricResourceIds
	 * @param long endTime
	 * @param Long alarmsActivityTime
	 * @param Map<Integer, List<Integer>> symptomMetricsCountMap
	 * @param Map<Integer, List<Integer>> symptomMetricsCountMap_Supermetric
	 * @param Integer currentResourceId
	 * @param String currentResourceName
	 * @param int languageId
	 * @param List<RootCauseRanking> rootCauseRankings
	 * @throws Exception
	 */
	public void proceedRootCauseEntries(ResourceAttributeKeyDAO resourceAttributeKeyDAO, List<ResourceInfo> resourcesList, Map<Integer, RootCauseSymptom> symptomsMap, Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap, List<Integer> superMetricResourceIds, long endTime, Long alarmsActivityTime, Map<Integer, List<Integer>> symptomMetricsCountMap, Map<Integer, List<Integer>> symptomMetricsCountMap_Supermetric, Integer currentResourceId, String currentResourceName, int languageId, List<RootCauseRanking> rootCauseRankings, Integer alertingResId, Integer alertingAttrKeyId) throws Exception {
		// Delegates with the resource kind labels left null.
		proceedRootCauseEntries(resourceAttributeKeyDAO, resourcesList, symptomsMap, resourceAlarmsMap, superMetricResourceIds, endTime, alarmsActivityTime, symptomMetricsCountMap, symptomMetricsCountMap_Supermetric, currentResourceId, currentResourceName, null, null, languageId, rootCauseRankings, alertingResId, alertingAttrKeyId);
	}
	
	/**
	 * Proceeds root cause entries
	 * 
	 * @param ResourceAttributeKeyDAO resourceAttributeKeyDAO
	 * @param List<ResourceInfo> resourcesList
	 * @param Map<Integer, RootCauseSymptom> symptomsMap
	 * @param Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap
	 * @param List<Integer> superMetricResourceIds
	 * @param long endTime
	 * @param Long alarmsActivityTime
	 * @param Map<Integer, List<Integer>> symptomMetricsCountMap
	 * @param Map<Integer, List<Integer>> symptomMetricsCountMap_Supermetric
	 * @param Integer currentResourceId
	 * @param String currentResourceName
	 * @param Integer currentResourceKindId
	 * @param String currentResourceKindName
	 * @param int languageId
	 * @param List<RootCauseRanking> rootCauseRankings
	 * @return void
	 * @throws Exception
	 */
	public void proceedRootCauseEntries(ResourceAttributeKeyDAO resourceAttributeKeyDAO, List<ResourceInfo> resourcesList, Map<Integer, RootCauseSymptom> symptomsMap, Map<Integer, List<RootCauseAlarm>> resourceAlarmsMap, List<Integer> superMetricResourceIds, long endTime, Long alarmsActivityTime, Map<Integer, List<Integer>> symptomMetricsCountMap, Map<Integer, List<Integer>> symptomMetricsCountMap_Supermetric, Integer currentResourceId, String currentResourceName, Integer currentResourceKindId, String currentResourceKindName, int languageId, List<RootCauseRanking> rootCauseRankings, Integer alertingResId, Integer alertingAttrKeyId) throws Exception {

		// Works in stages. The first pass walks resourcesList, counts resources per kind and
		// collects per symptom the alarmed resources, the alarms, the earliest start and whether
		// any alarm is open. The second turns each symptom into a ranking whose percent is alarmed
		// over eligible resources. The last stage groups rankings by attribute group and appends
		// them to rootCauseRankings, the list the caller receives.
		List<RootCauseRanking> rootCauseRankingsCurrent = new ArrayList<RootCauseRanking>();
		Map<Integer, Set<Integer>> symptomResourcesCount = new HashMap<Integer, Set<Integer>>();
		List<RootCauseAlarm> rootCauseAlarms;
		Map<Integer, List<RootCauseAlarm>> symptomAlarmsMap = new HashMap<Integer, List<RootCauseAlarm>>();
		Map<Integer, Integer> resourceKindResourcesCountMap = new HashMap<Integer, Integer>();
		// Computed at most once per call, and only if a super metric group appears.
		Integer superMetricContainingResourcesCount = null;
		
		Map<Integer, Long> symptomAlarmMinStartTimeMap = new HashMap<Integer, Long>();
		Map<Integer, Boolean> symptomActiveAlarmMap = new HashMap<Integer, Boolean>();
		
		for (ResourceInfo resourceInfo : resourcesList) {
			Integer resourceIdCurrent = resourceInfo.getResourceId();
			Integer respurceKindIdCurrent = resourceInfo.getResourceKindId();	
			
			// This per-kind count later supplies the denominator for attribute groups, since each
			// group belongs to one resource kind.
			Integer resourcesCount_Kind = resourceKindResourcesCountMap.get(respurceKindIdCurrent);
			if (resourcesCount_Kind == null) {
				resourcesCount_Kind = 0;
			}
			
			resourcesCount_Kind++;
			resourceKindResourcesCountMap.put(respurceKindIdCurrent, resourcesCount_Kind);
			
			rootCauseAlarms = resourceAlarmsMap.get(resourceIdCurrent);
			
			if (rootCauseAlarms != null) {
				for (RootCauseAlarm rootCauseAlarm : rootCauseAlarms) {
					// A null period accepts every loaded alarm. Otherwise the alarm must start
					// within [endTime - period, endTime] and not be cancelled before the window
					// start. With endTime 10000 and period 3000, an alarm started at 8000 and
					// cancelled at 9000 is kept. One started at 6500 is dropped even if it is
					// still open.
					if (alarmsActivityTime == null || (rootCauseAlarm.getStartTimeUTC() <= endTime && rootCauseAlarm.getStartTimeUTC() >= endTime - alarmsActivityTime && (rootCauseAlarm.getCancelTimeUTC() == null || rootCauseAlarm.getCancelTimeUTC() >= endTime - alarmsActivityTime))) {
						Integer symtomID = rootCauseAlarm.getSymtomId();
						
						// The alarm on the alerting resource and attribute key is skipped, so an
						// alert is not ranked as its own cause. All four values must be non-null
						// for the match to apply.
						if (rootCauseAlarm.getResourceId() != null && alertingResId != null && rootCauseAlarm.getAttrkeyId() != null && alertingAttrKeyId != null && 
								rootCauseAlarm.getResourceId().equals(alertingResId) && rootCauseAlarm.getAttrkeyId().equals(alertingAttrKeyId)) {
							// Checking case: self Alarm obtaining
							continue;
						}
						
						Set<Integer> resourcesSet = symptomResourcesCount.get(symtomID);
						if (resourcesSet == null) {
							resourcesSet = new HashSet<Integer>();
							symptomResourcesCount.put(symtomID, resourcesSet);
						}
						// A set, so a resource with several alarms for one symptom counts once in
						// the numerator.
						resourcesSet.add(resourceIdCurrent);
						
						List<RootCauseAlarm> symptomAlarms = symptomAlarmsMap.get(symtomID);
						if (symptomAlarms == null) {
							symptomAlarms = new ArrayList<RootCauseAlarm>();
							symptomAlarmsMap.put(symtomID, symptomAlarms);
						}
						symptomAlarms.add(rootCauseAlarm);
						
						// Tracks the earliest start per symptom, which later breaks ties in
						// ranking order.
						Long alarmMinStartTime = symptomAlarmMinStartTimeMap.get(symtomID);
						if (alarmMinStartTime == null || alarmMinStartTime > rootCauseAlarm.getStartTimeUTC()) {
							alarmMinStartTime = rootCauseAlarm.getStartTimeUTC();
						}
						symptomAlarmMinStartTimeMap.put(symtomID, alarmMinStartTime);
						
						// Only open alarms write to this map. A symptom whose alarms are all
						// cancelled has no entry, so its ranking gets null rather than false.
						if (rootCauseAlarm.getCancelTimeUTC() == null) {
							symptomActiveAlarmMap.put(symtomID, true);
						}
					}
				}
			}
		}
		
		Iterator<Integer> symptomResourcesCountIterator = symptomResourcesCount.keySet().iterator();
		
		while (symptomResourcesCountIterator.hasNext()) {
			Integer symptomId = symptomResourcesCountIterator.next();
			RootCauseSymptom rootCauseSymptom = symptomsMap.get(symptomId);
			
			Set<Integer> alarmedResourceIds = symptomResourcesCount.get(symptomId);
			
			// The numerator is the number of alarmed resources, and the denominator depends on the
			// symptom. With no attribute key, every resource in the list is eligible. With an
			// attribute or a super metric, only list members found in the symptom's coverage list
			// count. Otherwise the denominator stays equal to the numerator, giving 100.
			Integer alarmedMetricsCount = alarmedResourceIds.size();						
			Integer allMetricsCount = alarmedResourceIds.size();
		
			if (rootCauseSymptom.getAttrkeyId() == null) {
				// also counting resources without attributes
				allMetricsCount = resourcesList.size();
			} else if (rootCauseSymptom.getRkattribId() != null || rootCauseSymptom.getSupermetricId() != null) {
				allMetricsCount = 0;
				
				List<Integer> resList = null;
				if (rootCauseSymptom.getRkattribId() != null) {
					resList = symptomMetricsCountMap.get(rootCauseSymptom.getSymptomId());
				} else {
					resList = symptomMetricsCountMap_Supermetric.get(rootCauseSymptom.getSymptomId());
				}
				
				if (resList != null) {
					for (ResourceInfo resourceInfo : resourcesList) {
						Integer resourceIdCurrent = resourceInfo.getResourceId();
						
						// The coverage lists were sorted in getRootCauseSymptomsMetricResults,
						// which binarySearch requires; each resource costs one logarithmic lookup.
						if (Collections.binarySearch(resList, resourceIdCurrent) >= 0) {
							allMetricsCount++;
						}
					}
				} else {
					logger.error("RootCause Resource List was null for symptomId - " + rootCauseSymptom.getSymptomId() + ". It shouldn't be null here.");
				}
			}
			
			String metricName = rootCauseSymptom.getMetricName();
			if (metricName == null) {
				// The localized path is computed once and stored on the shared symptom object, so
				// later calls with the same RootCauseCalcInfo reuse it.
				metricName = resourceAttributeKeyDAO.getAttributeKeyLocalizedFullPathForSymptom(symptomId, languageId);
				
				rootCauseSymptom.setMetricName(metricName);
			}
			
			String symptomInfo = rootCauseSymptom.getReason();
			
			// For symptoms with classification 10 and subclassification 14, the ranking text
			// becomes the lone alarm's message. When more than one alarm matched, counted by
			// alarms and not resources, it becomes a fixed plural text.
			boolean isChangeEvent = rootCauseSymptom.getClassification() != null && rootCauseSymptom.getClassification().equals(10) 
					&& rootCauseSymptom.getSubClassification() != null && rootCauseSymptom.getSubClassification().equals(14);			
			
			if (isChangeEvent) {
				List<RootCauseAlarm> symptomAlarms = symptomAlarmsMap.get(symptomId);
				
				if (symptomAlarms.size() == 1) {
					symptomInfo = symptomAlarms.get(0).getMessageInfo();
				} else {
					symptomInfo = "Multiple Change Events";
				}				
			}
			
			// Rounded percentage: 3 alarmed resources out of 8 eligible give 37.5, which rounds to
			// 38, with affect info "3/8".
			Long percent = Math.round(((double)(alarmedMetricsCount) / (double)(allMetricsCount)) * 100);
			
			// The group fields are passed as null here and filled in by the grouping step below.
			RootCauseRanking rootCauseRanking = new RootCauseRanking(currentResourceId, currentResourceName, 
					currentResourceKindId, currentResourceKindName,
					rootCauseSymptom.getSymptomId(), 
					rootCauseSymptom.getReason(), 
					rootCauseSymptom.getRkattribId(), 
					rootCauseSymptom.getSupermetricId(), 
					rootCauseSymptom.getAttrkeyId(), 
				 	metricName, 
				 	symptomInfo, 
				 	percent.intValue(), 
				 	alarmedResourceIds, 
				 	null, 
				 	null, 
				 	alarmedMetricsCount+"/"+allMetricsCount,
				 	null,
				 	rootCauseSymptom.getClassification(), 
				 	rootCauseSymptom.getSubClassification(), 
				 	rootCauseSymptom.getDsAdapterKindId(), 
				 	rootCauseSymptom.getDsAdapterKindName(),
				 	symptomAlarmMinStartTimeMap.get(symptomId),
				 	symptomActiveAlarmMap.get(symptomId));
			
			rootCauseRankingsCurrent.add(rootCauseRanking);
		}
		
		// Rankings are bucketed by top-level attribute group. Plain metrics look up their group
		// through the cached hierarchy. Super metrics and symptoms without an attribute key fall
		// into fixed pseudo groups with resource kind 0. Group equality uses only the group id and
		// resource kind, so separate lookups of the same group land in one bucket.
		Map<RootCauseAttributeKindGroup, List<RootCauseRanking>> rootCauseRankingsGrouped = new HashMap<>();
		
		// Grouping RootCauseRankings list by RootCauseAttributeKindGroup		
		for (RootCauseRanking rootCauseRanking : rootCauseRankingsCurrent) {
			RootCauseAttributeKindGroup rootCauseAttributeKindGroup = null;
			if (rootCauseRanking.getRKATTR_ID() != null) {
				rootCauseAttributeKindGroup = getRkattribIdTopLevelGroup(rootCauseRanking.getRKATTR_ID(), languageId);
			} else if (rootCauseRanking.getSuperMetricId() != null) {
				rootCauseAttributeKindGroup = new RootCauseAttributeKindGroup(RootCauseAttributeKindGroup.GROUP_ID_SUPER_METRIC, "Super Metric", 0, null, null, null);
			} else if (rootCauseRanking.getATTRKEY_ID() == null) {
				rootCauseAttributeKindGroup = new RootCauseAttributeKindGroup(RootCauseAttributeKindGroup.GROUP_ID_MESSAGE_EVENT, "Message Event", 0, null, null, null);
			}
			
			List<RootCauseRanking> rootCauseRankingsList = rootCauseRankingsGrouped.get(rootCauseAttributeKindGroup);
			if (rootCauseRankingsList == null) {
				rootCauseRankingsList = new ArrayList<>();
				rootCauseRankingsGrouped.put(rootCauseAttributeKindGroup, rootCauseRankingsList);
			}
			
			rootCauseRankingsList.add(rootCauseRanking);
		}
		
		Iterator<RootCauseAttributeKindGroup> rootCauseRankingsGroupedIterator = rootCauseRankingsGrouped.keySet().iterator();
		
		while (rootCauseRankingsGroupedIterator.hasNext()) {
			RootCauseAttributeKindGroup rootCauseAttributeKindGroup = rootCauseRankingsGroupedIterator.next();
			List<RootCauseRanking> groupRootCauseRankings = rootCauseRankingsGrouped.get(rootCauseAttributeKindGroup);
			
			// Union of alarmed resources across the group's rankings, so a resource alarmed on two
			// metrics of one group counts once.
			Set<Integer> resourcesAffected = new HashSet<>();
			
			for (RootCauseRanking rootCauseRanking : groupRootCauseRankings) {
				resourcesAffected.addAll(rootCauseRanking.getResourceIds());
			}				
			
			// Group denominators: a super metric group counts the list members that have any super
			// metric, computed once per call. A message event group uses the whole list. An
			// attribute group uses the number of list members of the group's resource kind.
			int groupTotalResourcesCount = 0;
			//calculating groupTotalResourcesCount by rootCauseAttributeKindGroup.getRkattribGroupId()
			if (rootCauseAttributeKindGroup.getRkattribGroupId() == RootCauseAttributeKindGroup.GROUP_ID_SUPER_METRIC) {
				if (superMetricContainingResourcesCount == null) {
					superMetricContainingResourcesCount = 0;
					
					for (ResourceInfo resourceInfo : resourcesList) {
						Integer resourceIdCurrent = resourceInfo.getResourceId();
						
						if (Collections.binarySearch(superMetricResourceIds, resourceIdCurrent) >= 0) {
							superMetricContainingResourcesCount++;
						}
					}
				}
				
				groupTotalResourcesCount = superMetricContainingResourcesCount;
			} else if (rootCauseAttributeKindGroup.getRkattribGroupId() == RootCauseAttributeKindGroup.GROUP_ID_MESSAGE_EVENT) {
				groupTotalResourcesCount = resourcesList.size();
			} else {
				groupTotalResourcesCount = resourceKindResourcesCountMap.get(rootCauseAttributeKindGroup.getResourceKindId());			
			}	
				
			int affectedResourcesCount = resourcesAffected.size();			
			
			Long groupAffectPercent = null;
			// A zero total leaves the group percent null instead of dividing by zero, and the
			// percent and info fields of the group and its rankings then stay unset.
			if (groupTotalResourcesCount != 0) {
				groupAffectPercent = Math.round(((double)(affectedResourcesCount) / (double)(groupTotalResourcesCount)) * 100);			
			}
			
			for (RootCauseRanking rootCauseRanking : groupRootCauseRankings) {
				// Each ranking in the bucket gets the bucket's key object, so they all share one
				// group instance together with its percent and info.
				rootCauseRanking.setRootCauseAttributeKindGroup(rootCauseAttributeKindGroup);
				
				if (groupAffectPercent != null) {
					rootCauseAttributeKindGroup.setGroupAffectPercent(groupAffectPercent.intValue());
					rootCauseAttributeKindGroup.setGroupAffectInfo(affectedResourcesCount + "/" + groupTotalResourcesCount);
					
					rootCauseRanking.setGroupAffectPercent(groupAffectPercent.intValue());
					rootCauseRanking.setGroupAffectInfo(affectedResourcesCount + "/" + groupTotalResourcesCount);
				}
				
				rootCauseRankings.add(rootCauseRanking);
			}
		}
	}
	
	/**
	 * Cached facts for one attribute: its direct group id (null when it has no group), its
	 * localized or fallback name, and its resource kind id.
	 */
	protected class AttrInfo {
		Integer group;
		String name;
		int resourceKindId;
		AttrInfo(Integer group, String name, int resourceKindId) {
			this.group = group;
			this.name = name;
			this.resourceKindId = resourceKindId;
		}
	}
	/**
	 * Per-language lookup tables filled by loadRkattribIdTopLevelGroupMap. allHierarchy maps a
	 * group to its parent and has no entry for a top-level group. topLevelGroups maps every loaded
	 * group id to its name. resKindNames maps kind ids to names, and attrKindNames maps attribute
	 * ids to AttrInfo.
	 */
	protected class GroupInfo {
		Map<Integer, Integer> allHierarchy = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        Map<Integer, String> topLevelGroups = new ConcurrentHashMap<Integer, String>();
        Map<Integer, String> resKindNames = new ConcurrentHashMap<Integer, String>();
        Map<Integer, AttrInfo> attrKindNames = new ConcurrentHashMap<Integer, AttrInfo>();
	}
	/**
	 * Static, so one table set per language is shared by every TagDAO instance. This class only
	 * adds entries or replaces them whole when a language is reloaded.
	 */
	protected static Map<Integer, GroupInfo> rkattribIdTopLevelGroupLanguageMap = new ConcurrentHashMap<>();
	
	/**
	 * Delegates without forcing a reload.
	 */
	public RootCauseAttributeKindGroup getRkattribIdTopLevelGroup(int rkattribId, int languageId) throws Exception {
		return getRkattribIdTopLevelGroup(rkattribId, languageId, false);
	}
	
	/**
	 * Resolves an attribute to its top-level group by following parent links in the cached
	 * hierarchy for the language. The cache is loaded on first use. A miss triggers one forced
	 * reload, in case attributes appeared after loading, and a miss after that throws. Example: an
	 * attribute in group 7, whose parent 3 has no parent, yields group 3 with its name and the
	 * attribute's kind.
	 */
	public synchronized RootCauseAttributeKindGroup getRkattribIdTopLevelGroup(int rkattribId, int languageId, boolean forceload) throws Exception {
		
		GroupInfo groupInfo = rkattribIdTopLevelGroupLanguageMap.get(languageId);
		if (groupInfo == null || forceload) {
			groupInfo = loadRkattribIdTopLevelGroupMap(languageId);
		}
		
		AttrInfo attrInfo = groupInfo.attrKindNames.get(rkattribId);
		if (attrInfo == null) {
			if (!forceload) {
				// Try again in case we overlooked an update
				return getRkattribIdTopLevelGroup(rkattribId, languageId, true);
			} else {
				// This should never happen
				logger.error("Should not reach here");
				throw new Exception(String.format("Could not find attributeId %d looking up root Cause", rkattribId));
			}
		}
		
		if (attrInfo.group == null) {
			// Attributes without group will fall into the ROOT (-3) group
			return new RootCauseAttributeKindGroup(RootCauseAttributeKindGroup.GROUP_ID_NO_GROUP, "ROOT", 
					attrInfo.resourceKindId, groupInfo.resKindNames.get(attrInfo.resourceKindId), null, null);
		}
		Integer child = attrInfo.group;
		
		// The loop ends at the first group with no parent entry. That group's id and name, plus
		// the attribute's resource kind, form the result.
		while (true) {
			Integer parent = groupInfo.allHierarchy.get(child);
			if (parent == null) {
				return new RootCauseAttributeKindGroup(child, groupInfo.topLevelGroups.get(child), 
						attrInfo.resourceKindId, groupInfo.resKindNames.get(attrInfo.resourceKindId), null, null);
			}
			child = parent;
		}
	}
	
	/**
	 * Rebuilds the tables for one language from two queries, group rows first and then attribute
	 * rows. It puts the result into the static cache only after both are loaded, so a GroupInfo
	 * found there is complete.
	 */
	protected synchronized GroupInfo loadRkattribIdTopLevelGroupMap(int languageId) {

		GroupInfo grpInfo = new GroupInfo();
		
		String sql = "select rkag.RESKND_ID AS RESKND_ID, rk.RESKND_KEY AS RESKND_KEY, ln1.name AS RESKIND_LN, " +
				" rkag.RESKINDATTRGRP_ID AS GROUP_ID, rkag.RKATTRIBGROUP_KEY AS GROUP_KEY, ln.Name AS GROUP_LN, rkag.RESKINDATTRGRPPARENT_ID AS PARENTGRP_ID from ResourceKindAttributeGroup rkag "+
				" left join Localized_Name ln on (rkag.ADAPTER_KIND_ID = ln.ADAPTER_KIND_ID and rkag.NAME_ID = ln.NAME_ID and ln.LANG_ID = ?) " + 
				" inner join ResourceKind rk on (rkag.RESKND_ID = rk.RESKND_ID) " +
				" left join Localized_Name ln1 on (rk.ADAPTER_KIND_ID = ln1.ADAPTER_KIND_ID and rk.NAME_ID = ln1.NAME_ID and ln1.LANG_ID = ?) ";
				
		SQLQuery query = getHbSession().createSQLQuery(sql);	
		
		query.setParameter(0, languageId);
		query.setParameter(1, languageId);
		
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		query.addScalar("RESKIND_LN", Hibernate.STRING);
		query.addScalar("GROUP_ID", Hibernate.INTEGER);
		query.addScalar("GROUP_KEY", Hibernate.STRING);
		query.addScalar("GROUP_LN", Hibernate.STRING);
		query.addScalar("PARENTGRP_ID", Hibernate.INTEGER);
		
		List<Object[]> results = getQueryArrayResults(query);
				
    	for (Object[] result : results) {
			Integer resKindId = (Integer)result[0];
			String resourceKindKey = (String)result[1];
			String resourceKindName = (String)result[2];
			Integer groupId = (Integer)result[3];
			String groupKey = (String)result[4];
			String groupName = (String)result[5];
			Integer parentGroupId = (Integer)result[6];
			
			// A missing localized name falls back to the stored key and is logged, so a missing
			// translation shows the key instead.
			if (groupName == null) {
				logger.warn("Missing localized name for group " + groupId + " and langId " + languageId);
				groupName = groupKey;
			}
			grpInfo.topLevelGroups.put(groupId, groupName);
							
			// A kind appears once per group row, and the first name seen for it is kept.
			if (!grpInfo.resKindNames.containsKey(resKindId)) {
				if (resourceKindName == null) {
					logger.warn("Missing localized name for resource kind " + resKindId + " and langId " + languageId);
					resourceKindName = resourceKindKey;
				}
				
				grpInfo.resKindNames.put(resKindId, resourceKindName);
			}
			
			// Only rows with a parent add a link, so a group absent from allHierarchy is
			// top-level.
			if (parentGroupId != null) {
				grpInfo.allHierarchy.put(groupId, parentGroupId);
			}
		}
    	
    	loadAttributeNames(languageId, grpInfo);

    	rkattribIdTopLevelGroupLanguageMap.put(languageId, grpInfo);
    	
    	return grpInfo;
	}

	private void loadAttributeNames(int languageId, GroupInfo grpInfo) {
		// Loads every attribute of every kind, including those with a null group id, so any
		// rkattribId in the table resolves without another query. The language id is concatenated
		// into the SQL rather than bound.
		String sql = "select RESKND_ID, RKATTRIB_ID, RESKINDATTRGRP_ID, RKATTRIB_KEY, ln.Name as ATTR_NAME from resourceKindAttribute rka " +
				"left join Localized_Name ln on (rka.ADAPTER_KIND_ID = ln.ADAPTER_KIND_ID and rka.NAME_ID = ln.NAME_ID and ln.LANG_ID = "+ languageId +")";

		SQLQuery query = getHbSession().createSQLQuery(sql);	
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
		query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
		query.addScalar("RKATTRIB_KEY", Hibernate.STRING);
		query.addScalar("ATTR_NAME", Hibernate.STRING);
		
		List<Object[]> results = getQueryArrayResults(query);
		
    	for (Object[] result : results) {
    		Integer resKindId = (Integer)result[0];
		    Integer attrId = (Integer)result[1];
		    Integer groupId = (Integer)result[2];
		    String attrKey = (String)result[3];
		    String attrName = (String)result[4];
		    
		    if (attrName == null) {
		    	logger.warn("Missing localized name for attribute " + attrId + " and langId " + languageId);
		    	attrName = attrKey;
		    }
		    
		    AttrInfo attrInfo = new AttrInfo(groupId, attrName, resKindId);
		    
		    grpInfo.attrKindNames.put(attrId, attrInfo);
		}
	}
	
	/**
	 * Gets root cause resources list
	 * 
	 * @param int resId
	 * @param Integer reskndId
	 * @return List<ResourceInfo>
	 * @throws Exception
	 */
	public List<ResourceInfo> getRootCauseResourcesList(int resId, Integer reskndId) throws Exception {
		// Uses the RESOURCE depth of 2 levels.
		return getRootCauseResourcesList(resId, reskndId, RootCauseGroupType.RESOURCE.getResourcesLevelDepth());
	}
	
	/**
	 * Gets root cause resources list
	 * 
	 * @param int resId
	 * @param Integer reskndId
	 * @param int levels
	 * @return List<ResourceInfo>
	 * @throws Exception
	 */
	public List<ResourceInfo> getRootCauseResourcesList(int resId, Integer reskndId, int levels) throws Exception {
		// Returns distinct resources under resId up to the given depth, with kind names in the
		// default language, optionally limited to one kind and ordered by kind id. A resource
		// whose kind has no name in that language drops out of the inner join.
		String sql = "select distinct a.RESOURCE_ID, a.NAME as resourceName, a.RESKND_ID, c.NAME as reskndName " +
						(" from AliveResource a " +
						 "inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID) " +
						 "inner join Localized_Name c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and c.NAME_ID = b.NAME_ID and c.LANG_ID = "+ getDefaultLanguage().getLangId() +") ") +
						 getResourcesJoinedFilterCriteria(new int[]{resId}, "RESOURCE_ID", "a", levels, true, null, null) + 
						 (reskndId != null?" where a.RESKND_ID = " + reskndId:"") +
						 " order by a.RESKND_ID asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);	
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("resourceName", Hibernate.STRING);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("reskndName", Hibernate.STRING);
				
		List<Object[]> results = getQueryArrayResults(query);
		
		List<ResourceInfo> resourceInfoList = new ArrayList<ResourceInfo>();
		
		for (Object[] result : results) {
			Integer resourceId = (Integer)result[0];
			String resourceName = (String)result[1];
			Integer resourceKindId = (Integer)result[2];
			String resourceKindName = (String)result[3];
				
			resourceInfoList.add(new ResourceInfo(resourceId, resourceName, resourceKindId, resourceKindName));
		}
	
		return resourceInfoList;
	}
	
	/**
	 * Collects symptoms to resources map
	 * 
	 * @param Map<Integer, RootCauseSymptom> symptomsMap
	 * @return Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>>
	 * @throws Exception
	 */
	public Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> getRootCauseSymptomsMetricResults(Map<Integer, RootCauseSymptom> symptomsMap) throws Exception {
		// Super metric symptoms are routed to the second query by symptom id. Other symptoms with
		// an RKATTR_ID add their attribute key and rkattrib id to the first. A symptom with
		// neither gets no coverage list.
		List<Integer> superMetricSymptomList = new ArrayList<Integer>();
		
		Iterator<Integer> symptomsMapIterator = symptomsMap.keySet().iterator();
		
		Set<Integer> attrkeyIds = new HashSet<>();
		Set<Integer> rkattribIds = new HashSet<>();
		
		while (symptomsMapIterator.hasNext()) {
			RootCauseSymptom rootCauseSymptom = symptomsMap.get(symptomsMapIterator.next());
			
			if (rootCauseSymptom.getSupermetricId() != null) {
				superMetricSymptomList.add(rootCauseSymptom.getSymptomId());
				continue;
			}
			
			if (rootCauseSymptom.getRkattribId() != null) {
				attrkeyIds.add(rootCauseSymptom.getAttrkeyId());
				rkattribIds.add(rootCauseSymptom.getRkattribId());				
			}
		}
		
		String sql_usual = "select a.ATTRKEY_ID, a.RKATTRIB_ID, a.RESOURCE_ID from ResourceAttributeKey a ";
		// The two separate IN lists match every combination of the listed keys and attributes:
		// keys {1,2} with attributes {5,6} also return 1/6 and 2/5. The string key built below
		// keeps only the exact pairs that a symptom owns.
		sql_usual+= " where " + CommonUtils.generateInStatement("a.ATTRKEY_ID", attrkeyIds) + " and " + CommonUtils.generateInStatement("a.RKATTRIB_ID", rkattribIds);
		sql_usual += " order by a.ATTRKEY_ID asc, a.RKATTRIB_ID asc";
		
		SQLQuery query_usual = getHbSession().createSQLQuery(sql_usual);	
		query_usual.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
		query_usual.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
		query_usual.addScalar("RESOURCE_ID", Hibernate.INTEGER);
				
		List<Object[]> metricResults = getQueryArrayResults(query_usual, 10000);
		
		String sql_supermetrics = 
							"select distinct a.SymtomID, b.ResourceId from Symtom a " + 
							"inner join ResourceGlobalKey b on (b.SuperMetricId = a.SuperMetricId and b.AttrKeyId = a.ATTRKEY_ID) " +
							"where " + CommonUtils.generateInStatement("a.SymtomID", superMetricSymptomList) + " " +
							"order by a.SymtomID asc";
		
		SQLQuery query_supermetrics = getHbSession().createSQLQuery(sql_supermetrics);	
		query_supermetrics.addScalar("SymtomID", Hibernate.INTEGER);
		query_supermetrics.addScalar("ResourceId", Hibernate.INTEGER);
				
		List<Object[]> superMetricResults = getQueryArrayResults(query_supermetrics);


		Map<Integer, List<Integer>> m_usual = new HashMap<>();
		Map<Integer, List<Integer>> m_supermetric = new HashMap<>();
		
		// Rows are grouped under an "attrkey_rkattrib" string such as "12_40", collecting the
		// resources that carry that exact pair.
		Map<String, List<Integer>> resListMap = new HashMap<>();
		for (Object[] result : metricResults) {
			Integer attrkeyId = (Integer)result[0];
			Integer rkattribId = (Integer)result[1];
			Integer resourceId = (Integer)result[2];

			List<Integer> resourcesList = resListMap.get(attrkeyId + "_" + rkattribId);
			if (resourcesList == null) {
				resourcesList = new ArrayList<Integer>();
				resListMap.put(attrkeyId + "_" + rkattribId, resourcesList);
			}
			resourcesList.add(resourceId);
		}
		
		for (RootCauseSymptom rootCauseSymptom : symptomsMap.values()) {
			Integer attrkeyId = rootCauseSymptom.getAttrkeyId();
			Integer rkattribId = rootCauseSymptom.getRkattribId();
			
			// Symptoms with the same pair share one list object, so sorting it once per entry
			// below does no harm.
			List<Integer> resourcesList = resListMap.get(attrkeyId + "_" + rkattribId);
			if (resourcesList != null) {
				m_usual.put(rootCauseSymptom.getSymptomId(), resourcesList);
			}
		}		
		
		Iterator<Integer> m_usualIterator = m_usual.keySet().iterator();
		
		// This sort is what lets proceedRootCauseEntries run binarySearch on these lists.
		while (m_usualIterator.hasNext())  {
			Collections.sort(m_usual.get(m_usualIterator.next()));
		}
		
		// Rows are collected per symptom id, and each list is sorted by resource id afterwards.
		for (Object[] result : superMetricResults) {
			Integer symtomID = (Integer)result[0];
			Integer resourceId = (Integer)result[1];
			
			List<Integer> resourcesList = m_supermetric.get(symtomID);
			if (resourcesList == null) {
				resourcesList = new ArrayList<Integer>();
				m_supermetric.put(symtomID, resourcesList);	
			}
			resourcesList.add(resourceId);
		}
		
		Iterator<Integer> m_supermetricIterator = m_supermetric.keySet().iterator();
		
		while (m_supermetricIterator.hasNext())  {
			Collections.sort(m_supermetric.get(m_supermetricIterator.next()));
		}
		
		return new Pair<>(m_usual, m_supermetric);
	}
	
	
	/**
	 * Gets all superMetric assigned resource ids
	 * 
	 * @return List<Integer>
	 */
	public List<Integer> getSuperMetricAssignedResourceIds() {
		// Ordered ascending because proceedRootCauseEntries searches the list with binarySearch.
		// distinct drops repeats from resources that have several global keys.
		String sql = "select distinct a.ResourceId from ResourceGlobalKey a order by a.ResourceId asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);	
		
		query.addScalar("ResourceId", Hibernate.INTEGER);
		
		List<Integer> resourceIds = getQueryListResults(Integer.class, query);
		
		return resourceIds;
	}
	
	/**
	 * Gets root cause rankings
	 * 
	 * @param Collection<RootCauseRow> rootCauseRows
	 * @param Integer affectedResourceId
	 * @return List<RootCauseRanking>
	 */
	public List<RootCauseRanking> getRootCauseRankings(Collection<RootCauseRow> rootCauseRows, Integer affectedResourceId) {
		// Converts stored rows back into lightweight rankings that carry only symptom, percent,
		// affect texts, first alarm time and group; reason, metric and resource ids stay null. A
		// row without a group id gets GROUP_ID_TEMP_GROUP and a row without a kind gets 0. Group
		// equality uses those two fields, so they decide how the rankings merge later.
		List<RootCauseRanking> rootCauseRankingsList = new ArrayList<RootCauseRanking>();

		for (RootCauseRow rootCauseRow : rootCauseRows) {		
			RootCauseAttributeKindGroup rootCauseAttributeKindGroup = new RootCauseAttributeKindGroup(rootCauseRow.getReskindattrgrpId() != null?rootCauseRow.getReskindattrgrpId().intValue():RootCauseAttributeKindGroup.GROUP_ID_TEMP_GROUP, 
					rootCauseRow.getGroupName(), 
					rootCauseRow.getReskndId() != null?rootCauseRow.getReskndId().intValue():0, 
					rootCauseRow.getReskndName(),
					rootCauseRow.getGroupAffectSize() != null?rootCauseRow.getGroupAffectSize().intValue():null,
					rootCauseRow.getGroupAffectInfo());
			
			RootCauseRanking rootCauseRanking = new RootCauseRanking();
			rootCauseRanking.setRootCauseAttributeKindGroup(rootCauseAttributeKindGroup);
			rootCauseRanking.setSymtomID(rootCauseRow.getSymtom().getSymtomId());
			rootCauseRanking.setAffectedResourceId(affectedResourceId);
			rootCauseRanking.setPercent((int)rootCauseRow.getAffectSize());
			rootCauseRanking.setAffectInfo(rootCauseRow.getAffectInfo());
			rootCauseRanking.setGroupAffectPercent(rootCauseRow.getGroupAffectSize() != null?rootCauseRow.getGroupAffectSize().intValue():null);
			rootCauseRanking.setGroupAffectInfo(rootCauseRow.getGroupAffectInfo());
			rootCauseRanking.setAlarmMinStartTime(rootCauseRow.getAlarmMinStartTime());
			
			rootCauseRankingsList.add(rootCauseRanking);
		}
		
		return rootCauseRankingsList;
	}
	
	/**
	 * Gets shown symptoms count
	 * 
	 * @param List<RootCauseUpperGroup> rootCauseUpperGroupList
	 * @return int
	 */
	public int getShownSymptomsCount(List<RootCauseUpperGroup> rootCauseUpperGroupList) {
		int shownSymptomsCount = 0;
						
		// Each group contributes at most five rankings: group sizes 3 and 8 give 3 + 5 = 8.
		for (RootCauseUpperGroup rootCauseUpperGroup : rootCauseUpperGroupList) {
			shownSymptomsCount+= rootCauseUpperGroup.getRootCauseRankings().size() <= 5?rootCauseUpperGroup.getRootCauseRankings().size():5;
		}
		
		return shownSymptomsCount;
	}
	
	/**
	 * Gets upper grouped root cause
	 * 
	 * @param List<RootCauseRanking> rootCauseRankingList
	 * @return List<RootCauseUpperGroup>
	 */
	public List<RootCauseUpperGroup> getUpperGroupedRootCause(List<RootCauseRanking> rootCauseRankingList) {				
		List<RootCauseUpperGroup> upperGroupedRootCauseList = new ArrayList<RootCauseUpperGroup>();
		Map<RootCauseAttributeKindGroup, List<RootCauseRanking>> upperGroupedRootCauseMap = new HashMap<RootCauseAttributeKindGroup, List<RootCauseRanking>>();
		
		// Buckets by RootCauseAttributeKindGroup, whose equality uses only group id and resource
		// kind.
		for (RootCauseRanking rootCauseRanking : rootCauseRankingList) {
			RootCauseAttributeKindGroup rootCauseAttributeKindGroup = rootCauseRanking.getRootCauseAttributeKindGroup();
			
			List<RootCauseRanking> rootCauseRankingListCurrent = upperGroupedRootCauseMap.get(rootCauseAttributeKindGroup);
			
			if (rootCauseRankingListCurrent == null) {
				rootCauseRankingListCurrent = new ArrayList<RootCauseRanking>();
				upperGroupedRootCauseMap.put(rootCauseAttributeKindGroup, rootCauseRankingListCurrent);
			}
			
			rootCauseRankingListCurrent.add(rootCauseRanking);
		}
		
		Iterator<RootCauseAttributeKindGroup> upperGroupedRootCauseMapIterator = upperGroupedRootCauseMap.keySet().iterator();
		
		while (upperGroupedRootCauseMapIterator.hasNext()) {
			RootCauseAttributeKindGroup rootCauseAttributeKindGroup = upperGroupedRootCauseMapIterator.next();
			// The RootCauseUpperGroup constructor sorts each list in place and takes the first
			// ranking's earliest alarm time.
			upperGroupedRootCauseList.add(new RootCauseUpperGroup(rootCauseAttributeKindGroup, upperGroupedRootCauseMap.get(rootCauseAttributeKindGroup)));
		}		
		
		// The reverse of RootCauseUpperGroup.compareTo puts groups with the highest group percent
		// first and groups without a percent last. Among equal percents, the group whose top
		// ranking started earliest comes first.
		Collections.sort(upperGroupedRootCauseList, Collections.reverseOrder());
		
		return upperGroupedRootCauseList;
	}
	
	/**
	 * Gets root cause results grouped
	 * 
	 * @param List<RootCauseRanking> rootCauseRankingList
	 * @param Integer maxSymptomsCountPerGroup
	 * @return List<RootCauseGroup>
	 * @throws Exception
	 */
	public List<RootCauseGroup> getGroupedRootCause(List<RootCauseRanking> rootCauseRankingList, Integer maxSymptomsCountPerGroup) throws Exception {
		return getGroupedRootCause(rootCauseRankingList, maxSymptomsCountPerGroup, RootCauseGroupType.RESOURCE);
	}
	
	/**
	 * Gets root cause results grouped
	 * 
	 * @param List<RootCauseRanking> rootCauseRankingList
	 * @param Integer maxSymptomsCountPerGroup
	 * @param RootCauseGroupType groupType
	 * @return List<RootCauseGroup>
	 * @throws Exception
	 */
	public List<RootCauseGroup> getGroupedRootCause(List<RootCauseRanking> rootCauseRankingList, Integer maxSymptomsCountPerGroup, RootCauseGroupType groupType) throws Exception {
		List<RootCauseGroup> rootCauseGroups = new ArrayList<RootCauseGroup>();		
		// The group keys decide bucketing. Resource groups are equal by resource id alone and kind
		// groups by kind id alone, so the first ranking seen for a resource supplies that group's
		// item id, name and leading time.
		Map<RootCauseGroup, List<RootCauseRanking>> rootCauseRankingsMap = new HashMap<RootCauseGroup, List<RootCauseRanking>>();
		
		if (groupType == null) {
			groupType = RootCauseGroupType.RESOURCE;
		}
		
		if (groupType.equals(RootCauseGroupType.RESOURCE)) {
			// Resource level			
			for (RootCauseRanking rootCauseRanking : rootCauseRankingList) {
				Integer rootCauseItemId = rootCauseRanking.getRootCauseItemId();
				Integer affectedResourceId = rootCauseRanking.getAffectedResourceId();
				String affectedResourceName = rootCauseRanking.getAffectedResourceName();
				Long leadingTime = rootCauseRanking.getLeadingTime();
				
				RootCauseGroup rootCauseGroup = new RootCauseGroupResource(rootCauseItemId, affectedResourceId, affectedResourceName, leadingTime, 0, null);
				
				List<RootCauseRanking> rootCauseRankingListCurrent = rootCauseRankingsMap.get(rootCauseGroup);			
				if (rootCauseRankingListCurrent == null) {
					rootCauseRankingListCurrent = new ArrayList<RootCauseRanking>();
					rootCauseRankingsMap.put(rootCauseGroup, rootCauseRankingListCurrent);
				}			
				rootCauseRankingListCurrent.add(rootCauseRanking);
			}
		} else if (groupType.equals(RootCauseGroupType.RESOURCE_KIND)) {
			// Resource kind level	
			for (RootCauseRanking rootCauseRanking : rootCauseRankingList) {
				Integer resourceKindId = rootCauseRanking.getAffectedResourceKindId();
				String resourceKindName = rootCauseRanking.getAffectedResourceKindName();
				
				RootCauseGroup rootCauseGroup = new RootCauseGroupResourceKind(resourceKindId, resourceKindName, 0, null);
				
				List<RootCauseRanking> rootCauseRankingListCurrent = rootCauseRankingsMap.get(rootCauseGroup);			
				if (rootCauseRankingListCurrent == null) {
					rootCauseRankingListCurrent = new ArrayList<RootCauseRanking>();
					rootCauseRankingsMap.put(rootCauseGroup, rootCauseRankingListCurrent);
				}			
				rootCauseRankingListCurrent.add(rootCauseRanking);
			}
		}
		
		Iterator<RootCauseGroup> rootCauseRankingsMapIterator = rootCauseRankingsMap.keySet().iterator();
		
		while (rootCauseRankingsMapIterator.hasNext()) {
			RootCauseGroup rootCauseGroup = rootCauseRankingsMapIterator.next();
			List<RootCauseRanking> rootCauseRankingListCurrent = rootCauseRankingsMap.get(rootCauseGroup);	
			
			// symptomsCount is set before trimming, so it reports the full count. The bucket is
			// then sorted by rank and trimmed to maxSymptomsCountPerGroup.
			rootCauseGroup.setSymptomsCount(rootCauseRankingListCurrent.size());
			Collections.sort(rootCauseRankingListCurrent);
			
			if (maxSymptomsCountPerGroup != null && maxSymptomsCountPerGroup > 0) {
				int k = 0;
				
				int rootCauseRankingsCount = rootCauseRankingListCurrent.size();
				// Each removal shifts later items left, so index i - k points at the next item to
				// drop. With 7 rankings and a limit of 5, i=5 removes index 5 and k becomes 1.
				// Then i=6 removes index 5 again, leaving 5 rankings.
				for (int i = 0; i < rootCauseRankingsCount; i++) {
					if (i >= maxSymptomsCountPerGroup) {
						rootCauseRankingListCurrent.remove(i - k);
						k++;
					}
				}				
			}
			
			rootCauseGroup.setRootCauseRankingList(rootCauseRankingListCurrent);
			rootCauseGroups.add(rootCauseGroup);			
		}
		
		// Reverse natural order. Resource groups with item ids come out by ascending item id;
		// otherwise groups with more symptoms come first. Kind groups with more symptoms also come
		// first.
		Collections.sort(rootCauseGroups, Collections.reverseOrder());
		
		return rootCauseGroups;
	}	
	
	/**
	 * Gets resources by container
	 * 
	 * @param String tagId
	 * @param String type
	 * @return List<Object[]> resources
	 * @throws Exception
	 */
	public List<Object[]> getTagResources(String tagId, String type) throws Exception {

		// A null or empty tag id returns null, not an empty list. For bus:, tier: and tag: ids,
		// type picks the container resources themselves ("self"), their children ("children") or,
		// for any other value, their parents. Other prefixes ignore type.
		if (tagId == null || tagId.equals("")) {
			return null;
		}
		
		String sql = "";
		String whereStatement = "";
		
		if (tagId.startsWith("col:")) {
			// collector
			int collectorId = Integer.parseInt(tagId.substring(4));					
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";

			whereStatement = "where a.COLLECTOR_ID = " + collectorId ;
		} else if (tagId.startsWith("bus:")) {
			// business service
			int bsId = Integer.parseInt(tagId.substring(4));
			
			if (type.equals("self")) {
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";
				
				whereStatement = "where a.TYPE = 2 and a.BUSSVC_ID = " + bsId;
			} else if (type.equals("children")) {
				sql = "select c.RESOURCE_ID, c.NAME, c.TYPE from AliveResource a " +
						"inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.RESOURCE_ID) " +
						"inner join AliveResource c on (c.RESOURCE_ID = b.CHILD_RESOURCE_ID) ";
						 
				whereStatement = "where a.BUSSVC_ID = " + bsId + " and a.TYPE = 2";
			} else {
				//parents
				sql = "select c.RESOURCE_ID, c.NAME, c.TYPE from AliveResource a " +
						"inner join ResourceMap b on (b.CHILD_RESOURCE_ID = a.RESOURCE_ID) " +
						"inner join AliveResource c on (c.RESOURCE_ID = b.PARENT_RESOURCE_ID) ";
					
				whereStatement = "where a.BUSSVC_ID = " + bsId + " and a.TYPE = 2";
			}
		} else if (tagId.startsWith("tier:")) {
			// tier
			int tierId = Integer.parseInt(tagId.substring(5));					
			
			if (type.equals("self")) {
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";

				whereStatement = "where a.TYPE = 3 and a.TIER_ID = " + tierId ;
			} else if (type.equals("children")) {
				// For tiers, children come from ResourceTierMap, not ResourceMap.
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a " + 
						"inner join ResourceTierMap b on (b.RESOURCE_ID = a.RESOURCE_ID) ";
				
				whereStatement = "where b.TIER_ID = " + tierId;
			} else {
				// parents
				sql = "select c.RESOURCE_ID, c.NAME, c.TYPE from AliveResource a " +
						"inner join ResourceMap b on (b.CHILD_RESOURCE_ID = a.RESOURCE_ID) " +
						"inner join AliveResource c on (c.RESOURCE_ID = b.PARENT_RESOURCE_ID) ";
					
				whereStatement = "where a.TIER_ID = " + tierId + " and a.TYPE = 3";
			}
		} else if (tagId.startsWith("adapterKind:")) {
			// adapter kind
			int adapterKindId = Integer.parseInt(tagId.substring(12));	
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a " +
					"inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID) ";
			
			whereStatement = "where b.ADAPTER_KIND_ID = " + adapterKindId;				
		} else if (tagId.startsWith("adapterInstance:")) {
			// adapter instance
			int resourceId = Integer.parseInt(tagId.substring(16));			
			
			sql = "select distinct a.RESOURCE_ID, a.NAME, a.TYPE from AdapterResourceMap b " +
					"inner join AliveResource a on (a.RESOURCE_ID = b.CHILD_ID) ";

			whereStatement += "where b.PARENT_ID = " + resourceId;			
		} else if (tagId.startsWith("maintenanceSchedule:")) {
			// maintenance schedule
			int maintenanceScheduleId = Integer.parseInt(tagId.substring(20));			
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";
			
			whereStatement = "where a.maintenanceScheduleId = " + maintenanceScheduleId;				
		} else if (tagId.startsWith("kind:") || tagId.startsWith("instanceKind:")) {
			// resource kind
			int resourceKindId;
			if (tagId.startsWith("kind:")) {
				resourceKindId = Integer.parseInt(tagId.substring(5));
			} else {
				resourceKindId = Integer.parseInt(tagId.substring(13));
			}			
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";		
			
			whereStatement = "where a.RESKND_ID = " + resourceKindId;
		} else if (tagId.startsWith("attributePackage:")) {
			// attribute package
			int attributePackageId = Integer.parseInt(tagId.substring(17));			
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";		
			
			whereStatement = "where a.ATTRPKG_ID = " + attributePackageId;
		} else if (tagId.startsWith("tag:")) {
			// custom grouping
			int tagValueId = Integer.parseInt(tagId.substring(4));		
			
			if (type.equals("self")) {
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";			
				whereStatement = "where a.RESOURCE_ID = " + tagValueId;
			} else if (type.equals("children")) {
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a " +
						"inner join ResourceMap b on (b.CHILD_RESOURCE_ID = a.RESOURCE_ID) ";				
				whereStatement = "where b.PARENT_RESOURCE_ID = " + tagValueId;
			} else {
				//parents					
				sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a " +
						"inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.RESOURCE_ID) ";					
				whereStatement = "where b.CHILD_RESOURCE_ID = " + tagValueId;
			}		
		} else if (tagId.startsWith("day:")) {
			// day
			int tagValueId = Integer.parseInt(tagId.substring(4));		
			
			Calendar startDateCalendar = Calendar.getInstance();
			Calendar c = (Calendar) startDateCalendar.clone();
			startDateCalendar.clear();
			startDateCalendar.set(c.get(Calendar.YEAR), 
					c.get(Calendar.MONTH), 
					c.get(Calendar.DAY_OF_MONTH) - tagValueId, 
					c.get(Calendar.HOUR_OF_DAY), 
					c.get(Calendar.MINUTE),
					0);				
			
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";
			
			whereStatement= " where a.CreationTime >= '" + startDateCalendar.getTimeInMillis() + "'";				
		} else if (tagId.startsWith("healthRange:")) {
			// health range
			int healthState = Integer.parseInt(tagId.substring(12));		
			
			// The unknown health state, taken from the ordinal of HEALTH_STATE_5, also matches
			// resources with no health value. Other states match the exact value only.
			String healthStatement = "a.CURRENT_HEALTH = " + healthState;
			
			int unknownState = CommonConstants.HealthState.HEALTH_STATE_5.ordinal();
			
			if (healthState == unknownState) {
				healthStatement = "(a.CURRENT_HEALTH is null or " + healthStatement + ")";
			}
				
			sql = "select a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";	
			
			whereStatement = "where " + healthStatement;
		}	
		
		// getInternalResourcesFilterCriteria adds a condition on alias a, joined with and after
		// the tag condition. Rows are ordered by resource id.
		sql += whereStatement + 
				((!whereStatement.equals(""))?" and ":"") + 
				getInternalResourcesFilterCriteria("a", null) + " order by a.RESOURCE_ID asc";	

		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("TYPE", Hibernate.INTEGER);
		
		List<Object[]> results = getQueryArrayResults(query);

		return results;
	}
	
	/**
	 * Gets resource kinds by resource container
	 * 
	 * @param String tagId
	 * @param String searchString
	 * @return List<Object[]> resources
	 * @throws Exception
	 */
	public List<Object[]> getResourceKindsByContainer(String tagId, String searchString) throws Exception {	
		Language defaultLanguage = getDefaultLanguage();
		
		String sql = "";
		// The container is resolved to one resource id by getResourceIdByTagId. bus: and tier: use
		// depths 2 and 1, and any other tag id is treated as a custom tag with depth 10.
		int resourceId = getResourceIdByTagId(tagId);

		if (tagId.startsWith("bus:")) {
			// Business Service
			sql = "select distinct rk.RESKND_ID, ln.NAME from AliveResource a " +
					getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 2, true, null, null) +
					"inner join ResourceKind rk on (rk.RESKND_ID = a.RESKND_ID) " +
					"inner join AdapterKind ak on (ak.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID) " +
					"inner join Localized_Name ln on (ln.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID and ln.NAME_ID = rk.NAME_ID and ln.LANG_ID = "+ defaultLanguage.getLangId() +") ";
		} else if (tagId.startsWith("tier:")) {
			// Tier
			sql = "select distinct rk.RESKND_ID, ln.NAME from AliveResource a " +
					getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 1, true, null, null) +
					"inner join ResourceKind rk on (rk.RESKND_ID = a.RESKND_ID) " +
					"inner join AdapterKind ak on (ak.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID) " +
					"inner join Localized_Name ln on (ln.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID and ln.NAME_ID = rk.NAME_ID and ln.LANG_ID = "+ defaultLanguage.getLangId() +") ";
		} else {
			// Tag
			sql = "select distinct rk.RESKND_ID, ln.NAME from AliveResource a " +
					getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 10, true, null, null) +
					"inner join ResourceKind rk on (rk.RESKND_ID = a.RESKND_ID) " +
					"inner join AdapterKind ak on (ak.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID) " +
					"inner join Localized_Name ln on (ln.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID and ln.NAME_ID = rk.NAME_ID and ln.LANG_ID = "+ defaultLanguage.getLangId() +") ";
		}
		
		sql += " where " + getInternalResourcesFilterCriteria("a", null);
		
		if (searchString != null && !searchString.equals("")) {					
			// The search text is escaped with getEscapedData and paired with getEscapeString in an
			// escape clause. It matches either the localized kind name or the kind id cast to
			// text, so "12" finds kind 12 and also kind 120.
			sql += " and (ln.NAME like '%" + getEscapedData(searchString) 
					+ "%' escape " + getEscapeString()
					+ " or CAST(rk.RESKND_ID AS VARCHAR(10)) like '%" + getEscapedData(searchString) 
					+ "%' escape " + getEscapeString()
					+ ") ";
		}					

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);

		return getQueryArrayResults(query);		
	}	
	
	/**
	 * Gets resource kinds ids by resource container
	 * 
	 * @param String tagId
	 * @return List<Integer> resourceKindIds
	 * @throws Exception
	 */
	public List<Integer> getResourceKindsByContainer(String tagId) throws Exception {
		// Id-only form with no search filter; the order is whatever the query returns, since it
		// has no order by.
		List<Object[]> resourceKinds = getResourceKindsByContainer(tagId, null);
		
		List<Integer> resourceKindIds = new ArrayList<Integer>();		
		
		for (Object[] result : resourceKinds) {
			resourceKindIds.add((Integer)result[0]);
		}
		
		return resourceKindIds;
	}
	
	/**
	 * Gets resources by resource container and reskndId
	 * 
	 * @param String tagId
	 * @param int resourceKindId
	 * @return List<Object[]> resources
	 * @throws Exception
	 */
	public List<Object[]> getResourcesByContainerAndRKind(String tagId, int resourceKindId) throws Exception {
		String sql = "select distinct a.RESOURCE_ID, a.NAME, a.TYPE from AliveResource a ";
		
		// A null or empty tagId lists every resource of the kind; otherwise the container join
		// limits the list. Rows are ordered by name.
		if (tagId != null && !tagId.equals("")) {
			int resourceId = getResourceIdByTagId(tagId);
			
			if (tagId.startsWith("bus:")) {
				// Business Service
				sql += getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 2, true, null, null);
			} else if (tagId.startsWith("tier:")) {
				// Tier
				sql += getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 1, true, null, null);
			} else {
				// Tag
				sql += getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "a", 10, true, null, null);
			}
		}
		
		sql += " where a.RESKND_ID = "+ resourceKindId +" and " + getInternalResourcesFilterCriteria("a", null);
		sql += " order by a.NAME asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);	
		query.addScalar("TYPE", Hibernate.INTEGER);	
		
		return getQueryArrayResults(query);		
	}
	
	public List<Object[]> getResourcesByContainerRKindAndGroup(String tagId, int resourceKindId, String groupBy) throws Exception {
		// now is read once, so every CASE bound in the recent-resources template uses the same
		// instant.
		long now = Calendar.getInstance().getTimeInMillis();
		
		String sql = null;
		
		String sql_join = "";
		String whereStatement = "res.RESKND_ID = " + resourceKindId + " and " + getInternalResourcesFilterCriteria("res", null);
		
		if (tagId != null && !tagId.equals("")) {
			int resourceId = getResourceIdByTagId(tagId);
			
			if (tagId.startsWith("bus:")) {
				// Business Service
				sql_join = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "res", 2, true, null, null);
			} else if (tagId.startsWith("tier:")) {
				// Tier
				sql_join = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "res", 1, true, null, null);
			} else {
				// Tag
				sql_join = getResourcesJoinedFilterCriteria(new int[]{resourceId}, "RESOURCE_ID", "res", 10, true, null, null);
			}
		}
			
		// Each template has three %s slots, filled in order by String.format below: the container
		// join, the kind and internal filter, then the order by. Rows hold resource id, name and
		// type, plus a group id, a group name and a fixed group type label.
		if (groupBy.equals("collectors")) {
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "c.COLL_ID as groupId, c.NAME as groupName, 'collector' as groupType from AliveResource res "
					+ "inner join Collector c on (c.COLL_ID = res.COLLECTOR_ID) %s "
					+ "where %s %s";
		} else if (groupBy.equals("applications")) {
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "a.RESOURCE_ID as groupId, a.NAME as groupName, 'application' as groupType from AliveResource a "
					+ "inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.RESOURCE_ID) "
					+ "inner join ResourceMap c on (c.PARENT_RESOURCE_ID = b.CHILD_RESOURCE_ID) "
					+ "inner join AliveResource res on (res.RESOURCE_ID = c.CHILD_RESOURCE_ID) %s"
					+ "where a.TYPE = 2 and %s %s";
		} else if (groupBy.equals("tiers")) {
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "a.RESOURCE_ID as groupId, a.NAME as groupName, 'tier' as groupType from AliveResource a "
					+ "inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.RESOURCE_ID) "
					+ "inner join AliveResource res on (res.RESOURCE_ID = b.CHILD_RESOURCE_ID) %s"
					+ "where a.TYPE = 3 and %s %s";
		} else if (groupBy.equals("maintenanceSchedules")) {
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "a.maintenanceScheduleId as groupId, a.name as groupName, 'maintenanceSchedule' as groupType from MaintenanceSchedule a "
					+ "inner join AliveResource res on (res.maintenanceScheduleId = a.maintenanceScheduleId) %s "
					+ "where %s %s";
		} else if (groupBy.equals("recentlyAddedResources")) {
			// Age buckets in milliseconds: 86400000 is one day, 604800000 seven days, 864000000
			// ten and 2592000000 thirty. The first matching bound wins, so a resource created
			// three days ago lands in group 7, "Last 7 Days". Older resources are excluded by the
			// where clause.
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "(case when (res.CreationTime >= ("+ now +" - 86400000)) then 1 when (res.CreationTime >= ("+ now +" - 604800000)) then 7 when (res.CreationTime >= ("+ now +" - 864000000)) then 10 when (res.CreationTime >= ("+ now +" - 2592000000)) then 30 else NULL end) as groupId, "
					+ "(case when (res.CreationTime >= ("+ now +" - 86400000)) then 'Last 1 Day' when (res.CreationTime >= ("+ now +" - 604800000)) then 'Last 7 Days' when (res.CreationTime >= ("+ now +" - 864000000)) then 'Last 10 Days' when (res.CreationTime >= ("+ now +" - 2592000000)) then 'Last 30 Days' else NULL end) as groupName, 'days' as groupType from AliveResource res %s"
					+ "where res.CreationTime >= ("+ now +" - 2592000000) and %s %s";
		} else if (groupBy.startsWith("tag:")) {
			// For "tag:N" grouping, N is a resource kind id. Resources are grouped under their
			// parents of that kind, so "tag:15" groups by parents with RESKND_ID 15.
			sql = "select distinct res.RESOURCE_ID as resId, res.NAME as resName, res.TYPE as resType, "
					+ "a.RESOURCE_ID as groupId, a.NAME as groupName, 'tag' as groupType from AliveResource a "
					+ "inner join ResourceMap b on (b.PARENT_RESOURCE_ID = a.RESOURCE_ID) "
					+ "inner join AliveResource res on (res.RESOURCE_ID = b.CHILD_RESOURCE_ID) %s"
					+ "where a.RESKND_ID = "+ Integer.parseInt(groupBy.substring(4)) +" and %s %s";
		}
		
		// One where text feeds every template, so each branch filters res by kind and by the
		// internal criteria, then orders by group name and resource name.
		sql = String.format(sql, sql_join, whereStatement, "order by groupName, resName");
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resId", Hibernate.INTEGER);
		query.addScalar("resName", Hibernate.STRING);	
		query.addScalar("resType", Hibernate.INTEGER);	
		query.addScalar("groupId", Hibernate.INTEGER);
		query.addScalar("groupName", Hibernate.STRING);	
		query.addScalar("groupType", Hibernate.STRING);	
		
		return getQueryArrayResults(query);
	}
	
	/**
	 * A symptom and resource pair with value equality on both ids, usable as a map or set key. Its
	 * fields must not change while it is held as a key, because the hash depends on them.
	 */
	public static class RootCauseSymptomEntity {
		public int symptomId;
		public int resourceId;

		public RootCauseSymptomEntity(int symptomId, int resourceId) 
		{
	        this.symptomId = symptomId;
	        this.resourceId = resourceId;
	    }			
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + resourceId;
			result = prime * result + symptomId;
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RootCauseSymptomEntity other = (RootCauseSymptomEntity) obj;
			if (resourceId != other.resourceId)
				return false;
			if (symptomId != other.symptomId)
				return false;
			return true;
		}
		public int getSymptomId() {
			return symptomId;
		}
		public void setSymptomId(int symptomId) {
			this.symptomId = symptomId;
		}
		public int getResourceId() {
			return resourceId;
		}
		public void setResourceId(int resourceId) {
			this.resourceId = resourceId;
		}
	}
	
	/**
	 * Mutable holder for four alarm summary values, set through the constructor or the setters.
	 */
	public static class RootCauseSymptomEntityAlarmInfo {
		private boolean activeAlarmsExists;
		private Integer maxCriticality;
		private Long maxCancelTime;
		private String symptomInfo;
		
		public RootCauseSymptomEntityAlarmInfo(boolean activeAlarmsExists, Integer maxCriticality, Long maxCancelTime, String symptomInfo) {
			this.activeAlarmsExists = activeAlarmsExists;
			this.maxCriticality = maxCriticality;
			this.maxCancelTime = maxCancelTime;
			this.symptomInfo = symptomInfo;
		}
		
		public boolean isActiveAlarmsExists() {
			return activeAlarmsExists;
		}
		public void setActiveAlarmsExists(boolean activeAlarmsExists) {
			this.activeAlarmsExists = activeAlarmsExists;
		}
		public Integer getMaxCriticality() {
			return maxCriticality;
		}
		public void setMaxCriticality(Integer maxCriticality) {
			this.maxCriticality = maxCriticality;
		}
		public Long getMaxCancelTime() {
			return maxCancelTime;
		}
		public void setMaxCancelTime(Long maxCancelTime) {
			this.maxCancelTime = maxCancelTime;
		}
		public String getSymptomInfo() {
			return symptomInfo;
		}
		public void setSymptomInfo(String symptomInfo) {
			this.symptomInfo = symptomInfo;
		}
	}
	
	/**
	 * One ranked symptom for an affected resource or kind. percent and affectInfo give alarmed
	 * over eligible resources, resourceIds holds the alarmed resources, and the group fields are
	 * filled once rankings are grouped.
	 */
	public static class RootCauseRanking implements Comparable<RootCauseRanking>, Serializable {
		private static final long serialVersionUID = -1331235994174596730L;
		private Integer rootCauseItemId;
		private Integer affectedResourceId;
		private String affectedResourceName;
		private Integer affectedResourceKindId;
		private String affectedResourceKindName;
		private Long leadingTime;
		private Integer symtomID;
		private String reason;
		private Integer RKATTR_ID;
		private Integer SuperMetricId;
		private Integer ATTRKEY_ID;
		private String metricName;
		private String symptomInfo;
		private Integer percent;
		private Set<Integer> resourceIds;
		private RootCauseAttributeKindGroup rootCauseAttributeKindGroup;
		private Integer groupAffectPercent;
		private String affectInfo;
		private String groupAffectInfo;
		private Integer classification;
		private Integer subClassification;
		private Integer dsAdapterKindId;
		private String dsAdapterKindName;
		private Long alarmMinStartTime;
		private Boolean activeAlarmExist;
		
		public RootCauseRanking() {
		}
			
		/**
		 * Full constructor, as used by proceedRootCauseEntries.
		 */
		public RootCauseRanking(Integer affectedResourceId,
				String affectedResourceName, Integer affectedResourceKindId,
				String affectedResourceKindName, Integer symtomID, String reason,
				Integer rkattr_id, Integer superMetricId, Integer attrkey_id,
				String metricName, String symptomInfo, Integer percent,
				Set<Integer> resourceIds,
				RootCauseAttributeKindGroup rootCauseAttributeKindGroup,
				Integer groupAffectPercent, String affectInfo, String groupAffectInfo, 
				Integer classification, Integer subClassification, Integer dsAdapterKindId, String dsAdapterKindName, 
				Long alarmMinStartTime, final Boolean activeAlarmExist) {			
			this.affectedResourceId = affectedResourceId;
			this.affectedResourceName = affectedResourceName;
			this.affectedResourceKindId = affectedResourceKindId;
			this.affectedResourceKindName = affectedResourceKindName;
			this.symtomID = symtomID;
			this.reason = reason;
			RKATTR_ID = rkattr_id;
			SuperMetricId = superMetricId;
			ATTRKEY_ID = attrkey_id;
			this.metricName = metricName;
			this.symptomInfo = symptomInfo;
			this.percent = percent;
			this.resourceIds = resourceIds;
			this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
			this.groupAffectPercent = groupAffectPercent;
			this.affectInfo = affectInfo;
			this.groupAffectInfo = groupAffectInfo;
			this.classification = classification;
			this.subClassification = subClassification;
			this.dsAdapterKindId = dsAdapterKindId;
			this.dsAdapterKindName = dsAdapterKindName;
			this.alarmMinStartTime = alarmMinStartTime;
			this.activeAlarmExist = activeAlarmExist;
		}
		
		/**
		 * Resource-only form, which leaves the resource kind id and name null.
		 */
		public RootCauseRanking(Integer affectedResourceId, String affectedResourceName,
				Integer symtomID, String reason, Integer rkattr_id, Integer superMetricId,
				Integer attrkey_id, String metricName, String symptomInfo,
				Integer percent, Set<Integer> resourceIds,
				RootCauseAttributeKindGroup rootCauseAttributeKindGroup,
				Integer groupAffectPercent, String affectInfo, String groupAffectInfo, 
				Integer classification, Integer subClassification, Integer dsAdapterKindId, String dsAdapterKindName, 
				Long alarmMinStartTime, Boolean activeAlarmExist) {
			this(affectedResourceId, affectedResourceName, null, null, symtomID, reason, rkattr_id, superMetricId,
					attrkey_id, metricName, symptomInfo, percent, resourceIds,
					rootCauseAttributeKindGroup, groupAffectPercent,
					affectInfo, groupAffectInfo, classification, subClassification, dsAdapterKindId, dsAdapterKindName, alarmMinStartTime, activeAlarmExist);
		}

		@Override
		public int compareTo(RootCauseRanking rc) {
			// Sorts by descending percent: 80 against 60 gives 60 - 80 < 0, so the 80 ranking
			// comes first. Equal percents fall back to the earlier alarmMinStartTime when both are
			// set; otherwise the two compare equal.
			int i = rc.getPercent().intValue() - this.percent.intValue();
			if (i == 0 && this.alarmMinStartTime != null && rc.getAlarmMinStartTime() != null) {
				i = Long.compare(this.alarmMinStartTime, rc.getAlarmMinStartTime());
			}
			return i;			
		}
		
		public Integer getRootCauseItemId() {
			return rootCauseItemId;
		}
		public void setRootCauseItemId(Integer rootCauseItemId) {
			this.rootCauseItemId = rootCauseItemId;
		}
		public Integer getAffectedResourceId() {
			return affectedResourceId;
		}
		public void setAffectedResourceId(Integer affectedResourceId) {
			this.affectedResourceId = affectedResourceId;
		}
		public String getAffectedResourceName() {
			return affectedResourceName;
		}
		public Integer getAffectedResourceKindId() {
			return affectedResourceKindId;
		}
		public void setAffectedResourceKindId(Integer affectedResourceKindId) {
			this.affectedResourceKindId = affectedResourceKindId;
		}
		public String getAffectedResourceKindName() {
			return affectedResourceKindName;
		}
		public void setAffectedResourceKindName(String affectedResourceKindName) {
			this.affectedResourceKindName = affectedResourceKindName;
		}
		public void setAffectedResourceName(String affectedResourceName) {
			this.affectedResourceName = affectedResourceName;
		}
		public Long getLeadingTime() {
			return leadingTime;
		}
		public void setLeadingTime(Long leadingTime) {
			this.leadingTime = leadingTime;
		}
		public Integer getSymtomID() {
			return symtomID;
		}
		public void setSymtomID(Integer symtomID) {
			this.symtomID = symtomID;
		}
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public Integer getRKATTR_ID() {
			return RKATTR_ID;
		}
		public void setRKATTR_ID(Integer rkattr_id) {
			RKATTR_ID = rkattr_id;
		}
		public Integer getSuperMetricId() {
			return SuperMetricId;
		}
		public void setSuperMetricId(Integer superMetricId) {
			SuperMetricId = superMetricId;
		}
		public Integer getATTRKEY_ID() {
			return ATTRKEY_ID;
		}
		public void setATTRKEY_ID(Integer attrkey_id) {
			ATTRKEY_ID = attrkey_id;
		}
		public String getMetricName() {
			return metricName;
		}
		public void setMetricName(String metricName) {
			this.metricName = metricName;
		}
		public String getSymptomInfo() {
			return symptomInfo;
		}
		public void setSymptomInfo(String symptomInfo) {
			this.symptomInfo = symptomInfo;
		}
		public Integer getPercent() {
			return percent;
		}
		public void setPercent(Integer percent) {
			this.percent = percent;
		}
		public Set<Integer> getResourceIds() {
			return resourceIds;
		}
		public void setResourceIds(Set<Integer> resourceIds) {
			this.resourceIds = resourceIds;
		}
		public RootCauseAttributeKindGroup getRootCauseAttributeKindGroup() {
			return rootCauseAttributeKindGroup;
		}
		public void setRootCauseAttributeKindGroup(
				RootCauseAttributeKindGroup rootCauseAttributeKindGroup) {
			this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
		}
		public Integer getGroupAffectPercent() {
			return groupAffectPercent;
		}
		public void setGroupAffectPercent(Integer groupAffectPercent) {
			this.groupAffectPercent = groupAffectPercent;
		}
		public String getAffectInfo() {
			return affectInfo;
		}
		public void setAffectInfo(String affectInfo) {
			this.affectInfo = affectInfo;
		}
		public String getGroupAffectInfo() {
			return groupAffectInfo;
		}
		public void setGroupAffectInfo(String groupAffectInfo) {
			this.groupAffectInfo = groupAffectInfo;
		}
		public Integer getClassification() {
			return classification;
		}
		public void setClassification(Integer classification) {
			this.classification = classification;
		}
		public Integer getSubClassification() {
			return subClassification;
		}
		public void setSubClassification(Integer subClassification) {
			this.subClassification = subClassification;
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

		public Long getAlarmMinStartTime() {
			return alarmMinStartTime;
		}

		public void setAlarmMinStartTime(Long alarmMinStartTime) {
			this.alarmMinStartTime = alarmMinStartTime;
		}

		public Boolean getActiveAlarmExist() {
			return activeAlarmExist;
		}

		public void setActiveAlarmExist(Boolean activeAlarmExist) {
			this.activeAlarmExist = activeAlarmExist;
		}
	}
	
	/**
	 * Symptom facts shared across rankings through RootCauseCalcInfo. metricName starts null and
	 * is filled lazily by proceedRootCauseEntries.
	 */
	public static class RootCauseSymptom implements Serializable {
		private static final long serialVersionUID = -4327137684995926787L;
		private Integer symptomId;
		private String reason;
		private Integer rkattribId;
		private Integer supermetricId;
		private Integer attrkeyId;
		private String metricName;
		private Integer classification;
		private Integer subClassification;
		private Integer dsAdapterKindId;
		private String dsAdapterKindName;
		
		public RootCauseSymptom() {
			
		}

		public RootCauseSymptom(Integer symptomId, String reason,
				Integer rkattribId, Integer supermetricId, Integer attrkeyId,
				String metricName, Integer classification, Integer subClassification, Integer dsAdapterKindId, String dsAdapterKindName) {
			super();
			this.symptomId = symptomId;
			this.reason = reason;
			this.rkattribId = rkattribId;
			this.supermetricId = supermetricId;
			this.attrkeyId = attrkeyId;
			this.metricName = metricName;
			this.classification = classification;
			this.subClassification = subClassification;
			this.dsAdapterKindId = dsAdapterKindId;
			this.dsAdapterKindName = dsAdapterKindName;
		}

		public Integer getSymptomId() {
			return symptomId;
		}
		public void setSymptomId(Integer symptomId) {
			this.symptomId = symptomId;
		}
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public Integer getRkattribId() {
			return rkattribId;
		}
		public void setRkattribId(Integer rkattribId) {
			this.rkattribId = rkattribId;
		}
		public Integer getSupermetricId() {
			return supermetricId;
		}
		public void setSupermetricId(Integer supermetricId) {
			this.supermetricId = supermetricId;
		}
		public Integer getAttrkeyId() {
			return attrkeyId;
		}
		public void setAttrkeyId(Integer attrkeyId) {
			this.attrkeyId = attrkeyId;
		}
		public String getMetricName() {
			return metricName;
		}
		public void setMetricName(String metricName) {
			this.metricName = metricName;
		}
		public Integer getClassification() {
			return classification;
		}
		public void setClassification(Integer classification) {
			this.classification = classification;
		}
		public Integer getSubClassification() {
			return subClassification;
		}
		public void setSubClassification(Integer subClassification) {
			this.subClassification = subClassification;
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
	 * One loaded alarm row. A null cancel time marks an alarm that is still open, which the window
	 * check and the active flag in proceedRootCauseEntries rely on.
	 */
	public static class RootCauseAlarm implements Serializable {
		private static final long serialVersionUID = -7086088964968965197L;
		
		private long alarmId;
		private Integer resourceId;
		private Integer attrkeyId;
		private Long startTimeUTC;
		private Long updateTimeUTC;
		private Long cancelTimeUTC;
		private Integer symtomId;
		private String reason;
		private Integer rkattribId;
		private Integer superMetricId;
		private String messageInfo;
		
		public RootCauseAlarm() {
			
		}
				
		public RootCauseAlarm(long alarmId, Integer resourceId,
				Integer attrkeyId, Long startTimeUTC, Long updateTimeUTC,
				Long cancelTimeUTC, Integer symtomId, String reason,
				Integer rkattribId, Integer superMetricId, String messageInfo) {
			this.alarmId = alarmId;
			this.resourceId = resourceId;
			this.attrkeyId = attrkeyId;
			this.startTimeUTC = startTimeUTC;
			this.updateTimeUTC = updateTimeUTC;
			this.cancelTimeUTC = cancelTimeUTC;
			this.symtomId = symtomId;
			this.reason = reason;
			this.rkattribId = rkattribId;
			this.superMetricId = superMetricId;
			this.messageInfo = messageInfo;
		}

		public long getAlarmId() {
			return alarmId;
		}
		public void setAlarmId(long alarmId) {
			this.alarmId = alarmId;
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
		public Long getStartTimeUTC() {
			return startTimeUTC;
		}
		public void setStartTimeUTC(Long startTimeUTC) {
			this.startTimeUTC = startTimeUTC;
		}
		public Long getUpdateTimeUTC() {
			return updateTimeUTC;
		}
		public void setUpdateTimeUTC(Long updateTimeUTC) {
			this.updateTimeUTC = updateTimeUTC;
		}
		public Long getCancelTimeUTC() {
			return cancelTimeUTC;
		}
		public void setCancelTimeUTC(Long cancelTimeUTC) {
			this.cancelTimeUTC = cancelTimeUTC;
		}
		public Integer getSymtomId() {
			return symtomId;
		}
		public void setSymtomId(Integer symtomId) {
			this.symtomId = symtomId;
		}
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public Integer getRkattribId() {
			return rkattribId;
		}
		public void setRkattribId(Integer rkattribId) {
			this.rkattribId = rkattribId;
		}
		public Integer getSuperMetricId() {
			return superMetricId;
		}
		public void setSuperMetricId(Integer superMetricId) {
			this.superMetricId = superMetricId;
		}

		public String getMessageInfo() {
			return messageInfo;
		}

		public void setMessageInfo(String messageInfo) {
			this.messageInfo = messageInfo;
		}
	}
	
	/**
	 * Top-level attribute group for one resource kind. Equality and hash use only rkattribGroupId
	 * and resourceKindId, so instances that differ only in names or affect figures are
	 * interchangeable as map keys.
	 */
	public static class RootCauseAttributeKindGroup implements Serializable {
		private static final long serialVersionUID = 9222452819503378366L;
		
		private Integer rkattribGroupId;
		private String groupName;
		private Integer resourceKindId;
		private String resourceKindName;
		private Integer groupAffectPercent;
		private String groupAffectInfo;
		
		/**
		 * Negative ids mark pseudo groups built in code: super metric, message event, attributes
		 * with no group, and stored rows with no group.
		 */
		public static final int GROUP_ID_SUPER_METRIC = -1;
		public static final int GROUP_ID_MESSAGE_EVENT = -2;
		public static final int GROUP_ID_NO_GROUP = -3;
		public static final int GROUP_ID_TEMP_GROUP = -4;
		
		public RootCauseAttributeKindGroup() {
			
		}

		public RootCauseAttributeKindGroup(Integer rkattribGroupId,
				String groupName, Integer resourceKindId,
				String resourceKindName, Integer groupAffectPercent,
				String groupAffectInfo) {
			this.rkattribGroupId = rkattribGroupId;
			this.groupName = groupName;
			this.resourceKindId = resourceKindId;
			this.resourceKindName = resourceKindName;
			this.groupAffectPercent = groupAffectPercent;
			this.groupAffectInfo = groupAffectInfo;
		}
		
		/**
		 * Copy constructor that keeps identity and names but clears the affect percent and info.
		 */
		public RootCauseAttributeKindGroup(RootCauseAttributeKindGroup result) {
			this.rkattribGroupId = result.rkattribGroupId;
			this.groupName = result.groupName;
			this.resourceKindId = result.resourceKindId;
			this.resourceKindName = result.resourceKindName;
			
			this.groupAffectPercent = null;
			this.groupAffectInfo = null;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((resourceKindId == null) ? 0 : resourceKindId.hashCode());
			result = prime * result
					+ ((rkattribGroupId == null) ? 0 : rkattribGroupId.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RootCauseAttributeKindGroup other = (RootCauseAttributeKindGroup) obj;
			if (resourceKindId == null) {
				if (other.resourceKindId != null)
					return false;
			} else if (!resourceKindId.equals(other.resourceKindId))
				return false;
			if (rkattribGroupId == null) {
				if (other.rkattribGroupId != null)
					return false;
			} else if (!rkattribGroupId.equals(other.rkattribGroupId))
				return false;
			return true;
		}

		public Integer getRkattribGroupId() {
			return rkattribGroupId;
		}

		public void setRkattribGroupId(Integer rkattribGroupId) {
			this.rkattribGroupId = rkattribGroupId;
		}

		public Integer getResourceKindId() {
			return resourceKindId;
		}

		public void setResourceKindId(Integer resourceKindId) {
			this.resourceKindId = resourceKindId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getResourceKindName() {
			return resourceKindName;
		}

		public void setResourceKindName(String resourceKindName) {
			this.resourceKindName = resourceKindName;
		}

		public Integer getGroupAffectPercent() {
			return groupAffectPercent;
		}

		public void setGroupAffectPercent(Integer groupAffectPercent) {
			this.groupAffectPercent = groupAffectPercent;
		}

		public String getGroupAffectInfo() {
			return groupAffectInfo;
		}

		public void setGroupAffectInfo(String groupAffectInfo) {
			this.groupAffectInfo = groupAffectInfo;
		}		
	}
	
	/**
	 * Each grouping carries the levels depth passed to getRootCauseResourcesList: 2 for RESOURCE
	 * and 5 for RESOURCE_KIND.
	 */
	public static enum RootCauseGroupType {
		RESOURCE(2),
		RESOURCE_KIND(5);
		
		private final Integer resourcesLevelDepth;
		
		private RootCauseGroupType(Integer resourcesLevelDepth) {
			this.resourcesLevelDepth = resourcesLevelDepth;
		}
		
		public Integer getResourcesLevelDepth() {
			return resourcesLevelDepth;
		}
	}
	
	/**
	 * Common view of a display group, so getGroupedRootCause can bucket, count and sort either
	 * kind of group.
	 */
	public static interface RootCauseGroup {
		public Integer getId();
		public String getName();
		public Integer getSymptomsCount();
		public List<RootCauseRanking> getRootCauseRankingList();
		public void setSymptomsCount(Integer symptomsCount);
		public void setRootCauseRankingList(List<RootCauseRanking> rootCauseRankingList);
		public RootCauseGroupType getGroupType(); 
	}
	
	/**
	 * Grouping bucket for a resource kind. Equality uses the kind id only, and natural order is
	 * ascending symptom count.
	 */
	public static class RootCauseGroupResourceKind implements RootCauseGroup, Comparable<RootCauseGroupResourceKind>, Serializable {
		private static final long serialVersionUID = 4899030001466238905L;
		
		private Integer resourceKindId;
		private String resourceKindName;
		private Integer symptomsCount;
		private List<RootCauseRanking> rootCauseRankingList;
		
		public RootCauseGroupResourceKind() {
			
		}
		
		public RootCauseGroupResourceKind(Integer resourceKindId,
				String resourceKindName, Integer symptomsCount, List<RootCauseRanking> rootCauseRankingList) {
			this.resourceKindId = resourceKindId;
			this.resourceKindName = resourceKindName;		
			this.symptomsCount = symptomsCount;
			this.rootCauseRankingList = rootCauseRankingList;
		}



		@Override
		public int compareTo(RootCauseGroupResourceKind rootCauseGroupResourceKind) {			
			return this.symptomsCount.compareTo(rootCauseGroupResourceKind.getSymptomsCount());
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((resourceKindId == null) ? 0 : resourceKindId.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RootCauseGroupResourceKind other = (RootCauseGroupResourceKind) obj;
			if (resourceKindId == null) {
				if (other.resourceKindId != null)
					return false;
			} else if (!resourceKindId.equals(other.resourceKindId))
				return false;
			return true;
		}

		public Integer getId() {
			return resourceKindId;
		}
		
		public String getName() {
			return resourceKindName;
		}
		
		public Integer getResourceKindId() {
			return resourceKindId;
		}
		
		public void setResourceKindId(Integer resourceKindId) {
			this.resourceKindId = resourceKindId;
		}
		
		public String getResourceKindName() {
			return resourceKindName;
		}
		
		public void setResourceKindName(String resourceKindName) {
			this.resourceKindName = resourceKindName;
		}

		public Integer getSymptomsCount() {
			return symptomsCount;
		}

		public void setSymptomsCount(Integer symptomsCount) {
			this.symptomsCount = symptomsCount;
		}

		public List<RootCauseRanking> getRootCauseRankingList() {
			return rootCauseRankingList;
		}

		public void setRootCauseRankingList(List<RootCauseRanking> rootCauseRankingList) {
			this.rootCauseRankingList = rootCauseRankingList;
		}
		
		public RootCauseGroupType getGroupType() {
			return RootCauseGroupType.RESOURCE_KIND;
		}
	}
	
	/**
	 * Grouping bucket for an affected resource. Equality uses resourceId only, so rankings with
	 * different item ids for the same resource share one bucket.
	 */
	public static class RootCauseGroupResource implements RootCauseGroup, Comparable<RootCauseGroupResource>, Serializable {
		private static final long serialVersionUID = 7487697481648663223L;
		
		private Integer rootCauseItemId;
		private Integer resourceId;
		private String resourceName;
		private Long leadingTime;
		private Integer symptomsCount;
		private List<RootCauseRanking> rootCauseRankingList;
		
		public RootCauseGroupResource() {
			
		}
					
		public RootCauseGroupResource(Integer rootCauseItemId,
				Integer resourceId, String resourceName, Long leadingTime,
				Integer symptomsCount, List<RootCauseRanking> rootCauseRankingList) {
			this.rootCauseItemId = rootCauseItemId;
			this.resourceId = resourceId;
			this.resourceName = resourceName;
			this.leadingTime = leadingTime;			
			this.symptomsCount = symptomsCount;
			this.rootCauseRankingList = rootCauseRankingList;
		}

		/**
		 * When both sides have item ids, the higher item id sorts first in natural order.
		 * Otherwise the side with fewer symptoms sorts first.
		 */
		@Override
		public int compareTo(RootCauseGroupResource rootCauseGroupResource) {
			int i;
			
			if (this.rootCauseItemId != null && rootCauseGroupResource.getRootCauseItemId() != null) {
				i = rootCauseGroupResource.getRootCauseItemId().compareTo(this.rootCauseItemId);
			} else {
				i = this.symptomsCount.compareTo(rootCauseGroupResource.getSymptomsCount());
			}
			
			return i;
		}			
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((resourceId == null) ? 0 : resourceId.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RootCauseGroupResource other = (RootCauseGroupResource) obj;
			if (resourceId == null) {
				if (other.resourceId != null)
					return false;
			} else if (!resourceId.equals(other.resourceId))
				return false;
			return true;
		}

		public Integer getId() {
			return resourceId;
		}
		
		public String getName() {
			return resourceName;
		}
		
		public Integer getRootCauseItemId() {
			return rootCauseItemId;
		}
		public void setRootCauseItemId(Integer rootCauseItemId) {
			this.rootCauseItemId = rootCauseItemId;
		}
		public Integer getResourceId() {
			return resourceId;
		}
		public void setResourceId(Integer resourceId) {
			this.resourceId = resourceId;
		}
		public String getResourceName() {
			return resourceName;
		}
		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public Long getLeadingTime() {
			return leadingTime;
		}
		public void setLeadingTime(Long leadingTime) {
			this.leadingTime = leadingTime;
		}

		public Integer getSymptomsCount() {
			return symptomsCount;
		}

		public void setSymptomsCount(Integer symptomsCount) {
			this.symptomsCount = symptomsCount;
		}

		public List<RootCauseRanking> getRootCauseRankingList() {
			return rootCauseRankingList;
		}

		public void setRootCauseRankingList(List<RootCauseRanking> rootCauseRankingList) {
			this.rootCauseRankingList = rootCauseRankingList;
		}
				
		public RootCauseGroupType getGroupType() {
			return RootCauseGroupType.RESOURCE;
		}
	}
	
	/**
	 * Top-level attribute group with its rankings, sorted at construction. alarmMinStartTime is
	 * the first-ranked symptom's earliest alarm time and breaks ties between groups.
	 */
	public static class RootCauseUpperGroup implements Comparable<RootCauseUpperGroup>, Serializable {
		private static final long serialVersionUID = 2055731183635636936L;

		private RootCauseAttributeKindGroup rootCauseAttributeKindGroup;
		private List<RootCauseRanking> rootCauseRankings;
		private Long alarmMinStartTime;
		
		public RootCauseUpperGroup(
				RootCauseAttributeKindGroup rootCauseAttributeKindGroup,
				List<RootCauseRanking> rootCauseRankings) {
			this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
			this.rootCauseRankings = rootCauseRankings;
			// Sorts the list passed in, in place, so the caller's list is reordered as well.
			Collections.sort(rootCauseRankings);			
			
			if (rootCauseRankings != null && rootCauseRankings.size() > 0) {
				this.alarmMinStartTime = rootCauseRankings.get(0).getAlarmMinStartTime();
			}
		}

		@Override
		public int compareTo(RootCauseUpperGroup rootCauseUpperGroup) {
			int k;
			
			// A group with a percent compares above one without, and two null percents are equal
			// with no tie-break. Between percents 70 and 50 the result is 20, so 70 is greater.
			// With equal percents, the group with the earlier start is greater.
			if (this.rootCauseAttributeKindGroup.getGroupAffectPercent() != null && rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() == null) {
				k = 1;
			} else if (this.rootCauseAttributeKindGroup.getGroupAffectPercent() == null && rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() != null) {
				k = -1;
			} else if (this.rootCauseAttributeKindGroup.getGroupAffectPercent() == null && rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() == null) {
				return 0;
			} else {
				k = this.rootCauseAttributeKindGroup.getGroupAffectPercent().intValue() - rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent().intValue();
			}
			
			if (k == 0 && this.alarmMinStartTime != null && rootCauseUpperGroup.getAlarmMinStartTime() != null) {
				k = Long.compare(rootCauseUpperGroup.getAlarmMinStartTime(), this.alarmMinStartTime);
			}
			
			return k;
		}
		public RootCauseAttributeKindGroup getRootCauseAttributeKindGroup() {
			return rootCauseAttributeKindGroup;
		}
		public void setRootCauseAttributeKindGroup(
				RootCauseAttributeKindGroup rootCauseAttributeKindGroup) {
			this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
		}
		public List<RootCauseRanking> getRootCauseRankings() {
			return rootCauseRankings;
		}
		public void setRootCauseRankings(List<RootCauseRanking> rootCauseRankings) {
			this.rootCauseRankings = rootCauseRankings;
		}

		public Long getAlarmMinStartTime() {
			return alarmMinStartTime;
		}

		public void setAlarmMinStartTime(Long alarmMinStartTime) {
			this.alarmMinStartTime = alarmMinStartTime;
		}
	}
	
	/**
	 * A resource with its kind. The two-argument form leaves both names null, as when resources
	 * come straight from alarm rows.
	 */
	public static class ResourceInfo implements Serializable {
		private static final long serialVersionUID = -6533491173643748958L;
		
		private Integer resourceId;
		private String resourceName;
		
		private Integer resourceKindId;
		private String resourceKindName;
		
		public ResourceInfo(Integer resourceId, Integer resourceKindId) {
			this(resourceId, null, resourceKindId, null);
		}
		
		public ResourceInfo(Integer resourceId, String resourceName, Integer resourceKindId,
				String resourceKindName) {			
			this.resourceId = resourceId;
			this.resourceName = resourceName;
			this.resourceKindId = resourceKindId;
			this.resourceKindName = resourceKindName;
		}
		
		public Integer getResourceId() {
			return resourceId;
		}
		public void setResourceId(Integer resourceId) {
			this.resourceId = resourceId;
		}
		public String getResourceName() {
			return resourceName;
		}
		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public Integer getResourceKindId() {
			return resourceKindId;
		}
		public void setResourceKindId(Integer resourceKindId) {
			this.resourceKindId = resourceKindId;
		}
		public String getResourceKindName() {
			return resourceKindName;
		}
		public void setResourceKindName(String resourceKindName) {
			this.resourceKindName = resourceKindName;
		}
	}
	
	/**
	 * Gets parent to children Map Result
	 * 
	 * @return Pair<List<Object[]>, Map<Integer, List<RootCauseRes>>> parentToChildrenMapResult
	 */
	public Pair<List<Object[]>, Map<Integer, List<RootCauseRes>>> getParentToChildrenMapResult() {
		// Loads every ResourceMap link in one query and indexes children by parent id. Each child
		// list is sorted by resource id through RootCauseRes.compareTo, and the raw rows are
		// returned alongside the map.
		String sql = "select b.RESOURCE_ID as parentResourceId, b.NAME as parentResourceName, b.RESKND_ID as parentReskndId, "
						+ "c.RESOURCE_ID as childResourceId, c.NAME as childResourceName, c.RESKND_ID as childReskndId "
						+ "from ResourceMap a "
						+ "inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_RESOURCE_ID) "
						+ "inner join AliveResource c on (c.RESOURCE_ID = a.CHILD_RESOURCE_ID) "
						+ "order by b.RESOURCE_ID asc, c.RESOURCE_ID asc";
		
		SQLQuery query = getHbSession().createSQLQuery(sql);	
		query.addScalar("parentResourceId", Hibernate.INTEGER);
		query.addScalar("parentResourceName", Hibernate.STRING);
		query.addScalar("parentReskndId", Hibernate.INTEGER);
		query.addScalar("childResourceId", Hibernate.INTEGER);
		query.addScalar("childResourceName", Hibernate.STRING);
		query.addScalar("childReskndId", Hibernate.INTEGER);
		
		List<Object[]> results = getQueryArrayResults(query);
		
		Map<Integer, List<RootCauseRes>> parentToChildrenMap = new HashMap<Integer, List<RootCauseRes>>();
		
		for (Object[] result : results) {
			Integer parentResourceId = (Integer)result[0];
			Integer childResourceId = (Integer)result[3];
			String childResourceName = (String)result[4];
			Integer childReskndId = (Integer)result[5];
			
			List<RootCauseRes> childrenList = parentToChildrenMap.get(parentResourceId);
			if (childrenList == null) {
				childrenList = new ArrayList<RootCauseRes>();
				parentToChildrenMap.put(parentResourceId, childrenList);
			}
			childrenList.add(new RootCauseRes(childResourceId, childResourceName, childReskndId));
		}
		
		Collection<List<RootCauseRes>> parentToChildrenMapValues = parentToChildrenMap.values();
		
		for (List<RootCauseRes> childrenResourceCollection : parentToChildrenMapValues) {
			Collections.sort(childrenResourceCollection);
		}
		
		return new Pair<List<Object[]>, Map<Integer, List<RootCauseRes>>>(results, parentToChildrenMap);
	}
	
	/**
	 * Groups result
	 * 
	 * @param Set<Integer> passedNodes					 
	 * @param Integer parentResourceId
	 * @param Map<Integer, List<RootCauseRes>> parentToChildrenMap
	 * @param List<RootCauseRes> childrenFullList					 					 				
	 */
	public void groupResult(Set<Integer> passedNodes, Integer parentResourceId,
	        Map<Integer, List<RootCauseRes>> parentToChildrenMap, List<RootCauseRes> childrenFullList) {
		
		// Depth-first, preorder collection of every descendant of parentResourceId. passedNodes
		// stops revisits, so a resource reachable from two parents is listed once, and a link back
		// up the chain ends that path. Example: with 1 -> {2, 3} and 2 -> {3}, starting from 1
		// gives [2, 3].
		passedNodes.add(parentResourceId);
		
		List<RootCauseRes> childrenList = parentToChildrenMap.get(parentResourceId);
		if (childrenList != null) {
			for (RootCauseRes rootCauseRes : childrenList) {
				if (!passedNodes.contains(rootCauseRes.getResourceId())) {
					childrenFullList.add(rootCauseRes);
					
					groupResult(passedNodes, rootCauseRes.getResourceId(), parentToChildrenMap, childrenFullList);
				}
			}
		}
	}
	
	/**
	 * A child entry in the parent-to-children map; equality and order use resourceId only.
	 */
	private static class RootCauseRes implements Comparable<RootCauseRes> {
		private int resourceId;
		private String resourceName;
		private int resourceKindId;
		
		public RootCauseRes() {
			
		}
		
		public RootCauseRes(int resourceId, String resourceName, int resourceKindId) {
			this.resourceId = resourceId;
			this.resourceName = resourceName;
			this.resourceKindId = resourceKindId;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + resourceId;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RootCauseRes other = (RootCauseRes) obj;
			if (resourceId != other.resourceId)
				return false;
			return true;
		}



		@Override
		public int compareTo(RootCauseRes o) {
			// Ascending by resource id; the difference is used directly as the comparison result.
			return this.resourceId - o.getResourceId();
		}

		@Override
		public String toString() {
			return "RootCauseRes [resourceId=" + resourceId + ", resourceName="
					+ resourceName + ", reskndId = " + resourceKindId + "]";
		}
		
		public int getResourceId() {
			return resourceId;
		}
		public void setResourceId(int resourceId) {
			this.resourceId = resourceId;
		}
		public String getResourceName() {
			return resourceName;
		}
		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public int getResourceKindId() {
			return resourceKindId;
		}
		public void setResourceKindId(int resourceKindId) {
			this.resourceKindId = resourceKindId;
		}		
	}
}
