/*
 * Describes one threshold attached to an SmpkgEntry: a ThresholdOperator, a CriticalLevel, a
 * compare value and two cycle counts. The minimal constructor fills only the entry and the
 * operator, and the full one fills all but the id. Every field can later be replaced through its
 * setter without any check.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The persistent class for the smthreshold database table.
 * 
 */
public class Smthreshold implements Serializable
{
	// Fields
	private static final long	serialVersionUID	= 1L;

	/**
	 * Never set by a constructor, so it is null until setThresHoldId is called.
	 */
	private Integer		thresHoldId;
	private SmpkgEntry	smpkgEntry;
	private ThresholdOperator	thresholdOperator;
	private CriticalLevel		criticalLevel;
	/**
	 * compareValue, waitCycle and cancelCycle are wrappers with no default, so after the minimal
	 * constructor all three are null and unboxing them throws NullPointerException. No range is
	 * checked, so zero or negative counts are stored as given.
	 */
	private Double		compareValue;
	private Integer		waitCycle;
	private Integer		cancelCycle;

	// Constructors

	/** default constructor */
	public Smthreshold()
	{}

	/** minimal constructor */
	public Smthreshold(SmpkgEntry smpkgEntry, ThresholdOperator thresholdOperator)
	{
		this.smpkgEntry = smpkgEntry;
		this.thresholdOperator = thresholdOperator;
	}

	/** full constructor */
	public Smthreshold(SmpkgEntry smpkgEntry,
			ThresholdOperator thresholdOperator, CriticalLevel criticalLevel,
			Double compareValue, Integer waitCycle, Integer cancelCycle)
	{
		this.smpkgEntry = smpkgEntry;
		this.thresholdOperator = thresholdOperator;
		this.criticalLevel = criticalLevel;
		this.compareValue = compareValue;
		this.waitCycle = waitCycle;
		this.cancelCycle = cancelCycle;
	}

	// Property accessors

	public Integer getThresHoldId()
	{
		return this.thresHoldId;
	}

	public void setThresHoldId(Integer thresHoldId)
	{
		this.thresHoldId = thresHoldId;
	}

	public SmpkgEntry getSmpkgEntry()
	{
		return this.smpkgEntry;
	}

	/**
	 * Leaves the smthresholds set of both the old and the new SmpkgEntry unchanged.
	 */
	public void setSmpkgEntry(SmpkgEntry smpkgEntry)
	{
		this.smpkgEntry = smpkgEntry;
	}

	public ThresholdOperator getThresholdOperator()
	{
		return this.thresholdOperator;
	}

	public void setThresholdOperator(ThresholdOperator thresholdOperator)
	{
		this.thresholdOperator = thresholdOperator;
	}

	public CriticalLevel getCriticalLevel()
	{
		return this.criticalLevel;
	}

	public void setCriticalLevel(CriticalLevel criticalLevel)
	{
		this.criticalLevel = criticalLevel;
	}

	public Double getCompareValue()
	{
		return this.compareValue;
	}

	public void setCompareValue(Double compareValue)
	{
		this.compareValue = compareValue;
	}

	public Integer getWaitCycle()
	{
		return this.waitCycle;
	}

	public void setWaitCycle(Integer waitCycle)
	{
		this.waitCycle = waitCycle;
	}

	public Integer getCancelCycle()
	{
		return this.cancelCycle;
	}

	public void setCancelCycle(Integer cancelCycle)
	{
		this.cancelCycle = cancelCycle;
	}

}
