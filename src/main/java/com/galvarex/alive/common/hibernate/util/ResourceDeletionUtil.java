/*
 * Deletes resources in batches, either directly or through a background thread pool, and tracks
 * which resource ids are already queued. Deletion is driven by a DB flag: markResourcesForDeletion
 * sets FLAG to the delete state, and schedule reads every flagged id and queues it as
 * ResourceDeletionWorkItem batches. Each work item calls back into performDeleteTransaction.
 * periodicPurge can first flag the children of parents whose name starts with NotExisting before
 * scheduling. The in-memory list resourcesMarkedForDeletion keeps the same id from being queued
 * twice across calls.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;
import com.galvarex.alive.common.hibernate.dao.ConfigurationDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

public class ResourceDeletionUtil {
	private static final Logger logger = Logger.getLogger(ResourceDeletionUtil.class);
		
	private static ThreadPool threadPool = new ThreadPool(1, "Resource delete");
	/**
	 * Ids already queued for deletion in this process, shared by the caller threads that schedule
	 * deletions. In this class only deleteResources removes entries, so an id queued through
	 * schedule stays here after its work item runs.
	 */
	private static List<Integer> resourcesMarkedForDeletion = Collections.synchronizedList(new ArrayList<Integer>());
	private static final int MAX_RESOURCES_IN_TRANSACTION = 20;
		
	/**
	 * Static init block
	 */
	static {
		// Starts the pool's threads when the class loads, so queued deletions can run as soon as
		// they are added.
		threadPool.prestartAllCoreThreads();
	}
	
	/**
	 * periodic purge
	 * @param deleteNotExisting
	 * @param numberOfDays
	 */
	public static void periodicPurge(boolean deleteNotExisting, int numberOfDays){
		// Flags old children of NotExisting parents first, so the schedule call below picks them
		// up in the same purge.
		if(deleteNotExisting){
			identifyResourcesForDeletion(numberOfDays);	
		}
		schedule();
	}

	public static void stop(){
		threadPool.stop();
	}
	
    /*
     * Resource deletion 
     */
	public static void deleteResources(Collection<Integer> resourceIds) {
		deleteResources(resourceIds, MAX_RESOURCES_IN_TRANSACTION);
		// Runs after the synchronous deletes finish, so these ids can be scheduled again later if
		// they are flagged again.
		resourcesMarkedForDeletion.removeAll(resourceIds);
	}
	
	/**
	 * Deletes synchronously in chunks of maxResourcesInTransaction, one transaction each. For
	 * example, 45 ids with a limit of 20 give transactions of 20, 20 and 5.
	 */
	private static void deleteResources(Collection<Integer> resourceIds, int maxResourcesInTransaction) {
        List<Integer> subList = new ArrayList<Integer>();		
	    for (Integer resourceId : resourceIds)	{
	    	subList.add(resourceId);
	    	if (subList.size() >= maxResourcesInTransaction)	{		    	
	    		performDeleteTransaction(subList);
				subList.clear();
	    	}
		}
	    if (subList.size() > 0)	{
    		performDeleteTransaction(subList);
	    	subList.clear();
	    }
	}
	
	/**
	 * performs deletion of the given resources in one transaction 
	 * @param resourceIds
	 */
	public static void performDeleteTransaction(Collection<Integer> resourceIds)
	{
    	// A failed batch is logged and swallowed, with the message at error level and the stack
    	// trace at info level, so later batches still run.
    	try {
        	final Collection<Integer> finalResourceIds = resourceIds;
    		final ConfigurationDAO dao =  new ConfigurationDAO();
    		dao.executeInTransaction(new VoidAction() {
    			public void executeVoid() throws Exception {		
    				dao.removeResources(finalResourceIds);
    			}
    		});
    	} catch (Exception e) {
    		logger.error(e.getMessage());
    		logger.info(e.getMessage(), e);
    	}
	}
	/**
	 * Marks for deletion the children of NotExisting resources whose relationship was created before the specified number of days
	 * @param numberOfDays
	 */
	private static void identifyResourcesForDeletion(int numberOfDays) {
		// The 1000L makes the final multiplication long. For example, 7 days gives 604,800,000 ms,
		// and relationships created before now minus that are selected.
		long delta = numberOfDays * 24 * 60 * 60 * 1000L;
		final long timeForDelete = System.currentTimeMillis() - delta;
		final List<Integer> resourcesForDeletion = new ArrayList<Integer>();
		
    	try {
    		final ConfigurationDAO dao =  new ConfigurationDAO();
    		dao.executeInTransaction(new VoidAction() {
    			public void executeVoid() throws Exception {		
    				// first get list of not existing resources
    		        String notExistingResources = "select resource_id from aliveresource where name like 'NotExisting%'";
    				SQLQuery query = dao.getHbSession().createSQLQuery(notExistingResources);
    				List<Integer> notExisting = BaseDAO.getQueryListResults(Integer.class,query);

    		        // check creation time of their relationships
    				String resourcesQuery = "select CHILD_RESOURCE_ID from RESOURCEMAP where " + CommonUtils.generateInStatement("PARENT_RESOURCE_ID", notExisting) + " and CREATIONTIMESTAMP is not NULL and CREATIONTIMESTAMP < " + timeForDelete;
    				// Only child ids whose RESOURCEMAP row has a creation timestamp older than the
    				// cutoff are returned. Rows with a null timestamp are excluded.
    				query = dao.getHbSession().createSQLQuery(resourcesQuery);
    				List<Integer> resultSet = BaseDAO.getQueryListResults(Integer.class,query);
    				
    				// adding it to the list of resources that will be marked for deletion
    				for(Integer element:resultSet){
	    				// Skips ids already queued in this process so they are not flagged a
	    				// second time.
	    				if(!resourcesMarkedForDeletion.contains(element)){
		    				logger.debug("Marking resource:"+element+" for deletion.");
		    				resourcesForDeletion.add(element);
	    				}
    				}	
    			}

    		});
    	} catch (Exception e) {
    		logger.error(e.getMessage());
    		logger.info(e.getMessage(),e);
    	}
		
    	// Runs in its own transaction after the query transaction has finished, and only when
    	// something new was found.
    	if(!resourcesForDeletion.isEmpty()){
    		markResourcesForDeletion(resourcesForDeletion);
    	}
		
	}
	
	/**
	 * Marks resources for deletion in bulk by DB 
	 * @param resourceIds
	 */
	public static void markResourcesForDeletion(Collection<Integer> resourceIds)
	{
    	try {
    		final Collection<Integer> finalResourceIds = resourceIds;
    		final ConfigurationDAO dao =  new ConfigurationDAO();
    		dao.executeInTransaction(new VoidAction() {
				public void executeVoid() throws Exception {		
					// Sets the delete-state flag for all given ids in one bulk UPDATE;
					// getResourcesMarkedForDeletion later selects on this same flag value.
					String sql = "update AliveResource set FLAG=" + CommonConstants.ResourceFlagEnum.RESOURCE_STATE_DELETE.getState() + " where " +  CommonUtils.generateInStatement("RESOURCE_ID", finalResourceIds);
					SQLQuery query = dao.getHbSession().createSQLQuery(sql);
					query.executeUpdate();
				}
			});
    	} catch (Exception e) {
    		logger.error(e.getMessage());
    		logger.info(e.getMessage(), e);
    	}
	}

	public static Collection<Integer> getResourcesMarkedForDeletion()
	{
		final Collection<Integer> resourcesToDelete = new ArrayList<Integer>();
    	// On failure the error is logged and whatever was collected is returned, which may be an
    	// empty collection, so callers never receive null.
    	try {
    		final CommonBaseDAO dao =  new CommonBaseDAO();
    		dao.executeInTransaction(new VoidAction() {
				public void executeVoid() throws Exception {		
					String sql = "select a.RESOURCE_ID from AliveResource a where a.FLAG = " + CommonConstants.ResourceFlagEnum.RESOURCE_STATE_DELETE.getState();
					SQLQuery query = dao.getHbSession().createSQLQuery(sql);
					// Declares RESOURCE_ID as an integer scalar so the results come back as
					// Integer values.
					query.addScalar("RESOURCE_ID", Hibernate.INTEGER);			
		    		resourcesToDelete.addAll(BaseDAO.getQueryListResults(Integer.class, query));					    
				}
			});
    	} catch (Exception e) {
    		logger.error(e.getMessage());
    		logger.info(e.getMessage(), e);
    	}	
		return resourcesToDelete;
	}
	
	public static void scheduleResourcesForDeletion(Collection<Integer> resourceIds) {
		scheduleResourcesForDeletion(resourceIds, MAX_RESOURCES_IN_TRANSACTION);
	}
	
	/**
	 * Queues deletion of resources not yet marked, in batches of maxResourcesInTransaction
	 * @param resourceIds
	 * @param maxResourcesInTransaction
	 */
	private static void scheduleResourcesForDeletion(Collection<Integer> resourceIds, int maxResourcesInTransaction) {
        List<Integer> subList = new ArrayList<Integer>();		
	    for (Integer resourceId : resourceIds)	{
    		// An id that is already queued is neither batched nor added again. Such ids still
    		// trigger the size check below, which does not fire for them because the batch has not
    		// grown.
    		if(resourcesMarkedForDeletion.contains(resourceId)){
        		logger.debug("Resource: "+resourceId+" already marked for deletion");
    		}
    		else{
    			subList.add(resourceId);
    			resourcesMarkedForDeletion.add(resourceId);
    			logger.debug("Marking resource: "+resourceId+" for deletion");
    		}
	    	if (subList.size() >= maxResourcesInTransaction){		    	    		
	    		// Clearing the list right after queueing works because ResourceDeletionWorkItem
	    		// copies the ids in its constructor.
	    		threadPool.addWork(new ResourceDeletionWorkItem(subList));
	    		subList.clear();
	    	}
		}
	    if (subList.size() > 0)	{	    	
    		threadPool.addWork(new ResourceDeletionWorkItem(subList));
	    	subList.clear();
	    }
	}
	
	/**
	 * Reads every flagged id from the DB and queues those not yet queued, in batches of
	 * MAX_RESOURCES_IN_TRANSACTION, for the background threads.
	 */
	public static void schedule(){
		Collection<Integer> resourcesToDelete = getResourcesMarkedForDeletion();
		if(!resourcesToDelete.isEmpty()){
    		logger.debug("Scheduling deletion of: "+resourcesToDelete.size()+" resources");
			scheduleResourcesForDeletion(resourcesToDelete);
		}
	}
}
