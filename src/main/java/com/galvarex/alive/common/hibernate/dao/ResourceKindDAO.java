/*
 * Reads, creates, renames and deletes resource kinds and their dependent rows through the shared
 * Hibernate session from CommonBaseDAO. Create and rename take an adapter-kind lock from
 * LockManager and always release it in a finally block. Creation saves the kind, then its
 * localized name and optional identifier, then a "System Attributes" group with one attribute per
 * system attribute enum value, then an attribute package that links to that group's attributes.
 * Deletion walks the dependent collections in a fixed child-before-parent order and flushes before
 * bulk-deleting attribute groups and the kind itself. The listing methods build native SQL with
 * joins to localized names in a chosen language.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.Lock;
import com.galvarex.alive.common.LockManager;
import com.galvarex.alive.common.PlatformConstants;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.BusinessTransactionMap;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.Relationship;
import com.galvarex.alive.common.hibernate.RelationshipRule;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;
import com.galvarex.alive.common.hibernate.ResourceUdf;
import com.galvarex.alive.common.hibernate.ResourceUdfkind;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.util.LocalizedNameUtil;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Each instance works on one Hibernate session; helper DAOs created inside the methods are given
 * that same session, so all their changes share one unit of work.
 */
public class ResourceKindDAO extends CommonBaseDAO implements DAO
{
	public ResourceKindDAO()
	{
	}

	/**
	 * The session is passed to the base class and is what getHbSession() returns in every method
	 * below.
	 */
	public ResourceKindDAO(Session hbSession)
	{
		super(hbSession);
	}

	/**
	 * Looks up one kind by the adapter kind entity and the kind key; executeSingle binds the two
	 * values to the positional parameters in order.
	 */
	public ResourceKind getResourceKindByResKindKey(AdapterKind adapterKind, String resourceKindKey) throws HibernateException
	{
		String hql = "select a from ResourceKind as a where a.adapterKind = ? and a.reskndKey = ?";
		return (ResourceKind)executeSingle(hql, new Object[] { adapterKind, resourceKindKey });
	}
	
	/**
	 * Same lookup as the overload above, but matched on the adapter kind's key string through the
	 * association path instead of the entity.
	 */
	public ResourceKind getResourceKindByResKindKey(String  adapterKindKey, String resourceKindKey) throws HibernateException
	{
		String hql = "select a from ResourceKind as a where a.adapterKind.adapterKey = ? and a.reskndKey = ?";
		return (ResourceKind)executeSingle(hql, new Object[] { adapterKindKey, resourceKindKey });
	}

	/**
	 * Matches on adapterKind and a fixed type value only, so at most one kind of that type per
	 * adapter kind is expected for executeSingle.
	 */
	public ResourceKind getAdapterInstanceResourceKind(AdapterKind adapterKind) throws HibernateException
	{
		//NOTE: Check only by Type.
		String hql = "select a from ResourceKind as a where a.adapterKind = ? and a.type = 7";
		return (ResourceKind)executeSingle(hql, new Object[] {adapterKind});
	}
	
	/**
	 * Renames a kind in the default language under the adapter-kind lock. If a localized name row
	 * already exists for the kind's nameId, that row's text is changed in place. Otherwise
	 * LocalizedNameUtil supplies a name entry and the kind is repointed to its nameId.
	 */
	public void updateResourceKindName(ResourceKind resourceKind, String name) throws Exception
	{
		Lock lock = null;
		String adapterKey = resourceKind.getAdapterKind().getAdapterKey();
		// The lock is taken before the try, so if lockAdapterKind throws there is nothing to
		// release and the finally block never runs.
		lock = LockManager.lockAdapterKind(adapterKey);
		try
		{
			Language defaultLanguage = getDefaultLanguage();
			LocalizedName localizedName = (LocalizedName)executeSingle("select a from LocalizedName as a where a.adapterKind = ? and a.id.nameId = ? and a.language = ?", new Object[] {resourceKind.getAdapterKind(), resourceKind.getNameId(), defaultLanguage});
			if (localizedName != null)
			{
				localizedName.setName(name);
				save(localizedName);
			}
			else
			{
				// Use the existing localized name rule.
				LocalizedNameUtil local = new LocalizedNameUtil(getHbSession(), adapterKey, defaultLanguage.getLangCode());
				// The cache must be loaded before getLocalizedName is asked to resolve the name.
				local.loadCache();
				LocalizedName nameResult = local.getLocalizedName(name, null, true);
				resourceKind.setNameId(nameResult.getId().getNameId());
				save(resourceKind);
			}
		}
		finally
		{
			if(lock != null)
			{
				lock.unlock();
			}
		}
	}	
	
