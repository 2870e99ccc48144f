/*
 * String keys and small lookup enums shared by the VM data objects: resource kind names, metric
 * key prefixes to exclude, database field names, and enums that map between resource kinds,
 * cluster chart metrics, badge metrics and license types. Each enum lookup scans values() in
 * declaration order and returns the first match, or null when nothing matches. VMMetrics takes two
 * of its keys from BadgeMetricEnum constants, so a changed badge key carries over to VMMetrics
 * without a second edit.
 */
package com.galvarex.alive.common.dataobject.vm;

import java.util.HashSet;
import java.util.Set;

public class VMConstants {
	public static final String VM_ADAPTER_KIND		= "VMWARE";
	public static final String WORLD_KIND 			= "World";
	public static final String VC_KIND 				= "VMwareAdapter Instance";
	public static final String VM_KIND 				= "VirtualMachine";
	public static final String HOST_KIND 			= "HostSystem";
	public static final String CLUSTER_KIND 		= "ClusterComputeResource";
	public static final String RESPOOL_KIND 		= "ResourcePool";
	public static final String DC_KIND 				= "Datacenter";
	public static final String FOLDER_KIND			= "Folder";
	public static final String DATASTORE_KIND 		= "Datastore";
	public static final String ENTITY_STATUS_KIND	= "VM Entity Status";
	
	public static final String WORLD_RESOURCE_NAME 			= "World";
	
	/**
	 * Each prefix ends in the '|' separator used by full metric keys such as "badge|health" in
	 * BadgeMetricEnum; the set is filled once by the static block below when the class loads.
	 */
	public static final Set<String> vmGroupExcludeList 		= new HashSet<String>(10); 
	
	static {
		vmGroupExcludeList.add("badge|");
		vmGroupExcludeList.add("capacityRemaining|");
		vmGroupExcludeList.add("density|");
		vmGroupExcludeList.add("deployed|");
		vmGroupExcludeList.add("optimal|");
		vmGroupExcludeList.add("planning|");
		vmGroupExcludeList.add("powered|");
		vmGroupExcludeList.add("stress|");
		vmGroupExcludeList.add("timeRemaining|");
		vmGroupExcludeList.add("waste|");
	}
	
	public static final String vaSetupFieldNameInDB = "is_va_setup";
	public static final String licenseTypeFieldNameInDB = "licenseType";
	
	/**
	 * Pairs several of the *_KIND strings above with a display label, e.g. ESX holds "HostSystem"
	 * and shows as "ESX"; kinds such as "Folder" and "ResourcePool" have no constant here.
	 */
	public enum ResourceKindEnum {
		WORLD ("World", "WORLD"),
		VIRTUAL_CENTER("VMwareAdapter Instance", "VIRTUAL CENTER"),		
		DATA_CENTER("Datacenter", "DATACENTER"),	
		CLUSTER("ClusterComputeResource", "CLUSTER"),
		ESX("HostSystem", "ESX"),
		VM("VirtualMachine", "VM"),
		DATASTORE("Datastore", "DATA STORE");

		public final String resourceKind;
		public final String displayName;

		ResourceKindEnum(String resourceKind, String displayName)
		{
			this.resourceKind = resourceKind;
			this.displayName = displayName;
		}
		
		/**
		 * Matching ignores case, so "virtualmachine" yields VM; a null argument, or a kind with no
		 * constant such as "Folder", returns null.
		 */
		public static ResourceKindEnum fromResourceKind(String resourceKind)
		{
			if(resourceKind != null)
			{
				for (ResourceKindEnum rkEnum : ResourceKindEnum.values())
				{
					if(rkEnum.resourceKind.equalsIgnoreCase(resourceKind))
					{
						return rkEnum;
					}
				}
			}
			return null;
		}
	}
	
	public enum SortCriteria {
		SORT_BY_NAME,
		SORT_BY_STATE
	}
	
	public enum ClusterChartMetrics {
		CL_CHART_CPU(0, "CPU"), CL_CHART_MEMPRY(1, "MEM"), CL_CHART_IO(2, "IO"), CL_CHART_CON(3, "CON");
		
		private final int id;
		private final String name;
		
		private ClusterChartMetrics(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		
		/**
		 * Scans every constant for the given id, e.g. 2 gives CL_CHART_IO, and any id outside 0 to
		 * 3 gives null.
		 */
		public ClusterChartMetrics fromId(int id)
		{
			for(ClusterChartMetrics e : ClusterChartMetrics.values())
			{
				if (e.getId() == id)
					return e;
			}
			return null;
		}
	}
	
	/**
	 * Each constant holds the metric key used to read that value; WORKLOAD and CAPACITY take their
	 * keys from BadgeMetricEnum, so CAPACITY resolves to "badge|timeRemainingStandard".
	 */
	public enum VMMetrics {
		WORKLOAD(BadgeMetricEnum.WORKLOAD.metricKey),
		CAPACITY(BadgeMetricEnum.TIME_REMAINING_STANDARD.metricKey),
		CPU_WORKLOAD("cpu|workload"),
		MEMORY_WORKLOAD("mem|workload"),
		DISK_WORKLOAD("disk|workload"),
		NET_WORKLOAD("net|workload"),
		CAPACITY_WORKLOAD("capacity|workload"),
		DATASTORE_CAPACITY_FREE("capacity|available_space"),
		BADGE_ALERT_COUNT_CRITICAL("badge|alert_count_critical"),
		BADGE_ALERT_COUNT_IMMEDIATE("badge|alert_count_immediate"),
		BADGE_ALERT_COUNT_WARNING("badge|alert_count_warning"),
		BADGE_ALERT_COUNT_INFO("badge|alert_count_info");

