/*
 * Draws a list of rectangle outlines. Callers add rectangles with drawRect and remove them with
 * clearRectList, and onDraw strokes every stored rectangle with one shared paint.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class OverlayView(
        context: Context,
        attrs: AttributeSet
) : View(context, attrs) {
    private val mRectList = ArrayList<RectF>()
    private val mPaint = Paint()

    fun clearRectList() {
        mRectList.clear()
    }

    fun drawRect(location: RectF, color: Int) {
        // The color is written into the single shared paint, so every stored rectangle is drawn in
        // the color from the latest call.
        mPaint.color = color
        mRectList.add(location)
    }

    override fun onDraw(canvas: Canvas) {
        for (rect in mRectList) {
            canvas.drawRect(rect, mPaint)
        }
    }

    companion object {
        private const val ROUND_RADIUS = 20.0f
    }

    init {
        mPaint.let {
            it.isDither = true
            it.style = Paint.Style.STROKE
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            // With STROKE style, a 15-pixel width and round joins, the rectangles appear as thick
            // outlines with rounded corners.
            it.strokeWidth = 15.0f
        }
    }
}
