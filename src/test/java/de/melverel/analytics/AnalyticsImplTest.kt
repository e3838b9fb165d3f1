package de.melverel.analytics

import android.app.Activity
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import de.melverel.analytics.impl.FirebaseImpl
import de.melverel.analytics.impl.LogImpl
import de.melverel.analytics.impl.SentryImpl
import io.sentry.core.Sentry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import timber.log.Timber

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val firebase = FirebaseAnalytics.getInstance(context)
    private val logs = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
    }

    @Before
    fun setUp() {
        firebase.events.clear()
        Sentry.breadcrumbs.clear()
        Sentry.capturedExceptions.clear()
        Timber.plant(tree)
    }

    @After
    fun tearDown() = Timber.uproot(tree)

    @Test
    fun eventsAreNamedTypeUnderscoreItemAndScreensGoToTheScreenView() {
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val impl = FirebaseImpl(context)

        impl.logEventWithScreen("button", "ok", activity)
        impl.logEventWithScreen("screen_view", "home", activity)

        assertEquals(listOf("button_ok", "screen_view_home"), firebase.events.map { it.first })
        assertEquals("ok", firebase.events[0].second?.getString("item_name"))
        assertEquals("home", firebase.currentScreen)
    }

    @Test
    fun sentryKeepsBreadcrumbsAndIgnoresANullCrash() {
        val impl = SentryImpl(context)
        impl.logEvent("user_tap_button", "start")
        impl.logCrashNonFatal(null)
        val error = IllegalStateException("boom")
        impl.logCrashNonFatal(error)

        assertEquals(listOf("user_tap_button_start"), Sentry.breadcrumbs)
        assertEquals(listOf<Throwable>(error), Sentry.capturedExceptions)
    }

    @Test
    fun logWritesTheEventAsJson() {
        LogImpl(context).logEvent("app_launch", "app_launch")

        val json = JSONObject(logs.single().substringAfter("logEvent ->\n"))
        assertEquals("app_launch", json.getString("eventName"))
        assertTrue(json.getJSONObject("eventParamsBundle").getString("item_name") == "app_launch")
    }
}
