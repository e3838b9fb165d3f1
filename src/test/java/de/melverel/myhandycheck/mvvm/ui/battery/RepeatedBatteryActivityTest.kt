/*
 * Drives RepeatedBatteryActivity under Robolectric by posting sticky ACTION_BATTERY_CHANGED
 * broadcasts and checks what the screen records and what it restores. startRun fixes a known
 * screen brightness and depletion preference, posts an 80 percent level, builds the activity and
 * clicks its start control. The tests then post further broadcasts and idle or poll the main
 * looper so the receiver and its background saves get to run. Outcomes are read from the
 * activity's database, its result list, the system brightness setting and, through reflection, the
 * receiver's private fields.
 */
package de.melverel.myhandycheck.mvvm.ui.battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.R
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug battery screen records each level change and writes a result row per chunk, then shows the results. */
@RunWith(RobolectricTestRunner::class)
class RepeatedBatteryActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Posting it sticky lets a receiver registered later still get the latest state, which is how
     * startRun's 80 percent reaches the activity built after it. With scale 100 the level reads
     * directly as a percent; temperature is in tenths of a degree, as BatteryManager reports it.
     */
    private fun battery(level: Int, plugged: Int = 0, temperature: Int = 300) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature))

    private fun startRun(): RepeatedBatteryActivity {
        // A brightness other than the maximum lets the charger test tell the load's 255 apart from
        // the value restored afterwards.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        // commit writes synchronously, so the value is in place before the activity reads it; with
        // "1" the test expects one result row per single-level drop.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("battery_depletion_percentage", "1").commit()
        battery(80)
        val activity = Robolectric.buildActivity(RepeatedBatteryActivity::class.java).setup().get()
        // The start control is an included layout; only its inner view with id button takes the
        // click.
        activity.findViewById<View>(R.id.start).findViewById<View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun levelsAreRecordedIntoResultRows() {
        val activity = startRun()
        val db = activity.appDatabase
        // The next level comes only after the chunk's background save has cleared the receiver's list.
        val receiver = RepeatedBatteryActivity::class.java.getDeclaredField("mBatInfoReceiver").apply { isAccessible = true }.get(activity)
        // This keeps the list object the receiver holds now, so each later isEmpty check sees its
        // contents at that moment.
        val levels = receiver.javaClass.getDeclaredField("levelList").apply { isAccessible = true }.get(receiver) as List<*>
        // A broadcast for a temperature change alone is no level change.
        battery(80, temperature = 310)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, receiver.javaClass.getDeclaredField("totalCount").apply { isAccessible = true }.get(receiver))
        // Each drop is awaited before the next: for level 77 the wait needs 80 - 77 = 3 rows.
        // Backend.waitFor polls for up to ten seconds and then fails with "timed out".
        for (level in 79 downTo 75) {
            battery(level)
            Backend.waitFor { db.testResultDao().getTestCountWithIdaId(190) == 80L - level && levels.isEmpty() }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.result_container).visibility)
        // One result a chunk, the last one included.
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.result_recycler).adapter!!.itemCount)
    }

    @Test
    fun pluggingTheChargerInStopsTheLoad() {
        startRun()
        assertEquals(255, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        // Only the plugged state changes here; the level stays at 80. The brightness is then
        // expected back at the 120 that startRun stored.
        battery(80, plugged = BatteryManager.BATTERY_PLUGGED_AC)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(120, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
    }
}
