package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.adapter3.config.AlertTransmissionConfig;
import com.galvarex.alive.common.controller.LogFileContent;
import com.galvarex.alive.common.controller.LogFileResult;
import com.galvarex.alive.common.dataobject.DTHistoryInfo;
import com.galvarex.alive.common.dataobject.LogFileInfo;
import com.galvarex.alive.common.dataobject.ReplicationInfo;
import com.galvarex.alive.common.dataobject.ResourcePropertyValue;
import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dt.DTCalcInfo;
import com.galvarex.alive.common.hibernate.dao.TagDAO;
import com.galvarex.alive.common.logging.Log4jPropertiesConfig;
import com.galvarex.alive.common.plugins.AlertPluginTestReply;
import com.galvarex.alive.common.rmi.VcopsControlInterface.VcopsControlException;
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
 * RMI remote interface. Non-remote arguments and results are passed by value, so they must be
 * serializable. Every call can fail with RemoteException on transport errors.
 */
public interface AnalyticsControlInterface extends Remote {

    public boolean isInterfaceAvailable() throws RemoteException, VcopsControlException;

    public void configureAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlException;

    public void deleteAlertPlugin(Integer alertPluginId) throws RemoteException, VcopsControlException;

    public AlertPluginTestReply testAlertPlugin(AlertTransmissionConfig alertTransmissionConfig) throws RemoteException, VcopsControlException;

    /**
     * The returned state tells the caller whether the request took effect. A call without an
     * exception does not mean a calculation started.
     */
    public CommonConstants.DTCalculationControlReturnState startDTCalculation(boolean skipTestCalculations) throws RemoteException, VcopsControlException;

    public CommonConstants.DTCalculationControlReturnState getDTCalculationState() throws RemoteException, VcopsControlException;

    public void setCollectorDown(int collectorInstanceId, int adapterKindId, Map<Integer, List<Integer>> resourceIdsByAdapterKind) throws RemoteException, VcopsControlException;
    
    public void addEvent(EventBase event) throws RemoteException, VcopsControlException;
    
    public void addChangeEvent(EventBase event) throws RemoteException, VcopsControlException;

    public void removeResourceCaches(Collection<Integer> resourceIds, long currentDTCalcCycleEndTime) throws RemoteException, VcopsControlException;

    public void deleteResources(Collection<Integer> resourceIds, long currentDTCalcCycleEndTime) throws RemoteException, VcopsControlException;

    public void updateRenamedResources(Map<Integer, String> renamedResources) throws RemoteException, VcopsControlException;

    public void reloadBusinessServiceCache(Collection<Integer> businessServiceIds, long currentDTStartTime) throws RemoteException, VcopsControlException;

    /**
     * Interface methods are implicitly public, so this behaves like the others despite having no
     * modifier.
     */
    void removeBusinessServiceCache(Collection<Integer> businessServiceIds, long currentDTStartTime) throws RemoteException, VcopsControlException;

    public boolean lockBusinessServiceThreads() throws RemoteException, VcopsControlException;

    public void unlockBusinessServiceThreads() throws RemoteException, VcopsControlException;

