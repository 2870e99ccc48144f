/*
 * Ties one Widget to one WidgetProperty with an int type code and an optional description. The
 * three-argument constructor leaves the description null, and the four-argument one sets every
 * field but the id. Setting widget or widgetProperty here does not add this flow to the matching
 * set on the Widget or the WidgetProperty.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class WidgetFlow implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setWidgetFlowId is called; no constructor sets it.
	 */
	private Integer widgetFlowId;
     private Widget widget;
     private WidgetProperty widgetProperty;
     /**
      * A primitive int, unlike the other fields, so it can never be null and is 0 on an object
      * made by the no-argument constructor.
      */
     private int type;
     private String description;

    public WidgetFlow() {
    }
    
    public WidgetFlow(Widget widget, WidgetProperty widgetProperty, int type) {
        this.widget = widget;
        this.widgetProperty = widgetProperty;
        this.type = type;
    }
    public WidgetFlow(Widget widget, WidgetProperty widgetProperty, int type, String description) {
       this.widget = widget;
       this.widgetProperty = widgetProperty;
       this.type = type;
       this.description = description;
    }
   
    public Integer getWidgetFlowId() {
        return this.widgetFlowId;
    }
    
    public void setWidgetFlowId(Integer widgetFlowId) {
        this.widgetFlowId = widgetFlowId;
    }
    public Widget getWidget() {
        return this.widget;
    }
    
    public void setWidget(Widget widget) {
        this.widget = widget;
    }
    public WidgetProperty getWidgetProperty() {
        return this.widgetProperty;
    }
    
    public void setWidgetProperty(WidgetProperty widgetProperty) {
        this.widgetProperty = widgetProperty;
    }
    public int getType() {
        return this.type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
}
