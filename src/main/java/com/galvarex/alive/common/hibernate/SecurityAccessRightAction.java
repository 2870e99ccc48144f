package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * Security access right action
 */
public class SecurityAccessRightAction implements Serializable 
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize. Each
	 * instance links one access right to one resource action.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer accessRightActionId;

	/**
	 * Security access right
	 */
	private SecurityAccessRight securityAccessRight;

	/**
	 * Security resource action
	 */
	private SecurityResourceAction securityResourceAction;

	/**
	 * Constructor
	 */
	public SecurityAccessRightAction() 
	{
	}

	/**
	 * Constructor
	 */
	public SecurityAccessRightAction(SecurityAccessRight securityAccessRight, SecurityResourceAction securityResourceAction) 
	{
		// Neither argument is checked for null. This object is not added to the right's
		// securityAccessRightActions, so that set must be updated separately.
		this.securityAccessRight = securityAccessRight;
		this.securityResourceAction = securityResourceAction;
	}
	
	// Property accessors
	/**
	 * Return the access right action id
	 * @return	access right action id
	 */
	public Integer getAccessRightActionId() 
	{
		return this.accessRightActionId;
	}

	/**
	 * Set the access right action id
	 * @param	accessRightActionId	access right action id
	 */
	public void setAccessRightActionId(Integer accessRightActionId) 
	{
		this.accessRightActionId = accessRightActionId;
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
		// Reassigning the right leaves this object in the old right's action set until it is
		// removed there.
		this.securityAccessRight = securityAccessRight;
	}

	/**
	 * Return the security resource action
	 * @return	security resource action
	 */
	public SecurityResourceAction getSecurityResourceAction() 
	{
		return this.securityResourceAction;
	}

	/**
	 * Set the security resource action
	 * @param	securityResourceAction	security resource action
	 */
	public void setSecurityResourceAction(SecurityResourceAction securityResourceAction) 
	{
		this.securityResourceAction = securityResourceAction;
	}
}
