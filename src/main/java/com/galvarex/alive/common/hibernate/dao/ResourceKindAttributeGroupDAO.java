package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

/**
 * ResourceKindAttributeGroup DAO.
 * 
 *
 */
public class ResourceKindAttributeGroupDAO extends CommonBaseDAO implements DAO {

	/**
	 * Default constructor.
	 */
	public ResourceKindAttributeGroupDAO() {
	}

	/**
	 * Convenience constructor.
	 * @param hbSession The hibernate session to use.
	 */
	public ResourceKindAttributeGroupDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Get a list of all of the top level resource kind attribute groups for a
	 * given resource kind.
	 * @param resourceKind
	 * @return
	 * @throws Exception
	 */
	public List<ResourceKindAttributeGroup> getTopResourceKindAttributeGroups(ResourceKind resourceKind) throws Exception {
		// Top level means the group has no parent group.
		String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKindAttributeGroup is null and a.resourceKind = ?";
		return execute(hql, new Object[] { resourceKind });
	}

	/**
	 * Gets all of the top level resource kind attribute groups for a given resource kind or with optional
	 * system attribute groups.
	 * 
	 * @param resourceKind is the Resource Kind for which the top level resource kind attribute groups need to be retrieved.
	 * @param includeSystem - an optional parameter which can be included to fetch the system attribute groups.
	 * @return List of ResourcekindAttributeGroups.
	 * @throws Exception In case of unexpected execution errors.
	 */
	public List<ResourceKindAttributeGroup> getTopResourceKindAttributeGroups(
			ResourceKind resourceKind, boolean includeSystem) throws Exception {
		String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKindAttributeGroup is null and a.resourceKind = ?";
		List<Object> params = new ArrayList<Object>();
		params.add(resourceKind);
		// Both filters apply together. A top-level group keyed "System Attributes" or with type 2
		// is excluded. Because "<>" never matches NULL, groups whose key or type is NULL are
		// excluded too.
		if (!includeSystem) {
			hql += " and a.rkattribgroupKey<>? and a.type<>?";
			params.add("System Attributes");
			// Parameters are added in the same order as the placeholders appended above.
			params.add(2);
		}
		return execute(hql, params.toArray());
	}

	/**
	 * Get a list of all of the child resource kind attribute groups for a given
	 * resource kind's resource kind attribute group.
	 * @param resourceKind
	 * @param resourceKindAttributeGroup
	 * @return
	 * @throws Exception
	 */
	public List<ResourceKindAttributeGroup> getChildResourceKindAttributeGroups(ResourceKind resourceKind, ResourceKindAttributeGroup resourceKindAttributeGroup) throws Exception {
		// The group comes first in the array because its placeholder comes first in the query.
		String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKindAttributeGroup = ? and a.resourceKind = ?";
		return execute(hql, new Object[] { resourceKindAttributeGroup, resourceKind });
	}

	/**
	 * Gets a Resource Kind Attribute Group for the given resource kind and group key.
	 * @param resourceKind is the Resource Kind, whose Attribute Group needs to be retrieved.
	 * @param rkattribgroupKey is the key of the Resource Kind Attribute Group.
	 * @return ResourcekindAttributeGroup which has the rkattribgroupKey in the List of Resourcekindattributegroups corresponding to this ResourceKind.
	 * @throws Exception In case of unexpected execution errors.
	 */
	public ResourceKindAttributeGroup getResourceKindAttributeGroup(ResourceKind resourceKind, String rkattribgroupKey) throws Exception {
		// Not restricted by parent, so it matches the key under any parent or at top level.
		String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKind = ? and a.rkattribgroupKey = ?";
		return (ResourceKindAttributeGroup)executeSingle(hql, new Object[] { resourceKind, rkattribgroupKey });
	}

