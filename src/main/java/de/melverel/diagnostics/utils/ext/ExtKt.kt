/*
 * Helpers for an image pipeline: edge arithmetic on RectF, small array helpers, timing wrappers
 * that log through Timber, and functions that decode an image file, rotate it upright from its
 * EXIF orientation, crop it and write the crop back over the same file as JPEG.
 * cropAndReplaceBitmapAI runs the detector on a 300x300 copy, maps one qualifying box back to
 * full-resolution pixels, pads it and crops. When no single box qualifies, it falls back to the
 * fixed-proportion File.cropAndReplaceBitmap. Every file-writing variant follows the same order:
 * open EXIF, decode, rotate, crop, compress to the same path, then set Orientation to 1 and save.
 * The mapToPreview pair converts detector-input boxes into view coordinates for a center-cropped
 * preview.
 */
package de.melverel.diagnostics.utils.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size

import com.google.gson.reflect.TypeToken

import de.melverel.myhandycheck.tflite.Classifier

import androidx.exifinterface.media.ExifInterface

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer

import kotlin.ranges.coerceAtLeast
import kotlin.math.ceil

/**
 * Adds each edge of rectF to the matching edge of this rect in place, so repeated calls accumulate
 * per-edge sums; after n calls, divideEdges(n) turns them into per-edge means.
 */
fun RectF.addEdges(rectF: RectF) {
    left += rectF.left
    top += rectF.top
    right += rectF.right
    bottom += rectF.bottom
}

/**
 * Mutates in place; the divisor becomes a Float, so 0 yields Infinity or NaN instead of throwing.
 */
fun RectF.divideEdges(divisor: Int) {
    val value = divisor.toFloat()
    left /= value
    top /= value
    right /= value
    bottom /= value
}

/**
 * Order is left, top, right, bottom, the same order toRectF reads back.
 */
fun RectF.toEdges(): FloatArray {
    return arrayOf(left, top, right, bottom).toFloatArray()
}

/**
 * Needs at least four entries, or an ArrayIndexOutOfBoundsException is thrown; entries past index
 * 3 are ignored.
 */
fun FloatArray.toRectF(): RectF {
    val rect = RectF()
    rect.left = this[0]
    rect.top = this[1]
    rect.right = this[2]
    rect.bottom = this[3]
    return rect
}

fun ByteBuffer.toByteArray(): ByteArray {
    // rewind moves position to 0, so the copy covers the whole buffer up to its limit no matter
    // what was read before. Example: limit 10 and position 7 gives 10 bytes, not 3. The position
    // ends at the limit.
    rewind()
    val bytes = ByteArray(remaining())
    get(bytes)
    return bytes
}

/**
 * The anonymous TypeToken subclass keeps the full generic type, such as List<String>, for Gson;
 * reified T is what lets the caller's type reach it.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

/**
 * Stops at the first false; an empty array gives true.
 */
fun <T> Array<T>.ifAll(block: (T) -> Boolean): Boolean {
    for (item in this) {
        if (!block(item)) {
            return false
        }
    }
    return true
}

/**
 * Same short-circuit rule for IntArray; empty gives true.
 */
fun IntArray.ifAll(block: (Int) -> Boolean): Boolean {
    for (item in this) {
        if (!block(item)) {
            return false
        }
    }
    return true
}

/**
 * Stops at the first true; an empty array gives false.
 */
fun <T> Array<T>.ifAny(block: (T) -> Boolean): Boolean {
    for (item in this) {
        if (block(item)) {
            return true
        }
    }
    return false
}

/**
 * Keeps non-null items in order. Arrays.copyOf(this, 0) supplies a zero-length array of the same
 * runtime component type, so toArray allocates a result of that type rather than Object[].
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T> Array<T>.notNulls(): Array<T> {
    val list = ArrayList<T>()
    for (item in this) {
        if (item != null) {
            list.add(item)
        }
    }
    return (list as java.util.Collection<T>).toArray(java.util.Arrays.copyOf(this, 0)) as Array<T>
}

/**
 * Any Exception becomes null, so a body that returns null cannot be told apart from one that
 * failed; Errors still propagate.
 */
fun <T> tryIgnore(body: () -> T): T? {
    return try {
        body()
    } catch (e: Exception) {
        null
    }
}

