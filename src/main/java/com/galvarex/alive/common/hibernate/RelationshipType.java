/*
 * Names a relationship type and holds the RelationshipRule and Relationship objects that use it,
 * the other ends of the relationshipType fields in those two classes.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RelationshipType implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer reltypeId;
	private String name;
	/**
	 * Both sets start empty and use identity membership, since neither element class overrides
	 * equals or hashCode. Setting a relationship's or rule's type does not add it here, so callers
	 * keep both ends matched themselves.
	 */
	private Set<RelationshipRule> relationshipRules = new HashSet<RelationshipRule>(0);
	private Set<Relationship> relationships = new HashSet<Relationship>(0);

	public RelationshipType() {
	}

	public RelationshipType(String name) {
		this.name = name;
	}

	/**
	 * Stores both given sets by reference; a null argument leaves that field null.
	 */
	public RelationshipType(String name, Set<RelationshipRule> relationshipRules, Set<Relationship> relationships) {
		this.name = name;
		this.relationshipRules = relationshipRules;
		this.relationships = relationships;
	}

	public Integer getReltypeId() {
		return this.reltypeId;
	}

	public void setReltypeId(Integer reltypeId) {
		this.reltypeId = reltypeId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<RelationshipRule> getRelationshipRules() {
		return this.relationshipRules;
	}

	public void setRelationshipRules(Set<RelationshipRule> relationshipRules) {
		this.relationshipRules = relationshipRules;
	}

	public Set<Relationship> getRelationships() {
		return this.relationships;
	}

	public void setRelationships(Set<Relationship> relationships) {
		this.relationships = relationships;
	}
}
