/*
 * Helpers for loading, straightening, cropping and re-saving camera photos, plus small conversions
 * for hex strings, JSON, buffers, sets, timing and connectivity. The three crop functions follow
 * the same order: decode the file, rotate the pixels by the EXIF orientation, crop, overwrite the
 * same file as JPEG, then set the Orientation tag to normal so viewers do not rotate the
 * already-rotated pixels again. cropAndReplaceBitmapAI crops around one detector box and otherwise
 * may fall back to the fixed-proportion cropAndReplaceBitmap. The Rect that the AI variant returns
 * fits the Rect overload of cropAndReplaceBitmap.
 */
package de.melverel.myhandycheck.utils

import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.util.Size
import android.widget.EditText
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.extensions.logExecutionAndTime
import de.melverel.myhandycheck.tflite.Classifier
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Field
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import org.json.JSONObject

/**
 * Passed to JPEG compression, where 100 is the top of Bitmap.compress's 0–100 quality range.
 */
const val DEFAULT_COMPRESS_QUALITY = 100

/**
 * Always writes JPEG whatever the file name says; compress returns a success flag that the callers
 * in this file ignore.
 */
fun Bitmap.compressCorrectly(
    fileOutputStream: FileOutputStream,
    quality: Int = DEFAULT_COMPRESS_QUALITY
) = compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)

fun File.decodeBitmap(): Bitmap {
    return BitmapFactory.Options().run {
        inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeFile(absolutePath, this)
    }
}

fun File.cropAndReplaceBitmap(
    removeHugeSpaces: Boolean,
    lowerSpaceScale: Float = 0.4f, // 2 / 5 = 0.4
    tooBigSpacePercentTrigger: Int = 18,
    tooBigSpacePercentTriggerRelative: Int = 3
): Bitmap {
    /**
     * Bounds (x - left - right, y - top - bottom)
     *
     * 0---------x
     * |  2 -------------------
     * |  |L1           L2    |
     * |  |                   |
     * |  |L4           L3    |
     * |  3--------------------
     * y
     */

    val exifInterface = ExifInterface(absolutePath)

    // decodeFile does not apply the EXIF orientation, so the matrix below rotates the pixels
    // explicitly.
    var bitmap = BitmapFactory.decodeFile(absolutePath)

    // Get the current EXIF orientation of the original file
    val rotation = exifInterface.rotationDegrees.toFloat()
    val matrix = Matrix()
    if (rotation != 0f) {
        matrix.preRotate(rotation)
    }

    // rotate according to the EXIF orientation
    Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}], matrix=[$matrix]")
    // With a 90 or 270 degree rotation the width and height swap, so every crop below uses the
    // rotated size.
    bitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
    )
    Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}]")

    // crop to select the part
    val rotatedBitmapSize = Size(bitmap.width, bitmap.height)
    val lowerSpaceScaleInvert = 1f - lowerSpaceScale
    val cropX: Int
    val cropY: Int
    val cropWidth: Int
    val cropHeight: Int
    // Square images take the landscape branch because the test is strictly greater.
    if (rotatedBitmapSize.height > rotatedBitmapSize.width) {
        cropX = (rotatedBitmapSize.width.times(0.1)).toInt()
        // Portrait crop keeps the middle 80% of the width and drops the top 40%. For a 3000x4000
        // image that gives x=300, y=1600, width 2400 and height 2400.
        cropY = (rotatedBitmapSize.height.times(lowerSpaceScale)).toInt()
        cropWidth = (rotatedBitmapSize.width.times(0.8)).toInt()
        cropHeight = (rotatedBitmapSize.height.times(lowerSpaceScaleInvert)).toInt()
    } else {
        // Landscape crop drops the left 40% instead and keeps the middle 80% of the height.
        cropX = (rotatedBitmapSize.width.times(lowerSpaceScale)).toInt()
        cropY = (rotatedBitmapSize.height.times(0.1)).toInt()
        cropWidth = (rotatedBitmapSize.width.times(lowerSpaceScaleInvert)).toInt()
        cropHeight = (rotatedBitmapSize.height.times(0.8)).toInt()
    }
    Timber.d("Cropping bitmap cover -> x=[$cropX], y=[$cropY], width=[$cropWidth], height=[$cropHeight]")
    bitmap = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight)
        .also {
            Timber.d("Cropped bitmap cover -> x=[0], y=[0], width=[${it.width}], height=[${it.height}]")
        }

    // remove too big spaces
    if (removeHugeSpaces) {
        val croppedBitmapSpaceX: Int
        val croppedBitmapSpaceY: Int
        if (rotatedBitmapSize.height > rotatedBitmapSize.width) {
            // Margins come from the rotated full size, not from the cropped bitmap, and width/100
            // truncates first. For 3000x4000 portrait: spaceX=30*18=540 and spaceY=40*3=120, so
            // the 2400x2400 crop becomes 1320x2160 at (540,120).
            croppedBitmapSpaceX = rotatedBitmapSize.width / 100 * tooBigSpacePercentTrigger
            croppedBitmapSpaceY = rotatedBitmapSize.height / 100 * tooBigSpacePercentTriggerRelative
        } else {
            croppedBitmapSpaceX = rotatedBitmapSize.width / 100 * tooBigSpacePercentTriggerRelative
            croppedBitmapSpaceY = rotatedBitmapSize.height / 100 * tooBigSpacePercentTrigger
        }
        Timber.d("Cropping bitmap final spacing -> width=[$croppedBitmapSpaceX], height=[$croppedBitmapSpaceY]")
        // Each side loses the same margin, so the size shrinks by twice the margin.
        val croppedBitmapWidthOuter = bitmap.width - croppedBitmapSpaceX * 2
        val croppedBitmapHeightOuter = bitmap.height - croppedBitmapSpaceY * 2
        Timber.d("Cropping bitmap final -> x=[$croppedBitmapSpaceX], y=[$croppedBitmapSpaceY], width=[$croppedBitmapWidthOuter], height=[$croppedBitmapHeightOuter]")
        bitmap = Bitmap.createBitmap(
            bitmap,
            croppedBitmapSpaceX,
            croppedBitmapSpaceY,
            croppedBitmapWidthOuter,
            croppedBitmapHeightOuter
        )
    }
    Timber.d("Cropped bitmap final -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}]")

    // Save
    FileOutputStream(this).use { fos ->
        bitmap.compressCorrectly(fos)
        fos.flush()
    }

    // Orientation 1 means normal; the pixels are already rotated, so keeping the old tag would
    // rotate them twice.
    exifInterface.setAttribute(
        "Orientation",
        1.toString()
    )
    // An EXIF write failure is only logged; the cropped bitmap is still returned and the JPEG is
    // already saved.
    try {
        exifInterface.saveAttributes()
    } catch (e: Exception) {
        Timber.w(e, "Could not save EXIF attributes")
    }

    return bitmap
}



