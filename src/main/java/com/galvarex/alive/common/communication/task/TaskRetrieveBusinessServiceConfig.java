/*
 * Requests the config for a set of business service names and carries back a
 * BusinessServiceConfig, dispatched to handleRetrieveBusinessServiceConfig. The request side holds
 * the names with a null config. The answer side, built from the request, holds the config with
 * null names.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.openapi.BusinessServiceConfig;

import java.util.Set;
import java.util.TreeSet;

public class TaskRetrieveBusinessServiceConfig extends Task {

	private static final long serialVersionUID = -8097288128194174915L;

	private final TreeSet<String> businessServiceNames;
	private final BusinessServiceConfig businessServiceConfig;
	
	public TaskRetrieveBusinessServiceConfig(
		int collectorId,
		Set<String> businessServiceNames)
	{
		super(collectorId);
		// Case-insensitive ordering makes names that differ only in case count as one, so a set
		// holding Web and web keeps a single entry.
		this.businessServiceNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		this.businessServiceNames.addAll(businessServiceNames);
		this.businessServiceConfig = null;
	}
	
	public TaskRetrieveBusinessServiceConfig(
		TaskRetrieveBusinessServiceConfig request,
		BusinessServiceConfig businessServiceConfig)
	{
		super(request);
		this.businessServiceNames = null;
		this.businessServiceConfig = businessServiceConfig;
	}

	@Override
	public String getName()
	{
		return "retrieve business service config";
	}

	@Override
	public void processTask(ITaskHandler handler)
	{
		handler.handleRetrieveBusinessServiceConfig(this);
	}

	public final Set<String> getBusinessServiceNames()
	{
		// Returns a fresh copy on each call, so callers cannot change the stored set. It relies on
		// the request-side object, where the names are set.
		Set<String> result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		result.addAll(businessServiceNames);
		return result;
	}
	
	public final BusinessServiceConfig getBusinessServiceConfig()
	{
		return businessServiceConfig;
	}
}
