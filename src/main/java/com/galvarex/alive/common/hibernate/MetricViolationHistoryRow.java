/*
 * A serializable bean for one ranked entry inside a MetricViolationHistory. It ties a parent
 * history to a Resource, an optional child Resource, an AttributeKey and a Symtom, plus metric
 * details and flags. The four-argument constructor fills only the parent, resource, attribute key
 * and rank, and leaves every other reference and wrapper field null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class MetricViolationHistoryRow implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setViolationHistoryRowId is called, because no constructor sets it.
     */
    private Integer violationHistoryRowId;
    /**
     * Two separate Resource references. The four-argument constructor sets only
     * resourceByResourceId, so this one stays null there.
     */
    private Resource resourceByChildResourceId;
    /**
     * The back-reference to the owning history. Setting it does not add this row to that history's
     * metricViolationHistoryRows set.
     */
    private MetricViolationHistory metricViolationHistory;
    private Symtom symtom;
    private Resource resourceByResourceId;
    private AttributeKey attributeKey;
    private String metricName;
    /**
     * kpi, criticalLevelId, violationType and isTrigger are wrapper types and may be null.
     * Unboxing a null getter result into a primitive throws NullPointerException.
     */
    private Boolean kpi;
    private Integer criticalLevelId;
    private Integer violationType;
    private Boolean isTrigger;
    private String infoText;
    /**
     * The only primitive field besides the serial id. It defaults to 0 and is required by both
     * argument constructors.
     */
    private int rank;

    public MetricViolationHistoryRow() {
    }

    /**
     * Leaves resourceByChildResourceId, symtom, metricName, kpi, criticalLevelId, violationType,
     * isTrigger and infoText null.
     */
    public MetricViolationHistoryRow(MetricViolationHistory metricViolationHistory, Resource resourceByResourceId, AttributeKey attributeKey,
            int rank) {
        this.metricViolationHistory = metricViolationHistory;
        this.resourceByResourceId = resourceByResourceId;
        this.attributeKey = attributeKey;
        this.rank = rank;
    }

    /**
     * Takes two Resource parameters, in the order child first and then resource. Passing them the
     * wrong way round still compiles and silently stores each in the other field.
     */
    public MetricViolationHistoryRow(Resource resourceByChildResourceId, MetricViolationHistory metricViolationHistory, Symtom symtom,
            Resource resourceByResourceId, AttributeKey attributeKey, String metricName, Boolean kpi, Integer criticalLevelId, Integer violationType,
            Boolean isTrigger, String infoText, int rank) {
        this.resourceByChildResourceId = resourceByChildResourceId;
        this.metricViolationHistory = metricViolationHistory;
        this.symtom = symtom;
        this.resourceByResourceId = resourceByResourceId;
        this.attributeKey = attributeKey;
        this.metricName = metricName;
        this.kpi = kpi;
        this.criticalLevelId = criticalLevelId;
        this.violationType = violationType;
        this.isTrigger = isTrigger;
        this.infoText = infoText;
        this.rank = rank;
    }

    public Integer getViolationHistoryRowId() {
        return this.violationHistoryRowId;
    }

    public void setViolationHistoryRowId(Integer violationHistoryRowId) {
        this.violationHistoryRowId = violationHistoryRowId;
    }

    public Resource getResourceByChildResourceId() {
        return this.resourceByChildResourceId;
    }

    public void setResourceByChildResourceId(Resource resourceByChildResourceId) {
        this.resourceByChildResourceId = resourceByChildResourceId;
    }

    public MetricViolationHistory getMetricViolationHistory() {
        return this.metricViolationHistory;
    }

    public void setMetricViolationHistory(MetricViolationHistory metricViolationHistory) {
        this.metricViolationHistory = metricViolationHistory;
    }

    public Symtom getSymtom() {
        return this.symtom;
    }

    public void setSymtom(Symtom symtom) {
        this.symtom = symtom;
    }

    public Resource getResourceByResourceId() {
        return this.resourceByResourceId;
    }

    public void setResourceByResourceId(Resource resourceByResourceId) {
        this.resourceByResourceId = resourceByResourceId;
    }

    public AttributeKey getAttributeKey() {
        return this.attributeKey;
    }

    public void setAttributeKey(AttributeKey attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getMetricName() {
        return this.metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public Boolean getKpi() {
        return this.kpi;
    }

    public void setKpi(Boolean kpi) {
        this.kpi = kpi;
    }

    public Integer getCriticalLevelId() {
        return this.criticalLevelId;
    }

    public void setCriticalLevelId(Integer criticalLevelId) {
        this.criticalLevelId = criticalLevelId;
    }

    public Integer getViolationType() {
        return this.violationType;
    }

    public void setViolationType(Integer violationType) {
        this.violationType = violationType;
    }

    /**
     * Returns the boxed flag as is, so null means it was never set. It is not treated as false.
     */
    public Boolean getIsTrigger() {
        return this.isTrigger;
    }

    public void setIsTrigger(Boolean isTrigger) {
        this.isTrigger = isTrigger;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * Returns 0 when the no-argument constructor was used and rank was never set.
     */
    public int getRank() {
        return this.rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

}
