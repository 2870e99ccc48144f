package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * What a collector runs for one adapter instance: the adapter instance resource and the
 * resources it monitors.
 */
public class AdapterConfig implements Serializable {
	private static final long serialVersionUID = -2406411287958123045L;

	private final ResourceConfig adapterInstResource;
	private final Collection<ResourceConfig> resourceConfigs = new ArrayList<ResourceConfig>();

	public AdapterConfig(ResourceConfig adapterInstResource) {
		this.adapterInstResource = adapterInstResource;
	}

	public ResourceConfig getAdapterInstResource() {
		return adapterInstResource;
	}

	/**
	 * The live collection of monitored resources.
	 */
	public Collection<ResourceConfig> getResourceConfigs() {
		return resourceConfigs;
	}
}
