package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * Maps a resource to a tier
 */
public class ResourceTierMap implements Serializable
{
	/**
	 * Kept at 1L; changing it makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer resourceTierMapId;

	/**
	 * Resource tier
	 */
	private Tier tier;

	/**
	 * Resource
	 */
	private Resource resource;

	/**
	 * Constructor
	 */
	public ResourceTierMap()
	{
	}

	/**
	 * Constructor
	 */
	public ResourceTierMap(Tier tier, Resource resource)
	{
		// The id is left null; only setResourceTierMapId assigns it. Tier and resource are stored
		// as given, so null arguments are kept as null.
		this.tier = tier;
		this.resource = resource;
	}

	// Property accessors
	/**
	 * Return the resource tier map id
	 * @return	resource tier map id
	 */
	public Integer getResourceTierMapId()
	{
		return this.resourceTierMapId;
	}

	/**
	 * Set the resource tier map id
	 * @param	resourceTierMapId	resource tier map id
	 */
	public void setResourceTierMapId(Integer resourceTierMapId)
	{
		this.resourceTierMapId = resourceTierMapId;
	}

	/**
	 * Return the tier
	 * @return	tier
	 */
	public Tier getTier()
	{
		return this.tier;
	}

	/**
	 * Set the tier
	 * @param	tier	tier
	 */
	public void setTier(Tier tier)
	{
		this.tier = tier;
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
}
