/*
 * Links an Alert to an Alarm and optionally to a Symtom, together with a probability, a prediction
 * time and a trigger flag. Every field is a nullable object reference reached through a getter and
 * setter pair, and nothing checks ranges or relations between them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertMap  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until assigned; no constructor sets it.
      */
     private Integer alertMapId;
     private Alarm alarm;
     private Symtom symtom;
     private Alert alert;
     /**
      * Stored as given; no range such as 0 to 1 is enforced.
      */
     private Double probability;
     private Integer predictionTime;
     /**
      * Boxed Boolean; getIsTrigger returns it unchanged, so writing if (map.getIsTrigger()) throws
      * NullPointerException when the flag was never set.
      */
     private Boolean isTrigger;

    public AlertMap() {
    }

	
    /**
     * Leaves symtom, probability, predictionTime and isTrigger null.
     */
    public AlertMap(Alarm alarm, Alert alert) {
        this.alarm = alarm;
        this.alert = alert;
    }
    public AlertMap(Alarm alarm, Symtom symtom, Alert alert, Double probability, Integer predictionTime, Boolean isTrigger) {
       this.alarm = alarm;
       this.symtom = symtom;
       this.alert = alert;
       this.probability = probability;
       this.predictionTime = predictionTime;
       this.isTrigger = isTrigger;
    }
   
    public Integer getAlertMapId() {
        return this.alertMapId;
    }
    
    public void setAlertMapId(Integer alertMapId) {
        this.alertMapId = alertMapId;
    }
    public Alarm getAlarm() {
        return this.alarm;
    }
    
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
    public Symtom getSymtom() {
        return this.symtom;
    }
    
    public void setSymtom(Symtom symtom) {
        this.symtom = symtom;
    }
    public Alert getAlert() {
        return this.alert;
    }
    
    public void setAlert(Alert alert) {
        this.alert = alert;
    }
    public Double getProbability() {
        return this.probability;
    }
    
    public void setProbability(Double probability) {
        this.probability = probability;
    }
    public Integer getPredictionTime() {
        return this.predictionTime;
    }
    
    public void setPredictionTime(Integer predictionTime) {
        this.predictionTime = predictionTime;
    }
    public Boolean getIsTrigger() {
        return this.isTrigger;
    }
    
    public void setIsTrigger(Boolean isTrigger) {
        this.isTrigger = isTrigger;
    }




}
