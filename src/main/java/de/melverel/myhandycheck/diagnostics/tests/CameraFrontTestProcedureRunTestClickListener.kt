/*
 * Starts the front camera test from a click. It clears the procedure's system-settings-screen
 * flag, then shows the front-camera instructions with the CAMERA permission request. Its continue
 * button calls startTest.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.view.View

import de.melverel.myhandycheck.R

class CameraFrontTestProcedureRunTestClickListener internal constructor(
    private val procedure: CameraFrontTestProcedure
) : View.OnClickListener {

    override fun onClick(v: View) {
        procedure.isSystemSettingsScreen = false
        procedure.showInstructionsWithPermission(
            R.string.insurance_mirror_test_front_desc,
            R.drawable.ic_illus_cam_mobile_front,
            R.string.CONTINUE,
            View.OnClickListener { procedure.startTest() },
            listOf("android.permission.CAMERA")
        )
    }
}
