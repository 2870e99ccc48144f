/*
 * Shared query layer for the DAOs. It builds HQL and native SQL strings, runs them on the
 * Hibernate session inherited from BaseDAO, and turns the rows into entities, maps or filter
 * fragments. getDatabaseType detects the database once from connection metadata and stores it in a
 * static field; concat, escaping, TRIM and row-limit choices branch on that value. Tag ids of the
 * form prefix:value flow through getGroupedTagIdsMap into getTagsWhereCondition, which also calls
 * getResourceIdsByTagIds and getResourcesJoinedFilterCriteria. Attribute path lookups share static
 * caches across instances, and reloadAttributeNameCache raises a static bypass flag so those
 * lookups recompute and overwrite their entries.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.communication.config.AdapterResourceConfigMap;
import com.galvarex.alive.common.dataobject.DataPointList;
import com.galvarex.alive.common.dataobject.SupportBundleMetricManager;
import com.galvarex.alive.common.dataobject.SupportBundleMetricManager.SupportBundleMetric;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AttributeKey;
import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.GlobalSettings;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.LocalizedName;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindAttribute;
import com.galvarex.alive.common.hibernate.ResourceKindAttributeGroup;
import com.galvarex.alive.common.hibernate.SuperMetric;
import com.galvarex.alive.common.hibernate.UserAccountSetting;
import com.galvarex.alive.common.hibernate.util.AdminLogUtils;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonConstants.DatabaseTypeEnum;
import com.galvarex.alive.common.util.CommonConstants.ResourceStateEnum;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Config;
import com.galvarex.alive.common.util.CustomLogLevel;
import com.galvarex.alive.common.util.Pair;
import com.galvarex.alive.common.util.ResourceDatasourceCache;
import com.galvarex.alive.common.util.ResourceDatasourceCache.DatasourceInfo;
import com.vmware.vcops.plugins.filter.hibernate.FilterRule;

import java.awt.Color;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.apache.commons.collections.map.LRUMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * This class defines common database access operations.
 */
public class CommonBaseDAO extends BaseDAO implements DAO
{
    private static final Logger logger = Logger.getLogger(CommonBaseDAO.class.getName());

    /**
     * Settings row of the active account, read by the internal-resource filter builders.
     * initInternalResourcesFilterterCriteria loads it only while it is null and an active account
     * exists. Once loaded, this instance keeps it, so a long-lived DAO does not see later changes
     * to the row.
     */
    private UserAccountSetting userAccountSetting;
    /**
     * The global setting named showInternalResources, loaded by
     * initInternalResourcesFilterterCriteria through a GlobalSettingsDAO on the same session.
     * While it is null, that method repeats the lookup on each call; once it is set, this instance
     * reuses it.
     */
    private GlobalSettings showInternalResourcesSettings;
    /**
     * Detected database kind, shared by all instances because it is static. It starts as UNKNOWN
     * and is replaced by getDatabaseType the first time the connection metadata can be read and
     * mapped. Nothing in this class resets it afterwards.
     */
    private static CommonConstants.DatabaseTypeEnum dbType = CommonConstants.DatabaseTypeEnum.UNKNOWN;
    /**
     * Unbounded cache of localized attribute paths. getSuperMetricAttributeLocalizedFullPath
     * writes it under keys attr_<rkAttrId>_<superMetricId>_<langId>, where a null id appears as
     * the text null. reloadAttributeNameCache scans these keys, including ones starting with
     * metric_, to decide which ids to recompute, so the key layout must stay in step with that
     * parser.
     */
    private static final Map<String, String> attributeNameCache = new ConcurrentHashMap<String, String>();
    /**
     * Cache of localized metric key strings keyed by getMapKey(attrKeyId, rkAttribId), evicting
     * the least recently used entry beyond 50000. The LRUMap is wrapped in a synchronized map
     * because an LRU get also reorders entries and the map does no locking of its own.
     */
    private static Map<Long, String> localizedNameMap = Collections.synchronizedMap(new LRUMap(50000));
    /**
     * Process-wide switch read by the cached lookups: while it is true they ignore cached values,
     * recompute, and store the new result. reloadAttributeNameCache sets it around its refresh.
     * Because it is volatile, other threads see the change without locking, and their lookups also
     * bypass the caches while it is set.
     */
    private static volatile boolean bypassCacheChecking = false;

    public CommonBaseDAO()
    {
        super();
    }

    /**
     * Keeps the supplied session for getHbSession. Helper DAOs created inside this class
     * (ResourceKindDAO, GlobalSettingsDAO, TagDAO) are handed getHbSession() as well, so they run
     * on the same session.
     */
    public CommonBaseDAO(Session hbSession)
    {
        super(hbSession);
    }

    /**
     * On ORACLE only, makes sorting and comparisons on this connection case-insensitive by setting
     * NLS_SORT to BINARY_CI and NLS_COMP to LINGUISTIC; on other databases nothing happens. The
     * settings stay on the connection until they are changed, so pair this call with
     * alterSessionToOriginalState after the query that needs it.
     */
    public void alterSessionToCISort() throws Exception
    {
        if (getDatabaseType() == DatabaseTypeEnum.ORACLE)
        {
            Connection conn = getHbSession().connection();
            String sql1 = "alter session set NLS_SORT=BINARY_CI";
            String sql2 = "alter session set NLS_COMP=LINGUISTIC";

            // Both statements are needed. NLS_SORT picks the collation, but WHERE comparisons
            // follow it only when NLS_COMP is LINGUISTIC; with the first statement alone, only
            // ORDER BY would ignore case.
            CallableStatement stmt1 = conn.prepareCall(sql1);
            stmt1.execute();

            CallableStatement stmt2 = conn.prepareCall(sql2);
            stmt2.execute();
            
            logger.info("session altered to CI");
        }
    }

    /**
     * Keeps linguistic comparison but switches to the plain BINARY sort, so comparisons and
     * ordering on this ORACLE connection become case-sensitive again while NLS_COMP stays
     * LINGUISTIC. Other databases are left untouched.
     */
    public void alterSessionToCSSort() throws Exception
    {
        if (getDatabaseType() == DatabaseTypeEnum.ORACLE)
        {
            Connection conn = getHbSession().connection();
            String sql1 = "alter session set NLS_SORT=BINARY";
            String sql2 = "alter session set NLS_COMP=LINGUISTIC";

            CallableStatement stmt1 = conn.prepareCall(sql1);
            stmt1.execute();

            CallableStatement stmt2 = conn.prepareCall(sql2);
            stmt2.execute();
            
            logger.info("session altered to CS");
        }
    }

    /**
     * Resets both ORACLE session parameters to BINARY, undoing either of the two methods above.
     * Does nothing on other databases.
     */
    public void alterSessionToOriginalState() throws Exception
    {
        if (getDatabaseType() == DatabaseTypeEnum.ORACLE)
        {
            Connection conn = getHbSession().connection();
            String sql1 = "alter session set NLS_SORT=BINARY";
            String sql2 = "alter session set NLS_COMP=BINARY";

            CallableStatement stmt1 = conn.prepareCall(sql1);
            stmt1.execute();

            CallableStatement stmt2 = conn.prepareCall(sql2);
            stmt2.execute();

            logger.info("session altered to Original");
        }
    }
    
    /**
     * Retrieve objects by field, our's and provided field value.
     * 
     * @param <T>
     *            the type of the class to retrieve objects for
     * @param persistable
     *            the class to retrieve objects for
     * @param field
     *            the field name
     * @param key
     *            the field value
     * @return list of specified objects
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getObjectsByKey(Class<T> persistable,
            String field, Object key) throws HibernateException
    {
        // The entity name is the class's simple name, and field is spliced into the text, so field
        // must be a mapped property path of that entity. key is bound as the only positional
        // parameter. Example: Language.class, "langCode", "en" runs SELECT a FROM Language AS a
        // WHERE a.langCode = ?.
        String hql = String.format("SELECT a FROM %s AS a WHERE a.%s = ?", persistable.getSimpleName(), field);
        List<T> rows = (List<T>) execute(hql, new Object[] { key });

        return rows;
    }

    /**
     * Retrieve objects by field, our's and provider field value, returning an object of resultClass. 
     * This method retrieves objects from persistable table that are related with resultClass. Resulting attributes will be retrieved from selectNames.
     * For example, if we want to retrieve Extended Attribute Name from RKATTRIB_ID table, parameters should be set up as follows:
     *   - resultClass = String.class
     *   - persistable = AttributeKey.class
     *   - selectNames = new String[] {x.attrKey}
     *   - parameterNames = null
     *   - parameterValues = null
     *   - field = "attrkeyId"
     *   - values = Set<Id of our key objects>
     * If we want to filter the results based upon another set of variables, or another table, that can be done using parameterNames and parameterValues. In the example below, 
     * we want to retrieve meaning of the attribute ID 4810273 that belongs to resource 926590 and whose name starts with 'zxcv'. 
     * In that case parameters should have following values:
     *   - resultClass = String.class
     *   - persistable = AttributeKey.class
     *   - selectNames = new String[] {x.attrKey}
     *   - parameterNames = new String []{"rai.name like ?", "rai.resourceId"};
     *   - parameterValues = new Object[] {"zxcv%","926590"};
     *   - field = "attrkeyId"
     *   - values = 4810273
     * @param <T>
     *            the type of the result class
     * @param <Y>
     *            the type of the class from which the attributes are retrieved
     * @param resultClass
     *            the class to be returned
     * @param persistable
     *            the class from which the attributes will be retrieved
     * @param parameterNames
     *            the field names to be used in the where clause of the query (needs to be set up as String = ?)
     * @param parameterValues
     *            the field values to be used in the where clause of the query
     * @param field
     *            the object field name
     * @param values
     *            the field values, for which we want to retrieve descriptions (inner join.
     * @return list of resultClass objects
     */
    @SuppressWarnings("unchecked")
    public <T, Y> List<T> getObjectsByKey(Class<T> resultClass, Class<Y> persistable, String[] parameterNames,
            Object[] parameterValues, String field, Set<?> values) throws HibernateException
    {
        // Delegates with selectNames null, so each row holds only the entity alias x.
        List<T> result = getObjectsByKey(resultClass, persistable, null, parameterNames, parameterValues, field, values);
        return result;
    }
    