	/**
	 * Deletes a kind and everything hanging off it, children before parents, all in the current
	 * session. The order is resources, attribute packages, user-defined kinds with their
	 * relationship rules and values, identifiers, credential mappings, attributes with their
	 * transaction maps and symptoms, then attribute groups and the kind itself.
	 */
	public void removeResourceKind(ResourceKind resourceKind) throws Exception
	{
		ConfigurationDAO configurationDAO = new ConfigurationDAO(getHbSession());
		AttributePackageDAO attributePackageDAO = new AttributePackageDAO(getHbSession());


		// Resource ids are collected first so ConfigurationDAO can remove all of the kind's
		// resources in one call; an empty set passes an empty list.
		Set<Resource> resourceKindResources = resourceKind.getResources();
		List<Integer> resourcesToDelete = new ArrayList<Integer>();

		for (Resource resource : resourceKindResources)
		{
			resourcesToDelete.add(resource.getResourceId());
		}

		configurationDAO.removeResources(resourcesToDelete);
		
		Set<AttributePackage> attributePackages = resourceKind.getAttributePackages();
		for (AttributePackage attributePackage : attributePackages)
		{
			attributePackageDAO.deleteAttributePackage(attributePackage);
		}

		Set<ResourceUdfkind> resourceUdfkinds = resourceKind.getResourceUdfkinds();
		for (ResourceUdfkind resourceUdfkind : resourceUdfkinds)
		{
			// Relationship rules can reference the user-defined kind from either side, so both
			// collections are cleared. Within each rule, its relationships are deleted before the
			// rule.
			Set<RelationshipRule> relationshipRules = resourceUdfkind.getRelationshipRulesForResudfk1Id();
			for (RelationshipRule relationshipRule : relationshipRules)
			{
				Set<Relationship> relationships = relationshipRule.getRelationships();
				for (Relationship relationship : relationships)
				{
					delete(relationship);
				}
				delete(relationshipRule);
			}
			relationshipRules = resourceUdfkind.getRelationshipRulesForResudfk2Id();
			for (RelationshipRule relationshipRule : relationshipRules)
			{
				Set<Relationship> relationships = relationshipRule.getRelationships();
				for (Relationship relationship : relationships)
				{
					delete(relationship);
				}
				delete(relationshipRule);
			}

			Set<ResourceUdf> resourceUdfs = resourceUdfkind.getResourceUdfs();
			for (ResourceUdf resourceUdf : resourceUdfs)
			{
				delete(resourceUdf);
			}
			delete(resourceUdfkind);
		}


		// Identifier rows are deleted one by one through the session before the kind row goes.
		Set<ResourceKindIdent> resourceKindIdents = resourceKind.getResourceKindIdents();
		for (ResourceKindIdent resourceKindIdent : resourceKindIdents)
		{
			delete(resourceKindIdent);
		}

		// This native statement runs against the database at once rather than waiting for a
		// session flush; the kind id is bound to the first positional parameter.
		getHbSession().createSQLQuery("delete from ResourceKindCredMap where RESKND_ID = ?").setInteger(0, resourceKind.getReskndId()).executeUpdate();

		Set<ResourceKindAttribute> resourceKindAttributes = resourceKind.getResourceKindAttributes();
		for (ResourceKindAttribute resourceKindAttribute : resourceKindAttributes)
		{
			Set<BusinessTransactionMap> businessTransactionMaps = resourceKindAttribute.getBusinessTransactionMaps();
			for (BusinessTransactionMap businessTransactionMap : businessTransactionMaps)
			{
				delete(businessTransactionMap);
			}
			
			
			// Symptoms go through ConfigurationDAO.deleteSymptom, not a plain delete, before their
			// owning attribute is removed.
			Set<Symtom> symptoms = resourceKindAttribute.getSymtoms();
			for (Symtom symtom : symptoms)
			{
				configurationDAO.deleteSymptom(symtom);
			}
			
			configurationDAO.delete(resourceKindAttribute);
		}

		configurationDAO.getHbSession().flush();		// Flush changes to DB so that all refs are gone b4 deleting RKattrGroup & RK.

		// This bulk HQL delete goes straight to the database and bypasses session state, which is
		// why the flush above must come first. It removes every group of the kind, including the
		// "System Attributes" group made at creation.
		update("delete from ResourceKindAttributeGroup where resourceKind = ?", new Object[] { resourceKind });

		delete(resourceKind);
	}
	
