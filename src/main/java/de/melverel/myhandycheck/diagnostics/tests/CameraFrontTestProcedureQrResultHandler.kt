/*
 * Receives a result string and its overlay view, then posts work to the procedure's handler. That
 * work starts an autofocus pass on the analysis camera, cancels it shortly after, and reports the
 * result to the procedure two seconds later.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.app.Activity
import android.graphics.PointF

import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.ImageAnalysis

import de.melverel.myhandycheck.views.OverlayView

import kotlin.jvm.internal.Lambda

import timber.log.Timber

class CameraFrontTestProcedureQrResultHandler internal constructor(
    private val thisApply: ImageAnalysis,
    private val gui: Activity,
    private val procedure: CameraFrontTestProcedure,
    private val analyzerConfig: ImageAnalysis
) : Lambda<Unit>(2), (String, OverlayView) -> Unit {

    override fun invoke(res: String, overlayView: OverlayView) {
        procedure.handler.post {

            val view = procedure.viewFinder
            val xy = PointF(
                0f,
                0f
            )
            val factory = SurfaceOrientedMeteringPointFactory(view.width.toFloat(), view.height.toFloat())
            // The point is built at coordinate (0, 0) of a factory sized to the view finder's
            // width and height.
            val point = factory.createPoint(xy.x, xy.y)
            Timber.d("MyFocusEventDetection: x=" + xy.x + " y=" + xy.y)
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
            // With auto-cancel disabled, the focus action lasts until it is cancelled; the delayed
            // cancel below is what ends it.
            action.disableAutoCancel()
            // The safe calls skip focusing when the analysis use case has no bound camera.
            thisApply.camera?.cameraControl?.startFocusAndMetering(action.build())

            // cancel autofocus after 100 ms
            procedure.handler.postDelayed({ thisApply.camera?.cameraControl?.cancelFocusAndMetering() }, 100)

            // Both delays count from when this block runs: focus is cancelled at 100 ms and the
            // result is delivered at 2000 ms, so the report comes after the cancel.
            procedure.handler.postDelayed({
                Timber.d("Got result -> $res")
                procedure.onBarcodeScanSuccess(res, overlayView)
            }, 2000)
        }
    }
}
