/*
 * Tests the charger port by asking for connect, disconnect, connect and disconnect again, counting
 * these steps in status from 0 to 4 through power broadcasts. run registers the receiver, starts
 * the timer and counts the first step at once if USB or AC power is already plugged in. Each
 * accepted step reports progress and restarts the timer. A first 15 s timeout speaks the
 * instruction for the current step and rearms, and the second one finishes with TIMEOUT. Reaching
 * 4 finishes with SUCCEED.
 */
package de.melverel.diagnostics.testrunner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.utils.ext.tryIgnore

class ChargerConnectionTestRunner(listener: TestMessageListener, context: Context)
    : BaseRunner(listener, context) {

    /**
     * Even values wait for a connect and odd values wait for a disconnect; 4 means all steps are
     * done.
     */
    internal var status = 0
    internal val handler = Handler(Looper.getMainLooper())
    private val TIME_OUT:  Long = 15000
    internal var isFirstTime = true

    // First timeout repeats the spoken instruction, the second one ends the test
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            if (isFirstTime) {
                speak(context.getString(speakString))
                handler.postDelayed(this, TIME_OUT)
                isFirstTime = false
            } else {
                complete(TestStatus.TIMEOUT)
                tryIgnore {
                    context.unregisterReceiver(
                            receiver
                    )
                }
            }
        }
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val isConnected = intent?.action == Intent.ACTION_POWER_CONNECTED

            // Only the expected transition counts, e.g. at status 1 a disconnect moves to 2, while
            // a repeated connect is ignored.
            if ((status == 0 || status == 2) && isConnected || (status == 1 || status == 3) && !isConnected) {
                status++
                listener.onProgressUpdate(status, -1)
                scheduleTimer()
            }

            // Checked separately, so the disconnect that reaches 4 both reports progress and
            // finishes the test.
            if (status == 4) {
                complete(TestStatus.SUCCEED)
                tryIgnore {
                    this@ChargerConnectionTestRunner.context?.unregisterReceiver(
                            receiver
                    )
                }
            }
        }
    }

    override fun abort() {
        super.abort()
        status = 0
        isFirstTime = true
        handler.removeCallbacksAndMessages(null)
        try {
            context?.unregisterReceiver(
                    receiver
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Clears every pending timeout so none can fire after the result is reported.
     */
    internal fun complete(status: TestStatus) {
        handler.removeCallbacksAndMessages(null)
        listener.onFinish(status)
    }

    /**
     * Maps the step still awaited to its spoken instruction; 0, and any value outside 1 to 3, asks
     * for a first connect.
     */
    internal val speakString: Int
        get() = when (status) {
            1 -> R.string.DISCONNECT_CHARGER
            2 -> R.string.CONNECT_CHARGER_AGAIN
            3 -> R.string.DISCONNECT_CHARGER_AGAIN
            else -> R.string.CONNECT_CHARGER
        }

    /**
     * Reads the sticky battery broadcast, so no receiver is kept; wireless charging is not counted
     * as plugged.
     */
    fun isPlugged(context: Context): Boolean {
        val batteryStatus =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val chargePlug = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        return chargePlug == BatteryManager.BATTERY_PLUGGED_USB || chargePlug == BatteryManager.BATTERY_PLUGGED_AC
    }

    override fun run() {
        super.run()

        val filter = IntentFilter()
        isFirstTime = true
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        context?.registerReceiver(receiver, filter)
        scheduleTimer()

        // Counts the first step when power is already connected, since no POWER_CONNECTED
        // broadcast would arrive for it.
        if (context?.let { isPlugged(it) } == true) {
            status++
            listener.onProgressUpdate(status, -1)
            scheduleTimer()
        }
    }

    /**
     * Resets the reminder flag so each new step gets one spoken repeat before timing out, up to 30
     * s in all.
     */
    fun scheduleTimer() {
        isFirstTime = true
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(timeoutRunnable, TIME_OUT)
    }
}
