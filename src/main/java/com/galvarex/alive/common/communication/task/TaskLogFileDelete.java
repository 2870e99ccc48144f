/*
 * Asks a collector to delete a log file by name; the response copies the name.
 */
package com.galvarex.alive.common.communication.task;

public class TaskLogFileDelete extends Task {
	private static final long serialVersionUID = -7071532944811660797L;
	
	public final String fileName;
	

	public TaskLogFileDelete(int collectorId, String fileName)
	{
		super(collectorId);
		
		this.fileName = fileName;
	}
	
	public TaskLogFileDelete(TaskLogFileDelete task)
	{
		super(task);
		
		this.fileName = task.fileName;
	}
	
	@Override
	public String getName() {
		return "Log File Delete";
	}

	@Override
	public void processTask(ITaskHandler taskHandler) {
		taskHandler.handleLogFileDelete(this);
	}
	
	public final String getFileName() {
		return fileName;
	}

}
