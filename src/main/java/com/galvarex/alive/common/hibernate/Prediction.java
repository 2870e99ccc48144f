/*
 * A serializable bean that ties an Alarm2alarmCorrelation and an Alarm to a required prediction
 * time, an optional occurrence time and an int status. Its only behaviour is storing these values
 * through constructors and setters and returning them through getters.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * This class contains prediction table
 */
public class Prediction implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setPredicationId is called, because neither argument constructor sets it.
     */
    private Integer predicationId;
    private Alarm2alarmCorrelation alarm2alarmCorrelation;
    private Alarm alarm;
    /**
     * The prediction time is a primitive and always has a value (0 by default), while the
     * occurrence time is a Long and can be null.
     */
    private long predicationTimeUtc;
    private Long occurredTimeUtc;
    /**
     * A plain int with no range checking, and 0 under the no-argument constructor.
     */
    private int status;

    public Prediction() {
    }
    
    /**
     * This constructor should be used in where occurredTimeUtc is not set.
     */
    public Prediction(Alarm2alarmCorrelation alarm2alarmCorrelation, Alarm alarm, long predicationTimeUtc, int status) {
        this.alarm2alarmCorrelation = alarm2alarmCorrelation;
        this.alarm = alarm;
        this.predicationTimeUtc = predicationTimeUtc;
        this.status = status;
    }

    /**
     * occurredTimeUtc may be passed as null, which stores the same state as the four-argument
     * constructor.
     */
    public Prediction(Alarm2alarmCorrelation alarm2alarmCorrelation, Alarm alarm, long predicationTimeUtc, Long occurredTimeUtc, int status) {
        this.alarm2alarmCorrelation = alarm2alarmCorrelation;
        this.alarm = alarm;
        this.predicationTimeUtc = predicationTimeUtc;
        this.occurredTimeUtc = occurredTimeUtc;
        this.status = status;
    }

    public Integer getPredicationId() {
        return this.predicationId;
    }

    public void setPredicationId(Integer predicationId) {
        this.predicationId = predicationId;
    }

    public Alarm2alarmCorrelation getAlarm2alarmCorrelation() {
        return this.alarm2alarmCorrelation;
    }

    public void setAlarm2alarmCorrelation(Alarm2alarmCorrelation alarm2alarmCorrelation) {
        this.alarm2alarmCorrelation = alarm2alarmCorrelation;
    }

    public Alarm getAlarm() {
        return this.alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public long getPredicationTimeUtc() {
        return this.predicationTimeUtc;
    }

    public void setPredicationTimeUtc(long predicationTimeUtc) {
        this.predicationTimeUtc = predicationTimeUtc;
    }

    /**
     * Returns null when no occurrence time was supplied, so unboxing it into a primitive long
     * needs a null check first.
     */
    public Long getOccurredTimeUtc() {
        return this.occurredTimeUtc;
    }

    public void setOccurredTimeUtc(Long occurredTimeUtc) {
        this.occurredTimeUtc = occurredTimeUtc;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
