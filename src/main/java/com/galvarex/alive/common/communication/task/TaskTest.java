/*
 * Config-based task that tests the connection by dispatching itself to handleTestConnection, and
 * its second constructor copies an existing TaskTest through TaskConfig.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Tests the connection
 * 
 * 
 */
public class TaskTest extends TaskConfig {
	private static final long serialVersionUID = 6853219258870061550L;

	public TaskTest(int collectorId, CollectorConfig conf) {
		super(collectorId, conf);
	}

	public TaskTest(TaskTest task) {
		super(task);
	}

	public String getName() {
		return "Test connection";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleTestConnection(this);
	}
	
}