/**
 * Returns the cropped bitmap and the unpadded detection box when exactly one box survives.
 * Otherwise a null twoBoxes yields (null, null) and leaves the file untouched, while a non-null
 * list gets false appended and the fixed crop runs. twoBoxes thus records which path was taken.
 */
fun File.cropAndReplaceBitmapAI(detector: Classifier, twoBoxes: ArrayList<Boolean>?, removeHugeSpaces: Boolean = true): Pair<Bitmap?, Rect?> {
    /**
     * Bounds (x - left - right, y - top - bottom)
     *
     * 0---------x
     * |  2 -------------------
     * |  |L1           L2    |
     * |  |                   |
     * |  |L4           L3    |
     * |  3--------------------
     * y
     */

    val exifInterface = ExifInterface(absolutePath)

    var bitmap = BitmapFactory.decodeFile(absolutePath)

    // Get the current EXIF orientation of the original file
    val rotation = exifInterface.rotationDegrees.toFloat()
    val matrix = Matrix()
    if (rotation != 0f) {
        matrix.preRotate(rotation)
    }

    // rotate according to the EXIF orientation
    Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}], matrix=[$matrix]")
    bitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
    )
    Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}]")

    var rectBitmap: Rect? = null

    bitmap.let { image ->
        val resizeInput = 300
        // Scaled to 300x300 without keeping the aspect ratio, so box coordinates are per axis in
        // that 300 space.
        val scaledBitmap = Bitmap.createScaledBitmap(image, resizeInput, resizeInput, false);

        // The timing wrapper's body is cast unchecked to the recognition list.
        val result = logExecutionAndTime("Recognition time") { detector.recognizeImage(scaledBitmap) }.body as List<Classifier.Recognition>

        val listRects = arrayListOf<RectF>()

        result
            .onEach { Timber.i("result -> $it") }
            .filter { !it.location.isEmpty && it.confidence in 0.7..1.0 }
            .filter { it.location.top > 0 && it.location.bottom < resizeInput && it.location.left > 0 && it.location.right < resizeInput }
            .forEach {
                listRects.add(it.location)
            }

        val listRectsFinal = arrayListOf<Rect>()

        listRects.forEach {
            // Each axis is scaled back separately. For example, left 60 of 300 on a 3000-wide
            // image gives 600.
            val left = ((it.left / resizeInput) * image.width).toInt()
            val top = ((it.top / resizeInput) * image.height).toInt()
            val right = ((it.right / resizeInput) * image.width).toInt()
            val bottom = ((it.bottom / resizeInput) * image.height).toInt()
            listRectsFinal.add(Rect(left, top, right, bottom))
        }

        // Both paddings are 1% of the width, e.g. 30 px for a 3000-wide image.
        val paddingY = (image.width * 0.01).toInt()
        val paddingX = (image.width * 0.01).toInt()

        // Zero boxes and two or more boxes take the same branch.
        when (listRectsFinal.size) {
            1 -> {
                val r = listRectsFinal.first()

                // Padding is applied only if the result stays above 0; otherwise that side gets no
                // padding at all rather than being clamped.
                val x = if (r.left - paddingX > 0) { r.left - paddingX } else { r.left }
                val y = if (r.top - paddingY > 0) { r.top - paddingY } else { r.top}

                // x already moved left by one padding, so adding two keeps the box centred. If
                // that overflows, one padding is tried, then none. With width 1000, x 570 and
                // image 3000: 1000+570+60<3000, giving 1060.
                val width  = if (r.width() + x + (paddingX * 2) <image.width) {
                    r.width() + (paddingX * 2)
                } else {
                    if (r.width() + x + paddingX <image.width) {
                        r.width() + paddingX
                    } else { r.width() }
                }

                val height = if (r.height() + y + (paddingY * 2) <image.height) {
                    r.height() + (paddingY * 2)
                } else {
                    if (r.height() + y  + paddingY <image.height) {
                        r.height() + paddingY
                    } else { r.height() }
                }

                bitmap = Bitmap.createBitmap(
                    image,
                    x,
                    y,
                    width,
                    height
                )

                FileOutputStream(this).use { fos ->
                    bitmap.compressCorrectly(fos)
                    fos.flush()
                }

                exifInterface.setAttribute(
                    "Orientation",
                    1.toString()
                )
                try {
                    exifInterface.saveAttributes()
                } catch (e: Exception) {
                    Timber.w(e, "Could not save EXIF attributes")
                }

                twoBoxes?.add(true)
                // The returned Rect is the unpadded box in full-image coordinates.
                rectBitmap = listRectsFinal.first()
            }
            else -> {
                // With no list, nothing is cropped or written and the caller gets a null bitmap.
                if (twoBoxes == null) {
                    this.exists()
                    bitmap = null
                } else {
                    twoBoxes.add(false)
                    // The file has not been rewritten on this path, so the fallback decodes and
                    // rotates the original again.
                    bitmap = cropAndReplaceBitmap(removeHugeSpaces)
                }
            }
        }
    }

    return Pair(bitmap, rectBitmap)
}

