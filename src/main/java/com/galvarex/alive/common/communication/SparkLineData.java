/*
 * Serializable bundle of a DataPointList with an event class, an event subclass and a KPI flag;
 * the alarming flag is derived once in the constructor from the two event fields.
 */
package com.galvarex.alive.common.communication;

import com.galvarex.alive.common.dataobject.DataPointList;

import java.io.Serializable;

public class SparkLineData implements Serializable {
	private static final long serialVersionUID = 1L;

	private DataPointList dataList;
	private Integer eventClass;
	private Integer eventSubClass;
	private Boolean isKpi = false;
	private Boolean isAlarming = false;

	public SparkLineData(Integer eventClass, Integer eventSubClass, Boolean isKpi, DataPointList dataList) {
		this.isKpi = isKpi;
		this.eventClass = eventClass;
		this.eventSubClass = eventSubClass; 
		this.dataList = dataList;
		// Alarming only when both event values are present, so (3, 1) gives true but (3, null)
		// stays false; later setEventClass or setEventSubClass calls do not recompute it, and no
		// setter exists for it.
		if (eventClass != null && eventSubClass != null) {
			isAlarming = true;
		}
	}

	public DataPointList getDataList() {
		return dataList;
	}

	public void setDataList(DataPointList dataList) {
		this.dataList = dataList;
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
}
