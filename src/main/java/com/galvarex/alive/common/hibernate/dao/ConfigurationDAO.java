/*
 * Reads and deletes monitoring configuration records through one Hibernate session: adapter and
 * resource kinds, credentials, business services and tiers, fingerprint alarms, symptoms and whole
 * resources. Lookups use HQL through the inherited execute helper, or native SQL with declared
 * scalar columns. Deletions run as HQL update calls or native delete statements, mostly ordered so
 * that rows pointing at a record go before the record itself. Resource removal goes through
 * removeResourceRelatedObjects, which commits its native deletes in stages on the session's JDBC
 * connection; removeResources then deletes the AliveResource rows. Several methods build a
 * FingerprintDAO on the same session to remove fingerprints, deleteSymptom reuses deleteAlarms,
 * and removeResourceRelatedObjects reuses deleteAlertsRootCauses.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.Alarm;
import com.galvarex.alive.common.hibernate.BusinessService;
import com.galvarex.alive.common.hibernate.Collector;
import com.galvarex.alive.common.hibernate.Credential;
import com.galvarex.alive.common.hibernate.CredentialField;
import com.galvarex.alive.common.hibernate.Fingerprint;
import com.galvarex.alive.common.hibernate.FingerprintBranch;
import com.galvarex.alive.common.hibernate.FingerprintVersion;
import com.galvarex.alive.common.hibernate.Language;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.Symtom;
import com.galvarex.alive.common.hibernate.Tier;
import com.galvarex.alive.common.hibernate.util.AdminLogUtils;
import com.galvarex.alive.common.hibernate.util.ResourceInfo;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.CommonUtils;
import com.galvarex.alive.common.util.Config;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Every query runs on the session held by CommonBaseDAO, so callers own the transaction. The one
 * exception is removeResourceRelatedObjects, which commits on the session's connection by itself.
 */
public class ConfigurationDAO extends CommonBaseDAO implements DAO {
    private final static Logger logger = Logger.getLogger(ConfigurationDAO.class.getName());
    
    /**
     * Default Constructor.
     */
    public ConfigurationDAO() {
         super();
    }
    
    /**
     * Constructor with Hibernate session.
     *
     * @param hbSession The hibernate session
     */
    public ConfigurationDAO(Session hbSession){
        super(hbSession);
    }
    
    /**
     * Primary-key lookup through the inherited findByPK helper.
     */
    public Collector getCollector(Integer collectorID) throws HibernateException {
        return findByPK(Collector.class, collectorID);
    }
    
    /**
     * Returns a list of adapter kinds.
     * @param sortByName whether to order the result by adapter key
     * 
     * @return The list of adapter kinds.
     */
    public List<AdapterKind> getAdapterKinds(boolean sortByName) throws Exception {
        // With sortByName false, no order by clause is appended, so the database decides the row
        // order.
        return execute("select a from AdapterKind as a" + (sortByName ? " order by a.adapterKey asc" : ""), null);
    }
    
    public List<ResourceKind> getResourceKinds() throws Exception {
        // Sorted by id ascending, so repeated calls list the kinds in the same order.
        List<ResourceKind> resourceKinds = execute("select a from ResourceKind as a order by a.reskndId asc", null);
        return resourceKinds;
    }
    
    public void removeCredentialInstance(Credential credential) throws Exception{
    	// Each field in the entity's set is deleted before the credential, so no field is left
    	// referring to a credential that no longer exists.
    	Set<CredentialField> credentialFields = credential.getCredentialFields();
    	for (CredentialField credentialField : credentialFields) {
    		delete(credentialField);
    	}
    	delete(credential);
    }
    
    public List<CredentialField> getCredentialFields(Credential credential) throws Exception {
        // The credential is bound as the single positional parameter, and the fields are sorted by
        // their id.
        List<CredentialField> credentialFields = execute("select a from CredentialField as a where a.credential = ? order by a.credfldId asc", new Object[]{credential});
        return credentialFields;
    }
    
    public List<BusinessService> getBusinessServices() throws Exception{
        // The filter text comes from getInternalBSFilterCriteria for alias "a", which has to match
        // the alias used in this query. Results are sorted by name.
        List<BusinessService> businessServices = execute("select a from BusinessService as a where " + getInternalBSFilterCriteria("a") + " order by a.name", null);
        return businessServices;
    }
    
    /**
     * Synchronized on this DAO instance, so two deletions through the same object cannot
     * interleave. A null id does nothing. The steps remove the service's fingerprints, then its
     * tiers, then its transaction and tag map rows, and the BusinessService row last.
     */
    public synchronized void deleteBusinessService(Integer businessServiceId) throws Exception {
        if(businessServiceId != null){
            // The FingerprintDAO shares this session, so its deletes belong to the same
            // transaction as the statements here.
            FingerprintDAO fingerprintDAO = new FingerprintDAO(getHbSession());
            SQLQuery query = getHbSession().createSQLQuery("select FingerprintID from Fingerprint where BUSSVC_ID = ?");
            query.setInteger(0, businessServiceId.intValue());
            query.addScalar("FingerprintID", Hibernate.INTEGER);
            List<Integer> fingerprintIds = BaseDAO.getQueryListResults(Integer.class, query);
            fingerprintDAO.deleteFingerprints(fingerprintIds);
            
            query = getHbSession().createSQLQuery("select TIER_ID from Tier WHERE BUSSVC_ID = ?");
            query.setInteger(0, businessServiceId.intValue());
            query.addScalar("TIER_ID", Hibernate.INTEGER);
            List<Integer> tierIds = BaseDAO.getQueryListResults(Integer.class, query);
            
            for (Integer tierId : tierIds) {
                // Passes false because every fingerprint of this business service was already
                // deleted above. Passing true would repeat the same lookup once for each tier.
                deleteTier(tierId, false);
            }
            
            query = getHbSession().createSQLQuery("delete from BusinessTransactionMap where BUSSVC_ID = ?");
            query.setInteger(0, businessServiceId.intValue());
            query.executeUpdate();
            
            query = getHbSession().createSQLQuery("delete from BusinessServiceTagMap where BUSSVC_ID = ?");
            query.setInteger(0, businessServiceId.intValue());
            query.executeUpdate();
            
            // The service row goes last, after every other table cleared here by BUSSVC_ID.
            query = getHbSession().createSQLQuery("delete from BusinessService where BUSSVC_ID = ?");
            query.setInteger(0, businessServiceId.intValue());
            query.executeUpdate();
        }
    }
    
