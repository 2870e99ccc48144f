/*
 * Carries one DiscoveryResult to a collector. The request and the response each hold their own
 * result, and processTask routes the task to handleAutoDiscover.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.DiscoveryResult;

public class TaskAutoDiscover extends Task
{
	private static final long serialVersionUID = 962414675107888373L;

	private final DiscoveryResult discoveryResult;
	

	public TaskAutoDiscover(int collectorId, DiscoveryResult discoveryResult)
	{
		super(collectorId);
		this.discoveryResult = discoveryResult;
	}
	

	/**
	 * The response takes the result passed in, not the request's result.
	 */
	public TaskAutoDiscover(TaskAutoDiscover task, DiscoveryResult discoveryResult)
	{
		super(task);
		
		this.discoveryResult = discoveryResult;
	}
	

	@Override
	public String getName()
	{
		return "Auto Discover";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleAutoDiscover(this);
	}

	public DiscoveryResult getDiscoveryResult()
	{
		return this.discoveryResult;
	}

}
