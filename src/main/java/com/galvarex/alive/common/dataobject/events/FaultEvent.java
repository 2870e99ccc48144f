package com.galvarex.alive.common.dataobject.events;

import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Fault event built from an external fault report. Event name, fault class, event status and the
 * notification message are capped at 2000 characters on every path that sets them. Fault state,
 * event source and event object name are stored as given.
 */
public class FaultEvent extends EventBase {
    
    private static final long serialVersionUID = 1L;

    protected static Logger             logger           = Logger.getLogger(FaultEvent.class);
    private String faultState;
    private String faultClass;
    private String eventSource;
    private String eventName;
    private String eventObjectName;
    private String eventStatus;
    private int rollup;
    private boolean isUpdatable = false;
    
    /**
     * Goes through the setters so the 2000-character cap applies. The description ends up in the
     * notification message, criticality is stored as its level, and the updatable flag stays
     * false.
     */
    public FaultEvent(int resId, FaultExternalEvent feevent) {
        setResId(resId);
        setEventClass(feevent.getEventClass());
        setEventSubclass(feevent.getEventSubclass());
        setDescription(feevent.getDescription());
        setDate(feevent.getDate());
        setUpdateDate(feevent.getUpdateDate());
        setCancelDate(feevent.getCancelDate());
        setWatchWaitCycle(feevent.getWatchWaitCycle());
        setCancelWaitCycle(feevent.getCancelWaitCycle());
        setManagedExternally(feevent.isManagedExternally());
        setCriticality(feevent.getCriticality().getLevel());
        setFaultState(feevent.getFaultState());
        setFaultClass(feevent.getFaultClass());
        setEventSource(feevent.getEventSource());
        setEventName(feevent.getEventName());
        setEventObjectName(feevent.getEventObjectName());
        setEventStatus(feevent.getEventStatus());
        setRollup(feevent.getRollup());
    }
    
    /**
     * Copies fields directly. The capped fields are already capped in the source, because every
     * assignment to them passes through a setter.
     */
    public FaultEvent(FaultEvent event) {
        super(event);
        this.faultState = event.faultState;
        this.faultClass = event.faultClass;
        this.eventSource = event.eventSource;
        this.eventName = event.eventName;
        this.eventObjectName = event.eventObjectName;
        this.eventStatus = event.eventStatus;
        this.rollup = event.rollup; 
        this.isUpdatable = event.isUpdatable;
    }
    
    /**
     * Same as the constructor below, with the updatable flag set after it.
     */
    public FaultEvent(int resId, int eventClass, int eventSubclass, long utcDate,
            String faultState, String faultClass, String eventSource,
            String eventName, String eventObjectName, String eventStatus,
            int rollup, boolean isUpdatable) {
        this(resId, eventClass, eventSubclass, utcDate, faultState, faultClass, eventSource,
                eventName, eventObjectName, eventStatus, rollup);
        this.isUpdatable = isUpdatable;
    }
    

    /**
     * Fault state, event source and event object name are assigned without the length cap. The
     * other three strings go through their setters.
     */
    public FaultEvent(int resId, int eventClass, int eventSubclass, long utcDate,
            String faultState, String faultClass, String eventSource,
            String eventName, String eventObjectName, String eventStatus, 
            int rollup) {
        super(resId, eventClass, eventSubclass, utcDate);
        this.faultState = faultState;
        setFaultClass(faultClass);
        this.eventSource = eventSource;
        setEventName(eventName);
        this.eventObjectName = eventObjectName;
        setEventStatus(eventStatus);
        this.rollup = rollup;
    }

    /**
     * Get the fault state by which this fault event is identified.
     * @return the fault state, or null if none was specified
     */
    public String getFaultState(){
        return faultState;
    }
    
    /**
     * Set the fault state
     * @param faultState the fault state
     */
    public void setFaultState(String faultState){
        this.faultState = faultState;
    }
    
