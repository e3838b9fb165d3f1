package de.melverel.myhandycheck.diagnostics.tests

import android.graphics.PointF
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPoint
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import de.melverel.myhandycheck.utils.camera.TensorFlowAnalyzer
import de.melverel.myhandycheck.utils.toByteArray
import timber.log.Timber

/**
 * Callback of the [TensorFlowAnalyzer] for the back camera procedure.
 * [onFlashlightAnalyze] computes the average brightness of the first image
 * plane and forwards it to the procedure while it is sampling.
 * [onGoodResult] restarts the timeout the first time it is invoked.
 * [onPerfectResult] stops the timeout, triggers a focus operation and starts
 * the capture flow.
 */
internal class TensorFlowProcedureCallback(private val procedure: CameraBackTestProcedure): TensorFlowAnalyzer.AnalyzerCallback {

    override fun onFlashlightAnalyze(image: ImageProxy, rotation: Int, timestamp: Long): Boolean {
        // Frames outside sampling are closed here; while sampling, the image is passed on to
        // onFrameAnalyzed still open.
        if (!procedure.isSampling) {
            image.close()
            return true
        }

        val plane = image.planes[0]
        // Bytes are signed, so masking with 0xFF maps e.g. -1 to 255 before averaging; an empty
        // buffer averages to NaN.
        val brightness = plane.buffer.toByteArray().map {
            it.toInt().and(0xFF)
        }.average()
        procedure.onFrameAnalyzed(image, brightness)
        return true
    }

    override fun onGoodResult() {
        // Only the first good result restarts the timeout; afterwards the counter is nonzero and
        // later calls do nothing.
        if (0 == procedure.timeoutCounter) {
            procedure.timeoutCounter++
            procedure.restartTimeout()
        }
    }

    override fun onPerfectResult() {
        procedure.stopTimeout()
        procedure.handler.post {
            val v = procedure.viewFinder ?: return@post
            val pal = SurfaceOrientedMeteringPointFactory(v.width.toFloat(), v.height.toFloat())
            // In a factory sized to the view finder, this point is the centre of the surface.
            val point = PointF(v.width / 2.0f, v.height / 2.0f)
            val factory: MeteringPoint = pal.createPoint(point.x, point.y)
            Timber.d("MyFocusEventDetection: x=${point.x} y=${point.y}")
            // Flag 1 is FocusMeteringAction.FLAG_AF, so only autofocus is requested; auto-cancel
            // is off and the cancel is posted for 100 ms later.
            val builder = FocusMeteringAction.Builder(factory, 1)
            builder.disableAutoCancel()
            val action = builder.build()
            val fc = procedure.camera?.cameraControl
            fc?.startFocusAndMetering(action)
            procedure.handler.postDelayed({
                procedure.camera?.cameraControl?.cancelFocusAndMetering()
            }, 100)
            // The capture flow starts 10 ms after the focus request, before the 100 ms cancel
            // runs.
            procedure.handler.postDelayed({
                procedure.startFlow()
            }, 10)
        }
    }

}
