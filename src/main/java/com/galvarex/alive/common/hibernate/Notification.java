/*
 * A serializable bean pairing a Long id with a primitive UTC time value and an optional message
 * string.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * This class contains system notifications table
 */
public class Notification implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Boxed and set by no constructor, so it stays null until setNotificationId is called.
     */
    private Long notificationId;
    /**
     * A primitive long, so it is 0 under the no-argument constructor and can never be null.
     */
    private long notificationTimeUtc;
    private String notificationMsg;

    public Notification() {
    }

    /**
     * Leaves notificationMsg null. Use the two-argument constructor or setNotificationMsg to
     * attach text.
     */
    public Notification(long notificationTimeUtc) {
        this.notificationTimeUtc = notificationTimeUtc;
    }

    public Notification(long notificationTimeUtc, String notificationMsg) {
        this.notificationTimeUtc = notificationTimeUtc;
        this.notificationMsg = notificationMsg;
    }

    public Long getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationTimeUtc() {
        return this.notificationTimeUtc;
    }

    public void setNotificationTimeUtc(long notificationTimeUtc) {
        this.notificationTimeUtc = notificationTimeUtc;
    }

    public String getNotificationMsg() {
        return this.notificationMsg;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

}
