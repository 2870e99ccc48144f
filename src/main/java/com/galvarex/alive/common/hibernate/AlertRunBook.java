/*
 * Holds one runbook entry attached to an Alert: a short description, optional notes, an active
 * flag, the UserAccount it belongs to, and creation and update times kept as long values. Nothing
 * here reads a clock or keeps the times in step, so callers must set both times themselves, for
 * example setting updateTimeUtc on every edit.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertRunBook  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until assigned; no constructor sets it.
      */
     private Integer runBookEntryId;
     private Alert alert;
     private UserAccount userAccount;
     /**
      * Primitive longs default to 0 with the no-argument constructor, and no check keeps the
      * update time at or after the creation time.
      */
     private long updateTimeUtc;
     private long createTimeUtc;
     private String shortDescription;
     private String notes;
     /**
      * Defaults to false with the no-argument constructor, so an entry built that way reads as
      * inactive until setActive(true).
      */
     private boolean active;

    public AlertRunBook() {
    }

	
    /**
     * Takes updateTimeUtc before createTimeUtc; both are long, so swapping them compiles without
     * error and silently stores reversed times. Notes stay null.
     */
    public AlertRunBook(Alert alert, UserAccount userAccount, long updateTimeUtc, long createTimeUtc, String shortDescription, boolean active) {
        this.alert = alert;
        this.userAccount = userAccount;
        this.updateTimeUtc = updateTimeUtc;
        this.createTimeUtc = createTimeUtc;
        this.shortDescription = shortDescription;
        this.active = active;
    }
    /**
     * Same argument order as the six-argument form, with notes added before active.
     */
    public AlertRunBook(Alert alert, UserAccount userAccount, long updateTimeUtc, long createTimeUtc, String shortDescription, String notes, boolean active) {
       this.alert = alert;
       this.userAccount = userAccount;
       this.updateTimeUtc = updateTimeUtc;
       this.createTimeUtc = createTimeUtc;
       this.shortDescription = shortDescription;
       this.notes = notes;
       this.active = active;
    }
   
    public Integer getRunBookEntryId() {
        return this.runBookEntryId;
    }
    
    public void setRunBookEntryId(Integer runBookEntryId) {
        this.runBookEntryId = runBookEntryId;
    }
    public Alert getAlert() {
        return this.alert;
    }
    
    public void setAlert(Alert alert) {
        this.alert = alert;
    }
    public UserAccount getUserAccount() {
        return this.userAccount;
    }
    
    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
    public long getUpdateTimeUtc() {
        return this.updateTimeUtc;
    }
    
    public void setUpdateTimeUtc(long updateTimeUtc) {
        // Changes only this field; the creation time is not touched.
        this.updateTimeUtc = updateTimeUtc;
    }
    public long getCreateTimeUtc() {
        return this.createTimeUtc;
    }
    
    public void setCreateTimeUtc(long createTimeUtc) {
        this.createTimeUtc = createTimeUtc;
    }
    public String getShortDescription() {
        return this.shortDescription;
    }
    
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    public String getNotes() {
        return this.notes;
    }
    
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public boolean isActive() {
        return this.active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }




}
