package de.melverel.analytics

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.analytics.FirebaseAnalytics
import de.melverel.myhandycheck.mvvm.di.module.AnalyticsModule
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import io.sentry.core.Sentry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.BackendServer
import timber.log.Timber

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = BackendServer()
    private val firebase = FirebaseAnalytics.getInstance(context)
    private val logs = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(logs) { logs += message } }
    }
    private lateinit var db: AppDatabase
    private lateinit var analytics: AnalyticsManager

    @Before
    fun setUp() {
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, server.start())
        firebase.events.clear()
        Sentry.breadcrumbs.clear()
        Timber.plant(tree)
        db = DatabaseModule().getDatabase(context)
        // Android creates the manifest's providers before the app starts; the Facebook one initialises its SDK.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    @After
    fun tearDown() {
        analytics.close()
        Timber.uproot(tree)
        System.clearProperty(ApiManager.SERVER_URL_PROPERTY)
        server.stop()
    }

    private fun register() {
        val account = runBlocking {
            ApiManager.getIntractableService().autoRegisterSuspend("device-1", "Pixel 3", "google", "en", "Pixel", "", "", "15")
        }
        PreferenceUtils.writeToPrefs(context, "token", account.token)
    }

    private fun queued(): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM AnalyticsEntity").use { it.moveToFirst(); it.getInt(0) }

    /** Runs the main looper until the condition holds (uploads run on background threads). */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun aScreenViewReachesEverySinkAndTheServer() {
        register()
        analytics = AnalyticsModule().getAnalyticsManager(context, db)
        val screen: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        analytics.logEvent("screen_view", "home", screen)

        assertTrue(waitFor { synchronized(server) { server.usage.isNotEmpty() } })
        assertEquals(mapOf("ts" to server.usage[0]["ts"], "eventid" to "73", "details" to "home", "offline" to "0"), server.usage[0])
        assertEquals("screen_view_home", firebase.events.single().first)
        assertEquals("home", firebase.currentScreen)
        assertEquals(listOf("screen_view__home"), Sentry.breadcrumbs)
        assertTrue(synchronized(logs) { logs.any { it.startsWith("logEvent ->") && "\"home\"" in it } })
        // the uploaded row leaves the queue
        assertTrue(waitFor { queued() == 0 })
    }

    @Test
    fun eventTypesMapToInteractEventIdsAndEmptyNamesAreDropped() {
        register()
        analytics = AnalyticsModule().getAnalyticsManager(context, db)
        shadowOf(Looper.getMainLooper()).idle()

        analytics.logEvent("user_tap_button", "start")
        analytics.logEvent("connectivity_change", "online")
        analytics.logEvent("app_launch", "app_launch")
        analytics.logEvent("unknown_kind", "x")
        analytics.logEvent("button", "")

        assertTrue(waitFor { synchronized(server) { server.usage.size >= 4 } && queued() == 0 })
        assertEquals(mapOf("start" to "74", "online" to "119", "app_launch" to "72", "x" to "0"),
            server.usage.associate { it["details"] to it["eventid"] })
    }

    @Test
    fun withTheSwitchOffNothingIsLoggedOrSent() {
        register()
        analytics = AnalyticsModule().getAnalyticsManager(context, db).setEnabled(false)
        shadowOf(Looper.getMainLooper()).idle()

        analytics.logEvent("button", "start")
        analytics.logCrashNonFatal(IllegalStateException())
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(firebase.events.isEmpty() && Sentry.breadcrumbs.isEmpty() && server.usage.isEmpty())
        // the choice is kept: a manager built later starts switched off
        analytics.close()
        analytics = AnalyticsModule().getAnalyticsManager(context, db)
        assertFalse(analytics.enabled)
    }

    @Test
    fun aRefusedEventStaysQueued() {
        PreferenceUtils.writeToPrefs(context, "token", "00ff")
        analytics = AnalyticsModule().getAnalyticsManager(context, db)
        shadowOf(Looper.getMainLooper()).idle()

        analytics.logEvent("button", "start")
        assertTrue(waitFor { queued() == 1 })
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(server.usage.isEmpty())
        assertEquals(1, queued())
    }
}
