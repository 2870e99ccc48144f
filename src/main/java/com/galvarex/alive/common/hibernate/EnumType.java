/*
 * Defines a named enumeration for an AdapterKind as a plain JavaBean, holding its allowed
 * EnumValue objects and the credential kind fields, discovery fields and resource kind identifiers
 * that use it. Each set starts empty per instance, and accessors return and replace the live sets
 * without copying or checking them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * EnumType Persistent class (JavaBean).
 */
public class EnumType implements Serializable
{

  private static final long serialVersionUID = 1L;
  /**
   * Not set by any constructor, so it stays null until setEnumId is called.
   */
  private Integer enumId;
  private AdapterKind adapterKind;
  private String enumName;
  /**
   * Each EnumValue also points back to its EnumType; adding a value here does not set that
   * reference.
   */
  private Set<EnumValue> enumValues = new HashSet(0);
  private Set<CredentialKindField> credentialKindFields = new HashSet(0);
  private Set<DiscoveryField> discoveryFields = new HashSet(0);
  private Set<ResourceKindIdent> resourceKindIdents = new HashSet(0);


  public EnumType() {
  }

  /**
   * Sets only the adapter kind and name, leaving all four sets empty.
   */
  public EnumType(AdapterKind adapterKind, String enumName) {
    this.adapterKind = adapterKind;
    this.enumName = enumName;
  }

  /**
   * Stores every set by reference; a null argument replaces that set's empty default with null.
   */
  public EnumType(AdapterKind adapterKind, String enumName, Set<EnumValue> enumValues, Set<CredentialKindField> credentialKindFields, Set<DiscoveryField> discoveryFields, Set<ResourceKindIdent> resourceKindIdents) {
    this.adapterKind = adapterKind;
    this.enumName = enumName;
    this.enumValues = enumValues;
    this.credentialKindFields = credentialKindFields;
    this.discoveryFields = discoveryFields;
    this.resourceKindIdents = resourceKindIdents;
  }

  public Integer getEnumId() {
    return this.enumId;
  }

  public void setEnumId(Integer enumId){
    this.enumId = enumId;
  }

  public AdapterKind getAdapterKind() {
    return this.adapterKind;
  }

  public void setAdapterKind(AdapterKind adapterKind){
    this.adapterKind = adapterKind;
  }

  public String getEnumName() {
    return this.enumName;
  }

  public void setEnumName(String enumName){
    this.enumName = enumName;
  }

  public Set<EnumValue> getEnumValues() {
    return this.enumValues;
  }

  public void setEnumValues(Set<EnumValue> enumValues){
    this.enumValues = enumValues;
  }

  public Set<CredentialKindField> getCredentialKindFields() {
    return this.credentialKindFields;
  }

  public void setCredentialKindFields(Set<CredentialKindField> credentialKindFields){
    this.credentialKindFields = credentialKindFields;
  }

  public Set<DiscoveryField> getDiscoveryFields() {
    return this.discoveryFields;
  }

  public void setDiscoveryFields(Set<DiscoveryField> discoveryFields){
    this.discoveryFields = discoveryFields;
  }

  public Set<ResourceKindIdent> getResourceKindIdents() {
    return this.resourceKindIdents;
  }

  public void setResourceKindIdents(Set<ResourceKindIdent> resourceKindIdents){
    this.resourceKindIdents = resourceKindIdents;
  }


}
