/*
 * Config-based task that stops monitoring by dispatching itself to handleStopMonitoring, and its
 * second constructor copies an existing TaskStop through TaskConfig.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Stops monitoring
 * 
 * 
 */
public class TaskStop extends TaskConfig {
	private static final long serialVersionUID = -7534021536806284053L;

	public TaskStop(int collectorId, CollectorConfig conf) {
		super(collectorId, conf);
	}

	public TaskStop(TaskStop task) {
		super(task);
	}

	public String getName() {
		return "Stop monitoring";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleStopMonitoring(this);
	}

}
