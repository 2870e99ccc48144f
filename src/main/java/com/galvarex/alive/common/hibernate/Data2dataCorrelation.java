/*
 * Records a correlation between two (attribute key, resource) pairs as a plain JavaBean, marked 1
 * and 2, together with an integral time offset, a double correlation value and an optional status.
 * It holds references to AttributeKey and Resource objects and computes nothing itself. The two
 * constructors differ only in whether status is set.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/** 
 *      Data2dataCorrelation Persistent class (JavaBean).
 */
public class Data2dataCorrelation implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Not set by any constructor, so it stays null until setD2dcorrId is called.
	 */
	private Integer d2dcorrId;
    private AttributeKey attributeKeyByAttrkeyId2;
    private AttributeKey attributeKeyByAttrkeyId1;
    private Resource resourceByResourceId2;
    private Resource resourceByResourceId1;
    /**
     * An int, so only whole-number offsets can be held; the sign is stored as given.
     */
    private int timeOffsetMinutes;
    /**
     * Any double is accepted, including NaN; no range check is made.
     */
    private double correlation;
    /**
     * Boxed, so null, true and false are distinct states; the six-argument constructor leaves it
     * null.
     */
    private Boolean status;


    public Data2dataCorrelation() {
    }

    /**
     * Parameters list each "2" reference before its "1" counterpart, so swapping two arguments of
     * the same type compiles but reverses which side of the pair each value lands on.
     */
    public Data2dataCorrelation(AttributeKey attributeKeyByAttrkeyId2, AttributeKey attributeKeyByAttrkeyId1, Resource resourceByResourceId2, Resource resourceByResourceId1, int timeOffsetMinutes, double correlation) {
        this.attributeKeyByAttrkeyId2 = attributeKeyByAttrkeyId2;
        this.attributeKeyByAttrkeyId1 = attributeKeyByAttrkeyId1;
        this.resourceByResourceId2 = resourceByResourceId2;
        this.resourceByResourceId1 = resourceByResourceId1;
        this.timeOffsetMinutes = timeOffsetMinutes;
        this.correlation = correlation;
    }

    /**
     * Same assignments as the six-argument constructor plus status, which may be passed as null.
     */
    public Data2dataCorrelation(AttributeKey attributeKeyByAttrkeyId2, AttributeKey attributeKeyByAttrkeyId1, Resource resourceByResourceId2, Resource resourceByResourceId1, int timeOffsetMinutes, double correlation, Boolean status) {
        this.attributeKeyByAttrkeyId2 = attributeKeyByAttrkeyId2;
        this.attributeKeyByAttrkeyId1 = attributeKeyByAttrkeyId1;
        this.resourceByResourceId2 = resourceByResourceId2;
        this.resourceByResourceId1 = resourceByResourceId1;
        this.timeOffsetMinutes = timeOffsetMinutes;
        this.correlation = correlation;
        this.status = status;
    }

    public Integer getD2dcorrId() {
        return this.d2dcorrId;
    }

    public void setD2dcorrId(Integer d2dcorrId){
    		this.d2dcorrId = d2dcorrId;
    }

    /**
     * The two sides are stored apart, and nothing here checks that side 1 and side 2 differ.
     */
    public AttributeKey getAttributeKeyByAttrkeyId2() {
        return this.attributeKeyByAttrkeyId2;
    }

    public void setAttributeKeyByAttrkeyId2(AttributeKey attributeKeyByAttrkeyId2){
    		this.attributeKeyByAttrkeyId2 = attributeKeyByAttrkeyId2;
    }

    public AttributeKey getAttributeKeyByAttrkeyId1() {
        return this.attributeKeyByAttrkeyId1;
    }

    public void setAttributeKeyByAttrkeyId1(AttributeKey attributeKeyByAttrkeyId1){
    		this.attributeKeyByAttrkeyId1 = attributeKeyByAttrkeyId1;
    }

    public Resource getResourceByResourceId2() {
        return this.resourceByResourceId2;
    }

    public void setResourceByResourceId2(Resource resourceByResourceId2){
    		this.resourceByResourceId2 = resourceByResourceId2;
    }

    public Resource getResourceByResourceId1() {
        return this.resourceByResourceId1;
    }

    public void setResourceByResourceId1(Resource resourceByResourceId1){
    		this.resourceByResourceId1 = resourceByResourceId1;
    }

    public int getTimeOffsetMinutes() {
        return this.timeOffsetMinutes;
    }

    public void setTimeOffsetMinutes(int timeOffsetMinutes){
    		this.timeOffsetMinutes = timeOffsetMinutes;
    }

    public double getCorrelation() {
        return this.correlation;
    }

    public void setCorrelation(double correlation){
    		this.correlation = correlation;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setStatus(Boolean status){
    		this.status = status;
    }


}