    /**
     * Get the fault class which this fault event is categorized as.
     * @return the fault class, or null if none was specified
     */
    public String getFaultClass() {
        return faultClass;
    }
    
    /**
     * Set the fault class, truncated to at most 2000 characters
     * @param faultClass the fault class
     */
    public void setFaultClass(String faultClass) {
        this.faultClass = getTruncatedString(faultClass);
    }
    
    /**
     * Get the source which identifies the event.
     * @return the event source, or null if none was specified
     */
    public String getEventSource() {
        return eventSource;
    }
    
    /**
     * Set the event source
     * @param eventSource the event source
     */
    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }
    
    /**
     * Get the native event name / key specified by the source from which this event identifies.
     * @return the event name
     */
    public String getEventName(){
        return eventName;
    }
    
    /**
     * Set the event name, truncated to at most 2000 characters
     * @param eventName the event name
     */
    public void setEventName(String eventName){
        this.eventName = getTruncatedString(eventName);
    }

    /**
     * Get the event object name of the source.
     * @return the event object name, or null if none was specified
     */
    public String getEventObjectName(){
        return eventObjectName;
    }
    
    /**
     * Set the event object name
     * @param eventObjectName the event object name
     */
    public void setEventObjectName(String eventObjectName) {
        this.eventObjectName = eventObjectName;
    }
    
    /**
     * Get the status of the event.
     * @return the event status
     */
    public String getEventStatus() {
        return eventStatus;
    }
    
    /**
     * Set the event status, truncated to at most 2000 characters
     * @param eventStatus the event status
     */
    public void setEventStatus(String eventStatus) {
        this.eventStatus = getTruncatedString(eventStatus);
    }
    
    /**
     * Get the number of events this fault event represents.
     * @return a number of the events
     */
    public int getRollup() {
        return rollup;
    }
    
    /**
     * Checks if the fault event is updatable.
     * @return the fault event is updatable or not
     */
    public boolean isUpdatable() {
        return isUpdatable;
    }
    
    /**
     * Get the event description.
     * @return the event description
     */
    public String getDescription() {
        return getNotificationMessage();
    }
    
    /**
     * Set the event description
     * @param description the event description
     */
    public void setDescription(String description) {
        setNotificationMessage(description);
    }
    
    /**
     * Get the event start date
     * @return the event start date
     */
    public Long getDate() {
        return getStartDate();
    }
    
    /**
     * Set the event start date
     * @param date the event start date
     */
    public void setDate(Long date) {
        setStartDate(date);
    }

    /**
     * Set the number of events this fault event represents.
     * @param rollup the number of events
     */
    public void setRollup(int rollup) {
        this.rollup = rollup;
    }
    
    /**
     * Set the fault event updatable or not
     * @param isUpdatable the fault event is updatable or not
     */
    public void setUpdatable(boolean isUpdatable) {
        this.isUpdatable = isUpdatable;
    }

    @Override
    public void updateEvent(EventBase newEvent) {
        if ((newEvent != null) && (newEvent instanceof FaultEvent)) {
            if ((newEvent != this) && effectiveUpdateDate(newEvent) > effectiveUpdateDate(this)) {
                if (getResId() != newEvent.getResId()) {
                    logger.error("Cannot update. Resource ids are different: " + getResId() + " is not equal to "
                            + newEvent.getResId());
                    return;
                }
                
                FaultEvent fEvent = (FaultEvent)newEvent;
                
                // Falls back to the newer event's start date when it has no update date.
                setUpdateDate((newEvent.getUpdateDate() != null) ? newEvent.getUpdateDate() : newEvent.getStartDate());
                // Passing through the overriding setter re-applies the 2000-character cap.
                this.setNotificationMessage(fEvent.getMessageInfo());
                this.setEventName(fEvent.getEventName());
                this.setFaultClass(fEvent.getFaultClass());
                this.setEventStatus(fEvent.getEventStatus());
                this.setRollup(fEvent.getRollup());
                this.setCriticality(fEvent.getCriticality());
                setUpdated(true);
            }
        }
    }
    
    @Override
    public String getMessageInfo() {
        return getNotificationMessage();
    }
    
    private static long effectiveUpdateDate(EventBase event) {
        Long date = event.getUpdateDate();
        return (date != null) ? date : event.getStartDate();
    }
    
    @Override
    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = getTruncatedString(notificationMessage);
    }
    
    /**
     * Null passes through unchanged. A 2500-character value keeps its first 2000 characters, and a
     * 2000-character value is kept whole.
     */
    private String getTruncatedString(String value) {
        if(value != null) {
            if(value.length() > 2000) {
                value = value.substring(0, 2000);
            }
        }
        
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        
        if (obj instanceof FaultEvent) {
            FaultEvent other = (FaultEvent)obj;
            
            result = (alarmId == other.alarmId && 
                        startDate == other.startDate && 
                        getWatchWaitCycle() == other.getWatchWaitCycle() && 
                        getCancelWaitCycle() == other.getCancelWaitCycle() && 
                        criticality == other.criticality && 
                        eventClass == other.eventClass && 
                        eventSubclass == other.eventSubclass && 
                        resId == other.resId &&
                        getState() == other.getState() && 
                        getType() == other.getType() && 
                        (getSymptom() == null && other.getSymptom() == null ? true : (getSymptom() == null || other.getSymptom() == null ? false : getSymptom().equals(other.getSymptom()))) &&
                        (notificationMessage == null && other.notificationMessage == null ? true : (notificationMessage == null || other.notificationMessage == null ? false : notificationMessage.equals(other.notificationMessage))) &&
                        (getCancelDate() == null && other.getCancelDate() == null ? true : (getCancelDate() == null || other.getCancelDate() == null ? false : getCancelDate().equals(other.getCancelDate()))) &&
                        (getUpdateDate() == null && other.getUpdateDate() == null ? true : (getUpdateDate() == null || other.getUpdateDate() == null ? false : getUpdateDate().equals(other.getUpdateDate()))) &&
                        rollup == other.rollup && 
                        (faultClass == null && other.faultClass == null ? true : (faultClass == null || other.faultClass == null ? false : faultClass.equals(other.faultClass))) &&
                        (eventStatus == null && other.eventStatus == null ? true : (eventStatus == null || other.eventStatus == null ? false : eventStatus.equals(other.eventStatus))) &&
                        (eventName == null && other.eventName == null ? true : (eventName == null || other.eventName == null ? false : eventName.equals(other.eventName))) &&
                        (eventObjectName == null && other.eventObjectName == null ? true : (eventObjectName == null || other.eventObjectName == null ? false : eventObjectName.equals(other.eventObjectName))) &&
                        (eventSource == null && other.eventSource == null ? true : (eventSource == null || other.eventSource == null ? false : eventSource.equals(other.eventSource))) &&
                        (faultState == null && other.faultState == null ? true : (faultState == null || other.faultState == null ? false : faultState.equals(other.faultState))));
        }
        
        return result;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(55, 297);
        
        return builder.append(resId).append(eventClass).append(eventSubclass).append(startDate).append(getState()).toHashCode();
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("FaultEvent [");
        sb.append("eventName=").append(eventName);
        sb.append(", eventObjectName=").append(eventObjectName);
        sb.append(", eventSource=").append(eventSource);
        sb.append(", eventStatus=").append(eventStatus);
        sb.append(", faultClass=").append(faultClass);
        sb.append(", faultState=").append(faultState);
        sb.append(", rollup=").append(rollup);
        sb.append(", criticality=").append(criticality);
        sb.append(", eventClass=").append(eventClass);
        sb.append(", eventSubclass=").append(eventSubclass);
        sb.append(", notificationMessage=").append(notificationMessage);
        sb.append("]");
        
        return sb.toString();
    }
}
