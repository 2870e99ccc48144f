package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.ResourceStatusMap;
import com.galvarex.alive.common.adapter3.config.AlertTransmissionConfig;
import com.galvarex.alive.common.controller.AdapterDescribeIcons;
import com.galvarex.alive.common.controller.AliveResourceInfo;
import com.galvarex.alive.common.controller.AliveSelfProgressInfo;
import com.galvarex.alive.common.controller.CollectorStateResult;
import com.galvarex.alive.common.controller.ControllerDiscovery;
import com.galvarex.alive.common.controller.ControllerStateResult;
import com.galvarex.alive.common.controller.LogFileContent;
import com.galvarex.alive.common.controller.LogFileResult;
import com.galvarex.alive.common.controller.StartStopParam;
import com.galvarex.alive.common.controller.SupportBundle;
import com.galvarex.alive.common.controller.TestParam;
import com.galvarex.alive.common.controller.TestResult;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.dataobject.LogFileInfo;
import com.galvarex.alive.common.dataobject.ReplicationInfo;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dt.DTCalcInfo;
import com.galvarex.alive.common.hibernate.dao.TagDAO;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
import com.galvarex.alive.common.logging.Log4jPropertiesConfig;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.HealthTreeInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for the AliveControl
 * 
 * 
 */
public interface VcopsControlInterface extends Remote {
	/**
	 * Nested in an interface, so it is implicitly public and static. It extends Exception, which
	 * makes it checked. Every method declares it next to RemoteException, so callers can tell a
	 * failure the controller reported from a transport failure.
	 */
	static class VcopsControlException extends Exception {
		/**
		 * Both ends of an RMI call deserialize this exception, so they must agree on this value.
		 * If it changes on only one side, reading the exception fails with InvalidClassException
		 * instead of delivering it.
		 */
		private static final long	serialVersionUID	= -8929991389142693999L;

		/**
		 * Leaves both message and cause null, so getMessage() returns null for exceptions built
		 * this way.
		 */
		public VcopsControlException() {
		}

		public VcopsControlException(String message) {
			super(message);
		}

		/**
		 * The cause is serialized along with the exception when it crosses RMI. Its class must
		 * therefore be loadable on the receiving side, or unmarshalling fails and the caller sees
		 * a remote error instead of this exception.
		 */
		public VcopsControlException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Get reachability
	 * 
	 * @return boolean
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	boolean isInterfaceAvailable() throws RemoteException, VcopsControlException;

	/**
	 * Get controller state
	 * 
	 * @return ControllerStateResult
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	ControllerStateResult getControllerState() throws RemoteException, VcopsControlException;

	/**
	 * manual describe without knowing changes
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	public void manualDescribe() throws RemoteException, VcopsControlException;

	/**
	 * configure alert plug in based on the passed in configuration
	 * 
	 * @param id
	 *            - id of the configuration
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void configureAlertPlugin(Integer id) throws RemoteException, VcopsControlException;

	/**
	 * delete alert plug in based on the passed in configuration
	 * 
	 * @param id
	 *            - id of the configuration
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void deleteAlertPlugin(Integer id) throws RemoteException, VcopsControlException;

	/**
	 * test alert plug in based on the passed in configuration
	 * 
	 * @param id
	 *            - the configuration
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	TestResult testAlertPlugin(AlertTransmissionConfig id) throws RemoteException, VcopsControlException;

	/**
	 * Cancel alerts on resources
	 * 
	 * @param alertIds
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void cancelAlert(Collection<Integer> alertIds, Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Add, update or delete business service caches of monitored resources.
	 * 
	 * @param resourceIds
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void synchronizeBusinessServiceConfigWithResource(Collection<Integer> resourceIds)
			throws RemoteException, VcopsControlException;

	/**
	 * Reload (or delete if config's delete flag is set) business service caches of modified services based on provided modified
	 * timestamp.
	 * 
	 * @param serviceIds
	 * @param configTimestamp
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void reloadBusinessServiceCache(Collection<Integer> serviceIds, long configTimestamp) throws RemoteException, VcopsControlException;

	/**
	 * Remove business service caches of services deleted based on last update timestamp and monitor service id
	 * 
	 * @param serviceIds
	 * @param monitorSvcId
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void removeBusinessServiceCache(Collection<Integer> serviceIds, long monitorSvcId) throws RemoteException, VcopsControlException;;

	/**
	 * Locking and unlocking are two separate remote calls. Nothing in this interface releases the
	 * lock when the caller fails or loses the connection between them.
	 */
	void lockBusinessServiceThreads() throws RemoteException, VcopsControlException;

