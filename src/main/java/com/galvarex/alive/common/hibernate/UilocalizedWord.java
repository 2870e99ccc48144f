/*
 * A serializable bean that holds a short description, a long description and a reason text under
 * one id, with a plain getter and setter for each.
 */
package com.galvarex.alive.common.hibernate;

/**
 * The descriptions and reason text of a symptom type. The long description's accessors keep their
 * spelling (setLongDescritpion).
 */
public class UilocalizedWord implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * Null on a new instance until an id is set.
      */
     private Integer descriptionNameId;
     private String shortDescription;
     /**
      * The field name uses the same spelling as its accessors, so the property name stays
      * longDescritpion throughout.
      */
     private String longDescritpion;
     /**
      * Held separately from the two descriptions and set on its own; nothing here fills it from
      * them.
      */
     private String reason;

    public UilocalizedWord() {
    }

    public Integer getDescriptionNameId() {
        return this.descriptionNameId;
    }

    public void setDescriptionNameId(Integer descriptionNameId) {
        this.descriptionNameId = descriptionNameId;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescritpion() {
        return this.longDescritpion;
    }

    public void setLongDescritpion(String longDescritpion) {
        this.longDescritpion = longDescritpion;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
