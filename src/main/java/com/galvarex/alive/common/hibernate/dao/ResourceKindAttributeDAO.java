package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * ResourceKindAttribute DAO.
 * 
 *
 */
public class ResourceKindAttributeDAO extends CommonBaseDAO implements DAO {

	/**
	 * Default constructor.
	 */
	public ResourceKindAttributeDAO() {
	}

	/**
	 * Convenience constructor.
	 * @param hbSession The hibernate session to use.
	 */
	public ResourceKindAttributeDAO(Session hbSession) {
		super(hbSession);
	}

	/**
	 * Retrieves a list of all of a resource kind's attributes that don't belong
	 * to a group.
	 * @param resourceKind
	 * @return
	 * @throws Exception
	 */
	public List<ResourceKindAttribute> getGroupLessResourceKindAttributes(
			ResourceKind resourceKind) throws Exception {
		// Only attributes with no group; grouped ones come from getResourceKindAttributesByGroup.
		String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.resourceKindAttributeGroup is null";
		return execute(hql, new Object[] { resourceKind });
	}

	/**
	 * Retrieves a list of all of a resource's kind attributes belonging to the
	 * given kind and in the given group.
	 * @param resourceKind
	 * @param resourceKindAttributeGroup
	 * @return
	 * @throws Exception
	 */
	public List<ResourceKindAttribute> getResourceKindAttributesByGroup(
			ResourceKind resourceKind,
			ResourceKindAttributeGroup resourceKindAttributeGroup) throws Exception {
		String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.resourceKindAttributeGroup = ?";
		return execute(hql, new Object[] { resourceKind, resourceKindAttributeGroup });
	}

	/**
	 * Retrieves a particular Resource Kind attribute by parent resource kind group.
	 * 
	 * @param resourceKind The resource kind.
	 * @param resourceKindAttributeKey The attribute key.
	 * @param resourceKindAttributeGroup The parent resource kind attribute group.
	 * @return The resource kind attribute if found, null otherwise.
	 * @throws Exception Unexpected errors.
	 */
	public ResourceKindAttribute getResourceKindAttributeByGroup(ResourceKind resourceKind, String resourceKindAttributeKey, ResourceKindAttributeGroup resourceKindAttributeGroup) throws Exception {
		ResourceKindAttribute resourceKindAttribute;
		
		// A separate "is null" query is needed because "= ?" bound to null never matches a NULL
		// column in SQL.
		if (resourceKindAttributeGroup != null) {
			String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.rkattribKey = ? and a.resourceKindAttributeGroup = ?";
			resourceKindAttribute = (ResourceKindAttribute)executeSingle(hql, new Object[] { resourceKind, resourceKindAttributeKey, resourceKindAttributeGroup });
		}
		else {
			String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.rkattribKey = ? and a.resourceKindAttributeGroup is null";
			resourceKindAttribute = (ResourceKindAttribute)executeSingle(hql, new Object[] { resourceKind, resourceKindAttributeKey });
		}

		return resourceKindAttribute;
	}

	/**
	 * Gets the Attribute of a ResourceKindAttribute based on attribute package.
	 * @param resourceKindAttribute
	 * @param attributePackage
	 * @return
	 * @throws Exception
	 */
	public Attribute getAttribute(ResourceKindAttribute resourceKindAttribute, AttributePackage attributePackage) throws Exception {
		String hql = "select a from Attribute as a where a.resourceKindAttribute = ? and a.attributePackage = ?";
		return (Attribute)executeSingle(hql, new Object[] { resourceKindAttribute, attributePackage });
	}

	/**
	 * Gets a specific Resource Kind Attribute by key.
	 * @param resourceKind
	 * @param resourceKindAttributeKey
	 * @return The resource kind attribute, or null if not found.
	 * @throws Exception
	 */
	public ResourceKindAttribute getResourceKindAttribute(ResourceKind resourceKind, String resourceKindAttributeKey) throws Exception {
		String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.rkattribKey = ?";
		// Not restricted by group, so it matches the key in any group or in none.
		return (ResourceKindAttribute)executeSingle(hql, new Object[] { resourceKind, resourceKindAttributeKey });
	}

