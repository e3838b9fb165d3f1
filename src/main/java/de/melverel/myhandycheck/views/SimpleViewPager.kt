/*
 * A pager whose pages are its own inflated children, in layout order. Its adapter hands back
 * existing children instead of creating views. After inflation every page is kept in memory and
 * the adapter is attached. setSwipeEnabled can later turn finger paging off.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A [ViewPager] which does not require an adapter
 * but uses its child views as viewpager pages
 */
class SimpleViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {


    private var manualSwipeEnabled = true
    internal var skipWithoutAnimation = false


    /**
     * This runs once the XML children exist, which both the page limit and the adapter's count
     * depend on. With three children the limit is 2, so every page stays loaded.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // keep all pages in memory
        offscreenPageLimit = childCount - 1

        // initialize adapter
        setAdapter(this.adapter)
    }


    /**
     * When swiping is off, both methods return false. The pager then neither takes touches from
     * its pages nor consumes them itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.manualSwipeEnabled) super.onInterceptTouchEvent(ev) else false
    }
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (this.manualSwipeEnabled) super.onTouchEvent(ev) else false
    }

    fun setSwipeEnabled(enabled: Boolean) {
        this.manualSwipeEnabled = enabled
    }

    private val adapter: PagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int {
            return childCount
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        // This returns the child already held by the pager rather than adding a view, so the
        // identity check in isViewFromObject matches it.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val child = container.getChildAt(position)
            return child
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }
    }


}
