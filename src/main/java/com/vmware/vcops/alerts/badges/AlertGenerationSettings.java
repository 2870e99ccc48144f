/*
 * Keeps per-badge on/off flags for alert generation in two boolean arrays indexed by
 * Badge.index(): one for resources in general and one for VirtualMachine resources. The
 * no-argument constructor fills both arrays with defaults; the map constructor starts from those
 * defaults and overrides only the entries it is given. isEnabled(badge, resourceKind) picks one
 * array by resource kind. TIME_REMAINING_STANDARD has no slot of its own in any lookup or setter;
 * it reads and writes the TIME_REMAINING slot.
 */
package com.vmware.vcops.alerts.badges;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class AlertGenerationSettings implements Serializable {
	private static final long serialVersionUID = 4289192352366788354L;
	
	/**
	 * Sized to the number of Badge constants, so every index() value must stay below
	 * Badge.values().length. Badges outside BADGES_ONWHICH_ALERTS_ARE_GEN keep false, and the
	 * lookups return false for them before touching the array.
	 */
	private final boolean[] enabledArray = new boolean[Badge.values().length];
	private final boolean[] vmEnabledArray; // array of enabled flags for VirtualMachines only
	
        public static final Set<Badge> BADGES_ONWHICH_ALERTS_ARE_GEN = 
       Collections.unmodifiableSet(EnumSet.of(Badge.WORKLOAD, Badge.ANOMALY, Badge.TIME_REMAINING,
               Badge.CAPACITY_REMAINING,Badge.STRESS, Badge.WASTE, Badge.DENSITY, Badge.FAULT,
               Badge.TIME_REMAINING_STANDARD));

	public AlertGenerationSettings(Map<Badge, Boolean> enabledMap, Map<Badge, Boolean> vmEnabledMap) {
		// Runs the default constructor first, so badges missing from the maps keep their defaults
		// instead of reading false.
		this();
		Validate.notNull(enabledMap, "map cannot be null");

		for (Map.Entry<Badge, Boolean> e : enabledMap.entrySet()) {
			// BooleanUtils.toBoolean maps a null value to false, so a null map entry disables the
			// badge; a key outside BADGES_ONWHICH_ALERTS_ARE_GEN makes setEnabled throw
			// IllegalArgumentException.
			setEnabled(e.getKey(), BooleanUtils.toBoolean(e.getValue())); 
		}
		
		for (Map.Entry<Badge, Boolean> e : vmEnabledMap.entrySet()) {
			setEnabledForVm(e.getKey(), BooleanUtils.toBoolean(e.getValue())); 
		}
	}

	public AlertGenerationSettings() { 
		// The enable/disable flags are reset to defaults here. Only exceptions are set explicitly.
		for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
			// default behavior is to enable alert generation for the badge.
			boolean enabled = true;
			
			// some exceptions
			if (b == Badge.WASTE || b == Badge.DENSITY) {
				enabled = false;
			}
			
			// After the exceptions above, the defaults are enabled for the seven other badges in
			// the set and disabled for WASTE and DENSITY.
			enabledArray[b.index()] = enabled;
		}

		// initialize the array with VirtualMachine-only settings
		vmEnabledArray = new boolean[Badge.values().length];
		
		// The enable/disable flags are reset to defaults here. Only exceptions are set explicitly.
		for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
			
			// default behavior is to enable alert generation for the badge.
			boolean enabled = true;
			
			// some exceptions
			if (b == Badge.WASTE || b == Badge.DENSITY) {
				enabled = false;
			}
			
			vmEnabledArray[b.index()] = enabled;	
		}

			
	}

	/*
	 * TIME_REMAINING_STANDARD shares its flag with TIME_REMAINING
	 */
	public boolean isEnabled(Badge badge) {
            if (badge == null || !BADGES_ONWHICH_ALERTS_ARE_GEN.contains(badge)) {
                    return false;
            }
            if (badge==Badge.TIME_REMAINING_STANDARD){
                return enabledArray[Badge.TIME_REMAINING.index()];    
            } 
            return enabledArray[badge.index()];
	}

	/*
	 * Resource kind specific API, for VirtualMachine only
	 */
	public boolean isEnabledForVm(Badge badge) {
            if (badge == null || !BADGES_ONWHICH_ALERTS_ARE_GEN.contains(badge)) {
                    return false;
            }
            if (badge==Badge.TIME_REMAINING_STANDARD){
                return vmEnabledArray[Badge.TIME_REMAINING.index()];   
            }
		return vmEnabledArray[badge.index()];
	}
	
	/**
	 * Resource kind specific API. isEnabled
	 * Depending on resource kind type
	 */
	public boolean isEnabled(Badge badge, String resourceKind) {
		// Only the kind name VirtualMachine, in any letter case, selects the VM flags; a null or
		// any other kind falls back to the general flags.
		if ("VirtualMachine".equalsIgnoreCase(resourceKind)) {
			return isEnabledForVm(badge);
		} 
		
		return isEnabled(badge);
	}
	
	public void setEnabled(Badge b, boolean enabled) {
		Validate.notNull(b, "Badge cannot be null!");
		Validate.isTrue(BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b), "Badge :" + b + " is not supported by this API");
                if (b == Badge.TIME_REMAINING_STANDARD){
                    enabledArray[Badge.TIME_REMAINING.index()] = enabled;
                } else {
                    enabledArray[b.index()] = enabled;
                }
	}

	public void setEnabledForVm(Badge b, boolean enabled) {
		Validate.notNull(b, "Badge cannot be null!");
		Validate.isTrue(BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b), "Badge :" + b + " is not supported by this API");
                if (b == Badge.TIME_REMAINING_STANDARD){
                    vmEnabledArray[Badge.TIME_REMAINING.index()] = enabled;
                }else {
                    vmEnabledArray[b.index()] = enabled;
                }            
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj instanceof AlertGenerationSettings) {
			AlertGenerationSettings that = (AlertGenerationSettings) obj;
			return Arrays.equals(this.enabledArray, that.enabledArray) && 
					Arrays.equals(this.vmEnabledArray, that.vmEnabledArray);
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Hashes the lookup results rather than the raw arrays, so the TIME_REMAINING_STANDARD
		// step repeats the TIME_REMAINING flags; equal arrays give equal lookups, so objects that
		// are equal still hash alike.
		builder.append(BADGES_ONWHICH_ALERTS_ARE_GEN);
		for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
			builder.append(isEnabled(b));
			builder.append(isEnabledForVm(b));
		}
		
		return builder.toHashCode();
	}
}
