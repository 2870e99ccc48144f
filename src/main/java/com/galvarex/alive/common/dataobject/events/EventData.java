package com.galvarex.alive.common.dataobject.events;

import com.galvarex.alive.common.adapter3.ResourceStatus;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The events an adapter reported for one resource in a collection, and the resource's status. The
 * status names the resource.
 */
public class EventData implements Serializable {
	private static final long serialVersionUID = -1905466727815045218L;

	private final List<ExternalEvent> events = new ArrayList<ExternalEvent>();
	private ResourceStatus status = null;

	/**
	 * @return the resource id of the status, or -1 while there is no status
	 */
	public int getResourceId() {
		return (status == null || status.getResourceId() == null) ? -1 : status.getResourceId();
	}

	/**
	 * @return the live list of events, empty at first
	 */
	public List<ExternalEvent> getEvents() {
		return events;
	}

	public ResourceStatus getStatus() {
		return status;
	}

	public void setStatus(ResourceStatus status) {
		this.status = status;
	}
}
