/*
 * Config-based task that removes a resource from cache by dispatching itself to
 * handleRemoveResource, and its second constructor copies an existing TaskRemove through
 * TaskConfig.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Removes a resource from cache
 * 
 * 
 */
public class TaskRemove extends TaskConfig {
	private static final long serialVersionUID = 5640103226888373635L;

	public TaskRemove(int collectorId, CollectorConfig config) {
		super(collectorId, config);
	}

	public TaskRemove(TaskRemove task) {
		super(task);
	}

	public String getName() {
		return "Remove Resource from cache";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleRemoveResource(this);
	}

}
