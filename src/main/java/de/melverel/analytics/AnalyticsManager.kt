/*
 * Sends each analytics call to a set of backend implementations chosen at build time, behind one
 * on/off switch. A Builder collects a Context, the backend types and an AppDatabase. The
 * constructor reads the stored privacy switch, applies it to the Facebook SDK, then creates one
 * AnalyticsImpl per requested type. Each log method checks the in-memory flag first and, if it is
 * on, forwards the same call to every impl in the order the types were given, while setEnabled
 * changes and persists the flag and close calls close on each impl.
 */
package de.melverel.analytics

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import de.melverel.analytics.impl.AnalyticsImpl
import de.melverel.analytics.impl.FirebaseImpl
import de.melverel.analytics.impl.InteractImpl
import de.melverel.analytics.impl.LogImpl
import de.melverel.analytics.impl.SentryImpl
import de.melverel.analytics.interfaces.AnalyticsInterface
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.utils.tryIgnore
import java.io.Closeable

class AnalyticsManager private constructor(private val context: Context, analyticsTypes: Array<out Analytics.Type>, appDatabase: AppDatabase) : Closeable {
    private var isEnabled: Boolean = true
    val enabled: Boolean
        get() = isEnabled
    private val prefs: SharedPreferences
    private val analyticsImpls: Array<AnalyticsImpl>

    class Builder {
        private var context : Context? = null
        private var analyticsTypes: Array<out Analytics.Type>? = null
        private var appDatabase: AppDatabase? = null
        // Requires with() and setTypes() with at least one type. appDatabase has no check of its
        // own, so build throws NullPointerException through !! unless setDB() was called.
        fun build() : AnalyticsManager {
            if (context == null) throw IllegalArgumentException("Context must not be null, call #with() before building")
            return if (analyticsTypes != null && analyticsTypes!!.isNotEmpty()) {
                AnalyticsManager(context!!, analyticsTypes!!, appDatabase!!)
            } else {
                throw IllegalArgumentException("AnalyticsTypes must not be null or empty, call #setTypes() before building")
            }
        }
        fun setDB(appDatabase: AppDatabase) = this.apply {
            this.appDatabase = appDatabase
        }
        fun setTypes(vararg analyticsTypes: Analytics.Type) = this.apply {
            // Copies the array, so later edits to a caller-supplied array don't change the types
            // this builder will use.
            this.analyticsTypes = analyticsTypes.copyOf()
        }
        fun with(context: Context) = this.apply {
            this.context = context
        }
    }

    override fun close() {
        analyticsImpls.forEach {
            tryIgnore { it.close() }
        }
    }

    init {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The switch defaults to true, so analytics stays on until setEnabled(false) has been
        // stored.
        isEnabled = prefs.getBoolean("data_privacy_switch", true)

        // The Facebook SDK settings follow the stored value as read at construction time.
        FacebookSdk.setAutoLogAppEventsEnabled(isEnabled)
        FacebookSdk.setAdvertiserIDCollectionEnabled(isEnabled)

        // Creates one impl per listed type, in list order. Duplicates are kept, so setTypes(LOG,
        // LOG) yields two LogImpl instances and every event is logged twice.
        analyticsImpls = analyticsTypes.map {
            when (it) {
                Analytics.Type.FIREBASE -> FirebaseImpl(context)
                Analytics.Type.LOG -> LogImpl(context)
                Analytics.Type.SENTRY -> SentryImpl(context)
                Analytics.Type.INTERACT -> InteractImpl(context, appDatabase)
            }
        }.toTypedArray()
    }

    fun setEnabled(isEnabled: Boolean): AnalyticsManager {
        this.isEnabled = isEnabled
        // apply() writes the preference asynchronously, while the in-memory flag set above takes
        // effect at once.
        prefs.edit().putBoolean("data_privacy_switch", isEnabled).apply()
        return this
    }

    fun logButtonPress(buttonName: String) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logEvent(Analytics.Event.USER_TAP_BUTTON, buttonName)
        }
    }

    fun logCrashNonFatal(throwable: Throwable?) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logCrashNonFatal(throwable)
        }
    }

    fun logEvent(eventType: String, eventName: String, activity: Activity? = null) {
        if (!isEnabled) return
        // An empty eventType skips every impl.
        if (eventType.isNotEmpty())
            analyticsImpls.forEach {
                // This return leaves logEvent itself, not just the lambda, so an empty eventName
                // reaches no impl at all; for example, logEvent("a", "") makes no calls.
                if (eventName.isEmpty()) return
                // When an Activity is given, the screen-aware variant is used instead.
                if (activity == null) {
                    it.logEvent(eventType, eventName)
                } else {
                    it.logEventWithScreen(eventType, eventName, activity)
                }
            }
    }

    fun logEvent(analyticsInterface: AnalyticsInterface) {
        // No activity is passed, so this path always uses the plain logEvent on each impl.
        logEvent(analyticsInterface.eventType, analyticsInterface.eventName)
    }

    fun logEvent(eventName: String, eventParamsBundle: Bundle) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logEvent(eventName, eventParamsBundle)
        }
    }

    fun logLogin(serverMethod: String = Analytics.Constants.SERVER_METHOD_IDA, success: Boolean = true) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logLogin(serverMethod, success)
        }
    }

    fun logScreenView(activity: Activity, screenName: String) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logScreenView(activity, screenName)
        }
    }

    fun logSearch(searchQuery: String) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logSearch(searchQuery)
        }
    }

    fun logSignUp(serverMethod: String = Analytics.Constants.SERVER_METHOD_IDA, success: Boolean = true) {
        if (!isEnabled) return
        analyticsImpls.forEach {
            it.logSignUp(serverMethod, success)
        }
    }

    fun testLogEvent() {
        if (!isEnabled) return
        val params = Bundle()
        // These are fixed literal values, not read from the running build. They are sent under
        // TEST_INTEGRATION through the Bundle overload.
        params.putString(Analytics.Param.VERSION_CODE, "54")
        params.putString(Analytics.Param.VERSION_NAME, "1.6.3")
        params.putString(Analytics.Param.BUILD_TYPE, "release")
        logEvent(Analytics.Event.TEST_INTEGRATION, params)
    }
}
