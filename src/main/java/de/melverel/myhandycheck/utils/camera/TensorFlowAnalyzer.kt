/*
 * Turns each YUV camera frame into an ARGB bitmap, rotates and scales it into a 300 by 300 crop,
 * and runs an object detector on that crop. Each single confident detection is then used to guide
 * the user into position. Detections are mapped into overlay coordinates, averaged over up to
 * three recent boxes, and animated on the overlay from the previous box to the new average. A
 * position command derived from the mapped boxes drives the on-screen text, the spoken prompts and
 * the box color. After three consecutive frames with command 1 the analyzer reports a perfect
 * result, and once testDone is set it hands every later frame to the flashlight callback. UI work
 * is posted to the main looper, while detection state lives in fields that persist between frames.
 */
package de.melverel.myhandycheck.utils.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.camera.core.ImageProxy
import de.melverel.diagnostics.testrunner.camera.BaseAnalyzer
import androidx.core.content.ContextCompat
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.extensions.addEdges
import de.melverel.myhandycheck.extensions.divideEdges
import de.melverel.myhandycheck.extensions.logExecutionAndTime
import de.melverel.myhandycheck.extensions.mapToPreview
import de.melverel.myhandycheck.extensions.toEdges
import de.melverel.myhandycheck.extensions.toRectF
import de.melverel.myhandycheck.tflite.Classifier
import de.melverel.myhandycheck.tflite.PositionCommand
import de.melverel.myhandycheck.tflite.TFLiteObjectDetectionAPIModel
import de.melverel.myhandycheck.utils.ImageUtils
import de.melverel.myhandycheck.views.OverlayView
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * overlayView supplies the context for colors, strings and model assets as well as the drawing
 * surface; ttsPlayer receives each prompt that passes the speech rules in analyze.
 */
