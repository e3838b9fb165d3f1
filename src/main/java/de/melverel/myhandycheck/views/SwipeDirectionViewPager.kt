/*
 * A pager that runs each touch event through isSwipeAllowed before the usual ViewPager handling,
 * both when intercepting and when handling its own touches. setAllowedSwipeDirection picks the
 * rule. The down position kept in initialXValue lets each move be judged by its horizontal
 * direction.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A [ViewPager] which allows you to only swipe in a certain [SwipeDirection].
 */
class SwipeDirectionViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var initialXValue: Float = 0.toFloat()
    private var direction = SwipeDirection.ALL


    /**
     * On a move, the sign of the distance from the down point decides. RIGHT refuses a rightward
     * drag and LEFT refuses a leftward one. For example, down at x=100 and a move to 130 gives 30,
     * which RIGHT refuses. Up and cancel events always pass, and a refused event returns false so
     * the pager ignores it.
     */
    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        if (this.direction == SwipeDirection.ALL) return true

        if (direction == SwipeDirection.NONE)//disable any swipe
            return false


        if (event.action == MotionEvent.ACTION_DOWN) {
            initialXValue = event.x
            return true
        }

        if (event.action == MotionEvent.ACTION_MOVE) {
            try {
                val diffX = event.x - initialXValue
                if (diffX > 0 && direction == SwipeDirection.RIGHT) {
                    // swipe from left to right detected
                    return false
                } else if (diffX < 0 && direction == SwipeDirection.LEFT) {
                    // swipe from right to left detected
                    return false
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        }

        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.isSwipeAllowed(event)) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.isSwipeAllowed(event)) {
            super.onTouchEvent(event)
        } else false

    }

    fun setAllowedSwipeDirection(direction: SwipeDirection) {
        this.direction = direction
    }
}