	/**
	 * Counterpart of lockBusinessServiceThreads. It is a separate remote call, so a
	 * RemoteException here does not show whether the unlock took effect on the controller.
	 */
	void unlockBusinessServiceThreads() throws RemoteException, VcopsControlException;

	/**
	 * Start monitoring on resources. If force flag is true, will monitor all configured resources and all implicit monitoring
	 * resources. If force flag is false, will monitor all configured resources marked with MONITORING state and all in-schedule
	 * resources marked with MONITORING state.
	 * 
	 * @param param
	 *            - resources to start monitoring
	 * @param force
	 *            - if set to true, will monitor all configured resources
	 * @throws RemoteException
	 *             - if communicating with the controller failed
	 * @throws VcopsControlException
	 *             - if transmit is not allowed, or failed to start monitoring the specified resource(s)
	 */
	void startMonitor(StartStopParam param, boolean force) throws RemoteException, VcopsControlException;

	/**
	 * Stop monitoring on resources. If force flag is true, will monitor all configured resources including offline ones and all
	 * in-schedule resources including implicit monitoring ones. If force flag is false, will monitor all configured and
	 * in-schedule resources marked with MONITORING state.
	 * 
	 * @param param
	 *            - resources to stop monitoring
	 * @param force
	 *            - if set to true, will monitor all configured and in-schedule resources.
	 * @throws RemoteException
	 *             - if communicating with the controller failed
	 * @throws VcopsControlException
	 *             - if transmit is not allowed, or failed to stop monitoring the specified resource(s)
	 */
	void stopMonitor(StartStopParam param, boolean force) throws RemoteException, VcopsControlException;

	/**
	 * Returns the same TestResult type as testAlertPlugin. The TestParam argument is copied to the
	 * controller by value, so changes made to it remotely are not seen by the caller.
	 */
	TestResult testMonitor(TestParam sms) throws RemoteException, VcopsControlException;

	/**
	 * Marks the specified resources as deleted and schedule background task to actually delete the resources.<br>
	 * If the resources have child resources, the child resources will be deleted as well. <br>
	 * If a resource parent has other alive cloud resources, the parent will be disassociated
	 * 
	 * @param resourceIds
	 *            of all resources to be deleted
	 * @throws VcopsControlException
	 * @throws RemoteException
	 */
	void deleteResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Marks the specified resources as to be updated .<br>
	 * The resources will be updated in background in the collector
	 * 
	 * @param resourceIds
	 *            of all resources to be updated
	 * @throws VcopsControlException
	 * @throws RemoteException
	 */
	void updateResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Update existing resource cache based on the given configs
	 * 
	 * @param configs
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void updateExistingResourcesCache(Collection<ResourceInfo> configs) throws RemoteException, VcopsControlException;

