package de.melverel.myhandycheck.mvvm.core

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of BaseAdapter: keeps the row's binding, whose root is the row view.
 */
open class BaseViewHolder<DB : ViewDataBinding>(val binding: DB) : RecyclerView.ViewHolder(binding.root)
