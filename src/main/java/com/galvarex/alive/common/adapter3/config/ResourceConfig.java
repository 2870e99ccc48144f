package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.io.Serializable;
import java.util.List;

/**
 * A resource as an adapter sees it: its key, the id the server gave it (null until the resource
 * is stored), its monitoring interval in minutes and a free-text description.
 */
public class ResourceConfig implements Serializable {
	private static final long serialVersionUID = 6620793121962427806L;

	private final ResourceKey resourceKey;
	private Integer resourceId;
	private int interval;
	private String information;

	public ResourceConfig(ResourceKey resourceKey) {
		this.resourceKey = resourceKey;
	}

	public ResourceKey getResourceKey() {
		return resourceKey;
	}

	public String getAdapterKind() {
		return resourceKey.getAdapterKind();
	}

	public String getResourceKind() {
		return resourceKey.getResourceKind();
	}

	public List<ResourceIdentifierConfig> getResourceIdentifiers() {
		return resourceKey.getIdentifiers();
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	@Override
	public String toString() {
		return resourceId + " " + resourceKey;
	}
}
