/*
 * Serializable holder for an attribute kind. It keeps three Integer values (attrKindNameId,
 * fakeAdpaterIdZero and processMethod) and the set of ResourceKindAttribute objects linked to that
 * kind. attrKindsId is never set by a constructor. The no-arg constructor keeps the set empty. The
 * four-argument constructor replaces the set with the caller's set, which may be null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AttributeKind  implements Serializable {


     private static final long serialVersionUID = 1L;
     private Integer attrKindsId;
     private Integer attrKindNameId;
     private Integer fakeAdpaterIdZero;
     /**
      * Bare Integer with no range check, so any value or null is accepted.
      */
     private Integer processMethod;
     private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet<ResourceKindAttribute>(0);

    public AttributeKind() {
    }

    /**
     * Stores the set by reference in place of the empty default; the id stays null.
     */
    public AttributeKind(Integer attrKindNameId, Integer fakeAdpaterIdZero, Integer processMethod, Set<ResourceKindAttribute> resourceKindAttributes) {
       this.attrKindNameId = attrKindNameId;
       this.fakeAdpaterIdZero = fakeAdpaterIdZero;
       this.processMethod = processMethod;
       this.resourceKindAttributes = resourceKindAttributes;
    }
   
    public Integer getAttrKindsId() {
        return this.attrKindsId;
    }
    
    public void setAttrKindsId(Integer attrKindsId) {
        this.attrKindsId = attrKindsId;
    }
    public Integer getAttrKindNameId() {
        return this.attrKindNameId;
    }
    
    public void setAttrKindNameId(Integer attrKindNameId) {
        this.attrKindNameId = attrKindNameId;
    }
    public Integer getFakeAdpaterIdZero() {
        return this.fakeAdpaterIdZero;
    }
    
    public void setFakeAdpaterIdZero(Integer fakeAdpaterIdZero) {
        this.fakeAdpaterIdZero = fakeAdpaterIdZero;
    }
    public Integer getProcessMethod() {
        return this.processMethod;
    }
    
    public void setProcessMethod(Integer processMethod) {
        this.processMethod = processMethod;
    }
    /**
     * Returns the live set rather than a copy, so changes made through it apply to this kind.
     */
    public Set<ResourceKindAttribute> getResourceKindAttributes() {
        return this.resourceKindAttributes;
    }
    
    public void setResourceKindAttributes(Set<ResourceKindAttribute> resourceKindAttributes) {
        this.resourceKindAttributes = resourceKindAttributes;
    }




}
