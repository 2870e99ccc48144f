/*
 * Holds a resource id together with its ResourceKey, the ids of its parent resources and a set of
 * identifier configs, as a serializable value. constructResourceInfo builds one from a Hibernate
 * Resource entity by walking from the resource to its kind and adapter kind, copying each stored
 * identifier onto the key and collecting parent ids from the adapter-resource maps. Identifiers
 * are attached to the ResourceKey; the idents set is filled only through addIdent.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceInfo implements Serializable {

	private static final long serialVersionUID = -5940008337272320247L;
	public final Integer resourceId;
	public final ResourceKey resourceKey;
	public final Set<Integer> parents = new HashSet<Integer>(); 
	public final Set<ResourceIdentifierConfig> idents = new HashSet<ResourceIdentifierConfig>();

	public ResourceInfo(Integer resourceId, ResourceKey resourceKey) {
		this.resourceId = resourceId;
		this.resourceKey = resourceKey;
	}
	
	public void addParent(Integer parentId) {
		parents.add(parentId);
	}
	
	public void addIdent(ResourceIdentifierConfig resourceIdentifierConfig) {
		idents.add(resourceIdentifierConfig);
	}
	
	/**
	 * Fails fast with a RuntimeException if the resource, its kind or the kind's adapter kind is
	 * null, before any key is built.
	 */
	public static ResourceInfo constructResourceInfo(Resource resource) {
		if(resource == null) {
			throw new RuntimeException("Resource is null");
		}
		ResourceKind resourceKind = resource.getResourceKind();
		if(resourceKind == null) {
			throw new RuntimeException("ResourceKind is null");
		}
		AdapterKind adapterKind = resourceKind.getAdapterKind();
		if(adapterKind == null) {
			throw new RuntimeException("AdapterKind is null");
		}
		String name = resource.getName();
		String reskndKey = resourceKind.getReskndKey();
		String adapterKey = adapterKind.getAdapterKey();
		// The key is made from the resource name, the resource kind key and the adapter kind key,
		// in that order.
		ResourceKey resourceKey = new ResourceKey(name, reskndKey, adapterKey);
		for(ResourceIdentifier resourceIdentifier: resource.getResourceIdentifiers()) {
			ResourceKindIdent resourceKindIdent = resourceIdentifier.getResourceKindIdent();
			// Each identifier pairs the kind-level identifier key and type with the value stored
			// on this resource.
			resourceKey.addIdentifier(new ResourceIdentifierConfig(resourceKindIdent.getRkidentKey(), resourceIdentifier.getStringval(), resourceKindIdent.getType()));
		}
		ResourceInfo result = new ResourceInfo(resource.getResourceId(), resourceKey);
		Set<AdapterResourceMap> adapterResourceMaps = resource.getAdapterResourceMapsForChildId();
		// A null map set means no parents are recorded. Otherwise each map's parent resource id is
		// added, and the set drops duplicates.
		if(adapterResourceMaps != null) {
			for(AdapterResourceMap arMap : adapterResourceMaps) {
				result.addParent(arMap.getResourceByParentId().getResourceId());
			}
		}
		return result;
	}
}
