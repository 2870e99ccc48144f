package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an outside source pushes for one resource: its observations and events, optionally its
 * status and description, the interval it is to be monitored at, and whether its data is only
 * stored and not analysed.
 */
public class ResourceData implements Serializable {
	private static final long serialVersionUID = 1733617180358424862L;

	private final ResourceKey resourceKey;
	private final int monitoringInterval;
	private final List<MetricData> metricObservations = new ArrayList<MetricData>();
	private final List<ExternalEvent> events = new ArrayList<ExternalEvent>();
	private CommonConstants.ResourceStatusEnum status;
	private String resourceDescription;
	private boolean disableAnalyticsProcessing;

	public ResourceData(ResourceKey resourceKey, int monitoringInterval) {
		this.resourceKey = resourceKey;
		this.monitoringInterval = monitoringInterval;
	}

	public ResourceKey getResourceKey() {
		return resourceKey;
	}

	public int getMonitoringInterval() {
		return monitoringInterval;
	}

	/**
	 * The live list.
	 */
	public List<MetricData> getMetricObservations() {
		return metricObservations;
	}

	/**
	 * The live list.
	 */
	public List<ExternalEvent> getEvents() {
		return events;
	}

	/**
	 * Null when the push says nothing of the status.
	 */
	public CommonConstants.ResourceStatusEnum getStatus() {
		return status;
	}

	public void setStatus(CommonConstants.ResourceStatusEnum status) {
		this.status = status;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	public boolean isDisableAnalyticsProcessing() {
		return disableAnalyticsProcessing;
	}

	public void setDisableAnalyticsProcessing(boolean disableAnalyticsProcessing) {
		this.disableAnalyticsProcessing = disableAnalyticsProcessing;
	}
}
