/*
 * Runs the app's start path in one Robolectric test and prints what happens instead of asserting
 * it. It prints the backend URL, then lets the splash start the next activity. It builds that
 * activity from the intent the splash sent, then prints the visible view tree. A view is printed
 * when it has a resource name or shows text.
 */
package de.melverel.myhandycheck

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): the backend stand-in on loopback, App as the manifest names it, the launcher
 * SplashActivity, then the Activity it starts, and what that screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("Backend stand-in: ${StartHost.server.url()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        println("${splash.javaClass.simpleName} started ${next.component?.className}")
        // Passing the intent the splash started gives MainActivity the same action and extras a
        // real launch would carry.
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        printVisible(home.window.decorView, 0)
    }

    /**
     * Walks the tree depth-first. Each line is indented two spaces per level, for example "  -
     * (TextView): text" for a text with no id.
     */
    private fun printVisible(view: View, depth: Int) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text inside hidden
        // containers is never printed.
        if (view.visibility != View.VISIBLE) return
        // Ids of zero or less, such as View.NO_ID, have no entry name. runCatching drops ids that
        // the resources cannot name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // Views with neither a name nor text print nothing, but their children are still visited.
        if (id != null || text != null) println("${"  ".repeat(depth)}${id ?: "-"} (${view.javaClass.simpleName})${text?.let { ": $it" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printVisible(view.getChildAt(i), depth + 1)
    }
}
