package logging.core;

import timber.log.Timber;

/**
 * The app's one logger: every level goes to the planted Timber trees.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void log(String message) {
        Timber.i(message);
    }

    public static void log(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void logException(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }

    public static void reportException(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void e(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void error(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }

    public static void logError(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
