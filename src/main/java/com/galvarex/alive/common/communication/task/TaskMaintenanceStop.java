/*
 * Config-based task that routes itself to handleMaintenanceStop and can carry a ResourceStateEnum
 * chosen by the caller through setMaintenanceState.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;
import com.galvarex.alive.common.util.CommonConstants;

/**
 * Stops a task for maintenance
 * 
 * 
 */
public class TaskMaintenanceStop extends TaskConfig {
	private static final long serialVersionUID = -7534021536806284053L;
	
	/**
	 * Stays null until setMaintenanceState is called, and the copy constructor does not carry it
	 * over, so a copy starts with null again.
	 */
	private CommonConstants.ResourceStateEnum maintenanceState = null;
	
	public TaskMaintenanceStop(int collectorId, CollectorConfig conf) {
		super(collectorId, conf);
	}

	public TaskMaintenanceStop(TaskMaintenanceStop task) {
		super(task);
	}

	public String getName() {
		return "Stop task for maintenance";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleMaintenanceStop(this);
	}
	
	public void setMaintenanceState (CommonConstants.ResourceStateEnum state) {
		maintenanceState = state;
	}
	
	public CommonConstants.ResourceStateEnum getMaintenanceState () {
		return this.maintenanceState;
	}

}
