/*
 * Describes a rule for relationships between two sides, numbered 1 and 2. Each side has its own
 * ResourceKind, ResourceKindIdent, ResourceUdfkind and regular-expression string, and the rule
 * also carries the RelationshipOperator and RelationshipType it uses. It holds the Relationship
 * objects tied to it, the other end of Relationship's relationshipRule field. Every member only
 * stores or returns a reference: the regexp strings are not compiled or checked here, and no
 * setter updates the matching field on the other object.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RelationshipRule implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer relruleId;
	private RelationshipOperator relationshipOperator;
	/**
	 * Side 1 and side 2 fields are declared interleaved, and the long constructor's parameters
	 * follow this declaration order rather than grouping by side.
	 */
	private ResourceKindIdent resourceKindIdentByRkident2Id;
	private ResourceKind resourceKindByResknd1Id;
	private RelationshipType relationshipType;
	private ResourceUdfkind resourceUdfkindByResudfk2Id;
	private ResourceKindIdent resourceKindIdentByRkident1Id;
	private ResourceUdfkind resourceUdfkindByResudfk1Id;
	private ResourceKind resourceKindByResknd2Id;
	private String regexp1;
	private String regexp2;
	/**
	 * Relationship does not override equals or hashCode, so membership is by identity: two
	 * Relationship objects with the same resources and type still count as two entries.
	 */
	private Set<Relationship> relationships = new HashSet<Relationship>(0);

	public RelationshipRule() {
	}

	/**
	 * Sets only the operator, both kinds and the type; both idents, both udfkinds and both regexps
	 * stay null, and relationships keeps the empty set from its initializer.
	 */
	public RelationshipRule(RelationshipOperator relationshipOperator, ResourceKind resourceKindByResknd1Id,
			RelationshipType relationshipType, ResourceKind resourceKindByResknd2Id) {
		this.relationshipOperator = relationshipOperator;
		this.resourceKindByResknd1Id = resourceKindByResknd1Id;
		this.relationshipType = relationshipType;
		this.resourceKindByResknd2Id = resourceKindByResknd2Id;
	}

	/**
	 * Argument order is operator, kind-ident 2, kind 1, type, udfkind 2, kind-ident 1, udfkind 1,
	 * kind 2, regexp1, regexp2, relationships. For example, the second argument lands in
	 * resourceKindIdentByRkident2Id, so passing side-1 values first would cross the sides. The set
	 * is stored by reference, and null leaves relationships null.
	 */
	public RelationshipRule(RelationshipOperator relationshipOperator, ResourceKindIdent resourceKindIdentByRkident2Id,
			ResourceKind resourceKindByResknd1Id, RelationshipType relationshipType, ResourceUdfkind resourceUdfkindByResudfk2Id,
			ResourceKindIdent resourceKindIdentByRkident1Id, ResourceUdfkind resourceUdfkindByResudfk1Id, ResourceKind resourceKindByResknd2Id,
			String regexp1, String regexp2, Set<Relationship> relationships) {
		this.relationshipOperator = relationshipOperator;
		this.resourceKindIdentByRkident2Id = resourceKindIdentByRkident2Id;
		this.resourceKindByResknd1Id = resourceKindByResknd1Id;
		this.relationshipType = relationshipType;
		this.resourceUdfkindByResudfk2Id = resourceUdfkindByResudfk2Id;
		this.resourceKindIdentByRkident1Id = resourceKindIdentByRkident1Id;
		this.resourceUdfkindByResudfk1Id = resourceUdfkindByResudfk1Id;
		this.resourceKindByResknd2Id = resourceKindByResknd2Id;
		this.regexp1 = regexp1;
		this.regexp2 = regexp2;
		this.relationships = relationships;
	}

	public Integer getRelruleId() {
		return this.relruleId;
	}

	public void setRelruleId(Integer relruleId) {
		this.relruleId = relruleId;
	}

	public RelationshipOperator getRelationshipOperator() {
		return this.relationshipOperator;
	}

	public void setRelationshipOperator(RelationshipOperator relationshipOperator) {
		this.relationshipOperator = relationshipOperator;
	}

	public ResourceKindIdent getResourceKindIdentByRkident2Id() {
		return this.resourceKindIdentByRkident2Id;
	}

	public void setResourceKindIdentByRkident2Id(ResourceKindIdent resourceKindIdentByRkident2Id) {
		this.resourceKindIdentByRkident2Id = resourceKindIdentByRkident2Id;
	}

	public ResourceKind getResourceKindByResknd1Id() {
		return this.resourceKindByResknd1Id;
	}

	public void setResourceKindByResknd1Id(ResourceKind resourceKindByResknd1Id) {
		this.resourceKindByResknd1Id = resourceKindByResknd1Id;
	}

	public RelationshipType getRelationshipType() {
		return this.relationshipType;
	}

	public void setRelationshipType(RelationshipType relationshipType) {
		this.relationshipType = relationshipType;
	}

	public ResourceUdfkind getResourceUdfkindByResudfk2Id() {
		return this.resourceUdfkindByResudfk2Id;
	}

	public void setResourceUdfkindByResudfk2Id(ResourceUdfkind resourceUdfkindByResudfk2Id) {
		this.resourceUdfkindByResudfk2Id = resourceUdfkindByResudfk2Id;
	}

	public ResourceKindIdent getResourceKindIdentByRkident1Id() {
		return this.resourceKindIdentByRkident1Id;
	}

	public void setResourceKindIdentByRkident1Id(ResourceKindIdent resourceKindIdentByRkident1Id) {
		this.resourceKindIdentByRkident1Id = resourceKindIdentByRkident1Id;
	}

	public ResourceUdfkind getResourceUdfkindByResudfk1Id() {
		return this.resourceUdfkindByResudfk1Id;
	}

	public void setResourceUdfkindByResudfk1Id(ResourceUdfkind resourceUdfkindByResudfk1Id) {
		this.resourceUdfkindByResudfk1Id = resourceUdfkindByResudfk1Id;
	}

	public ResourceKind getResourceKindByResknd2Id() {
		return this.resourceKindByResknd2Id;
	}

	public void setResourceKindByResknd2Id(ResourceKind resourceKindByResknd2Id) {
		this.resourceKindByResknd2Id = resourceKindByResknd2Id;
	}

	public String getRegexp1() {
		return this.regexp1;
	}

	public void setRegexp1(String regexp1) {
		this.regexp1 = regexp1;
	}

	public String getRegexp2() {
		return this.regexp2;
	}

	public void setRegexp2(String regexp2) {
		this.regexp2 = regexp2;
	}

	/**
	 * Returns the live set, so adding to or removing from it changes this rule's state directly.
	 */
	public Set<Relationship> getRelationships() {
		return this.relationships;
	}

	public void setRelationships(Set<Relationship> relationships) {
		this.relationships = relationships;
	}
}
