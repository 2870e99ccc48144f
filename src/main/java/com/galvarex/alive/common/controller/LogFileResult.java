/*
 * Returns a Log4jPropertiesConfig as a result. Either error constructor instead leaves the config
 * null and passes the message, with an optional timeout flag, to ResultBase.
 */
package com.galvarex.alive.common.controller;

import com.galvarex.alive.common.logging.Log4jPropertiesConfig;

public class LogFileResult extends ResultBase {
	private static final long serialVersionUID = -233178033001550878L;

	public LogFileResult(Log4jPropertiesConfig log4jPropertiesConfig) {
		this.log4jProperties = log4jPropertiesConfig;
	}

	public LogFileResult(String errMsg, boolean isTimeout) {
		super(errMsg, isTimeout);
		this.log4jProperties = null;
	}

	public LogFileResult(String errMsg) {
		super(errMsg);
		this.log4jProperties = null;
	}

	public Log4jPropertiesConfig getLog4jProperties() {
		return log4jProperties;
	}

	private final Log4jPropertiesConfig log4jProperties;
}
