package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.Lock;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.hibernate.dao.RelationshipsDAO;
import com.galvarex.alive.common.hibernate.dao.ResourceDAO;
import com.galvarex.alive.common.hibernate.dao.VoidAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Utility class to manage relationships for performance reason. 
 * Cache is maintained in memory to minimize SQL calls.
 * 
 */
public class RelationshipMgmtUtil
{
    /**
     * Logger for cache changes, clear-first filtering and missing-resource warnings.
     */
    private static final Logger logger = Logger.getLogger(RelationshipMgmtUtil.class);
    /**
     * Single lock for all relationship management operations 
     */
    private final static Lock relationshipMgmtLock = new Lock("RELATIONSHIP_MGMT_LOCK");
    
    /**
     * General cached relationships
     */
    public final static RelationshipCache relationshipCache = new RelationshipCache();

    /**
     * Load cached relationships from database
     */
    public static void loadRelationshipsCache()
    {
    	// The cache is loaded inside a transaction on this DAO, and the same DAO is handed to the
    	// cache for its queries.
    	final ResourceDAO dao = new ResourceDAO();
    	dao.executeInTransaction(new VoidAction() {
    		public void executeVoid() throws Exception {
    			relationshipCache.loadRelationshipCache(dao);    			
    		}    		
    	});    	    	
    }
    
    /**
     * Reads the cache without taking relationshipMgmtLock, unlike getParentResources.
     */
    public static Set<Integer> getChildResources(Integer parentId) {
    	return relationshipCache.getChildResources(parentId);
    }
    
    /**
     * Filters relationships (cyclical relationships aren't allowed)
     * Filters out relationships that can be cyclical
     */
	public static void filterRelationships(Integer parentResourceId, Collection<Integer> childResourceIds) {
		// Filtering removes ids from childResourceIds in place, so callers that must keep their
		// collection pass a copy.
		relationshipCache.filterCyclicalRelationships(parentResourceId, childResourceIds);
	}
	
	/**
	 * Method that calls DAO to add and remove relationships and inside the related operation it will lock cache and 
	 * update relationship cache.
	 * 
	 */
	public static void manageRelationshipsInTransaction(final Collection<RelationshipInfo> relationshipInfoList, 
			final Collection<RelationshipInfo> relationshipInfoListUpdated, final Map<Integer, ResourceKey> existingResourcesById) {		
		// All items share one DAO and one transaction, and they are committed to the cache
		// together.
		final RelationshipsDAO dao = new RelationshipsDAO();		
		final Collection<RelationshipInfo> updates = new ArrayList<RelationshipInfo>();
		// Locking also creates the temporary cache, so it happens before the transaction starts
		// and before any cache write.
		lockRelationshipManagement();
		try {
			// Keyed by parent, so several items for the same parent share one added set and one
			// removed set, and later items append to them.
			final Map<Integer, Collection<Integer>> addedChildrenMap = new HashMap<Integer, Collection<Integer>>();
			final Map<Integer, Collection<Integer>> removedChildrenMap = new HashMap<Integer, Collection<Integer>>();
			
			dao.executeInTransaction(new VoidAction() {
				public void executeVoid() throws Exception {	    	
					for(RelationshipInfo item : relationshipInfoList) {
						Integer parentId = item.getParentId();
						Collection<Integer> addedChildren = addedChildrenMap.get(parentId);
						if(addedChildren == null) {
							addedChildren = new HashSet<Integer>(); 
							addedChildrenMap.put(parentId, addedChildren);
						}
						Collection<Integer> removedChildren = removedChildrenMap.get(parentId);
						if(removedChildren == null) {
							removedChildren = new HashSet<Integer>(); 
							removedChildrenMap.put(parentId, removedChildren);
						}
						addRemoveRelationships(dao, parentId, item.getChildIds(), item.isAdd(), item.isClearFirst(), 
								item.getChildKindsToClear(), addedChildren, removedChildren, existingResourcesById);
					}
					// Each parent is reported once. Added sets are filled only by add items, but
					// removals come from any item because clear-first can remove children during an add.
					for(Integer parentId : addedChildrenMap.keySet()) {
						Collection<Integer> addedChildren = addedChildrenMap.get(parentId);
						Collection<Integer> removedChildren = removedChildrenMap.get(parentId);
						if(!addedChildren.isEmpty()) {
							updates.add(new RelationshipInfo(parentId, addedChildren, false, true));	
						}
						if(!removedChildren.isEmpty()) {
							updates.add(new RelationshipInfo(parentId, removedChildren, false, false));					
						}
					}
				}
			});
			// Reached only if the transaction returned normally; on an exception control goes
			// straight to finally, where restoreRelationshipsCache runs before the lock is
			// released.
			commitRelationshipUpdates();
			// The caller's list is filled only after the commit, so a failed transaction leaves it
			// unchanged.
			relationshipInfoListUpdated.addAll(updates);
		}
		finally {
			unlockRelationshipManagement();
		}		
	}
	
