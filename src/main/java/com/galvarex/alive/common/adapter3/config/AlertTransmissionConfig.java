package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of an alert plugin instance, sent to be tested before they are saved.
 */
public class AlertTransmissionConfig implements Serializable {
	private static final long serialVersionUID = 5170640457018868270L;

	private final Integer alertPluginId;
	private final Map<String, String> properties = new HashMap<String, String>();

	public AlertTransmissionConfig(Integer alertPluginId) {
		this.alertPluginId = alertPluginId;
	}

	public Integer getAlertPluginId() {
		return alertPluginId;
	}

	/**
	 * The live map of setting names to values.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}
}
