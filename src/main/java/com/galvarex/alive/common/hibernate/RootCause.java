package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Root cause of a resource
 */
public class RootCause implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer rootCauseId;

	/**
	 * Resource
	 */
	private Resource resource;

	/**
	 * Created time
	 */
	private long createdTime;

	/**
	 * Alerts
	 */
	private Set<Alert> alerts = new HashSet<Alert>(0);
	
	/**
	 * Root cause items
	 */
	private Set<RootCauseItem> rootCauseItems = new HashSet<RootCauseItem>(0);

	/**
	 * Root cause rows
	 */
	private Set<RootCauseRow> rootCauseRows = new HashSet<RootCauseRow>(0);

	/**
	 * Constructor
	 */
	public RootCause() 
	{
	}

	/**
	 * Constructor
	 */
	public RootCause(Resource resource, long createdTime) 
	{
		// Alerts, items and rows stay empty sets rather than null, and rootCauseId stays null.
		this.resource = resource;
		this.createdTime = createdTime;
	}
	
	/**
	 * Constructor
	 */
	public RootCause(Resource resource, long createdTime, Set<Alert> alerts, Set<RootCauseItem> rootCauseItems, Set<RootCauseRow> rootCauseRows) 
	{
		// The three sets are kept by reference, not copied, and a null argument is stored as null.
		this.resource = resource;
		this.createdTime = createdTime;
		this.alerts = alerts;
		this.rootCauseItems = rootCauseItems;
		this.rootCauseRows = rootCauseRows;
	}

	// Property accessors
	/**
	 * Return the root cause id
	 * @return	root cause id
	 */
	public Integer getRootCauseId() 
	{
		return this.rootCauseId;
	}

	/**
	 * Set the root cause id
	 * @param	rootCauseId	root cause id
	 */
	public void setRootCauseId(Integer rootCauseId) 
	{
		this.rootCauseId = rootCauseId;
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
	 * Return the created time
	 * @return	created time
	 */
	public long getCreatedTime() 
	{
		return this.createdTime;
	}

	/**
	 * Set the created time
	 * @param	createdTime	created time
	 */
	public void setCreatedTime(long createdTime) 
	{
		this.createdTime = createdTime;
	}

	/**
	 * Return the alerts
	 * @return	alerts
	 */
	public Set<Alert> getAlerts() 
	{
		return this.alerts;
	}

	/**
	 * Set the alerts
	 * @param	alerts	alerts
	 */
	public void setAlerts(Set<Alert> alerts) 
	{
		this.alerts = alerts;
	}
	
	/**
	 * Return the root cause items
	 * @return	root cause items
	 */
	public Set<RootCauseItem> getRootCauseItems() 
	{
		return this.rootCauseItems;
	}
	
	/**
	 * Set the root cause items
	 * @param	rootCauseItems	root cause items
	 */
	public void setRootCauseItems(Set<RootCauseItem> rootCauseItems) 
	{
		// Replacing this set does not change RootCauseItem.rootCause on the items, so each item's
		// own reference must be set separately.
		this.rootCauseItems = rootCauseItems;
	}

	/**
	 * Return the root cause rows
	 * @return	root cause rows
	 */
	public Set<RootCauseRow> getRootCauseRows() 
	{
		return this.rootCauseRows;
	}

	/**
	 * Set the root cause rows
	 * @param	rootCauseRows	root cause rows
	 */
	public void setRootCauseRows(Set<RootCauseRow> rootCauseRows) 
	{
		// In the same way, RootCauseRow.rootCause on each row is not updated here.
		this.rootCauseRows = rootCauseRows;
	}
}