	/**
	 * Gets a particular Resource Kind Attribute Group by parent resource kind group.
	 * 
	 * @param resourceKind The resource kind.
	 * @param rkattribgroupKey The child group key that we are looking for.
	 * @param parentGroup The parent group if any.
	 * @return The matching group or null if none found.
	 * @throws Exception Any unexpected errors.
	 */
	public ResourceKindAttributeGroup getResourceKindAttributeGroup(ResourceKind resourceKind, String rkattribgroupKey, ResourceKindAttributeGroup parentGroup) throws Exception {
		ResourceKindAttributeGroup resourceKindAttributeGroup;

		// "= ?" bound to null never matches, so the top-level case needs its own "is null" query.
		if (parentGroup != null) {
			String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKind = ? and a.rkattribgroupKey = ? and a.resourceKindAttributeGroup = ?";
			resourceKindAttributeGroup = (ResourceKindAttributeGroup)executeSingle(hql, new Object[] { resourceKind, rkattribgroupKey, parentGroup });
		}
		else {
			String hql = "select a from ResourceKindAttributeGroup as a where a.resourceKind = ? and a.rkattribgroupKey = ? and a.resourceKindAttributeGroup is null";
			resourceKindAttributeGroup = (ResourceKindAttributeGroup)executeSingle(hql, new Object[] { resourceKind, rkattribgroupKey });
		}

		return resourceKindAttributeGroup;
	}

	/**
	 * Returns a map of group id to group cache object.
	 * @param resourceKind The resource kind.
	 * @param simpleAttributeKindGroupKeys The group keys to look up.
	 * @return
	 */
	public Map<Integer, ResourceKindAttributeGroupCacheObject> getResourceKindAttributeCacheObjects(ResourceKind resourceKind,
			Set<String> simpleAttributeKindGroupKeys) {
		// Keyed by group ID. A repeated ID keeps the last row read.
		final Map<Integer, ResourceKindAttributeGroupCacheObject> result = new HashMap<Integer, ResourceKindAttributeGroupCacheObject>();
		final List<Object[]> groupCacheObjects = getObjectsByKey(Object[].class, ResourceKindAttributeGroup.class,
				new String[] { "x.resourceKindAttributeGroup.reskindattrgrpId" }, new String[] { "resourceKind" }, new Object[] {
				resourceKind }, "RKATTRIBGROUP_KEY", simpleAttributeKindGroupKeys);
		if (groupCacheObjects != null) {
			for (Object[] groupCacheObject : groupCacheObjects) {
				// Rows are read as [0] the group and [1] the parent group ID. Other shapes are
				// skipped.
				if (groupCacheObject != null && groupCacheObject.length == 2) {
					ResourceKindAttributeGroup resourceKindAttributeGroup = (ResourceKindAttributeGroup)groupCacheObject[0];
					// As in ResourceKindAttributeDAO, with 1000 or more keys only groups whose key
					// was asked for are kept.
					if (simpleAttributeKindGroupKeys.size() >= 1000 && !simpleAttributeKindGroupKeys.contains(resourceKindAttributeGroup.getRkattribgroupKey())) {
						continue;
					}
					Integer parentGroupId = (Integer)groupCacheObject[1];
					result.put(resourceKindAttributeGroup.getReskindattrgrpId(),
							new ResourceKindAttributeGroupCacheObject(resourceKindAttributeGroup, parentGroupId));
				}
			}
		}
		return result;
	}

	/**
	 * Representation of ResourceKindAttributeGroup into collaborating classes.
	 */
	public static final class ResourceKindAttributeGroupCacheObject {

		/**
		 * Final fields. The group object is held as passed in.
		 */
		private final ResourceKindAttributeGroup resourceKindAttributeGroup;
		private final Integer parentGroupId;

		/**
		 * Creates a new object.
		 * @param resourceKindAttributeGroup The attribute group instance.
		 * @param parentGroupId The parent group if any.
		 */
		public ResourceKindAttributeGroupCacheObject(ResourceKindAttributeGroup resourceKindAttributeGroup, Integer parentGroupId) {
			this.resourceKindAttributeGroup = resourceKindAttributeGroup;
			this.parentGroupId = parentGroupId;
		}

		/**
		 * @return The get resource kind attribute group.
		 */
		public final ResourceKindAttributeGroup getResourceKindAttributeGroup() {
			return resourceKindAttributeGroup;
		}

		/**
		 * @return The parent group id if any.
		 */
		public final Integer getParentGroupId() {
			return parentGroupId;
		}

		/**
		 * @return The a simple attribute group key for the attribute group.
		 */
		public final String getSimpleKindKey() {
			// Throws if the object was built with a null group.
			return resourceKindAttributeGroup.getRkattribgroupKey();
		}
	}
}
