package com.galvarex.alive.common.plugins;

import java.io.Serializable;

/**
 * The reply of AnalyticsControlInterface.testAlertPlugin, passed back over RMI.
 */
public class AlertPluginTestReply implements Serializable {
	private static final long serialVersionUID = 1L;
}