	/**
	 * Builds a new kind and its default children. When applyLock is false the caller is expected
	 * to manage adapter-kind locking itself. The saves follow a fixed order: kind, then name and
	 * identifier, then the attribute group, then the attribute package.
	 */
	public ResourceKind createResourceKind(AdapterKind adapterKind, String key, String name, Integer type, Integer subtype, String icon, Boolean showTag, Boolean dynamic, boolean applyLock) throws Exception
	{
		Lock lock = null;
		String adapterKey = adapterKind.getAdapterKey();
		ResourceKind resourceKind = new ResourceKind();
		List<Object> objectsToSave = new ArrayList<Object>();
		
		if (applyLock)
		{
			lock = LockManager.lockAdapterKind(adapterKey);
		}
		
		try
		{			
			// The name is resolved in the default language; the same util instance is reused below
			// for the "Name" identifier so both lookups share one loaded cache.
			LocalizedNameUtil local = new LocalizedNameUtil(getHbSession(), adapterKey, getDefaultLanguage().getLangCode());
			local.loadCache();
			LocalizedName nameResult = local.getLocalizedName(name, null, false);
			objectsToSave.add(nameResult);
			Integer localizedNameId = nameResult.getId().getNameId();
	
			DescribeDAO describeDAO = new DescribeDAO(getHbSession());
	
			resourceKind.setReskndKey(key);
			resourceKind.setAdapterKind(adapterKind);
			resourceKind.setNameId(localizedNameId);
			resourceKind.setType(type);
			resourceKind.setSubtype(subtype);
			resourceKind.setIcon(icon);
			resourceKind.setShowTag(showTag);
			resourceKind.setDynamic(dynamic);
	
			// The kind is saved before the collected name and identifier objects. The identifier
			// refers to the kind, so the kind has to be in the session first.
			save(resourceKind);
	
			// Only for adapter kinds whose type is 3, a required string identifier keyed "Name"
			// (length 40, display order 1) is added. It is also put into the kind's identifier set
			// so the returned object reflects it without a reload.
			if ((adapterKind.getType() != null) && adapterKind.getType().equals(3))
			{
				ResourceKindIdent resourceKindIdent = new ResourceKindIdent();
				resourceKindIdent.setAdapterKind(adapterKind);
				resourceKindIdent.setResourceKind(resourceKind);
				resourceKindIdent.setDataType(describeDAO.getStringDataType());
				resourceKindIdent.setRkidentKey("Name");
				nameResult = local.getLocalizedName("Name", null, false);
				objectsToSave.add(nameResult);
				localizedNameId = nameResult.getId().getNameId();
				resourceKindIdent.setNameId(localizedNameId);
				resourceKindIdent.setLength(40);
				resourceKindIdent.setRequired(true);
				resourceKindIdent.setDisplayOrder(1);
				objectsToSave.add(resourceKindIdent);
	
				resourceKind.getResourceKindIdents().add(resourceKindIdent);
			}
	
	
			for (Object saveMe : objectsToSave)
			{
				this.save(saveMe);
			}
	
			// This must run before createAttributePackage, which finds the group by its "System
			// Attributes" key and links to its attributes. Reversing the two calls would leave the
			// package with no attributes.
			createHealthAttributeGroup(resourceKind);
			
			resourceKind.getAttributePackages().add(createAttributePackage(resourceKind, 1, "All Attributes", 5));
		}
		finally
		{
			if (applyLock && (lock != null))
			{
				lock.unlock();
			}
		}

		return resourceKind;
	}

