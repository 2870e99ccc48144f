/*
 * Looks up analytics engine and alert handler plugin records by key, and reads
 * AnalyticDtprocessStore entries for a resource and attribute key pair. It extends BaseDAO
 * directly and can be built with or without a Hibernate session.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AlertHandlerIdentifierDescriptions;
import com.galvarex.alive.common.hibernate.AlertHandlerPlugin;
import com.galvarex.alive.common.hibernate.AnalyticDtprocessStore;
import com.galvarex.alive.common.hibernate.AnalyticsEngine;

import java.util.List;
import java.util.Set;

import org.hibernate.Session;

/**
 * DAO for analytics-related Hibernate queries.
 * 
 */
public class AnalyticsDAO extends BaseDAO
{
	public AnalyticsDAO()
	{
		super();
	}
	
	public AnalyticsDAO(Session hbSession)
	{
	    super(hbSession);
	}
	public AnalyticsEngine getEnginesByKey(String engineKey) throws Exception 
	{
		 String hql = "select a from AnalyticsEngine as a where a.engineKey = ?";
		 return (AnalyticsEngine)executeSingle(hql, new Object[] { engineKey });
	}
	
	/**
	 * Matches the given key against the handlerKey of AlertHandlerPlugin and returns null when no
	 * plugin matches.
	 */
	public AlertHandlerPlugin getAlertEnginesByKey(String engineKey) throws Exception 
	{
		 String hql = "select a from AlertHandlerPlugin as a where a.handlerKey = ?";
		 return (AlertHandlerPlugin)executeSingle(hql, new Object[] { engineKey });
	}
	
	/**
	 * The key must name an existing plugin, because the plugin returned by getAlertEnginesByKey is
	 * used directly.
	 */
	public Set<AlertHandlerIdentifierDescriptions> getAlertHandlerIdentifierDescriptionsForKey(String key) throws Exception 
	{
	    AlertHandlerPlugin ahp = getAlertEnginesByKey(key);
	    return ahp.getAlertHandlerIdentifierDescriptionses();
	}
	
	/**
	 * Adds a filter on the owning engine's type, so executeSingle expects at most one entry per
	 * resource, attribute key and plugin type. getDTObjectsFromDtprocessStore drops that filter
	 * and returns entries for every engine type.
	 */
	public AnalyticDtprocessStore getDTObjectFromDtprocessStore(Integer resId, Integer attrID, String pluginType) throws Exception {
	    
	    String hql = "select a from AnalyticDtprocessStore as a where a.resource.resourceId = ? and a.attributeKey.attrkeyId = ? and a.analyticsEngine.type = ?";
	    AnalyticDtprocessStore dtprocessStore = (AnalyticDtprocessStore)executeSingle(hql, new Object[] { resId, attrID, pluginType });
	    return dtprocessStore;
	}
	
	@SuppressWarnings("unchecked")
    public List<AnalyticDtprocessStore> getDTObjectsFromDtprocessStore(Integer resId, Integer attrID) throws Exception {
	    
        String hql = "select a from AnalyticDtprocessStore as a where a.resource.resourceId = ? and a.attributeKey.attrkeyId = ?";
        List<AnalyticDtprocessStore> result = execute(hql, new Object[] { resId, attrID });
        return result;
    }
}
