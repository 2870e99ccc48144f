/*
 * Serializable holder that links an AttributeParameter, a ResourceKindAttributeGroup and an
 * AttributePackage under a composite AttributeGroupId. The class defines no equals or hashCode of
 * its own. Two instances are therefore equal only when they are the same object, even if their ids
 * match.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AttributeGroup  implements Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * AttributeGroupId holds three int parts and compares by value. Its numbers are kept apart
      * from the three object references below, and nothing in this class keeps the two in step.
      */
     private AttributeGroupId id;
     private AttributeParameter attributeParameter;
     private ResourceKindAttributeGroup resourceKindAttributeGroup;
     private AttributePackage attributePackage;

    public AttributeGroup() {
    }

	/**
	 * Stores all four values as given, with no check that the id's numbers match the passed
	 * objects.
	 */
	public AttributeGroup(AttributeGroupId id, AttributeParameter attributeParameter, ResourceKindAttributeGroup resourceKindAttributeGroup, AttributePackage attributePackage) {
        this.id = id;
        this.attributeParameter = attributeParameter;
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
        this.attributePackage = attributePackage;
    }
   
    public AttributeGroupId getId() {
        return this.id;
    }
    
    public void setId(AttributeGroupId id) {
        this.id = id;
    }
    public AttributeParameter getAttributeParameter() {
        return this.attributeParameter;
    }
    
    public void setAttributeParameter(AttributeParameter attributeParameter) {
        this.attributeParameter = attributeParameter;
    }
    public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
        return this.resourceKindAttributeGroup;
    }
    
    public void setResourceKindAttributeGroup(ResourceKindAttributeGroup resourceKindAttributeGroup) {
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
    }
    public AttributePackage getAttributePackage() {
        return this.attributePackage;
    }
    
    public void setAttributePackage(AttributePackage attributePackage) {
        this.attributePackage = attributePackage;
    }




}
