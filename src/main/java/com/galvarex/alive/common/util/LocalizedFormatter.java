/*
 * Formats and parses dates for one locale and time zone, and shifts millisecond values between the
 * JVM default zone and a client offset. Callers set the locale, time zone, preference string and
 * client offset, then call init, which builds the twelve style-specific DateFormat instances and
 * resets the pattern cache; the format and parse methods throw NullPointerException if init has
 * not run. The formatShort/Medium/Long/Full overloads reduce Long, Double and Calendar input to a
 * Date and share one rule: a date-and-time request for a moment within today prints only the time.
 * Pattern-based format and parse create one SimpleDateFormat per pattern string on first use and
 * reuse it from a map. The shift methods change a value only when the preference string is "Host",
 * or "Browser" for getShiftedMillis.
 */
package com.galvarex.alive.common.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class LocalizedFormatter implements Serializable
{
    private static final long        serialVersionUID                       = -8807031335130728463L;

    /**
     * Zone given to every formatter built in init and every pattern formatter created later;
     * changing it has no effect on existing formatters until init runs again.
     */
    private TimeZone                 timeZone;
    /**
     * JVM default zone captured by init; its offset at the moment of each call is the server side
     * of every shift computation.
     */
    private TimeZone                 timeZoneDefault;
    /**
     * Client offset in milliseconds from UTC, used by the shift methods; it must be non-null
     * whenever the preference selects a shift.
     */
    private Long                     clientTimeZoneRawOffset;
    /**
     * Compared by equals against "Host" and "Browser" in the shift methods, so it must be set
     * before any of them is called.
     */
    private String                   dateTimePreference;
    private Locale                   locale;
    /**
     * Twelve formatters, one for each pairing of date-time, date-only or time-only with the four
     * DateFormat styles, all created by init for the current locale and zone.
     */
    private DateFormat               dateTimeInstanceShort;
    private DateFormat               dateTimeInstanceMedium;
    private DateFormat               dateTimeInstanceLong;
    private DateFormat               dateTimeInstanceFull;
    private DateFormat               dateInstanceShort;
    private DateFormat               dateInstanceMedium;
    private DateFormat               dateInstanceLong;
    private DateFormat               dateInstanceFull;
    private DateFormat               timeInstanceShort;
    private DateFormat               timeInstanceMedium;
    private DateFormat               timeInstanceLong;
    private DateFormat               timeInstanceFull;
    /**
     * Cache from pattern string to its SimpleDateFormat; it stays null until init, and each init
     * empties it so cached formatters never keep an old locale or zone.
     */
    private Map<String, SimpleDateFormat> usedPatternsMap                                    = null;
    /**
     * One calendar shared by all instances and threads, in the JVM default zone; isInCurrentDay
     * locks on it while resetting it to midnight.
     */
    private static Calendar          calendar                               = Calendar.getInstance();
    /**
     * Mode values accepted by getDateFormat; they are this class's own numbers and are not passed
     * to DateFormat.
     */
    public final static int          SHORT                                  = 1;
    public final static int          MEDIUM                                 = 2;
    public final static int          LONG                                   = 3;
    public final static int          FULL                                   = 4;

    private static final Logger logger = Logger.getLogger(LocalizedFormatter.class.getName());

    /**
     * Must run after setLocale and setTimeZone and again after either changes; a null locale or
     * zone given to the DateFormat factories or setTimeZone is not checked here.
     */
    public void init()
    {
        dateTimeInstanceShort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        dateTimeInstanceShort.setTimeZone(timeZone);
        dateTimeInstanceMedium = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        dateTimeInstanceMedium.setTimeZone(timeZone);
        dateTimeInstanceLong = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
        dateTimeInstanceLong.setTimeZone(timeZone);
        dateTimeInstanceFull = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, locale);
        dateTimeInstanceFull.setTimeZone(timeZone);

        dateInstanceShort = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        dateInstanceShort.setTimeZone(timeZone);
        dateInstanceMedium = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        dateInstanceMedium.setTimeZone(timeZone);
        dateInstanceLong = DateFormat.getDateInstance(DateFormat.LONG, locale);
        dateInstanceLong.setTimeZone(timeZone);
        dateInstanceFull = DateFormat.getDateInstance(DateFormat.FULL, locale);
        dateInstanceFull.setTimeZone(timeZone);

        timeInstanceShort = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        timeInstanceShort.setTimeZone(timeZone);
        timeInstanceMedium = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
        timeInstanceMedium.setTimeZone(timeZone);
        timeInstanceLong = DateFormat.getTimeInstance(DateFormat.LONG, locale);
        timeInstanceLong.setTimeZone(timeZone);
        timeInstanceFull = DateFormat.getTimeInstance(DateFormat.FULL, locale);
        timeInstanceFull.setTimeZone(timeZone);

        // Clearing rather than replacing keeps the same map object that format synchronizes on.
        if (usedPatternsMap == null)
        {
            usedPatternsMap = new HashMap<String, SimpleDateFormat>();
        }
        else
        {
            usedPatternsMap.clear();
        }

	    // Overwrites any value given earlier through setTimeZoneDefault, so that setter only lasts
	    // if called after init.
	    timeZoneDefault = TimeZone.getDefault();
    }

    /**
     * Returns null when either argument is null. A true flag gives date and time, except that a
     * moment within today in the JVM default zone gives the time alone; false gives the date
     * alone.
     */
    public String formatShort(Date d, Boolean formatAsDateAndTime)
    {
        if (d != null && formatAsDateAndTime != null)
        {
            if (formatAsDateAndTime.booleanValue())
            {
                if (isInCurrentDay(d))
                {
                    // Each call formats with its own clone, so concurrent callers never share the
                    // stored instance's mutable calendar.
                    DateFormat timeInstanceShortClone = (DateFormat)timeInstanceShort.clone();
                    return timeInstanceShortClone.format(d);
                }

                DateFormat dateTimeInstanceShortClone = (DateFormat)dateTimeInstanceShort.clone();
                return dateTimeInstanceShortClone.format(d);
            }

            DateFormat dateInstanceShortClone = (DateFormat)dateInstanceShort.clone();
            return dateInstanceShortClone.format(d);
        }
        return null;
    }

    /**
     * Same choice of time, date-time or date as formatShort, using the MEDIUM style instances.
     */
    public String formatMedium(Date d, Boolean formatAsDateAndTime)
    {
        if (d != null && formatAsDateAndTime != null)
        {
            if (formatAsDateAndTime.booleanValue())
            {
                if (isInCurrentDay(d))
                {
                    DateFormat timeInstanceMediumClone = (DateFormat)timeInstanceMedium.clone();
                    return timeInstanceMediumClone.format(d);
                }

                DateFormat dateTimeInstanceMediumClone = (DateFormat)dateTimeInstanceMedium.clone();
                return dateTimeInstanceMediumClone.format(d);
            }

            DateFormat dateInstanceMediumClone = (DateFormat)dateInstanceMedium.clone();
            return dateInstanceMediumClone.format(d);
        }
        return null;
    }

    /**
     * Same choice of time, date-time or date as formatShort, using the LONG style instances.
     */
    public String formatLong(Date d, Boolean formatAsDateAndTime)
    {
        if (d != null && formatAsDateAndTime != null)
        {
            if (formatAsDateAndTime.booleanValue())
            {
                if (isInCurrentDay(d))
                {
                    DateFormat timeInstanceLongClone = (DateFormat)timeInstanceLong.clone();
                    return timeInstanceLongClone.format(d);
                }

                DateFormat dateTimeInstanceLongClone = (DateFormat)dateTimeInstanceLong.clone();
                return dateTimeInstanceLongClone.format(d);
            }

            DateFormat dateInstanceLongClone = (DateFormat)dateInstanceLong.clone();
            return dateInstanceLongClone.format(d);
        }
        return null;
    }

    /**
     * Same choice of time, date-time or date as formatShort, using the FULL style instances.
     */
    public String formatFull(Date d, Boolean formatAsDateAndTime)
    {
        if (d != null && formatAsDateAndTime != null)
        {
            if (formatAsDateAndTime.booleanValue())
            {
                if (isInCurrentDay(d))
                {
                    DateFormat timeInstanceFullClone = (DateFormat)timeInstanceFull.clone();
                    return timeInstanceFullClone.format(d);
                }

                DateFormat dateTimeInstanceFullClone = (DateFormat)dateTimeInstanceFull.clone();
                return dateTimeInstanceFullClone.format(d);
            }

            DateFormat dateInstanceFullClone = (DateFormat)dateInstanceFull.clone();
            return dateInstanceFullClone.format(d);
        }
        return null;
    }

    /**
     * Treats the value as milliseconds since the epoch and delegates to the Date overload.
     */
    public String formatShort(Long millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatShort(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatMedium(Long millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatMedium(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatLong(Long millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatLong(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatFull(Long millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatFull(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    /**
     * longValue drops the fraction toward zero, so 1500.9 ms formats as 1500 ms and -1500.9 as
     * -1500.
     */
    public String formatShort(Double millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatShort(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatMedium(Double millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatMedium(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatLong(Double millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatLong(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    public String formatFull(Double millis, Boolean formatAsDateAndTime)
    {
        if (millis != null && formatAsDateAndTime != null)
            return formatFull(new Date(millis.longValue()), formatAsDateAndTime);
        return null;
    }

    /**
     * Only the calendar's instant is kept; its own zone is ignored in favour of the formatter's
     * timeZone.
     */
    public String formatShort(Calendar c, Boolean formatAsDateAndTime)
    {
        if (c != null && formatAsDateAndTime != null)
            return formatShort(new Date(c.getTimeInMillis()), formatAsDateAndTime);
        return null;
    }

    public String formatMedium(Calendar c, Boolean formatAsDateAndTime)
    {
        if (c != null && formatAsDateAndTime != null)
            return formatMedium(new Date(c.getTimeInMillis()), formatAsDateAndTime);
        return null;
    }

    public String formatLong(Calendar c, Boolean formatAsDateAndTime)
    {
        if (c != null && formatAsDateAndTime != null)
            return formatLong(new Date(c.getTimeInMillis()), formatAsDateAndTime);
        return null;
    }

    public String formatFull(Calendar c, Boolean formatAsDateAndTime)
    {
        if (c != null && formatAsDateAndTime != null)
            return formatFull(new Date(c.getTimeInMillis()), formatAsDateAndTime);
        return null;
    }

    /**
     * Returns null when the date or pattern is null; an invalid pattern makes the SimpleDateFormat
     * constructor throw on its first use.
     */
    public String format(Date d, String pattern)
    {
        if (d != null && pattern != null)
        {
            SimpleDateFormat sdf = null;
            // The lock covers lookup, insertion and formatting, so a cached SimpleDateFormat is
            // never used by two threads at once through this method.
            synchronized (usedPatternsMap)
            {
            if (usedPatternsMap.containsKey(pattern))
            {
                sdf = usedPatternsMap.get(pattern);
            }
            else
            {
                // Created with the locale and zone current at first use and kept until the next
                // init.
                sdf = new SimpleDateFormat(pattern, locale);
                sdf.setTimeZone(timeZone);
                usedPatternsMap.put(pattern, sdf);
            }

            return sdf.format(d);
            }
        }
        return null;
    }

    public String format(Long millis, String pattern)
    {
        if (millis != null && pattern != null)
            return format(new Date(millis.longValue()), pattern);
        return null;
    }

    /**
     * Fractional milliseconds are dropped by longValue before formatting.
     */
    public String format(Double millis, String pattern)
    {
        if (millis != null && pattern != null)
            return format(new Date(millis.longValue()), pattern);
        return null;
    }

    public String format(Calendar c, String pattern)
    {
        if (c != null && pattern != null)
            return format(new Date(c.getTimeInMillis()), pattern);
        return null;
    }

    /**
     * Unlike formatMedium, a true flag always prints date and time in MEDIUM style, even for a
     * moment within today.
     */
    public String formatMedium_Full(Date d, Boolean formatAsDateAndTime)
    {
        if (d != null && formatAsDateAndTime != null)
        {
            if (formatAsDateAndTime.booleanValue())
            {
                DateFormat dateTimeInstanceMediumClone = (DateFormat)dateTimeInstanceMedium.clone();
                return dateTimeInstanceMediumClone.format(d);
            }

            DateFormat dateInstanceMediumClone = (DateFormat)dateInstanceMedium.clone();
            return dateInstanceMediumClone.format(d);
        }
        return null;
    }

    /**
     * Finds or creates the cached formatter the same way as format, but without locking the map.
     * Both null input and unparseable text give null, so callers cannot tell them apart from the
     * result.
     */
    public Date parse(String s, String pattern)
    {
        if (s != null && pattern != null)
        {
            SimpleDateFormat sdf = null;
            if (usedPatternsMap.containsKey(pattern))
            {
                sdf = usedPatternsMap.get(pattern);
            }
            else
            {
                sdf = new SimpleDateFormat(pattern, locale);
                sdf.setTimeZone(timeZone);
                usedPatternsMap.put(pattern, sdf);
            }

	        // Any exception from parsing, including ParseException, is logged twice, once as an
	        // error and once with its stack trace, and turned into null.
	        try{
		        return sdf.parse(s);
	        }catch (Exception e)
	        {
		        logger.error(e);
		        logger.info(e.getMessage(), e);
		        return null;
	        }
        }
        return null;
    }

    /**
     * Converts a value by subtracting the gap between the server's current offset and the client
     * offset when the preference is "Host"; otherwise returns it unchanged, and null stays null.
     */
    public Long getLocalizedMillis(Long millis)
    {
        if (millis != null)
        {
            if (dateTimePreference.equals("Host"))
            {
                // getOffset includes daylight saving at the present instant, not at millis, so
                // every input gets the same shift whatever its own date.
                long rawOffsetDefault = timeZoneDefault.getOffset(System.currentTimeMillis());
                // Example: server at UTC+1 gives 3,600,000 and client offset -18,000,000 gives a
                // gap of 21,600,000, so the value moves six hours earlier.
                return millis.longValue() - (rawOffsetDefault - clientTimeZoneRawOffset.longValue());
            }

            return millis.longValue();
        }
        return null;
    }

    /**
     * Same shift as getLocalizedMillis applied to a calendar's instant.
     */
    public Calendar getLocalizedCalendar(Calendar sourceCalendar)
    {
        if (sourceCalendar != null)
        {
            if (dateTimePreference.equals("Host"))
            {
                long rawOffsetDefault = timeZoneDefault.getOffset(System.currentTimeMillis());
                long diff = sourceCalendar.getTimeInMillis() - (rawOffsetDefault - clientTimeZoneRawOffset.longValue());

                // The shifted result goes into a clone, so the caller's calendar is left as it
                // was.
                Calendar sourceCalendarCloned = (Calendar)sourceCalendar.clone();
                sourceCalendarCloned.setTimeInMillis(diff);
                return sourceCalendarCloned;
            }

            // Without a "Host" preference the same calendar object is returned, not a copy.
            return sourceCalendar;
        }
        return null;
    }

    /**
     * Inverse of getLocalizedMillis: it adds the same gap, so with the earlier numbers it moves a
     * value six hours later and a round trip returns the input while offsets stay the same.
     */
    public Long getLocalizedMillisServerToClient(Long millis)
    {
        if (millis != null)
        {
            if (dateTimePreference.equals("Host"))
            {
                long rawOffsetDefault = timeZoneDefault.getOffset(System.currentTimeMillis());
                return millis.longValue() + (rawOffsetDefault - clientTimeZoneRawOffset.longValue());
            }

            return millis.longValue();
        }
        return null;
    }

    /**
     * Calendar form of getLocalizedMillisServerToClient; it shifts a clone under "Host" and
     * otherwise returns the argument itself.
     */
    public Calendar getLocalizedCalendarServerToClient(Calendar sourceCalendar)
    {
        if (sourceCalendar != null)
        {
            if (dateTimePreference.equals("Host"))
            {
                long rawOffsetDefault = timeZoneDefault.getOffset(System.currentTimeMillis());
                long diff = sourceCalendar.getTimeInMillis() + (rawOffsetDefault - clientTimeZoneRawOffset.longValue());

                Calendar sourceCalendarCloned = (Calendar)sourceCalendar.clone();
                sourceCalendarCloned.setTimeInMillis(diff);
                return sourceCalendarCloned;
            }

            return sourceCalendar;
        }
        return null;
    }

    /**
     * Acts only under "Browser" and adds the client offset minus the server offset; with UTC+1
     * server and -18,000,000 client this adds -21,600,000, moving the value six hours earlier.
     */
    public Long getShiftedMillis(Long millis)
    {
        if (millis != null)
        {
            if (dateTimePreference.equals("Browser"))
            {
                long rawOffsetDefault = timeZoneDefault.getOffset(System.currentTimeMillis());
                return millis.longValue() + (clientTimeZoneRawOffset.longValue() - rawOffsetDefault);
            }

            return millis.longValue();
        }
        return null;
    }

    /**
     * Tests a date against local midnight of today in the JVM default zone, not the instance's
     * timeZone; a null date throws NullPointerException.
     */
    public static boolean isInCurrentDay(Date d)
    {
        boolean inCurrentDay;

        // The shared calendar is changed in several steps before it is read, so the lock keeps
        // other callers from seeing it half-reset.
        synchronized(calendar)
        {
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long dayBegin = calendar.getTimeInMillis();
            // The window is a fixed 86,400,000 ms from midnight: 23:59:59.999 today falls inside
            // and 00:00 tomorrow falls outside.
            long dayEnd = dayBegin + (24 * 3600 * 1000);
            inCurrentDay = d.getTime() >= dayBegin && d.getTime() < dayEnd;
        }

        return inCurrentDay;
    }

    /**
     * Returns the stored instance, not a clone. A false flag selects the time-only formatter of
     * the given style, never the date-only one.
     */
    public DateFormat getDateFormat(int mode, boolean dateAndTime)
    {
        DateFormat df = null;
        switch (mode)
        {
            case SHORT:
                df = dateAndTime ? dateTimeInstanceShort : timeInstanceShort;
                break;
            case MEDIUM:
                df = dateAndTime ? dateTimeInstanceMedium : timeInstanceMedium;
                break;
            case LONG:
                df = dateAndTime ? dateTimeInstanceLong : timeInstanceLong;
                break;
            case FULL:
                df = dateAndTime ? dateTimeInstanceFull : timeInstanceFull;
                break;
            // An unknown mode gives the MEDIUM date-time formatter whatever the flag says.
            default:
                df = dateTimeInstanceMedium;
                break;
        }

        return df;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Existing formatters keep the old locale until init runs again.
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /**
     * Existing formatters keep the old zone until init runs again.
     */
    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZoneDefault()
    {
        return timeZoneDefault;
    }

    public void setTimeZoneDefault(TimeZone timeZoneDefault)
    {
        this.timeZoneDefault = timeZoneDefault;
    }

    /**
     * Builds a new NumberFormat for the locale on every call, so callers may change it freely.
     */
    public NumberFormat getNumberFormat()
    {
        return NumberFormat.getInstance(locale);
    }

    public Long getClientTimeZoneRawOffset()
    {
        return clientTimeZoneRawOffset;
    }

    /**
     * Only read by the shift methods, so it takes effect without init.
     */
    public void setClientTimeZoneRawOffset(Long clientTimeZoneRawOffset)
    {
        this.clientTimeZoneRawOffset = clientTimeZoneRawOffset;
    }

    public String getDateTimePreference()
    {
        return dateTimePreference;
    }

    public void setDateTimePreference(String dateTimePreference)
    {
        this.dateTimePreference = dateTimePreference;
    }

    /**
     * This and the getters below return the shared instances that the format methods clone, so
     * changes made through them affect later formatting.
     */
    public DateFormat getDateTimeInstanceShort()
    {
        return dateTimeInstanceShort;
    }

    public DateFormat getDateTimeInstanceMedium()
    {
        return dateTimeInstanceMedium;
    }

    public DateFormat getDateTimeInstanceLong()
    {
        return dateTimeInstanceLong;
    }

    public DateFormat getDateTimeInstanceFull()
    {
        return dateTimeInstanceFull;
    }

    public DateFormat getDateInstanceShort()
    {
        return dateInstanceShort;
    }

    public DateFormat getDateInstanceMedium()
    {
        return dateInstanceMedium;
    }

    public DateFormat getDateInstanceLong()
    {
        return dateInstanceLong;
    }

    public DateFormat getDateInstanceFull()
    {
        return dateInstanceFull;
    }

    public DateFormat getTimeInstanceShort()
    {
        return timeInstanceShort;
    }

    public DateFormat getTimeInstanceMedium()
    {
        return timeInstanceMedium;
    }

    public DateFormat getTimeInstanceLong()
    {
        return timeInstanceLong;
    }

    public DateFormat getTimeInstanceFull()
    {
        return timeInstanceFull;
    }

    /**
     * Returns the pattern of the FULL date-time formatter when it is a SimpleDateFormat; the other
     * pattern getters below follow the same rule for their instances.
     */
    public String getDateTimePatternFull()
    {
        if (dateTimeInstanceFull instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateTimeInstanceFull).toPattern();
        }
        else
        {
            // Otherwise the result is the four-letter string "null", not a null reference.
            return "null";
        }
    }

    public String getDateTimePatternLong()
    {
        if (dateTimeInstanceLong instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateTimeInstanceLong).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDateTimePatternMedium()
    {
        if (dateTimeInstanceMedium instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateTimeInstanceMedium).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDateTimePatternShort()
    {
        if (dateTimeInstanceShort instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateTimeInstanceShort).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDatePatternFull()
    {
        if (dateInstanceFull instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateInstanceFull).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDatePatternLong()
    {
        if (dateInstanceLong instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateInstanceLong).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDatePatternMedium()
    {
        if (dateInstanceMedium instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateInstanceMedium).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getDatePatternShort()
    {
        if (dateInstanceShort instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)dateInstanceShort).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getTimePatternFull()
    {
        if (timeInstanceFull instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)timeInstanceFull).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getTimePatternLong()
    {
        if (timeInstanceLong instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)timeInstanceLong).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getTimePatternMedium()
    {
        if (timeInstanceMedium instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)timeInstanceMedium).toPattern();
        }
        else
        {
            return "null";
        }
    }

    public String getTimePatternShort()
    {
        if (timeInstanceShort instanceof SimpleDateFormat)
        {
            return ((SimpleDateFormat)timeInstanceShort).toPattern();
        }
        else
        {
            return "null";
        }
    }
}
