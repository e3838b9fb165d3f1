/*
 * Measures device storage: free and total bytes from StatFs for the data directory, primary
 * external storage or any path, a byte-size formatter, and discovery of storage roots.
 * getStorageDirectories builds an ordered list of roots from environment variables, from per-app
 * external file dirs through getExtSdCardPathsForActivity, and from a USB candidate found by
 * getUsbDrive. getExternalMounts separately parses the output of the mount command. All methods
 * are static and share no state beyond the compiled separator pattern. StatFs readings use the
 * long getters on API 18 and up and widened int getters below it.
 */
package de.melverel.diagnostics.utils.os;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public class LocalMemoryUtils {
    /**
     * Used only by getStorageDirectories to split the external storage path into segments.
     */
    private static final Pattern DIR_SEPARATOR = Pattern.compile("/");

    /**
     * Only readable directories pass; an exception from either check is logged and treated as not
     * listable.
     */
    public static boolean canListFiles(File file) {
        try {
            return file.canRead() && file.isDirectory();
        } catch (Exception e) {
            Timber.d(e);
            return false;
        }
    }

    public static boolean externalMemoryAvailable() {
        // Compares with the literal state "mounted", so read-only or absent media count as
        // unavailable.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Divides by 1024 with truncation at most twice, so the largest unit is MB: 5,000,000 becomes
     * 4882 and then 4, giving "4MB", while 1023 stays "1,023" with no unit.
     */
    public static String formatSize(long size) {
        String unit;
        if (size >= 1024) {
            size /= 1024;
            if (size >= 1024) {
                size /= 1024;
                unit = "MB";
            } else {
                unit = "KB";
            }
        } else {
            unit = null;
        }
        StringBuilder stringBuilder = new StringBuilder(Long.toString(size));
        // Commas go in from the right every three digits, and a later insert at a lower index does
        // not shift positions still to come: 1048576 becomes "1048,576" and then "1,048,576".
        int length = stringBuilder.length() - 3;
        while (length > 0) {
            stringBuilder.insert(length, ',');
            length -= 3;
        }
        if (unit != null) {
            stringBuilder.append(unit);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the bytes available to the app on the file system holding the path; a bad path or
     * any StatFs error is logged and gives 0.
     */
    public static Long getAvaibleMemoryFromPath(String absolutePath) {
        try {
            long blockSize;
            long availableBlocks;
            StatFs statFs = new StatFs(absolutePath);
            // The long getters exist from API 18; older releases return ints, which are widened
            // before multiplying so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = (long) statFs.getBlockSize();
                availableBlocks = (long) statFs.getAvailableBlocks();
            }
            return availableBlocks * blockSize;
        } catch (Exception e) {
            Timber.d(e);
            return 0L;
        }
    }

    /**
     * Returns 0 unless external storage is mounted; otherwise uses the same block arithmetic on
     * the primary external storage directory.
     */
    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            long blockSizeLong = statFs.getBlockSizeLong();
            long availableBlocksLong = statFs.getAvailableBlocksLong();
            return availableBlocksLong * blockSizeLong;
        }
        long blockSize = (long) statFs.getBlockSize();
        long availableBlocks = (long) statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Same block arithmetic on the data directory, with no mount check and no exception handling.
     */
    public static long getAvailableInternalMemorySize() {
        long availableBlocksLong, blockSizeLong;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = statFs.getBlockSizeLong();
            availableBlocksLong = statFs.getAvailableBlocksLong();
        } else {
            blockSizeLong = (long) statFs.getBlockSize();
            availableBlocksLong = (long) statFs.getAvailableBlocks();
        }
        return availableBlocksLong * blockSizeLong;
    }

    @TargetApi(19)
    public static String[] getExtSdCardPathsForActivity(Context context) {
        List arrayList = new ArrayList();
        if (new File("/storage/sdcard1").exists()) {
            arrayList.add("/storage/sdcard1");
        }
        for (File file : context.getExternalFilesDirs("")) {
            // Null entries, for volumes that are not available, are skipped, as are paths under
            // /storage/sdcard1, whose root was already added.
            if (!(file == null || file.getPath().startsWith("/storage/sdcard1"))) {
                int lastIndexOf = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (lastIndexOf < 0) {
                    Log.w("AmazeFileUtils", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    // Cutting at "/Android/data" turns /storage/ABCD-1234/Android/data/pkg/files
                    // into /storage/ABCD-1234. Canonicalizing then resolves links; if it fails,
                    // the uncanonical prefix is kept.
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

    /**
     * Runs the mount command and collects the mount points of read-write volumes under vold that
     * use a FAT, NTFS, exFAT or ext file system.
     */
    public static HashSet<String> getExternalMounts() {
        HashSet<String> hashSet = new HashSet<>();
        String output = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Process process = new ProcessBuilder().command(new String[]{"mount"}).redirectErrorStream(true).start();
            // Waits for the command to exit, then reads its merged stdout and stderr. Any failure
            // leaves output empty, so the method returns an empty set.
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            byte[] bArr = new byte[1024];
            int read;
            while ((read = inputStream.read(bArr)) != -1) {
                stringBuilder.append(new String(bArr, 0, read));
            }
            output = stringBuilder.toString();
            inputStream.close();
        } catch (Exception e) {
            Timber.e(e);
        }
        for (String str : output.split("\n")) {
            // Lines mentioning asec are skipped. From a line such as "/dev/block/vold/179:33
            // /storage/sdcard1 vfat rw,..." each token that starts with "/" and lacks "vold" is
            // kept, here "/storage/sdcard1".
            if (!str.toLowerCase(Locale.US).contains("asec")) {
                if (str.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    for (String str2 : str.split(" ")) {
                        if (str2.startsWith("/")) {
                            if (!str2.toLowerCase(Locale.US).contains("vold")) {
                                hashSet.add(str2);
                            }
                        }
                    }
                }
            }
        }
        return hashSet;
    }

    /**
     * Builds an ordered list of storage roots; the order matters because callers read entry 0 and
     * entry 1.
     */
    public static List<String> getStorageDirectories(Context context) {
        List<String> arrayList = new ArrayList();
        String externalStorage = System.getenv("EXTERNAL_STORAGE");
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without EMULATED_STORAGE_TARGET, the primary root is EXTERNAL_STORAGE or, if that is
        // unset, "/storage/sdcard0".
        if (TextUtils.isEmpty(emulatedStorageTarget)) {
            if (TextUtils.isEmpty(externalStorage)) {
                arrayList.add("/storage/sdcard0");
            } else {
                arrayList.add(externalStorage);
            }
        } else {
            String lastSegment;
            if (Build.VERSION.SDK_INT < 17) {
                lastSegment = "";
            } else {
                // The last path segment is appended to the target: /storage/emulated/0 gives "0"
                // and an entry of EMULATED_STORAGE_TARGET + "/0". Below API 17 the target is used
                // alone.
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] segments = DIR_SEPARATOR.split(absolutePath);
                lastSegment = segments[segments.length - 1];
            }
            if (TextUtils.isEmpty(lastSegment)) {
                arrayList.add(emulatedStorageTarget);
            } else {
                arrayList.add(emulatedStorageTarget + File.separator + lastSegment);
            }
        }
        if (!TextUtils.isEmpty(secondaryStorage)) {
            // SECONDARY_STORAGE may hold several roots joined by the path separator; each becomes
            // its own entry.
            Collections.addAll(arrayList, secondaryStorage.split(File.pathSeparator));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, every entry gathered so far is discarded, so the list holds only the
            // volume roots and the USB candidate added below.
            arrayList.clear();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            String[] extSdCardPathsForActivity = getExtSdCardPathsForActivity(context);
            int length = extSdCardPathsForActivity.length;
            for (int i = 0; i < length; i++) {
                File file = new File(extSdCardPathsForActivity[i]);
                // A root is added only if it is a readable directory not already in the list,
                // which keeps duplicates out.
                if (!arrayList.contains(extSdCardPathsForActivity[i]) && canListFiles(file)) {
                    arrayList.add(extSdCardPathsForActivity[i]);
                }
            }
        }
        // getUsbDrive can return the primary external storage directory, so that path may also be
        // appended here.
        File usbDrive = getUsbDrive();
        if (usbDrive != null && !arrayList.contains(usbDrive.getPath())) {
            arrayList.add(usbDrive.getPath());
        }
        return arrayList;
    }

    /**
     * Total-capacity counterpart of getAvailableExternalMemorySize, counting all blocks instead of
     * available ones.
     */
    public static long getTotalExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            long blockSizeLong = statFs.getBlockSizeLong();
            long blockCountLong = statFs.getBlockCountLong();
            return blockCountLong * blockSizeLong;
        }
        long blockSize = (long) statFs.getBlockSize();
        long blockCount = (long) statFs.getBlockCount();
        return blockCount * blockSize;
    }

    public static long getTotalInternalMemorySize() {
        long blockCountLong, blockSizeLong;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        if (Build.VERSION.SDK_INT >= 18) {
            blockSizeLong = statFs.getBlockSizeLong();
            blockCountLong = statFs.getBlockCountLong();
        } else {
            blockSizeLong = (long) statFs.getBlockSize();
            blockCountLong = (long) statFs.getBlockCount();
        }
        return blockCountLong * blockSizeLong;
    }

    /**
     * Like getAvaibleMemoryFromPath but counts all blocks; errors are logged and give 0.
     */
    public static Long getTotalMemoryFromPath(String absolutePath) {
        try {
            long blockSize, blockCountLong;
            StatFs statFs = new StatFs(absolutePath);
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                blockCountLong = statFs.getBlockCountLong();
            } else {
                blockSize = (long) statFs.getBlockSize();
                blockCountLong = (long) statFs.getBlockCount();
            }
            return blockCountLong * blockSize;
        } catch (Exception e) {
            Timber.d(e);
            return 0L;
        }
    }

    /**
     * Returns the first existing, executable match in this order: a /storage child whose name
     * contains "usb", the primary external storage directory, then two fixed paths under
     * /mnt/sdcard. It returns null if none qualifies.
     */
    public static File getUsbDrive() {
        File file = new File("/storage");
        try {
            // listFiles returns null when /storage cannot be listed; iterating it then throws, and
            // the catch below makes the method return null.
            for (File file2 : file.listFiles()) {
                if (file2.exists() && file2.getName().toLowerCase().contains("usb")) {
                    if (file2.canExecute()) {
                        return file2;
                    }
                }
            }
            File file2 = new File(Environment.getExternalStorageDirectory().getPath());
            if (file2.exists() && file2.canExecute()) {
                return file2;
            }
            file2 = new File("/mnt/sdcard/usbStorage");
            if (file2.exists() && file2.canExecute()) {
                return file2;
            }
            file2 = new File("/mnt/sdcard/usb_storage");
            if (file2.exists() && file2.canExecute()) {
                return file2;
            }
            return null;
        } catch (Exception e) {
            Timber.d(e);
        }
        return null;
    }
}
