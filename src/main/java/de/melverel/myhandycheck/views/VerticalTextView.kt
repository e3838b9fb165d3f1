/*
 * A text view laid out with width and height swapped, then drawn turned a quarter so the text runs
 * down the view.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.melverel.myhandycheck.R

/**
 * A [android.widget.TextView] which draws vertically.
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val topDown: Boolean = true


    init {
        // This runs after the superclass has read the XML attributes, so this grey replaces any
        // text color set there.
        setTextColor(ContextCompat.getColor(context, R.color.strings_grey))
    }

    override fun onDraw(canvas: Canvas) {
        val textPaint = this.paint
        // The layout draws with this paint directly, so the current color and state are copied
        // onto it first.
        textPaint.color = currentTextColor
        textPaint.drawableState = this.drawableState

        canvas.save()

        if (topDown) {
            // Moving to the right edge first keeps the text inside the view after the clockwise
            // turn.
            canvas.translate(width.toFloat(), 0f)
            canvas.rotate(90f)
        } else {
            canvas.translate(0f, height.toFloat())
            canvas.rotate(-90f)
        }

        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        this.layout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The swapped specs make the text measure along the view's height, and swapping the result
        // back gives the real size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

}
