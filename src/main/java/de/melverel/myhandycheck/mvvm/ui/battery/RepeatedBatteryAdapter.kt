/*
 * Shows a list of RepeatedBatteryModel results in a RecyclerView, with each row giving the run
 * time in seconds, the average temperature and the depletion count. The ListAdapter diffs each
 * submitted list against the current one, matching rows by totalTime and rebinding a row only when
 * the models differ by equals.
 */
package de.melverel.myhandycheck.mvvm.ui.battery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.pojo.RepeatedBatteryModel

class RepeatedBatteryAdapter :
    ListAdapter<RepeatedBatteryModel, RepeatedBatteryAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<RepeatedBatteryModel>() {
        override fun areItemsTheSame(
            oldItem: RepeatedBatteryModel,
            newItem: RepeatedBatteryModel
        ): Boolean {
            // Rows with equal totalTime count as the same item, so two runs with the same duration
            // share one identity during the diff.
            return oldItem.totalTime == newItem.totalTime
        }

        override fun areContentsTheSame(
            oldItem: RepeatedBatteryModel,
            newItem: RepeatedBatteryModel
        ): Boolean {
            return oldItem == newItem
        }
    }) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.time.text = "${item.totalTime / 1000} seconds"
        holder.temperature.text = "${item.averageTemperature}\u00ba"

        holder.depletion.text = "${item.depletionCount} percentage"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = inflater.inflate(R.layout.item_repeated_batter, parent, false)
        return ViewHolder(view)
    }

    // Finds the three TextViews once per inflated row, so binding never searches the view tree
    // again.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.time)
        val temperature: TextView = view.findViewById(R.id.temperature)
        val depletion: TextView = view.findViewById(R.id.depletion)
    }
}
