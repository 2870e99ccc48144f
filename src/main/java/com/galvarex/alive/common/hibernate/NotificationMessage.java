/*
 * A serializable bean pairing an Integer id with a description and a primitive long update value.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * This class contains notification messages table
 */
public class NotificationMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setNotificationMsgId is called, since neither constructor sets it.
     */
    private Integer notificationMsgId;
    private String description;
    /**
     * Defaults to 0 under the no-argument constructor.
     */
    private long dateUpdated;

    public NotificationMessage() {
    }

    /**
     * The description is stored as given, so null is accepted.
     */
    public NotificationMessage(String description, long dateUpdated) {
        this.description = description;
        this.dateUpdated = dateUpdated;
    }

    public Integer getNotificationMsgId() {
        return this.notificationMsgId;
    }

    public void setNotificationMsgId(Integer notificationMsgId) {
        this.notificationMsgId = notificationMsgId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDateUpdated() {
        return this.dateUpdated;
    }

    public void setDateUpdated(long dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

}
