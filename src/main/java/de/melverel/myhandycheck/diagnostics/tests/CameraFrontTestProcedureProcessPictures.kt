/*
 * Processes a finished batch of front-camera photos by cropping each one through the QR detector
 * and merging the detected regions into one rectangle. All photos but the last update the progress
 * text and feed maxRect. The last photo is held back, and if the detector finds nothing in it, it
 * is cropped to that merged rectangle, or with the plain fallback crop when no region was found.
 * endPictureSession is then posted to the handler.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.graphics.Bitmap
import android.graphics.Rect
import android.widget.TextView
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.cropAndReplaceBitmap
import de.melverel.myhandycheck.utils.cropAndReplaceBitmapAI
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.io.File

internal fun CameraFrontTestProcedure.processPictures(
    picturesTaken: Int,
    asyncContext: AnkoAsyncContext<CameraFrontTestProcedure>
) {
    val analyzer = this.qrAnalyzer
    if (analyzer != null) {
        val detector = analyzer.detector
        handler.removeCallbacks(timeoutRunnable)
        val countDisplay =
            getGui()?.findViewById<TextView>(R.id.image_count_text_view)
        // Analyze images
        var maxRect: Rect? = null
        // Expects photoList to hold at least picturesTaken files; the last index is handled after
        // this loop.
        for (i in 0 until picturesTaken - 1) {
            asyncContext.uiThread { countDisplay?.text = "${i + 1} / 7" }
            val file = photoList[i]
            val result = file.cropAndReplaceBitmapAI(detector, isImageDetectedCorrectly, false)
            result.second?.let { rect ->
                if (maxRect == null)
                    maxRect = rect
                else {
                    val rectSize = rect.let { it.width() * it.height() }
                    val maxRectSize = maxRect?.let { it.width() * it.height() }
                    maxRect?.apply {
                        val tmpRect = Rect(rect)
                        tmpRect.union(this)
                        val tmpSize = tmpRect.width() * tmpRect.height()
                        // The rectangle grows to the union only when the union adds little area.
                        // With maxRect 100x100 (10000) and rect 100x100 shifted 10 px right, the
                        // union 110x100 (11000) is under 10000 + 2000, so they merge. Two
                        // far-apart boxes give a much larger union, and rect then replaces
                        // maxRect.
                        if (tmpSize < maxRectSize!!.plus(rectSize / 5) ||
                            tmpSize < maxRectSize / 5 + rectSize
                        ) {
                            maxRect!!.set(tmpRect)
                        } else {
                            maxRect!!.set(rect)
                        }
                    }
                }
            }
            result.first?.recycle()
        }
        asyncContext.uiThread(CameraFrontTestProcedureCounterUpdater(countDisplay, this, asyncContext))
        // Reserve last image to get the maximum rect area of all photos taken,
        // if no qrCode was detected
        val result = photoList[picturesTaken - 1].cropAndReplaceBitmapAI(detector, null, false)
        if (result.second == null) {
            maxRect?.also {
                photoList[picturesTaken - 1].cropAndReplaceBitmap(it).also { bm ->
                    bm.recycle()
                }
            } ?: run {
                photoList[picturesTaken - 1].cropAndReplaceBitmap(false).also { bm ->
                    bm.recycle()
                }
            }
        } else {
            result.first?.recycle()
        }
        // Pictures taking done
        handler.post {
            endPictureSession()
        }
    }
}
