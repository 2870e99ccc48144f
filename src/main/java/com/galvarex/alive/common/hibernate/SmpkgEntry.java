/*
 * Links one SuperMetric to one Smpackage and carries settings for that link: a CriticalLevel, the
 * useDthigh, useDtlow, useHardThreshold, monitored and isImpact flags, a dtType string and a set
 * of Smthreshold objects. The minimal constructor fills only the two links, and the full one fills
 * everything but the id. Setters only assign, so the matching sets on Smpackage, SuperMetric and
 * Smthreshold are not updated by this class.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the smpkg_entry database table.
 * 
 */
public class SmpkgEntry implements Serializable
{
	// Fields
	private static final long	serialVersionUID	= 1L;

	/**
	 * No constructor sets this, so it is null until setId is called.
	 */
	private Integer id;
	private SuperMetric	superMetric;
	private Smpackage	smpackage;
	private CriticalLevel	criticalLevel;
	/**
	 * These flags are Boolean wrappers with no default, so each may be null after the minimal or
	 * default constructor; a caller that unboxes one, as in if (entry.getMonitored()), gets a
	 * NullPointerException on null.
	 */
	private Boolean			useDthigh;
	private Boolean			useDtlow;
	private Boolean			useHardThreshold;
	private Boolean			monitored;
	private Boolean			isImpact;
	private String			dtType;
	/**
	 * Empty and non-null by default. Smthreshold has no equals or hashCode, so thresholds are kept
	 * by identity and two with equal values both count. The full constructor stores the passed set
	 * itself.
	 */
	private Set<Smthreshold>	smthresholds	= new HashSet<Smthreshold>(0);

	// Constructors

	/** default constructor */
	public SmpkgEntry()
	{}

	/** minimal constructor */
	public SmpkgEntry(SuperMetric superMetric, Smpackage smpackage)
	{
		this.superMetric = superMetric;
		this.smpackage = smpackage;
	}

	/** full constructor */
	public SmpkgEntry(SuperMetric superMetric, Smpackage smpackage,
			CriticalLevel criticalLevel, Boolean useDthigh, Boolean useDtlow,
			Boolean useHardThreshold, Boolean monitored, Boolean isImpact,
			String dtType, Set<Smthreshold> smthresholds)
	{
		this.superMetric = superMetric;
		this.smpackage = smpackage;
		this.criticalLevel = criticalLevel;
		this.useDthigh = useDthigh;
		this.useDtlow = useDtlow;
		this.useHardThreshold = useHardThreshold;
		this.monitored = monitored;
		this.isImpact = isImpact;
		this.dtType = dtType;
		this.smthresholds = smthresholds;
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

	public SuperMetric getSuperMetric()
	{
		return this.superMetric;
	}

	public void setSuperMetric(SuperMetric superMetric)
	{
		this.superMetric = superMetric;
	}

	public Smpackage getSmpackage()
	{
		return this.smpackage;
	}

	/**
	 * Only replaces this reference; the entry is neither removed from the old package's set nor
	 * added to the new one's.
	 */
	public void setSmpackage(Smpackage smpackage)
	{
		this.smpackage = smpackage;
	}

	public CriticalLevel getCriticalLevel()
	{
		return this.criticalLevel;
	}

	public void setCriticalLevel(CriticalLevel criticalLevel)
	{
		this.criticalLevel = criticalLevel;
	}

	public Boolean getUseDthigh()
	{
		return this.useDthigh;
	}

	public void setUseDthigh(Boolean useDthigh)
	{
		this.useDthigh = useDthigh;
	}

	public Boolean getUseDtlow()
	{
		return this.useDtlow;
	}

	public void setUseDtlow(Boolean useDtlow)
	{
		this.useDtlow = useDtlow;
	}

	public Boolean getUseHardThreshold()
	{
		return this.useHardThreshold;
	}

	public void setUseHardThreshold(Boolean useHardThreshold)
	{
		this.useHardThreshold = useHardThreshold;
	}

	public Boolean getMonitored()
	{
		return this.monitored;
	}

	public void setMonitored(Boolean monitored)
	{
		this.monitored = monitored;
	}

	public Boolean getIsImpact()
	{
		return this.isImpact;
	}

	public void setIsImpact(Boolean isImpact)
	{
		this.isImpact = isImpact;
	}

	public String getDtType()
	{
		return this.dtType;
	}

	public void setDtType(String dtType)
	{
		this.dtType = dtType;
	}

	public Set<Smthreshold> getSmthresholds()
	{
		return this.smthresholds;
	}

	public void setSmthresholds(Set<Smthreshold> smthresholds)
	{
		this.smthresholds = smthresholds;
	}

}
