/*
 * Records one stored snapshot for a Resource: a primitive storedTime plus the Alerts and
 * ResourceHealthHistoryRow entries that belong to it. Each row points back here through its own
 * resourceHealthHistory field, and no setter on either side updates the other. A caller must
 * therefore add the row to getResourceHealthHistoryRows() and also set the row's back-reference.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceHealthHistory
	implements Serializable
{

	private static final long serialVersionUID = 1L;
	private Integer healthHistoryId;
	private Resource resource;
	/**
	 * Primitive, so after the no-argument constructor it reads 0 rather than null.
	 */
	private long storedTime;
	/**
	 * Both sets start empty, so the no-argument and two-argument constructors give callers
	 * collections they can add to; the capacity of 0 only sizes the initial table.
	 */
	private Set<Alert> alerts = new HashSet<Alert>(0);
	private Set<ResourceHealthHistoryRow> resourceHealthHistoryRows = new HashSet<ResourceHealthHistoryRow>(0);

	public ResourceHealthHistory()
	{
	}

	public ResourceHealthHistory(Resource resource, long storedTime)
	{
		this.resource = resource;
		this.storedTime = storedTime;
	}

	/**
	 * Replaces both default sets with the given ones by reference, so later changes to those sets
	 * show through the getters, and a null argument makes its getter return null.
	 */
	public ResourceHealthHistory(Resource resource, long storedTime, Set<Alert> alerts, Set<ResourceHealthHistoryRow> resourceHealthHistoryRows)
	{
		this.resource = resource;
		this.storedTime = storedTime;
		this.alerts = alerts;
		this.resourceHealthHistoryRows = resourceHealthHistoryRows;
	}

	public Integer getHealthHistoryId()
	{
		return this.healthHistoryId;
	}

	public void setHealthHistoryId(Integer healthHistoryId)
	{
		this.healthHistoryId = healthHistoryId;
	}

	public Resource getResource()
	{
		return this.resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

	public long getStoredTime()
	{
		return this.storedTime;
	}

	public void setStoredTime(long storedTime)
	{
		this.storedTime = storedTime;
	}

	public Set<Alert> getAlerts()
	{
		return this.alerts;
	}

	public void setAlerts(Set<Alert> alerts)
	{
		this.alerts = alerts;
	}

	public Set<ResourceHealthHistoryRow> getResourceHealthHistoryRows()
	{
		return this.resourceHealthHistoryRows;
	}

	public void setResourceHealthHistoryRows(Set<ResourceHealthHistoryRow> resourceHealthHistoryRows)
	{
		this.resourceHealthHistoryRows = resourceHealthHistoryRows;
	}

}
