/*
 * Runs the back-camera check as a chain of screens, all inflated into test.testContainer. The
 * chain goes from an instruction screen that asks for camera permission, to a rotate-device
 * animation, to a live preview with capture, to a closer capture, and ends on a result screen
 * showing two saved photos. The flow is runTest to showInstruction to startTest/prepareUI to
 * prepareCameraUI; after that the runner drives progress through onProgressUpdate, where phase 2
 * opens the closer screen and phase 4 the result. The runner, container and testName are shared
 * state that each screen replaces in turn. Manual versus AI mode is read from the runner, so
 * clearing or replacing the runner before repeatTest changes which path is taken.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.Gson

import de.melverel.diagnostics.core.BaseDiagnosticsActivity
import de.melverel.diagnostics.engine.Test
import de.melverel.diagnostics.testrunner.MainCameraTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.diagnostics.utils.ui.OverlayView
import de.melverel.utils.ButtonDefault
import de.melverel.utils.ZoomImageFragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync

/**
 * Test to check the main camera
 */
class MainCameraTestProcedure : BaseTestProcedure() {
    /**
     * Holds the 3-second fallback that opens the camera screen; prepareUI clears every pending
     * message on it once the rotate animation reaches its end state.
     */
    private val handler = Handler()
    /**
     * Reassigned by each screen builder (camera, closer, result); reading it before the first
     * inflation throws, so prepareCameraUI's later blocks depend on its first block having run.
     */
    private lateinit var container: ViewGroup
    /**
     * Only set in manual mode, where the user triggers capture by hand.
     */
    private var takeButton: View? = null

    /**
     * Creates the runner if needed and shows the instruction screen
     */
    override fun runTest() {
        // The runner is built once and kept across calls until a repeat or timeout path clears or
        // replaces it; with no gui it stays null and every runner call below becomes a no-op
        // through the safe calls.
        if (runner == null) {
            runner = gui?.let { MainCameraTestRunner(this, it) }
        }
        // With getAnalyticsName() this sends "test_camera_back_start".
        sendAnalytics("screen_view", "${getAnalyticsName()}_start")
        showInstruction()
    }

