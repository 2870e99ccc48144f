/*
 * Ties a Resource, an AttributeKey and a SuperMetric together under an Integer id that reads null
 * until setId is called. The fields are independent, so replacing one reference never changes the
 * others.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceGlobalKey
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Resource resource;
	private AttributeKey attributeKey;
	private SuperMetric superMetric;

	public ResourceGlobalKey()
	{
	}

	/**
	 * Stores the three references as given; a null argument leaves that link absent, and its
	 * getter then returns null.
	 */
	public ResourceGlobalKey(Resource resource, AttributeKey attributeKey, SuperMetric superMetric)
	{
		this.resource = resource;
		this.attributeKey = attributeKey;
		this.superMetric = superMetric;
	}

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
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

	public SuperMetric getSuperMetric()
	{
		return superMetric;
	}

	public void setSuperMetric(SuperMetric superMetric)
	{
		this.superMetric = superMetric;
	}

}
