/*
 * Links a UserAccount to a UserGroupDashboardAssign and records a Boolean created flag, as a
 * serializable bean with getter and setter pairs.
 */
package com.galvarex.alive.common.hibernate;

public class UserAccountDashboardAssign  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * No constructor sets the id, so it is null until setUserAccountDashboardAssignId is called.
      */
     private Integer userAccountDashboardAssignId;
     private UserGroupDashboardAssign userGroupDashboardAssign;
     private UserAccount userAccount;
     /**
      * This is a boxed Boolean with three states: true, false, and null when never set. An if-test
      * that unboxes a null value throws NullPointerException.
      */
     private Boolean created;

    public UserAccountDashboardAssign() {
    }

	
    /**
     * Only the account is set here; the group assignment and the created flag stay null.
     */
    public UserAccountDashboardAssign(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public UserAccountDashboardAssign(UserGroupDashboardAssign userGroupDashboardAssign, UserAccount userAccount, Boolean created) {
       this.userGroupDashboardAssign = userGroupDashboardAssign;
       this.userAccount = userAccount;
       this.created = created;
    }
   
    public Integer getUserAccountDashboardAssignId() {
        return this.userAccountDashboardAssignId;
    }
    
    public void setUserAccountDashboardAssignId(Integer userAccountDashboardAssignId) {
        this.userAccountDashboardAssignId = userAccountDashboardAssignId;
    }
    public UserGroupDashboardAssign getUserGroupDashboardAssign() {
        return this.userGroupDashboardAssign;
    }
    
    public void setUserGroupDashboardAssign(UserGroupDashboardAssign userGroupDashboardAssign) {
        this.userGroupDashboardAssign = userGroupDashboardAssign;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public Boolean getCreated() {
        return this.created;
    }
    
    public void setCreated(Boolean created) {
        this.created = created;
    }




}
