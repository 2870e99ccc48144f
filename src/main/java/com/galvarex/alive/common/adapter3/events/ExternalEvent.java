/*
 * Carries one event that an adapter reports. Class, subclass, criticality, description and start
 * date are fixed at construction, while update and cancel dates, wait cycles and the externally
 * managed flag can be changed afterwards. FaultExternalEvent extends it with fault fields.
 */
package com.galvarex.alive.common.adapter3.events;

import java.io.Serializable;

/**
 * An event an adapter reports for a resource. The wait cycles default to watch 1 and cancel 3,
 * the same as the server's own events.
 */
public class ExternalEvent implements Serializable {
	private static final long serialVersionUID = -7286012744652890467L;

	/**
	 * Criticality of an event and its level, 0 to 4.
	 */
	public static enum Criticality {
		/**
		 * Each constant keeps an explicit level, so getLevel returns 0 for NONE up to 4 for
		 * CRITICAL, independent of declaration order.
		 */
		NONE(0),
		INFO(1),
		WARNING(2),
		IMMEDIATE(3),
		CRITICAL(4);

		private final int level;

		Criticality(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}

	private final int eventClass;
	private final int eventSubclass;
	private final Criticality criticality;
	private final String description;
	/**
	 * Dates are boxed, so null means not given; update and cancel dates stay null until their
	 * setters are called.
	 */
	private final Long date;
	private Long updateDate;
	private Long cancelDate;
	private int watchWaitCycle = 1;
	private int cancelWaitCycle = 3;
	/**
	 * False unless a caller marks the event as managed externally.
	 */
	private boolean managedExternally = false;

	/**
	 * No argument is checked, so criticality, description and date may arrive null.
	 */
	public ExternalEvent(int eventClass, int eventSubclass, Criticality criticality, String description, Long date) {
		this.eventClass = eventClass;
		this.eventSubclass = eventSubclass;
		this.criticality = criticality;
		this.description = description;
		this.date = date;
	}

	public int getEventClass() {
		return eventClass;
	}

	public int getEventSubclass() {
		return eventSubclass;
	}

	public Criticality getCriticality() {
		return criticality;
	}

	public String getDescription() {
		return description;
	}

	public Long getDate() {
		return date;
	}

	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

	public Long getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public int getWatchWaitCycle() {
		return watchWaitCycle;
	}

	public void setWatchWaitCycle(int watchWaitCycle) {
		this.watchWaitCycle = watchWaitCycle;
	}

	public int getCancelWaitCycle() {
		return cancelWaitCycle;
	}

	public void setCancelWaitCycle(int cancelWaitCycle) {
		this.cancelWaitCycle = cancelWaitCycle;
	}

	public boolean isManagedExternally() {
		return managedExternally;
	}

	public void setManagedExternally(boolean managedExternally) {
		this.managedExternally = managedExternally;
	}
}
