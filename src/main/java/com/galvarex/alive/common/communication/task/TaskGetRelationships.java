/*
 * Asks for relationships of a resource key, reaching a given number of levels up and down, with
 * exact or loose matching of the key. The response carries the relationships found.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceRelationship;

import java.util.Collection;

public class TaskGetRelationships extends Task
{
	private static final long serialVersionUID = -7833462182945501420L;

	private ResourceKey resourceKey;
	private int goUpLevels;
	private int goDownLevels;
	private boolean exactMatch;

	/**
	 * Set only on a response; null on a request.
	 */
	private Collection<ResourceRelationship> resourceRelationships;

	public TaskGetRelationships(int collectorId, ResourceKey resourceKey, int goUpLevels,
			int goDownLevels, boolean exactMatch)
	{
		super(collectorId);
		this.resourceKey = resourceKey;
		this.goUpLevels = goUpLevels;
		this.goDownLevels = goDownLevels;
		this.exactMatch = exactMatch;
	}

	/**
	 * Nothing from the request is copied, so on the response the key is null, both level counts
	 * are 0 and exactMatch is false.
	 */
	public TaskGetRelationships(TaskGetRelationships task, Collection<ResourceRelationship> resourceRelationships)
	{
		super(task);

		this.resourceRelationships = resourceRelationships;
	}

	@Override
	public String getName()
	{
		return "Get Relationships";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleGetRelationships(this);
	}
	
	public ResourceKey getResourceKey() {
		return resourceKey;
	}
	
	public boolean isExactMatch() {
		return exactMatch;
	}

	public int getGoUpLevels() {
		return goUpLevels;
	}

	public int getGoDownLevels() {
		return goDownLevels;
	}
	
	public Collection<ResourceRelationship> getResourceRelationships() {
		return resourceRelationships;
	}
}
