/*
 * Carries a lookup request for one resource, named by resource name plus adapter kind and resource
 * kind keys, to an ITaskHandler: processTask calls handleLookupResource. The first constructor
 * builds the request, and the second builds the answer from an earlier request plus a map from
 * Integer to ResourceKey.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.util.Map;

public class TaskLookupResource extends Task {
	private static final long serialVersionUID = -7833462182945501420L;

	private String resourceName;
	private String adapterKindKey;
	private String resourceKindKey;
	private Map<Integer, ResourceKey> resourceKeyMap;
	
	public TaskLookupResource(int collectorId, String resourceName, String adapterKindkey, String resourceKindKey) {
		super(collectorId);
		this.resourceName = resourceName;
		this.adapterKindKey = adapterKindkey;
		this.resourceKindKey = resourceKindKey;
	}

	/**
	 * Only the base Task state and the map are set here, so the name and both kind keys read null
	 * on the answer object.
	 */
	public TaskLookupResource(TaskLookupResource task, Map<Integer, ResourceKey> resourceKeyMap) {
		super(task);
		this.resourceKeyMap = resourceKeyMap;
	}
	
	public String getName() {
		return "Lookup Resource";
	}

	public void processTask(ITaskHandler handler) {
		handler.handleLookupResource(this);
	}
	
	public String getResourceName() {
		return resourceName;
	}

	public String getAdapterKindKey() {
		return adapterKindKey;
	}

	public String getResourceKindKey() {
		return resourceKindKey;
	}
	
	public Map<Integer, ResourceKey> getResourceKeyMap() {
		return resourceKeyMap;
	}

}
