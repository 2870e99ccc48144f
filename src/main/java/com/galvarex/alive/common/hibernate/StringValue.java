/*
 * Holds a string value, an id and the set of StringToAttrMap objects that use it, all through
 * plain getters and setters with no checks.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the string_value database table.
 * 
 */
public class StringValue implements Serializable
{
	// Fields
	private static final long	serialVersionUID	= 1L;

	private Integer		id;
	private String		strval;
	/**
	 * Empty and non-null until replaced. StringToAttrMap defines no equals or hashCode, so
	 * identical mappings held as separate objects are both kept. The full constructor stores the
	 * caller's set itself.
	 */
	private Set<StringToAttrMap>	stringToAttrMaps	= new HashSet<StringToAttrMap>(0);

	// Constructors

	/** default constructor */
	public StringValue()
	{}

	/** minimal constructor */
	public StringValue(String strval)
	{
		this.strval = strval;
	}

	/** full constructor */
	public StringValue(String strval, Set<StringToAttrMap> stringToAttrMaps)
	{
		this.strval = strval;
		this.stringToAttrMaps = stringToAttrMaps;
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

	public String getStrval()
	{
		return this.strval;
	}

	public void setStrval(String strval)
	{
		this.strval = strval;
	}

	public Set<StringToAttrMap> getStringToAttrMaps()
	{
		return this.stringToAttrMaps;
	}

	public void setStringToAttrMaps(Set<StringToAttrMap> stringToAttrMaps)
	{
		this.stringToAttrMaps = stringToAttrMaps;
	}

}
