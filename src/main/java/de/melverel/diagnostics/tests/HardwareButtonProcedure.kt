/*
 * Runs the test for one hardware key, whose key code is given in the constructor and compared
 * against the HardwareButton constants. If-chains map that code to the timeout and instruction
 * strings, the icon and the analytics name, with -1 or an "unknown" name for codes they do not
 * list. runTest reports the test as impossible when the device lacks the key; otherwise it starts
 * a HardwareButtonTestRunner. Key presses reach that runner through onKeyDown. On failure the user
 * can repeat the test or skip it.
 */
package de.melverel.diagnostics.tests

import android.view.KeyCharacterMap
import android.view.View
import android.widget.ImageView
import de.melverel.diagnostics.R
import de.melverel.diagnostics.testrunner.HardwareButtonTestRunner
import de.melverel.diagnostics.testrunner.core.HardwareButton
import de.melverel.utils.ButtonDefault

/**
 * Displays the hardware button test UI screen.
 */
open class HardwareButtonProcedure(val button: Int) : BaseTestProcedure() {

    /**
     * Yields -1 for any code other than the four HardwareButton values listed.
     */
    private val timeoutMessage: Int
        get() {
            return if (button == HardwareButton.HOME_BUTTON) {
                R.string.HOME_BUTTON_TIMEOUT_MESSAGE
            } else if (button == HardwareButton.BACK_BUTTON) {
                R.string.BACK_BUTTON_TIMEOUT_MESSAGE
            } else if (button == HardwareButton.VOLUME_DOWN) {
                R.string.VOLUME_DOWN_BUTTON_TIMEOUT_MESSAGE
            } else if (button == HardwareButton.VOLUME_UP) {
                R.string.VOLUME_UP_BUTTON_TIMEOUT_MESSAGE
            } else -1
        }

    /**
     * Also serves as testNameResource, so the screen title is the instruction text.
     */
    private val instructionsMessage: Int
        get() {
            return if (button == HardwareButton.HOME_BUTTON) {
                R.string.HOME_BUTTON_INSTRUCTIONS_MESSAGE
            } else if (button == HardwareButton.BACK_BUTTON) {
                R.string.BACK_BUTTON_INSTRUCTIONS_MESSAGE
            } else if (button == HardwareButton.VOLUME_DOWN) {
                R.string.VOLUME_DOWN_BUTTON_INSTRUCTIONS_MESSAGE
            } else if (button == HardwareButton.VOLUME_UP) {
                R.string.VOLUME_UP_BUTTON_INSTRUCTIONS_MESSAGE
            } else -1
        }


    /**
     * Runs the test and launches the hardware button test runner
     */
    override fun runTest() {
        super.runTest()

        // the button might not be present on all hardware models
        if (!KeyCharacterMap.deviceHasKey(button)) {
            test.onResultImpossible("Device has no " + analyticsName)
            return
        }

        // The runner is null when there is no gui or application context; run is then skipped and
        // onKeyDown returns false.
        runner = if (gui?.applicationContext != null) HardwareButtonTestRunner(this,
                    gui!!.applicationContext,
                    button
                ) else null
        runner?.run()
    }

    /**
     * When a key is pressed, this method forwards it to the test runner
     * @param keyCode the key that was pressed
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        // Returns false when no HardwareButtonTestRunner is set; otherwise returns whatever that
        // runner returns.
        return (runner as? HardwareButtonTestRunner)?.onKeyDown(keyCode) ?: false
    }

    /**
     * Does nothing without a gui. Otherwise it shows the timeout message with NO for repeatTest
     * and YES for the skip dialog, then sets the same labels, tags and listeners directly on
     * btn_repeat_test and btn_hw_continue.
     */
    override fun testFailed() {
        val activity = gui
        if (activity != null) {
            askUserFeedback(
                timeoutMessage, R.string.NO,
                { repeatTest() }, R.string.YES,
                {showSkipDialog()})

        // The non-null casts require both buttons to exist in the activity's views at this point.
        val tvReTest = activity.findViewById<View>(de.melverel.diagnostics.ui.R.id.btn_repeat_test) as ButtonDefault
        val tvContinue = activity.findViewById<View>(de.melverel.diagnostics.ui.R.id.btn_hw_continue) as ButtonDefault

        tvReTest.visibility = View.VISIBLE
        tvContinue.visibility = View.VISIBLE

        tvReTest.setText(de.melverel.diagnostics.ui.R.string.NO)
        tvReTest.tag = de.melverel.diagnostics.ui.R.string.NO
        tvContinue.setText(de.melverel.diagnostics.ui.R.string.YES)
        tvContinue.tag = de.melverel.diagnostics.ui.R.string.YES

        tvReTest.setOnClickListener { repeatTest() }
        tvContinue.setOnClickListener { showSkipDialog() }

        val tvCenterIcon = activity.findViewById<ImageView>(de.melverel.diagnostics.ui.R.id.img_test_central_icon)
        // The timeout illustration replaces the central icon.
        tvCenterIcon.setImageResource(de.melverel.diagnostics.ui.R.drawable.ic_illus_timeout_generic)
        }
    }

    override val testNameResource: Int
        get() = instructionsMessage

    /**
     * Only home and the two volume keys have icons; BACK_BUTTON and any other code yield -1, and
     * headerImageResource uses the same value.
     */
    override fun getTestImgIconId(): Int
        {
            return if (button == HardwareButton.HOME_BUTTON) {
                de.melverel.diagnostics.ui.R.drawable.ic_illus_button_home
            } else if (button == HardwareButton.VOLUME_DOWN) {
                de.melverel.diagnostics.ui.R.drawable.ic_illus_button_vol_down
            } else if (button == HardwareButton.VOLUME_UP) {
                de.melverel.diagnostics.ui.R.drawable.ic_illus_button_vol_up
            } else -1
        }

    override val headerImageResource: Int
        get() = testImgIconId

    /**
     * BACK_BUTTON is not listed, so it is reported as "test_hardware_unknown".
     */
    override fun getAnalyticsName(): String
        {
    return if (button == HardwareButton.HOME_BUTTON) {
        "test_hardware_homebutton"
    } else if (button == HardwareButton.VOLUME_DOWN) {
        "test_hardware_volume_down"
    } else if (button == HardwareButton.VOLUME_UP) {
        "test_hardware_volume_up"
    } else "test_hardware_unknown"
        }
}
