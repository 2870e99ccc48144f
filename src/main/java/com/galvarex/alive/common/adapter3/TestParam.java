package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;

import java.io.Serializable;

/**
 * Asks an adapter to test the connection of one adapter instance.
 */
public class TestParam implements Serializable {
	private static final long serialVersionUID = 8570176932104460713L;

	private final ResourceConfig adapterInstResource;

	public TestParam(ResourceConfig adapterInstResource) {
		this.adapterInstResource = adapterInstResource;
	}

	public ResourceConfig getAdapterInstResource() {
		return adapterInstResource;
	}
}
