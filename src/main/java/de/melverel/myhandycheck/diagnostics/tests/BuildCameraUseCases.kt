/*
 * Waits for the preview texture, then sets up the camera preview, image capture and two
 * image-analysis use cases on the procedure. The preview's surface provider wraps the texture in a
 * Surface. Luminosity results are moved onto the UI thread and passed to onFrameAnalyzed until the
 * flashlight stage ends. A second analyzer drives a TensorFlowAnalyzer that draws on an overlay
 * view and speaks instructions, and binding happens last.
 */
package de.melverel.myhandycheck.diagnostics.tests

import timber.log.Timber

import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.core.content.ContextCompat
import androidx.camera.core.ImageCapture
import de.melverel.myhandycheck.R
import de.melverel.diagnostics.testrunner.camera.LuminosityAnalyzer
import de.melverel.myhandycheck.utils.camera.TensorFlowAnalyzer
import de.melverel.myhandycheck.views.OverlayView
import de.melverel.myhandycheck.views.VerticalTextView
import kotlinx.coroutines.delay

internal suspend fun CameraBackTestProcedure.buildCameraUseCases(metrics: DisplayMetrics) {
    // Suspends in 100 ms steps, without blocking, until texture is set; there is no timeout, so
    // the coroutine waits forever if it never arrives.
    while(texture == null) { delay(100) }

    // Build the viewfinder use case
    imagePreview?.setSurfaceProvider(object : Preview.SurfaceProvider {
        override fun onSurfaceRequested(surfaceProvider: SurfaceRequest) {
            // Sizes the texture buffer to the resolution CameraX requests, for example 1280x720.
            texture?.setDefaultBufferSize(surfaceProvider.resolution.width, surfaceProvider.resolution.height)
            surface = Surface(texture)
            // If CameraX cancels the request, both the surface and the texture are released on the
            // main thread.
            surfaceProvider.addRequestCancellationListener(ContextCompat.getMainExecutor(gui!!)) {
                surface?.release()
                texture?.release()
            }

            // Hands over the surface and releases it once CameraX is done with it; if surface is
            // null, the request is declined instead.
            surface?.also { s -> surfaceProvider.provideSurface(s, ContextCompat.getMainExecutor(gui!!)) { s.release() } }
                ?: surfaceProvider.willNotProvideSurface()
        }
    })

    // Build the image capture use case
    imageCapture = ImageCapture.Builder()
        .setCaptureMode(0)
        .build()

    // Analyze camera frames
    flashlightAnalyzer = ImageAnalysis.Builder().apply {
        // Falls back to rotation 0 while the viewfinder or its display is not available.
        setTargetRotation(viewFinder?.display?.rotation ?: 0)
    }.build().apply {
        // Declared before it is assigned so the callback can read this analyzer's own frame rate
        // for logging.
        var analyzer: LuminosityAnalyzer? = null
        analyzer = LuminosityAnalyzer { imageProxy, luma ->
            gui?.runOnUiThread {
                // After the flashlight stage, frames are only closed so the camera can keep
                // delivering; otherwise the open proxy goes to onFrameAnalyzed.
                if(flashlightFinished) {
                    imageProxy.close()
                } else {
                    // Uses one decimal place, so 29.97 is logged as 30.0.
                    val fps = "%.01f".format(analyzer?.framesPerSecond)
                    Timber.i("Average luminosity: $luma. Frames per second: $fps")
                    onFrameAnalyzed(imageProxy, luma)
                }
            }
        }

        if(analyzer != null) {
            setAnalyzer(ContextCompat.getMainExecutor(gui!!), analyzer)
        }
    }

    // Analyze camera frames for tensorflow.
    tensorFlowAnalyzer = ImageAnalysis.Builder().apply {
        setTargetRotation(viewFinder?.display?.rotation ?: 0)
        // Requests analysis frames at the full display size in pixels, taken from the metrics
        // passed in.
        setTargetResolution(
            Size(
                /* width = */ metrics.widthPixels,
                /* height = */ metrics.heightPixels
            )
        ) // Change the input image size
    }.build().apply {
        // Without an activity, no TensorFlow analyzer is created or attached.
        gui?.also {
            val overlay = it.findViewById<OverlayView>(R.id.tensorflow_overlay_view)
            val instructer = it.findViewById<VerticalTextView>(R.id.txt_overlay_instruction)
            // Spoken instructions from the analyzer are routed to the procedure's speak.
            tfAnalyzer = TensorFlowAnalyzer(tensorFlowAnalyzerCallback, overlay,
                                                instructer) { instruction -> speak(instruction) }
            tfAnalyzer?.let { analyzer -> setAnalyzer(ContextCompat.getMainExecutor(gui!!), analyzer) }
        }
    }

    // In manual mode the TensorFlow analyzer is marked done from the start.
    if(IS_TEST_MANUAL) {
        tfAnalyzer?.testDone = true
    }

    // Called only after every use case above has been assigned.
    bindCameraUseCases()
}