fun File.decodeBitmap(): Bitmap {
    val options = BitmapFactory.Options()
    // Requests four bytes per pixel.
    options.inPreferredConfig = Bitmap.Config.ARGB_8888
    return BitmapFactory.decodeFile(this.absolutePath, options)
}

/**
 * Always writes JPEG and returns compress's success flag; the caller owns closing the stream.
 */
fun Bitmap.compressCorrectly(fileOutputStream: FileOutputStream, quality: Int = 100): Boolean {
    return compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
}

/**
 * The box is in detector-input units (0..inputSize). Each edge is divided by inputSize, scaled to
 * image pixels, scaled by the fill factor, then shifted by the crop offset. offsetX and offsetY
 * widen the box on both sides. Example: view 1080x1920, image 480x640 gives factors 2.25 and 3.0,
 * so 3.0 is used; scaled size is 1440x1920 and cutOffX is -180. With left 150 and inputSize 300:
 * 0.5*480*3-180 = 540, minus offsetX.
 */
fun RectF.mapToPreview(
    viewWidth: Int,
    viewHeight: Int,
    imageWidth: Int,
    imageHeight: Int,
    inputSize: Int,
    offsetX: Int,
    offsetY: Int
): RectF {
    val scaleFactorX = viewWidth.toFloat() / imageWidth
    val scaleFactorY = viewHeight.toFloat() / imageHeight
    // Taking the larger factor fills the view on both axes, so the other axis overflows and is
    // cropped.
    val scaleFactor = scaleFactorX.coerceAtLeast(scaleFactorY)

    // These are the dimensions of the image after cropping.
    val scaledWidth = ceil(scaleFactor.toDouble() * imageWidth).toInt()
    val scaledHeight = ceil(scaleFactor.toDouble() * imageHeight).toInt()
    val scaledSize = Size(scaledWidth, scaledHeight)
    // This is how much of the original image is left out on the top / bottom or left / right.
    val cutOffX = (viewWidth - scaledSize.width) / 2
    val cutOffY = (viewHeight - scaledSize.height) / 2

    return RectF(
        ((left / inputSize) * imageWidth * scaleFactor) + cutOffX - offsetX,
        ((top / inputSize) * imageHeight * scaleFactor) + cutOffY - offsetY,
        ((right / inputSize) * imageWidth * scaleFactor) + cutOffX + offsetX,
        ((bottom / inputSize) * imageHeight * scaleFactor) + cutOffY + offsetY
    ).also {
        timber.log.Timber.i("#mapToPreview -> $it")
    }
}

/**
 * Same mapping as mapToPreview, then flipped vertically. The new top is viewHeight minus the
 * mapped bottom, and the new bottom is viewHeight minus the mapped top, so top stays below bottom
 * and the offsets still widen the box.
 */
fun RectF.mapToPreviewFront(
    viewWidth: Int,
    viewHeight: Int,
    imageWidth: Int,
    imageHeight: Int,
    inputSize: Int,
    offsetX: Int,
    offsetY: Int
): RectF {
    val scaleFactorX = viewWidth.toFloat() / imageWidth
    val scaleFactorY = viewHeight / imageHeight.toFloat()
    val scaleFactor = scaleFactorX.coerceAtLeast(scaleFactorY)

    // These are the dimensions of the image after cropping.
    val scaledWidth = ceil(scaleFactor.toDouble() * imageWidth).toInt()
    val scaledHeight = ceil(scaleFactor.toDouble() * imageHeight).toInt()
    val scaledSize = Size(scaledWidth, scaledHeight)
    // This is how much of the original image is left out on the top / bottom or left / right.
    val cutOffX = (viewWidth - scaledSize.width) / 2
    val cutOffY = (viewHeight - scaledSize.height) / 2

    // The vertical axis is mirrored for the front camera.
    return RectF(
        ((left / inputSize) * imageWidth * scaleFactor) + cutOffX - offsetX,
        viewHeight - (((bottom / inputSize) * imageHeight * scaleFactor) + cutOffY + offsetY),
        ((right / inputSize) * imageWidth * scaleFactor) + cutOffX + offsetX,
        viewHeight - (((top / inputSize) * imageHeight * scaleFactor) + cutOffY - offsetY)
    ).also {
        timber.log.Timber.i("#mapToPreview -> $it")
    }
}

/**
 * Uses wall-clock millis, so a system clock change can skew the figure; if body throws, nothing is
 * logged and the exception propagates.
 */
