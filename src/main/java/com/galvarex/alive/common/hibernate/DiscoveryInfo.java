/*
 * Groups the input fields of one discovery definition as a plain JavaBean, keyed by a string and a
 * name id and tied to an AdapterKind. It keeps a set of DiscoveryField objects, which each point
 * back to a DiscoveryInfo, but nothing here keeps the two sides in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * DiscoveryInfo Persistent class (JavaBean).
 */
public class DiscoveryInfo implements Serializable
{

  private static final long serialVersionUID = 1L;
  /**
   * No constructor sets this id, so it stays null until setDiscoveryId is called.
   */
  private Integer discoveryId;
  private AdapterKind adapterKind;
  private String discoveryKey;
  private int nameId;
  /**
   * Starts as an empty set for each instance; the getter returns this live set.
   */
  private Set<DiscoveryField> discoveryFields = new HashSet(0);


  public DiscoveryInfo() {
  }

  public DiscoveryInfo(AdapterKind adapterKind, String discoveryKey, int nameId) {
    this.adapterKind = adapterKind;
    this.discoveryKey = discoveryKey;
    this.nameId = nameId;
  }

  /**
   * Stores the given set by reference, so passing null leaves the field null.
   */
  public DiscoveryInfo(AdapterKind adapterKind, String discoveryKey, int nameId, Set<DiscoveryField> discoveryFields) {
    this.adapterKind = adapterKind;
    this.discoveryKey = discoveryKey;
    this.nameId = nameId;
    this.discoveryFields = discoveryFields;
  }

  public Integer getDiscoveryId() {
    return this.discoveryId;
  }

  public void setDiscoveryId(Integer discoveryId){
    this.discoveryId = discoveryId;
  }

  public AdapterKind getAdapterKind() {
    return this.adapterKind;
  }

  public void setAdapterKind(AdapterKind adapterKind){
    this.adapterKind = adapterKind;
  }

  public String getDiscoveryKey() {
    return this.discoveryKey;
  }

  public void setDiscoveryKey(String discoveryKey){
    this.discoveryKey = discoveryKey;
  }

  public int getNameId() {
    return this.nameId;
  }

  public void setNameId(int nameId){
    this.nameId = nameId;
  }

  public Set<DiscoveryField> getDiscoveryFields() {
    return this.discoveryFields;
  }

  public void setDiscoveryFields(Set<DiscoveryField> discoveryFields){
    this.discoveryFields = discoveryFields;
  }


}
