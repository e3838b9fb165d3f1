/*
 * Forwards events to Firebase Analytics, naming each one by joining its type and item_name, and
 * also reports the current screen on screen views.
 */
package de.melverel.analytics.impl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseImpl(context: Context) : AnalyticsImpl(context) {
    /**
     * Lazy, so the Firebase instance is fetched on the first log call rather than at construction.
     */
    private val instance: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        val eventParam = eventParamsBundle.getString("item_name")
        // For example, type "button" with item_name "save" gives "button_save"; a missing
        // item_name gives "button_null".
        val key = "${eventName}_$eventParam"
        instance.logEvent(key, eventParamsBundle)
    }

    override fun logScreenView(activity: Activity, screenName: String) {
        instance.setCurrentScreen(activity, screenName, screenName)
        logEvent("screen_view", screenName)
    }
}
