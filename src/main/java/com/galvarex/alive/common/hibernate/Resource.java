/*
 * Holds the state of one resource as a plain serializable bean: an integer identifier, six
 * references to related objects, sixteen scalar values and thirty-three sets of associated
 * records. Callers build it with one of three constructors and then read or replace each value
 * through its getter and setter. No method validates, copies or derives anything, so every rule
 * about values lives in the calling code. The sets start empty and non-null, but any constructor
 * or setter can replace them with whatever reference it is given, including null. The getters hand
 * out the stored sets themselves, so changes made through a returned set change this object.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements Serializable, so writing an instance with Java serialization also writes every
 * non-null reference and set it holds. Each of those objects, set elements included, must itself
 * be serializable or the write fails with NotSerializableException.
 */
public class Resource  implements Serializable {


     /**
      * Fixed at 1 so the serialized class identifier does not change when fields are added or
      * removed. A stream written before such a change still matches by this number, and on read,
      * fields that differ are filled with defaults or ignored.
      */
     private static final long serialVersionUID = 1L;

	 /**
	  * Stays null after every constructor, since none of them assigns it; only setResourceId gives
	  * it a value.
	  */
	 private Integer resourceId;
     /**
      * The six reference fields that follow each hold a single related object and none is checked
      * for null. Of these, the three-argument constructor fills only resourceKind and
      * attributePackage.
      */
     private Collector collector;
     private Smpackage smpackage;
     private ResourceKind resourceKind;
     private AttributePackage attributePackage;
     /**
      * Held as a plain reference, so serializing this object also serializes the referenced
      * credential whenever it is not null.
      */
     private Credential credential;
     private MaintenanceSchedule maintenanceSchedule;
     /**
      * The name is the third value the short constructor takes, yet it may still be null because
      * nothing checks it.
      */
     private String name;
     private String information;
     /**
      * Like every scalar here, flag is a boxed type, so it may be null. Unboxing a null value, for
      * example in an int comparison or in if (getDtEnabled()), throws NullPointerException.
      */
     private Integer flag;
     private Boolean dtEnabled;
     private Integer monitoringInterval;
     /**
      * The fields lastMaintainTime, maintainUntil and creationTime are stored as Long, and no unit
      * or range is enforced here; how they compare is up to callers.
      */
     private Long lastMaintainTime;
     private Long maintainUntil;
     private Integer type;
     /**
      * Latitude and longitude are kept as given with no range check, so any Double, including NaN,
      * is stored unchanged.
      */
     private Double latitude;
     private Double longitude;
     private Integer currentHealth;
     private Integer bussvcId;
     private Integer tierId;
     private Long creationTime;
     private Integer subtype;
     private Boolean earlyWarningAlertEnabled;
     /**
      * Each set field starts as an empty HashSet with initial capacity 0. An object from the
      * no-argument or three-argument constructor therefore returns an empty set, never null, from
      * every set getter, and the backing table grows on the first add.
      */
     private Set<ResourceMap> resourceMapsForChildResourceId = new HashSet<ResourceMap>(0);
     private Set<ResourceDataSource> resourceDataSources = new HashSet<ResourceDataSource>(0);
     private Set<RootCauseItem> rootCauseItems = new HashSet<RootCauseItem>(0);
     /**
      * Several element types appear in two sets told apart by a suffix, here ResourceId2 and,
      * further down, ResourceId1. The two sets are separate objects, and adding an element to one
      * does not add it to the other.
      */
     private Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId2 = new HashSet<Alarm2alarmCorrelation>(0);
     private Set<ResourceIdentifier> resourceIdentifiers = new HashSet<ResourceIdentifier>(0);
     /**
      * This pairs with metricViolationHistoryRowsForResourceId below; both hold
      * MetricViolationHistoryRow elements, so mixing them up compiles without complaint.
      */
     private Set<MetricViolationHistoryRow> metricViolationHistoryRowsForChildResourceId = new HashSet<MetricViolationHistoryRow>(0);
     private Set<ResourceGlobalKey> resourceGlobalKeies = new HashSet<ResourceGlobalKey>(0);
     private Set<ResourceRelationShip> resourceRelationShipsForResourceId2 = new HashSet<ResourceRelationShip>(0);
     private Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId1 = new HashSet<Alarm2alarmCorrelation>(0);
     private Set<AnalyticDtprocessStore> analyticDtprocessStores = new HashSet<AnalyticDtprocessStore>(0);
     private Set<ResourceViolationInfo> resourceViolationInfos = new HashSet<ResourceViolationInfo>(0);
     /**
      * A single set with no same-typed counterpart, unlike the MetricViolationHistoryRow sets
      * declared around it.
      */
     private Set<MetricViolationHistory> metricViolationHistories = new HashSet<MetricViolationHistory>(0);
     private Set<Data2dataCorrelation> data2dataCorrelationsForResourceId1 = new HashSet<Data2dataCorrelation>(0);
     private Set<MetricViolationHistoryRow> metricViolationHistoryRowsForResourceId = new HashSet<MetricViolationHistoryRow>(0);
     private Set<Relationship> relationshipsForResource1Id = new HashSet<Relationship>(0);
     private Set<AdapterResourceMap> adapterResourceMapsForChildId = new HashSet<AdapterResourceMap>(0);
     private Set<RootCause> rootCauses = new HashSet<RootCause>(0);
     private Set<ResourceAttributeKey> resourceAttributeKeies = new HashSet<ResourceAttributeKey>(0);
     private Set<ResourceMap> resourceMapsForParentResourceId = new HashSet<ResourceMap>(0);
     private Set<Fingerprint> fingerprints = new HashSet<Fingerprint>(0);
     private Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForParentResourceId = new HashSet<ResourceHealthHistoryRow>(0);
     private Set<Data2dataCorrelation> data2dataCorrelationsForResourceId2 = new HashSet<Data2dataCorrelation>(0);
     private Set<Alert> alerts = new HashSet<Alert>(0);
     private Set<ResourceUdf> resourceUdfs = new HashSet<ResourceUdf>(0);
     private Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForChildResourceId = new HashSet<ResourceHealthHistoryRow>(0);
     private Set<ResourceRelationShip> resourceRelationShipsForResourceId1 = new HashSet<ResourceRelationShip>(0);
     private Set<AdapterResourceMap> adapterResourceMapsForParentId = new HashSet<AdapterResourceMap>(0);
     private Set<Relationship> relationshipsForResource2Id = new HashSet<Relationship>(0);
     private Set<ResourceHealthHistory> resourceHealthHistories = new HashSet<ResourceHealthHistory>(0);
     /**
      * The full constructor lists its parameters in this same declaration order, leaving out
      * resourceId, so this list is the guide when matching its arguments by position.
      */
     private Set<ResourceTierMap> resourceTierMaps = new HashSet<ResourceTierMap>(0);
     private Set<BusinessTransactionMap> businessTransactionMaps = new HashSet<BusinessTransactionMap>(0);
     private Set<AnalyticsDthistory> analyticsDthistories = new HashSet<AnalyticsDthistory>(0);
     private Set<ResourceProperty> resourceProperties = new HashSet<ResourceProperty>(0);
     
