/*
 * Immutable value holder for one alarm period on a graph: start and end times, a KPI flag, message
 * and reason texts, alarm type and id, classification and sub-classification ids, and a
 * criticality string. All fields are final and set once by the constructor, and the getters return
 * them as stored.
 */
package com.galvarex.alive.common.hibernate.util;

public class GraphAlarmMetricPeriod {

	/**
	 * Level names are offered as constants, but the constructor stores any criticality string as
	 * given without checking it against them.
	 */
	public static final String DEFAULT_LEVEL = "default";
	public static final String INFO_LEVEL = "info";
	public static final String NONE_LEVEL = "none";
	public static final String WARNING_LEVEL = "warning";
	public static final String IMMEDIATE_LEVEL = "immediate";
	public static final String CRITICAL_LEVEL = "critical";
	/**
	 * Boxed Long, so start and end may be null where a period has no known bound.
	 */
	private final Long startDate;
	private final Long endDate;
	private final boolean KPI;
	private final String msgInfo;
	private final String reason;
	private final int classificationId;
	private final int subClassificationId;
	private final int alarmType;
	private final String criticality;
	private final long alarmId;
	
	/**
	 * Parameter order differs from field order: alarmType, criticality and alarmId come before
	 * classificationId and subClassificationId, so two adjacent int ids can be swapped without a
	 * compile error.
	 */
	public GraphAlarmMetricPeriod(final Long startDate, final Long endDate, final boolean KPI, final String msgInfo, final String reason, final int alarmType, final String criticality, final long alarmId, final int classificationId, final int subClassificationId) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.KPI = KPI;
		this.alarmType = alarmType;
		this.msgInfo = msgInfo;
		this.reason = reason;
		this.alarmId = alarmId;
		this.criticality = criticality;
		this.classificationId = classificationId;
		this.subClassificationId = subClassificationId;	
	}

	public Long getStartDate() {
		return this.startDate;
	}

	public Long getEndDate() {
		return this.endDate;
	}

	public boolean isKPI() {
		return this.KPI;
	}

	public String getMsgInfo() {
		return this.msgInfo;
	}
	public String getReason() {
		return this.reason;
	}
	public int getAlarmType() {
		return this.alarmType;
	}
	public String getCriticality() {
		return this.criticality;
	}
	public long getAlarmId() {
		return this.alarmId;
	}
	public int getClassificationId() {
		return this.classificationId;
	}
	public int getSubClassificationId() {
		return this.subClassificationId;
	}
}
