/*
 * Mutable, serializable holder for a collector's id, name, host, local flag and an errors string.
 * It is built with the empty constructor and filled through setters. Unset fields keep Java
 * defaults, so the id is 0, the strings are null and the local flag is false.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;

public class HeartbeatParam implements Serializable {

	private static final long serialVersionUID = -6807526850491130728L;
	private int collectorId;
	private String collectorName;
	private String collectorHost;
	private boolean localCollector;
	private String errors;
	
	public HeartbeatParam() {
	}
	
	public void setCollectorId(int collectorId) {
		this.collectorId = collectorId;
	}
	
	public int getCollectorId() {
		return collectorId;
	}

	public void setCollectorName(String collectorName) {
		this.collectorName = collectorName;
	}

	public String getCollectorName() {
		return collectorName;
	}

	public void setCollectorHost(String collectorHost) {
		this.collectorHost = collectorHost;
	}

	public String getCollectorHost() {
		return collectorHost;
	}

	public void setLocalCollector(boolean isLocalCollector) {
		this.localCollector = isLocalCollector;
	}
	
	public boolean isLocalCollector() {
		return localCollector;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}
	
	public String getErrors() {
		return errors;
	}

}
