package de.melverel.myhandycheck.mvvm.ui

import android.os.Looper
import de.melverel.myhandycheck.net.ApiManager
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/**
 * The backend stand-in, started once before App is created (App registers on start) and kept for
 * the run: ApiManager keeps its service, and so the first address, for the whole run.
 */
object Backend {
    val server: BackendServer by lazy { BackendServer().also { System.setProperty(ApiManager.SERVER_URL_PROPERTY, it.start()) } }

    fun start() { server }

    /** Runs the main looper until [done] holds (background work and network answers arrive on other threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(done()) { "timed out; last toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}" }
    }
}
