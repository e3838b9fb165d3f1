package de.melverel.diagnostics.utils.os;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;

/**
 * OS helpers of the diagnostics library: resource ids by name, dp to px, the external storage path.
 */
public class OSUtils {

    /** Id of the resource called {@code name} of the type that {@code rClass} (e.g. {@code R.id.class}) stands for; 0 if none. */
    public static int getResId(String name, Class<?> rClass, Context context) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        try {
            return rClass.getField(name).getInt(null);
        } catch (Exception e) {
            return context.getResources().getIdentifier(name, rClass.getSimpleName(), context.getPackageName());
        }
    }

    /** {@code dip} density-independent pixels in pixels. */
    public static int getDip(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** Path of the primary external storage, or null when none is mounted. */
    public static String getExternalStoragePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }
}
