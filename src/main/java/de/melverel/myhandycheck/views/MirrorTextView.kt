/*
 * Shows its text mirrored left to right. On each attach, the X scale is flipped around the pivot
 * and the horizontal offset is cleared, replacing any earlier values.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MirrorTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        scaleX = -1.0f
        scaleY = 1.0f

        translationX = 0.0f
    }
}
