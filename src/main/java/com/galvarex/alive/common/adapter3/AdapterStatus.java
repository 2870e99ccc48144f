package com.galvarex.alive.common.adapter3;

import java.io.Serializable;

/**
 * The statuses an adapter instance set for its resources in one collect; a resource set again
 * keeps only its last status.
 */
public class AdapterStatus implements Serializable {
	private static final long serialVersionUID = 2905470153370211592L;

	private final ResourceStatusMap resourceStatusMap = new ResourceStatusMap();

	public void setResourceStatus(ResourceStatus resourceStatus) {
		resourceStatusMap.put(resourceStatus.getResourceId(), resourceStatus);
	}

	public ResourceStatus getResourceStatus(Integer resourceId) {
		return resourceStatusMap.get(resourceId);
	}

	/**
	 * The live map.
	 */
	public ResourceStatusMap getResourceStatusMap() {
		return resourceStatusMap;
	}
}
