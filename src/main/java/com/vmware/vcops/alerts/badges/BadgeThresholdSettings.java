/*
 * Holds warning, immediate and critical threshold values per badge, each with a disabled flag, for
 * VM or non-VM resources as chosen at construction. setValuesOfBadge checks that the three values
 * are strictly ordered in the direction the badge's scale runs, builds an immutable Values and
 * stores it in an EnumMap keyed by badge. TIME_REMAINING and TIME_REMAINING_STANDARD are always
 * stored together. Readers fetch one badge's Values or a copy of all of them, then pick a level
 * through valueForCriticality.
 */
package com.vmware.vcops.alerts.badges;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public final class BadgeThresholdSettings implements Serializable {
	private static final long serialVersionUID = 4900384692939804076L;

	public enum Criticality  {
		WARNING("warning"),
		IMMEDIATE("immediate"),
		CRITICAL("critical");

		private final String name;

		private Criticality(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * An inner, non-static class, so each instance holds a reference to the settings object that
	 * built it and is serialized along with it. The private constructor means only
	 * setValuesOfBadge creates instances.
	 */
	public final class Values implements Serializable {
		private static final long serialVersionUID = -1823128409496019260L;

		private final Badge badge;
		private final int valueForCritical;
		private final boolean disabledValueForCritical;
		private final int valueForImmediate;
		private final boolean disabledValueForImmediate;
		private final int valueForWarning;
		private final boolean disabledValueForWarning;

		private Values(Badge badge, int valueForCritical, boolean disabledValueForCritical, int valueForImmediate,
				boolean disabledValueForImmediate, int valueForWarning, boolean disabledValueForWarning) {
			this.badge = badge;
			this.valueForCritical = valueForCritical;
			this.disabledValueForCritical = disabledValueForCritical;
			this.valueForImmediate = valueForImmediate;
			this.disabledValueForImmediate = disabledValueForImmediate;
			this.valueForWarning = valueForWarning;
			this.disabledValueForWarning = disabledValueForWarning;
		}

		public int getValueForCritical() {
			return valueForCritical;
		}

		public boolean isDisabledValueForCritical() {
			return disabledValueForCritical;
		}

		public int getValueForImmediate() {
			return valueForImmediate;
		}

		public boolean isDisabledValueForImmediate() {
			return disabledValueForImmediate;
		}

		public int getValueForWarning() {
			return valueForWarning;
		}

		public boolean isDisabledValueForWarning() {
			return disabledValueForWarning;
		}

		/**
		 * Validate.notNull rejects a null level with IllegalArgumentException; the default branch
		 * runs only for a Criticality constant added without a case here.
		 */
		public int valueForCriticality(Criticality criticality) {
			Validate.notNull(criticality);
			switch(criticality) {
			case WARNING:
				return getValueForWarning();
			case CRITICAL:
				return getValueForCritical();
			case IMMEDIATE:
				return getValueForImmediate();
			default:
				throw new IllegalArgumentException("No value for criticality = " + criticality);
			}
		}

		public boolean isDisabledValueForCriticality(Criticality criticality) {
			Validate.notNull(criticality);
			switch(criticality) {
			case WARNING:
				return isDisabledValueForWarning();
			case CRITICAL:
				return isDisabledValueForCritical();
			case IMMEDIATE:
				return isDisabledValueForImmediate();
			default:
				throw new IllegalArgumentException("No value for criticality = " + criticality);
			}
		}

		public Badge getBadge() {
			return badge;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Combines the badge and all six fields that equals compares, so equal instances hash
			// alike; each boolean adds 1 or 0.
			int result = 31 + badge.hashCode();
			result = prime * result + valueForCritical;
			result = prime * result + valueForImmediate;
			result = prime * result + valueForWarning;
			result = prime * result + (disabledValueForCritical ? 1 : 0);
			result = prime * result + (disabledValueForImmediate ? 1 : 0);
			result = prime * result + (disabledValueForWarning ? 1 : 0);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) return true;

			if (obj instanceof Values) {
				Values that = (Values) obj;
				// The badge is part of equality, so the TIME_REMAINING and TIME_REMAINING_STANDARD
				// copies made by one call never equal each other.
				return badge == that.badge &&
						this.valueForCritical == that.valueForCritical &&
						this.valueForImmediate == that.valueForImmediate &&
						this.valueForWarning == that.valueForWarning &&
						this.disabledValueForCritical == that.disabledValueForCritical &&
						this.disabledValueForImmediate == that.disabledValueForImmediate &&
						this.disabledValueForWarning == that.disabledValueForWarning;
			}

			return false;
		}

		@Override
		public String toString() {
			return "Values [=" + badge + ", valueForCritical=" + valueForCritical + " disabled=" + disabledValueForCritical +
					", valueForImmediate=" + valueForImmediate + " disabled=" + disabledValueForImmediate + 
					", valueForWarning=" + valueForWarning + " disabled=" + disabledValueForWarning + "]";
		}

	}

        // badges where a lower value is worse: critical < immediate < warning
	public static final Set<Badge> ZERO_IS_WORSE =
		Collections.unmodifiableSet(EnumSet.of(Badge.HEALTH, Badge.TIME_REMAINING
				, Badge.TIME_REMAINING_STANDARD ,Badge.CAPACITY_REMAINING, Badge.EFFICIENCY, Badge.DENSITY));
        // badges where a lower value is better: critical > immediate > warning
	public static final Set<Badge> ZERO_IS_BETTER =
		Collections.unmodifiableSet(EnumSet.of(Badge.WORKLOAD, Badge.FAULT,
				Badge.ANOMALY, Badge.RISK, Badge.STRESS, Badge.WASTE));

	/**
	 * Keyed by badge, so each badge has at most one Values, and iteration follows Badge
	 * declaration order.
	 */
	private final Map<Badge, Values> vMap = new EnumMap<Badge, Values>(Badge.class);
	private final boolean isVm;

	public BadgeThresholdSettings(boolean isVm) {
		this.isVm = isVm;
	}

	public boolean isVm() {
		return isVm;
	}


	/**
	 * Takes the thresholds in warning, immediate, critical order, the reverse of the Values
	 * constructor, and returns this so calls can be chained. A later call for the same badge
	 * replaces the earlier Values.
	 */
	public BadgeThresholdSettings setValuesOfBadge(Badge badge, int valueForWarning,boolean disabledValueForWarning,
			int valueForImmediate, boolean disabledValueForImmediate, int valueForCritical, boolean disabledValueForCritical) {
		// Equal neighbours fail both checks. For example, WORKLOAD with warning 70, immediate 80
		// and critical 90 passes; HEALTH, which is not in ZERO_IS_BETTER, needs the opposite
		// order, such as warning 75, immediate 50 and critical 25. A failed check throws
		// IllegalArgumentException before anything is stored.
		if (ZERO_IS_BETTER.contains(badge)) {
			Validate.isTrue(valueForCritical > valueForImmediate && valueForImmediate > valueForWarning, 
					String.format("For badge: %s, valueForCritical > valueForImmediate > valueForWarning", badge));
		} else {
			Validate.isTrue(valueForCritical < valueForImmediate && valueForImmediate < valueForWarning, 
					String.format("For badge: %s, valueForCritical < valueForImmediate < valueForWarning", badge));
		}

		// Setting either time-remaining badge writes both entries with the same thresholds, each
		// tagged with its own badge.
		switch (badge) {
		case TIME_REMAINING:
                case TIME_REMAINING_STANDARD:
			vMap.put(Badge.TIME_REMAINING, new Values(Badge.TIME_REMAINING, valueForCritical, disabledValueForCritical, 
                                valueForImmediate, disabledValueForImmediate, valueForWarning, disabledValueForWarning));
                        vMap.put(Badge.TIME_REMAINING_STANDARD, new Values(Badge.TIME_REMAINING_STANDARD, valueForCritical, disabledValueForCritical, 
                                valueForImmediate, disabledValueForImmediate, valueForWarning, disabledValueForWarning));
			break;
		default:
			vMap.put(badge, new Values(badge, valueForCritical, disabledValueForCritical, 
					valueForImmediate, disabledValueForImmediate, valueForWarning, disabledValueForWarning));
			break;
		}

		return this;
	}

	public Values getValuesOfBadge(Badge badge) {
		// Returns null for a badge that was never set.
		return vMap.get(badge);
	}

	public Set<Values> getAllBadgeValues() {
		// Copies into a new HashSet, so changing the result leaves the stored map unchanged; after
		// one time-remaining call, the set holds two entries for it.
		return new HashSet<Values>(vMap.values());
	}
}
