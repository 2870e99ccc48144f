/*
 * Immutable, serializable snapshot of one collector: whether it is down, plus its id, name and a
 * type code, all fixed at construction.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;

public class CollectorStateResult implements Serializable {

	private static final long serialVersionUID = -7540819212526608370L;

	public CollectorStateResult(boolean isDown, Integer collectorId, String collectorName, Integer type) {
		this.isDown = isDown;
		this.collectorId = collectorId;
		this.type = type;
		this.collectorName = collectorName;
	}

	public boolean isDown() {
		return isDown;
	}

	/**
	 * Returns an int although the field is an Integer, so the value is unboxed on each call.
	 */
	public int getCollectorId() {
		return collectorId;
	}

	public String getCollectorName() {
		return collectorName;
	}

	public Integer getType() {
		return type;
	}

	private final boolean isDown;
	private final Integer collectorId;
	private final String collectorName;
	private final Integer type;
}
