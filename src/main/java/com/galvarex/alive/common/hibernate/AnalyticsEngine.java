/*
 * Serializable holder for an engine's key, type and subtype strings and for two sets of related
 * AnalyticsDthistory and AnalyticDtprocessStore objects. The no-arg and three-argument
 * constructors keep both sets empty from the field initializers. The five-argument constructor and
 * the setters replace them with the caller's sets, which may be null. analyticsEngineId is never
 * set by a constructor and stays null until setAnalyticsEngineId is called.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AnalyticsEngine  implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer analyticsEngineId;
     private String engineKey;
     private String type;
     private String subType;
     /**
      * Initial capacity 0 keeps a set that is never filled small; the HashSet grows on its first
      * add.
      */
     private Set<AnalyticsDthistory> analyticsDthistories = new HashSet<AnalyticsDthistory>(0);
     private Set<AnalyticDtprocessStore> analyticDtprocessStores = new HashSet<AnalyticDtprocessStore>(0);


    public AnalyticsEngine() {
    }

    /**
     * Leaves analyticsEngineId null and keeps the two empty sets from the field initializers.
     */
    public AnalyticsEngine(String engineKey,String type, String subType) {
       this.engineKey = engineKey;
       this.type = type;
       this.subType = subType;
    }
    /**
     * Stores both sets by reference in place of the empty defaults; passing null makes the
     * matching getter return null instead of an empty set.
     */
    public AnalyticsEngine(String engineKey, String type, String subType, Set<AnalyticsDthistory> analyticsDthistories, Set<AnalyticDtprocessStore> analyticDtprocessStores) {
       this.engineKey = engineKey;
       this.type = type;
       this.subType = subType;
       this.analyticsDthistories = analyticsDthistories;
       this.analyticDtprocessStores = analyticDtprocessStores;
    }

    public Integer getAnalyticsEngineId() {
        return this.analyticsEngineId;
    }
    
    public void setAnalyticsEngineId(Integer analyticsEngineId) {
        this.analyticsEngineId = analyticsEngineId;
    }
    public String getEngineKey() {
        return this.engineKey;
    }
    
    public void setEngineKey(String engineKey) {
        this.engineKey = engineKey;
    }
    public String getType() {
        return this.type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    public String getSubType() {
        return this.subType;
    }
    
    public void setSubType(String subType) {
        this.subType = subType;
    }
    /**
     * Returns the live set rather than a copy, so adding or removing through it changes this
     * engine's contents directly.
     */
    public Set<AnalyticsDthistory> getAnalyticsDthistories() {
        return this.analyticsDthistories;
    }
    
    public void setAnalyticsDthistories(Set<AnalyticsDthistory> analyticsDthistories) {
        this.analyticsDthistories = analyticsDthistories;
    }
    public Set<AnalyticDtprocessStore> getAnalyticDtprocessStores() {
        return this.analyticDtprocessStores;
    }
    
    public void setAnalyticDtprocessStores(Set<AnalyticDtprocessStore> analyticDtprocessStores) {
        this.analyticDtprocessStores = analyticDtprocessStores;
    }




}