    /**
     * Generates new fingerprint for a resource. Action is placed in the queue.
     * @param fingerprintTime Time of the monitored period for which the metrics fingerprint should be generated. 
     * @param resourceId Resource ID for which metrics fingerprint should be generated.
     * @param fingerprintId ID of the new metrics fingerprint.
     * @param fingerprintName Name of the new metrics fingerprint.
     * @param fingerprintDescription Description of the new metrics fingerprint.
     * @param branch Describes the placement of the new metrics fingerprint.
     * @param version The version of the new metrics fingerprint.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String generateManualFingerprint(Date fingerprintTime, Integer resourceId, Integer fingerprintId, String fingerprintName, String fingerprintDescription, int branch, int version) throws RemoteException, VcopsControlException;

    /**
     * Deletes a metrics fingerprint for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deleted.
     * @param fingerprintId ID of the metrics fingerprint, which must be deleted.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deleteFingerprint(Integer resourceId, Integer fingerprintId) throws RemoteException, VcopsControlException;
    
    /**
     * Deletes a branch for a metrics fingerprint for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deleted.
     * @param fingerprintId ID of the metrics fingerprint.
     * @param branchId ID of the branch, which must be deleted.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deleteFingerprintBranch(Integer resourceId, Integer fingerprintId, Integer branchId) throws RemoteException, VcopsControlException;
    
    /**
     * Deletes a version for a fingerprint branch for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deleted.
     * @param fingerprintId ID of the metrics fingerprint.
     * @param versionId ID of the version, which must be deleted.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deleteFingerprintVersion(Integer resourceId, Integer fingerprintId, Integer versionId) throws RemoteException, VcopsControlException;
    
    /**
     * Sets active a fingerprint branch version for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be activated.
     * @param fingerprintId ID of the metrics fingerprint.
     * @param versionId ID of the version, which must be activated.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String activateFingerprintVersion(Integer resourceId, Integer fingerprintId, Integer versionId) throws RemoteException, VcopsControlException;

    /**
     * Sets inactive a fingerprint for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deactivated.
     * @param fingerprintId ID of the metrics fingerprint.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deactivateFingerprint(Integer resourceId, Integer fingerprintId) throws RemoteException, VcopsControlException;
    
    /**
     * Sets inactive a fingerprint branch for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deactivated.
     * @param fingerprintId ID of the metrics fingerprint.
     * @param branchId ID of the branch, which must be deactivated.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deactivateFingerprintBranch(Integer resourceId, Integer fingerprintId, Integer branchId) throws RemoteException, VcopsControlException;
    
    /**
     * Sets inactive a fingerprint version for a resource. Action is placed in the queue.
     * @param resourceId Resource ID for which metrics fingerprint should be deactivated.
     * @param fingerprintId ID of the metrics fingerprint.
     * @param versionId ID of the version, which must be deactivated.
     * @return null or error message if action is rejected
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public String deactivateFingerprintVersion(Integer resourceId, Integer fingerprintId, Integer versionId) throws RemoteException, VcopsControlException;

    /**
     * Adds/removes parent-child relationship(s) in the CIQ system.
     * @param parentId Parent ID for which new child relationship should be created.
     * @param childIds IDs of the child, which must be created.
     * @param addRelationship Adds/removes relationship.
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public void addRemoveParentChildRelationship(Integer parentId, Collection<Integer> childIds, boolean addRelationship) throws RemoteException, VcopsControlException;

    /**
     * Updates parent-child relationship(s) in the CIQ system.
     * @param parentId Parent ID for which new child relationship should be updated.
     * @param childIds New IDs of the child, which must be in the system. Missing relationships are removed.
     * @throws RemoteException  
     * @throws VcopsControlException
     */    
    public List<Integer> setParentChildRelationship(Integer parentId, Collection<Integer> childIds) throws RemoteException, VcopsControlException;

    
    /**
     * Starts calculation of a2a for all resources. A2a calculations are running in a separate
     * thread in the background. If a2a calculation is already running it will break the calculation loop and the background thread finishes. 
     * @return (true - starts) or (false - stops) a2a calculation .
     * @throws RemoteException  
     * @throws VcopsControlException General (not RMI) exception with message text.     
     */
    public boolean startA2ACalculation() throws Exception;

    /**
     * Starts d2d and a2a calculation for all resources. A2a calculations are running in a separate
     * thread in the background. If a2a calculation is already running it will break the calculation loop and the background thread finishes. 
     * @return (true - starts) or (false - stops) a2a calculation .
     * @throws RemoteException  
     * @throws VcopsControlException General (not RMI) exception with message text.     
     */
    public boolean startD2DCalculation() throws Exception;


    /**
     * Loads static resource attribute caches for the given resources.
     * @param resourceIds Resource IDs for which static attribute caches should be loaded.
     * @throws RemoteException  
     * @throws VcopsControlException General (not RMI) exception with message text.     
     */
    public void loadResourceAttributeCaches(Collection<Integer> resourceIds) throws RemoteException, VcopsControlException;

    /**
     * Loads resource caches for the given resources.
     * @param resourceIds Resource IDs for which resource caches should be loaded.
     * @param force whether loading is forced
     * @throws RemoteException  
     * @throws VcopsControlException General (not RMI) exception with message text.     
     */
    public void loadResourceCaches(Collection<Integer> resourceIds, boolean force) throws RemoteException, VcopsControlException;

    /**
     * Loads threshold boundary caches for the given resourceId-attributeId pairs.
     * @param resourceId2attributeIds Resource IDs and attribute IDs for which resource threshold captions should be loaded.
     * @throws RemoteException  
     * @throws VcopsControlException General (not RMI) exception with message text.     
     */
    public void loadAttributeThresholds(Map<Integer, Set<Integer>> resourceId2attributeIds) throws RemoteException, VcopsControlException;
    
    public void reloadAlertGenerationSettings() throws RemoteException, VcopsControlException;
    
    public void reloadCiqGlobalSettings() throws RemoteException, VcopsControlException;
    