fun <T> logExecution(name: String, body: () -> T): T {
    val timeBefore = System.currentTimeMillis()
    val result = body()
    val took = System.currentTimeMillis() - timeBefore
    timber.log.Timber.d("Took $took ms for \"$name\"")
    return result
}

/**
 * Same timing as logExecution, but the result and the elapsed millis are both handed to
 * FuncExecTime.
 */
fun <T> logExecutionAndTime(name: String, body: () -> T): FuncExecTime<T> {
    val timeBefore = System.currentTimeMillis()
    val result = body()
    val took = System.currentTimeMillis() - timeBefore
    timber.log.Timber.d("Took $took ms for \"$name\"")
    return FuncExecTime(result, took)
}

/**
 * Discards body's result and logs nothing; only the elapsed millis are returned.
 */
fun <T> logExecutionTime(body: () -> T): Long {
    val timeBefore = System.currentTimeMillis()
    body()
    return System.currentTimeMillis() - timeBefore
}

/**
 * Keeps detections with confidence in 0.70..1.0 that lie strictly inside the 300x300 input. If
 * exactly one remains, it crops that box with padding from the upright full-resolution image and
 * overwrites the file. It appends true to list and returns the crop with the unpadded box.
 * Otherwise a null list returns (null, null) and leaves the file untouched. A non-null list gets
 * false and the fixed-proportion crop, with fromVideo passed as saveToFile.
 */
@Suppress("UNCHECKED_CAST")
fun File.cropAndReplaceBitmapAI(detector: Classifier, list: ArrayList<Boolean>?, fromVideo: Boolean = true): Pair<Bitmap?, Rect?> {
    // EXIF is read before the file is overwritten; saveAttributes later writes these held
    // attributes back onto the re-encoded file with Orientation changed.
    val exif = ExifInterface(absolutePath)
    val orientation = exif.rotationDegrees.toFloat()
    val matrix = Matrix()
    if (orientation != 0F) {
        matrix.preRotate(orientation)
    }
    // Rotating with the matrix swaps width and height for 90 or 270 degrees; an undecodable file
    // fails here with an exception.
    val decodedBitmap: Bitmap = BitmapFactory.decodeFile(absolutePath).let {
        timber.log.Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${it.width}], height=[${it.height}], matrix=[$matrix]")
        Bitmap.createBitmap(
            it,
            0,
            0,
            it.width,
            it.height,
            matrix,
            true
        )
    }
    timber.log.Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${decodedBitmap.width}], height=[${decodedBitmap.height}]")
    // Scaling ignores aspect ratio, so x and y are scaled independently; that is why mapping back
    // uses width for left/right and height for top/bottom separately.
    val scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, 300, 300, false)
    val detection = logExecutionAndTime("Recognition time") { detector.recognizeImage(scaledBitmap) }
    val locations = ArrayList<RectF>()
    // Keep confident detections that lie fully inside the 300x300 detector input
    for (result in detection.body as List<Classifier.Recognition>) {
        timber.log.Timber.i("result -> $result")
        // RectF.isEmpty is true when left >= right or top >= bottom.
        if (result.location.isEmpty()) {
            continue
        }
        if (result.confidence.toDouble() in 0.70..1.0) {
            // Strict comparisons also reject boxes touching the border, e.g. top 0 or right 300.
            if (result.location.top > 0) {
                if (result.location.bottom < 300) {
                    if (result.location.left > 0) {
                        if (result.location.right < 300) {
                            locations.add(result.location)
                        }
                    }
                }
            }
        }
    }
    // Zero candidates and several candidates both go to the fallback below.
    if (locations.size == 1) {
        val rects = ArrayList<Rect>()
        for (loc in locations) {
            // Example: decoded 3000x4000, left 60 gives 60/300*3000 = 600, top 90 gives
            // 90/300*4000 = 1200; toInt truncates.
            rects.add(Rect(
                ((loc.left / 300) * decodedBitmap.width).toInt(),
                ((loc.top / 300) * decodedBitmap.height).toInt(),
                ((loc.right / 300) * decodedBitmap.width).toInt(),
                ((loc.bottom / 300) * decodedBitmap.height).toInt()
            ))
        }
        // Both paddings are 1% of the width, e.g. 30 px for width 3000.
        val offsetY = (decodedBitmap.width * 0.01).toInt()
        val offsetX = (decodedBitmap.width * 0.01).toInt()
        val rect = rects.single().let {
            // Left and top move out only if they stay positive; otherwise they keep the unpadded
            // value.
            val scX = if (it.left - offsetX > 0) it.left - offsetX else it.left
            val scY = if (it.top - offsetY > 0) it.top - offsetY else it.top
            // Width grows by two paddings if the right edge stays strictly inside, else by one,
            // else not at all. Example: width 3000, scX 570, box 2380, pad 30: 3010 fails and 2980
            // passes, so the width is 2410.
            val scWidth = if (scX + it.width() + offsetX * 2 < decodedBitmap.width)
                it.width() + offsetX * 2
            else if (scX + it.width() + offsetX < decodedBitmap.width)
                it.width() + offsetX * 1
            else
                it.width()
            val scHeight = if (scY + it.height() + offsetY * 2 < decodedBitmap.height)
                it.height() + offsetY * 2
            else if (scY + it.height() + offsetY < decodedBitmap.height)
                it.height() + offsetY * 1
            else
                it.height()
            Rect(
                scX,
                scY,
                scWidth + scX,
                scHeight + scY
            )
        }
        // Throws IllegalArgumentException if the padded rect leaves the bitmap or has zero size.
        val croppedBitmap = Bitmap.createBitmap(
            decodedBitmap,
            rect.left,
            rect.top,
            rect.width(),
            rect.height()
        )
        // The original file is replaced by a quality-100 JPEG; use closes the stream even on
        // failure.
        FileOutputStream(this).use {
            croppedBitmap.compressCorrectly(it)
            it.flush()
        }
        // Value 1 means no rotation, because the pixels are already upright. A failed save is only
        // logged.
        exif.setAttribute("Orientation", 1.toString())
        try {
            exif.saveAttributes()
        } catch (e: Exception) {
            timber.log.Timber.w(e, "Could not save EXIF attributes")
        }
        list?.add(true)
        // The returned Rect is the unpadded box, not the padded area that was cropped.
        return Pair(croppedBitmap, rects.single())
    }
    return when (list) {
        null -> {
            this.exists()
            Pair(null, null)
        }
        else -> {
            list.add(false)
            Pair(cropAndReplaceBitmap(fromVideo), null)
        }
    }
}

