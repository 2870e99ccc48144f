package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * Resource Violation Info Structure
 */
public class ResourceViolationInfo implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer resourceViolationInfoId;

	private Resource resource;

	private int interval;

	/**
	 * value is a Double so it can be null; the three-argument constructor leaves it null.
	 */
	private Double value;

	/**
	 * type is a plain int with no range check; the no-argument constructor leaves it 0.
	 */
	private int type;

	/**
	 * Constructor
	 */
	public ResourceViolationInfo() 
	{
	}
	
	/**
	 * Constructor
	 */
	public ResourceViolationInfo(Resource resource, int interval, int type) 
	{
		// The id and value stay null here, so a caller that unboxes getValue() gets a
		// NullPointerException.
		this.resource = resource;
		this.interval = interval;
		this.type = type;
	}
	
	/**
	 * Constructor
	 */
	public ResourceViolationInfo(Resource resource, int interval, Double value, int type) 
	{
		this.resource = resource;
		this.interval = interval;
		this.value = value;
		this.type = type;
	}
	
	// Property accessors
	/**
	 * Return the resource violation info id
	 * @return	resource violation info id
	 */
	public Integer getResourceViolationInfoId() 
	{
		return this.resourceViolationInfoId;
	}
	
	/**
	 * Set the resource violation info id
	 * @param	resourceViolationInfoId	resource violation info id
	 */
	public void setResourceViolationInfoId(Integer resourceViolationInfoId) 
	{
		this.resourceViolationInfoId = resourceViolationInfoId;
	}
	
	/**
	 * Return the resource
	 * @return	resource
	 */
	public Resource getResource() 
	{
		return this.resource;
	}
	
	/**
	 * Set the resource
	 * @param	resource	resource
	 */
	public void setResource(Resource resource) 
	{
		this.resource = resource;
	}
	
	/**
	 * Return the interval
	 * @return	interval
	 */
	public int getInterval() 
	{
		return this.interval;
	}
	
	/**
	 * Set the interval
	 * @param	interval	interval
	 */
	public void setInterval(int interval) 
	{
		this.interval = interval;
	}
	
	/**
	 * Return the Value
	 * @return	value
	 */
	public Double getValue() 
	{
		return this.value;
	}
	
	/**
	 * Set the value
	 * @param	value	value
	 */
	public void setValue(Double value) 
	{
		this.value = value;
	}
	
	/**
	 * Return the type
	 * @return	type
	 */
	public int getType() 
	{
		return this.type;
	}
	
	/**
	 * Set the type
	 * @param	type	type
	 */
	public void setType(int type) 
	{
		this.type = type;
	}
}
