/*
 * Describes one page entry of a UserAccount as a serializable bean. Besides its Page, account and
 * layout values (tab name, column count and proportion, rank, active and global flags, autoswitch
 * settings), it points to two other UserAccountPage objects. It also keeps the reverse sets of
 * pages pointing back at it, together with its UserGroupDashboardAssign and UserAccountPageWidget
 * sets. Only the no-arg and full constructors exist. No method keeps the self-references and their
 * reverse sets in step.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

public class UserAccountPage  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * No constructor assigns the id, so it is null until setUserPageId is called.
      */
     private Integer userPageId;
     /**
      * This is a self-reference to another UserAccountPage. Setting it does not add this page to
      * the target's userAccountPagesForAutoswitchUserPageId set, so callers must update both sides
      * themselves if they need them to agree.
      */
     private UserAccountPage userAccountPageByAutoswitchUserPageId;
     /**
      * This is a second self-reference, whose reverse side is the
      * userAccountPagesForOwnerUserPageId set of the page it points to. As with the autoswitch
      * link, the setter touches only this field.
      */
     private UserAccountPage userAccountPageByOwnerUserPageId;
     private UserAccount userAccount;
     private Page page;
     private String tabName;
     /**
      * Stored as an Integer rather than a Boolean. The class puts no range on it, so any value,
      * including null, is kept as given.
      */
     private Integer active;
     private Integer columnCount;
     private Integer rank;
     private Boolean isGlobal;
     /**
      * Kept as free text; nothing here checks it against columnCount or parses it.
      */
     private String columnProportion;
     private Boolean autoswitchEnabled;
     /**
      * Boxed and unchecked, so it is null when unset, and this class does not fix its unit.
      */
     private Integer autoswitchDelay;
     /**
      * All four sets start as empty HashSets, so pages from the no-arg constructor return non-null
      * sets. The full constructor and each setter store the caller's set reference, so a null
      * argument makes the getter return null.
      */
     private Set<UserGroupDashboardAssign> userGroupDashboardAssigns = new HashSet<UserGroupDashboardAssign>(0);
     private Set<UserAccountPageWidget> userAccountPageWidgets = new HashSet<UserAccountPageWidget>(0);
     private Set<UserAccountPage> userAccountPagesForOwnerUserPageId = new HashSet<UserAccountPage>(0);
     private Set<UserAccountPage> userAccountPagesForAutoswitchUserPageId = new HashSet<UserAccountPage>(0);

    public UserAccountPage() {
    }

    /**
     * Takes all sixteen fields apart from the id, in declaration order. Two of them are
     * UserAccountPage links, and this class does not stop a page from being passed as its own
     * autoswitch or owner target.
     */
    public UserAccountPage(UserAccountPage userAccountPageByAutoswitchUserPageId, UserAccountPage userAccountPageByOwnerUserPageId, UserAccount userAccount, Page page, String tabName, Integer active, Integer columnCount, Integer rank, Boolean isGlobal, String columnProportion, Boolean autoswitchEnabled, Integer autoswitchDelay, Set<UserGroupDashboardAssign> userGroupDashboardAssigns, Set<UserAccountPageWidget> userAccountPageWidgets, Set<UserAccountPage> userAccountPagesForOwnerUserPageId, Set<UserAccountPage> userAccountPagesForAutoswitchUserPageId) {
       this.userAccountPageByAutoswitchUserPageId = userAccountPageByAutoswitchUserPageId;
       this.userAccountPageByOwnerUserPageId = userAccountPageByOwnerUserPageId;
       this.userAccount = userAccount;
       this.page = page;
       this.tabName = tabName;
       this.active = active;
       this.columnCount = columnCount;
       this.rank = rank;
       this.isGlobal = isGlobal;
       this.columnProportion = columnProportion;
       this.autoswitchEnabled = autoswitchEnabled;
       this.autoswitchDelay = autoswitchDelay;
       this.userGroupDashboardAssigns = userGroupDashboardAssigns;
       this.userAccountPageWidgets = userAccountPageWidgets;
       this.userAccountPagesForOwnerUserPageId = userAccountPagesForOwnerUserPageId;
       this.userAccountPagesForAutoswitchUserPageId = userAccountPagesForAutoswitchUserPageId;
    }
   
    public Integer getUserPageId() {
        return this.userPageId;
    }
    
    public void setUserPageId(Integer userPageId) {
        this.userPageId = userPageId;
    }
    public UserAccountPage getUserAccountPageByAutoswitchUserPageId() {
        return this.userAccountPageByAutoswitchUserPageId;
    }
    
    public void setUserAccountPageByAutoswitchUserPageId(UserAccountPage userAccountPageByAutoswitchUserPageId) {
        this.userAccountPageByAutoswitchUserPageId = userAccountPageByAutoswitchUserPageId;
    }
    public UserAccountPage getUserAccountPageByOwnerUserPageId() {
        return this.userAccountPageByOwnerUserPageId;
    }
    
    public void setUserAccountPageByOwnerUserPageId(UserAccountPage userAccountPageByOwnerUserPageId) {
        this.userAccountPageByOwnerUserPageId = userAccountPageByOwnerUserPageId;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public Page getPage() {
        return this.page;
    }
    
    public void setPage(Page page) {
        this.page = page;
    }
    public String getTabName() {
        return this.tabName;
    }
    
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    public Integer getActive() {
        return this.active;
    }
    
    public void setActive(Integer active) {
        this.active = active;
    }
    public Integer getColumnCount() {
        return this.columnCount;
    }
    
    public void setColumnCount(Integer columnCount) {
        this.columnCount = columnCount;
    }
    public Integer getRank() {
        return this.rank;
    }
    
    public void setRank(Integer rank) {
        this.rank = rank;
    }
    /**
     * Returns the boxed value, which is null when never set, and unboxing that null throws
     * NullPointerException.
     */
    public Boolean getIsGlobal() {
        return this.isGlobal;
    }
    
    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }
    public String getColumnProportion() {
        return this.columnProportion;
    }
    
    public void setColumnProportion(String columnProportion) {
        this.columnProportion = columnProportion;
    }
    public Boolean getAutoswitchEnabled() {
        return this.autoswitchEnabled;
    }
    
    public void setAutoswitchEnabled(Boolean autoswitchEnabled) {
        this.autoswitchEnabled = autoswitchEnabled;
    }
    public Integer getAutoswitchDelay() {
        return this.autoswitchDelay;
    }
    
    public void setAutoswitchDelay(Integer autoswitchDelay) {
        this.autoswitchDelay = autoswitchDelay;
    }
    public Set<UserGroupDashboardAssign> getUserGroupDashboardAssigns() {
        return this.userGroupDashboardAssigns;
    }
    
    public void setUserGroupDashboardAssigns(Set<UserGroupDashboardAssign> userGroupDashboardAssigns) {
        this.userGroupDashboardAssigns = userGroupDashboardAssigns;
    }
    public Set<UserAccountPageWidget> getUserAccountPageWidgets() {
        return this.userAccountPageWidgets;
    }
    
    public void setUserAccountPageWidgets(Set<UserAccountPageWidget> userAccountPageWidgets) {
        this.userAccountPageWidgets = userAccountPageWidgets;
    }
    public Set<UserAccountPage> getUserAccountPagesForOwnerUserPageId() {
        return this.userAccountPagesForOwnerUserPageId;
    }
    
    public void setUserAccountPagesForOwnerUserPageId(Set<UserAccountPage> userAccountPagesForOwnerUserPageId) {
        this.userAccountPagesForOwnerUserPageId = userAccountPagesForOwnerUserPageId;
    }
    public Set<UserAccountPage> getUserAccountPagesForAutoswitchUserPageId() {
        return this.userAccountPagesForAutoswitchUserPageId;
    }
    
    public void setUserAccountPagesForAutoswitchUserPageId(Set<UserAccountPage> userAccountPagesForAutoswitchUserPageId) {
        this.userAccountPagesForAutoswitchUserPageId = userAccountPagesForAutoswitchUserPageId;
    }




}
