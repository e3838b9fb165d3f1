package de.melverel.myhandycheck.mvvm.ui

import android.os.Looper
import android.preference.PreferenceManager
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** The run's backend stand-in (StartHost's), named to the app before App is created (App registers on start). */
object Backend {
    val server: BackendServer get() = StartHost.server

    fun start() {
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, server.url())
    }

    fun stop() {
        System.clearProperty(ApiManager.SERVER_URL_PROPERTY)
    }

    /** Runs the main looper until [done] holds (background work and network answers arrive on other threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(done()) { "timed out" }
    }

    /** Once App has registered: a finished test of its account, its report at the stand-in and its row as the run stores it. */
    fun finishedTest(app: App): BackendServer.Report {
        waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        val report = BackendServer.Report(System.nanoTime() % 1_000_000_000, PreferenceUtils.getLongFromPrefs(app, "account_id"))
        synchronized(server) { server.reports[report.id] = report }
        app.appDatabase.testDao().insert(TestEntity(idaId = report.id, testStamp = 1, link = report.key, status = 2))
        return report
    }
}
