/*
 * Base state for events on a resource: class and subclass, start, update and cancel dates,
 * criticality, message, wait-cycle counts, state and a linked symptom, with subclasses supplying
 * getMessageInfo. updateEvent merges a newer event for the same resource into an existing one and
 * marks it updated. equivalent matches two events by resource id and symptom id.
 */
package com.galvarex.alive.common.dataobject.events;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class EventBase implements Serializable {
	
	private static final long serialVersionUID = 1L;
	protected long alarmId = 0;
    protected static Logger logger = Logger.getLogger(EventBase.class);
    protected int resId;
    protected int eventClass;					// class
    protected int eventSubclass;				// subclass
    protected long startDate;
    private Long updateDate = null;
    private Long cancelDate = null;
    /**
     * The defaults are watch wait cycle 1, cancel wait cycle 3, event type 2 and state 1. The
     * no-argument and four-argument constructors keep them.
     */
    private int watchWaitCycle = 1;
    private int cancelWaitCycle = 3;
    private int eventType = 2;
    protected int criticality = 0;
    protected String notificationMessage = null;
    private int state = 1;
    private boolean fingerprintCaptured = false;
    private Symptom symptom = null;
    private boolean managedExternally = false;
    private boolean updated = false;
    
    /**
     * Copies identity, timing, criticality, wait cycles, message, symptom, the external flag and
     * state. Event type, cancel date, the fingerprint flag and the updated flag are not copied and
     * keep their defaults. The symptom object is shared, not copied.
     */
    public EventBase(EventBase event) {
    	this.alarmId = event.alarmId;
    	this.resId = event.getResId();
    	this.eventClass = event.getEventClass();
    	this.eventSubclass = event.getEventSubclass();
    	this.startDate = event.getStartDate();
    	this.criticality = event.getCriticality();
    	this.updateDate = event.getUpdateDate();
    	this.watchWaitCycle = event.getWatchWaitCycle();
    	this.cancelWaitCycle = event.getCancelWaitCycle();
    	// The message is assigned directly, so the 1000-character cut in the setter is not applied
    	// here.
    	this.notificationMessage = event.getNotificationMessage();
    	this.symptom = event.getSymptom();
    	this.managedExternally = event.isManagedExternally();
    	this.state = event.getState();
    }
        
    public EventBase(int resId, int eventClass, int eventSubclass, long startDate) {
        this.resId = resId;
        this.eventClass = eventClass;
        this.eventSubclass = eventSubclass;
        this.startDate = startDate;
    }

	public EventBase(){
	}
    
    public Symptom getSymptom() {
    	return symptom;
	}

	public void setSymptom(Symptom symptom) {
		this.symptom = symptom;
	}

	public boolean isFingerprintCaptured() {
		return fingerprintCaptured;
	}

	public void setFingerprintCaptured(boolean fingerprintCaptured) {
		this.fingerprintCaptured = fingerprintCaptured;
	}

    public int getEventClass() {
        return this.eventClass;
    }
    
    public int getEventSubclass() {
        return this.eventSubclass;
    }

    public int getResId() {
        return this.resId;
    }
    
    public long getStartDate() {
        return this.startDate;
    }
    
    public Long getUpdateDate(){
    	return this.updateDate;
    }
    
    public void setUpdateDate(Long updateDate){
    	this.updateDate = updateDate;
    }
    
    @Deprecated
    public void setUpdateDate(Date updateDate){
        // A null Date throws here when getTime is called.
        this.updateDate = updateDate.getTime();
    }
    
    public int  getType() {
		return this.eventType;
	}
	
	public void setType(int type) {
		this.eventType = type;
	}
	
    public abstract String getMessageInfo();
    
    /**
     * Takes fields from newEvent only when it is another object with a strictly later update date
     * and the same resource id. Both update dates must be non-null, because the comparison unboxes
     * them. Class, subclass, start date, symptom and alarm id stay unchanged.
     */
    public void updateEvent(EventBase newEvent){
    	
    	if(newEvent != this){
    		// Equal update dates do not count as newer, so sending the same event again changes
    		// nothing.
    		if(newEvent.getUpdateDate() > this.getUpdateDate()){
    			if(this.getResId() == newEvent.getResId()){
    				this.setUpdateDate(newEvent.getUpdateDate());
    				this.setCriticality(newEvent.getCriticality());
    				this.setCancelWaitCycle(newEvent.getCancelWaitCycle());
    				this.setWatchWaitCycle(newEvent.getWatchWaitCycle());
    				this.setNotificationMessage(newEvent.getNotificationMessage());
    				this.setState(newEvent.getState());
    				this.setManagedExternally(newEvent.isManagedExternally());
    				// The flag stays set until setUpdated clears it.
    				updated = true;
    			}else{
    				logger.error("Cannot update. Resource ids are different: " + this.getResId() + " is not equal to " + newEvent.getResId());
    			}
    		}//else nothing to do
    	}//else nothing to do
    }

	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long alarmId) {
		this.alarmId = alarmId;
	}

	public int getCancelWaitCycle() {
		return cancelWaitCycle;
	}

	public void setCancelWaitCycle(int cancelWaitCycle) {
		this.cancelWaitCycle = cancelWaitCycle;
	}

	public int getWatchWaitCycle() {
		return watchWaitCycle;
	}

	public void setWatchWaitCycle(int watchWaitCycle) {
		this.watchWaitCycle = watchWaitCycle;
	}
	
	public String getNotificationMessage() {
		return notificationMessage;
	}

	public void setNotificationMessage(String notificationMessage) {
        // Longer messages are cut to their first 1000 characters; for example, a 1500-character
        // message keeps characters 0 to 999. A null message passes through unchanged.
        if(notificationMessage != null && notificationMessage.length() > 1000){
            notificationMessage = notificationMessage.substring(0, 1000);
        }
		
		this.notificationMessage = notificationMessage;
	}

	public int getCriticality() {
		return criticality;
	}

	public void setCriticality(int criticality) {
		this.criticality = criticality;
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Both events must have a symptom set. Returns true when the resource ids match and the
	 * symptom ids are equal, regardless of class, subclass or dates.
	 */
	public boolean equivalent(EventBase a) {
        Integer thisId = this.getSymptom().getSymtomId();
        Integer thatId = a.getSymptom().getSymtomId();
        if(this.getResId() == a.getResId() && thisId.equals(thatId)){
			return true;
		}
		return false;
    }

	public boolean isManagedExternally() {
		return managedExternally;
	}

	public Long getCancelDate() {
		return cancelDate;
	}
	
	public void setCancelDate(Long cancelDate) {
		this.cancelDate = cancelDate;
	}
    public void setEventClass(int eventClass) {
        this.eventClass = eventClass;
    }

    public void setEventSubclass(int eventSubclass) {
        this.eventSubclass = eventSubclass;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Deprecated
    public void setStartDate(Date startDate) {
        this.startDate = startDate.getTime();
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
    
    public void setManagedExternally(boolean managedExternally) {
		this.managedExternally = managedExternally;
	}
 
}
