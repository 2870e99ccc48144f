/*
 * Names one widget property and keeps the WidgetFlow and WidgetInteraction records that use it. A
 * property built with the one-argument constructor has a name, a null description and two empty
 * sets. The full constructor and the setters replace the sets with the caller's own objects, null
 * included. Getters return those stored sets directly, so changes made through them alter this
 * property.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class WidgetProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets it; it stays null until setWidgetPropertyId is called.
	 */
	private Integer widgetPropertyId;
     private String propertyName;
     private String propertyDescription;
     private Set<WidgetFlow> widgetFlows = new HashSet<WidgetFlow>(0);
     /**
      * Neither WidgetInteraction nor WidgetFlow overrides equals or hashCode, so these sets
      * compare members by identity and keep separate entries whose fields are equal.
      */
     private Set<WidgetInteraction> widgetInteractions = new HashSet<WidgetInteraction>(0);

    public WidgetProperty() {
    }

    
    public WidgetProperty(String propertyName) {
        this.propertyName = propertyName;
    }
    public WidgetProperty(String propertyName, String propertyDescription, Set<WidgetFlow> widgetFlows, Set<WidgetInteraction> widgetInteractions) {
       this.propertyName = propertyName;
       this.propertyDescription = propertyDescription;
       this.widgetFlows = widgetFlows;
       this.widgetInteractions = widgetInteractions;
    }
   
    public Integer getWidgetPropertyId() {
        return this.widgetPropertyId;
    }
    
    public void setWidgetPropertyId(Integer widgetPropertyId) {
        this.widgetPropertyId = widgetPropertyId;
    }
    public String getPropertyName() {
        return this.propertyName;
    }
    
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
    public String getPropertyDescription() {
        return this.propertyDescription;
    }
    
    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }
    public Set<WidgetFlow> getWidgetFlows() {
        return this.widgetFlows;
    }
    
    public void setWidgetFlows(Set<WidgetFlow> widgetFlows) {
        this.widgetFlows = widgetFlows;
    }
    public Set<WidgetInteraction> getWidgetInteractions() {
        return this.widgetInteractions;
    }
    
    public void setWidgetInteractions(Set<WidgetInteraction> widgetInteractions) {
        this.widgetInteractions = widgetInteractions;
    }
}
