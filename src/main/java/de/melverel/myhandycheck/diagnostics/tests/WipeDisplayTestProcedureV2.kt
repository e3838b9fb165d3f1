/*
 * Runs an interactive display-wipe test: runTest shows instructions, and the Continue button
 * starts a fullscreen custom layout whose WipeView reports events to wipeListener. Those callbacks
 * drive the rest of the test. A wipe start hides the animated hand hint, and a soft timeout shows
 * an inline notice. A final timeout cleans up and asks whether to retry or skip, a setup failure
 * reports an error, and completion reports success and finishes the test. Three flags shared by
 * the callbacks are reset on each runTest. cleanUp undoes the fullscreen layout before the
 * feedback prompt and before completeTest.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.diagnostics.tests.base.CustomHardwareTestProcedure
import de.melverel.myhandycheck.diagnostics.tests.views.WipeView
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppOutlineTextView
import de.melverel.utils.startAnimatingIfNotLowRam
import timber.log.Timber

class WipeDisplayTestProcedureV2 : CustomHardwareTestProcedure() {

    override fun getTestImgIconId(): Int = R.drawable.ic_illus_wipe

    override fun getAnalyticsName(): String = "test_wipe"

    /**
     * Set only in onWipeCompleted and reset in runTest; once true, progress, timeout,
     * setup-failure and repeated completion callbacks return early.
     */
    private var hasWipeCompleted = false
    /**
     * Set on the first wipe touch; a soft timeout shows its notice only after this, while the
     * instruction text has already been hidden.
     */
    private var hasWipeStarted = false
    /**
     * Lets onWipeProgress hide the timeout notice once the user resumes wiping.
     */
    private var isTimeoutNoticeShowing = false

    /**
     * Opens the camera feedback prompt with empty listeners, then looks the two buttons up and
     * replaces their labels, tags and listeners. "No, try again" reruns the test; "Yes" cleans up
     * and sends a local diag_skip broadcast synchronously.
     */
    private fun askFeedback() {
        gui?.run {
            askUserFeedbackForCamera(
                R.string.WIPE_DISPLAY_TIMEOUT_Q,
                R.string.no_try_again,
                View.OnClickListener { },
                R.string.YES,
                View.OnClickListener { }
            )
            val btnNo = findViewById<AppButton>(R.id.btn_repeat_test)
            // This button id comes from the diagnostics module's R class, not the app's R.
            val btnYes = findViewById<AppButton>(de.melverel.diagnostics.R.id.btn_hw_continue)
            btnNo.visibility = View.VISIBLE
            btnYes.visibility = View.VISIBLE
            btnNo.setText(R.string.no_try_again)
            btnNo.tag = R.string.no_try_again
            btnYes.setText(R.string.YES)
            btnYes.tag = R.string.YES
            btnNo.setOnClickListener {
                repeatTest()
            }
            btnYes.setOnClickListener {
                cleanUp()
                val i = Intent("diag_skip")
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcastSync(i)
            }
            val imgIcon = findViewById<ImageView>(R.id.img_test_central_icon)
            imgIcon.setImageResource(R.drawable.ic_illus_timeout_wipe)
        }
    }

    /**
     * Ignored after completion; otherwise reports an error with the exception message, using empty
     * title and button text when gui is null.
     */
    private fun onSetupFailure(e: Throwable) {
        Timber.d("onSetupFailure($e)")
        if (hasWipeCompleted) {
            Timber.d("  --> returning, because wipe test has already completed")
            return
        }
        val title = gui?.getString(R.string.ERROR) ?: ""
        val button = gui?.getString(R.string.OK) ?: ""
        reportError(
            test, MSG_ID_WIPE_TEST_ERROR,
            title = title, message = "Error: ${e.message}", yesText = button)
    }

    /**
     * With showNotice true the test keeps running and only the text is swapped, and only if wiping
     * has begun. With false the interactive layout is torn down and the feedback prompt replaces
     * it.
     */
    private fun onTimeout(showNotice: Boolean) {
        Timber.d("onTimeout($showNotice)")
        if (hasWipeCompleted) {
            Timber.d("  --> returning, because wipe test has already completed")
            return
        }

        if (showNotice) {

            /* just show the notice in the same area, where the test is
             * running
             */
            if (hasWipeStarted) {
                gui?.run {
                    findViewById<AppOutlineTextView>(R.id.txt_hw_wipe_test)?.visibility = View.GONE
                    findViewById<AppOutlineTextView>(R.id.txt_hw_wipe_test_timeout_notice)?.visibility = View.VISIBLE
                }
                isTimeoutNoticeShowing = true
            }

        } else {
            cleanUp()
            askFeedback()
            imgCentralIcon.setImageResource(R.drawable.ic_illus_timeout_wipe)
            (this.gui as DiagnosticsActivity).diagnostics?.sendAnalytics("screen_view", "test_screen_wipe_timeout")

        }
    }

    /**
     * The flag is set before reporting, so duplicate completion events return at the guard.
     */
    private fun onWipeCompleted() {
        Timber.d("onWipeCompleted()")
        if (hasWipeCompleted) {
            Timber.d("  --> returning, because wipe test has already completed")
            return
        }
        hasWipeCompleted = true

        val msg = gui?.getString(R.string.WIPE_DISPLAY_OK_MESSAGE) ?: ""
        val btnTxt = gui?.getString(R.string.OK) ?: ""
        reportOk(test, MSG_ID_WIPE_TEST_OK, message = msg, yesText = btnTxt)

        // The elvis branch runs when the chain yields null, for example when gui is null or
        // wipe_view is not found, and then cleanUp and completeTest are skipped.
        gui?.run {
            findViewById<WipeView?>(R.id.wipe_view)?.run {
                clear()
            }
        } ?: run {
            Timber.d("  --> returning, gui or wipe_view == null")
            return
        }
        cleanUp()
        completeTest(true)
    }

    /**
     * A single listener instance, handed to WipeView in startInteractiveTest, that forwards each
     * event to the procedure's handlers.
     */
    private val wipeListener = object : WipeView.WipeListener() {

        override fun onWipeStarted() {
            Timber.i("onWipeStarted()")
            // A missing hand image means gui or the custom layout is absent, so nothing is hidden
            // and hasWipeStarted stays false.
            if (gui?.findViewById<ImageView?>(R.id.img_wipe_display_cover_hand) == null) {
                Timber.d("  --> returning, because gui or img_wipe_display_cover_hand == null")
                return
            }
            gui?.findViewById<ImageView?>(R.id.img_wipe_display_cover_hand)?.clearAnimation()
            gui?.findViewById<ImageView?>(R.id.img_wipe_display_cover_hand)?.visibility = View.GONE
            gui?.findViewById<ImageView?>(R.id.img_wipe_display_cover)?.visibility = View.GONE
            gui?.findViewById<AppOutlineTextView?>(R.id.txt_hw_wipe_test)?.visibility = View.GONE
            hasWipeStarted = true
        }

        // step, steps and progress are only logged; completion handling does not depend on them.
        override fun onWipeCompleted(step: Int, steps: Int, progress: Float) {
            Timber.i("onWipeCompleted($step, $steps, $progress)")
            this@WipeDisplayTestProcedureV2.onWipeCompleted()
        }

        override fun onWipeProgress(step: Int, steps: Int, progress: Float) {
            Timber.i("onWipeProgress($step, $steps, $progress)")
            if (hasWipeCompleted) {
                Timber.d("  --> returning, because wipe test has already completed")
                return
            }
            // The flag is never cleared here, so every later progress event hides the notice
            // again.
            if (isTimeoutNoticeShowing) {
                gui?.findViewById<AppOutlineTextView?>(R.id.txt_hw_wipe_test_timeout_notice)?.visibility = View.GONE
            }
        }

        override fun onWipeTimeout(step: Int, steps: Int, progress: Float, showNotice: Boolean) {
            Timber.i("onWipeTimeout($step, $steps, $progress, $showNotice)")
            onTimeout(showNotice)
        }

        override fun onSetupFailure(e: Throwable) {
            Timber.e(e, "Failed to set up wipe display test!")
            this@WipeDisplayTestProcedureV2.onSetupFailure(e)
        }
    }

    /**
     * Restores the normal layout before the base class aborts.
     */
    override fun abort() {
        cleanUp()
        super.abort()
    }

    /**
     * Reverses startInteractiveTest; the safe casts skip the drawer and fullscreen calls when gui
     * is not a BaseActivity.
     */
    override fun cleanUp() {
        moveDiagLayoutToScrollView()
        resetGUIAfterCustomLayout()
        (gui as? BaseActivity)?.unlockDrawers()
        (gui as? BaseActivity)?.exitFullscreen()
    }

    private fun startInteractiveTest() {
        (gui as? BaseActivity)?.enterFullscreen()
        (gui as? BaseActivity)?.lockDrawers()
        // Inflated with testContainer only for layout parameters and not attached;
        // setUpGUIForCustomLayout receives the view.
        val customView = LayoutInflater.from(gui).inflate(R.layout.test_wipe_display, test.testContainer, false) as ViewGroup
        setUpGUIForCustomLayout(customView)
        moveDiagLayoutToLayoutRoot()

        // Runs after the layout move, because findViewById searches the activity's current
        // hierarchy.
        gui?.findViewById<WipeView?>(R.id.wipe_view)?.run {
            setup(this@WipeDisplayTestProcedureV2.wipeListener)
        }

        // Offsets are fractions of the hand image's own size: X goes from -0.05 to 0.4 widths and
        // Y from -0.05 to -0.6 heights, so the hand moves right and up. At 1000 ms per direction
        // with REVERSE, one back-and-forth cycle takes 2000 ms and repeats forever.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -0.05f, Animation.RELATIVE_TO_SELF, 0.4f,
            Animation.RELATIVE_TO_SELF, -0.05f, Animation.RELATIVE_TO_SELF, -0.6f

        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()

        }.apply {
            gui?.findViewById<ImageView?>(R.id.img_wipe_display_cover_hand)?.setAnimation(this)
        }
        // Restores the instruction text and hides any notice left from an earlier run.
        gui?.findViewById<AppOutlineTextView?>(R.id.txt_hw_wipe_test)?.visibility = View.VISIBLE
        gui?.findViewById<AppOutlineTextView?>(R.id.txt_hw_wipe_test_timeout_notice)?.visibility = View.GONE
    }

    /**
     * Clears all three flags so a repeated run starts fresh. The interactive part waits for the
     * Continue button on the instruction screen.
     */
    override fun runTest() {
        (gui as? DiagnosticsActivity)?.diagnostics?.sendAnalytics("screen_view", "test_screen_wipe")
        hasWipeCompleted = false
        hasWipeStarted = false
        isTimeoutNoticeShowing = false
        BaseActivity.get(gui)?.exitFullscreen()
        showInstructionsForCamera(R.string.WIPE_DISPLAY_INSTRUCTIONS_MESSAGE, testImgIconId, R.string.CONTINUE, View.OnClickListener { startInteractiveTest() })
        (gui as DiagnosticsActivity).diagnostics?.sendAnalytics("screen_view", "test_screen_wipe_start")
        imgCentralIcon.startAnimatingIfNotLowRam()
    }

    companion object {
        /**
         * Message ids passed with reportOk and reportError.
         */
        private const val MSG_ID_WIPE_TEST_OK = 54645L
        private const val MSG_ID_WIPE_TEST_ERROR = 34534L
        private const val ANIMATION_DURATION = 1000L
        private const val DELAY_TEST_COMPLETE = 2000L
    }

}
