/*
 * Serializable bean for one numbered branch under a Fingerprint, carrying text fields, a Long
 * generatedDateUtc, a nullable Double strength and two child sets of FingerprintAlarmDetail and
 * FingerprintVersion. It sits between Fingerprint and FingerprintVersion: the branch points up
 * through its fingerprint field, and each FingerprintVersion points back through its own
 * fingerprintBranch field. The getters return the live sets, so adding to them changes this
 * instance. Adding a version, though, does not set that version's branch reference.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class FingerprintBranch implements Serializable {

	 private static final long serialVersionUID = 1L;
	 private Integer fpbranchId;
     private Fingerprint fingerprint;
     /**
      * Primitive int, so 0 is both the default and a value the setter can store; nothing here
      * checks that it is unique within a fingerprint.
      */
     private int branchNum;
     /**
      * Long rather than long so it can be null; the four-argument constructor leaves it null, and
      * this class fixes no unit for it.
      */
     private Long generatedDateUtc;
     private boolean active;
     private String name;
     private String description;
     private String resolutionNotes;
     /**
      * Boxed Double, left null by the four-argument constructor; unboxing it without a null check
      * throws NullPointerException.
      */
     private Double strength;
     private Set<FingerprintAlarmDetail> fingerprintAlarmDetails = new HashSet<FingerprintAlarmDetail>(0);
     private Set<FingerprintVersion> fingerprintVersions = new HashSet<FingerprintVersion>(0);

    public FingerprintBranch() {
    }

    /**
     * Leaves generatedDateUtc, name, resolutionNotes and strength null and keeps the empty sets
     * from the field initializers.
     */
    public FingerprintBranch(Fingerprint fingerprint, int branchNum, boolean active, String description) {
        this.fingerprint = fingerprint;
        this.branchNum = branchNum;
        this.active = active;
        this.description = description;
    }
    
    /**
     * Both sets are stored by reference, not copied, so the caller and this branch share them
     * afterwards, and a null argument replaces the empty default with null.
     */
    public FingerprintBranch(Fingerprint fingerprint, int branchNum, Long generatedDateUtc, boolean active, String name, String description, String resolutionNotes, Double strength, Set<FingerprintAlarmDetail> fingerprintAlarmDetails, Set<FingerprintVersion> fingerprintVersions) {
        this.fingerprint = fingerprint;
        this.branchNum = branchNum;
        this.generatedDateUtc = generatedDateUtc;
        this.active = active;
        this.name = name;
        this.description = description;
        this.resolutionNotes = resolutionNotes;
        this.strength = strength;
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
        this.fingerprintVersions = fingerprintVersions;
     }
   
    public Integer getFpbranchId() {
        return this.fpbranchId;
    }
    
    public void setFpbranchId(Integer fpbranchId) {
        this.fpbranchId = fpbranchId;
    }
    public Fingerprint getFingerprint() {
        return this.fingerprint;
    }
    
    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }
    public int getBranchNum() {
        return this.branchNum;
    }
    
    public void setBranchNum(int branchNum) {
        this.branchNum = branchNum;
    }
    public Long getGeneratedDateUtc() {
        return this.generatedDateUtc;
    }
    
    public void setGeneratedDateUtc(Long generatedDateUtc) {
        this.generatedDateUtc = generatedDateUtc;
    }
    public boolean isActive() {
        return this.active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public String getResolutionNotes() {
        return this.resolutionNotes;
    }
    
    public void setResolutionNotes(String resolutionNotes) {
        this.resolutionNotes = resolutionNotes;
    }
    public Double getStrength() {
        return this.strength;
    }
    
    public void setStrength(Double strength) {
        this.strength = strength;
    }
    public Set<FingerprintAlarmDetail> getFingerprintAlarmDetails() {
        return this.fingerprintAlarmDetails;
    }
    
    public void setFingerprintAlarmDetails(Set<FingerprintAlarmDetail> fingerprintAlarmDetails) {
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
    }
    public Set<FingerprintVersion> getFingerprintVersions() {
        return this.fingerprintVersions;
    }
    
    public void setFingerprintVersions(Set<FingerprintVersion> fingerprintVersions) {
        this.fingerprintVersions = fingerprintVersions;
    }




}
