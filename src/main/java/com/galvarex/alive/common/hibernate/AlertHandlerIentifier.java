/*
 * Stores one identifier value belonging to an AlertHandlerInstance, tied to the
 * AlertHandlerIdentifierDescriptions entry that describes it. The value can be kept as text in
 * stringval, as a number in val, or both, since both fields may be null and nothing enforces a
 * choice. Both parent types hold sets of this class, but neither setter here updates those sets,
 * so callers must keep the object and the parents' sets consistent themselves.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertHandlerIentifier  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until set; neither constructor assigns it.
      */
     private Integer alertHandIndentierId;
     private AlertHandlerInstance alertHandlerInstance;
     private AlertHandlerIdentifierDescriptions alertHandlerIdentifierDescriptions;
     private String stringval;
     private Double val;

    public AlertHandlerIentifier() {
    }

	
    /**
     * Leaves stringval and val null, so a value built this way carries no content until a setter
     * fills it.
     */
    public AlertHandlerIentifier(AlertHandlerInstance alertHandlerInstance, AlertHandlerIdentifierDescriptions alertHandlerIdentifierDescriptions) {
        this.alertHandlerInstance = alertHandlerInstance;
        this.alertHandlerIdentifierDescriptions = alertHandlerIdentifierDescriptions;
    }
    public AlertHandlerIentifier(AlertHandlerInstance alertHandlerInstance, AlertHandlerIdentifierDescriptions alertHandlerIdentifierDescriptions, String stringval, Double val) {
       this.alertHandlerInstance = alertHandlerInstance;
       this.alertHandlerIdentifierDescriptions = alertHandlerIdentifierDescriptions;
       this.stringval = stringval;
       // val is a boxed Double, so a missing number is null rather than 0.0; unboxing it without a
       // null check throws NullPointerException.
       this.val = val;
    }
   
    public Integer getAlertHandIndentierId() {
        return this.alertHandIndentierId;
    }
    
    public void setAlertHandIndentierId(Integer alertHandIndentierId) {
        this.alertHandIndentierId = alertHandIndentierId;
    }
    public AlertHandlerInstance getAlertHandlerInstance() {
        return this.alertHandlerInstance;
    }
    
    public void setAlertHandlerInstance(AlertHandlerInstance alertHandlerInstance) {
        // Only replaces the reference; this object is not added to the new instance's set or
        // removed from the old one's.
        this.alertHandlerInstance = alertHandlerInstance;
    }
    public AlertHandlerIdentifierDescriptions getAlertHandlerIdentifierDescriptions() {
        return this.alertHandlerIdentifierDescriptions;
    }
    
    public void setAlertHandlerIdentifierDescriptions(AlertHandlerIdentifierDescriptions alertHandlerIdentifierDescriptions) {
        this.alertHandlerIdentifierDescriptions = alertHandlerIdentifierDescriptions;
    }
    public String getStringval() {
        return this.stringval;
    }
    
    public void setStringval(String stringval) {
        this.stringval = stringval;
    }
    public Double getVal() {
        return this.val;
    }
    
    public void setVal(Double val) {
        this.val = val;
    }




}
