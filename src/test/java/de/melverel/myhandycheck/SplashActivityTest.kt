/*
 * Robolectric tests for SplashActivity's two starts. Each test builds the activity through setup
 * (create, start, resume) and then either advances the main looper's clock or clicks a button in
 * the CustomDialog it shows. Without airplane mode the splash starts MainActivity. With airplane
 * mode on, its dialog leads either to the airplane settings or to the splash finishing.
 */
package de.melverel.myhandycheck

import android.os.Looper
import android.provider.Settings
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.views.CustomDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /** Without airplane mode the splash runs its animation and opens the home screen. */
    @Test
    fun splashOpensTheHomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main looper is paused, so delayed posts run only as its clock moves. Three seconds
        // must cover the delay before the splash starts MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // nextStartedActivity takes the intent recorded by the shadow, so each started intent can
        // be read only once.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    /** In airplane mode the branded dialog leads to the airplane settings (Yes) or closes the app (No). */
    @Test
    fun airplaneModeAsksToLeaveIt() {
        // The flag is set before the splash is built, so its check during setup sees airplane mode
        // on.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as CustomDialog).findViewById<AppButton>(R.id.dialog_positive)!!.button.performClick()
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(splash).nextStartedActivity.action)

        // Airplane mode is still on here, so this second splash shows a dialog of its own, and
        // getLatestDialog now returns that dialog.
        val other = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as CustomDialog).findViewById<AppButton>(R.id.dialog_negative)!!.button.performClick()
        assertTrue(other.isFinishing)
        // No finishes the splash without starting anything, so the shadow has no started intent to
        // return.
        assertEquals(null, shadowOf(other).nextStartedActivity)
    }
}
