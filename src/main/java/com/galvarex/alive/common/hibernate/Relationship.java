/*
 * Holds one link between two Resource objects, tagged with a RelationshipType and, where one
 * applies, the RelationshipRule it falls under. The class is a serializable bean with no logic:
 * constructors and setters only store references, and getters return those same references.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class Relationship implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Left null by both constructors; only setRelId assigns it.
	 */
	private Integer relId;
	/**
	 * Sides 1 and 2 are stored separately, so swapping the first two constructor arguments swaps
	 * which resource ends up in which slot.
	 */
	private Resource resourceByResource1Id;
	private Resource resourceByResource2Id;
	private RelationshipType relationshipType;
	private RelationshipRule relationshipRule;

	public Relationship() {
	}

	public Relationship(Resource resourceByResource1Id, Resource resourceByResource2Id, RelationshipType relationshipType) {
		this.resourceByResource1Id = resourceByResource1Id;
		this.resourceByResource2Id = resourceByResource2Id;
		this.relationshipType = relationshipType;
	}

	/**
	 * Same as the three-argument form but also sets the rule; the three-argument form leaves
	 * relationshipRule null.
	 */
	public Relationship(Resource resourceByResource1Id, Resource resourceByResource2Id, RelationshipType relationshipType,
			RelationshipRule relationshipRule) {
		this.resourceByResource1Id = resourceByResource1Id;
		this.resourceByResource2Id = resourceByResource2Id;
		this.relationshipType = relationshipType;
		this.relationshipRule = relationshipRule;
	}

	public Integer getRelId() {
		return this.relId;
	}

	public void setRelId(Integer relId) {
		this.relId = relId;
	}

	public Resource getResourceByResource1Id() {
		return this.resourceByResource1Id;
	}

	public void setResourceByResource1Id(Resource resourceByResource1Id) {
		this.resourceByResource1Id = resourceByResource1Id;
	}

	public Resource getResourceByResource2Id() {
		return this.resourceByResource2Id;
	}

	public void setResourceByResource2Id(Resource resourceByResource2Id) {
		this.resourceByResource2Id = resourceByResource2Id;
	}

	public RelationshipType getRelationshipType() {
		return this.relationshipType;
	}

	public void setRelationshipType(RelationshipType relationshipType) {
		this.relationshipType = relationshipType;
	}

	public RelationshipRule getRelationshipRule() {
		return this.relationshipRule;
	}

	public void setRelationshipRule(RelationshipRule relationshipRule) {
		this.relationshipRule = relationshipRule;
	}
}