    /**
     * A null id does nothing. Otherwise the tier's resource mappings and both kinds of fingerprint
     * reason rows are removed, then optionally fingerprints, then the tier row.
     */
    public void deleteTier(Integer tierId, boolean removeFingerprints) {
        if(tierId != null){
            SQLQuery query = getHbSession().createSQLQuery("delete from ResourceTierMap WHERE TIER_ID = ?");
            query.setInteger(0, tierId.intValue());
            query.executeUpdate();
            query = getHbSession().createSQLQuery("delete from FingerprintReason where TIER_ID = ?");
            query.setInteger(0, tierId.intValue());
            query.executeUpdate();
            query = getHbSession().createSQLQuery("delete from FingerprintAlertReason where TierId = ?");
            query.setInteger(0, tierId.intValue());
            query.executeUpdate();
            
            // The fingerprint lookup reaches the business service through the Tier row, so it must
            // run before that row is deleted below. It removes every fingerprint of the tier's
            // business service, not only ones tied to this tier.
            if (removeFingerprints) {
                FingerprintDAO fingerprintDAO = new FingerprintDAO(getHbSession());
                query = getHbSession().createSQLQuery("select FingerprintID from Fingerprint where BUSSVC_ID in (select BUSSVC_ID from Tier where TIER_ID = ?)");
                query.setInteger(0, tierId.intValue());
                query.addScalar("FingerprintID", Hibernate.INTEGER);
                List<Integer> fingerprintIds = BaseDAO.getQueryListResults(Integer.class, query);
                fingerprintDAO.deleteFingerprints(fingerprintIds);
            }
            
            // The tier row is deleted only after the map and reason rows keyed by this TIER_ID are
            // gone.
            query = getHbSession().createSQLQuery("delete from Tier where TIER_ID = ?");
            query.setInteger(0, tierId.intValue());
            query.executeUpdate();
        }
    }
    
    /**
     * Does nothing for a null or empty list. It reads three reference ids from each alert, clears
     * those references on the alerts, and then deletes the referenced root cause and history
     * records.
     */
    public void deleteAlertsRootCauses(List<Integer> alertIds) throws Exception {
        if(alertIds != null && alertIds.size() > 0){
            String alertIdsInStmt = CommonUtils.generateInStatement("AlertID", alertIds);
            String sql = "select RootCauseID, HealthHistoryID, ViolationHistoryID from Alert where " + alertIdsInStmt;
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("RootCauseID", Hibernate.INTEGER);
            query.addScalar("HealthHistoryID", Hibernate.INTEGER);
            query.addScalar("ViolationHistoryID", Hibernate.INTEGER);
            List<Object[]> results = BaseDAO.getQueryArrayResults(query);
            List<Integer> rootCauseIds = new ArrayList<Integer>();
            List<Integer> healthHistoryIds = new ArrayList<Integer>();
            List<Integer> violationHistoryIds = new ArrayList<Integer>();
            // Null references are skipped, so each list holds only ids that are really set. For
            // example, alerts (5, null, 9) and (6, 3, null) give root causes [5, 6], health
            // histories [3] and violation histories [9].
            for (Object[] result : results) {
                Integer rootCauseId = (Integer)result[0];
                Integer healthHistoryId = (Integer)result[1];
                Integer violationHistoryId = (Integer)result[2];
                if(rootCauseId != null){
                    rootCauseIds.add(rootCauseId);
                }
                if(healthHistoryId != null){
                    healthHistoryIds.add(healthHistoryId);
                }
                if(violationHistoryId != null){
                    violationHistoryIds.add(violationHistoryId);
                }
            }
            String rootCauseIdsInStmt = CommonUtils.generateInStatement("RootCauseID", rootCauseIds);
            String healthHistoryIdsInStmt = CommonUtils.generateInStatement("HealthHistoryID", healthHistoryIds);
            String violationHistoryIdsInStmt = CommonUtils.generateInStatement("ViolationHistoryID", violationHistoryIds);
            // The Alert references are nulled first, so the deletes of RootCause,
            // ResourceHealthHistory and MetricViolationHistory below are not blocked by alerts
            // still pointing at them.
            sql = "update Alert set RootCauseID = NULL, HealthHistoryID = NULL, ViolationHistoryID = NULL where " + alertIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            // Within each group the detail rows go before their head record: RootCauseRow and
            // RootCauseItem before RootCause, and each history's Row table before the history.
            sql = "delete from RootCauseRow where " + rootCauseIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from RootCauseItem where " + rootCauseIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from RootCause where " + rootCauseIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from ResourceHealthHistoryRow where " + healthHistoryIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from ResourceHealthHistory where " + healthHistoryIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from MetricViolationHistoryRow where " + violationHistoryIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
            sql = "delete from MetricViolationHistory where " + violationHistoryIdsInStmt;
            getHbSession().createSQLQuery(sql).executeUpdate();
        }
    }
    
