/*
 * Serializable bean holding an integer identifier and a single Collector reference; its
 * one-argument constructor takes the collector and leaves the identifier null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class CollectorGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer collGrpId;
    /**
     * Changing this link does not touch the collectorGroups set of either the old or the new
     * Collector.
     */
    private Collector collector;

    public CollectorGroup() {
    }

    public CollectorGroup(Collector collector) {
        this.collector = collector;
    }

    public Integer getCollGrpId() {
        return this.collGrpId;
    }

    public void setCollGrpId(Integer collGrpId) {
        this.collGrpId = collGrpId;
    }

    public Collector getCollector() {
        return this.collector;
    }

    public void setCollector(Collector collector) {
        this.collector = collector;
    }
}
