/*
 * Background task for an Anko async call that decodes the procedure's second picture file and
 * shows the resulting bitmap in the zoomable image view.
 */
package de.melverel.myhandycheck.diagnostics.tests

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import de.melverel.myhandycheck.utils.decodeBitmap
import org.jetbrains.anko.AnkoAsyncContext

internal class FinishCaptureLambda(
        private val view: SubsamplingScaleImageView,
        private val procedure: CameraBackTestProcedure
) : (AnkoAsyncContext<CameraBackTestProcedure>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<CameraBackTestProcedure>) {
        val bitmap = procedure.pictureFileSecond.decodeBitmap()
        // Only setImage is posted to the view's thread, so the slower decode above stays off the
        // UI thread.
        view.post {
            view.setImage(ImageSource.bitmap(bitmap))
        }
    }
}
