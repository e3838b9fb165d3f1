/*
 * Turns a bitmap into a list of detected objects by running a TF-Lite SSD model. create reads the
 * label lines and the model bytes from the assets and builds an interpreter with four threads.
 * recognizeImage first packs the bitmap's RGB bytes into a buffer that is reused on every call. It
 * then runs the model into four output arrays and converts the first count detections into
 * Recognitions, scaled to input pixels. The buffers are shared fields, so two calls on one
 * instance must not overlap.
 */
package de.melverel.myhandycheck.tflite

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.RectF
import org.tensorflow.lite.Interpreter
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The phone detector: an SSD object-detection model of the assets run by the TF-Lite interpreter on a
 * bitmap of inputSize x inputSize; answers the found objects with their boxes in input pixels.
 */
class TFLiteObjectDetectionAPIModel private constructor(
    private val interpreter: Interpreter,
    private val labels: List<String>,
    private val inputSize: Int
) : Classifier {

    /**
     * One unsigned byte per channel, three channels a pixel, no padding; an inputSize of 300 gives
     * 300 * 300 * 3 = 270000 bytes.
     */
    private val input: ByteBuffer =
        ByteBuffer.allocateDirect(inputSize * inputSize * 3).order(ByteOrder.nativeOrder())
    /**
     * Receives the ARGB pixels of the bitmap's top-left inputSize x inputSize square; it is reused
     * across calls.
     */
    private val pixels = IntArray(inputSize * inputSize)

    override fun recognizeImage(bitmap: Bitmap): List<Classifier.Recognition> {
        // The row stride is the bitmap's width, so wider bitmaps are cropped to the top-left
        // square; a bitmap smaller than inputSize in either direction makes getPixels throw.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, inputSize, inputSize)
        // Moves back to position 0 so this call overwrites the last one; without it the second
        // call would run past the buffer's capacity.
        input.rewind()
        for (pixel in pixels) {
            // Takes the R, G and B bytes of each ARGB int and drops alpha; 0xFF336699 becomes
            // 0x33, 0x66, 0x99.
            input.put((pixel shr 16 and 0xFF).toByte())
            input.put((pixel shr 8 and 0xFF).toByte())
            input.put((pixel and 0xFF).toByte())
        }
        // Output shapes follow the model: boxes [1][10][4], classes and scores [1][10], and a
        // single detection count.
        val locations = Array(1) { Array(NUM_DETECTIONS) { FloatArray(4) } }
        val classes = Array(1) { FloatArray(NUM_DETECTIONS) }
        val scores = Array(1) { FloatArray(NUM_DETECTIONS) }
        val count = FloatArray(1)
        // The map keys are the model's output indices, so 0 to 3 must stay bound to boxes,
        // classes, scores and count in this order.
        interpreter.runForMultipleInputsOutputs(arrayOf<Any>(input), mapOf<Int, Any>(0 to locations, 1 to classes, 2 to scores, 3 to count))
        // The count comes back as a float and is clamped to the ten slots that were allocated.
        return (0 until minOf(count[0].toInt(), NUM_DETECTIONS)).map { i ->
            val (top, left, bottom, right) = locations[0][i].toList()
            // the labels start with the background class, which the model does not report
            val label = labels.getOrNull(classes[0][i].toInt() + 1)
            // Box coordinates are fractions of the input; with inputSize 300, a left of 0.1
            // becomes 30 px.
            Classifier.Recognition(
                i.toString(), label, scores[0][i],
                RectF(left * inputSize, top * inputSize, right * inputSize, bottom * inputSize)
            )
        }
    }

    companion object {
        private const val NUM_DETECTIONS = 10
        /**
         * Only the label path is stripped of this prefix before AssetManager.open; the model
         * filename is passed as given.
         */
        private const val ASSET_PREFIX = "file:///android_asset/"

        fun create(assetManager: AssetManager, modelFilename: String, labelFilename: String, inputSize: Int): Classifier {
            val labels = assetManager.open(labelFilename.removePrefix(ASSET_PREFIX)).bufferedReader().readLines()
            val modelBytes = assetManager.open(modelFilename).use { it.readBytes() }
            // The interpreter takes the model from a direct buffer in native byte order.
            val model = ByteBuffer.allocateDirect(modelBytes.size).order(ByteOrder.nativeOrder()).put(modelBytes)
            return TFLiteObjectDetectionAPIModel(Interpreter(model, Interpreter.Options().setNumThreads(NUM_THREADS)), labels, inputSize)
        }

        private const val NUM_THREADS = 4
    }
}
