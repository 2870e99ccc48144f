/*
 * A serializable bean for one user: an id, a name, a super-admin flag and eight sets of related
 * rows. Each set starts as an empty HashSet, so a new account returns empty sets, not null, until
 * a setter passes null. Each getter returns the field itself, so adding to or removing from a
 * returned set changes the account. Each setter stores the set it is given in place of the old
 * one.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

/**
 * A user of the server; its pages, settings, UI states and group memberships hang off it by userId.
 */
public class UserAccount implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer userId;
     private String userName;
     /**
      * A Boolean, not a boolean, so it can be null; unboxing it in a condition throws
      * NullPointerException when it was never set.
      */
     private Boolean isSuperAdmin;
     /**
      * Initial capacity 0 keeps an account that has no settings from allocating a table until its
      * first add.
      */
     private Set<UserAccountSetting> userAccountSettings = new HashSet<UserAccountSetting>(0);
     /**
      * Same pattern as the other sets: it starts empty, the getter hands out the live set, and the
      * setter replaces it.
      */
     private Set<Uistate> uistates = new HashSet<Uistate>(0);
     private Set<UserAccountPage> userAccountPages = new HashSet<UserAccountPage>(0);
     private Set<AlertRunBook> alertRunBooks = new HashSet<AlertRunBook>(0);
     /**
      * The property is named symtomResolutionses, and its getter and setter use that same
      * spelling.
      */
     private Set<SymtomResolutions> symtomResolutionses = new HashSet<SymtomResolutions>(0);
     /**
      * Holds this account's memberships; each UserAccountGroup in it also points back to an
      * account through its own userAccount field, and nothing here keeps the two sides in step.
      */
     private Set<UserAccountGroup> userAccountGroups = new HashSet<UserAccountGroup>(0);
     private Set<AlertControl> alertControls = new HashSet<AlertControl>(0);
     private Set<UserAccountDashboardAssign> userAccountDashboardAssigns = new HashSet<UserAccountDashboardAssign>(0);

    public UserAccount() {
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getIsSuperAdmin() {
        return this.isSuperAdmin;
    }

    public void setIsSuperAdmin(Boolean isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public Set<UserAccountSetting> getUserAccountSettings() {
        return this.userAccountSettings;
    }

    /**
     * Stores the given reference, so a later change to the caller's set is seen through this
     * account, and passing null makes the getter return null.
     */
    public void setUserAccountSettings(Set<UserAccountSetting> userAccountSettings) {
        this.userAccountSettings = userAccountSettings;
    }

    public Set<Uistate> getUistates() {
        return this.uistates;
    }

    public void setUistates(Set<Uistate> uistates) {
        this.uistates = uistates;
    }

    public Set<UserAccountPage> getUserAccountPages() {
        return this.userAccountPages;
    }

    public void setUserAccountPages(Set<UserAccountPage> userAccountPages) {
        this.userAccountPages = userAccountPages;
    }

    public Set<AlertRunBook> getAlertRunBooks() {
        return this.alertRunBooks;
    }

    public void setAlertRunBooks(Set<AlertRunBook> alertRunBooks) {
        this.alertRunBooks = alertRunBooks;
    }

    public Set<SymtomResolutions> getSymtomResolutionses() {
        return this.symtomResolutionses;
    }

    public void setSymtomResolutionses(Set<SymtomResolutions> symtomResolutionses) {
        this.symtomResolutionses = symtomResolutionses;
    }

    public Set<UserAccountGroup> getUserAccountGroups() {
        return this.userAccountGroups;
    }

    public void setUserAccountGroups(Set<UserAccountGroup> userAccountGroups) {
        this.userAccountGroups = userAccountGroups;
    }

    public Set<AlertControl> getAlertControls() {
        return this.alertControls;
    }

    public void setAlertControls(Set<AlertControl> alertControls) {
        this.alertControls = alertControls;
    }

    public Set<UserAccountDashboardAssign> getUserAccountDashboardAssigns() {
        return this.userAccountDashboardAssigns;
    }

    public void setUserAccountDashboardAssigns(Set<UserAccountDashboardAssign> userAccountDashboardAssigns) {
        this.userAccountDashboardAssigns = userAccountDashboardAssigns;
    }
}
