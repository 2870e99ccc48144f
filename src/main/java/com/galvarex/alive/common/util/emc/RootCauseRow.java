/*
 * Carries one symptom row of a root-cause view: ids, a reason text, a metric name, the earliest
 * anomaly start time in raw and formatted form, a status, and the icons and name of the data
 * source. The class only stores and returns these values; no field is derived from another.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Serializable together with its ImageIcon fields, since the Swing ImageIcon class itself
 * implements Serializable.
 */
public class RootCauseRow implements Serializable{

    private static final long      serialVersionUID = 1L;

    private int                    symptomId ;

    private int                    affectSize;

    private ImageIcon              symptomTypeIcon;

    private String            symptomReason;

    private String                 metricName;

    /**
     * Boxed so it can be null when no start time is known; nothing here checks that
     * anomalyMinStartTimeFormatted matches it, so whoever sets one must also set the other.
     */
    private Long                   anomalyMinStartTime;
    
    private String                 anomalyMinStartTimeFormatted;
    
    private String                 anomalyStatus;
    
    private ImageIcon              anomalyStatusIcon;

    private ImageIcon              dataSourceIcon;

    private String                 dataSourceName;
    
    /**
     * Leaves symptomId and affectSize at 0 and every object field, icons included, null; the
     * getters return those values as they are, with no defaults filled in.
     */
    public RootCauseRow (){ 
        
    }
  	/**
  	 * Parameters follow a different order from the fields: anomalyStatus comes before
  	 * anomalyMinStartTimeFormatted here. Both are Strings, so swapping these two arguments still
  	 * compiles and stores each text in the other field.
  	 */
  	public RootCauseRow (int symptomId , int affectSize , ImageIcon symptomTypeIcon, String symptomReason , String metricName , 
  	    Long anomalyMinStartTime , String anomalyStatus , String anomalyMinStartTimeFormatted , ImageIcon anomalyStatusIcon ,ImageIcon dataSourceIcon , String dataSourceName){
  		
  		this.symptomId = symptomId ;
  		
  		this.affectSize = affectSize ;
  		
  		this.symptomTypeIcon = symptomTypeIcon  ;
  		
  		this.symptomReason = symptomReason  ;
  		
  		this.metricName = metricName ;
  		
  		this.anomalyMinStartTime  = anomalyMinStartTime;
  		
  		this.anomalyMinStartTimeFormatted =  anomalyMinStartTimeFormatted ;
  		
  		this.anomalyStatus = anomalyStatus ;
  		
  		this.anomalyStatusIcon =anomalyStatusIcon;
  		
  		this.dataSourceIcon  =  dataSourceIcon;
  		
  		this.dataSourceName  = dataSourceName ;
  		
  	}
    
    
    public int getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(int symptomId) {
        this.symptomId = symptomId;
    }

    public int getAffectSize() {
        return affectSize;
    }

    public void setAffectSize(int affectSize) {
        this.affectSize = affectSize;
    }

    public ImageIcon getSymptomTypeIcon() {
        return symptomTypeIcon;
    }

    public void setSymptomTypeIcon(ImageIcon symptomTypeIcon) {
        this.symptomTypeIcon = symptomTypeIcon;
    }

    public String getSymptomReason() {
        return symptomReason;
    }

    public void setSymptomReason(String symptomReason) {
        this.symptomReason = symptomReason;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public ImageIcon getDataSourceIcon() {
        return dataSourceIcon;
    }

    public void setDataSourceIcon(ImageIcon dataSourceIcon) {
        this.dataSourceIcon = dataSourceIcon;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public Long getAnomalyMinStartTime() {
        return anomalyMinStartTime;
    }

    /**
     * Changing the raw time here leaves the formatted text as it was.
     */
    public void setAnomalyMinStartTime(Long anomalyMinStartTime) {
        this.anomalyMinStartTime = anomalyMinStartTime;
    }

    public String getAnomalyMinStartTimeFormatted() {
        return anomalyMinStartTimeFormatted;
    }

    public void setAnomalyMinStartTimeFormatted(String anomalyMinStartTimeFormatted) {
        this.anomalyMinStartTimeFormatted = anomalyMinStartTimeFormatted;
    }

    public ImageIcon getAnomalyStatusIcon() {
        return anomalyStatusIcon;
    }

    public void setAnomalyStatusIcon(ImageIcon anomalyStatusIcon) {
        this.anomalyStatusIcon = anomalyStatusIcon;
    }

    public String getAnomalyStatus() {
        return anomalyStatus;
    }

    public void setAnomalyStatus(String anomalyStatus) {
        this.anomalyStatus = anomalyStatus;
    }

}
