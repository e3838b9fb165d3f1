package de.melverel.batterydischarge

import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H2: the battery check screen records the falling level under load; its details open the results screen. */
@RunWith(RobolectricTestRunner::class)
class BatteryDrainingActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }


    private val app get() = RuntimeEnvironment.getApplication()

    private fun battery(level: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300))

    @Test
    fun drainingIsRecordedAndShownAsResults() {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        battery(80)
        val activity = Robolectric.buildActivity(BatteryDrainingActivity::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.insurance_progress_button).findViewById<View>(R.id.button)
        button.performClick()
        val levels = (app as App).appDatabase.batteryLevelDao()
        Backend.waitFor { levels.getAll().any { it.batteryLevel == 80f } }
        battery(79)
        Backend.waitFor { levels.getAll().any { it.batteryLevel == 79f } }
        button.performClick()
        activity.findViewById<View>(R.id.show_details).performClick()
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BatteryDrainingResultsActivity::class.java.name, next.component!!.className)

        val results = Robolectric.buildActivity(BatteryDrainingResultsActivity::class.java, next).setup().get()
        assertEquals("80 %", results.findViewById<TextView>(R.id.beg_battery_tv).text.toString())
        assertEquals("79 %", results.findViewById<TextView>(R.id.end_battery_tv).text.toString())
    }
}
