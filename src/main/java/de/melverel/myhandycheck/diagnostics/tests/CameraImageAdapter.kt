/*
 * Shows captured images in a RecyclerView list, each row bound through data binding to its own
 * CameraImageAdapterViewModel, which forwards taps to the adapter's callback.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemImageBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter
import de.melverel.myhandycheck.mvvm.pojo.ImageModel

class CameraImageAdapter(val callback: (ImageModel) -> Unit) :
    BaseAdapter<ImageModel>(object : DiffUtil.ItemCallback<ImageModel>() {
        override fun areContentsTheSame(oldItem: ImageModel, newItem: ImageModel): Boolean =
            oldItem == newItem

        /**
         * Rows are matched by image source, while the full equality check decides whether a
         * matched row must be redrawn.
         */
        override fun areItemsTheSame(oldItem: ImageModel, newItem: ImageModel): Boolean =
            oldItem.src == newItem.src
    }) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return DataBindingUtil.inflate<ItemImageBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_image,
            parent,
            false
        ).also {
            // One view model is created per inflated row and reused whenever that row is rebound
            // to another item.
            it.viewModel = CameraImageAdapterViewModel { imageModel ->
                callback(imageModel)
            }
        }
    }

    override fun bind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemImageBinding) {
            binding.viewModel?.image?.set(getItem(position))
        }
        if (binding is ItemImageBinding) {
            // Applies the new image at once so a recycled row does not draw its previous image
            // first.
            binding.executePendingBindings()
        }
    }
}
