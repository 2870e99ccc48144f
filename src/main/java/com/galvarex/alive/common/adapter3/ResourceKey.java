package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * Identifies a resource by adapter kind, resource kind and either its identifiers that are part
 * of uniqueness or, when it has none, its name. Two keys that name the same resource are equal,
 * so a key found by an adapter matches the key the server built for the stored resource.
 */
public class ResourceKey implements Serializable, Comparable<ResourceKey> {
	private static final long serialVersionUID = -1387659914378326128L;

	private final String resourceName;
	private final String resourceKind;
	private final String adapterKind;
	private final List<ResourceIdentifierConfig> identifiers = new ArrayList<ResourceIdentifierConfig>();

	public ResourceKey(String resourceName, String resourceKind, String adapterKind) {
		this.resourceName = resourceName;
		this.resourceKind = resourceKind;
		this.adapterKind = adapterKind;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceKind() {
		return resourceKind;
	}

	public String getAdapterKind() {
		return adapterKind;
	}

	/**
	 * The live list, in the order the identifiers were added.
	 */
	public List<ResourceIdentifierConfig> getIdentifiers() {
		return identifiers;
	}

	public void addIdentifier(ResourceIdentifierConfig identifier) {
		identifiers.add(identifier);
	}

	public void addIdentifiers(Collection<ResourceIdentifierConfig> identifiers) {
		this.identifiers.addAll(identifiers);
	}

	public int getUniquenessIdentifierCount() {
		int count = 0;
		for (ResourceIdentifierConfig identifier : identifiers) {
			if (identifier.isPartOfUniqueness()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The part of the key that tells resources of one kind apart: the uniqueness identifiers
	 * sorted by key as "key=value" pairs, or the name when there are none.
	 */
	private String getIdentity() {
		if (getUniquenessIdentifierCount() == 0) {
			return "name=" + resourceName;
		}
		TreeMap<String, String> unique = new TreeMap<String, String>();
		for (ResourceIdentifierConfig identifier : identifiers) {
			if (identifier.isPartOfUniqueness()) {
				unique.put(String.valueOf(identifier.getKey()), String.valueOf(identifier.getValue()));
			}
		}
		return "ident=" + unique;
	}

	@Override
	public int compareTo(ResourceKey other) {
		int result = String.valueOf(adapterKind).compareTo(String.valueOf(other.adapterKind));
		if (result == 0) {
			result = String.valueOf(resourceKind).compareTo(String.valueOf(other.resourceKind));
		}
		if (result == 0) {
			result = getIdentity().compareTo(other.getIdentity());
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ResourceKey && compareTo((ResourceKey) obj) == 0;
	}

	@Override
	public int hashCode() {
		return (String.valueOf(adapterKind) + "|" + resourceKind + "|" + getIdentity()).hashCode();
	}

	@Override
	public String toString() {
		return "[" + adapterKind + ":" + resourceKind + ":" + resourceName + (identifiers.isEmpty() ? "" : ":" + identifiers) + "]";
	}
}
