package com.galvarex.alive.common.logging;

import java.io.Serializable;

/**
 * The logging configuration of a collector or the analytics process, as it is passed between
 * processes (LogFileResult and the control interfaces carry it).
 */
public class Log4jPropertiesConfig implements Serializable {
	private static final long serialVersionUID = 1L;
}
