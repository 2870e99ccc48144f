/*
 * Holds one descriptor of an identifier that an AlertHandlerPlugin accepts: its key, description,
 * data type id, length, required flag, display position and default text. It points up to its
 * owning plugin through alertHandlerPlugin and holds the AlertHandlerIentifier values that refer
 * to it, so plugin, descriptor and value form a parent-to-child chain. All state is plain fields
 * reached through getter and setter pairs, with no validation or derived values.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlertHandlerIdentifierDescriptions  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Boxed so it can be null. No constructor assigns it, so every new object starts with a null
      * id until setAlertHandIdentId is called.
      */
     private Integer alertHandIdentId;
     private AlertHandlerPlugin alertHandlerPlugin;
     private String ahiKey;
     private String description;
     /**
      * These four primitives default to 0 or false when the no-argument constructor is used, so an
      * unfilled descriptor reads as length 0, not required, display order 0.
      */
     private int datatypeId;
     private int length;
     private boolean required;
     private int displayOrder;
     private String defaultValue;
     /**
      * Starts as an empty set with capacity 0, so getAlertHandlerIentifiers never returns null for
      * objects built with the no-argument or five-argument constructor. The nine-argument
      * constructor and the setter replace it with whatever set is passed in, null included.
      */
     private Set<AlertHandlerIentifier> alertHandlerIentifiers = new HashSet<AlertHandlerIentifier>(0);

    public AlertHandlerIdentifierDescriptions() {
    }

	
    /**
     * Leaves ahiKey, description and defaultValue null and keeps the empty identifier set.
     */
    public AlertHandlerIdentifierDescriptions(AlertHandlerPlugin alertHandlerPlugin, int datatypeId, int length, boolean isrequired, int displayOrder) {
        this.alertHandlerPlugin = alertHandlerPlugin;
        this.datatypeId = datatypeId;
        this.length = length;
        this.required = isrequired;
        this.displayOrder = displayOrder;
    }
    public AlertHandlerIdentifierDescriptions(AlertHandlerPlugin alertHandlerPlugin, String ahiKey, String description, int datatypeId, int length, boolean isrequired, int displayOrder, String defaultValue, Set<AlertHandlerIentifier> alertHandlerIentifiers) {
       this.alertHandlerPlugin = alertHandlerPlugin;
       this.ahiKey = ahiKey;
       this.description = description;
       this.datatypeId = datatypeId;
       this.length = length;
       this.required = isrequired;
       this.displayOrder = displayOrder;
       this.defaultValue = defaultValue;
       // Stores the caller's set itself, not a copy, so later changes to that set show up here.
       this.alertHandlerIentifiers = alertHandlerIentifiers;
    }
   
    public Integer getAlertHandIdentId() {
        return this.alertHandIdentId;
    }
    
    public void setAlertHandIdentId(Integer alertHandIdentId) {
        this.alertHandIdentId = alertHandIdentId;
    }
    public AlertHandlerPlugin getAlertHandlerPlugin() {
        return this.alertHandlerPlugin;
    }
    
    public void setAlertHandlerPlugin(AlertHandlerPlugin alertHandlerPlugin) {
        this.alertHandlerPlugin = alertHandlerPlugin;
    }
    public String getAhiKey() {
        return this.ahiKey;
    }
    
    public void setAhiKey(String ahiKey) {
        this.ahiKey = ahiKey;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public int getDatatypeId() {
        return this.datatypeId;
    }
    
    public void setDatatypeId(int datatypeId) {
        this.datatypeId = datatypeId;
    }
    public int getLength() {
        return this.length;
    }
    
    public void setLength(int length) {
        this.length = length;
    }
    public boolean isRequired() {
        return this.required;
    }
    
    public void setRequired(boolean isrequired) {
        this.required = isrequired;
    }
    public int getDisplayOrder() {
        return this.displayOrder;
    }
    
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
    public String getDefaultValue() {
        return this.defaultValue;
    }
    
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    public Set<AlertHandlerIentifier> getAlertHandlerIentifiers() {
        // Returns the live set, so adding or removing elements through it changes this descriptor
        // directly.
        return this.alertHandlerIentifiers;
    }
    
    public void setAlertHandlerIentifiers(Set<AlertHandlerIentifier> alertHandlerIentifiers) {
        this.alertHandlerIentifiers = alertHandlerIentifiers;
    }




}
