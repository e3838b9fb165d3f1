/*
 * Lists `SuggestionEntity` rows through data binding. When a row layout is inflated, it gets one
 * `SuggestionAdapterViewModel` that carries the shared callback. Each bind then only swaps the
 * entity in that view model, so the view model stays with the recycled row.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemSuggestionsBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter
import de.melverel.myhandycheck.room.entity.SuggestionEntity

class SuggestionAdapter(
    val callback: (SuggestionEntity?) -> Unit
) : BaseAdapter<SuggestionEntity>(object : DiffUtil.ItemCallback<SuggestionEntity>() {

    /**
     * A row's identity is its buyer together with its grade. If the grade changes, the diff sees
     * the old row removed and a new one added.
     */
    override fun areItemsTheSame(oldItem: SuggestionEntity, newItem: SuggestionEntity): Boolean {
        return oldItem.buyer == newItem.buyer &&
                oldItem.grade == newItem.grade
    }

    /**
     * Only buyer and price are compared, so a change to any other field does not cause a rebind.
     */
    override fun areContentsTheSame(oldItem: SuggestionEntity, newItem: SuggestionEntity): Boolean {
        return oldItem.buyer == newItem.buyer &&
                oldItem.price == newItem.price
    }

}) {

    override fun bind(binding: ViewDataBinding, position: Int) {
        (binding as ItemSuggestionsBinding).viewModel?.let {
            // The entity is set on the row's existing view model, not on a new one.
            it.model?.set(getItem(position))
        }
        // Applies the bindings at once, so a recycled row does not show the previous entity's
        // values when it is drawn.
        binding.executePendingBindings()
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return DataBindingUtil.inflate<ItemSuggestionsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_suggestions,
            parent,
            false
        ).also { binding ->
            val viewModel = SuggestionAdapterViewModel(callback)
            // Each inflated row gets its own view model, but all of them share the adapter's
            // callback.
            binding.viewModel = viewModel
        }
    }

}