    /**
     * obj is compared with the three fingerprint classes, so callers pass a Class object. value is
     * the entity matched against the chosen FingerprintAlarmDetail property. If obj is none of
     * those classes, or value is null, nothing is deleted.
     */
    public void deleteFPAlarms(Serializable obj, Object value){
        String objName="";
        if (obj.equals(FingerprintVersion.class))
            objName = "fingerprintVersion";
        else if (obj.equals(FingerprintBranch.class))
            objName = "fingerprintBranch";
        else if (obj.equals(Fingerprint.class))
            objName = "fingerprint";
        
        if (!objName.equals("") && value!=null) {
            // These four deletes find their alarms through FingerprintAlarmDetail, so they must
            // run while the detail rows still exist.
            update("delete from FingerprintAlertReason as a where a.alarm in "
                    + "(select b.alarm from FingerprintAlarmDetail b where b."+ objName + " = ?)", 
                    new Object[]{value});
            update("delete from AlertMap as a where a.alarm in "
                    + "(select b.alarm from FingerprintAlarmDetail b where b."+ objName + " = ?)", 
                    new Object[]{value});
            // An AlarmMap row is removed if either of its alarm columns points at one of these
            // alarms, so value is bound twice.
            update("delete from AlarmMap as a where a.alarmByAlarm1id in "
                    + "(select b.alarm from FingerprintAlarmDetail b where b."+ objName + " = ?) or a.alarmByAlarm2id in "
                    + "(select c.alarm from FingerprintAlarmDetail c where c."+ objName + " = ?)", 
                    new Object[]{value, value});
            update("delete from Prediction as a where a.alarm in "
                    + "(select b.alarm from FingerprintAlarmDetail b where b."+ objName + " = ?)", 
                    new Object[]{value});
            // The alarm ids are read before FingerprintAlarmDetail is cleared, because afterwards
            // no subquery could tell which alarms belonged to this object.
            List<Integer> alarmIds = execute("select a.alarm.alarmId from FingerprintAlarmDetail as a "
                    + "where a."+ objName + " = ?", new Object[]{value});
            update("delete from FingerprintAlarmDetail as a where a."+ objName + " = ?", 
                    new Object[]{value});
            if (alarmIds.size() > 0) {
                // split the id list into chunks of at most 1000 entries per "in" clause
                StringBuilder sb = new StringBuilder(512);
                sb.append("(a.alarmId in (");
                int p = 0;
                int alarmIdsCount = alarmIds.size();
                for (int i = 0; i < alarmIdsCount; i++) {
                    if (p > 0) {
                        sb.append(",");
                    }
                    sb.append(alarmIds.get(i));
                    p++;
                    // A new "or a.alarmId in (" group starts after index 999, 1998, 2997 and so
                    // on, unless that index is the last one. With 2500 ids the groups hold 1000,
                    // 999 and 501 ids; with exactly 1000 ids there is a single group.
                    if (i > 0 && i % 999 == 0 && i != alarmIdsCount - 1) {
                        sb.append(") or a.alarmId in (");
                        p = 0;
                    }
                }
                sb.append("))");
                // FaultAlarmInfo rows are removed before the alarms they refer to. Both statements
                // reuse the same grouped id condition.
                update("delete from FaultAlarmInfo as f where f.alarm in (select a from Alarm as a where "+ sb.toString() + ")", null);
                update("delete from Alarm as a where " + sb.toString(), null);
            }
        }    
    }
    
    /**
     * Maps the class to a property the same way as deleteFPAlarms. An unknown class or a null
     * value returns a new empty list without querying.
     */
    public List<Alarm> getFPAlarms(Serializable obj, Object value){
        String objName="";
        if (obj.equals(FingerprintVersion.class))
            objName = "fingerprintVersion";
        else if (obj.equals(FingerprintBranch.class))
            objName = "fingerprintBranch";
        else if (obj.equals(Fingerprint.class))
            objName = "fingerprint";
        
        if (!objName.equals("") && value!=null) {
                return execute("select a.alarm from FingerprintAlarmDetail as a "
                       + "where a."+ objName + " = ?", new Object[]{value});
        }else{
            return new ArrayList<Alarm>();
        }    
    }
    
    /**
     * resource is checked first, so when both arguments are given only the resource's alarms are
     * deleted; with both null nothing happens. In each branch the tables referring to Alarm are
     * cleared first and Alarm goes last, because every subquery selects its alarms from Alarm
     * itself.
     */
    public void deleteAlarms(Resource resource, Symtom symptom) throws Exception {
        if (resource != null){
            update("delete from AlertMap as a where a.alarm in "
                    + "(select b from Alarm as b where b.resourceId = ?)",
                    new Object[]{resource.getResourceId()});
            update("delete from AlarmMap as a where (a.alarmByAlarm1id in "
                    + "(select b from Alarm as b where b.resourceId = ?)) or "
                    + "(a.alarmByAlarm2id in (select c from Alarm as c where c.resourceId = ?))", 
                    new Object[]{resource.getResourceId(), resource.getResourceId()});
            update("delete from Prediction as a where a.alarm in "
                    + "(select b from Alarm as b where b.resourceId = ?)",
                    new Object[]{resource.getResourceId()});
            update("delete from FingerprintAlertReason as a where a.alarm in "
                    + "(select b from Alarm as b where b.resourceId = ?)",
                    new Object[]{resource.getResourceId()});
            update("delete from FingerprintAlarmDetail as a where a.alarm in "
                    + "(select b from Alarm as b where b.resourceId = ?)",
                    new Object[]{resource.getResourceId()});                      
            update("delete from FaultAlarmInfo as a where a.alarm in "
                    + "(select b from Alarm as b where b.resourceId = ?)",
                    new Object[]{resource.getResourceId()});
            update("delete from Alarm as a where a.resourceId = ?", 
                    new Object[]{resource.getResourceId()});
        }else if (symptom != null){
            update("delete from AlertMap as a where a.alarm in "
                    + "(select b from Alarm as b where b.symtom = ?)",
                    new Object[]{symptom});
            update("delete from AlarmMap as a where (a.alarmByAlarm1id in "
                    + "(select b from Alarm as b where b.symtom = ?)) or "
                    + "(a.alarmByAlarm2id in (select c from Alarm as c where c.symtom = ?))", 
                    new Object[]{symptom, symptom});
            update("delete from Prediction as a where a.alarm in "
                    + "(select b from Alarm as b where b.symtom = ?)",
                    new Object[]{symptom});
            update("delete from FingerprintAlertReason as a where a.alarm in "
                    + "(select b from Alarm as b where b.symtom = ?)",
                    new Object[]{symptom});
            update("delete from FingerprintAlarmDetail as a where a.alarm in "
                    + "(select b from Alarm as b where b.symtom = ?)",
                    new Object[]{symptom});                     
            update("delete from FaultAlarmInfo as a where a.alarm in "
                    + "(select b from Alarm as b where b.symtom = ?)",
                    new Object[]{symptom});
            update("delete from Alarm as a where a.symtom = ?", 
                    new Object[]{symptom});
        }
    }
    
