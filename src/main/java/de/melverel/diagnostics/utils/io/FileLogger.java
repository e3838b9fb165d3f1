/*
 * Appends timestamped log lines to a file on external storage. It writes only when writeEnabled is
 * set and, for most calls, the tag is listed in ACTIVE_TAGS. Each public method formats a tag and
 * message and hands them to writeToFile. That method picks the file on its first call and reopens
 * it in append mode for each line. The flags, file name and file handle are static, so the whole
 * process shares one log.
 */
package de.melverel.diagnostics.utils.io;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    /**
     * Tag names that can be added to ACTIVE_TAGS to switch on file output for that area.
     */
    public static final String T_PING = "Ping";
    public static final String T_NET_CONS = "Net consumption";
    public static final String T_CPU = "CPU load";
    public static final String T_WIFI_SCAN = "Wifi scan";

    private static final String TAG = " Debugger ";

    public static boolean writeEnabled = false;
    private static final String ERROR = " ERROR ";
    private static boolean bFirstLine = true;
    /**
     * Named after the day of month when the class loads, e.g. Log_unified_7.txt, and recomputed on
     * the first write.
     */
    private static String sFileName = "Log_unified_" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ".txt";
    private static File logFile;
    public static ArrayList<String> ACTIVE_TAGS = new ArrayList<>();

    private static boolean canLogToSDCard(String tag) {
        return writeEnabled && isTagActive(tag);
    }

    /**
     * Exact, case-sensitive match against each active tag. A tag that is not listed is never
     * written.
     */
    private static boolean isTagActive(String tag) {
        for (String mTag : ACTIVE_TAGS) {
            if (mTag.equals(tag)) return true;
        }
        return false;
    }

    public static void dbg(String tag, String message) {
        if (canLogToSDCard(tag))
            writeToFile(" " + tag, message);
    }

    public static void dbg(String message) {
        // Writes only if the empty string is in ACTIVE_TAGS, because it delegates with the tag "".
        if (writeEnabled) dbg("", message);
    }

    public static void error(String tag, String message) {
        if (canLogToSDCard(tag))
            writeToFile(" " + tag, "" + ERROR + "" + message);
    }

    /**
     * Uses the simple class name of tag as the label. It checks only writeEnabled, not
     * ACTIVE_TAGS.
     */
    public static void error(Object tag, String message) {
        if (writeEnabled)
            writeToFile(tag.getClass().getSimpleName(), "" + ERROR + "" + message);
    }

    /**
     * Writes up to three lines: the error, then the throwable's message, then its localized
     * message. Unlike the other methods, the tag gets no leading space.
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (canLogToSDCard(tag)) {
            writeToFile(tag, ERROR + message);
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
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + sFileName;
    }

    public static void info(String tag, String message) {
        if (canLogToSDCard(tag))
            writeToFile(" " + tag, " INFO " + message);
    }

    private static void makeFileName() {
        sFileName = "Log_unified_" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ".txt";
    }

    public static void warn(String tag, String message) {
        if (canLogToSDCard(tag))
            writeToFile(" " + tag, " WARN " + message);
    }

    private static void writeToFile(String tag, String message) {
        try {
            if (bFirstLine) {
                makeFileName();
                Log.d(TAG, "makeFileName");
            }
            try {
                // The file is chosen once, on the first write. Later lines stay in that file even
                // after the day of month changes.
                if (bFirstLine || logFile == null) {
                    String path = getLogFilePath();
                    logFile = new File(path);
                    bFirstLine = false;
                    Log.w(TAG, "make file");

                }

                // A new append-mode writer for each line keeps nothing open between calls. The
                // finally block closes it even if append throws.
                BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
                try {
                    bw.append(getCurrentTime()).append("\t").append(tag).append(": \t\t").append(message);
                    bw.newLine();
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
                // Failures are reported through error under TAG, which reaches the file only when
                // TAG is in ACTIVE_TAGS.
                error(TAG, "can't write line to logfile", e);
            }
        } catch (Exception e) {
            error(TAG, "Some error in Logging occured");
        }
    }
}
