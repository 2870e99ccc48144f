/*
 * Groups a name with three sets of SmpkgEntry, Resource and ResourceKind objects behind plain
 * accessors. Each set starts empty and non-null, but the full constructor and the setters store
 * whatever set they are given, including null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the smpackage database table.
 * 
 */
public class Smpackage implements Serializable {
	// Fields

	private static final long	serialVersionUID	= 1L;
	/**
	 * Assigned by no constructor, so it stays null until setId is called.
	 */
	private Integer				id;
	private String				name;
	/**
	 * SmpkgEntry defines no equals or hashCode, so this set compares by identity: two separate
	 * SmpkgEntry objects with the same id both stay in it.
	 */
	private Set<SmpkgEntry>		smpkgEntries		= new HashSet<SmpkgEntry>(0);
	private Set<Resource>		resources			= new HashSet<Resource>(0);
	private Set<ResourceKind>	resourceKinds		= new HashSet<ResourceKind>(0);

	// Constructors

	/** default constructor */
	public Smpackage() {
	}

	/** minimal constructor */
	public Smpackage(String name) {
		this.name = name;
	}

	/** full constructor */
	public Smpackage(String name, Set<SmpkgEntry> smpkgEntries, Set<Resource> resources,
			Set<ResourceKind> resourceKinds) {
		this.name = name;
		this.smpkgEntries = smpkgEntries;
		this.resources = resources;
		this.resourceKinds = resourceKinds;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<SmpkgEntry> getSmpkgEntries() {
		return this.smpkgEntries;
	}

	/**
	 * Does not call setSmpackage on the entries, so each entry's back-reference must be set
	 * separately.
	 */
	public void setSmpkgEntries(Set<SmpkgEntry> smpkgEntries) {
		this.smpkgEntries = smpkgEntries;
	}

	public Set<Resource> getResources() {
		return this.resources;
	}

	public void setResources(Set<Resource> resources) {
		this.resources = resources;
	}

	public Set<ResourceKind> getResourceKinds() {
		return this.resourceKinds;
	}

	public void setResourceKinds(Set<ResourceKind> resourceKinds) {
		this.resourceKinds = resourceKinds;
	}

}
