package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Security access group
 */
public class SecurityAccessGroup implements Serializable
{
	/**
	 * Kept at 1L; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier field
	 */
	private Integer accessGroupId;

	/**
	 * Parent security group
	 */
	private SecurityAccessGroup securityAccessGroup;
	
	/**
	 * Security group name
	 */
	private String name;

	/**
	 * Security group description
	 */
	private String description;

	/**
	 * Security access rights
	 */
	private Set<SecurityAccessRight> securityAccessRights = new HashSet<SecurityAccessRight>(0);
	
	/**
	 * Security access groups
	 */
	private Set<SecurityAccessGroup> securityAccessGroups = new HashSet<SecurityAccessGroup>(0);

	/**
	 * Constructor
	 */
	public SecurityAccessGroup() 
	{
	}

	/**
	 * Constructor
	 */
	public SecurityAccessGroup(String name) 
	{
		// Only the name is set. The description and the referenced group stay null, and both sets
		// stay empty.
		this.name = name;
	}

	/**
	 * Constructor
	 */
	public SecurityAccessGroup(SecurityAccessGroup securityAccessGroup, String name, String description, Set<SecurityAccessRight> securityAccessRights, Set<SecurityAccessGroup> securityAccessGroups) 
	{
		// Both sets are stored by reference, not copied. This group is not added to the given
		// group's securityAccessGroups here, so callers must link both sides.
		this.securityAccessGroup = securityAccessGroup;
		this.name = name;
		this.description = description;
		this.securityAccessRights = securityAccessRights;
		this.securityAccessGroups = securityAccessGroups;
	}
	
	// Property accessors
	/**
	 * Return the access group id
	 * @return	access group id
	 */
	public Integer getAccessGroupId() 
	{
		return this.accessGroupId;
	}

	/**
	 * Set the access group id
	 * @param	accessGroupId	access group id
	 */
	public void setAccessGroupId(Integer accessGroupId) 
	{
		this.accessGroupId = accessGroupId;
	}

	/**
	 * Return the parent security group
	 * @return	parent security group
	 */
	public SecurityAccessGroup getSecurityAccessGroup() 
	{
		return this.securityAccessGroup;
	}

	/**
	 * Set the parent security group
	 * @param	securityAccessGroup	parent security group
	 */
	public void setSecurityAccessGroup(SecurityAccessGroup securityAccessGroup) 
	{
		// Setting this does not add the group to the referenced group's securityAccessGroups.
		// Nothing here stops a group from referencing itself or forming a cycle.
		this.securityAccessGroup = securityAccessGroup;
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
	 * Return the security access groups
	 * @return	security access groups
	 */
	public Set<SecurityAccessGroup> getSecurityAccessGroups() 
	{
		return this.securityAccessGroups;
	}
	
	/**
	 * Set the security access groups
	 * @param	securityAccessGroups	security access groups
	 */
	public void setSecurityAccessGroups(Set<SecurityAccessGroup> securityAccessGroups) 
	{
		this.securityAccessGroups = securityAccessGroups;
	}
}
