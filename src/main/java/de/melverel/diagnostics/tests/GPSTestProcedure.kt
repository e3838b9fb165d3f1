/*
 * Runs the GPS test screen and switches it between instructions, running, failed, location-off and
 * success states. runTest shows instructions that request fine location and then call startTest,
 * which creates a GPSTestRunner once and checks whether location is enabled. The runner reports
 * back through onProgressUpdate, whose GPSTestStatus codes choose which screen to show. Each
 * result screen first rebuilds the layout with resetUI and then sets its own title, image, button
 * labels and listeners. onResume and onPause switch full screen only while a GPSTestRunner is
 * running.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import de.melverel.diagnostics.testrunner.GPSTestRunner
import de.melverel.diagnostics.tests.gpsmodule.GPSTestStatus
import de.melverel.diagnostics.tests.gpsmodule.GPSUtils
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

/**
 * Displays the GPS UI screen
 */
class GPSTestProcedure : BaseTestProcedure() {
    /**
     * lateinit: assigned by prepareUI or resetUI, so reading either button before one of them has
     * run throws.
     */
    lateinit var continueButton: ButtonDefault
    lateinit var skipButton: ButtonDefault

    /**
     * Rebuilds the layout and offers two choices: run again, which calls startTest and reuses any
     * existing runner, or skip, which calls cleanUp before the skip dialog.
     */
    override fun testFailed() {
        resetUI()

        changeTitle(R.string.gps_test_error)
        headerImage?.setImageResource(R.drawable.ic_illus_pre_gps)

        skipButton.setOnClickListener {
            cleanUp()
            showSkipDialog()
        }

        continueButton.setOnClickListener { startTest() }

        continueButton.visibility = View.VISIBLE
        skipButton.visibility = View.VISIBLE
        continueButton.setText(R.string.RUN_AGAIN)
        // As with every title and button label change in this class, the tag holds the same string
        // resource id as the text.
        continueButton.tag = R.string.RUN_AGAIN
    }

    override val headerImageResource: Int
        get() = R.drawable.ic_illus_gps_running

