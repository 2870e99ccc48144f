package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.controller.AdapterDescribeStateInfo.DescribeStatus;

import java.io.Serializable;

/**
 * Describe progress of one collector. Every new instance starts as DS_Unknown until a status is
 * set; all accessors are synchronized so one thread can update it while another reads it.
 */
public class CollectorDescribeStateInfo implements Serializable {
	private static final long serialVersionUID = 3317750614302986235L;

	public CollectorDescribeStateInfo(Integer collectorId) {
		this.collectorId = collectorId;
		describeStatus = DescribeStatus.DS_Unknown;
	}

	public synchronized Integer getCollectorId() {
		return collectorId;
	}

	public synchronized DescribeStatus getDescribeStatus() {
		return describeStatus;
	}

	public synchronized void setDescribeStatus(DescribeStatus status) {
		describeStatus = status;
	}

	public synchronized String getMessage() {
		return message;
	}

	public synchronized void setMessage(String msg) {
		message = msg;
	}

	private final Integer collectorId;
	private DescribeStatus describeStatus;
	private String message;
}
