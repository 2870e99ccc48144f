package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Base of the adapters. It keeps the adapter instance, the collect result of the current cycle
 * and a cache of the resources the server has started and stopped for the adapter instance, and
 * gives the adapters the helpers they work with. The cache may be read from any thread; locker
 * is held while collect replaces it, so a caller that holds locker sees one consistent cache.
 */
public abstract class AdapterBase implements AdapterInterface3 {

	protected final AdapterLoggerFactory loggerFactory;
	protected final Semaphore locker = new Semaphore(1);
	protected final AdapterCache adapterCache = new AdapterCache();
	protected CollectResult collectResult;
	private volatile ResourceConfig adapterInstResource;

	public AdapterBase() {
		this(null, null);
	}

	public AdapterBase(String instanceName, Integer instanceId) {
		loggerFactory = new AdapterLoggerFactory(instanceName, instanceId);
	}

	/**
	 * The adapter instance starts as receiving data; the collect result is new and empty.
	 */
	@Override
	public ResourceStatus configure(ResourceConfig adapterInstResource) {
		this.adapterInstResource = adapterInstResource;
		collectResult = new CollectResult(adapterInstResource.getAdapterKind(), adapterInstResource.getResourceId());
		ResourceStatus resStatus = new ResourceStatus(adapterInstResource, adapterInstResource, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING);
		onConfigure(resStatus, adapterInstResource);
		return resStatus;
	}

	/**
	 * Replaces the cache, then starts a new collect result with an empty result for the adapter
	 * instance and for each monitored resource, which onCollect fills or removes.
	 */
	@Override
	public CollectResult collect(Collection<ResourceConfig> monitoringResources, Collection<ResourceConfig> stoppedResources,
			Map<Integer, Set<MetricKey>> stoppedMetrics) {
		locker.acquireUninterruptibly();
		try {
			adapterCache.update(adapterInstResource, monitoringResources, stoppedResources, stoppedMetrics);
		} finally {
			locker.release();
		}
		CollectResult result = new CollectResult(getAdapterKind(), getAdapterInstResourceId());
		result.addResourceCollectResult(new ResourceCollectResult(getAdapterInstResourceId()));
		for (ResourceConfig resource : monitoringResources) {
			result.addResourceCollectResult(new ResourceCollectResult(resource.getResourceId()));
		}
		collectResult = result;
		onCollect(adapterInstResource, monitoringResources);
		return collectResult;
	}

	/**
	 * An adapter with no connection of its own to test passes.
	 */
	@Override
	public boolean onTest(TestParam testParam) {
		return true;
	}

	public ResourceConfig getAdapterInstResource() {
		return adapterInstResource;
	}

	public int getAdapterInstResourceId() {
		return adapterInstResource.getResourceId();
	}

	/**
	 * Null until the adapter is configured.
	 */
	public String getAdapterKind() {
		return adapterInstResource == null ? null : adapterInstResource.getAdapterKind();
	}

	/**
	 * The adapter instance's interval, in minutes.
	 */
	public int getMonitoringInterval() {
		return adapterInstResource.getInterval();
	}

	public ResourceConfig getMonitoringResource(Integer resourceId) {
		return adapterCache.monitoringById.get(resourceId);
	}

	public ResourceConfig getMonitoringResource(ResourceKey resourceKey) {
		return adapterCache.monitoringByKey.get(resourceKey);
	}

	public ResourceConfig getStoppedResource(ResourceKey resourceKey) {
		return adapterCache.stoppedByKey.get(resourceKey);
	}

	/**
	 * New means the server neither monitors nor has stopped the resource.
	 */
	public boolean isNewResource(ResourceKey resourceKey) {
		return getMonitoringResource(resourceKey) == null && getStoppedResource(resourceKey) == null;
	}

	/**
	 * New means no resource of the cache, nor the adapter instance, is of that kind.
	 */
	public boolean isNewResourceKind(String adapterKind, String resourceKind) {
		return !adapterCache.resourceKinds.contains(kindKey(adapterKind, resourceKind));
	}

	public boolean isMetricStopped(ResourceConfig resource, MetricKey metricKey) {
		Set<MetricKey> stopped = adapterCache.stoppedMetrics.get(resource.getResourceId());
		return stopped != null && stopped.contains(metricKey);
	}

	public void setResourceStatus(ResourceConfig resource, CommonConstants.ResourceStatusEnum status) {
		collectResult.setResourceStatus(new ResourceStatus(resource, adapterInstResource, status));
	}

