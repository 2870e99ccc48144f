/*
 * Holds, as one serializable bundle, the alarm rows, resources, symptoms and relation maps that a
 * root cause calculation works on, together with an update flag whose effect expires 15 seconds
 * after the recorded update time. Every getter hands out the stored reference and every setter
 * replaces it, so callers share the same lists and maps with this object.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.hibernate.dao.TagDAO;
import com.galvarex.alive.common.util.Pair;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Root Cause Calculation Info holds the alarm results, resources, symptoms and the relation tables
 * used for the root cause calculation.
 */
public class RootCauseCalcInfo implements Serializable {

    private static final long serialVersionUID = -7878809885789657014L;

    /**
     * Starts false and only takes effect together with a recent updateTime, as checked in
     * isUpdateRequired.
     */
    private boolean updateRequired = false;
    
    private List<Object[]> alarmResults;
    private List<TagDAO.ResourceInfo> resourcesList;
    private Map<Integer, TagDAO.RootCauseSymptom> symptomsMap;
    private Map<Integer, List<TagDAO.RootCauseAlarm>> resourceAlarmsMap;
    /**
     * Two maps from an integer key to integer lists, kept as one pair; nothing in this class reads
     * either side.
     */
    private Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> symptomsMetricsPair;          
    private List<Integer> superMetricResourceIds;
    /**
     * Epoch milliseconds given through setUpdateTime; left at zero, the 15-second window ended
     * long ago, so isUpdateRequired stays false even when the flag is set.
     */
    private long updateTime;
    
    public RootCauseCalcInfo () {
    }
    /**
     * Sets everything except resourcesList and the update fields; resourcesList stays null until
     * setResourcesList is called.
     */
    public RootCauseCalcInfo(List<Object[]> alarmResults,
            Map<Integer, TagDAO.RootCauseSymptom> symptomsMap,
            Map<Integer, List<TagDAO.RootCauseAlarm>> resourceAlarmsMap,
            Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> symptomsMetricsPair,
            List<Integer> superMetricResourceIds) {
        this.alarmResults = alarmResults;
        this.symptomsMap = symptomsMap;
        this.resourceAlarmsMap = resourceAlarmsMap;
        this.symptomsMetricsPair = symptomsMetricsPair;
        this.superMetricResourceIds = superMetricResourceIds;
    }

    public List<Object[]> getAlarmResults() {
        return alarmResults;
    }
    public void setAlarmResults(List<Object[]> alarmResults) {
        this.alarmResults = alarmResults;
    }
    
    public List<TagDAO.ResourceInfo> getResourcesList() {
        return resourcesList;
    }
    public void setResourcesList(List<TagDAO.ResourceInfo> resourcesList) {
        this.resourcesList = resourcesList;
    }
    
    public Map<Integer, TagDAO.RootCauseSymptom> getSymptomsMap() {
        return symptomsMap;
    }
    public void setSymptomsMap(Map<Integer, TagDAO.RootCauseSymptom> symptomsMap) {
        this.symptomsMap = symptomsMap;
    }
    
    public Map<Integer, List<TagDAO.RootCauseAlarm>> getResourceAlarmsMap() {
        return resourceAlarmsMap;
    }
    public void setResourceAlarmsMap(Map<Integer, List<TagDAO.RootCauseAlarm>> resourceAlarmsMap) {
        this.resourceAlarmsMap = resourceAlarmsMap;
    }
    
    public Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> getSymptomsMetricsPair() {
        return symptomsMetricsPair;
    }
    public void setSymptomsMetricsPair(Pair<Map<Integer, List<Integer>>, Map<Integer, List<Integer>>> symptomsMetricsPair) {
        this.symptomsMetricsPair = symptomsMetricsPair;
    }
    
    public List<Integer> getSuperMetricResourceIds() {
        return superMetricResourceIds;
    }
    public void setSuperMetricResourceIds(List<Integer> superMetricResourceIds) {
        this.superMetricResourceIds = superMetricResourceIds;
    }

    // the update flag is only honoured within 15 seconds of the last update time
    public boolean isUpdateRequired()
    {
        // Example: with updateTime 1000 and the flag true this is true up to time 15999 and false
        // from 16000, because the sum must be strictly greater than the current time.
        return updateRequired && (updateTime + 15000L) > System.currentTimeMillis();
    }

    public void setUpdateRequired(boolean updateRequired)
    {
        this.updateRequired = updateRequired;
    }

    /**
     * Takes the time from the caller instead of reading the clock; the value must be in the same
     * epoch milliseconds that isUpdateRequired compares against.
     */
    public void setUpdateTime(long currentTimeMillis)
    {
        this.updateTime = currentTimeMillis;
    }
}
