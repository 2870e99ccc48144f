package com.galvarex.alive.common.util;

import java.awt.Color;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Constants and code enums shared by the DAOs, adapters, events and remote interfaces. The int
 * codes are what the database columns hold (AdapterResourceMap.STATE, AliveResource.FLAG,
 * Alert.controlState, AliveResource.CURRENT_HEALTH).
 */
public class CommonConstants {

	/** Monitoring interval (minutes) of a resource created without one. */
	public static final int DEFAULT_MONITORING_INTERVAL = 5;
	/** Monitoring interval (minutes) of the container adapter's instance resource. */
	public static final int CONTAINER_ADAPTER_INSTANCE_RESOURCE_MONITORING_INTERVAL = 5;

	/** The database behind the session, from the JDBC product name. */
	public enum DatabaseTypeEnum {
		MS_SQL("Microsoft SQL Server"),
		ORACLE("Oracle"),
		POSTGRE_SQL("PostgreSQL"),
		UNKNOWN("Unknown");

		private final String productName;

		DatabaseTypeEnum(String productName) {
			this.productName = productName;
		}

		/** Maps a JDBC product name (case-insensitive) to its type; anything else is UNKNOWN. */
		public static DatabaseTypeEnum fromName(String name) {
			if (name != null) {
				for (DatabaseTypeEnum type : values()) {
					if (type != UNKNOWN && name.trim().toLowerCase().startsWith(type.productName.toLowerCase())) {
						return type;
					}
				}
			}
			return UNKNOWN;
		}
	}

	/** Monitoring state of a resource under an adapter instance (AdapterResourceMap.STATE). */
	public enum ResourceStateEnum {
		RESOURCE_STATE_STOPPED(0),
		RESOURCE_STATE_STARTED(1),
		/** In scheduled maintenance. */
		RESOURCE_STATE_MAINTAINED(2),
		/** Put in maintenance by a user. */
		RESOURCE_STATE_MAINTAINED_MANUAL(3);

		private final int state;

		ResourceStateEnum(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}

		/** States in which data is collected. */
		public static Set<ResourceStateEnum> getStartedStates() {
			return Collections.unmodifiableSet(EnumSet.of(RESOURCE_STATE_STARTED));
		}

		/** States from which monitoring can be started. */
		public static Set<ResourceStateEnum> getStartableStates() {
			return Collections.unmodifiableSet(EnumSet.of(RESOURCE_STATE_STOPPED));
		}

		/** States from which monitoring cannot be stopped, as it is stopped already. */
		public static Set<ResourceStateEnum> getNotStopableStates() {
			return Collections.unmodifiableSet(EnumSet.of(RESOURCE_STATE_STOPPED));
		}

		/** States from which a user can put a resource in maintenance. */
		public static Set<ResourceStateEnum> getManualMaintnanceReadyStates() {
			return Collections.unmodifiableSet(EnumSet.of(RESOURCE_STATE_STARTED, RESOURCE_STATE_MAINTAINED));
		}

		/** States from which a user can end a maintenance. */
		public static Set<ResourceStateEnum> getManualMaintnanceExitReadyStates() {
			return Collections.unmodifiableSet(EnumSet.of(RESOURCE_STATE_MAINTAINED_MANUAL));
		}
	}

	/** Marks on a resource row (AliveResource.FLAG); a null flag means none. */
	public enum ResourceFlagEnum {
		/** Waiting for deletion. */
		RESOURCE_STATE_DELETE(1),
		/** Its identifiers are incomplete. */
		RESOURCE_STATE_INVALID(2);

		private final int state;

		ResourceFlagEnum(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	/** Collection status an adapter reports for a resource. */
	public enum ResourceStatusEnum {
		RESOURCE_STATUS_DATA_RECEIVING,
		RESOURCE_STATUS_DOWN
	}

	/**
	 * Health ranges; the ordinal is the value stored in CURRENT_HEALTH. The first four are
	 * configurable (initHealthState), HEALTH_STATE_5 is the unknown health.
	 */
	public enum HealthState {
		HEALTH_STATE_1("Critical", Color.RED, 0, 25),
		HEALTH_STATE_2("Immediate", Color.ORANGE, 26, 50),
		HEALTH_STATE_3("Warning", Color.YELLOW, 51, 75),
		HEALTH_STATE_4("Normal", Color.GREEN, 76, 100),
		HEALTH_STATE_5("Unknown", Color.GRAY, -1, -1);

		private volatile String state;
		private volatile Color color;
		private volatile int from;
		private volatile int to;

		HealthState(String state, Color color, int from, int to) {
			this.state = state;
			this.color = color;
			this.from = from;
			this.to = to;
		}

		public String getState() {
			return state;
		}

		/** @return the health state of that ordinal, or null */
		public static HealthState fromInt(int ordinal) {
			for (HealthState healthState : values()) {
				if (healthState.ordinal() == ordinal) {
					return healthState;
				}
			}
			return null;
		}

		/** Sets the name, colour and range of the health state of that ordinal. */
		public static void initHealthState(int ordinal, String state, Color color, int from, int to) {
			HealthState healthState = fromInt(ordinal);
			if (healthState != null) {
				healthState.state = state;
				healthState.color = color;
				healthState.from = from;
				healthState.to = to;
			}
		}
	}

	/** User control state of an alert (Alert.controlState); null means not controlled. */
	public enum AlertStateEnum {
		ALERT_STATE_OPEN(0),
		ALERT_STATE_ASSIGNED(1),
		ALERT_STATE_SUSPENDED(2),
		ALERT_STATE_SUPPRESSED(3);

		private final int state;

		AlertStateEnum(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	/** DT plugin subtypes as stored in the DT_TYPE columns; the keys are DTSubtype's names. */
	public enum DTPluginSubtypes {
		LINEAR("linear"),
		COMMON("common"),
		CUSUM("cusum"),
		NOISE("noise"),
		SPARSE("sparse"),
		MULTINOMIAL("multinomial"),
		ABNORMALITY_DEGREE("abnormalitydegree");

		private final String key;

		DTPluginSubtypes(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	/**
	 * Attributes every resource kind gets in its "System Attributes" group: the key and the
	 * localized-name id of each.
	 */
	public enum SystemAttributeEnum {
		AVAILABILITY("availability", -11),
		HEALTH("health", -12),
		ANOMALY("anomaly", -13),
		ALERT_COUNT("alert_count", -14);

		private final String key;
		private final int nameId;

		SystemAttributeEnum(String key, int nameId) {
			this.key = key;
			this.nameId = nameId;
		}

		public String getKey() {
			return key;
		}

		public int getNameId() {
			return nameId;
		}
	}

	/**
	 * Attributes an adapter instance resource gets in its "Instance Attributes" group: the key
	 * and the localized-name id of each.
	 */
	public enum AdapterAttributeEnum {
		RESOURCES_COLLECTED("resources_collected", -102),
		METRICS_COLLECTED("metrics_collected", -103),
		COLLECT_TIME("collect_time", -104);

		private final String key;
		private final int nameId;

		AdapterAttributeEnum(String key, int nameId) {
			this.key = key;
			this.nameId = nameId;
		}

		public String getKey() {
			return key;
		}

		public int getNameId() {
			return nameId;
		}
	}

	/** Answer to a request to start, or to a question about, the DT calculation. */
	public enum DTCalculationControlReturnState {
		/** A calculation was started by this request. */
		STARTED,
		/** A calculation is running already; nothing new was started. */
		ALREADY_RUNNING,
		/** No calculation is running. */
		NOT_RUNNING,
		/** The calculation could not be started. */
		FAILED
	}
}
