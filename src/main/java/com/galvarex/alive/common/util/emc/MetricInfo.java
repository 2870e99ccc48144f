/*
 * Holds one metric row for the impact view as four icon and text pairs: the metric itself, the
 * symptom type with its reason text, the data source, and the breach. ImpactInfo keeps these rows
 * in its KPI and other-metric lists; the class only stores and returns values.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MetricInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Any icon may be null; nothing here loads or checks images, and ImageIcon being Serializable
     * lets the row serialize together with its pictures.
     */
    private ImageIcon metricIcon;
    private String metricName;
    private ImageIcon symptomTypeIcon;
    private String symptomReason;
    private ImageIcon dataSourceIcon;
    private String dataSourceName;
    private ImageIcon breachIcon;
    private String breachName;

    public MetricInfo() {
    }

    /**
     * Parameters alternate icon then text in field order; two icons or two texts swapped at a call
     * site compile silently, so keep this order.
     */
    public MetricInfo(ImageIcon metricIcon, String metricName, ImageIcon symptomTypeIcon, String symptomReason,
            ImageIcon dataSourceIcon, String dataSourceName, ImageIcon breachIcon, String breachName) {
        this.metricIcon = metricIcon;
        this.metricName = metricName;
        this.symptomTypeIcon = symptomTypeIcon;
        this.symptomReason = symptomReason;
        this.dataSourceIcon = dataSourceIcon;
        this.dataSourceName = dataSourceName;
        this.breachIcon = breachIcon;
        this.breachName = breachName;
    }

    public ImageIcon getMetricIcon() {
        return metricIcon;
    }

    public void setMetricIcon(ImageIcon metricIcon) {
        this.metricIcon = metricIcon;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public ImageIcon getSymptomTypeIcon() {
        return symptomTypeIcon;
    }

    public void setSymptomTypeIcon(ImageIcon symptomTypeIcon) {
        this.symptomTypeIcon = symptomTypeIcon;
    }

    public String getSymptomReason() {
        return symptomReason;
    }

    public void setSymptomReason(String symptomReason) {
        this.symptomReason = symptomReason;
    }

    public ImageIcon getDataSourceIcon() {
        return dataSourceIcon;
    }

    public void setDataSourceIcon(ImageIcon dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public ImageIcon getBreachIcon() {
        return breachIcon;
    }

    public void setBreachIcon(ImageIcon breachIcon) {
        this.breachIcon = breachIcon;
    }

    public String getBreachName() {
        return breachName;
    }

    public void setBreachName(String breachName) {
        this.breachName = breachName;
    }
}
