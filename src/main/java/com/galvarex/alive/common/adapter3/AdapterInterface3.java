package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * What a collector calls on an adapter (version 3 of the adapter SDK). An adapter is made for one
 * adapter instance, configured once for it and then collected once per cycle.
 */
public interface AdapterInterface3 {
	/**
	 * Sets the adapter up for its adapter instance. The adapter may mark resStatus down, with a
	 * message, when it cannot work.
	 */
	void onConfigure(ResourceStatus resStatus, ResourceConfig adapterInstResource);

	/**
	 * Collects the monitored resources into the adapter's current collect result.
	 */
	void onCollect(ResourceConfig adapterInstResource, Collection<ResourceConfig> monitoringResources);

	AdapterDescribe onDescribe();

	DiscoveryResult onDiscover(DiscoveryParam discParam);

	boolean onTest(TestParam testParam);

	/**
	 * Takes the adapter instance, calls onConfigure and returns the adapter instance's status.
	 */
	ResourceStatus configure(ResourceConfig adapterInstResource);

	/**
	 * Takes the resources the server has started and stopped for the adapter instance and the
	 * metrics stopped per resource id (null for none), calls onCollect and returns what it
	 * collected.
	 */
	CollectResult collect(Collection<ResourceConfig> monitoringResources, Collection<ResourceConfig> stoppedResources,
			Map<Integer, Set<MetricKey>> stoppedMetrics);
}
