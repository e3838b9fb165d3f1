/*
 * Guides the user to hold the phone in the right position in front of a QR code, then decodes it
 * from CameraX frames. In automatic test mode, each frame is converted from YUV to ARGB and scaled
 * into a 300x300 bitmap for a TFLite object detector. A single confident detection is mapped to
 * overlay coordinates, averaged over recent frames and animated as a colored box on the main
 * thread, while PositionCommand's result picks a spoken hint. After three consecutive frames with
 * command 1, a main-thread post switches the analyzer to Firebase barcode decoding for about two
 * seconds. Without auto mode, frames go straight to decoding, and the first decoded value notifies
 * the listeners and stops all further analysis.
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

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat

import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.extensions.addEdges
import de.melverel.myhandycheck.extensions.divideEdges
import de.melverel.myhandycheck.extensions.logExecutionAndTime
import de.melverel.myhandycheck.extensions.mapToPreviewFront
import de.melverel.myhandycheck.extensions.toEdges
import de.melverel.myhandycheck.extensions.toRectF
import de.melverel.myhandycheck.tflite.Classifier
import de.melverel.myhandycheck.tflite.PositionCommand
import de.melverel.myhandycheck.tflite.TFLiteObjectDetectionAPIModel
import de.melverel.myhandycheck.utils.ImageUtils
import de.melverel.myhandycheck.utils.toByteArray
import de.melverel.myhandycheck.views.OverlayView

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs

/**
 * CameraX analyzer whose isTestAuto flag decides whether frames pass through the positioning step
 * before barcode decoding; ttsPlayer receives the localized hint strings to speak.
 */
