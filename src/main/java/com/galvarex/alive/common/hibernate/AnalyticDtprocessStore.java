/*
 * Associates an opaque block of bytes with an AnalyticsEngine, a Resource and an AttributeKey. The
 * class neither encodes nor reads the bytes; it only holds the four references plus an id behind
 * getter and setter pairs.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AnalyticDtprocessStore  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * A Long rather than the Integer used by the other entities here; null until assigned.
      */
     private Long analyticDtprocessStoreId;
     private AnalyticsEngine analyticsEngine;
     private Resource resource;
     private AttributeKey attributeKey;
     /**
      * The array is stored and returned by reference, not copied, so changes to the array passed
      * to setData, or to the one returned by getData, alter this object's contents.
      */
     private byte[] data;

    public AnalyticDtprocessStore() {
    }

	
    /**
     * Leaves data null, so getData returns null until bytes are supplied.
     */
    public AnalyticDtprocessStore(AnalyticsEngine analyticsEngine, Resource resource, AttributeKey attributeKey) {
        this.analyticsEngine = analyticsEngine;
        this.resource = resource;
        this.attributeKey = attributeKey;
    }
    public AnalyticDtprocessStore(AnalyticsEngine analyticsEngine, Resource resource, AttributeKey attributeKey, byte[] data) {
       this.analyticsEngine = analyticsEngine;
       this.resource = resource;
       this.attributeKey = attributeKey;
       this.data = data;
    }
   
    public Long getAnalyticDtprocessStoreId() {
        return this.analyticDtprocessStoreId;
    }
    
    public void setAnalyticDtprocessStoreId(Long analyticDtprocessStoreId) {
        this.analyticDtprocessStoreId = analyticDtprocessStoreId;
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
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(byte[] data) {
        this.data = data;
    }




}