    /**
     * Retrieve objects by field, our's and provider field value, returning an object of resultClass. 
     * This method retrieves objects from persistable table that are related with resultClass. Resulting attributes will be retrieved from selectNames.
     * For example, if we want to retrieve Extended Attribute Name from RKATTRIB_ID table, parameters should be set up as follows:
     *   - resultClass = String.class
     *   - persistable = AttributeKey.class
     *   - selectNames = new String[] {x.attrKey}
     *   - parameterNames = null
     *   - parameterValues = null
     *   - field = "attrkeyId"
     *   - values = Set<Id of our key objects>
     * If we want to filter the results based upon another set of variables, or another table, that can be done using parameterNames and parameterValues. In the example below, 
     * we want to retrieve meaning of the attribute ID 4810273 that belongs to resource 926590 and whose name starts with 'zxcv'. 
     * In that case parameters should have following values:
     *   - resultClass = Integer.class
     *   - persistable = AttributeKey.class
     *   - selectNames = new String[] {x.attrKey}
     *   - parameterNames = new String []{"rai.name like ?", "rai.resourceId"};
     *   - parameterValues = new Object[] {"zxcv%","926590"};
     *   - field = "attrkeyId"
     *   - values = 4810273
     * In can execute different queries in one request using selectNames. 
     * For example, if we want to retrieve meaning and resource for extended attribute Name from RKATTRIB_ID table, parameters should be set up as follows:
     *   - resultClass = Integer.class
     *   - persistable = AttributeKey.class
     *   - selectName = new String[]{x.attrKey, y.managedbjectId}
     *   - parameterNames = null
     *   - parameterValues = null
     *   - field = "attrkeyId"
     *   - values = Set<Id of our key objects>
     *   - return means that result will contain meaning and resource for specified Attribute Id.
     * @param <T>
     *            the type of the result class
     * @param <Y>
     *            the type of the class from which the attributes are retrieved
     * @param resultClass
     *            the class to be returned
     * @param persistable
     *            the class from which the attributes will be retrieved
     * @param selectNames
     *            the additional select attributes to retrieve
     * @param parameterNames
     *            the field names to be used in the where clause of the query (needs to be set up as String = ?)
     * @param parameterValues
     *            the field values to be used in the where clause of the query
     * @param field
     *            the object field name
     * @param values
     *            the field values, for which we want to retrieve descriptions(only for IN queries in inner joins).
     * @return list of resultClass objects
     */
    @SuppressWarnings("unchecked")
    public <T, Y> List<T> getObjectsByKey(Class<T> resultClass, Class<Y> persistable, String[] selectNames, String[] parameterNames,
            Object[] parameterValues, String field, Set<?> values) throws HibernateException
    {
        // Null or empty values return an immutable empty list without touching the database, since
        // an IN list needs at least one element.
        if (values == null || values.size() == 0)
            return Collections.emptyList();

        StringBuilder hql = new StringBuilder(512);

        // The alias x is selected first, and each selectNames entry is appended after a comma, so
        // with extra names each row carries x followed by those columns. resultClass only reaches
        // getQueryListResults; it does not change the query text.
        hql.append("SELECT x");
        if (selectNames != null)
        {
            for (String selectName : selectNames)
            {
                hql.append(", ");
                hql.append(selectName);
            }   
        }
        hql.append(" FROM ");
        hql.append(persistable.getSimpleName());
        hql.append(" as x");
        hql.append(" WHERE ");

        // Each parameter name becomes x.<name> = ?, and the names are joined by AND.
        // parameterValues are bound by position in the same order, so the two arrays must agree in
        // length and order. Example: {"name", "type"} with {"cpu", 3} yields x.name = ? AND x.type
        // = ?, bound to cpu and 3.
        boolean appendAnd = false;
        if (parameterNames != null)
        {
            for (String parameterName : parameterNames)
            {
                if (appendAnd)
                {
                    hql.append(" AND ");
                }
                else
                {
                    appendAnd = true;
                }
                hql.append(" x.");
                hql.append(parameterName);
                hql.append(" = ? ");
            }
        }

        // field is appended as given, without the x. prefix, and compared against the named list
        // inValues. This clause is added only for sets of fewer than 1000 values.
        if (values != null && values.size() < 1000)
        {
            if (appendAnd)
            {
                hql.append(" AND ");
            }
            hql.append(field + " IN (:inValues) ");
        }
        // Any failure, including an HQL parse error in the assembled text, is logged and rethrown
        // as a HibernateException wrapping the cause.
        try
        {
            Query query = getHbSession().createQuery(hql.toString());

            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }

            // This test must stay identical to the one that wrote the IN clause, so the named list
            // is bound exactly when :inValues appears in the text. Hibernate rejects binding a
            // name that the query does not contain.
            if (values != null && values.size() < 1000)
            {
                // Hibernate infers the type of the values.
                query.setParameterList("inValues", values);
            }

            return BaseDAO.<T>getQueryListResults(resultClass, query);
        }
        catch (Throwable e)
        {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * Retrieve object by field and our's field value.
     * 
     * @param <T>
     *            the type of the class to retrieve objects for
     * @param persistable
     *            the class to retrieve objects for
     * @param field
     *            the field name
     * @param key
     *            the field value
     * @return the specified object
     */
    public <T> T getObjectByKey(Class<T> persistable,
            String field, Object key) throws SQLException, HibernateException
    {
        String hql = null;
        // Chooses the comparison per database. On ORACLE the column is wrapped in TRIM, so a value
        // stored with leading or trailing blanks still equals the key; MS_SQL and POSTGRE_SQL
        // compare the column directly. If detection left the type UNKNOWN, the lookup is refused
        // with a HibernateException.
        switch (getDatabaseType())
        {
            case MS_SQL:
            case POSTGRE_SQL:
                hql = String.format("SELECT a FROM %s as a WHERE a.%s = ?", persistable.getSimpleName(), field);
                break;
            case ORACLE:
                hql = String.format("SELECT a FROM %s as a WHERE TRIM(a.%s) = ?", persistable.getSimpleName(), field);
                break;
            case UNKNOWN:
                throw new HibernateException("Unknown database type");
            default:
                break;
        }

        return executeSingle(persistable, hql, new Object[] { key });
    }
    
    /**
     * Delete objects by key
     * @param persistable
     * @param parameterNames
     * @param parameterValues
     * @param field
     * @param values
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public <T> void deleteObjectsByKey(Class<T> persistable, String[] parameterNames,
            Object[] parameterValues, String field, Set<?> values) throws HibernateException
    {
        // A null or empty value set makes the call return without running anything, so the DELETE
        // below is never issued without its IN filter. A blank field is rejected before any text
        // is built.
        if (values == null || values.size() == 0)
            return;
        
        if (StringUtils.isBlank(field))
            throw new IllegalArgumentException("field cannot be blank.");

        StringBuilder hql = new StringBuilder(512);

        // Builds a bulk HQL DELETE with no alias: each parameter name adds <name> = ? AND, and the
        // IN list on field closes the condition. Example: parameterNames {"resourceId"} and field
        // "attrkeyId" give DELETE FROM <Entity> WHERE resourceId = ? AND attrkeyId IN
        // (:namesList). Bulk statements bypass objects already loaded in the session, so those
        // entities are not updated.
        hql.append("DELETE FROM ");
        hql.append(persistable.getSimpleName());
        hql.append(" WHERE ");
        if (parameterNames != null)
        {
            for (String parameterName : parameterNames)
            {
                hql.append(parameterName);
                hql.append(" = ? AND ");
            }
        }

        hql.append(field);
        hql.append(" IN (:namesList)");
        
        try
        {
            Query query = getHbSession().createQuery(hql.toString());
            
            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }
            
            // The whole set is bound as one list with no size split. The affected-row count
            // returned by executeUpdate is not used.
            query.setParameterList("namesList", values);
            query.executeUpdate();
        }
        catch (Throwable e)
        {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * Retrieve all objects of specified type.
     * 
     * @param <T>
     *            the type of the class to retrieve objects for
     * @param persistable
     *            the class to retrieve objects for
     * @return list of specified objects
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getObjects(Class<T> persistable) throws HibernateException
    {
        // Loads every row of the entity's table into one list, with no paging or ordering.
        String hql = String.format("SELECT a FROM %s as a", persistable.getSimpleName());
        List<T> rows = (List<T>) execute(hql, new Object[] {});

        return rows;
    }

    /**
     * Retrieve localized name for specified adapter kind,
     * configured default language and id.
     * 
     * @param adapterKind
     *            the specified adapter kind
     * @param nameId
     *            the specified id
     * @return localized name object or null
     * @throws HibernateException
     */
    public LocalizedName getLocalizedName(AdapterKind adapterKind, int nameId) throws HibernateException
    {
        // Uses the language code held in Config.lngCode and goes through the code-based overload.
        return getLocalizedName(adapterKind, nameId, Config.lngCode);
    }

    /**
     * Retrieve localized name for specified adapter kind,
     * language code and id.
     * 
     * @param adapterKind
     *            the specified adapter kind
     * @param nameId
     *            the specified id
     * @param lngCode
     *            the language code
     * @return localized name object or null
     * @throws HibernateException
     */
    public LocalizedName getLocalizedName(AdapterKind adapterKind, int nameId, String lngCode)
        throws HibernateException
    {
        // Resolves the code to its Language row first; the entity-based overload then matches on
        // that Language object.
        Language language = getLanguageByCode(lngCode);
        return getLocalizedName(adapterKind, nameId, language);
    }

    /**
     * Retrieve localized name for specified adapter kind,
     * language and id.
     * 
     * @param adapterKind
     *            the specified adapter kind
     * @param nameId
     *            the specified id
     * @param language
     *            the language object
     * @return localized name object or null
     * @throws HibernateException
     */
    public LocalizedName getLocalizedName(AdapterKind adapterKind, int nameId, Language language)
        throws HibernateException
    {
        // Matches the adapter kind and language associations and the nameId part of the composite
        // id. executeSingle returns the matching row, or null as documented.
        return (LocalizedName) executeSingle("select a from LocalizedName as a " + "where a.adapterKind = ?" +
                " and a.language = ?" +
                " and a.id.nameId = ?",
                new Object[] { adapterKind, language, nameId });
    }

    /**
     * Retrieve localized name for specified adapter kind,
     * language and id.
     * 
     * @param adapterKindId
     *            the specified adapter kind id
     * @param nameId
     *            the specified name id
     * @return localized name object or null
     * @throws HibernateException
     */
    public LocalizedName getLocalizedName(int adapterKindId, int nameId) throws HibernateException
    {
        // Same lookup, keyed by the numeric adapter kind id through the association path, with the
        // language taken from Config.lngCode.
        Language language = getLanguageByCode(Config.lngCode);
        LocalizedName localizedName = (LocalizedName) executeSingle("select a from LocalizedName as a " + "where a.adapterKind.adapterKindId = ?" +
                " and a.language = ?" +
                " and a.id.nameId = ?",
                new Object[] { adapterKindId, language, nameId });

        return localizedName;
    }

    /**
     * Retrieve map of localized names for specified list of resource kind
     * attributes.
     * 
     * @param resourceKindAttributes
     *            the specified list of resource kind attributes
     * @return map of localized names
     * @throws Exception
     */
    public Map<Integer, String> getLocalizedNames_Attributes(List<ResourceKindAttribute> resourceKindAttributes) throws Exception
    {
        // Null or empty input gives a new empty HashMap. Otherwise the adapter kind id comes from
        // the first attribute whose adapter kind id is nonzero, and only nameIds are read from the
        // rest. Every nameId is therefore looked up under that single adapter kind.
        if (resourceKindAttributes != null && resourceKindAttributes.size() > 0)
        {
            int adapterKindId = 0;
            List<Integer> nameIds = new ArrayList<Integer>();
            for (ResourceKindAttribute resourceKindAttribute : resourceKindAttributes)
            {
                if (adapterKindId == 0)
                    adapterKindId = resourceKindAttribute.getAdapterKind().getAdapterKindId();
                nameIds.add(resourceKindAttribute.getNameId());
            }
            return getLocalizedNames(adapterKindId, nameIds);
        }
        else
        {
            return new HashMap<Integer, String>();
        }
    }

    /**
     * Retrieve map of localized names for specified list of resource kind
     * attribute groups.
     * 
     * @param resourceKindAttributeGroups
     *            the specified list of resource kind attribute groups
     * @return map of localized names
     * @throws Exception
     */
    public Map<Integer, String> getLocalizedNames_Groups(List<ResourceKindAttributeGroup> resourceKindAttributeGroups) throws Exception
    {
        // Same rules as getLocalizedNames_Attributes, applied to attribute groups: the adapter
        // kind comes from the first group with a nonzero adapter kind id.
        if (resourceKindAttributeGroups != null && resourceKindAttributeGroups.size() > 0)
        {
            int adapterKindId = 0;
            List<Integer> nameIds = new ArrayList<Integer>();
            for (ResourceKindAttributeGroup resourceKindAttributeGroup : resourceKindAttributeGroups)
            {
                if (adapterKindId == 0)
                    adapterKindId = resourceKindAttributeGroup.getAdapterKind().getAdapterKindId();
                nameIds.add(resourceKindAttributeGroup.getNameId());
            }
            return getLocalizedNames(adapterKindId, nameIds);
        }
        else
        {
            return new HashMap<Integer, String>();
        }
    }

    /**
     * Fixes the language code to "en" instead of using Config.lngCode, unlike the single-name
     * lookups above.
     */
    public Map<Integer, String> getLocalizedNames(int adapterKindId, List<Integer> nameIds) throws Exception
    {
        Map<Integer, String> localizedNamesMap = getLocalizedNames(adapterKindId, nameIds, "en");
        return localizedNamesMap;
    }
    /**
     * Retrieve map of localized names for specified list of adapter kind
     * ids and name ids.
     * 
     * @param adapterKindId
     *            the specified adapter kind id
     * @param nameIds
     *            the specified list of name ids
     * @param lngCode
     *            the language code
     * @return map of localized names
     * @throws Exception
     */
    public Map<Integer, String> getLocalizedNames(int adapterKindId, List<Integer> nameIds, String lngCode) throws Exception
    {
        // Native SQL: the adapter kind and language ids are concatenated as numbers, and
        // CommonUtils.constructWhereClauseCondition supplies the NAME_ID condition built from
        // nameIds. An unknown language code leaves language null, so reading its id throws
        // NullPointerException before any query runs.
        Map<Integer, String> localizedNamesMap = new HashMap<Integer, String>();
        Language language = getLanguageByCode(lngCode);
        String sql = "select a.NAME_ID, a.NAME " +
                "from Localized_Name a " +
                "where a.ADAPTER_KIND_ID = " + adapterKindId + " " +
                "and a.LANG_ID = " + language.getLangId() + " " +
                "and " + CommonUtils.constructWhereClauseCondition(nameIds, "a.NAME_ID");

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("NAME_ID", Hibernate.INTEGER);
        query.addScalar("NAME", Hibernate.STRING);

        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        for (Object[] result : results)
        {
            // Keyed by NAME_ID. If one id appears in two rows, the later row overwrites the
            // earlier one; ids without a row are absent from the map.
            localizedNamesMap.put((Integer) result[0], (String) result[1]);
        }

        return localizedNamesMap;
    }

    /**
     * Retrieve localized names list for specified adapter kind.
     * 
     * @param adapterKind
     *            the specified adapter kind
     * @param localizedNameIdsToRetrieve
     *            the name ids to retrieve
     * @return list of localized names
     * @throws HibernateException
     */
    public List<LocalizedName> getLocalizedNames(AdapterKind adapterKind, Integer[] localizedNameIdsToRetrieve)
        throws HibernateException
    {
        // Builds the nameId filter inline as an OR chain in parentheses. Example: {5, 9} gives
        // (a.id.nameId = 5 or a.id.nameId = 9). An empty array becomes a.id.nameId = -1, which
        // keeps the HQL valid and returns nothing as long as no name uses id -1. A null array
        // throws.
        Language language = getLanguageByCode(Config.lngCode);
        StringBuilder whereStatement = new StringBuilder(512);
        for (int i = 0; i < localizedNameIdsToRetrieve.length; i++)
        {
            if (i == 0)
                whereStatement.append("(");
            else
                whereStatement.append(" or ");

            whereStatement.append("a.id.nameId = ");
            whereStatement.append(localizedNameIdsToRetrieve[i]);

            if (i == localizedNameIdsToRetrieve.length - 1)
                whereStatement.append(")");
        }
        if (localizedNameIdsToRetrieve.length == 0)
        {
            whereStatement.append("a.id.nameId = -1");
        }

        List<LocalizedName> localizedNames = new ArrayList<LocalizedName>();
        // A null adapter kind or an unknown configured language returns an empty list without
        // querying.
        if (adapterKind != null && language != null)
        {
            localizedNames = execute("select a from LocalizedName as a where a.adapterKind = ? and a.language = ? and " + whereStatement.toString(),
                    new Object[] { adapterKind, language });
        }

        return localizedNames;
    }

    /**
     * Retrieve localized names list for specified adapter kinds.
     * 
     * @param adapterKinds
     *            the list adapter kinds to retreive localized names for
     * @param localizedNameIdsToRetrieve
     *            the name ids to retrieve
     * @return list of localized names
     * @throws HibernateException
     */
    public List<LocalizedName> getLocalizedNames(List<AdapterKind> adapterKinds, Integer[] localizedNameIdsToRetrieve)
        throws HibernateException
    {
        // Uses the same nameId OR chain as the single-kind overload, combined with a second OR
        // chain over the adapter kind ids and the configured language.
        Language language = getLanguageByCode(Config.lngCode);

        StringBuilder whereStatement_localizedNames = new StringBuilder(512);
        for (int i = 0; i < localizedNameIdsToRetrieve.length; i++)
        {
            if (i == 0)
                whereStatement_localizedNames.append("(");
            else
                whereStatement_localizedNames.append(" or ");

            whereStatement_localizedNames.append("a.id.nameId = ");
            whereStatement_localizedNames.append(localizedNameIdsToRetrieve[i]);

            if (i == localizedNameIdsToRetrieve.length - 1)
                whereStatement_localizedNames.append(")");
        }
        if (localizedNameIdsToRetrieve.length == 0)
        {
            whereStatement_localizedNames.append("a.id.nameId = -1");
        }

        // i counts loop passes so the closing parenthesis lands after the last kind. Example:
        // kinds with ids 3 and 4 give (a.adapterKind.adapterKindId = 3 or
        // a.adapterKind.adapterKindId = 4), and an empty list becomes the -1 condition.
        // adapterKinds must not be null.
        StringBuilder whereStatement_adapterKinds = new StringBuilder(512);
        int i = 0;
        Iterator<AdapterKind> adapterKindsIterator = adapterKinds.iterator();
        while (adapterKindsIterator.hasNext())
        {
            if (i == 0)
                whereStatement_adapterKinds.append("(");
            else
                whereStatement_adapterKinds.append(" or ");

            whereStatement_adapterKinds.append("a.adapterKind.adapterKindId = ");
            whereStatement_adapterKinds.append(adapterKindsIterator.next().getAdapterKindId());

            if (i == adapterKinds.size() - 1)
                whereStatement_adapterKinds.append(")");
            i++;
        }
        if ( adapterKinds.size() == 0)
        {
            whereStatement_adapterKinds.append("a.adapterKind.adapterKindId = -1");
        }

        List<LocalizedName> localizedName = new ArrayList<LocalizedName>();
        // Only a missing language stops the query. An empty adapter kind list still runs it, with
        // the -1 condition.
        if (language != null)
        {
            localizedName = execute("select a from LocalizedName as a where a.language = ? and " + whereStatement_adapterKinds.toString() +
                    " and " + whereStatement_localizedNames.toString(),
                    new Object[] { language });
        }

        return localizedName;
    }

    /**
     * Retrieve language for specified language code.
     * 
     * @param lngCode
     *            the specified language code
     * @return language object or null
     * @throws HibernateException
     */
    public Language getLanguageByCode(String lngCode) throws HibernateException
    {
        // executeSingle gives null when no Language has the code;
        // getLanguageByCodeCreatingIfNecessary relies on that null to decide whether to create
        // one.
        Language language  = (Language) executeSingle("select a from Language as a where a.langCode = ?",
                new Object[] { lngCode });

        return language;
    }

    /**
     * Default language, cached for the whole process after the first successful lookup of the "en"
     * row. Nothing here clears it, and a null result is not stored, so a missing row is queried
     * again on the next call.
     */
    private static Language defLanguage = null;
    /**
     * Retrieve default configured language
     * @return the default language
     * @throws HibernateException
     */
    public synchronized Language getDefaultLanguage() throws HibernateException
    {
        if (defLanguage == null)
            defLanguage  = (Language) executeSingle("select a from Language as a where a.langCode = ?",
                new Object[] { "en" });

        return defLanguage;
    }

    /**
     * Retrieve language for specified language code. If language does not
     * exist in database the we will ceate new language and
     * return it.
     * 
     * @param langCode
     *            the specified language code
     * @return language object
     * @throws HibernateException
     */
    public Language getLanguageByCodeCreatingIfNecessary(String langCode) throws HibernateException
    {
        // Looks up first and creates only when missing. The new Language has only its code set
        // before BaseDAO's save stores it.
        Language language = getLanguageByCode(langCode);
        if (language == null)
        {
            language = new Language();
            language.setLangCode(langCode);
            save(language);
        }

        return language;
    }

    /**
     * Get collectors
     * @return collectors
     * @throws HibernateException
     */
    public List<Collector> getCollectors() throws HibernateException
    {
        // Keeps collectors with a null type as well as those whose type is not 2; the explicit is
        // null test is required because a <> comparison with NULL is not true in SQL. Results are
        // sorted by name ascending, and the null argument reflects that no parameters are bound.
        List<Collector> collectors = execute("select a from Collector as a where (a.type is null or a.type <> 2) order by a.name asc", null);
        return collectors;
    }
    
    /**
     * Used to get Sensitivities values.
     */
    public Map<String, Double> getSensitivities()
    {
        // LinkedHashMap keeps insertion order, so callers iterating the entries see Disabled (0)
        // before Enabled (1).
        Map<String, Double> sensitivities = new LinkedHashMap<String, Double>();
        sensitivities.put("Disabled", 0d);
        sensitivities.put("Enabled", 1d);
        return sensitivities;
    }
    
    /**
     * Used to early warnings values.
     */
    public Map<String, Boolean> getEarlyWarnings()
    {
        // Same ordered pair as getSensitivities, with booleans as the values.
        Map<String, Boolean> earlyWarnings = new LinkedHashMap<String, Boolean>();
        earlyWarnings.put("Disabled", false);
        earlyWarnings.put("Enabled", true);
        return earlyWarnings;
    }

    /**
     * Recieves DB Information
     */
    public String getDBInfo() throws SQLException,HibernateException
    {
        // Reads the product name that the JDBC driver reports in the metadata of the session's
        // connection; getDatabaseType maps it to the enum.
        String dbInfo = getHbSession().connection().getMetaData().getDatabaseProductName();
        return dbInfo;
    }

    /**
     * Double-checked lazy detection: the first caller that still sees UNKNOWN reads the connection
     * metadata and stores the mapped enum in the static field, so all instances share the answer.
     * An SQLException is logged and leaves UNKNOWN in place, so detection runs again on the next
     * call. getObjectByKey and getrkAttrId refuse to proceed while the type stays UNKNOWN.
     */
    public DatabaseTypeEnum getDatabaseType()
    {
        if (dbType == CommonConstants.DatabaseTypeEnum.UNKNOWN)
        {
            synchronized (dbType)
            {
                if (dbType == CommonConstants.DatabaseTypeEnum.UNKNOWN)
                {
                    String dbInfo = null;
                    try
                    {
                        dbInfo = getDBInfo();
                    }
                    catch (SQLException e)
                    {
                        logger.error(e.getMessage());
                        logger.info(e.getMessage(), e);
                    }

                    if (dbInfo != null)
                    {
                        // fromName picks the enum from the product name; a null name leaves dbType
                        // unchanged.
                        dbType = CommonConstants.DatabaseTypeEnum.fromName(dbInfo);
                    }
                }
            }
        }

        return dbType;
    }   

    /**
     * Builds a dialect-specific string concatenation expression. MS_SQL and ORACLE get nested JDBC
     * escape { fn CONCAT(a,b) } calls, since that escape function takes exactly two arguments;
     * other databases join with the || operator. Example: {x, y, z} gives { fn CONCAT(x,{ fn
     * CONCAT(y,z) }) } or x || y || z. A single element is returned as is, and an empty array
     * yields an empty string.
     */
    public String constructConcatStatement(String[] stringsToConcat)
    {
        String result = "";
        DatabaseTypeEnum databaseType = getDatabaseType();
        switch (databaseType)
        {
            case MS_SQL:
            case ORACLE:
                int size = stringsToConcat.length;
                if (stringsToConcat.length == 1)
                {
                    result = stringsToConcat[0];
                }
                else if (size >= 2)
                {
                    StringBuilder concat = new StringBuilder(128);
                    for (int i = 0; i < stringsToConcat.length - 1; i++)
                    {
                        // One CONCAT is opened per element except the last. At the second-to-last
                        // element (i = size - 2), the last element is added and i + 1 closings
                        // balance the i + 1 open calls. Example: two elements open one call and
                        // close it at i = 0.
                        concat.append("{ fn CONCAT(");
                        concat.append(stringsToConcat[i]);
                        concat.append(",");
                        if (i == (size - 2))
                        {
                            concat.append(stringsToConcat[i + 1]);
                            for (int j = 0; j <= i; j++)
                            {
                                concat.append(") }");
                            }
                        }
                    }
                    result = concat.toString();
                }
                break;
            default:
                // Also used when the type is UNKNOWN, since only MS_SQL and ORACLE have their own
                // case.
                result = StringUtils.join(stringsToConcat, " || ");
                break;
        }
        return result;
    }   

    /**
     * Escapes text for use inside a LIKE pattern in a single-quoted SQL literal. Backslash,
     * underscore and percent get a backslash prefix, [ does too on MS_SQL and POSTGRE_SQL, and
     * finally single quotes are doubled. Backslashes are handled first so the escapes added
     * afterwards are not doubled again. Null gives an empty string. Pair this with getEscapeString
     * for the ESCAPE clause.
     */
    public String getEscapedData(String stringToEscape)
    {
        if (stringToEscape == null)
        {
            return "";
        }

        DatabaseTypeEnum databaseType = getDatabaseType();
        switch (databaseType)
        {
            // On POSTGRE_SQL each added escape is two backslashes and a backslash becomes four,
            // matching the two-backslash escape string that getEscapeString returns for that
            // database. Example: a_b becomes a\\_b here and a\_b on the other databases.
            case POSTGRE_SQL:
                stringToEscape = stringToEscape.replace("\\", "\\\\\\\\");
                stringToEscape = stringToEscape.replace("_", "\\\\_");
                stringToEscape = stringToEscape.replace("%", "\\\\%");
                stringToEscape = stringToEscape.replace("[", "\\\\[");
                break;
            default:
                stringToEscape = stringToEscape.replace("\\", "\\\\");
                stringToEscape = stringToEscape.replace("_", "\\_");
                stringToEscape = stringToEscape.replace("%", "\\%");
                if (DatabaseTypeEnum.MS_SQL.equals(databaseType))
                {
                stringToEscape = stringToEscape.replace("[", "\\[");
                }
                break;
        }
        // Quote doubling runs last on every database, so a value such as it's becomes it''s and
        // can sit between single quotes.
        stringToEscape = stringToEscape.replace("'", "''");

        return stringToEscape;
    }   

    /**
     * get Alert Historgram Data By Interval, can get both alert start time and alert cancel time by one time.
     * 
     * @return Data points
     */
    public DataPointList getAlarmHistogramDataByInterval(Pair<Long[], Long[]> alarmTimes,
    													long startTime, 
    													long endTime, 
    													int  interval, 
    													int  flag) throws Exception
    {   
        // Counts alarms per time bucket between startTime and endTime. The pair holds parallel
        // arrays of start and cancel times in ms. A null cancel time counts as still open and is
        // overwritten with endTime in the caller's array. flag selects what is counted, as
        // described inside the loop below.
        Long[] startTimes  = alarmTimes.getfirst();
        Long[] cancelTimes = alarmTimes.getsecond();
        // The assert runs only when assertions are enabled. Otherwise, a cancel array shorter than
        // the start array surfaces as an ArrayIndexOutOfBoundsException in the loops.
        assert(startTimes.length == cancelTimes.length);
        
        int length = startTimes.length;
        if (length == 0){
        	return new DataPointList(new long[0], new double[0]);
        }

        // The first pass finds the overall range: the earliest start and the latest cancel among
        // alarms whose cancel time is not before their start. Alarms that cancel before they start
        // are ignored here and in the counting pass.
        long start = Long.MAX_VALUE;
        long end   = 0;

        // Get start time and end time
        for (int i = 0; i < length; i++) {
            //Note: we cannot exclude filtered alerts, need all data.
        	if (cancelTimes[i] == null){
                cancelTimes[i] = endTime;
            }
			if (cancelTimes[i] >= startTimes[i]){
			    if(start > startTimes[i]){
					start = startTimes[i];
				}
				if(end < cancelTimes[i]){
					end = cancelTimes[i];
				}
			}
		}
        // If no alarm is valid, start stays at Long.MAX_VALUE and an empty list is returned.
        if(start == Long.MAX_VALUE || end == 0){
        	return new DataPointList(new long[0], new double[0]);
        }

        /* ------------------------------------------------------
         *  Constructing the data point list, 
         *  the count of data set is consist: 
         *  every interval which range in starttime and endtime 
         *  should add up to data set interval count
         * ------------------------------------------------------*/
        assert(start <= end);
	    // The alarm range is then clipped to the requested window. If the two do not overlap,
	    // start ends up after end and the result is empty. Example: alarms spanning 0 to 500 with
	    // a window of 600 to 900 give start 600 and end 500.
	    if (start < startTime){
	        start = startTime;
	    }
	    if (end > endTime){
	        end = endTime;
	    }
	    if (start > end){
	        return new DataPointList(new long[0], new double[0]);
	    }
	    
        // interval is in minutes. Example: interval 5 gives 300000 ms buckets. A clipped range
        // from 0 to 899999 has timeCount 900000 (the range is inclusive, hence the + 1) and yields
        // exactly 3 buckets; 0 to 900000 has one extra ms and yields 4.
        final long TIME_INTERVAL = interval * 60 * 1000; // Convert interval to ms
        long timeCount = end - start + 1;
        
        // Note: just like covert "1.2" to int, we can get 2
        int dpCount = (int)(timeCount / TIME_INTERVAL) +
                            (timeCount % TIME_INTERVAL == 0 ? 0 : 1);
        
    	// Both arrays start at zero; only the timestamps are filled before counting.
    	DataPointList dpList = new DataPointList(new long[dpCount], new double[dpCount]);
        
        // assign time stamps to data point list
        for (int i = 0; i < dpCount; i++) {
            // Each timestamp sits at its bucket's midpoint. Example: start 0 with 300000 ms
            // buckets gives 150000, 450000 and 750000.
            dpList.getTimeStamps()[i] = start + i * TIME_INTERVAL + 
            					 TIME_INTERVAL / 2;
        }

        // Filling the data for alert describe
        for (int i = 0; i < startTimes.length; i++) {
            if(cancelTimes[i] >= startTimes[i]){
                // left is the offset of the alarm's start from the clipped start, in whole
                // buckets, using Java's integer division, which truncates toward zero.
                long left = (startTimes[i] - start) / TIME_INTERVAL;

                // flag 1 counts an alarm in every bucket it overlaps, clamped to the list.
                // Example: an alarm from 100000 to 400000 with 300000 ms buckets adds 1 to buckets
                // 0 and 1. flag 2 counts only the bucket holding the start, and skips starts outside
                // the list. Any other flag leaves all values at zero.
                if (flag == 1) {
                	
                    long right = (cancelTimes[i] - start) / TIME_INTERVAL;
                    if (left < 0) {
                        left = 0;
                    }
                    if (right > dpCount - 1) {
                        right = dpCount - 1;
                    }

                    for (int m = (int)left; m <= right; m++) {
                        dpList.getValues()[m]++;
                    }
                // Fill data point list with alert start informtion
                } else if(flag == 2 && left >= 0 && left < dpCount){
                	// for the start time, every start time have only one interval
                	// because alert start is special time-point, not a range time.
                	dpList.getValues()[(int)left]++;					
                } 
            }
			
		}
        return dpList;
    }

	/**
	 * Returns an attribute package for the kind in three steps: the package named All Attributes,
	 * else the one with the lowest attrpkgId, else a new All Attributes package created through a
	 * ResourceKindDAO on the same session. The third step writes to the database, so this lookup
	 * can have side effects.
	 */
	public AttributePackage getDefaultAttributePackage(ResourceKind resourceKind) throws Exception
    {
        AttributePackage attributePackage = (AttributePackage) executeSingle("select a from AttributePackage as a where a.resourceKind = ? and a.name = ?",
                new Object[] { resourceKind, "All Attributes" });

        if (attributePackage == null)
        {
            // Ordered by id so the same package is picked on every call when several exist.
            List<AttributePackage> attributePackages = execute("select a from AttributePackage as a where a.resourceKind = ? order by a.attrpkgId asc",
                    new Object[] { resourceKind });
            if (attributePackages.size() > 0)
            {
                attributePackage = attributePackages.get(0); // return first attribute package
            }
            else
            {
                ResourceKindDAO resourceKindDAO = new ResourceKindDAO(getHbSession());
                // save the "All Attributes" attribute package
                attributePackage = resourceKindDAO.createAttributePackage(resourceKind, 1, "All Attributes", 5);
            }
        }

        return attributePackage;
    }

    /**
     * Retrieves Adapter Kind that represents Alive's container.
     * 
     * @return Adapter Kind that represents Alive's container.
     * @throws Exception When an error occurs retrieving Adapter Kind.
     */
    public AdapterKind getContainerAdapterKind() throws Exception
    {
        // executeSingle returns null when no adapter kind has the key Container.
        AdapterKind adapterKind = (AdapterKind) executeSingle("select a from AdapterKind as a where a.adapterKey = ?",
                new Object[] {"Container"});
        return adapterKind;
    }

    /**
     * Find Resource representing particular Adapter Instance.
     * 
     * @param resourceName The name of the Adapter Instance.
     * @param adapterKind The adapter kind for the adapter instance.
     * @param collector The collector associated with the Adapter Instance.
     * @param monitorState The monitoring state.
     * @param monitoringInterval The monitoring interval.
     * @param createIfNotExist create resource if does not exist.
     * @return The Resource representing Alive's Adapter Instamce.
     * @throws Exception
     */
    public Resource getAdapterInstanceResource(String resourceName, AdapterKind adapterKind, Collector collector,
            int monitorState, int monitoringInterval, boolean createIfNotExist) throws Exception
    {
        // Finds the resource kind of type 7 that belongs to the adapter kind, then the resource of
        // that kind bound to collector. If none exists and createIfNotExist is true, it saves a
        // new resource, then a mapping row from the resource to itself carrying monitorState, then
        // an admin log entry. Without the kind, an error is logged and null returned. adapterKind
        // must not be null, because its key is read on the creation and error paths.
        Resource adapterInstanceResource = null;
        ResourceKind adapterInstanceResourceKind = (ResourceKind) executeSingle("select a from ResourceKind as a where a.adapterKind = ? and a.type = ?",
                new Object[] { adapterKind, 7 });

        if (adapterInstanceResourceKind != null)
        {
            adapterInstanceResource = (Resource) executeSingle("select a from Resource as a where a.resourceKind = ? and a.collector = ?",
                    new Object[] { adapterInstanceResourceKind, collector });
            if (adapterInstanceResource == null && createIfNotExist)
            {
                // Adapter Instance resource to represent Adapter Instance does not exist so create one
                adapterInstanceResource = new Resource();
                adapterInstanceResource.setResourceKind(adapterInstanceResourceKind);
                adapterInstanceResource.setName(resourceName);
                // getDefaultAttributePackage may itself create and save a package before the
                // resource is saved.
                adapterInstanceResource.setAttributePackage(getDefaultAttributePackage(adapterInstanceResourceKind));
                adapterInstanceResource.setCollector(collector);
                adapterInstanceResource.setType(7);
                // Subtype 2 is set only when the adapter key equals one fixed key; other adapter
                // instances keep whatever subtype a new Resource has.
                if ("vCenter Operations Adapter".equals(adapterKind.getAdapterKey()))
                {
                    adapterInstanceResource.setSubtype(2);
                }

                adapterInstanceResource.setMonitoringInterval(monitoringInterval);
                adapterInstanceResource.setCreationTime(System.currentTimeMillis());
                adapterInstanceResource.setDtEnabled(true);
                // The resource is saved first so it has its generated id before the mapping row
                // and the log message refer to it.
                save(adapterInstanceResource);
                
                // Parent and child are the same resource. getCollectorResources and
                // getResourcesCollectorsMap read these self rows, while
                // getResourcesAdapterInstances filters them out with CHILD_ID <> PARENT_ID.
                AdapterResourceMap adapterResourceMap = new AdapterResourceMap();
                adapterResourceMap.setResourceByParentId(adapterInstanceResource);
                adapterResourceMap.setResourceByChildId(adapterInstanceResource);
                adapterResourceMap.setState(monitorState);

                save(adapterResourceMap);
                
                // Uses the creation time set above as the log time, and the resource id assigned
                // by save.
                AdminLogUtils.addAdminLog(this, adapterInstanceResource.getCreationTime(), "Add Resource", "Resource with id = " + adapterInstanceResource.getResourceId() + ", name = " + adapterInstanceResource.getName() + " is added;");
            }
        }
        else
        {
            logger.error("Adapter Instance Resource Kind does not exists for Adapter Kind - '" + adapterKind.getAdapterKey() + "'");
        }

        return adapterInstanceResource;
    }

    /**
     * Find Resource representing particular Adapter Instance.
     * 
     * @param adapterKind The adapter kind for the adapter instance.
     * @param collector The collector associated with the Adapter Instance.
     * @param monitorState The monitoring state.
     * @param monitoringInterval The monitoring interval.
     * @param createIfNotExist create resource if does not exist.
     * 
     * @return The Resource representing Adapter Instance.
     * @throws Exception
     */
    public Resource getAdapterInstanceResource(AdapterKind adapterKind, Collector collector, int monitorState,
            int monitoringInterval, boolean createIfNotExist) throws Exception
    {
        // Uses the adapter key as the resource name when a new resource is created.
        return getAdapterInstanceResource(adapterKind.getAdapterKey(), adapterKind, collector, monitorState,
                monitoringInterval, createIfNotExist);
    }

    /**
     * Find Resource representing Continer Adapter Instance.
     * 
     * @param createIfNotExist create resource if does not exist.
     * @return The Resource representing Alive's Continer Adapter Instamce.
     * @throws Exception
     */
    public Resource getContainerAdapterInstanceResource(boolean createIfNotExist) throws Exception
    {
        // The local collector must exist; otherwise an error is logged and null returned without
        // calling the resource lookup. getLocalCollector is queried a second time for the actual
        // call.
        AdapterKind adapterKind = getAdapterKindByKey("Container");
        Collector localCollector = getLocalCollector();
        if (localCollector != null) {
            return getAdapterInstanceResource(adapterKind, getLocalCollector(),
            		                          CommonConstants.ResourceStateEnum.RESOURCE_STATE_STARTED.getState(),
            		                          CommonConstants.CONTAINER_ADAPTER_INSTANCE_RESOURCE_MONITORING_INTERVAL, createIfNotExist);
        } else {
        	logger.error("Local collector does not exist.");
        	return null;
        }
    }

    /**
     * Find Resource representing Alive's Continer Adapter Instance. If
     * one does not exist, one will be created and returned.
     * 
     * @return The Continer Resource representing Alive's Adapter Instance.
     * @throws Exception
     */
    public Resource getContainerAdapterInstanceResource() throws Exception
    {
        // Same as the flag overload, with createIfNotExist true.
        return getContainerAdapterInstanceResource(true);
    }

    /**
     * Retrieve the id of the AttributeKey whose key equals "System Attributes|" followed by rkattribKey.
     * 
     * @param rkattribKey key of the system attribute
     * @return id of the AttributeKey or null if no such AttributeKey exists
     * @throws Exception
     */
    public Integer getSystemAttributeKeyId(String rkattribKey) throws Exception
    {
        AttributeKey attributeKey = (AttributeKey) executeSingle("select a from AttributeKey as a where a.attrKey = ?",
                new Object[] {"System Attributes|" + rkattribKey});
        if (attributeKey != null)
            return attributeKey.getAttrkeyId();

        return null;
    }

    /**
     * Retrieve the Adapter Kind object with a specified key.
     * 
     * @param key
     *            the adapter kind key.
     * @return the adapter kind object or null
     */
    public AdapterKind getAdapterKindByKey(String key) throws Exception
    {
        String hql = "select a from AdapterKind as a where a.adapterKey = ?";
        AdapterKind adapterKind = (AdapterKind) executeSingle(hql, new Object[] { key });
        return adapterKind;
    }

    /**
     * Find Local Alive Collector.
     * 
     * @return The Local Alive Collector.
     * @throws Exception
     */
    public Collector getLocalCollector() throws Exception
    {
        Collector localCollector = (Collector) executeSingle("select a from Collector as a where a.type = ?", new Object[] { 3 });
        return localCollector;
    }

    /**
     * Get Resources Collectors Map
     * 
     * @return Map of Resources and map of Container and Adapter Instance resources that monitors the resource.
     * @throws Exception
     */
    public Map<Integer, List<Collector>> getResourcesCollectorsMap(Set<Resource> resources) throws Exception
    {
        // Collects the resource ids in the set's iteration order and hands them to the id-based
        // overload; the resources must be non-null.
        List<Integer> resourceIdsList = new ArrayList<Integer>();
        Iterator<Resource> resourceIdsIterator = resources.iterator();
        while(resourceIdsIterator.hasNext())
        {
            resourceIdsList.add(resourceIdsIterator.next().getResourceId());
        }

        return getResourcesCollectorsMap(resourceIdsList);
    }

    @SuppressWarnings("unchecked")
    public Map<Integer, List<Collector>> getResourcesCollectorsMap(Collection<Integer> resourceIds) throws Exception
    {
        // The first half maps each listed resource of type 7 to its own collector; the second maps
        // each listed child in AdapterResourceMap to the collector of its parent resource. UNION
        // drops duplicate rows across the halves, so a pair reached both ways appears once. The
        // 1=1 only lets the next condition start with and.
        String sql = new StringBuilder()
            .append("select a.RESOURCE_ID, b.COLL_ID, b.NAME, b.TYPE from AliveResource a ")
            .append("inner join Collector b on (b.COLL_ID = a.COLLECTOR_ID) ")
            .append("where a.TYPE = " + 7 + " ")
            .append("and " + CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds))
            .append(" ")
            .append("union ")
            .append("select distinct a.CHILD_ID as RESOURCE_ID, c.COLL_ID, c.NAME, c.TYPE from AdapterResourceMap a ")
            .append("inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_ID) ")
            .append("inner join Collector c on (c.COLL_ID = b.COLLECTOR_ID) ")
            .append("where 1=1 ")
            .append("and " + CommonUtils.generateInStatement("a.CHILD_ID", resourceIds))
            .toString();

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("COLL_ID", Hibernate.INTEGER);
        query.addScalar("NAME", Hibernate.STRING);
        query.addScalar("TYPE", Hibernate.INTEGER);

        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        Map<Integer, List<Collector>> resourcesCollectorsMap = new HashMap<Integer, List<Collector>>();
        for (Object[] result : results)
        {
            Integer resourceId = (Integer) result[0];
            Integer collId = (Integer) result[1];
            String name = (String) result[2];
            Integer type = (Integer) result[3];

            // These collectors are new transient objects holding only id, name and type, not
            // entities attached to the session, so changing them writes nothing.
            Collector collector = new Collector();
            collector.setCollId(collId);
            collector.setName(name);
            collector.setType(type);

            // Groups rows by resource id. A resource with no row gets no key at all rather than an
            // empty list, so callers must handle a missing key.
            List<Collector> collectorList = null;
            if (resourcesCollectorsMap.containsKey(resourceId))
            {
                collectorList = resourcesCollectorsMap.get(resourceId);
            }
            else
            {
                collectorList = new ArrayList<Collector>();
                resourcesCollectorsMap.put(resourceId, collectorList);
            }

            collectorList.add(collector);
        }

        return resourcesCollectorsMap;
    }

