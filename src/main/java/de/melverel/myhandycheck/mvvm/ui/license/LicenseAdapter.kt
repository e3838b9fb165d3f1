/*
 * Lists Library entries as item_library rows that show only the library name, and passes the
 * tapped position to the owner's callback. getItemWithPosition exposes the protected getItem so
 * the owner can map that position back to a Library. Diffing treats entries with equal definedName
 * as the same item and compares contents with equals.
 */
package de.melverel.myhandycheck.mvvm.ui.license

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView

import com.mikepenz.aboutlibraries.entity.Library

internal class LicenseAdapter(val callback: (Int) -> Unit) :
	ListAdapter<Library,LicenseAdapter.LicenseViewHolder>(object : DiffUtil.ItemCallback<Library>() {

	override fun areItemsTheSame(oldItem: Library, newItem: Library): Boolean {
		return oldItem.definedName == newItem.definedName
	}

	override fun areContentsTheSame(oldItem: Library, newItem: Library): Boolean {
		return oldItem == newItem
	}
}) {

	// This only wraps getItem, so the position must lie within the currently submitted list.
	fun getItemWithPosition(position: Int): Library {
		return getItem(position)
	}

	internal class LicenseViewHolder(itemView: View, callback: (Int) -> Unit): RecyclerView.ViewHolder(itemView) {
		val text = itemView.findViewById<AppTextView>(R.id.text)

		init {
			// The position is read when the tap happens, not when the row is bound, so a reused
			// row reports the item it shows now.
			text.setOnClickListener { callback((adapterPosition)) }
			itemView.setOnClickListener { callback(adapterPosition) }
		}
	}

	// Only the name is bound here; the license text appears in the owner's dialog.
	override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
		val item = getItem(position)
		holder.text.setText(item.libraryName)

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder {
		return LicenseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library, parent, false), callback)
	}
}
