/*
 * A task with no fields of its own; processTask picks its handling by calling back into the
 * handler.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Asks for an adapter instance resource to be created.
 */
public class TaskCreateAIResource extends Task {
	private static final long serialVersionUID = 4712205561986036684L;

	public TaskCreateAIResource(int collectorId) {
		super(collectorId);
	}

	/**
	 * Copies only what Task copies.
	 */
	public TaskCreateAIResource(TaskCreateAIResource task) {
		super(task);
	}

	public String getName() {
		return "Create adapter instance resource";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleCreateAIResource(this);
	}
}
