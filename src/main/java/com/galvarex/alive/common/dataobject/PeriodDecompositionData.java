/*
 * Holds the fitted parameters of several periodic components, with one slot per period in parallel
 * arrays, and evaluates one component as a sine wave at a time offset from the end of the data.
 * The constructor sizes every array to numPeriods. The whole-array setters and setNumPeriods each
 * change only their own field, so the caller must keep the array lengths and the count in step.
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

public class PeriodDecompositionData implements Serializable{
	private static final long serialVersionUID = -371958496910017811L;

    int numPeriods;
    double[] A;
    double[] B;
    double[] phi;
    double[] w;
    double[] cycleStartTime;
	
	public PeriodDecompositionData(int numPeriods){
		this.numPeriods     = numPeriods;
		this.A              = new double[numPeriods];
		this.B              = new double[numPeriods];
		this.phi            = new double[numPeriods];
		this.w 	            = new double[numPeriods];
		this.cycleStartTime = new double[numPeriods];
		
	}
	
	public double[] getA(){
		return A;
	}
	
	public void setA(double[] a){
		this.A = a;
	}
	
	public void setA(double a, int i){
		this.A[i] = a;
	}
	
	public double[] getB(){
		return B;
	}
	
	public void setB(double[] b){
		this.B = b;
	}
	
	public void setB(double b, int i){
		this.B[i] = b;
	}
	
	public int getNumPeriods(){
		return this.numPeriods;
	}
	
	public void setNumPeriods(int numPeriods){
		this.numPeriods = numPeriods;
	}
	
	public double[] getPhi(){
		return this.phi;
	}
	
	public void setPhi(double[] phi){
		this.phi = phi;
	}
	
	public void setPhi(double phi, int i){
		this.phi[i] = phi;
	}
	
	public double[] getW(){
		return this.w;
	}
	
	public void setW(double[] w){
		this.w = w;
	}
	
	public void setW(double w, int i){
		this.w[i] = w;
	}
	
	public double[] getCycleStartTime(){
		return this.cycleStartTime;
	}
	
	public void setCycleStartTime(double[] cycleStartTime){
		this.cycleStartTime = cycleStartTime;
	}
	public void setCycleStartTime(double cycleStartTime, int i){
		this.cycleStartTime[i] = cycleStartTime;
	}

    public double getOneCycleDataRange(long dataEndTime, long desiredTime, int cycleIndex) {
        // The offset is in seconds from the end of the data; for example, a desired time 60000 ms
        // after dataEndTime gives d = 60. cycleIndex must be below the array lengths or the
        // indexing throws.
        double d = (desiredTime - dataEndTime) / 1000d;
        double a = getA()[cycleIndex],
        	   w = getW()[cycleIndex], 
        	   phi = getPhi()[cycleIndex],
        	   b = getB()[0];                //the B parameter is same for all cycles
        // With a = 2, w = π/120, phi = 0 and d = 60, the sine term is sin(π/2) = 1, so the result
        // is 2 + b.
        return a * Math.sin(w * d + phi) + b;
    }
	
}