    /**
     * Get list of Adapter and Resource IDs
     * 
     * @return List of Adapter Resource IDs and their associated Resources
     */
    public Collection<AdapterResourceConfigMap> getCollectorResources(int collectorId, List<ResourceStateEnum> resourceStates)
    {
		// Lists parent-child pairs from AdapterResourceMap whose parent is a type 7 resource on
		// the collector, optionally limited to the given mapping states.
		// getResourceStatesWhereStmt returns an empty string for a null or empty list, so in that
		// case all states are included.
		@SuppressWarnings("unchecked")
		String sql = new StringBuilder()
			.append("select distinct b.PARENT_ID AS AI_RESOURCE_ID, b.CHILD_ID as RESOURCE_ID")
			.append(" from AliveResource a")
			.append(" inner join AdapterResourceMap b on (b.PARENT_ID = a.RESOURCE_ID)")
			.append(" where a.COLLECTOR_ID = ").append(collectorId)
			.append(" and a.TYPE = ").append(7)
			.append(getResourceStatesWhereStmt(resourceStates, "b.STATE", true))
			.toString();

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("AI_RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        
        List<Object[]> rows = BaseDAO.getQueryListResults(Object[].class, query);
        // The TreeMap keeps parents ordered by id, so the returned values come in ascending
        // parent-id order. Because adapter instance resources are mapped to themselves, a parent
        // normally also appears among its own children.
        Map<Integer, AdapterResourceConfigMap> result = new TreeMap<Integer, AdapterResourceConfigMap>();
        
        for (Object[] row : rows)
        {
        	Integer adapterInstanceResourceId = (Integer)row[0];
        	Integer resourceId = (Integer)row[1];
        	
        	AdapterResourceConfigMap adapterResourceMap = result.get(adapterInstanceResourceId);
        	if (adapterResourceMap == null)
        	{
        		adapterResourceMap = new AdapterResourceConfigMap();
        		result.put(adapterInstanceResourceId, adapterResourceMap);
        	}
        	
            adapterResourceMap.put(adapterInstanceResourceId, resourceId);
        }
        
        // values() is a view backed by the TreeMap built in this call, not a separate copy.
        return result.values();
    }

    /**
     * Get list of Resources and Adapter Instances information
     * 
     * @return List of Resources with their Adapter Instances information
     */
    public List<Object[]> getResourcesAdapterInstances(Collection<Integer> resourceIds)
    {
        // Lists the distinct parents of the given children, each with its id, name and collector
        // name, sorted by parent name. CHILD_ID <> PARENT_ID drops the self-mapping rows. The
        // output does not say which child each parent belongs to.
        String sql = new StringBuilder()
            .append("select distinct b.RESOURCE_ID, b.NAME, c.NAME as collectorName")
            .append(" from AdapterResourceMap a")
            .append(" inner join AliveResource b on (b.RESOURCE_ID = a.PARENT_ID)")
            .append(" inner join Collector c on (c.COLL_ID = b.COLLECTOR_ID)")
            .append(" where (a.CHILD_ID <> a.PARENT_ID)")
            .append(" and (" + CommonUtils.generateInStatement("a.CHILD_ID", resourceIds) + ")")
            .append(" order by b.NAME asc")
            .toString();

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("NAME", Hibernate.STRING);
        query.addScalar("collectorName", Hibernate.STRING);
        
        return ResourceDAO.<Object[]>getQueryArrayResults(query);
    }

    /**
     * @param collectorId
     * @param resourceKindKey
     * @return
     */
    public Integer getAliveAdapterResource(Integer collectorId, String resourceKindKey)
    {
        // Joins from type 7 resources of one fixed adapter key, through AdapterResourceMap, to
        // child resources whose resource kind key equals resourceKindKey, which is bound as a
        // parameter. A null collectorId drops the collector condition entirely.
        SQLQuery resQuery = getHbSession().createSQLQuery(new StringBuilder()
            .append("select e.RESOURCE_ID from AliveResource a")
            .append(" inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID)")
            .append(" inner join AdapterKind c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID)")
            .append(" inner join AdapterResourceMap d on (d.PARENT_ID = a.RESOURCE_ID)")
            .append(" inner join AliveResource e on (e.RESOURCE_ID = d.CHILD_ID)")
            .append(" inner join ResourceKind f on (f.RESKND_ID = e.RESKND_ID)")
            .append(" where ")
            .append(collectorId != null ? "a.COLLECTOR_ID = " + collectorId + " and " : "")
            .append(" a.TYPE = " + 7)
            .append(" and c.ADAPTER_KEY = '" + "vCenter Operations Adapter" + "'")
            .append(" and f.RESKND_KEY = ?")
            .toString());
        resQuery.setString(0, resourceKindKey);
        resQuery.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        
        Integer resourceId = null;
        
        // Only the first id is returned. The query has no ORDER BY, so with several matches the
        // database decides which comes first. Returns null when nothing matches.
        List<Integer> resourceIds = BaseDAO.getQueryListResults(Integer.class, resQuery);
        if (resourceIds.size() > 0)
        {
            resourceId = resourceIds.get(0);
        }
        
        return resourceId;
    }
    
    /**
     * Fetch metrics for support bundle collection, only tracking data for a subset of metrics.
     * @return
     */
    public Collection<SupportBundleMetric> getSupportBundleMetrics()
    {
        // Reads every resource and attribute key pair of one fixed adapter kind, leaving out
        // resource kinds of type 7 but keeping kinds with a null type. A pair is then kept once
        // for each pattern that SupportBundleMetricManager lists for its resource kind key and
        // that matches the whole attribute key.
        SQLQuery query = getHbSession().createSQLQuery(
        		"select r.RESOURCE_ID, r.NAME, rk.RESKND_KEY, a.ATTRKEY_ID, a.ATTR_KEY  " +
        		" from AdapterKind ak " +
        		" inner join ResourceKind rk on ak.ADAPTER_KIND_ID=rk.ADAPTER_KIND_ID " +
        		" inner join AliveResource r on rk.RESKND_ID=r.RESKND_ID " +
        		" inner join ResourceAttributeKey rak on r.RESOURCE_ID=rak.RESOURCE_ID " +
        		" inner join AttributeKey a on a.ATTRKEY_ID=rak.ATTRKEY_ID " +
        		" where ak.ADAPTER_KEY = '"+ "vCenter Operations Adapter" + "' " +
        		" and (rk.TYPE is null or rk.TYPE <> "+ 7 + ") ");
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("NAME", Hibernate.STRING);
        query.addScalar("RESKND_KEY", Hibernate.STRING);
        query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
        query.addScalar("ATTR_KEY", Hibernate.STRING);
        
        Collection<SupportBundleMetric> list = new ArrayList<SupportBundleMetric>();
        
        List<Object[]> results = ResourceDAO.<Object[]>getQueryArrayResults(query);
        for (Object[] result : results)
        {
        	Integer resourceId = (Integer) result[0];
        	String resourceName = (String) result[1];
        	String resourceKind = (String) result[2];
        	Integer attrKeyId = (Integer) result[3];
        	String attrKey = (String) result[4];
        	
        	// A kind without patterns returns null here and contributes nothing.
        	List<Pattern> metrics = SupportBundleMetricManager.getMetricsForKind(resourceKind);
        	if (metrics != null)
        	{
                for (Pattern pattern : metrics)
                {
                	Matcher matcher = pattern.matcher(attrKey);
                	// matches() requires the whole key to match. A key matching two patterns of
                	// its kind is added twice.
                	if (matcher.matches())
                	{
                		list.add(new SupportBundleMetric(resourceId, resourceName, attrKeyId, attrKey));
                	}
                }
        	}
        }
        
        return list;
    }


    /**
     * Wraps getResourceStatesInCondition into a condition on stateFieldName. Example: states whose
     * getState values are 1 and 3, field b.STATE and appendAnd true give "  and b.STATE in (1,3)".
     * Null or empty states give an empty string, leaving the caller's query unchanged.
     */
    public String getResourceStatesWhereStmt(List<CommonConstants.ResourceStateEnum> resourceStates, String stateFieldName, boolean appendAnd)
    {
        String resourceStatesCheckStmt = "";
        String resourceStatesInCondition = getResourceStatesInCondition(resourceStates);
        if (!resourceStatesInCondition.isEmpty())
        {
            resourceStatesCheckStmt += " " + (appendAnd ? " and " : "") + stateFieldName + " in " + resourceStatesInCondition;
        }
        return resourceStatesCheckStmt;
    }

    /**
     * @param resourceStates
     * @return
     */
    public String getResourceStatesInCondition(Collection<CommonConstants.ResourceStateEnum> resourceStates)
    {
        // Builds (v1,v2,...) from the getState values in iteration order. An empty collection
        // returns nothing rather than (), since an empty IN list is not valid SQL.
        String resourceStatesInCondition = "";
        if (resourceStates != null && resourceStates.size() > 0)
        {
            resourceStatesInCondition = "(";
            int i = 0;
            Iterator<CommonConstants.ResourceStateEnum> resourceStatesIterator = resourceStates.iterator();
            while (resourceStatesIterator.hasNext())
            {
                CommonConstants.ResourceStateEnum resourceStateEnum = resourceStatesIterator.next();
                if (i > 0)
                {
                    resourceStatesInCondition += ",";
                }
                resourceStatesInCondition += resourceStateEnum.getState();
                i++;
            }
            resourceStatesInCondition += ")";
        }
        return resourceStatesInCondition;
    }

    /**
     * @param resourceFlags
     * @return resourceFlagsInCondition
     */
    public String getResourceFlagsInCondition(Collection<CommonConstants.ResourceFlagEnum> resourceFlags)
    {
        // Same construction as getResourceStatesInCondition, reading getState from the flag
        // values.
        String resourceFlagsInCondition = "";
        if (resourceFlags != null && resourceFlags.size() > 0)
        {
            resourceFlagsInCondition = "(";
            int i = 0;
            Iterator<CommonConstants.ResourceFlagEnum> resourceFlagsIterator = resourceFlags.iterator();
            while (resourceFlagsIterator.hasNext())
            {
                CommonConstants.ResourceFlagEnum resourceFlagEnum = resourceFlagsIterator.next();
                if (i > 0)
                {
                    resourceFlagsInCondition += ",";
                }
                resourceFlagsInCondition += resourceFlagEnum.getState();
                i++;
            }
            resourceFlagsInCondition += ")";
        }
        return resourceFlagsInCondition;
    }

    /**
     * Get tag id string by resourceId
     * @param resourceId
     * @return tag id string
     */
    public String getTagIdByResource(int resourceId) throws Exception
    {
        // Maps a resource to its tag id. Example: a type 3 resource with tier id 8 gives tier:8.
        // Type 2 gives bus:<business service id>, and a null type or type 1, 4 or 7 gives
        // tag:<resource id>. Any other type returns an empty string.
        Resource resource = findByPK(Resource.class, resourceId);
        Integer type = resource.getType();
        String tagId = "";
        if (type != null && 
                ((type.intValue() != 1) &&
                    (type.intValue() != 4) &&
                    (type.intValue() != 7)))
        {
            if (type.intValue() == 2)
            {
                tagId = "bus:" + resource.getBussvcId();
            }
            else if (type.intValue() == 3)
            {
                tagId = "tier:" + resource.getTierId();
            }
        }
        else
        {
            tagId = "tag:" + resource.getResourceId();
        }
        return tagId;
    }

    /**
     * Loads the two settings used by the filter builders only while they are still null, so
     * repeated builder calls on one instance query at most once each after a successful load.
     */
    public void initInternalResourcesFilterterCriteria()
    {
        if (userAccountSetting == null)
        {
            if (getActiveAccount() != null)
            {
                userAccountSetting = (UserAccountSetting) executeSingle("select a from UserAccountSetting as a where a.userAccount = ?",
                    new Object[] { getActiveAccount() });
            }
        }

        if (showInternalResourcesSettings == null)
        {
            GlobalSettingsDAO globalSettingsDAO = new GlobalSettingsDAO(getHbSession());
            showInternalResourcesSettings = globalSettingsDAO.getGlobalSettingByName("showInternalResources");                
        }
    }

    /**
     * Returns " (1=1) " when internal adapter kinds may be shown, and otherwise a condition
     * excluding one fixed ADAPTER_KEY on the given alias. In short: an account setting of true
     * shows them and false hides them. With no account row or a null value, the global
     * showInternalResources decides, hiding only when its value equals false ignoring case; a
     * missing global setting shows them.
     */
    public String getInternalAdapterKindsFilterCriteria(String adapterKindTablePrefix) throws Exception
    {
        initInternalResourcesFilterterCriteria();

        String emptyChecking = " (1=1) ";
        String sqlPrefix = "";
        
        // check account setting
        if (userAccountSetting != null && 
                (userAccountSetting == null || 
                (userAccountSetting.getShowInternalResources() != null && 
                (userAccountSetting.getShowInternalResources() == null ||
                userAccountSetting.getShowInternalResources())))
            )
        {
            sqlPrefix = emptyChecking;
        }
        else
        {
            // check global setting (check only if account setting does not allow)
            if (
                    (
                        showInternalResourcesSettings == null ||
                        showInternalResourcesSettings.getFieldValue() == null ||
                        !showInternalResourcesSettings.getFieldValue().equalsIgnoreCase("false")
                    ) &&
                    (
                        userAccountSetting == null ||
                        userAccountSetting.getShowInternalResources() == null ||
                        userAccountSetting.getShowInternalResources()
                    )
                )
            {
                sqlPrefix = emptyChecking;
            }
            else
            {
                sqlPrefix = " (" + adapterKindTablePrefix + ".ADAPTER_KEY <> '" + "vCenter Operations Adapter" + "') ";
            }
        }

        return sqlPrefix;
    }

    /**
     * Returns filter criteria to be appended to the resource SQL query string. Shows only Alive created Resources.
     * @param resourceTablePrefix prefix to be added before AliveResource table name
     * @return filter criteria with template params
     * @throws Exception
     */
    public String getAliveCreatedResourcesFilterCriteria(String resourceTablePrefix) throws Exception
    {
        // Keeps resources whose SUBTYPE and TYPE are each null or 1, without consulting any
        // settings. Example: prefix r gives ((r.SUBTYPE is null or r.SUBTYPE = 1) and (r.TYPE is
        // null or r.TYPE = 1)).
        String sqlPrefix = " ((" + resourceTablePrefix + ".SUBTYPE is null or " + resourceTablePrefix + ".SUBTYPE = " + 1 + ") and (" + resourceTablePrefix + ".TYPE is null or " + resourceTablePrefix + ".TYPE = " + 1 + "))";
        return sqlPrefix;
    }

    /**
     * Returns filter criteria to be appended to the resource SQL query string.
     * @param resourceTablePrefix prefix to be added before AliveResource table name
     * @param ignoreSetting to ignore the user/global setting
     * @return filter criteria with template params
     * @throws Exception
     */
    public String getInternalResourcesFilterCriteria(String resourceTablePrefix, Boolean ignoreSetting) throws Exception
    {
        // Returns a condition hiding resources of subtype 2 when ignoreSetting is true, when the
        // account setting is false, or when there is no account value and the global setting
        // equals false ignoring case; otherwise returns " (1=1) ". So ignoreSetting true forces
        // the filter rather than skipping it.
        initInternalResourcesFilterterCriteria();

        String emptyChecking = " (1=1) ";
        String sqlPrefix = "";
        
        // check account setting
        if (
            (ignoreSetting != null && ignoreSetting) ||
            ((userAccountSetting == null || 
            (userAccountSetting != null) && (userAccountSetting.getShowInternalResources() == null ||
            (userAccountSetting.getShowInternalResources() != null && !userAccountSetting.getShowInternalResources())))) && 
                (
                (showInternalResourcesSettings != null && showInternalResourcesSettings.getFieldValue() != null &&
                        showInternalResourcesSettings.getFieldValue().equalsIgnoreCase("false")) ||
                (userAccountSetting != null && userAccountSetting.getShowInternalResources() != null && !userAccountSetting.getShowInternalResources())))
        {
            // Example: prefix r gives " (r.SUBTYPE is null or r.SUBTYPE <> 2) ". The is null test
            // keeps resources with no subtype, which a bare <> would drop.
            sqlPrefix = " (" + resourceTablePrefix + ".SUBTYPE is null or " + resourceTablePrefix + ".SUBTYPE <> " + 2 + ") ";
        }
        else
        {
            sqlPrefix = emptyChecking;
        }

        return sqlPrefix;
    }

    /**
     * Returns filter criteria to be appended to the business services SQL query string.
     * @param bsTablePrefix prefix to be added before BusienssService table name
     * @return filter criteria with template params
     * @throws Exception
     */
    public String getInternalBSFilterCriteria(String bsTablePrefix) throws Exception
    {
        // Same decision as getInternalAdapterKindsFilterCriteria, but the hiding condition keeps
        // business services whose type is null or not 2 on the given alias.
        initInternalResourcesFilterterCriteria();

        String emptyChecking = " (1=1) ";
        String sqlPrefix = "";
        
        // check account setting
        if (userAccountSetting != null && 
                (userAccountSetting == null || 
                (userAccountSetting.getShowInternalResources() != null && 
                (userAccountSetting.getShowInternalResources() == null ||
                userAccountSetting.getShowInternalResources())))
            )
        {
            sqlPrefix = emptyChecking;
        }
        else
        {
            // check global setting (check only if account setting does not allow)
            if (
                    (
                        showInternalResourcesSettings == null ||
                        showInternalResourcesSettings.getFieldValue() == null ||
                        !showInternalResourcesSettings.getFieldValue().equalsIgnoreCase("false")
                    ) &&
                    (
                        userAccountSetting == null ||
                        userAccountSetting.getShowInternalResources() == null ||
                        userAccountSetting.getShowInternalResources()
                    )
                )
            {
                sqlPrefix = emptyChecking;
            }
            else
            {
                sqlPrefix = " (" + bsTablePrefix + ".type is null or " + bsTablePrefix + ".type <> " + 2 + ") ";
            }
        }

        return sqlPrefix;
    }

    /**
     * Returns filter criteria to be appended to the tier SQL query string.
     * @param bsTablePrefix prefix to be added before Tier table name
     * @return filter criteria with template params
     * @throws Exception
     */
    public String getInternalTierFilterCriteria(String bsTablePrefix) throws Exception
    {
        // Same decision again; the hiding condition uses the same type text as the business
        // service version, applied to the tier alias passed in.
        initInternalResourcesFilterterCriteria();

        String emptyChecking = " (1=1) ";
        String sqlPrefix = "";
        
        // check account setting
        if (userAccountSetting != null && 
                (userAccountSetting == null || 
                (userAccountSetting.getShowInternalResources() != null && 
                (userAccountSetting.getShowInternalResources() == null ||
                userAccountSetting.getShowInternalResources())))
            )
        {
            sqlPrefix = emptyChecking;
        }
        else
        {
            // check global setting (check only if account setting does not allow)
            if (
                    (
                        showInternalResourcesSettings == null ||
                        showInternalResourcesSettings.getFieldValue() == null ||
                        !showInternalResourcesSettings.getFieldValue().equalsIgnoreCase("false")
                    ) &&
                    (
                        userAccountSetting == null ||
                        userAccountSetting.getShowInternalResources() == null ||
                        userAccountSetting.getShowInternalResources()
                    )
                )
            {
                sqlPrefix = emptyChecking;
            }
            else
            {
                sqlPrefix = " (" + bsTablePrefix + ".type is null or " + bsTablePrefix + ".type <> " + 2 + ") ";
            }
        }

        return sqlPrefix;
    }

    /**
     * get Alert Alarms
     * @param alert
     * @return List of <Alarm>
     */
    @SuppressWarnings("unchecked")
    public List<Alarm> getAlertAlarms(Alert alert)
    {
        // HQL projection over AlertMap rows that returns the alarm association of each row for the
        // alert. No DISTINCT is applied.
        List<Alarm> alarmsList = execute("select a.alarm from AlertMap a where a.alert = ?", new Object[] {alert});
        return alarmsList;
    }

    /**
     * Add alarms to alert
     * @param alertId the alert id
     * @param alarmIds the alarm ids to map to the alert
     * @param triggerAlarmID the id of the alarm that triggered the alert
     * @throws HibernateException when a row cannot be stored
     */
    public void setAlertAlarms(int alertId, Set<Long> alarmIds, Long triggerAlarmID)
    {
        // Flushes the session first, even when there is nothing to insert, so pending Hibernate
        // changes reach the database before the raw JDBC inserts below run on the session's
        // connection.
        getHbSession().flush();
        
        if (alarmIds == null || alarmIds.isEmpty())
        {
            return;
        }
        
        // Large sets of more than 1000 ids are logged at a custom information level even when
        // debug logging is off.
        if (logger.isDebugEnabled() || alarmIds.size() > 1000)
            logger.log(CustomLogLevel.information, "Inserting " + alarmIds.size() + " AlertMap entries for alert id " + alertId);
        
        PreparedStatement ps = null;
        try
        {
            String insertDetailSQL = "insert into AlertMap (AlertID, AlarmID, isTrigger) values (?,?,?)";
            // Uses BaseDAO's connection for a prepared insert. The statement is closed in finally,
            // while the connection stays with the session.
            ps = getHbSessionConnection().prepareStatement(insertDetailSQL);
            
            int n = 0;
            for (Long alarmId : alarmIds)
            {
                try
                {
                    int isTrigger = 0;
                    // isTrigger is 1 for the id equal to triggerAlarmID and 0 otherwise; with a
                    // null trigger, every row gets 0.
                    if (triggerAlarmID != null && alarmId.equals(triggerAlarmID))
                        isTrigger = 1;
                    ps.setInt(1, alertId);
                    ps.setLong(2, alarmId);
                    ps.setInt(3, isTrigger);
                    ps.addBatch();
                    // Rows are sent in batches of 500: n counts rows in the current batch and
                    // resets after each executeBatch. Example: 1200 ids run batches of 500 and 500
                    // inside the loop, and the remaining 200 after it.
                    if (++n >= 500)
                    {
                        // execute the batch in chunks of 500 rows
                        int[] res = ps.executeBatch();
                        // Positive update counts are summed. Statement.SUCCESS_NO_INFO means the
                        // driver did not report counts, so the debug line shows the batch size
                        // instead. These figures feed only that log line.
                        if(res != null)
                        {
                            int actual = 0;
                            boolean unknown = false;
                            for (int i = 0; i < res.length; ++i)
                            {
                                if (res[i] == Statement.SUCCESS_NO_INFO)
                                {
                                    unknown = true;
                                    break;
                                }
                                else if (res[i] > 0)
                                {
                                    actual += res[i];
                                }
                            }
                            if (logger.isDebugEnabled())
                                logger.debug("Stored " + (unknown ? n : actual) + " of " + n + " rows to AlertMap for alert " + alertId);
                        }
                        n = 0;
                    }
                }
                catch (Exception e)
                {
                    // A failing row or batch is logged and ends the insert with the error below.
                    logger.error(e.getMessage());
                    logger.info(e.getMessage(), e);
                    throw e;
                }
            }
            
            // Sends the rows left over after the last full batch of 500.
            if (n > 0)
            {
                int[] res = ps.executeBatch();
                if(res != null)
                {
                    int actual = 0;
                    boolean unknown = false;
                    for (int i = 0; i < res.length; ++i)
                    {
                        if (res[i] == Statement.SUCCESS_NO_INFO)
                        {
                            unknown = true;
                            break;
                        }
                        else if (res[i] > 0)
                        {
                            actual += res[i];
                        }
                    }
                    if (logger.isDebugEnabled())
                        logger.debug("Stored " + (unknown ? n : actual) + " of " + n + " rows to AlertMap for alert " + alertId);
                }
            }
        }
        catch (Exception e)
        {
            // Rows from batches already executed are not removed here; whether they remain depends
            // on the transaction around this call.
            logger.error("Failed to store " + alarmIds.size() + " AlertMap entries for alert " + alertId, e);
            throw new HibernateException(e);
        }
        finally
        {
            // Close failures are only logged, so they do not hide an exception already thrown from
            // the try block.
            try
            {
                if (ps != null)
                    ps.close();
            }
            catch (Exception e)
            {
                logger.error("Error while closing the AlertMap insert statement " + e, e);
            }
        }
    }

    /**
     * Returns extended where statement for resources to be appended to the resource joined query. Applicable for tables AliveResource and ResourceMap
     * @param resourceIds
     * @param resourceFieldName
     * @param resourceTblMapping
     * @param depth
     * @param includeSelfResource
     * @param onlyLastDepthResources
     * @param subqueryid
     * @return filter criteria
     * @throws Exception
     */
    public String getResourcesJoinedFilterCriteria(int[] resourceIds, String resourceFieldName, String resourceTblMapping, 
                int depth, Boolean includeSelfResource, Boolean onlyLastDepthResources, String subqueryid) throws Exception
    {
        // Builds an INNER JOIN to a derived table of RESOURCE_IDs reachable from resourceIds
        // through ResourceMap parent-to-child links, joined on
        // resourceTblMapping.resourceFieldName. Level i chains rm1 to rmi and returns rmi's
        // children. includeSelfResource adds the seed ids, and onlyLastDepthResources keeps only
        // level depth. An empty id array returns an empty string and adds no join.
        StringBuilder sb = new StringBuilder(512);
        if (resourceIds.length > 0)
        {
            String resourcesInStatement = "";
            for (int i = 0; i < resourceIds.length; i++)
            {
                if (i > 0)
                    resourcesInStatement += ",";

                resourcesInStatement += resourceIds[i];
            }
           
            // Example: ids {5}, depth 2, includeSelf true and subqueryid "a" give inner join ((
            // seed select in (5) union children of 5 via rm1 union grandchildren of 5 via rm1 and
            // rm2 )) subquerya on (r.RESOURCE_ID = subquerya.RESOURCE_ID). Here r and RESOURCE_ID
            // stand for the mapping alias and field passed in.
            sb.append("inner join ((" + "\n");

            int k = 1;
            for (int i = 1; i <= depth; i++)
            {
                // The seed select is added only once, on the first pass.
                if (i == 1 && includeSelfResource != null && includeSelfResource)
                {
                    sb.append("(select aliveRes.RESOURCE_ID from AliveResource aliveRes where aliveRes.RESOURCE_ID in (" + resourcesInStatement + "))");
                }

                if (onlyLastDepthResources == null || !onlyLastDepthResources || i == depth)
                {
                    // k counts the level subqueries already emitted, so union goes before every
                    // part except the first one written.
                    if (k > 1 || (includeSelfResource != null && includeSelfResource))
                    {
                        sb.append(" union " + "\n");
                    }
    
                    // Each level starts from rm1 at the seeds and chains i - 1 joins; depth 3
                    // writes three subqueries with 0, 1 and 2 joins.
                    sb.append("(select rm" + i + ".CHILD_RESOURCE_ID as RESOURCE_ID from ResourceMap rm1");
                    for (int j = 2; j <= i; j++)
                    {
                        sb.append(" inner join ResourceMap rm" + j + " on (rm" + j + ".PARENT_RESOURCE_ID = rm" + (j-1) + ".CHILD_RESOURCE_ID)");
                    }
                    
                    k++;

                    sb.append(" where rm1.PARENT_RESOURCE_ID in (" + resourcesInStatement + "))");
                }
            }

            // The alias is subquery followed by subqueryid, or subquery1 when subqueryid is null
            // or empty. Distinct ids keep aliases unique when several of these joins go into one
            // statement, as getTagsWhereCondition does with its index suffix.
            sb.append("\n" + ")) " + 
                (subqueryid != null && !subqueryid.equals("") ? "subquery" + subqueryid : "subquery1") +
                " on (" + resourceTblMapping + "." + resourceFieldName + " = " + 
                (subqueryid != null && !subqueryid.equals("") ? "subquery" + subqueryid : "subquery1") + ".RESOURCE_ID)\n ");
        }

        return sb.toString();
    }

    /**
     * Get tag name for tag id
     * @return tag name
     */
    public String getTagNameByTagId(String tagId) throws Exception
    {
        // Resolves a display name from a prefix:value tag id. day:N becomes a count text (day:1
        // gives "1 day", day:7 gives "7 days"), and healthRange:N takes the state name of
        // HealthState N. The other known prefixes read one name column by numeric id, with kind
        // names taken from Localized_Name in the default language. No matching row returns an
        // empty string.
        String tagName = "";
        if (tagId.startsWith("day:"))
        {
            // split(":") puts the prefix at index 0 and the number at index 1.
            String[] particles = tagId.split(":");
            tagName = particles[1] + " " + particles[0] + (!particles[1].equals("1") ? "s" : "");
        }
        else if (tagId.startsWith("healthRange:"))
        {
            String[] particles = tagId.split(":");
            tagName = CommonConstants.HealthState.fromInt(Integer.parseInt(particles[1])).getState();
        }
        else
        {
            SQLQuery query;
            String sql = "";
            Object results;
            
            if (tagId.startsWith("col:"))
            {
                // Each substring offset equals the length of its prefix including the colon, for
                // example 20 for maintenanceSchedule:. A non-numeric value throws
                // NumberFormatException before any query runs.
                int collectorId = Integer.parseInt(tagId.substring(4));
                sql = "SELECT a.NAME as tagName FROM Collector a where a.COLL_ID = " + collectorId;
            }
            else if (tagId.startsWith("bus:"))
            {
                int bsId = Integer.parseInt(tagId.substring(4));
                sql = "SELECT a.NAME as tagName FROM BusinessService a where a.BUSSVC_ID = " + bsId;
            }
            else if (tagId.startsWith("tier:"))
            {
                int tierId = Integer.parseInt(tagId.substring(5));
                sql = "SELECT a.NAME as tagName FROM Tier a where a.TIER_ID = " + tierId;
            }
            else if (tagId.startsWith("maintenanceSchedule:"))
            {
                int maintenanceScheduleId = Integer.parseInt(tagId.substring(20));
                sql = "SELECT a.name as tagName FROM MaintenanceSchedule a where a.maintenanceScheduleId = " + maintenanceScheduleId;
            }
            else if (tagId.startsWith("adapterKind:"))
            {
                int adapterKindId = Integer.parseInt(tagId.substring(12));
                // Joining Localized_Name on adapter kind, name id and default language gives the
                // kind's display name. Without such a row nothing comes back and the name stays
                // empty.
                sql = "select b.NAME as tagName from AdapterKind a " +
                        "inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + getDefaultLanguage().getLangId() + ") " +
                        "where a.ADAPTER_KIND_ID = " + adapterKindId;
            }
            else if (tagId.startsWith("adapterInstance:"))
            {
                int resourceId = Integer.parseInt(tagId.substring(16));
                sql = "SELECT a.NAME as tagName FROM AliveResource a where a.RESOURCE_ID = " + resourceId;
            }
            else if (tagId.startsWith("kind:") || tagId.startsWith("instanceKind:"))
            {
                int resourceKindId;
                if (tagId.startsWith("kind:"))
                {
                    resourceKindId = Integer.parseInt(tagId.substring(5));
                }
                else
                {
                    resourceKindId = Integer.parseInt(tagId.substring(13));
                }

                sql = "SELECT b.NAME as tagName FROM ResourceKind a " +
                		"inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + getDefaultLanguage().getLangId() + ") " +
                		"where a.RESKND_ID = " + resourceKindId;
            }
            else if (tagId.startsWith("attributePackage:"))
            {
                int attributePackageId = Integer.parseInt(tagId.substring(17));
                sql = "SELECT c.NAME as tagName FROM AttributePackage c where c.ATTRPKG_ID = " + attributePackageId;
            }
            else if (tagId.startsWith("tag:"))
            {
                int resourceId = Integer.parseInt(tagId.substring(4));
                sql = "SELECT a.NAME as tagName FROM AliveResource a where a.RESOURCE_ID = " + resourceId;
            }
            
            query = getHbSession().createSQLQuery(sql);
            query.addScalar("tagName", Hibernate.STRING);
            
            // uniqueResult expects at most one row; a null result keeps the empty name.
            results = query.uniqueResult();
            if (results != null)
            {
                tagName = (String)results;
            }
        }
        
