/*
 * Feeds zipcode suggestions to an Android list widget and narrows them as the user types. The
 * adapter starts with copies of the given list; ZipCodeFilter always searches that full given list
 * and, on publish, replaces the adapter's contents with the matches.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace.zipcode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import de.melverel.myhandycheck.R

class ZipcodeAdapter(
    context: Context,
    val list: List<ZipcodeModel>
) :
    ArrayAdapter<ZipcodeModel>(context, R.layout.item_result, list.map { it.copy() }), Filterable {
    class ZipCodeFilter(
        val data: List<ZipcodeModel>,
        val adapter: ZipcodeAdapter
    ) : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().also {
            // A null or blank query restores every entry from the full list.
            if (constraint.isNullOrBlank()) {
                it.count = data.size
                it.values = data
            } else {
                data
                    .map { item -> item.copy() }
                    .filter { item -> item.getResultString().contains(constraint.toString()) }
                    .also { list ->
                        it.count = list.size
                        it.values = list
                    }
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            adapter.clear()
            // Missing results leave the list empty.
            adapter.addAll(results?.values as? List<ZipcodeModel> ?: mutableListOf())
        }
    }

    private val zipCodeFilter = ZipCodeFilter(list, this)

    override fun getFilter() = zipCodeFilter


    // Inflates a new row for each call and shows the item's result string.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        LayoutInflater.from(context).inflate(R.layout.item_result, null, false).also { view ->
            view.findViewById<TextView>(R.id.text).also { text ->
                text.text = getItem(position)?.getResultString()
            }

        }

}
