/*
 * Runs a proximity sensor check and reports the result to the listener. When the device supports
 * the proximity screen-off wake lock and runs above Android O, it holds that lock and counts the
 * display turning off and then back on, while not paused, as success. Otherwise it listens to the
 * proximity sensor and succeeds on a reading of 0. A handler timeout repeats the spoken
 * instruction once and then reports TIMEOUT. Call run to start and abort to stop.
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.view.Display

import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.utils.ext.tryIgnore

class ProximityTestRunner(
    listener: TestMessageListener,
    context: Context
) : BaseRunner(listener, context), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    /**
     * Set by onPause and cleared by onResume; while it is set, the display turning on does not
     * count as success.
     */
    private var isLocked = false
    /**
     * Reset in acquire, so only an off state seen during this run can lead to success.
     */
    private var wasScreenOff = false

    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            val display = displayManager.getDisplay(displayId)

            if (display.state == Display.STATE_OFF) {
                wasScreenOff = true
            }
            if (display.state == Display.STATE_ON && !isLocked && wasScreenOff) {
                completeTest(TestStatus.SUCCEED)
            }
        }
    }

    /**
     * Turns the screen off while the proximity sensor is covered, and that change is what the
     * display listener observes.
     */
    private val wakeLock =
        powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "lock:proximity_screen_off")

    // First timeout repeats the instruction and waits once more, the second one fails the test
    private val timeoutRunnable = object : Runnable {

        override fun run() {
            if (isFirstTime) {
                isFirstTime = false
                speak(context.getString(R.string.PROXIMITY_SENSOR_TEST_INSTRUCTION))
                handler.postDelayed(this, TIMEOUT)
            } else {
                completeTest(TestStatus.TIMEOUT)
            }
        }
    }

    internal var handler = Handler()
    internal var isFirstTime = true

    fun acquire() {
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) &&
            Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Drops any lock and display listener left from an earlier run before registering
            // again.
            release()
            wasScreenOff = false
            displayManager.registerDisplayListener(displayListener, Handler())
            wakeLock.setReferenceCounted(false)
            // Held for two timeout periods, which matches the first timeout plus the repeated wait
            // in timeoutRunnable.
            wakeLock.acquire(TIMEOUT * 2)
        } else {
            startSensorListener()
        }
    }

    private fun startSensorListener() {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            completeTest(TestStatus.IMPOSSIBLE)
        }
    }

    override fun abort() {
        super.abort()
        sensorManager.unregisterListener(this)
        release()
    }

    override fun completeTest(status: TestStatus) {
        // Cancels the pending timeout, so no TIMEOUT follows an earlier result.
        handler.removeCallbacksAndMessages(null)
        listener.onFinish(status)
    }

    fun onPause() {
        isLocked = true
    }

    fun onResume() {
        isLocked = false
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent) {
        // A reading of 0 is taken to mean something is covering the sensor.
        if (event.sensor.type == Sensor.TYPE_PROXIMITY && event.values[0] == 0.0f) {
            handler.removeCallbacksAndMessages(null)
            completeTest(TestStatus.SUCCEED)
        }
    }

    fun release() {
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        tryIgnore {
            displayManager.unregisterDisplayListener(displayListener)
        }
    }

    override fun run() {
        super.run()
        // Posted before acquire, so that an IMPOSSIBLE result from startSensorListener also
        // removes it.
        handler.postDelayed(timeoutRunnable, TIMEOUT)
        acquire()
        isFirstTime = true
    }
}
