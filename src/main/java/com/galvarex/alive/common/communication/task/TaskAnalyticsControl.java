/*
 * Asks a collector to start a calculation or to report whether one is running. The command is
 * chosen by the request and copied into the response. The response can carry the running flag.
 */
package com.galvarex.alive.common.communication.task;

public class TaskAnalyticsControl extends Task
{
	private static final long serialVersionUID = -237747428084059267L;
	
	public static enum Command
	{
		START_DT_CALCULATION, FORCE_START_DT_CALCULATION, IS_DT_CALCULATION_RUNNING;
	}
	
	private final Command command;
	
	/**
	 * Null means no answer has been set; the response constructor also starts it as null.
	 */
	private Boolean isDTCalculationRunning;


	public TaskAnalyticsControl(int collectorId, Command command)
	{
		super(collectorId);
		this.command = command;
		isDTCalculationRunning = null;
	}
	

	/**
	 * Only the command is copied, so the handler must call setIsDTCalculationRunning for the
	 * response to carry a value.
	 */
	public TaskAnalyticsControl(TaskAnalyticsControl task)
	{
		super(task);
		
		this.command = task.command;
		isDTCalculationRunning = null;
	}
	
	@Override
	public String getName()
	{
		return "Analytics control";
	}

	@Override
	public void processTask(ITaskHandler taskHandler)
	{
		taskHandler.handleAnalyticsControl(this);
	}

	public Command getCommand()
	{
		return this.command;
	}
	
	public final Boolean getIsDTCalculationRunning()
	{
		return this.isDTCalculationRunning;
	}
	
	public void setIsDTCalculationRunning(Boolean isDTCalculationRunning)
	{
		this.isDTCalculationRunning = isDTCalculationRunning;
	}
}
