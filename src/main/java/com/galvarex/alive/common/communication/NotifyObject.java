/*
 * Adds a single Task result slot to SyncEvent; setResult stores it, and getResult returns it, or
 * null until it is set.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.communication.task.Task;
import com.galvarex.alive.common.util.SyncEvent;

public class NotifyObject extends SyncEvent {
	
	private Task	result;
	
	public void setResult(Task result) {
		this.result = result;
	}

	public Task getResult() {
		return result;
	}
}
