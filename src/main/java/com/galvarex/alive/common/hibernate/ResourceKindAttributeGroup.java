/*
 * Holds one attribute group definition as a serializable bean: references to adapter kind, data
 * type, resource kind and another group of the same class, plus a string key, optional numbers and
 * flags including a regular-expression string, and three sets of related objects. Values pass only
 * through the constructors and the get and set pairs, with no checks. Through the single group
 * reference and the set of groups, objects of this class can link to each other. The set of
 * ResourceKindAttribute objects links to attributes that hold their own group reference, and
 * neither side is updated when the other changes.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceKindAttributeGroup  implements Serializable {

    // Fields    

	private static final long serialVersionUID = 1L;
	
	 /**
	  * Left null by both constructors; only setReskindattrgrpId assigns it.
	  */
	 private Integer reskindattrgrpId;
     private AdapterKind adapterKind;
     private DataType dataType;
     private ResourceKind resourceKind;
     /**
      * A reference to another object of this same class. Setting it does not add this object to
      * the other group's resourceKindAttributeGroups set.
      */
     private ResourceKindAttributeGroup resourceKindAttributeGroup;
     private String rkattribgroupKey;
     /**
      * Boxed and null when unset, unlike the nameId in ResourceKindAttribute, which is a primitive
      * int.
      */
     private Integer nameId;
     private Boolean instanced;
     private Integer instnameId;
     /**
      * Stored as a plain string; this class never compiles or applies it, so a malformed pattern
      * is not detected here.
      */
     private String instValidationRegExpr;
     private Integer instLength;
     private Boolean instRequired;
     /**
      * Kept as a raw Integer; this class gives its values no meaning or range.
      */
     private Integer type;
     /**
      * All three sets start empty with capacity 0 and are handed out and replaced by reference.
      */
     private Set<ResourceKindAttributeGroup> resourceKindAttributeGroups = new HashSet<ResourceKindAttributeGroup>(0);
     private Set<AttributeGroup> attributeGroups = new HashSet<AttributeGroup>(0);
     private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet<ResourceKindAttribute>(0);

    // Constructors

    /** default constructor */
    public ResourceKindAttributeGroup() {
    }

	/** minimal constructor */
    public ResourceKindAttributeGroup(AdapterKind adapterKind, ResourceKind resourceKind, String rkattribgroupKey) {
        // Sets only the three values taken. The other group reference, the data type, the instance
        // settings and the type stay null.
        this.adapterKind = adapterKind;
        this.resourceKind = resourceKind;
        this.rkattribgroupKey = rkattribgroupKey;
    }
    
    /** full constructor */
    public ResourceKindAttributeGroup(AdapterKind adapterKind, DataType dataType, ResourceKind resourceKind, 
    		ResourceKindAttributeGroup resourceKindAttributeGroup, String rkattribgroupKey, Integer nameId, 
    		Boolean instanced, Integer instnameId, String instValidationRegExpr, Integer instLength, 
    		Boolean instRequired, Integer type, Set<ResourceKindAttributeGroup> resourceKindAttributeGroups, 
    		Set<AttributeGroup> attributeGroups, Set<ResourceKindAttribute> resourceKindAttributes) {
        // Sets are kept as passed, so they are shared with the caller; passing null leaves that
        // set null instead of empty.
        this.adapterKind = adapterKind;
        this.dataType = dataType;
        this.resourceKind = resourceKind;
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
        this.rkattribgroupKey = rkattribgroupKey;
        this.nameId = nameId;
        this.instanced = instanced;
        this.instnameId = instnameId;
        this.instValidationRegExpr = instValidationRegExpr;
        this.instLength = instLength;
        this.instRequired = instRequired;
        this.type = type;
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
        this.attributeGroups = attributeGroups;
        this.resourceKindAttributes = resourceKindAttributes;
    }

   
    // Property accessors

    public Integer getReskindattrgrpId() {
        return this.reskindattrgrpId;
    }
    
    public void setReskindattrgrpId(Integer reskindattrgrpId) {
        this.reskindattrgrpId = reskindattrgrpId;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }
    
    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public DataType getDataType() {
        return this.dataType;
    }
    
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }
    
    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
        return this.resourceKindAttributeGroup;
    }
    
    public void setResourceKindAttributeGroup(ResourceKindAttributeGroup resourceKindAttributeGroup) {
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
    }

    public String getRkattribgroupKey() {
        return this.rkattribgroupKey;
    }
    
    public void setRkattribgroupKey(String rkattribgroupKey) {
        this.rkattribgroupKey = rkattribgroupKey;
    }

    public Integer getNameId() {
        return this.nameId;
    }
    
    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    public Boolean getInstanced() {
        return this.instanced;
    }
    
    public void setInstanced(Boolean instanced) {
        this.instanced = instanced;
    }

    public Integer getInstnameId() {
        return this.instnameId;
    }
    
    public void setInstnameId(Integer instnameId) {
        this.instnameId = instnameId;
    }

    public String getInstValidationRegExpr() {
        return this.instValidationRegExpr;
    }
    
    public void setInstValidationRegExpr(String instValidationRegExpr) {
        this.instValidationRegExpr = instValidationRegExpr;
    }

    public Integer getInstLength() {
        return this.instLength;
    }
    
    public void setInstLength(Integer instLength) {
        this.instLength = instLength;
    }

    public Boolean getInstRequired() {
        return this.instRequired;
    }
    
    public void setInstRequired(Boolean instRequired) {
        this.instRequired = instRequired;
    }

    public Integer getType() {
        return this.type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the live set, so additions through it change this group's state.
     */
    public Set<ResourceKindAttributeGroup> getResourceKindAttributeGroups() {
        return this.resourceKindAttributeGroups;
    }
    
    public void setResourceKindAttributeGroups(Set<ResourceKindAttributeGroup> resourceKindAttributeGroups) {
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
    }

    public Set<AttributeGroup> getAttributeGroups() {
        return this.attributeGroups;
    }
    
    public void setAttributeGroups(Set<AttributeGroup> attributeGroups) {
        this.attributeGroups = attributeGroups;
    }

    /**
     * Returns the live set; adding an attribute here does not set that attribute's own group
     * reference.
     */
    public Set<ResourceKindAttribute> getResourceKindAttributes() {
        return this.resourceKindAttributes;
    }
    
    public void setResourceKindAttributes(Set<ResourceKindAttribute> resourceKindAttributes) {
        this.resourceKindAttributes = resourceKindAttributes;
    }
}
