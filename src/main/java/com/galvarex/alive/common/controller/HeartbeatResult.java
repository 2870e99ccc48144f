package com.galvarex.alive.common.controller;

/**
 * The controller's answer to a collector's heartbeat: success, or the error that stopped it.
 */
public class HeartbeatResult extends ResultBase {
	private static final long serialVersionUID = -4120650335982641517L;
}
