/*
 * Sends log messages to logcat when the shared Diagnostics.logCatEnabled flag is on, and passes
 * errors to Timber as well. It writes to a per-day text file when canLogToSDCard allows it.
 * writeToFile fixes the file path on its first call and appends each line by reopening the file.
 * disable clears the same flag that every logcat branch here reads.
 */
package de.melverel.diagnostics.utils.io;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import de.melverel.diagnostics.engine.Diagnostics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Logger {

    private static final String TAG = "Debugger";
    private static final String ERROR = "ERROR ";
    private static boolean bFirstLine = true;
    /**
     * Null until the first write calls makeFileName. After that it is Log_ plus the day of month,
     * e.g. Log_7.txt.
     */
    private static String sFileName;
    private static File logFile;

    public static void dbg(String tag, String message) {
        if (Diagnostics.logCatEnabled)
            Log.d(tag, message);
        if (canLogToSDCard())
            writeToFile(tag, message);
    }

    /**
     * Delegates with an empty tag, and only when logcat output is on.
     */
    public static void dbg(String message) {
        if (Diagnostics.logCatEnabled)
            dbg("", message);
    }

    public static void error(String tag, String message) {
        if (Diagnostics.logCatEnabled) {
            Log.e(tag, message);
            Timber.e(tag + " : " + message);
        }
        // File lines for errors carry ERROR on both the tag and the message. info and warn do the
        // same with INFO and WARN.
        if (canLogToSDCard())
            writeToFile(ERROR + tag, ERROR + message);
    }

    public static void error(Object tag, String message) {
        if (Diagnostics.logCatEnabled) {
            // The label is the simple class name of the object passed as tag, not its string
            // value.
            Log.e(tag.getClass().getSimpleName(), message);
            Timber.e(tag.getClass().getSimpleName() + " : " + message);
        }
        if (canLogToSDCard())
            writeToFile(ERROR + tag.getClass().getSimpleName(), ERROR + message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (Diagnostics.logCatEnabled) {
            Log.e(tag, message, throwable);
            // Timber receives only the throwable, without the tag or message.
            Timber.e(throwable);
        }
        if (canLogToSDCard()) {
            writeToFile(ERROR + tag, ERROR + message);
            if (throwable != null) {
                writeToFile(tag, message + " ErrorMessage: " + throwable.getMessage());
                writeToFile(tag, throwable.getLocalizedMessage());
            }
        }
    }

    private static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getLogFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sFileName;
    }

    private static String getLogPrefix() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static void info(String tag, String message) {
        if (Diagnostics.logCatEnabled)
            Log.i(tag, message);
        if (canLogToSDCard())
            writeToFile("INFO " + tag, "INFO " + message);
    }

    private static void makeFileName() {
        sFileName = "Log_" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ".txt";
    }

    public static void verb(String tag, String message) {
        if (Diagnostics.logCatEnabled)
            Log.v(tag, message);
        if (canLogToSDCard())
            writeToFile(tag, message);
    }

    public static void warn(String tag, String message) {
        if (Diagnostics.logCatEnabled)
            Log.w(tag, message);
        if (canLogToSDCard())
            writeToFile("WARN " + tag, "WARN " + message);
    }

    private static void writeToFile(String tag, String message) {
        try {
            // The name and file are set once, on the first write. A process still running after
            // the day changes keeps writing to the first day's file.
            if (bFirstLine) {
                makeFileName();
                Log.d(TAG, "makeFileName");
            }
            try {
                if (bFirstLine || logFile == null) {
                    String path = getLogFilePath();
                    logFile = new File(path);
                    bFirstLine = false;
                    Log.w(TAG, "make file");

                }

                // Each line reopens the file in append mode and closes it, so nothing stays open
                // between calls. A failure is sent to logcat, and that line is lost.
                BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
                // Line layout: the time as MM-dd HH:mm:ss.SSS, a tab, the tag, a colon and two
                // tabs, then the message.
                bw.append(getCurrentTime()).append("\t").append(tag).append(": \t\t").append(message);
                bw.newLine();
                bw.close();
            } catch (Exception e) {
                Log.e(TAG, "can't write line to logfile", e);
            }
        } catch (Exception e) {
            dbg(TAG, "Some error in Logging occured");
        }
    }

    private static boolean canLogToSDCard() {
        return false;
    }

    public static void disable() {
        Diagnostics.logCatEnabled = false;
    }
}
