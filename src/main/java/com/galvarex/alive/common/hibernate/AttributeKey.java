/*
 * Serializable holder for one attribute key string, its links to an AttributeParameter, a
 * ResourceKindAttribute and a ResourceKind, and eleven sets of related objects such as
 * AnalyticsDthistory, Alarm, Alert and Data2dataCorrelation entries. Every set starts empty from
 * its field initializer. Only the full constructor and the setters replace a set, and either can
 * leave it null. attrkeyId is never set by a constructor and stays null until setAttrkeyId is
 * called. Getters return the stored sets themselves, so callers edit this object's contents
 * directly through them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AttributeKey  implements Serializable {


     private static final long serialVersionUID = 1L;
     /**
      * Null until setAttrkeyId is called; neither constructor assigns it.
      */
     private Integer attrkeyId;
     private AttributeParameter attributeParameter;
     private ResourceKindAttribute resourceKindAttribute;
     private ResourceKind resourceKind;
     private String attrKey;
     /**
      * Initial capacity 0 keeps the many sets that may never be filled small; each grows on its
      * first add.
      */
     private Set<AnalyticsDthistory> analyticsDthistories = new HashSet<AnalyticsDthistory>(0);
     private Set<MetricViolationHistoryRow> metricViolationHistoryRows = new HashSet<MetricViolationHistoryRow>(0);
     private Set<ResourceAttributeKey> resourceAttributeKeies = new HashSet<ResourceAttributeKey>(0);
     private Set<AnalyticDtprocessStore> analyticDtprocessStores = new HashSet<AnalyticDtprocessStore>(0);
     private Set<Alarm> alarms = new HashSet<Alarm>(0);
     /**
      * Kept separate from data2dataCorrelationsForAttrkeyId2 even though both hold
      * Data2dataCorrelation. A correlation can be placed in either set or in both, and this class
      * does nothing to keep the two sets consistent.
      */
     private Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId1 = new HashSet<Data2dataCorrelation>(0);
     private Set<Symtom> symtoms = new HashSet<Symtom>(0);
     private Set<ResourceGlobalKey> resourceGlobalKeies = new HashSet<ResourceGlobalKey>(0);
     private Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId2 = new HashSet<Data2dataCorrelation>(0);
     private Set<Alert> alerts = new HashSet<Alert>(0);
     private Set<ResourceProperty> resourceProperties = new HashSet<ResourceProperty>(0);

    public AttributeKey() {
    }

	
    /**
     * Sets only the key string; the three links stay null and all eleven sets stay empty.
     */
    public AttributeKey(String attrKey) {
        this.attrKey = attrKey;
    }
    /**
     * The parameter order differs from the field order: resourceProperties comes right after
     * alarms, and the two Data2dataCorrelation sets are split around symtoms and
     * resourceGlobalKeies. Several parameters share the type Set<Data2dataCorrelation>, so passing
     * them in the wrong order still compiles and silently swaps them. Each set is stored by
     * reference, and a null argument replaces the empty default with null.
     */
    public AttributeKey(AttributeParameter attributeParameter, ResourceKindAttribute resourceKindAttribute, ResourceKind resourceKind, String attrKey, Set<AnalyticsDthistory> analyticsDthistories, Set<MetricViolationHistoryRow> metricViolationHistoryRows, Set<ResourceAttributeKey> resourceAttributeKeies, Set<AnalyticDtprocessStore> analyticDtprocessStores, Set<Alarm> alarms, Set<ResourceProperty> resourceProperties, Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId1,  Set<Symtom> symtoms, Set<ResourceGlobalKey> resourceGlobalKeies, Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId2,  Set<Alert> alerts ) {
       this.attributeParameter = attributeParameter;
       this.resourceKindAttribute = resourceKindAttribute;
       this.resourceKind = resourceKind;
       this.attrKey = attrKey;
       this.analyticsDthistories = analyticsDthistories;
       this.metricViolationHistoryRows = metricViolationHistoryRows;
       this.resourceAttributeKeies = resourceAttributeKeies;
       this.analyticDtprocessStores = analyticDtprocessStores;
       this.alarms = alarms;
       this.resourceProperties = resourceProperties;
       this.data2dataCorrelationsForAttrkeyId1 = data2dataCorrelationsForAttrkeyId1;
       this.symtoms = symtoms;
       this.resourceGlobalKeies = resourceGlobalKeies;
       this.data2dataCorrelationsForAttrkeyId2 = data2dataCorrelationsForAttrkeyId2;
       this.alerts = alerts;
    }
   
    public Integer getAttrkeyId() {
        return this.attrkeyId;
    }
    
    public void setAttrkeyId(Integer attrkeyId) {
        this.attrkeyId = attrkeyId;
    }
    public AttributeParameter getAttributeParameter() {
        return this.attributeParameter;
    }
    
    public void setAttributeParameter(AttributeParameter attributeParameter) {
        this.attributeParameter = attributeParameter;
    }
    public ResourceKindAttribute getResourceKindAttribute() {
        return this.resourceKindAttribute;
    }
    
    public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute) {
        this.resourceKindAttribute = resourceKindAttribute;
    }
    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }
    
    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }
    public String getAttrKey() {
        return this.attrKey;
    }
    
    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }
    /**
     * Returns the live set; adding to it changes this key's contents.
     */
    public Set<AnalyticsDthistory> getAnalyticsDthistories() {
        return this.analyticsDthistories;
    }
    
    public void setAnalyticsDthistories(Set<AnalyticsDthistory> analyticsDthistories) {
        this.analyticsDthistories = analyticsDthistories;
    }
    public Set<MetricViolationHistoryRow> getMetricViolationHistoryRows() {
        return this.metricViolationHistoryRows;
    }
    
    public void setMetricViolationHistoryRows(Set<MetricViolationHistoryRow> metricViolationHistoryRows) {
        this.metricViolationHistoryRows = metricViolationHistoryRows;
    }
    public Set<ResourceProperty> getResourceProperties() {
        return this.resourceProperties;
    }
    
    public void setResourceProperties(Set<ResourceProperty> resourceProperties) {
        this.resourceProperties = resourceProperties;
    }
	/**
	 * Returns the stored set itself, like the other collection getters.
	 */
	public Set<ResourceAttributeKey> getResourceAttributeKeies() {
		return resourceAttributeKeies;
	}

	public void setResourceAttributeKeies(
			Set<ResourceAttributeKey> resourceAttributeKeies) {
		this.resourceAttributeKeies = resourceAttributeKeies;
	}

	public Set<AnalyticDtprocessStore> getAnalyticDtprocessStores() {
		return analyticDtprocessStores;
	}

	public void setAnalyticDtprocessStores(
			Set<AnalyticDtprocessStore> analyticDtprocessStores) {
		this.analyticDtprocessStores = analyticDtprocessStores;
	}

	public Set<Alarm> getAlarms() {
		return alarms;
	}

	public void setAlarms(Set<Alarm> alarms) {
		this.alarms = alarms;
	}

	/**
	 * The Id1 and Id2 getters return different sets of the same type, so mixing them up compiles
	 * without error.
	 */
	public Set<Data2dataCorrelation> getData2dataCorrelationsForAttrkeyId1() {
		return data2dataCorrelationsForAttrkeyId1;
	}

	public void setData2dataCorrelationsForAttrkeyId1(Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId1) {
		this.data2dataCorrelationsForAttrkeyId1 = data2dataCorrelationsForAttrkeyId1;
	}

	public Set<Symtom> getSymtoms() {
		return symtoms;
	}

	public void setSymtoms(Set<Symtom> symtoms) {
		this.symtoms = symtoms;
	}


	public Set<ResourceGlobalKey> getResourceGlobalKeies() {
		return resourceGlobalKeies;
	}

	public void setResourceGlobalKeies(Set<ResourceGlobalKey> resourceGlobalKeies) {
		this.resourceGlobalKeies = resourceGlobalKeies;
	}

	public Set<Data2dataCorrelation> getData2dataCorrelationsForAttrkeyId2() {
		return data2dataCorrelationsForAttrkeyId2;
	}

	public void setData2dataCorrelationsForAttrkeyId2(Set<Data2dataCorrelation> data2dataCorrelationsForAttrkeyId2) {
		this.data2dataCorrelationsForAttrkeyId2 = data2dataCorrelationsForAttrkeyId2;
	}

	public Set<Alert> getAlerts() {
		return alerts;
	}

	public void setAlerts(Set<Alert> alerts) {
		this.alerts = alerts;
	}
}