		public String key;

		VMMetrics(String key)
		{
			this.key = key;
		}
		
	}
	
	/**
	 * Each badge has an id, a name, its metric key, the isCiqMetric flag and an alert type and
	 * subtype pair; HEALTH, RISK and EFFICIENCY hold -1 for both parts of the pair, and
	 * TIME_REMAINING_CAPIQ and TIME_REMAINING_STANDARD share the pair (11, 11).
	 */
	public enum BadgeMetricEnum
	{
		HEALTH						(0, "Health", "badge|health", false, -1, -1),
		WORKLOAD					(1, "Workload", "badge|workload", false, 10, 8),
		ANOMALY           			(2, "Anomaly", "badge|anomaly", false, 10, 9),
		FAULT             			(3, "Fault", "badge|fault", false, 10, 10),			
		RISK					 	(4, "Risk", "badge|risk", false, -1, -1),
		TIME_REMAINING_CAPIQ     	(5, "TimeRemainingCapIQ", "badge|timeRemaining", true, 11, 11),			
		TIME_REMAINING_STANDARD  	(6, "TimeRemainingStandard", "badge|timeRemainingStandard", false, 11, 11),
		CAPACITY_REMAINING        	(7, "CapacityRemaining", "badge|capacityRemaining", true, 11, 12),
		STRESS                    	(8, "Stress", "badge|stress", true, 11, 13),
		EFFICIENCY                	(9, "Efficiency", "badge|efficiency", true, -1, -1),
		WASTE                     	(10, "Waste", "badge|waste", true, 12, 14),
		DENSITY                   	(11, "Density", "badge|density", true, 12, 15);

		public final int id;
		public final String name;
		public final String metricKey;
		public final boolean isCiqMetric;
		public final int alertType;
		public final int alertSubType;

		BadgeMetricEnum(int id, String name, String metricKey, boolean isCiqMetric,
				int alertType, int alertSubType)
		{
			this.id = id;
			this.name = name;
			this.metricKey = metricKey;
			this.isCiqMetric = isCiqMetric;
			this.alertType = alertType;
			this.alertSubType = alertSubType;
		}


		/**
		 * Both values must match, and the first match in declaration order wins, so (11, 11)
		 * always yields TIME_REMAINING_CAPIQ and never TIME_REMAINING_STANDARD, while (-1, -1)
		 * yields HEALTH; a pair with no constant returns null.
		 */
		public static BadgeMetricEnum getAlertTypesEnumByTypeSubtype(final int type, final int subtype)
		{
			for (BadgeMetricEnum alertType : BadgeMetricEnum.values())
			{
				if(alertType.alertType == type && alertType.alertSubType == subtype)
				{
					return alertType;
				}
			}
			return null;
		}

		/**
		 * Matching is exact and case-sensitive: "badge|waste" gives WASTE, while "Badge|waste" or
		 * null gives null.
		 */
		public static BadgeMetricEnum getAlertTypesEnumByMetricKey(String metricKey)
		{
			if(metricKey != null)
			{
				for (BadgeMetricEnum alertType : BadgeMetricEnum.values())
				{
					if(metricKey.equals(alertType.metricKey))
					{
						return alertType;
					}
				}
			}
			return null;

		}

		/**
		 * The six constants listed are exactly those declared with isCiqMetric false, so a new
		 * badge has to be added here as well to keep the two in step; null returns false.
		 */
		public static boolean isStandardBadgeMetric(BadgeMetricEnum badgeMetricEnum)
		{
			return badgeMetricEnum == HEALTH || badgeMetricEnum == WORKLOAD || 
					badgeMetricEnum == ANOMALY || badgeMetricEnum == FAULT || 
					badgeMetricEnum == RISK || badgeMetricEnum == TIME_REMAINING_STANDARD;
		}

	}
	
	/**
	 * Each type carries the name stored for it and a numeric id from 0 to 2.
	 */
	public enum LicenseType {
		STANDARD("STANDARD", 0),
		ADVANCED("ADVANCED", 1),
		ENTERPRISE("ENTERPRISE", 2)
		;

		public final int id;
		public final String name;

		LicenseType(String name, int id)
		{
			this.name = name;
			this.id = id;
		}


		/**
		 * Matching ignores case, so "advanced" yields ADVANCED; null never matches, because
		 * equalsIgnoreCase returns false for a null argument, so the result is null.
		 */
		public static LicenseType fromName(String name)
		{
			for(LicenseType e: LicenseType.values())
			{
				if(e.name.equalsIgnoreCase(name))
				{
					return e;
				}
			}
			return null;
		}

		/**
		 * Only the ids 0, 1 and 2 map to a type; any other id returns null.
		 */
		public static LicenseType fromId (int id)
		{
			for(LicenseType e: LicenseType.values())
			{
				if(e.id == id)
				{
					return e;
				}
			}
			return null;
		}
	}
	
}
