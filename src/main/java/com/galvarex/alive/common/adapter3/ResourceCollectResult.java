package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.events.ExternalEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What one collect brought for one resource: metric samples, properties and events, and whether
 * its data is only stored and not analysed.
 */
public class ResourceCollectResult implements Serializable {
	private static final long serialVersionUID = -8862317790851840935L;

	private final Integer resourceId;
	private final List<MetricData> metricData = new ArrayList<MetricData>();
	private final List<MetricData> properties = new ArrayList<MetricData>();
	private final List<ExternalEvent> events = new ArrayList<ExternalEvent>();
	private boolean storeOnly;
	private Long latestDataTime;

	public ResourceCollectResult(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public void addMetricData(Collection<MetricData> metricData) {
		for (MetricData data : metricData) {
			this.metricData.add(data);
			noteTime(data);
		}
	}

	public List<MetricData> getMetricData() {
		return metricData;
	}

	public void addProperty(MetricData property) {
		properties.add(property);
		noteTime(property);
	}

	public List<MetricData> getProperties() {
		return properties;
	}

	public void addEvent(ExternalEvent event) {
		events.add(event);
	}

	public List<ExternalEvent> getEvents() {
		return events;
	}

	public boolean isStoreOnly() {
		return storeOnly;
	}

	public void setStoreOnly(boolean storeOnly) {
		this.storeOnly = storeOnly;
	}

	/**
	 * The newest timestamp of the samples and properties, or null when there are none.
	 */
	public Long getLatestDataTime() {
		return latestDataTime;
	}

	private void noteTime(MetricData data) {
		Long time = data.getTimestamp();
		if (time != null && (latestDataTime == null || time > latestDataTime)) {
			latestDataTime = time;
		}
	}
}
