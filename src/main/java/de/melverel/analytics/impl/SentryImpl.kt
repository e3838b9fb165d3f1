/*
 * Sends events to Sentry as breadcrumbs and non-fatal errors as captured exceptions.
 */
package de.melverel.analytics.impl

import android.content.Context
import android.os.Bundle
import io.sentry.core.Sentry

class SentryImpl(context: Context) : AnalyticsImpl(context) {
    override fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        val eventParam = eventParamsBundle.getString("item_name")
        // Uses the same type-plus-item_name naming as FirebaseImpl; for example, "button" and
        // "save" give "button_save".
        val key = "${eventName}_$eventParam"
        Sentry.addBreadcrumb(key)
    }

    override fun logCrashNonFatal(e: Throwable?) {
        try {
            // A null throwable is ignored, and an IllegalStateException from Sentry is swallowed
            // so that it does not reach the caller.
            e?.let { err -> Sentry.captureException(err) }
        } catch (e: IllegalStateException) {
        }

    }

    companion object {
        const val LABEL_LOGIN = "(ANALYTICS) LOGIN EVENT"
        const val LABEL_SIGNUP = "(ANALYTICS) SIGNUP EVENT"
        const val LABEL_SEARCH = "(ANALYTICS) SEARCH EVENT"
    }
}
