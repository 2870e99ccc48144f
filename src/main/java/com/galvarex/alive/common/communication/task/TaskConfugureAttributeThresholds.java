package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;

import java.util.Map;

/**
 * Sets the thresholds of a resource's attributes: per metric key, the value at which each
 * criticality is reached. The reply carries only the outcome.
 */
public class TaskConfugureAttributeThresholds extends Task {
	private static final long serialVersionUID = -3546311790257183407L;

	private final ResourceKey resourceKey;
	private final Map<MetricKey, Map<ExternalEvent.Criticality, Double>> thresholds;

	/**
	 * The map is kept by reference.
	 */
	public TaskConfugureAttributeThresholds(int collectorId, ResourceKey resourceKey, Map<MetricKey, Map<ExternalEvent.Criticality, Double>> thresholds) {
		super(collectorId);
		this.resourceKey = resourceKey;
		this.thresholds = thresholds;
	}

	/**
	 * Reply form: the key and the thresholds are null.
	 */
	public TaskConfugureAttributeThresholds(TaskConfugureAttributeThresholds task) {
		super(task);
		this.resourceKey = null;
		this.thresholds = null;
	}

	public String getName() {
		return "Configure attribute thresholds";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleConfugureAttributeThresholds(this);
	}

	public ResourceKey getResourceKey() {
		return resourceKey;
	}

	public Map<MetricKey, Map<ExternalEvent.Criticality, Double>> getThresholds() {
		return thresholds;
	}
}
