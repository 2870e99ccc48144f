/*
 * Names a data type as a plain JavaBean and keeps six sets of the objects that use it: resource
 * kind identifiers, attribute groups, user-defined kinds, resource kind attributes, discovery
 * fields and credential kind fields. CredentialKindField and DiscoveryField each point back to a
 * DataType, but adding to one of these sets does not set that back reference, nor the other way
 * round. Accessors hand out and replace the live sets without copying.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** 
 *      DataType Persistent class (JavaBean).
 */
public class DataType implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this id, so it stays null until setDatatypeId is called.
	 */
	private Integer datatypeId;
    private String name;
    /**
     * Every instance creates its own six empty sets, so two DataType objects never share a set
     * unless the same one is passed in.
     */
    private Set<ResourceKindIdent> resourceKindIdents = new HashSet(0);
    private Set<ResourceKindAttributeGroup> resourceKindAttributeGroups = new HashSet(0);
    private Set<ResourceUdfkind> resourceUdfkinds = new HashSet(0);
    private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet(0);
    private Set<DiscoveryField> discoveryFields = new HashSet(0);
    private Set<CredentialKindField> credentialKindFields = new HashSet(0);


    public DataType() {
    }

    /**
     * Sets only the name; the id stays null and all six sets stay empty.
     */
    public DataType(String name) {
        this.name = name;
    }

    /**
     * Stores each given set by reference; passing null for any of them replaces its empty default
     * with null, and later changes to the caller's set show up here.
     */
    public DataType(String name, Set<ResourceKindIdent> resourceKindIdents, Set<ResourceKindAttributeGroup> resourceKindAttributeGroups, Set<ResourceUdfkind> resourceUdfkinds, Set<ResourceKindAttribute> resourceKindAttributes, Set<DiscoveryField> discoveryFields, Set<CredentialKindField> credentialKindFields) {
        this.name = name;
        this.resourceKindIdents = resourceKindIdents;
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
        this.resourceUdfkinds = resourceUdfkinds;
        this.resourceKindAttributes = resourceKindAttributes;
        this.discoveryFields = discoveryFields;
        this.credentialKindFields = credentialKindFields;
    }

    public Integer getDatatypeId() {
        return this.datatypeId;
    }

    public void setDatatypeId(Integer datatypeId){
    		this.datatypeId = datatypeId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name){
    		this.name = name;
    }

    public Set<ResourceKindIdent> getResourceKindIdents() {
        return this.resourceKindIdents;
    }

    public void setResourceKindIdents(Set<ResourceKindIdent> resourceKindIdents){
    		this.resourceKindIdents = resourceKindIdents;
    }

    public Set<ResourceKindAttributeGroup> getResourceKindAttributeGroups() {
        return this.resourceKindAttributeGroups;
    }

    public void setResourceKindAttributeGroups(Set<ResourceKindAttributeGroup> resourceKindAttributeGroups){
    		this.resourceKindAttributeGroups = resourceKindAttributeGroups;
    }

    public Set<ResourceUdfkind> getResourceUdfkinds() {
        return this.resourceUdfkinds;
    }

    public void setResourceUdfkinds(Set<ResourceUdfkind> resourceUdfkinds){
    		this.resourceUdfkinds = resourceUdfkinds;
    }

    public Set<ResourceKindAttribute> getResourceKindAttributes() {
        return this.resourceKindAttributes;
    }

    public void setResourceKindAttributes(Set<ResourceKindAttribute> resourceKindAttributes){
    		this.resourceKindAttributes = resourceKindAttributes;
    }

    public Set<DiscoveryField> getDiscoveryFields() {
        return this.discoveryFields;
    }

    public void setDiscoveryFields(Set<DiscoveryField> discoveryFields){
    		this.discoveryFields = discoveryFields;
    }

    /**
     * Returns the live set; removing an element here leaves that element's own dataType reference
     * unchanged.
     */
    public Set<CredentialKindField> getCredentialKindFields() {
        return this.credentialKindFields;
    }

    /**
     * Replaces the whole set reference, so any set obtained earlier from the getter no longer
     * reflects this object.
     */
    public void setCredentialKindFields(Set<CredentialKindField> credentialKindFields){
    		this.credentialKindFields = credentialKindFields;
    }


}
