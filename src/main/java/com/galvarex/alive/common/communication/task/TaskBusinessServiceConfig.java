package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.openapi.BusinessServiceConfig;

/**
 * Sends business services, their tiers and tier resources to be applied; the reply carries only
 * the outcome.
 */
public class TaskBusinessServiceConfig extends Task {
	private static final long serialVersionUID = 6180315268871042913L;

	private final BusinessServiceConfig businessServiceConfig;

	public TaskBusinessServiceConfig(int collectorId, BusinessServiceConfig businessServiceConfig) {
		super(collectorId);
		this.businessServiceConfig = businessServiceConfig;
	}

	/**
	 * Reply form: the config is not carried back.
	 */
	public TaskBusinessServiceConfig(TaskBusinessServiceConfig task) {
		super(task);
		this.businessServiceConfig = null;
	}

	public String getName() {
		return "business service config";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleBusinessServiceConfig(this);
	}

	public BusinessServiceConfig getBusinessServiceConfig() {
		return businessServiceConfig;
	}
}
