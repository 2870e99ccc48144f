/*
 * Holds one set of match criteria belonging to an AlertHandlerFilterInstance. Each criterion is a
 * nullable Integer id rather than a reference to the matching object, so the class neither
 * resolves nor checks those ids. The instance keeps its filters in a Set while each filter points
 * back to the instance, and neither setter updates the other side.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertFilter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No constructor assigns this, so it is null until setAlertFilterId is called.
	 */
	private Integer alertFilterId;
	private AlertHandlerFilterInstance alertHandlerFilterInstance;
	/**
	 * All eight criteria are wrapper types, so null can stand for a criterion that is not given;
	 * the one-argument constructor leaves every criterion null.
	 */
	private Integer resourceId;
	private Integer statusId;
	private Integer alertLevel;
	private Integer resTagId;
	private Integer resTagValId;
	private Integer bussvcId;
	private Integer tierId;
	private Integer symtomId;

	public AlertFilter() {
	}

	public AlertFilter(AlertHandlerFilterInstance alertHandlerFilterInstance) {
		this.alertHandlerFilterInstance = alertHandlerFilterInstance;
	}

	/**
	 * The parameters follow the field order. Because they are all Integer, swapping two still
	 * compiles, so callers must keep the order exact.
	 */
	public AlertFilter(AlertHandlerFilterInstance alertHandlerFilterInstance, Integer resourceId, Integer statusId, Integer alertLevel, Integer resTagId, Integer resTagValId, Integer bussvcId, Integer tierId,
			Integer symtomId) {
		this.alertHandlerFilterInstance = alertHandlerFilterInstance;
		this.resourceId = resourceId;
		this.statusId = statusId;
		this.alertLevel = alertLevel;
		this.resTagId = resTagId;
		this.resTagValId = resTagValId;
		this.bussvcId = bussvcId;
		this.tierId = tierId;
		this.symtomId = symtomId;
	}

	public Integer getAlertFilterId() {
		return this.alertFilterId;
	}

	public void setAlertFilterId(Integer alertFilterId) {
		this.alertFilterId = alertFilterId;
	}

	public AlertHandlerFilterInstance getAlertHandlerFilterInstance() {
		return this.alertHandlerFilterInstance;
	}

	public void setAlertHandlerFilterInstance(AlertHandlerFilterInstance alertHandlerFilterInstance) {
		this.alertHandlerFilterInstance = alertHandlerFilterInstance;
	}

	public Integer getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public Integer getStatusId() {
		return this.statusId;
	}

	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}

	public Integer getAlertLevel() {
		return this.alertLevel;
	}

	public void setAlertLevel(Integer alertLevel) {
		this.alertLevel = alertLevel;
	}

	public Integer getResTagId() {
		return resTagId;
	}

	public void setResTagId(Integer resTagId) {
		this.resTagId = resTagId;
	}

	public Integer getResTagValId() {
		return resTagValId;
	}

	public void setResTagValId(Integer resTagValId) {
		this.resTagValId = resTagValId;
	}

	public Integer getBussvcId() {
		return bussvcId;
	}

	public void setBussvcId(Integer bussvcId) {
		this.bussvcId = bussvcId;
	}

	public Integer getTierId() {
		return tierId;
	}

	public void setTierId(Integer tierId) {
		this.tierId = tierId;
	}

	public Integer getSymtomId() {
		return symtomId;
	}

	public void setSymtomId(Integer symtomId) {
		this.symtomId = symtomId;
	}

}
