package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines (the layout's maxLines, else 3) until toggle() expands it to
 * the full text; toggle() again collapses it.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    enum class State { Collapsed, Collapsing, Expanded, Expanding }

    var state: State = State.Collapsed
        private set
    private val collapsedLines: Int = if (maxLines in 1 until Int.MAX_VALUE) maxLines else 3

    init {
        maxLines = collapsedLines
    }

    fun toggle() {
        if (state == State.Expanded || state == State.Expanding) collapse() else expand()
    }

    fun expand() {
        state = State.Expanding
        maxLines = Int.MAX_VALUE
        state = State.Expanded
    }

    fun collapse() {
        state = State.Collapsing
        maxLines = collapsedLines
        state = State.Collapsed
    }
}