	/**
	 * Saves one non-instanced group of type 2 with a fixed nameId. It then saves one attribute per
	 * SystemAttributeEnum value into it, so the group count equals the enum size.
	 */
	public ResourceKindAttributeGroup createHealthAttributeGroup(ResourceKind resourceKind) throws HibernateException, Exception
	{
		ResourceKindAttributeGroup attrGroup = new ResourceKindAttributeGroup();
		attrGroup.setAdapterKind(resourceKind.getAdapterKind());
		attrGroup.setType(2);
		attrGroup.setInstanced(false);
		attrGroup.setNameId(-10);
		attrGroup.setResourceKind(resourceKind);
		attrGroup.setRkattribgroupKey("System Attributes");
		// The group is saved first so each attribute created in the loop references a persisted
		// group.
		save(attrGroup);

		for (CommonConstants.SystemAttributeEnum attr : CommonConstants.SystemAttributeEnum.values())
		{
			this.createHealthAttributeKind(resourceKind, attrGroup, attr);
		}

		return attrGroup;
	}

	/**
	 * Every system attribute is an integer, monitored by default at the platform's system
	 * interval, and is neither rate, discrete nor impact. Its name and key come from the enum
	 * constant.
	 */
	public ResourceKindAttribute createHealthAttributeKind(ResourceKind resourceKind, ResourceKindAttributeGroup attrGroup, CommonConstants.SystemAttributeEnum attr) throws HibernateException, Exception
	{
		ResourceKindAttribute rkd = new ResourceKindAttribute();
		rkd.setAdapterKind(resourceKind.getAdapterKind());
		rkd.setDataType(getDataTypeByName("integer"));
		rkd.setDefaultMonitored(true);
		rkd.setDefInterval(PlatformConstants.SYSTEM_ATTRIBUTES_DEFAULT_MONITORING_INTERVAL);
		rkd.setIsRate(false);
		rkd.setIsDiscrete(false);
		rkd.setIsImpact(false);
		rkd.setNameId(attr.getNameId());
		rkd.setResourceKind(resourceKind);
		rkd.setResourceKindAttributeGroup(attrGroup);
		rkd.setRkattribKey(attr.getKey());
		save(rkd);

		// Adding to the group's in-memory set keeps the object graph in step with what was saved,
		// for callers that read the group back in the same session.
		attrGroup.getResourceKindAttributes().add(rkd);
		
		return rkd;
	}
	
	/**
	 * Mirrors createHealthAttributeGroup but with type 3, a different fixed nameId, the "Instance
	 * Attributes" key and the AdapterAttributeEnum values. createResourceKind does not call it.
	 */
	public ResourceKindAttributeGroup createAdapterInstAttributeGroup(ResourceKind resourceKind) throws HibernateException, Exception
	{
		ResourceKindAttributeGroup attrGroup = new ResourceKindAttributeGroup();
		attrGroup.setAdapterKind(resourceKind.getAdapterKind());
		attrGroup.setType(3);
		attrGroup.setInstanced(false);
		attrGroup.setNameId(-101);
		attrGroup.setResourceKind(resourceKind);
		attrGroup.setRkattribgroupKey("Instance Attributes");
		save(attrGroup);

		for (CommonConstants.AdapterAttributeEnum attr : CommonConstants.AdapterAttributeEnum.values())
		{
			this.createAdapterInstAttributeKind(resourceKind, attrGroup, attr);
		}

		return attrGroup;
	}

	/**
	 * Same attribute settings as createHealthAttributeKind; only the enum type supplying the name
	 * id and key differs.
	 */
	public ResourceKindAttribute createAdapterInstAttributeKind(ResourceKind resourceKind, ResourceKindAttributeGroup attrGroup, CommonConstants.AdapterAttributeEnum attr) throws HibernateException, Exception
	{
		ResourceKindAttribute rkd = new ResourceKindAttribute();
		rkd.setAdapterKind(resourceKind.getAdapterKind());
		rkd.setDataType(getDataTypeByName("integer"));
		rkd.setDefaultMonitored(true);
		rkd.setDefInterval(PlatformConstants.SYSTEM_ATTRIBUTES_DEFAULT_MONITORING_INTERVAL);
		rkd.setIsRate(false);
		rkd.setIsDiscrete(false);
		rkd.setIsImpact(false);
		rkd.setNameId(attr.getNameId());
		rkd.setResourceKind(resourceKind);
		rkd.setResourceKindAttributeGroup(attrGroup);
		rkd.setRkattribKey(attr.getKey());
		save(rkd);

		attrGroup.getResourceKindAttributes().add(rkd);
		
		return rkd;
	}	

