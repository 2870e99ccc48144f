package com.galvarex.alive.common.adapter3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Gives the loggers of one adapter instance. They sit under the logger "adapter.<name>_<id>",
 * which, when ALIVE_HOME is set, also writes to the instance's own file
 * ALIVE_HOME/logs/adapters/<name>_<id>.log. Every such file appender is kept, once per instance,
 * so that log files can be checked across all adapters.
 */
public class AdapterLoggerFactory {
	private static final Logger logger = Logger.getLogger(AdapterLoggerFactory.class);
	private static final String ADAPTER_LOGGER = "adapter";
	private static final Map<String, Appender> appenders = new LinkedHashMap<String, Appender>();

	/**
	 * Null for an adapter with neither name nor id; its loggers are then the plain class loggers.
	 */
	private final String instanceLoggerName;

	public AdapterLoggerFactory(String instanceName, Integer instanceId) {
		if (instanceName == null && instanceId == null) {
			instanceLoggerName = null;
			return;
		}
		String instance = (instanceName + "_" + instanceId).replaceAll("[^A-Za-z0-9_-]", "_");
		instanceLoggerName = ADAPTER_LOGGER + "." + instance;
		String aliveHome = System.getProperty("ALIVE_HOME");
		if (aliveHome != null) {
			synchronized (appenders) {
				if (!appenders.containsKey(instanceLoggerName)) {
					String file = aliveHome + File.separator + "logs" + File.separator + "adapters" + File.separator + instance + ".log";
					try {
						Appender appender = new RollingFileAppender(new PatternLayout("%d{ISO8601} %-5p [%t] %c{1} - %m%n"), file, true);
						appender.setName(instance);
						Logger.getLogger(instanceLoggerName).addAppender(appender);
						appenders.put(instanceLoggerName, appender);
					} catch (IOException e) {
						logger.error("Cannot open adapter log file " + file + ": " + e.getMessage());
					}
				}
			}
		}
	}

	public Logger getLogger(Class<?> cls) {
		if (instanceLoggerName == null) {
			return Logger.getLogger(cls);
		}
		return Logger.getLogger(instanceLoggerName + "." + cls.getName());
	}

	/**
	 * A copy of the adapter instances' file appenders.
	 */
	public static Collection<Appender> getAllAppenders() {
		synchronized (appenders) {
			return new ArrayList<Appender>(appenders.values());
		}
	}
}