    /**
     * The startTest lambda is the action for the lets_go button, and ACCESS_FINE_LOCATION is the
     * permission listed for the instructions.
     */
    override fun runTest() {
        super.runTest()

        showInstructionsWithPermission(
            R.string.gps_test_instruction, R.drawable.gps_instructions, R.string.lets_go,
        { startTest() }, listOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * Inflates layout_silent_test with attachToRoot false and passes it to
     * setUpGUIForCustomLayout; both buttons stay hidden until a result screen shows them.
     */
    override fun prepareUI() {
        resetGUIAfterCustomLayout()

        // Inflate the custom layout into the test container
        val inflater = LayoutInflater.from(gui)
        val layout = inflater.inflate(
            R.layout.layout_silent_test,
            test.testContainer,
            false
        ) as ViewGroup

        // Pass the newly created layout to super
        setUpGUIForCustomLayout(layout)

        // Retrieve the references for the controls
        testName = layout.findViewById<View>(R.id.title_text) as TextView
        headerImage = layout.findViewById<View>(R.id.center_image) as ImageView?
        continueButton = layout.findViewById<View>(R.id.continue_button) as ButtonDefault
        skipButton = layout.findViewById<View>(R.id.skip_button) as ButtonDefault

        skipButton.visibility = View.INVISIBLE
        continueButton.visibility = View.INVISIBLE

        // A value of 0 or below skips setting the text, so the title and image come from the
        // layout itself.
        if (testNameResource > 0) {
            testName.setText(testNameResource)
            testName.tag = testNameResource
        }
        if (headerImageResource > 0) {
            headerImage?.setImageResource(headerImageResource)
        }
    }

    override fun onResume() {
        super.onResume()

        // only while the GPS test is running
        val runner = runner as? GPSTestRunner
        // A null runner, or a runner that is not a GPSTestRunner, counts as not running, so full
        // screen is left unchanged.
        if (runner?.isRunning() == true) {
            onFullScreenNeeded(true)
        }
    }

    override fun onPause() {
        super.onPause()

        // only while the GPS test is running
        val runner = runner as? GPSTestRunner
        if (runner?.isRunning() == true) {
            exitFullScreen()
        }
    }

    /**
     * Does nothing without a gui; otherwise shows a toast asking for location to be turned on and
     * opens the system location settings.
     */
    private fun openGPS() {
        val context = gui ?: return

        context.let {
            Toast.makeText(it, R.string.prereq_turn_on_location, Toast.LENGTH_LONG).show()
            it.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override val testNameResource: Int
        get() = R.string.gps_testrunning

    /**
     * Same inflation as prepareUI, but it leaves visibility and texts as the layout defines them.
     * Callers must set these afterwards, and listeners from the old views are lost with them.
     */
    private fun resetUI() {
        resetGUIAfterCustomLayout()

        // Inflate the custom layout into the test container
        val inflater = LayoutInflater.from(gui)
        val layout = inflater.inflate(
            R.layout.layout_silent_test,
            test.testContainer,
            false
        ) as ViewGroup

        // Pass the newly created layout to super
        setUpGUIForCustomLayout(layout)

        // Retrieve the references for the controls
        testName = layout.findViewById(R.id.title_text)
        headerImage = layout.findViewById(R.id.center_image)
        continueButton = layout.findViewById(R.id.continue_button)
        skipButton = layout.findViewById(R.id.skip_button)
    }

    private fun showCompleteUI() {
        resetUI()

        changeTitle(R.string.gps_success)
        headerImage?.setImageResource(R.drawable.ic_illus_gps_success)

        // Full screen is left before completeTest(true) reports the pass.
        continueButton.setOnClickListener {
            // exit full screen
            exitFullScreen()

            completeTest(true)
        }
        continueButton.visibility = View.VISIBLE
        skipButton.visibility = View.INVISIBLE
        continueButton.setText(R.string.CONTINUE)
        continueButton.tag = R.string.CONTINUE
    }

    private fun changeTitle(title: Int) {
        testName.setText(title)
        testName.tag = title
    }

    /**
     * Screen for location being off: continue opens the settings and skip shows the skip dialog.
     * Unlike testFailed, the skip here does not call cleanUp.
     */
    private fun gpsNotEnabled() {
        resetUI()

        changeTitle(R.string.gps_test_not_enabled)
        headerImage?.setImageResource(R.drawable.ic_illus_pre_gps)

        skipButton.setOnClickListener { showSkipDialog() }

        continueButton.setOnClickListener { openGPS() }

        skipButton.visibility = View.VISIBLE
        continueButton.visibility = View.VISIBLE

        continueButton.setText(R.string.go_to_settings)
        continueButton.tag = R.string.go_to_settings

        onFullScreenNeeded(true)
    }

    override fun testSuccess() {
        showCompleteUI()
    }

    override fun onProgressUpdate(progress: Int, status: Int) {
        // Only progress is compared and status is ignored; any code that matches none of the four
        // statuses changes nothing. For example, GPS_ON.i calls startTest again.
        if (progress == GPSTestStatus.GPS_OFF.i) {
            gpsNotEnabled()
        } else if (progress == GPSTestStatus.GPS_ON.i) {
            startTest()
        } else if (progress == GPSTestStatus.GPS_TEST_FAILED.i) {
            testFailed()
        } else if (progress == GPSTestStatus.GPS_TEST_SUCCESSFUL.i) {
            testSuccess()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts the test only when the permission activity returns RESULT_OK; every other result
        // goes straight to super.
        if (requestCode == PERMISSION_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            startTest()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun startTest() {
        // The runner is created once, with the application context; if gui is null it stays null
        // and run is skipped.
        if (runner == null) {
            val context = gui?.applicationContext
            runner = context?.let { GPSTestRunner(this, it) }
        }
        runner?.run()

        super.runTest()

        onFullScreenNeeded(true)


        val context = gui?.applicationContext
        // A missing context counts as location being off.
        val isGPSAvailable = context?.let { GPSUtils.isGPSEnabled(it) } ?: false
        if (isGPSAvailable) {
            super.runTest()

            onFullScreenNeeded(true)
        } else {
            resetUI()
            gpsNotEnabled()

            (runner as? GPSTestRunner)?.cancelTimer()
        }
    }

    override fun getAnalyticsName(): String
        = "test_gps"
}