	/**
	 * Saves a package with the given name and interval. It then adds one monitored Attribute row
	 * for each attribute of the kind's "System Attributes" group, so it relies on that group
	 * already existing.
	 */
	public AttributePackage createAttributePackage(ResourceKind resourceKind, Integer type, String name, Integer monitoringInterval) throws Exception
	{
		AttributePackage attrPackage = new AttributePackage();
		attrPackage.setResourceKind(resourceKind);
		attrPackage.setName(name);
		attrPackage.setMonitoringInterval(monitoringInterval);
		save(attrPackage);

		
		ResourceKindAttributeDAO resourceKindAttributeDAO = new ResourceKindAttributeDAO(getHbSession());
		ResourceKindAttributeGroupDAO resourceKindAttributeGroupDAO = new ResourceKindAttributeGroupDAO(getHbSession());
		
		ResourceKindAttributeGroup healthGroup = resourceKindAttributeGroupDAO.getResourceKindAttributeGroup(resourceKind, "System Attributes");

		// For example, if the group holds four system attributes, four Attribute rows are saved,
		// all pointing at this package.
		for (ResourceKindAttribute rkd : resourceKindAttributeDAO.getResourceKindAttributesByGroup(resourceKind, healthGroup))
		{
			Attribute attr = new Attribute();
			attr.setResourceKindAttribute(rkd);
			attr.setAttributePackage(attrPackage);
			attr.setMonitored(true);
			save(attr);
		}
		
		return attrPackage;
	}
	
