/*
 * Holds one link between a Resource and an AttributeKey, optionally tied to a
 * ResourceKindAttribute, under an Integer id that reads null until setResattrkeyId is called. The
 * constructors only store references, and each field is then read or replaced through its own
 * getter and setter with no checks and no copying.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceAttributeKey
	implements Serializable
{

	/**
	 * Fixed at 1, so the serialization version check stays the same when the class is recompiled;
	 * changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Integer resattrkeyId;	
	private ResourceKindAttribute resourceKindAttribute;
	private Resource resource;
	private AttributeKey attributeKey;

	public ResourceAttributeKey()
	{
	}

	/**
	 * Leaves resourceKindAttribute null until setResourceKindAttribute is called.
	 */
	public ResourceAttributeKey(Resource resource, AttributeKey attributeKey)
	{
		this.resource = resource;
		this.attributeKey = attributeKey;
	}

	public ResourceAttributeKey(ResourceKindAttribute resourceKindAttribute, Resource resource, AttributeKey attributeKey)
	{
		this.resourceKindAttribute = resourceKindAttribute;
		this.resource = resource;
		this.attributeKey = attributeKey;
	}

	public Integer getResattrkeyId()
	{
		return resattrkeyId;
	}

	public void setResattrkeyId(Integer id)
	{
		this.resattrkeyId = id;
	}

	public ResourceKindAttribute getResourceKindAttribute()
	{
		return resourceKindAttribute;
	}

	public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute)
	{
		this.resourceKindAttribute = resourceKindAttribute;
	}

	public Resource getResource()
	{
		return resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

	public AttributeKey getAttributeKey()
	{
		return attributeKey;
	}

	public void setAttributeKey(AttributeKey attributeKey)
	{
		this.attributeKey = attributeKey;
	}

}
