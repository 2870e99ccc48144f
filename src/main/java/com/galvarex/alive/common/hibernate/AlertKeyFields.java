/*
 * Records one field value of an Alert, as defined by an AlertHandlerFieldDescriptions entry,
 * storing it as a number in value, as text, or both. It is a plain link between the alert and the
 * field description with a getter and setter pair for each field and no checks on what is stored.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertKeyFields  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until assigned; neither constructor sets it.
      */
     private Integer alertKeyFieldId;
     private AlertHandlerFieldDescriptions alertHandlerFieldDescriptions;
     private Alert alert;
     /**
      * Boxed, so an absent number is null rather than 0.0.
      */
     private Double value;
     private String text;

    public AlertKeyFields() {
    }

	
    /**
     * Leaves value and text null, so the field has no content until a setter or the four-argument
     * constructor supplies it.
     */
    public AlertKeyFields(AlertHandlerFieldDescriptions alertHandlerFieldDescriptions, Alert alert) {
        this.alertHandlerFieldDescriptions = alertHandlerFieldDescriptions;
        this.alert = alert;
    }
    public AlertKeyFields(AlertHandlerFieldDescriptions alertHandlerFieldDescriptions, Alert alert, Double value, String text) {
       this.alertHandlerFieldDescriptions = alertHandlerFieldDescriptions;
       this.alert = alert;
       this.value = value;
       this.text = text;
    }
   
    public Integer getAlertKeyFieldId() {
        return this.alertKeyFieldId;
    }
    
    public void setAlertKeyFieldId(Integer alertKeyFieldId) {
        this.alertKeyFieldId = alertKeyFieldId;
    }
    public AlertHandlerFieldDescriptions getAlertHandlerFieldDescriptions() {
        return this.alertHandlerFieldDescriptions;
    }
    
    public void setAlertHandlerFieldDescriptions(AlertHandlerFieldDescriptions alertHandlerFieldDescriptions) {
        this.alertHandlerFieldDescriptions = alertHandlerFieldDescriptions;
    }
    public Alert getAlert() {
        return this.alert;
    }
    
    public void setAlert(Alert alert) {
        this.alert = alert;
    }
    public Double getValue() {
        return this.value;
    }
    
    public void setValue(Double value) {
        this.value = value;
    }
    public String getText() {
        return this.text;
    }
    
    public void setText(String text) {
        this.text = text;
    }




}
