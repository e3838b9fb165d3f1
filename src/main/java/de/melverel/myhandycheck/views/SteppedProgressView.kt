/*
 * Draws a row of numbered circles joined by lines and marks finished steps with a white check.
 * init reads the count and colors from attributes and sizes four per-step lists. onMeasure fills
 * in their positions, and onDraw reads them. A step counts as complete once its number's baseline
 * has been pushed to twice the view height, which hides the number and brings up the check.
 * setStepCompleted records the step to animate and resets the later numbers. The next onDraw then
 * marks that step complete, draws it through animateCompletion and clears the request.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.Keep
import de.melverel.diagnostics.utils.gfx.GFXUtils
import de.melverel.myhandycheck.R

class SteppedProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var progress: Int = 0
        private set
    private var circlesCount: Int
    private var color: Int
    private var inactiveCircleColor: Int
    private var textColor: Int

    /**
     * These four lists hold one entry per circle, with the same index in each. rects and
     * textPoints hold each circle's left edge, textPoints also holds the number's baseline, and
     * textBounds holds the measured digit.
     */
    private val rects = ArrayList<RectF>()
    private val textPoints = ArrayList<Point>()
    private val textBounds = ArrayList<Rect>()
    private val checkboxPaths = ArrayList<Path>()

    var startTime = System.currentTimeMillis()

    /**
     * The paints are lazy because they read colors that init assigns from attributes. textPaint
     * gets its size later, in onMeasure.
     */
    private val textPaint by lazy { TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = this@SteppedProgressView.textColor
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    } }

    private val foregroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@SteppedProgressView.color
        style = Paint.Style.FILL
    } }

    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = inactiveCircleColor
        strokeWidth = 4F
    } }

    /**
     * init is the first to touch this paint, and it replaces the doubled stroke width with 2 dp.
     */
    private val lightColorPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = this@SteppedProgressView.strokeWidth * 2
    } }

    private var strokeWidth = 4F
    private var prevWidth = 0
    var txtY = 0

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SteppedProgressView, 0, 0)
        circlesCount = 3
        color = Color.GRAY
        inactiveCircleColor = Color.GRAY;
        textColor = Color.WHITE
        try {
            // Attribute indices follow R.styleable.SteppedProgressView. An unset count keeps the
            // 3 above.
            circlesCount = a.getInt(0, circlesCount)
            color = a.getInt(1, color)
            inactiveCircleColor = a.getInt(2, inactiveCircleColor)
            textColor = a.getInt(3, textColor)
        }
        finally {
            a.recycle()
        }
        lightColorPaint.strokeWidth = GFXUtils.convertDpToPixels(2, context).toFloat()
        for (i in 0 until circlesCount) {
            rects.add(RectF())
            textPoints.add(Point())
            textBounds.add(Rect())
            checkboxPaths.add(Path())
        }
    }

    /**
     * Appends a check mark to p with its left end at offset: a short stroke down, then a longer
     * one up that starts 2 px to the left so the two strokes meet. With height 60 and fill false
     * the points are (offset+12, 30) to (offset+20, 42), then (offset+18, 42) to (offset+48, 20).
     * With fill true the y values lie at or above the top edge. onDraw always passes false.
     */
    private fun makeSuccessPath(offset: Float, p: Path, fill: Boolean): Path {
        if (fill) {
            p.moveTo(offset + this.height / 5, (-this.height / 3).toFloat())
            p.lineTo(offset + this.height / 3, 0f)
            p.moveTo(offset + this.height / 3 - 2, 0f)
            p.lineTo(offset + this.height - this.height / 5, (-this.height / 2).toFloat())
        }
        else {
            p.moveTo(offset + this.height / 5, (this.height / 2).toFloat())
            p.lineTo(offset + this.height / 3, (this.height / 2 + this.height / 5).toFloat())
            p.moveTo(offset + this.height / 3 - 2, (this.height / 2 + this.height / 5).toFloat())
            p.lineTo(offset + this.height - this.height / 5, (this.height / 3).toFloat())
        }
        return p
    }

    /**
     * animateSuccessIdx is the step whose completion the next frame draws, or -1. onDraw clears it
     * after use. prevSuccessIdx gets the same value from setStepCompleted and decides which
     * circles appear active.
     */
    var animateSuccessIdx = -1
    var prevSuccessIdx = -1


    /**
     * onDraw calls this only with animateSuccessIdx in range. It saves the step's baseline in txtY
     * the first time after setStepCompleted, hides the number, strokes the check and schedules
     * another frame.
     */
    fun animateCompletion(canvas: Canvas?) {
        if (txtY == 0)
            txtY = textPoints[animateSuccessIdx].y

        val c = checkboxPaths[animateSuccessIdx]
        textPoints[animateSuccessIdx].y = height * 2

        canvas?.drawPath(c, lightColorPaint)
        postInvalidate();
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until circlesCount) {
            // A baseline at or beyond twice the height is the completion flag.
            val complete = textPoints[i].y >= height * 2
            // A circle gets the inactive paint only if it comes after the first, lies more than
            // one step past prevSuccessIdx and is not complete. With prevSuccessIdx 0, circles 0
            // and 1 are active and circle 2 is not.
            canvas.drawCircle(
                    rects[i].left + height / 2,
                    (height / 2).toFloat(),
                    height.toFloat() / 2,
                    if (i != 0 && prevSuccessIdx < i-1 && !complete) backgroundPaint else foregroundPaint)
            // Making text position Vertically Middle.
            canvas.drawText(
                    (i + 1).toString(),
                    textPoints[i].x.toFloat() + height / 2,
                    textPoints[i].y.toFloat(),
                    textPaint)

            // Each connector keeps 16 px clear of the circles on both sides and always uses the
            // inactive color. The last circle has no connector.
            if (i + 1 != circlesCount)
                canvas.drawLine(
                        textPoints[i].x + height + 16f, (height / 2 + 2).toFloat(),
                        textPoints[i + 1].x.toFloat() - 16f, (height / 2 + 2).toFloat(), backgroundPaint)
            if (complete) {
                makeSuccessPath(textPoints[i].x.toFloat(), checkboxPaths[i], false)
                canvas.drawPath(checkboxPaths[i], lightColorPaint)
            }
        }
        // The range check skips the default -1 and any progress larger than circlesCount.
        if (animateSuccessIdx > -1 && animateSuccessIdx < textPoints.size) {
            makeSuccessPath(textPoints[animateSuccessIdx].x.toFloat(), checkboxPaths[animateSuccessIdx], false)
            textPoints[animateSuccessIdx].y = height * 2
            canvas.drawCircle(
                    rects[animateSuccessIdx].left + height / 2,
                    (height / 2).toFloat(),
                    height / 2f,
                    foregroundPaint)
            animateCompletion(canvas)
            // This also fills the next circle, which becomes the current step.
            if (animateSuccessIdx < circlesCount-1)
                canvas.drawCircle(
                        rects[animateSuccessIdx + 1].left + height / 2,
                        (height / 2).toFloat(),
                        height / 2f,
                        foregroundPaint)
        }
        // Clearing the request keeps this drawing to a single frame. Later frames draw the step
        // through the main loop.
        animateSuccessIdx = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val size = Math.min(width, height)

        setMeasuredDimension(width, height)
        // COMPLEX_UNIT_PX returns the value unchanged, so the digits are half the view height in
        // pixels.
        textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                (height / 2).toFloat(), resources.displayMetrics)

        for (i in 0 until circlesCount) {
            // Circles are spaced evenly so the last one ends at the right edge. With width 300,
            // height 60 and 3 circles, the lefts are 0, 120 and 240. A single circle sits at the
            // left edge.
            rects[i].set(((width - height) * i / maxOf(circlesCount - 1, 1)).toFloat(), 0F, height.toFloat(), size.toFloat())
            textPoints[i].x = (width - height) * i / maxOf(circlesCount - 1, 1)

            // A y of 0 means the number has not been placed yet. Numbers already placed or hidden
            // keep their baseline.
            if (textPoints[i].y == 0) {
                textPaint.getTextBounds(i.toString(), 0, i.toString().length, textBounds[i])
                // Subtracting centerY from the bounds puts the digit's middle at half the smaller
                // side.
                textPoints[i].y = size / 2 - textBounds[i].centerY()
            }
        }
        prevWidth = this.width
    }

    /**
     * Set current completed step.
     */
    @Keep
    fun setStepCompleted(progress: Int) {
        this.progress = progress
        startTime = System.currentTimeMillis()
        txtY = 0
        // Both indices point at the step just finished. progress 0 gives -1, so nothing is
        // animated and only the first circle stays active.
        animateSuccessIdx = progress - 1;
        prevSuccessIdx = progress - 1;
        // Each step from progress on gets its number back at the vertical middle, which clears its
        // completion flag, so a smaller progress undoes earlier checks. With 3 circles,
        // setStepCompleted(2) animates index 1 and resets index 2.
        for (i in 0 until circlesCount) {
            if (i >= progress) {
                textPoints[i].y = height / 2 - textBounds[i].centerY()
            }
        }
        invalidate()
    }
}
