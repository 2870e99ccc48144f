/*
 * Immutable request for metric data of one resource and metric key over a start-to-end time span,
 * with two boolean flags, dispatched to handleMetricData. The first constructor builds the request
 * with both DataPointList fields null. The second copies every request field from an earlier task
 * and adds the two lists, so the answer still tells which resource, metric and span it belongs to.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.dataobject.DataPointList;

/**
 * Requests metric data
 * 
 * 
 */
public class TaskMetricData extends Task {
	private static final long serialVersionUID = 3280978102244399193L;

	private final ResourceKey resKey;

	private final MetricKey metricKey;
	
	private final long startTime;
	
	private final long endTime;
	
	private final boolean dtEnabled;
	
	private final boolean smoothEnabled;

	/**
	 * Null on the request object and filled only by the second constructor, as is
	 * predictiveDTList.
	 */
	private final DataPointList dataPointList;
	
	private final DataPointList predictiveDTList;


	public TaskMetricData(int collectorId, ResourceKey resKey, MetricKey metricKey, long startTime, long endTime, boolean dtEnabled, boolean smoothEnabled) {
		super(collectorId);
		this.resKey = resKey;
		this.metricKey = metricKey;
		this.startTime = startTime;
		this.endTime = endTime;
		this.dtEnabled = dtEnabled;
		this.smoothEnabled = smoothEnabled;
		dataPointList = null;
		predictiveDTList = null;
	}

	/**
	 * Reads the other task's private fields directly, which Java allows inside the same class, so
	 * task must not be null.
	 */
	public TaskMetricData(TaskMetricData task, DataPointList dataPointList, DataPointList predictiveDTList) {
		super(task);
		resKey = task.resKey;
		metricKey = task.metricKey;
		startTime = task.startTime;
		endTime = task.endTime;
		dtEnabled = task.dtEnabled;
		smoothEnabled = task.smoothEnabled;
		this.dataPointList = dataPointList;
		this.predictiveDTList = predictiveDTList;
	}

	public String getName() {
		return "Metric Data";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleMetricData(this);
	}

	public ResourceKey getResourceKey() {
		return resKey;
	}
	
	public MetricKey getMetricKey() {
		return metricKey;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isDTEnabled() {
		return dtEnabled;
	}

	public boolean isSmoothEnabled() {
		return smoothEnabled;
	}

	public DataPointList getDataPointList() {
		return dataPointList;
	}
	
	public DataPointList getPredictiveDTList() {
		return predictiveDTList;
	}
}
