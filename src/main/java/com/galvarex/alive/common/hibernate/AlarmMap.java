/*
 * Pairs two Alarm objects as a first and a second alarm, under an Integer id that no constructor
 * sets, so the id stays null until setAlarmMapId is called; nothing checks that the two alarms
 * differ or are non-null.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlarmMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer alarmMapId;
	private Alarm alarmByAlarm1id;
	private Alarm alarmByAlarm2id;

	public AlarmMap() {
	}

	public AlarmMap(Alarm alarmByAlarm1id, Alarm alarmByAlarm2id) {
		this.alarmByAlarm1id = alarmByAlarm1id;
		this.alarmByAlarm2id = alarmByAlarm2id;
	}

	public Integer getAlarmMapId() {
		return this.alarmMapId;
	}

	public void setAlarmMapId(Integer alarmMapId) {
		this.alarmMapId = alarmMapId;
	}

	public Alarm getAlarmByAlarm1id() {
		return this.alarmByAlarm1id;
	}

	public void setAlarmByAlarm1id(Alarm alarmByAlarm1id) {
		this.alarmByAlarm1id = alarmByAlarm1id;
	}

	public Alarm getAlarmByAlarm2id() {
		return this.alarmByAlarm2id;
	}

	public void setAlarmByAlarm2id(Alarm alarmByAlarm2id) {
		this.alarmByAlarm2id = alarmByAlarm2id;
	}

}
