/*
 * Lists checklist rows, each with an instruction, a check or cross icon for its status, and a
 * switch offered only for unfinished steps the app can guide the user through. Toggling that
 * switch sends the row's position to the callback. getList exposes the same list, so a caller can
 * change items and rebind.
 */
package de.melverel.batterydischarge.viewadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.melverel.myhandycheck.R

import java.util.ArrayList

class InstructionsStatusAdapter(private val items: ArrayList<InstructionsStatus>, val callback: (Int) -> Unit) :
    RecyclerView.Adapter<InstructionsStatusAdapter.ViewHolderInstructionsStatus>() {

    /**
     * Returns the adapter's own list rather than a copy, so changes show once the caller notifies
     * the adapter.
     */
    fun getList(): ArrayList<InstructionsStatus> {
        return items
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolderInstructionsStatus, position: Int) {
        val instructionStatus = items[position]
        holder.instructionStatusTV.text = instructionStatus.instruction

        // Green check when the step is done, red cross otherwise.
        holder.instructionStatusIV.setImageResource(
            if (instructionStatus.status) R.drawable.ic_check_green_24dp else R.drawable.ic_cross_red_24dp
        )

        // Shown only when guidance exists and the step is not done yet, e.g. canGuideUser true
        // with status false.
        holder.doItButton.visibility =
            if (instructionStatus.canGuideUser && !instructionStatus.status) View.VISIBLE else View.GONE
        // The listener passes the position captured at bind time; a tap reaches it through the
        // toggle, so no click listener is set. Binding again replaces the previous listener.
        holder.doItButton.setOnCheckedChangeListener { _, _ ->
            callback.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderInstructionsStatus {
        return ViewHolderInstructionsStatus(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_battery_draining_instructions_check, parent, false),
            callback
        )
    }

    class ViewHolderInstructionsStatus(view: View, val callback: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
        val instructionStatusTV: TextView = view.findViewById(R.id.instruction_tv)
        val instructionStatusIV: ImageView = view.findViewById(R.id.status_iv)
        val doItButton: Switch = view.findViewById(R.id.do_it_button)
    }

    /**
     * A null instruction shows as empty text; canGuideUser defaults to false, which keeps the
     * switch hidden.
     */
    class InstructionsStatus(
        val instruction: String?,
        val status: Boolean,
        val canGuideUser: Boolean = false
    )
}
