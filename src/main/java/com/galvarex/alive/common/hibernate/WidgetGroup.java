/*
 * A serializable bean that holds only a widget group id, with its getter and setter.
 */
package com.galvarex.alive.common.hibernate;

/**
 * The group a widget belongs to.
 */
public class WidgetGroup implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer widgetGroupId;

    public WidgetGroup() {
    }

    public Integer getWidgetGroupId() {
        return this.widgetGroupId;
    }

    public void setWidgetGroupId(Integer widgetGroupId) {
        this.widgetGroupId = widgetGroupId;
    }
}