    /**
     * Shows the rotate animation, then the camera screen
     */
    override fun prepareUI() {
        // Order matters: the old custom layout is reset and the container emptied before the
        // rotate layout is inflated unattached and handed to setUpGUIForCustomLayout.
        gui?.getString(R.string.tts_device_back_turn)?.let { runner?.speak(it) }
        resetGUIAfterCustomLayout()
        test.testContainer.removeAllViews()
        val motionLayout = LayoutInflater.from(gui).inflate(R.layout.layout_rotate, test.testContainer, false) as MotionLayout
        setUpGUIForCustomLayout(motionLayout)
        onFullScreenNeeded(true)
        motionLayout.transitionToEnd()
        // Two routes open the camera screen: this 3-second timer, or the transition listener
        // below, which fires 1 second after the animation reaches R.id.end.
        handler.postDelayed({ prepareCameraUI() }, 3000)
        motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(motionLayout: MotionLayout?, i: Int, b: Boolean, v: Float) {}
            override fun onTransitionStarted(motionLayout: MotionLayout?, i: Int, i1: Int) {}
            override fun onTransitionChange(motionLayout: MotionLayout?, i: Int, i1: Int, v: Float) {}
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Only a transition ending in the end state counts; the pending timer is dropped
                // first so it does not also call prepareCameraUI.
                if (motionLayout != null && motionLayout.currentState == R.id.end) {
                    handler.removeCallbacksAndMessages(null)
                    // The delay runs in a background coroutine, and the UI work is then posted
                    // back to the main thread.
                    GlobalScope.launch {
                        delay(1000)
                        gui?.runOnUiThread { prepareCameraUI() }
                    }
                }
            }
        })
    }

    /**
     * Prepares camera UI (container for the preview)
     */
    private fun prepareCameraUI() {
        // This is a timed sequence. At 0 ms the camera layout is inflated; at about 500 ms the
        // preview MotionLayout jumps to the start of first_transition; at about 800 ms it animates
        // to the end and the instructions are set; at about 1300 ms the runner starts the preview.
        // The delays run off the main thread, and each UI step is posted through runOnUiThread.
        GlobalScope.launch {
            gui?.runOnUiThread {
                resetGUIAfterCustomLayout()
                test.testContainer.removeAllViews()
                container = LayoutInflater.from(gui).inflate(R.layout.layout_camera_main, test.testContainer, false) as ViewGroup
                setUpGUIForCustomLayout(container)
                onFullScreenNeeded(true)
            }
            delay(500)
            gui?.runOnUiThread {
                // Blocks posted with runOnUiThread run on the main thread in posting order, so
                // container already holds the inflated camera layout here.
                val motionLayout = container.findViewById(R.id.camera_preview_container) as MotionLayout
                motionLayout.setTransition(R.id.first_transition)
                motionLayout.transitionToStart()
            }
            delay(300)
            gui?.runOnUiThread {
                (container.findViewById(R.id.camera_preview_container) as MotionLayout).transitionToEnd()
                // Stores the command label in testName, so onUpdate writes runner messages into
                // this screen.
                this@MainCameraTestProcedure.testName = container.findViewById<View>(R.id.command) as TextView
                // In manual mode the first string is spoken, but the label ends up showing the
                // second instruction, because the following setText overwrites it.
                if (isManuelTest) {
                    gui?.getString(R.string.tts_device_back_first)?.let {
                        testName.setText(R.string.tts_device_back_first)
                        runner?.speak(it)
                    }
                    testName.setText(R.string.insurance_mirror_test_back_second_instruction)
                    takeButton = container.findViewById<View>(R.id.take_image)
                    // Hiding the button on tap stops a second manual capture being requested from
                    // the same press.
                    takeButton?.setOnClickListener { v ->
                        v.visibility = View.INVISIBLE
                        (runner as? MainCameraTestRunner)?.takeManuelImage()
                    }
                    // Fades the capture button to full opacity over one second.
                    takeButton?.animate()?.alpha(1f)?.setDuration(1000)?.start()
                } else {
                    gui?.getString(R.string.tts_device_back_first_ai)?.let {
                        testName.setText(R.string.tts_device_back_first_ai)
                        runner?.speak(it)
                    }
                }
            }
            delay(500)
            // Passes the preview surface and the overlay view to the runner, which starts the
            // camera work.
            gui?.runOnUiThread {
                (runner as? MainCameraTestRunner)?.run(container.findViewById<TextureView>(R.id.preview),
                        container.findViewById<OverlayView>(R.id.tensorflow_overlay_view))
            }
        }
    }

    private fun prepareFlashUI() {}

    /**
     * Updates test status.
     *
     * @param phase - test phase
     */
    override fun onProgressUpdate(phase: Int, timeLeft: Int) {
        // Phase 2 opens the closer screen, 3 calls the empty flash step, and 4 shows the result;
        // any other phase value changes nothing here.
        when (phase) {
            2 -> prepareCloserUI()
            3 -> prepareFlashUI()
            4 -> showResultUI()
        }
    }

    /**
     * Prompts the user to capture a closer image with the main camera
     */
    private fun prepareCloserUI() {
        // Builds the closer-capture screen the same way as the camera screen: reset, clear,
        // inflate unattached, then install full screen.
        resetGUIAfterCustomLayout()
        test.testContainer.removeAllViews()
        container = LayoutInflater.from(gui).inflate(R.layout.layout_camera_closer, test.testContainer, false) as ViewGroup
        setUpGUIForCustomLayout(container)
        onFullScreenNeeded(true)
        gui?.getString(R.string.tts__mirror_test_back_instruction)?.let { runner?.speak(it) }
        testName = container.findViewById<View>(R.id.command) as TextView
        testName.setText(R.string.insurance_mirror_test_back_second_instruction)
        val takeImage = container.findViewById<View>(R.id.take_image)
        // Disabling the button after the first tap keeps one closer capture per visit to this
        // screen.
        takeImage.setOnClickListener { v ->
            v.isEnabled = false
            (runner as? MainCameraTestRunner)?.takeCloserImage()
        }
        // The illustration is removed only after the 2-second fade-in of the capture button
        // finishes.
        takeImage.animate().alpha(1f).setDuration(2000).withEndAction { container.findViewById<View>(R.id.camera_closer_illustration).visibility = View.GONE }.start()
        GlobalScope.launch {
                // The runner is started with only the closer preview surface; this screen passes
                // no overlay view.
                val mTextureView = container.findViewById<TextureView>(R.id.preview_closer)
                gui?.runOnUiThread {
                    (runner as? MainCameraTestRunner)?.run(mTextureView)
                }
            }
    }

    /**
     * Displays full screen instruction before starting the camera test.
     */
    private fun showInstruction() {
        // Without a gui this yields false, and the test is reported as impossible with the
        // camera-not-supported message.
        val hasCamera = gui?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA) ?: false
        if (hasCamera) {
            if (isManuelTest) {
                // Manual mode is recorded on the test record as a fallback comment before the
                // instructions appear.
                test.setExtraComment("Main Camera Fallback")
            }
            // The Continue button calls startTest, and the camera permission is requested as part
            // of this instruction screen.
            showInstructionsWithPermission(
                    if (isManuelTest) {
                        R.string.CAMERA_IMAGE_INSTRUCTIONS
                    } else {
                        R.string.CAMERA_IMAGE_INSTRUCTIONS_AI
                    },
                    headerImageResource,
                    R.string.CONTINUE,
                    View.OnClickListener { startTest() }, listOf(Manifest.permission.CAMERA))
        } else {
            onResultImpossible(gui?.getString(R.string.CAMERA_NOT_SUPPORTED))
        }
    }

    /**
     * Shows test summary to the user and provides repeat and accept test options
     */
    private fun showResultUI() {
        // The flashlight status is stored as its own result record, id 225 with nResultEvaluation
        // 4, whose payload is the Gson JSON of the Boolean, for example "true". This record is
        // written only when the runner is a MainCameraTestRunner and the status is non-null.
        val mainCameraTestRunner = runner as? MainCameraTestRunner
        val isFlashEnabled = mainCameraTestRunner?.getFlashlightStatus()
        if (isFlashEnabled != null) {
            // This local test shadows the procedure's test property, which is why the container
            // calls below use this.test.
            val test = Test(225, true)
            test.nResultEvaluation = 4
            (gui as? BaseDiagnosticsActivity)?.insertResult(test, Gson().toJson(isFlashEnabled))
        }
        resetGUIAfterCustomLayout()
        this.test.testContainer.removeAllViews()
        container = LayoutInflater.from(gui).inflate(R.layout.layout_camera_result, this.test.testContainer, false) as ViewGroup
        setUpGUIForCustomLayout(container)
        onFullScreenNeeded(true)
        sendAnalytics("screen_view", "test_camera_back_qualitycheck")
        val imageDetectedCorrectly = (runner as? MainCameraTestRunner)?.isImageDetectedCorrectly
        // Only the last detection entry decides the message. For example, [true, false] gives the
        // error text, and a null or empty list also gives the error text.
        val messageId = if (imageDetectedCorrectly?.lastOrNull() == true)
            R.string.insurance_mirror_test_back_feedback_description
        else
            R.string.insurance_mirror_test_back_feedback_description_err
        gui?.findViewById<TextView>(R.id.message)?.setText(messageId)
        gui?.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.GONE
        gui?.findViewById<View>(R.id.test_feedback_icon_container)?.visibility = View.VISIBLE

        //showing camera test images on to the screen for both lens
        val imageFile = File(gui?.filesDir, String.format("camera_back%s.jpg", 1))
        // Both photos are read from the app files directory; String.format with 1 and 2 yields
        // camera_back1.jpg and camera_back2.jpg.
        val imageFileSecond = File(gui?.filesDir, String.format("camera_back%s.jpg", 2))
        val feedbackImageView = gui?.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview)
        // Pan, quick-scale and zoom are turned off so a tap reaches the click listener that opens
        // the zoom view, and EXIF orientation keeps the photo upright.
        feedbackImageView?.let {
            it.setPanEnabled(false)
            it.setQuickScaleEnabled(false)
            it.setZoomEnabled(false)
            it.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            // The image source is set through post, so it is applied on the view's UI thread.
            doAsync { feedbackImageView.post { feedbackImageView.setImage(ImageSource.uri(Uri.fromFile(imageFile))) } }
        }
        val feedbackImageViewSecond = gui?.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview_second)
        feedbackImageViewSecond?.let {
            it.setPanEnabled(false)
            it.setQuickScaleEnabled(false)
            it.setZoomEnabled(false)
            it.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            doAsync { feedbackImageViewSecond.post { feedbackImageViewSecond.setImage(ImageSource.uri(Uri.fromFile(imageFileSecond))) } }
        }
        // Extra debugging passes the analysis text to the zoom view
        val isExtraDebugging = (gui as BaseDiagnosticsActivity).isExtraDebugging()
        // Buttons stay disabled until both images are loaded
        val btn_repeat_test = gui?.findViewById<ButtonDefault>(R.id.btn_repeat_test)
        val btn_continue = gui?.findViewById<ButtonDefault>(R.id.btn_hw_continue)
        btn_repeat_test?.visibility = View.VISIBLE
        btn_continue?.visibility = View.VISIBLE
        // Both buttons start disabled; the two coroutines below enable them.
        btn_repeat_test?.isEnabled = false
        btn_continue?.isEnabled = false
        // Each of the two coroutines hides its own loading container and enables the buttons only
        // if the other container is already gone. Both blocks run one after another on the main
        // thread, so whichever runs second sees the other hidden and enables the buttons. The
        // containers are hidden when these blocks run, independent of SubsamplingScaleImageView
        // decoding.
        GlobalScope.launch(Dispatchers.IO) {
                gui?.runOnUiThread {
                    // Set click listener for zoom images
                    feedbackImageView?.setOnClickListener {
                        // Opens the first photo in the zoom view; when that view is dismissed,
                        // full screen is restored only if the runner's currentStatus is still 4.
                        ZoomImageFragment.showZoomFragment(gui as? BaseDiagnosticsActivity, imageFile, if (isExtraDebugging) null else null)
                                .dismissListener = {
                                    if ((runner as? MainCameraTestRunner)?.currentStatus == 4) {
                                        // restore full screen after the zoom view is closed
                                        onFullScreenNeeded(true)
                                    }
                                }
                    }
                    // Enable test buttons once both loading containers are hidden
                    gui?.findViewById<View>(R.id.loading_container_first)?.visibility = View.GONE
                    gui?.findViewById<View>(R.id.loading_container_second)?.let {
                        if (it.visibility == View.GONE) {
                            btn_repeat_test?.isEnabled = true
                            btn_continue?.isEnabled = true
                        }
                    }
                }

            }
        GlobalScope.launch(Dispatchers.IO) {
                val macroPictureAnalyze: Void? = null
                gui?.runOnUiThread {
                    feedbackImageViewSecond?.setOnClickListener {
                        ZoomImageFragment.showZoomFragment(gui as? BaseDiagnosticsActivity, imageFileSecond, if (isExtraDebugging) macroPictureAnalyze.toString() else null)
                                .dismissListener = {
                                    if ((runner as? MainCameraTestRunner)?.currentStatus == 4) {
                                        // restore full screen after the zoom view is closed
                                        onFullScreenNeeded(true)
                                    }
                                }
                    }
                    // This is the mirror of the first block: it hides the second loading container
                    // and checks the first.
                    gui?.findViewById<View>(R.id.loading_container_second)?.visibility = View.GONE
                    gui?.findViewById<View>(R.id.loading_container_first)?.let {
                        if (it.visibility == View.GONE) {
                            btn_repeat_test?.isEnabled = true
                            btn_continue?.isEnabled = true
                        }
                    }
                }
            }

        btn_repeat_test?.setText(R.string.HEADSET_TEST_REPEAT_BUTTON_TEXT)
        btn_continue?.setText(R.string.YES)

        // Clearing the runner makes isManuelTest read false, so repeatTest takes the runTest
        // branch, which builds a fresh runner.
        btn_repeat_test?.setOnClickListener {
            (runner as? MainCameraTestRunner)?.cleanUp()
            runner = null
            repeatTest()
        }
        // Accepting finishes the test as passed.
        btn_continue?.setOnClickListener { completeTest(true) }
    }

    override fun testFailed() {}

    /**
     * Restores the central icon and hides the photo feedback. In manual mode, with the current
     * runner kept, it goes straight back to the instruction screen; otherwise it restarts through
     * runTest.
     */
    override fun repeatTest() {
        gui?.findViewById<View>(R.id.test_feedback_icon_container)?.visibility = View.GONE
        gui?.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.VISIBLE
        if (isManuelTest) {
            resetGUIAfterCustomLayout()
            test.testContainer.removeAllViews()
            showInstruction()
        } else {
            runTest()
        }
    }

    /**
     * Resets the feedback and icon views before the base class cleanup runs.
     */
    override fun cleanUp() {
        gui?.findViewById<View>(R.id.test_feedback_icon_container)?.visibility = View.GONE
        gui?.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.VISIBLE
        super.cleanUp()
    }

    override val headerImageResource: Int
        get() = R.drawable.ic_illus_pre_mirror_one

    /**
     * Used as the prefix for the start analytics event.
     */
    override fun getAnalyticsName(): String {
        return "test_camera_back"
    }

    /**
     * Test is started only if camera permission is granted.
     * Checked in showInstructionsWithPermission method.
     */
    private fun startTest() {
        // This is the only entry into prepareUI, reached from the instruction screen's Continue
        // button.
        prepareUI()
    }

    override val testNameResource: Int
        get() = R.string.MAIN_CAMERA_TITLE

    override fun onUpdate(resultTextId: Int) {
        // Writes into whichever command label testName last pointed at, either the camera screen's
        // or the closer screen's.
        testName.setText(resultTextId)
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        // Key presses go to the runner; the method returns false when there is no runner or it is
        // another type.
        return if (runner is MainCameraTestRunner) {
            (runner as MainCameraTestRunner).onKeyDown(keyCode)
        } else false
    }

    /**
     * Clicklistener for taking an image with AI (captureImageWithAI) in MainCameraTestRunner
     */
    private inner class CaptureWithAiClickListener : View.OnClickListener {
        /**
         * Forwards a tap to captureImageWithAI when the runner is a MainCameraTestRunner;
         * otherwise the tap does nothing.
         */
        override fun onClick(v: View) {
            (runner as? MainCameraTestRunner)?.captureImageWithAI()
        }
    }

    override fun testTimedOut() {
        // Shows the timeout dialog with empty callbacks, then sets the texts, tags and listeners
        // directly on the repeat and continue buttons.
        resetGUIAfterCustomLayout()
        gui?.let {
            askUserFeedback(R.string.SELFIE_CAMERA_TIMEOUT, R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY, View.OnClickListener { }, de.melverel.diagnostics.R.string.SELFIE_CAMERA_TIMEOUT_RETRY, View.OnClickListener { })
            val txtTestMessage = it.findViewById<View>(R.id.txt_test_message) as TextView
            val btnRepeatTest = it.findViewById<View>(R.id.btn_repeat_test) as ButtonDefault
            val btnContinue = it.findViewById<View>(R.id.btn_hw_continue) as ButtonDefault
            btnRepeatTest.visibility = View.VISIBLE
            btnContinue.visibility = View.VISIBLE
            txtTestMessage.setText(R.string.SELFIE_CAMERA_TIMEOUT)
            btnContinue.setText(R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY)
            // Each button's tag is set to the resource id of its own label.
            btnContinue.setTag(R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY)
            btnRepeatTest.setText(R.string.SELFIE_CAMERA_TIMEOUT_RETRY)
            btnRepeatTest.setTag(R.string.SELFIE_CAMERA_TIMEOUT_RETRY)
            // "Take manually" discards the old runner and installs a new one with currentStatus 5
            // before repeatTest, so repeatTest's branch follows the new runner's isManuelTest.
            btnContinue.setOnClickListener { _ ->
                (runner as? MainCameraTestRunner)?.cleanUp()
                runner = MainCameraTestRunner(this@MainCameraTestProcedure, it)
                (runner as? MainCameraTestRunner)?.currentStatus = 5
                repeatTest()
            }
            // Retry clears the runner, so repeatTest falls through to runTest, which builds a
            // fresh runner.
            btnRepeatTest.setOnClickListener {
                (runner as? MainCameraTestRunner)?.cleanUp()
                runner = null
                repeatTest()
            }
            // Hides the central icon so the timeout message and buttons stand alone.
            it.findViewById<ImageView>(R.id.img_test_central_icon).visibility = View.GONE
        }
    }

    /**
     * True when the runner is in manual capture mode.
     */
    private val isManuelTest: Boolean
        get() = (runner as? MainCameraTestRunner)?.isManuelTest() ?: false
}
