/*
 * Adapter for offer information items. DiffUtil pairs items by the identity of their title
 * reference and compares contents with equals. Each created row gets a view model holding the
 * application context. Clicks on the row's container and on its text both pass that row's bound
 * item to the callback. bind swaps the item into the row's model and flushes the bindings.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemOfferInformationBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter
import de.melverel.myhandycheck.mvvm.pojo.OfferInformationModel

class OfferInformationAdapter(val callback: (OfferInformationModel) -> Unit) :
    BaseAdapter<OfferInformationModel>(object : DiffUtil.ItemCallback<OfferInformationModel>() {
        override fun areItemsTheSame(
            oldItem: OfferInformationModel,
            newItem: OfferInformationModel
        ): Boolean {
            // Uses === rather than ==, so equal titles held in different String objects count as
            // different items.
            return oldItem.title === newItem.title
        }

        override fun areContentsTheSame(
            oldItem: OfferInformationModel,
            newItem: OfferInformationModel
        ): Boolean {
            return oldItem == newItem
        }

    }) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        // The application context is used, so the row model does not hold the activity.
        val viewModel = OfferInformationViewModel(parent.context.applicationContext)
        val binding = DataBindingUtil.inflate<ItemOfferInformationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_offer_information, parent, false
        )
        binding.viewModel = viewModel
        // The model is read at click time, so the item currently bound is reported; a row with no
        // item yet sends nothing.
        binding.container.setOnClickListener {
            binding.viewModel?.model?.get()?.let {
                callback(it)
            }
        }
        binding.text.setOnClickListener {
            binding.viewModel?.model?.get()?.let {
                callback(it)
            }
        }
        return binding
    }

    // Updating the existing model's field lets the listeners set in createBinding keep working
    // after the row is recycled.
    override fun bind(binding: ViewDataBinding, position: Int) {
        (binding as ItemOfferInformationBinding).viewModel?.model?.set(getItem(position))
        binding.executePendingBindings()
    }


}
