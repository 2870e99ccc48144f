/*
 * Serializable bag of settings with defaults, read and written only through plain getters and
 * setters.
 */
package com.galvarex.alive.common.util;

import java.io.Serializable;

public class DataDecomposerParameters implements Serializable {
    private static final long serialVersionUID = 8481916683482317785L;
    private int maxDaysForCapacity = 300;
    private boolean stopOnBreach = false;
    /**
     * Boxed, so it stays null until set, unlike the primitive fields, which always hold a value.
     */
    private Double desiredProbability;    
    /**
     * The defaults span every finite double, from -Double.MAX_VALUE up to Double.MAX_VALUE;
     * Double.MIN_VALUE would be the smallest positive value, not the most negative one.
     */
    private double yMin = -Double.MAX_VALUE;
    private double yMax = Double.MAX_VALUE;
    
    public int getMaxDaysForCapacity() {
	return maxDaysForCapacity;
    }
    
    public void setMaxDaysForCapacity(int maxDaysForCapacity) {
	this.maxDaysForCapacity = maxDaysForCapacity;
    }
    
    public boolean isStopOnBreach() {
	return stopOnBreach;
    }
    
    public void setStopOnBreach(boolean stopOnBreach) {
	this.stopOnBreach = stopOnBreach;
    }    
    
    public double getyMin() {
        return yMin;
    }

    public void setyMin(double yMin) {
        this.yMin = yMin;
    }
    
    public double getyMax() {
        return yMax;
    }

    public void setyMax(double yMax) {
        this.yMax = yMax;
    }

    /**
     * @return the desiredProbability
     */
    public Double getDesiredProbability() {
        return desiredProbability;
    }

    /**
     * @param desiredProbability the desiredProbability to set
     */
    public void setDesiredProbability(Double desiredProbability) {
        this.desiredProbability = desiredProbability;
    }
    
}
