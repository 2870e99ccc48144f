/*
 * Serializable bean linking one Alarm to a FingerprintVersion and, optionally, to a Fingerprint
 * and a FingerprintBranch, with an int interval and a double probability. Objects of this type
 * appear in the fingerprintAlarmDetails sets of all three of those classes. However, each setter
 * here changes only its own field, so the caller must keep those sets and these references in
 * step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class FingerprintAlarmDetail implements Serializable {
	
	 private static final long serialVersionUID = 1L;
	 /**
	  * Stays null until setId is called; no constructor assigns it.
	  */
	 private Integer id;
	 private Alarm alarm;
     private FingerprintVersion fingerprintVersion;
     private Fingerprint fingerprint;
     private FingerprintBranch fingerprintBranch;
     private int interval;
     /**
      * No range is enforced; any double, including values outside 0 to 1, is stored as given.
      */
     private double probability;

     public FingerprintAlarmDetail() {
    }

    /**
     * Leaves fingerprint and fingerprintBranch null, so code reaching the branch or fingerprint
     * from a detail must handle null or use the six-argument form.
     */
    public FingerprintAlarmDetail(Alarm alarm, FingerprintVersion fingerprintVersion, int interval, double probability) {
        this.alarm = alarm;
        this.fingerprintVersion = fingerprintVersion;
        this.interval = interval;
        this.probability = probability;
    }
    
    public FingerprintAlarmDetail(Alarm alarm, FingerprintVersion fingerprintVersion, Fingerprint fingerprint, FingerprintBranch fingerprintBranch, int interval, double probability) {
        this.alarm = alarm;
        this.fingerprintVersion = fingerprintVersion;
        this.fingerprint = fingerprint;
        this.fingerprintBranch = fingerprintBranch;
        this.interval = interval;
        this.probability = probability;
     }
   
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        this.id = id;
    }
    public Alarm getAlarm() {
        return this.alarm;
    }
    
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
    public FingerprintVersion getFingerprintVersion() {
        return this.fingerprintVersion;
    }
    
    public void setFingerprintVersion(FingerprintVersion fingerprintVersion) {
        this.fingerprintVersion = fingerprintVersion;
    }
    
    public Fingerprint getFingerprint() {
        return this.fingerprint;
    }
    
    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }
    
    public FingerprintBranch getFingerprintBranch() {
        return this.fingerprintBranch;
    }
    
    public void setFingerprintBranch(FingerprintBranch fingerprintBranch) {
        this.fingerprintBranch = fingerprintBranch;
    }

    public int getInterval() {
        return this.interval;
    }
    
    public void setInterval(int interval) {
        this.interval = interval;
    }
    public double getProbability() {
        return this.probability;
    }
    
    public void setProbability(double probability) {
        this.probability = probability;
    }




}
