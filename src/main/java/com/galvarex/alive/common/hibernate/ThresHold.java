/*
 * Describes one threshold as a serializable bean that links an Attribute, an AttributePackage, a
 * ThresholdOperator and a CriticalLevel. It also carries a Double compare value and two Integer
 * cycle counts. Values only move in through the three constructors and the setters, and out
 * through the getters; no method compares or evaluates anything.
 */
package com.galvarex.alive.common.hibernate;

public class ThresHold  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * No constructor assigns the id, so it is null until setThresHoldId runs.
      */
     private Integer thresHoldId;
     private Attribute attribute;
     private AttributePackage attributePackage;
     private ThresholdOperator thresholdOperator;
     private CriticalLevel criticalLevel;
     /**
      * This is a boxed Double, so an unset value is null rather than 0.0, and unboxing it in
      * arithmetic throws NullPointerException.
      */
     private Double compareValue;
     private Integer waitCycle;
     private Integer cancelCycle;

    public ThresHold() {
    }

	
    /**
     * Sets only the package and the operator. The attribute, level, compare value and both cycle
     * counts stay null, so callers reading them must handle null.
     */
    public ThresHold(AttributePackage attributePackage, ThresholdOperator thresholdOperator) {
        this.attributePackage = attributePackage;
        this.thresholdOperator = thresholdOperator;
    }
    /**
     * Fills every field except the id, and each argument is stored as given, nulls included.
     */
    public ThresHold(Attribute attribute, AttributePackage attributePackage, ThresholdOperator thresholdOperator, CriticalLevel criticalLevel, Double compareValue, Integer waitCycle, Integer cancelCycle) {
       this.attribute = attribute;
       this.attributePackage = attributePackage;
       this.thresholdOperator = thresholdOperator;
       this.criticalLevel = criticalLevel;
       this.compareValue = compareValue;
       this.waitCycle = waitCycle;
       this.cancelCycle = cancelCycle;
    }
   
    public Integer getThresHoldId() {
        return this.thresHoldId;
    }
    
    public void setThresHoldId(Integer thresHoldId) {
        this.thresHoldId = thresHoldId;
    }
    public Attribute getAttribute() {
        return this.attribute;
    }
    
    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }
    public AttributePackage getAttributePackage() {
        return this.attributePackage;
    }
    
    public void setAttributePackage(AttributePackage attributePackage) {
        this.attributePackage = attributePackage;
    }
    public ThresholdOperator getThresholdOperator() {
        return this.thresholdOperator;
    }
    
    public void setThresholdOperator(ThresholdOperator thresholdOperator) {
        this.thresholdOperator = thresholdOperator;
    }
    public CriticalLevel getCriticalLevel() {
        return this.criticalLevel;
    }
    
    public void setCriticalLevel(CriticalLevel criticalLevel) {
        this.criticalLevel = criticalLevel;
    }
    public Double getCompareValue() {
        return this.compareValue;
    }
    
    public void setCompareValue(Double compareValue) {
        this.compareValue = compareValue;
    }
    public Integer getWaitCycle() {
        return this.waitCycle;
    }
    
    public void setWaitCycle(Integer waitCycle) {
        this.waitCycle = waitCycle;
    }
    public Integer getCancelCycle() {
        return this.cancelCycle;
    }
    
    public void setCancelCycle(Integer cancelCycle) {
        this.cancelCycle = cancelCycle;
    }

}
