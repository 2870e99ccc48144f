/*
 * Serializable value holder that pairs a Pair of two double arrays with optional 75th, 90th and
 * 95th percentile values; it computes nothing itself and only stores what callers set.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.util.Pair;

import java.io.Serializable;

public class MetricHistogram implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as a Pair built with its no-argument constructor rather than null, and getDataPoints
     * returns this same instance, so changes made through it are seen by every holder of this
     * histogram.
     */
    private Pair<double[], double[]> dataPoints = new Pair<double[], double[]>();
    private Double x75_percentileValue = null;
    private Double x90_percentileValue = null;
    private Double x95_percentileValue = null;

    public Pair<double[], double[]> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(Pair<double[], double[]> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public Double getX75_percentileValue() {
        return x75_percentileValue;
    }

    public void setX75_percentileValue(Double value) {
        this.x75_percentileValue = value;
    }

    public Double getX90_percentileValue() {
        return x90_percentileValue;
    }

    public void setX90_percentileValue(Double value) {
        this.x90_percentileValue = value;
    }

    public Double getX95_percentileValue() {
        return x95_percentileValue;
    }

    public void setX95_percentileValue(Double value) {
        this.x95_percentileValue = value;
    }
}
