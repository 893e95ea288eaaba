/*
 * Static helpers for the activities: an alert with only an OK button, string and boolean settings
 * kept in one private preferences file named after the package, an email pattern check, and a test
 * of the current moment against a local time window.
 */
package com.elrono.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialogs, stored settings and checks used by the activities
 */
public class Utils {

	/**
	 * Shows a dialog with the message and an OK button, and returns it.
	 */
	public static AlertDialog displayDialog(Activity activity, String message) {
		return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void storeString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// A key that was never stored reads as an empty string here and as false in getBoolean.
		return getPreferences(context).getString(key, "");
	}

	public static void storeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static boolean isCorrectEmailId(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Checks whether now lies between the two local times, yyyy-MM-dd HH:mm:ss.
	 */
	public static boolean checkDate(String fromTime, String toTime) {
		SimpleDateFormat format = new SimpleDateFormat(MyTimeUtils.DATE_FORMAT, Locale.US);
		try {
			Date now = new Date();
			// Both bounds are inclusive and are parsed in the device's default zone: for 10:00:00
			// to 12:00:00 on one day, 10:00:00 and 12:00:00 pass while 12:00:01 fails.
			return !now.before(format.parse(fromTime)) && !now.after(format.parse(toTime));
		} catch (ParseException e) {
			// A bound that does not parse counts as outside the window.
			return false;
		}
	}
}
