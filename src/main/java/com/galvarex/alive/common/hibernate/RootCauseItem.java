package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Item of a root cause
 */
public class RootCauseItem  implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Integer rootCauseItemId;
	private Resource resource;
	private RootCause rootCause;
	/**
	 * rank and leadingTime are wrappers and may be null; the two-argument constructor leaves both
	 * null, so unboxing them throws.
	 */
	private Double rank;
	private Long leadingTime;
	private Set<RootCauseRow> rootCauseRows = new HashSet<RootCauseRow>(0);

	/**
	 * Constructor
	 */
	public RootCauseItem() 
	{
	}

	/**
	 * Constructor
	 */
	public RootCauseItem(Resource resource, RootCause rootCause) 
	{
		// rootCauseRows stays an empty set rather than null, and rootCauseItemId stays null.
		this.resource = resource;
		this.rootCause = rootCause;
	}
	
	/**
	 * Constructor
	 */
	public RootCauseItem(Resource resource, RootCause rootCause, Double rank, Long leadingTime, Set<RootCauseRow> rootCauseRows) 
	{
		// rootCauseRows is stored by reference. A row can sit in this set without its own
		// rootCauseItem field pointing back here, because neither side updates the other.
		this.resource = resource;
		this.rootCause = rootCause;
		this.rank = rank;
		this.leadingTime = leadingTime;
		this.rootCauseRows = rootCauseRows;
	}

	// Property accessors
	/**
	 * Return the root cause item id
	 * @return	root cause item id
	 */
	public Integer getRootCauseItemId() 
	{
		return this.rootCauseItemId;
	}

	/**
	 * Set the root cause item id
	 * @param	rootCauseItemId	root cause item id
	 */
	public void setRootCauseItemId(Integer rootCauseItemId) 
	{
		this.rootCauseItemId = rootCauseItemId;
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
	 * Return the root cause
	 * @return	root cause
	 */
	public RootCause getRootCause() 
	{
		return this.rootCause;
	}

	/**
	 * Set the root cause
	 * @param	rootCause	root cause
	 */
	public void setRootCause(RootCause rootCause) 
	{
		this.rootCause = rootCause;
	}

	/**
	 * Return the rank
	 * @return	rank
	 */
	public Double getRank() 
	{
		return this.rank;
	}

	/**
	 * Set the rank
	 * @param	rank	rank
	 */
	public void setRank(Double rank) 
	{
		this.rank = rank;
	}

	/**
	 * Return the leading time
	 * @return	leading time
	 */
	public Long getLeadingTime() 
	{
		return this.leadingTime;
	}

	/**
	 * Set the leading time
	 * @param	leadingTime	leading time
	 */
	public void setLeadingTime(Long leadingTime) 
	{
		this.leadingTime = leadingTime;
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
		this.rootCauseRows = rootCauseRows;
	}
}