class QRAnalyzer(
    listener: ((cmd: String, overlayView: OverlayView) -> Unit)? = null,
    private val overlayView: OverlayView,
    private val isTestAuto: Boolean,
    private val ttsPlayer: (text: String) -> Unit
) : ImageAnalysis.Analyzer {
    // firebase ML
    private val optionsMLQR: FirebaseVisionBarcodeDetectorOptions =
        FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(256).build()
    /**
     * Built once from optionsMLQR and reused for every frame in checkQRWithFirebase.
     */
    private val detectorMLQR: FirebaseVisionBarcodeDetector =
        FirebaseVision.getInstance().getVisionBarcodeDetector(optionsMLQR)
    /**
     * boxColorBad and boxColorGood are resolved once in init; boxColor switches between them per
     * frame and is read by the animation update listener.
     */
    private val boxColorBad: Int
    private val boxColorGood: Int
    private var boxColor: Int = 0

    /**
     * Last hint string chosen, so "hold still" is spoken again only after a different hint came in
     * between.
     */
    private var cmdResultLast: String

    private val statusTextPosition: String
    private val statusSpeakPerfect: String
    private val statusSpeakMoveAway: String
    private val statusSpeakMoveCloser: String

    /**
     * Last drawn box in overlay coordinates; while null, the next single detection only seeds it
     * and no animation runs for that frame.
     */
    private var currentBoundingBox: RectF? = null
    private var currentAnimator: Animator? = null
    /**
     * Movement hints are spoken at most once per SPEAK_THRESHOLD milliseconds measured from this
     * time.
     */
    private var lastSpeakTime: Long = 0
    /**
     * The general position text is spoken only once, on its first occurrence.
     */
    private var isFirstSpeak: Boolean = true

    /**
     * Set on the main thread after PICTURE_LIST_SIZE good frames; analyze clears it 2000 ms after
     * lastDetectionMillis, so barcode mode lasts about two seconds unless a code is decoded.
     */
    private var phoneIsGoodPositioned: Boolean = false
    private var lastDetectionMillis: Long = 0

    private val results: ArrayList<RectF> = arrayListOf()
    private val mappedResults: ArrayList<RectF> = arrayListOf()
    /**
     * Counts consecutive frames whose position command is 1; any other command resets it to 0.
     */
    private var pictureListCounter: AtomicInteger = AtomicInteger(0)
    /**
     * Ring buffer of up to TEMPORAL_SMOOTHING_SIZE recent boxes that getAverageRect averages to
     * steady the drawn box.
     */
    private val temporalSmoothing: Array<RectF?> = Array(TEMPORAL_SMOOTHING_SIZE) { null }
    private var temporalSmoothingIndexer: Int = 0

    /**
     * Posts overlay, animator and positioning-flag updates from the analysis thread to the main
     * thread.
     */
    private val handler: Handler
    /**
     * Stays 0x0 until the first converted frame, whose size then fixes the crop transforms for all
     * later frames.
     */
    private var bitmapSize: Size = Size(0, 0)

    /**
     * Callbacks that receive the decoded text; the optional constructor listener is registered
     * first.
     */
    private val listeners = arrayListOf<(cmd: String, overlayView: OverlayView) -> Unit>().apply {
        listener?.let(::add)
    }

    /**
     * Once true, analyze closes every incoming frame at once and the animation stops drawing.
     */
    private var testDone: Boolean = false

    /**
     * register as listener for received zebra-codes.
     *
     * @return true if successful, otherwise false.
     */
    fun onFrameAnalyzed(listener: (cmd: String, overlayView: OverlayView) -> Unit) =
        listeners.add(listener)

    /**
     * Restricts ZXing decoding to QR codes; reset after each attempt in checkQRWithZXING.
     */
    private val reader: MultiFormatReader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }


    /**
     * Object detector loaded from the app assets, taking square inputs of TF_OD_API_INPUT_SIZE
     * pixels.
     */
    val detector: Classifier = TFLiteObjectDetectionAPIModel.create(
        overlayView.context.assets,
        TF_OD_API_MODEL_FILE,
        TF_OD_API_LABELS_FILE,
        TF_OD_API_INPUT_SIZE
    )

    /**
     * Reused detector input; each frame is drawn into it through frameToCropTransform.
     */
    private val croppedBitmap = Bitmap.createBitmap(
        TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE,
        Bitmap.Config.ARGB_8888
    )

    /**
     * Maps full-frame pixels into the 300x300 crop; cropToFrameTransform holds its inverse.
     */
    private var frameToCropTransform: Matrix = Matrix()
    private val cropToFrameTransform: Matrix = Matrix()

    /**
     * One array per Y, U and V plane, allocated on first use by fillBytes and reused afterwards.
     */
    private val yuvBytes = arrayOfNulls<ByteArray>(3)


    init {
        this.boxColorBad = ContextCompat.getColor(
            overlayView.context,
            R.color.bad_positioned
        )
        this.boxColorGood = ContextCompat.getColor(
            overlayView.context,
            R.color.good_positioned
        )
        this.boxColor = this.boxColorBad
        this.cmdResultLast = ""
        this.statusTextPosition =
            overlayView.context.getString(R.string.camera_detection_result_position)
        this.statusSpeakPerfect = overlayView.context.getString(R.string.hold_still)
        this.statusSpeakMoveAway = overlayView.context.getString(R.string.move_further_away)
        this.statusSpeakMoveCloser = overlayView.context.getString(R.string.move_closer)



        // Main looper, so posted work can touch views and the animator.
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Looks at the slot last written. A jump counts as both horizontal edges moving more than 30
     * px, or both vertical edges. On a jump the buffer is cleared and the new box starts alone at
     * slot 0; otherwise the index advances and the box fills the next slot, overwriting the oldest
     * after wrap-around. Example: stored left/right 100/200, new 140/240 gives diffs 40 and 40, so
     * it is a jump; new 140/210 gives 40 and 10, so the box is added. An empty slot is simply
     * filled without advancing.
     */
    private fun addInTemporalSmoothing(rect: RectF) {
        val rectTMP = temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE]
        if (rectTMP != null) {
            if ((abs(rectTMP.left - rect.left) > TEMPORAL_SMOOTHING_THRESHOLD &&
                        abs(rectTMP.right - rect.right) > TEMPORAL_SMOOTHING_THRESHOLD) ||
                (abs(rectTMP.top - rect.top) > TEMPORAL_SMOOTHING_THRESHOLD &&
                        abs(rectTMP.bottom - rect.bottom) > TEMPORAL_SMOOTHING_THRESHOLD)
            )
                clearTemporalSmoothing()
            else
                temporalSmoothingIndexer++
        }

        temporalSmoothing[temporalSmoothingIndexer % TEMPORAL_SMOOTHING_SIZE] = rect
    }

    private fun clearTemporalSmoothing() {
        temporalSmoothingIndexer = 0
        for (i in 0 until TEMPORAL_SMOOTHING_SIZE) {
            temporalSmoothing[i] = null
        }
    }

    /**
     * Sums the edges of every stored box and divides by their count. Example: lefts 100 and 110
     * give 105. It is only called right after addInTemporalSmoothing, so the count is at least 1.
     */
    private fun getAverageRect(): RectF {
        // Initialize a RectF instance with specified left, top, right and bottom.
        var counter = 0
        val lastDetRect = RectF(0f, 0f, 0f, 0f)
        temporalSmoothing.filterNotNull().toTypedArray().forEach {
            counter++
            lastDetRect.addEdges(it)
        }
        lastDetRect.divideEdges(counter)
        return lastDetRect
    }

    @SuppressLint("UnsafeExperimentalUsageError", "ObjectAnimatorBinding")
    override fun analyze(image: ImageProxy) {
        // Frames must still be closed so CameraX keeps delivering new ones.
        if (testDone) {
            image.close()
            return
        }

        try {
            // Barcode mode, entered after good positioning or always when not in auto mode.
            if (phoneIsGoodPositioned || !isTestAuto) {
                // Drops the positioning state, so a return to positioning starts with no box, an
                // empty buffer and a zero counter.
                currentBoundingBox = null
                clearTemporalSmoothing()
                pictureListCounter.set(0)

                analyzeInternal(image)

                if (System.currentTimeMillis() - lastDetectionMillis > 2000) {
                    phoneIsGoodPositioned = false
                }
            } else {
                // Width, height and strides come from the ImageProxy planes; the U plane's strides
                // are used for both chroma planes.
                val w = image.width
                val h = image.height
                val rgbFrameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val rgbBytes = IntArray(w * h)
                val yRowStride = image.planes[0].rowStride
                val uvRowStride = image.planes[1].rowStride
                val uvPixelStride = image.planes[1].pixelStride

                // Frames without an underlying media Image are skipped and only closed in finally.
                val planes = image.image?.planes
                if (planes != null) {
                    fillBytes(planes, yuvBytes)

                    ImageUtils.convertYUV420ToARGB8888(
                        yuvBytes[0],
                        yuvBytes[1],
                        yuvBytes[2],
                        w,
                        h,
                        yRowStride,
                        uvRowStride,
                        uvPixelStride,
                        rgbBytes
                    )

                    rgbFrameBitmap.setPixels(rgbBytes, 0, w, 0, 0, w, h)

                    // Runs on the first frame only, so the frame size is assumed constant
                    // afterwards.
                    if (bitmapSize.width == 0) {
                        bitmapSize = Size(rgbFrameBitmap.width, rgbFrameBitmap.height)
                        // Scales the frame into the square detector input with a 90 degree
                        // rotation; the inverse maps results back.
                        frameToCropTransform = ImageUtils.getTransformationMatrix(
                            bitmapSize.width,
                            bitmapSize.height,
                            TF_OD_API_INPUT_SIZE,
                            TF_OD_API_INPUT_SIZE,
                            APPLY_ROTATION,
                            false
                        )
                        frameToCropTransform.invert(cropToFrameTransform)
                    }

                    val canvas = Canvas(croppedBitmap)
                    canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null)

                    // logExecutionAndTime returns the block's result as body and its duration as
                    // executionTime.
                    val ft = logExecutionAndTime("Recognition time") {
                        detector.recognizeImage(croppedBitmap)
                    }

                    @Suppress("UNCHECKED_CAST")
                    val resultList = ft.body as List<Classifier.Recognition>
                    // Reused below as the animation duration, so the box glides for about as long
                    // as one recognition takes.
                    val timeOfRecognition = ft.executionTime

                    results.clear()

                    resultList.forEach {
                        timber.log.Timber.i("result -> $it")
                        // Keeps boxes that are non-empty, have confidence between 0.5 and 1, and
                        // lie strictly inside the 0..300 crop space.
                        if (!it.location.isEmpty &&
                            it.confidence >= MINIMUM_CONFIDENCE_TF_OD_API &&
                            it.confidence <= 1f &&
                            it.location.top > 0 &&
                            it.location.bottom < 300 &&
                            it.location.left > 0 &&
                            it.location.right < 300
                        ) {
                            results.add(it.location)
                        }
                    }

                    // Map
                    mappedResults.clear()

                    // map to front
                    results.forEach {
                        // Converts each crop-space box to overlay coordinates, passing the frame
                        // dimensions swapped to match the rotated preview.
                        mappedResults.add(
                            it.mapToPreviewFront(
                                overlayView.width,
                                overlayView.height,
                                bitmapSize.height, // shift width and height, because the image is rotated
                                bitmapSize.width,
                                TF_OD_API_INPUT_SIZE,
                                10,
                                0
                            )
                        )
                    }

                    timber.log.Timber.d("results -> $results\nmappedResults -> $mappedResults")

                    // Zero or several boxes are ambiguous. The state is reset and the overlay
                    // cleared right away and again on the main thread, where any running animation
                    // is cancelled.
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
                        // Use animation only if there's at least one rect to show.
                        currentBoundingBox?.let { currentBoundingBox2 ->
                            addInTemporalSmoothing(mappedResults.last())
                            val lastDetRect = getAverageRect()

                            // Start and end edge arrays for the interpolation.
                            val arrF = currentBoundingBox2.toEdges()
                            val arrI = lastDetRect.toEdges()
                            handler.post {
                                // Cancel any previous animation.
                                currentAnimator?.cancel()
                                // The update listener, not a property setter, draws each
                                // interpolated box.
                                currentAnimator = ObjectAnimator.ofMultiFloat(
                                    this@QRAnalyzer,
                                    "boundingBox",
                                    arrayOf(arrF, arrI)
                                ).apply {
                                    // Animate over the time the last recognition took.
                                    duration = timeOfRecognition

                                    interpolator = LinearInterpolator()

                                    addUpdateListener {
                                        // Stops drawing once a code has been decoded while the
                                        // animation was still running.
                                        if (!testDone) {
                                            val rect = (it.animatedValue as FloatArray).toRectF()
                                            overlayView.clearRectList()
                                            overlayView.drawRect(rect, boxColor)
                                            // Later animations start from wherever this one had
                                            // reached, so a cancelled animation continues
                                            // smoothly.
                                            currentBoundingBox = rect
                                            overlayView.invalidate()
                                        }
                                    }

                                    start()
                                }
                            }
                        } ?: resetCurrentBoundingBox()
                    }

                    // Called even when mappedResults is empty or holds several boxes.
                    val cmdResult = PositionCommand.getCommand(
                        mappedResults,
                        overlayView.width,
                        overlayView.height
                    )

                    // speak
                    val stringCmdResult = getStringFromCmdResult(cmdResult)
                    val currentTime = System.currentTimeMillis()
                    // "Hold still" and the general position text bypass the time throttle: the
                    // position text is spoken once ever, and "hold still" only when the previous
                    // hint differed. Other hints speak at most every 1500 ms; for example, "move
                    // closer" at 0 ms is spoken, at 1000 ms skipped, and at 1600 ms spoken.
                    if (stringCmdResult == statusSpeakPerfect || stringCmdResult == statusTextPosition) {
                        if (stringCmdResult == statusTextPosition && isFirstSpeak) {
                            ttsPlayer(stringCmdResult)
                            isFirstSpeak = false
                        } else if (stringCmdResult != cmdResultLast && stringCmdResult == statusSpeakPerfect) {
                            ttsPlayer(stringCmdResult)
                        }
                    } else if (currentTime - lastSpeakTime > SPEAK_THRESHOLD) {
                        ttsPlayer(stringCmdResult)
                        lastSpeakTime = currentTime
                    }
                    cmdResultLast = stringCmdResult

                    // Command 1 makes the box green-listed and counts toward PICTURE_LIST_SIZE;
                    // any other command resets the streak.
                    boxColor = if (cmdResult == 1) {
                        pictureListCounter.incrementAndGet()
                        boxColorGood
                    } else {
                        pictureListCounter.set(0)
                        boxColorBad
                    }

                    // Example: commands 1, 1, 1 reach 3, so the switch to barcode mode is posted
                    // and the counter restarts; the next analyze call enters barcode mode once the
                    // post has run.
                    if (pictureListCounter.get() == PICTURE_LIST_SIZE) {

                        handler.post {
                            phoneIsGoodPositioned = true
                            lastDetectionMillis = System.currentTimeMillis()
                        }

                        pictureListCounter.set(0)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            // Both catches only log, and finally always closes the frame.
            timber.log.Timber.e(e, "Could not analyze image, maybe it is closed already?")
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Unexpected error occurred while analyzing image")
        } finally {
            image.close()
        }
    }

    @Throws(Exception::class)
    private fun analyzeInternal(imageProxy: ImageProxy) {
        // check the format of the frame and make sure it is YUV
        when (imageProxy.format) {
            // Only YUV frames are handed to the barcode detector; other formats are logged and
            // skipped.
            ImageFormat.YUV_420_888, ImageFormat.YUV_422_888, ImageFormat.YUV_444_888 -> {
                checkQRWithFirebase(imageProxy)
            }
            else -> {
                timber.log.Timber.d("Expected YUV but got -> ${imageProxy.format}")
            }
        }
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    @Throws(Exception::class)
    private fun checkQRWithFirebase(imageProxy: ImageProxy) {
        // Get the rotation of the image
        val rotation: Int = degreesToFirebaseRotation(imageProxy.imageInfo.rotationDegrees)

        imageProxy.image?.apply {
            // Wraps the camera's media Image together with its rotation for the detector.
            val image: FirebaseVisionImage = FirebaseVisionImage.fromMediaImage(this, rotation)

            // Pass image to the BarcodeDetector and get Barcodes
            val result = detectorMLQR.detectInImage(image)

            // Add a listener to wait for the processing to finish
            result
                .addOnSuccessListener { barcodes ->
                    listeners.forEach { f ->
                        try {
                            // An empty barcode list makes this index throw, which the per-listener
                            // catch swallows; the first non-null raw value sets testDone before
                            // each listener is called.
                            barcodes[0].rawValue?.let {
                                testDone = true
                                f(it, overlayView)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                .addOnFailureListener {
                }
        }
    }

    /**
     * Treats the Y plane bytes as a width by height luminance grid for ZXing.
     */
    private fun checkQRWithZXING(imageProxy: ImageProxy) {
        val data = imageProxy.planes[0].buffer.toByteArray()

        val width = imageProxy.width
        val height = imageProxy.height
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val bm = BinaryBitmap(HybridBinarizer(source))

        try {
            val result = reader.decodeWithState(bm)
            // Set only after a successful decode; a failed decode throws and is swallowed.
            testDone = true
            listeners.forEach { f ->
                f(result.text, overlayView)
            }
        } catch (ignored: Exception) {
        } finally {
            // Clears the reader's state so the next attempt starts fresh.
            reader.reset()
        }
    }

    /**
     * Convert image metadata rotation to rotation metadata that Firebase detector can process.
     * If the rotation is not a right angle (0, 90, 180 or 270), throw an exception for unsupported value.
     */
    @Throws(java.lang.Exception::class)
    private fun degreesToFirebaseRotation(degrees: Int): Int = when (degrees) {
        0 -> FirebaseVisionImageMetadata.ROTATION_0
        90 -> FirebaseVisionImageMetadata.ROTATION_90
        180 -> FirebaseVisionImageMetadata.ROTATION_180
        270 -> FirebaseVisionImageMetadata.ROTATION_270
        else ->
            throw Exception("Rotation must be 0, 90, 180, or 270.")
    }

    /**
     * Maps PositionCommand codes to hint strings: 1 is hold still, 3 is move away, 4 is move
     * closer, and every other value gives the general position text.
     */
    private fun getStringFromCmdResult(cmdResult: Int): String {
        return when (cmdResult) {
            1 -> statusSpeakPerfect
            2 -> statusTextPosition
            3 -> statusSpeakMoveAway
            4 -> statusSpeakMoveCloser
            5 -> statusTextPosition
            6 -> statusTextPosition
            else -> statusTextPosition
        }
    }

    /**
     * Called only when exactly one mapped box exists, so last() has an element.
     */
    private fun resetCurrentBoundingBox() {
        currentBoundingBox = mappedResults.last()
    }

    /**
     * Confidence floor 0.5, detector input 300 px, crop rotation 90 degrees, smoothing over 3
     * boxes with a 30 px jump threshold, 3 good frames before barcode mode, and 1500 ms between
     * movement hints.
     */
    companion object {
        private const val MINIMUM_CONFIDENCE_TF_OD_API = 0.5f
        private const val TF_OD_API_MODEL_FILE = "detect.tflite"
        private const val TF_OD_API_LABELS_FILE = "file:///android_asset/labelmap.txt"
        const val TF_OD_API_INPUT_SIZE = 300
        private const val APPLY_ROTATION = 90
        private const val TEMPORAL_SMOOTHING_SIZE = 3
        private const val TEMPORAL_SMOOTHING_THRESHOLD = 30

        private const val PICTURE_LIST_SIZE = 3
        private const val SPEAK_THRESHOLD = 1500
    }

    private fun fillBytes(
        planes: Array<Image.Plane>,
        yuvBytes: Array<ByteArray?>
    ) { // Because of the variable row stride it's not possible to know in
        // advance the actual necessary dimensions of the yuv planes.
        for (i in planes.indices) {
            // Each plane's array is sized from the first frame's buffer capacity and refilled on
            // later frames, reading from the buffer's current position.
            val buffer: ByteBuffer = planes[i].buffer
            if (yuvBytes[i] == null) {
                yuvBytes[i] = ByteArray(buffer.capacity())
            }
            buffer.get(yuvBytes[i])
        }
    }
}
