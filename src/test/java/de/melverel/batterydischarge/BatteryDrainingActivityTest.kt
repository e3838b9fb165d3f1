/*
 * Drives the battery drain screen under Robolectric without real hardware. `battery` posts a
 * sticky battery broadcast to set the level, and `conditionsMet` sets airplane mode, Wi-Fi, GPS
 * and Bluetooth. `openReadyScreen` adds manual brightness 120 to these before it builds the
 * activity. The first test starts a run, waits until the database holds readings at 80 and 79,
 * stops the run and checks what the results screen shows. The second test checks that brightness
 * is 255 during a run and 120 after it, and that a screen built with Wi-Fi on does not start.
 * Backend is started once for the class and stopped after the last test.
 */
package de.melverel.batterydischarge

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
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

/** The battery check screen records the falling level under load; its details open the results screen. */
@RunWith(RobolectricTestRunner::class)
class BatteryDrainingActivityTest {
    /**
     * Backend is started once before the first test and stopped after the last, so both tests and
     * every waitFor call use the same running instance.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }


    /**
     * This is a getter, so each use reads the application Robolectric set up for the current test,
     * not one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The scale is fixed at 100, so the level given here is also the percent the screen shows.
     * Plugged 0 means no charger, and the temperature is in tenths of a degree (300 is 30.0 °C).
     * The broadcast is sticky, so a receiver registered later still gets the last state.
     */
    private fun battery(level: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300))

    /** What the screen asks for before a run: airplane mode on, Wi-Fi, location and Bluetooth off. */
    private fun conditionsMet() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = false
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // getDefaultAdapter returns null when there is no Bluetooth adapter; the safe call then
        // skips the disable.
        BluetoothAdapter.getDefaultAdapter()?.disable()
    }

    /** The screen opened at 80 % with manual brightness 120 and every condition met. */
    private fun openReadyScreen(): BatteryDrainingActivity {
        // Brightness and manual mode are written before the activity exists, so 120 is the user's
        // level that the second test expects back after a run.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        conditionsMet()
        // The level is posted before setup, so the sticky intent is already there when the screen
        // first reads the battery.
        battery(80)
        return Robolectric.buildActivity(BatteryDrainingActivity::class.java).setup().get()
    }

    @Test
    fun drainingIsRecordedAndShownAsResults() {
        val activity = openReadyScreen()
        // The clickable view is the inner R.id.button inside the AppButton with id
        // insurance_progress_button. The same click starts the run here and stops it further down.
        val button = activity.findViewById<View>(R.id.insurance_progress_button).findViewById<View>(R.id.button)
        button.performClick()
        val levels = (app as App).appDatabase.batteryLevelDao()
        // Readings are stored off the main thread, so the test polls the database through
        // Backend.waitFor instead of asserting right after the click.
        Backend.waitFor { levels.getAll().any { it.batteryLevel == 80f } }
        // The fall to 79 comes as a new sticky broadcast while the run is active, and it must add
        // a second stored reading.
        battery(79)
        Backend.waitFor { levels.getAll().any { it.batteryLevel == 79f } }
        button.performClick()
        activity.findViewById<View>(R.id.show_details).performClick()
        // The details click starts the next activity asynchronously, so the test peeks until an
        // intent has been started before it takes one.
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BatteryDrainingResultsActivity::class.java.name, next.component!!.className)

        // The results screen is built from the intent the details click started, so it sees
        // whatever extras that click put in.
        val results = Robolectric.buildActivity(BatteryDrainingResultsActivity::class.java, next).setup().get()
        // The expected text is the level, a space and a percent sign, as in "80 %".
        assertEquals("80 %", results.findViewById<TextView>(R.id.beg_battery_tv).text.toString())
        assertEquals("79 %", results.findViewById<TextView>(R.id.end_battery_tv).text.toString())
    }

    /** The run sets full brightness; stopping it puts back the user's level, and Wi-Fi left on keeps a run from starting. */
    @Test
    fun stoppingRestoresTheBrightnessAndWifiOnBlocksTheStart() {
        val activity = openReadyScreen()
        // Here the AppButton itself is looked up, and its button property is the same inner view
        // the first test reached by id.
        val button = activity.findViewById<AppButton>(R.id.insurance_progress_button)
        button.button.performClick()
        // A running test sets brightness to 255, the top of the brightness range.
        assertEquals(255, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        button.button.performClick()
        // The second click stops the run and writes back the 120 stored by openReadyScreen.
        assertEquals(120, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))

        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        // A fresh screen is built after Wi-Fi is turned on. Airplane mode, GPS and Bluetooth stay
        // as openReadyScreen left them, so Wi-Fi is the only unmet condition.
        val blocked = Robolectric.buildActivity(BatteryDrainingActivity::class.java).setup().get()
        blocked.findViewById<AppButton>(R.id.insurance_progress_button).button.performClick()
        // The label still reading START shows the click did not start a run.
        assertEquals("START", blocked.findViewById<AppButton>(R.id.insurance_progress_button).text.toString())
    }
}