        return tagName;
    }
    

    /**
     * Get resource ID by tag name
     */
    public Integer getResourceIdByTagId(String tagId)
    {
        // bus: and tier: find the resource of type 2 or 3 linked to that business service or tier,
        // and tag: checks that the resource id exists. Example: tag:42 returns 42 only if resource
        // 42 exists, while "17" returns 17 without any query.
        String sql = "";
        if (tagId.startsWith("bus:"))
        {
            int bsId = Integer.parseInt(tagId.substring(4));
            sql = "select a.RESOURCE_ID from AliveResource a where a.TYPE = " + 2 + " and a.BUSSVC_ID = " + bsId;
        }
        else if (tagId.startsWith("tier:"))
        {
            int tierId = Integer.parseInt(tagId.substring(5));
            sql = "select a.RESOURCE_ID from AliveResource a where a.TYPE = " + 3 + " and a.TIER_ID = " + tierId;
        }
        else if (tagId.startsWith("tag:"))
        {
            int tagValueId = Integer.parseInt(tagId.substring(4));
            sql = "select a.RESOURCE_ID from AliveResource a where a.RESOURCE_ID = " + tagValueId;
        }
        else
        {
            // Any other text is taken as a bare numeric resource id; non-numeric text, including
            // an unhandled prefix, gives null.
            try
            {
                return Integer.parseInt(tagId);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        
        if (!sql.isEmpty())
        {
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
            List<Integer> results = BaseDAO.getQueryListResults(Integer.class, query);
            if (results.size() > 0)
            {
                return results.get(0);
            }
            else
            {
                return null;
            }
        }
        
        return null;
    }

    /**
     * Get resource IDs by tag name
     * @return int[] resource IDS
     */
    public int[] getResourceIdsByTagIds(String tagPrefix, List<Long> tagValueIds)
    {
        // Only the prefixes bus, tier and tag (without colon) are handled, each over a list of
        // numeric values; other prefixes return null rather than an empty array. The IN lists come
        // from CommonUtils.generateInStatement.
        String sql = "";
        if (tagPrefix.equals("bus"))
        {
            sql = "select a.RESOURCE_ID from AliveResource a where a.TYPE = " + 2 + " and " + CommonUtils.generateInStatement("a.BUSSVC_ID", tagValueIds);
        }
        else if (tagPrefix.equals("tier"))
        {
            sql = "select a.RESOURCE_ID from AliveResource a where a.TYPE = " + 3 + " and " + CommonUtils.generateInStatement("a.TIER_ID", tagValueIds);
        }
        else if (tagPrefix.equals("tag"))
        {
            sql = "select a.RESOURCE_ID from AliveResource a where " + CommonUtils.generateInStatement("a.RESOURCE_ID", tagValueIds);
        }
        else
        {
            return null;
        }
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        List<Integer> results = BaseDAO.getQueryListResults(Integer.class, query);
        // Copies the ids into a primitive array in query order.
        int[] resourceIds = new int[results.size()];
        int i = 0;
        for(Integer resourceId : results)
        {
            resourceIds[i] = resourceId;
            i++;
        }
        return resourceIds;
    }
    
    /**
     * Group tagIds by prefix
     * 
     * @param tagIds an array of tags
     * @return Map<String, List<Long>> a map of id prefix and values (Long) pair, i.e. day, [1343293454]  
     *         (Note: day value is milliseconds since 1970 - UTC)
     * @throws Exception
     */
    public Map<String, List<Long>> getGroupedTagIdsMap(String[] tagIds) throws Exception
    {
        // Groups prefix:value tag ids by prefix. Each id is split at its first colon, so every id
        // must contain one. Non-day values are parsed as Long and appended in input order. A day
        // value N becomes the epoch ms of the current local time N days back, truncated to the
        // minute, and the day list keeps only the earliest such time. Example: {"col:2", "col:5",
        // "day:1", "day:7"} gives col [2, 5] and day [now minus 7 days].
        Map<String, List<Long>> groupedTagsMap = new HashMap<String, List<Long>>();
        
        if (tagIds != null)
        {
            String tagIdPrefix = "";
            for (String tagId : tagIds)
            {
                // indexOf finds the first colon, so a value that itself contains colons stays
                // whole after the prefix.
                tagIdPrefix = tagId.substring(0, tagId.indexOf(":"));
                List<Long> tagsList = null;
                
                String tagIdValue = tagId.substring(tagId.indexOf(":") + 1);
                if (groupedTagsMap.containsKey(tagIdPrefix))
                {
                    if (tagIdPrefix.equals("day"))
                    {
                        Calendar startDateCalendar = Calendar.getInstance();
                        Calendar c = (Calendar)startDateCalendar.clone();
                        // c is cloned first to keep the current time, then clear() resets every
                        // field before set(), so seconds and milliseconds end up zero. The default
                        // Calendar is lenient, so a day of month going below 1 rolls into the
                        // previous month.
                        startDateCalendar.clear();
                        startDateCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - Integer.parseInt(tagIdValue), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                        tagsList = groupedTagsMap.get(tagIdPrefix);
                        // A later, larger N gives an earlier time and replaces the single entry; a
                        // smaller N leaves the existing list in place.
                        if (startDateCalendar.getTimeInMillis() < groupedTagsMap.get(tagIdPrefix).get(0))
                            {
                                tagsList = new ArrayList<Long>();
                                tagsList.add(startDateCalendar.getTimeInMillis());
                            }
                    }
                     else
                        {
                    tagsList = groupedTagsMap.get(tagIdPrefix);
                    tagsList.add(new Long(tagIdValue));
                }
                }
                 else
                {
                    tagsList = new ArrayList<Long>();
                    if (tagIdPrefix.equals("day"))
                    {
                        Calendar startDateCalendar = Calendar.getInstance();
                        Calendar c = (Calendar)startDateCalendar.clone();
                        startDateCalendar.clear();
                        startDateCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - Integer.parseInt(tagIdValue), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                        tagsList.add(startDateCalendar.getTimeInMillis());
                    }
                     else
                        {
                    tagsList.add(new Long(tagIdValue));
                }
                }
                
                groupedTagsMap.put(tagIdPrefix, tagsList);
            }
        }
        
        return groupedTagsMap;
    }
    
    /**
     * Group tagIds by prefix
     * 
     * @param tagIds an array of tags
     * @return Map<String, String> a map of id prefix and values (String) pair
     * @throws Exception
     */
    public Map<String, String> getGroupedTagIds(String[] tagIds) throws Exception
    {
        // Same grouping as getGroupedTagIdsMap, but values are kept as comma-joined strings.
        // Example: {"kind:3", "kind:5", "col:2"} gives kind "3,5" and col "2". For day, the string
        // is the earliest computed epoch ms.
        Map<String, String> groupedTagsMap = new HashMap<String, String>();
        
        if (tagIds != null)
        {
            String tagIdPrefix = "";
            for (String tagId : tagIds)
            {
                tagIdPrefix = tagId.substring(0, tagId.indexOf(":"));
                String tagsString = "";
                
                String tagIdValue = tagId.substring(tagId.indexOf(":") + 1);
                if (groupedTagsMap.containsKey(tagIdPrefix))
                {
                    if (tagIdPrefix.equals("day"))
                    {
                        Calendar startDateCalendar = Calendar.getInstance();
                        Calendar c = (Calendar)startDateCalendar.clone();
                        startDateCalendar.clear();
                        startDateCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - Integer.parseInt(tagIdValue), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                        // The existing day entry is stored as a decimal string, so it is parsed
                        // back to compare with the new time.
                        if (startDateCalendar.getTimeInMillis() < Long.parseLong(groupedTagsMap.get(tagIdPrefix)))
                        {
                            tagsString = Long.toString(startDateCalendar.getTimeInMillis());
                        }
                        else
                        {
                            tagsString = groupedTagsMap.get(tagIdPrefix);
                        }
                    }
                     else
                     {
                    tagsString = groupedTagsMap.get(tagIdPrefix) + "," + tagIdValue;
                    }
                }
                 else
                {
                    if (tagIdPrefix.equals("day"))
                    {
                        Calendar startDateCalendar = Calendar.getInstance();
                        Calendar c = (Calendar)startDateCalendar.clone();
                        startDateCalendar.clear();
                        startDateCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - Integer.parseInt(tagIdValue), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                        tagsString = Long.toString(startDateCalendar.getTimeInMillis());
                    }
                     else
                    {
                    tagsString = tagIdValue;
                    }
                }
                
                groupedTagsMap.put(tagIdPrefix, tagsString);
            }
        }
        
        return groupedTagsMap;
    }

    /**
     * Group tag value IDs by resource kind IDs
     * 
     * @param resourceIds a list of tag value IDs
     * @return Map a map of resource kind IDs and value IDs pair, i.e. Integer (19), ArayList( {96123123442 } ); ...
     * @throws Exception
     */
    public Map<Integer, List<Long>> getGroupedTagValueIds(List<Long> resourceIds) throws Exception
    {
        // Groups the given resource ids by their resource kind id; ids without a resource row are
        // dropped. Example: ids 10 and 11 of kind 4 and 12 of kind 9 give {4: [10, 11], 9: [12]}.
        // Order within a group follows the query rows.
        String sql = "select a.RESKND_ID, a.RESOURCE_ID from AliveResource a where " + 
                CommonUtils.generateInStatement("a.RESOURCE_ID", resourceIds) +
                " order by a.RESKND_ID";
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("RESKND_ID", Hibernate.INTEGER);
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        
        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        Map<Integer, List<Long>> m = new HashMap<Integer, List<Long>>();
        
        for (Object[] result : results)
        {
            Integer resourceKindId = (Integer) result[0];
            Integer resourceId = (Integer) result[1];

            List<Long> groupedResourceIds = null;
            if (m.containsKey(resourceKindId))
            {
                groupedResourceIds = m.get(resourceKindId);
                groupedResourceIds.add(new Long(resourceId.intValue()));
            }
             else
            {
                groupedResourceIds = new ArrayList<Long>();
                groupedResourceIds.add(new Long(resourceId.intValue()));
            }
            
            m.put(resourceKindId, groupedResourceIds);
        }
        
        return m;
    }

    /**
     * Get tags where condition
     * @param tagIds The array of tags that exists for resource
     * @param resKndTblPrefix Resource kind table prefix
     * @param resTblPrefix Resource table prefix
     * @param andOrCondition And/Or condition between tagIds prefixes
     * @param notCondition Not condition for tagIds prefixes
     * @param joinedSubqueryId
     * @return 
     * @throws Exception
     */
    public TagCondition getTagsWhereCondition(String[] tagIds, String resKndTblPrefix, String resTblPrefix,
            Integer andOrCondition, Integer notCondition, Boolean generateJoinSubqueriesWherePossible, String joinedSubqueryId) throws Exception
    {
        // Turns tag ids into a WHERE fragment over a resource alias and a resource kind alias,
        // plus optional inner-join subqueries. Each known prefix adds one condition; unknown
        // prefixes add nothing. notCondition 1 negates the whole group. Join subqueries replace
        // conditions for bus, tier and tag only when generateJoinSubqueriesWherePossible is true,
        // the logic is and, and no negation is asked, because a join narrows rows like an AND and
        // cannot be negated or ORed.
        TagCondition tagCondition = new TagCondition();
        int joinSubqueryIndex = 0;
        
        Map<String, List<Long>> groupedTagIds = getGroupedTagIdsMap(tagIds);
        
        Iterator<String> tagIdPrefixes = groupedTagIds.keySet().iterator();
        boolean appended = false;
        String whereStatement = " (";
        
        // and is the default; any non-null andOrCondition other than 1 switches to or. Prefix
        // order follows HashMap iteration, which does not change the meaning of a pure and or or
        // chain.
        String andOrLogic = (andOrCondition != null && !andOrCondition.equals(1) ? " or " : " and ");

        while (tagIdPrefixes.hasNext())
        {
            String tagIdPrefix = tagIdPrefixes.next();

            List<Long> tagIdValues = groupedTagIds.get(tagIdPrefix);
            // sorting the list for binary search purposes
            Collections.sort(tagIdValues);
            if (tagIdPrefix.equals("col"))
            {
                whereStatement += (appended ? andOrLogic : "") +
                        CommonUtils.generateInStatement(resTblPrefix + ".COLLECTOR_ID", tagIdValues);

                appended = true;
            }
             else if (tagIdPrefix.equals("kind") || tagIdPrefix.equals("instanceKind"))
            {
                whereStatement += (appended ? andOrLogic : "") +
                    CommonUtils.generateInStatement(resTblPrefix + ".RESKND_ID", tagIdValues);
                
                appended = true;
            }
            else if (tagIdPrefix.equals("maintenanceSchedule"))
            {
                whereStatement += (appended ? andOrLogic : "") +
                    CommonUtils.generateInStatement(resTblPrefix + ".maintenanceScheduleId", tagIdValues);

                appended = true;
            }
            else if (tagIdPrefix.equals("attributePackage"))
            {
                whereStatement += (appended ? andOrLogic : "") +
                            CommonUtils.generateInStatement(resTblPrefix + ".ATTRPKG_ID", tagIdValues);
                
                appended = true;
            }
            else if (tagIdPrefix.equals("day"))
            {
                // getting the appropriate <Long> from the list
            	whereStatement += (appended ? andOrLogic : "") +
            			resTblPrefix + ".CreationTime >= " + tagIdValues.get(0);

                appended = true;
            }
            else if (tagIdPrefix.equals("status"))
            {
            	// status values are used directly as resource ids.
            	whereStatement += (appended ? andOrLogic : "") +
            			CommonUtils.generateInStatement(resTblPrefix + ".RESOURCE_ID", tagIdValues);

                appended = true;
            }
            else if (tagIdPrefix.equals("healthRange"))
            {
                // Unknown Health State includes records with null health value
                int unknownState = CommonConstants.HealthState.HEALTH_STATE_5.ordinal();
                String healthStatement = CommonUtils.generateInStatement(resTblPrefix + ".CURRENT_HEALTH", tagIdValues);
                // binarySearch depends on the sort above. The ordinal is cast to long because the
                // list holds Long values.
                if (Collections.binarySearch(tagIdValues, (long)unknownState) >= 0)
                    healthStatement = "(" + resTblPrefix + ".CURRENT_HEALTH is null or " + healthStatement + ")";
                
                whereStatement += (appended ? andOrLogic : "") +
                        healthStatement;
                
                appended = true;
            }
            else if (tagIdPrefix.equals("bus"))
            {
                // Business service ids are first turned into their resource ids. The join form
                // goes two levels deep and includes the resources themselves. The inline form
                // writes the same three-part union directly, covering the resources, their
                // ResourceMap children and their grandchildren.
                if (generateJoinSubqueriesWherePossible != null && generateJoinSubqueriesWherePossible && 
                    (andOrCondition == null || andOrCondition.equals(1)) &&
                    (notCondition == null || !notCondition.equals(1)))
                {
                    tagCondition.getJoinedSubqueries().add(getResourcesJoinedFilterCriteria(getResourceIdsByTagIds(tagIdPrefix, tagIdValues), "RESOURCE_ID", resTblPrefix, 2, true, null, joinedSubqueryId + "_" + joinSubqueryIndex));
                    joinSubqueryIndex++;
                }
                else
                {
                    // The ids are inlined as one comma list, used in all three parts of the union.
                    int[] bsResourceIds = getResourceIdsByTagIds(tagIdPrefix, tagIdValues);
                    String bsResourceIdsString = "";
                    for (int j = 0; j < bsResourceIds.length; j++)
                    {
                        if (j > 0)
                            bsResourceIdsString += ",";
                        
                        bsResourceIdsString += bsResourceIds[j];
                    }
    
                    if (bsResourceIds.length > 0)
                    {
                        whereStatement += 
                            (appended ? andOrLogic : "") +
                            resTblPrefix + ".RESOURCE_ID in (" +
                              "(select aliveRes.RESOURCE_ID from AliveResource aliveRes where aliveRes.RESOURCE_ID in (" + bsResourceIdsString + ")) union " +
                              "(select rm1.CHILD_RESOURCE_ID as RESOURCE_ID from ResourceMap rm1 where rm1.PARENT_RESOURCE_ID in (" + bsResourceIdsString + ")) union " +
                              "(select rm2.CHILD_RESOURCE_ID as RESOURCE_ID from ResourceMap rm1 inner join ResourceMap rm2 on (rm2.PARENT_RESOURCE_ID = rm1.CHILD_RESOURCE_ID) where rm1.PARENT_RESOURCE_ID in (" + bsResourceIdsString + ")) " +
                            ")";
                        
                        appended = true;
                    }
                }
            }
            else if (tagIdPrefix.equals("tier"))
            {
                // In the join form, tier resources get a one-level join covering the resources and
                // their direct ResourceMap children. The inline form instead selects the resources
                // listed for the tier ids in ResourceTierMap.
                if (generateJoinSubqueriesWherePossible != null && generateJoinSubqueriesWherePossible && 
                    (andOrCondition == null || andOrCondition.equals(1)) &&
                    (notCondition == null || !notCondition.equals(1)))
                {
                    tagCondition.getJoinedSubqueries().add(getResourcesJoinedFilterCriteria(getResourceIdsByTagIds(tagIdPrefix, tagIdValues), "RESOURCE_ID", resTblPrefix, 1, true, null, joinedSubqueryId + "_" + joinSubqueryIndex));
                    joinSubqueryIndex++;
                }
                else
                {
                    whereStatement += 
                        (appended ? andOrLogic : "") + 
                        resTblPrefix + ".RESOURCE_ID in " +
                            "(select rtm.RESOURCE_ID " +
                            "from ResourceTierMap rtm where " + 
                            CommonUtils.generateInStatement("rtm.TIER_ID", tagIdValues) +
                            ")";

                    appended = true;
                }
            }
            else if (tagIdPrefix.equals("tag"))
            {
                // Under or, one condition covers all values: resources that are children of any
                // given parent.
                if (andOrLogic.equals(" or "))
                {
                    whereStatement += 
                        (appended ? andOrLogic : "") + 
                        resTblPrefix + ".RESOURCE_ID in " +
                            "(select rm.CHILD_RESOURCE_ID " +
                            "from ResourceMap rm where " + 
                            CommonUtils.generateInStatement("rm.PARENT_RESOURCE_ID", tagIdValues) +
                            ")";
                    
                    appended = true;
                }
                else
                {
                    // Under and, the tagged parents are grouped by resource kind and each kind
                    // adds its own condition. A resource must therefore be a child of at least one
                    // tagged parent of every kind, while parents of the same kind still combine as
                    // any-of. Example: tags 10 and 11 of kind 4 and 12 of kind 9 require a parent
                    // among {10, 11} and the parent 12.
                    Map<Integer, List<Long>> groupedTagValueIds = getGroupedTagValueIds(tagIdValues);
    
                    Iterator<Integer> groupedTagValueIdsIterator = groupedTagValueIds.keySet().iterator();
                    while (groupedTagValueIdsIterator.hasNext())
                    {
                        Integer resourceKindId = groupedTagValueIdsIterator.next();
                        List<Long> resourceIds = groupedTagValueIds.get(resourceKindId);
    
                        // Each kind gets its own join subquery with the next index suffix, so the
                        // aliases stay distinct.
                        if (generateJoinSubqueriesWherePossible != null && generateJoinSubqueriesWherePossible && 
                                (andOrCondition == null || andOrCondition.equals(1)) &&
                                (notCondition == null || !notCondition.equals(1)))
                        {
                            tagCondition.getJoinedSubqueries().add(getResourcesJoinedFilterCriteria(getResourceIdsByTagIds(tagIdPrefix, resourceIds), "RESOURCE_ID", resTblPrefix, 1, true, null, joinedSubqueryId + "_" + joinSubqueryIndex));
                            joinSubqueryIndex++;
                        }
                        else
                        {
                            whereStatement += 
                                (appended ? andOrLogic : "") + 
                                resTblPrefix + ".RESOURCE_ID in " +
                                "(select rm.CHILD_RESOURCE_ID " +
                                "from ResourceMap rm where " + 
                                CommonUtils.generateInStatement("rm.PARENT_RESOURCE_ID", resourceIds) +
                                ")";    
                            
                            appended = true;
                        }
                    }
                }
            }
            else if (tagIdPrefix.equals("adapterKind"))
            {
                // Compares on the resource kind alias, so the caller's query must join the
                // resource kind table under resKndTblPrefix.
                whereStatement += 
                    (appended ? andOrLogic : "") + 
                    "(" +
                    CommonUtils.generateInStatement(resKndTblPrefix + ".ADAPTER_KIND_ID", tagIdValues) +
                    ")";        
                appended = true;
            }
            else if (tagIdPrefix.equals("adapterInstance"))
            {
                // EXISTS keeps resources mapped as children of any given adapter instance id.
                whereStatement += 
                    (appended ? andOrLogic : "") + 
                    "exists (select arm.ID from AdapterResourceMap arm where " +
                    CommonUtils.generateInStatement("arm.PARENT_ID", tagIdValues) +
                    " and arm.CHILD_ID = " + resTblPrefix + ".RESOURCE_ID)";
                
                appended = true;
            }
        }

        // A length of 2 means only " (" was written: nothing matched a known prefix, or every
        // condition became a join. 1=1 keeps the fragment valid, and no negation is applied in
        // that case.
        if (whereStatement.length() == 2)
        {
            whereStatement += "1=1";
        }
        else
        {
            // Example: a single col:2 tag with notCondition 1 gives " not  (<col IN condition>) ".
            whereStatement = (notCondition != null && notCondition.equals(1) ? " not " : "") + whereStatement;
        }
            
        whereStatement += ") ";
        
        tagCondition.setWhereStatement(whereStatement);
        
        return tagCondition;
    }

    /**
     * Load objects by multiple key set
     * @param persistable The class of the select statement
     * @param selectNames The names of the field to select
     * @param parameterNames The parameter name to test for equality
     * @param parameterValues The parameter values to test for equality
     * @param inStatements list of columns to test with IN statement along with their values
     * @return
     */
    public List<Resource> getObjectsByKey(Class<Resource> persistable, String[] selectNames, String[] parameterNames, Object[] parameterValues,
            Map<String, Set<?>> inStatements)
    {
        // Unlike the Set-based overload, IN lists are written with values inline by
        // CommonUtils.generateInStatement, one per map entry joined by AND, with no size cap.
        // Field names are used exactly as given. Each parameter name adds x.<name> = ? AND, so at
        // least one inStatements entry must follow it.
        StringBuilder hql = new StringBuilder(512);

        hql.append("SELECT x");
        if (selectNames != null)
        {
            for (String selectName : selectNames)
            {
                hql.append(", ");
                hql.append(selectName);
            }   
        }
        hql.append(" FROM ");
        hql.append(persistable.getSimpleName());
        hql.append(" as x");
        hql.append(" WHERE ");

        // Positional parameters match parameterValues in order, as in the Set-based overload.
        if (parameterNames != null)
        {
            for (String parameterName : parameterNames)
            {
                hql.append("x.");
                hql.append(parameterName);
                hql.append(" = ? AND ");
            }
        }

        boolean first = true;
        for (String field : inStatements.keySet())
        {
            if (!first)
            {
                hql.append(" AND ");
            }
            
            first = false;
           
            Set<?> values = inStatements.get(field);
            // Example: the entry "x.resourceId" mapped to {1, 2} adds the IN condition that
            // generateInStatement builds for those two values.
            String inStatement = CommonUtils.generateInStatement(field, values);
            hql.append(inStatement);
        }
        
        try
        {
            Query query = getHbSession().createQuery(hql.toString());

            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }
            
            return BaseDAO.<Resource>getQueryListResults(Resource.class, query);
        }
        catch (Throwable e)
        {
            logger.error(e);
            throw new HibernateException(e);
        }
    }

    /**
     * Update data sources of the resource.
     * @param resourceId If resource ID is specified then its data sources will be updated, if not all Resources data sources will be updated.
     * @param updateParents If need to update parents.
     * @throws Exception 
     */
    public void updateResourceDataSource(Integer resourceId, Boolean updateParents) throws Exception
    {
        // With a resourceId, recomputes that resource's data sources from its direct children and,
        // when updateParents is true, walks up through every ancestor. With null, processes each
        // resource that is a parent in ResourceMap, taking adapter kinds from the resource itself
        // and its descendants three levels down, and does no parent walk.
        List<Integer> resourceIdsToCreate = null;
        if (resourceId != null)
        {
            resourceIdsToCreate = Arrays.asList(new Integer[] { resourceId });
        }
        else
        {
            String sql = "select distinct a.PARENT_RESOURCE_ID from ResourceMap a";
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
            
            resourceIdsToCreate = getQueryListResults(Integer.class, query);
        }
        
        for(Integer currentResourceId : resourceIdsToCreate)
        {
            String sql = "";
            if (resourceId != null)
            {
                // The first half reuses the children's own ResourceDataSource rows, so a parent
                // inherits data sources already computed for its children. The second half adds
                // the adapter kinds of the children themselves. Container is excluded only in the
                // second half.
                sql = new StringBuilder()
                    .append("select distinct b.ADAPTER_KIND_ID from ResourceMap a ")
                    .append("inner join ResourceDataSource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) ")
                    .append("where a.PARENT_RESOURCE_ID = ").append(currentResourceId)
                    .append(" union ")
                    .append("select distinct d.ADAPTER_KIND_ID from ResourceMap a ")
                    .append("inner join AliveResource b on (b.RESOURCE_ID = a.CHILD_RESOURCE_ID) ")
                    .append("inner join ResourceKind c on (c.RESKND_ID = b.RESKND_ID) ")
                    .append("inner join AdapterKind d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID) ")
                    .append("where a.PARENT_RESOURCE_ID = ").append(currentResourceId)
                    .append(" and d.ADAPTER_KEY <> '").append("Container").append("'")
                    .toString();
            }
            else
            {
                // Here the resource itself and its descendants up to depth 3 are joined in through
                // getResourcesJoinedFilterCriteria, and their own adapter kinds, except Container,
                // are collected.
                sql = new StringBuilder()
                    .append("select distinct c.ADAPTER_KIND_ID from AliveResource a ")
                    .append(getResourcesJoinedFilterCriteria(new int[] { currentResourceId }, "RESOURCE_ID", "a", 3, true, null, null))
                    .append("inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID) ")
                    .append("inner join AdapterKind c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID) ")
                    .append("where c.ADAPTER_KEY <> '").append("Container").append("'")
                    .toString();
            }
    
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("ADAPTER_KIND_ID", Hibernate.INTEGER);
            
            List<Integer> adapterKindIds = getQueryListResults(Integer.class, query);
            
            updateResourceDataSources(currentResourceId, adapterKindIds);
            
            // Ancestors are updated after this resource because their recomputation reads this
            // resource's fresh rows through the union above.
            if (resourceId != null && updateParents != null && updateParents)
            {
                updateParentResourceDataSources(currentResourceId);
            }
        }
    }
    
    /**
     * Recursively updates every ancestor: each direct parent is recomputed without its own parent
     * walk, then recursed into. A parent reachable by several paths is recomputed once per path.
     * ResourceMap must be free of cycles for the recursion to end.
     */
    private void updateParentResourceDataSources(int resourceId) throws Exception
    {
        String sql = "select distinct a.PARENT_RESOURCE_ID from ResourceMap a where a.CHILD_RESOURCE_ID = " + resourceId;
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
        
        List<Integer> parentResourceIds = getQueryListResults(Integer.class, query);
        for (Integer parentResourceId : parentResourceIds)
        {
            updateResourceDataSource(parentResourceId, false);
            updateParentResourceDataSources(parentResourceId);
        }
    }
    
    /**
     * Makes ResourceDataSource for one resource equal to adapterKindIds. An INSERT ... SELECT from
     * AdapterKind adds missing rows for ids that exist as adapter kinds, then a DELETE removes
     * rows whose kind is not in the list. Null or empty becomes {-1}, which inserts nothing and
     * deletes every row of the resource, as long as no adapter kind has id -1.
     */
    private void updateResourceDataSources(int resourceId, List<Integer> adapterKindIds) throws Exception
    {
        if (adapterKindIds == null || adapterKindIds.size() == 0)
            adapterKindIds = Arrays.asList(new Integer[] { -1 });
        
        String sql = new StringBuilder()
            .append("insert into ResourceDataSource (RESOURCE_ID, ADAPTER_KIND_ID) ")
            .append("(select ").append(resourceId).append(", a.ADAPTER_KIND_ID from AdapterKind a ")
            .append("where (a.ADAPTER_KIND_ID in (")
            .toString();
        
        StringBuilder sb = new StringBuilder(512);
        int adapterKindsCount = adapterKindIds.size();
        sb.append(sql);
        int p = 0, i = 0;
        for(Integer adapterKindId : adapterKindIds)
        {
            if (p > 0)
            {
                sb.append(",");
            }
            
            sb.append(adapterKindId);
            
            p++;
            // IN lists are split so none exceeds 1000 entries, a limit some databases (ORACLE
            // among them) impose. A list closes after indexes 999, 1998, 2997 and so on, unless
            // that index is the last, and a new one opens joined by or. Example: 2500 ids give
            // lists of 1000, 999 and 501. Resetting p stops a comma from opening the next list.
            if (i > 0 && i % 999 == 0 && i != adapterKindsCount - 1)
            {
                sb.append(") or a.ADAPTER_KIND_ID in (");
                p = 0;
            }
            
            i++;
        }
        // NOT EXISTS skips kinds the resource already has, so rerunning the update adds no
        // duplicate rows.
        sb.append(")) and not exists (select b.DataSourceId from ResourceDataSource b where b.RESOURCE_ID = ")
            .append(resourceId).append(" and b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID))");
        
        SQLQuery query = getHbSession().createSQLQuery(sb.toString());
        query.executeUpdate();
        
        sb = new StringBuilder(512);
        // The delete uses the same splitting but joins the lists with and, so a kind is removed
        // only when it is absent from all of them.
        sql = "delete from ResourceDataSource where RESOURCE_ID = " + resourceId + " and (ADAPTER_KIND_ID not in (";
        sb.append(sql);
        p = 0; i = 0;
        for(Integer adapterKindId : adapterKindIds)
        {
            if (p > 0)
            {
                sb.append(",");
            }
            
            sb.append(adapterKindId);

            p++;
            if (i > 0 && i % 999 == 0 && i != adapterKindsCount - 1)
            {
                sb.append(") and ADAPTER_KIND_ID not in (");
                p = 0;
            }

            i++;
        }
        sb.append("))");
        
        query = getHbSession().createSQLQuery(sb.toString());
        query.executeUpdate();
    }

    /**
     * Load data sources for specified resources
     * @param resourceIds
     * @return
     * @throws Exception
     */
    public Map<Integer, List<AdapterKind>> getResourceDataSources(Set<Integer> resourceIds) throws Exception
    {
        // For each resource, lists its stored ResourceDataSource kinds, or the adapter kind of its
        // own resource kind when it has none. The AdapterKind objects are transient: adapterKey
        // holds the localized default-language name rather than the real key, and the icon comes
        // from ResourceDatasourceCache when present. Kinds without a localized name row are left
        // out.
        Map<Integer, List<AdapterKind>> dataSourcesMap = new HashMap<Integer, List<AdapterKind>>();
        Language language = getDefaultLanguage();

        StringBuilder sb = new StringBuilder(512);
        int resourceIdsCount = resourceIds.size();
        // Same 1000-entry splitting as updateResourceDataSources. An empty set becomes RESOURCE_ID
        // in (-1), so the query stays valid and returns nothing.
        if (resourceIdsCount > 0)
        {
            sb.append("(a.RESOURCE_ID in (");
            int p = 0, i = 0;
            for(Integer resourceId : resourceIds)
            {
                if (p > 0)
                {
                    sb.append(",");
                }
                
                sb.append(resourceId);

                p++;
                if (i > 0 && i % 999 == 0 && i != resourceIdsCount - 1)
                {
                    sb.append(") or a.RESOURCE_ID in (");
                    p = 0;
                }

                i++;
            }
            sb.append("))");
        }
        else
        {
            sb.append("a.RESOURCE_ID in (-1)");
        }
        
        String sql = new StringBuilder()
            .append("select a.RESOURCE_ID as resourceId, b.ADAPTER_KIND_ID as adapterKindId, c.ADAPTER_KEY, d.NAME from AliveResource a ")
            .append("inner join ResourceKind b on (b.RESKND_ID = a.RESKND_ID) ")
            .append("inner join AdapterKind c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID) ")
            .append("inner join Localized_Name d on (d.ADAPTER_KIND_ID = c.ADAPTER_KIND_ID and d.NAME_ID = c.NAME_ID and d.LANG_ID = ").append(language.getLangId()).append(") ")
            .append("where ").append(sb.toString()).append(" ")
            .append("and not exists (select e.DataSourceId from ResourceDataSource e where e.RESOURCE_ID = a.RESOURCE_ID)")
            .append("union ")
            .append("select a.RESOURCE_ID as resourceId, a.ADAPTER_KIND_ID as adapterKindId, b.ADAPTER_KEY, c.NAME from ResourceDataSource a ")
            .append("inner join AdapterKind b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID) ")
            .append("inner join Localized_Name c on (c.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and c.NAME_ID = b.NAME_ID and c.LANG_ID = ").append(language.getLangId()).append(") ")
            .append("where ").append(sb.toString()).append(" ")
            .append("order by resourceId asc, adapterKindId asc")
            .toString();

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("resourceId", Hibernate.INTEGER);
        query.addScalar("adapterKindId", Hibernate.INTEGER);
        query.addScalar("ADAPTER_KEY", Hibernate.STRING);
        query.addScalar("NAME", Hibernate.STRING);
        
        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        Map<Integer, DatasourceInfo> allAdapterKinds = ResourceDatasourceCache.getAllAdapterKinds();
        Integer previousResourceId = null;
        for (Object[] result : results)
        {
            Integer resourceId = (Integer) result[0];
            Integer adapterKindId = (Integer) result[1];
            String adapterKey = (String) result[2];
            String name = (String) result[3];
            
            List<AdapterKind> adapterKinds = null;
            // Grouping relies on the ORDER BY resourceId: a new list starts whenever the id
            // differs from the previous row's.
            if (previousResourceId != null && previousResourceId.equals(resourceId))
            {
                adapterKinds = dataSourcesMap.get(resourceId);
            }
            else
            {
                adapterKinds = new ArrayList<AdapterKind>();
                dataSourcesMap.put(resourceId, adapterKinds);
            }
            
            AdapterKind adapterKind = new AdapterKind();
            adapterKind.setAdapterKindId(adapterKindId);
            // The localized display name is stored in adapterKey.
            adapterKind.setAdapterKey(name);
            
            DatasourceInfo datasourceInfo = allAdapterKinds.get(adapterKindId);
            if (datasourceInfo != null)
            {
                adapterKind.setIcon(datasourceInfo.getImgSrc());
            }
            
            adapterKinds.add(adapterKind);
            
            previousResourceId = resourceId;
        }
        
        return dataSourcesMap;
    }

    /**
     * Get SuperMetric attribute full path
     * 
     * @param rkAttrId
     *            id of the attribute
     * @param superMetricId
     *            SuperMetric id
     * @param langId
     *            language id
     * @return extended attribute full name
     * @throws HibernateException
     */
    public String getSuperMetricAttributeLocalizedFullPath(Integer rkAttrId, Integer superMetricId, Integer langId) throws HibernateException
    {
        // Builds an attribute's localized path: its name prefixed by its group and then each
        // ancestor group, separated by |. Example: attribute Usage in group CPU, whose parent
        // group is Hardware, gives Hardware|CPU|Usage. Without rkAttrId, the super metric path is
        // used. With neither id, or with no attribute row, the empty string is cached and
        // returned.
        String cacheKey = "attr_" + rkAttrId + "_" + superMetricId + "_" + langId;
        String fullPathCached = attributeNameCache.get(cacheKey);
        // Null ids appear as the text null in the key, e.g. attr_null_12_1 for super metric 12 in
        // language 1, which reloadAttributeNameCache recognises by its attr_null_ prefix. Cached
        // values are ignored while bypassCacheChecking is set.
        if (fullPathCached != null && !bypassCacheChecking)
            return fullPathCached;
        String fullPath = "";
        
        if (rkAttrId !=  null)
        {
            String sql = new StringBuilder()
                .append("select a.RESKINDATTRGRP_ID, b.NAME ")
                .append("from ResourceKindAttribute a ")
                .append("inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = ")
                .append(langId).append(") ")
                .append("where a.RKATTRIB_ID = ").append(rkAttrId)
                .toString();
            
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
            query.addScalar("NAME", Hibernate.STRING);
            
            List<Object[]> queryResult = BaseDAO.getQueryArrayResults(query);
            
            if (queryResult.size() > 0)
            {
                Object[] result = queryResult.get(0);
                
                Integer RESKINDATTRGRP_ID = (Integer) result[0];
                String attributeName = (String) result[1];
                
                // An attribute with no group id gets its bare name as the path.
                if (RESKINDATTRGRP_ID != null)
                {
                    fullPath = attributeName;
                    
                    sql = new StringBuilder()
                        .append("select a.RESKINDATTRGRP_ID, a.RESKINDATTRGRPPARENT_ID, b.NAME ")
                        .append("from ResourceKindAttributeGroup a ")
                        .append("inner join Localized_Name b on (a.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and a.NAME_ID = b.NAME_ID and b.LANG_ID = ")
                        .append(langId).append(")")
                        .append("where a.RESKINDATTRGRP_ID = ").append(RESKINDATTRGRP_ID)
                        .toString();
                    
                    query = getHbSession().createSQLQuery(sql);
                    query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
                    query.addScalar("RESKINDATTRGRPPARENT_ID", Hibernate.INTEGER);
                    query.addScalar("NAME", Hibernate.STRING);
                    
                    queryResult = BaseDAO.getQueryArrayResults(query);
                    List<String> regexpList = new ArrayList<String>();
                    regexpList.add("");
                    
                    if (queryResult.size() > 0)
                    {
                        result = queryResult.get(0);
                        
                        RESKINDATTRGRP_ID = (Integer) result[0];
                        Integer RESKINDATTRGRPPARENT_ID = (Integer) result[1];
                        String groupName = (String) result[2];
                        
                        fullPath = groupName + "|" + fullPath;
                        
                        boolean stop = false;
                        // Walks upward with one query per ancestor. When a parent id becomes null
                        // it is written as null, the equality matches no row, and the loop stops.
                        // A group without a localized name row in this language also ends the walk
                        // there.
                        if (RESKINDATTRGRPPARENT_ID != null)
                        {
                            while (!stop)
                            {
                                sql = new StringBuilder()
                                    .append("select a.RESKINDATTRGRP_ID, a.RESKINDATTRGRPPARENT_ID, b.NAME ")
                                    .append("from ResourceKindAttributeGroup a ")
                                    .append("inner join Localized_Name b on (a.ADAPTER_KIND_ID = b.ADAPTER_KIND_ID and a.NAME_ID = b.NAME_ID and b.LANG_ID = ")
                                    .append(langId).append(")")
                                    .append("where a.RESKINDATTRGRP_ID = ").append(RESKINDATTRGRPPARENT_ID)
                                    .toString();
                                
                                query = getHbSession().createSQLQuery(sql);
                                query.addScalar("RESKINDATTRGRP_ID", Hibernate.INTEGER);
                                query.addScalar("RESKINDATTRGRPPARENT_ID", Hibernate.INTEGER);
                                query.addScalar("NAME", Hibernate.STRING);
                                
                                queryResult = BaseDAO.getQueryArrayResults(query);
                                
                                if (queryResult.size() > 0)
                                {
                                    result = queryResult.get(0);
                                    
                                    RESKINDATTRGRP_ID = (Integer) result[0];
                                    RESKINDATTRGRPPARENT_ID = (Integer) result[1];
                                    groupName = (String) result[2];
                                    
                                    fullPath = groupName + "|" + fullPath;
                                }
                                else
                                {
                                    stop = true;
                                }
                            }
                        }
                    }
                }
                else
                {
                    fullPath = attributeName;
                }
            }
        }
        else if (superMetricId != null)
        {
            // Gives "Super Metric|<name>".
            fullPath = getSupermetricPath(superMetricId);
        }
        
        // Written even while bypassing, which is how reloadAttributeNameCache refreshes entries.
        attributeNameCache.put(cacheKey, fullPath);
        return fullPath;
    }
    /**
     * Calculates the full path for the specified ResourceGlobalKey.attrKeyId. It returns null if no path is found.
     * @param attrKeyId Attribute Key Id
     * @param resourceId Resource Id
     * @param langId The Language Id.
     * @return A string with the localized attribute name if succeeded.
     * @throws Exception
     */
    public String getAttributeKeyLocalizedFullPathForResource(int attrKeyId,int resourceId,int langId) throws Exception
    {
       //rk attribute link
       String sql = "select RAK.RKATTRIB_ID from resourceAttributeKey rak where rak.attrkey_id=" + attrKeyId + " and rak.RESOURCE_ID=" + resourceId;
       // First follows the resource's ResourceAttributeKey link to a resource kind attribute; a
       // link with a null RKATTRIB_ID returns null without trying super metrics. Without a link,
       // ResourceGlobalKey is checked for a super metric, and its path is returned. Returns null
       // when neither table has a row.
       SQLQuery query = getHbSession().createSQLQuery(sql);
       query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
       
       List<Integer> results = BaseDAO.getQueryListResults(Integer.class, query);
       
       if(results.size() > 0)
       {
           Integer rkAttribId = results.get(0);
           if(rkAttribId == null)
            return null;
            
           return getAttributeKeyLocalizedFullPathForRKAttributeId(attrKeyId, rkAttribId, langId);
       }
        
       //supermetric
       String sqlSM = "select rgk.SUPERMETRICID from ResourceGlobalKey rgk where rgk.ATTRKEYID=" + attrKeyId + " and rgk.RESOURCEID=" + resourceId;
       SQLQuery querySM = getHbSession().createSQLQuery(sqlSM);
       querySM.addScalar("SUPERMETRICID", Hibernate.INTEGER);
       
       List<Integer> resultsSM = BaseDAO.getQueryListResults(Integer.class, querySM);
       
       if(resultsSM.size() > 0)
       {
           Integer smId = resultsSM.get(0);
           if (smId != null)
           {
            return getSupermetricPath(smId);
        }
       }

       return null;
    }

    // cache for the attrKeyId / resourceKindId to rk_attr_id
    private static Map<Long, Integer> attrKeyResourceKindRKAttributeIdMap = Collections.synchronizedMap(new LRUMap(100000));

    /**
     * Lookup the AttributeDescription for an attribute, given the resource kind they can use it for.
     * @param attrKeyId
     * @param resourceKindId
     * @param langId
     * @return
     * @throws Exception
     */
    public String getAttributeKeyLocalizedFullPathForResourceKind(int attrKeyId, int resourceKindId, int langId) throws Exception
    {
        // The unsynchronized cache read is the fast path; getrkAttrId repeats the check under a
        // lock before querying. Misses are not cached, so an invalid pair queries every time.
        long key = getMapKey(attrKeyId, resourceKindId);
        Integer rkAttribId = attrKeyResourceKindRKAttributeIdMap.get(key);
        
        if (rkAttribId == null)
        {
            rkAttribId = getrkAttrId(attrKeyId, resourceKindId);
            if(rkAttribId == null)
                return null; // it is possible there is no match.. if the calling method passes in an invalid combination of attrKeyId and resourceKindId
        }
        
        return getAttributeKeyLocalizedFullPathForRKAttributeId(attrKeyId, rkAttribId, langId);    
    }
    
    public List<Object[]> getResourceKindsByAdapterKey(String adapterKey)
    {
        // Returns rows of [resource kind key, resource kind id, localized name] in the default
        // language; kinds without such a name row are left out. adapterKey is bound as a
        // parameter.
        Language language = getDefaultLanguage();
        
        // Get all resource kinds where adapter key = adapterKey
        String sql = 
            "select rk.resknd_key AS RESKINDKEY, rk.resknd_id AS RESKINDID, ln.name AS LOCALIZEDNAME " +
            "  from resourcekind rk " +
            "  inner join adapterkind ak on ak.adapter_kind_id=rk.adapter_kind_id " +
            "  inner join Localized_name ln on ln.adapter_kind_id = rk.adapter_kind_id and ln.name_id = rk.name_id and ln.LANG_ID = " + language.getLangId() + " " +
            "where ak.adapter_key=?";
        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.setString(0, adapterKey);
        
        query.addScalar("RESKINDKEY", Hibernate.STRING);
        query.addScalar("RESKINDID", Hibernate.INTEGER);
        query.addScalar("LOCALIZEDNAME", Hibernate.STRING);
        
        return BaseDAO.getQueryArrayResults(query);    
    }
    
    /**
     * Packs two ints into one long, with key1 in the high 32 bits. Example: (3, 7) gives 3 × 2^32
     * + 7 = 12884901895. Because key2 ranges over one 32-bit span, distinct pairs give distinct
     * keys.
     */
    private long getMapKey(int key1, int key2)
    {
        return  (((long)key1)<<32) + key2;
    }
    
    // get the rk attribute id that matches an attrkeyId and resourceKindId and cache it
    private synchronized Integer getrkAttrId(int attrKeyId, int resourceKindId) throws HibernateException, SQLException
    {
        // Re-checks the shared cache under this instance's lock, then queries one matching id,
        // limited to one row with each dialect's syntax: top(1) on MS_SQL, LIMIT 1 on POSTGRE_SQL
        // and ROWNUM = 1 on ORACLE. Without ORDER BY, any matching id may be picked. A found id is
        // cached; a miss is logged at debug and not cached.
        long key = getMapKey(attrKeyId, resourceKindId);
        
        Integer rkAttribId = attrKeyResourceKindRKAttributeIdMap.get(key);
        if(rkAttribId != null)
            return rkAttribId;
            
        boolean isMSSQL = getDatabaseType() == CommonConstants.DatabaseTypeEnum.MS_SQL;

        String selectCondition = "";
        switch (getDatabaseType())
        {
            case POSTGRE_SQL: selectCondition = " LIMIT 1"; break;
            case ORACLE: selectCondition = " and ROWNUM = 1"; break;
            case UNKNOWN:
                throw new SQLException("Unknown database type");
            default:
                break;
        }
        
        String sql = "select " + (isMSSQL ? "top(1)" : "") + " rka.RKATTRIB_ID "
            +"from resourceAttributeKey rak, ResourceKindAttribute rka "
            + "where rka.RKATTRIB_ID = rak.RKATTRIB_ID and " +
                    "rak.attrkey_id=" + attrKeyId +
                    " and rka.RESKND_ID = " + resourceKindId + selectCondition;
            
        SQLQuery query = getHbSession().createSQLQuery(sql);
        
        query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
        
        List<Integer> results = BaseDAO.getQueryListResults(Integer.class, query);
        if(results.size() > 0)
        {
            rkAttribId = results.get(0);

            attrKeyResourceKindRKAttributeIdMap.put(key, rkAttribId);  // put it in the map for a future lookup.      
            return rkAttribId;
        }
        else
        {
            logger.debug( String.format("Could not find attrKeyId %d for resourceKindId %d, this should not happen", attrKeyId, resourceKindId)); 
            return null;
        }
    }
    
    /**
     * Ids read from one symtom row. Any of them may be null, and
     * getAttributeKeyLocalizedFullPathForSymptom chooses the path based on which are set.
     */
    private class SymptomInfo
    {
        Integer rkAttribId;
        Integer superMetricId;
        Integer attrKeyId;
        SymptomInfo(Integer rkAttribId, Integer superMetricId, Integer attrKeyId)
        {
            this.rkAttribId = rkAttribId;
            this.superMetricId = superMetricId;
            this.attrKeyId = attrKeyId;
        }
    }
    
    /**
     * LRU cache of symptom rows, bounded at 500000 entries, filled by getSymptomInfo and shared by
     * all instances.
     */
    private static Map<Integer, SymptomInfo> symptomRKAttributeIdMap = Collections.synchronizedMap(new LRUMap(500000));
    /**
     * Calculates the full path for the specified symtomId. It returns null if no path is found.
     * @param symptomId Symptom Id
     * @param langId
     * @return A string with the localized attribute name if succeeded.
     * @throws Exception
     */
    public String getAttributeKeyLocalizedFullPathForSymptom(int symptomId,int langId) throws Exception
    { 
        // A super metric id wins: if present, its path is returned. Otherwise both attrKeyId and
        // rkAttribId are needed, and if either is missing the result is null. Unknown symptoms
        // give null and are not cached, so they are queried each time.
        SymptomInfo symptomInfo = symptomRKAttributeIdMap.get(symptomId);
        if (symptomInfo == null)
        {
            symptomInfo = getSymptomInfo(symptomId);
            if (symptomInfo == null)
                return null; // no attribute description for this symptom
        }
        
        if(symptomInfo != null)
        {
            if (symptomInfo.superMetricId != null)
                return getSupermetricPath(symptomInfo.superMetricId);
            else if (symptomInfo.attrKeyId != null && symptomInfo.rkAttribId != null)
            {
                return getAttributeKeyLocalizedFullPathForRKAttributeId(symptomInfo.attrKeyId, symptomInfo.rkAttribId, langId);
            }
            else
            {
                // this symtom exists, but there is no attribute description for this symptom
                return null;
            }
        }
        return null;
    }
   
    // on first use loads up to 50000 symptoms into the cache, afterwards only the requested symptom is loaded
    private synchronized SymptomInfo getSymptomInfo(int symptomId) 
    {
        SymptomInfo symptomInfo = symptomRKAttributeIdMap.get(symptomId);
        if(symptomInfo != null)
            return symptomInfo;

        // An empty cache triggers the bulk load; once anything is cached, single-symptom queries
        // are used.
        boolean loadingall = symptomRKAttributeIdMap.size() == 0;
        
        String sql;
        if(loadingall)
        {
            sql = "select SYMTOMID, RKATTR_ID, SuperMetricId, ATTRKEY_ID from symtom ";
            
        }
        else
        { 
            sql = "select SYMTOMID, RKATTR_ID, SuperMetricId, ATTRKEY_ID from symtom where symtomId =" + symptomId;
        }
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        
        query.addScalar("SYMTOMID", Hibernate.INTEGER);
        query.addScalar("RKATTR_ID", Hibernate.INTEGER);
        query.addScalar("SuperMetricId", Hibernate.INTEGER);
        query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
        
        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        
        int count = 0;
        for(Object[] result : results)
        {
            Integer symId = (Integer)result[0];
            Integer rkAttribId = (Integer)result[1];
            Integer superMetricId  = (Integer)result[2];
            Integer attrKeyId =  (Integer)result[3];
            SymptomInfo newSymptomInfo = new SymptomInfo(rkAttribId, superMetricId, attrKeyId);
            symptomRKAttributeIdMap.put(symId, newSymptomInfo);  // put it in the map for future lookups.          
            if (++count >= 50000)
                break;
        }

        symptomInfo = symptomRKAttributeIdMap.get(symptomId);

        // The recursion happens at most once: the map is now non-empty, so the second call takes
        // the single-row branch.
        if(symptomInfo == null && loadingall && symptomRKAttributeIdMap.size() > 0)
            return getSymptomInfo(symptomId); // loaded a limited number of symptoms into map
        
        return symptomInfo;
    }
    
    /**
     * Calculates the full path for the specified attribute key ID and resource kind attribute ID.
     * 
     * @param attrKeyId Attribute Key Id
     * @param rkAttribId Resource Kind Attribute Id
     * @param langId The Language Id
     * @return A string with the localized attribute name for the given attrKeyId
     * @throws Exception
     */
    public String getAttributeKeyLocalizedFullPathForRKAttributeId(int attrKeyId, int rkAttribId, int langId) throws Exception
    {
        // Combines the raw metric key parsed from AttributeKey.attrKey with the localized name
        // chain of the resource kind attribute through MetricKey.Localize, and caches the string
        // under getMapKey(attrKeyId, rkAttribId). A missing attribute key throws.
        long key = getMapKey(attrKeyId, rkAttribId);
        String res = localizedNameMap.get(key);
        if (res != null && !bypassCacheChecking)
            return res;

        MetricKey metricKey = getMetricKeyForAttrKeyId(attrKeyId);
        MetricKey attrKeyLocalized = getLocalizedRKAttribute(rkAttribId, langId, false);
        MetricKey result = MetricKey.Localize(metricKey, attrKeyLocalized);
        res = result.toString();
        localizedNameMap.put(key, res);
        return res;
    }
    
    private MetricKey getMetricKeyForAttrKeyId(int attrKeyId) throws Exception
    { 
        // findByPK gives null for an unknown id, which becomes an Exception naming the id.
        AttributeKey attrKey = findByPK(AttributeKey.class, attrKeyId);
        if (attrKey != null)
            return MetricKey.parseMetricKey(attrKey.getAttrKey());
        throw new Exception("Cannot find attribute Key id: " + attrKeyId);
    }

    private MetricKey getLocalizedRKAttribute(int rkAttribId, int languageId, boolean forceload)
    {
        // Uses TagDAO's static per-language GroupInfo: attrKindNames gives the attribute's name
        // and group, allHierarchy maps a group to its parent, and topLevelGroups gives a group's
        // name. A language not yet loaded is loaded on first use.
        TagDAO tagDAO = new TagDAO(getHbSession());
        TagDAO.GroupInfo groupInfo = TagDAO.rkattribIdTopLevelGroupLanguageMap.get(languageId);
        
        if (groupInfo == null || forceload)
            groupInfo = tagDAO.loadRkattribIdTopLevelGroupMap(languageId);

        TagDAO.AttrInfo attrInfo = groupInfo.attrKindNames.get(rkAttribId);
        // An attribute not found in the map causes one rebuild: the method calls itself with
        // forceload true. Still missing after it, the key keeps its own names.
        if (attrInfo == null)
            return forceload ? new MetricKey() : getLocalizedRKAttribute(rkAttribId, languageId, true);
        
        Stack<String> nodeStack = new Stack<String>();
        nodeStack.push(attrInfo.name);
        
        // Pushes the group chain child-first until a group has no parent in allHierarchy.
        for (Integer parent = attrInfo.group; parent != null; parent = groupInfo.allHierarchy.get(parent))
        {
            String groupName = groupInfo.topLevelGroups.get(parent);
            nodeStack.push(groupName);
        }
        
        MetricKey result = new MetricKey();
        // Popping reverses the order, so the key runs from the top group down to the attribute.
        // Example: attribute Usage in group 5 named CPU, whose parent 2 named Hardware has no
        // parent, gives Hardware, CPU, Usage.
        while (!nodeStack.empty())
        {
            String name = nodeStack.pop();
            result.add(name);
        }
        
        return result;
    }
    
    /**
     * Loads the SuperMetric row by id and prefixes its name.
     */
    public String getSupermetricPath(Integer smId) throws HibernateException
    {
        SuperMetric supermetric = findByPK(SuperMetric.class, smId);
        return getSupermetricPath(supermetric.getName());
    }
    
    /**
     * Example: the name Total Load gives Super Metric|Total Load.
     */
    public String getSupermetricPath(String smName) throws HibernateException
    {
        return "Super Metric|" + smName; 
    }
    
    /**
     * Reload attribute name cache for specified adapter kind ids and super metric
     * 
     * @param adapterKindIds
     *            the list of adapter kind ids
     * @param superMetricId
     *            the specified super metric id
     */
    public void reloadAttributeNameCache(Integer[] adapterKindIds, Integer superMetricId)
    {
        // Flushes first so the queries below see pending changes in this session.
        getHbSession().flush();
        // While set, every lookup that checks this flag recomputes, in any thread. It is cleared
        // at the end, after any caught exception has been logged.
        bypassCacheChecking = true;
        try
        {
            // Only ids already present in the caches are refreshed, and only in the default
            // language. The adapter kind branch re-resolves attributes, metric pairs and symptoms
            // of those kinds. The super metric branch refreshes that metric's own entry plus the
            // pairs and symptoms using it. Exceptions are logged and not rethrown.
            Language defaultLanguage = getDefaultLanguage();
            if (adapterKindIds != null && adapterKindIds.length > 0)
            {
                Set<Integer> cachedAttributeKindIds = new HashSet<Integer>();
                Set<Integer> cachedAttributeKeyIds  = new HashSet<Integer>();
                Set<Integer> cachedSymptomIds       = new HashSet<Integer>();
                
                Set<String> keys = attributeNameCache.keySet();
                for (String key : keys)
                {
                    // In attr_ keys, the text between the first and second underscore is the
                    // rkAttrId, e.g. attr_15_null_1 yields 15. attr_null_ keys belong to super
                    // metrics and are skipped here.
                    if (key.startsWith("attr_") && !key.startsWith("attr_null_"))
                    {
                        int p1 = key.indexOf("_");
                        int p2 = key.indexOf("_", p1 + 1);
                        cachedAttributeKindIds.add(new Integer(key.substring(p1 + 1, p2)));
                    }
                    else if (key.startsWith("metric_"))
                    {
                        // metric_ keys are cut at their first four underscores into resourceId,
                        // attrKeyId and symptomId. Example: metric_10_20_null_1 adds attribute key
                        // 20, while metric_null_null_7_1 adds symptom 7.
                        int p1 = key.indexOf("_");
                        int p2 = key.indexOf("_", p1 + 1);
                        int p3 = key.indexOf("_", p2 + 1);
                        int p4 = key.indexOf("_", p3 + 1);
                        
                        String attrKeyId = key.substring(p2 + 1, p3);
                        String symptomId = key.substring(p3 + 1, p4);

                        if(!attrKeyId.equalsIgnoreCase("null"))
                        {
                            cachedAttributeKeyIds.add(new Integer(attrKeyId));
                        }
                        else if(!symptomId.equalsIgnoreCase("null"))
                        {
                            cachedSymptomIds.add(new Integer(symptomId));
                        }
                    }
                }
                
                Integer[] cachedAttributeKindIdsArray = cachedAttributeKindIds.toArray(new Integer[]{});
                Integer[] cachedAttributeKeyIdsArray  = cachedAttributeKeyIds.toArray(new Integer[]{});
                Integer[] cachedSymptomIdsArray       = cachedSymptomIds.toArray(new Integer[]{});
                
                StringBuilder sb = new StringBuilder(512);
                // Selects the cached resource kind attributes that belong to the given adapter
                // kinds, using the same 1000-entry IN splitting as updateResourceDataSources.
                sb.append("select a.RKATTRIB_ID from ResourceKindAttribute a where (");
                for (int i = 0; i < adapterKindIds.length; i++)
                {
                    if (i > 0)
                    {
                        sb.append(" or ");
                    }
                    sb.append("a.ADAPTER_KIND_ID = " + adapterKindIds[i]);
                }
                sb.append(") and (a.RKATTRIB_ID in (");
                
                int p = 0;
                int cachedAttributeKindIdsCount = cachedAttributeKindIdsArray.length;
                for(int i=0;i<cachedAttributeKindIdsCount;i++)
                {
                    if (p > 0)
                    {
                        sb.append(",");
                    }
                    
                    sb.append(cachedAttributeKindIdsArray[i]);
                    
                    p++;
                    if (i > 0 && i % 999 == 0 && i != cachedAttributeKindIdsCount - 1)
                    {
                        sb.append(") or a.RKATTRIB_ID in (");
                        p = 0;
                    }
                }
                sb.append("))");
                
                SQLQuery query = getHbSession().createSQLQuery(sb.toString());
                query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);
                
                // When nothing is cached the IN list would be empty and invalid, so the query is
                // skipped.
                List<Integer> results = cachedAttributeKindIdsCount > 0 ? BaseDAO.getQueryListResults(Integer.class, query) : new ArrayList<Integer>();
                
                // Recomputes each attribute path with superMetricId null in the default language,
                // overwriting its cache entry while the bypass is set.
                for (Integer rkAttribId : results)
                {
                    //first get and cache attribute path
                    getSuperMetricAttributeLocalizedFullPath(rkAttribId, null, defaultLanguage.getLangId());
                }
                
                sb = new StringBuilder(512);
                // Finds resource and attribute key pairs of the given adapter kinds whose
                // attribute key appears in a cached metric_ entry.
                sb.append("select distinct a.RESOURCE_ID, a.ATTRKEY_ID from ResourceAttributeKey a  inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTRIB_ID) where (");
                for (int i = 0; i < adapterKindIds.length; i++)
                {
                    if (i > 0)
                    {
                        sb.append(" or ");
                    }
                    sb.append("b.ADAPTER_KIND_ID = " + adapterKindIds[i]);
                }
                sb.append(") and (a.ATTRKEY_ID in (");
                
                p = 0;
                int cachedAttributeKeyIdsCount = cachedAttributeKeyIdsArray.length;
                for(int i=0;i<cachedAttributeKeyIdsCount;i++)
                {
                    if (p > 0)
                    {
                        sb.append(",");
                    }
                    
                    sb.append(cachedAttributeKeyIdsArray[i]);
                    
                    p++;
                    if (i > 0 && i % 999 == 0 && i != cachedAttributeKeyIdsCount - 1)
                    {
                        sb.append(") or a.ATTRKEY_ID in (");
                        p = 0;
                    }
                }
                sb.append("))");
                
                query = getHbSession().createSQLQuery(sb.toString());
                query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
                query.addScalar("ATTRKEY_ID", Hibernate.INTEGER);
                
                List<Object[]> resultsList = cachedAttributeKeyIdsCount > 0 ? BaseDAO.getQueryArrayResults(query) : new ArrayList<Object[]>();
                
                for (Object[] result : resultsList )
                {
                    Integer resourceId = (Integer) result[0];
                    Integer attrkeyId = (Integer) result[1];
                    String cacheKeyMetric = "metric_" + resourceId + "_" + attrkeyId + "_"+ null +  "_" + defaultLanguage.getLangId();
                    
                    // Only pairs whose metric_ entry with a null symptom is present in the cache
                    // are recomputed.
                    if(attributeNameCache.containsKey(cacheKeyMetric))
                    {
                        //first get and cache metric description path 
                        getAttributeKeyLocalizedFullPathForResource(attrkeyId, resourceId, defaultLanguage.getLangId());
                    }

                }
                
                sb = new StringBuilder(512);
                // Same pattern for symptoms linked to attributes of the given adapter kinds.
                sb.append("select a.SymtomID from Symtom a inner join ResourceKindAttribute b on (b.RKATTRIB_ID = a.RKATTR_ID) where (");
                for (int i = 0; i < adapterKindIds.length; i++)
                {
                    if (i > 0)
                    {
                        sb.append(" or ");
                    }
                    sb.append("b.ADAPTER_KIND_ID = " + adapterKindIds[i]);
                }
                sb.append(") and (a.SymtomID in (");
                
                p = 0;
                int cachedSymptomIdsCount = cachedSymptomIdsArray.length;
                for(int i=0;i<cachedSymptomIdsCount;i++)
                {
                    if (p > 0)
                    {
                        sb.append(",");
                    }
                    
                    sb.append(cachedSymptomIdsArray[i]);
                    
                    p++;
                    if (i > 0 && i % 999 == 0 && i != cachedSymptomIdsCount - 1)
                    {
                        sb.append(") or a.SymtomID in (");
                        p = 0;
                    }
                }
                sb.append("))");
                
                query = getHbSession().createSQLQuery(sb.toString());
                query.addScalar("SymtomID", Hibernate.INTEGER);
                
                List<Integer> symptomsList = cachedSymptomIdsCount > 0 ? BaseDAO.getQueryListResults(Integer.class, query) : new ArrayList<Integer>();
                
                for (Integer symptomId : symptomsList )
                {
                    //first get and cache symptom description path 
                    getAttributeKeyLocalizedFullPathForSymptom(symptomId, defaultLanguage.getLangId());
                }
            }
            else if (superMetricId != null)
            {
                String cacheKeyAttr = "";
                
                // Super metric branch: the metric's own attr_null_ entry is recomputed when
                // cached, then the resource pairs and symptoms that use the metric, each only if
                // its metric_ entry is cached.
                cacheKeyAttr = "attr_null_" + superMetricId + "_" + defaultLanguage.getLangId();
                
                //supermetric path is cached under cacheKeyAttr
                if (attributeNameCache.containsKey(cacheKeyAttr))
                {
                    getSuperMetricAttributeLocalizedFullPath(null, superMetricId, defaultLanguage.getLangId());
                }
                    
                String sql = "select distinct a.ResourceId, a.AttrKeyId from ResourceGlobalKey a where a.SuperMetricId = " + superMetricId;
                SQLQuery query = getHbSession().createSQLQuery(sql);
                query.addScalar("ResourceId", Hibernate.INTEGER);
                query.addScalar("AttrKeyId", Hibernate.INTEGER);

                List<Object[]> results = BaseDAO.getQueryArrayResults(query);
                
                for (Object[] result : results)
                {
                    Integer resourceId = (Integer) result[0];
                    Integer attrKeyId  = (Integer) result[1];
                    String cacheKeyMetric = "metric_" + resourceId + "_" + attrKeyId + "_"+ null +  "_" + defaultLanguage.getLangId();
                    
                    if(attributeNameCache.containsKey(cacheKeyMetric))
                    {
                        //first get and cache attrkeyIds metric description path 
                        getAttributeKeyLocalizedFullPathForResource(attrKeyId, resourceId, defaultLanguage.getLangId());
                    }
                }
                
                sql = "select a.SymtomID from Symtom a where a.SuperMetricId = " + superMetricId;
                query = getHbSession().createSQLQuery(sql);
                query.addScalar("SymtomID", Hibernate.INTEGER);
                
                List<Integer> symptomsList = BaseDAO.getQueryListResults(Integer.class, query);
                
                for (Integer symtomID : symptomsList )
                {
                    String cacheKeyMetric = "metric_" + null + "_" + null + "_"+ symtomID +  "_" + defaultLanguage.getLangId();
                    
                    if(attributeNameCache.containsKey(cacheKeyMetric))
                    {
                        //first get and cache symptom description path 
                        getAttributeKeyLocalizedFullPathForSymptom(symtomID, defaultLanguage.getLangId());
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            logger.info(e.getMessage(), e);
        }
        
        // Reset after the try, whether it completed or an exception was logged.
        bypassCacheChecking = false;
    }    
    
    /**
     * Get parsed attribute key
     * 
     * @param attrKey
     *            the attribute key
     * @param groupName
     *            the name of a group
     * @param groupKey
     *            the key of a group
     * @param fullPath
     *            the full path attribute name
     * @param regexpList
     *            the regular expressions list
     * @param isTopGroup
     *            the group is top level
     * @return extended attribute full name
     * @throws HibernateException
     */
    public String getParsed(String attrKey, String groupName, String groupKey, String fullPath, List<String> regexpList, boolean isTopGroup) throws HibernateException
    {
        // Extracts an instance name for a group from attrKey and prepends the group to fullPath.
        // The pattern is the quoted groupKey: followed by any text, then |, then the suffix
        // accumulated in regexpList[0]; the last non-empty match wins. On a match, the instance is
        // the text between the match's first : and first |, and regexpList[0] is extended so the
        // next outer group matches further left.
        String regexpToAppend = regexpList.get(0);
        
        Pattern p = Pattern.compile(Pattern.quote(groupKey + ":") + ".+\\|" + regexpToAppend);
        Matcher m = p.matcher(attrKey);
        
        String foundResult = "";
        String instanceName = "";
        String group = "";
        while (m.find())
        {
            group = m.group();
            
            if (!group.equals(""))
            {
                foundResult = m.group();
            }
        }
        
        if (!foundResult.equals(""))
        {
            regexpToAppend = Pattern.quote(groupKey + ":") + ".+\\|" + regexpToAppend;
            // Example: attrKey cpu:0|usage, groupKey cpu, an empty suffix, groupName CPU, fullPath
            // Usage and isTopGroup true give CPU|0|Usage, and regexpList[0] becomes the quoted
            // cpu: prefix followed by .+\|.
            instanceName = foundResult.substring(foundResult.indexOf(":") + 1, foundResult.indexOf("|"));
            regexpList.set(0, regexpToAppend);
        }
        
        // A top group without an instance gives groupName|fullPath, e.g. CPU|Usage.
        String resultToReturn = groupName;
        if (!isTopGroup || !instanceName.equals(""))
        {
            resultToReturn += "|";
        }
        
        if (!instanceName.equals(""))
        {
            resultToReturn += instanceName;
        }
        
        resultToReturn += "|" + fullPath;

        return resultToReturn;
    }

    public void initializeAdapterKinds()
    {
        // Rebuilds the adapter kind display cache in ResourceDatasourceCache. For each adapter
        // kind with a default-language name, it finds an image path under the home directory named
        // by a system property and reads the image's pixel width. It then adds a fixed extra entry
        // under id 0. The map is handed to the cache in one call once it is complete.
        String imgExtension = ".png";
        Language language = getDefaultLanguage();

        Map<Integer, DatasourceInfo> allAdapterKinds = new HashMap<Integer,DatasourceInfo>();
        
        String sql = "select a.ADAPTER_KIND_ID, a.ADAPTER_KEY, a.ICON, b.NAME from AdapterKind a inner join Localized_Name b on (b.ADAPTER_KIND_ID = a.ADAPTER_KIND_ID and b.NAME_ID = a.NAME_ID and b.LANG_ID = " + language.getLangId() + ")";

        SQLQuery query = getHbSession().createSQLQuery(sql);
        query.addScalar("ADAPTER_KIND_ID", Hibernate.INTEGER);
        query.addScalar("ADAPTER_KEY", Hibernate.STRING);
        query.addScalar("ICON", Hibernate.STRING);
        query.addScalar("NAME", Hibernate.STRING);

        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        int i = 0;
        int j = 0;
        Color[] colors = new Color[] {Color.BLUE, Color.ORANGE, Color.GREEN, Color.MAGENTA,
                                      Color.RED, Color.LIGHT_GRAY, Color.YELLOW, Color.CYAN};
        for (Object[] result : results)
        {
            Integer adapterKindId = (Integer) result[0];
            String adapterKindKey = (String) result[1];
            String icon  = (String) result[2];
            String name  = (String) result[3];

            String adapterKindImgSrc = "";
            int imgWidth = 0;
            // A stored icon is used under images/adpknd/. If the file is missing, the width
            // defaults to 16 but the path is kept.
            if (icon != null && !icon.equals(""))
            {
                adapterKindImgSrc = "images/adpknd/" + icon;
                
                String adapterKindImgFullPath = System.getProperty("ALIVE_HOME") + File.separator + adapterKindImgSrc;
                File imageFile = new File(adapterKindImgFullPath);

                if (imageFile.exists())
                {
                    ImageIcon imageIcon = new ImageIcon(adapterKindImgFullPath);
                    imgWidth = imageIcon.getIconWidth();
                }
                else
                {
                    imgWidth = 16;
                }
            }
            else
            {
                // Without a stored icon, describe/<key>.png is tried, then <key>.png. When either
                // file exists, its name is saved on the AdapterKind row, so later runs take the
                // stored-icon branch.
                adapterKindImgSrc = "images/adpknd/describe/" + adapterKindKey + imgExtension;
                
                String adapterKindImgFullPath = System.getProperty("ALIVE_HOME") + File.separator + adapterKindImgSrc;
                File imageFile = new File(adapterKindImgFullPath);

                if (imageFile.exists())
                {
                    ImageIcon imageIcon = new ImageIcon(adapterKindImgFullPath);
                    imgWidth = imageIcon.getIconWidth();
                    
                    AdapterKind adapterKind = findByPK(AdapterKind.class, adapterKindId);
                    adapterKind.setIcon("describe/" + adapterKindKey + imgExtension);
                    save(adapterKind);
                }
                else
                {
                    adapterKindImgSrc = "images/adpknd/" + adapterKindKey + imgExtension; 
                    
                    adapterKindImgFullPath = System.getProperty("ALIVE_HOME") + File.separator + adapterKindImgSrc;
                    imageFile = new File(adapterKindImgFullPath);
                    
                    if (imageFile.exists())
                    {
                        ImageIcon imageIcon = new ImageIcon(adapterKindImgFullPath);
                        imgWidth = imageIcon.getIconWidth();
    
                        AdapterKind adapterKind = findByPK(AdapterKind.class, adapterKindId);
                        adapterKind.setIcon(adapterKindKey + imgExtension);
                        save(adapterKind);
                    }
                    else
                    {
                        // With no image file at all, the source is a server action URL rendering a
                        // 16 by 16 image, with the action chosen by an inherited environment
                        // check.
                        if (isAliveVM())
                        {
                            adapterKindImgSrc = "dynamicImageRender.action?mainAction=datasourcestatus&adapterKindId=" + adapterKindId + "&width=16&height=16";
                        }
                        else
                        {
                            adapterKindImgSrc = "showResources.action?mainAction=getAdapterKindImg&adapterKindId=" + adapterKindId + "&w=" + 16 + "&h=" + 16 + "&isWidget=false";
                        }
                        
                        if ( j == colors.length - 1)
                        {
                            j = 0;
                        }
                        else
                        {
                            j++;
                        }
                        
                        imgWidth = 16;
                    }
                }
            }
            
            // The first field is a 1-based position in query order; position 0 is left for the
            // extra entry below.
            DatasourceInfo datasourceInfo = new DatasourceInfo(i + 1, adapterKindKey, name, Color.GREEN, adapterKindImgSrc, imgWidth);
            allAdapterKinds.put(adapterKindId, datasourceInfo);
            
            i++;
        }
        
        // Handle Alive adapter images
        String aliveImg = "images/adpknd/AliveAdapter.png";
        // Added after the loop, so an adapter kind with id 0 would be replaced by this entry.
        ImageIcon imageIcon = new ImageIcon(System.getProperty("ALIVE_HOME") + File.separator + aliveImg);
        int imgWidth = imageIcon.getIconWidth();
        DatasourceInfo datasourceInfo = new DatasourceInfo(0, "vCenter Operations", "vCenter Operations", Color.GREEN, aliveImg, imgWidth);
        allAdapterKinds.put(0, datasourceInfo);

        ResourceDatasourceCache.setAllAdapterKinds(allAdapterKinds);
    }

    /**
     * get Duration
     * @param duration
     * @param startTime
     * @param updateTime
     * @param endTime
     * @return duration string
     * @throws Exception
     */
    public static String getDuration(Long duration, Long startTime, Long updateTime, Long endTime) throws Exception
    {
        // Formats a duration in ms as days, hours, minutes and seconds joined by colons, leaving
        // out zero parts and padding hours, minutes and seconds to two digits. Without a duration,
        // it uses endTime minus startTime, or now minus startTime when endTime is null. Example:
        // 90061000 ms gives 1d:01h:01m:01s, and 3600000 gives 01h.
        if (duration == null)
        {
            if (endTime == null)
            {
                duration = Calendar.getInstance().getTimeInMillis() - startTime;
            }
            else
            {
                duration = endTime - startTime;
            }
        }
        
        int durationDays    = 0;
        int durationHours   = 0;
        int durationMinutes = 0;
        int durationSeconds = 0;
        
        long msPerDay = 86400000;
        long msPerHour = 3600000;
        long msPerMinute = 60000;
        long msPerSecond = 1000;
        // Each part is the remaining ms divided by its unit with long division, so it is truncated
        // and Math.rint has nothing left to round.
        if (duration >= msPerDay)
            durationDays = (int) Math.rint(duration / msPerDay);
        if (duration-(durationDays*msPerDay) >= msPerHour)
            durationHours = (int) Math.rint((duration-(durationDays*msPerDay)) / msPerHour);
        if ((duration-(durationDays*msPerDay) - (durationHours*msPerHour)) >= msPerMinute)
            durationMinutes = (int) Math.rint((duration-(durationDays*msPerDay) - (durationHours*msPerHour))/msPerMinute);
        if (duration-(durationDays*msPerDay) - (durationHours*msPerHour) - (durationMinutes*msPerMinute) >= msPerSecond)
            durationSeconds = (int) Math.rint((duration-(durationDays*msPerDay) - (durationHours*msPerHour) - (durationMinutes*msPerMinute))/msPerSecond);
        
        String durationParsed = ""; 
        if (durationDays > 0)
            durationParsed += (durationDays < 10 ? "" : "") + durationDays + "d";
        if (durationHours > 0)
            durationParsed += (durationDays > 0 ? ":" : "") + (durationHours < 10 ? "0" : "") + durationHours + "h";
        if (durationMinutes > 0)
            durationParsed += (durationDays > 0 || durationHours > 0 ? ":" : "") + (durationMinutes < 10 ? "0" : "") + durationMinutes + "m";
        if (durationSeconds > 0)
            durationParsed += (durationDays > 0 || durationHours > 0 || durationMinutes > 0 ? ":" : "") + (durationSeconds < 10 ? "0" : "") + durationSeconds + "s";

        // Anything under one second, including zero or a negative value, prints as 1s.
        if (durationParsed.equals(""))
       		durationParsed = "1s";
        
        return durationParsed;
    }
    /**
     * Get health states from db
     * @return
     */
    public List<HealthStateInfo> getHealthStates()
    {
        List<HealthStateInfo> healthStates = null;
        try
        {
            // In LIKE, _ is a one-character wildcard, so this filter is looser than the split
            // check below.
            String sql = "select a.settingId, a.fieldName, a.fieldValue from GlobalSettings a where a.fieldName like 'healthState_%'";
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("settingId", Hibernate.INTEGER);
            query.addScalar("fieldName", Hibernate.STRING);
            query.addScalar("fieldValue", Hibernate.STRING);

            List<Object[]> results = BaseDAO.getQueryArrayResults(query);
            // Exactly four rows are required; any other count logs an error and returns null.
            if (results != null && results.size() == 4)
            {
                healthStates = new ArrayList<HealthStateInfo>();
                for (Object[] result : results)
                {
                    Integer settingId = (Integer) result[0];
                    String fieldName = (String) result[1];
                    String fieldValue  = (String) result[2];
                    
                    String[] fieldNameSplitted = fieldName.split("_");
                    String[] fieldValueSplitted = fieldValue.split("_");

                    // Names must be healthState_<ordinal> and values <name>_<from>_<to>_<color>.
                    // Example: healthState_2 with value Warning_50_75_FFFF00 gives ordinal 2,
                    // range 50 to 75 and color FFFF00. A malformed row is logged and skipped, so
                    // the list can hold fewer than four.
                    if (fieldNameSplitted == null || fieldNameSplitted.length != 2 || fieldValueSplitted == null || fieldValueSplitted.length != 4)
                    {
                        logger.error("Wrong healt states in DB");
                    }
                    else
                    {
                        HealthStateInfo healthStateInfo = new HealthStateInfo();
                        healthStateInfo.setSettingId(settingId.intValue());
                        healthStateInfo.setOrdinal(Integer.parseInt(fieldNameSplitted[1]));
                        healthStateInfo.setFrom(Integer.parseInt(fieldValueSplitted[1]));
                        healthStateInfo.setTo(Integer.parseInt(fieldValueSplitted[2]));
                        healthStateInfo.setColor(fieldValueSplitted[3]);
                        healthStateInfo.setStateName(fieldValueSplitted[0]);
                        healthStates.add(healthStateInfo);
                    }
                }
            }
            else
            {
                logger.error("Wrong healt states in DB");
            }
        }
        catch (Exception e)
        {
            logger.error(e);
            logger.info(e.getMessage(), e);
            healthStates = null;
        }
        
        return healthStates;
    }
        
    /**
     * Init health states from list or db
     * @param healthStates
     * @return
     */
    public boolean initHealthStates(List<HealthStateInfo> healthStates)
    {
        // Applies health states from the list, or from getHealthStates when the list is null.
        // Returns true only when exactly four entries are applied without an exception; states
        // applied before an exception stay applied.
        boolean updated = false;
        try
        {
            // if status were not provided get them from database
            if (healthStates == null)
            {
                healthStates = getHealthStates();
            }
            
            if (healthStates != null && healthStates.size() == 4)
            {
                for (HealthStateInfo info : healthStates)
                {
                    // The color is parsed as a hex RGB value, e.g. FF0000 becomes red. A bad value
                    // throws and ends the loop.
                    CommonConstants.HealthState.initHealthState(info.getOrdinal(), info.getStateName(), new Color(Integer.parseInt(info.getColor(), 16)), info.getFrom(), info.getTo());
                }
                
                updated = true;
            }
        }
        catch (Exception e)
        {
            logger.error(e);
            logger.info(e.getMessage(), e);
        }
        
        return updated;
    }
    
    /**
     * Holder for one parsed health-state setting; color stays a hex string until initHealthStates
     * parses it.
     */
    public static class HealthStateInfo 
    {
        private int settingId;
        private int ordinal;
        private int from;
        private int to;
        private String color;
        private String stateName;
        
        public int getSettingId()
        {
            return settingId;
        }

        public void setSettingId(int settingId)
        {
            this.settingId = settingId;
        }
        
        public int getOrdinal()
        {
            return ordinal;
        }
        
        public void setOrdinal(int ordinal)
        {
            this.ordinal = ordinal;
        }
        
        public int getFrom()
        {
            return from;
        }
        
        public void setFrom(int from)
        {
            this.from = from;
        }
        
        public int getTo()
        {
            return to;
        }
        
        public void setTo(int to)
        {
            this.to = to;
        }
        
        public String getColor()
        {
            return color;
        }
        
        public void setColor(String color)
        {
            this.color = color;
        }
        
        public String getStateName()
        {
            return stateName;
        }
        
        public void setStateName(String stateName)
        {
            this.stateName = stateName;
        }
        
        @Override
        public String toString()
        {
            return this.stateName + " - (" + this.from + ", " + this.to + ") - " + this.ordinal;
        }
    }
    
    /**
     * Keeps where statement for tags and the list of joined subqueries to be applied to the query.
     */
    public static class TagCondition
    {
        /**
         * Set by getTagsWhereCondition to a parenthesised fragment, optionally prefixed with not.
         */
        private String whereStatement;
    	/**
    	 * Complete inner-join clauses for the caller to add to its FROM part, one per joined
    	 * subquery; the list starts empty.
    	 */
    	private List<String> joinedSubqueries;
    	
    	public TagCondition()
    	{
    	    joinedSubqueries = new ArrayList<String>();
    	}
    	
        public String getWhereStatement()
        {
            return whereStatement;
        }
        public void setWhereStatement(String whereStatement)
        {
            this.whereStatement = whereStatement;
        }
		public List<String> getJoinedSubqueries()
		{
			return joinedSubqueries;
		}
		public void setJoinedSubqueries(List<String> joinedSubqueries)
		{
			this.joinedSubqueries = joinedSubqueries;
		}
    }
    
    /**
     * Falls back to the type named string when the name has no row; the result is null only if
     * that fallback is missing too.
     */
    public DataType getDataTypeByName (String name)
    {
        String hql = "select a from DataType as a where a.name=?";
        DataType dataType = (DataType) executeSingle(hql, new Object[] { name });
        if (dataType == null)
            dataType = (DataType) executeSingle(hql, new Object[] { "string"});

        return dataType;
    }
    
    /**
     * Returns the id of the handler instance attached to the filter rule, or null when the rule is
     * missing or has no handler.
     */
    public Integer getRulePluginId (int ruleId)
    {
        String hql = "select a from FilterRule as a where a.id=?";
        FilterRule filterRule = (FilterRule) executeSingle(hql, new Object[] { ruleId });
        
        if (filterRule != null && filterRule.getHandlerInstance() != null)
        {
            return filterRule.getHandlerInstance().getAlertHanlderInstanceId();
        }
        
        return null;
    }
    /**
     * Quoted escape character for a LIKE ... ESCAPE clause, matching getEscapedData: one
     * backslash, or two on POSTGRE_SQL.
     */
    public String getEscapeString()
    {
        DatabaseTypeEnum databaseType = getDatabaseType();
        switch (databaseType)
        {
            case MS_SQL:
            case ORACLE:
                return "'\\'";
            case POSTGRE_SQL:
                return "'\\\\'";
            default:
                return "'\\'";
        }
    }

    /**
     * Convert a string id list to an int id list.
     * @param stringList - string list
     * @return Collection<Integer> of ids
     */
    public Collection<Integer> toIntList(String[] stringList)
    {
    	// Null input gives null, not an empty list. Null and empty entries are skipped, and the
    	// rest are trimmed before parsing, so " 12" becomes 12 while a blank entry such as "  "
    	// throws NumberFormatException.
    	Collection<Integer> intList = null;
    	if (stringList != null)
    	{
    		intList = new ArrayList<Integer>();
    		for (String s : stringList)
    		{
    			if (s != null && !s.isEmpty())
    			{
    				intList.add(new Integer(s.trim()));
    			}
    		}
    	}
    	return intList;
    }

    /**
     * Convert a string id list to an int id list.
     * @param stringList - string list
     * @return Collection<Integer> of ids
     */
    public Collection<Integer> toIntList(List<String> stringList)
    {
        // Same rules as the array overload.
        Collection<Integer> intList = null;
        if (stringList != null)
        {
            intList = new ArrayList<Integer>();
            for (String s : stringList)
            {
                if (s != null && !s.isEmpty())
                {
                    intList.add(new Integer(s.trim()));
                }
            }
        }
        return intList;
    }
}
