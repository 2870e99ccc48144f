/*
 * Holds one property value of a Resource for an AttributeKey at a given time, as a serializable
 * bean, with an optional numeric value and an optional string value. The minimal constructor
 * requires the resource, key and time, and the full one adds both values. The id is set only
 * through its setter.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class ResourceProperty implements Serializable {

    private static final long serialVersionUID = 1L;
	
	// Fields    

     private Integer propId;
     private Resource resource;
     private AttributeKey attributeKey;
     /**
      * A primitive long, so it reads 0 after the default constructor; this class gives it no unit.
      */
     private long time;
     /**
      * value and stringvalue are independent: both may be set, both may stay null, and nothing
      * here chooses between them.
      */
     private Double value;
     private String stringvalue;


    // Constructors

    /** default constructor */
    public ResourceProperty() {
    }

	/** minimal constructor */
    public ResourceProperty(Resource resource, AttributeKey attributeKey, long time) {
        // Leaves value and stringvalue null.
        this.resource = resource;
        this.attributeKey = attributeKey;
        this.time = time;
    }
    
    /** full constructor */
    public ResourceProperty(Resource resource, AttributeKey attributeKey, long time, Double value, String stringvalue) {
        this.resource = resource;
        this.attributeKey = attributeKey;
        this.time = time;
        this.value = value;
        this.stringvalue = stringvalue;
    }
   
    // Property accessors

    public Integer getPropId() {
        return this.propId;
    }
    
    public void setPropId(Integer propId) {
        this.propId = propId;
    }

    public Resource getResource() {
        return this.resource;
    }
    
    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public AttributeKey getAttributeKey() {
        return this.attributeKey;
    }
    
    public void setAttributeKey(AttributeKey attributeKey) {
        this.attributeKey = attributeKey;
    }

    public long getTime() {
        return this.time;
    }
    
    public void setTime(long time) {
        this.time = time;
    }

    public Double getValue() {
        return this.value;
    }
    
    public void setValue(Double value) {
        this.value = value;
    }

    public String getStringvalue() {
        return this.stringvalue;
    }
    
    public void setStringvalue(String stringvalue) {
        this.stringvalue = stringvalue;
    }
}
