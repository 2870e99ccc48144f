/*
 * Describes one widget: its group and page, a title key, a picture name, a rank, a key id, an
 * active flag and a state string. It also holds sets of UserAccountPageWidget and WidgetFlow
 * records that refer to it. Besides the no-argument constructor, the only other constructor takes
 * every field except widgetId at once; otherwise fields are set one by one afterwards. The sets
 * start empty, but the full constructor and the setters store the caller's set as is, so a null
 * argument leaves a null set that the getters return unchanged.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Widget implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets the id; it is null until setWidgetId is called.
	 */
	private Integer widgetId;
     private WidgetGroup widgetGroup;
     private Page page;
     private String titleKey;
     private String pictureName;
     /**
      * Held as an Integer, so it can be null; code that orders widgets by rank has to handle a
      * widget with no rank.
      */
     private Integer rank;
     private Integer keyId;
     private Boolean isActive;
     private String state;
     private Set<UserAccountPageWidget> userAccountPageWidgets = new HashSet<UserAccountPageWidget>(0);
     /**
      * WidgetFlow does not override equals or hashCode, so two flows with equal fields are both
      * kept as separate members. Adding a flow here does not set that flow's widget field, so
      * callers keep both sides consistent.
      */
     private Set<WidgetFlow> widgetFlows = new HashSet<WidgetFlow>(0);

    public Widget() {
    }
    
    public Widget(WidgetGroup widgetGroup, Page page, String titleKey, String pictureName, Integer rank, Integer keyId, Boolean isActive, String state, Set<UserAccountPageWidget> userAccountPageWidgets, Set<WidgetFlow> widgetFlows) {
       this.widgetGroup = widgetGroup;
       this.page = page;
       this.titleKey = titleKey;
       this.pictureName = pictureName;
       this.rank = rank;
       this.keyId = keyId;
       this.isActive = isActive;
       this.state = state;
       this.userAccountPageWidgets = userAccountPageWidgets;
       this.widgetFlows = widgetFlows;
    }
   
    public Integer getWidgetId() {
        return this.widgetId;
    }
    
    public void setWidgetId(Integer widgetId) {
        this.widgetId = widgetId;
    }
    public WidgetGroup getWidgetGroup() {
        return this.widgetGroup;
    }
    
    public void setWidgetGroup(WidgetGroup widgetGroup) {
        this.widgetGroup = widgetGroup;
    }
    public Page getPage() {
        return this.page;
    }
    
    public void setPage(Page page) {
        this.page = page;
    }
    public String getTitleKey() {
        return this.titleKey;
    }
    
    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }
    public String getPictureName() {
        return this.pictureName;
    }
    
    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }
    public Integer getRank() {
        return this.rank;
    }
    
    public void setRank(Integer rank) {
        this.rank = rank;
    }
    public Integer getKeyId() {
        return this.keyId;
    }
    
    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }
    public Boolean getIsActive() {
        return this.isActive;
    }
    
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
    public String getState() {
        return this.state;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    public Set<UserAccountPageWidget> getUserAccountPageWidgets() {
        return this.userAccountPageWidgets;
    }
    
    public void setUserAccountPageWidgets(Set<UserAccountPageWidget> userAccountPageWidgets) {
        this.userAccountPageWidgets = userAccountPageWidgets;
    }
    public Set<WidgetFlow> getWidgetFlows() {
        return this.widgetFlows;
    }
    
    public void setWidgetFlows(Set<WidgetFlow> widgetFlows) {
        this.widgetFlows = widgetFlows;
    }
}
