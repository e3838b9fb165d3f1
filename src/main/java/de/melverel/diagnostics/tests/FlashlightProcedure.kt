/*
 * Runs a flashlight check as a test procedure. runTest first requires the camera-flash system
 * feature, then creates a FlashlightTestRunner once and shows instructions whose button calls
 * startTest. Progress step 1 rebuilds the screen around a camera view and, two seconds after it is
 * bound, starts flashRandomlyAndVeryWild on a background thread. Step 2 hides the camera and shows
 * a numpad whose digits go to the runner's verify. The runner field is shared state: later runTest
 * calls and the timeout screen call restart on it instead of creating a new one.
 */
package de.melverel.diagnostics.tests

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.CameraView

import de.melverel.diagnostics.testrunner.FlashlightTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault
import de.melverel.diagnostics.utils.ext.tryIgnore

import kotlin.concurrent.thread

class FlashlightProcedure : BaseTestProcedure() {

    @SuppressLint("MissingPermission")
    private fun changeUIFlash() {
        sendAnalytics("screen_view", analyticsName + "_flash")
        // The old custom layout and the container's views are cleared before the flash layout is
        // inflated, so coming back from the verify screen does not leave the previous views in
        // place.
        resetGUIAfterCustomLayout()
        test.testContainer.removeAllViews()
        prepareUI()
        onFullScreenNeeded(true)
        val layout = LayoutInflater.from(gui)
            .inflate(R.layout.flashlight_feedback_layout, test.testContainer, false) as LinearLayout
        setUpGUIForCustomLayout(layout)
        val cameraView: CameraView = layout.findViewById(R.id.flashlight_camera_view)
        // Binding is posted to the view's message queue, so it runs after the current UI pass. A
        // binding failure is swallowed by tryIgnore, and the flash sequence is still scheduled
        // 2000 ms later.
        cameraView.post {
            cameraView.visibility = View.VISIBLE
            tryIgnore { cameraView.bindToLifecycle(gui as AppCompatActivity) }
            cameraView.postDelayed({
                // Flashing runs on a newly started thread so the UI thread is not blocked. Each
                // call to changeUIFlash, including one from the repeat button, starts another such
                // thread after the delay.
                thread { (runner as FlashlightTestRunner).flashRandomlyAndVeryWild(cameraView) }
            }, 2000)
        }
    }

    // In verification stage, we don't need the camera preview anymore,
    // We will simply get a pin entry field for user to enter the flashed numbers
    private fun changeUIVerify() {
        sendAnalytics("screen_view", analyticsName + "_verify")
        // Returns without changing anything when there is no screen. The lookups below assume the
        // flash layout from changeUIFlash is still inflated.
        val gui = gui ?: return

        gui.findViewById<CameraView>(R.id.flashlight_camera_view).visibility = View.GONE

        val numpad = gui.findViewById<View>(R.id.ext_flashlight_num_pad)
        numpad.visibility = View.VISIBLE

        gui.findViewById<View>(R.id.flashlight_feedback_img_layout).visibility = View.GONE
        val txtTitle = gui.findViewById<TextView>(R.id.txt_flashlight_feedback_title)
        txtTitle?.run {
            visibility = View.VISIBLE
            setText(R.string.FLASHLIGHT_TEST_ENTER_NUMBERS)
            setTag(R.string.FLASHLIGHT_TEST_ENTER_NUMBERS)
        }

        val btnContainer = gui.findViewById<View>(R.id.flashlight_button_container)
        btnContainer.visibility = View.VISIBLE
        gui.findViewById<View>(R.id.btn_flashlight_continue).setOnClickListener {
            sendAnalytics("button", analyticsName + "_skip")
            showSkipDialog()
        }
        // Repeat rebuilds the flash screen before calling repeatTest, so the camera view is
        // visible and bound again by the time repeatTest runs.
        gui.findViewById<View>(R.id.btn_flashlight_repeat).setOnClickListener {
            changeUIFlash()
            repeatTest()
        }
        // Setup click handling
        setupClickHandling()
    }

    /**
     * An extension on the digit, so each key listener reads as 3.onNumpadClicked(). The digit is
     * passed unchanged to the runner's verify.
     */
    private fun Int.onNumpadClicked() {
        (runner as FlashlightTestRunner).verify(this)
    }

