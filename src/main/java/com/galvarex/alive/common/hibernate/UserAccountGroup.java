/*
 * A serializable bean for one membership row, linking one UserAccount and one UserGroup under its
 * own id.
 */
package com.galvarex.alive.common.hibernate;

/**
 * Membership of one user account in one user group.
 */
public class UserAccountGroup implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer userAccountGroupId;
     /**
      * Setting this does not add the membership to the account's userAccountGroups set; that side
      * has to be updated separately.
      */
     private UserAccount userAccount;
     /**
      * Holds the group object itself rather than its id.
      */
     private UserGroup userGroup;

    public UserAccountGroup() {
    }

    public Integer getUserAccountGroupId() {
        return this.userAccountGroupId;
    }

    public void setUserAccountGroupId(Integer userAccountGroupId) {
        this.userAccountGroupId = userAccountGroupId;
    }

    public UserAccount getUserAccount() {
        return this.userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public UserGroup getUserGroup() {
        return this.userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }
}
