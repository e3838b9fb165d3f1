/*
 * Adapter for a list of offers. DiffUtil treats two offers with the same offerId as one item and
 * compares their contents with equals. Each created row gets its own OfferAdapterViewModel wired
 * to the adapter's callback. bind then puts the current offer into that model's observable field.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemOfferBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter
import de.melverel.myhandycheck.room.entity.OfferEntity

class OfferAdapter(val callback: (Int, Int) -> Unit) :
    BaseAdapter<OfferEntity>(object : DiffUtil.ItemCallback<OfferEntity>() {
        override fun areItemsTheSame(oldItem: OfferEntity, newItem: OfferEntity): Boolean {
            return oldItem.offerId == newItem.offerId
        }

        override fun areContentsTheSame(oldItem: OfferEntity, newItem: OfferEntity): Boolean {
            return oldItem == newItem
        }

    }) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        val binding = DataBindingUtil.inflate<ItemOfferBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_offer,
            parent,
            false
        )
        // The view model is made once per created row and is reused whenever the row is bound to
        // another position.
        binding.viewModel = OfferAdapterViewModel(callback)
        return binding
    }

    override fun bind(binding: ViewDataBinding, position: Int) {
        (binding as ItemOfferBinding).viewModel?.model?.set(getItem(position))
        // Applies the new offer at once, so a recycled row does not show the previous offer until
        // the next frame.
        binding.executePendingBindings()
    }
}
