/*
 * Holds one health value inside a ResourceHealthHistory, tied to a child Resource and a parent
 * Resource. The class keeps equals and hashCode from Object, so in the owning history's HashSet
 * two rows with identical fields still count as distinct unless they are the same instance.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceHealthHistoryRow
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	private Integer healthHistoryRowId;
	/**
	 * These are two separate Resource references. The constructor takes the child first and the
	 * parent second, and because both have the same type, swapping them still compiles.
	 */
	private Resource resourceByChildResourceId;
	private Resource resourceByParentResourceId;
	private ResourceHealthHistory resourceHealthHistory;
	/**
	 * Boxed, so an unset health is null, and unboxing it to int throws NullPointerException.
	 */
	private Integer health;

	public ResourceHealthHistoryRow()
	{
	}

	/**
	 * Sets only the owning history; both resources and health stay null.
	 */
	public ResourceHealthHistoryRow(ResourceHealthHistory resourceHealthHistory)
	{
		this.resourceHealthHistory = resourceHealthHistory;
	}

	public ResourceHealthHistoryRow(Resource resourceByChildResourceId, Resource resourceByParentResourceId, ResourceHealthHistory resourceHealthHistory, Integer health)
	{
		this.resourceByChildResourceId = resourceByChildResourceId;
		this.resourceByParentResourceId = resourceByParentResourceId;
		this.resourceHealthHistory = resourceHealthHistory;
		this.health = health;
	}

	public Integer getHealthHistoryRowId()
	{
		return this.healthHistoryRowId;
	}

	public void setHealthHistoryRowId(Integer healthHistoryRowId)
	{
		this.healthHistoryRowId = healthHistoryRowId;
	}

	public Resource getResourceByChildResourceId()
	{
		return this.resourceByChildResourceId;
	}

	public void setResourceByChildResourceId(Resource resourceByChildResourceId)
	{
		this.resourceByChildResourceId = resourceByChildResourceId;
	}

	public Resource getResourceByParentResourceId()
	{
		return this.resourceByParentResourceId;
	}

	public void setResourceByParentResourceId(Resource resourceByParentResourceId)
	{
		this.resourceByParentResourceId = resourceByParentResourceId;
	}

	public ResourceHealthHistory getResourceHealthHistory()
	{
		return this.resourceHealthHistory;
	}

	public void setResourceHealthHistory(ResourceHealthHistory resourceHealthHistory)
	{
		this.resourceHealthHistory = resourceHealthHistory;
	}

	public Integer getHealth()
	{
		return this.health;
	}

	public void setHealth(Integer health)
	{
		this.health = health;
	}

}
