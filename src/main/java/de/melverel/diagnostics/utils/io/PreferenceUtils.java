/*
 * Stores and reads string values by key in one private SharedPreferences file named PREFS.
 */
package de.melverel.diagnostics.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static final String PREFS = "PREFS";

    public static String getPrefs(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key yields the empty string.
        return sp.getString(key, "");
    }

    public static void writeToPrefs(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putString(key, value);
        // apply saves in the background without reporting failure. Reads through the same
        // preferences see the new value at once.
        mEditor.apply();
    }
}
