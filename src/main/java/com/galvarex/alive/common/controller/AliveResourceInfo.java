/*
 * Bundles the analytics, web and mq resource ids with a map of collector resource ids; the error
 * constructor instead leaves every id and the map null.
 */
package com.galvarex.alive.common.controller;

import java.util.Map;

public class AliveResourceInfo extends ResultBase {
	private static final long serialVersionUID = -1214449040496666265L;

	/**
	 * No super call is written, so ResultBase's no-argument constructor runs. The map is stored as
	 * passed, not copied.
	 */
	public AliveResourceInfo(Integer analyticsResourceId, Integer webResourceId, Integer mqResourceId, Map<Integer, Integer> collectorResourceIds) {
		this.analyticsResourceId = analyticsResourceId;
		this.webResourceId = webResourceId;
		this.mqResourceId = mqResourceId;
		this.collectorResourceIds = collectorResourceIds;
	}

	public AliveResourceInfo(String errorMessage) {
		super(errorMessage);

		this.analyticsResourceId = null;
		this.webResourceId = null;
		this.mqResourceId = null;
		this.collectorResourceIds = null;
	}

	public Integer getAnalyticsResourceId() {
		return analyticsResourceId;
	}

	public Integer getWebResourceId() {
		return webResourceId;
	}

	public Integer getMQResourceId() {
		return mqResourceId;
	}

	public Map<Integer, Integer> getCollectorResourceIds() {
		return collectorResourceIds;
	}

	private final Integer analyticsResourceId;
	private final Integer webResourceId;
	private final Integer mqResourceId;
	private final Map<Integer, Integer> collectorResourceIds;
}
