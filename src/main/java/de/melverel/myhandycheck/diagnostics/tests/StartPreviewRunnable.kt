/*
 * Starts the camera preview through the capture button's message queue, and does nothing when the
 * GUI or the button is absent.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.widget.ImageView
import de.melverel.myhandycheck.R

internal class StartPreviewRunnable(
        private val procedure: CameraBackTestProcedure
) : Runnable {
    override fun run() {
        val gui = procedure.gui ?: return
        val button = gui.findViewById<ImageView>(R.id.btn_take_back_camera) ?: return
        button.post { procedure.startCameraPreview() }
    }
}
