/*
 * Click handler that reports a barcode scan success to the procedure with only isAuto = true,
 * leaving every other argument at its default.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.app.Activity
import android.view.View

class CameraFrontTestProcedureInitializeViewsClickListener internal constructor(
    private val gui: Activity,
    private val procedure: CameraFrontTestProcedure
) : View.OnClickListener {

    override fun onClick(v: View) {
        procedure.onBarcodeScanSuccess(isAuto = true)
    }
}
