/*
 * Wraps one Task and its ITaskHandler as a WorkItem whose run passes the handler to processTask.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.communication.task.ITaskHandler;
import com.galvarex.alive.common.communication.task.Task;
import com.galvarex.alive.common.util.WorkItem;

import org.apache.log4j.Logger;

/**
 * Work item that processes a communication task with the given handler.
 * 
 */
public class CommunicatorWorkItem extends WorkItem
{
	private static final Logger logger = Logger.getLogger(CommunicatorWorkItem.class);
	final Task task;
	final ITaskHandler handler;

	public CommunicatorWorkItem(Task task, ITaskHandler handler)
	{
		this.task = task;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// Any Throwable, errors included, is logged with the task name, id and collector id and
		// does not propagate out of run.
		try
		{
			task.processTask(handler);
		}
		catch(Throwable t)
		{
			logger.error("Unable to process task " + task.getName() + " id:" + task.getTaskID()
					+ " from collector:" + task.getCollectorID(),
					t);
		}
	}
}
