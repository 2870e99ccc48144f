package com.galvarex.alive.common.controller;

import java.io.Serializable;

/**
 * Base of the results a controller sends back: a null error message means success.
 */
public class ResultBase implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String errMsg;
	protected boolean isTimeout;

	public ResultBase() {
		this(null);
	}

	public ResultBase(String errMsg) {
		this(errMsg, false);
	}

	public ResultBase(String errMsg, boolean isTimeout) {
		this.errMsg = errMsg;
		this.isTimeout = isTimeout;
	}
}
