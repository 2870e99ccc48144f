/*
 * Serializable data holder that ties an AnalyticsEngine, a Resource and an AttributeKey to a UTC
 * time value and a raw byte payload, read and written through plain getters and setters. Neither
 * constructor sets id, so it stays null until setId is called. The three-argument constructor also
 * leaves dttimeUtc and data null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AnalyticsDthistory  implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
     private AnalyticsEngine analyticsEngine;
     private Resource resource;
     private AttributeKey attributeKey;
     /**
      * Boxed Long, so an unset time reads as null rather than 0; callers unboxing getDttimeUtc
      * into a long must check for null first.
      */
     private Long dttimeUtc;
     /**
      * The array reference is stored and returned as given, with no copy, so a caller that changes
      * the array afterwards changes what this object holds.
      */
     private byte[] data;

    /**
     * Leaves every field null; the values are expected to arrive through the setters.
     */
    public AnalyticsDthistory() {
    }
    
    public AnalyticsDthistory(AnalyticsEngine analyticsEngine, Resource resource, AttributeKey attributeKey) {
       this.analyticsEngine = analyticsEngine;
       this.resource = resource;
       this.attributeKey = attributeKey;
    }
   
    public AnalyticsDthistory(AnalyticsEngine analyticsEngine, Resource resource, AttributeKey attributeKey, Long dttimeUtc, byte[] data) {
       this.analyticsEngine = analyticsEngine;
       this.resource = resource;
       this.attributeKey = attributeKey;
       this.dttimeUtc = dttimeUtc;
       this.data = data;
    }
   
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        this.id = id;
    }
    public AnalyticsEngine getAnalyticsEngine() {
        return this.analyticsEngine;
    }
    
    public void setAnalyticsEngine(AnalyticsEngine analyticsEngine) {
        this.analyticsEngine = analyticsEngine;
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
    public Long getDttimeUtc() {
        return this.dttimeUtc;
    }
    
    public void setDttimeUtc(Long dttimeUtc) {
        this.dttimeUtc = dttimeUtc;
    }
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(byte[] data) {
        this.data = data;
    }




}
