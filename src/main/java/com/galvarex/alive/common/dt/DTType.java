/*
 * Top-level kinds of threshold object, with lookups by ordinal and by case-insensitive name that
 * return null on no match. Stored ordinals depend on declaration order.
 */
package com.galvarex.alive.common.dt;

public enum DTType {
    dt,
    alarm,
    noise,
    nodt;

    public static DTType fromInt(int type) {
        for(DTType dtType : DTType.values())
            if(dtType.ordinal() == type)
                return dtType;
        return null;
    }

    public static DTType fromString(String type) {
        for(DTType dtType : DTType.values())
            if(dtType.toString().equalsIgnoreCase(type))
                return dtType;
        return null;
    }
}
