/*
 * Operations an outside data source uses to feed a push adapter: push metrics and relationships,
 * register or list resources, and ask for stops or state changes.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.Relationships;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.openapi.ResourceData;

import java.util.Collection;
import java.util.List;

public interface PushInterface {
	boolean pushData(Collection<ResourceData> resourceData);
	boolean pushRelationships(Relationships relationships);
	/**
	 * Both methods return resource ids for the caller to start or stop.
	 */
	List<Integer> addResources(Collection<ResourceData> resources);
	List<Integer> stopResources(Collection<ResourceKey> resources);
	void changeResourceState(Collection<ResourceKey> resources, DiscoveryResult.StateChangeEnum state);
	List<ResourceKey> getMonitoringResources();
	List<ResourceKey> getStoppedResources();
}
