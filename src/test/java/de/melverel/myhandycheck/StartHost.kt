package de.melverel.myhandycheck

import android.os.Looper
import de.melverel.myhandycheck.net.ApiManager
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/**
 * The backend stand-in on loopback for the start's tests, started once and named to ApiManager before App starts.
 * Each Robolectric sandbox (test configuration) holds its own, and another sandbox's class may have named its own
 * since, so each touch names it again: a test class touches it in @BeforeClass, before the class's apps are made.
 */
object StartHost {
    private val started: BackendServer by lazy { BackendServer().apply { start() } }
    val server: BackendServer get() = started.also { System.setProperty(ApiManager.SERVER_URL_PROPERTY, it.url()) }

    /** Runs the main looper (and lets background work go on) until the condition holds, at most 30 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
