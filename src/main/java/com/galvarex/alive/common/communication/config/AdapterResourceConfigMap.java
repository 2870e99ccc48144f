/*
 * Keeps a two-way, many-to-many index between adapter IDs and the resource IDs assigned to them.
 * Each put updates both directions at once, so adapterResourceMap and resourceAdapterMap always
 * hold the same pairs seen from opposite sides. The same call also records IDs in two sets: every
 * resource ID goes into allIds, and an adapter that lists itself as its own resource goes into
 * aiIds.
 */
package com.galvarex.alive.common.communication.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterResourceConfigMap {
	/**
	 * Adapter ID to its resource IDs, in insertion order and without duplicates; the outer map's
	 * iteration order is unspecified.
	 */
	Map<Integer, List<Integer>> adapterResourceMap;
	/**
	 * Inverse of adapterResourceMap: resource ID to every adapter ID that has been paired with it.
	 */
	Map<Integer, List<Integer>> resourceAdapterMap;
	Set<Integer>	aiIds;
	Set<Integer>	allIds;
	
	public AdapterResourceConfigMap() {
		this.adapterResourceMap = new HashMap<Integer, List<Integer>>();
		this.resourceAdapterMap = new HashMap<Integer, List<Integer>>();
		this.aiIds	=	new HashSet<Integer>();
		this.allIds	=	new HashSet<Integer>();
	}
	
	/**
	 * Repeating a pair is harmless, because both lists check contains before adding, at linear
	 * cost per call. A null air throws NullPointerException at the equals check.
	 */
	public void put(Integer air, Integer slaveResource) {
		List<Integer> resourceList = this.adapterResourceMap.get(air);
		
		// An adapter paired with itself, as in put(5, 5), is what puts 5 into aiIds.
		if (air.equals(slaveResource)) {
			aiIds.add(air);
		}
		
		allIds.add(slaveResource);
		
		if (resourceList == null) {
			resourceList = new ArrayList<Integer>();
			this.adapterResourceMap.put(air, resourceList);
		}
		if (!resourceList.contains(slaveResource)) {
			resourceList.add(slaveResource);
		}
		List<Integer> airList = this.resourceAdapterMap.get(slaveResource);
		if (airList == null) {
			airList = new ArrayList<Integer>();
			this.resourceAdapterMap.put(slaveResource, airList);
		}
		if (!airList.contains(air)) {
			airList.add(air);
		}
		
	}

	/**
	 * Counts adapters, not pairs: put(1,2), put(1,3) and put(4,4) give 2.
	 */
	public int size() {
		return this.adapterResourceMap.size();
	}
	
	public Set<Map.Entry<Integer, List<Integer>>> entrySet() {
		return this.adapterResourceMap.entrySet();
	}
	
	/**
	 * Returns a new list each call, so callers cannot change the set through it; its order follows
	 * HashSet iteration.
	 */
	public List<Integer> getAiIds() {
		return new ArrayList<Integer>(aiIds);
	}

	public List<Integer> getAllIds() {
		return new ArrayList<Integer>(allIds);
	}
	
	/**
	 * Returns the live map, so changes made by the caller bypass put and can leave the inverse map
	 * out of step.
	 */
	public Map<Integer, List<Integer>> getAdapterResourceMap() {
		return this.adapterResourceMap;
	}
	
	public Map<Integer, List<Integer>> getResourceAdapterMap() {
		return this.resourceAdapterMap;
	}
	
	@Override
	public String toString() {
		String info = "";
		for (Map.Entry<Integer, List<Integer>> entry: this.adapterResourceMap.entrySet()) {
			if (!info.isEmpty()) {
				info += " | ";
			}
			Integer airId = entry.getKey();
			List<Integer> slaveList = entry.getValue();
			boolean itself = slaveList.contains(airId);
			info += "AIR = " + airId + (itself?" (Itself also)":"") + " slaves count = " + slaveList.size();
		}
		return info;
	}
}
