/*
 * Abstract base for messages sent between a controller and a collector. A request is built with
 * the collector ID and takes a fresh task ID. A response is built from its request and copies that
 * task ID and collector ID, which is how a reply can be matched to what was asked. Subclasses add
 * their own payload and route themselves to an ITaskHandler through processTask.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.NotifyObject;

import java.io.Serializable;

public abstract class Task implements Serializable
{
	private static final long serialVersionUID = 5260243938335737271L;
	
	private static long nextTaskId = 0;
	
	/**
	 * Synchronized so concurrent creators never share an ID. IDs start at 1; after Long.MAX_VALUE
	 * has been handed out, the counter resets to 0 and the next ID is 1 again, so 0 and negative
	 * values never appear.
	 */
	public static synchronized long nextTaskId()
	{
		if (nextTaskId == Long.MAX_VALUE)
		{
			nextTaskId = 0;
		}
		
		return ++nextTaskId;
	}
	
	
	public abstract String getName();
	
	public abstract void processTask(ITaskHandler taskHandler);
	
	
	protected final boolean response;
	protected final long taskId;
	protected final int collectorId;
	protected String errMsg = null;
	
	/**
	 * Transient, so Java serialization skips it and a deserialized task has null here.
	 */
	protected transient NotifyObject notifyObject;

	public Task(int collectorId)
	{
		this.response = false;
		this.taskId = nextTaskId();
		this.collectorId = collectorId;
	}

	public Task(Task task)
	{
		this.response = true;
		this.taskId = task.taskId;
		this.collectorId = task.collectorId;
	}

	public long getTaskID()
	{
		return this.taskId;
	}
	
	public int getCollectorID()
	{
		return this.collectorId;
	}
	

	public boolean isResponse()
	{
		return this.response;
	}
	
	/**
	 * A null or empty message both count as success. The assert only runs when assertions are
	 * enabled, so calling this on a request otherwise just reads errMsg.
	 */
	public boolean isFailed()
	{
		assert(this.response);
		return ((this.errMsg != null) && (!this.errMsg.isEmpty()));
	}

	public String getErrorMsg()
	{
		assert(this.response);
		return this.errMsg;
	}
	
	public void setErrorMsg(String errMsg)
	{
		assert(this.response);
		this.errMsg = errMsg;
	}

	public NotifyObject getNotifyObject() {
		return notifyObject;
	}

	public void setNotifyObject(NotifyObject notifyObject) {
		this.notifyObject = notifyObject;
	}
	
}
