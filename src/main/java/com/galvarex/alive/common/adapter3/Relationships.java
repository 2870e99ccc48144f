package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Parent-child relationships an adapter found: each parent with the set of its children.
 */
public class Relationships implements Serializable {
	private static final long serialVersionUID = 6452178873360946171L;

	private final Map<ResourceKey, Set<ResourceKey>> relationships = new LinkedHashMap<ResourceKey, Set<ResourceKey>>();

	/**
	 * Adds the children to those the parent already has; a parent given no children is still
	 * listed, with none.
	 */
	public void addRelationships(ResourceKey parent, Collection<ResourceKey> children) {
		Set<ResourceKey> existing = relationships.get(parent);
		if (existing == null) {
			existing = new LinkedHashSet<ResourceKey>();
			relationships.put(parent, existing);
		}
		existing.addAll(children);
	}

	/**
	 * Adds every parent and its children of the other relationships to these.
	 */
	public void addRelationships(Relationships other) {
		for (Map.Entry<ResourceKey, Set<ResourceKey>> entry : other.relationships.entrySet()) {
			addRelationships(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Parent to children; the live map.
	 */
	public Map<ResourceKey, Set<ResourceKey>> getRelationships() {
		return relationships;
	}
}
