/*
 * Debounces availability reports for a resource. setAvailability counts consecutive true or false
 * reports. Once cancelCycle or waitCycle of them is reached, it announces the change through the
 * subclass's sendAvailabilityEvent, plus an email when getEmail returns one. actImmediately skips
 * the counting. Subclasses supply the event and the email, and getDefaultEvent builds a common
 * event for them.
 */
package com.galvarex.alive.common.availability;

import com.galvarex.alive.common.dataobject.events.EventBase;
import com.galvarex.alive.common.dataobject.events.MessageEvent;
import com.galvarex.alive.common.email.Email;
import com.galvarex.alive.common.email.EmailSender;

import org.apache.log4j.Logger;

public abstract class AvailabilityChecker {
	protected final static Logger logger = Logger.getLogger(AvailabilityChecker.class.getName());

	protected int waitCycle = 1;
	protected int cancelCycle = 1;
	/**
	 * Counts of consecutive false and true reports; a report of the opposite state resets each
	 * one.
	 */
	private int violationCounter, inboundCounter;

	/**
	 * Last announced state, null until the first announcement; it stays null when manageLastState
	 * is false.
	 */
	private Boolean lastState = null;
	private boolean manageLastState = true;
	
	public AvailabilityChecker(int waitCycle, int cancelCycle) {
		this.waitCycle = waitCycle;
		this.cancelCycle = cancelCycle;
	}
	
	public AvailabilityChecker(int waitCycle, int cancelCycle, boolean manageLastState) {
		this.waitCycle = waitCycle;
		this.cancelCycle = cancelCycle;
		this.manageLastState = manageLastState;
	}
	
	/**
	 * Presets the counter to its threshold so that the increment in setAvailability passes it.
	 * With cancelCycle 3, inboundCounter becomes 3 and then 4, and the event goes out at once,
	 * unless lastState already equals availability.
	 */
	public void actImmediately(boolean availability)
	{
		if(availability)
			inboundCounter = cancelCycle;
		else
			violationCounter = waitCycle;
		
		setAvailability(availability);
	}
	
	public void setAvailability(boolean availability) {
		// Resetting the opposite counter, also on a repeat of lastState, means only consecutive
		// reports count. With waitCycle 3, the sequence false, false, true, false sends nothing.
		if(availability)
			violationCounter = 0;
		else
			inboundCounter = 0;
		// Once lastState is set, repeats of that state send nothing. With manageLastState false,
		// lastState stays null, so every report at or past the threshold sends again.
		if(lastState == null || lastState != availability)
		{
			if(availability)
			{
				inboundCounter++;
				logger.debug("setAvailability TRUE: inbountCounter=" + inboundCounter + " cancelCycle=" + cancelCycle);
				if(inboundCounter >= cancelCycle) {
					sendAvailabilityEvent(availability);
					sendAvailabilityEmail(availability);
					if (manageLastState) {
						lastState = availability;
					}
				}
			}
			else
			{
				violationCounter++;
				logger.debug("setAvailability FALSE: violationCounter=" + violationCounter + " waitCycle=" + waitCycle);
				if(violationCounter >= waitCycle) {
					sendAvailabilityEvent(availability);
					sendAvailabilityEmail(availability);
					if (manageLastState) {
						lastState = availability;
					}
				}
			}
		}
	}
	
	/**
	 * No email is sent when the subclass returns null.
	 */
	private void sendAvailabilityEmail(boolean available) {
		Email email = getEmail(available);
		if(email != null) {
			EmailSender.send(email);
		}
	}

	protected abstract void sendAvailabilityEvent(boolean available);
	
	public abstract EventBase getEvent(boolean available);
	
	public abstract Email getEmail(boolean available);

	/**
	 * Start date and update date share one timestamp. Only an available report gets a cancel date,
	 * set to the current time.
	 */
	protected EventBase getDefaultEvent(int resourceId, String message, boolean available)
	{
		MessageEvent me = new MessageEvent();
		me.setNotificationMessage(message);

		me.setEventClass(5);
		me.setEventSubclass(3);
		me.setResId(resourceId);
		me.setStartDate(System.currentTimeMillis());
		me.setType(1);
		me.setUpdateDate(me.getStartDate());
		me.setState(1);
		me.setCriticality(2);
		//send alert as soon as received
		me.setWatchWaitCycle(1);
		me.setManagedExternally(true);
		if(available) {
			me.setCancelDate(System.currentTimeMillis());
		}
		return me;
	}

	
}
