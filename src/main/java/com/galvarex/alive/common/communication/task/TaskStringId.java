/*
 * A task with no fields of its own, whose processTask sends it to the handler's string id method.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Requests the ids of string values
 * 
 * 
 */
public class TaskStringId extends Task {
	private static final long serialVersionUID = -5903385112853370914L;

	public TaskStringId(int collectorId) {
		super(collectorId);
	}

	/**
	 * Copies only what Task copies.
	 */
	public TaskStringId(TaskStringId task) {
		super(task);
	}

	public String getName() {
		return "String Id";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleStringId(this);
	}
}