/**
 * Same decode-and-rotate steps as above, then crops rectF given in upright-image pixels. A rect
 * outside the bitmap or with non-positive size makes createBitmap throw. The crop overwrites the
 * file as JPEG and Orientation is reset to 1.
 */
@Throws(IOException::class)
fun File.cropAndReplaceBitmap(rectF: Rect): Bitmap {
    val exif = ExifInterface(absolutePath)
    val orientation = exif.rotationDegrees.toFloat()
    val matrix = Matrix()
    if (orientation != 0F) {
        matrix.preRotate(orientation)
    }
    val decodedBitmap: Bitmap = BitmapFactory.decodeFile(absolutePath).let {
        timber.log.Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${it.width}], height=[${it.height}], matrix=[$matrix]")
        Bitmap.createBitmap(
            it,
            0,
            0,
            it.width,
            it.height,
            matrix,
            true
        )
    }
    timber.log.Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${decodedBitmap.width}], height=[${decodedBitmap.height}]")
    val croppedBitmap = Bitmap.createBitmap(
        decodedBitmap,
        rectF.left,
        rectF.top,
        rectF.width(),
        rectF.height()
    )
    FileOutputStream(this).use {
        croppedBitmap.compressCorrectly(it)
        it.flush()
    }
    exif.setAttribute("Orientation", 1.toString())
    try {
        exif.saveAttributes()
    } catch (e: Exception) {
        timber.log.Timber.w(e, "Could not save EXIF attributes")
    }
    return croppedBitmap
}

/**
 * Returns null, leaving the file untouched, only when decoding fails. Otherwise the crop always
 * overwrites the file; saveToFile only controls the extra spacing crop. With both width and height
 * given, a horizontal band is cut. Otherwise a cover crop is chosen by orientation.
 */
