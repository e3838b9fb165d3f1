/*
 * Lists test results in a RecyclerView: ListAdapter diffs each submitted list with the callback
 * below, and each bound row shows the name looked up from the result's idaId and the result text.
 */
package de.melverel.myhandycheck.mvvm.ui.welldone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.TestUtil

class TestAdapter : ListAdapter<TestResultEntity, TestAdapter.ViewHolder>(object: DiffUtil.ItemCallback<TestResultEntity>(){
    override fun areItemsTheSame(oldItem: TestResultEntity, newItem: TestResultEntity): Boolean {
        // Rows match by idaId alone, so a changed result with the same idaId updates in place.
        return oldItem.idaId == newItem.idaId
    }

    override fun areContentsTheSame(oldItem: TestResultEntity, newItem: TestResultEntity): Boolean {
        // Any difference under equals rebinds the matched row without moving it.
        return oldItem == newItem
    }

}) {
    val testUtil: TestUtil = TestUtil()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = getItem(position)
        // A null item is skipped, so the holder keeps the texts it showed before.
        entity?.let { e ->
            holder.testName.text = testUtil.getTestNameFromTestId(e.idaId)
            holder.comment.text = e.result
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =  LayoutInflater.from(parent.context)
                .inflate(R.layout.item_test, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        /**
         * Views are found once per holder, so rebinding skips repeated findViewById calls.
         */
        val testName = v.findViewById<TextView>(R.id.test_name)
        val comment = v.findViewById<TextView>(R.id.comment)
    }
}
