/*
 * Runs the battery test inside a TestRunHost named "TestBattery". `start` sets brightness 120, a
 * depletion preference of "2" and level 80, then presses the precondition start button and idles
 * the main looper. Each test then posts more sticky battery broadcasts and idles the host so the
 * procedure reacts to them. The tests cover a falling level that ends in stored samples, a charger
 * that interrupts the run, and a restart after an interruption that records only its own readings.
 * Backend runs for the whole class.
 */
package de.melverel.batterydischarge

import android.content.Intent
import android.os.BatteryManager
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import de.melverel.diagnostics.tests.TestRunHost
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.net.request.BatteryLevelComment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The battery test (190) in the run, from its conditions to the health result 228 that it stores itself. */
@RunWith(RobolectricTestRunner::class)
class BatteryTestProcedureTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }


    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * `plugged` defaults to 0 (no charger); callers pass BATTERY_PLUGGED_AC to plug one in. A
     * temperature of 315 is 31.5 °C in BatteryManager's tenths of a degree.
     */
    private fun battery(level: Int, plugged: Int = 0) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))

    private fun start(): TestRunHost {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        // The preference is stored as the string "2"; the first test expects the same 2 back as
        // depletionRange. commit writes it synchronously, before the run starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("battery_depletion_percentage", "2").commit()
        battery(80)
        // The start button is pressed and the looper idled before the host is returned, so callers
        // get a run that is already measuring from 80.
        return TestRunHost("TestBattery").also {
            it.activity.findViewById<View>(R.id.precondition_start_button).performClick()
            it.idle()
        }
    }

    @Test
    fun fallingBatteryGivesSamplesAndTheHealthResult() {
        val run = start()
        // This is the first reading after the start. The stored list asserted below begins at 78,
        // so the level of 80 at start is not stored as a sample.
        battery(78)
        run.idle(); assertEquals("At most 30 minutes remaining", run.text(R.id.donut_progress_text))
        // More than one real second passes before the next reading; idling the looper alone does
        // not move the wall clock.
        Thread.sleep(1100)
        battery(77)
        // The loop polls at most 150 times with 20 ms sleeps, about 3 s, and stops idling once
        // finished is set.
        repeat(150) { if (run.finished == null) { Thread.sleep(20); run.idle() } }
        assertEquals(190, run.finished!!.idaId)
        val db = (app as App).appDatabase
        // Exactly the two readings after the start are stored, in the order they arrived.
        assertEquals(listOf(78f, 77f), db.batteryLevelDao().getAll().map { it.batteryLevel })
        assertEquals(1L, db.testResultDao().getTestCountWithIdaId(228))
        // depletionRange carries the "2" from the preference written in start.
        assertEquals(2L, (run.finished!!.resultJson as BatteryLevelComment).depletionRange)
    }

    @Test
    fun pluggingTheChargerStopsTheTest() {
        val run = start()
        // The first reading after the start comes with a charger plugged in.
        battery(78, BatteryManager.BATTERY_PLUGGED_AC)
        run.idle()
        assertEquals("Test interrupted", ShadowToast.getTextOfLatestToast())
        // Seeing the precondition start button again means the screen went back to its starting
        // view, and finished stays null because no result was reported.
        assertTrue(run.activity.findViewById<View>(R.id.precondition_start_button) != null)
        assertEquals(null, run.finished)
    }

    /** After the charger stopped a run, the next run measures from its own first reading, not the old one. */
    @Test
    fun theRunAfterAnInterruptionStartsAfresh() {
        val run = start()
        // The charger interrupts the first run at 70.
        battery(70, BatteryManager.BATTERY_PLUGGED_AC)
        run.idle()
        // The level is posted again unplugged before the restart, so the second run starts at 70
        // with no charger.
        battery(70)
        run.activity.findViewById<View>(R.id.precondition_start_button).performClick()
        run.idle()
        battery(68)
        run.idle()
        Thread.sleep(1100)
        battery(67)
        repeat(150) { if (run.finished == null) { Thread.sleep(20); run.idle() } }
        // Only the second run's readings are stored; neither 70 nor anything from the first run
        // appears.
        assertEquals(listOf(68f, 67f), (app as App).appDatabase.batteryLevelDao().getAll().map { it.batteryLevel })
    }
}
