/*
 * Connects two UserAccountPageWidget instances, a sender and a receiver, through a WidgetProperty
 * and a string value. The two-argument constructor sets only the property and the receiver,
 * leaving sender and value null; the four-argument one sets everything but the id. Setters change
 * only this object, so pointing it at a property does not add it to that property's
 * widgetInteractions set.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class WidgetInteraction implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer widgetInteractionId;
     /**
      * Null on an object built with the two-argument constructor, so code reading the sender must
      * check for that.
      */
     private UserAccountPageWidget userAccountPageWidgetByUserPageWidgetSenderId;
     private WidgetProperty widgetProperty;
     private UserAccountPageWidget userAccountPageWidgetByUserPageWidgetReceiverId;
     /**
      * Stored as plain text with no conversion; its format is up to the code that sets and reads
      * it.
      */
     private String value;

    public WidgetInteraction() {
    }
    
    public WidgetInteraction(WidgetProperty widgetProperty, UserAccountPageWidget userAccountPageWidgetByUserPageWidgetReceiverId) {
        this.widgetProperty = widgetProperty;
        this.userAccountPageWidgetByUserPageWidgetReceiverId = userAccountPageWidgetByUserPageWidgetReceiverId;
    }
    /**
     * Order is sender, property, receiver, value, matching the field declarations. Sender and
     * receiver share a type, so the compiler will not catch them being swapped in a call.
     */
    public WidgetInteraction(UserAccountPageWidget userAccountPageWidgetByUserPageWidgetSenderId, WidgetProperty widgetProperty, UserAccountPageWidget userAccountPageWidgetByUserPageWidgetReceiverId, String value) {
       this.userAccountPageWidgetByUserPageWidgetSenderId = userAccountPageWidgetByUserPageWidgetSenderId;
       this.widgetProperty = widgetProperty;
       this.userAccountPageWidgetByUserPageWidgetReceiverId = userAccountPageWidgetByUserPageWidgetReceiverId;
       this.value = value;
    }
   
    public Integer getWidgetInteractionId() {
        return this.widgetInteractionId;
    }
    
    public void setWidgetInteractionId(Integer widgetInteractionId) {
        this.widgetInteractionId = widgetInteractionId;
    }
    public UserAccountPageWidget getUserAccountPageWidgetByUserPageWidgetSenderId() {
        return this.userAccountPageWidgetByUserPageWidgetSenderId;
    }
    
    public void setUserAccountPageWidgetByUserPageWidgetSenderId(UserAccountPageWidget userAccountPageWidgetByUserPageWidgetSenderId) {
        this.userAccountPageWidgetByUserPageWidgetSenderId = userAccountPageWidgetByUserPageWidgetSenderId;
    }
    public WidgetProperty getWidgetProperty() {
        return this.widgetProperty;
    }
    
    public void setWidgetProperty(WidgetProperty widgetProperty) {
        this.widgetProperty = widgetProperty;
    }
    public UserAccountPageWidget getUserAccountPageWidgetByUserPageWidgetReceiverId() {
        return this.userAccountPageWidgetByUserPageWidgetReceiverId;
    }
    
    public void setUserAccountPageWidgetByUserPageWidgetReceiverId(UserAccountPageWidget userAccountPageWidgetByUserPageWidgetReceiverId) {
        this.userAccountPageWidgetByUserPageWidgetReceiverId = userAccountPageWidgetByUserPageWidgetReceiverId;
    }
    public String getValue() {
        return this.value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
}
