/*
 * Runs the proximity sensor hardware test as a procedure built on BaseTestProcedure. runTest
 * creates a ProximityTestRunner from the host activity's application context and starts it, and
 * pause and resume are passed on to that runner. A failed test is skipped. A timeout asks the user
 * whether to repeat or skip, then sets up two buttons and swaps the central icon.
 */
package de.melverel.diagnostics.tests

import android.app.Activity
import android.view.View
import android.widget.ImageView
import de.melverel.diagnostics.testrunner.ProximityTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

class ProximityTestProcedure : BaseTestProcedure() {
    override val headerImageResource: Int
        get() = R.drawable.ic_illus_proximity
    override val testNameResource: Int
        get() = R.string.PROXIMITY_SENSOR_TEST_INSTRUCTION

    override fun onPause() {
        super.onPause()
        // The type check also fails when runner is null, for example before runTest has run, so
        // nothing is passed on.
        if (runner is ProximityTestRunner) {
            (runner as ProximityTestRunner?)!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (runner is ProximityTestRunner) {
            (runner as ProximityTestRunner?)!!.onResume()
        }
    }

    override fun runTest() {
        super.runTest()
        val mgui: Activity? = gui
        // If gui or its application context is null, runner becomes null and the following run
        // call does nothing.
        runner =
            mgui?.getApplicationContext()?.let { ProximityTestRunner(this, it) }
        runner?.run()
    }

    override fun testFailed() {
        skipTest(true)
    }

    override fun testTimedOut() {
        val gui = gui
        if (gui != null) {
            // Repeat and skip listeners are given to askUserFeedback here. The lines below then
            // set the repeat and continue buttons directly, with their own labels, tags and
            // listeners.
            askUserFeedback(R.string.PROXIMITY_TIMEOUT_QUESTION,
                R.string.PROXIMITY_TIMEOUT_REPEAT,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        repeatTest()
                    }
                },
                R.string.PROXIMITY_TIMEOUT_SKIP,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        skipTest()
                    }
                })

            val repeatButton = gui.findViewById<ButtonDefault>(R.id.btn_repeat_test)
            val nextButton = gui.findViewById<ButtonDefault>(R.id.btn_hw_continue)
            repeatButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
            repeatButton.setText(R.string.PROXIMITY_TIMEOUT_REPEAT)
            repeatButton.tag = R.string.PROXIMITY_TIMEOUT_REPEAT
            nextButton.setText(R.string.PROXIMITY_TIMEOUT_SKIP)
            nextButton.tag = R.string.PROXIMITY_TIMEOUT_SKIP
            // Repeat prepares the UI again and reuses the current runner in this order: abort,
            // reinitialise its TTS player, run. If there is no runner, only the UI is reset.
            repeatButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    prepareUI()
                    if (runner != null) {
                        runner!!.abort()
                        runner!!.reInitTTSPlayer()
                        runner!!.run()
                    }
                }
            })
            nextButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showSkipDialog()
                }
            })
            (gui.findViewById<View?>(R.id.img_test_central_icon) as ImageView).setImageResource(
                R.drawable.ic_illus_timeout_generic
            )
        }
    }

    override fun getAnalyticsName(): String
        = "test_hardware_proximity"
}
