/*
 * A serializable bean that links one Alarm, one Tier and one Symtom under its own id, holding
 * references to those objects rather than their ids.
 */
package com.galvarex.alive.common.hibernate;

/**
 * Ties an alarm to the tier and symptom a fingerprint gave as its reason.
 */
public class FingerprintAlertReason implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * Null on a new instance until an id is set.
      */
     private Integer fpAlertReasonId;
     private Alarm alarm;
     private Tier tier;
     /**
      * With no import, Symtom resolves to the type of this same package, not to
      * dataobject.events.Symptom.
      */
     private Symtom symtom;

    public FingerprintAlertReason() {
    }

    public Integer getFpAlertReasonId() {
        return this.fpAlertReasonId;
    }

    public void setFpAlertReasonId(Integer fpAlertReasonId) {
        this.fpAlertReasonId = fpAlertReasonId;
    }

    public Alarm getAlarm() {
        return this.alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Tier getTier() {
        return this.tier;
    }

    public void setTier(Tier tier) {
        this.tier = tier;
    }

    public Symtom getSymtom() {
        return this.symtom;
    }

    public void setSymtom(Symtom symtom) {
        this.symtom = symtom;
    }
}
