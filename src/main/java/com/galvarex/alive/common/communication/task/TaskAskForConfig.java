/*
 * Request for configuration, which carries whether the collector is remote. Its response holds a
 * name-to-ID map for adapter instances.
 */
package com.galvarex.alive.common.communication.task;

import java.util.Map;
import java.util.TreeMap;

public class TaskAskForConfig extends Task {
	private Boolean collectorRemote = null;
	private Map<String, Integer> openApiAdapterInstanceIds = null;

	private static final long serialVersionUID = 1L;

	public TaskAskForConfig(int collectorId, Boolean collectorRemote) {
		super(collectorId);
		
		this.collectorRemote = collectorRemote;
	}
	
	/**
	 * Names are compared case-insensitively, so "Foo" and "foo" share one entry. The request's
	 * collectorRemote is not copied and stays null here.
	 */
	public TaskAskForConfig(Task task) {
		super(task);
		
		this.openApiAdapterInstanceIds = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
	}
	
	@Override
	public String getName() {
		return "Ask for Config";
	}

	@Override
	public void processTask(ITaskHandler taskHandler) {
		taskHandler.handleAskForConfigs(this);
	}
	
	public Boolean isCollectorRemote() {
		return collectorRemote;
	}
	
	/**
	 * Null on a request; on a response it is the live, mutable map.
	 */
	public Map<String, Integer> getOpenApiAdapterInstanceIds() {
		return openApiAdapterInstanceIds;
	}
}
