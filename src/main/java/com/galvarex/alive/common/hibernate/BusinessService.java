/*
 * Holds one business service as a serializable bean with a name, resolution notes, a numeric type,
 * a link to another BusinessService, and sets of tiers, transaction maps, tag maps, other services
 * and fingerprints. Because it holds both a single BusinessService link and a set of them,
 * instances can refer to each other in two ways. Nothing here keeps those two sides consistent:
 * setting one does not update the other. All members are plain field accessors, so any two-way
 * linking must be done by the caller.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BusinessService implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer bussvcId;
    /**
     * Single link to another BusinessService; it stays null after the one-argument and no-argument
     * constructors.
     */
    private BusinessService businessService;
    private String name;
    private String resolutionNotes;
    /**
     * Boxed Integer with no range check here, so it may be null or any int value.
     */
    private Integer type;
    /**
     * Two separate Tier sets are kept, and each must be filled on its own: a Tier added to one
     * does not appear in the other.
     */
    private Set<Tier> tiersForChildBussvcId = new HashSet<Tier>(0);
    private Set<BusinessTransactionMap> businessTransactionMaps = new HashSet<BusinessTransactionMap>(0);
    private Set<BusinessServiceTagMap> businessServiceTagMaps = new HashSet<BusinessServiceTagMap>(0);
    private Set<Tier> tiersForBussvcId = new HashSet<Tier>(0);
    /**
     * HashSet drops duplicates by BusinessService equals and hashCode. This class overrides
     * neither, so object identity decides what counts as a duplicate.
     */
    private Set<BusinessService> businessServices = new HashSet<BusinessService>(0);
    private Set<Fingerprint> fingerprints = new HashSet<Fingerprint>(0);

    public BusinessService() {
    }

    /**
     * Sets only the name; every set keeps its empty default, and the link and identifier stay
     * null.
     */
    public BusinessService(String name) {
        this.name = name;
    }

    /**
     * Stores each argument as given, sets included by reference, so a null set argument makes that
     * getter return null.
     */
    public BusinessService(BusinessService businessService, String name, String resolutionNotes, Integer type, Set<Tier> tiersForChildBussvcId, Set<BusinessTransactionMap> businessTransactionMaps,
            Set<BusinessServiceTagMap> businessServiceTagMaps, Set<Tier> tiersForBussvcId, Set<BusinessService> businessServices, Set<Fingerprint> fingerprints) {
        this.businessService = businessService;
        this.name = name;
        this.resolutionNotes = resolutionNotes;
        this.type = type;
        this.tiersForChildBussvcId = tiersForChildBussvcId;
        this.businessTransactionMaps = businessTransactionMaps;
        this.businessServiceTagMaps = businessServiceTagMaps;
        this.tiersForBussvcId = tiersForBussvcId;
        this.businessServices = businessServices;
        this.fingerprints = fingerprints;
    }

    public Integer getBussvcId() {
        return this.bussvcId;
    }

    public void setBussvcId(Integer bussvcId) {
        this.bussvcId = bussvcId;
    }

    public BusinessService getBusinessService() {
        return this.businessService;
    }

    public void setBusinessService(BusinessService businessService) {
        this.businessService = businessService;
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

    public Set<Tier> getTiersForChildBussvcId() {
        return this.tiersForChildBussvcId;
    }

    public void setTiersForChildBussvcId(Set<Tier> tiersForChildBussvcId) {
        this.tiersForChildBussvcId = tiersForChildBussvcId;
    }

    public Set<BusinessTransactionMap> getBusinessTransactionMaps() {
        return this.businessTransactionMaps;
    }

    public void setBusinessTransactionMaps(Set<BusinessTransactionMap> businessTransactionMaps) {
        this.businessTransactionMaps = businessTransactionMaps;
    }

    public Set<BusinessServiceTagMap> getBusinessServiceTagMaps() {
        return this.businessServiceTagMaps;
    }

    public void setBusinessServiceTagMaps(Set<BusinessServiceTagMap> businessServiceTagMaps) {
        this.businessServiceTagMaps = businessServiceTagMaps;
    }

    public Set<Tier> getTiersForBussvcId() {
        return this.tiersForBussvcId;
    }

    public void setTiersForBussvcId(Set<Tier> tiersForBussvcId) {
        this.tiersForBussvcId = tiersForBussvcId;
    }

    /**
     * Returns the live set; changes made through it alter this object.
     */
    public Set<BusinessService> getBusinessServices() {
        return this.businessServices;
    }

    public void setBusinessServices(Set<BusinessService> businessServices) {
        this.businessServices = businessServices;
    }

    public Set<Fingerprint> getFingerprints() {
        return this.fingerprints;
    }

    public void setFingerprints(Set<Fingerprint> fingerprints) {
        this.fingerprints = fingerprints;
    }
}
