/*
 * Holds one widget placed on a UserAccountPage: the Widget it shows, its position and size values,
 * and links to other UserAccountPageWidget objects. Two WidgetInteraction sets separate
 * interactions by sender and by receiver. A self-reference with its reverse set lets one placement
 * point at another. Values go in through the no-arg or full constructor and the setters, and no
 * method computes or validates them.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

/**
 * UserAccountPageWidget Define widget instances
 */
public class UserAccountPageWidget  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Not assigned by either constructor, so it is null until setUserPageWidgetId runs.
      */
     private Integer userPageWidgetId;
     private Widget widget;
     /**
      * This is a self-reference to another placement, whose reverse side is that object's
      * userAccountPageWidgets set. The setter does not update that set, so callers keep both sides
      * in step.
      */
     private UserAccountPageWidget userAccountPageWidget;
     private UserAccountPage userAccountPage;
     /**
      * Coordinates and height are boxed Integers with no range checks, so negative values and null
      * are stored as given.
      */
     private Integer widgetX;
     private Integer widgetY;
     /**
      * Stored as an Integer rather than a Boolean. The class accepts any value, so callers decide
      * which numbers mean minimized.
      */
     private Integer minimized;
     private Integer height;
     /**
      * Interactions are split into a sender set and a receiver set. Both start as empty HashSets,
      * so a default-constructed object returns non-null sets, and the full constructor and setters
      * replace them with the caller's references.
      */
     private Set<WidgetInteraction> widgetInteractionsForUserPageWidgetSenderId = new HashSet<WidgetInteraction>(0);
     private Set<WidgetInteraction> widgetInteractionsForUserPageWidgetReceiverId = new HashSet<WidgetInteraction>(0);
     private Set<UserAccountPageWidget> userAccountPageWidgets = new HashSet<UserAccountPageWidget>(0);

    public UserAccountPageWidget() {
    }

    /**
     * Sets every field except the id. A null set argument overwrites the empty default, so the
     * matching getter returns null afterwards.
     */
    public UserAccountPageWidget(Widget widget, UserAccountPageWidget userAccountPageWidget, UserAccountPage userAccountPage, Integer widgetX, Integer widgetY, Integer minimized, Integer height, Set<WidgetInteraction> widgetInteractionsForUserPageWidgetSenderId, Set<WidgetInteraction> widgetInteractionsForUserPageWidgetReceiverId, Set<UserAccountPageWidget> userAccountPageWidgets) {
       this.widget = widget;
       this.userAccountPageWidget = userAccountPageWidget;
       this.userAccountPage = userAccountPage;
       this.widgetX = widgetX;
       this.widgetY = widgetY;
       this.minimized = minimized;
       this.height = height;
       this.widgetInteractionsForUserPageWidgetSenderId = widgetInteractionsForUserPageWidgetSenderId;
       this.widgetInteractionsForUserPageWidgetReceiverId = widgetInteractionsForUserPageWidgetReceiverId;
       this.userAccountPageWidgets = userAccountPageWidgets;
    }
   
    public Integer getUserPageWidgetId() {
        return this.userPageWidgetId;
    }
    
    public void setUserPageWidgetId(Integer userPageWidgetId) {
        this.userPageWidgetId = userPageWidgetId;
    }
    public Widget getWidget() {
        return this.widget;
    }
    
    public void setWidget(Widget widget) {
        this.widget = widget;
    }
    public UserAccountPageWidget getUserAccountPageWidget() {
        return this.userAccountPageWidget;
    }
    
    public void setUserAccountPageWidget(UserAccountPageWidget userAccountPageWidget) {
        this.userAccountPageWidget = userAccountPageWidget;
    }
    public UserAccountPage getUserAccountPage() {
        return this.userAccountPage;
    }
    
    public void setUserAccountPage(UserAccountPage userAccountPage) {
        this.userAccountPage = userAccountPage;
    }
    public Integer getWidgetX() {
        return this.widgetX;
    }
    
    public void setWidgetX(Integer widgetX) {
        this.widgetX = widgetX;
    }
    public Integer getWidgetY() {
        return this.widgetY;
    }
    
    public void setWidgetY(Integer widgetY) {
        this.widgetY = widgetY;
    }
    public Integer getMinimized() {
        return this.minimized;
    }
    
    public void setMinimized(Integer minimized) {
        this.minimized = minimized;
    }
    public Integer getHeight() {
        return this.height;
    }
    
    public void setHeight(Integer height) {
        this.height = height;
    }
    public Set<WidgetInteraction> getWidgetInteractionsForUserPageWidgetSenderId() {
        return this.widgetInteractionsForUserPageWidgetSenderId;
    }
    
    public void setWidgetInteractionsForUserPageWidgetSenderId(Set<WidgetInteraction> widgetInteractionsForUserPageWidgetSenderId) {
        this.widgetInteractionsForUserPageWidgetSenderId = widgetInteractionsForUserPageWidgetSenderId;
    }
    public Set<WidgetInteraction> getWidgetInteractionsForUserPageWidgetReceiverId() {
        return this.widgetInteractionsForUserPageWidgetReceiverId;
    }
    
    public void setWidgetInteractionsForUserPageWidgetReceiverId(Set<WidgetInteraction> widgetInteractionsForUserPageWidgetReceiverId) {
        this.widgetInteractionsForUserPageWidgetReceiverId = widgetInteractionsForUserPageWidgetReceiverId;
    }
    public Set<UserAccountPageWidget> getUserAccountPageWidgets() {
        return this.userAccountPageWidgets;
    }
    
    public void setUserAccountPageWidgets(Set<UserAccountPageWidget> userAccountPageWidgets) {
        this.userAccountPageWidgets = userAccountPageWidgets;
    }




}
