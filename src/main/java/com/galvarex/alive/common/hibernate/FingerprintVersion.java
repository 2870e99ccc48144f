/*
 * Serializable bean for one version under a FingerprintBranch, holding a nullable Integer
 * versionNum, a Long generatedDateUtc, an active flag, two int interval settings and two child
 * sets of FingerprintReason and FingerprintAlarmDetail. Each FingerprintReason and
 * FingerprintAlarmDetail points back here through its own fingerprintVersion field, but nothing in
 * this class sets those back-references when the sets change. Both sets start empty and the
 * getters return the live objects, so callers add children through them directly.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class FingerprintVersion implements Serializable {

	 private static final long serialVersionUID = 1L;
	 private Integer fpversionId;
     private FingerprintBranch fingerprintBranch;
     /**
      * Integer so it can stay null; no code here numbers versions or checks uniqueness within a
      * branch.
      */
     private Integer versionNum;
     private Long generatedDateUtc;
     private boolean active;
     /**
      * numInterval and intervalMinutes are plain ints stored without checks; this class never
      * combines them, and an instance from the no-argument constructor holds 0 for both.
      */
     private int numInterval;
     private int intervalMinutes;
     private Set<FingerprintReason> fingerprintReasons = new HashSet<FingerprintReason>(0);
     private Set<FingerprintAlarmDetail> fingerprintAlarmDetails = new HashSet<FingerprintAlarmDetail>(0);

    public FingerprintVersion() {
    }

    /**
     * Leaves versionNum and generatedDateUtc null, so code reading getVersionNum must handle null
     * before unboxing.
     */
    public FingerprintVersion(FingerprintBranch fingerprintBranch, boolean active, int numInterval, int intervalMinutes) {
        this.fingerprintBranch = fingerprintBranch;
        this.active = active;
        this.numInterval = numInterval;
        this.intervalMinutes = intervalMinutes;
    }
    
    /**
     * Takes the caller's two Set objects as they are; passing null replaces the empty defaults
     * with null.
     */
    public FingerprintVersion(FingerprintBranch fingerprintBranch, Integer versionNum, Long generatedDateUtc, boolean active, int numInterval, int intervalMinutes, Set<FingerprintReason> fingerprintReasons, Set<FingerprintAlarmDetail> fingerprintAlarmDetails) {
        this.fingerprintBranch = fingerprintBranch;
        this.versionNum = versionNum;
        this.generatedDateUtc = generatedDateUtc;
        this.active = active;
        this.numInterval = numInterval;
        this.intervalMinutes = intervalMinutes;
        this.fingerprintReasons = fingerprintReasons;
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
     }
   
    public Integer getFpversionId() {
        return this.fpversionId;
    }
    
    public void setFpversionId(Integer fpversionId) {
        this.fpversionId = fpversionId;
    }
    public FingerprintBranch getFingerprintBranch() {
        return this.fingerprintBranch;
    }
    
    public void setFingerprintBranch(FingerprintBranch fingerprintBranch) {
        this.fingerprintBranch = fingerprintBranch;
    }
    public Integer getVersionNum() {
        return this.versionNum;
    }
    
    public void setVersionNum(Integer versionNum) {
        this.versionNum = versionNum;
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
    
    public int getNumInterval()
    {
    	return this.numInterval;
    }
    
    public void setNumInterval( int numInterval )
    {
    	this.numInterval = numInterval;
    }
    
    public int getIntervalMinutes()
    {
    	return this.intervalMinutes;
    }
    
    public void setIntervalMinutes( int intervalMinutes )
    {
    	this.intervalMinutes = intervalMinutes;
    }
    
    public Set<FingerprintReason> getFingerprintReasons() {
        return this.fingerprintReasons;
    }
    
    /**
     * Replaces the whole set reference; children in the old set keep pointing at this version
     * until they are changed themselves.
     */
    public void setFingerprintReasons(Set<FingerprintReason> fingerprintReasons) {
        this.fingerprintReasons = fingerprintReasons;
    }
    public Set<FingerprintAlarmDetail> getFingerprintAlarmDetails() {
        return this.fingerprintAlarmDetails;
    }
    
    public void setFingerprintAlarmDetails(Set<FingerprintAlarmDetail> fingerprintAlarmDetails) {
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
    }

}
