/*
 * Runs a shake test. run registers for accelerometer events and arms a timeout, and
 * onSensorChanged counts readings whose total acceleration passes the threshold. The test ends
 * when the needed count is reached or on the second timeout. Both endings go through completeTest,
 * which clears the handler and unregisters the sensor before reporting to the listener. run resets
 * the counters, so the same runner can be started again.
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.SystemClock
import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import kotlin.math.sqrt

/**
 * Passes when the accelerometer sees the phone shaken: [SHAKES_NEEDED] readings above
 * [SHAKE_THRESHOLD_G] times gravity, at least [SHAKE_GAP_MS] apart. No accelerometer: impossible.
 */
class ShakeTestRunner(
    listener: TestMessageListener,
    context: Context
) : BaseRunner(listener, context), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Handler() with no looper binds to the thread that constructs the runner, so the timeouts run
     * there.
     */
    private val handler = Handler()
    private var isFirstTime = true
    private var shakeCount = 0
    private var lastShakeTime = 0L

    // First timeout repeats the instruction and waits once more, the second one reports TIMEOUT
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            if (isFirstTime) {
                isFirstTime = false
                speak(context.getString(R.string.shake_your_phone))
                handler.postDelayed(this, TIMEOUT)
            } else {
                completeTest(TestStatus.TIMEOUT)
            }
        }
    }

    override fun run() {
        super.run()
        // Resetting here gives a repeated run a fresh count and a fresh second-chance timeout.
        isFirstTime = true
        shakeCount = 0
        lastShakeTime = 0L
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor == null) {
            completeTest(TestStatus.IMPOSSIBLE)
            return
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        handler.postDelayed(timeoutRunnable, TIMEOUT)
    }

    override fun abort() {
        super.abort()
        stop()
    }

    override fun completeTest(status: TestStatus) {
        stop()
        listener.onFinish(status)
    }

    private fun stop() {
        // Passing null removes every pending callback, including a timeout that was posted again.
        handler.removeCallbacksAndMessages(null)
        sensorManager.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        // Dividing by gravity gives the reading in g: a phone at rest reads about 1, so only a
        // jolt past 2.2 g counts.
        val x = event.values[0] / SensorManager.GRAVITY_EARTH
        val y = event.values[1] / SensorManager.GRAVITY_EARTH
        val z = event.values[2] / SensorManager.GRAVITY_EARTH
        if (sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD_G) return
        val now = SystemClock.elapsedRealtime()
        // Readings within 150 ms of the last counted one belong to the same shake. For example,
        // peaks at 0, 100 and 200 ms count twice (0 and 200).
        if (now - lastShakeTime < SHAKE_GAP_MS) return
        lastShakeTime = now
        shakeCount++
        listener.onUpdate(shakeCount)
        if (shakeCount >= SHAKES_NEEDED) {
            completeTest(TestStatus.SUCCEED)
        }
    }

    companion object {
        const val SHAKE_THRESHOLD_G = 2.2f
        const val SHAKE_GAP_MS = 150L
        const val SHAKES_NEEDED = 3
    }
}
