/*
 * Models one Tier as a serializable bean with two BusinessService references, a name, resolution
 * notes, Integer type and rank codes, and four sets of related FingerprintReason,
 * FingerprintAlertReason, ResourceTierMap and Fingerprint objects. Callers build it through the
 * no-arg, short or full constructor, then read or replace each value by its getter and setter.
 * Nothing in the class checks or derives any value.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

public class Tier  implements java.io.Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Never set by a constructor, so it stays null until setTierId is called.
      */
     private Integer tierId;
     /**
      * The class keeps two separate BusinessService references. The short constructor fills only
      * this one, and businessServiceByChildBussvcId stays null unless the full constructor or its
      * setter supplies it.
      */
     private BusinessService businessServiceByBussvcId;
     private BusinessService businessServiceByChildBussvcId;
     private String name;
     private String resolutionNotes;
     private Integer type;
     private Integer rank;
     /**
      * Each of the four sets starts as an empty HashSet, so a Tier from the no-arg or short
      * constructor returns non-null sets. The full constructor overwrites all four with the passed
      * references, even null ones.
      */
     private Set<FingerprintReason> fingerprintReasons = new HashSet<FingerprintReason>(0);
     private Set<FingerprintAlertReason> fingerprintAlertReasons = new HashSet<FingerprintAlertReason>(0);
     private Set<ResourceTierMap> resourceTierMaps = new HashSet<ResourceTierMap>(0);
     private Set<Fingerprint> fingerprints = new HashSet<Fingerprint>(0);

    public Tier() {
    }

	
    /**
     * Sets just the first BusinessService and the name. The notes, type, rank and second
     * BusinessService remain null, while the four sets keep their empty defaults.
     */
    public Tier(BusinessService businessServiceByBussvcId, String name) {
        this.businessServiceByBussvcId = businessServiceByBussvcId;
        this.name = name;
    }
    /**
     * Assigns every field but the id. Each set argument is stored by reference, so later changes
     * the caller makes to those sets show through the getters.
     */
    public Tier(BusinessService businessServiceByBussvcId, BusinessService businessServiceByChildBussvcId, String name, String resolutionNotes, Integer type, Integer rank, Set<FingerprintReason> fingerprintReasons, Set<FingerprintAlertReason> fingerprintAlertReasons, Set<ResourceTierMap> resourceTierMaps, Set<Fingerprint> fingerprints) {
       this.businessServiceByBussvcId = businessServiceByBussvcId;
       this.businessServiceByChildBussvcId = businessServiceByChildBussvcId;
       this.name = name;
       this.resolutionNotes = resolutionNotes;
       this.type = type;
       this.rank = rank;
       this.fingerprintReasons = fingerprintReasons;
       this.fingerprintAlertReasons = fingerprintAlertReasons;
       this.resourceTierMaps = resourceTierMaps;
       this.fingerprints = fingerprints;
    }
   
    public Integer getTierId() {
        return this.tierId;
    }
    
    public void setTierId(Integer tierId) {
        this.tierId = tierId;
    }
    public BusinessService getBusinessServiceByBussvcId() {
        return this.businessServiceByBussvcId;
    }
    
    public void setBusinessServiceByBussvcId(BusinessService businessServiceByBussvcId) {
        this.businessServiceByBussvcId = businessServiceByBussvcId;
    }
    public BusinessService getBusinessServiceByChildBussvcId() {
        return this.businessServiceByChildBussvcId;
    }
    
    public void setBusinessServiceByChildBussvcId(BusinessService businessServiceByChildBussvcId) {
        this.businessServiceByChildBussvcId = businessServiceByChildBussvcId;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getResolutionNotes() {
        return this.resolutionNotes;
    }
    
    public void setResolutionNotes(String resolutionNotes) {
        this.resolutionNotes = resolutionNotes;
    }
    public Integer getType() {
        return this.type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }
    public Integer getRank() {
        return this.rank;
    }
    
    public void setRank(Integer rank) {
        this.rank = rank;
    }
    public Set<FingerprintReason> getFingerprintReasons() {
        return this.fingerprintReasons;
    }
    
    public void setFingerprintReasons(Set<FingerprintReason> fingerprintReasons) {
        this.fingerprintReasons = fingerprintReasons;
    }
    public Set<FingerprintAlertReason> getFingerprintAlertReasons() {
        return this.fingerprintAlertReasons;
    }
    
    public void setFingerprintAlertReasons(Set<FingerprintAlertReason> fingerprintAlertReasons) {
        this.fingerprintAlertReasons = fingerprintAlertReasons;
    }
    public Set<ResourceTierMap> getResourceTierMaps() {
        return this.resourceTierMaps;
    }
    
    public void setResourceTierMaps(Set<ResourceTierMap> resourceTierMaps) {
        this.resourceTierMaps = resourceTierMaps;
    }
    public Set<Fingerprint> getFingerprints() {
        return this.fingerprints;
    }
    
    public void setFingerprints(Set<Fingerprint> fingerprints) {
        this.fingerprints = fingerprints;
    }




}
