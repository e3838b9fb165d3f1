package de.melverel.myhandycheck.mvvm.core

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares items with equals for both identity and content, so any changed field makes DiffUtil
 * treat the item as removed and re-inserted rather than updated.
 */
open class BaseDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

}
