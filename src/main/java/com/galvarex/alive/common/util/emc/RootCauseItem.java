/*
 * Holds the data for one root-cause entry about an affected resource: a title, a list of grouped
 * symptom rows, a list of KPI metrics and a caption text shown below those metrics. Nothing is
 * computed here; every value comes in through the full constructor or the setters and goes out
 * unchanged through the getters.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;
import java.util.List;

public class RootCauseItem implements Serializable{

    private static final long            serialVersionUID = 1L;

    private int              affectedResourceId;

    private String                     title;

    private List<RootCauseUpperGroup>  rootCauseUpperGroups;

    private List<MetricInfo>        kpiMetrics ;

    private String                  kpiMetricsBottomText;

    
    /**
     * Leaves affectedResourceId at 0 and every reference field null, so callers using this
     * constructor must fill the fields through the setters before reading them.
     */
    public RootCauseItem (){ 
       
        
    }
    
 	/**
 	 * Stores both lists by reference without copying, so later changes to the caller's lists show
 	 * through the getters.
 	 */
 	public RootCauseItem (int affectedResourceId , String title , List<RootCauseUpperGroup> rootCauseUpperGroups , List<MetricInfo> kpiMetrics , String kpiMetricsBottomText){
 		
 		this.affectedResourceId = affectedResourceId ;
 		
 		this.title = title  ;
 		
		this.rootCauseUpperGroups  = rootCauseUpperGroups  ;
 		
		this.kpiMetrics   = kpiMetrics ;
 		
		this.kpiMetricsBottomText  = kpiMetricsBottomText;
 	}
    
    

    public int getAffectedResourceId() {
        return affectedResourceId;
    }

    public void setAffectedResourceId(int affectedResourceId) {
        this.affectedResourceId = affectedResourceId;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public List<RootCauseUpperGroup> getRootCauseUpperGroups() {
        return rootCauseUpperGroups;
    }

    public void setRootCauseUpperGroups(List<RootCauseUpperGroup> rootCauseUpperGroups) {
        this.rootCauseUpperGroups = rootCauseUpperGroups;
    }

    public List<MetricInfo> getKpiMetrics() {
        return kpiMetrics;
    }

    public void setKpiMetrics(List<MetricInfo> kpiMetrics) {
        this.kpiMetrics = kpiMetrics;
    }

    public String getKpiMetricsBottomText() {
        return kpiMetricsBottomText;
    }

    public void setKpiMetricsBottomText(String kpiMetricsBottomText) {
        this.kpiMetricsBottomText = kpiMetricsBottomText;
    }
    
}
