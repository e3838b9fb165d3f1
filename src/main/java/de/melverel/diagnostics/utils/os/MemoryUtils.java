/*
 * Reports RAM and storage sizes, either in bytes or as gigabyte counts rounded to powers of two,
 * and checks whether external storage is mounted. Byte totals come from File space queries on the
 * data directory or on the path OSUtils reports. Gigabyte totals take the ordered list from
 * LocalMemoryUtils.getStorageDirectories, reading entry 0 for external memory and entry 1 for SD
 * memory. External memory falls back to StorageStatsManager on API 26 and up. Several methods
 * catch errors and return 0.
 */
package de.melverel.diagnostics.utils.os;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import de.melverel.diagnostics.utils.io.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MemoryUtils {
    /**
     * Matches common emulator model strings; a null model throws.
     */
    public static boolean buildModelContainsEmulatorHints(String model) {
        return model.startsWith("sdk") || "google_sdk".equals(model) || model.contains("Emulator") || model.contains("Android SDK");
    }

    public static long getAvailableExternalMemoryBytes() {
        try {
            // Returns 0 when the OSUtils path is missing, is one character or shorter (such as
            // "/"), or reports no total space.
            if (OSUtils.getExternalStoragePath() == null || OSUtils.getExternalStoragePath().length() <= 1 || new File(OSUtils.getExternalStoragePath()).getTotalSpace() <= 0) {
                return 0;
            }
            long usableSpace = new File(OSUtils.getExternalStoragePath()).getUsableSpace();
            // A usable space of 0 is reported as 1, so a result of 0 comes only from the guards
            // above or from an error.
            return usableSpace != 0 ? usableSpace : 1;
        } catch (Throwable e) {
            Logger.error("WTG:", "error: " + e);
            return 0;
        }
    }

    public static long getAvailableInternalMemoryBytes() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /**
     * Derives external volume roots the same way as LocalMemoryUtils.getExtSdCardPathsForActivity,
     * but logs through Timber.
     */
    private static String[] getExtSdCardPathsForActivity(Context context) {
        List arrayList = new ArrayList();
        if (new File("/storage/sdcard1").exists()) {
            arrayList.add("/storage/sdcard1");
        }
        for (File file : context.getExternalFilesDirs("")) {
            if (!(file == null || file.getPath().startsWith("/storage/sdcard1"))) {
                int lastIndexOf = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (lastIndexOf < 0) {
                    Timber.w("Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String substring = file.getAbsolutePath().substring(0, lastIndexOf);
                    try {
                        substring = new File(substring).getCanonicalPath();
                    } catch (IOException e) {
                        Timber.d(e);
                    }
                    arrayList.add(substring);
                }
            }
        }
        if (arrayList.isEmpty()) {
            arrayList.add("/storage/sdcard1");
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    public static long getTotalExternalMemoryBytes() {
        // Returns the total space of the OSUtils path, or 0 when that path is missing or one
        // character or shorter.
        return (OSUtils.getExternalStoragePath() == null || OSUtils.getExternalStoragePath().length() <= 1) ? 0 : new File(OSUtils.getExternalStoragePath()).getTotalSpace();
    }

    /**
     * Emulator models get a fixed 64. Otherwise the capacity comes from the first storage root,
     * or, when no roots were found, from the primary volume through StorageStatsManager.
     */
    public static long getTotalExternalMemoryGigaBytes(Context context) {
        long totalMemoryFromPath;
        int i = 0;
        if (buildModelContainsEmulatorHints(Build.MODEL)) {
            return 64;
        }
        List<String> storageDirectories = LocalMemoryUtils.getStorageDirectories(context);
        if (storageDirectories.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    // "storage" and "storagestats" are the values of Context.STORAGE_SERVICE and
                    // Context.STORAGE_STATS_SERVICE.
                    StorageManager storageManager = (StorageManager) context.getSystemService("storage");
                    StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService("storagestats");
                    StorageVolume primaryStorageVolume = storageManager.getPrimaryStorageVolume();
                    // The volume's path is only reachable through its hidden field
                    Field declaredField = primaryStorageVolume.getClass().getDeclaredField("mPath");
                    declaredField.setAccessible(true);
                    File file = (File) declaredField.get(primaryStorageVolume);
                    if (file != null) {
                        // Dividing the volume's total bytes by 2^30 gives whole gigabytes, which
                        // are then rounded the same way as the storage-root result below.
                        totalMemoryFromPath = storageStatsManager.getTotalBytes(storageManager.getUuidForPath(file)) / 1073741824;
                        while (totalMemoryFromPath > 0) {
                            totalMemoryFromPath /= 2;
                            i++;
                        }
                        return i > 0 ? (long) Math.pow(2.0d, (double) i) : totalMemoryFromPath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached below API 26, when the reflected path is null, or after an exception.
            return 0;
        }
        // For example, 29.7 GiB truncates to 29, whose bit length of 5 gives 2^5 = 32. Under 1 GiB
        // the count is 0, the loop never runs and 0 is returned.
        totalMemoryFromPath = getTotalMemoryFromPath(storageDirectories.get(0)) / 1073741824;
        // Round the gigabyte count to a power of two by its bit length
        while (totalMemoryFromPath > 0) {
            totalMemoryFromPath /= 2;
            i++;
        }
        return i > 0 ? (long) Math.pow(2.0d, (double) i) : totalMemoryFromPath;
    }

    public static long getTotalInternalMemoryBytes() {
        return Environment.getDataDirectory().getTotalSpace();
    }

    /**
     * Same block arithmetic as LocalMemoryUtils.getTotalMemoryFromPath, but always uses the API 18
     * long getters; errors give 0.
     */
    private static Long getTotalMemoryFromPath(String absolutePath) {
        try {
            StatFs statFs = new StatFs(absolutePath);
            long blockSizeLong = statFs.getBlockSizeLong();
            return statFs.getBlockCountLong() * blockSizeLong;
        } catch (Exception e) {
            Timber.d(e);
            return 0L;
        }
    }

    /**
     * On API 16 and up, total RAM comes from ActivityManager; older releases parse the first line
     * of /proc/meminfo.
     */
    @TargetApi(15)
    public static long getTotalRAMBytes(Context context) {
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            if (readLine != null) {
                // For a line like "MemTotal:   1024000 kB", the second token is the kilobyte
                // count, and shifting left by 10 multiplies it by 1024, giving 1048576000 bytes.
                String[] parts = readLine.trim().split("[ ]+");
                String totalKiloBytes;
                if (parts.length > 1) {
                    totalKiloBytes = parts[1];
                } else {
                    totalKiloBytes = null;
                }
                if (!TextUtils.isEmpty(totalKiloBytes)) {
                    return Long.valueOf(totalKiloBytes.trim()) << 10;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file has no usable first line or the read fails.
        return 0;
    }

    /**
     * Prefers the OSUtils path when it is longer than one character and reports space; otherwise
     * uses the primary external storage directory. Any Throwable gives 0.
     */
    public static long getTotalSDCardBytes() {
        long totalSpace;
        try {
            if (OSUtils.getExternalStoragePath() != null) {
                if (OSUtils.getExternalStoragePath().length() > 1) {
                    if (new File(OSUtils.getExternalStoragePath()).getTotalSpace() > 0) {
                        totalSpace = new File(OSUtils.getExternalStoragePath()).getTotalSpace();
                        return totalSpace;
                    }
                }
            }
            totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();
            return totalSpace;
        } catch (Throwable e) {
            Logger.error("WTG:", "error: " + e);
            return 0;
        }
    }

    /**
     * Uses the second storage root, so fewer than two roots give 0. The gigabyte count is rounded
     * by bit length as in getTotalExternalMemoryGigaBytes.
     */
    public static long getTotalSDMemoryGigaBytes(Context context) {
        List<String> storageDirectories = LocalMemoryUtils.getStorageDirectories(context);
        long gigaBytes = 0;
        if (storageDirectories.size() > 1) {
            gigaBytes = getTotalMemoryFromPath(storageDirectories.get(1)) / 1073741824;
            int i = 0;
            while (gigaBytes > 0) {
                gigaBytes /= 2;
                i++;
            }
            gigaBytes = i > 0 ? (long) Math.pow(2.0d, (double) i) : gigaBytes;
        }
        return gigaBytes;
    }

    public static boolean isExternalStorageAvailable() {
        // Same literal "mounted" check as LocalMemoryUtils.externalMemoryAvailable.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