class TensorFlowAnalyzer(
    private val analyzerCallback: AnalyzerCallback,
    private val overlayView: OverlayView,
    private val commandTextView: TextView,
    val ttsPlayer: (String) -> Unit
) : BaseAnalyzer() {

    companion object {
        const val TF_OD_API_INPUT_SIZE = 300
        private const val MINIMUM_CONFIDENCE_TF_OD_API = 0.7f
        private const val TF_OD_API_MODEL_FILE = "detect.tflite"
        private const val TF_OD_API_LABELS_FILE = "file:///android_asset/labelmap.txt"
        /**
         * Number of recent boxes averaged; the ring buffer below has this many slots.
         */
        private const val TEMPORAL_SMOOTHING_SIZE = 3
        private const val PICTURE_LIST_SIZE = 3
        /**
         * Minimum gap in milliseconds between two spoken move prompts, compared against
         * System.currentTimeMillis.
         */
        private const val SPEAK_THRESHOLD = 1500
        private const val APPLY_ROTATION = 90
        /**
         * Distance in overlay pixels beyond which an edge counts as having jumped in
         * addInTemporalSmoothing.
         */
        private const val TEMPORAL_SMOOTHING_THRESHOLD = 30
    }

    interface AnalyzerCallback {
        fun onGoodResult()
        fun onPerfectResult()
        /**
         * Its return value becomes the return value of analyze for every frame once testDone is
         * true.
         */
        fun onFlashlightAnalyze(image: ImageProxy, rotationDegrees: Int, timeStamp: Long): Boolean
    }

    /**
     * Set on the main thread when three consecutive good frames are reached; from then on analyze
     * skips detection entirely.
     */
    var testDone = false

    /**
     * Box last drawn or last seen; null means no box is on screen yet, so the next single
     * detection is stored here without animation.
     */
    private var currentBoundingBox: RectF? = null
    private var currentAnimator: Animator? = null

    private val boxColorGood = ContextCompat.getColor(overlayView.context, R.color.good_positioned)
    private val boxColorBad = ContextCompat.getColor(overlayView.context, R.color.bad_positioned)

    private var boxColor = boxColorBad

    private val statusTextPerfect = overlayView.context.getString(R.string.camera_detection_result_perfect)
    private val statusTextMoveAway = overlayView.context.getString(R.string.camera_detection_result_move_further_away)
    private val statusTextMoveCloser = overlayView.context.getString(R.string.camera_detection_result_move_closer)
    private val statusTextPosition = overlayView.context.getString(R.string.camera_detection_result_position)

    private val statusSpeakPerfect = overlayView.context.getString(R.string.hold_still)
    private val statusSpeakMoveAway = overlayView.context.getString(R.string.move_further_away)
    private val statusSpeakMoveCloser = overlayView.context.getString(R.string.move_closer)

    /**
     * Holds the last spoken-prompt text rather than a command number, so the perfect prompt is
     * spoken only when it differs from the previous frame.
     */
    private var cmdResultLast = ""
    private var lastSpeakTime = 0L

    /**
     * Both lists are reused every frame: results holds detector boxes in crop coordinates, and
     * mappedResults holds the same boxes in overlay coordinates.
     */
    private val results = ArrayList<RectF>()
    private val mappedResults = ArrayList<RectF>()

    /**
     * Counts consecutive frames whose command is 1; any other command, or a frame without exactly
     * one detection, sets it back to zero.
     */
    private val pictureListCounter: AtomicInteger = AtomicInteger(0)
    /**
     * Ring buffer of recent overlay boxes; the slot index is temporalSmoothingIndexer modulo the
     * size.
     */
    private val temporalSmoothing = arrayOfNulls<RectF>(TEMPORAL_SMOOTHING_SIZE)
    private var temporalSmoothingIndexer = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Width 0 marks that no frame has been seen yet; the size and both transforms are fixed from
     * the first frame.
     */
    private var bitmapSize = Size(0, 0)
    private val croppedBitmap = Bitmap.createBitmap(
        TF_OD_API_INPUT_SIZE,
        TF_OD_API_INPUT_SIZE,
        Bitmap.Config.ARGB_8888
    )

    private var frameToCropTransform = Matrix()
    private val cropToFrameTransform = Matrix()

    /**
     * One array per image plane, allocated on first use from the buffer capacity and reused for
     * later frames.
     */
    private val yuvBytes = arrayOfNulls<ByteArray>(3)

    val detector = TFLiteObjectDetectionAPIModel.create(
        overlayView.context.assets,
        TF_OD_API_MODEL_FILE,
        TF_OD_API_LABELS_FILE,
        TF_OD_API_INPUT_SIZE
    )

    /**
     * The new box is compared with the most recently stored box. With indexer 0 and an empty slot
     * 0, the box goes into slot 0; on the next call slot 0 is filled, so without a jump the
     * indexer becomes 1 and the box goes into slot 1. A jump needs both horizontal edges, or both
     * vertical edges, to move more than 30 pixels. A box shifted 40 pixels right therefore resets
     * the buffer and is stored alone in slot 0, while a box whose right edge alone grows by 40 is
     * kept.
     */
    private fun addInTemporalSmoothing(current: RectF) {
        temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE]?.let {
            // A jump beyond the threshold starts the smoothing over
            if ((abs(it.left - current.left) > TEMPORAL_SMOOTHING_THRESHOLD && abs(it.right - current.right) > TEMPORAL_SMOOTHING_THRESHOLD) ||
                (abs(it.top - current.top) > TEMPORAL_SMOOTHING_THRESHOLD && abs(it.bottom - current.bottom) > TEMPORAL_SMOOTHING_THRESHOLD)
            ) {
                clearTemporalSmoothing()
            } else {
                // The indexer only grows, so once all slots are filled they are overwritten in the
                // order 0, 1, 2, 0.
                temporalSmoothingIndexer++
            }
        }
        temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE] = current
    }

    private fun clearTemporalSmoothing() {
        temporalSmoothingIndexer = 0
        for (i in 0 until TEMPORAL_SMOOTHING_SIZE) {
            temporalSmoothing[i] = null
        }
    }

    /**
     * buffer.get fills the whole array, so each plane buffer must have at least as many remaining
     * bytes as its array was sized to on the first frame.
     */
    private fun fillBytes(planes: Array<Image.Plane>, yuvBytes: Array<ByteArray?>) {
        for (i in planes.indices) {
            val buffer = planes[i].buffer
            if (yuvBytes[i] == null) {
                yuvBytes[i] = ByteArray(buffer.capacity())
            }
            buffer.get(yuvBytes[i]!!)
        }
    }

    /**
     * Sums the edges of all filled slots and divides them by the count. For example, left edges of
     * 100, 110 and 120 give an average left of 110. It is only called right after a box was
     * stored, so the count is at least one.
     */
    private fun getAverageRect(): RectF {
        val average = RectF(0F, 0F, 0F, 0F)
        var count = 0

        temporalSmoothing.filterNotNull()
                .forEach {
                    average.addEdges(it)
                    count++
                }

        average.divideEdges(count)

        return average
    }

    /**
     * Maps a command to its spoken prompt; commands without a dedicated prompt fall back to the
     * position text, which analyze never speaks.
     */
    private fun getSpeakFromCmdResult(cmdResult: Int): String =
        when (cmdResult) {
            1 -> statusSpeakPerfect
            2 -> statusTextPosition
            3 -> statusSpeakMoveAway
            4 -> statusSpeakMoveCloser
            5 -> statusTextPosition
            6 -> statusTextPosition
            else -> statusTextPosition
        }


    /**
     * Same mapping for the on-screen label, using the display strings instead of the spoken ones.
     */
    private fun getStringFromCmdResult(cmdResult: Int): String =
        when (cmdResult) {
            1 -> statusTextPerfect
            2 -> statusTextPosition
            3 -> statusTextMoveAway
            4 -> statusTextMoveCloser
            5 -> statusTextPosition
            6 -> statusTextPosition
            else -> statusTextPosition
        }

    /**
     * Requires mappedResults to be non-empty; analyze calls this only when it holds exactly one
     * box.
     */
    private fun resetCurrentBoundingBox() {
        currentBoundingBox = mappedResults.last()
    }

    @SuppressLint("ObjectAnimatorBinding", "UnsafeExperimentalUsageError")
    override fun analyze(image: ImageProxy, rotationDegrees: Int, timeStamp: Long): Boolean {
        // Only YUV frames can be converted to ARGB
        if (ImageFormat.YUV_420_888 == image.format ||
            ImageFormat.YUV_422_888 == image.format ||
            ImageFormat.YUV_444_888 == image.format
        ) {
            // The frame is passed to the callback as it is, and detection, drawing and speech are
            // all skipped.
            if (testDone) {
                return analyzerCallback.onFlashlightAnalyze(
                    image,
                    rotationDegrees,
                    timeStamp
                )
            }

            val imageWidth = image.width
            val imageHeight = image.height
            val argb8888 = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)

            val rgbBytes = IntArray(imageWidth * imageHeight)
            // Row and pixel strides are read from the proxy planes, while the bytes are copied
            // from the planes of the underlying media image.
            val yRowStride = image.planes[0].rowStride
            val uvRowStride = image.planes[1].rowStride
            val uvPixelStride = image.planes[1].pixelStride

            val planes = image.image?.planes ?: return false
            fillBytes(planes, yuvBytes)

            ImageUtils.convertYUV420ToARGB8888(
                yuvBytes[0]!!,
                yuvBytes[1]!!,
                yuvBytes[2]!!,
                imageWidth,
                imageHeight,
                yRowStride,
                uvRowStride,
                uvPixelStride,
                rgbBytes
            )

            argb8888.setPixels(rgbBytes, 0, imageWidth, 0, 0, imageWidth, imageHeight)

            // The crop transform scales the frame into the 300 by 300 input with a 90 degree
            // rotation; its inverse is kept in cropToFrameTransform.
            if (bitmapSize.width == 0) {
                bitmapSize = Size(argb8888.width, argb8888.height)
                frameToCropTransform =
                    ImageUtils.getTransformationMatrix(
                        bitmapSize.width, bitmapSize.height,
                        TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE,
                        APPLY_ROTATION,
                        false
                    )
                frameToCropTransform.invert(cropToFrameTransform)
            }
            timber.log.Timber.i("Frames per second: ${"%.01f".format(framesPerSecond)}")

            val canvas = Canvas(croppedBitmap)
            // Drawing through the matrix is what produces the rotated, scaled detector input in
            // croppedBitmap.
            canvas.drawBitmap(argb8888, frameToCropTransform, null)

            val result = logExecutionAndTime("Recognition time") {
                detector.recognizeImage(croppedBitmap)
            }

            // Later used as the animation duration, so the box glides for as long as the last
            // recognition took.
            val recognitionTime = result.executionTime
            results.clear()

            (result.body as List<Classifier.Recognition>).forEach {
                timber.log.Timber.i("result -> $it")
                if (!it.location.isEmpty) {
                    // A box is kept only if its confidence is between 0.7 and 1 and all its edges
                    // lie strictly inside the crop, so boxes touching the crop border are dropped.
                    if (it.confidence in MINIMUM_CONFIDENCE_TF_OD_API..1.0F && it.location.top > 0 &&
                        it.location.bottom < TF_OD_API_INPUT_SIZE &&
                        it.location.left > 0 &&
                        it.location.right < TF_OD_API_INPUT_SIZE
                    ) {
                        results.add(it.location)
                    }
                }
            }

            mappedResults.clear()
            results.forEach {
                val mappedLocation = it.mapToPreview(
                    overlayView.width,
                    overlayView.height,
                    bitmapSize.height,
                    bitmapSize.width,
                    TF_OD_API_INPUT_SIZE,
                    10,
                    0
                )
                mappedResults.add(mappedLocation)
            }
            timber.log.Timber.d("results -> $results\nmappedResults -> $mappedResults")

            // Zero boxes and several boxes are treated alike: the smoothing, the counter and the
            // drawn box are reset here and again on the main thread, where any running animation
            // is also cancelled.
            if (mappedResults.isEmpty() || mappedResults.size > 1) {
                currentBoundingBox = null
                clearTemporalSmoothing()
                pictureListCounter.set(0)
                overlayView.clearRectList()
                handler.post {
                    currentAnimator?.cancel()
                    currentBoundingBox = null
                    overlayView.clearRectList()
                    overlayView.invalidate()
                }
            } else if (mappedResults.size == 1) {
                // With a previous box, the new box is smoothed and the overlay animates from the
                // previous box to the average; without one, the new box only becomes the starting
                // point and nothing is drawn this frame.
                currentBoundingBox?.let { boundingBox ->
                    addInTemporalSmoothing(mappedResults.last())

                    val currentLocation = getAverageRect()

                    // Edges are copied into arrays before posting, so the animation uses this
                    // frame's values.
                    val currentBoundingBoxAsArray = boundingBox.toEdges()
                    val currentLocationAsArray = currentLocation.toEdges()

                    handler.post {
                        currentAnimator?.cancel()

                        // The animator targets this object under the name boundingBox; the drawing
                        // itself happens in the update listener, which redraws the overlay in the
                        // current box color and keeps currentBoundingBox on the interpolated box.
                        ObjectAnimator.ofMultiFloat(
                            this@TensorFlowAnalyzer,
                            "boundingBox",
                            arrayOf(currentBoundingBoxAsArray, currentLocationAsArray)
                        )
                            .apply {
                                duration = recognitionTime
                                interpolator = LinearInterpolator()
                                addUpdateListener {
                                    val currentLocation = (it.animatedValue as FloatArray).toRectF()
                                    overlayView.clearRectList()
                                    overlayView.drawRect(currentLocation, boxColor)
                                    currentBoundingBox = currentLocation
                                    overlayView.invalidate()
                                }
                                start()
                                currentAnimator = this
                            }
                    }
                } ?: run {
                    resetCurrentBoundingBox()
                }
            }

            // The command is computed from the mapped boxes even when there are zero or several of
            // them.
            val cmdResult = PositionCommand.getCommand(
                mappedResults,
                overlayView.width,
                overlayView.height
            )
            val speakText = getSpeakFromCmdResult(cmdResult)
            val currentTime = System.currentTimeMillis()

            // Move prompts repeat at most once every 1500 ms while they persist, the perfect
            // prompt is spoken once when it first appears, and the position text is never spoken.
            if (speakText != statusTextPosition && speakText != statusSpeakPerfect) {
                if (currentTime - lastSpeakTime > SPEAK_THRESHOLD) {
                    ttsPlayer(speakText)
                    lastSpeakTime = currentTime
                }
            } else {
                if (speakText != cmdResultLast && speakText == statusSpeakPerfect) {
                    ttsPlayer(speakText)
                }
            }
            cmdResultLast = speakText

            // Only command 1 switches the box to the good color and counts toward the perfect
            // result; any other command restarts the streak.
            if (cmdResult == 1) {
                handler.post {
                    analyzerCallback.onGoodResult()
                }
                pictureListCounter.incrementAndGet()
                boxColor = boxColorGood
            } else {
                pictureListCounter.set(0)
                boxColor = boxColorBad
            }

            handler.post {
                commandTextView.text = getStringFromCmdResult(cmdResult)
            }

            // For example, commands 1, 1, 1 over three frames bring the counter to 3, so the
            // perfect result is posted and the counter restarts at zero; testDone itself is set on
            // the main thread.
            if (pictureListCounter.get() == PICTURE_LIST_SIZE) {
                handler.post {
                    testDone = true
                    analyzerCallback.onPerfectResult()
                }
                pictureListCounter.set(0)
            }

            // The frame has already been copied into bitmaps at this point, so closing it does not
            // affect the drawing work posted above.
            image.close()
        } else {
            timber.log.Timber.d("Expected YUV but got -> ${image.format}")
            image.close()
            return false
        }
        return true
    }
}
