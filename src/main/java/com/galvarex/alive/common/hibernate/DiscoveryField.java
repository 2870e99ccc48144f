/*
 * Describes one input field of a discovery definition as a plain JavaBean: key, name id,
 * validation pattern, data type, display order and flags for required and password input, plus an
 * optional default value. It points to its AdapterKind, its owning DiscoveryInfo, its DataType and
 * an optional EnumType. It matches CredentialKindField apart from the password-generation settings
 * and adds defaultValue; no checks are made on any field.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * DiscoveryField Persistent class (JavaBean).
 */
public class DiscoveryField implements Serializable
{

  private static final long serialVersionUID = 1L;
  /**
   * Not set by any constructor, so it stays null until setDiscoveryfieldId is called.
   */
  private Integer discoveryfieldId;
  private AdapterKind adapterKind;
  private EnumType enumType;
  private DiscoveryInfo discoveryInfo;
  private DataType dataType;
  private String discoveryfieldKey;
  /**
   * Primitive fields read 0 or false after the no-argument constructor, so an unset field looks
   * optional, not a password, and first in display order.
   */
  private int nameId;
  private String valRegExp;
  private boolean required;
  private int displayOrder;
  private boolean password;
  /**
   * Stored as a plain string with no check against valRegExp or enumType.
   */
  private String defaultValue;


  public DiscoveryField() {
  }

  /**
   * Leaves enumType, valRegExp and defaultValue null; a field built this way has no validation
   * pattern and no default.
   */
  public DiscoveryField(AdapterKind adapterKind, DiscoveryInfo discoveryInfo, DataType dataType, String discoveryfieldKey, int nameId, boolean required, int displayOrder, boolean password) {
    this.adapterKind = adapterKind;
    this.discoveryInfo = discoveryInfo;
    this.dataType = dataType;
    this.discoveryfieldKey = discoveryfieldKey;
    this.nameId = nameId;
    this.required = required;
    this.displayOrder = displayOrder;
    this.password = password;
  }

  /**
   * Fills every field except the id; any of the object or string arguments may be null and are
   * stored as given.
   */
  public DiscoveryField(AdapterKind adapterKind, EnumType enumType, DiscoveryInfo discoveryInfo, DataType dataType, String discoveryfieldKey, int nameId, String valRegExp, boolean required, int displayOrder, boolean password, String defaultValue) {
    this.adapterKind = adapterKind;
    this.enumType = enumType;
    this.discoveryInfo = discoveryInfo;
    this.dataType = dataType;
    this.discoveryfieldKey = discoveryfieldKey;
    this.nameId = nameId;
    this.valRegExp = valRegExp;
    this.required = required;
    this.displayOrder = displayOrder;
    this.password = password;
    this.defaultValue = defaultValue;
  }

  public Integer getDiscoveryfieldId() {
    return this.discoveryfieldId;
  }

  public void setDiscoveryfieldId(Integer discoveryfieldId){
    this.discoveryfieldId = discoveryfieldId;
  }

  public AdapterKind getAdapterKind() {
    return this.adapterKind;
  }

  public void setAdapterKind(AdapterKind adapterKind){
    this.adapterKind = adapterKind;
  }

  public EnumType getEnumType() {
    return this.enumType;
  }

  public void setEnumType(EnumType enumType){
    this.enumType = enumType;
  }

  /**
   * DiscoveryInfo keeps its own set of fields, and setting this reference does not add the field
   * to that set.
   */
  public DiscoveryInfo getDiscoveryInfo() {
    return this.discoveryInfo;
  }

  public void setDiscoveryInfo(DiscoveryInfo discoveryInfo){
    this.discoveryInfo = discoveryInfo;
  }

  public DataType getDataType() {
    return this.dataType;
  }

  public void setDataType(DataType dataType){
    this.dataType = dataType;
  }

  public String getDiscoveryfieldKey() {
    return this.discoveryfieldKey;
  }

  public void setDiscoveryfieldKey(String discoveryfieldKey){
    this.discoveryfieldKey = discoveryfieldKey;
  }

  public int getNameId() {
    return this.nameId;
  }

  public void setNameId(int nameId){
    this.nameId = nameId;
  }

  public String getValRegExp() {
    return this.valRegExp;
  }

  public void setValRegExp(String valRegExp){
    this.valRegExp = valRegExp;
  }

  public boolean isRequired() {
    return this.required;
  }

  public void setRequired(boolean required){
    this.required = required;
  }

  public int getDisplayOrder() {
    return this.displayOrder;
  }

  public void setDisplayOrder(int displayOrder){
    this.displayOrder = displayOrder;
  }

  public boolean isPassword() {
    return this.password;
  }

  public void setPassword(boolean password){
    this.password = password;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(String defaultValue){
    this.defaultValue = defaultValue;
  }


}
