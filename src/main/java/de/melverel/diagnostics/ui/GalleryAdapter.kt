/*
 * RecyclerView adapter that lists image files given as path strings and loads each one into an
 * ImageView through a file URI. Diffing compares paths by plain equality, so a file replaced under
 * the same path does not count as changed. Tapping an item passes its path to the callback.
 */
package de.melverel.diagnostics.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.melverel.diagnostics.R

import java.io.File

class GalleryAdapter(val callback: (String) -> Unit) : ListAdapter<String, GalleryAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_image, parent, false)

        return ViewHolder(view).also {
            // The position is read at click time, not bind time, so the path stays right after
            // list updates. NO_POSITION appears while an item is being removed or is not yet laid
            // out.
            view.setOnClickListener { _ ->
                if (it.adapterPosition != RecyclerView.NO_POSITION) {
                    var path = getItem(it.adapterPosition)
                    callback(path)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageURI(Uri.fromFile(File(getItem(position))))
    }
}
