/*
 * Config-based task that updates collector state by dispatching itself to handleUpdateState, and
 * its second constructor copies an existing TaskUpdate through TaskConfig.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Updates collector state
 * 
 * 
 */
public class TaskUpdate extends TaskConfig {
	private static final long serialVersionUID = -4919243972130423356L;

	public TaskUpdate(int collectorId, CollectorConfig conf) {
		super(collectorId, conf);
	}

	public TaskUpdate(TaskUpdate task) {
		super(task);
	}

	public String getName() {
		return "Update state";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleUpdateState(this);
	}

}
