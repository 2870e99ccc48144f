/*
 * Persistent bean for an alarm on a resource: a Symtom, an AttributeKey, the resource id as a
 * plain int, UTC start, update and cancel times, level, type and flag columns, and seven sets of
 * related rows. Two separate sets, alarmMapsForAlarm1id and alarmMapsForAlarm2id, both hold
 * AlarmMap rows, and nothing here keeps them in step. The class only stores and returns values and
 * does not override equals or hashCode.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Alarm implements Serializable
{

    private static final long serialVersionUID = 1L;
	
	/**
	 * Long id, null through both constructors; only setAlarmId fills it.
	 */
	private Long alarmId;
    private Symtom symtom;
    private AttributeKey attributeKey;
    /**
     * A bare int rather than a Resource reference, so nothing here checks that the resource
     * exists.
     */
    private int resourceId;
    /**
     * Start and update times are primitive longs and so read 0 after the no-arg constructor. The
     * cancel time below is a nullable Long instead, so it can be left unset.
     */
    private long startTimeUtc;
    private long updateTimeUtc;
    private Long cancelTimeUtc;
    private Integer thresHoldId;
    private String messageInfo;
    /**
     * Primitive flag and code fields: false or 0 when not set, never null.
     */
    private boolean kpi;
    private int alarmType;
    private int alarmLevel;
    private boolean fingerprintCaptured;
    /**
     * Boolean wrappers that can be null, unlike kpi and fingerprintCaptured; unboxing a null from
     * getIsExternal or getIsLocal into a boolean throws NullPointerException.
     */
    private Boolean isExternal;
    private Boolean isLocal;
    private Integer originType;
    /**
     * Each set starts empty with capacity 0, so the no-arg and short constructors give empty sets,
     * not null.
     */
    private Set<AlertMap> alertMaps = new HashSet<AlertMap>( 0 );
    private Set<FingerprintAlertReason> fingerprintAlertReasons = new HashSet<FingerprintAlertReason>( 0 );
    private Set<AlarmMap> alarmMapsForAlarm2id = new HashSet<AlarmMap>( 0 );
    private Set<Prediction> predictions = new HashSet<Prediction>( 0 );
    private Set<FingerprintAlarmDetail> fingerprintAlarmDetails = new HashSet<FingerprintAlarmDetail>( 0 );
    private Set<FaultAlarmInfo> faultAlarmInfos = new HashSet<FaultAlarmInfo>( 0 );
    private Set<AlarmMap> alarmMapsForAlarm1id = new HashSet<AlarmMap>( 0 );

    public Alarm()
    {
    }

    /**
     * Takes the Symtom and exactly the primitive fields; every other reference field stays null
     * and every set stays empty.
     */
    public Alarm( Symtom symtom, int resourceId, long startTimeUtc, long updateTimeUtc, boolean kpi, int alarmType, int alarmLevel, boolean fingerprintCaptured )
    {
        this.symtom = symtom;
        this.resourceId = resourceId;
        this.startTimeUtc = startTimeUtc;
        this.updateTimeUtc = updateTimeUtc;
        this.kpi = kpi;
        this.alarmType = alarmType;
        this.alarmLevel = alarmLevel;
        this.fingerprintCaptured = fingerprintCaptured;
    }

    /**
     * Takes every field except the id. Sets are stored by reference, not copied, so a null
     * argument replaces the empty default.
     */
    public Alarm( Symtom symtom, AttributeKey attributeKey, int resourceId, long startTimeUtc, long updateTimeUtc, Long cancelTimeUtc, Integer thresHoldId, String messageInfo, boolean kpi, int alarmType, int alarmLevel, boolean fingerprintCaptured, Boolean isExternal, Boolean isLocal, Integer originType, Set<AlertMap> alertMaps, Set<FingerprintAlertReason> fingerprintAlertReasons, Set<AlarmMap> alarmMapsForAlarm2id, Set<Prediction> predictions, Set<FingerprintAlarmDetail> fingerprintAlarmDetails, Set<FaultAlarmInfo> faultAlarmInfos, Set<AlarmMap> alarmMapsForAlarm1id )
    {
        this.symtom = symtom;
        this.attributeKey = attributeKey;
        this.resourceId = resourceId;
        this.startTimeUtc = startTimeUtc;
        this.updateTimeUtc = updateTimeUtc;
        this.cancelTimeUtc = cancelTimeUtc;
        this.thresHoldId = thresHoldId;
        this.messageInfo = messageInfo;
        this.kpi = kpi;
        this.alarmType = alarmType;
        this.alarmLevel = alarmLevel;
        this.fingerprintCaptured = fingerprintCaptured;
        this.isExternal = isExternal;
        this.isLocal = isLocal;
        this.originType = originType;
        this.alertMaps = alertMaps;
        this.fingerprintAlertReasons = fingerprintAlertReasons;
        this.alarmMapsForAlarm2id = alarmMapsForAlarm2id;
        this.predictions = predictions;
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
        this.faultAlarmInfos = faultAlarmInfos;
        this.alarmMapsForAlarm1id = alarmMapsForAlarm1id;
    }

    public Long getAlarmId()
    {
        return this.alarmId;
    }

    public void setAlarmId( Long alarmId )
    {
        this.alarmId = alarmId;
    }

    public Symtom getSymtom()
    {
        return this.symtom;
    }

    public void setSymtom( Symtom symtom )
    {
        this.symtom = symtom;
    }

    public AttributeKey getAttributeKey()
    {
        return this.attributeKey;
    }

    public void setAttributeKey( AttributeKey attributeKey )
    {
        this.attributeKey = attributeKey;
    }

    public int getResourceId()
    {
        return this.resourceId;
    }

    public void setResourceId( int resourceId )
    {
        this.resourceId = resourceId;
    }

    public long getStartTimeUtc()
    {
        return this.startTimeUtc;
    }

    public void setStartTimeUtc( long startTimeUtc )
    {
        this.startTimeUtc = startTimeUtc;
    }

    public long getUpdateTimeUtc()
    {
        return this.updateTimeUtc;
    }

    public void setUpdateTimeUtc( long updateTimeUtc )
    {
        this.updateTimeUtc = updateTimeUtc;
    }

    /**
     * May return null, unlike getStartTimeUtc and getUpdateTimeUtc.
     */
    public Long getCancelTimeUtc()
    {
        return this.cancelTimeUtc;
    }

    public void setCancelTimeUtc( Long cancelTimeUtc )
    {
        this.cancelTimeUtc = cancelTimeUtc;
    }

    public Integer getThresHoldId()
    {
        return this.thresHoldId;
    }

    public void setThresHoldId( Integer thresHoldId )
    {
        this.thresHoldId = thresHoldId;
    }

    public String getMessageInfo()
    {
        return this.messageInfo;
    }

    public void setMessageInfo( String messageInfo )
    {
        this.messageInfo = messageInfo;
    }

    public boolean isKpi()
    {
        return this.kpi;
    }

    public void setKpi( boolean kpi )
    {
        this.kpi = kpi;
    }

    public int getAlarmType()
    {
        return this.alarmType;
    }

    public void setAlarmType( int alarmType )
    {
        this.alarmType = alarmType;
    }

    public int getAlarmLevel()
    {
        return this.alarmLevel;
    }

    public void setAlarmLevel( int alarmLevel )
    {
        this.alarmLevel = alarmLevel;
    }

    public boolean isFingerprintCaptured()
    {
        return this.fingerprintCaptured;
    }

    public void setFingerprintCaptured( boolean fingerprintCaptured )
    {
        this.fingerprintCaptured = fingerprintCaptured;
    }

    /**
     * Named getIsExternal rather than isIsExternal because the field is a Boolean wrapper;
     * bean-style is-getters apply only to primitive boolean.
     */
    public Boolean getIsExternal()
    {
        return this.isExternal;
    }

    public void setIsExternal( Boolean isExternal )
    {
        this.isExternal = isExternal;
    }

    public Boolean getIsLocal()
    {
        return this.isLocal;
    }

    public void setIsLocal( Boolean isLocal )
    {
        this.isLocal = isLocal;
    }

    public Integer getOriginType()
    {
        return this.originType;
    }

    public void setOriginType( Integer originType )
    {
        this.originType = originType;
    }

    public Set<AlertMap> getAlertMaps()
    {
        return this.alertMaps;
    }

    public void setAlertMaps( Set<AlertMap> alertMaps )
    {
        this.alertMaps = alertMaps;
    }

    public Set<FingerprintAlertReason> getFingerprintAlertReasons()
    {
        return this.fingerprintAlertReasons;
    }

    public void setFingerprintAlertReasons( Set<FingerprintAlertReason> fingerprintAlertReasons )
    {
        this.fingerprintAlertReasons = fingerprintAlertReasons;
    }

    /**
     * Returns the live set, so changes made through it show up on this object.
     */
    public Set<AlarmMap> getAlarmMapsForAlarm2id()
    {
        return this.alarmMapsForAlarm2id;
    }

    public void setAlarmMapsForAlarm2id( Set<AlarmMap> alarmMapsForAlarm2id )
    {
        this.alarmMapsForAlarm2id = alarmMapsForAlarm2id;
    }

    public Set<Prediction> getPredictions()
    {
        return this.predictions;
    }

    public void setPredictions( Set<Prediction> predictions )
    {
        this.predictions = predictions;
    }

    public Set<FingerprintAlarmDetail> getFingerprintAlarmDetails()
    {
        return this.fingerprintAlarmDetails;
    }

    public void setFingerprintAlarmDetails( Set<FingerprintAlarmDetail> fingerprintAlarmDetails )
    {
        this.fingerprintAlarmDetails = fingerprintAlarmDetails;
    }

    public Set<FaultAlarmInfo> getFaultAlarmInfos()
    {
        return this.faultAlarmInfos;
    }

    public void setFaultAlarmInfos( Set<FaultAlarmInfo> faultAlarmInfos )
    {
        this.faultAlarmInfos = faultAlarmInfos;
    }

    public Set<AlarmMap> getAlarmMapsForAlarm1id()
    {
        return this.alarmMapsForAlarm1id;
    }

    /**
     * Replaces the reference outright; the previous set is dropped and null is accepted.
     */
    public void setAlarmMapsForAlarm1id( Set<AlarmMap> alarmMapsForAlarm1id )
    {
        this.alarmMapsForAlarm1id = alarmMapsForAlarm1id;
    }

}
