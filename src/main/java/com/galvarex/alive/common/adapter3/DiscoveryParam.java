package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;

import java.io.Serializable;

/**
 * Asks an adapter to discover the resources of one adapter instance.
 */
public class DiscoveryParam implements Serializable {
	private static final long serialVersionUID = -2735209962337870465L;

	private final ResourceConfig adapterInstResource;

	public DiscoveryParam(ResourceConfig adapterInstResource) {
		this.adapterInstResource = adapterInstResource;
	}

	public ResourceConfig getAdapterInstResource() {
		return adapterInstResource;
	}
}
