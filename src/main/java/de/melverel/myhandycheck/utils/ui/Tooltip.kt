package de.melverel.myhandycheck.utils.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small popup with [text] on a [color] background, shown below [anchor]; a tap outside or on it
 * closes it.
 */
class Tooltip(private val anchor: View, private val text: String, private val color: Int) {

    fun show(): PopupWindow {
        val padding = (8 * anchor.resources.displayMetrics.density).toInt()
        val label = TextView(anchor.context).apply {
            text = this@Tooltip.text
            setBackgroundColor(color)
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER
        }
        val popup = PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        label.setOnClickListener { popup.dismiss() }
        popup.showAsDropDown(anchor)
        return popup
    }
}
