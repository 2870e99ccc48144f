/*
 * Enumerates three filter condition kinds, each with a text form, and maps them to and from
 * integers by ordinal through a lookup map built once when the enum loads.
 */
package com.vmware.vcops.plugins.filter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public enum ConditionType {

    ALERT_TYPE_AND_SUBTYPE("alert.{type, subtype}"),
    CRITICALITY("criticality"),
    RESOURCE_AND_CHILD("resource and children"),
    ;

    /**
     * Keys are ordinals, so reordering the constants changes which integer each one maps to.
     */
    private final static Map<Integer, ConditionType> INT_TO_COND_MAP;

    static {
        INT_TO_COND_MAP = new HashMap<Integer, ConditionType>();
        for (ConditionType type: ConditionType.values()) {
            INT_TO_COND_MAP.put(type.ordinal(), type);
        }
    }

    private ConditionType(String rep) {
        this.repr = rep;
    }

    private final String repr;

    @Override
    public String toString() {
        // CRITICALITY prints as "Condition for [criticality]".
        return "Condition for [" + repr + "]";
    }

    /**
     * For example 1 gives CRITICALITY; 3 or -1 finds nothing, and Validate.notNull throws
     * IllegalArgumentException naming the value.
     */
    public static ConditionType toConditionType(int ordinal) {
        ConditionType result = INT_TO_COND_MAP.get(ordinal);
        Validate.notNull(result, "Cannot map '" + ordinal + "' to ConditionType");
        return result;
    }

    public Integer toInt() {
        return this.ordinal();
    }

    public static Integer toInteger(ConditionType cType) {
        // Passes null through instead of throwing.
        if (cType == null) {
            return null;
        } else {
            return cType.toInt();
        }
    }
}
