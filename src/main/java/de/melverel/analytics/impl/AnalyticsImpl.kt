/*
 * Defines the common analytics sink that each backend extends. Every convenience call ends up in
 * the abstract Bundle-based logEvent, with the event name stored under "item_name". The login,
 * sign-up, search and crash hooks do nothing unless a subclass overrides them, and close does
 * nothing by default.
 */
package de.melverel.analytics.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.io.Closeable

abstract class AnalyticsImpl(
    val context: Context
) : Closeable {
    open fun logEvent(eventType: String, eventName: String) {
        logEvent(eventType, Bundle().apply {
            putString("item_name", eventName)
        })
    }

    /**
     * Only the exact type "screen_view" goes to logScreenView; any other type, including
     * "screen_view_", is logged as a plain string event.
     */
    open fun logEventWithScreen(eventType: String, eventName: String, activity: Activity) {
        when (eventType) {
            "screen_view" -> {
                logScreenView(activity, eventName)
            }
            else -> {
                logEvent(eventType, eventName)
            }
        }
    }

    abstract fun logEvent(eventType: String, eventParamsBundle: Bundle)

    /**
     * By default a screen is logged as type "screen_view_", with the screen name as item_name;
     * InteractImpl maps that type to SCREEN_OPEN.
     */
    open fun logScreenView(activity: Activity, screenName: String) {
        logEvent("screen_view_", screenName)
    }

    open fun logSignUp(
        serverMethod: String = "IDA",
        success: Boolean = true
    ) {
    }

    open fun logLogin(
        serverMethod: String = "IDA",
        success: Boolean = true
    ) {
    }


    open fun logSearch(searchQuery: String) {
    }

    open fun logCrashNonFatal(e: Throwable?) {

    }

    companion object {
        /**
         * Maps true to "success" and false to "failure".
         */
        fun isSuccessAsString(it: Boolean): String {
            return if (it) {
                "success"
            } else {
                "failure"
            }
        }
    }

    override fun close() {
    }
}
