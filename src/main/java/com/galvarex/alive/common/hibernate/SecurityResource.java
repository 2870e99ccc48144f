package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Security resource
 */
public class SecurityResource  implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer securityResourceId;
	
	/**
	 * Name
	 */
	private String name;
	
	/**
	 * Security resource actions
	 */
	private Set<SecurityResourceAction> securityResourceActions = new HashSet<SecurityResourceAction>(0);
	
	/**
	 * Constructor
	 */
	public SecurityResource() 
	{
	}
	
	/**
	 * Constructor
	 */
	public SecurityResource(String name) 
	{
		// The id stays null, and securityResourceActions stays an empty set rather than null.
		this.name = name;
	}
	
	/**
	 * Constructor
	 */
	public SecurityResource(String name, Set<SecurityResourceAction> securityResourceActions) 
	{
		this.name = name;
		// The given set is stored by reference, not copied. Passing null makes
		// getSecurityResourceActions return null instead of an empty set.
		this.securityResourceActions = securityResourceActions;
	}

	// Property accessors
	/**
	 * Return the security resource id
	 * @return	security resource id
	 */
	public Integer getSecurityResourceId() 
	{
		return this.securityResourceId;
	}

	/**
	 * Set the security resource id
	 * @param	securityResourceId	security resource id
	 */
	public void setSecurityResourceId(Integer securityResourceId) 
	{
		this.securityResourceId = securityResourceId;
	}
	
	/**
	 * Return the name
	 * @return	name
	 */
	public String getName() 
	{
		return this.name;
	}

	/**
	 * Set the name
	 * @param	name	name
	 */
	public void setName(String name) 
	{
		this.name = name;
	}
	
	/**
	 * Return the security resource actions
	 * @return	security resource actions
	 */
	public Set<SecurityResourceAction> getSecurityResourceActions() 
	{
		return this.securityResourceActions;
	}
	
	/**
	 * Set the security resource actions
	 * @param	securityResourceActions	security resource actions
	 */
	public void setSecurityResourceActions(Set<SecurityResourceAction> securityResourceActions) 
	{
		this.securityResourceActions = securityResourceActions;
	}
}
