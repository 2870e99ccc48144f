/*
 * Abstract base for tasks that send a CollectorConfig and report back per-adapter resource states.
 * The request holds the config and no states. The response drops the config and holds an
 * AdapterStates list that its handler fills through addAdapterState.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.communication.config.CollectorConfig;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TaskConfig extends Task {
	

	private static final long serialVersionUID = 4265624715593221337L;

	/**
	 * States of one adapter instance's resources, keyed by resource ID; setting a resource again
	 * overwrites its earlier state.
	 */
	public static class AdapterState implements Serializable
	{
		private static final long serialVersionUID = -7609860971218657583L;
		
		private final Integer adapterInstResourceId;
		private final Map<Integer, CommonConstants.ResourceStateEnum> resourceStates;

		public AdapterState(Integer adapterInstResourceId)
		{
			this.adapterInstResourceId = adapterInstResourceId;
			this.resourceStates = new HashMap<Integer, CommonConstants.ResourceStateEnum>();
		}

		public void setResourceState(Integer resId, CommonConstants.ResourceStateEnum state)
		{
			this.resourceStates.put(resId, state);
		}
		
		public Integer getAdapterInstResourceId()
		{
			return this.adapterInstResourceId;
		}
		
		public Map<Integer, CommonConstants.ResourceStateEnum> getResourceStates()
		{
			return this.resourceStates;
		}
	}

	/**
	 * Named list type for the states of several adapters.
	 */
	public static class AdapterStates extends ArrayList<AdapterState>
	{
		private static final long serialVersionUID = -5787919910828501793L;
		
		public AdapterStates()
		{
			super();
		}

		public AdapterStates(int initialCapacity)
		{
			super(initialCapacity);
		}
	}
	
	
	protected final CollectorConfig conf;
	protected final AdapterStates state;
	

	public TaskConfig(int collectorId, CollectorConfig conf)
	{
		super(collectorId);
		
		this.conf = conf;
		this.state = null;
	}
	
	/**
	 * Expects a request: it reads task.conf to size the list to the number of adapter configs, so
	 * a response passed here throws NullPointerException.
	 */
	public TaskConfig(TaskConfig task)
	{
		super(task);
		
		this.conf = null;
		this.state = new AdapterStates(task.conf.getAdapterConfigs().size());
	}
	
	public CollectorConfig getCollectorConfig()
	{
		return this.conf;
	}
	
	public AdapterStates getAdapterStates()
	{
		return this.state;
	}
	
	/**
	 * Only valid on a response; on a request state is null and the add throws.
	 */
	public void addAdapterState(AdapterState adState)
	{
		assert(isResponse());
		this.state.add(adState);
	}
	
}
