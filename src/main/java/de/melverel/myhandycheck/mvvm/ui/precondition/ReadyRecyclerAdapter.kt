/*
 * Lists PreconditionEntity rows, matching items by id and comparing their contents by equality.
 * createBinding picks the row layout from the owning fragment: FirstPreconditionFragment gets
 * item_prereq_ready and any other fragment gets item_prereq_ready_two. Each row gets its own
 * ReadyViewModel carrying the fragment and callback, and bind then pushes the row's entity into
 * that view model.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemPrereqReadyBinding
import de.melverel.myhandycheck.databinding.ItemPrereqReadyTwoBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity

/**
 * The callback defaults to a no-op, so rows built without one ignore the forced path in
 * ReadyViewModel.
 */
class ReadyRecyclerAdapter(val fragment: Fragment, val callback: ((id: Int) -> Unit) = {}) : BaseAdapter<PreconditionEntity>(object : DiffUtil.ItemCallback<PreconditionEntity>() {
    override fun areItemsTheSame(oldItem: PreconditionEntity, newItem: PreconditionEntity) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: PreconditionEntity, newItem: PreconditionEntity) = oldItem == newItem
}) {

    override fun bind(binding: ViewDataBinding, position: Int) {
        when (binding) {
            is ItemPrereqReadyBinding -> binding.viewModel?.item?.set(getItem(position))
            is ItemPrereqReadyTwoBinding -> {
                binding.viewModel?.item?.set(getItem(position))
                // Rows are recycled, so the switch is reset to unchecked on each bind; otherwise a
                // reused row would keep the previous row's checked state.
                binding.enabledSwitch.isChecked = false
            }
        }

        // Applies the new item at once, so the row shows the right data before it is drawn rather
        // than on the next frame.
        binding.executePendingBindings()
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding =
            ReadyViewModel(parent.context.applicationContext as App, fragment, callback).let { readyViewModel ->
                if (fragment is FirstPreconditionFragment) {
                    DataBindingUtil.inflate<ItemPrereqReadyBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.item_prereq_ready, parent, false
                    ).apply {
                        viewModel = readyViewModel
                    }
                } else {
                    DataBindingUtil.inflate<ItemPrereqReadyTwoBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.item_prereq_ready_two, parent, false
                    ).apply {
                        viewModel = readyViewModel
                    }
                }
            }
}
