/*
 * Collects the latest property reading per resource and attribute in a two-level map, keyed first
 * by resource id and then by attribute id. Both levels are TreeMaps, so iteration runs in
 * ascending id order.
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class ResourcePropertyValue implements java.io.Serializable {

    private static final long serialVersionUID = 4925955448294054131L;

    public static class PropertyValue implements Serializable {
        
        private static final long serialVersionUID = -8200684509298856741L;
        
        public final long timestamp;    //time in millis when obtained
        public final Double value;
        public final String stringValue;
        
        public PropertyValue(long timestamp, Double value, String stringValue) {
            this.timestamp = timestamp;
            this.value = value;
            this.stringValue = stringValue;
        }
    }
    
    //Map resourceId->propertyId->PropValObj
    private final Map<Integer, Map<Integer, PropertyValue>> propertyValues = new TreeMap<Integer, Map<Integer, PropertyValue>>();

    public void addPropertyValue(int resourceId, int attributeId, long timestamp, Double value, String stringValue) {
        // An inner map is created only on the first add for a resource, so every inner map built
        // here holds at least one entry.
        Map<Integer, PropertyValue> attrPropValue = propertyValues.get(resourceId);
        if (attrPropValue == null) {
            attrPropValue = new TreeMap<Integer, PropertyValue>();
            propertyValues.put(resourceId, attrPropValue);
        }
        // A later add for the same resource and attribute replaces the earlier value, whatever the
        // two timestamps are.
        attrPropValue.put(attributeId, new PropertyValue(timestamp, value, stringValue));
    }

    public Map<Integer, Map<Integer, PropertyValue>> getPropertyValues() {
        // Returns the live map, so changes made by the caller show up in this object and in
        // isEmpty.
        return this.propertyValues;
    }

    public boolean isEmpty() {
        return this.propertyValues.isEmpty();
    }
    
}