	/**
	 * Marks the resource down since downTime, saying why. With overwrite false, a status already
	 * set for the resource in this collect is kept.
	 */
	public void setResourceDown(ResourceConfig resource, long downTime, String message, boolean overwrite) {
		AdapterStatus adapterStatus = collectResult.getAdapterStatus();
		if (!overwrite && adapterStatus != null && adapterStatus.getResourceStatus(resource.getResourceId()) != null) {
			return;
		}
		ResourceStatus resStatus = new ResourceStatus(resource, adapterInstResource, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DOWN);
		resStatus.setMessage(message);
		resStatus.setTime(downTime);
		collectResult.setResourceStatus(resStatus);
	}

	/**
	 * Moves the properties (string-valued data) of the resource into its result in the given
	 * collect result, making that result when missing, and returns the metric samples that are
	 * left, in their order.
	 */
	public List<MetricData> processProperties(CollectResult result, ResourceConfig resource, List<MetricData> metricData) {
		List<MetricData> metrics = new ArrayList<MetricData>(metricData.size());
		for (MetricData data : metricData) {
			if (!data.isProperty()) {
				metrics.add(data);
				continue;
			}
			ResourceCollectResult resourceResult = result.getResourceCollectResult(resource.getResourceId());
			if (resourceResult == null) {
				resourceResult = new ResourceCollectResult(resource.getResourceId());
				result.addResourceCollectResult(resourceResult);
			}
			resourceResult.addProperty(data);
		}
		return metrics;
	}

	/**
	 * Asks the server, through this collect's discovery result, to change the resource's state.
	 */
	public void changeResourceState(ResourceConfig resource, DiscoveryResult.StateChangeEnum state) {
		collectResult.getDiscoveryResult().changeResourceState(resource, state);
	}

	private static String kindKey(String adapterKind, String resourceKind) {
		return adapterKind + "|" + resourceKind;
	}

	/**
	 * The resources the server has started and stopped for the adapter instance, the kinds they
	 * and the adapter instance are of, and the stopped metrics per resource id. Each map is
	 * replaced whole, never changed.
	 */
	protected static class AdapterCache {
		private volatile Map<Integer, ResourceConfig> monitoringById = Collections.emptyMap();
		private volatile Map<ResourceKey, ResourceConfig> monitoringByKey = Collections.emptyMap();
		private volatile Map<ResourceKey, ResourceConfig> stoppedByKey = Collections.emptyMap();
		private volatile Map<Integer, Set<MetricKey>> stoppedMetrics = Collections.emptyMap();
		private volatile Set<String> resourceKinds = Collections.emptySet();

		public Collection<ResourceConfig> getMonitoringResources() {
			return monitoringById.values();
		}

		public Collection<ResourceConfig> getStoppedResources() {
			return stoppedByKey.values();
		}

		void update(ResourceConfig adapterInstResource, Collection<ResourceConfig> monitoring, Collection<ResourceConfig> stopped,
				Map<Integer, Set<MetricKey>> metricsStopped) {
			Map<Integer, ResourceConfig> byId = new HashMap<Integer, ResourceConfig>();
			Map<ResourceKey, ResourceConfig> byKey = new HashMap<ResourceKey, ResourceConfig>();
			Map<ResourceKey, ResourceConfig> stoppedKeys = new HashMap<ResourceKey, ResourceConfig>();
			Set<String> kinds = new HashSet<String>();
			if (adapterInstResource != null) {
				kinds.add(kindKey(adapterInstResource.getAdapterKind(), adapterInstResource.getResourceKind()));
			}
			for (ResourceConfig resource : monitoring) {
				byId.put(resource.getResourceId(), resource);
				byKey.put(resource.getResourceKey(), resource);
				kinds.add(kindKey(resource.getAdapterKind(), resource.getResourceKind()));
			}
			if (stopped != null) {
				for (ResourceConfig resource : stopped) {
					stoppedKeys.put(resource.getResourceKey(), resource);
					kinds.add(kindKey(resource.getAdapterKind(), resource.getResourceKind()));
				}
			}
			monitoringById = Collections.unmodifiableMap(byId);
			monitoringByKey = Collections.unmodifiableMap(byKey);
			stoppedByKey = Collections.unmodifiableMap(stoppedKeys);
			stoppedMetrics = metricsStopped == null ? Collections.<Integer, Set<MetricKey>>emptyMap() : new HashMap<Integer, Set<MetricKey>>(metricsStopped);
			resourceKinds = kinds;
		}
	}
}
