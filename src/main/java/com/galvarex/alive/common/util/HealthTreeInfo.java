/*
 * Holds a serializable snapshot of one resource's health, together with the health entries of its
 * parent and child resources. Each entry carries an id, a name, a numeric health value, a kind id
 * and a kind icon. All fields are final and are set only by the constructors. The collections are
 * stored by reference, so any later change the caller makes to them shows through the getters.
 */
package com.galvarex.alive.common.util;

import java.io.Serializable;
import java.util.Collection;

public class HealthTreeInfo implements Serializable {
	private static final long serialVersionUID = 329636946437101904L;
	private final HealthTreeResourceInfo selfHelthInfo;
	private final Collection<HealthTreeResourceInfo> parentResourcesHealthInfos;
	private final Collection<HealthTreeResourceInfo> childResourcesHealthInfos;
	/**
	 * Entry type, itself Serializable because the outer class's fields hold these entries and must
	 * serialize with them.
	 */
	public static class HealthTreeResourceInfo implements Serializable {
		private static final long serialVersionUID = 1744537516422373555L;
		private final int resId;
		private final String resName;
		private final double healthValue;
		private final int resKindId;
		private final String resKindIcon;
		
		public HealthTreeResourceInfo(int resId, String resName, double healthValue, int resKindId, String resKindIcon) {
			this.resId = resId;
			this.resName = resName;
			this.healthValue = healthValue;
			this.resKindId = resKindId;
			this.resKindIcon = resKindIcon;
		}
		public int getResId() {
			return resId;
		}
		public String getResName() {
			return resName;
		}
		public double getHealthValue() {
			return healthValue;
		}
		public int getResKindId() {
			return resKindId;
		}
		public String getResKindIcon() {
			return resKindIcon;
		}
	}
	public HealthTreeInfo(HealthTreeResourceInfo selfHelthInfo, Collection<HealthTreeResourceInfo> parentResourcesHealthInfos,
			Collection<HealthTreeResourceInfo> childResourcesHealthInfos) {
		// No null check is made; any argument may be null, and the matching getter then returns
		// null.
		this.selfHelthInfo = selfHelthInfo;
		this.parentResourcesHealthInfos = parentResourcesHealthInfos;
		this.childResourcesHealthInfos = childResourcesHealthInfos;
	}
	/**
	 * Copy constructor; shares the given instance's resource infos and collections.
	 * @param helthTreeInfo
	 */
	public HealthTreeInfo(HealthTreeInfo helthTreeInfo) {
		this(helthTreeInfo.getSelfHelthInfo(), helthTreeInfo.getParentResourcesHealthInfos(), helthTreeInfo.getChildResourcesHealthInfos());
	}
	
	public Collection<HealthTreeResourceInfo> getParentResourcesHealthInfos() {
		return parentResourcesHealthInfos;
	}
	public Collection<HealthTreeResourceInfo> getChildResourcesHealthInfos() {
		return childResourcesHealthInfos;
	}
	public HealthTreeResourceInfo getSelfHelthInfo() {
		return selfHelthInfo;
	}
}
