/*
 * Keeps one LocalizedFormatter per thread so code can reach its settings without passing them
 * along; get falls back to a formatter built from JVM defaults.
 */
package com.galvarex.alive.common.util;

import java.util.Locale;
import java.util.TimeZone;

public class LocalizedFormatterVariable
{
    private static ThreadLocal<LocalizedFormatter> formatterHolder = new ThreadLocal<LocalizedFormatter>();

    public static void set(LocalizedFormatter localizedFormatter)
    {
        formatterHolder.set(localizedFormatter);
    }

    public static LocalizedFormatter get()
    {
        // The fallback is built afresh on every call and never stored, so a thread keeps a
        // formatter only after set.
        return formatterHolder.get() != null ? formatterHolder.get() : getDefaultFormatter();
    }

    private static LocalizedFormatter getDefaultFormatter()
    {
        LocalizedFormatter localizedFormatter = new LocalizedFormatter();

        localizedFormatter.setLocale(Locale.getDefault());
        localizedFormatter.setTimeZone(TimeZone.getDefault());
        localizedFormatter.setDateTimePreference("Host");
        // With "Host" and this offset, the shift methods compute a zero gap unless the default
        // zone's offset changes later.
        localizedFormatter.setClientTimeZoneRawOffset(new Long(TimeZone.getDefault().getOffset(System.currentTimeMillis())));
        localizedFormatter.init();

        return localizedFormatter;
    }
}
