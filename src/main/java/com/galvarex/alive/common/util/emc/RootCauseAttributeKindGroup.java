/*
 * Describes one group of root-cause attributes for a resource kind: the group and kind names, how
 * strongly the group affects the alert as a percent and as text, and the earliest symptom start
 * time. Only resourceKindId and rkattribGroupId take part in equals and hashCode, so instances
 * work as set members or map keys and are deduplicated by those two ids while the other fields
 * vary. Negative int constants supply group ids for special groups.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

/**
 * Root cause attribute group of a resource kind; identity is the pair of
 * resource kind id and group id.
 */
public class RootCauseAttributeKindGroup implements Serializable {

	private static final long serialVersionUID = 1643707443017080366L;
	private Integer rkattribGroupId;

	private String groupName;

	private Integer resourceKindId;

	private String resourceKindName;

	/**
	 * Boxed and nullable; nothing here limits it to the range 0 to 100.
	 */
	private Integer groupAffectPercent;

	private String groupAffectInfo;
	
	/**
	 * Boxed Long, so it may be null and must be checked before unboxing or comparing with <.
	 */
	private Long symptomMinStartTime;

	/**
	 * These are int while rkattribGroupId is an Integer; comparing with == unboxes the field and
	 * throws NullPointerException when it is null, whereas
	 * Integer.valueOf(GROUP_ID_NO_GROUP).equals(id) tolerates null.
	 */
	public final static int GROUP_ID_SUPER_METRIC = -1;
	public final static int GROUP_ID_MESSAGE_EVENT = -2;
	public final static int GROUP_ID_NO_GROUP = -3;
	
	public final static int GROUP_ID_TEMP_GROUP = -4;

	public RootCauseAttributeKindGroup() {
	}

	public RootCauseAttributeKindGroup(Integer rkattribGroupId, String groupName, Integer resourceKindId,
			String resourceKindName, Integer groupAffectPercent, String groupAffectInfo, Long symptomMinStartTime) {
		this.rkattribGroupId = rkattribGroupId;
		this.groupName = groupName;
		this.resourceKindId = resourceKindId;
		this.resourceKindName = resourceKindName;
		this.groupAffectPercent = groupAffectPercent;
		this.groupAffectInfo = groupAffectInfo;
		this.symptomMinStartTime = symptomMinStartTime;
	}

	/**
	 * Combines only the two ids, null counting as 0, as 31 * (31 + kindHash) + groupHash; with
	 * resourceKindId 5 and rkattribGroupId 7 that is 31 * 36 + 7 = 1123.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((resourceKindId == null) ? 0 : resourceKindId.hashCode());
		result = prime * result + ((rkattribGroupId == null) ? 0 : rkattribGroupId.hashCode());
		return result;
	}

	/**
	 * Uses getClass, so a subclass instance never equals a base instance; each id is compared
	 * null-safely, and two nulls count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RootCauseAttributeKindGroup other = (RootCauseAttributeKindGroup) obj;
		if (resourceKindId == null) {
			if (other.resourceKindId != null)
				return false;
		} else if (!resourceKindId.equals(other.resourceKindId))
			return false;
		if (rkattribGroupId == null) {
			if (other.rkattribGroupId != null)
				return false;
		} else if (!rkattribGroupId.equals(other.rkattribGroupId))
			return false;
		return true;
	}

	public Integer getRkattribGroupId() {
		return rkattribGroupId;
	}

	/**
	 * Changing either id after the object is in a HashSet or used as a HashMap key changes its
	 * hash, so the entry can no longer be found; remove it, change it, then reinsert.
	 */
	public void setRkattribGroupId(Integer rkattribGroupId) {
		this.rkattribGroupId = rkattribGroupId;
	}

	public Integer getResourceKindId() {
		return resourceKindId;
	}

	public void setResourceKindId(Integer resourceKindId) {
		this.resourceKindId = resourceKindId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getResourceKindName() {
		return resourceKindName;
	}

	public void setResourceKindName(String resourceKindName) {
		this.resourceKindName = resourceKindName;
	}

	public Integer getGroupAffectPercent() {
		return groupAffectPercent;
	}

	public void setGroupAffectPercent(Integer groupAffectPercent) {
		this.groupAffectPercent = groupAffectPercent;
	}

	public String getGroupAffectInfo() {
		return groupAffectInfo;
	}

	public void setGroupAffectInfo(String groupAffectInfo) {
		this.groupAffectInfo = groupAffectInfo;
	}

	public Long getSymptomMinStartTime() {
		return this.symptomMinStartTime;
	}

	public void setSymptomMinStartTime(Long symptomMinStartTime) {
		this.symptomMinStartTime = symptomMinStartTime;
	}

}
