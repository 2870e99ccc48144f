package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Path of a metric: its group names followed by the attribute name, written "group|attribute".
 * A group may carry an instance after a colon, as in "cpu:0|usage_average". Keys compare and
 * sort by that written form.
 */
public class MetricKey implements Serializable, Comparable<MetricKey> {
	private static final long serialVersionUID = -3954016587234011243L;

	public static final String SEPARATOR = "|";
	public static final String INSTANCE_SEPARATOR = ":";

	private final List<String> parts;

	public MetricKey() {
		this.parts = new ArrayList<String>();
	}

	public MetricKey(String[] parts) {
		this.parts = new ArrayList<String>(Arrays.asList(parts));
	}

	public void add(String part) {
		parts.add(part);
	}

	/**
	 * The written form, e.g. "cpu|usage_average" for {"cpu", "usage_average"}.
	 */
	public String getMetric() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String part : parts) {
			if (!first) {
				sb.append(SEPARATOR);
			}
			first = false;
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Splits a written key at each "|"; empty parts are kept.
	 */
	public static MetricKey parseMetricKey(String metric) {
		return new MetricKey(metric.split("\\" + SEPARATOR, -1));
	}

	/**
	 * Puts the localized names in place of the key's names, part by part, and keeps each part's
	 * instance. Example: "cpu:0|usage_average" with the names "CPU|Usage" gives "CPU:0|Usage". A
	 * part with no localized name keeps its own.
	 */
	public static MetricKey Localize(MetricKey metricKey, MetricKey localizedNames) {
		MetricKey result = new MetricKey();
		for (int i = 0; i < metricKey.parts.size(); i++) {
			String part = metricKey.parts.get(i);
			if (i < localizedNames.parts.size() && localizedNames.parts.get(i) != null
					&& !localizedNames.parts.get(i).isEmpty()) {
				int k = part.indexOf(INSTANCE_SEPARATOR);
				part = localizedNames.parts.get(i) + (k < 0 ? "" : part.substring(k));
			}
			result.add(part);
		}
		return result;
	}

	@Override
	public int compareTo(MetricKey other) {
		return getMetric().compareTo(other.getMetric());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MetricKey && getMetric().equals(((MetricKey) obj).getMetric());
	}

	@Override
	public int hashCode() {
		return getMetric().hashCode();
	}

	@Override
	public String toString() {
		return getMetric();
	}
}
