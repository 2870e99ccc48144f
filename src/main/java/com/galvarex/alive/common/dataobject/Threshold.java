/*
 * Holds a minimum and a maximum bound, stored as float, so each double passed in is narrowed and
 * the getters widen it back; for example, 0.1 reads back as 0.10000000149011612. toString prints
 * "<min; max>".
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

public class Threshold implements Serializable{
    private static final long serialVersionUID = -1614902618977889005L;

    public float minThreshold;
    public float maxThreshold;

    public Threshold(double min, double max){
        this.minThreshold = (float) min;
        this.maxThreshold = (float) max;
    }
    
	public double getMaxThreshold() {
		return maxThreshold;
	}

	public void setMaxThreshold(double max) {
		this.maxThreshold = (float) max;
	}

	public double getMinThreshold() {
		return minThreshold;
	}

	public void setMinThreshold(double min) {
		this.minThreshold = (float) min;
	}
	
	public String toString(){
		return "<" + this.minThreshold + "; " + this.maxThreshold + ">" ;
		
	}
}
