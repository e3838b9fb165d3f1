package de.melverel.myhandycheck.diagnostics.tests

import android.view.View

/**
 * Click listener used on timeout that does nothing.
 */
object CameraFrontTestProcedureTimeoutTakeManuallyNoOpClickListener : View.OnClickListener {

    /**
     * Accepts a null view, since the body never reads it.
     */
    override fun onClick(v: View?) {
    }
}
