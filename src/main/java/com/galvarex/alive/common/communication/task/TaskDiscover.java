/*
 * Discovery request and reply. The request carries a discovery ID and its parameters. The response
 * keeps the same discovery ID, drops the parameters and carries the list of results.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;

import java.util.List;

public class TaskDiscover extends Task
{
	private static final long serialVersionUID = -4989986430744044356L;
	
	private final long discoveryId;
	private final List<DiscoveryParam> discParams;
	private final List<DiscoveryResult> discResults;
	

	public TaskDiscover(int collectorId, long discoveryId, List<DiscoveryParam> discParams)
	{
		super(collectorId);
		this.discoveryId = discoveryId;
		this.discParams	=	discParams;
		this.discResults = null;
	}
	

	/**
	 * The caller's list is stored as given, so a later addDiscoveryResult changes that same list.
	 */
	public TaskDiscover(TaskDiscover task, List<DiscoveryResult> discResults)
	{
		super(task);
		
		this.discoveryId = task.discoveryId;
		this.discParams = null;
		this.discResults = discResults;
	}
	

	@Override
	public String getName()
	{
		return "Discover";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleDiscover(this);
	}

	public List<DiscoveryParam> getDiscoveryParams()
	{
		return this.discParams;
	}
	

	public long getDiscoveryId()
	{
		return this.discoveryId;
	}
	

	public List<DiscoveryResult> getDiscoveryResults()
	{
		return this.discResults;
	}
	
	/**
	 * Returns false when there is no results list, as on a request; otherwise it returns what
	 * List.add returns.
	 */
	public boolean addDiscoveryResult(DiscoveryResult discResult) {
		boolean	retVal	=	false;
		if (null != this.discResults) {
			retVal	=	this.discResults.add(discResult);
		}
		return retVal;
	}
	
}