    // Setup click handling
    private fun setupClickHandling() {
        // Keys 0 to 9 each forward their own digit. setOnClickListener replaces any earlier
        // listener, so showing the verify screen again does not double the handling.
        val gui = gui ?: return
        gui.findViewById<View>(R.id.key0).setOnClickListener { 0.onNumpadClicked() }
        gui.findViewById<View>(R.id.key1).setOnClickListener { 1.onNumpadClicked() }
        gui.findViewById<View>(R.id.key2).setOnClickListener { 2.onNumpadClicked() }
        gui.findViewById<View>(R.id.key3).setOnClickListener { 3.onNumpadClicked() }
        gui.findViewById<View>(R.id.key4).setOnClickListener { 4.onNumpadClicked() }
        gui.findViewById<View>(R.id.key5).setOnClickListener { 5.onNumpadClicked() }
        gui.findViewById<View>(R.id.key6).setOnClickListener { 6.onNumpadClicked() }
        gui.findViewById<View>(R.id.key7).setOnClickListener { 7.onNumpadClicked() }
        gui.findViewById<View>(R.id.key8).setOnClickListener { 8.onNumpadClicked() }
        gui.findViewById<View>(R.id.key9).setOnClickListener { 9.onNumpadClicked() }
    }

    private fun startTest() {
        // This calls the base runTest directly and so bypasses this class's override, with its
        // feature check and runner creation. A null runner is skipped by the safe call.
        super.runTest()
        runner?.run()
    }

    override val headerImageResource get() = R.drawable.ic_illus_flashlight

    override fun cleanUp() {
        super.cleanUp()
        btnSkip?.visibility = View.GONE
    }

    override fun getTestImgIconId() = R.drawable.ic_illus_flashlight

    override val testNameResource get() = R.string.FLASHLIGHT_TEST_FLASH_MESSAGE

    /**
     * Only steps 1 and 2 change the screen. Any other step value is ignored, and total is never
     * used.
     */
    override fun onProgressUpdate(step: Int, total: Int) {
        when (step) {
            1 -> changeUIFlash()
            2 -> changeUIVerify()
        }
    }
    override fun runTest() {
        val context = gui?.packageManager
        // A null package manager, when there is no screen, counts as unsupported, because null
        // compared with true fails.
        if (context?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) != true) {
            // Cancel the test, marking it as not possible
            onResultImpossible("Flashlight is NOT supported, marking flashlight test as impossible")
            return
        } else {
            if (runner == null) {
                // If gui or its application context is null, runner stays null, and the later
                // runner?.run() in startTest does nothing.
                runner = gui?.applicationContext?.let { FlashlightTestRunner(this, it) }
                sendAnalytics("screen_view", analyticsName + "_start")
                showInstructions(R.string.FLASHLIGHT_TEST_INSTRUCTIONS, R.drawable.ic_illus_flashlight, R.string.lets_go) { startTest() }
            } else {
                (runner as FlashlightTestRunner).restart()
            }
        }
        btnSkip?.visibility = View.GONE
    }

    override fun testFailed() {
        // A failure is reported as a skip tagged "Fallback test". The base failure handling is not
        // called.
        test.setExtraComment("Fallback test")
        skipTest(true)
    }

    override fun testSuccess() {
        test.setExtraComment("Fallback test")
        super.testSuccess()
    }

    /**
     * The timeout reuses the generic result screen: YES restarts the existing runner, NO opens the
     * skip dialog, and the back button is hidden when it exists.
     */
    override fun testTimedOut() {
        gui?.run {
            val txtDescription = findViewById<TextView>(R.id.txt_test_message)
            txtDescription.setText(R.string.ERROR_TEST_GENERIC_BODY)
            txtDescription.visibility = View.VISIBLE

            val btnContinue = findViewById<ButtonDefault>(R.id.btn_hw_continue)
            val btnRepeat = findViewById<ButtonDefault>(R.id.btn_repeat_test)
            val btnBack = findViewById<ButtonDefault>(R.id.btn_back_hardware)

            btnBack?.visibility = View.GONE

            btnContinue.visibility = View.VISIBLE
            btnRepeat.visibility = View.VISIBLE

            btnContinue.setText(R.string.YES)
            btnContinue.setTag(R.string.YES)

            btnRepeat.setText(R.string.NO)
            btnRepeat.setTag(R.string.NO)

            btnContinue.setOnClickListener { (runner as FlashlightTestRunner).restart() }
            btnRepeat.setOnClickListener { showSkipDialog() }

            (findViewById<View>(R.id.img_test_central_icon) as ImageView).setImageResource(R.drawable.ic_illus_timeout_generic)
        }
    }

    override fun getAnalyticsName() = "test_flashlight"
}
