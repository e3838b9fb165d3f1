/*
 * Checks wired headset audio by speaking three random digits that the user must type back. run()
 * goes straight to LISTEN when a headset is on, or to PLUG otherwise, and then listens for
 * ACTION_HEADSET_PLUG broadcasts. In LISTEN, speakNumbers lowers the volume if needed, speaks a
 * prefix and then the digits, and moves to VERIFY, or back to PLUG if the headset is gone.
 * currentStatus drives both the receiver and the timeout. Every progress change except START
 * restarts the two-stage timer. cleanUp unregisters the receiver, clears both handlers and
 * restores the volume.
 */
package de.melverel.diagnostics.testrunner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

import timber.log.Timber

import java.util.Random

import kotlin.math.min
import kotlin.math.roundToLong

class HeadsetTestRunner(listener: TestMessageListener,context:Context) : BaseRunner(listener, context) {
    /**
     * These match the broadcast's "state" extra: 0 means unplugged and 1 means plugged.
     */
    private var HEADSET_UNPLUGGED_STATE = 0
    private val HEADSET_PLUGGED_STATE = 1

    private val TIME_OUT = 15000L
    private val DELAY_ASK_USER_FEEDBACK = 3000L
    private val DELAY_LISTEN = 1500L

    /**
     * This handler holds the timeout and the switch to VERIFY. handlerSpeaker holds only the
     * delayed speech start, so an unplug can cancel the speech without touching the timer.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal val handlerSpeaker = Handler()
    internal var currentStatus = 0

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The user's volume is saved only while volumeChanged is false, so a second speakNumbers call
     * does not save the lowered level as the original.
     */
    private var currentVolume = 0
    private var volumeChanged = false

    internal var isFirstTime = true
    // On the first timeout the user is prompted again, on the second one the test times out
    private val timeoutRunnable: Runnable =
            object : Runnable {
                override fun run() {
                    // In START, which is 0, the timer does nothing.
                    if (currentStatus == 0) return
                    if (isFirstTime) {
                        // The instructions are repeated only when no headset is plugged in and the
                        // user is not already entering digits.
                        if (!isHeadsetPlugged() && currentStatus != HeadsetProgress.VERIFY) {
                            speak(context.getString(R.string.HEADSET_TEST_INSTRUCTION_MESSAGE))
                        }
                        handler.postDelayed(this, TIME_OUT)
                        isFirstTime = false
                    } else {
                        restoreVolume()
                        completeTest(TestStatus.TIMEOUT)
                    }
                }
            }

    private var numberSum = ""

    val intentFiler =
            IntentFilter(Intent.ACTION_HEADSET_PLUG)
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The default of -1, used when the extra is missing, matches neither state, so nothing
            // happens.
            val state = intent.getIntExtra("state", -1)
            if (state == HEADSET_PLUGGED_STATE && currentStatus == HeadsetProgress.PLUG) {
                changeProgress(HeadsetProgress.LISTEN)
                speakNumbers()
            } else if (state == HEADSET_UNPLUGGED_STATE) {
                handlerSpeaker.removeCallbacksAndMessages(null)
                // && binds tighter here: the condition is LISTEN, or VERIFY with speakList not
                // empty. In any other status only the timer restarts.
                if (currentStatus == HeadsetProgress.LISTEN || currentStatus == HeadsetProgress.VERIFY && speakList.isNotEmpty()) {
                    changeProgress(HeadsetProgress.PLUG)
                } else {
                    scheduleTimer()
                }
                stopTTSPlayer()
            }
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, as in the cleanUp call at the
     * start of the first run, so the exception is ignored.
     */
    private fun cleanUp() {
        try {
            context?.unregisterReceiver(receiver)
        }
        catch (e: java.lang.Exception)
        {

        }
        handler.removeCallbacksAndMessages(null)
        handlerSpeaker.removeCallbacksAndMessages(null)
        restoreVolume()
    }

    private fun restoreVolume() {
        if (volumeChanged) {
            setStreamVolume(currentVolume)
            volumeChanged = false
        }
    }

    private fun setStreamVolume(volume: Int) {
        Timber.d("Setting stream volume to '$volume'")
        audioManager.setStreamVolume(DEFAULT_STREAM, volume, 0)
    }

