/*
 * Holds the ids that tie a symptom to a resource-kind attribute, a super metric, an attribute key
 * and an event class and subclass. Only symtomId has a getter; the other ids are set here and
 * never read by the shown code.
 */
package com.galvarex.alive.common.dataobject.events;

import java.io.Serializable;

/**
 * The symptom an event or a fingerprint rule refers to, as carried with events (not the
 * persistent hibernate.Symtom). Two symptoms are equal when their ids are equal.
 */
public class Symptom implements Serializable {
	private static final long serialVersionUID = -4391760265019733804L;

	private Integer symtomId;
	private Integer resourceKindAttributeId;
	private Integer superMetricId;
	private Integer attrKeyId;
	private Integer eventClass;
	private Integer eventSubClass;

	public Integer getSymtomId() {
		return symtomId;
	}

	public void setSymtomId(Integer symtomId) {
		this.symtomId = symtomId;
	}

	public void setResourceKindAttributeId(Integer resourceKindAttributeId) {
		this.resourceKindAttributeId = resourceKindAttributeId;
	}

	public void setSuperMetricId(Integer superMetricId) {
		this.superMetricId = superMetricId;
	}

	public void setAttrKeyId(Integer attrKeyId) {
		this.attrKeyId = attrKeyId;
	}

	public void setEventClass(Integer eventClass) {
		this.eventClass = eventClass;
	}

	public void setEventSubClass(Integer eventSubClass) {
		this.eventSubClass = eventSubClass;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check; an instance of a subclass can still compare equal.
		if (!(obj instanceof Symptom))
			return false;
		Integer otherId = ((Symptom) obj).symtomId;
		// Two symptoms that both have a null id count as equal, so unsaved symptoms all collapse
		// to one entry in a set.
		return symtomId == null ? otherId == null : symtomId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals treating two null ids as equal.
		return symtomId == null ? 0 : symtomId.hashCode();
	}
}
