/*
 * Adds fault details to an external event. Its fault fields are all final and set in its one
 * constructor, with no setters, so after construction only the fields inherited from ExternalEvent
 * can change.
 */
package com.galvarex.alive.common.adapter3.events;

/**
 * An external event that reports a fault: its state, class, source, name, the object it is
 * about, its status and its rollup.
 */
public class FaultExternalEvent extends ExternalEvent {
	private static final long serialVersionUID = 3098547712896643530L;

	private final String faultState;
	private final String faultClass;
	private final String eventSource;
	private final String eventName;
	private final String eventObjectName;
	private final String eventStatus;
	/**
	 * A primitive, so rollup always has a value, while any of the string fields may be null.
	 */
	private final int rollup;

	public FaultExternalEvent(int eventClass, int eventSubclass, Criticality criticality, String description, Long date,
			String faultState, String faultClass, String eventSource, String eventName, String eventObjectName,
			String eventStatus, int rollup) {
		// The superclass sets the shared event fields and leaves its wait cycles at their defaults
		// until a caller changes them.
		super(eventClass, eventSubclass, criticality, description, date);
		this.faultState = faultState;
		this.faultClass = faultClass;
		this.eventSource = eventSource;
		this.eventName = eventName;
		this.eventObjectName = eventObjectName;
		this.eventStatus = eventStatus;
		this.rollup = rollup;
	}

	public String getFaultState() {
		return faultState;
	}

	public String getFaultClass() {
		return faultClass;
	}

	public String getEventSource() {
		return eventSource;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventObjectName() {
		return eventObjectName;
	}

	public String getEventStatus() {
		return eventStatus;
	}

	public int getRollup() {
		return rollup;
	}
}
