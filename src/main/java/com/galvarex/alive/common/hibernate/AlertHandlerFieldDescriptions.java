/*
 * Describes one field of an AlertHandlerPlugin by a key string, an optional description and a
 * nullable isValueType flag, and collects AlertKeyFields objects in a Set. The same AlertKeyFields
 * type also appears in a Set on Alert. No method checks or derives anything.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlertHandlerFieldDescriptions implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets this, so it is null until setFieldId is called.
	 */
	private Integer fieldId;
	private AlertHandlerPlugin alertHandlerPlugin;
	private String fieldKey;
	private String fieldDescriptions;
	private Boolean isValueType;
	/**
	 * Each instance starts with its own empty set; the full constructor and the setter replace it
	 * with the caller's reference, which is then shared rather than copied.
	 */
	private Set<AlertKeyFields> alertKeyFieldses = new HashSet<AlertKeyFields>(0);

	public AlertHandlerFieldDescriptions() {
	}

	/**
	 * Requires only the plugin and the key; the description and isValueType stay null and the set
	 * stays empty.
	 */
	public AlertHandlerFieldDescriptions(AlertHandlerPlugin alertHandlerPlugin, String fieldKey) {
		this.alertHandlerPlugin = alertHandlerPlugin;
		this.fieldKey = fieldKey;
	}

	public AlertHandlerFieldDescriptions(AlertHandlerPlugin alertHandlerPlugin, String fieldKey, String fieldDescriptions, Boolean isValueType, Set<AlertKeyFields> alertKeyFieldses) {
		this.alertHandlerPlugin = alertHandlerPlugin;
		this.fieldKey = fieldKey;
		this.fieldDescriptions = fieldDescriptions;
		this.isValueType = isValueType;
		this.alertKeyFieldses = alertKeyFieldses;
	}

	public Integer getFieldId() {
		return this.fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public AlertHandlerPlugin getAlertHandlerPlugin() {
		return this.alertHandlerPlugin;
	}

	public void setAlertHandlerPlugin(AlertHandlerPlugin alertHandlerPlugin) {
		this.alertHandlerPlugin = alertHandlerPlugin;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldDescriptions() {
		return this.fieldDescriptions;
	}

	public void setFieldDescriptions(String fieldDescriptions) {
		this.fieldDescriptions = fieldDescriptions;
	}

	public Boolean getIsValueType() {
		return this.isValueType;
	}

	public void setIsValueType(Boolean isValueType) {
		this.isValueType = isValueType;
	}

	public Set<AlertKeyFields> getAlertKeyFieldses() {
		return this.alertKeyFieldses;
	}

	public void setAlertKeyFieldses(Set<AlertKeyFields> alertKeyFieldses) {
		this.alertKeyFieldses = alertKeyFieldses;
	}

}
