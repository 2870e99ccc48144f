/*
 * Describes one alert status with a numeric alertStatusId, a status text, a default handled time
 * in minutes and an amount to adjust the alert level by. It carries two identifiers: the nullable
 * id, which no constructor sets, and the primitive alertStatusId, which both non-empty
 * constructors set.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertStatus  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Separate from alertStatusId; it stays null until setId is called, while alertStatusId
      * defaults to 0 with the no-argument constructor.
      */
     private Integer id;
     private int alertStatusId;
     private String status;
     /**
      * Both Integer fields may be null, and the one-argument constructor leaves them null along
      * with status; unboxing them without a check throws NullPointerException.
      */
     private Integer defaultHandledTimeMinutes;
     private Integer adjustAlertLevelBy;

    public AlertStatus() {
    }

	
    public AlertStatus(int alertStatusId) {
        this.alertStatusId = alertStatusId;
    }
    public AlertStatus(int alertStatusId, String status, Integer defaultHandledTimeMinutes, Integer adjustAlertLevelBy) {
       this.alertStatusId = alertStatusId;
       this.status = status;
       this.defaultHandledTimeMinutes = defaultHandledTimeMinutes;
       this.adjustAlertLevelBy = adjustAlertLevelBy;
    }
   
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        this.id = id;
    }
    public int getAlertStatusId() {
        return this.alertStatusId;
    }
    
    public void setAlertStatusId(int alertStatusId) {
        this.alertStatusId = alertStatusId;
    }
    public String getStatus() {
        return this.status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    public Integer getDefaultHandledTimeMinutes() {
        return this.defaultHandledTimeMinutes;
    }
    
    public void setDefaultHandledTimeMinutes(Integer defaultHandledTimeMinutes) {
        this.defaultHandledTimeMinutes = defaultHandledTimeMinutes;
    }
    public Integer getAdjustAlertLevelBy() {
        return this.adjustAlertLevelBy;
    }
    
    public void setAdjustAlertLevelBy(Integer adjustAlertLevelBy) {
        this.adjustAlertLevelBy = adjustAlertLevelBy;
    }




}
