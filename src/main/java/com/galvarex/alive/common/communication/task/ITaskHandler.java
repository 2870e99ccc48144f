/*
 * Callback interface for the visitor-style dispatch used by tasks. Each Task subclass shown
 * implements processTask by calling one matching method here and passing itself. A receiver
 * therefore gets the concrete task type without any instanceof checks. TaskCiq is the one
 * exception: it dispatches only to IGenericTaskHandler implementations. An implementer must supply
 * every method listed here. Each method receives both requests and responses of its type, which
 * can be told apart with Task.isResponse.
 */
package com.galvarex.alive.common.communication.task;

public interface ITaskHandler
{
	public void handleStartMonitoring(TaskStart task);
	public void handleStopMonitoring(TaskStop task);
	public void handleUpdateState(TaskUpdate task);
	public void handleTestConnection(TaskTest task);
	public void handleChangePassword(TaskChangePassword task);
	public void handleDiscover(TaskDiscover task);
	public void handleRemoveResource(TaskRemove task);
	public void handleSupportBundle(TaskSupportBundle task);
	public void handleLogFileInfo(TaskLogFileInfo task);
	public void handleLogFileDelete(TaskLogFileDelete task);
	public void handleLogFileRead(TaskLogFileRead task);
	public void handleLogFileConfig(TaskLogFileConfig task);
	public void handleMaintenanceStop(TaskMaintenanceStop task);
	public void handleMetricId(TaskMetricId task);
	public void handleMetricData(TaskMetricData task);
	public void handleAnalyticsControl(TaskAnalyticsControl task);
	public void handleBusinessServiceConfig(TaskBusinessServiceConfig task);
	public void handleRetrieveBusinessServiceConfig(TaskRetrieveBusinessServiceConfig task);
	public void handleConfugureAttributeThresholds(TaskConfugureAttributeThresholds task);
	public void handleSyncAdapters(TaskSyncAdapters task);
	public void handleAskForConfigs(TaskAskForConfig task);
	public void handleRequestStop(TaskRequestStop task);
	public void handleRequestStart(TaskRequestStart task);
	public void handleSetResourcesGeoLocation(TaskSetResourcesGeoLocation task);
	public void handleAutoDiscover(TaskAutoDiscover task);
	public void handleResourceStatus(TaskResourceStatus task);
	public void handleCreateAIResource(TaskCreateAIResource task);
	public void handleLookupResource(TaskLookupResource task);
	public void handleGetRelationships(TaskGetRelationships task);
	public void handleStringId(TaskStringId task);
}
