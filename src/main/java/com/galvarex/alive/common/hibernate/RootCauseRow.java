package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * Root cause row – Describes root cause rows.
 */
public class RootCauseRow implements Serializable
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer rootCauseRowId;
	
	/**
	 * Symptom
	 */
	private Symtom symtom;
	
	/**
	 * Root cause item
	 */
	private RootCauseItem rootCauseItem;
	
	/**
	 * Root cause
	 */
	private RootCause rootCause;
	
	/**
	 * Affect size
	 */
	private double affectSize;
	
	/**
	 * Affect info
	 */
	private String affectInfo;
	
	/**
	 * Reskind Attribute group identifier
	 */
	private Integer reskindattrgrpId;
	
	/**
	 * Attribute group name
	 */
	private String groupName;
	
	/**
	 * Resource kind identifier
	 */
	private Integer reskndId;
	
	/**
	 * Resource kind name
	 */
	private String reskndName;
	
	/**
	 * Group affect size
	 */
	private Double groupAffectSize;
	
	/**
	 * Group affect info
	 */
	private String groupAffectInfo;
	
	/**
	 * Alarm minimum starting time
	 */
	private Long alarmMinStartTime;

	/**
	 * Constructor
	 */
	public RootCauseRow()
	{
	}
	
	/**
	 * Constructor
	 */
	public RootCauseRow(Symtom symptom, RootCause cause, double affectSize)
	{
		// The parameter symptom is stored in the field symtom. rootCauseItem, the info strings,
		// and the group and kind fields all stay null.
		this.symtom = symptom;
		this.rootCause = cause;
		this.affectSize = affectSize;
	}
	
	/**
	 * Constructor
	 */
	public RootCauseRow(Symtom symptom, RootCauseItem rootCauseItem, RootCause cause, double affectSize, String affectInfo, Integer reskindattrgrpId, String groupName, Integer reskndId, String reskndName, Double groupAffectSize, String groupAffectInfo, Long alarmMinStartTime)
	{
		// Nothing checks that rootCauseItem belongs to the same RootCause passed as cause; both
		// references are stored independently.
		this.symtom = symptom;
		this.rootCauseItem = rootCauseItem;
		this.rootCause = cause;
		this.affectSize = affectSize;
		this.affectInfo = affectInfo;
		this.reskindattrgrpId = reskindattrgrpId;
		this.groupName = groupName;
		this.reskndId = reskndId;
		this.reskndName = reskndName;
		this.groupAffectSize = groupAffectSize;
		this.groupAffectInfo = groupAffectInfo;
		this.alarmMinStartTime = alarmMinStartTime;
	}
	
	// Property accessors
	/**
	 * Return the root cause row id
	 * @return	root cause row id
	 */
	public Integer getRootCauseRowId()
	{
		// The id stays null until set; neither constructor assigns it.
		return this.rootCauseRowId;
	}

	/**
	 * Set the root cause row id
	 * @param	rootCauseRowId	root cause row id
	 */
	public void setRootCauseRowId(Integer rootCauseRowId)
	{
		this.rootCauseRowId = rootCauseRowId;
	}
	
	/**
	 * Return the symptom
	 * @return	symptom
	 */
	public Symtom getSymtom()
	{
		return this.symtom;
	}

	/**
	 * Set the symptom
	 * @param	symtom	symptom
	 */
	public void setSymtom(Symtom symtom)
	{
		this.symtom = symtom;
	}

	/**
	 * Return the root cause item
	 * @return	root cause item
	 */
	public RootCauseItem getRootCauseItem() 
	{
		return this.rootCauseItem;
	}

	/**
	 * Set the root cause item
	 * @param	rootCauseItem	root cause item
	 */
	public void setRootCauseItem(RootCauseItem rootCauseItem) 
	{
		this.rootCauseItem = rootCauseItem;
	}
	
	/**
	 * Return the root cause
	 * @return	root cause
	 */
	public RootCause getRootCause()
	{
		return this.rootCause;
	}

	/**
	 * Set the root cause
	 * @param	rootCause	root cause
	 */
	public void setRootCause(RootCause rootCause)
	{
		this.rootCause = rootCause;
	}

	/**
	 * Return the affect size
	 * @return	affect size
	 */
	public double getAffectSize()
	{
		// affectSize is a primitive double, so an unset value reads 0.0 and cannot be told apart
		// from a real zero. groupAffectSize, a Double, reads null instead.
		return this.affectSize;
	}

	/**
	 * Set the affect size
	 * @param	affectSize	affect size
	 */
	public void setAffectSize(double affectSize)
	{
		this.affectSize = affectSize;
	}

	/**
	 * Return the affect info
	 * @return	affect info
	 */
	public String getAffectInfo()
	{
		return this.affectInfo;
	}

	/**
	 * Set the affect info
	 * @param	affectInfo	affect info
	 */
	public void setAffectInfo(String affectInfo)
	{
		this.affectInfo = affectInfo;
	}

	/**
	 * Return the reskindattrgrp identifier
	 * @return	reskindattrgrp identifier
	 */
	public Integer getReskindattrgrpId()
	{
		return this.reskindattrgrpId;
	}

	/**
	 * Set the reskindattrgrp identifier
	 * @param	reskindattrgrpId	reskindattrgrp identifier
	 */
	public void setReskindattrgrpId(Integer reskindattrgrpId)
	{
		// reskindattrgrpId and reskndId are plain Integer ids, not references. groupName and
		// reskndName are separate fields, and nothing here keeps them matching those ids.
		this.reskindattrgrpId = reskindattrgrpId;
	}

	/**
	 * Return the attribute group name
	 * @return	attribute group name
	 */
	public String getGroupName()
	{
		return this.groupName;
	}

	/**
	 * Set the attribute group name
	 * @param	groupName	attribute group name
	 */
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	/**
	 * Return the resource kind identifier
	 * @return	resource kind identifier
	 */
	public Integer getReskndId()
	{
		return this.reskndId;
	}

	/**
	 * Set the resource kind identifier
	 * @param	reskndId	resource kind identifier
	 */
	public void setReskndId(Integer reskndId)
	{
		this.reskndId = reskndId;
	}

	/**
	 * Return the resource kind name
	 * @return	resource kind name
	 */
	public String getReskndName()
	{
		return this.reskndName;
	}

	/**
	 * Set the resource kind name
	 * @param	reskndName	resource kind name
	 */
	public void setReskndName(String reskndName)
	{
		this.reskndName = reskndName;
	}
	
	/**
	 * Return the group affect size
	 * @return	group affect size
	 */
	public Double getGroupAffectSize()
	{
		return this.groupAffectSize;
	}

	/**
	 * Set the group affect size
	 * @param	groupAffectSize	group affect size
	 */
	public void setGroupAffectSize(Double groupAffectSize)
	{
		this.groupAffectSize = groupAffectSize;
	}

	/**
	 * Return the group affect info
	 * @return	group affect info
	 */
	public String getGroupAffectInfo()
	{
		return this.groupAffectInfo;
	}

	/**
	 * Set the group affect info
	 * @param	groupAffectInfo	group affect info
	 */
	public void setGroupAffectInfo(String groupAffectInfo)
	{
		this.groupAffectInfo = groupAffectInfo;
	}
	
	/**
	 * Return the starting time of the alarm with the lowest start time in this root cause
	 * @return	Starting time of the alarm (long)
	 */
	public Long getAlarmMinStartTime()
	{
		// The value is null when unset; the three-argument constructor leaves it null, so unboxing
		// it to long throws a NullPointerException.
		return this.alarmMinStartTime;
	}

	/**
	 * Set the starting time of the alarm with the lowest start time in this root cause
	 * @param	alarmMinStartTime	Starting time of the alarm (long)
	 */
	public void setAlarmMinStartTime(Long alarmMinStartTime)
	{
		this.alarmMinStartTime = alarmMinStartTime;
	}
}
