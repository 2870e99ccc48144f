/*
 * Represents a named use of an AlertHandlerPlugin with an on/off status and its own set of
 * AlertHandlerIentifier values. It sits between the plugin above it and the identifier values
 * below it, and holds only state reached through getter and setter pairs.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlertHandlerInstance  implements Serializable {

     private static final long serialVersionUID = 1L;

     private Integer alertHanlderInstanceId;
     private AlertHandlerPlugin alertHandlerPlugin;
     private String name;
     /**
      * Boxed Boolean, so it has three states: true, false and null when never set; code that
      * unboxes it must check for null first.
      */
     private Boolean status;
     /**
      * Empty by default so the getter is non-null for the first two constructors; the
      * four-argument constructor and the setter may replace it with null.
      */
     private Set<AlertHandlerIentifier> alertHandlerIentifiers = new HashSet<AlertHandlerIentifier>(0);

    public AlertHandlerInstance() {
    }

	
    public AlertHandlerInstance(AlertHandlerPlugin alertHandlerPlugin) {
        this.alertHandlerPlugin = alertHandlerPlugin;
    }
    public AlertHandlerInstance(AlertHandlerPlugin alertHandlerPlugin, String name, Boolean status, Set<AlertHandlerIentifier> alertHandlerIentifiers) {
       this.alertHandlerPlugin = alertHandlerPlugin;
       this.name = name;
       this.status = status;
       // Keeps the caller's set reference, not a copy.
       this.alertHandlerIentifiers = alertHandlerIentifiers;
    }
   
    public Integer getAlertHanlderInstanceId() {
        return this.alertHanlderInstanceId;
    }
    
    public void setAlertHanlderInstanceId(Integer alertHanlderInstanceId) {
        this.alertHanlderInstanceId = alertHanlderInstanceId;
    }
    public AlertHandlerPlugin getAlertHandlerPlugin() {
        return this.alertHandlerPlugin;
    }
    
    public void setAlertHandlerPlugin(AlertHandlerPlugin alertHandlerPlugin) {
        this.alertHandlerPlugin = alertHandlerPlugin;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public Boolean getStatus() {
        return this.status;
    }
    
    public void setStatus(Boolean status) {
        this.status = status;
    }
    public Set<AlertHandlerIentifier> getAlertHandlerIentifiers() {
        // Returns the live set; changes through it alter this instance.
        return this.alertHandlerIentifiers;
    }
    
    public void setAlertHandlerIentifiers(Set<AlertHandlerIentifier> alertHandlerIentifiers) {
        this.alertHandlerIentifiers = alertHandlerIentifiers;
    }




}
