/*
 * Holds one attribute package as a serializable bean: an integer identifier, one ResourceKind
 * reference, a name, an integer monitoring interval, and five sets that link it to groups,
 * thresholds, resources, resource kinds and attributes. Callers build it with one of three
 * constructors, then read or replace each value through paired getters and setters. No method
 * checks or derives anything, so every rule about these values lives in the code that fills them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AttributePackage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null after every constructor, since none of them assigns it; only setAttrpkgId fills
     * it.
     */
    private Integer attrpkgId;
    private ResourceKind resourceKind;
    private String name;
    /**
     * A primitive int, so it reads 0 after the no-argument constructor and can never be null,
     * unlike the boxed fields.
     */
    private int monitoringInterval;
    /**
     * Each set starts empty with an initial capacity of 0, so its getter returns a usable empty
     * set rather than null until a constructor or setter replaces it.
     */
    private Set<AttributeGroup> attributeGroups = new HashSet<AttributeGroup>(0);
    private Set<ThresHold> thresHolds = new HashSet<ThresHold>(0);
    private Set<Resource> resources = new HashSet<Resource>(0);
    private Set<ResourceKind> resourceKinds = new HashSet<ResourceKind>(0);
    private Set<Attribute> attributes = new HashSet<Attribute>(0);

    public AttributePackage() {
    }

    public AttributePackage(ResourceKind resourceKind, int monitoringInterval) {
        this.resourceKind = resourceKind;
        this.monitoringInterval = monitoringInterval;
    }

    /**
     * Stores the caller's sets by reference, with no copying or null checks. Passing null makes
     * that getter return null, and later changes to a passed set show up here.
     */
    public AttributePackage(ResourceKind resourceKind, String name, int monitoringInterval, Set<AttributeGroup> attributeGroups, Set<ThresHold> thresHolds, Set<Resource> resources,
            Set<ResourceKind> resourceKinds, Set<Attribute> attributes) {
        this.resourceKind = resourceKind;
        this.name = name;
        this.monitoringInterval = monitoringInterval;
        this.attributeGroups = attributeGroups;
        this.thresHolds = thresHolds;
        this.resources = resources;
        this.resourceKinds = resourceKinds;
        this.attributes = attributes;
    }

    public Integer getAttrpkgId() {
        return this.attrpkgId;
    }

    public void setAttrpkgId(Integer attrpkgId) {
        this.attrpkgId = attrpkgId;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }

    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonitoringInterval() {
        return this.monitoringInterval;
    }

    public void setMonitoringInterval(int monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }

    /**
     * Returns the live set, so adding to the result changes this object's contents directly.
     */
    public Set<AttributeGroup> getAttributeGroups() {
        return this.attributeGroups;
    }

    public void setAttributeGroups(Set<AttributeGroup> attributeGroups) {
        this.attributeGroups = attributeGroups;
    }

    public Set<ThresHold> getThresHolds() {
        return this.thresHolds;
    }

    public void setThresHolds(Set<ThresHold> thresHolds) {
        this.thresHolds = thresHolds;
    }

    public Set<Resource> getResources() {
        return this.resources;
    }

    public void setResources(Set<Resource> resources) {
        this.resources = resources;
    }

    public Set<ResourceKind> getResourceKinds() {
        return this.resourceKinds;
    }

    public void setResourceKinds(Set<ResourceKind> resourceKinds) {
        this.resourceKinds = resourceKinds;
    }

    public Set<Attribute> getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Set<Attribute> attributes) {
        this.attributes = attributes;
    }
}
