/*
 * Sits at the top of the alert handler graph: a plugin with a description and handlerKey that owns
 * four collections, namely field descriptions, filter instances, handler instances and identifier
 * descriptions. AlertHandlerInstance and AlertHandlerIdentifierDescriptions point back to it
 * through their own alertHandlerPlugin fields, while these sets hold the forward direction.
 * Nothing here joins the two directions, so adding a child to a set does not set the child's back
 * reference, and setting the back reference does not add the child here.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlertHandlerPlugin  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until assigned; no constructor sets it.
      */
     private Integer alertHanderId;
     private String description;
     private String handlerKey;
     /**
      * Each set starts empty with capacity 0, so the getters return non-null sets for objects
      * built with the no-argument or one-argument constructor.
      */
     private Set<AlertHandlerFieldDescriptions> alertHandlerFieldDescriptionses = new HashSet<AlertHandlerFieldDescriptions>(0);
     private Set<AlertHandlerFilterInstance> alertHandlerFilterInstances = new HashSet<AlertHandlerFilterInstance>(0);
     /**
      * AlertHandlerInstance does not override equals or hashCode, so this set compares elements by
      * object identity: two separate instance objects with the same id count as two elements.
      */
     private Set<AlertHandlerInstance> alertHandlerInstances = new HashSet<AlertHandlerInstance>(0);
     /**
      * Same identity rule holds here, since AlertHandlerIdentifierDescriptions also keeps the
      * default equals and hashCode.
      */
     private Set<AlertHandlerIdentifierDescriptions> alertHandlerIdentifierDescriptionses = new HashSet<AlertHandlerIdentifierDescriptions>(0);

    public AlertHandlerPlugin() {
    }

	
    /**
     * Leaves handlerKey null and all four sets empty.
     */
    public AlertHandlerPlugin(String description) {
        this.description = description;
    }
    public AlertHandlerPlugin(String description, String handlerKey, Set<AlertHandlerFieldDescriptions> alertHandlerFieldDescriptionses, Set<AlertHandlerFilterInstance> alertHandlerFilterInstances, Set<AlertHandlerInstance> alertHandlerInstances, Set<AlertHandlerIdentifierDescriptions> alertHandlerIdentifierDescriptionses) {
       this.description = description;
       this.handlerKey = handlerKey;
       // The full constructor stores each passed set as given; passing null replaces the empty
       // default with null, and later changes to the caller's sets show up here.
       this.alertHandlerFieldDescriptionses = alertHandlerFieldDescriptionses;
       this.alertHandlerFilterInstances = alertHandlerFilterInstances;
       this.alertHandlerInstances = alertHandlerInstances;
       this.alertHandlerIdentifierDescriptionses = alertHandlerIdentifierDescriptionses;
    }
   
    public Integer getAlertHanderId() {
        return this.alertHanderId;
    }
    
    public void setAlertHanderId(Integer alertHanderId) {
        this.alertHanderId = alertHanderId;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public String getHandlerKey() {
        return this.handlerKey;
    }
    
    public void setHandlerKey(String handlerKey) {
        this.handlerKey = handlerKey;
    }
    public Set<AlertHandlerFieldDescriptions> getAlertHandlerFieldDescriptionses() {
        // Each collection getter returns the live set, not a copy, so edits through it change the
        // plugin.
        return this.alertHandlerFieldDescriptionses;
    }
    
    public void setAlertHandlerFieldDescriptionses(Set<AlertHandlerFieldDescriptions> alertHandlerFieldDescriptionses) {
        this.alertHandlerFieldDescriptionses = alertHandlerFieldDescriptionses;
    }
    public Set<AlertHandlerFilterInstance> getAlertHandlerFilterInstances() {
        return this.alertHandlerFilterInstances;
    }
    
    public void setAlertHandlerFilterInstances(Set<AlertHandlerFilterInstance> alertHandlerFilterInstances) {
        this.alertHandlerFilterInstances = alertHandlerFilterInstances;
    }
    public Set<AlertHandlerInstance> getAlertHandlerInstances() {
        return this.alertHandlerInstances;
    }
    
    public void setAlertHandlerInstances(Set<AlertHandlerInstance> alertHandlerInstances) {
        this.alertHandlerInstances = alertHandlerInstances;
    }
    public Set<AlertHandlerIdentifierDescriptions> getAlertHandlerIdentifierDescriptionses() {
        return this.alertHandlerIdentifierDescriptionses;
    }
    
    public void setAlertHandlerIdentifierDescriptionses(Set<AlertHandlerIdentifierDescriptions> alertHandlerIdentifierDescriptionses) {
        this.alertHandlerIdentifierDescriptionses = alertHandlerIdentifierDescriptionses;
    }




}
