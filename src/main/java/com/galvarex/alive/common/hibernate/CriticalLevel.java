/*
 * Pairs a numeric level with a message as a plain JavaBean and keeps the SmpkgEntry, Attribute,
 * Smthreshold and ThresHold objects that refer to it in four sets. Each set starts empty per
 * instance, and accessors hand out and replace the live sets without copying.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** 
 *      CriticalLevel Persistent class (JavaBean).
 */
public class CriticalLevel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Separate from criticalLevelId; no constructor sets this one, so it stays null until setId is
	 * called.
	 */
	private Integer id;
     /**
      * Primitive, so the no-argument constructor leaves it 0, which cannot be told apart from a
      * level that is actually 0.
      */
     private int criticalLevelId;
     private String message;
     private Set<SmpkgEntry> smpkgEntries = new HashSet(0);
     private Set<Attribute> attributes = new HashSet(0);
     private Set<Smthreshold> smthresholds = new HashSet(0);
     private Set<ThresHold> thresHolds = new HashSet(0);


    public CriticalLevel() {
    }

    public CriticalLevel(int criticalLevelId) {
        this.criticalLevelId = criticalLevelId;
    }

    /**
     * Stores each set reference as given, so a null argument replaces that set's empty default
     * with null.
     */
    public CriticalLevel(int criticalLevelId, String message, Set<SmpkgEntry> smpkgEntries, Set<Attribute> attributes, Set<Smthreshold> smthresholds, Set<ThresHold> thresHolds) {
        this.criticalLevelId = criticalLevelId;
        this.message = message;
        this.smpkgEntries = smpkgEntries;
        this.attributes = attributes;
        this.smthresholds = smthresholds;
        this.thresHolds = thresHolds;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id){
    		this.id = id;
    }

    public int getCriticalLevelId() {
        return this.criticalLevelId;
    }

    public void setCriticalLevelId(int criticalLevelId){
    		this.criticalLevelId = criticalLevelId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message){
    		this.message = message;
    }

    /**
     * Returns the live set; since none of these classes override equals or hashCode, set
     * membership here goes by object identity.
     */
    public Set<SmpkgEntry> getSmpkgEntries() {
        return this.smpkgEntries;
    }

    public void setSmpkgEntries(Set<SmpkgEntry> smpkgEntries){
    		this.smpkgEntries = smpkgEntries;
    }

    public Set<Attribute> getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Set<Attribute> attributes){
    		this.attributes = attributes;
    }

    public Set<Smthreshold> getSmthresholds() {
        return this.smthresholds;
    }

    public void setSmthresholds(Set<Smthreshold> smthresholds){
    		this.smthresholds = smthresholds;
    }

    public Set<ThresHold> getThresHolds() {
        return this.thresHolds;
    }

    public void setThresHolds(Set<ThresHold> thresHolds){
    		this.thresHolds = thresHolds;
    }


}
