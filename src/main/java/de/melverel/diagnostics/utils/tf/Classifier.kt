package de.melverel.diagnostics.utils.tf

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * An object detector: the objects it recognises in a bitmap, each with its box and confidence.
 */
interface Classifier {

    fun recognizeImage(bitmap: Bitmap): List<Recognition>

    /** One detected object: its box in the input bitmap's coordinates and a confidence of 0..1. */
    data class Recognition(val id: String, val title: String, val confidence: Float, val location: RectF)
}
