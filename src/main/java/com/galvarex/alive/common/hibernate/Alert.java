/*
 * Holds one alert raised on a Resource: its start and update times, level and type, optional
 * cancellation, suspension, status and control values, and links to related records such as the
 * violation, health history, root cause and user account. Six Set fields collect the records that
 * hang off the alert, two of them for rollup mappings named for the parent and the child alert id.
 * The class only stores and returns values; no method computes or validates them, and none keeps
 * the fields in step with each other.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Alert overrides neither equals nor hashCode, so two Alert objects with the same id count as
 * different members of any set.
 */
public class Alert implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor assigns the id, so it is null until setAlertId is called.
	 */
	private Integer alertId;
	private MetricViolationHistory metricViolationHistory;
	private UserAccount userAccount;
	private Resource resource;
	private AttributeKey attributeKey;
	private ResourceHealthHistory resourceHealthHistory;
	private RootCause rootCause;
	/**
	 * startTimeUtc, updateTimeUtc, alertLevel and type are primitives, and they are the only
	 * values besides resource that the short constructor requires; with the no-argument
	 * constructor they read as 0.
	 */
	private long startTimeUtc;
	private long updateTimeUtc;
	/**
	 * The wrapper types let cancelTimeUtc, cancelHandledTimeUtc and suspendUntilUtc hold null as a
	 * value distinct from zero, which a primitive long could not express.
	 */
	private Long cancelTimeUtc;
	private int alertLevel;
	private Long cancelHandledTimeUtc;
	private Integer statusId;
	/**
	 * This is a nullable Integer here, while each AlertControl keeps its own int controlState;
	 * nothing in this class reads those records to update this field.
	 */
	private Integer controlState;
	private int type;
	private String info;
	private Long suspendUntilUtc;
	private Integer subType;
	/**
	 * Each set starts empty and belongs only to this instance, so the getters on a newly built
	 * Alert return an empty set rather than null, unless a null was passed in.
	 */
	private Set<AlertRunBook> alertRunBooks = new HashSet<AlertRunBook>(0);
	private Set<AlertControl> alertControls = new HashSet<AlertControl>(0);
	private Set<AlertMap> alertMaps = new HashSet<AlertMap>(0);
	private Set<AlertKeyFields> alertKeyFieldses = new HashSet<AlertKeyFields>(0);
	/**
	 * These two sets hold the same AlertRollupMap type and are named for the parent and child
	 * alert id; a mapping added to one is not added to the other by this class.
	 */
	private Set<AlertRollupMap> alertRollupMapsForParentAlertId = new HashSet<AlertRollupMap>(0);
	private Set<AlertRollupMap> alertRollupMapsForChildAlertId = new HashSet<AlertRollupMap>(0);

	public Alert() {
	}

	/**
	 * Leaves every link other than resource null, every nullable value null and all six sets
	 * empty.
	 */
	public Alert(Resource resource, long startTimeUtc, long updateTimeUtc, int alertLevel, int type) {
		this.resource = resource;
		this.startTimeUtc = startTimeUtc;
		this.updateTimeUtc = updateTimeUtc;
		this.alertLevel = alertLevel;
		this.type = type;
	}

	/**
	 * Assigns each argument directly, including the six set references, so the Alert shares those
	 * sets with the caller and a null argument replaces the empty default.
	 */
	public Alert(MetricViolationHistory metricViolationHistory, UserAccount userAccount, Resource resource, AttributeKey attributeKey, ResourceHealthHistory resourceHealthHistory, RootCause rootCause,
			long startTimeUtc, long updateTimeUtc, Long cancelTimeUtc, int alertLevel, Long cancelHandledTimeUtc, Integer statusId, Integer controlState, int type, String info, Long suspendUntilUtc,
			Integer subType, Set<AlertRunBook> alertRunBooks, Set<AlertControl> alertControls, Set<AlertMap> alertMaps, Set<AlertKeyFields> alertKeyFieldses, Set<AlertRollupMap> alertRollupMapsForParentAlertId,
			Set<AlertRollupMap> alertRollupMapsForChildAlertId) {
		this.metricViolationHistory = metricViolationHistory;
		this.userAccount = userAccount;
		this.resource = resource;
		this.attributeKey = attributeKey;
		this.resourceHealthHistory = resourceHealthHistory;
		this.rootCause = rootCause;
		this.startTimeUtc = startTimeUtc;
		this.updateTimeUtc = updateTimeUtc;
		this.cancelTimeUtc = cancelTimeUtc;
		this.alertLevel = alertLevel;
		this.cancelHandledTimeUtc = cancelHandledTimeUtc;
		this.statusId = statusId;
		this.controlState = controlState;
		this.type = type;
		this.info = info;
		this.suspendUntilUtc = suspendUntilUtc;
		this.subType = subType;
		this.alertRunBooks = alertRunBooks;
		this.alertControls = alertControls;
		this.alertMaps = alertMaps;
		this.alertKeyFieldses = alertKeyFieldses;
		this.alertRollupMapsForParentAlertId = alertRollupMapsForParentAlertId;
		this.alertRollupMapsForChildAlertId = alertRollupMapsForChildAlertId;
	}

	public Integer getAlertId() {
		return this.alertId;
	}

	public void setAlertId(Integer alertId) {
		this.alertId = alertId;
	}

	public MetricViolationHistory getMetricViolationHistory() {
		return this.metricViolationHistory;
	}

	public void setMetricViolationHistory(MetricViolationHistory metricViolationHistory) {
		this.metricViolationHistory = metricViolationHistory;
	}

	public UserAccount getUserAccount() {
		return this.userAccount;
	}

	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}

	public Resource getResource() {
		return this.resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public AttributeKey getAttributeKey() {
		return this.attributeKey;
	}

	public void setAttributeKey(AttributeKey attributeKey) {
		this.attributeKey = attributeKey;
	}

	public ResourceHealthHistory getResourceHealthHistory() {
		return this.resourceHealthHistory;
	}

	public void setResourceHealthHistory(ResourceHealthHistory resourceHealthHistory) {
		this.resourceHealthHistory = resourceHealthHistory;
	}

	public RootCause getRootCause() {
		return this.rootCause;
	}

	public void setRootCause(RootCause rootCause) {
		this.rootCause = rootCause;
	}

	public long getStartTimeUtc() {
		return this.startTimeUtc;
	}

	public void setStartTimeUtc(long startTimeUtc) {
		this.startTimeUtc = startTimeUtc;
	}

	public long getUpdateTimeUtc() {
		return this.updateTimeUtc;
	}

	public void setUpdateTimeUtc(long updateTimeUtc) {
		this.updateTimeUtc = updateTimeUtc;
	}

	public Long getCancelTimeUtc() {
		return this.cancelTimeUtc;
	}

	public void setCancelTimeUtc(Long cancelTimeUtc) {
		this.cancelTimeUtc = cancelTimeUtc;
	}

	public int getAlertLevel() {
		return this.alertLevel;
	}

	public void setAlertLevel(int alertLevel) {
		this.alertLevel = alertLevel;
	}

	public Long getCancelHandledTimeUtc() {
		return this.cancelHandledTimeUtc;
	}

	public void setCancelHandledTimeUtc(Long cancelHandledTimeUtc) {
		this.cancelHandledTimeUtc = cancelHandledTimeUtc;
	}

	public Integer getStatusId() {
		return this.statusId;
	}

	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}

	public Integer getControlState() {
		return this.controlState;
	}

	public void setControlState(Integer controlState) {
		this.controlState = controlState;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfo() {
		return this.info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Long getSuspendUntilUtc() {
		return suspendUntilUtc;
	}

	public void setSuspendUntilUtc(Long suspendUntilUtc) {
		this.suspendUntilUtc = suspendUntilUtc;
	}

	public Integer getSubType() {
		return this.subType;
	}

	public void setSubType(Integer subType) {
		this.subType = subType;
	}

	/**
	 * Returns the stored set itself, so adding or removing elements through it changes this
	 * alert's contents.
	 */
	public Set<AlertRunBook> getAlertRunBooks() {
		return this.alertRunBooks;
	}

	public void setAlertRunBooks(Set<AlertRunBook> alertRunBooks) {
		this.alertRunBooks = alertRunBooks;
	}

	public Set<AlertControl> getAlertControls() {
		return this.alertControls;
	}

	public void setAlertControls(Set<AlertControl> alertControls) {
		this.alertControls = alertControls;
	}

	public Set<AlertMap> getAlertMaps() {
		return this.alertMaps;
	}

	public void setAlertMaps(Set<AlertMap> alertMaps) {
		this.alertMaps = alertMaps;
	}

	public Set<AlertKeyFields> getAlertKeyFieldses() {
		return this.alertKeyFieldses;
	}

	public void setAlertKeyFieldses(Set<AlertKeyFields> alertKeyFieldses) {
		this.alertKeyFieldses = alertKeyFieldses;
	}

	public Set<AlertRollupMap> getAlertRollupMapsForParentAlertId() {
		return this.alertRollupMapsForParentAlertId;
	}

	public void setAlertRollupMapsForParentAlertId(Set<AlertRollupMap> alertRollupMapsForParentAlertId) {
		this.alertRollupMapsForParentAlertId = alertRollupMapsForParentAlertId;
	}

	public Set<AlertRollupMap> getAlertRollupMapsForChildAlertId() {
		return this.alertRollupMapsForChildAlertId;
	}

	public void setAlertRollupMapsForChildAlertId(Set<AlertRollupMap> alertRollupMapsForChildAlertId) {
		this.alertRollupMapsForChildAlertId = alertRollupMapsForChildAlertId;
	}

}
