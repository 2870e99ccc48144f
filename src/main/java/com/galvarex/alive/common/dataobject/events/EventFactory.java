/*
 * Builds events ready for use: three methods produce MessageEvent objects with a given or fixed
 * class and subclass, and one produces an Abnormality. Each method sets the start and update date
 * to the same time.
 */
package com.galvarex.alive.common.dataobject.events;

public class EventFactory {
	
	public static EventBase createResourceEvent(long time, String message){
		// Criticality stays 0 and the external flag stays false here, as in createChangeEvent.
		EventBase event = new MessageEvent();
        event.setEventClass(3);
        event.setEventSubclass(4);
    	// The message goes through the setter, so messages over 1000 characters are cut.
    	event.setNotificationMessage(message);
    	event.setStartDate(time);
    	event.setUpdateDate(time);
    	return event;
    }

	public static EventBase createChangeEvent(long time, String message){
        EventBase event = new MessageEvent();
        event.setEventClass(10);
        event.setEventSubclass(14);
        event.setNotificationMessage(message);
        event.setStartDate(time);
        event.setUpdateDate(time);
        return event;
    }
	
	public static EventBase createMessageEvent(long time, String message, int criticality, int eventClass, int eventSubclass, boolean managedExternally){
		EventBase event = new MessageEvent();
        event.setEventClass(eventClass);
        event.setEventSubclass(eventSubclass);
    	event.setNotificationMessage(message);
    	event.setStartDate(time);
    	event.setUpdateDate(time);
        event.setManagedExternally(managedExternally);
        event.setCriticality(criticality);
    	return event;
    }
	
    public static EventBase createAbnormality(String metricName, int eventClass, int eventSubclass, int criticality, double value, long time, String message, boolean managedExternally, boolean generateFingerprint){
        // The external flag is not a constructor argument, so it is set afterwards. Unlike the
        // message events, the message here is not length-cut.
        EventBase event = new Abnormality(metricName, eventClass, eventSubclass, criticality, value, time, message, generateFingerprint);
        event.setManagedExternally(managedExternally);
        return event;
    }
    
}
