/*
 * Holds a named formula with a description and three sets of related objects: Symtom, SmpkgEntry
 * and ResourceGlobalKey. The minimal constructor takes the name and formula, and the full one
 * takes everything but the id. The formula is kept as a plain string that nothing here parses or
 * evaluates. Setters only assign, so this class does not keep the links stored on Symtom and
 * SmpkgEntry in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the super_metric database table.
 * 
 */
public class SuperMetric implements Serializable
{
	// Fields

	private static final long				serialVersionUID	= 1L;
	/**
	 * Both non-default constructors leave this null until setId is called.
	 */
	private Integer									id;
	private String									name;
	private String									formula;
	private String									description;
	/**
	 * Each set starts empty and non-null. Symtom and SmpkgEntry define no equals or hashCode, so
	 * these sets compare by identity. The full constructor keeps the caller's sets, including
	 * null.
	 */
	private Set<Symtom>							symtoms						= new HashSet<Symtom>(0);
	private Set<SmpkgEntry>					smpkgEntries			= new HashSet<SmpkgEntry>(0);
	private Set<ResourceGlobalKey>	resourceGlobalKeies	= new HashSet<ResourceGlobalKey>(0);

	// Constructors

	/** default constructor */
	public SuperMetric()
	{
	}

	/** minimal constructor */
	public SuperMetric(String name, String formula)
	{
		this.name = name;
		this.formula = formula;
	}

	/** full constructor */
	public SuperMetric(String name, String formula, String description,
			Set<Symtom> symtoms, Set<SmpkgEntry> smpkgEntries,
			Set<ResourceGlobalKey> resourceGlobalKeies)
	{
		this.name = name;
		this.formula = formula;
		this.description = description;
		this.symtoms = symtoms;
		this.smpkgEntries = smpkgEntries;
		this.resourceGlobalKeies = resourceGlobalKeies;
	}

	// Property accessors

	public Integer getId()
	{
		return this.id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFormula()
	{
		return this.formula;
	}

	public void setFormula(String formula)
	{
		this.formula = formula;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public Set<Symtom> getSymtoms()
	{
		return this.symtoms;
	}

	public void setSymtoms(Set<Symtom> symtoms)
	{
		this.symtoms = symtoms;
	}

	public Set<SmpkgEntry> getSmpkgEntries()
	{
		return this.smpkgEntries;
	}

	public void setSmpkgEntries(Set<SmpkgEntry> smpkgEntries)
	{
		this.smpkgEntries = smpkgEntries;
	}

	public Set<ResourceGlobalKey> getResourceGlobalKeies()
	{
		return this.resourceGlobalKeies;
	}

	public void setResourceGlobalKeies(Set<ResourceGlobalKey> resourceGlobalKeies)
	{
		this.resourceGlobalKeies = resourceGlobalKeies;
	}

}
