/*
 * Serializable record that refers to a resource and a rule by their Integer ids rather than by
 * Resource or RelationshipRule objects, with an inProcess flag.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * This class is used to mark resources whose relationships should be updated.
 */
public class RelationshipToUpdate implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Not set by any constructor; only setId assigns it.
	 */
	private Integer id;
	private Integer resourceId;
	private Integer ruleId;
	/**
	 * Primitive, so it is false after the no-argument constructor; the boolean-only constructor
	 * leaves resourceId and ruleId null.
	 */
	private boolean inProcess;

	public RelationshipToUpdate() {
	}

	public RelationshipToUpdate(boolean inProcess) {
		this.inProcess = inProcess;
	}

	public RelationshipToUpdate(Integer resourceId, Integer ruleId, boolean inProcess) {
		this.resourceId = resourceId;
		this.ruleId = ruleId;
		this.inProcess = inProcess;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	public boolean isInProcess() {
		return this.inProcess;
	}

	public void setInProcess(boolean inProcess) {
		this.inProcess = inProcess;
	}
}
