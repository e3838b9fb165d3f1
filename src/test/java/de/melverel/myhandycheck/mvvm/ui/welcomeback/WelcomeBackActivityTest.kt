/*
 * Opens the welcome-back screen with welcome_type 1 and checks its texts and its continue action.
 * The main looper is idled after setup and again after the click. This lets posted work, such as
 * bindings and the started activity, run before the asserts.
 */
package de.melverel.myhandycheck.mvvm.ui.welcomeback

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeBackActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /** welcome_type 1 (an offer is waiting) shows its text and the way back home, and continue opens the sell screen. */
    @Test
    fun continueSellOpensTheSellScreen() {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(WelcomeBackActivity::class.java,
            Intent(app, WelcomeBackActivity::class.java).putExtra("welcome_type", 1)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected text is an English literal, so it depends on the default string resources.
        assertEquals("Your phone check is done. Continue selling your phone.", a.binding!!.text.text.toString())
        // The way back home is taken as the root's last child.
        assertEquals(a.getString(R.string.welcome_back_home), (a.binding!!.root as ViewGroup).let { it.getChildAt(it.childCount - 1) as TextView }.text.toString())
        assertEquals(a.getString(R.string.CONTINUE), a.binding!!.action.text.toString())
        a.binding!!.action.button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SellMyPhoneActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Continue both starts the sell screen and finishes this one.
        assertTrue(a.isFinishing)
    }
}
