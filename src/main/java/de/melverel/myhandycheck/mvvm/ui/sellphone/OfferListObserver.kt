/*
 * Observes the offer list: a non-empty list is shown in the offer view after a short delay, and an
 * empty list hides that view at once.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.melverel.myhandycheck.room.entity.OfferEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OfferListObserver(private val fragment: SellMyPhoneFragment) : Observer<List<OfferEntity>> {
    override fun onChanged(t: List<OfferEntity>) {
        if (t.isNotEmpty()) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // Waits 300 ms before showing; since the coroutine runs in the fragment's
                // lifecycleScope, it is cancelled if that lifecycle ends first.
                delay(300)
                fragment.requireActivity().runOnUiThread {
                    fragment.binding?.offerAdapter?.visibility = View.VISIBLE
                    // The safe cast means nothing is submitted if the adapter is not an
                    // OfferAdapter, though the view is still made visible.
                    fragment.binding?.offerAdapter?.adapter?.run {
                        (this@run as? OfferAdapter)?.submitList(t)
                    }
                }
            }
        } else
            fragment.binding?.offerAdapter?.visibility = View.GONE
    }

}
