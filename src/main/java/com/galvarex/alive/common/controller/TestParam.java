/*
 * Serializable request data naming a collector, adapter kind, resource kind, credential, resource
 * name, description and a timeout, plus a growing list of identifier id and value pairs. All
 * scalar fields are final and set once by the constructor. The identifier list is created empty
 * there and filled afterwards through addRKIdentifier.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestParam implements Serializable {
	private static final long serialVersionUID = -4911442024562062120L;

	public TestParam(Integer collectorId, Integer adapterKindId, Integer resourceKindId, Integer credentialId, String resourceName,
			String description, long timeout) {
		super();
		this.collectorId = collectorId;
		this.adapterKindId = adapterKindId;
		this.resourceKindId = resourceKindId;
		this.credentialId = credentialId;
		this.resourceName = resourceName;
		this.description = description;
		this.rkIdentifiers = new ArrayList<RKIdentifier>();
		this.timeout = timeout;
	}

	/**
	 * Each call appends, so a repeated identifier id gives two entries rather than replacing one.
	 */
	public void addRKIdentifier(Integer identifierId, String identifierValue) {
		this.rkIdentifiers.add(new RKIdentifier(identifierId, identifierValue));
	}

	public Integer getCollectorId() {
		return collectorId;
	}

	public Integer getAdapterKindId() {
		return adapterKindId;
	}

	public Integer getResourceKindId() {
		return resourceKindId;
	}

	public Integer getCredentialId() {
		return credentialId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored list itself, so callers see later additions and can change it.
	 */
	public List<RKIdentifier> getResourceIdentifiers() {
		return rkIdentifiers;
	}

	public long getTimeout() {
		return timeout;
	}

	/**
	 * Immutable pair of an identifier id and its value, exposed as public final fields.
	 */
	public static class RKIdentifier implements Serializable {
		private static final long serialVersionUID = 1689475282588643008L;

		public RKIdentifier(Integer rkIdentifierId, String identifierValue) {
			this.rkIdentifierId = rkIdentifierId;
			this.identifierValue = identifierValue;
		}

		public final Integer rkIdentifierId;
		public final String identifierValue;
	}

	final Integer collectorId;
	final Integer adapterKindId;
	final Integer resourceKindId;
	final Integer credentialId;
	final String resourceName;
	final String description;
	final List<RKIdentifier> rkIdentifiers;

	final long timeout;
}
