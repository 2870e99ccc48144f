package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.dataobject.LogFileInfo;

import java.util.List;

/**
 * Lists a collector's log files. The request carries nothing, and the response holds the list of
 * LogFileInfo entries.
 */
public class TaskLogFileInfo extends Task
{
	private static final long serialVersionUID = 2089774372457309406L;
	

	private final List<LogFileInfo> logFileInfos;

	public TaskLogFileInfo(int collectorId)
	{
		super(collectorId);
		
		this.logFileInfos = null;
	}
	

	public TaskLogFileInfo(TaskLogFileInfo task, List<LogFileInfo> logFileInfos)
	{
		super(task);
		
		this.logFileInfos = logFileInfos;
	}

	@Override
	public String getName()
	{
		return "Log file info";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleLogFileInfo(this);
	}

	/**
	 * Null on a request; on a response it is the list passed in, not a copy.
	 */
	public final List<LogFileInfo> getLogFileInfos()
	{
		return this.logFileInfos;
	}
	
}
