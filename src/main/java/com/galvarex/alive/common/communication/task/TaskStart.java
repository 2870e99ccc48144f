/*
 * Config-based task that starts monitoring by dispatching itself to handleStartMonitoring, and its
 * second constructor copies an existing TaskStart through TaskConfig.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Starts monitoring
 * 
 * 
 */
public class TaskStart extends TaskConfig {
	private static final long serialVersionUID = 155867856059324366L;

	public TaskStart(int collectorId, CollectorConfig config) {
		super(collectorId, config);
	}

	public TaskStart(TaskStart task) {
		super(task);
	}

	public String getName() {
		return "Start monitoring";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleStartMonitoring(this);
	}

}
