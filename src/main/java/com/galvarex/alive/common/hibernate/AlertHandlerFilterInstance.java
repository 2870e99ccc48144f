/*
 * Groups the AlertFilter objects used by one AlertHandlerPlugin and stores a logicalAnd flag
 * alongside them; nothing here combines the filters or evaluates them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlertHandlerFilterInstance implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this, so it is null until setFilterId is called.
	 */
	private Integer filterId;
	private AlertHandlerPlugin alertHandlerPlugin;
	/**
	 * As a Boolean this may be null as well as true or false; the one-argument constructor leaves
	 * it null.
	 */
	private Boolean logicalAnd;
	/**
	 * Each AlertFilter also points back to its instance, and adding a filter here does not set
	 * that back-reference.
	 */
	private Set<AlertFilter> alertFilters = new HashSet<AlertFilter>(0);

	public AlertHandlerFilterInstance() {
	}

	public AlertHandlerFilterInstance(AlertHandlerPlugin alertHandlerPlugin) {
		this.alertHandlerPlugin = alertHandlerPlugin;
	}

	public AlertHandlerFilterInstance(AlertHandlerPlugin alertHandlerPlugin, Boolean logicalAnd, Set<AlertFilter> alertFilters) {
		this.alertHandlerPlugin = alertHandlerPlugin;
		this.logicalAnd = logicalAnd;
		this.alertFilters = alertFilters;
	}

	public Integer getFilterId() {
		return this.filterId;
	}

	public void setFilterId(Integer filterId) {
		this.filterId = filterId;
	}

	public AlertHandlerPlugin getAlertHandlerPlugin() {
		return this.alertHandlerPlugin;
	}

	public void setAlertHandlerPlugin(AlertHandlerPlugin alertHandlerPlugin) {
		this.alertHandlerPlugin = alertHandlerPlugin;
	}

	public Boolean getLogicalAnd() {
		return this.logicalAnd;
	}

	public void setLogicalAnd(Boolean logicalAnd) {
		this.logicalAnd = logicalAnd;
	}

	public Set<AlertFilter> getAlertFilters() {
		return this.alertFilters;
	}

	public void setAlertFilters(Set<AlertFilter> alertFilters) {
		this.alertFilters = alertFilters;
	}

}
