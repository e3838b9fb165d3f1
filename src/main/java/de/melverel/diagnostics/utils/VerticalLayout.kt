/*
 * Children are measured against swapped width and height specs, and the layout's own measured size
 * is then swapped back so it fits the original specs.
 */
package de.melverel.diagnostics.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VerticalLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec)
    setMeasuredDimension(measuredHeight, measuredWidth)
  }
}
