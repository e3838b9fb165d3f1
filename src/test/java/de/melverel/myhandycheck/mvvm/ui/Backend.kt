package de.melverel.myhandycheck.mvvm.ui

import android.os.Looper
import de.melverel.myhandycheck.net.ApiManager
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** The backend stand-in for a test class: started before App is created (App registers on start). */
object Backend {
    lateinit var server: BackendServer

    fun start() {
        server = BackendServer()
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, server.start())
    }

    fun stop() {
        System.clearProperty(ApiManager.SERVER_URL_PROPERTY)
        server.stop()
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
