/*
 * Backs one suggestion row. It holds the bound entity, an expanded flag and the arrow icon.
 * `openWebsite` passes the current entity to the callback, and `toggle` passes null.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import androidx.databinding.ObservableField

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.room.entity.SuggestionEntity

class SuggestionAdapterViewModel(
    val callback: (SuggestionEntity?) -> Unit
) {

    val model = ObservableField<SuggestionEntity>()

    val isExpanded = ObservableField(false)
    val arrow = ObservableField(R.drawable.ic_chevron_right)

    fun openWebsite() {
        model.get()?.let { callback(it) }
    }

    fun toggle() {
        // The arrow is chosen from the old value: going from false to true shows the down arrow,
        // and going from true to false shows the right chevron. The callback gets null on every
        // toggle.
        isExpanded.get()?.apply {
            isExpanded.set(!this)
            if (!this) {
                arrow.set(R.drawable.ic_keyboard_arrow_down_black)
            } else {
                arrow.set(R.drawable.ic_chevron_right)
            }
            callback(null)
        }
    }
}