fun File.cropAndReplaceBitmap(
    saveToFile: Boolean,
    coverWidthPercent: Float = 0.40f,
    destinationWidthPercent: Int = 18,
    destinationHeightPercent: Int = 3,
    width: Int? = null,
    height: Int? = null
): Bitmap? {
    val exif = ExifInterface(absolutePath)
    // Reassigned inside apply to the rotated copy; within that block, this is still the unrotated
    // original.
    var decodedBitmap: Bitmap? = BitmapFactory.decodeFile(absolutePath)
    decodedBitmap?.apply {
        val orientation = exif.rotationDegrees.toFloat()
        val matrix = Matrix()
        if (orientation != 0F) {
            matrix.preRotate(orientation)
        }
        timber.log.Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${this.width}], height=[${this.height}], matrix=[$matrix]")
        decodedBitmap = Bitmap.createBitmap(
            this,
            0,
            0,
            this.width,
            this.height,
            matrix, true
        )
    }
    // This block sees the rotated bitmap and returns from the function, so the final return is
    // reached only with null. Inside it, this is the Bitmap, hence this@cropAndReplaceBitmap for
    // the file.
    decodedBitmap?.apply {
        timber.log.Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${this.width}], height=[${this.height}]")
        val bitmapSize = Size(this.width, this.height)
        val croppedBitmap: Bitmap
        if (width != null && height != null) {
            // The band is 58% of the given height, starting at 40% of it, and moves up to end at
            // the bitmap bottom if it would overflow. It takes 80% of the width from x 0. Example:
            // height 1000, bitmap height 900: 580+400 > 900, so y = 320. The width argument is
            // only null-checked.
            val tempHeight = (height * 0.58).toInt()
            val objectCenter = (height * 0.40).toInt()
            croppedBitmap = Bitmap.createBitmap(
                this, 0,
                if (tempHeight + objectCenter > this.height) this.height - tempHeight else objectCenter,
                (this.width * 0.80).toInt(), tempHeight
            )
        } else {
            val x: Int
            val y: Int
            val w: Int
            val h: Int
            when {
                // Portrait keeps the central 80% horizontally and drops the top coverWidthPercent.
                // Example: 3000x4000 at 0.40 gives x 300, y 1600, w 2400, h 2400. Landscape drops
                // the left portion instead.
                bitmapSize.height > bitmapSize.width -> {
                    x = (bitmapSize.width * 0.1).toInt()
                    y = (bitmapSize.height * coverWidthPercent).toInt()
                    w = (bitmapSize.width * 0.8).toInt()
                    h = (bitmapSize.height * (1.0f - coverWidthPercent)).toInt()
                }
                else -> {
                    x = (bitmapSize.width * coverWidthPercent).toInt()
                    y = (bitmapSize.height * 0.1).toInt()
                    w = (bitmapSize.width * (1.0f - coverWidthPercent)).toInt()
                    h = (bitmapSize.height * 0.8).toInt()
                }
            }
            timber.log.Timber.d("Cropping bitmap cover -> x=[$x], y=[$y], width=[$w], height=[$h]")
            var coverBitmap = Bitmap.createBitmap(
                this,
                x,
                y,
                w,
                h
            )
            timber.log.Timber.d("Cropped bitmap cover -> x=[0], y=[0], width=[${coverBitmap.width}], height=[${coverBitmap.height}]")
            if (saveToFile) {
                val finalLeft: Int
                val finalTop: Int
                when {
                    bitmapSize.height > bitmapSize.width -> {
                        // Dividing by 100 first truncates. Example: 3000 gives 30*18 = 540, 4000
                        // gives 40*3 = 120, so 2400x2400 becomes 1320x2160. The insets come from
                        // the full bitmap, not the cover, and landscape swaps the two percentages.
                        finalLeft = (bitmapSize.width / 100) * destinationWidthPercent
                        finalTop = (bitmapSize.height / 100) * destinationHeightPercent
                    }
                    else -> {
                        finalLeft = (bitmapSize.width / 100) * destinationHeightPercent
                        finalTop = (bitmapSize.height / 100) * destinationWidthPercent
                    }
                }
                timber.log.Timber.d("Cropping bitmap final spacing -> width=[$finalLeft], height=[$finalTop]")
                // A negative size here makes createBitmap throw.
                val finalWidth = coverBitmap.width - (finalLeft * 2)
                val finalHeight = coverBitmap.height - (finalTop * 2)
                timber.log.Timber.d("Cropping bitmap final -> x=[$finalLeft], y=[$finalTop], width=[$finalWidth], height=[$finalHeight]")
                coverBitmap = Bitmap.createBitmap(
                    coverBitmap,
                    finalLeft,
                    finalTop,
                    finalWidth,
                    finalHeight
                )
            }
            croppedBitmap = coverBitmap
        }
        timber.log.Timber.d("Cropped bitmap final -> x=[0], y=[0], width=[${croppedBitmap.width}], height=[${croppedBitmap.height}]")
        // Save bitmap to file
        FileOutputStream(this@cropAndReplaceBitmap).use {
            croppedBitmap.compressCorrectly(it)
            it.flush()
        }
        exif.setAttribute("Orientation", 1.toString())
        try {
            exif.saveAttributes()
        } catch (e: Exception) {
            timber.log.Timber.w(e, "Could not save EXIF attributes")
        }
        return croppedBitmap
    }
    return decodedBitmap
}

