/*
 * A serializable bean that records one stored snapshot for a Resource at a stored time, owning a
 * set of Alert objects and a set of MetricViolationHistoryRow entries. Rows point back to it
 * through their own metricViolationHistory field. This class does not maintain that link.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MetricViolationHistory implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Set by no constructor, so it is null until setViolationHistoryId is called.
     */
    private Integer violationHistoryId;
    private Resource resource;
    /**
     * A primitive long, so the no-argument constructor leaves it at 0.
     */
    private long storedTime;
    /**
     * Both sets start out empty, so the getters are non-null unless a setter or the four-argument
     * constructor stores null.
     */
    private Set<Alert> alerts = new HashSet<Alert>(0);
    private Set<MetricViolationHistoryRow> metricViolationHistoryRows = new HashSet<MetricViolationHistoryRow>(0);

    public MetricViolationHistory() {
    }

    public MetricViolationHistory(Resource resource, long storedTime) {
        this.resource = resource;
        this.storedTime = storedTime;
    }

    /**
     * The sets are kept by reference, not copied. A null argument replaces the empty default with
     * null.
     */
    public MetricViolationHistory(Resource resource, long storedTime, Set<Alert> alerts, Set<MetricViolationHistoryRow> metricViolationHistoryRows) {
        this.resource = resource;
        this.storedTime = storedTime;
        this.alerts = alerts;
        this.metricViolationHistoryRows = metricViolationHistoryRows;
    }

    public Integer getViolationHistoryId() {
        return this.violationHistoryId;
    }

    public void setViolationHistoryId(Integer violationHistoryId) {
        this.violationHistoryId = violationHistoryId;
    }

    public Resource getResource() {
        return this.resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public long getStoredTime() {
        return this.storedTime;
    }

    public void setStoredTime(long storedTime) {
        this.storedTime = storedTime;
    }

    public Set<Alert> getAlerts() {
        return this.alerts;
    }

    public void setAlerts(Set<Alert> alerts) {
        this.alerts = alerts;
    }

    /**
     * Returns the live set. Creating a MetricViolationHistoryRow with this object as its parent
     * does not add the row here.
     */
    public Set<MetricViolationHistoryRow> getMetricViolationHistoryRows() {
        return this.metricViolationHistoryRows;
    }

    public void setMetricViolationHistoryRows(Set<MetricViolationHistoryRow> metricViolationHistoryRows) {
        this.metricViolationHistoryRows = metricViolationHistoryRows;
    }

}
