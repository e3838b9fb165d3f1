/*
 * Analyses camera frames to guide the user into holding the device at a good distance from a
 * single detected object, then hands later frames to a follow-up analysis. Each YUV frame is
 * converted to an ARGB bitmap, rotated and scaled into a 300x300 crop, and passed to a TFLite
 * detector. Detections are filtered and mapped into overlay coordinates. With exactly one
 * detection, the box is smoothed over recent frames and animated on the main thread. Three
 * consecutive frames with command 1 report the box centre through onPerfectResult and set
 * testDone. The analysis thread and the main-thread handler posts both read and write
 * currentBoundingBox, currentAnimator and testDone.
 */
package de.melverel.diagnostics.testrunner.camera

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
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import de.melverel.diagnostics.R
import de.melverel.diagnostics.utils.ext.addEdges
import de.melverel.diagnostics.utils.ext.divideEdges
import de.melverel.diagnostics.utils.ext.logExecutionAndTime
import de.melverel.diagnostics.utils.ext.mapToPreview
import de.melverel.diagnostics.utils.ext.toEdges
import de.melverel.diagnostics.utils.ext.toRectF
import de.melverel.myhandycheck.tflite.Classifier
import de.melverel.myhandycheck.utils.ImageUtils
import de.melverel.diagnostics.utils.tf.PositionCommand
import de.melverel.myhandycheck.tflite.TFLiteObjectDetectionAPIModel
import de.melverel.diagnostics.utils.ui.OverlayView
import logging.core.ErrorLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * The callback receives spoken text, on-screen string resource IDs, good and perfect results, and
 * every frame once testDone is set; overlayView supplies the context, the drawing surface and the
 * target size for mapped boxes.
 */
