/*
 * Keeps a list of rectangles and strokes each one on every draw pass, using one shared paint that
 * init sets up as a 15-pixel stroke with round joins and caps.
 */
package de.melverel.diagnostics.utils.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class OverlayView constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    private val mRectList = mutableListOf<RectF>()
    private val mPaint: Paint = Paint()

    fun clearRectList() = mRectList.clear()

    /**
     * Because the paint is shared, all rectangles take the color of the latest call, and adding
     * one does not itself redraw the view.
     */
    fun drawRect(location: RectF, color: Int) {
        mPaint.color = color
        mRectList.add(location)
    }

    override fun onDraw(canvas: Canvas) {
        mRectList.forEach { canvas.drawRect(it, mPaint) }
    }

    companion object {
        private const val ROUND_RADIUS = 20f
    }

    init {
        mPaint.apply {
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 15F
        }
    }
}
