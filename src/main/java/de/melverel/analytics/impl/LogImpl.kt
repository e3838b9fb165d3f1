/*
 * Debug sink that writes each event name and every Bundle entry as indented JSON through Timber.
 */
package de.melverel.analytics.impl

import android.content.Context
import android.os.Bundle
import org.json.JSONObject
import timber.log.Timber

class LogImpl(context: Context) : AnalyticsImpl(context) {
    override fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        val json = JSONObject()
        json.put(
            "eventName",
            eventName
        )
        // Each Bundle key is copied into the params object with its raw value.
        val params = JSONObject().also { params ->
            eventParamsBundle.keySet().map { key ->
                params.put(key, eventParamsBundle.get(key))
            }
        }
        json.put(
            "eventParamsBundle",
            params
        )
        // toString(4) pretty-prints with four-space indentation.
        Timber.d("logEvent ->\n" + json.toString(4))
    }
}
