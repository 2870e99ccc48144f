/*
 * Reads part of a log file, starting from a line position counted from the start or the end and
 * limited to a number of lines. The response repeats those parameters and carries the
 * LogFileContent. The response also takes that content's error message as its own, so isFailed
 * reflects the read.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.controller.LogFileContent;

public class TaskLogFileRead extends Task
{
	private static final long serialVersionUID = 5988090472245215028L;
	

	public static enum SeekMode
	{
		FROM_START, FROM_END;
	}
	
	private final String fileName;
	private final SeekMode seekMode;
	private final int linePosition;
	private final int lineReadLimit;
	private final LogFileContent fileContent;
	

	public TaskLogFileRead(int collectorId, String fileName, SeekMode seekMode, int linePosition, int lineReadLimit)
	{
		super(collectorId);
		
		this.fileName = fileName;
		this.seekMode = seekMode;
		this.linePosition = linePosition;
		this.lineReadLimit = lineReadLimit;
		this.fileContent = null; 
	}
	

	/**
	 * A null fileContent throws NullPointerException at getErrMsg.
	 */
	public TaskLogFileRead(TaskLogFileRead task, LogFileContent fileContent)
	{
		super(task);
		
		this.fileName = task.fileName;
		this.seekMode = task.seekMode;
		this.linePosition = task.linePosition;
		this.lineReadLimit = task.lineReadLimit;
		this.fileContent = fileContent; 
		
		// Copying the error makes isFailed and getErrorMsg report a failed read without callers
		// inspecting the content.
		setErrorMsg(fileContent.getErrMsg());
	}

	@Override
	public String getName()
	{
		return "Read log file";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleLogFileRead(this);
	}

	public String getFileName()
	{
		return this.fileName;
	}
	
	public SeekMode getSeekMode()
	{
		return this.seekMode;
	}
	
	public int getLinePosition()
	{
		return this.linePosition;
	}
	
	public int getLineReadLimit()
	{
		return this.lineReadLimit;
	}
	
	public LogFileContent getFileContent()
	{
		return this.fileContent;
	}
}
