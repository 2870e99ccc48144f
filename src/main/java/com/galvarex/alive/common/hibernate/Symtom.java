/*
 * Records one symptom of a SymtomType that may be tied to a SuperMetric, a ResourceKindAttribute
 * or an AttributeKey. It also holds ten sets of objects linked to it, such as resolutions,
 * violation history rows, alarms, fingerprints and alarm correlations. The one-argument
 * constructor fills only the type, and the full constructor fills every field except the id, in a
 * fixed parameter order. All accessors just read or replace a field, so no set is copied or
 * checked and links stored on the related objects are not updated here.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The persistent class for the symtom database table.
 * 
 */
public class Symtom implements Serializable {

	private static final long					serialVersionUID											= 1L;
	/**
	 * No constructor sets this, so a new Symtom has a null id until setSymtomId is called.
	 */
	private Integer										symtomId;
	private SymtomType								symtomType;
	/**
	 * superMetric, resourceKindAttribute and attributeKey are all null after the one-argument
	 * constructor, and nothing here requires any of them to be set.
	 */
	private SuperMetric								superMetric;
	private ResourceKindAttribute			resourceKindAttribute;
	private AttributeKey							attributeKey;
	/**
	 * Every set below starts empty and non-null, so a Symtom from the first two constructors can
	 * be iterated or added to without a null check. This holds only until a setter or the full
	 * constructor stores null.
	 */
	private Set<SymtomResolutions>		symtomResolutionses												= new HashSet<SymtomResolutions>(0);
	private Set<MetricViolationHistoryRow>	metricViolationHistoryRows								= new HashSet<MetricViolationHistoryRow>(0);
	/**
	 * Kept apart from alarm2alarmCorrelationsForSymtomId1 although both hold the same type, so a
	 * correlation added to one does not appear in the other.
	 */
	private Set<Alarm2alarmCorrelation>			alarm2alarmCorrelationsForSymtomId2				= new HashSet<Alarm2alarmCorrelation>(0);
	private Set<FingerprintReason>						fingerprintReasons								= new HashSet<FingerprintReason>(0);
	private Set<AlertMap>					alertMaps									= new HashSet<AlertMap>(0);
	private Set<FingerprintAlertReason>	fingerprintAlertReasons					= new HashSet<FingerprintAlertReason>(0);
	private Set<RootCauseRow>		rootCauseRows									= new HashSet<RootCauseRow>(0);
	private Set<Fingerprint>				fingerprints												= new HashSet<Fingerprint>(0);
	private Set<Alarm>										alarms																	= new HashSet<Alarm>(0);
	private Set<Alarm2alarmCorrelation>		alarm2alarmCorrelationsForSymtomId1			= new HashSet<Alarm2alarmCorrelation>(0);

	public Symtom() {

	}

	public Symtom(SymtomType symtomType) {
		this.symtomType = symtomType;
	}

	/**
	 * Both correlation sets have the type Set<Alarm2alarmCorrelation>, with the Id2 set fifth and
	 * the Id1 set last. Swapping them in a call still compiles and silently fills the wrong
	 * fields. Each passed set is stored itself, not copied.
	 */
	public Symtom(SymtomType symtomType, SuperMetric superMetric, ResourceKindAttribute resourceKindAttribute,
			AttributeKey attributeKey, Set<SymtomResolutions> symtomResolutionses,
			Set<MetricViolationHistoryRow> metricViolationHistoryRows,
			Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForSymtomId2,
			Set<FingerprintReason> fingerprintReasons,
			Set<AlertMap> alertMaps,
			Set<FingerprintAlertReason> fingerprintAlertReasons,
			Set<RootCauseRow> rootCauseRows,
			Set<Fingerprint> fingerprints, Set<Alarm> alarms,
			Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForSymtomId1) {
		this.symtomType = symtomType;
		this.superMetric = superMetric;
		this.resourceKindAttribute = resourceKindAttribute;
		this.attributeKey = attributeKey;
		this.symtomResolutionses = symtomResolutionses;
		this.metricViolationHistoryRows = metricViolationHistoryRows;
		this.alarm2alarmCorrelationsForSymtomId2 = alarm2alarmCorrelationsForSymtomId2;
		this.fingerprintReasons = fingerprintReasons;
		this.alertMaps = alertMaps;
		this.fingerprintAlertReasons = fingerprintAlertReasons;
		this.rootCauseRows = rootCauseRows;
		this.fingerprints = fingerprints;
		this.alarms = alarms;
		this.alarm2alarmCorrelationsForSymtomId1 = alarm2alarmCorrelationsForSymtomId1;
	}

