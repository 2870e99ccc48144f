/*
 * A serializable bean for a maintenance schedule, holding just an id and a name with a plain
 * getter and setter for each.
 */
package com.galvarex.alive.common.hibernate;

/**
 * A named maintenance schedule that resources can be put on.
 */
public class MaintenanceSchedule implements java.io.Serializable {

     private static final long serialVersionUID = 1L;
     /**
      * Null on a new instance until an id is set.
      */
     private Integer maintenanceScheduleId;
     private String name;

    public MaintenanceSchedule() {
    }

    public Integer getMaintenanceScheduleId() {
        return this.maintenanceScheduleId;
    }

    public void setMaintenanceScheduleId(Integer maintenanceScheduleId) {
        this.maintenanceScheduleId = maintenanceScheduleId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
