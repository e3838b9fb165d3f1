package de.melverel.myhandycheck.tflite

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * An object detector: the boxes it finds in a bitmap of the model's input size.
 */
interface Classifier {
    fun recognizeImage(bitmap: Bitmap): List<Recognition>

    /**
     * One detected object: its box in input pixels and how sure the detector is (0..1).
     */
    class Recognition(val id: String?, val title: String?, val confidence: Float, val location: RectF) {
        override fun toString() = "[$id] $title (${"%.1f".format(confidence * 100f)}%) $location"
    }
}
