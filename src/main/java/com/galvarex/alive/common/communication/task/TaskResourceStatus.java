/*
 * Carries a ResourceStatusMap and a list of removed resource ids to handleResourceStatus. The copy
 * constructor keeps only the base Task state and sets both fields null, so the copy carries no
 * status data.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.ResourceStatusMap;

import java.util.List;

/**
 * Requests resource status
 * 
 * 
 */
public class TaskResourceStatus extends Task {
	private static final long serialVersionUID = 6753142839202301978L;

	/**
	 * Package-private, so other classes in this package can read it without the getter.
	 */
	final ResourceStatusMap resourceStatusMap;
	
	final List<Integer> removedResourceIds;

	public TaskResourceStatus(int collectorId, ResourceStatusMap resourceStatusMap, List<Integer> removedResourceIds) {
		super(collectorId);
		this.resourceStatusMap = resourceStatusMap;
		this.removedResourceIds = removedResourceIds;
	}

	public TaskResourceStatus(TaskResourceStatus task) {
		super(task);
		resourceStatusMap = null;
		removedResourceIds = null;
	}

	public String getName() {
		return "Resource Status";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleResourceStatus(this);
	}

	public ResourceStatusMap getResourceStatusMap() {
		return resourceStatusMap;
	}

	public List<Integer> getRemovedResourceIds() {
		return removedResourceIds;
	}
}
