package com.galvarex.alive.common.util;

import org.apache.log4j.Level;

/**
 * Log4j level for notices that must reach the log whatever the threshold below errors is set to
 * (versions loaded, connections made, progress): it ranks above WARN and below ERROR.
 */
public class CustomLogLevel extends Level {
	private static final long serialVersionUID = 1L;

	public static final int INFORMATION_INT = WARN_INT + 1;

	public static final CustomLogLevel information = new CustomLogLevel(INFORMATION_INT, "INFORMATION", 6);

	protected CustomLogLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}
}
