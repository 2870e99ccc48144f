package com.galvarex.alive.common.communication.task;

/**
 * Sets the thresholds of a resource's attributes. The reply carries only the outcome.
 */
public class TaskConfugureAttributeThresholds extends Task {
	private static final long serialVersionUID = -3546311790257183407L;

	public TaskConfugureAttributeThresholds(int collectorId) {
		super(collectorId);
	}

	public TaskConfugureAttributeThresholds(TaskConfugureAttributeThresholds task) {
		super(task);
	}

	public String getName() {
		return "Configure attribute thresholds";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleConfugureAttributeThresholds(this);
	}
}
