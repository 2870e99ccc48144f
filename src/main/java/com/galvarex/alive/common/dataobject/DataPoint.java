package com.galvarex.alive.common.dataobject;

/**
 * Cursor over the points of a DataPointList whose timestamps lie in [startTime, endTime]; a null
 * bound leaves that side open. It starts before the first point, so next() must be called first.
 */
public class DataPoint {
	private final DataPointList list;
	private final Long startTime;
	private final Long endTime;
	private int index = -1;

	public DataPoint(DataPointList list, Long startTime, Long endTime) {
		this.list = list;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Moves to the next point in the range. Returns false when there is none left.
	 */
	public boolean next() {
		long[] timeStamps = list.getTimeStamps();
		while (++index < timeStamps.length) {
			long timeStamp = timeStamps[index];
			if (startTime != null && timeStamp < startTime)
				continue;
			if (endTime != null && timeStamp > endTime)
				break;
			return true;
		}
		index = timeStamps.length;
		return false;
	}

	public long getTimeStamp() {
		return list.getTimeStamps()[index];
	}

	/**
	 * Sets the thresholds of the current point, creating the list's threshold arrays if needed.
	 */
	public void setThreshold(double minThreshold, double maxThreshold) {
		list.createThreshold();
		list.getMinThresholds()[index] = minThreshold;
		list.getMaxThresholds()[index] = maxThreshold;
	}
}
