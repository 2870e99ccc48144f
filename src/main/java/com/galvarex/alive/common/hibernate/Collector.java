/*
 * Holds one collector as a serializable bean with a name, a numeric type, and sets of resources,
 * collector groups and adapter kinds. Each CollectorGroup also points back to a Collector, but
 * adding a group to this set does not set that back link, so callers keep both sides in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Collector implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Not assigned by either constructor; it stays null until setCollId is called.
     */
    private Integer collId;
    private String name;
    /**
     * Boxed Integer, null unless set; no range or meaning is checked here.
     */
    private Integer type;
    /**
     * Starts empty with capacity 0, so the no-argument constructor leaves a usable empty set
     * rather than null.
     */
    private Set<Resource> resources = new HashSet<Resource>(0);
    private Set<CollectorGroup> collectorGroups = new HashSet<CollectorGroup>(0);
    private Set<AdapterKind> adapterKinds = new HashSet<AdapterKind>(0);

    public Collector() {
    }

    /**
     * Stores every value except the identifier, which stays null. Sets are kept by reference, so a
     * null argument makes the matching getter return null.
     */
    public Collector(String name, Integer type, Set<Resource> resources, Set<CollectorGroup> collectorGroups, Set<AdapterKind> adapterKinds) {
        this.name = name;
        this.type = type;
        this.resources = resources;
        this.collectorGroups = collectorGroups;
        this.adapterKinds = adapterKinds;
    }

    public Integer getCollId() {
        return this.collId;
    }

    public void setCollId(Integer collId) {
        this.collId = collId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Set<Resource> getResources() {
        return this.resources;
    }

    public void setResources(Set<Resource> resources) {
        this.resources = resources;
    }

    public Set<CollectorGroup> getCollectorGroups() {
        return this.collectorGroups;
    }

    public void setCollectorGroups(Set<CollectorGroup> collectorGroups) {
        this.collectorGroups = collectorGroups;
    }

    public Set<AdapterKind> getAdapterKinds() {
        return this.adapterKinds;
    }

    public void setAdapterKinds(Set<AdapterKind> adapterKinds) {
        this.adapterKinds = adapterKinds;
    }
}
