package de.melverel.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Base with no-op members: text is always empty, and clicks set through setOnClickListener are
 * dropped unless a subclass overrides it.
 */
open class ButtonDefault @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    open val text: CharSequence
        get() = ""

    override fun setOnClickListener(l: View.OnClickListener?) {
        // empty function
    }

    open fun setText(text: String) {
        // Empty function to be overriden
    }

    open fun setText(text: Int) {
        // Empty function to be overriden
    }
}
