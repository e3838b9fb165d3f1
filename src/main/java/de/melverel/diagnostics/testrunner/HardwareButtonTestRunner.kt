/*
 * Waits for the user to press one configured hardware key. run() arms a two-stage timeout: the
 * first expiry speaks the instructions for that key and re-arms, the second finishes with TIMEOUT.
 * Key codes must be passed in through onKeyDown. The matching key finishes with SUCCEED, and more
 * than five wrong keys finish with FAILED. reset clears the counter, the first-time flag and any
 * pending callbacks on every finish and abort.
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.os.Handler

import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.HardwareButton
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus

class HardwareButtonTestRunner(testStateListener: TestMessageListener, context: Context, button: Int) :
        BaseRunner(testStateListener, context) {
    @Transient
    private var handler: Handler? = null
    protected fun getHandler(): Handler? {
        return handler
    }

    protected fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    private var wrongKeyCount = 0
    private var isFirstTime = true
    override fun abort() {
        super.abort()
        reset()
    }

    private fun reset() {
        wrongKeyCount = 0
        isFirstTime = true
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * With TIMEOUT t, the instructions are spoken at t and the test times out at 2t unless a key
     * ends it first.
     */
    private val timeoutRunnable: Runnable =
            object : Runnable {
                override fun run() {
                    if (isFirstTime) {
                        isFirstTime = false
                        speak(getTTSString())
                        if (handler != null) {
                            handler!!.postDelayed(this, TIMEOUT)
                        }
                    } else {
                        finishTest(TestStatus.TIMEOUT)
                    }
                }
            }

    val button: Int = button

    /**
     * A button code outside the four known ones leaves resId at -1, so an empty string is spoken.
     */
    private fun getTTSString(): String {
        var resId = -1
        if (button == HardwareButton.HOME_BUTTON) {
            resId = R.string.HOME_BUTTON_INSTRUCTIONS_MESSAGE
        } else if (button == HardwareButton.BACK_BUTTON) {
            resId = R.string.BACK_BUTTON_INSTRUCTIONS_MESSAGE
        } else if (button == HardwareButton.VOLUME_DOWN) {
            resId = R.string.VOLUME_DOWN_BUTTON_INSTRUCTIONS_MESSAGE
        } else if (button == HardwareButton.VOLUME_UP) {
            resId = R.string.VOLUME_UP_BUTTON_INSTRUCTIONS_MESSAGE
        }
        return if (resId > 0 && context != null) {
            context.getString(resId)
        } else ""
    }

    override fun run() {
        super.run()
        reset()
        // Handler() binds to the calling thread's Looper, so run() must be called on a looper
        // thread such as the main thread.
        handler = Handler()
        if (handler != null) {
            handler!!.postDelayed(timeoutRunnable, TIMEOUT)
        }
    }

    /**
     * reset runs before onFinish so that a pending timeout cannot fire after the result is
     * reported.
     */
    fun finishTest(status: TestStatus) {
        reset()
        listener.onFinish(status)
    }

    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == button) {
            finishTest(TestStatus.SUCCEED)
            return true
        }
        wrongKeyCount++
        listener.onError(R.string.TEST_HARDWARE_BUTTON_WRONG_BUTTON)
        // Each of the first five wrong keys only reports an error. The sixth makes the count 6,
        // which is above 5, so the test finishes with FAILED.
        if (wrongKeyCount > 5) {
            finishTest(TestStatus.FAILED)
        }
        return false
    }

}
