/*
 * Holds one attribute parameter as a serializable bean whose value can be kept as text in
 * stringval, as a number in val, or both. It is linked to a set of attribute groups and to a set
 * of AttributeKey objects through the field attributeKeies. Every member is a plain getter or
 * setter with no checks.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AttributeParameter implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer atribparamId;
    private String stringval;
    /**
     * Boxed Double, so it stays null unless set, and nothing here requires either it or stringval
     * to be filled.
     */
    private Double val;
    private Set<AttributeGroup> attributeGroups = new HashSet<AttributeGroup>(0);
    private Set<AttributeKey> attributeKeies = new HashSet<AttributeKey>(0);

    public AttributeParameter() {
    }

    /**
     * Takes the sets by reference and replaces the empty defaults; the identifier is left null.
     */
    public AttributeParameter(String stringval, Double val, Set<AttributeGroup> attributeGroups, Set<AttributeKey> attributeKeies) {
        this.stringval = stringval;
        this.val = val;
        this.attributeGroups = attributeGroups;
        this.attributeKeies = attributeKeies;
    }

    public Integer getAtribparamId() {
        return this.atribparamId;
    }

    public void setAtribparamId(Integer atribparamId) {
        this.atribparamId = atribparamId;
    }

    public String getStringval() {
        return this.stringval;
    }

    public void setStringval(String stringval) {
        this.stringval = stringval;
    }

    public Double getVal() {
        return this.val;
    }

    public void setVal(Double val) {
        this.val = val;
    }

    public Set<AttributeGroup> getAttributeGroups() {
        return this.attributeGroups;
    }

    public void setAttributeGroups(Set<AttributeGroup> attributeGroups) {
        this.attributeGroups = attributeGroups;
    }

    public Set<AttributeKey> getAttributeKeies() {
        return this.attributeKeies;
    }

    public void setAttributeKeies(Set<AttributeKey> attributeKeies) {
        this.attributeKeies = attributeKeies;
    }
}
