package com.galvarex.alive.common.dataobject;

import java.io.Serializable;
import java.util.Collection;

/**
 * Parallel arrays of timestamps and values, with optional smoothed values and min/max thresholds
 * of the same length. Timestamps are expected in ascending order.
 */
public class DataPointList implements Serializable {
	private static final long serialVersionUID = 7925990748325794191L;
	/**
	 * NaN marks an unset threshold. Test it with Double.isNaN, because NaN never equals itself.
	 */
	public static final double INVALID_THRESHOLD_VALUE =  Double.NaN;
	private final long [] timeStamps;
	private final double [] values;
	private double [] smoothValues = null;
	private double [] minThresholds = null;
	private double [] maxThresholds = null;
		
	/**
	 * The arrays are stored without copying, so later changes by the caller show through. The
	 * asserts only run when assertions are enabled.
	 */
	public DataPointList(final long [] timeStamps, final double [] values){
		this.timeStamps = timeStamps;
		this.values = values;
		assert(values != null);
		assert(timeStamps != null);
		assert(values.length == timeStamps.length);
	}
	
	/**
	 * Each element is unboxed, so a null element throws NullPointerException.
	 */
	public DataPointList(final Collection<Long> timeStamps, final Collection<Double> values){
		assert(values != null);
		assert(timeStamps != null);
		assert(values.size() == timeStamps.size());
		this.timeStamps = new long[timeStamps.size()];
		int i = 0;
		for(Long timeStamp : timeStamps){
			this.timeStamps[i] = timeStamp;
			i++;
		}
		this.values = new double[values.size()];
		i=0;
		for(Double value : values){
			this.values[i] = value;
			i++;
		}		
	}
	
	/**
	 * Returns the internal array, not a copy.
	 */
	public long [] getTimeStamps(){
		return timeStamps;
	}

	public double [] getValues(){
		return values;
	}

	public double [] getSmoothValues(){
		return smoothValues;
	}

	public double [] getMinThresholds(){
		return minThresholds;
	}

	public double [] getMaxThresholds(){
		return maxThresholds;
	}

	public DataPoint begin(){
	  return begin(null, null);
	}

	public DataPoint begin(Long startTimeInterval, Long endTimeInterval){
		return new DataPoint(this,startTimeInterval,endTimeInterval);
	}

	public int length(){
		assert( (values != null) && (timeStamps != null) && (values.length == timeStamps.length));
		return values.length;
	}

	public boolean hasThreshold(){
		return (minThresholds != null) && (maxThresholds != null);
	}

	public boolean hasSmoothList(){
		return (smoothValues != null);
	}

	/**
	 * Does nothing if both threshold arrays already exist; otherwise fills both with NaN.
	 */
	public void createThreshold(){
	    if (!hasThreshold()){
	    	minThresholds = new double [length()];
	    	maxThresholds = new double [length()];
	        for(int i=0; i < minThresholds.length ; i++){
	        	maxThresholds[i] = minThresholds[i] = INVALID_THRESHOLD_VALUE;
	        }
	    }
	}

	/**
	 * A new smooth array holds zeros until it is filled.
	 */
	public void createSmoothList(){
	    if (!hasSmoothList()){
	    	smoothValues = new double [length()];
	    }
	}

	/**
	 * This method finds the maximum time stamp value in the list of time stamps in DataPointList Object
	 * 
	 */
	public long getMaxTimeStamp() {
		assert (timeStamps != null);
		// Takes the last element, which relies on ascending order. An empty list gives
		// Long.MIN_VALUE.
		if (timeStamps.length > 0) {
			return timeStamps[timeStamps.length-1];
		} else {
			return Long.MIN_VALUE;
		}
	}

	/**
	 * This method finds the maximum time stamp value in the sublist 
	 * from list of time stamps in DataPointList object
	 * 
	 */
	public long getMaxTimeStamp(int index) {

		assert (timeStamps != null);
		assert (index >= 0 && index < timeStamps.length);

		long result = Long.MIN_VALUE;;

		// Scans the whole tail rather than relying on order.
		for (int i = index; i < timeStamps.length; i++) {
			if (result < timeStamps[i])
				result = timeStamps[i];
		}

		return result;
	}

	/**
	 * This method finds the minimum time stamp value 
	 * from list of time stamps in DataPointList object
	 * 
	 */
	public long getMinTimeStamp() {

		assert (timeStamps != null);

		long result = Long.MAX_VALUE;;

		for (int i = 0; i < timeStamps.length; i++) {
			if (result > timeStamps[i])
				result = timeStamps[i];
		}

		return result;
	}

	/**
	 * This method finds the minimum time stamp value in the sublist from 
	 * from list of time stamps in DataPointList object
	 * 
	 */
	public long getMinTimeStamp(int index) {

		assert (timeStamps != null);
		assert (index >= 0 && index < timeStamps.length);

		long result = Long.MAX_VALUE;;

		for (int i = index; i < timeStamps.length; i++) {
			if (result > timeStamps[i])
				result = timeStamps[i];
		}

		return result;
	}