/**
 * Crops at a box from an earlier detection. A box overflowing the right or bottom is shifted back
 * inside with its size kept; e.g. left 1500 and width 800 on a 2000-wide image becomes x=1200. If
 * the shift, or the input, leaves x or y negative, the whole rotated image is saved uncropped.
 */
fun File.cropAndReplaceBitmap(
    rectF: Rect): Bitmap {
    /**
     * Bounds (x - left - right, y - top - bottom)
     *
     * 0---------x
     * |  2 -------------------
     * |  |L1           L2    |
     * |  |                   |
     * |  |L4           L3    |
     * |  3--------------------
     * y
     */

    val exifInterface = ExifInterface(absolutePath)

    var bitmap = BitmapFactory.decodeFile(absolutePath)

    // Get the current EXIF orientation of the original file
    val rotation = exifInterface.rotationDegrees.toFloat()
    val matrix = Matrix()
    if (rotation != 0f) {
        matrix.preRotate(rotation)
    }

    // rotate according to the EXIF orientation
    Timber.d("Decoding bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}], matrix=[$matrix]")
    bitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
    )
    Timber.d("Decoded bitmap -> x=[0], y=[0], width=[${bitmap.width}], height=[${bitmap.height}]")


    var x = rectF.left
    var y = rectF.top

    var width = rectF.width()
    var height = rectF.height()

    if (x + width > bitmap.width) {
        x = bitmap.width - width
    }

    if (y + height > bitmap.height) {
        y = bitmap.height - height
    }

    if (x >= 0 && y >= 0) {
        bitmap = Bitmap.createBitmap(
            bitmap,
            x,
            y,
            width,
            height
        )
    }

    // Save
    FileOutputStream(this).use { fos ->
        bitmap.compressCorrectly(fos)
        fos.flush()
    }

    exifInterface.setAttribute(
        "Orientation",
        1.toString()
    )
    try {
        exifInterface.saveAttributes()
    } catch (e: Exception) {
        Timber.w(e, "Could not save EXIF attributes")
    }

    return bitmap
}

