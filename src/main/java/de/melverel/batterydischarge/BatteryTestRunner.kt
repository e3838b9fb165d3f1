/*
 * Drives the load for a battery drain test. run() builds a LoadRunner from the
 * "battery_computation_type" preference, sets screen brightness to 255, then starts CPU and then
 * GPU stress, timing each step. setup reads the current brightness before run raises it, and
 * abort() restores that value and stops both stresses. The CPU and GPU getters report from the
 * current LoadRunner, or -1 before run has created one.
 */
package de.melverel.batterydischarge

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import de.melverel.batterydischarge.load.LoadRunner
import de.melverel.batterydischarge.utils.ScreenUtils
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.utils.logExecutionTime
import timber.log.Timber

class BatteryTestRunner(
    listener: TestMessageListener,
    private val runnerContext: Context
) : BaseRunner(listener, runnerContext) {

    private var loadRunner: LoadRunner? = null
    /**
     * Holds 180 until setup runs, so an abort before run, or a failed brightness read, restores
     * 180.
     */
    private var batteryBrightnessBeforeTest: Int = DEFAULT_BRIGHTNESS_FALLBACK

    val cpuCycle: Long
        get() = loadRunner?.getCPUCycle() ?: -1

    val cpuTimes: Int
        get() = loadRunner?.getCPUTimes() ?: -1

    val gpuCycle: Long
        get() = loadRunner?.getGPUCycle() ?: -1

    private fun setup(preferences: SharedPreferences?): LoadRunner {
        val computationType = preferences?.getString("battery_computation_type", "1")
        // "0" selects JAVA_AND_RS. "1", any other value, a missing key (the default is "1") and
        // null preferences all select BATTERY_WASTER.
        val type: LoadRunner.ComputationType = when (computationType) {
            "0" -> LoadRunner.ComputationType.JAVA_AND_RS
            "1" -> LoadRunner.ComputationType.BATTERY_WASTER
            else -> LoadRunner.ComputationType.BATTERY_WASTER
        }
        Timber.d("Selected computation type (" + type + ") from preference (" + computationType + ")")

        // read brightness before we change it
        val brightnessBeforeTest = try {
            ScreenUtils.getBrightness(runnerContext)
        } catch (e: Exception) {
            DEFAULT_BRIGHTNESS_FALLBACK
        }
        batteryBrightnessBeforeTest = brightnessBeforeTest
        return LoadRunner(runnerContext, type)
    }

    /**
     * If abort runs before run, loadRunner is null, so only the brightness is reset, and it is
     * reset to the fallback of 180.
     */
    override fun abort() {
        super.abort()
        ScreenUtils.setBrightness(runnerContext, batteryBrightnessBeforeTest)
        loadRunner?.apply {
            stopCpuStress().also { Log.e("CPU Stress", "STOPPED") }
            stopGpuStress().also { Log.e("GPU Stress", "STOPPED") }
        }
    }

    companion object {
        private const val DEFAULT_BRIGHTNESS_FALLBACK = 180
    }

    override fun run() {
        /** setup */
        loadRunner = logExecutionTime("#startTest -> setup") {
            val app = App.get(runnerContext)
            // When App.get returns null, setup receives null preferences and therefore uses
            // BATTERY_WASTER.
            val sharedPreferences = if (app != null)
                PreferenceManager.getDefaultSharedPreferences(app)
            else null
            setup(sharedPreferences)
        }

        /** start brightness stress */
        logExecutionTime("#startTest -> startBrightnessStress") {
            ScreenUtils.setBrightness(runnerContext, 255)
        }

        /** start CPU Stress */
        logExecutionTime("#startTest -> startCPUStress") {
            loadRunner?.startCpuStress()
        }

        /** start GPU Stress */
        logExecutionTime("#startTest -> startGPUStress") {
            loadRunner?.startGpuStress()
        }
    }
}
