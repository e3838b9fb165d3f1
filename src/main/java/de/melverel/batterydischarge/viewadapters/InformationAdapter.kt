/*
 * Shows a RecyclerView list of label and value rows from a list the caller owns and may change.
 * Because Information.value is mutable, a caller can update an item in place and then notify the
 * adapter to rebind it.
 */
package de.melverel.batterydischarge.viewadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.melverel.myhandycheck.R

import java.util.ArrayList

class InformationAdapter(private val items: ArrayList<Information>, private val context: Context): RecyclerView.Adapter<InformationAdapter.ViewHolderInformation>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolderInformation, position: Int) {
        val information = items[position]
        holder.instructionStatusTV.text = information.instruction
        holder.instructionValueTV.text = information.value
    }

    /**
     * Inflates with the adapter's own context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderInformation {
        return ViewHolderInformation (
            LayoutInflater.from(context).inflate(R.layout.item_battery_draining_informations, parent, false)
        )
    }

    class ViewHolderInformation(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions throw at holder creation if the layout lacks either id.
         */
        val instructionStatusTV: TextView = view.findViewById<TextView>(R.id.instruction_tv)!!
        val instructionValueTV: TextView = view.findViewById<TextView>(R.id.value_tv)!!
    }

    class Information(val instruction: String, var value: String)
}
