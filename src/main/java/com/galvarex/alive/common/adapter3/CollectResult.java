package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one collect of an adapter instance brought: a result per resource, the statuses it set,
 * and what it found (new resources, kinds, relationships and state changes).
 */
public class CollectResult implements Serializable {
	private static final long serialVersionUID = 7409357413718617493L;

	private final Map<Integer, ResourceCollectResult> resourceCollectResultMap = new LinkedHashMap<Integer, ResourceCollectResult>();
	private DiscoveryResult discoveryResult;
	private AdapterStatus adapterStatus;

	public CollectResult(String adapterKind, Integer adapterInstResourceId) {
		this.discoveryResult = new DiscoveryResult(adapterKind, adapterInstResourceId);
	}

	/**
	 * Results by resource id; the live map.
	 */
	public Map<Integer, ResourceCollectResult> getResourceCollectResultMap() {
		return resourceCollectResultMap;
	}

	public ResourceCollectResult getResourceCollectResult(Integer resourceId) {
		return resourceCollectResultMap.get(resourceId);
	}

	/**
	 * Replaces an earlier result of the same resource.
	 */
	public void addResourceCollectResult(ResourceCollectResult resourceCollectResult) {
		resourceCollectResultMap.put(resourceCollectResult.getResourceId(), resourceCollectResult);
	}

	public void removeResourceCollectResult(Integer resourceId) {
		resourceCollectResultMap.remove(resourceId);
	}

	public DiscoveryResult getDiscoveryResult() {
		return discoveryResult;
	}

	public void setDiscoveryResult(DiscoveryResult discoveryResult) {
		this.discoveryResult = discoveryResult;
	}

	/**
	 * Null until a status is set.
	 */
	public AdapterStatus getAdapterStatus() {
		return adapterStatus;
	}

	public void setResourceStatus(ResourceStatus resourceStatus) {
		if (adapterStatus == null) {
			adapterStatus = new AdapterStatus();
		}
		adapterStatus.setResourceStatus(resourceStatus);
	}

	public void addNewResource(ResourceConfig resource) {
		discoveryResult.addResource(resource);
	}

	public void addResourceKind(String adapterKind, ResourceKindDescribe resourceKind, MultiLanguageDescriptionsDescribe names) {
		discoveryResult.addResourceKind(adapterKind, resourceKind, names);
	}

	public void addRelationships(Relationships relationships) {
		discoveryResult.addRelationships(relationships);
	}
}