class TensorFlowAnalyzer(private val analyzerCallback: AnalyzerCallback, private val overlayView: OverlayView) :
    BaseAnalyzer() {
    companion object {
        //Positioning
        private const val TEMPORAL_SMOOTHING_SIZE = 3
        /**
         * Measured in overlay coordinates: a new box resets smoothing when both its left and right
         * edges, or both its top and bottom edges, move by more than 30 from the stored box.
         */
        private const val TEMPORAL_SMOOTHING_THRESHOLD = 30
        /**
         * Minimum number of milliseconds between two spoken movement hints.
         */
        private const val SPEAK_THRESHOLD = 1500
        /**
         * Number of consecutive frames with command 1 needed before onPerfectResult is posted.
         */
        private const val PICTURE_LIST_SIZE = 3

        //TensorFlow
        private const val TF_OD_API_MODEL_FILE = "detect.tflite"
        private const val TF_OD_API_LABELS_FILE = "file:///android_asset/labelmap.txt"
        /**
         * Detections with confidence below 0.7 are dropped.
         */
        private const val MINIMUM_CONFIDENCE_TF_OD_API = 0.7f
        /**
         * Side length of the square bitmap fed to the detector; the same bound is used to discard
         * boxes that touch the crop border.
         */
        const val TF_OD_API_INPUT_SIZE = 300
        /**
         * Rotation in degrees applied when building the frame-to-crop matrix.
         */
        private const val APPLY_ROTATION = 90
    }

    /**
     * Set on the main thread when the perfect result is posted and read on the analysis thread;
     * nothing here resets it to false.
     */
    var testDone: Boolean = false
    /**
     * Start point of the next box animation; null means no box is known yet, and the first single
     * detection only seeds it without drawing.
     */
    private var currentBoundingBox: RectF? = null
    private var currentAnimator: Animator? = null
    private val boxColorBad: Int =
        ContextCompat.getColor(overlayView.context, R.color.bad_positioned)
    private val boxColorGood: Int =
        ContextCompat.getColor(overlayView.context, R.color.good_positioned)
    /**
     * Chosen each frame from the command and read by the animator's update listener when drawing.
     */
    private var boxColor: Int = boxColorBad

    /**
     * Last spoken-or-candidate text, used so that "hold still" is not repeated on consecutive
     * frames.
     */
    private var cmdResultLast = ""
    private var lastSpeakTime: Long = 0

    //Strings for interpretation by the user and user speaker
    private val statusTextPerfect: Int =
        R.string.camera_detection_result_perfect
    private val statusTextMoveAway: Int =
        R.string.camera_detection_result_move_further_away
    private val statusTextMoveCloser: Int =
        R.string.camera_detection_result_move_closer
    private val statusTextPosition: Int =
        R.string.camera_detection_result_position

    private val statusSpeakPerfect: Int =
        R.string.hold_still
    private val statusSpeakMoveAway: Int =
        R.string.move_further_away
    private val statusSpeakMoveCloser: Int =
        R.string.move_closer

    private val results: ArrayList<RectF> = arrayListOf()
    private val mappedResults: ArrayList<RectF> = arrayListOf()

    /**
     * Counts consecutive frames whose command is 1; any other command or any frame without exactly
     * one detection resets it.
     */
    private var pictureListCounter: AtomicInteger = AtomicInteger(0)

    // TEMPORAL SMOOTHING
    private val temporalSmoothing: Array<RectF?> = Array(TEMPORAL_SMOOTHING_SIZE) { null }
    /**
     * Keeps growing while boxes stay close; only its value modulo 3 selects a slot.
     */
    private var temporalSmoothingIndexer: Int = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * A width of 0 marks that the transformation matrices have not been built yet.
     */
    private var bitmapSize: Size = Size(0, 0)

    val detector: Classifier = TFLiteObjectDetectionAPIModel.create(
        overlayView.context.assets,
        TF_OD_API_MODEL_FILE,
        TF_OD_API_LABELS_FILE,
        TF_OD_API_INPUT_SIZE
    )
    // MARK: - Tensorflow Object Detection API

    private val croppedBitmap: Bitmap =
        Bitmap.createBitmap(TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE, Bitmap.Config.ARGB_8888)
    /**
     * Maps the full frame into the 300x300 crop; cropToFrameTransform holds its inverse.
     */
    private var frameToCropTransform: Matrix = Matrix()
    private val cropToFrameTransform: Matrix = Matrix()

    /**
     * Plane buffers kept across frames so each is allocated only once.
     */
    private val yuvBytes= arrayOfNulls<ByteArray>(3)

    /**
     * Compares the new box with the one in the current slot, which is the most recently stored
     * box. A large jump clears the buffer, so the new box lands in slot 0. Otherwise the index
     * advances and the oldest slot is overwritten. Example: A is stored at index 0; a close B
     * makes index 1; a close C makes index 2; a close D makes index 3 and overwrites slot 0, where
     * A was. After a clear the slot is null, so the box is written without advancing.
     */
    private fun addInTemporalSmoothing(newRectangle: RectF) {
        val lastRectangle =
            temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE]
        if (lastRectangle != null) {
            if ((abs(lastRectangle.left - newRectangle.left) > TEMPORAL_SMOOTHING_THRESHOLD && abs(
                    lastRectangle.right - newRectangle.right
                ) > TEMPORAL_SMOOTHING_THRESHOLD)
                || (abs(lastRectangle.top - newRectangle.top) > TEMPORAL_SMOOTHING_THRESHOLD && abs(
                    lastRectangle.bottom - newRectangle.bottom
                ) > TEMPORAL_SMOOTHING_THRESHOLD)
            ) {
                // empty smoothing
                clearTemporalSmoothing()

            } else {
                // count up smoothing
                temporalSmoothingIndexer++
            }
        }
        temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE] = newRectangle
    }

    private fun clearTemporalSmoothing() {
        temporalSmoothingIndexer = 0
        for (index in 0 until TEMPORAL_SMOOTHING_SIZE) {
            temporalSmoothing[index] = null
        }
    }

    /**
     * Each array is sized to its plane's buffer capacity on first use; the bulk get then copies
     * the plane contents into it.
     */
    private fun fillBytes(
        planes: Array<Image.Plane>,
        yuvBytes: Array<ByteArray?>
    ) { // Because of the variable row stride it's not possible to know in
        // advance the actual necessary dimensions of the yuv planes.
        for (i in planes.indices) {
            val buffer = planes[i].buffer
            if (yuvBytes[i] == null) {
                yuvBytes[i] = ByteArray(buffer.capacity())
            }
            buffer[yuvBytes[i]]
        }
    }

    /**
     * Accumulates every non-null smoothing entry with addEdges and then applies divideEdges with
     * their count. It is only called right after addInTemporalSmoothing, so at least one entry
     * exists.
     */
    private fun getAverageRect(): RectF {
        val averageRect = RectF(0f, 0f, 0f, 0f)
        val arrayList = temporalSmoothing.filterNotNull()
        arrayList.forEach {
            averageRect.addEdges(it)
        }
        averageRect.divideEdges(arrayList.size)

        return averageRect
    }

    /**
     * Commands 3, 4 and 1 map to spoken hints; every other value returns the on-screen position
     * text, which analyze treats as text that is never spoken.
     */
    private fun getSpeakFromCmdResult(cmdResult: Int): String {
        return when (cmdResult) {
            3 -> {
                overlayView.context.getString(statusSpeakMoveAway)
            }
            4 -> {
                overlayView.context.getString(statusSpeakMoveCloser)
            }
            1 -> {
                overlayView.context.getString(statusSpeakPerfect)
            }
            else -> {
                overlayView.context.getString(statusTextPosition)
            }
        }
    }

    /**
     * Returns a string resource ID for onCommand; 2, 5, 6 and any unknown value all map to the
     * position text.
     */
    private fun getStringFromCmdResult(cmdResult: Int): Int {
        return when (cmdResult) {
            3 -> {
                statusTextMoveAway
            }
            4 -> {
                statusTextMoveCloser
            }
            1 -> {
                statusTextPerfect
            }
            2 -> {
                statusTextPosition
            }
            5 -> {
                statusTextPosition
            }
            6 -> {
                statusTextPosition
            }
            else -> {
                statusTextPosition
            }
        }
    }

    /**
     * Only reached when mappedResults holds exactly one box, so last() has an element.
     */
    private fun resetCurrentBoundingBox() {
        currentBoundingBox = mappedResults.last()
    }

    @SuppressLint("ObjectAnimatorBinding", "UnsafeExperimentalUsageError")
    override fun analyze(image: ImageProxy, rotation: Int, timestamp: Long): Boolean {
        // Frames that are not YUV are closed and rejected with false.
        if (ImageFormat.YUV_420_888 != image.format && ImageFormat.YUV_422_888 != image.format && ImageFormat.YUV_444_888 != image.format) {
            ErrorLogger.error("Expected YUV but got -> ${image.format}")
            image.close()
            return false
        }else {
            if (testDone) {
                // Once the test is done, the frame goes unchanged to the callback and its return
                // value is returned; this path does not close the image.
                return analyzerCallback.onFlashlightAnalyze(image, rotation, timestamp)
            } else {
                val width = image.width
                val height = image.height

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // One packed ARGB int per pixel, filled by the YUV conversion.
                val rgbBytes = IntArray(width * height)

                val yRowStride = image.planes[0].rowStride
                val uvRowStride = image.planes[1].rowStride
                val uvPixelStride = image.planes[1].pixelStride

                // If the proxy has no underlying Image, analysis stops and returns false.
                image.image?.planes?.let { planes ->
                    fillBytes(planes, yuvBytes)
                } ?: return false

                // The stride of the U plane is used for both chroma planes.
                ImageUtils.convertYUV420ToARGB8888(yuvBytes[0], yuvBytes[1], yuvBytes[2], width, height, yRowStride, uvRowStride, uvPixelStride, rgbBytes)

                bitmap.setPixels(rgbBytes, 0, width, 0, 0, width, height)

                // The matrices are built from the first frame's size only, so later frames are
                // drawn with the same transform.
                if (bitmapSize.width == 0) {
                    bitmapSize = Size(bitmap.width, bitmap.height)
                    frameToCropTransform =
                        ImageUtils.getTransformationMatrix(
                            bitmapSize.width,
                            bitmapSize.height,
                            TF_OD_API_INPUT_SIZE,
                            TF_OD_API_INPUT_SIZE,
                            APPLY_ROTATION,
                            false
                        )
                    frameToCropTransform.invert(cropToFrameTransform)
                }

                val fpsString = String.format("%.01f", framesPerSecond)
                ErrorLogger.info("Frames per second: $fpsString")
                // Draws the rotated and scaled frame into the reused crop bitmap that the detector
                // reads.
                val canvas = Canvas(croppedBitmap)
                canvas.drawBitmap(bitmap, frameToCropTransform, null)

                // The wrapped result carries the recognitions in body and the measured duration in
                // executionTime; the duration later becomes the animation length.
                logExecutionAndTime("Recognition time") {
                    detector.recognizeImage(croppedBitmap)
                }.let { recognition ->
                    with(results) {
                        clear()
                        (recognition.body as List<Classifier.Recognition>).forEach { result ->
                            ErrorLogger.info("result -> ${result}")
                            // Keeps only non-empty boxes with confidence from 0.7 to 1 that lie
                            // strictly inside the crop. Example: a box with left 0 and confidence
                            // 0.95 is still discarded because it touches the border.
                            if (result.location.isEmpty() || result.confidence < MINIMUM_CONFIDENCE_TF_OD_API || result.confidence > 1 || result.location.top <= 0 || result.location.bottom >= TF_OD_API_INPUT_SIZE || result.location.left <= 0 || result.location.right >= TF_OD_API_INPUT_SIZE) {
                            } else {
                                add(result.location)
                            }
                        }
                    }
                    with(mappedResults) {
                        clear()
                        results.forEach {
                            // The frame height and width are passed in swapped order, matching the
                            // 90 degree rotation used for the crop.
                            add(
                                it.mapToPreview(
                                    overlayView.width,
                                    overlayView.height,
                                    bitmapSize.height,
                                    bitmapSize.width,
                                    TF_OD_API_INPUT_SIZE,
                                    10,
                                    0
                                )
                            )
                        }
                    }
                    ErrorLogger.error("results -> ${results}\nmappedResults -> ${mappedResults}")
                    when {
                        // With no detection or with several, every piece of tracking state is
                        // reset. The posted block repeats the reset on the main thread and cancels
                        // any running animation there.
                        mappedResults.isEmpty() || mappedResults.size > 1 -> {
                            //clear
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
                        }
                        mappedResults.size == 1 -> {
                            // With a previous box, the new box joins the smoothing buffer, and the
                            // overlay animates from the current box to the smoothed average over
                            // the detection time. The box therefore moves roughly until the next
                            // result arrives.
                            currentBoundingBox?.let { start ->
                                addInTemporalSmoothing(mappedResults.last())
                                val end = getAverageRect()
                                val startFl = start.toEdges()
                                val endFl = end.toEdges()
                                handler.post {
                                    currentAnimator?.cancel()
                                    // The values reach the overlay through the update listener
                                    // below, which also stores each intermediate box so the next
                                    // frame starts from the box currently on screen.
                                    val objectAnimator = ObjectAnimator.ofMultiFloat(
                                        this,
                                        "boundingBox",
                                        arrayOf(startFl, endFl)
                                    )
                                    objectAnimator.duration = recognition.executionTime
                                    objectAnimator.interpolator = LinearInterpolator()
                                    objectAnimator.addUpdateListener {
                                        val animatedObject = it.animatedValue as FloatArray
                                        val newRect = animatedObject.toRectF()
                                        overlayView.clearRectList()
                                        overlayView.drawRect(newRect, boxColor)
                                        currentBoundingBox = newRect
                                        overlayView.invalidate()
                                    }
                                    objectAnimator.start()
                                    currentAnimator = objectAnimator
                                }
                            } ?: let {
                                resetCurrentBoundingBox()
                            }
                        }
                    }
                    // The command is derived from the mapped boxes and the overlay size, and it
                    // drives speech, box colour and the frame counter.
                    val cmdResult = PositionCommand.getCommand(
                        mappedResults,
                        overlayView.width,
                        overlayView.height
                    )
                    val speakFromCommand = getSpeakFromCmdResult(cmdResult)
                    val currentSpeakTime = System.currentTimeMillis()
                    // The position text is never spoken, and "hold still" is spoken only when the
                    // previous text differed. All other hints are spoken at most once every 1500
                    // ms.
                    when (speakFromCommand) {
                        overlayView.context.getString(statusTextPosition), overlayView.context.getString(
                            statusSpeakPerfect
                        ) -> {
                            if (speakFromCommand != cmdResultLast && speakFromCommand == overlayView.context.getString(
                                    statusSpeakPerfect
                                )
                            ) {
                                analyzerCallback.onSpeakNeeded(speakFromCommand)
                            }
                        }
                        else -> {
                            if (currentSpeakTime - lastSpeakTime > SPEAK_THRESHOLD) {
                                analyzerCallback.onSpeakNeeded(speakFromCommand)
                                lastSpeakTime = currentSpeakTime
                            }
                        }
                    }
                    // Recorded even when nothing was spoken, so a repeated "hold still" stays
                    // silent.
                    cmdResultLast = speakFromCommand
                    // Command 1 counts toward the perfect result and turns the box good; any other
                    // command restarts the count.
                    when (cmdResult) {
                        1 -> {
                            handler.post {
                                analyzerCallback.onGoodResult()
                            }
                            pictureListCounter.incrementAndGet()
                            boxColor = boxColorGood
                        }
                        else -> {
                            pictureListCounter.set(0)
                            boxColor = boxColorBad
                        }
                    }
                    handler.post {
                        analyzerCallback.onCommand(getStringFromCmdResult(cmdResult))
                    }

                    // On the third consecutive good frame, the centre of the last mapped box is
                    // reported. Example: left 100 and right 300 give x 200. testDone is only set
                    // inside the posted block, so frames analysed before it runs still take this
                    // path.
                    if (pictureListCounter.get() == PICTURE_LIST_SIZE) {
                        val centerOfLastBoundingBox = mappedResults.last()
                        handler.post {
                            testDone = true
                            val xCord = (centerOfLastBoundingBox.right + centerOfLastBoundingBox.left) / 2
                            val yCord = (centerOfLastBoundingBox.bottom + centerOfLastBoundingBox.top) / 2

                            analyzerCallback.onPerfectResult(
                                xCord, yCord
                            )
                        }
                        pictureListCounter.set(0)
                    }
                }
            }
        }
        // Only frames that went through detection are closed here.
        image.close()
        return true
    }

    /**
     * onCommand receives a string resource ID, and onFlashlightAnalyze's return value becomes
     * analyze's result once the test is done.
     */
    interface AnalyzerCallback {
        fun onSpeakNeeded(text: String)
        fun onCommand(command: Int)
        fun onGoodResult()
        fun onPerfectResult(xCord: Float, yCord: Float)
        fun onFlashlightAnalyze(image: ImageProxy, rotation: Int, timestamp: Long): Boolean
    }
}
