/*
 * Shows a list of SmileModel entries as icons in a RecyclerView and tints each by its isSelected
 * flag. A tap on an icon reports that item's adapter position through callback. The adapter never
 * changes selection itself, so the caller submits a list with new flags, and DiffUtil then rebinds
 * only the rows whose flag differs.
 */
package de.melverel.library.feedback

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.melverel.library.feedback.pojo.SmileModel

class SmileAdapter(
    val selectedColor: Int? = null,
    val unSelectedColor: Int? = null,
    val callback: (index: Int) -> Unit
) : ListAdapter<SmileModel, SmileAdapter.ViewHolder>(object : DiffUtil.ItemCallback<SmileModel>() {
    /**
     * Items are matched by header, so two entries sharing a header count as the same item when
     * diffing.
     */
    override fun areItemsTheSame(oldItem: SmileModel, newItem: SmileModel): Boolean {
        return oldItem.header == newItem.header
    }

    /**
     * Only isSelected counts as content, so a matched item whose image or rate alone changed is
     * not rebound.
     */
    override fun areContentsTheSame(oldItem: SmileModel, newItem: SmileModel): Boolean {
        return oldItem.isSelected == newItem.isSelected
    }
}) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_smile, parent, false), callback
        )
    }

    // Returns the first item in list order with isSelected set, or null when none is.
    val selected: SmileModel?
        get() {
            return currentList.find { it.isSelected }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.image.setImageResource(item.image)
            // selectedColor and unSelectedColor are resolved through ContextCompat.getColor, so
            // they must be colour resource ids, not colour values; null falls back to the library
            // defaults.
            holder.image.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(holder.image.context, if (item.isSelected) {
                    selectedColor ?: R.color.wtg_blue
                } else {
                    unSelectedColor ?: R.color.grey
                }))
        }
    }

    class ViewHolder(
        view: View,
        callback: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)

        init {
            // adapterPosition is read at click time, so it follows later moves, and it can be
            // RecyclerView.NO_POSITION while the holder is being removed.
            image.setOnClickListener { callback(adapterPosition) }
        }
    }
}
