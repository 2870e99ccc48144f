package com.galvarex.alive.common.communication.task;

/**
 * Sends business services, their tiers and tier resources to be applied; the reply carries only
 * the outcome.
 */
public class TaskBusinessServiceConfig extends Task {
	private static final long serialVersionUID = 6180315268871042913L;

	public TaskBusinessServiceConfig(int collectorId) {
		super(collectorId);
	}

	public TaskBusinessServiceConfig(TaskBusinessServiceConfig task) {
		super(task);
	}

	public String getName() {
		return "business service config";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleBusinessServiceConfig(this);
	}
}
