package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dataobject.DataPointList;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Recognizes the kind of a metric's data, so that the DT plugins of that subtype calculate its
 * thresholds. Only the values of the recent time range are looked at; NaN values are skipped.
 * <ul>
 * <li>sparse: too few values to model, or most of them on one level with rare bursts</li>
 * <li>multinomial: the metric moves between a few discrete states</li>
 * <li>linear: a straight line through time explains most of the variance (a trend)</li>
 * <li>common: anything else</li>
 * </ul>
 */
public class DTDataRecognizer {
	private static final Logger logger = Logger.getLogger(DTDataRecognizer.class);

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** Fewer values than this are too few to model. */
	static final int MIN_VALUES = 10;
	/** A metric with at most this many distinct values is multinomial. */
	static final int MAX_STATES = 5;
	/** The share of values on the most frequent level from which a metric is sparse. */
	static final double SPARSE_SHARE = 0.8;
	/** The coefficient of determination of a time trend from which a metric is linear. */
	static final double LINEAR_R2 = 0.8;

	/**
	 * @param dpList    the data points of the metric, in ascending time order
	 * @param timeRange how many days before currTime are looked at
	 * @param currTime  the end of the time range, in milliseconds
	 * @return the recognized subtype: sparse, multinomial, linear or common
	 */
	public static DTSubtype determineFunctionType(DataPointList dpList, int timeRange, long currTime) {
		long startTime = currTime - timeRange * DAY;
		long[] timeStamps = dpList.getTimeStamps();
		double[] values = dpList.getValues();

		Map<Double, Integer> levels = new HashMap<Double, Integer>();
		int n = 0;
		int maxCount = 0;
		// sums for the least-squares line through (time, value); time in days from startTime
		double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
		for (int i = 0; i < timeStamps.length; i++) {
			if (timeStamps[i] < startTime || timeStamps[i] > currTime || Double.isNaN(values[i]))
				continue;
			double x = (double) (timeStamps[i] - startTime) / DAY;
			double y = values[i];
			n++;
			sx += x;
			sy += y;
			sxx += x * x;
			syy += y * y;
			sxy += x * y;

			Integer count = levels.get(y);
			count = (count == null) ? 1 : count + 1;
			levels.put(y, count);
			maxCount = Math.max(maxCount, count);
		}

		DTSubtype result;
		if (n < MIN_VALUES)
			result = DTSubtype.sparse;
		else if (levels.size() <= MAX_STATES)
			result = DTSubtype.multinomial;
		else if (maxCount >= SPARSE_SHARE * n)
			result = DTSubtype.sparse;
		else {
			double varX = n * sxx - sx * sx;
			double varY = n * syy - sy * sy;
			double cov = n * sxy - sx * sy;
			double r2 = (varX > 0 && varY > 0) ? (cov * cov) / (varX * varY) : 0;
			result = (r2 >= LINEAR_R2) ? DTSubtype.linear : DTSubtype.common;
		}
		if (logger.isDebugEnabled())
			logger.debug("Recognized " + result + " from " + n + " values with " + levels.size() + " levels.");
		return result;
	}
}
