package de.melverel.myhandycheck.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** QR codes drawn for the screen, such as the code the front camera test reads back in the mirror. */
object QRUtils {

    /** A QR code of text as a square bitmap as wide as the shorter side of the activity's display. */
    fun drawQRCodeAutoScale(activity: Activity, text: String): Bitmap {
        val metrics = activity.resources.displayMetrics
        val size = minOf(metrics.widthPixels, metrics.heightPixels)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
