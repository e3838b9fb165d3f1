package de.melverel.myhandycheck.mvvm.ui.license

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.h_2
import androidx.recyclerview.widget.n_2

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView

import h.f.a.o.a

/**
 * Rows are matched by f() and compared by equals. Entries with equal f() are treated as one row
 * when lists are diffed.
 */
internal class LicenseAdapter(val callback: (Int) -> Unit) :
	n_2<a,LicenseAdapter.LicenseViewHolder>(object : h_2.d<a>() {

	override fun areItemsTheSame(oldItem: a, newItem: a): Boolean {
		return oldItem.f() == newItem.f()
	}

	override fun areContentsTheSame(oldItem: a, newItem: a): Boolean {
		return oldItem == newItem
	}
}) {

	// Lets LicenseActivity read the item behind a tapped position.
	fun getItemWithPosition(position: Int): a {
		return getItem(position)
	}

	internal class LicenseViewHolder(itemView: View, callback: (Int) -> Unit): RecyclerView.c0(itemView) {
		val text = itemView.findViewById<AppTextView>(R.id.text)

		init {
			// Both the text and the row forward taps. adapterPosition is -1 for a holder with no
			// position.
			text.setOnClickListener { callback((adapterPosition)) }
			itemView.setOnClickListener { callback(adapterPosition) }
		}
	}

	override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
		val item = getItem(position)
		holder.text.setText(item.i())

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder {
		return LicenseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library, parent, false), callback)
	}
}
