package de.melverel.myhandycheck.diagnostics.tests

import android.app.Activity
import android.view.View

import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity

import timber.log.Timber

/**
 * Click listener of the button for taking the test manually, shown on timeout.
 */
class CameraFrontTestProcedureTimeoutManualClickListener internal constructor(
    private val gui: Activity?,
    private val procedure: CameraFrontTestProcedure
) : View.OnClickListener {

    override fun onClick(v: View) {
        Timber.d("Pressed 'take manually'")
        // This cast throws if gui is null or not a DiagnosticsActivity. Analytics is skipped when
        // diagnostics is null.
        val act = (gui as DiagnosticsActivity)
        act.diagnostics?.sendAnalytics("screen_view", "test_camera_front_qr_manual")
        // stop automatic start of test, continue test and allow manual repetition
        procedure.needsAutoStart = false
        procedure.isTestAuto = false
        // Flags are cleared first so that the repeated test starts without auto-start.
        procedure.cleanUp()
        procedure.repeatTest()
    }
}
