/*
 * Binds LegalModel entries, an icon and a title resource, to item_legal rows and reports taps as
 * adapter positions to the owner's callback. ListAdapter diffs each submitted list off the main
 * thread and updates only the changed rows.
 */
package de.melverel.myhandycheck.mvvm.ui.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.LegalModel
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView

/**
 * Items share an identity when their title resource ids match, so two entries with the same title
 * count as one row; contents are compared with LegalModel's equals.
 */
class LegalAdapter(val callback: (position: Int) -> Unit): ListAdapter<LegalModel, LegalAdapter.LegalViewHolder>(object : DiffUtil.ItemCallback<LegalModel>() {
	override fun areItemsTheSame(oldItem: LegalModel, newItem: LegalModel): Boolean {
		return oldItem.title == newItem.title
	}

	override fun areContentsTheSame(oldItem: LegalModel, newItem: LegalModel): Boolean {
		return oldItem == newItem
	}
}) {
	override fun onBindViewHolder(holder: LegalViewHolder, position: Int) {
		val item = getItem(position)
		holder.image.setImageResource(item.image)
		holder.text.setTextRes(item.title)

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalViewHolder {
		return LegalViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_legal, parent, false), callback)
	}

	class LegalViewHolder(itemView: View, callback: (position: Int) -> Unit): RecyclerView.ViewHolder(itemView) {
		val image = itemView.findViewById<ImageView>(R.id.image)
		val text = itemView.findViewById<AppTextView>(R.id.text)

		init {
			// The position is read when the tap happens, not when the row is bound, so a recycled
			// row reports the item it currently shows; the text and the whole row forward the same
			// callback.
			text.setOnClickListener { callback(adapterPosition) }
			itemView.setOnClickListener { callback(adapterPosition) }
		}
	}
}
