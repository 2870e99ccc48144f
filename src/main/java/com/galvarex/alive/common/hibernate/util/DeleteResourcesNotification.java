/*
 * Collects resource ids in the order they are added, duplicates and nulls included;
 * getAllResources returns the live list, not a copy.
 */
package com.galvarex.alive.common.hibernate.util;

import java.util.ArrayList;
import java.util.List;

public class DeleteResourcesNotification {
	private List<Integer> allResources = new ArrayList<Integer>();

	public void addResource(Integer resourceId) {
		this.allResources.add(resourceId);
	}
	public List<Integer> getAllResources() {
		return this.allResources;
	}
	public boolean isEmpty()
	{
		return this.allResources.isEmpty();
	}
	
}
