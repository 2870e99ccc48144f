/*
 * Pairs one StringValue with one ResourceKindAttribute, under an id that no constructor sets. Both
 * references are stored as given, including null, and the setters replace them without updating
 * the StringValue's stringToAttrMaps set.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The persistent class for the string_to_attr_map database table.
 * 
 */
public class StringToAttrMap implements Serializable
{
	// Fields
	private static final long	serialVersionUID	= 1L;

	/**
	 * Null until setId is called, because the two-argument constructor leaves it unset.
	 */
	private Integer		id;
	private StringValue	stringValue;
	private ResourceKindAttribute	resourceKindAttribute;

	// Constructors

	/** default constructor */
	public StringToAttrMap()
	{}

	/** full constructor */
	public StringToAttrMap(StringValue stringValue,
			ResourceKindAttribute resourceKindAttribute)
	{
		this.stringValue = stringValue;
		this.resourceKindAttribute = resourceKindAttribute;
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

	public StringValue getStringValue()
	{
		return this.stringValue;
	}

	/**
	 * If this object was added to the old StringValue's set, it stays there after this change.
	 */
	public void setStringValue(StringValue stringValue)
	{
		this.stringValue = stringValue;
	}

	public ResourceKindAttribute getResourceKindAttribute()
	{
		return this.resourceKindAttribute;
	}

	public void setResourceKindAttribute(
			ResourceKindAttribute resourceKindAttribute)
	{
		this.resourceKindAttribute = resourceKindAttribute;
	}

}
