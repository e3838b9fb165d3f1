/*
 * A Timber tree that sends every priority except verbose, debug, info and warn (in practice ERROR
 * and ASSERT) to crash reporting. Lower levels are dropped, or printed to Logcat when
 * EXTRA_DEBUGGING is set. Reported entries attach priority, tag and message as Crashlytics custom
 * keys, and then record the throwable in both Crashlytics and Sentry. When there is no throwable,
 * the message is only appended to the Crashlytics log.
 */
package de.melverel.myhandycheck.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.melverel.myhandycheck.BuildConfig
import io.sentry.core.Sentry
import timber.log.Timber

/**
 * Logging tree that reports logging problems to a crash reporting system,
 * for now Firebase Crashlytics & SENTRY
 */
class CrashReportTree : Timber.Tree() {

    private val CRASHLYTICS_KEY_PRIORITY = "priority"
    private val CRASHLYTICS_KEY_TAG = "tag"
    private val CRASHLYTICS_KEY_MESSAGE = "message"

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG ||
            (priority == Log.INFO || priority == Log.WARN)) {
            if (BuildConfig.EXTRA_DEBUGGING) Log.println(priority, tag, message)
            return
        }
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
        // A null tag is stored as an empty string.
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_TAG, tag ?: "")
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
        t?.let {
            FirebaseCrashlytics.getInstance().recordException(t)
            Sentry.captureException(t)
        } ?: run {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }
}
