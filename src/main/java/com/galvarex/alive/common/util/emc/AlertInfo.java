/*
 * Holds one alert's header data as a serializable bean: numeric ids, a raw UTC start time,
 * preformatted text for creation time and duration, icon and name pairs for type, subtype and
 * status, and the resource the alert belongs to. It is filled either through the full constructor
 * or through the no-arg constructor and setters, and travels inside AlertSummaryTransferrable
 * beside the reason, impact and root cause parts. Every getter returns the stored value or
 * reference exactly as set.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class AlertInfo implements Serializable {

    /**
     * Keeping this fixed at 1L lets older serialized forms still load after compatible field
     * edits; fields added later come back as 0, false or null.
     */
    private static final long serialVersionUID = 1L;
    private int alertId;
    /**
     * Raw start time as a long, kept beside the string fields so it can be compared or sorted
     * without parsing; nothing here ties it to creationTime, so the two can disagree if only one
     * is set.
     */
    private long startTimeUtc;
    private String creationTime;
    private String duration;
    /**
     * ImageIcon is Serializable, so icons travel with the object; each icon is paired with a name
     * field, and the two are set independently.
     */
    private ImageIcon alertTypeIcon;
    private String alertTypeName;
    private ImageIcon alertSubtypeIcon;
    private String alertSubtypeName;
    private ImageIcon alertStatusIcon;
    private String alertStatusName;
    private int alertResourceId;
    private String alertResourceName;

    public AlertInfo() {
    }

    /**
     * Assigns all twelve fields in parameter order; with the no-arg constructor instead, the ints
     * and the long stay 0 and every object field stays null.
     */
    public AlertInfo(int alertId, long startTimeUtc, String creationTime, String duration, ImageIcon alertTypeIcon, String alertTypeName, ImageIcon alertSubtypeIcon, String alertSubtypeName, ImageIcon alertStatusIcon, String alertStatusName, int alertResourceId, String alertResourceName) {
        this.alertId = alertId;
        this.startTimeUtc = startTimeUtc;
        this.creationTime = creationTime;
        this.duration = duration;
        this.alertTypeIcon = alertTypeIcon;
        this.alertTypeName = alertTypeName;
        this.alertSubtypeIcon = alertSubtypeIcon;
        this.alertSubtypeName = alertSubtypeName;
        this.alertStatusIcon = alertStatusIcon;
        this.alertStatusName = alertStatusName;
        this.alertResourceId = alertResourceId;
        this.alertResourceName = alertResourceName;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ImageIcon getAlertTypeIcon() {
        return alertTypeIcon;
    }

    public void setAlertTypeIcon(ImageIcon alertTypeIcon) {
        this.alertTypeIcon = alertTypeIcon;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }

    public ImageIcon getAlertSubtypeIcon() {
        return alertSubtypeIcon;
    }

    public void setAlertSubtypeIcon(ImageIcon alertSubtypeIcon) {
        this.alertSubtypeIcon = alertSubtypeIcon;
    }

    public String getAlertSubtypeName() {
        return alertSubtypeName;
    }

    public void setAlertSubtypeName(String alertSubtypeName) {
        this.alertSubtypeName = alertSubtypeName;
    }

    public ImageIcon getAlertStatusIcon() {
        return alertStatusIcon;
    }

    public void setAlertStatusIcon(ImageIcon alertStatusIcon) {
        this.alertStatusIcon = alertStatusIcon;
    }

    public String getAlertStatusName() {
        return alertStatusName;
    }

    public void setAlertStatusName(String alertStatusName) {
        this.alertStatusName = alertStatusName;
    }

    public int getAlertResourceId() {
        return alertResourceId;
    }

    public void setAlertResourceId(int alertResourceId) {
        this.alertResourceId = alertResourceId;
    }

    public String getAlertResourceName() {
        return alertResourceName;
    }

    public void setAlertResourceName(String alertResourceName) {
        this.alertResourceName = alertResourceName;
    }

    public long getStartTimeUtc() {
        return startTimeUtc;
    }

    public void setStartTimeUtc(long startTimeUtc) {
        this.startTimeUtc = startTimeUtc;
    }
}
