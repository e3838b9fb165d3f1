/*
 * Tests the flashlight by having the user count torch flashes. run only moves the UI to the FLASH
 * phase. The UI then calls flashRandomlyAndVeryWild with a CameraView, which blinks the torch a
 * random number of times, switches to VERIFY and starts a 20-second answer timeout. verify
 * compares the user's count with the real one: a match succeeds, and a mismatch restarts the round
 * until three wrong answers fail the test.
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.camera.view.CameraView
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.utils.ext.tryIgnore
import timber.log.Timber
import kotlin.random.Random

class FlashlightTestRunner(testStateListener: TestMessageListener, context: Context) : BaseRunner(testStateListener, context) {
    /**
     * Time the user has to enter the count after flashing ends: 20 * 1000 = 20000 ms.
     */
    private val TIME_OUT = 20 * 1000L
    /**
     * Random count of the current round, compared in verify.
     */
    private var flashCount = 0
    /**
     * Private and never reset by abort or run, so wrong answers add up across restarts within one
     * runner.
     */
    private var failedCount = 0
    internal val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val MAX_FLASH_COUNT = 5
        private const val FLASH_DURATION = 500L
        const val FLASH_DELAY_DURATION = 2000L
        private const val MAX_FAILED_COUNT = 3
    }

    object FlashlightProgress {
        const val START = 0
        const val FLASH = 1
        const val VERIFY = 2
    }

    private val timeoutRunnable = object : Runnable {
        override fun run() {
            completeTest(TestStatus.TIMEOUT)
        }
    }

    /**
     * Removes only the timeout before reporting, unlike abort, which clears every handler message.
     */
    private fun finishTest(status: TestStatus) {
        handler.removeCallbacks(timeoutRunnable)
        listener.onFinish(status)
    }

    override fun abort() {
        super.abort()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only signals the FLASH phase; the flashing starts when flashRandomlyAndVeryWild is called.
     */
    override fun run() {
        super.run()

        listener.onProgressUpdate(FlashlightProgress.FLASH, -1)

    }

    /**
     * Picks 1 to 5 flashes, since the upper bound of nextInt is exclusive. Its sleeps block the
     * calling thread, e.g. 3 * (500 + 500) + 2000 = 5000 ms for three flashes. Torch changes are
     * posted to the view, so on the view's own thread they would all wait until the end.
     */
    fun flashRandomlyAndVeryWild(cameraView: CameraView) {
        flashCount = Random.nextInt(1, MAX_FLASH_COUNT + 1)
        Timber.d("Starting to flash very wild and randomly for $flashCount times")
        for (i in 1..flashCount) {
            Timber.d("Flash #${i}")
            cameraView.post { cameraView.enableTorch(true) }
            tryIgnore {
                Thread.sleep(FLASH_DURATION)
            }
            cameraView.post { cameraView.enableTorch(false) }
            tryIgnore {
                Thread.sleep(FLASH_DURATION)
            }
        }
        tryIgnore {
            Thread.sleep(FLASH_DELAY_DURATION)
        }
        // Turns the torch off once more, moves the UI to VERIFY and starts the answer timeout only
        // after all flashing is done.
        cameraView.post {
            cameraView.enableTorch(false)
            listener.onProgressUpdate(FlashlightProgress.VERIFY, -1)
            scheduleTimer()
        }
    }

    /**
     * abort clears any pending timeout, and run asks the UI to flash again, so the next round
     * picks a new count.
     */
    fun restart() {
        abort()
        run()
    }

    /**
     * Clears all pending messages first so that only one timeout is ever queued.
     */
    fun scheduleTimer() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(timeoutRunnable, TIME_OUT)
    }

    /**
     * A match succeeds at once, and a mismatch restarts until failedCount reaches
     * MAX_FAILED_COUNT. For example, two wrong answers give two restarts, and a third wrong answer
     * fails the test.
     */
    fun verify(count: Int) {
        Timber.d("#verify($count) - (flashCount = $flashCount)")
        if (flashCount == count) {
            Timber.d("Numbers match, test is successful")
            finishTest(TestStatus.SUCCEED)
        } else {
            failedCount++
            if (failedCount >= MAX_FAILED_COUNT) {
                Timber.d("Failed for $failedCount out of 3 times, failing test")
                finishTest(TestStatus.FAILED)
            } else {
                Timber.d("Failed for $failedCount out of 3 times, restarting")
                restart()
            }
        }
    }

}
