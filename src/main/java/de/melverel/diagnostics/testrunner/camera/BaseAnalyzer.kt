/*
 * Provides a CameraX analyzer base that closes and skips frames when shouldRun is false, tracks a
 * frame rate from recent arrival times, and passes every other frame on to the subclass.
 */
package de.melverel.diagnostics.testrunner.camera

import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageAnalysis

import java.util.ArrayDeque

abstract class BaseAnalyzer : ImageAnalysis.Analyzer {

    private val frameRateWindow = 8
    private val frameTimestamps = ArrayDeque<Long>(5)
    private var lastAnalyzedTimestamp = 0L
    var framesPerSecond = -1.0
        private set

    override fun analyze(image: ImageProxy) {
        if (!shouldRun()) {
            image.close()
            return
        }
        frameTimestamps.push(System.currentTimeMillis())
        while (frameTimestamps.size >= frameRateWindow) frameTimestamps.removeLast()
        val timestampFirst = frameTimestamps.peekFirst()
        val timestampLast = frameTimestamps.peekLast()
        // This is the newest stamp minus the oldest, divided by the count; 7 stamps spanning 210
        // ms give about 33.3 frames per second.
        framesPerSecond = 1.0 / ((timestampFirst - timestampLast) / frameTimestamps.size.toDouble()) * 1000.0
        // Progress is always 0, and the time passed is the number of ms since the last frame the
        // subclass accepted by returning true.
        if (analyze(image, 0, frameTimestamps.first - lastAnalyzedTimestamp)) {
            lastAnalyzedTimestamp = frameTimestamps.first
        }
    }

    abstract fun analyze(image: ImageProxy, progress: Int, timeStamp: Long): Boolean

    open fun shouldRun(): Boolean {
        return true
    }
}
