/*
 * Holds one identifier value for a Resource under a ResourceKindIdent, as a String, a Double or
 * both. The Integer residentId reads null until setResidentId is called, and neither constructor
 * checks that either value is present.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceIdentifier
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	private Integer residentId;
	private ResourceKindIdent resourceKindIdent;
	private Resource resource;
	/**
	 * stringval and val are independent: setting one leaves the other unchanged, and both are null
	 * after the two-argument constructor.
	 */
	private String stringval;
	/**
	 * Boxed Double, so null means no numeric value, and unboxing null to double throws
	 * NullPointerException.
	 */
	private Double val;

	public ResourceIdentifier()
	{
	}

	public ResourceIdentifier(ResourceKindIdent resourceKindIdent, Resource resource)
	{
		this.resourceKindIdent = resourceKindIdent;
		this.resource = resource;
	}

	public ResourceIdentifier(ResourceKindIdent resourceKindIdent, Resource resource, String stringval, Double val)
	{
		this.resourceKindIdent = resourceKindIdent;
		this.resource = resource;
		this.stringval = stringval;
		this.val = val;
	}

	public Integer getResidentId()
	{
		return this.residentId;
	}

	public void setResidentId(Integer residentId)
	{
		this.residentId = residentId;
	}

	public ResourceKindIdent getResourceKindIdent()
	{
		return this.resourceKindIdent;
	}

	public void setResourceKindIdent(ResourceKindIdent resourceKindIdent)
	{
		this.resourceKindIdent = resourceKindIdent;
	}

	public Resource getResource()
	{
		return this.resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

	public String getStringval()
	{
		return this.stringval;
	}

	public void setStringval(String stringval)
	{
		this.stringval = stringval;
	}

	public Double getVal()
	{
		return this.val;
	}

	public void setVal(Double val)
	{
		this.val = val;
	}

}