    override fun abort() {
        cleanUp()
        super.abort()
    }
    /**
     * Reports the new progress state and, unless the state is START, (re)schedules the timeout timer.
     *
     * The headset plug receiver is triggered with the key "state", either 0 (unplugged) or 1 (plugged).
     * On the first timeout the user is prompted to plug in the headset if it is not plugged in,
     * on the second timeout the test is completed with TIMEOUT.
     */
    internal fun changeProgress(status: Int) {
        listener.onProgressUpdate(status, -1)
        currentStatus = status
        if (status != HeadsetProgress.START) {
            scheduleTimer()
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun isHeadsetPlugged(): Boolean {
        return audioManager.isWiredHeadsetOn
    }

    fun isPlugStatus(): Boolean {
        return currentStatus == HeadsetProgress.PLUG
    }

    fun restart() {
        run()
    }

    /**
     * Cleaning up first keeps a rerun from registering the receiver twice or leaving old timers
     * and a lowered volume behind.
     */
    override fun run() {
        super.run()
        cleanUp()
        if (audioManager.isWiredHeadsetOn) {
            changeProgress(HeadsetProgress.LISTEN)
            speakNumbers()
        } else {
            changeProgress(HeadsetProgress.PLUG)
        }
        context?.registerReceiver(receiver, intentFiler)
    }

    /**
     * Resetting isFirstTime gives every restart the full two stages: a prompt and then the
     * timeout.
     */
    fun scheduleTimer() {
        isFirstTime = true
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(timeoutRunnable, TIME_OUT)
    }

    internal fun speakNumbers() {
        handlerSpeaker.postDelayed({
            if (!volumeChanged) {
                currentVolume = audioManager.getStreamVolume(DEFAULT_STREAM)
            }
            Timber.i("Saved currentVolume -> $currentVolume")

            val maxVolume = audioManager.getStreamMaxVolume(DEFAULT_STREAM)
            Timber.i("Got max volume -> $maxVolume")

            // For example, a max of 15 gives round(10.0) + 1 = 11, and a max of 1 gives
            // round(0.67) + 1 = 2, which min caps to 1. The volume is only ever lowered, never
            // raised.
            val wantedVolume = ((maxVolume / 1.5).roundToLong() + 1L).toInt()
            val soundVolume =
                min(maxVolume, wantedVolume)
            Timber.i("Calculated wanted volume -> $soundVolume")
            if (soundVolume < currentVolume) {
                // isVolumeFixed exists only from Lollipop on, hence the SDK check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && audioManager.isVolumeFixed) {
                    Timber.d("Volume is fixed, can not adjust")
                } else {
                    setStreamVolume(soundVolume)
                    volumeChanged = true
                }
            }

            val random = Random()
            // nextInt(9) returns 0 to 8, so each digit is in that range.
            val first = random.nextInt(9)
            val second = random.nextInt(9)
            val third = random.nextInt(9)

            val numbers1 = first.toString()
            val numbers2 = second.toString()
            val numbers3 = third.toString()

            numberSum = "" + numbers1 + numbers2 + numbers3

            val firstPrompt = context?.getString(R.string.headset_prefix)?:""
            speak(firstPrompt)

            // This background wait is not held by either handler, so the digits are spoken about 3
            // s after the prefix if the headset is still plugged in.
            doAsync{
                Thread.sleep(3000)
                if (isHeadsetPlugged()) {
                    context?.runOnUiThread {
                        speak(numbers1)
                        speak(numbers2)
                        speak(numbers3)
                    }
                }
            }

            // If speakNumbers is called at t=0, the prefix plays at 1500 ms, and at 4500 ms the
            // status becomes VERIFY, about when the digits start.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (isHeadsetPlugged()) {
                        changeProgress(HeadsetProgress.VERIFY)
                    } else {
                        changeProgress(HeadsetProgress.PLUG)
                    }
                }
            }, DELAY_ASK_USER_FEEDBACK)
        }, DELAY_LISTEN)
    }

    /**
     * This is an exact string comparison against the spoken digits, such as "305". A mismatch only
     * reports an error and leaves the status and the timer unchanged.
     */
    fun verify(numbers: String) {
        if (numbers == numberSum) {
            cleanUp()
            completeTest(TestStatus.SUCCEED)
        } else {
            listener.onError(R.string.HEADSET_TEST_ENTER_NUMBERS_NOT_OK)
        }
    }

    /**
     * These values are stored in currentStatus and sent as progress codes through
     * onProgressUpdate.
     */
    object HeadsetProgress {

        const val START = 0
        const val PLUG = 1
        const val LISTEN = 2

        const val VERIFY = 3
    }
}
