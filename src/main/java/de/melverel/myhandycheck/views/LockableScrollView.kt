/*
 * A ScrollView whose scrolling can be switched off through setScrollingEnabled. While scrolling is
 * off, it neither steals touches from its children nor starts its own scroll gesture.
 */
package de.melverel.myhandycheck.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var isScrollable: Boolean = true
        private set

    fun setScrollingEnabled(isScrollable: Boolean) {
        this.isScrollable = isScrollable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isScrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // Declining ACTION_DOWN while locked means the rest of that gesture is not delivered
            // to this view.
            MotionEvent.ACTION_DOWN -> isScrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

}
