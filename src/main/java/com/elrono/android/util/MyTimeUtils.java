package com.elrono.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the service's UTC times into local times
 */
public class MyTimeUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A service time, UTC yyyy-MM-dd HH:mm:ss, as local time in the same pattern.
	 */
	public static String getLocalTimeString(String time) throws ParseException {
		// Only the parser reads in UTC, and the formatter keeps the default zone: in Kolkata
		// "2024-01-01 00:00:00" becomes "2024-01-01 05:30:00".
		SimpleDateFormat utcFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(utcFormat.parse(time));
	}
}
