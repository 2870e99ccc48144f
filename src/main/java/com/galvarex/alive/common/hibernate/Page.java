/*
 * A serializable bean for a named page with a source string, a dynamicTabs count and a menu item
 * id. It owns three sets of related objects: user-account page links, widgets and security
 * resource actions. It only stores and returns these values, and each set is handed out as the
 * live collection.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Page implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setPageId is called, because no constructor sets it.
     */
    private Integer pageId;
    private String name;
    private String src;
    private Integer dynamicTabs;
    /**
     * None of the constructors sets it, so it remains null until setMenuItemId is called.
     */
    private String menuItemId;
    /**
     * All three sets start out empty, so their getters are non-null unless null is stored through
     * a setter or the full constructor.
     */
    private Set<UserAccountPage> userAccountPages = new HashSet<UserAccountPage>(0);
    private Set<Widget> widgets = new HashSet<Widget>(0);
    private Set<SecurityResourceAction> securityResourceActions = new HashSet<SecurityResourceAction>(0);

    public Page() {
    }

    /**
     * Leaves src, dynamicTabs and menuItemId null and the three sets empty.
     */
    public Page(String name) {
        this.name = name;
    }

    /**
     * The sets are kept by reference in place of the empty defaults, and menuItemId is not a
     * parameter here.
     */
    public Page(String name, String src, Integer dynamicTabs, Set<UserAccountPage> userAccountPages, Set<Widget> widgets,
            Set<SecurityResourceAction> securityResourceActions) {
        this.name = name;
        this.src = src;
        this.dynamicTabs = dynamicTabs;
        this.userAccountPages = userAccountPages;
        this.widgets = widgets;
        this.securityResourceActions = securityResourceActions;
    }

    public Integer getPageId() {
        return this.pageId;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return this.src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public Integer getDynamicTabs() {
        return this.dynamicTabs;
    }

    public void setDynamicTabs(Integer dynamicTabs) {
        this.dynamicTabs = dynamicTabs;
    }

    /**
     * Returns the stored set itself, so callers that modify it change this page's links directly.
     */
    public Set<UserAccountPage> getUserAccountPages() {
        return this.userAccountPages;
    }

    public void setUserAccountPages(Set<UserAccountPage> userAccountPages) {
        this.userAccountPages = userAccountPages;
    }

    public Set<Widget> getWidgets() {
        return this.widgets;
    }

    public void setWidgets(Set<Widget> widgets) {
        this.widgets = widgets;
    }

    public Set<SecurityResourceAction> getSecurityResourceActions() {
        return this.securityResourceActions;
    }

    public void setSecurityResourceActions(Set<SecurityResourceAction> securityResourceActions) {
        this.securityResourceActions = securityResourceActions;
    }

}
