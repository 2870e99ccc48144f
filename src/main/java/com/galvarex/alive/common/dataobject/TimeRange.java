package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * A span of time in milliseconds. The bounds are public and writable, so a caller can hand one in
 * to be filled (DTObjectReadWriter.saveDTObjects).
 */
public class TimeRange implements Serializable {
	private static final long serialVersionUID = 3190254878312651307L;

	public long startTime;
	public long endTime;

	public TimeRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
