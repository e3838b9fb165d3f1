/*
 * ListAdapter base in which subclasses supply only binding creation and per-row binding, while
 * list diffing comes from the callback passed in. Each row is wrapped in a BaseViewHolder, and its
 * root is tagged with the current position before the subclass binds it.
 */
package de.melverel.myhandycheck.mvvm.core

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.melverel.myhandycheck.R

abstract class BaseAdapter<T>(callback: DiffUtil.ItemCallback<T>) : ListAdapter<T, BaseViewHolder<out ViewDataBinding>>(callback) {

    abstract fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding

    /**
     * Open so subclasses can return their own holder types; the default wraps the result of
     * createBinding.
     */
    open fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> {
        val binding = createBinding(parent, viewType)
        return BaseViewHolder(binding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> {
        return getViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<out ViewDataBinding>, position: Int) {
        // The tag lets code that has only the root view read the position it was last bound to.
        holder.binding.root.setTag(R.string.position, position)
        bind(holder.binding, position)
    }

    protected abstract fun bind(binding: ViewDataBinding, position: Int)

}
