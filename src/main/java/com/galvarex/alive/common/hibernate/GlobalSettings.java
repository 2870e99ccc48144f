/*
 * A serializable bean for one named setting, with a plain getter and setter for each field.
 */
package com.galvarex.alive.common.hibernate;

/**
 * One named server-wide setting, kept as text.
 */
public class GlobalSettings implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     private Integer settingId;
     private String fieldName;
     /**
      * Every value is kept as a String, so a setting that holds a number or a flag has to be
      * parsed where it is read.
      */
     private String fieldValue;

    public GlobalSettings() {
    }

    /**
     * Leaves settingId and fieldValue null; only the name is set.
     */
    public GlobalSettings(String fieldName) {
        this.fieldName = fieldName;
    }

    public Integer getSettingId() {
        return this.settingId;
    }

    public void setSettingId(Integer settingId) {
        this.settingId = settingId;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return this.fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
