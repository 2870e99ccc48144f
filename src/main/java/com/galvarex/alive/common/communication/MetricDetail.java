/*
 * Serializable holder for one metric's identity (key and kind ids, name, localized names) and its
 * current reading (numeric or string value, dtMin and dtMax, event class and subclass, and KPI,
 * alarming and property flags). Each constructor fills a different subset and leaves the rest null
 * or false. update copies a newer reading onto an existing instance.
 */
package com.galvarex.alive.common.communication;

import java.io.Serializable;

public class MetricDetail implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private Integer attrKeyId;
	private Integer attrKindId;
	private String name;
	private String locName;
	private String locFullName;
	private Double dtMin;
	private Double dtMax;
	private Double value;
	private String stringValue;
	private Integer eventClass;
	private Integer eventSubClass;
	/**
	 * isKpi and isAlarming are Boolean objects that default to false, though constructors or
	 * setters can make them null.
	 */
	private Boolean isKpi = false;
	private Boolean isAlarming = false;
	private boolean isProperty = false;
	
	public MetricDetail(Integer attrKeyId, Integer attrKindId, String name, String locName, String locFullName)
	{
		this.attrKeyId = attrKeyId;
		this.attrKindId = attrKindId;
		this.name = name;
		this.locName = locName;
		this.locFullName = locFullName;
	}
	
	public MetricDetail(Integer attrKeyId, Integer attrKindId, String name, Double value, Double dtMin, Double dtMax, Integer eventClass, Integer eventSubClass, Boolean isKpi)
	{
		this.attrKeyId = attrKeyId;
		this.attrKindId = attrKindId;
		this.name = name;
		this.dtMin = dtMin;
		this.dtMax = dtMax;
		this.value = value;
		this.isKpi = isKpi;
		this.eventClass = eventClass;
		this.eventSubClass = eventSubClass;
		// Only this constructor derives isAlarming: it is true when both event class and subclass
		// are given. setEventClass and setEventSubClass do not recompute it.
		if(eventClass != null && eventSubClass != null)
			isAlarming = true;
	}
	
	public MetricDetail(Integer attrKeyId, Integer attrKindId, String name, Double value, String stringValue, boolean isProperty)
	{
		this.attrKeyId = attrKeyId;
		this.attrKindId = attrKindId;
		this.name = name;
		this.value = value;
		this.stringValue = stringValue;
		this.isProperty = isProperty;
	}
	
	public Integer getEventClass() {
		return eventClass;
	}

	public void setEventClass(Integer eventClass) {
		this.eventClass = eventClass;
	}

	public Integer getEventSubClass() {
		return eventSubClass;
	}

	public void setEventSubClass(Integer eventSubClass) {
		this.eventSubClass = eventSubClass;
	}

	public Boolean isKpi() {
		return isKpi;
	}

	public void setKpi(Boolean isKpi) {
		this.isKpi = isKpi;
	}

	public Boolean isAlarming() {
		return isAlarming;
	}

	public Integer getAttrKeyId() {
		return attrKeyId;
	}

	public void setAttrKeyId(Integer attrKeyId) {
		this.attrKeyId = attrKeyId;
	}
	public Integer getAttrKindId() {
		return attrKindId;
	}

	public void setAttrKindId(Integer attrKindId) {
		this.attrKindId = attrKindId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Double getDtMin() {
		return dtMin;
	}

	public void setDtMin(Double dtMin) {
		this.dtMin = dtMin;
	}

	public Double getDtMax() {
		return dtMax;
	}

	public void setDtMax(Double dtMax) {
		this.dtMax = dtMax;
	}

	public Double getValue() {
		return value;
	}

	/**
	 * Truncates toward zero, so 3.9 gives 3 and -3.9 gives -3; a null value stays null.
	 */
	public Integer getIntValue() {
		return value != null ? value.intValue() : null;
	}
	
	public void setValue(Double value) {
		this.value = value;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * Reads and writes the same field as isKpi() and setKpi.
	 */
	public Boolean getIsKpi() {
		return isKpi;
	}

	public void setIsKpi(Boolean isKpi) {
		this.isKpi = isKpi;
	}

	public Boolean getIsAlarming() {
		return isAlarming;
	}

	public void setIsAlarming(Boolean isAlarming) {
		this.isAlarming = isAlarming;
	}

	public boolean isProperty() {
		return isProperty;
	}

	public void setProperty(boolean isProperty) {
		this.isProperty = isProperty;
	}

	public String getLocName() {
		return locName;
	}

	public String getLocFullName() {
		return locFullName;
	}
	
	/**
	 * Copies value, thresholds, event class and subclass, and the KPI and alarming flags. Ids,
	 * names, localized names, stringValue and isProperty keep their current values. metricDetail
	 * must be non-null.
	 */
	public void update(MetricDetail metricDetail)
	{
		value = metricDetail.value;
		eventClass = metricDetail.eventClass;
		eventSubClass = metricDetail.eventSubClass;
		dtMin = metricDetail.dtMin;
		dtMax = metricDetail.dtMax;
		isKpi = metricDetail.isKpi;
		isAlarming = metricDetail.isAlarming;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public void setLocFullName(String locFullName) {
		this.locFullName = locFullName;		
	}
}
