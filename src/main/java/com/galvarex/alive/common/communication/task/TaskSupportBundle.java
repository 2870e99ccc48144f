/*
 * A task with no fields of its own; processTask routes it to handleSupportBundle on the handler.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Asks a collector for its support bundle.
 */
public class TaskSupportBundle extends Task {
	private static final long serialVersionUID = 2571937610496311185L;

	public TaskSupportBundle(int collectorId) {
		super(collectorId);
	}

	/**
	 * Copies only what Task copies.
	 */
	public TaskSupportBundle(TaskSupportBundle task) {
		super(task);
	}

	public String getName() {
		return "Support bundle";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleSupportBundle(this);
	}
}
