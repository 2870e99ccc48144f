package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.hibernate.dao.BaseDAO;
import com.galvarex.alive.common.hibernate.dao.CommonBaseDAO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;

/**
 * Collection storing the resource hierarchy.
 */
public class RelationshipCache {
	private static final Logger logger = Logger.getLogger(RelationshipCache.class);
	
	/** The maximum number of recursions to make for cycle detection */
	private static final int MAX_DEPTH = 10;
	
	/** The relationship cache, where key is a Resource id and the value is a set of Resource ids 
	 * that have this resource as a parent */
	private volatile Map<Integer, Set<Integer>> relationships = new HashMap<Integer, Set<Integer>>();
	
	/** Temporary storage to allow rollback */
	private volatile Map<Integer, Set<Integer>> storedRelationships = null;

	/**
	 * Load the entire cache of resource relationships.
	 */
	public void loadRelationshipCache(CommonBaseDAO dao) {
		long time = System.currentTimeMillis();
		
		relationships.clear();
		
		logger.info("Loading relationship cache");
		
        // "order by 1" groups the rows by parent, so each parent's set is built in one run.
        // Unordered, a parent seen again would get a new set that replaces the earlier children.
        String sql = "select PARENT_RESOURCE_ID, CHILD_RESOURCE_ID from ResourceMap order by 1";
        SQLQuery query = dao.getHbSession().createSQLQuery(sql);
        query.addScalar("PARENT_RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("CHILD_RESOURCE_ID", Hibernate.INTEGER);
        List<Object[]> results = BaseDAO.getQueryArrayResults(query);
        Integer lastParentResourceId = null;
        Set<Integer> lastParentResourceChildren = null;
		for (Object[] result : results) {
	        Integer parentId = (Integer) result[0];
	        Integer childId = (Integer) result[1];
	        
	        // Check for new parent resource
	        if ((lastParentResourceId == null) ||  // first result
	        	(!lastParentResourceId.equals(parentId))) {
	        	
	        	// Store the new parent resource
	        	lastParentResourceChildren = new HashSet<Integer>();
	        	lastParentResourceId = parentId;
	        	relationships.put(lastParentResourceId, lastParentResourceChildren);
	        }
        	// Add the child to the collection for the parent
	        lastParentResourceChildren.add(childId);
		}
		
		logger.info("Done loading relationships cache in " + (System.currentTimeMillis()-time));
	}
	
	/**
	 * Filter the input collection of child resources by removing existing children and all relationships
	 * that would form a cycle
	 * @param parentResourceId the parent resource ID
	 * @param childResourceIds the collection of child resources to accept/reject
	 */
	public void filterCyclicalRelationships(Integer parentResourceId, Collection<Integer> childResourceIds) {
		// get the existing relationships
		Set<Integer> existingChildren = getChildResources(parentResourceId);
		// childResourceIds is changed in place, so it must support removeAll and Iterator.remove.
		int sizeBefore = childResourceIds.size();
		if (existingChildren != null && !existingChildren.isEmpty()) {
			childResourceIds.removeAll(existingChildren);
		}
		int sizeAfter = childResourceIds.size();

		// Debug logging
		if ((sizeAfter != sizeBefore) && (logger.isDebugEnabled())) {
			logger.debug("Filtering " + (sizeBefore - sizeAfter) + " existing child resources of resource " + parentResourceId);
		}

		// Check each child for cyclical relationships
		Iterator<Integer> it = childResourceIds.iterator();
		while (it.hasNext()) { 
			Integer childId = it.next();
			// Asks whether the parent can be reached from the child, which would mean adding
			// parent to child closes a loop.
			if (hasCycles(childId, parentResourceId, 0)) {
				// reject the child
				if (logger.isDebugEnabled()) {
					logger.debug("Filtering resource " + childId + " because of cyclical relationships after adding to parent " + parentResourceId);
				}
				it.remove();
			}
		}
	}
	
	/**
	 * Check for cyclical relationships when adding a relationship between two resource, child and parent
	 * @param childResourceId child resource to test
	 * @param parentResourceId parent resource to test
	 * @param depth current depth of recursion
	 * @return true if there is a cycle
	 */
	private boolean hasCycles(Integer childResourceId, Integer parentResourceId, int depth) {
		// A resource made its own child.
		if (childResourceId.equals(parentResourceId)) {
			// Trivial (this) cycle detected
			return true;
		}
		Set<Integer> childsChildren = relationships.get(childResourceId);
		if (childsChildren != null) {
			// check for parent ID
			if (childsChildren.contains(parentResourceId)) {
				// Straight cycle found
				return true;
			}
			
			// Test for all of my children
			if (depth < MAX_DEPTH) {
				for (Integer childOfChild : childsChildren) {
					if (hasCycles(childOfChild, parentResourceId, depth+1)) {
						// propagate cycle found
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Add relationship to cache
	 * @param parentId
	 * @param childIds parent-child relationship
	 */
	public void addRelationshipsToCache(Integer parentId, Collection<Integer> childIds) {
		// The set is created on first use for a parent, and duplicate ids collapse into one.
		Set<Integer> children = relationships.get(parentId);
		if (children == null) {
			children = new HashSet<Integer>();
			relationships.put(parentId, Collections.synchronizedSet(children));
		}
		children.addAll(childIds);
	}
	
	/**
	 * Remove relationships from cache
	 * @param parentId
	 * @param childIds parent-child relationships
	 */
	public void removeRelationshipsFromCache(Integer parentId, Collection<Integer> childIds) {
		// An unknown parent is a no-op, and emptied sets stay in the map.
		Set<Integer> children = relationships.get(parentId);
		if (children != null) {
			children.removeAll(childIds);
		}
	}

	/**
	 * Get the child resource ids for the given parent resource
	 * @param parentId the id of the parent resource
	 * @return a set of child ids, possibly null
	 */
	public Set<Integer> getChildResources(Integer parentId) {
		// Returns the live set, not a copy, or null when the parent has no entry.
		return relationships.get(parentId);
	}

	/** 
	 * Create a temp copy of relationships cache so that it can be recovered on rollback
	 */
	public void createTempRelationshipsCache() {
		// Swaps in a copy of the map and of every child set, so a restore undoes all changes.
		storedRelationships = relationships;
		relationships = copyRelationships();
	}
	
	/** 
	 * Restore "old" relationships cache from temp copy and then delete
	 */
	public void restoreRelationshipsCache() {
		// A no-op when no temp copy exists, for example after commit or a second restore.
		if (storedRelationships != null) {
			relationships = storedRelationships;
			storedRelationships = null;
		}
	}
	
	/**
	 * Release temp relationship cache copy
	 */
	public void commit() {
		storedRelationships = null;
	}
	
	/**
	 * Copies the map and every child set, so the caller's changes never reach the cache.
	 */
	public Map<Integer, Set<Integer>> copyRelationships() {
		Map<Integer, Set<Integer>> copyRelationships = new HashMap<Integer, Set<Integer>>(relationships.size());
		for (Map.Entry<Integer, Set<Integer>> entry: relationships.entrySet()) {
			copyRelationships.put(entry.getKey(), new HashSet<Integer>(entry.getValue()));
		}
		return copyRelationships;
	}
	
	/**
	 * Get the parent resources for the given resource
	 * @param resourceId id of child resource
	 * @return a set of parent ids, possibly empty
	 */
	public Set<Integer> getParentResources(Integer resourceId) {
		// A linear scan over every parent entry. The result is empty, never null, when the
		// resource has no parent.
		Set<Integer> parents = new HashSet<Integer>();
		Iterator<Map.Entry<Integer, Set<Integer>>> it = relationships.entrySet().iterator();
		Set<Integer> children;
		Map.Entry<Integer, Set<Integer>> entry;
		while (it.hasNext()) {
			entry = it.next();
			children = entry.getValue();
			if (children != null && children.contains(resourceId)) {
				parents.add(entry.getKey());
			}
		}
		return parents;
	}
}