    public void reloadLicenseType() throws RemoteException, VcopsControlException;
    
    /** Loads lists of available ADAPTER_KIND as well as blacklist. */
    public void reloadVASetup() throws RemoteException, VcopsControlException;
    
    /**
     * This method retrieves the list of properties of all log files on this server.
     * @return collection of LogFileInfo objects. 
     */
    public Collection<LogFileInfo> retrieveLogFileInfos() throws RemoteException, VcopsControlException;

    /**
     * This method delete a log file.
     * @param strLogName the name of the log file. 
     */
    public String deleteLogFile(String strLogName) throws RemoteException, VcopsControlException;

    /**
     * This method gets the content of a log file.
     * @param strLogName the name of the log file. 
     * @param iStartLineNumber : the number of line that starts.
     * @param iAdviceLines : the total number of line that is advised.
     * @param IsDesc : if the result is lined in descending order.
     */
    public LogFileContent retrieveLogFile(String strLogName, int iStartLineNumber, int iAdviceLines, boolean IsDesc) throws RemoteException, VcopsControlException;

    /**
     * This method sends log configuration to remote collector.
     * @param logconfig the log configuration. 
     */
    public String sendLogFileConfig(Log4jPropertiesConfig logconfig) throws RemoteException, VcopsControlException;

    /**
     * This method retrieves log properties on remote collector.
     * @return log4jconfig the log configuration.
     */
    public LogFileResult retrieveLogFileConfig() throws RemoteException, VcopsControlException;

    /**
     * This method forces to persist property values immediately in database. 
     */
    public void updatePropertyValues(ResourcePropertyValue propertyValue) throws RemoteException, VcopsControlException;
    
    
    /**
     * This method cancels active alerts. 
     */
    public void cancelAlert(Collection<Integer> alertIds, Collection<Integer> alertDefinitionIds) throws RemoteException, VcopsControlException;
    
    /**
     * Returns not loaded resource Ids. 
     */
    public Collection<Integer> getNotLoadedResourceIds() throws RemoteException, VcopsControlException;
    
    /**
     * Return last or current DT calculation info. 
     */
    public DTCalcInfo getDTCalculationInfo() throws RemoteException, VcopsControlException;
    
    /**
     * Return replication info. 
     */
    public ReplicationInfo getReplicationInfo() throws RemoteException, VcopsControlException;
    
    /**
     * Return DT history info for the given resources. 
     * @param ids resource IDs we want to get history for
     * @return the corresponding DT history data
     */
    public DTHistoryInfo getDTHistoryInfo(Collection<Integer> ids) throws RemoteException, VcopsControlException;
    
    /**
     * Adds/removes multiple adapter instances in cache for a specified adapter kind
     * @param instmap a map of adapter instances organized by their adapter kind 
     * @param add set to true to add the adapter instances, or false the remove them
     */
    public void addOrRemoveAdapterInstances(Map<Integer, List<Integer>> instmap, boolean add)throws RemoteException, VcopsControlException;
    
    /**
     * Gets last calculated rootcause rankings sorted by the number of appearances in fault graph. When force is set to true, return the rankings for the given input even if they are archived.
     * @param faultResourceId the fault resource Id
     * @param startTime the fault start time
     * @param endTime the fault end time
     * @param rootCauseId if not null, return the appearance count specific to this rootcause next to each ranking, if null, count is not returned
     * @param groupType specifies how the result should be grouped
     * @param force force to get the rankings in the database even if they are archived
     * @return returns a collection containing root cause rankings
     * @throws RemoteException
     * @throws VcopsControlException
     */
    public Collection<TagDAO.RootCauseRanking> getRootCauseRankings(int faultResourceId, long startTime, long endTime, Long rootCauseId, TagDAO.RootCauseGroupType groupType, boolean force) throws RemoteException, VcopsControlException;

    /**
     * Forces the analytics process to reload its properties.
     * @throws RemoteException
     * @throws VcopsControlException
     */
    public void reloadProperties() throws RemoteException, VcopsControlException;
    
    public HealthTreeInfo getHealthTreeInfoById(int baseObject, boolean hard) throws RemoteException, VcopsControlException;
    
    /**
     * This method cancels the fault event occurences based on the fault resource id.
     * @param fautlResourceMppingIndexMap map indicating resourceIds and their occurence ids for faults
     * @return return totall count of the all uccurences removed
     */
    public int cancelFaultEvent(Map<Integer, Collection<Integer>> fautlResourceMppingIndexMap, String cancelReason) throws RemoteException, VcopsControlException;

}
