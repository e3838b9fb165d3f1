/*
 * Exercises the load modules and two utility classes directly, with no run host, on a plain
 * Application. `runBounded` starts a module and polls its cycle counter for up to 5 s until it
 * moves. It then stops the module, waits 200 ms and asserts the counter stays still for another
 * 200 ms. One test does this for BatteryWaster, including a restart, and for ComputationsWithJava.
 * The other test reads charging state, level and temperature through BatteryUtils from the sticky
 * battery broadcast, and checks that ScreenUtils writes brightness only while OP_WRITE_SETTINGS is
 * allowed.
 */
package de.melverel.batterydischarge

import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Process
import android.provider.Settings
import de.melverel.batterydischarge.load.LoadModule
import de.melverel.batterydischarge.load.batterywaster.BatteryWaster
import de.melverel.batterydischarge.load.computations.ComputationsWithJava
import de.melverel.batterydischarge.utils.BatteryUtils
import de.melverel.batterydischarge.utils.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadModulesTest {

    /** Starts the load, waits until its workers count cycles, stops it and checks that counting has ended. */
    private fun runBounded(module: LoadModule): Long {
        module.startLoad()
        val deadline = System.currentTimeMillis() + 5000
        // The 5 s deadline keeps the test from hanging if the workers never count. If the deadline
        // passes, cycle is returned as 0 and the callers' "> 0" assertions fail.
        while (module.cycle == 0L && System.currentTimeMillis() < deadline) Thread.sleep(5)
        module.stopLoad()
        // The first pause lets workers still inside a cycle finish it. Any further increase in the
        // second 200 ms window fails the assertion.
        Thread.sleep(200)
        val afterStop = module.cycle
        Thread.sleep(200)
        assertEquals("workers still running after stopLoad", afterStop, module.cycle)
        return afterStop
    }

    @Test
    fun batteryWasterAndJavaComputationsRunTheirWorkersUntilStopped() {
        val waster = BatteryWaster(2)
        assertTrue(runBounded(waster) > 0)
        // After one start-and-stop, times is 1.
        assertEquals(1, waster.times)
        // a stopped waster can be started again
        assertTrue(runBounded(waster) > 0)

        val java = ComputationsWithJava(RuntimeEnvironment.getApplication(), 2)
        assertTrue(runBounded(java) > 0)
        assertEquals(1, java.times)
    }

    @Test
    fun conditionsComeFromTheStickyBatteryBroadcastAndTheWriteSettingsGrant() {
        val context = RuntimeEnvironment.getApplication()
        // A level of 45 on a scale of 50 is 45 / 50 × 100 = 90 percent, and a temperature of 287
        // is 28.7 °C in tenths of a degree.
        fun battery(plugged: Int) = context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287).putExtra(BatteryManager.EXTRA_PLUGGED, plugged))
        val utils = BatteryUtils(context)

        battery(BatteryManager.BATTERY_PLUGGED_USB)
        assertTrue(utils.isMobileCharging())
        // Here the 45-of-50 reading above comes back as 90.
        assertEquals(90f, utils.getBatteryChargelevel()!!, 0.01f)
        assertEquals(28.7f, utils.getBatteryTemperature()!!, 0.01f)

        // Plugged 0 is posted as a new sticky state, which replaces the USB one, so charging now
        // reads false.
        battery(0)
        assertFalse(utils.isMobileCharging())

        // brightness is written only with the write-settings grant (the third precondition)
        fun writeSettings(mode: Int) = Shadows.shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.packageName, mode)
        // The baseline of 100 is written straight through Settings, not through ScreenUtils.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100)
        // MODE_ERRORED refuses the write-settings grant, so the setBrightness call after it leaves
        // the stored 100 unchanged.
        writeSettings(AppOpsManager.MODE_ERRORED)
        assertFalse(ScreenUtils.canWriteToSettings(context))
        ScreenUtils.setBrightness(context, 255)
        assertEquals(100, ScreenUtils.getBrightness(context))
        // With the grant set to allowed, the same call stores 255.
        writeSettings(AppOpsManager.MODE_ALLOWED)
        ScreenUtils.setBrightness(context, 255)
        assertEquals(255, ScreenUtils.getBrightness(context))
    }
}
