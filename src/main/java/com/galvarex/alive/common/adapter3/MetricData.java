package com.galvarex.alive.common.adapter3;

import java.io.Serializable;

/**
 * One observation of a metric at a time. A numeric value is a metric sample; a string value is a
 * property of the resource. The metric id is the server's attribute key id and stays null until
 * the collector has looked it up.
 */
public class MetricData implements Serializable {
	private static final long serialVersionUID = -4516838214063590716L;

	private final MetricKey metricKey;
	private final Long timestamp;
	private final double value;
	private final String stringValue;
	private Integer metricId;

	public MetricData(MetricKey metricKey, long timestamp, double value) {
		this.metricKey = metricKey;
		this.timestamp = timestamp;
		this.value = value;
		this.stringValue = null;
	}

	public MetricData(MetricKey metricKey, long timestamp, String stringValue) {
		this.metricKey = metricKey;
		this.timestamp = timestamp;
		this.value = Double.NaN;
		this.stringValue = stringValue;
	}

	public MetricKey getMetricKey() {
		return metricKey;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public double getValue() {
		return value;
	}

	public String getStringValue() {
		return stringValue;
	}

	public boolean isProperty() {
		return stringValue != null;
	}

	public Integer getMetricId() {
		return metricId;
	}

	public void setMetricId(Integer metricId) {
		this.metricId = metricId;
	}

	@Override
	public String toString() {
		return metricKey + "@" + timestamp + "=" + (isProperty() ? stringValue : String.valueOf(value));
	}
}