	/**
	 * Returns cache object set for each resource kind attribute whose key is
	 * included in simpleAttrKindKeys.
	 * @param resourceKind The resource kind whose attributes are being retrieved.
	 * @param simpleAttrKindKeys The set of attribute keys that restrict the
	 * result.
	 * @return The list of cache objects for attribute kinds.
	 */
	public List<ResourceKindAttributeCacheObject> getResourceKindAttributeCacheObjects(ResourceKind resourceKind, Set<String> simpleAttrKindKeys) {
		// Each row is read as [0] the attribute and [1] the value of
		// x.resourceKindAttributeGroup.reskindattrgrpId.
		final List<Object[]> groupCacheObjects = getObjectsByKey(Object[].class, ResourceKindAttribute.class,
				new String[] { "x.resourceKindAttributeGroup.reskindattrgrpId" }, new String[] { "resourceKind" }, new Object[] {
				resourceKind }, "RKATTRIB_KEY", simpleAttrKindKeys);
		// Sized to the row count. The list is empty when the lookup returns null.
		final List<ResourceKindAttributeCacheObject> result = new ArrayList<ResourceKindAttributeCacheObject>(groupCacheObjects == null ? 0 : groupCacheObjects.size());
		if (groupCacheObjects != null) {
			for (Object[] groupCacheObject : groupCacheObjects) {
				// Rows that are null or not exactly two elements long are skipped without notice.
				if (groupCacheObject != null && groupCacheObject.length == 2) {
					ResourceKindAttribute resourceKindAttribute = (ResourceKindAttribute)groupCacheObject[0];
					// With 1000 or more keys, keep only the attributes whose key was asked for.
					if (simpleAttrKindKeys.size() >= 1000 && !simpleAttrKindKeys.contains(resourceKindAttribute.getRkattribKey())) {
						continue;
					}
					Integer parentGroupId = (Integer)groupCacheObject[1];
					result.add(new ResourceKindAttributeCacheObject(resourceKindAttribute, parentGroupId));
				}
			}
		}
		return result;
	}

	/**
	 * Representation of ResourceKindAttributes into collaborating classes.
	 */
	public static final class ResourceKindAttributeCacheObject {

		/**
		 * Final fields. The attribute object is held as passed in.
		 */
		private final ResourceKindAttribute resourceKindAttribute;
		private final Integer parentGroupId;

		/**
		 * Creates a new object.
		 * @param resourceKindAttribute The attribute kind object.
		 * @param parentGroupId The parent group if any.
		 */
		public ResourceKindAttributeCacheObject(ResourceKindAttribute resourceKindAttribute, Integer parentGroupId) {
			this.resourceKindAttribute = resourceKindAttribute;
			this.parentGroupId = parentGroupId;
		}

		public final ResourceKindAttribute getResourceKindAttribute() {
			return resourceKindAttribute;
		}

		public final Integer getParentGroupId() {
			return parentGroupId;
		}

		/**
		 * @return A simple attribute kind key for the attribute kind.
		 */
		public final String getSimpleKindKey() {
			// Throws if the object was built with a null attribute.
			return resourceKindAttribute.getRkattribKey();
		}
	}

	/**
	 * Gets the Resource Kind Attribute by Key and resource kind group.
	 * @param resourceKind is the Resource Kind to which the Attribute belongs.
	 * @param attrKindKey
	 * @param healthGroup
	 * @return
	 */
	public ResourceKindAttribute getResourceKindAttribute(ResourceKind resourceKind, String attrKindKey,
			ResourceKindAttributeGroup healthGroup) {
		// A null healthGroup matches no row. getResourceKindAttributeByGroup handles the no-group
		// case.
		String hql = "select a from ResourceKindAttribute as a where a.resourceKind = ? and a.rkattribKey = ? and a.resourceKindAttributeGroup=?";
		return (ResourceKindAttribute)executeSingle(hql, new Object[] { resourceKind, attrKindKey, healthGroup });
	}

	/**
	 * Retrieves a localized resource kind attribute based on id and lang id
	 * @param resourceKindAttributeId
	 * @param langId
	 * @return
	 */
	public Object[] getResourceKindAttribute(int resourceKindAttributeId, Integer langId) throws Exception {
		// langId is placed in the SQL text as is. A null langId gives "LANG_ID = null", which
		// matches nothing. No row is returned when the attribute has no name in that language.
		String sql = "select a.RKATTRIB_ID, b.NAME from ResourceKindAttribute a inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + langId + ") " + "where a.RKATTRIB_ID = " + resourceKindAttributeId;
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);		
		@SuppressWarnings("unchecked")
		List<Object[]> results = BaseDAO.getQueryArrayResults(query);

		// Returns [RKATTRIB_ID, NAME] from the first row only. Null means no match.
		if (results.size() > 0) {
			return results.get(0);
		}

		return null;
	}

}
