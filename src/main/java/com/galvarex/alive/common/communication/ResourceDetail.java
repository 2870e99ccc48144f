/*
 * Serializable description of one resource: fixed identity fields, a mutable alert count, breach
 * time and partial flag, metric details keyed by attribute key id with a lazily built by-name
 * index, and optional parent and child links to other instances. Equality and hashing use
 * resourceId alone.
 */
package com.galvarex.alive.common.communication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResourceDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
    private final Integer resourceId;
	private final String name;
	private final String adapterKind;
	private final String resourceKind;
	private Integer alertCount;
	private Map<Integer, MetricDetail> metricDetails = new HashMap<>();
	/**
	 * By-name index over metricDetails; null means it must be rebuilt, and because it is transient
	 * it is also null after deserialization.
	 */
	private transient Map<String, MetricDetail> metricKeys = null;
	private Long breachTime;
	private boolean partial;
    /**
     * Both link maps stay null until the first add or set call, so their getters may return null.
     */
    private Map<Integer, ResourceDetail> parents;
    private Map<Integer, ResourceDetail> children;

	public ResourceDetail(Integer resourceId, String name, String adapterKind, String resourceKind) {
		this.resourceId = resourceId;
		this.name = name;
		this.adapterKind = adapterKind;
		this.resourceKind = resourceKind;
		// Every new instance starts partial until setPartial(false) is called.
		this.partial = true;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public String getName() {
		return name;
	}

	public Integer getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(Integer alertCount) {
		this.alertCount = alertCount;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public void addMetricDetail(MetricDetail metricDetail) {
		this.metricDetails.put(metricDetail.getAttrKeyId(), metricDetail);
		// A detail with the same attribute key id replaces the earlier one, and clearing the index
		// makes the next by-name lookup include the change.
		this.metricKeys = null;
	}

	/**
	 * Returns the live map; changes made through it do not clear metricKeys, so an index that is
	 * already built will not see them.
	 */
	public Map<Integer, MetricDetail> getMetricDetails() {
		return metricDetails;
	}

	public MetricDetail metricDetailById(Integer attrId) {
		return metricDetails.get(attrId);
	}

	public MetricDetail metricDetailByKey(String metricKey) {
		if (metricKeys == null) {
			metricKeys = new HashMap<>(metricDetails.size());
			// If two details share a name, the one visited last wins, which depends on HashMap
			// iteration order.
			for(MetricDetail md: metricDetails.values()) {
				metricKeys.put(md.getName(), md);
			}
		}
		return metricKeys.get(metricKey);
	}

	public Long getBreachTime() {
		return breachTime;
	}

	public void setBreachTime(Long breachTime) {
		this.breachTime = breachTime;
	}

	public String getAdapterKind() {
		return adapterKind;
	}

	public String getResourceKind() {
		return resourceKind;
	}

	public void addParent(ResourceDetail resourceDetail) {
		if (parents == null) {
			parents = new HashMap<Integer, ResourceDetail>();
		}
		parents.put(resourceDetail.getResourceId(), resourceDetail);
	}
	
	public void addChild(ResourceDetail resourceDetail) {
		if (children == null) {
			children = new HashMap<Integer, ResourceDetail>();
		}
		children.put(resourceDetail.getResourceId(), resourceDetail);
	}

	public Map<Integer, ResourceDetail> getParents() {
		return parents;
	}

	public void setParents(Map<Integer, ResourceDetail> parents) {
		this.parents = parents;
	}

	public Map<Integer, ResourceDetail> getChildren() {
		return children;
	}

	public void setChildren(Map<Integer, ResourceDetail> children) {
		this.children = children;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ResourceDetail) {
			ResourceDetail oth = (ResourceDetail)obj;
			// Two instances whose ids are both null count as equal.
			return resourceId == null ? oth.resourceId == null : resourceId.equals(oth.resourceId);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return resourceId == null ? 0 : resourceId.hashCode();
	}
}
