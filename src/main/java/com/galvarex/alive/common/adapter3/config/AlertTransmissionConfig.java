package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;

/**
 * Settings of an alert plugin instance, sent to be tested before they are saved.
 */
public class AlertTransmissionConfig implements Serializable {
	private static final long serialVersionUID = 5170640457018868270L;
}
