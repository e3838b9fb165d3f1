/*
 * Static helpers for permissions, device identity, storage paths, screen wake locking and media
 * scanning. Several use AppContextHolder's context instead of a parameter, and askPermissions and
 * checkPermission need it to be an Activity. Shared static state links calls: checkPermission and
 * permissionAnswered meet through the timer t and the latch. preventSleep keeps one wake lock
 * across calls until it is turned off.
 */
package de.melverel.myhandycheck.transfer.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import de.melverel.myhandycheck.transfer.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import appcontext.AppContextHolder;
import logging.core.ErrorLogger;

public class OSUtils {

    public static final long TIMESTAMP = 1529582493036L;

    static Timer t;
    static PowerManager.WakeLock wakeLock;


    private static CountDownLatch latch = new CountDownLatch(1);

    /**
     * Collects file paths depth-first; directories themselves are not added.
     */
    private static void addFilesRecursive(File fileOrDirectory, List<String> fileList) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                addFilesRecursive(child, fileList);
        } else
            fileList.add(fileOrDirectory.getAbsolutePath());
    }

    /**
     * Returns true only when the permission is already granted. Otherwise the request is posted to
     * the main thread and false comes back at once, before the user answers.
     */
    public static boolean askForPermission(final Activity activity, final String permissionToAskFor, final int requestCode) {
        if (hasPermission(activity, permissionToAskFor)) {
            return true;
        }
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(
                    new Runnable() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void run() {
                            activity.requestPermissions(new String[]{permissionToAskFor}, requestCode);
                        }
                    });
        }

        return false;
    }

    /**
     * The held context is cast to Activity, so this fails unless an Activity is the current
     * holder. Results come back with the given code cast to int.
     */
    public static void askPermissions(String sMultiPermission, long nRequestCode) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> arPermissionsNeeded = new ArrayList<>();

            //Handle andorid version!
            if( nRequestCode == 1)
            {
                arPermissionsNeeded.add(Manifest.permission.CAMERA);

                if (android.os.Build.VERSION.SDK_INT > 28){
                    arPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }

            arPermissionsNeeded.add(sMultiPermission);
            int count = arPermissionsNeeded.size();
            if (count > 0) {
                ((Activity) AppContextHolder.getContext()).requestPermissions(arPermissionsNeeded.toArray(new String[count]), ((int) nRequestCode));
            }
        }
    }

    public static String buildVersion() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats a fixed instant as yyyyMMddkkmmss in UTC; kk counts hours 1 to 24, so the
        // midnight hour prints as 24.
        return format.format(1613735257364L);
    }

    /**
     * True means the permission is still missing on API 23 and above; below that the result is
     * always false.
     */
    public static boolean checkOSVersionAndPermissions(final String sPermission, final Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ctx.getApplicationContext(), sPermission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread, polling every 500 ms, until the permission is granted or the user
     * answers the request (permissionAnswered). Must not
     * run on the main thread: the request is posted there, and the wait would keep it from ever
     * running. Returns at once if the permission is already granted or the holder is not an
     * Activity.
     */
    public static void checkPermission(final String sPermission, final Context ctx) {

        // A fresh latch is needed for each call, since one counted down by an earlier call would
        // let await return at once.
        latch = new CountDownLatch(1);

        final TimerTask task = new TimerTask() {

            private void cancelTimer() {

                // Cancels this task and the whole timer; an IllegalStateException from a timer
                // that is already cancelled is ignored.
                this.cancel();
                try { t.cancel(); }
                catch (IllegalStateException e) {}
            }

            public void run() {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // While the permission is still denied, the task returns and tries again on
                    // the next 500 ms tick. Below API 23 the first run ends the wait.
                    if(ctx.getApplicationContext().checkSelfPermission(sPermission) != PackageManager.PERMISSION_GRANTED)
                        return ;
                }
                cancelTimer();
                latch.countDown();
            }
        };

        if (AppContextHolder.getContext() instanceof Activity && !OSUtils.askForPermission((Activity) AppContextHolder.getContext(), sPermission, 22)) {

            t = new Timer();
            t.schedule(task, 0, 500);

            try {
                // wait until the permission has been granted
                latch.await();
            } catch (InterruptedException e) {
                Log.d("Permission", "Permission - InterruptedException " + e);
            }
        }
    }

    /**
     * The answer to checkPermission's request (code 22), granted or denied, ends its wait and its
     * polling; a denied permission then fails the task that waited.
     */
    public static void permissionAnswered() {
        if (t != null) t.cancel();
        latch.countDown();
    }

    /**
     * Returns a path in the backup folder, creating the folder if needed; the file itself is not
     * created.
     */
    public static String createBackupFile(String fileName, Context context) {
        String sFileName ;
        String sFolderName = Constants.BACKUP_FILES_FOLDER_PATH(context);
        final File folder = new File(sFolderName);

        if (!folder.exists()) {
            new File(sFolderName).mkdirs();
        }
        sFileName = sFolderName + File.separator + fileName;

        return sFileName;
    }



    public static long getAvailableInternalMemoryBytes() {
        // getUsableSpace counts only the bytes this app may use on the data partition, which can
        // be less than the free space.
        return Environment.getDataDirectory().getUsableSpace();
    }



    public static String getDeviceDisplayName(Context context) {
        // Prefers the global device name setting, then the Bluetooth adapter name, and returns ""
        // when there is no adapter.
        String deviceDisplayName = Settings.Global.getString( context.getContentResolver(), Settings.Global.DEVICE_NAME);
        if( deviceDisplayName == null)
        {
            if(BluetoothAdapter.getDefaultAdapter() != null)
                deviceDisplayName = BluetoothAdapter.getDefaultAdapter().getName();
            else
                return "";
        }

        return deviceDisplayName;
    }

    /**
     * Returns the Settings.Secure.ANDROID_ID value, or "" for a null context. Only if reading that
     * throws does it try Build.getSerial on API 26 and above, giving "" otherwise or without
     * permission.
     */
    public static String getDeviceName(Context context) {
        if(context == null)
            return "";

        try{

            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch(Exception ex){
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    return Build.getSerial();
                }
                catch (java.lang.SecurityException securityException){
                    return "";
                }
            }
            return "";
        }

    }


    public static String getDirectoryPath(String sTypeDir) {
        // Uses the shared public folder of the given type; mkdir creates only the last level.
        File privateRootDir = new File(Environment.getExternalStoragePublicDirectory(sTypeDir).getAbsolutePath());

        if (!privateRootDir.exists())
            privateRootDir.mkdir();

        return privateRootDir.toString();
    }

    public static String getIMEI(Context context) {

        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String sImeiIs = "";

            // Only API 26 and above ask for the IMEI. Older versions, a null or empty result, or
            // any exception such as a denied permission give "".
            if (Build.VERSION.SDK_INT >= 26)
                sImeiIs = tm.getImei();
            if (sImeiIs == null || sImeiIs.isEmpty()) {
                return "";
            }

            return sImeiIs;
        }
        catch (Exception ex){}
        return  "";
    }


    public static int getOSType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
            return 7;
        else
            return 2 ;
    }

    public static boolean hasPermission(final Context context, final String permissionToAskFor) {
        // Below API 23 permissions are granted at install, so every permission counts as held.
        return android.os.Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permissionToAskFor) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isKikat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The lock is made lazily, and releasing also drops it, so the next true call builds a new
     * one. acquire has no timeout, so the screen stays on, dimmed, until preventSleep(false).
     */
    public static void preventSleep(boolean bPreventSleep) {
        if( wakeLock == null ) {
            PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);

            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "transfer: wakelock");
        }

        if( bPreventSleep ) {
            if( !wakeLock.isHeld() ) {
                wakeLock.acquire();
            }
        }else{
            if( wakeLock.isHeld() ) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /**
     * Sends the scan broadcast for the given file or folder, and also scans every file found
     * beneath it on a background thread through MediaScannerConnection.
     */
    public static void syncMedia(final File file) {
        List<String> fileList = new ArrayList<>();
        addFilesRecursive(file, fileList);
        ErrorLogger.log("Added files to be scanned by MediaScanner ->\n%s", fileList);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        AppContextHolder.getContext().sendBroadcast(mediaScanIntent);
        AsyncTask.execute(() -> MediaScannerConnection.scanFile(AppContextHolder.getContext(), fileList.toArray(new String[0]), null, null));
    }



}