    /**
     * Leaves every scalar and reference null and every set empty; setters fill the object
     * afterwards, including resourceId.
     */
    public Resource() {
    }

    /**
     * Sets only the resource kind, attribute package and name. All other scalars and references
     * stay null and all sets stay empty, because the field initializers run before this body.
     */
    public Resource(ResourceKind resourceKind, AttributePackage attributePackage, String name) {
        this.resourceKind = resourceKind;
        this.attributePackage = attributePackage;
        this.name = name;
    }
    /**
     * Assigns each argument straight to the field of the same name, with no null checks and no
     * copies; passing null for a set replaces the empty default with null, so the matching getter
     * then returns null. Arguments are positional and many share a type:
     * alarm2alarmCorrelationsForResourceId2 comes before ...ResourceId1 while
     * relationshipsForResource1Id comes before ...Resource2Id, so swapped arguments compile and
     * silently land in the wrong field.
     */
    public Resource(Collector collector, Smpackage smpackage, ResourceKind resourceKind, AttributePackage attributePackage, Credential credential, MaintenanceSchedule maintenanceSchedule, String name, String information, Integer flag, Boolean dtEnabled, Integer monitoringInterval, Long lastMaintainTime, Long maintainUntil, Integer type, Double latitude, Double longitude, Integer currentHealth, Integer bussvcId, Integer tierId, Long creationTime, Integer subtype, Boolean earlyWarningAlertEnabled, Set<ResourceMap> resourceMapsForChildResourceId, Set<ResourceDataSource> resourceDataSources, Set<RootCauseItem> rootCauseItems, Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId2, Set<ResourceIdentifier> resourceIdentifiers, Set<MetricViolationHistoryRow> metricViolationHistoryRowsForChildResourceId, Set<ResourceGlobalKey> resourceGlobalKeies, Set<ResourceRelationShip> resourceRelationShipsForResourceId2, Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId1, Set<AnalyticDtprocessStore> analyticDtprocessStores, Set<ResourceViolationInfo> resourceViolationInfos, Set<MetricViolationHistory> metricViolationHistories, Set<Data2dataCorrelation> data2dataCorrelationsForResourceId1, Set<MetricViolationHistoryRow> metricViolationHistoryRowsForResourceId, Set<Relationship> relationshipsForResource1Id, Set<AdapterResourceMap> adapterResourceMapsForChildId, Set<RootCause> rootCauses, Set<ResourceAttributeKey> resourceAttributeKeies, Set<ResourceMap> resourceMapsForParentResourceId, Set<Fingerprint> fingerprints, Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForParentResourceId, Set<Data2dataCorrelation> data2dataCorrelationsForResourceId2, Set<Alert> alerts, Set<ResourceUdf> resourceUdfs, Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForChildResourceId, Set<ResourceRelationShip> resourceRelationShipsForResourceId1, Set<AdapterResourceMap> adapterResourceMapsForParentId, Set<Relationship> relationshipsForResource2Id, Set<ResourceHealthHistory> resourceHealthHistories, Set<ResourceTierMap> resourceTierMaps, Set<BusinessTransactionMap> businessTransactionMaps, Set<AnalyticsDthistory> analyticsDthistories, Set<ResourceProperty> resourceProperties) {
       // The field initializers have already run at this point, so each set assignment below
       // discards the freshly made empty HashSet.
       this.collector = collector;
       this.smpackage = smpackage;
       this.resourceKind = resourceKind;
       this.attributePackage = attributePackage;
       this.credential = credential;
       this.maintenanceSchedule = maintenanceSchedule;
       this.name = name;
       this.information = information;
       // The fields flag, monitoringInterval, type, currentHealth, bussvcId, tierId and subtype
       // are all Integer, so the compiler cannot catch two of them passed in each other's
       // position.
       this.flag = flag;
       this.dtEnabled = dtEnabled;
       this.monitoringInterval = monitoringInterval;
       this.lastMaintainTime = lastMaintainTime;
       this.maintainUntil = maintainUntil;
       this.type = type;
       this.latitude = latitude;
       this.longitude = longitude;
       this.currentHealth = currentHealth;
       this.bussvcId = bussvcId;
       this.tierId = tierId;
       this.creationTime = creationTime;
       this.subtype = subtype;
       this.earlyWarningAlertEnabled = earlyWarningAlertEnabled;
       // The caller's set is stored by reference, not copied, so later changes the caller makes to
       // it show up in this object, and the reverse.
       this.resourceMapsForChildResourceId = resourceMapsForChildResourceId;
       this.resourceDataSources = resourceDataSources;
       this.rootCauseItems = rootCauseItems;
       this.alarm2alarmCorrelationsForResourceId2 = alarm2alarmCorrelationsForResourceId2;
       this.resourceIdentifiers = resourceIdentifiers;
       this.metricViolationHistoryRowsForChildResourceId = metricViolationHistoryRowsForChildResourceId;
       this.resourceGlobalKeies = resourceGlobalKeies;
       this.resourceRelationShipsForResourceId2 = resourceRelationShipsForResourceId2;
       this.alarm2alarmCorrelationsForResourceId1 = alarm2alarmCorrelationsForResourceId1;
       this.analyticDtprocessStores = analyticDtprocessStores;
       this.resourceViolationInfos = resourceViolationInfos;
       this.metricViolationHistories = metricViolationHistories;
       // The data2dataCorrelations pair takes ResourceId1 first, the opposite order from the
       // alarm2alarm and resourceRelationShip pairs above.
       this.data2dataCorrelationsForResourceId1 = data2dataCorrelationsForResourceId1;
       this.metricViolationHistoryRowsForResourceId = metricViolationHistoryRowsForResourceId;
       this.relationshipsForResource1Id = relationshipsForResource1Id;
       this.adapterResourceMapsForChildId = adapterResourceMapsForChildId;
       this.rootCauses = rootCauses;
       this.resourceAttributeKeies = resourceAttributeKeies;
       this.resourceMapsForParentResourceId = resourceMapsForParentResourceId;
       this.fingerprints = fingerprints;
       // For the health history rows, ParentResourceId comes before ChildResourceId, the reverse
       // of the resource maps, whose child set is the very first set argument.
       this.resourceHealthHistoryRowsForParentResourceId = resourceHealthHistoryRowsForParentResourceId;
       this.data2dataCorrelationsForResourceId2 = data2dataCorrelationsForResourceId2;
       this.alerts = alerts;
       this.resourceUdfs = resourceUdfs;
       this.resourceHealthHistoryRowsForChildResourceId = resourceHealthHistoryRowsForChildResourceId;
       this.resourceRelationShipsForResourceId1 = resourceRelationShipsForResourceId1;
       this.adapterResourceMapsForParentId = adapterResourceMapsForParentId;
       this.relationshipsForResource2Id = relationshipsForResource2Id;
       this.resourceHealthHistories = resourceHealthHistories;
       this.resourceTierMaps = resourceTierMaps;
       this.businessTransactionMaps = businessTransactionMaps;
       this.analyticsDthistories = analyticsDthistories;
       this.resourceProperties = resourceProperties;
    }
   
