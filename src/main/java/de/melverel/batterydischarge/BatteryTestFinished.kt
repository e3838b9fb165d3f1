/*
 * Closing step of the battery diagnostic. runTest only calls prepareUI, which logs a success
 * screen view, plays a sound, clears the test container, switches to fullscreen and shows the
 * battery result layout. The test completes as passed only when the continue button is tapped.
 * testFailed does nothing, so this step has no failure path.
 */
package de.melverel.batterydischarge

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import de.melverel.diagnostics.tests.BaseTestProcedure
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity

class BatteryTestFinished : BaseTestProcedure() {

    override val headerImageResource: Int
        get() = R.drawable.ic_illus_battery

    override val testNameResource: Int
        get() = R.string.battery_test_01

    override fun getAnalyticsName() = "test_battery"

    /**
     * The analytics event is sent only when gui is a DiagnosticsActivity whose diagnostics is not
     * null. Otherwise the step is skipped silently.
     */
    override fun prepareUI() {
        (gui as? DiagnosticsActivity)?.diagnostics?.sendAnalytics(
            "screen_view",
            analyticsName + "_success"
        )
        test.playSound(4)
        resetGUIAfterCustomLayout()
        //Remove existing views from the container
        test.testContainer.removeAllViews()
        //Put activity into fullscreen
        BaseActivity.get(gui)?.enterFullscreen()
        // attachToRoot is false, so inflation does not add the view to the container. The view is
        // handed to setUpGUIForCustomLayout instead.
        val view = LayoutInflater.from(gui).inflate(
            R.layout.layout_battery_result,
            test.testContainer,
            false
        ) as LinearLayout
        setUpGUIForCustomLayout(view)

        val continueBtn: View = view.findViewById(de.melverel.diagnostics.R.id.continue_btn)
        // This is the only call to completeTest here, and it always reports success.
        continueBtn.setOnClickListener {
            completeTest(true)
        }
    }

    override fun runTest() {
        prepareUI()
    }

    override fun testFailed() {
        //intentionally left blank
    }
}
