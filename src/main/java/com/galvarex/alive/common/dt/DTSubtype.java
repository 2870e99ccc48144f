/*
 * Kinds of dynamic threshold model. fromInt maps an ordinal and fromString maps a case-insensitive
 * name back to a constant. Both return null when nothing matches, so stored ordinals depend on
 * declaration order.
 */
package com.galvarex.alive.common.dt;

public enum DTSubtype {
    linear,
    common,
    cusum,
    noise,
    sparse,
    multinomial,
    abnormalitydegree;

    public static DTSubtype fromInt(int subtype) {
        for(DTSubtype dtSubtype : DTSubtype.values())
            if(dtSubtype.ordinal() == subtype)
                return dtSubtype;
        return null;
    }

    public static DTSubtype fromString(String subtype) {
        for(DTSubtype dtSubtype : DTSubtype.values())
            if(dtSubtype.toString().equalsIgnoreCase(subtype))
                return dtSubtype;
        return null;
    }
}
