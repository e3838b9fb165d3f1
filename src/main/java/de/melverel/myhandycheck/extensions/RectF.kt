/*
 * Extension functions on RectF for combining, scaling and placing rectangles. addEdges and
 * divideEdges change the receiver in place, so adding several rects and then dividing by their
 * count gives their edge-wise average. The two map functions leave the receiver unchanged and
 * return a new rect in the coordinates of a preview view. That view shows the image scaled to fit
 * and centred.
 */
package de.melverel.myhandycheck.extensions

import android.graphics.RectF
import android.util.Size
import timber.log.Timber

fun RectF.addEdges(rectF: RectF) {
    left += rectF.left
    top += rectF.top
    right += rectF.right
    bottom += rectF.bottom
}

fun RectF.divideEdges(divisor: Int) {
    // Float divided by Int, so a zero divisor gives Infinity or NaN edges rather than an
    // exception.
    left /= divisor
    top /= divisor
    right /= divisor
    bottom /= divisor
}

/**
 * Correct values to match position on preview
 */
fun RectF.mapToPreview(widthPreview: Int, heightPreview: Int,
                       widthImage: Int, heightImage: Int,
                       screenReferenceWidth: Int,
                       bx: Int, by: Int): RectF {
    // The smaller ratio is chosen so the whole image fits inside the preview. Example: preview
    // 1000x2000 and image 500x500 give wf=2 and hf=4, so f=2 and the fitted size is 1000x1000.
    // That leaves ox=0 and oy=500 to centre it vertically.
    val hf = heightPreview.toFloat() / heightImage.toFloat()
    val wf = widthPreview.toFloat() / widthImage.toFloat()
    val f = wf.coerceAtMost(hf)
    val fitWidth = Math.ceil(widthImage * f.toDouble()).toInt()
    val fitHeight = Math.ceil(heightImage * f.toDouble()).toInt()
    val fitSize = Size(fitWidth, fitHeight)
    val ox = (widthPreview - fitSize.width)/2
    val oy = (heightPreview - fitSize.height)/2
    // Every edge, vertical ones too, is divided by screenReferenceWidth and then scaled to image
    // pixels. The rect is then grown by bx on the left and right and by by on the top and bottom.
    val mapped = RectF(
        ((left / screenReferenceWidth) * widthImage)*f + ox - bx,
        ((top / screenReferenceWidth) * heightImage)*f + oy - by,
        ((right / screenReferenceWidth) * widthImage)*f + ox + bx,
        ((bottom / screenReferenceWidth) * heightImage)*f + oy + by
    )
    Timber.i("#mapToPreview -> $mapped")
    return mapped
}

fun RectF.mapToPreviewFront(widthPreview: Int, heightPreview: Int,
                       widthImage: Int, heightImage: Int,
                       screenReferenceWidth: Int,
                       bx: Int, by: Int): RectF {
    val hf = heightPreview.toFloat() / heightImage.toFloat()
    val wf = widthPreview.toFloat() / widthImage.toFloat()
    val f = wf.coerceAtMost(hf)
    val fitWidth = Math.ceil(widthImage * f.toDouble()).toInt()
    val fitHeight = Math.ceil(heightImage * f.toDouble()).toInt()
    val fitSize = Size(fitWidth, fitHeight)
    val ox = (widthPreview - fitSize.width)/2
    val oy = (heightPreview - fitSize.height)/2
    // vertical coordinates are mirrored within the preview height
    val mapped = RectF(
        ((left / screenReferenceWidth) * widthImage)*f + ox - bx,
        heightPreview - (((bottom / screenReferenceWidth) * heightImage)*f + oy + by),
        ((right / screenReferenceWidth) * widthImage)*f + ox + bx,
        heightPreview - (((top / screenReferenceWidth) * heightImage)*f + oy - by)
    )
    Timber.i("#mapToPreview -> $mapped")
    return mapped
}

/**
 * Edges in the order left, top, right, bottom.
 */
fun RectF.toEdges(): FloatArray =
    floatArrayOf(left, top, right, bottom)
