/*
 * Links one UserGroup to one UserAccountPage, with an optional UserAccount and a set of
 * UserAccountDashboardAssign records. It has no logic, and callers set the links through the
 * constructors or setters. The setters change only this side: assigning a group here does not add
 * this object to that group's userGroupDashboardAssigns set. Callers must update both sides to
 * keep them in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserGroupDashboardAssign implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer userGroupDashboardAssignId;
     private UserGroup userGroup;
     private UserAccountPage userAccountPage;
     private UserAccount userAccount;
     private Set<UserAccountDashboardAssign> userAccountDashboardAssigns = new HashSet<UserAccountDashboardAssign>(0);

    public UserGroupDashboardAssign() {
    }
    
    /**
     * Sets only the two required links; userAccount stays null and the account set stays empty.
     */
    public UserGroupDashboardAssign(UserGroup userGroup, UserAccountPage userAccountPage) {
        this.userGroup = userGroup;
        this.userAccountPage = userAccountPage;
    }
    /**
     * Stores the passed set itself, so later changes through either reference show up in both.
     */
    public UserGroupDashboardAssign(UserGroup userGroup, UserAccountPage userAccountPage, UserAccount userAccount, Set<UserAccountDashboardAssign> userAccountDashboardAssigns) {
       this.userGroup = userGroup;
       this.userAccountPage = userAccountPage;
       this.userAccount = userAccount;
       this.userAccountDashboardAssigns = userAccountDashboardAssigns;
    }
   
    public Integer getUserGroupDashboardAssignId() {
        return this.userGroupDashboardAssignId;
    }
    
    public void setUserGroupDashboardAssignId(Integer userGroupDashboardAssignId) {
        this.userGroupDashboardAssignId = userGroupDashboardAssignId;
    }
    public UserGroup getUserGroup() {
        return this.userGroup;
    }
    
    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }
    public UserAccountPage getUserAccountPage() {
        return this.userAccountPage;
    }
    
    public void setUserAccountPage(UserAccountPage userAccountPage) {
        this.userAccountPage = userAccountPage;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public Set<UserAccountDashboardAssign> getUserAccountDashboardAssigns() {
        return this.userAccountDashboardAssigns;
    }
    
    public void setUserAccountDashboardAssigns(Set<UserAccountDashboardAssign> userAccountDashboardAssigns) {
        this.userAccountDashboardAssigns = userAccountDashboardAssigns;
    }

}