    public void deleteResourceTierMap(int tierId, int resourceId) throws Exception {
        // Removes only the map row whose tier id and resource id both match.
        update("delete ResourceTierMap where tier.tierId=? and resource.resourceId=?",
                new Object[]{tierId, resourceId});
    }
    
    public List<Tier> getTiers(BusinessService businessService) throws Exception{
        // Sorted by rank first, then by name.
        List<Tier> tiers = execute("select a from Tier as a where a.businessServiceByBussvcId = ? order by a.rank, a.name asc", new Object[] { businessService });
        return tiers;
    }
    
    public void removeResourceRelatedObjects(Collection<?> resourceIds) throws Exception{       
        // A null or empty collection does nothing. One id condition is built per column name,
        // because the tables name their resource column differently (RESOURCE_ID, ResourceId,
        // PARENT_RESOURCE_ID and others).
        if (resourceIds != null && !resourceIds.isEmpty()) {
            // the deletions are committed in portions to keep transactions small
            Connection connection = getHbSessionConnection();
            final long time = System.currentTimeMillis();
            final String resourceIdsInStmt1 = CommonUtils.generateInStatement("RESOURCE_ID", resourceIds);
            final String resourceIdsInStmt2 = CommonUtils.generateInStatement("ResourceId", resourceIds);
            final String resourceIdsInStmt3 = CommonUtils.generateInStatement("PARENT_RESOURCE_ID", resourceIds);
            final String resourceIdsInStmt4 = CommonUtils.generateInStatement("CHILD_RESOURCE_ID", resourceIds);
            final String resourceIdsInStmt5 = CommonUtils.generateInStatement("RESOURCE_ID1", resourceIds);
            final String resourceIdsInStmt6 = CommonUtils.generateInStatement("RESOURCE_ID2", resourceIds);
            final String resourceIdsInStmt7 = CommonUtils.generateInStatement("RESOURCE_ID_AFFECTED", resourceIds);
            
            final String sql0 = "set constraints all deferred ";
            final CommonConstants.DatabaseTypeEnum databaseType = getDatabaseType();
            // On Oracle and PostgreSQL, deferrable constraint checks are postponed to commit, so
            // statement order within a portion need not satisfy them. On other databases checks
            // are immediate, which the branch around deleteAlertsRootCauses further down deals
            // with.
            final boolean deferConstraints =  databaseType.equals(CommonConstants.DatabaseTypeEnum.ORACLE)
                                        || databaseType.equals(CommonConstants.DatabaseTypeEnum.POSTGRE_SQL); 
            final String sql1 = "delete from AnalyticsDthistory where " + resourceIdsInStmt1;
            final String sql2 = "delete from AnalyticDTProcessStore where " + resourceIdsInStmt1;
          
            final String sql3 = "delete from ResourceAttributeKey where " + resourceIdsInStmt1;
            final String sql4 = "delete from ResourceGlobalKey where " + resourceIdsInStmt2;
            final String sql5 = "delete from ResourceTierMap where " + resourceIdsInStmt1;
            final String sql6 = "delete from ResourceMap where (" + resourceIdsInStmt3 + ") or (" + resourceIdsInStmt4 + ")";
            final String sql7 = "delete from BusinessTransactionMap where " + resourceIdsInStmt1;
            final String sql8 = "delete from Data2dataCorrelation where (" + resourceIdsInStmt5 + ") or (" + resourceIdsInStmt6 +")";
            final String sql9 = "delete from Prediction where A2ACorr_ID in (select A2ACorr_ID from Alarm2AlarmCorrelation where (" + resourceIdsInStmt5 +") or ("  + resourceIdsInStmt6 +"))";         
                    
            if (deferConstraints) {
               getHbSession().createSQLQuery(sql0).executeUpdate();
            }
                    
            logger.debug("Deleting AnalyticsDthistory");
            getHbSession().createSQLQuery(sql1).executeUpdate();
            getHbSession().createSQLQuery(sql2).executeUpdate();

            
            logger.debug("Committing portion 1");
            // SET CONSTRAINTS lasts only for the current transaction, so each commit ends the
            // deferred mode, and the statement is issued again after every commit.
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            logger.debug("Deleting ResourceAttributeKey");
            getHbSession().createSQLQuery(sql3).executeUpdate();
            
            logger.debug("Committing portion 2");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            // Resource keys, tier and transaction mappings are cleared here. ResourceMap and
            // Data2dataCorrelation rows match on either of their two resource columns.
            getHbSession().createSQLQuery(sql4).executeUpdate();
            getHbSession().createSQLQuery(sql5).executeUpdate();
            getHbSession().createSQLQuery(sql6).executeUpdate();
            getHbSession().createSQLQuery(sql7).executeUpdate();
            getHbSession().createSQLQuery(sql8).executeUpdate();
            // Predictions are found through Alarm2AlarmCorrelation, which is itself deleted only
            // in portion 6, so they must go now while the correlations still exist.
            getHbSession().createSQLQuery(sql9).executeUpdate();
           
            logger.debug("Committing portion 3");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            final String sql10 = "delete from RootCauseRow where RootCauseID in (select RootCauseID from RootCause where " + resourceIdsInStmt1 +")";
            final String sql11 = "delete from RootCauseItem where RootCauseID in (select RootCauseID from RootCause where " + resourceIdsInStmt1 +")";
            final String sql12 = "update Alert set RootCauseID = NULL where RootCauseID is not null and RootCauseID in (select RootCauseID from RootCause where " + resourceIdsInStmt1 + ")";
            final String sql13 = "delete from RootCause where " + resourceIdsInStmt1;
            
            final String sql14 = "delete from RootCauseRow where RootCauseItemID in (select RootCauseItemID from RootCauseItem where " + resourceIdsInStmt7 + ")";
            final String sql15 = "delete from RootCauseItem where " + resourceIdsInStmt7;
            
            logger.debug("Deleting RootCause related");
            // For each root cause of these resources, its rows and items go first, then the Alert
            // references to it are nulled, and then the RootCause row is deleted.
            getHbSession().createSQLQuery(sql10).executeUpdate(); 
            getHbSession().createSQLQuery(sql11).executeUpdate();
            getHbSession().createSQLQuery(sql12).executeUpdate();
            getHbSession().createSQLQuery(sql13).executeUpdate();
            
            // A second pass removes items whose affected resource is one of these ids, after the
            // rows that point at those items.
            getHbSession().createSQLQuery(sql14).executeUpdate();
            getHbSession().createSQLQuery(sql15).executeUpdate();
            
            logger.debug("Committing portion 4");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            final String sql16 = "delete from ResourceHealthHistoryRow where (" + resourceIdsInStmt3 + ") or (" + resourceIdsInStmt4 + ")";
            final String sql17 = "delete from ResourceHealthHistoryRow where HealthHistoryID in (select HealthHistoryID from ResourceHealthHistory where " + resourceIdsInStmt1 + ")";
            final String sql18 = "update Alert set HealthHistoryID = NULL where HealthHistoryID is not null and HealthHistoryID in (select HealthHistoryID from ResourceHealthHistory where " + resourceIdsInStmt1 + ")";
            final String sql19 = "delete from ResourceHealthHistory where " + resourceIdsInStmt1;
            
            // Health history rows are matched both by their own parent or child resource and
            // through their history head. Alert links are nulled before the heads are deleted.
            getHbSession().createSQLQuery(sql16).executeUpdate();
            getHbSession().createSQLQuery(sql17).executeUpdate();
            getHbSession().createSQLQuery(sql18).executeUpdate();
            getHbSession().createSQLQuery(sql19).executeUpdate();
            
            logger.debug("Deleting MetricViolationHistory related");
            final String sql20 = "delete from MetricViolationHistoryRow where (" + resourceIdsInStmt1 + ") or (" + resourceIdsInStmt4 + ")";
            final String sql21 = "delete from MetricViolationHistoryRow where ViolationHistoryID in (select ViolationHistoryID from MetricViolationHistory where " + resourceIdsInStmt1 + ")";
            final String sql22 = "update Alert set ViolationHistoryID = NULL where ViolationHistoryID is not null and ViolationHistoryID in (select ViolationHistoryID from MetricViolationHistory where " + resourceIdsInStmt1 + ")";
            final String sql23 = "delete from MetricViolationHistory where " + resourceIdsInStmt1;
            
            final String sql24 = "delete from ResourceDataSource where " + resourceIdsInStmt1;
            final String sql25 = "delete from ResourceViolationInfo where " + resourceIdsInStmt1;
            
            // Metric violation history follows the same rows, then Alert links, then heads
            // pattern; ResourceDataSource and ResourceViolationInfo follow.
            getHbSession().createSQLQuery(sql20).executeUpdate();
            getHbSession().createSQLQuery(sql21).executeUpdate();
            getHbSession().createSQLQuery(sql22).executeUpdate();
            getHbSession().createSQLQuery(sql23).executeUpdate();
            getHbSession().createSQLQuery(sql24).executeUpdate();
            getHbSession().createSQLQuery(sql25).executeUpdate();
            
            logger.debug("Committing portion 5");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            logger.debug("Deleting Fingerprint related");
            final String sqlFAlarmDetail = "delete from FingerprintAlarmDetail where FingerprintId in (select FingerprintID from Fingerprint where " + resourceIdsInStmt1 +" )";
            final String sqlFReason = "delete from FingerprintReason where FPVersionID in (select FPVersionId from FingerprintVersion where FPBranchID in (select FPBranchID from FingerprintBranch where FingerprintID in (select FingerprintID from Fingerprint where " + resourceIdsInStmt1 +" )))";
            final String sqlFVersion = "delete from FingerprintVersion where FPBranchID in (select FPBranchID from FingerprintBranch where FingerprintID in (select FingerprintID from Fingerprint where " + resourceIdsInStmt1 +"))";
            final String sqlFBranch = "delete from FingerprintBranch where FingerprintID in (select FingerprintID from Fingerprint where " + resourceIdsInStmt1 + ")";
            final String sqlFingerprint = "delete from Fingerprint where " + resourceIdsInStmt1;  
            
            // The fingerprint tree is deleted from the leaves up. Each subquery walks up through
            // branches and versions to Fingerprint, so the higher levels must still exist when the
            // lower ones are deleted.
            getHbSession().createSQLQuery(sqlFAlarmDetail).executeUpdate();
            getHbSession().createSQLQuery(sqlFReason).executeUpdate();
            getHbSession().createSQLQuery(sqlFVersion).executeUpdate();
            getHbSession().createSQLQuery(sqlFBranch).executeUpdate();
            getHbSession().createSQLQuery(sqlFingerprint).executeUpdate();
            
            final String sql26 = "delete from Alarm2AlarmCorrelation where (" + resourceIdsInStmt5 + ") or (" + resourceIdsInStmt6 + ")";
            final String sql27 = "delete from ResourceRelationShip where (" + resourceIdsInStmt5 + ") or (" +resourceIdsInStmt6 + ")";
            // Correlations and relationships are removed when either of their two resource columns
            // matches.
            getHbSession().createSQLQuery(sql26).executeUpdate();
            getHbSession().createSQLQuery(sql27).executeUpdate();
            
            logger.debug("Committing portion 6");
            connection.commit();
            if (deferConstraints){
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            logger.debug("Deleting Alert related");
            final String sql28 = "delete from AlertControl where AlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql29 = "delete from AlertKeyFields where AlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql30 = "delete from AlertMap where AlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql31 = "delete from AlertRollupMap where parentAlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ") or " +
                     "childAlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ")"; 
            final String sql32 = "delete from AlertRunBook where AlertID in (select AlertID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql33 = "delete from MetricViolationHistoryRow where ViolationHistoryID in (select ViolationHistoryID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql34 = "delete from MetricViolationHistory where ViolationHistoryID in (select ViolationHistoryID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql35 = "delete from ResourceHealthHistoryRow where HealthHistoryID in (select HealthHistoryID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql36 = "delete from ResourceHealthHistory where HealthHistoryID in (select HealthHistoryID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql37 = "delete from RootCauseRow where RootCauseID in (select RootCauseID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql38 = "delete from RootCauseItem where RootCauseID in (select RootCauseID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql39 = "delete from RootCause where RootCauseID in (select RootCauseID from Alert where " + resourceIdsInStmt1 + ")";
            final String sql40 = "delete from Alert where " + resourceIdsInStmt1;
               
            // Alert child tables are cleared first. A rollup row goes if either its parent or its
            // child alert belongs to these resources.
            getHbSession().createSQLQuery(sql28).executeUpdate();
            getHbSession().createSQLQuery(sql29).executeUpdate();
            getHbSession().createSQLQuery(sql30).executeUpdate();
            getHbSession().createSQLQuery(sql31).executeUpdate();
            getHbSession().createSQLQuery(sql32).executeUpdate();
            // Checked at once, the references from Alert would stop sql34, sql36 and sql39, so
            // deleteAlertsRootCauses clears them first and deletes those rows by id.
            if (!deferConstraints) {
                SQLQuery alertIdQuery = getHbSession().createSQLQuery("select AlertID from Alert where " + resourceIdsInStmt1);
                alertIdQuery.addScalar("AlertID", Hibernate.INTEGER);
                deleteAlertsRootCauses(BaseDAO.getQueryListResults(Integer.class, alertIdQuery));
            }
            // Histories and root causes are reached through the ids still stored on Alert, so
            // Alert itself is deleted last.
            getHbSession().createSQLQuery(sql33).executeUpdate();
            getHbSession().createSQLQuery(sql34).executeUpdate();
            getHbSession().createSQLQuery(sql35).executeUpdate();
            getHbSession().createSQLQuery(sql36).executeUpdate();
            getHbSession().createSQLQuery(sql37).executeUpdate();
            getHbSession().createSQLQuery(sql38).executeUpdate();
            getHbSession().createSQLQuery(sql39).executeUpdate();
            getHbSession().createSQLQuery(sql40).executeUpdate();
            
            logger.debug("Committing portion 7");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            logger.debug("Deleting Alarm related");
            final String sql41 = "delete from AlertMap where AlarmID in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ")";
            final String sql42 = "delete from AlarmMap where Alarm1Id in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ") or Alarm2Id in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ")";
            final String sql43 = "delete from Prediction where AlarmID in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ")";
            final String sql44 = "delete from FingerprintAlertReason where AlarmId in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ")";
            final String sql45 = "delete from FingerprintAlarmDetail where AlarmId in (select AlarmID from Alarm where " + resourceIdsInStmt1 + ")";
            final String sql46_0 = "delete from FaultAlarmInfo where alarm_id in(select alarmid from alarm where " + resourceIdsInStmt1 + ")";
            final String sql46 = "delete from Alarm where " + resourceIdsInStmt1;
            
            // Alarm child tables go first and the Alarm rows last, since every subquery selects
            // from Alarm.
            getHbSession().createSQLQuery(sql41).executeUpdate();
            getHbSession().createSQLQuery(sql42).executeUpdate();
            getHbSession().createSQLQuery(sql43).executeUpdate();
            getHbSession().createSQLQuery(sql44).executeUpdate();
            getHbSession().createSQLQuery(sql45).executeUpdate();
            getHbSession().createSQLQuery(sql46_0).executeUpdate();
            getHbSession().createSQLQuery(sql46).executeUpdate();
            
            logger.debug("Committing portion 8");
            connection.commit();
            if (deferConstraints) {
                getHbSession().createSQLQuery(sql0).executeUpdate();
            }
            
            // This last group has no commit of its own, so these deletes stay in the session
            // transaction for the caller to commit or roll back.
            final String sql47 = "delete from ResourceIdentifier where " + resourceIdsInStmt1;
            getHbSession().createSQLQuery(sql47).executeUpdate();
            final String sql48 = "delete from AdapterResourceMap where (" + CommonUtils.generateInStatement("PARENT_ID", resourceIds) + ") or (" + CommonUtils.generateInStatement("CHILD_ID", resourceIds) + ")";
            
            getHbSession().createSQLQuery(sql48).executeUpdate();
            
            final String sql49 = "delete from ResourceProperty where " + resourceIdsInStmt1;
            getHbSession().createSQLQuery(sql49).executeUpdate();

            // The logged duration is in milliseconds since the method started.
            logger.info("Removing resource related objects for " + resourceIds.size() + " resources took " + (System.currentTimeMillis() - time));

        }
    }
	    
    /**
     * Only the map's keys are used as resource ids; its values play no part beyond the entry
     * count. Related objects are removed (partly committed) first, then an admin log entry is
     * written, then the AliveResource rows are deleted.
     */
    public void removeResources(Map<Integer, String> resources) throws Exception {
        if (resources != null && !resources.isEmpty()) {
            removeResourceRelatedObjects(resources.keySet());
            long time = System.currentTimeMillis();
            AdminLogUtils.addAdminLogByUser(this, System.currentTimeMillis(), "Delete Resources", " Deleted " + resources.size() + " Resources.");
            logger.info("Writing admin log for " + resources.size() + " resources took " + (System.currentTimeMillis() - time));

            time = System.currentTimeMillis();
            final String resourceIdsInStmt1 = CommonUtils.generateInStatement("RESOURCE_ID", resources.keySet());
            final String sql1 = "delete from AliveResource where " + resourceIdsInStmt1;
            getHbSession().createSQLQuery(sql1).executeUpdate();
            // Flush sends pending session changes to the database but does not commit them.
            getHbSession().flush();
            logger.info("Deleting " + resources.size() + " resources from AliveResource took " + (System.currentTimeMillis() - time));
        }
    }
    
    /**
     * Same steps as the Map overload, taking the ids directly.
     */
    public void removeResources(Collection<Integer> resourceIds) throws Exception {
        if (resourceIds != null && !resourceIds.isEmpty()) {
            removeResourceRelatedObjects(resourceIds);
            long time = System.currentTimeMillis();
            AdminLogUtils.addAdminLogByUser(this, System.currentTimeMillis(), "Delete Resources", " Deleted " + resourceIds.size() + " Resources.");
            logger.info("Writing admin log for " + resourceIds.size() + " resources took " + (System.currentTimeMillis() - time));

            time = System.currentTimeMillis();
            final String resourceIdsInStmt1 = CommonUtils.generateInStatement("RESOURCE_ID", resourceIds);
            final String sql1 = "delete from AliveResource where " + resourceIdsInStmt1;
            getHbSession().createSQLQuery(sql1).executeUpdate();
            getHbSession().flush();
            
            logger.info("Deleting " + resourceIds.size() + " resources from AliveResource took " + (System.currentTimeMillis() - time));
        }
    }
    
    /**
     * Returns null when adapterKind is null. sort true orders by localized name ascending and
     * false orders descending, so both settings give an ordered list.
     */
    public List<ResourceKind> getResourceKindListByAdapterKind(AdapterKind adapterKind, boolean sort) throws Exception{
        List<ResourceKind> resourceKinds = null;
        
        if(adapterKind != null){
            String order = "";
            
            if(sort){
                order = "ORDER BY ln.NAME ASC";
            } else{
                order = "ORDER BY ln.NAME DESC";
            }
            
            // Names come from the language of Config.lngCode. The WHERE clause joins
            // Localized_Name, so only kinds that have a name in that language for this adapter
            // kind are returned.
            Language language = getLanguageByCode(Config.lngCode);
            
            String sql = "SELECT rk.RESKND_ID, rk.RESKND_KEY, rk.NAME_ID, ln.NAME " +
                            "FROM ResourceKind rk, Localized_Name ln " +
                            "WHERE rk.ADAPTER_KIND_ID = " + adapterKind.getAdapterKindId() + " AND " +
                            "ln.ADAPTER_KIND_ID = rk.ADAPTER_KIND_ID AND " +
                            "ln.LANG_ID = " + language.getLangId() + " AND " +
                            "ln.NAME_ID = rk.NAME_ID " +
                            order;
            SQLQuery query = getHbSession().createSQLQuery(sql);
            query.addScalar("RESKND_ID", Hibernate.INTEGER);
            query.addScalar("RESKND_KEY", Hibernate.STRING);
            query.addScalar("NAME_ID", Hibernate.INTEGER);
            query.addScalar("NAME", Hibernate.STRING);
            
            List<Object[]> queryResult = BaseDAO.getQueryArrayResults(query);
            if(queryResult != null){
                resourceKinds = new ArrayList<ResourceKind>();
                for (Object[] row : queryResult) {
                    // Each kind is built fresh rather than loaded through the session. Only id,
                    // key, name id and adapter kind are set; the NAME column serves only for
                    // ordering.
                    ResourceKind resourceKind = new ResourceKind();
                    resourceKind.setAdapterKind(adapterKind);
                    resourceKind.setReskndId((Integer)row[0]);
                    resourceKind.setReskndKey(row[1].toString());
                    resourceKind.setNameId((Integer)row[2]);
                    resourceKinds.add(resourceKind);
                }
            }
        }
        
        return resourceKinds;
    }
    
    public void deleteSymptom(Symtom symtom) throws Exception {
        // Before the symptom entity itself, this removes everything that references it: reasons,
        // resolutions, correlations with their predictions, root cause and violation rows, alert
        // map entries, alarms and fingerprints.
        FingerprintDAO fingerprintDAO = new FingerprintDAO(getHbSession());
        logger.warn("Removing components of symtom by id:" + symtom.getSymtomId());
        logger.warn("Removing FingerprintReasons");
        update("delete from FingerprintReason a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing FingerprintAlertReasons");
        update("delete from FingerprintAlertReason a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing SymtomResolutions");
        update("delete from SymtomResolutions a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing Predictions");
        // Predictions are found through correlations that use this symptom on either side, so they
        // are deleted before those correlations.
        update("delete from Prediction as a where a.alarm2alarmCorrelation in "
                + "(select b from Alarm2alarmCorrelation as b where "
                + "b.symtomBySymtomId1=? or b.symtomBySymtomId2=?)",
                new Object[]{symtom, symtom});
        logger.warn("Removing Alarm2alarmCorrelations");
        update("delete from Alarm2alarmCorrelation as a where "
            + "a.symtomBySymtomId1=? or a.symtomBySymtomId2=?", 
            new Object[]{symtom, symtom});
        logger.warn("Removing RootCauseRows");
        update("delete from RootCauseRow as a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing MetricViolationHistoryRow");
        update("delete from MetricViolationHistoryRow as a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing AlertMap entries with current symptom");
        update("delete from AlertMap as a where a.symtom = ?", new Object[]{symtom});
        logger.warn("Removing Alarms");
        // A null resource makes deleteAlarms take its symptom branch.
        deleteAlarms(null, symtom);
        // The fingerprints are found by SymtomID in native SQL and removed through FingerprintDAO
        // before the symptom is deleted.
        SQLQuery query = getHbSession().createSQLQuery("select FingerprintID from Fingerprint where SymtomID = " + symtom.getSymtomId());
        query.addScalar("FingerprintID", Hibernate.INTEGER);
        List<Integer> fingerprintIds = BaseDAO.getQueryListResults(Integer.class, query);
        fingerprintDAO.deleteFingerprints(fingerprintIds);
        delete(symtom);
    }
    
    /**
     * Returns every resource, or with parentId only that parent's children, keyed by name, kind,
     * adapter kind and identifiers. A resource without an identifier is still included, and without
     * parentId so is one without a parent, because those joins are left joins.
     */
    public Map<ResourceKey, ResourceInfo> getExistingResources(Integer parentId) {
        logger.debug("Starting getExistingResources");
        long time = System.currentTimeMillis();
        
        // The joins yield one row per parent and identifier combination. For example, a resource
        // with 2 parents and 3 identifiers gives 6 rows, all folded below into one ResourceInfo by
        // RESOURCE_ID.
        String sql = "select r.RESOURCE_ID, r.NAME, rk.RESKND_KEY, ak.ADAPTER_KEY, " +
                "arm.PARENT_ID, rki.RKIDENT_KEY, ri.STRINGVAL, rki.TYPE AS IDENTTYPE from AliveResource r " +
                "inner join ResourceKind rk on rk.RESKND_ID=r.RESKND_ID " +
                " inner join AdapterKind ak on ak.ADAPTER_KIND_ID=rk.ADAPTER_KIND_ID " +
                " left join AdapterResourceMap arm on arm.CHILD_ID=r.RESOURCE_ID " + 
                " left join ResourceIdentifier ri on ri.RESOURCE_ID=r.RESOURCE_ID "+
                " left join ResourceKindIdent rki on rki.RKIDENT_ID=ri.RKIDENT_ID";
        
        
        if (parentId != null) {
            // The condition on arm.PARENT_ID drops the rows where the left join found no parent,
            // so only children of that parent remain.
            sql = sql + " where arm.PARENT_ID = " + parentId;
        }
        
        SQLQuery query = getHbSession().createSQLQuery(sql);
        
        query.addScalar("RESOURCE_ID", Hibernate.INTEGER);
        query.addScalar("NAME", Hibernate.STRING);
        query.addScalar("RESKND_KEY", Hibernate.STRING);
        query.addScalar("ADAPTER_KEY", Hibernate.STRING);
        query.addScalar("PARENT_ID", Hibernate.INTEGER);
        query.addScalar("RKIDENT_KEY", Hibernate.STRING);
        query.addScalar("STRINGVAL", Hibernate.STRING);
        query.addScalar("IDENTTYPE", Hibernate.INTEGER);
        
        Map<Integer, ResourceInfo> resourceMap = new HashMap<Integer, ResourceInfo>();
        
        List<Object[]> queryResult = BaseDAO.getQueryArrayResults(query);
        if (queryResult != null) {
            for (Object[] row : queryResult) {
                Integer resourceID = (Integer)row[0];
                // The first row seen for a resource supplies its name, kind and adapter key; later
                // rows for the same id only add parents and identifiers.
                ResourceInfo resourceInfo = resourceMap.get(resourceID);
                if (resourceInfo == null){
                    String resourceName = (String)row[1];
                    String resourceKind = (String)row[2];
                    String adapterKind = (String)row[3];
                    ResourceKey resourceKey = new ResourceKey(resourceName, resourceKind, adapterKind);
                    resourceInfo = new ResourceInfo(resourceID, resourceKey);
                    resourceMap.put(resourceID, resourceInfo);
                }
                
                Integer parentID = (Integer)row[4];
                // PARENT_ID is null when the resource has no AdapterResourceMap row, because that
                // join is a left join.
                if (parentID != null) {
                    resourceInfo.addParent(parentID);
                }
                
                String identKey = (String)row[5];
                if (identKey != null) {
                    String identValue = (String)row[6];
                    Integer identType = (Integer)row[7];
                    // Only identifiers whose TYPE is null or 1 are kept; rows with any other type
                    // are skipped.
                    if(identType == null || identType.equals(1)) {
                        resourceInfo.addIdent(new ResourceIdentifierConfig(identKey, identValue, identType));
                    } 
                }
            }
        }
        
        Map<ResourceKey, ResourceInfo> result = new HashMap<ResourceKey, ResourceInfo>();
        for (ResourceInfo resourceInfo : resourceMap.values()) {
            // The identifiers are attached before the put, so each key is complete when it is
            // stored and is not changed afterwards.
            resourceInfo.resourceKey.addIdentifiers(resourceInfo.idents);
            result.put(resourceInfo.resourceKey, resourceInfo);
        }
        
        logger.debug("Finished getExistingResources "  +(System.currentTimeMillis() - time));
        return result;
    }
}
