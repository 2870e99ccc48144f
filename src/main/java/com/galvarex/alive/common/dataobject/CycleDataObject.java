package com.galvarex.alive.common.dataobject;

import java.io.Serializable;

/**
 * One cycle found in a metric: its length in days and its index in the period decomposition
 * (a negative index means the cycle has no decomposition).
 */
public class CycleDataObject implements Serializable {
	private static final long serialVersionUID = -6412083340719256802L;

	private final double cycle;
	private final int cycleIndex;

	public CycleDataObject(double cycle, int cycleIndex) {
		this.cycle = cycle;
		this.cycleIndex = cycleIndex;
	}

	public double getCycle() {
		return cycle;
	}

	public int getCycleIndex() {
		return cycleIndex;
	}
}
