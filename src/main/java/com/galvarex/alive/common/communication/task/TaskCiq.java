/*
 * Generic request carrying a map of named inputs and an ACTION, with results collected in a
 * separate map on the response. It reaches only handlers that implement IGenericTaskHandler.
 * Callers use the string constants as keys for both maps.
 */
package com.galvarex.alive.common.communication.task;

import java.util.HashMap;
import java.util.Map;

public class TaskCiq extends Task {
	private static final long serialVersionUID = 1L;

	public static final String ADAPTER_ID = "adapterId";
	public static final String INVENTORY = "inventory";
	public static final String ADAPTERS = "adapters";
	public static final String ADAPTERNAMES = "adapterNames";
	public static final String TIMESTAMP = "timestamp";
	
	public static final String WORLD_RESOURCEID = "worldResourceId";
	
	public enum ACTION { INVENTORY_SYNC, GET_VC_ADAPTER_INFO, GET_WORLD_RESOURCE, TEST };
	/**
	 * Starts as INVENTORY_SYNC; only the request constructor assigns the caller's action.
	 */
	private	ACTION action = ACTION.INVENTORY_SYNC;
	private Map<String, Object> inputMap;
	private Map<String, Object> resultMap = null;
	
	public ACTION getAction() {
		return action;
	}
	
	/**
	 * Writes into the caller's map passed to the constructor, so the caller sees the change; a
	 * null params map makes this throw NullPointerException.
	 */
	public void addInput(String key, Object param) {
		inputMap.put(key, param);
	}
	
	public Object getInput(String key) {
		return inputMap.get(key);
	}
	
	/**
	 * Works only on a response, since a request leaves resultMap null.
	 */
	public void addResult(String key, Object result) {		
		resultMap.put(key, result);
	}
	
	public Object getResult(String key) {		
		return resultMap.get(key);
	}
	
	public	TaskCiq(int	collectorId, TaskCiq.ACTION action, Map<String, Object> params) {
		super(collectorId);
		
		this.inputMap = params;
		this.action = action;
	}
	
	public TaskCiq(TaskCiq request) {
		super(request);
		this.resultMap = new HashMap<String, Object>();
	}

	@Override
	public String getName() {
		return "CIQ request";
	}

	@Override
	public void processTask(ITaskHandler taskHandler) {
		// Handlers that lack IGenericTaskHandler receive nothing, and no error is raised.
		if (taskHandler instanceof IGenericTaskHandler) {
			((IGenericTaskHandler)taskHandler).handleCIQTaskRequest(this);
		}
	}

}
