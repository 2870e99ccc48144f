package com.galvarex.alive.common.dt;

import java.util.Calendar;

/**
 * Calendar helpers for the DT calculation, in the server's time zone.
 */
public class DTCalendar {

	/**
	 * @param time milliseconds since the epoch
	 * @return the day of the week, Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
	 */
	public static int dayOfWeek(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
}
