package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class LocalizedFormatterTest {
	private static final long HOUR = 3600000L;

	@After
	public void clearThreadFormatter() {
		LocalizedFormatterVariable.set(null);
	}

	/** The default formatter follows the "Host" preference: times shift by the client's offset. */
	@Test
	public void defaultFormatterShiftsHostTimesToTheClient() {
		LocalizedFormatter formatter = LocalizedFormatterVariable.get();
		assertNotSame(formatter, LocalizedFormatterVariable.get());
		long serverOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
		formatter.setClientTimeZoneRawOffset(serverOffset - 2 * HOUR);

		long t = 1700000000000L;
		assertEquals(Long.valueOf(t - 2 * HOUR), formatter.getLocalizedMillis(t));
		assertEquals(Long.valueOf(t), formatter.getLocalizedMillisServerToClient(formatter.getLocalizedMillis(t)));
		// "Browser" leaves host times alone.
		formatter.setDateTimePreference("Browser");
		assertEquals(Long.valueOf(t), formatter.getLocalizedMillis(t));
	}

	/** A user's formatter, set for the thread, formats in that user's locale and zone. */
	@Test
	public void threadFormatterUsesTheUsersLocaleAndZone() {
		LocalizedFormatter formatter = new LocalizedFormatter();
		formatter.setLocale(Locale.GERMANY);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
		formatter.setDateTimePreference("Host");
		formatter.init();
		LocalizedFormatterVariable.set(formatter);

		assertSame(formatter, LocalizedFormatterVariable.get());
		assertEquals("15.11.2023 00:13", LocalizedFormatterVariable.get().format(1700000000000L, "dd.MM.yyyy HH:mm"));
		assertEquals("1.234,5", formatter.getNumberFormat().format(1234.5));
		assertEquals(1700000000000L, formatter.parse("15.11.2023 00:13:20", "dd.MM.yyyy HH:mm:ss").getTime());
	}

	/** With the host zone on daylight time the host is still the client: the default formatter shifts nothing. */
	@Test
	public void defaultFormatterShiftsNothingOnDaylightTime() {
		TimeZone host = TimeZone.getDefault();
		TimeZone zone = TimeZone.getTimeZone("Australia/Sydney");
		if (!zone.inDaylightTime(new Date())) zone = TimeZone.getTimeZone("Europe/Berlin");
		TimeZone.setDefault(zone);
		try {
			assertEquals(Long.valueOf(1700000000000L), LocalizedFormatterVariable.get().getLocalizedMillis(1700000000000L));
		} finally {
			TimeZone.setDefault(host);
		}
	}
}
