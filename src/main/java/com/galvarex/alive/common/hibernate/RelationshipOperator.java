/*
 * Names one operator by its string and holds a set of RelationshipRule objects, the other end of
 * RelationshipRule's relationshipOperator field; neither side's setter updates the other.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RelationshipOperator implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer reloperId;
	private String operator;
	/**
	 * Starts as an empty set, so the getter returns non-null unless a constructor or setter is
	 * given null; the two-argument constructor stores the caller's set itself rather than a copy.
	 */
	private Set<RelationshipRule> relationshipRules = new HashSet<RelationshipRule>(0);

	public RelationshipOperator() {
	}

	public RelationshipOperator(String operator) {
		this.operator = operator;
	}

	public RelationshipOperator(String operator, Set<RelationshipRule> relationshipRules) {
		this.operator = operator;
		this.relationshipRules = relationshipRules;
	}

	public Integer getReloperId() {
		return this.reloperId;
	}

	public void setReloperId(Integer reloperId) {
		this.reloperId = reloperId;
	}

	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Set<RelationshipRule> getRelationshipRules() {
		return this.relationshipRules;
	}

	public void setRelationshipRules(Set<RelationshipRule> relationshipRules) {
		this.relationshipRules = relationshipRules;
	}
}
