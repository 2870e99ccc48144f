/*
 * A password-change task: it carries a collector configuration through TaskConfig and, when
 * processed, passes itself to the handler's password-change method.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;

/**
 * Hands the collector the configuration of adapter instances whose password changed
 */
public class TaskChangePassword extends TaskConfig {
	private static final long serialVersionUID = -1296420379637905160L;

	public TaskChangePassword(int collectorId, CollectorConfig conf) {
		super(collectorId, conf);
	}

	/**
	 * Builds a copy from another password-change task; what gets copied is decided by TaskConfig's
	 * copy constructor.
	 */
	public TaskChangePassword(TaskChangePassword task) {
		super(task);
	}

	public String getName() {
		return "Change password";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleChangePassword(this);
	}
}
