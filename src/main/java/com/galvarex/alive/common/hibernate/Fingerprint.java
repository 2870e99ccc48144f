/*
 * Serializable bean that groups a BusinessService with optional Tier, Symtom and Resource
 * references, flags, a name and two child sets of FingerprintBranch and FingerprintAlarmDetail.
 * Both sets start as empty HashSets, so a new instance can be added to without a null check, but
 * the ten-argument constructor and the set setters replace them with the caller's own Set object.
 * The getters hand back the live sets, so changes made through them change this instance. Nothing
 * here keeps the children's back-references in step; callers must set those separately.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Fingerprint implements Serializable {

	 private static final long serialVersionUID = 1L;
	 private Integer fingerprintId;
     private BusinessService businessService;
     private Tier tier;
     private Symtom symtom;
     private Resource resource;
     /**
      * active is a primitive boolean that defaults to false, while manual is a Boolean that stays
      * null until set, so callers must check getManual for null before unboxing it.
      */
     private boolean active;
     private Integer tierSubgroup;
     private Boolean manual;
     private String name;
     /**
      * Initial capacity 0 keeps an unused set small; it grows on the first add.
      */
     private Set<FingerprintBranch> fingerprintBranchs = new HashSet<FingerprintBranch>(0);
     private Set<FingerprintAlarmDetail> fingerprintAlarmDetails = new HashSet<FingerprintAlarmDetail>(0);

    public Fingerprint() {
    }

    public Fingerprint(BusinessService businessService, boolean active) {
        this.businessService = businessService;
        this.active = active;
    }
    
    /**
     * Stores both sets by reference without copying, so passing null leaves this instance with
     * null sets, and adding through the getters then throws NullPointerException.
     */
    public Fingerprint(BusinessService businessService, Tier tier, Symtom symtom, Resource resource, 
		    boolean active, Integer tierSubgroup, Boolean manual, String name, 
		    Set<FingerprintBranch> fingerprintBranchs, 
		    Set<FingerprintAlarmDetail> fingerprintAlarmDetails) {
        this.businessService = businessService;
        this.tier = tier;
        this.symtom = symtom;
        this.resource = resource;
        this.active = active;
        this.tierSubgroup = tierSubgroup;
        this.manual = manual;
        this.name = name;
        this.fingerprintBranchs = fingerprintBranchs;
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
     }
   
    public Integer getFingerprintId() {
        return this.fingerprintId;
    }
    
    public void setFingerprintId(Integer fingerprintId) {
        this.fingerprintId = fingerprintId;
    }
    public BusinessService getBusinessService() {
        return this.businessService;
    }
    
    public void setBusinessService(BusinessService businessService) {
        this.businessService = businessService;
    }
    public Tier getTier() {
        return this.tier;
    }
    
    public void setTier(Tier tier) {
        this.tier = tier;
    }
    public Symtom getSymtom() {
        return this.symtom;
    }
    
    public void setSymtom(Symtom symtom) {
        this.symtom = symtom;
    }
    public Resource getResource() {
        return this.resource;
    }
    
    public void setResource(Resource resource) {
        this.resource = resource;
    }
    public boolean isActive() {
        return this.active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    public Integer getTierSubgroup() {
        return this.tierSubgroup;
    }
    
    public void setTierSubgroup(Integer tierSubgroup) {
        this.tierSubgroup = tierSubgroup;
    }
    public Boolean getManual() {
        return this.manual;
    }
    
    public void setManual(Boolean manual) {
        this.manual = manual;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public Set<FingerprintBranch> getFingerprintBranchs() {
        return this.fingerprintBranchs;
    }
    
    /**
     * Adding a FingerprintBranch to this set does not set that branch's fingerprint field; call
     * setFingerprint on the branch as well.
     */
    public void setFingerprintBranchs(Set<FingerprintBranch> fingerprintBranchs) {
        this.fingerprintBranchs = fingerprintBranchs;
    }
    public Set<FingerprintAlarmDetail> getFingerprintAlarmDetails() {
        return this.fingerprintAlarmDetails;
    }
    
    public void setFingerprintAlarmDetails(Set<FingerprintAlarmDetail> fingerprintAlarmDetails) {
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
    }




}
