/*
 * Collects metric id requests keyed by resource id, each holding metric keys flagged by a Boolean,
 * and dispatches them to handleMetricId. A request object starts with an empty HashMap that
 * requestMetricId and merge fill. The answer object from the second constructor holds only a map
 * of Integer results, with requestMap null.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.MetricKey;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Requests metric id
 * 
 * 
 */
public class TaskMetricId extends Task {
	private static final long serialVersionUID = 3280978102244399193L;

	private final Map<Integer, Map<MetricKey, Boolean>> requestMap;
	private final Map<Integer, Map<MetricKey, Integer>> resultMap;
	
	public TaskMetricId(int collectorId) {
		super(collectorId);
		requestMap = new HashMap<Integer, Map<MetricKey, Boolean>>();
		resultMap = null;
	}

	public TaskMetricId(TaskMetricId task, Map<Integer, Map<MetricKey, Integer>> resultMap) {
		super(task);
		requestMap = null;
		this.resultMap = resultMap;
	}
	
	/**
	 * Creates the inner TreeMap the first time a resource is seen. A repeated key overwrites its
	 * flag: calling (7, k, false) and then (7, k, true) leaves k mapped to true.
	 */
	public void requestMetricId(Integer resourceId, MetricKey metricKey, Boolean isString) {
		Map<MetricKey, Boolean> metricKeyMap = requestMap.get(resourceId);
		if(metricKeyMap == null) {
			metricKeyMap = new TreeMap<MetricKey, Boolean>();
			requestMap.put(resourceId, metricKeyMap);
		}
		metricKeyMap.put(metricKey, isString);
	}
	
	/**
	 * For a resource absent here, the other task's inner map is stored by reference, so later
	 * changes through either task show in both. For a resource already present, the other task's
	 * entries are copied in and win on equal keys.
	 */
	public void merge(TaskMetricId task) {
		for(Map.Entry<Integer, Map<MetricKey, Boolean>> entry : task.requestMap.entrySet()) {
			Integer resourceId = entry.getKey();
			Map<MetricKey, Boolean> metricKeyMap = entry.getValue();
			Map<MetricKey, Boolean> metricKeyMapExisting = requestMap.get(resourceId);
			if(metricKeyMapExisting == null) {
				requestMap.put(resourceId, metricKeyMap);
			} else {
				metricKeyMapExisting.putAll(metricKeyMap);
			}
		}
	}
	
	public String getName() {
		return "Metric Id";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleMetricId(this);
	}

	public Map<Integer, Map<MetricKey, Boolean>> getRequsetMap() {
		return requestMap;
	}

	public Map<Integer, Map<MetricKey, Integer>> getResultMap() {
		return resultMap;
	}
	
}
