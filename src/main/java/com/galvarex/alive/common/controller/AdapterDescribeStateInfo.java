/*
 * Tracks describe or update progress for one adapter kind. The kind is fixed at construction,
 * while status, message and version strings are set later through synchronized accessors, so
 * threads see consistent values. The nested enum pairs each status with a display text and a
 * result code, which its isFailed and isSucceeded checks read.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;

public class AdapterDescribeStateInfo implements Serializable {
	/**
	 * The third constructor argument is the outcome code: 1 marks success, -1 failure, and 0 a
	 * state that is still running or unknown. For example, DS_UpdateFailed has -1, so isFailed
	 * returns true and isSucceeded returns false.
	 */
	public enum DescribeStatus {
		//@formatter:off
		DS_Unknown        ( 0, " ",               0), 
		DS_Describeing    ( 1, "Describing ...",   0),
		DS_DescribeDone   ( 2, "Describe done",   1),
		DS_DescribeFailed ( 3, "Describe failed", -1),
		DS_Updating       ( 4, "Updating ...",    0),
		DS_UpdateDone     ( 5, "Update done",     1),
		DS_UpdateFailed   ( 6, "Update failed",   -1);
		//@formatter:on

		private DescribeStatus(int st, String oper, int result) {
			this.state = st;
			this.operation = oper;
			this.result = result;
		}

		public synchronized String getOperation() {
			return operation;
		}

		public synchronized int getState() {
			return state;
		}

		public synchronized boolean isFailed() {
			return this.result == -1;
		}

		public synchronized boolean isSucceeded() {
			return this.result == 1;
		}

		private final int state;
		private final String operation;
		private final int result;
	}

	private static final long serialVersionUID = -5286684713055892895L;

	public AdapterDescribeStateInfo(String adKind) {
		this.adapterKind = adKind;
		// A new instance starts in DS_Unknown until a caller sets another status.
		describeStatus = DescribeStatus.DS_Unknown;
	}

	public synchronized String getAdapterKind() {
		return adapterKind;
	}

	public synchronized String getDescribeVersion() {
		return describeVersion;
	}

	public synchronized void setDescribeVersion(String ver) {
		describeVersion = ver;
	}

	public synchronized String getBuildVersion() {
		return buildVersion;
	}

	public synchronized void setBuildVersion(String ver) {
		buildVersion = ver;
	}

	public synchronized DescribeStatus getDescribeStatus() {
		return describeStatus;
	}

	public synchronized String getDescribeRevision() {
		return describeRevision;
	}

	public synchronized void setDescribeRevision(String rev) {
		describeRevision = rev;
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

	private String adapterKind;
	private DescribeStatus describeStatus;
	private String message;
	private String describeVersion;
	private String buildVersion;
	private String describeRevision;
}
