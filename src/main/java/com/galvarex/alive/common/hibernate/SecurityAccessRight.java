package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Security access right
 */
public class SecurityAccessRight implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer accessRightId;

	/**
	 * Security access group
	 */
	private SecurityAccessGroup securityAccessGroup;

	/**
	 * Security access right
	 */
	private SecurityAccessRight securityAccessRight;

	/**
	 * Name
	 */
	private String name;

	/**
	 * Description
	 */
	private String description;

	/**
	 * Key name
	 */
	private String keyName;
	
	/**
	 * Is active
	 */
	private Boolean isActive;

	/**
	 * Security access right groups
	 */
	private Set<SecurityAccessRightGroup> securityAccessRightGroups = new HashSet<SecurityAccessRightGroup>(0);

	/**
	 * Security access rights
	 */
	private Set<SecurityAccessRight> securityAccessRights = new HashSet<SecurityAccessRight>(0);
	
	/**
	 * Security access right actions
	 */
	private Set<SecurityAccessRightAction> securityAccessRightActions = new HashSet<SecurityAccessRightAction>(0);

	/**
	 * Constructor
	 */
	public SecurityAccessRight() 
	{
	}

	/**
	 * Constructor
	 */
	public SecurityAccessRight(String name, String keyName) 
	{
		// The description, isActive and both references stay null, and the three sets stay empty.
		this.name = name;
		this.keyName = keyName;
	}
	
	/**
	 * Constructor
	 */
	public SecurityAccessRight(SecurityAccessGroup securityAccessGroup, SecurityAccessRight securityAccessRight, String name, String description, String keyName, Boolean isActive, Set<SecurityAccessRightGroup> securityAccessRightGroups, Set<SecurityAccessRight> securityAccessRights, Set<SecurityAccessRightAction> securityAccessRightActions) 
	{
		// All three sets are kept by reference, not copied, and null arguments are stored as null.
		this.securityAccessGroup = securityAccessGroup;
		this.securityAccessRight = securityAccessRight;
		this.name = name;
		this.description = description;
		this.keyName = keyName;
		this.isActive = isActive;
		this.securityAccessRightGroups = securityAccessRightGroups;
		this.securityAccessRights = securityAccessRights;
		this.securityAccessRightActions = securityAccessRightActions;
	}

	// Property accessors
	/**
	 * Return the access right id
	 * @return	access right id
	 */
	public Integer getAccessRightId() 
	{
		return this.accessRightId;
	}

	/**
	 * Set the access right id
	 * @param	accessRightId	access right id
	 */
	public void setAccessRightId(Integer accessRightId) 
	{
		this.accessRightId = accessRightId;
	}

	/**
	 * Return the security access group
	 * @return	security access group
	 */
	public SecurityAccessGroup getSecurityAccessGroup() 
	{
		return this.securityAccessGroup;
	}

	/**
	 * Set the security access group
	 * @param	securityAccessGroup	security access group
	 */
	public void setSecurityAccessGroup(SecurityAccessGroup securityAccessGroup) 
	{
		this.securityAccessGroup = securityAccessGroup;
	}

	/**
	 * Return the security access right
	 * @return	security access right
	 */
	public SecurityAccessRight getSecurityAccessRight() 
	{
		return this.securityAccessRight;
	}

	/**
	 * Set the security access right
	 * @param	securityAccessRight	security access right
	 */
	public void setSecurityAccessRight(SecurityAccessRight securityAccessRight) 
	{
		// The field has this class's own type. Nothing here stops a right from referencing itself,
		// and this right is not added to the other right's securityAccessRights.
		this.securityAccessRight = securityAccessRight;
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
	 * Return the description
	 * @return	description
	 */
	public String getDescription() 
	{
		return this.description;
	}

	/**
	 * Set the description
	 * @param	description	description
	 */
	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	/**
	 * Return the key name
	 * @return	key name
	 */
	public String getKeyName() 
	{
		return this.keyName;
	}

	/**
	 * Set the key name
	 * @param	keyName	key name
	 */
	public void setKeyName(String keyName) 
	{
		this.keyName = keyName;
	}

	/**
	 * Return if active
	 * @return	is active
	 */
	public Boolean getIsActive() 
	{
		// isActive is a Boolean and may be null, for example after the two-argument constructor.
		// Boolean.TRUE.equals(getIsActive()) avoids the NullPointerException that unboxing would
		// throw.
		return this.isActive;
	}

	/**
	 * Set if active
	 * @param	isActive	is active
	 */
	public void setIsActive(Boolean isActive) 
	{
		this.isActive = isActive;
	}

	/**
	 * Return the security access right groups
	 * @return	security access right groups
	 */
	public Set<SecurityAccessRightGroup> getSecurityAccessRightGroups() 
	{
		return this.securityAccessRightGroups;
	}

	/**
	 * Set the security access right groups
	 * @param	securityAccessRightGroups	security access right groups
	 */
	public void setSecurityAccessRightGroups(Set<SecurityAccessRightGroup> securityAccessRightGroups) 
	{
		// Replacing this set does not change securityAccessRight on its SecurityAccessRightGroup
		// entries, so each entry's reference must be set separately.
		this.securityAccessRightGroups = securityAccessRightGroups;
	}

	/**
	 * Return the security access rights
	 * @return	security access rights
	 */
	public Set<SecurityAccessRight> getSecurityAccessRights() 
	{
		return this.securityAccessRights;
	}

	/**
	 * Set the security access rights
	 * @param	securityAccessRights	security access rights
	 */
	public void setSecurityAccessRights(Set<SecurityAccessRight> securityAccessRights) 
	{
		this.securityAccessRights = securityAccessRights;
	}

	/**
	 * Return the security access right actions
	 * @return	security access right actions
	 */
	public Set<SecurityAccessRightAction> getSecurityAccessRightActions() 
	{
		return this.securityAccessRightActions;
	}

	/**
	 * Set the security access right actions
	 * @param	securityAccessRightActions	security access right actions
	 */
	public void setSecurityAccessRightActions(Set<SecurityAccessRightAction> securityAccessRightActions) 
	{
		// In the same way, securityAccessRight on each SecurityAccessRightAction entry is left
		// untouched.
		this.securityAccessRightActions = securityAccessRightActions;
	}
}