	/**
	 * This method finds the maximum value from list of values in DataPointList Object
	 * 
	 */
	public double getMaxValue() {

		assert (values != null);

		// An empty list gives negative infinity. NaN values never win the comparison, so they are
		// skipped.
		double result = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < values.length; i++) {
			if (result < values[i])
				result = values[i];
		}

		return result;
	}

	/**
	 * This method finds the minimum value from list of values in DataPointList Object
	 * 
	 */
	public double getMinValue() {

		assert (values != null);

		double result = Double.POSITIVE_INFINITY;

		for (int i = 0; i < values.length; i++) {
			if (result > values[i])
				result = values[i];
		}

		return result;
	}

	/**
	 * This method finds the maximum threshold value from maxThresholds in DataPointList Object
	 * 
	 */
	public double getMaxThresholdValue(){

		double result = Double.NaN;

		// A NaN at index 0 keeps the result NaN, because every comparison with NaN is false. Later
		// NaNs are skipped.
		if (maxThresholds != null && maxThresholds.length > 0){
			result = maxThresholds[0];
			for (int i = 1; i < maxThresholds.length; i++) {
				if (result < maxThresholds[i])
					result = maxThresholds[i];
			}
		}
		return result;
	}

	/**
	 * This method finds the minimum threshold value from minThresholds in DataPointList Object
	 * 
	 */
	public double getMinThresholdValue(){

		double result = Double.NaN;

		if (minThresholds != null){
			if (minThresholds.length > 0){
				result = minThresholds[0];
				for (int i = 1; i < minThresholds.length; i++) {
					if (result > minThresholds[i])
						result = minThresholds[i];
				}
			}
		}

		return result;
	}
	/**
	 * This method finds the index where list of time stamps has value equal to given time stamp. If there is no equal 
	 * value found then it returns the index such that it will have time stamp value either right before
	 * or right after the given time stamp value, depending on the 1st of 2 timestamps.
	 * This function performs a binary search so the list of timestamps is expected to be
	 * in ascending order.
	 * 
	 * @param TimeStamp for which you are trying to find the index
	 * @param first If true, the first of the two timestamps is returned
	 * @return int index 
	 */
	private int findTimestampIndex(long TimeStamp, boolean first)
	{
		// Example with timestamps [10,20,30]: searching for 25 gives index 2 (30) when first is
		// true and index 1 (20) otherwise; searching for 5 with first false gives -1.
		int beg, end, index, lastindex;
		long comp;

		beg = 0;
		end = timeStamps.length - 1;
		index = end / 2;
		lastindex = 0;

		// An empty list has no index to return.
		if (end < 0)
		{
			return -1;
		}

		do
		{
			comp = timeStamps[index];
			if (comp == TimeStamp)
			{
				return index;
			}
			else if (comp < TimeStamp)
			{
				beg = index + 1;
			}
			else
			{
				end = index - 1;
			}
			lastindex = index;
			index = (beg + end) / 2;
		} while (beg <= end);

		// No exact match: step from the last probed index to the nearest timestamp
		// at or after the given one (first) or at or before it (otherwise).
		if (first)
		{
			for (index = lastindex; (index < timeStamps.length) && (timeStamps[index] < TimeStamp); index += 1);
		}
		else
		{
			for (index = lastindex; (index >= 0) && (timeStamps[index] > TimeStamp); index -= 1);
		}

		// -1 means no timestamp lies on the requested side of the given one.
		if ((index < 0) || (index >= timeStamps.length))
		{
			index = -1;
		}
		return index;
	}

	/**
	 * Both bounds are inclusive and are unboxed, so null throws. Values, smooth values and
	 * thresholds are copied into new arrays, so the result does not share storage with this list.
	 */
	public DataPointList getDataForTimeRange(Long startTime, Long endTime) {
		int size = 0;

		int startIndex = findTimestampIndex(startTime,true);
		int endIndex = findTimestampIndex(endTime,false);

		if ((startIndex == -1) || (endIndex == -1)) {
			// An empty list is returned when no sample lies at or after the start, or at or before
			// the end.
			return new DataPointList(new long[0], new double[0]);
		}

		size = endIndex - startIndex + 1; // the range is [startIndex, endIndex], so if same return single point

		long[] newtimes = new long[size];
		System.arraycopy(timeStamps, startIndex, newtimes, 0, size);

		double[] newvals = new double[size];
		System.arraycopy(values, startIndex, newvals, 0, size);

		DataPointList returnList = new DataPointList(newtimes, newvals);

		// copy smooth values for period if present
		if (hasSmoothList()){
			returnList.smoothValues = new double[size];
			System.arraycopy(smoothValues, startIndex, returnList.smoothValues, 0, size);
		}

		if (hasThreshold()){
			// copy thresholds for period if present
			returnList.minThresholds = new double[size];
			System.arraycopy(minThresholds, startIndex, returnList.minThresholds, 0, size);
			returnList.maxThresholds = new double[size];
			System.arraycopy(maxThresholds, startIndex, returnList.maxThresholds, 0, size);
		}
		return returnList;
	}
}
