package com.galvarex.alive.common.controller;

/**
 * The controller's answer to a collector's heartbeat: success, or the error that stopped it.
 */
public class HeartbeatResult extends ResultBase {
	private static final long serialVersionUID = -4120650335982641517L;

	public HeartbeatResult() {
	}

	public HeartbeatResult(String errMsg) {
		super(errMsg);
	}

	public HeartbeatResult(String errMsg, boolean isTimeout) {
		super(errMsg, isTimeout);
	}
}
