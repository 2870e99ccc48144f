/*
 * Records one control entry made on an Alert by a UserAccount: an int control state, a required
 * start time, an optional end time and free-text notes. It is a plain bean with no logic. Nothing
 * here updates the controlState held on the Alert itself.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertControl implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Neither constructor sets this, so it is null until setAlertControlId is called.
	 */
	private Integer alertControlId;
	private Alert alert;
	private UserAccount userAccount;
	private int controlState;
	private long startTime;
	/**
	 * Unlike startTime this is nullable, so a record without an end holds null rather than 0; the
	 * four-argument constructor leaves both this and notes null.
	 */
	private Long endTime;
	private String notes;

	public AlertControl() {
	}

	public AlertControl(Alert alert, UserAccount userAccount, int controlState, long startTime) {
		this.alert = alert;
		this.userAccount = userAccount;
		this.controlState = controlState;
		this.startTime = startTime;
	}

	public AlertControl(Alert alert, UserAccount userAccount, int controlState, long startTime, Long endTime, String notes) {
		this.alert = alert;
		this.userAccount = userAccount;
		this.controlState = controlState;
		this.startTime = startTime;
		this.endTime = endTime;
		this.notes = notes;
	}

	public Integer getAlertControlId() {
		return this.alertControlId;
	}

	public void setAlertControlId(Integer alertControlId) {
		this.alertControlId = alertControlId;
	}

	public Alert getAlert() {
		return this.alert;
	}

	public void setAlert(Alert alert) {
		this.alert = alert;
	}

	public UserAccount getUserAccount() {
		return this.userAccount;
	}

	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}

	public int getControlState() {
		return this.controlState;
	}

	public void setControlState(int controlState) {
		this.controlState = controlState;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
