package de.melverel.diagnostics.testrunner.camera

import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis

import de.melverel.diagnostics.utils.ext.toByteArray

import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

/**
 * Our custom analysis class that report the average luminosity of the latest image that was taken
 *
 * <h3>Average luminiosity</h3>
 *
 *
 * The `LuminosityAnalyzer` class implements the y1.a interface
 * and calculates the average luminosity of the latest image after converting it to a byte array.
 *
 */
class LuminosityAnalyzer(listener: ((ImageProxy, Double) -> Unit)? = null) : ImageAnalysis.Analyzer {

    private val listeners = ArrayList<(ImageProxy, Double) -> Unit>().apply { listener?.let { add(it) } }
    private val frameRateWindow = 8
    private val frameTimestamps = ArrayDeque<Long>(5)
    private var lastAnalyzedTimestamp = 0L
    var framesPerSecond = -1.0
        private set

    fun onFrameAnalyzed(listener: (ImageProxy, Double) -> Unit) = listeners.add(listener)

    override fun analyze(image: ImageProxy) {
        // Without listeners nothing is delivered, so the frame is skipped before any timing work.
        if (listeners.isEmpty()) {
            image.close()
            return
        }
        frameTimestamps.push(System.currentTimeMillis())
        while (frameTimestamps.size >= frameRateWindow) frameTimestamps.removeLast()
        val timestampFirst = frameTimestamps.peekFirst()
        val timestampLast = frameTimestamps.peekLast()
        framesPerSecond = 1.0 / ((timestampFirst - timestampLast) / frameTimestamps.size.toDouble()) * 1000.0
        // Reports at most once per second; frames in between only update framesPerSecond.
        if (frameTimestamps.first - lastAnalyzedTimestamp >= TimeUnit.SECONDS.toMillis(1)) {
            val buffer = image.planes[0].buffer
            val data = buffer.toByteArray()
            // Bytes are signed, so masking maps e.g. -1 to 255 and keeps values in 0..255.
            val pixels = data.map { it.toInt() and 0xFF }
            // An empty buffer averages to NaN.
            val luma = pixels.average()
            listeners.forEach { it.invoke(image, luma) }
            lastAnalyzedTimestamp = frameTimestamps.first
        } else {
            image.close()
        }
    }
}