	/**
	 * Update existing attribute package based on the given id
	 * 
	 * @param id
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void updateAttributePackage(int id) throws RemoteException, VcopsControlException;

	/**
	 * Update attribute package for specified resources
	 * 
	 * @param ids
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void updateSMAttributePackage(Collection<Integer> ids) throws RemoteException, VcopsControlException;

	/**
	 * Notify vCOPS to update credential
	 * 
	 * @param credentialId
	 *            id for the credential
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void updateCredential(int credentialId) throws RemoteException, VcopsControlException;

	/**
	 * Add/Remove children resource to parent relationship in database
	 * 
	 * @param parentId
	 * @param childrenIds
	 * @param add
	 * @return success or failure
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	boolean addRemoveParentChildRelationship(Integer parentId,
			Collection<Integer> childrenIds, boolean add)
			throws RemoteException, VcopsControlException;

	/**
	 * Retrieve Children list in database for a parent id
	 * 
	 * @param parentId
	 * @return children id list
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	Collection<Integer> getChildResources(Integer parentId)
			throws RemoteException, VcopsControlException;

	/**
	 * Set parent child relationship in database from information retrieved in cis
	 * 
	 * @param parentId
	 * @param childrenId
	 * @return success or failure
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	boolean setParentChildRelationship(Integer parentId, Collection<Integer> childrenId)
			throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to update maintenance schedule for the collectors which the specified resources belong to.
	 * 
	 * @param resourceIds
	 *            ids for the resources which are associated with the schedules.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void updateMaintenanceSchedule(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to resume resources which are in maintenance
	 * 
	 * @param resourceIds
	 *            list of resource ids to resume after maintenance
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void resumeMonitoringFromMaintenance(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to delete in-schedule resources
	 * 
	 * @param resourceIds
	 *            ids for the resources which are associated with the schedules.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void removeInScheduleResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to remove credentials info from alive resources manually maintained in maintenance mode
	 * 
	 * @param resourceIds
	 *            ids for the resources which are associated with the schedules.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void removeManuallyMaintainedResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to add or update manually maintained resources in cache
	 * 
	 * @param resourceIds
	 *            ids for the resources which are associated with the manually maintained.
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void addOrUpdateManuallyMaintainedResources(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to get list of resources status for specified resources
	 * 
	 * @param resourceIds
	 *            - of resources
	 * @return Resource Status Map
	 */
	ResourceStatusMap getResourceStatuses(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

    /**
     * Notify vC Ops to get ids of resources in the specified status
     *
     * @param status
     *            - of resources
     * @return ids of resources
     */
    Collection<Integer> getResourceIdsByStatus(CommonConstants.ResourceStatusEnum status) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to retrieve the log file configuration parameters stored on a collector
	 * 
	 * @param collectorId
	 *            ids for the collector whose configuration parameters need to be retrieved.
	 * @return LogFileResult
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	LogFileResult retrieveCollectorLogFileConfig(int collectorId) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to retrieve the log file configuration parameters stored on the analytics node
	 * 
	 * @return LogFileResult
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	LogFileResult retrieveAnalyticsLogFileConfig() throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to write the received log file configuration parameters onto the corresponding collector
	 * 
	 * @param collectorId
	 *            ids for the collector whose configuration parameters need to be over written.
	 * @param log4jConfig
	 *            object which contains all the log file configuration parameters
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void sendCollectorLogFileConfig(int collectorId, Log4jPropertiesConfig log4jConfig) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to write the received log file configuration parameters onto analytics node
	 * 
	 * @param log4jConfig
	 *            object which contains all the log file configuration parameters
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	String sendAnalyticsLogFileConfig(Log4jPropertiesConfig log4jConfig) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to retrieve log file information stored on the collector
	 * 
	 * @param collectorId
	 *            ids for the collector whose log files need to be viewed
	 * @return Collection collection of LogFileInfo objects
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	Collection<LogFileInfo> retrieveCollectorLogFileInfos(int collectorId) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to retrieve log file information stored on the analytics node
	 * 
	 * @return Collection collection of LogFileInfo objects
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	Collection<LogFileInfo> retrieveAnalyticsLogFileInfos() throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to delete a log file on the collector
	 * 
	 * @param collectorId
	 *            id for the collector on which the log file needs to be deleted
	 * @param logFileName
	 *            name of the log file to be deleted
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void deleteCollectorLogFile(int collectorId, String logFileName) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to delete a log file on the analytics node
	 * 
	 * @param logFileName
	 *            name of the log file to be deleted
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void deleteAnalyticsLogFile(String logFileName) throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to get the LogFileContent for the requested log file on the collector
	 * 
	 * @param collectorId
	 *            id of the collector from which the content needs to be retrieved
	 * @param logFileName
	 *            name of the log file from which the content needs to be retrieved
	 * @param offset
	 *            offset in the log file
	 * @param length
	 *            length of the requested content
	 * @param tailMode
	 *            whether the file needs to be viewed in tail mode or not
	 * @return LogFileContent
	 * @throws RemoteException
	 * @throws VcopsControlException
	 * 
	 */
	LogFileContent retrieveCollectorLogFileContent(int collectorId, String logFileName, int offset, int length, boolean tailMode)
			throws RemoteException, VcopsControlException;

	/**
	 * Notify vC Ops to get the LogFileContent for the requested log file on the analytics node
	 * 
	 * @param logFileName
	 *            name of the log file from which the content needs to be retrieved
	 * @param offset
	 *            offset in the log file
	 * @param length
	 *            length of the requested content
	 * @param tailMode
	 *            whether the file needs to be viewed in tail mode or not
	 * @return LogFileContent
	 * @throws RemoteException
	 * @throws VcopsControlException
	 * 
	 */
	LogFileContent retrieveAnalyticsLogFileContent(String logFileName, int offset, int length, boolean tailMode) throws RemoteException, VcopsControlException;

	
	/**
	 * Get self progress information from master alive controller
	 * 
	 * @return information
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	AliveSelfProgressInfo getAliveSelfProgressInfo() throws RemoteException, VcopsControlException;

	/**
	 * Gets the state of all the collectors which are in Up state
	 * 
	 * @return Collection of all the collector's state in Up
	 * @throws RemoteException
	 * 
	 * @throws VcopsControlException
	 */
	Collection<CollectorStateResult> getCollectorsInUpState() throws RemoteException, VcopsControlException;

	/**
	 * Gets the state of all collectors. This is used for collector nodes pushing down status to other collector nodes
	 * so that IntelliCluster can be applied without analytics node
	 * 
	 * @returns Map <collectorId, CollectorStateResult>
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	Map<Integer, CollectorStateResult> getCollectorsState() throws RemoteException, VcopsControlException;

	/**
	 * Gets a compressed binary file of the support bundle of the collector
	 * 
	 * @param collectorId
	 * @param time
	 * @return SupportBundle
	 * @throws VcopsControlException
	 * @throws RemoteException
	 */
	SupportBundle getSupportBundle(int collectorId, long time) throws RemoteException, VcopsControlException;

	/**
	 * Performs discovery on the collector
	 * 
	 * @return ControllerDiscovery
	 * @throws VcopsControlException
	 * @throws RemoteException
	 */
	ControllerDiscovery performDiscovery(int collectorId, List<DiscoveryParam> ps, long time)
			throws RemoteException, VcopsControlException;

	/**
	 * processes discovery result from the collector
	 */
	void processDiscoveryResult(DiscoveryResult discoveryResult, boolean isMultiple) throws RemoteException, VcopsControlException;
	
	/**
	 * generate manual relationship
	 */
	String generateManualFingerprint(Date date, int type, int KindId, String resourceName, String resourceTypeLabel, int depth, int direction) throws RemoteException, VcopsControlException;
	
	/**
	 * delete manual relationship
	 */
	String deleteFingerprint(Integer fingerprintId, Integer versionId) throws RemoteException, VcopsControlException;
	
	/**
	 * Takes the same fingerprint and version ids as deleteFingerprint, plus a branch id. The ids
	 * are boxed Integer, so a null can be passed through to the implementation.
	 */
	String deleteFingerprintBranch(Integer fingerprintId, Integer versionId, Integer branchId) throws RemoteException, VcopsControlException;
	
	/**
	 * Same arguments as deleteFingerprintBranch. The result is a String, like the other
	 * fingerprint operations here, not a status code.
	 */
	String deactivateFingerprintBranch(Integer fingerprintId, Integer versionId, Integer branchId) throws RemoteException, VcopsControlException;
	
	/**
	 * delete manual relationship
	 */
	String deleteFingerprintVersion(Integer fingerprintId, Integer versionId, Integer fingerprintActiveVersion) throws RemoteException, VcopsControlException;
	
	/**
	 * Same arguments as deleteFingerprintVersion. fingerprintActiveVersion is a separate argument
	 * from versionId, so the two can differ in a call.
	 */
	String deactivateFingerprintVersion(Integer fingerprintId, Integer versionId, Integer fingerprintActiveVersion) throws RemoteException, VcopsControlException;
	
	/**
	 * activate manual relationship
	 */
	String activateFingerprintVersion(Integer fingerprintId, Integer versionId, Integer activeVersionId) throws RemoteException, VcopsControlException;
	
	/**
	 * get resource root cause ranking ids
	 */
	Collection<TagDAO.RootCauseRanking> getRootCauseRankings(int resourceId, long startTime, long endTime,
	                                                  Long resultLimit, TagDAO.RootCauseGroupType groupType, boolean showAllLevels) throws RemoteException, VcopsControlException;
	
	/**
	 * Get Dynamic Threshold calculation information
	 * 
	 * @return DT calculation info
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	DTCalcInfo getDTCalculationInfo() throws RemoteException, VcopsControlException;

	/**
	 * start calculation of Dynamic Threshold
	 * 
	 * @param manual
	 *            - indicates that start is manual
	 * @return resulting DT calculation control state
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	CommonConstants.DTCalculationControlReturnState startDTCalculation(boolean manual) throws RemoteException, VcopsControlException;

	/**
	 * get current state of Dynamic Threshold calculation
	 * 
	 * @return current DT calculation state
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	CommonConstants.DTCalculationControlReturnState getDTCalculationState() throws RemoteException, VcopsControlException;

	/**
	 * gets the current replication state
	 * 
	 * @return ReplicationInfo
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	ReplicationInfo getReplicationInfo() throws RemoteException, VcopsControlException;

	/**
	 * provides DT related history info for specified resources
	 * 
	 * @param resourceIds
	 * @return dtHistoryInfo
	 */
	DTHistoryInfo getDTHistoryInfo(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

	/**
	 * returns icons and icon types for the adapter kinds specified
	 * 
	 * @param adapterKindKeys
	 * @return AdapterDescribeIcons object
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	AdapterDescribeIcons getAdapterDescribeIcons(Collection<String> adapterKindKeys) throws RemoteException, VcopsControlException;

	/**
	 * Reload static properties in controller application
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void reloadProperties() throws RemoteException, VcopsControlException;

	/**
	 * Returns health tree information based on the resource id provided
	 * 
	 * @param resourceId
	 * @return HealthTreeInfo
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	HealthTreeInfo getHealthTreeInfoById(Integer resourceId, boolean includeDescendants) throws RemoteException, VcopsControlException;
	
	/**
	 * Returns information for the Alive resource
	 */
	AliveResourceInfo getAliveResourceInfo() throws RemoteException, VcopsControlException;
	
	/**
	 * A final modifier on an interface parameter does not bind implementations. The event is sent
	 * by value, so EventBase and its subclasses must be Serializable or the call fails while
	 * marshalling.
	 */
	void addEvent(final EventBase event) throws RemoteException, VcopsControlException;
	
	/**
	 * Uses the same EventBase type as addEvent, so any event object is accepted by either method.
	 * The serialization rule from addEvent applies here too.
	 */
	void addChangeEvent(final EventBase changeEventElem) throws RemoteException, VcopsControlException;
	
	/**
	 * Load resources in the collection into caches of vCOps. If the parameter is null, load all remote resources.
	 * 
	 * @param ids
	 * @param sampleCache
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void loadResourceCaches(Collection<Integer> ids, boolean sampleCache) throws RemoteException, VcopsControlException;
	
	/**
	 * Load attribute thresholds into caches of vCOps.
	 * 
	 * @param metricThresholdsMap
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void loadAttributeThresholds(Map<Integer, Set<Integer>> metricThresholdsMap) throws RemoteException, VcopsControlException;
	
	/**
	 * reload alert generation settings
	 * 
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void reloadAlertGenerationSettings() throws RemoteException, VcopsControlException;
	
	/**
	 * Reload ciq global settings
	 */
	void reloadCiqGlobalSettings() throws RemoteException, VcopsControlException;
	
	/**
	 * Reload licensetype
	 */
	void reloadLicenseType() throws RemoteException, VcopsControlException;
	
	/**
	 * reload VA setup
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	void reloadVASetup() throws RemoteException, VcopsControlException;

	/**
	 * Clear active alert on resources
	 * 
	 * @param resourceIds map of fault_alert_id and health-impact
	 * @param info reason to clear
	 * @throws RemoteException
	 * @throws VcopsControlException
	 */
	int cancelFaultEvent(Map<Integer, Collection<Integer>> resourceIds, String info) throws RemoteException, VcopsControlException;
}
