package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;

/**
 * Asks for an adapter instance resource to be created; the reply carries the id it got.
 */
public class TaskCreateAIResource extends Task {
	private static final long serialVersionUID = 4712205561986036684L;

	private final ResourceConfig adapterInstResource;
	private final Integer resourceId;

	public TaskCreateAIResource(int collectorId, ResourceConfig adapterInstResource) {
		super(collectorId);
		this.adapterInstResource = adapterInstResource;
		this.resourceId = null;
	}

	/**
	 * Reply form: the resource config is not carried back.
	 */
	public TaskCreateAIResource(TaskCreateAIResource task, Integer resourceId) {
		super(task);
		this.adapterInstResource = null;
		this.resourceId = resourceId;
	}

	public String getName() {
		return "Create adapter instance resource";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleCreateAIResource(this);
	}

	public ResourceConfig getAdapterInstResource() {
		return adapterInstResource;
	}

	public Integer getResourceId() {
		return resourceId;
	}
}