	/**
	 * Removes relationships from cache
	 * 
	 * @param parentId
	 * @param childIds
	 */
	private static void removeRelationshipsFromCache(Integer parentId, Collection<Integer> childIds) {
		if(childIds != null && !childIds.isEmpty()) {			
			if(logger.isDebugEnabled()) {
				logger.debug("Removing " + childIds.size() + " cached relationships for parent " + parentId);
			}
			relationshipCache.removeRelationshipsFromCache(parentId, childIds);
		}
	}

	/**
	 * Adds relationships to cache
	 * 
	 * @param parentId
	 * @param childIds
	 */
	private static void addRelationshipsToCache(Integer parentId, Collection<Integer> childIds) {
		/*
		 * Adding relationships without careful cache locking can cause corrupting cached data
		 */
		if(!relationshipMgmtLock.isLocked()) {
			throw new RuntimeException("Relationship cache must be locked before modification");
		}
		
		if(childIds != null && !childIds.isEmpty()) {
			if(logger.isDebugEnabled()) {
				logger.debug("Adding " + childIds.size() + " cached relationships for parent " + parentId);
			}
			relationshipCache.addRelationshipsToCache(parentId, childIds);
		}		
	}

	/**
	 * Manages relationships to cache
	 * Caller must already be within dao transaction
	 * If isClearFirst parameter is set to true, existing children of the specified parent are cleared first
	 * Caller must lock cache BEFORE calling this method
	 * 
	 * @param dao
	 * @param parentId
	 * @param childIds
	 * @param isAdd
	 * @param isClearFirst
	 * @param addedChildren return parameter set of children added by this method (or attempted to be added) 
	 * @param removedChildren return parameter array of children removed by this method (or attempted to be removed)
	 * @throws Exception
	 */
	public static void addRemoveRelationships(RelationshipsDAO dao, Integer parentId, Collection<Integer> childIds, boolean isAdd, 
			boolean isClearFirst, Collection<Integer> addedChildren, Collection<Integer> removedChildren) 
			throws Exception {
		// A null kinds set means clear-first removes every existing child, so a null resource map
		// is never read on this path.
		addRemoveRelationships(dao, parentId, childIds, isAdd, isClearFirst, null, addedChildren, removedChildren, null);
	}
	
	public static void addRemoveRelationshipsInTransaction(final Integer parentId, final Collection<Integer> childIds, final boolean isAdd, 
			final boolean isClearFirst, final Set<String> childKindsToClear, final Collection<Integer> addedChildren, final Collection<Integer> removedChildren, 
			final Map<Integer, ResourceKey> existingResourcesById) {
		final RelationshipsDAO dao = new RelationshipsDAO();
		// The lock is taken before the transaction, and the commit happens after it, in the same
		// order as manageRelationshipsInTransaction.
		lockRelationshipManagement();
		try {
			final VoidAction action = new VoidAction() {
				public void executeVoid() throws Exception {
					addRemoveRelationships(dao, parentId, childIds, isAdd, isClearFirst, childKindsToClear, addedChildren, removedChildren, existingResourcesById);
				}			
			};
			dao.executeInTransaction(action);
			commitRelationshipUpdates();
		}
		finally {
			unlockRelationshipManagement();
		}		
	}
	
