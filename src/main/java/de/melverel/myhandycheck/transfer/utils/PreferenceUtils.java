/*
 * Reads and writes typed values in one private preference file named PREFS, shared by every
 * caller. A missing key reads as -1 for int and long, as "" for strings and as the caller's
 * default for booleans.
 */
package de.melverel.myhandycheck.transfer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static final String PREFS = "PREFS";

	public static int getIntFromPrefs(final Context context, String key ) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A stored -1 cannot be told apart from a missing key.
		return prefs.getInt(key, -1);
	}

	public static long getLongFromPrefs(final Context context,  String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs.getLong(key, -1);
	}

	public static String getPrefs(final Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// An empty stored string reads the same as a missing key.
		return prefs.getString(key, "");
	}

	public static boolean getBooleanPref(final Context context, String key, boolean defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static void writeIntToPrefs(final Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt(key, value);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value, but a crash before the write may lose it.
		prefsEditor.apply();
	}

	public static void writeLongToPrefs(final Context context,  String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putLong(key, value);
		prefsEditor.apply();
	}

	public static void writeToPrefs(final Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.apply();
	}

}