	public Integer getSymtomId() {
		return this.symtomId;
	}

	public void setSymtomId(Integer symtomId) {
		this.symtomId = symtomId;
	}

	public SymtomType getSymtomType() {
		return this.symtomType;
	}

	public void setSymtomType(SymtomType symtomType) {
		this.symtomType = symtomType;
	}

	public SuperMetric getSuperMetric() {
		return this.superMetric;
	}

	public void setSuperMetric(SuperMetric superMetric) {
		this.superMetric = superMetric;
	}

	public ResourceKindAttribute getResourceKindAttribute() {
		return this.resourceKindAttribute;
	}

	public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute) {
		this.resourceKindAttribute = resourceKindAttribute;
	}

	public AttributeKey getAttributeKey() {
		return this.attributeKey;
	}

	public void setAttributeKey(AttributeKey attributeKey) {
		this.attributeKey = attributeKey;
	}

	/**
	 * Returns the live set; SymtomResolutions has no equals or hashCode, so two resolution objects
	 * with equal contents both stay in it.
	 */
	public Set<SymtomResolutions> getSymtomResolutionses() {
		return this.symtomResolutionses;
	}

	public void setSymtomResolutionses(Set<SymtomResolutions> symtomResolutionses) {
		this.symtomResolutionses = symtomResolutionses;
	}

	public Set<MetricViolationHistoryRow> getMetricViolationHistoryRows() {
		return this.metricViolationHistoryRows;
	}

	public void setMetricViolationHistoryRows(Set<MetricViolationHistoryRow> metricViolationHistoryRows) {
		this.metricViolationHistoryRows = metricViolationHistoryRows;
	}

	public Set<Alarm2alarmCorrelation> getAlarm2alarmCorrelationsForSymtomId2() {
		return this.alarm2alarmCorrelationsForSymtomId2;
	}

	public void setAlarm2alarmCorrelationsForSymtomId2(Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForSymtomId2) {
		this.alarm2alarmCorrelationsForSymtomId2 = alarm2alarmCorrelationsForSymtomId2;
	}

	public Set<FingerprintReason> getFingerprintReasons() {
		return this.fingerprintReasons;
	}

	public void setFingerprintReasons(Set<FingerprintReason> fingerprintReasons) {
		this.fingerprintReasons = fingerprintReasons;
	}

	public Set<AlertMap> getAlertMaps() {
		return this.alertMaps;
	}

	public void setAlertMaps(Set<AlertMap> alertMaps) {
		this.alertMaps = alertMaps;
	}

	public Set<FingerprintAlertReason> getFingerprintAlertReasons() {
		return this.fingerprintAlertReasons;
	}

	public void setFingerprintAlertReasons(Set<FingerprintAlertReason> fingerprintAlertReasons) {
		this.fingerprintAlertReasons = fingerprintAlertReasons;
	}

	public Set<RootCauseRow> getRootCauseRows() {
		return this.rootCauseRows;
	}

	public void setRootCauseRows(Set<RootCauseRow> rootCauseRows) {
		this.rootCauseRows = rootCauseRows;
	}

	public Set<Fingerprint> getFingerprints() {
		return this.fingerprints;
	}

	public void setFingerprints(Set<Fingerprint> fingerprints) {
		this.fingerprints = fingerprints;
	}

	/**
	 * Returns the stored set, so changes the caller makes show up in this Symtom at once.
	 */
	public Set<Alarm> getAlarms() {
		return this.alarms;
	}

	public void setAlarms(Set<Alarm> alarms) {
		this.alarms = alarms;
	}

	public Set<Alarm2alarmCorrelation> getAlarm2alarmCorrelationsForSymtomId1() {
		return this.alarm2alarmCorrelationsForSymtomId1;
	}

	public void setAlarm2alarmCorrelationsForSymtomId1(Set<Alarm2alarmCorrelation> alarm2alarmCorrelationsForSymtomId1) {
		this.alarm2alarmCorrelationsForSymtomId1 = alarm2alarmCorrelationsForSymtomId1;
	}
}
