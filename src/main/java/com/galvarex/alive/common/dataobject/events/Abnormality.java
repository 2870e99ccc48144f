/*
 * Builds an event for a metric value by setting inherited fields directly. Start and update date
 * both take the given time, and the fingerprint flag is stored in keyPerformanceIndicator.
 */
package com.galvarex.alive.common.dataobject.events;

public class Abnormality  extends ValueEvent{
    private static final long serialVersionUID = -9127411159720204369L;
    private String metricKey;
    
    
    public Abnormality(String metricName, int eventClass, int eventSubclass, int criticalityLevel, double value, long time, String message, boolean generateFingerprint){
        this.isLocal = false; 
        this.metricKey = metricName;
        this.eventClass = eventClass;
        this.eventSubclass = eventSubclass;
        this.criticality = criticalityLevel;
        this.value = value;
        this.startDate = time;
        this.setUpdateDate(time);
        // The message is assigned directly rather than through setNotificationMessage, so its
        // 1000-character cut does not apply here.
        this.notificationMessage = message;
        this.keyPerformanceIndicator = generateFingerprint;
    }

    public String getMetricKey(){
    	return this.metricKey;
    }
}