	public static void addRemoveRelationships(RelationshipsDAO dao, Integer parentId, Collection<Integer> childIds, boolean isAdd, 
			boolean isClearFirst, Set<String> childKindsToClear, Collection<Integer> addedChildren, Collection<Integer> removedChildren, 
			Map<Integer, ResourceKey> existingResourcesById) 
	throws Exception 
	{
		// Also needed because removeRelationshipsFromCache performs no lock check of its own.
		if(!relationshipMgmtLock.isLocked()) {
			throw new RuntimeException("Relationship cache must be locked before modification");
		}
		
		if(isClearFirst) {
			Set<Integer> existingChildren = getChildResources(parentId);
			// Null kinds clears all existing children and an empty set clears none. Otherwise
			// existingResourcesById must be non-null, and a child missing from it is kept, not
			// cleared.
			if(childKindsToClear != null && existingChildren != null) {		// Clear only children of specific adapter kind
				if(childKindsToClear.isEmpty()) {													// Empty set means no children are cleared
					existingChildren = Collections.emptySet();
				} else {	
					Set<Integer> subset = new HashSet<Integer>();
					for(Integer childId : existingChildren) {
						ResourceKey childKey = existingResourcesById.get(childId);
						if(childKey != null) {
							if(childKindsToClear.contains(childKey.getAdapterKind())) {
								subset.add(childId);
							}
						} else {
							logger.warn("Resource id " + childId + " from relationship cache was not found in existing resources. May be deleted resoutce.");
						}
					}
					if(logger.isDebugEnabled()) {
						logger.debug("Filtered out " + subset.size() + " out of " + existingChildren.size() 
								+ " based on child adapter kinds specified.");
					}
					existingChildren = subset;	
				}	
			}
			if(logger.isDebugEnabled() && existingChildren != null) {
				logger.debug("Going to clear " + existingChildren.size() + " children of resource " + parentId);
			}

			// Requested children are excluded from clearing so they are not deleted and then added
			// again. Example: existing {1,2,3}, childIds {2,4}: {1,3} are removed and {2,4} go on
			// to the add step.
			if(isAdd) {
				List<Integer> childrenToRemove = new ArrayList<Integer>();
				if(existingChildren != null) {
					childrenToRemove.addAll(existingChildren);
					// childIds must be non-null here and at the emptiness check below.
					childrenToRemove.removeAll(childIds);
				}
				if(!childrenToRemove.isEmpty()) {
					if(logger.isDebugEnabled()) {
						logger.debug("Total " + childrenToRemove.size() + " children of resource " + parentId + " should be deleted");
					}
					dao.removeChildResources(parentId, childrenToRemove);
					if(removedChildren != null) {
						removedChildren.addAll(childrenToRemove);
					}
					removeRelationshipsFromCache(parentId, childrenToRemove);										
				}	
				else {
					if(logger.isDebugEnabled()) {
						logger.debug("Nothing to remove in clear first step for resource " + parentId + " while adding " + childIds.size() + " children ");
					}
				}
			}
			else {
				// Without isAdd every selected existing child is removed, and childIds are then
				// removed again below.
				if(existingChildren != null && !existingChildren.isEmpty()) {
					dao.removeChildResources(parentId, existingChildren);
					if(removedChildren != null) {
						removedChildren.addAll(existingChildren);
					}
					removeRelationshipsFromCache(parentId, existingChildren);					
				}						
			}						
		}
		
		if(!childIds.isEmpty()) {
			if(isAdd) {			
				/* 
				 * Filtering modifies the collection, so a copy is filtered to leave the caller's collection untouched
				 */
				Collection<Integer> copyChildIds = new ArrayList<Integer>(childIds);	 
				// Only ids that pass the cyclic-relationship filter are stored, reported in
				// addedChildren and cached.
				filterRelationships(parentId, copyChildIds);
				if(!copyChildIds.isEmpty()) {
					if(logger.isDebugEnabled()) {
						logger.debug("Storing " + copyChildIds.size() + " children of resource " + parentId);
					}
					long time3 = System.currentTimeMillis();					
					dao.addChildResources(parentId, copyChildIds);
					if(addedChildren != null) {
						addedChildren.addAll(copyChildIds);
					}
					addRelationshipsToCache(parentId, copyChildIds);
					if(logger.isDebugEnabled()) {
						logger.debug("Done add " + copyChildIds.size() + " relationships in " + (System.currentTimeMillis() - time3));
					}
				}
			}
			else {
				if(logger.isDebugEnabled()) {
					logger.debug("Removing " + childIds.size() + " children of resource " + parentId);
				}
				long time3 = System.currentTimeMillis();
				dao.removeChildResources(parentId, childIds);
				if(removedChildren != null) {	
					// Reports every requested id, whether or not the relationship existed.
					removedChildren.addAll(childIds);
				}				
				removeRelationshipsFromCache(parentId, childIds);
				if(logger.isDebugEnabled()) {
					logger.debug("Done remove " + childIds.size() + " relationships in " + (System.currentTimeMillis() - time3));
				}
			}
		}
	}	
	
	/**
	 * Holds the lock around one direct cache update so that the lock check in
	 * addRelationshipsToCache passes. No DAO call or commit step is involved.
	 */
	public static void updateRelationshipCache(Integer parentId, Collection<Integer> childIds, boolean add) {
		try {
			relationshipMgmtLock.lock();
			if(add) {
				addRelationshipsToCache(parentId, childIds);
			}
			else {
				removeRelationshipsFromCache(parentId, childIds);				
			}
		}
		finally {
			relationshipMgmtLock.unlock();
		}
	}
	
	/**
	 * Must be called before updating relationship cache
	 */
	public static void lockRelationshipManagement() {
		// The lock is acquired first, so only the lock holder creates the temporary cache.
		relationshipMgmtLock.lock();
		relationshipCache.createTempRelationshipsCache();
	}
	
	/**
	 * Must be called after each update attempt in finally{} block
	 */
	public static void unlockRelationshipManagement() {
		// Restore runs while the lock is still held, so no other caller can reach the cache
		// between restore and release.
		relationshipCache.restoreRelationshipsCache();
		relationshipMgmtLock.unlock();		
	}
		
	/**
	 * Swaps temp cache to actual cache in case of successful transaction complete
	 */
	public static void commitRelationshipUpdates() {
		relationshipCache.commit();
	}
	
	public static Set<Integer> getParentResources(Integer resourceId) {
		try {
			relationshipMgmtLock.lock();
			// Reading under the lock keeps this lookup from overlapping a locked update.
			return relationshipCache.getParentResources(resourceId);
		}
		finally {
			relationshipMgmtLock.unlock();
		}
	}
}
