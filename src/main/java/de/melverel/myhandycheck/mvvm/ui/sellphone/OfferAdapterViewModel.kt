/*
 * Per-row state for one offer. It reports clicks to the callback as (action, offerId): 0 for
 * accept, 1 for decline, and -1, -1 to open the price dialog.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import androidx.databinding.ObservableField

import de.melverel.myhandycheck.room.entity.OfferEntity

class OfferAdapterViewModel(val callback: (Int, Int) -> Unit) {

    val offerVisibility = ObservableField<Boolean>(false)

    val model = ObservableField<OfferEntity>()

    fun accept() {
        // If no offer is bound, -1 is sent as the id.
        callback(0, model.get()?.offerId ?: -1)
    }

    fun decline() {
        callback(1, model.get()?.offerId ?: -1)
    }

    fun openPriceDialog() {
        callback(-1,-1)
    }

    fun toggle() {
        val old = offerVisibility.get()
        // Starts at false, so the first toggle gives true; a null value stays null.
        offerVisibility.set(old?.not())
    }

}
