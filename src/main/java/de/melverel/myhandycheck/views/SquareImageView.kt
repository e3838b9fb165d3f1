/*
 * An image view that measures normally and then grows its shorter side to match the longer one.
 * For example, 200 by 120 becomes 200 by 200.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A [ImageView] which always measures
 * as a square (width equals height)
 */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Equal sides take the else branch and stay unchanged.
        if (measuredWidth > measuredHeight) {
            setMeasuredDimension(measuredWidth, measuredWidth)
        }
        else {
            setMeasuredDimension(measuredHeight, measuredHeight)
        }
    }
}
