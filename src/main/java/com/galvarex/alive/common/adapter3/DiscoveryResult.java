package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one adapter instance found and asks the server to apply: new resources, new resource
 * kinds with their names, relationships, and state changes of its resources.
 */
public class DiscoveryResult implements Serializable {
	private static final long serialVersionUID = -6010858771730364322L;

	/**
	 * State changes an adapter may ask for its resources.
	 */
	public static enum StateChangeEnum {
		START,
		STOP,
		START_MAINTENANCE,
		END_MAINTENANCE
	}

	private final String adapterKind;
	private final Integer adapterInstResourceId;
	private final Map<ResourceKey, ResourceConfig> newResources = new LinkedHashMap<ResourceKey, ResourceConfig>();
	private final Map<String, AdapterDescribe> newResourceKinds = new LinkedHashMap<String, AdapterDescribe>();
	private final Relationships relationships = new Relationships();
	private final Map<StateChangeEnum, List<ResourceConfig>> stateChanges = new LinkedHashMap<StateChangeEnum, List<ResourceConfig>>();

	public DiscoveryResult(ResourceConfig adapterInstResource) {
		this(adapterInstResource.getAdapterKind(), adapterInstResource.getResourceId());
	}

	public DiscoveryResult(String adapterKind, Integer adapterInstResourceId) {
		this.adapterKind = adapterKind;
		this.adapterInstResourceId = adapterInstResourceId;
	}

	public String getAdapterKind() {
		return adapterKind;
	}

	public Integer getAdapterInstResourceId() {
		return adapterInstResourceId;
	}

	/**
	 * A resource found again under the same key replaces the earlier one.
	 */
	public void addResource(ResourceConfig resource) {
		newResources.put(resource.getResourceKey(), resource);
	}

	public Collection<ResourceConfig> getResources() {
		return newResources.values();
	}

	/**
	 * Files the kind under its adapter kind, together with its names; names of a language
	 * already filed for that adapter kind are added to that language's names. A kind whose key is
	 * already filed for the adapter kind is not filed again.
	 */
	public void addResourceKind(String adapterKind, ResourceKindDescribe resourceKind, MultiLanguageDescriptionsDescribe names) {
		AdapterDescribe describe = newResourceKinds.get(adapterKind);
		if (describe == null) {
			describe = new AdapterDescribe();
			describe.setKey(adapterKind);
			newResourceKinds.put(adapterKind, describe);
		}
		for (ResourceKindDescribe filed : describe.getResourceKinds()) {
			if (filed.getKey() != null && filed.getKey().equals(resourceKind.getKey())) {
				return;
			}
		}
		describe.getResourceKinds().add(resourceKind);
		for (MultiLanguageDescriptionsDescribe langNames : describe.getNamesMap()) {
			if (langNames.getLang() != null && langNames.getLang().equals(names.getLang())) {
				langNames.getNames().addAll(names.getNames());
				return;
			}
		}
		describe.getNamesMap().add(new MultiLanguageDescriptionsDescribe(names.getLang(), names.getNames()));
	}

	/**
	 * New resource kinds, one describe per adapter kind key.
	 */
	public Map<String, AdapterDescribe> getResourceKinds() {
		return newResourceKinds;
	}

	public void addRelationships(Relationships relationships) {
		this.relationships.addRelationships(relationships);
	}

	public Relationships getRelationships() {
		return relationships;
	}

	public void changeResourceState(ResourceConfig resource, StateChangeEnum state) {
		List<ResourceConfig> resources = stateChanges.get(state);
		if (resources == null) {
			resources = new ArrayList<ResourceConfig>();
			stateChanges.put(state, resources);
		}
		resources.add(resource);
	}

	public Map<StateChangeEnum, List<ResourceConfig>> getStateChanges() {
		return stateChanges;
	}
}
