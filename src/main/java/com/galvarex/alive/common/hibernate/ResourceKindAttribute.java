/*
 * Holds one attribute definition as a serializable bean: references to the adapter kind, resource
 * kind, data type, attribute kind and an optional owning group, plus a string key, a name id,
 * nullable flags and numbers, and six sets of related objects. Values move only through the
 * constructors and the matching get and set pairs, and no method checks or derives anything. The
 * minimal constructor fills just the four values it takes. The full constructor fills everything
 * except the id. The sets begin empty and are stored and returned by reference, so changes made
 * through a getter's set change this object's state.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceKindAttribute implements Serializable {

    // Fields    

	private static final long serialVersionUID = 1L;
	
	 /**
	  * Stays null after either constructor; only setRkattribId assigns it.
	  */
	 private Integer rkattribId;
     /**
      * Points to the group this attribute belongs to. Setting it does not add this object to that
      * group's resourceKindAttributes set, so callers must update both sides themselves if they
      * are to match.
      */
     private ResourceKindAttributeGroup resourceKindAttributeGroup;
     private AttributeKind attributeKind;
     private AdapterKind adapterKind;
     private ResourceKind resourceKind;
     private DataType dataType;
     private String rkattribKey;
     /**
      * A primitive int, so it reads 0 after the default constructor rather than null, unlike the
      * boxed fields below.
      */
     private int nameId;
     /**
      * Like the other Boolean and Integer fields here, this is null when never set. Unboxing a
      * getter result such as getIsRate() in an if statement then throws NullPointerException.
      */
     private Boolean isRate;
     private Boolean defaultMonitored;
     private Integer dashboardOrder;
     private Integer defInterval;
     private Boolean useDtlow;
     private Boolean useDthigh;
     private Boolean useHardThreshold;
     private Integer criticalityLevel;
     private Boolean isDiscrete;
     private Boolean isImpact;
     private String dtType;
     private Boolean isProperty;
     /**
      * Each set starts empty with initial capacity 0. The full constructor and the setters replace
      * the set object itself, so a null passed in leaves a null field and later getter calls
      * return null.
      */
     private Set<ResourceAttributeKey> resourceAttributeKeies = new HashSet<ResourceAttributeKey>(0);
     private Set<Attribute> attributes = new HashSet<Attribute>(0);
     private Set<Symtom> symtoms = new HashSet<Symtom>(0);
     private Set<AttributeKey> attributeKeies = new HashSet<AttributeKey>(0);
     private Set<StringToAttrMap> stringToAttrMaps = new HashSet<StringToAttrMap>(0);
     private Set<BusinessTransactionMap> businessTransactionMaps = new HashSet<BusinessTransactionMap>(0);


    // Constructors

    /** default constructor */
    public ResourceKindAttribute() {
    }

	/** minimal constructor */
    public ResourceKindAttribute(AdapterKind adapterKind, ResourceKind resourceKind, String rkattribKey, int nameId) {
        // Only these four values are set. The group, attribute kind, data type, flags and numbers
        // stay null, and the six sets stay empty.
        this.adapterKind = adapterKind;
        this.resourceKind = resourceKind;
        this.rkattribKey = rkattribKey;
        this.nameId = nameId;
    }
    
    /** full constructor */
    public ResourceKindAttribute(ResourceKindAttributeGroup resourceKindAttributeGroup, AttributeKind attributeKind, 
    		AdapterKind adapterKind, ResourceKind resourceKind, DataType dataType, String rkattribKey, int nameId, 
    		Boolean isRate, Boolean defaultMonitored, Integer dashboardOrder, Integer defInterval, 
    		Boolean useDtlow, Boolean useDthigh, Boolean useHardThreshold, Integer criticalityLevel, 
    		Boolean isDiscrete, Boolean isImpact, String dtType, Boolean isProperty, 
    		Set<ResourceAttributeKey> resourceAttributeKeies, Set<Attribute> attributes, 
    		Set<Symtom> symtoms, Set<AttributeKey> attributeKeies, Set<StringToAttrMap> stringToAttrMaps, 
    		Set<BusinessTransactionMap> businessTransactionMaps) {
        // The caller's sets are stored as given, not copied, so this object and the caller share
        // them afterwards. A null argument replaces the empty default set with null.
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
        this.attributeKind = attributeKind;
        this.adapterKind = adapterKind;
        this.resourceKind = resourceKind;
        this.dataType = dataType;
        this.rkattribKey = rkattribKey;
        this.nameId = nameId;
        this.isRate = isRate;
        this.defaultMonitored = defaultMonitored;
        this.dashboardOrder = dashboardOrder;
        this.defInterval = defInterval;
        this.useDtlow = useDtlow;
        this.useDthigh = useDthigh;
        this.useHardThreshold = useHardThreshold;
        this.criticalityLevel = criticalityLevel;
        this.isDiscrete = isDiscrete;
        this.isImpact = isImpact;
        this.dtType = dtType;
        this.isProperty = isProperty;
        this.resourceAttributeKeies = resourceAttributeKeies;
        this.attributes = attributes;
        this.symtoms = symtoms;
        this.attributeKeies = attributeKeies;
        this.stringToAttrMaps = stringToAttrMaps;
        this.businessTransactionMaps = businessTransactionMaps;
    }

   
    // Property accessors

    public Integer getRkattribId() {
        return this.rkattribId;
    }
    
    /**
     * Sets the identity value that no constructor assigns.
     */
    public void setRkattribId(Integer rkattribId) {
        this.rkattribId = rkattribId;
    }

    public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
        return this.resourceKindAttributeGroup;
    }
    
    public void setResourceKindAttributeGroup(ResourceKindAttributeGroup resourceKindAttributeGroup) {
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
    }

    public AttributeKind getAttributeKind() {
        return this.attributeKind;
    }
    
    public void setAttributeKind(AttributeKind attributeKind) {
        this.attributeKind = attributeKind;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }
    
    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }
    
    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public DataType getDataType() {
        return this.dataType;
    }
    
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getRkattribKey() {
        return this.rkattribKey;
    }
    
    /**
     * The key is stored unchanged, with no trimming or empty check.
     */
    public void setRkattribKey(String rkattribKey) {
        this.rkattribKey = rkattribKey;
    }

    /**
     * Returns 0, never null, when the name id was not given.
     */
    public int getNameId() {
        return this.nameId;
    }
    
    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public Boolean getIsRate() {
        return this.isRate;
    }
    
    public void setIsRate(Boolean isRate) {
        this.isRate = isRate;
    }

    public Boolean getDefaultMonitored() {
        return this.defaultMonitored;
    }
    
    public void setDefaultMonitored(Boolean defaultMonitored) {
        this.defaultMonitored = defaultMonitored;
    }

    public Integer getDashboardOrder() {
        return this.dashboardOrder;
    }
    
    public void setDashboardOrder(Integer dashboardOrder) {
        this.dashboardOrder = dashboardOrder;
    }

    public Integer getDefInterval() {
        return this.defInterval;
    }
    
    public void setDefInterval(Integer defInterval) {
        this.defInterval = defInterval;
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

    public Integer getCriticalityLevel() {
        return this.criticalityLevel;
    }
    
    public void setCriticalityLevel(Integer criticalityLevel) {
        this.criticalityLevel = criticalityLevel;
    }

    public Boolean getIsDiscrete() {
        return this.isDiscrete;
    }
    
    public void setIsDiscrete(Boolean isDiscrete) {
        this.isDiscrete = isDiscrete;
    }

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

    public Boolean getIsProperty() {
        return this.isProperty;
    }
    
    public void setIsProperty(Boolean isProperty) {
        this.isProperty = isProperty;
    }

    /**
     * Returns the live set held by this object, so adding or removing elements through it changes
     * this object directly.
     */
    public Set<ResourceAttributeKey> getResourceAttributeKeies() {
        return this.resourceAttributeKeies;
    }
    
    /**
     * Replaces the whole set reference; sets obtained earlier from the getter still point at the
     * old set.
     */
    public void setResourceAttributeKeies(Set<ResourceAttributeKey> resourceAttributeKeies) {
        this.resourceAttributeKeies = resourceAttributeKeies;
    }

    public Set<Attribute> getAttributes() {
        return this.attributes;
    }
    
    public void setAttributes(Set<Attribute> attributes) {
        this.attributes = attributes;
    }
    
    public Set<Symtom> getSymtoms() {
        return this.symtoms;
    }
    
    public void setSymtoms(Set<Symtom> symtoms) {
        this.symtoms = symtoms;
    }
    
    public Set<AttributeKey> getAttributeKeies() {
        return this.attributeKeies;
    }
    
    public void setAttributeKeies(Set<AttributeKey> attributeKeies) {
        this.attributeKeies = attributeKeies;
    }
    
    public Set<StringToAttrMap> getStringToAttrMaps() {
        return this.stringToAttrMaps;
    }
    
    public void setStringToAttrMaps(Set<StringToAttrMap> stringToAttrMaps) {
        this.stringToAttrMaps = stringToAttrMaps;
    }
    
    public Set<BusinessTransactionMap> getBusinessTransactionMaps() {
        return this.businessTransactionMaps;
    }
    
    public void setBusinessTransactionMaps(Set<BusinessTransactionMap> businessTransactionMaps) {
        this.businessTransactionMaps = businessTransactionMaps;
    }
}
