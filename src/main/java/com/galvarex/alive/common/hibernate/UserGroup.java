/*
 * Represents a named user group and the four sets that link it to dashboard assignments,
 * LdaphostGroup entries, member accounts and access rights. The sets start as empty HashSets, so a
 * group made with either short constructor can be added to without null checks. The full
 * constructor and the setters replace them with whatever set the caller passes, null included.
 * Getters hand back the stored set itself, so adding to or removing from it changes the group
 * directly.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this id, so it stays null until setGroupId is called.
	 */
	private Integer groupId;
     private String name;
     private String description;
     /**
      * Initial capacity 0 keeps an unused set small; it grows on the first add.
      * UserGroupDashboardAssign does not override equals or hashCode, so membership here is by
      * object identity.
      */
     private Set<UserGroupDashboardAssign> userGroupDashboardAssigns = new HashSet<UserGroupDashboardAssign>(0);
     private Set<LdaphostGroup> ldaphostGroups = new HashSet<LdaphostGroup>(0);
     private Set<UserAccountGroup> userAccountGroups = new HashSet<UserAccountGroup>(0);
     private Set<SecurityAccessRightGroup> securityAccessRightGroups = new HashSet<SecurityAccessRightGroup>(0);

    public UserGroup() {
    }

    
    /**
     * Sets only the name; description stays null and the four sets stay empty.
     */
    public UserGroup(String name) {
        this.name = name;
    }
    /**
     * The sets passed in are stored as references, not copied, so the caller and the group share
     * them from then on.
     */
    public UserGroup(String name, String description, Set<UserGroupDashboardAssign> userGroupDashboardAssigns, Set<LdaphostGroup> ldaphostGroups, Set<UserAccountGroup> userAccountGroups, Set<SecurityAccessRightGroup> securityAccessRightGroups) {
       this.name = name;
       this.description = description;
       this.userGroupDashboardAssigns = userGroupDashboardAssigns;
       this.ldaphostGroups = ldaphostGroups;
       this.userAccountGroups = userAccountGroups;
       this.securityAccessRightGroups = securityAccessRightGroups;
    }
   
    public Integer getGroupId() {
        return this.groupId;
    }
    
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public Set<UserGroupDashboardAssign> getUserGroupDashboardAssigns() {
        return this.userGroupDashboardAssigns;
    }
    
    public void setUserGroupDashboardAssigns(Set<UserGroupDashboardAssign> userGroupDashboardAssigns) {
        this.userGroupDashboardAssigns = userGroupDashboardAssigns;
    }
    public Set<LdaphostGroup> getLdaphostGroups() {
        return this.ldaphostGroups;
    }
    
    public void setLdaphostGroups(Set<LdaphostGroup> ldaphostGroups) {
        this.ldaphostGroups = ldaphostGroups;
    }
    public Set<UserAccountGroup> getUserAccountGroups() {
        return this.userAccountGroups;
    }
    
    public void setUserAccountGroups(Set<UserAccountGroup> userAccountGroups) {
        this.userAccountGroups = userAccountGroups;
    }
    public Set<SecurityAccessRightGroup> getSecurityAccessRightGroups() {
        return this.securityAccessRightGroups;
    }
    
    public void setSecurityAccessRightGroups(Set<SecurityAccessRightGroup> securityAccessRightGroups) {
        this.securityAccessRightGroups = securityAccessRightGroups;
    }

}
