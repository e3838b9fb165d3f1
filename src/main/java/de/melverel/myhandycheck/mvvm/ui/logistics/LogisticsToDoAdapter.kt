/*
 * Shows the logistics to-do strings as a numbered list. `ListAdapter` compares submitted lists by
 * string equality, and each row pairs its one-based position with the string at that position.
 */
package de.melverel.myhandycheck.mvvm.ui.logistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView

class LogisticsToDoAdapter : ListAdapter<String, LogisticsToDoAdapter.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
    /**
     * Identity and content both use string equality, so two equal strings count as the same item,
     * and a changed string counts as a remove plus an insert.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}) {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val number = itemView.findViewById<AppTextView>(R.id.number)
        val explanation = itemView.findViewById<AppTextView>(R.id.explanation)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbers come from the adapter position, not the data, so position 0 shows "1".
        holder.number.text = (position + 1).toString()
        val item = getItem(position)
        holder.explanation.text = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // `attachToRoot` is false because `RecyclerView` adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_logistics_to_do, parent, false)
        return ViewHolder(view)
    }
}
