package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * Security access right assigned to a user group
 */
public class SecurityAccessRightGroup implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer accessRightGroupId;

	/**
	 * UserGroup
	 */
	private UserGroup userGroup;

	/**
	 * Security access right
	 */
	private SecurityAccessRight securityAccessRight;

	/**
	 * Constructor
	 */
	public SecurityAccessRightGroup() 
	{
	}

	/**
	 * Constructor
	 */
	public SecurityAccessRightGroup(UserGroup userGroup, SecurityAccessRight securityAccessRight) 
	{
		// Neither reference is checked for null, and this object is not added to the right's
		// securityAccessRightGroups here.
		this.userGroup = userGroup;
		this.securityAccessRight = securityAccessRight;
	}

	// Property accessors
	/**
	 * Return the access right group id
	 * @return	access right group id
	 */
	public Integer getAccessRightGroupId() 
	{
		return this.accessRightGroupId;
	}

	/**
	 * Set the access right group id
	 * @param	accessRightGroupId	access right group id
	 */
	public void setAccessRightGroupId(Integer accessRightGroupId) 
	{
		this.accessRightGroupId = accessRightGroupId;
	}

	/**
	 * Return the user group
	 * @return	user group
	 */
	public UserGroup getUserGroup() 
	{
		return this.userGroup;
	}

	/**
	 * Set the user group
	 * @param	userGroup	user group
	 */
	public void setUserGroup(UserGroup userGroup) 
	{
		this.userGroup = userGroup;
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
		// Changing the right leaves this object in the previous right's securityAccessRightGroups
		// until it is removed there.
		this.securityAccessRight = securityAccessRight;
	}
}
