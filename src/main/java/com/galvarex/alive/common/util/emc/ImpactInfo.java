/*
 * Describes the impact side of an alert summary: the affected resource kind, health lists for
 * parent and child resources with flags saying whether each list is shown, a health icon, and two
 * metric lists, KPI and other, each with its own footer text. Lists are held by reference, so a
 * list passed to the constructor or a setter is the same object its getter later returns, and
 * changes made through either side are visible to the other.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;
import java.util.List;

import javax.swing.ImageIcon;

public class ImpactInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer resourceKindId;
    private String resourceKindName;
    /**
     * Either list may be null or empty; the show flags are stored separately and never derived
     * from the lists, so a flag can be true while its list is empty.
     */
    private List<ResourceHealth> parentResourcesHealths;
    private List<ResourceHealth> childResourcesHealths;
    
    /**
     * Primitive booleans, so the no-arg constructor leaves both false.
     */
    private boolean showParentResourcesHealths;
    private boolean showChildResourcesHealths;

    private ImageIcon healthIcon;
    
    /**
     * Rows of MetricInfo; kpiMetricsBottomText is the footer paired with this list, just as
     * otherMetricsBottomText pairs with otherMetrics.
     */
    private List<MetricInfo> kpiMetrics;
    private String kpiMetricsBottomText;

    /**
     * Serializing succeeds only if each concrete list class and its elements are serializable;
     * MetricInfo and ResourceHealth both are.
     */
    private List<MetricInfo> otherMetrics;
    
    private String otherMetricsBottomText;
    
    public ImpactInfo() {
    }

    /**
     * Eleven parameters in field order; same-typed neighbours (the two health lists, the two
     * flags, the metric lists, the footer texts) can be swapped by mistake and still compile.
     */
    public ImpactInfo(Integer resourceKindId, String resourceKindName, List<ResourceHealth> parentResourcesHealths, List<ResourceHealth> childResourcesHealths, boolean showParentResourcesHealths, boolean showChildResourcesHealths,
            ImageIcon healthIcon, List<MetricInfo> kpiMetrics, String kpiMetricsBottomText, List<MetricInfo> otherMetrics, String otherMetricsBottomText) {
        this.resourceKindId = resourceKindId;
        this.resourceKindName = resourceKindName;
        this.parentResourcesHealths = parentResourcesHealths;
        this.childResourcesHealths = childResourcesHealths;
        this.showParentResourcesHealths = showParentResourcesHealths;
        this.showChildResourcesHealths = showChildResourcesHealths;
        this.healthIcon = healthIcon;
        this.kpiMetrics = kpiMetrics;
        this.kpiMetricsBottomText = kpiMetricsBottomText;
        this.otherMetrics = otherMetrics;
        this.otherMetricsBottomText = otherMetricsBottomText;
    }

    public Integer getResourceKindId() {
        return resourceKindId;
    }

    public void setResourceKindId(Integer resourceKindId) {
        this.resourceKindId = resourceKindId;
    }

    public String getResourceKindName() {
        return resourceKindName;
    }

    public void setResourceKindName(String resourceKindName) {
        this.resourceKindName = resourceKindName;
    }

    public boolean isShowParentResourcesHealths() {
        return showParentResourcesHealths;
    }

    public void setShowParentResourcesHealths(boolean showParentResourcesHealths) {
        this.showParentResourcesHealths = showParentResourcesHealths;
    }

    public boolean isShowChildResourcesHealths() {
        return showChildResourcesHealths;
    }

    public void setShowChildResourcesHealths(boolean showChildResourcesHealths) {
        this.showChildResourcesHealths = showChildResourcesHealths;
    }

    public List<ResourceHealth> getParentResourcesHealths() {
        return parentResourcesHealths;
    }

    public void setParentResourcesHealths(List<ResourceHealth> parentResourcesHealths) {
        this.parentResourcesHealths = parentResourcesHealths;
    }

    public List<ResourceHealth> getChildResourcesHealths() {
        return childResourcesHealths;
    }

    public void setChildResourcesHealths(List<ResourceHealth> childResourcesHealths) {
        this.childResourcesHealths = childResourcesHealths;
    }

    public ImageIcon getHealthIcon() {
        return healthIcon;
    }

    public void setHealthIcon(ImageIcon healthIcon) {
        this.healthIcon = healthIcon;
    }

    public List<MetricInfo> getKpiMetrics() {
        return kpiMetrics;
    }

    public void setKpiMetrics(List<MetricInfo> kpiMetrics) {
        this.kpiMetrics = kpiMetrics;
    }

    public String getKpiMetricsBottomText() {
        return kpiMetricsBottomText;
    }

    public void setKpiMetricsBottomText(String kpiMetricsBottomText) {
        this.kpiMetricsBottomText = kpiMetricsBottomText;
    }

    public List<MetricInfo> getOtherMetrics() {
        return otherMetrics;
    }

    public void setOtherMetrics(List<MetricInfo> otherMetrics) {
        this.otherMetrics = otherMetrics;
    }

    public String getOtherMetricsBottomText() {
        return otherMetricsBottomText;
    }

    public void setOtherMetricsBottomText(String otherMetricsBottomText) {
        this.otherMetricsBottomText = otherMetricsBottomText;
    }

}
