/*
 * Bitmap helpers: a sharpness score computed as the variance of a Laplacian over the red channel,
 * and rotation into a new bitmap.
 */
package de.melverel.myhandycheck.extensions

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlin.math.pow

fun Bitmap.blurLvl(): Float {
    var result = 0.0f
    var sum = 0.0f
    // Construct the laplacian
    val width = this.width
    val height = this.height
    val pixels = IntArray(width * height)
    this.getPixels(pixels, 0, width, 0, 0, width, height);
    val laplacian = IntArray((width - 2) * (height - 2))

    var i = 1
    var y = 0
    while (i < height - 1) {
        var j = 1
        while (j < width - 1) {
            val o = i * width + j
            val p = pixels[o]
            val q = pixels[o + 1]
            val r = pixels[o - 1]
            val s = pixels[o + width]
            val t = pixels[o - width]

            // Four-neighbour Laplacian on the red byte only. For example, red 100 with neighbours
            // 120, 80, 100 and 100 gives -400 + 400 = 0, so flat or evenly graded areas score zero
            // and edges score high.
            val value =
                ((p and 0xff0000) shr 16) * -4 + ((q and 0xff0000) shr 16) * 1 + ((r and 0xff0000) shr 16) * 1 + ((s and 0xff0000) shr 16) * 1 + ((t and 0xff0000) shr 16) * 1
            sum += value
            laplacian[y++] = value
            j++
        }
        i++
    }

    // When either dimension is below 3 pixels, no interior pixel is visited, y stays 0 and the
    // float divisions yield NaN.
    val mean = sum / y
    (0 until y).forEach { result += (mean - laplacian[it]).pow(2) }

    return result / y
}

fun Bitmap.rotate(degrees: Float): Bitmap =
    Matrix().let { Bitmap.createBitmap(this, 0, 0, this.width, this.height, it.apply { postRotate(degrees) }, true) }
