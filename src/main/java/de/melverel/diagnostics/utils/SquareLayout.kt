/*
 * Measures as a square whose side comes from the height spec alone, since the height spec is
 * passed for both dimensions and the width spec is ignored.
 */
package de.melverel.diagnostics.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(heightMeasureSpec, heightMeasureSpec)
  }
}
