/*
 * Holds one allowed value of an EnumType as a plain JavaBean: the value string, a default flag and
 * a reference to its owning type.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * EnumValue Persistent class (JavaBean).
 */
public class EnumValue implements Serializable
{

  private static final long serialVersionUID = 1L;
  private Integer enumvalId;
  private EnumType enumType;
  private String value;
  /**
   * Nothing here limits how many values of one EnumType have this flag set to true.
   */
  private boolean defval;


  public EnumValue() {
  }

  public EnumValue(EnumType enumType, String value, boolean defval) {
    this.enumType = enumType;
    this.value = value;
    this.defval = defval;
  }

  public Integer getEnumvalId() {
    return this.enumvalId;
  }

  public void setEnumvalId(Integer enumvalId){
    this.enumvalId = enumvalId;
  }

  public EnumType getEnumType() {
    return this.enumType;
  }

  public void setEnumType(EnumType enumType){
    this.enumType = enumType;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value){
    this.value = value;
  }

  public boolean isDefval() {
    return this.defval;
  }

  public void setDefval(boolean defval){
    this.defval = defval;
  }


}