/**
 * Same crop rules as the File variant, with cropSpacing in place of saveToFile, but it does no
 * decoding, rotation, file writing or EXIF update.
 */
fun Bitmap.cropAndReplaceBitmap(
    cropSpacing: Boolean,
    coverWidthPercent: Float = 0.40f,
    destinationWidthPercent: Int = 18,
    destinationHeightPercent: Int = 3,
    width: Int? = null,
    height: Int? = null
): Bitmap {
    timber.log.Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${this.width}], height=[${this.height}]")
    val bitmapSize = Size(this.width, this.height)
    val croppedBitmap: Bitmap
    if (width != null && height != null) {
        // Same band arithmetic as the File variant; the width argument is only null-checked.
        val tempHeight = (height * 0.58).toInt()
        val objectCenter = (height * 0.40).toInt()
        croppedBitmap = Bitmap.createBitmap(
            this, 0,
            if (tempHeight + objectCenter > this.height) this.height - tempHeight else objectCenter,
            (this.width * 0.80).toInt(), tempHeight
        )
    } else {
        val x: Int
        val y: Int
        val w: Int
        val h: Int
        when {
            // Portrait drops the top coverWidthPercent and keeps 80% of the width centered;
            // landscape drops the left portion and keeps 80% of the height.
            bitmapSize.height > bitmapSize.width -> {
                x = (bitmapSize.width * 0.1).toInt()
                y = (bitmapSize.height * coverWidthPercent).toInt()
                w = (bitmapSize.width * 0.8).toInt()
                h = (bitmapSize.height * (1.0f - coverWidthPercent)).toInt()
            }
            else -> {
                x = (bitmapSize.width * coverWidthPercent).toInt()
                y = (bitmapSize.height * 0.1).toInt()
                w = (bitmapSize.width * (1.0f - coverWidthPercent)).toInt()
                h = (bitmapSize.height * 0.8).toInt()
            }
        }
        timber.log.Timber.d("Cropping bitmap cover -> x=[$x], y=[$y], width=[$w], height=[$h]")
        var coverBitmap = Bitmap.createBitmap(
            this,
            x,
            y,
            w,
            h
        )
        timber.log.Timber.d("Cropped bitmap cover -> x=[0], y=[0], width=[${coverBitmap.width}], height=[${coverBitmap.height}]")
        if (cropSpacing) {
            val finalLeft: Int
            val finalTop: Int
            when {
                bitmapSize.height > bitmapSize.width -> {
                    // Integer division by 100 before multiplying. Example: 3000x4000 gives insets
                    // 540 and 120. The insets come from the full bitmap and are applied to the
                    // cover crop.
                    finalLeft = (bitmapSize.width / 100) * destinationWidthPercent
                    finalTop = (bitmapSize.height / 100) * destinationHeightPercent
                }
                else -> {
                    finalLeft = (bitmapSize.width / 100) * destinationHeightPercent
                    finalTop = (bitmapSize.height / 100) * destinationWidthPercent
                }
            }
            timber.log.Timber.d("Cropping bitmap final spacing -> width=[$finalLeft], height=[$finalTop]")
            val finalWidth = coverBitmap.width - (finalLeft * 2)
            val finalHeight = coverBitmap.height - (finalTop * 2)
            timber.log.Timber.d("Cropping bitmap final -> x=[$finalLeft], y=[$finalTop], width=[$finalWidth], height=[$finalHeight]")
            coverBitmap = Bitmap.createBitmap(
                coverBitmap,
                finalLeft,
                finalTop,
                finalWidth,
                finalHeight
            )
        }
        croppedBitmap = coverBitmap
    }
    timber.log.Timber.d("Cropped bitmap final -> x=[0], y=[0], width=[${croppedBitmap.width}], height=[${croppedBitmap.height}]")
    return croppedBitmap
}
