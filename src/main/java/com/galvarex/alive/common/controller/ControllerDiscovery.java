/*
 * Wraps discovery output: a list of discovery results and a map from resource key to resource
 * info, used for lookups. The error constructors pass the message, and optionally a timeout flag,
 * to ResultBase. They set both collections to empty immutable ones, so readers of a failed result
 * never get null collections.
 */
package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ControllerDiscovery extends ResultBase {

	private static final long serialVersionUID = 3268796230805073643L;

	public ControllerDiscovery(List<DiscoveryResult> discResultList, Map<ResourceKey, ResourceInfo> resourceInfoMap) {
		this.discResultList = discResultList;
		this.resourceInfoMap = resourceInfoMap;
	}

	public ControllerDiscovery(String errMsg) {
		super(errMsg);
		this.discResultList = Collections.emptyList();
		this.resourceInfoMap = Collections.emptyMap();
	}

	public ControllerDiscovery(String errMsg, boolean isTimeout) {
		super(errMsg, isTimeout);
		this.discResultList = Collections.emptyList();
		this.resourceInfoMap = Collections.emptyMap();
	}

	public List<DiscoveryResult> getDiscoveryResults() {
		return discResultList;
	}

	/**
	 * Returns null when the key has no entry, which holds for every key on an error result.
	 */
	public ResourceInfo getResourceInfo(ResourceKey resKey) {
		return resourceInfoMap.get(resKey);
	}

	private final List<DiscoveryResult> discResultList;
	private final Map<ResourceKey, ResourceInfo> resourceInfoMap;
}
