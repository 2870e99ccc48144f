/*
 * Serializable bean tying an Alarm to fault and event strings plus an int rollup. Instances come
 * from one of three constructors and are then read and changed only through plain getter/setter
 * pairs, with no checks on any value. No constructor sets the Long id, so it stays null until
 * setFaultAlarmInfoId is called.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class FaultAlarmInfo implements Serializable {

	 private static final long serialVersionUID = 1L;
	 /**
	  * Long, unlike the Integer ids of the sibling classes; null means no id has been assigned
	  * yet.
	  */
	 private Long faultAlarmInfoId;
     private Alarm alarm;
     private String faultState;
     private String eventSource;
     private String eventObjName;
     private String eventName;
     private String eventStatus;
     private String faultClass;
     /**
      * Primitive int, so an instance from the no-argument constructor reports 0 rather than null
      * until setRollup is called.
      */
     private int rollup;

    public FaultAlarmInfo() {
    }

    /**
     * Leaves eventSource, eventObjName, eventName and eventStatus null; use the eight-argument
     * form or the setters when those values are needed.
     */
    public FaultAlarmInfo(Alarm alarm, String faultState, String faultClass, int rollup) {
        this.alarm = alarm;
        this.faultState = faultState;
        this.faultClass = faultClass;
        this.rollup = rollup;
    }

    public FaultAlarmInfo(Alarm alarm, String faultState, String eventSource, String eventObjName, 
			   String eventName, String eventStatus, String faultClass, int rollup) {
        this.alarm = alarm;
        this.faultState = faultState;
        this.eventSource = eventSource;
        this.eventObjName = eventObjName;
        this.eventName = eventName;
        this.eventStatus = eventStatus;
        this.faultClass = faultClass;
        this.rollup = rollup;
     }

   
    public Long getFaultAlarmInfoId() {
        return this.faultAlarmInfoId;
    }
    
    public void setFaultAlarmInfoId(Long faultAlarmInfoId) {
        this.faultAlarmInfoId = faultAlarmInfoId;
    }
    public Alarm getAlarm() {
        return this.alarm;
    }
    
    /**
     * Only this side's reference changes; nothing here updates the Alarm object itself.
     */
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
    public String getFaultState() {
        return this.faultState;
    }
    
    public void setFaultState(String faultState) {
        this.faultState = faultState;
    }
    public String getEventSource() {
        return this.eventSource;
    }
    
    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }
    public String getEventObjName() {
        return this.eventObjName;
    }
    
    public void setEventObjName(String eventObjName) {
        this.eventObjName = eventObjName;
    }
    public String getEventName() {
        return this.eventName;
    }
    
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public String getEventStatus() {
        return this.eventStatus;
    }
    
    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }
    public String getFaultClass() {
        return this.faultClass;
    }
    
    public void setFaultClass(String faultClass) {
        this.faultClass = faultClass;
    }
    public int getRollup() {
        return this.rollup;
    }
    
    public void setRollup(int rollup) {
        this.rollup = rollup;
    }




}
