/*
 * Reads or changes a collector's logging settings: the root level, the backup index and per-logger
 * levels by name. Requests are chosen by constructor: one with no values is a GET, and one with
 * values is a SET. Responses are built from the request; the one that carries values is marked GET
 * and the empty one is marked SET. Logger maps are copied in and copied out, so the task never
 * shares a map with its caller.
 */
package com.galvarex.alive.common.communication.task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TaskLogFileConfig extends Task
{
	private static final long serialVersionUID = -6666481434419823945L;
	
	public static enum Mode
	{
		GET, SET;
	}
	
	private final Mode	mode;
	private final Integer rootLoggerLevel;
	/**
	 * -1 in the constructors that carry no settings.
	 */
	private final int maxBackupIndex;
	private final Map<String, Integer> loggerConfig;
	

	public TaskLogFileConfig(int collectorId)
	{
		super(collectorId);
		
		this.mode = Mode.GET;
		this.rootLoggerLevel = null;
		this.maxBackupIndex = -1;
		this.loggerConfig = null;
	}
	

	/**
	 * A null loggerConfig throws NullPointerException; the entries are copied, so later changes by
	 * the caller are not seen.
	 */
	public TaskLogFileConfig(int collectorId, Integer rootLoggerLevel, int maxBackupIndex, Map<String, Integer> loggerConfig)
	{
		super(collectorId);
		
		this.mode = Mode.SET;
		this.rootLoggerLevel = rootLoggerLevel;
		this.maxBackupIndex = maxBackupIndex;
		this.loggerConfig = new HashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : loggerConfig.entrySet())
		{
			this.loggerConfig.put(entry.getKey(), entry.getValue());
		}
	}
	

	public TaskLogFileConfig(TaskLogFileConfig task, Integer rootLoggerLevel, int maxBackupIndex, Map<String, Integer> loggerConfig)
	{
		super(task);
		
		this.mode = Mode.GET;
		this.rootLoggerLevel = rootLoggerLevel;
		this.maxBackupIndex = maxBackupIndex;
		this.loggerConfig = new HashMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : loggerConfig.entrySet())
		{
			this.loggerConfig.put(entry.getKey(), entry.getValue());
		}
	}
	

	/**
	 * Reply with no settings attached, as after applying a SET: level null, index -1, map null.
	 */
	public TaskLogFileConfig(TaskLogFileConfig task)
	{
		super(task);
		
		this.mode = Mode.SET;
		this.rootLoggerLevel = null;
		this.maxBackupIndex = -1;
		this.loggerConfig = null;
	}
	

	@Override
	public String getName()
	{
		return "Log file config";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleLogFileConfig(this);
	}

	public final Mode getMode()
	{
		return this.mode;
	}

	public final Integer getRootLoggerLevel()
	{
		return this.rootLoggerLevel;
	}
	

	public final int getMaxBackupIndex()
	{
		return this.maxBackupIndex;
	}
	

	/**
	 * Returns a new TreeMap sorted by logger name. When loggerConfig is null, as in the no-value
	 * constructors, the loop throws NullPointerException.
	 */
	public final Map<String, Integer> getLoggerConfig()
	{
		Map<String, Integer> result = new TreeMap<String, Integer>();
		for (Map.Entry<String, Integer> entry : this.loggerConfig.entrySet())
		{
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}
}
