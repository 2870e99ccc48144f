/*
 * Handler that can also receive TaskCiq requests.
 */
package com.galvarex.alive.common.communication.task;

public interface IGenericTaskHandler extends ITaskHandler {
	public void handleCIQTaskRequest(TaskCiq task);
}
