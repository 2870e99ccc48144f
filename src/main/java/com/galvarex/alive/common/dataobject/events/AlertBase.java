/*
 * Holds an alert on a resource: its ids, criticality, status, dates, type and subtype, and a set
 * of active alarm ids. The alarm set can be grown, replaced or swapped whole, and the getter hands
 * out the set itself, so changes made through it reach this alert. equals and hashCode treat two
 * alerts as the same when the type matches and either the alert id or the resource id matches.
 */
package com.galvarex.alive.common.dataobject.events;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

public class AlertBase implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(AlertBase.class);

	protected Integer alertId = null;
	protected Integer resourceId;
	protected Integer resourceType;
	protected Integer attributeKeyId;
	protected int criticality = 0;
	protected int status = 0;
	protected Long startDate;
	protected Long updateDate;
	protected Long cancelDate;
	protected int type = 0;
	protected Integer subtype = null;
	protected Set<Long> alarms = new HashSet<Long>();
	protected Long triggerAlarmID = null;
	protected String info = null;
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * The set drops duplicates, and a single null id is accepted because HashSet allows one null.
	 */
	public void addActiveAlarm(Long event) {
		alarms.add(event);
	}

	/**
	 * Returns false and logs without touching the set when the collection is null or empty.
	 * Otherwise it returns true only if at least one new id was added.
	 */
	public boolean addActiveAlarms(Collection<Long> collection) {
		if (collection == null || collection.isEmpty()) {
			logger.info("Collection is null");
			return false;
		}
		return alarms.addAll(collection);
	}

	/**
	 * A null or empty collection leaves the current alarms in place, so this method cannot empty
	 * the set. Otherwise the old ids are cleared before the new ones go in.
	 */
	public void replaceActiveAlarms(Collection<Long> collection) {
		if (collection == null || collection.isEmpty()) {
			logger.info("Collection is null");
			return;
		}
		alarms.clear();
		alarms.addAll(collection);
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public Integer getResourceType() {
		return resourceType;
	}

	public Integer getAlertId() {
		return alertId;
	}

	public void setAlertId(Integer alertId) {
		this.alertId = alertId;
	}

	public Long getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Long cancelDate) {
		this.cancelDate = cancelDate;
	}

	public Long getStartDate() {
		return startDate;
	}

	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

	public Set<Long> getAlarms() {
		return alarms;
	}

	public int getCriticality() {
		return criticality;
	}

	public void setCriticality(int criticality) {
		this.criticality = criticality;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Stores the given set object itself in place of the current one.
	 */
	public void setAlarms(Set<Long> alarms) {
		this.alarms = alarms;
	}

	public AlertBase() {
	}

	public AlertBase(Integer resourceId, Long startDate) {
		this.resourceId = resourceId;
		this.startDate = startDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    /**
     * The types must match first. Then the alert ids decide when both are set, otherwise the
     * resource ids decide when both are set, and otherwise the alerts differ. For example, two
     * type-1 alerts with alert ids 5 and null and resource id 7 on both fall through to the
     * resource check and are equal. Alert ids 5 and 6 differ even when the resource is the same.
     */
    public boolean equals(Object o) {
		if (!(o instanceof AlertBase)) {
			return false;
		}
		// same instance, then they are always equals.
		if (this == o)
			return true;

		AlertBase alert = (AlertBase) o;
		// These asserts run only when assertions are enabled; they require each side to carry at
		// least one id.
		assert this.alertId != null || this.resourceId != null;
		assert alert.alertId != null || alert.resourceId != null;

		if (type != alert.type) {
			return false;
		}
		
		// both has alertId, so do checking based on alertId.
		if (this.alertId != null && alert.alertId != null) {
			return this.alertId.equals(alert.alertId);
		}

		// both has resourceId, then checking on these 2 fields.
		if (this.resourceId != null && alert.resourceId != null) {
			return this.resourceId.equals(alert.resourceId);
		}

		// do not match for now.
		return false;
	}

	/**
	 * The hash takes the type alone: equals may match two alerts on either id while the other
	 * differs or is null, so no id can go into the hash.
	 */
	public int hashCode() {
		assert this.alertId != null || this.resourceId != null;
		HashCodeBuilder builder = new HashCodeBuilder(57, 97);
		builder.append(type);
		return builder.toHashCode();
	}

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Integer getAttributeKeyId() {
        return attributeKeyId;
    }

    public void setAttributeKeyId(Integer attributeKeyId) {
        this.attributeKeyId = attributeKeyId;
    }

    public Long getTriggerAlarmID() {
        return triggerAlarmID;
    }

    public void setTriggerAlarmID(Long triggerAlarmID) {
        this.triggerAlarmID = triggerAlarmID;
    }
}
