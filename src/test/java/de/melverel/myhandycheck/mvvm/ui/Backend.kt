package de.melverel.myhandycheck.mvvm.ui

import android.os.Looper
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.net.ApiManager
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
}