	/**
	 * Returns one page of kinds with localized kind and adapter kind names. Each filter adds a
	 * clause only when its argument is set, joined by " where " for the first clause and " AND "
	 * after that. The row arrays follow the addScalar order below, not the select order: 0 id, 1
	 * type, 2 subtype, 3 showTag, 4 name, 5 adapterKindName, 6 icon, 7 attrPkgId, 8 smPackageId, 9
	 * dtEnabled, 10 earlyWarning, 11 adapterKey, 12 kindKey.
	 */
	public List<Object[]> getResourceKinds(Integer adapterKindId, Integer[] types, Boolean onlyUsedResourceKinds, String searchString, String sortColumn, String sortDirection, Integer start, Integer limit) throws Exception
	{
		Language defaultLanguage = getDefaultLanguage();
		
		boolean whereAppended = false;
		// Both inner joins to Localized_Name require a name in the default language, so a kind or
		// adapter kind without one is left out of the results.
		String sql = "select a.RESKND_ID, a.TYPE, a.SUBTYPE, a.SHOW_TAG, a.ICON, a.DT_ENABLED, a.EarlyWarningAlertEnabled, b.NAME, d.NAME as adapterKindName, a.ATTRPKG_ID, a.SMPackageId, c.ADAPTER_KEY, a.RESKND_KEY from ResourceKind a "+
				"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + defaultLanguage.getLangId() + ") " +
				"inner join AdapterKind c on (c.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID) "+
				"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") ";
		if (onlyUsedResourceKinds != null && onlyUsedResourceKinds)
		{
			sql += "where exists (select e.RESOURCE_ID from AliveResource e where e.RESKND_ID = a.RESKND_ID) ";
			whereAppended = true;
		}
		if (adapterKindId != null)
		{
			sql += (whereAppended == false ? " where " : " AND ") + "a.ADAPTER_KIND_ID = " + adapterKindId;
			whereAppended = true;
		}

		// Null entries are skipped. For example, {1, null, 4} gives "(a.TYPE IS NULL OR a.TYPE in
		// (1,4))". An empty array, or one holding only nulls, adds no type clause.
		if (types != null)
		{
			boolean nullCheck = false;
			String typesStr = "";
			for (int i = 0; i < types.length; i++)
			{
				if (types[i] != null)
				{
					if (!typesStr.equals(""))
					{
						typesStr += ",";
					}
					typesStr += types[i];
					
					// Type 1 also matches kinds without a type
					if (types[i] == 1)
					{
						nullCheck = true;
					}
				}
			}
			if (!typesStr.equals(""))
			{
				sql += (whereAppended == false ? " where " : " AND ") + (nullCheck ? "(a.TYPE IS NULL OR " : "") + "a.TYPE in (" + typesStr + ")" + (nullCheck ? ")" : "");
				whereAppended = true;
			}
		}

		// The same escaped text is matched against the kind name, the adapter kind name and the id
		// cast to text, so entering "12" also finds kind id 12.
		if (searchString != null && !searchString.equals(""))
		{
			// SearchString escaped
			sql += (whereAppended == false ? " where " : " AND ") + "(b.NAME like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + " or d.NAME like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + " or CAST(a.RESKND_ID AS VARCHAR(10)) like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + ") ";
			whereAppended = true;
		}
		
		// Apply the internal adapter kinds filter.
		sql += (whereAppended == false ? " where " : " AND ") + getInternalAdapterKindsFilterCriteria("c");
		whereAppended = true;

		String orderByClause = " order by b.NAME asc, d.Name asc";
		// The direction is checked against asc/desc before it is concatenated. An unknown
		// sortColumn keeps the default name ordering, and "name" is not matched by the else-if
		// chain below, so it keeps the order set just above.
		if (sortColumn != null  &&  sortDirection != null
				&& (sortDirection.equalsIgnoreCase("asc") || sortDirection.equalsIgnoreCase("desc")))
		{
			if(sortColumn.equals("name"))
			{
				orderByClause = " order by b.Name " + sortDirection + ", d.Name " + sortDirection;
			}
			
			if (sortColumn.equals("adapterKindName"))
			{
				orderByClause = " order by d.Name " + sortDirection ;
			}
			else if (sortColumn.equals("resourceKindId"))
			{
				orderByClause = " order by a.RESKND_ID " + sortDirection ;
			}
			else if (sortColumn.equals("showTag"))
			{
				orderByClause = " order by a.SHOW_TAG " + sortDirection ;
			}
		}
		
		sql += orderByClause;

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("TYPE", Hibernate.INTEGER);
		query.addScalar("SUBTYPE", Hibernate.INTEGER);
		query.addScalar("SHOW_TAG", Hibernate.BOOLEAN);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("adapterKindName", Hibernate.STRING);
		query.addScalar("ICON", Hibernate.STRING);
		query.addScalar("ATTRPKG_ID", Hibernate.INTEGER);
		query.addScalar("SMPackageId", Hibernate.INTEGER);
		query.addScalar("DT_ENABLED", Hibernate.BOOLEAN);
		query.addScalar("EarlyWarningAlertEnabled", Hibernate.BOOLEAN);
		query.addScalar("ADAPTER_KEY", Hibernate.STRING);
		query.addScalar("RESKND_KEY", Hibernate.STRING);

		// Paging is applied only when both start and limit are given; with either one null the
		// full result is returned.
		if( start != null  &&  limit != null )
		{
			query.setFirstResult(start);
			query.setMaxResults(limit);
		}

		return BaseDAO.<Object[]> getQueryArrayResults(query);
	}
	
	/**
	 * Passes null for every filter, so only the internal adapter kinds filter applies, and it
	 * keeps column 0, the kind id, from each row.
	 */
	public List<Integer> getResourceKinds() throws Exception
	{
		List<Object[]> resourceKinds = getResourceKinds(null, null, null, null, null, null, null, null);
		List<Integer> resourceKindIds = new ArrayList<Integer>();
		for (Object[] result : resourceKinds)
		{
			resourceKindIds.add((Integer)result[0]);
		}
		return resourceKindIds;
	}

	/**
	 * Uses the same joins and filters as the list query but no ordering or paging, so the count
	 * agrees with the unpaged list for the same arguments. It returns 0 if the query yields no
	 * row.
	 */
	public Integer getResourceKindsCount(Integer adapterKindId, Integer[] types, Boolean onlyUsedResourceKinds, String searchString) throws Exception
	{
		Language defaultLanguage = getDefaultLanguage();
		
		boolean whereAppended = false;
		String sql = "select count(*) as resourceKindsCount from ResourceKind a "+
				"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + defaultLanguage.getLangId() + ") " +
				"inner join AdapterKind c on (c.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID) "+
				"inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = " + defaultLanguage.getLangId() + ") ";
		if (onlyUsedResourceKinds != null && onlyUsedResourceKinds)
		{
			sql += "where exists (select e.RESOURCE_ID from AliveResource e where e.RESKND_ID = a.RESKND_ID) ";
			whereAppended = true;
		}
		if (adapterKindId != null)
		{
			sql += (whereAppended == false ? " where " : " AND ") + "a.ADAPTER_KIND_ID = " + adapterKindId;
			whereAppended = true;
		}

		if (types != null)
		{
			boolean nullCheck = false;
			String typesStr = "";
			for (int i = 0; i < types.length; i++)
			{
				if (types[i] != null)
				{
					if (!typesStr.equals(""))
					{
						typesStr += ",";
					}
					typesStr += types[i];
					
					// Type 1 also matches kinds without a type
					if (types[i] == 1)
					{
						nullCheck = true;
					}
				}
			}
			if (!typesStr.equals(""))
			{
				sql += (whereAppended == false ? " where " : " AND ") + (nullCheck ? "(a.TYPE IS NULL OR " : "") + "a.TYPE in (" + typesStr + ")" + (nullCheck ? ")" : "");
				whereAppended = true;
			}
		}

		if (searchString != null && !searchString.equals(""))
		{
			// SearchString escaped
			sql += (whereAppended == false ? " where " : " AND ") + "(b.NAME like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + " or d.NAME like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + " or CAST(a.RESKND_ID AS VARCHAR(10)) like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + ") ";
			whereAppended = true;
		}
		
		// Apply the internal adapter kinds filter.
		sql += (whereAppended == false ? " where " : " AND ") + getInternalAdapterKindsFilterCriteria("c");
		whereAppended = true;
		
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("resourceKindsCount", Hibernate.INTEGER);

		List<Integer> results = BaseDAO.<Integer> getQueryListResults(Integer.class, query);
		if (results.size() > 0)
		{
			return results.get(0);
		}

		return 0;
	}

	/**
	 * Lists the attributes of one kind with their default-language names, sorted by name. The name
	 * filter is added only for a non-empty search string; attributes without a default-language
	 * name are left out by the inner join.
	 */
	public List<Object[]> getAttributeKinds(int resourceKindId, String searchString) throws Exception
	{
		Language defaultLanguage = getDefaultLanguage();
		
		String sql = "select a.RKATTRIB_ID, b.NAME from ResourceKindAttribute a " +
				"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + defaultLanguage.getLangId() + ") " +
				"where a.RESKND_ID = " + resourceKindId  +
				((searchString != null && !searchString.equals("")) ? (" and b.NAME like '%" + getEscapedData(searchString) + "%' escape " + getEscapeString() + " ") : "") +
				" order by b.NAME asc";
		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);

		return BaseDAO.<Object[]> getQueryArrayResults(query);
	}
	
	/**
	 * Returns {id, name, icon} for the kind in the given language, or null when no row matches. A
	 * null langId becomes "LANG_ID = null" in the join, which matches no row, so the result is
	 * null.
	 */
	public Object[] getResourceKind(int resourceKindId, Integer langId) throws Exception
	{
		String sql = "select a.RESKND_ID, b.NAME, a.ICON from ResourceKind a " +
				"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + langId + ") " +
				"where a.RESKND_ID = " + resourceKindId;

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("NAME", Hibernate.STRING);
		query.addScalar("ICON", Hibernate.STRING);

		List<Object[]> results = BaseDAO.<Object[]> getQueryArrayResults(query);		
		if (results.size() > 0)
		{
			return results.get(0);
		}

		return null;
	}
	
	/**
	 * Returns null rather than an empty list when no ids are given, so callers must check for
	 * null. Ids are joined into the IN list, for example {3, 8} gives "in (3,8)". Kinds without a
	 * name in langId are dropped by the join even though the name is not selected.
	 */
	public List<Object[]> getResourceKindList(Set<Integer> resourceKindIds, Integer langId) throws Exception
	{
		if (resourceKindIds == null || resourceKindIds.isEmpty())
		{
			return null;
		}
		
		String sql = "select a.RESKND_ID, a.RESKND_KEY, a.ICON from ResourceKind a " +
				"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + langId + ") " +
				"where a.RESKND_ID in (" + StringUtils.join(resourceKindIds.iterator(), ",") + ")";

		SQLQuery query = getHbSession().createSQLQuery(sql);
		query.addScalar("RESKND_ID", Hibernate.INTEGER);
		query.addScalar("RESKND_KEY", Hibernate.STRING);
		query.addScalar("ICON", Hibernate.STRING);

		return BaseDAO.<Object[]> getQueryArrayResults(query);
	}
	
	/**
	 * Runs an HQL query that binds the kind id positionally and returns the resource ids of that
	 * kind only.
	 */
	public List<Integer> getResourceIdsByKind(int resourceKindId)
	{
		String hql = "select a.resourceId from Resource as a where a.resourceKind.reskndId = ?";
		return execute(hql, new Object[] { resourceKindId });
	}
}
