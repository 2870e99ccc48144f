/*
 * Extends DataPointList with per-cycle objects and a period decomposition, from which
 * getCyclicDataPointsList projects one series per cycle forward from a set end time.
 * setDecompositionData and setEndTime must both be called first: without the decomposition the
 * result is null, and a null end time fails when it is unboxed in the loop. The min and max time
 * and data fields are only stored and returned, never derived here.
 */
package com.galvarex.alive.common.dataobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CycledDataPointList  extends DataPointList{


	private static final long serialVersionUID = -1333675037649709848L;
	
	private List<CycleDataObject> cycleData = new ArrayList<CycleDataObject>();
		
	private PeriodDecompositionData periodDecomposition = null;
	
	private Long dataEndTime = null;

	private Long minDataTime = null;
	
	private Long maxDataTime = null;
	
	private Double minData = null;
	
	private Double maxData = null;
	
	
	public CycledDataPointList(Collection<Long> timeStamps, Collection<Double> values) {
		super(timeStamps, values);
	}	
	
	
	public List<CycleDataObject> getCycleData() {
		return cycleData;
	}


	public void setCycleData(List<CycleDataObject> dataObjectList) {
		this.cycleData = dataObjectList;
	}
	
	public List<DataPointList> getCyclicDataPointsList(){
		List<DataPointList> result = null;
		if (periodDecomposition != null){
			result = new ArrayList<DataPointList>();
			double maxCycle = getMaxCycle();
			// The cast applies after multiplying, so 1.5 gives a span of 1.5 *
			// 86,400,000 * 3 = 388,800,000 ms.
			long cycleLength = (long)(maxCycle * 24l * 3600l * 1000l * 3l); // 3 cycles
			for (CycleDataObject cdo : cycleData){
				int cycleIndex = cdo.getCycleIndex();				
				// Cycle objects with a negative index get no series, so the result can be shorter
				// than cycleData.
				if (cycleIndex >= 0){
					List<Long> timestamps = new ArrayList<Long>();
					List<Double> values = new ArrayList<Double>();
					// Samples every 300,000 ms (5 minutes); a longest cycle of 1 gives a span of
					// 259,200,000 ms and so 864 points per series.
					for (long stamp = dataEndTime; stamp < dataEndTime + cycleLength; stamp += 300000l){
						double val = periodDecomposition.getOneCycleDataRange(dataEndTime, stamp, cdo.getCycleIndex());
						timestamps.add(stamp);
						values.add(val);
					}
					DataPointList dpl = new DataPointList(timestamps, values);
					result.add(dpl);
				}
			}
		}
		
		return result;
	}

	
	private double getMaxCycle(){
		// Starts at the smallest positive double, so an empty list or one with only non-positive
		// cycles yields that value rather than zero or a negative.
		double maxCycle = Double.MIN_VALUE;
		for (CycleDataObject cdo : cycleData){
			if (cdo.getCycle() > maxCycle){
				maxCycle = cdo.getCycle();
			}
		}
		return maxCycle;
	}


	public void setDecompositionData(PeriodDecompositionData decompositionData) {
		this.periodDecomposition = decompositionData;
	}
	
	public void setEndTime(Long dataEndTime){
		this.dataEndTime = dataEndTime;
	}


	public Long getMinDataTime() {
		return minDataTime;
	}


	public void setMinDataTime(Long minDataTime) {
		this.minDataTime = minDataTime;
	}


	public Long getMaxDataTime() {
		return maxDataTime;
	}


	public void setMaxDataTime(Long maxDataTime) {
		this.maxDataTime = maxDataTime;
	}


	public Double getMinData() {
		return minData;
	}


	public void setMinData(Double minData) {
		this.minData = minData;
	}


	public Double getMaxData() {
		return maxData;
	}


	public void setMaxData(Double maxData) {
		this.maxData = maxData;
	}
	
	
}
