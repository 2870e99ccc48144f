/*
 * Lists the badges, each with a display name, a metric key taken from BadgeMetricEnum and a fixed
 * index used as an array slot elsewhere. A static block maps metric keys back to badges and
 * collects the metric keys of CHILD_BADGES, which fromMetricKey and CHILD_BADGE_METRIC_KEYS then
 * serve.
 */
package com.vmware.vcops.alerts.badges;

import com.galvarex.alive.common.dataobject.vm.VMConstants.BadgeMetricEnum;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum Badge {
	/**
	 * Indexes run 0 to 11 in declaration order, matching each ordinal; a new constant needs the
	 * next free index so arrays sized by values().length still fit it.
	 */
	HEALTH("health", BadgeMetricEnum.HEALTH.metricKey, 0),
	FAULT("fault", BadgeMetricEnum.FAULT.metricKey, 1),
	RISK("risk", BadgeMetricEnum.RISK.metricKey, 2),
	EFFICIENCY("efficiency", BadgeMetricEnum.EFFICIENCY.metricKey, 3),
	WORKLOAD("workload", BadgeMetricEnum.WORKLOAD.metricKey, 4),
	ANOMALY("anomalies", BadgeMetricEnum.ANOMALY.metricKey, 5),
	TIME_REMAINING("timeRemaining", BadgeMetricEnum.TIME_REMAINING_CAPIQ.metricKey, 6),
        TIME_REMAINING_STANDARD("timeRemainingStandard", 
                BadgeMetricEnum.TIME_REMAINING_STANDARD.metricKey, 7),
	CAPACITY_REMAINING("capacityRemaining", BadgeMetricEnum.CAPACITY_REMAINING.metricKey, 8),
	STRESS("stress", BadgeMetricEnum.STRESS.metricKey, 9),
	WASTE("waste", BadgeMetricEnum.WASTE.metricKey, 10),
	DENSITY("density", BadgeMetricEnum.DENSITY.metricKey, 11);
         
	


	private final String name;
	private final String metricKey;
	private final int index;
	private static final Map<String, Badge> METRIC_ENUM_MAP;
	public static final Set<String> CHILD_BADGE_METRIC_KEYS;


	public static final Set<Badge> CHILD_BADGES =
	Collections
			.unmodifiableSet(EnumSet.of(Badge.WORKLOAD, Badge.ANOMALY, Badge.TIME_REMAINING,
					Badge.CAPACITY_REMAINING, Badge.TIME_REMAINING_STANDARD, Badge.STRESS, Badge.WASTE, Badge.DENSITY));

	static {
		// Static initializers run in source order, so this block runs after CHILD_BADGES is
		// assigned; if two badges shared a metric key, the later one would win in the map.
		METRIC_ENUM_MAP = new HashMap<String, Badge>(values().length);
		for (Badge badge : values()) {
			METRIC_ENUM_MAP.put(badge.metricKey, badge);
		}

		Set<String> keys = new HashSet<String>();
		for (Badge child : CHILD_BADGES) {
			keys.add(child.metricKey);
		}

		CHILD_BADGE_METRIC_KEYS = Collections.unmodifiableSet(keys);
	}

	Badge(String name, String metricKey, int index) {
		this.name = name;
		this.metricKey = metricKey;
		this.index = index;
	}

	/**
	 * Returns null for a key that no badge uses.
	 */
	public static Badge fromMetricKey(String metricKey) {
		return METRIC_ENUM_MAP.get(metricKey);
	}

	public static Set<String> metricKeys() {
		// Returns a fresh copy, so callers may change it without touching the lookup map.
		return new HashSet<String>(METRIC_ENUM_MAP.keySet());
	}

	public String getName() {
		return name;
	}

	public String getMetricKey() {
		return metricKey;
	}

	public int index() {
		return index;
	}
}
