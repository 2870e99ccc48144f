/*
 * A serializable bean linking one Attribute to an alert level and a low and a high bound. All
 * three extra values are boxed, so any of them may be absent.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class NotificationThreshold implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No constructor sets it, so it is null until setNotifThresId is called.
     */
    private Integer notifThresId;
    private Attribute attribute;
    private Integer alertLevel;
    /**
     * Both bounds may be null, and nothing here checks that lowThresh is at most highThresh.
     * Unboxing a null bound into a double throws NullPointerException.
     */
    private Double lowThresh;
    private Double highThresh;

    public NotificationThreshold() {
    }

    /**
     * Sets only the attribute. alertLevel, lowThresh and highThresh stay null.
     */
    public NotificationThreshold(Attribute attribute) {
        this.attribute = attribute;
    }

    public NotificationThreshold(Attribute attribute, Integer alertLevel, Double lowThresh, Double highThresh) {
        this.attribute = attribute;
        this.alertLevel = alertLevel;
        this.lowThresh = lowThresh;
        this.highThresh = highThresh;
    }

    public Integer getNotifThresId() {
        return this.notifThresId;
    }

    public void setNotifThresId(Integer notifThresId) {
        this.notifThresId = notifThresId;
    }

    public Attribute getAttribute() {
        return this.attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Integer getAlertLevel() {
        return this.alertLevel;
    }

    public void setAlertLevel(Integer alertLevel) {
        this.alertLevel = alertLevel;
    }

    public Double getLowThresh() {
        return this.lowThresh;
    }

    public void setLowThresh(Double lowThresh) {
        this.lowThresh = lowThresh;
    }

    public Double getHighThresh() {
        return this.highThresh;
    }

    public void setHighThresh(Double highThresh) {
        this.highThresh = highThresh;
    }

}
