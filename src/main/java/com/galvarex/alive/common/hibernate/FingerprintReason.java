/*
 * Serializable bean that attaches a Tier and a Symtom to a FingerprintVersion, together with an
 * int intervalPeriod and a double weight. It holds no collections; its only link to the rest of
 * the model is the fingerprintVersion field. setFingerprintVersion changes that field without
 * adding this object to the version's fingerprintReasons set.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class FingerprintReason implements Serializable {

	 private static final long serialVersionUID = 1L;
	 private Integer fpreasonId;
     private Tier tier;
     private FingerprintVersion fingerprintVersion;
     private Symtom symtom;
     /**
      * Both are primitives, so an instance from the no-argument constructor reports 0 and 0.0
      * until the setters run; neither value is range-checked.
      */
     private int intervalPeriod;
     private double weight;

    public FingerprintReason() {
    }

    /**
     * Sets every field except fpreasonId, which stays null until setFpreasonId is called.
     */
    public FingerprintReason(Tier tier, FingerprintVersion fingerprintVersion, Symtom symtom, int intervalPeriod, double weight) {
        this.tier = tier;
        this.fingerprintVersion = fingerprintVersion;
        this.symtom = symtom;
        this.intervalPeriod = intervalPeriod;
        this.weight = weight;
    }
   
    public Integer getFpreasonId() {
        return this.fpreasonId;
    }
    
    public void setFpreasonId(Integer fpreasonId) {
        this.fpreasonId = fpreasonId;
    }
    public Tier getTier() {
        return this.tier;
    }
    
    public void setTier(Tier tier) {
        this.tier = tier;
    }
    public FingerprintVersion getFingerprintVersion() {
        return this.fingerprintVersion;
    }
    
    public void setFingerprintVersion(FingerprintVersion fingerprintVersion) {
        this.fingerprintVersion = fingerprintVersion;
    }
    public Symtom getSymtom() {
        return this.symtom;
    }
    
    public void setSymtom(Symtom symtom) {
        this.symtom = symtom;
    }
    
    public int getIntervalPeriod()
    {
    	return this.intervalPeriod;
    }
    
    public void setIntervalPeriod( int intervalPeriod )
    {
    	this.intervalPeriod = intervalPeriod;
    }
    
    public double getWeight()
    {
    	return this.weight;
    }
    
    public void setWeight( double weight )
    {
    	this.weight = weight;
    }

}