// get float from JSON object
fun JSONObject.getFloat(key: String, defaultValue: Float): Float {
    return BigDecimal.valueOf(
        this.optDouble(key, defaultValue.toDouble())
    ).toFloat()
}

@Suppress("MemberVisibilityCanBePrivate")
fun String.hexStringToByteArray(): ByteArray {
    // Two hex digits form one byte, and a trailing odd character is ignored. toInt(16) throws on
    // non-hex text, and toByte wraps values above 7f, so "ff" becomes -1.
    val size = length / 2
    val hexChars = ByteArray(size)
    for (i in 0 until size) {
        val index = i * 2
        hexChars[i] = substring(index, index + 2).toInt(16).toByte()
    }
    return hexChars
}

/**
 * Kotlin's toByteArray encodes as UTF-8 by default.
 */
fun String.toHex() = this.toByteArray().toHexString()

fun ByteArray.toHexString(): String {
    // The unsigned view prints 0xff as "ff" rather than a negative value, and padStart keeps 0x0a
    // as "0a".
    return asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
}


/**
 * Gives 0 for a null view or blank text, so the nullable result is never null in practice. With
 * choice true, surrounding and inner spaces are removed before counting, so " a b " counts 2;
 * false counts the raw text.
 */
fun EditText?.getLengthOrZero(choice: Boolean = true) : Int? {
    return this?.text?.toString().let {
        if (it.isNullOrBlank()) {
            0
        } else {
            if (choice) {
                it.trim().replace(" ", "")
            } else {
                it
            }.length
        }
    }
}

/**
 * Swallows any Exception and discards the result; Errors still propagate.
 */
fun <T> tryIgnore(body: () -> T) { try { body() } catch (e: Exception) {} }

/**
 * Measures only when EXTRA_DEBUGGING is set; if body throws, nothing is logged.
 */
fun <T> logExecutionTime(name: String, body: () -> T) : T {
    if (!BuildConfig.EXTRA_DEBUGGING) {
        return body()
    }

    val start = System.currentTimeMillis()
    val result = body()
    Timber.d("Took ${System.currentTimeMillis() - start} ms for \"$name\"")

    return result
}

/**
 * Keeps only names starting with "define_", in array order.
 */
fun Array<Field>.toStringArray() : Array<String> {
    val list = ArrayList<String>()
    this.forEach {
        if (it.name.startsWith("define_"))
            list.add(it.name)
    }
    return list.toTypedArray()
}

/**
 * Renders at intrinsic size; createBitmap throws when either dimension is not positive, which
 * drawables without an intrinsic size report. The drawable's bounds are changed as a side effect.
 */
fun Drawable.asBitmap(): Bitmap {
    val canvas = Canvas()
    return Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888).let {
        canvas.setBitmap(it)
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        draw(canvas)
        return@let it
    }
}

/**
 * The return inside apply exits the whole function with the JPEG bytes.
 */
fun Bitmap.toByteArray(): ByteArray {
    ByteArrayOutputStream().apply {
        compress(Bitmap.CompressFormat.JPEG, DEFAULT_COMPRESS_QUALITY, this)
        return toByteArray()
    }
}

fun ByteBuffer.toByteArray() : ByteArray {
    // rewind resets the position to 0, so everything up to the limit is copied; get then leaves
    // the position at the limit.
    rewind()
    val data = ByteArray(remaining())
    get(data)
    return data
}

/**
 * An empty set yields null and a single element is returned as is; otherwise the element at size/3
 * in iteration order is taken, e.g. index 2 of 7.
 */
fun Set<Any>.third() = if (this.size <= 1) { this.singleOrNull() } else { val array = this.toTypedArray(); val index = size / 3; try { array[index] } catch (e: Exception) { null }}
/**
 * For even sizes the upper middle is taken, e.g. index 2 of 4.
 */
fun Set<Any>.middle() = if (this.size <= 1) { this.singleOrNull() } else { val array = this.toTypedArray(); val index = size / 2; try { array[index] } catch (e: Exception) { null }}
fun Activity.hasInternet(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network means false.
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}

fun round(value: Double, scale: Int) : Double {
    // BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 rounds to 2.68. A tie
    // like 0.125 rounds to even, giving 0.12.
    return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_EVEN).toDouble()
}
