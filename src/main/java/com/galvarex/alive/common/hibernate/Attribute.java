/*
 * Serializable holder for one attribute's settings: links to a ResourceKindAttribute, an
 * AttributePackage and a CriticalLevel, boxed flags and levels, a dtType string, and sets of
 * ThresHold and NotificationThreshold objects. Every scalar is boxed, so an unset flag or level
 * reads as null. A caller unboxing getMonitored or a similar getter into a primitive gets a
 * NullPointerException in that case. attribId is never set by a constructor. The two-argument
 * constructor fills only the two links and leaves both sets empty.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Attribute  implements Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Not assigned by any constructor; null until setAttribId is called.
      */
     private Integer attribId;
     private ResourceKindAttribute resourceKindAttribute;
     private AttributePackage attributePackage;
     private CriticalLevel criticalLevel;
     private Boolean monitored;
     /**
      * Held as a bare Integer rather than as an AttributeKey object, unlike the linked fields
      * around it, so this class offers no path from the number to an AttributeKey instance.
      */
     private Integer attrkeyId;
     private Integer alertLevel;
     private Boolean keyIndicator;
     /**
      * useDtlow, useDthigh and useHardThreshold are independent Boolean flags. Nothing here checks
      * how they combine, so any mix can be stored, including all three null.
      */
     private Boolean useDtlow;
     private Boolean useDthigh;
     private Boolean useHardThreshold;
     private Boolean isImpact;
     private String dtType;
     /**
      * Starts empty with capacity 0; only the fourteen-argument constructor or setThresHolds
      * replaces it.
      */
     private Set<ThresHold> thresHolds = new HashSet<ThresHold>(0);
     private Set<NotificationThreshold> notificationThresholds = new HashSet<NotificationThreshold>(0);

    public Attribute() {
    }

	
    /**
     * Sets only the two links; every flag and level stays null and both threshold sets stay empty.
     */
    public Attribute(ResourceKindAttribute resourceKindAttribute, AttributePackage attributePackage) {
        this.resourceKindAttribute = resourceKindAttribute;
        this.attributePackage = attributePackage;
    }
    /**
     * Copies every argument except the id by reference. The two sets replace the empty defaults,
     * so a null argument makes its getter return null. The Boolean parameters sit side by side, so
     * swapping two of them still compiles and silently stores the wrong flags.
     */
    public Attribute(ResourceKindAttribute resourceKindAttribute, AttributePackage attributePackage, CriticalLevel criticalLevel, Boolean monitored, Integer attrkeyId, Integer alertLevel, Boolean keyIndicator, Boolean useDtlow, Boolean useDthigh, Boolean useHardThreshold, Boolean isImpact, String dtType, Set<ThresHold> thresHolds, Set<NotificationThreshold> notificationThresholds) {
       this.resourceKindAttribute = resourceKindAttribute;
       this.attributePackage = attributePackage;
       this.criticalLevel = criticalLevel;
       this.monitored = monitored;
       this.attrkeyId = attrkeyId;
       this.alertLevel = alertLevel;
       this.keyIndicator = keyIndicator;
       this.useDtlow = useDtlow;
       this.useDthigh = useDthigh;
       this.useHardThreshold = useHardThreshold;
       this.isImpact = isImpact;
       this.dtType = dtType;
       this.thresHolds = thresHolds;
       this.notificationThresholds = notificationThresholds;
    }
   
    public Integer getAttribId() {
        return this.attribId;
    }
    
    public void setAttribId(Integer attribId) {
        this.attribId = attribId;
    }
    public ResourceKindAttribute getResourceKindAttribute() {
        return this.resourceKindAttribute;
    }
    
    public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute) {
        this.resourceKindAttribute = resourceKindAttribute;
    }
    public AttributePackage getAttributePackage() {
        return this.attributePackage;
    }
    
    public void setAttributePackage(AttributePackage attributePackage) {
        this.attributePackage = attributePackage;
    }
    public CriticalLevel getCriticalLevel() {
        return this.criticalLevel;
    }
    
    public void setCriticalLevel(CriticalLevel criticalLevel) {
        this.criticalLevel = criticalLevel;
    }
    public Boolean getMonitored() {
        return this.monitored;
    }
    
    public void setMonitored(Boolean monitored) {
        this.monitored = monitored;
    }
    public Integer getAttrkeyId() {
        return this.attrkeyId;
    }
    
    public void setAttrkeyId(Integer attrkeyId) {
        this.attrkeyId = attrkeyId;
    }
    public Integer getAlertLevel() {
        return this.alertLevel;
    }
    
    public void setAlertLevel(Integer alertLevel) {
        this.alertLevel = alertLevel;
    }
    public Boolean getKeyIndicator() {
        return this.keyIndicator;
    }
    
    public void setKeyIndicator(Boolean keyIndicator) {
        this.keyIndicator = keyIndicator;
    }
    public Boolean getUseDtlow() {
        return this.useDtlow;
    }
    
    public void setUseDtlow(Boolean useDtlow) {
        this.useDtlow = useDtlow;
    }
    public Boolean getUseDthigh() {
        return this.useDthigh;
    }
    
    public void setUseDthigh(Boolean useDthigh) {
        this.useDthigh = useDthigh;
    }
    public Boolean getUseHardThreshold() {
        return this.useHardThreshold;
    }
    
    public void setUseHardThreshold(Boolean useHardThreshold) {
        this.useHardThreshold = useHardThreshold;
    }
    /**
     * Named getIsImpact because the field is isImpact. For a Boolean wrapper the JavaBeans "is"
     * prefix form does not apply, so bean introspection sees a property named isImpact.
     */
    public Boolean getIsImpact() {
        return this.isImpact;
    }
    
    public void setIsImpact(Boolean isImpact) {
        this.isImpact = isImpact;
    }
    public String getDtType() {
        return this.dtType;
    }
    
    public void setDtType(String dtType) {
        this.dtType = dtType;
    }
    /**
     * Returns the live set, not a copy; changes made through it change this attribute's
     * thresholds.
     */
    public Set<ThresHold> getThresHolds() {
        return this.thresHolds;
    }
    
    public void setThresHolds(Set<ThresHold> thresHolds) {
        this.thresHolds = thresHolds;
    }
    public Set<NotificationThreshold> getNotificationThresholds() {
        return this.notificationThresholds;
    }
    
    public void setNotificationThresholds(Set<NotificationThreshold> notificationThresholds) {
        this.notificationThresholds = notificationThresholds;
    }




}
