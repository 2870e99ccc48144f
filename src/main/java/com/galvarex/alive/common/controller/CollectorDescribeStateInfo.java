package com.galvarex.alive.common.controller;

import java.io.Serializable;

/**
 * Describe progress of one collector, filed by its id.
 */
public class CollectorDescribeStateInfo implements Serializable {
	private static final long serialVersionUID = 3317750614302986235L;

	public CollectorDescribeStateInfo(Integer collectorId) {
		this.collectorId = collectorId;
	}

	public synchronized Integer getCollectorId() {
		return collectorId;
	}

	private final Integer collectorId;
}
