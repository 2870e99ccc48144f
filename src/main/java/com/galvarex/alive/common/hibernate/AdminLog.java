/*
 * A serializable bean for one audit-log row, with a plain getter and setter for each field and no
 * checks on any value.
 */
package com.galvarex.alive.common.hibernate;

/**
 * One audit entry: when (UTC millis), what action, and its description.
 */
public class AdminLog implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * An Integer, so a new entry has a null id until one is set.
      */
     private Integer adminLogId;
     /**
      * A primitive long, so an entry that was never given a time reads as 0, never null.
      */
     private long timestamp;
     private String action;
     private String description;

    public AdminLog() {
    }

    public Integer getAdminLogId() {
        return this.adminLogId;
    }

    public void setAdminLogId(Integer adminLogId) {
        this.adminLogId = adminLogId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
