/*
 * Manages attribute packages, which are named sets of attribute settings tied to a resource kind.
 * Name lookups use HQL. The paged listing and its count use native SQL that joins resource kind,
 * adapter kind and two localized-name tables in the requested language, with matching filters so
 * the count fits the pages. Cloning copies a package with its attributes, thresholds and attribute
 * groups, and points copied thresholds at the copied attributes. Deletion removes those children
 * before the package itself. getAttributePackageCreatingIfNecessary returns an existing package or
 * has ResourceKindDAO create one on the same session.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Attribute;
import com.galvarex.alive.common.hibernate.AttributeGroup;
import com.galvarex.alive.common.hibernate.AttributeGroupId;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.AttributeParameter;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ThresHold;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class AttributePackageDAO extends CommonBaseDAO implements DAO
{
    public AttributePackageDAO()
    {
        super();
    }

    public AttributePackageDAO(Session hbSession)
    {
        super(hbSession);        
    }

    public AttributePackage getAttributePackageByName(ResourceKind resourceKind, String name)
    {
        String hql = "select a from AttributePackage as a where a.resourceKind = ? and a.name = ?";
        return (AttributePackage) executeSingle(hql, new Object[] { resourceKind, name });
    }

    /**
     * Identifies the resource kind by its adapter kind key and its own key instead of by entity.
     */
    public AttributePackage getAttributePackageByName(String adapterKindKey, String resourceKindKey, String name)
    {
        String hql = "select a from AttributePackage as a where a.resourceKind.adapterKind.adapterKey = ? and a.resourceKind.reskndKey = ? and a.name = ?";
        return (AttributePackage) executeSingle(hql, new Object[] { adapterKindKey, resourceKindKey, name });
    }

    /**
     * Each row is attributePackageId as Long, package name, resource kind name and adapter kind
     * name. The two names come from Localized_Name for LANG_ID and are null when no name exists in
     * that language, because all joins are left joins.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> getAttributePackagesListSQLNative(Integer adapterKindId, Integer resourceKindId, int LANG_ID, int start, int limit, String sortColumnName, String sortColumnDir)
    throws Exception
    {
        String sql = new StringBuilder().append("select a.ATTRPKG_ID as attributePackageId, a.NAME as attributePackageName, d.NAME as resourceKindName, e.NAME as adapterKindName from AttributePackage a ").
        append("left join ResourceKind b on (a.RESKND_ID = b.RESKND_ID) ").
        append("left join AdapterKind c on (b.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) ").
        append("left join Localized_Name d on (c.ADAPTER_KIND_ID = d.ADAPTER_KIND_ID and b.NAME_ID = d.NAME_ID and d.LANG_ID = ").append(LANG_ID).append(") ").
        append("left join Localized_Name e on (c.ADAPTER_KIND_ID = e.ADAPTER_KIND_ID and c.NAME_ID = e.NAME_ID and e.LANG_ID = ").append(LANG_ID).append(")").toString();

        // adapterKindId takes precedence when both ids are given. resourceKindId is used only when
        // adapterKindId is null, and with neither id every package is listed.
        if(adapterKindId != null)
        {
            sql += " where c.ADAPTER_KIND_ID = " + adapterKindId;
        }
        else if(resourceKindId != null)
        {
            sql += " where b.RESKND_ID = " + resourceKindId;
        }

        // A sort needs both a column name and a direction; otherwise no ORDER BY is added and row
        // order is left to the database.
        if(sortColumnName != null && sortColumnDir != null)
        {
            sql += getAttributePackagesOrderByClause(sortColumnName, sortColumnDir);
        }

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("attributePackageId", Hibernate.LONG);
        query.addScalar("attributePackageName", Hibernate.STRING);
        query.addScalar("resourceKindName", Hibernate.STRING);
        query.addScalar("adapterKindName", Hibernate.STRING);

        // Hibernate applies paging to the native query: start is the zero-based first row and
        // limit is the maximum number of rows.
        query.setFirstResult(start);
        query.setMaxResults(limit);

        List<Object[]> results = BaseDAO.getQueryArrayResults(query);

        return results;
    }

    /**
     * Uses the same joins and filters as the listing, without sorting or paging, so the count
     * matches what the listing can page through. If no row comes back, the result stays 0.
     */
    public int getAttributePackagesCountSQLNative(Integer adapterKindId, Integer resourceKindId, int LANG_ID) throws Exception
    {
        String sql = new StringBuilder().append("select count(*) as attributePackagesCount from AttributePackage a ").
        append("left join ResourceKind b on (a.RESKND_ID = b.RESKND_ID) ").
        append("left join AdapterKind c on (b.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) ").
        append("left join Localized_Name d on (c.ADAPTER_KIND_ID = d.ADAPTER_KIND_ID and b.NAME_ID = d.NAME_ID and d.LANG_ID = ").append(LANG_ID).append(") ").
        append("left join Localized_Name e on (c.ADAPTER_KIND_ID = e.ADAPTER_KIND_ID and c.NAME_ID = e.NAME_ID and e.LANG_ID = ").append(LANG_ID).append(")").toString();

        if(adapterKindId != null)
        {
            sql += " where c.ADAPTER_KIND_ID = " + adapterKindId;
        }
        else if(resourceKindId != null)
        {
            sql += " where b.RESKND_ID = " + resourceKindId;
        }

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("attributePackagesCount", Hibernate.LONG);

        int result = 0;
        @SuppressWarnings("unchecked")
        List<Long> queryResult = BaseDAO.getQueryListResults(Long.class, query);
        if (queryResult != null && queryResult.size() > 0)
        {
            result = queryResult.get(0).intValue();
        }

        return result;
    }

    /**
     * Maps a UI column name to a SQL column: name to a.NAME, adapterKindName to e.NAME and
     * resourceKindName to d.NAME. Any other name yields an empty string, so the listing is left
     * unsorted.
     */
    private String getAttributePackagesOrderByClause(String sortColumnName, String sortDirection)
    {
        // Only ASC or DESC may reach the SQL text
        String direction = "DESC".equalsIgnoreCase(sortDirection) ? "DESC" : "ASC";
        String result = "";
        if(sortColumnName.equals("name"))
        {
            result =  " ORDER BY a.NAME " + direction;
        }
        else if(sortColumnName.equals("adapterKindName"))
        {
            result = " ORDER BY e.NAME " + direction;
        }
        else if(sortColumnName.equals("resourceKindName"))
        {
            result = " ORDER BY d.NAME " + direction;
        }

        return result;
    }

    /**
     * Does nothing when the source package is not found or the new name is empty; name must be
     * non-null. The new package is saved first so the copied attributes, thresholds and groups can
     * refer to it.
     */
    public void cloneAttributePackage(int attribPackId, String name) throws Exception 
    {
        AttributePackage attributePackage = findByPK(AttributePackage.class, attribPackId);
        if(attributePackage != null && !name.equals(""))
        {
            AttributePackage newAttributePackage = new AttributePackage();
            newAttributePackage.setResourceKind(attributePackage.getResourceKind());
            newAttributePackage.setName(name);
            newAttributePackage.setMonitoringInterval(attributePackage.getMonitoringInterval());
            save(newAttributePackage);

            Set<Attribute> attributes = attributePackage.getAttributes();
            // Maps each source attribute id to its copy, so the thresholds cloned below can point
            // at the copy instead of the original.
            HashMap<Integer, Attribute> attributesMap = new HashMap<Integer, Attribute>();
            for (Attribute attribute : attributes)
            {
                Attribute newAttribute = new Attribute();
                newAttribute.setResourceKindAttribute(attribute.getResourceKindAttribute());
                newAttribute.setMonitored(attribute.getMonitored());
                newAttribute.setAttrkeyId(attribute.getAttrkeyId());
                newAttribute.setAlertLevel(attribute.getAlertLevel());
                newAttribute.setKeyIndicator(attribute.getKeyIndicator());
                newAttribute.setUseDtlow(attribute.getUseDtlow());
                newAttribute.setUseDthigh(attribute.getUseDthigh());
                newAttribute.setUseHardThreshold(attribute.getUseHardThreshold());
                newAttribute.setCriticalLevel(attribute.getCriticalLevel());
                newAttribute.setIsImpact(attribute.getIsImpact());
                newAttribute.setDtType(attribute.getDtType());
                newAttribute.setAttributePackage(newAttributePackage);
                save(newAttribute);
                attributesMap.put(attribute.getAttribId(), newAttribute);
            }            

            Set<ThresHold> thresHolds = attributePackage.getThresHolds();
            for (ThresHold thresHold : thresHolds)
            {
                ThresHold newThresHold = new ThresHold();
                // A threshold with no attribute, or with an attribute that was not copied, is
                // cloned with a null attribute.
                Attribute newAttrib = null;
                if (thresHold.getAttribute() != null)
                {
                    if (attributesMap.get(thresHold.getAttribute().getAttribId()) != null)
                    {
                        newAttrib = attributesMap.get(thresHold.getAttribute().getAttribId());
                    }
                }
                newThresHold.setAttribute(newAttrib);
                newThresHold.setAttributePackage(newAttributePackage);
                newThresHold.setCancelCycle(thresHold.getCancelCycle());
                newThresHold.setCompareValue(thresHold.getCompareValue());
                newThresHold.setCriticalLevel(thresHold.getCriticalLevel());
                newThresHold.setWaitCycle(thresHold.getWaitCycle());
                newThresHold.setThresholdOperator(thresHold.getThresholdOperator());
                save(newThresHold);
            }
            Set<AttributeGroup> attributeGroups = attributePackage.getAttributeGroups();
            for (AttributeGroup attributeGroup : attributeGroups)
            {
                // Groups without an attribute parameter id are skipped and not copied.
                if ((attributeGroup.getAttributeParameter() != null) && (attributeGroup.getAttributeParameter().getAtribparamId() != null))
                {
                    // Each copied group gets its own new AttributeParameter with the original's
                    // values. It is saved before use so its id can go into the composite key.
                    AttributeParameter attributeParameter = findByPK(AttributeParameter.class, attributeGroup.getAttributeParameter().getAtribparamId());
                    AttributeParameter newAttributeParameter = new AttributeParameter();
                    newAttributeParameter.setStringval(attributeParameter.getStringval());
                    newAttributeParameter.setVal(attributeParameter.getVal());
                    save(newAttributeParameter);
                    // The composite key combines the new parameter id, the new package id and the
                    // original resource-kind attribute group id.
                    AttributeGroupId attributeGroupId = new AttributeGroupId();
                    attributeGroupId.setAtribparamId(newAttributeParameter.getAtribparamId());
                    attributeGroupId.setAttrpkgId(newAttributePackage.getAttrpkgId());
                    attributeGroupId.setReskindattrgrpId(attributeGroup.getResourceKindAttributeGroup().getReskindattrgrpId());
                    AttributeGroup newAttrGroup = new AttributeGroup();
                    newAttrGroup.setId(attributeGroupId);
                    newAttrGroup.setAttributePackage(newAttributePackage);
                    newAttrGroup.setAttributeParameter(newAttributeParameter);
                    newAttrGroup.setResourceKindAttributeGroup(attributeGroup.getResourceKindAttributeGroup());
                    save(newAttrGroup);                    
                }
            }
        }
    }

    /**
     * Bulk HQL deletes remove thresholds and attributes, then groups, then the parameters those
     * groups used, and finally the package. Parameter ids are collected before the group delete
     * because the group rows are the only link to them.
     */
    public void deleteAttributePackage(AttributePackage attributePackage) throws Exception
    {
        update("delete from ThresHold as a where a.attributePackage = ?", new Object[] { attributePackage });
        update("delete from Attribute as a where a.attributePackage = ?", new Object[] { attributePackage });
        Set<AttributeGroup> attributeGroups = attributePackage.getAttributeGroups();
        Vector<Integer> attributeParametersToRemove = new Vector<Integer>();
        for (AttributeGroup attributeGroup : attributeGroups)
        {
            attributeParametersToRemove.add(attributeGroup.getId().getAtribparamId());
        }
        // Groups are deleted before their parameters because each group refers to a parameter.
        update("delete from AttributeGroup where attributePackage = ?", new Object[] { attributePackage });
        for (int i = 0; i < attributeParametersToRemove.size(); i++)
        {
            update("delete from AttributeParameter as a where a.atribparamId = ?", new Object[] { attributeParametersToRemove.get(i) });
        }
        delete(attributePackage);
    }
    
    public AttributePackage getAttributePackageCreatingIfNecessary(String attributePackageName, ResourceKind resourceKind) throws Exception
    {
        ResourceKindDAO resourceKindDAO = new ResourceKindDAO();
        // The helper DAO shares this DAO's session, so the lookup and any creation happen in the
        // same session.
        resourceKindDAO.setHbSession(getHbSession());
        
        AttributePackage attributePackage = getAttributePackageByName(resourceKind, attributePackageName);
        if(attributePackage == null)
        {
            // Reached only when the resource kind has no package with this name; the values 1 and
            // 5 are passed as they stand to ResourceKindDAO.createAttributePackage.
            attributePackage = resourceKindDAO.createAttributePackage(resourceKind, 1, attributePackageName, 5);
        }
        return attributePackage;
    }
}