    /**
     * Returns null until setResourceId is called, since no constructor assigns this field.
     */
    public Integer getResourceId() {
        return this.resourceId;
    }
    
    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
    public Collector getCollector() {
        return this.collector;
    }
    
    public void setCollector(Collector collector) {
        this.collector = collector;
    }
    public Smpackage getSmpackage() {
        return this.smpackage;
    }
    
    public void setSmpackage(Smpackage smpackage) {
        this.smpackage = smpackage;
    }
    /**
     * The resource kind is one of the values the three-argument constructor takes, though a null
     * argument or a later setResourceKind(null) still leaves it null.
     */
    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }
    
    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }
    public AttributePackage getAttributePackage() {
        return this.attributePackage;
    }
    
    public void setAttributePackage(AttributePackage attributePackage) {
        this.attributePackage = attributePackage;
    }
    public Credential getCredential() {
        return this.credential;
    }
    
    public void setCredential(Credential credential) {
        this.credential = credential;
    }
    public MaintenanceSchedule getMaintenanceSchedule() {
        return this.maintenanceSchedule;
    }
    
    public void setMaintenanceSchedule(MaintenanceSchedule maintenanceSchedule) {
        this.maintenanceSchedule = maintenanceSchedule;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getInformation() {
        return this.information;
    }
    
    public void setInformation(String information) {
        this.information = information;
    }
    public Integer getFlag() {
        return this.flag;
    }
    
    public void setFlag(Integer flag) {
        this.flag = flag;
    }
    /**
     * Returns the stored Boolean, which is null unless it was set; callers that need a primitive
     * must decide what null means before unboxing.
     */
    public Boolean getDtEnabled() {
        return this.dtEnabled;
    }
    
    public void setDtEnabled(Boolean dtEnabled) {
        this.dtEnabled = dtEnabled;
    }
    public Integer getMonitoringInterval() {
        return this.monitoringInterval;
    }
    
    public void setMonitoringInterval(Integer monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }
    /**
     * Returns the value exactly as stored; no time unit is applied or checked here.
     */
    public Long getLastMaintainTime() {
        return this.lastMaintainTime;
    }
    
    public void setLastMaintainTime(Long lastMaintainTime) {
        this.lastMaintainTime = lastMaintainTime;
    }
    public Long getMaintainUntil() {
        return this.maintainUntil;
    }
    
    public void setMaintainUntil(Long maintainUntil) {
        this.maintainUntil = maintainUntil;
    }
    public Integer getType() {
        return this.type;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }
    public Double getLatitude() {
        return this.latitude;
    }
    
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
    public Double getLongitude() {
        return this.longitude;
    }
    
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    /**
     * No range is enforced, so any Integer or null given to setCurrentHealth comes back unchanged.
     */
    public Integer getCurrentHealth() {
        return this.currentHealth;
    }
    
    public void setCurrentHealth(Integer currentHealth) {
        this.currentHealth = currentHealth;
    }
    public Integer getBussvcId() {
        return this.bussvcId;
    }
    
    public void setBussvcId(Integer bussvcId) {
        this.bussvcId = bussvcId;
    }
    public Integer getTierId() {
        return this.tierId;
    }
    
    public void setTierId(Integer tierId) {
        this.tierId = tierId;
    }
    /**
     * Only the full constructor or this field's setter assigns it, so after the two shorter
     * constructors this returns null.
     */
    public Long getCreationTime() {
        return this.creationTime;
    }
    
    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }
    public Integer getSubtype() {
        return this.subtype;
    }
    
    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }
    /**
     * Like getDtEnabled, this may return null, which is neither true nor false.
     */
    public Boolean getEarlyWarningAlertEnabled() {
        return this.earlyWarningAlertEnabled;
    }
    
    public void setEarlyWarningAlertEnabled(Boolean earlyWarningAlertEnabled) {
        this.earlyWarningAlertEnabled = earlyWarningAlertEnabled;
    }
    /**
     * Returns the live set rather than a copy or read-only view, so adding to or removing from the
     * result changes this object directly.
     */
    public Set<ResourceMap> getResourceMapsForChildResourceId() {
        return this.resourceMapsForChildResourceId;
    }
    
    /**
     * Replaces the stored reference outright: the previous set is dropped, not merged, and null is
     * stored as given.
     */
    public void setResourceMapsForChildResourceId(Set<ResourceMap> resourceMapsForChildResourceId) {
        this.resourceMapsForChildResourceId = resourceMapsForChildResourceId;
    }
    public Set<ResourceDataSource> getResourceDataSources() {
        return this.resourceDataSources;
    }
    
    public void setResourceDataSources(Set<ResourceDataSource> resourceDataSources) {
        this.resourceDataSources = resourceDataSources;
    }
    public Set<RootCauseItem> getRootCauseItems() {
        return this.rootCauseItems;
    }
    
    public void setRootCauseItems(Set<RootCauseItem> rootCauseItems) {
        this.rootCauseItems = rootCauseItems;
    }
    public Set<Alarm2alarmCorrelation> getAlarm2alarmCorrelationsForResourceId2() {
        return this.alarm2alarmCorrelationsForResourceId2;
    }
    
    /**
     * Only the ResourceId2 set changes; alarm2alarmCorrelationsForResourceId1 keeps its own
     * elements.
     */
    public void setAlarm2alarmCorrelationsForResourceId2(Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId2) {
        this.alarm2alarmCorrelationsForResourceId2 = alarm2alarmCorrelationsForResourceId2;
    }
    public Set<ResourceIdentifier> getResourceIdentifiers() {
        return this.resourceIdentifiers;
    }
    
    public void setResourceIdentifiers(Set<ResourceIdentifier> resourceIdentifiers) {
        this.resourceIdentifiers = resourceIdentifiers;
    }
    public Set<MetricViolationHistoryRow> getMetricViolationHistoryRowsForChildResourceId() {
        return this.metricViolationHistoryRowsForChildResourceId;
    }
    
    public void setMetricViolationHistoryRowsForChildResourceId(Set<MetricViolationHistoryRow> metricViolationHistoryRowsForChildResourceId) {
        this.metricViolationHistoryRowsForChildResourceId = metricViolationHistoryRowsForChildResourceId;
    }
    public Set<ResourceGlobalKey> getResourceGlobalKeies() {
        return this.resourceGlobalKeies;
    }
    
    public void setResourceGlobalKeies(Set<ResourceGlobalKey> resourceGlobalKeies) {
        this.resourceGlobalKeies = resourceGlobalKeies;
    }
    public Set<ResourceRelationShip> getResourceRelationShipsForResourceId2() {
        return this.resourceRelationShipsForResourceId2;
    }
    
    public void setResourceRelationShipsForResourceId2(Set<ResourceRelationShip> resourceRelationShipsForResourceId2) {
        this.resourceRelationShipsForResourceId2 = resourceRelationShipsForResourceId2;
    }
    public Set<Alarm2alarmCorrelation> getAlarm2alarmCorrelationsForResourceId1() {
        return this.alarm2alarmCorrelationsForResourceId1;
    }
    
    /**
     * This is the counterpart of setAlarm2alarmCorrelationsForResourceId2, and each side must be
     * set on its own.
     */
    public void setAlarm2alarmCorrelationsForResourceId1(Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForResourceId1) {
        this.alarm2alarmCorrelationsForResourceId1 = alarm2alarmCorrelationsForResourceId1;
    }
    public Set<AnalyticDtprocessStore> getAnalyticDtprocessStores() {
        return this.analyticDtprocessStores;
    }
    
    public void setAnalyticDtprocessStores(Set<AnalyticDtprocessStore> analyticDtprocessStores) {
        this.analyticDtprocessStores = analyticDtprocessStores;
    }
    public Set<ResourceViolationInfo> getResourceViolationInfos() {
        return this.resourceViolationInfos;
    }
    
    public void setResourceViolationInfos(Set<ResourceViolationInfo> resourceViolationInfos) {
        this.resourceViolationInfos = resourceViolationInfos;
    }
    public Set<MetricViolationHistory> getMetricViolationHistories() {
        return this.metricViolationHistories;
    }
    
    public void setMetricViolationHistories(Set<MetricViolationHistory> metricViolationHistories) {
        this.metricViolationHistories = metricViolationHistories;
    }
    public Set<Data2dataCorrelation> getData2dataCorrelationsForResourceId1() {
        return this.data2dataCorrelationsForResourceId1;
    }
    
    public void setData2dataCorrelationsForResourceId1(Set<Data2dataCorrelation> data2dataCorrelationsForResourceId1) {
        this.data2dataCorrelationsForResourceId1 = data2dataCorrelationsForResourceId1;
    }
    /**
     * Returns a set distinct from the one from getMetricViolationHistoryRowsForChildResourceId,
     * although both hold the same element type.
     */
    public Set<MetricViolationHistoryRow> getMetricViolationHistoryRowsForResourceId() {
        return this.metricViolationHistoryRowsForResourceId;
    }
    
    public void setMetricViolationHistoryRowsForResourceId(Set<MetricViolationHistoryRow> metricViolationHistoryRowsForResourceId) {
        this.metricViolationHistoryRowsForResourceId = metricViolationHistoryRowsForResourceId;
    }
    public Set<Relationship> getRelationshipsForResource1Id() {
        return this.relationshipsForResource1Id;
    }
    
    public void setRelationshipsForResource1Id(Set<Relationship> relationshipsForResource1Id) {
        this.relationshipsForResource1Id = relationshipsForResource1Id;
    }
    public Set<AdapterResourceMap> getAdapterResourceMapsForChildId() {
        return this.adapterResourceMapsForChildId;
    }
    
    public void setAdapterResourceMapsForChildId(Set<AdapterResourceMap> adapterResourceMapsForChildId) {
        this.adapterResourceMapsForChildId = adapterResourceMapsForChildId;
    }
    public Set<RootCause> getRootCauses() {
        return this.rootCauses;
    }
    
    public void setRootCauses(Set<RootCause> rootCauses) {
        this.rootCauses = rootCauses;
    }
    public Set<ResourceAttributeKey> getResourceAttributeKeies() {
        return this.resourceAttributeKeies;
    }
    
    public void setResourceAttributeKeies(Set<ResourceAttributeKey> resourceAttributeKeies) {
        this.resourceAttributeKeies = resourceAttributeKeies;
    }
    /**
     * Returns the parent-side set; the child-side set from getResourceMapsForChildResourceId is a
     * separate object with its own elements.
     */
    public Set<ResourceMap> getResourceMapsForParentResourceId() {
        return this.resourceMapsForParentResourceId;
    }
    
    public void setResourceMapsForParentResourceId(Set<ResourceMap> resourceMapsForParentResourceId) {
        this.resourceMapsForParentResourceId = resourceMapsForParentResourceId;
    }
    public Set<Fingerprint> getFingerprints() {
        return this.fingerprints;
    }
    
    public void setFingerprints(Set<Fingerprint> fingerprints) {
        this.fingerprints = fingerprints;
    }
    public Set<ResourceHealthHistoryRow> getResourceHealthHistoryRowsForParentResourceId() {
        return this.resourceHealthHistoryRowsForParentResourceId;
    }
    
    public void setResourceHealthHistoryRowsForParentResourceId(Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForParentResourceId) {
        this.resourceHealthHistoryRowsForParentResourceId = resourceHealthHistoryRowsForParentResourceId;
    }
    public Set<Data2dataCorrelation> getData2dataCorrelationsForResourceId2() {
        return this.data2dataCorrelationsForResourceId2;
    }
    
    public void setData2dataCorrelationsForResourceId2(Set<Data2dataCorrelation> data2dataCorrelationsForResourceId2) {
        this.data2dataCorrelationsForResourceId2 = data2dataCorrelationsForResourceId2;
    }
    /**
     * Returns the live set. Because HashSet relies on each element's hashCode and equals, changing
     * an Alert already inside it in a way that changes its hash code can leave that element
     * unfindable.
     */
    public Set<Alert> getAlerts() {
        return this.alerts;
    }
    
    public void setAlerts(Set<Alert> alerts) {
        this.alerts = alerts;
    }
    public Set<ResourceUdf> getResourceUdfs() {
        return this.resourceUdfs;
    }
    
    public void setResourceUdfs(Set<ResourceUdf> resourceUdfs) {
        this.resourceUdfs = resourceUdfs;
    }
    public Set<ResourceHealthHistoryRow> getResourceHealthHistoryRowsForChildResourceId() {
        return this.resourceHealthHistoryRowsForChildResourceId;
    }
    
    public void setResourceHealthHistoryRowsForChildResourceId(Set<ResourceHealthHistoryRow> resourceHealthHistoryRowsForChildResourceId) {
        this.resourceHealthHistoryRowsForChildResourceId = resourceHealthHistoryRowsForChildResourceId;
    }
    public Set<ResourceRelationShip> getResourceRelationShipsForResourceId1() {
        return this.resourceRelationShipsForResourceId1;
    }
    
    public void setResourceRelationShipsForResourceId1(Set<ResourceRelationShip> resourceRelationShipsForResourceId1) {
        this.resourceRelationShipsForResourceId1 = resourceRelationShipsForResourceId1;
    }
    public Set<AdapterResourceMap> getAdapterResourceMapsForParentId() {
        return this.adapterResourceMapsForParentId;
    }
    
    public void setAdapterResourceMapsForParentId(Set<AdapterResourceMap> adapterResourceMapsForParentId) {
        this.adapterResourceMapsForParentId = adapterResourceMapsForParentId;
    }
    /**
     * Separate from the set from getRelationshipsForResource1Id; nothing here stops the same
     * Relationship object from being placed in both.
     */
    public Set<Relationship> getRelationshipsForResource2Id() {
        return this.relationshipsForResource2Id;
    }
    
    public void setRelationshipsForResource2Id(Set<Relationship> relationshipsForResource2Id) {
        this.relationshipsForResource2Id = relationshipsForResource2Id;
    }
    public Set<ResourceHealthHistory> getResourceHealthHistories() {
        return this.resourceHealthHistories;
    }
    
    public void setResourceHealthHistories(Set<ResourceHealthHistory> resourceHealthHistories) {
        this.resourceHealthHistories = resourceHealthHistories;
    }
    /**
     * Returns the live set; nothing here keeps it in step with the scalar tierId field.
     */
    public Set<ResourceTierMap> getResourceTierMaps() {
        return this.resourceTierMaps;
    }
    
    public void setResourceTierMaps(Set<ResourceTierMap> resourceTierMaps) {
        this.resourceTierMaps = resourceTierMaps;
    }
    public Set<BusinessTransactionMap> getBusinessTransactionMaps() {
        return this.businessTransactionMaps;
    }
    
    public void setBusinessTransactionMaps(Set<BusinessTransactionMap> businessTransactionMaps) {
        this.businessTransactionMaps = businessTransactionMaps;
    }
    public Set<AnalyticsDthistory> getAnalyticsDthistories() {
        return this.analyticsDthistories;
    }
    
    public void setAnalyticsDthistories(Set<AnalyticsDthistory> analyticsDthistories) {
        this.analyticsDthistories = analyticsDthistories;
    }
    public Set<ResourceProperty> getResourceProperties() {
        return this.resourceProperties;
    }
    
    /**
     * Like every set setter, this stores the argument by reference, so a caller who keeps
     * modifying its own set is modifying this object's properties too.
     */
    public void setResourceProperties(Set<ResourceProperty> resourceProperties) {
        this.resourceProperties = resourceProperties;
    }

}
