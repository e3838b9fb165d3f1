/*
 * Shows ImageModel items in a list and reports taps through two callbacks. Each row gets its own
 * PhotosAdapterViewModel when it is created; bind stores the row's current item there, and both
 * click listeners read it back, so a tap reports the item that was last bound.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.hololo.app.photogallery.pojo.ImageModel
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemPhotoBinding
import de.melverel.myhandycheck.mvvm.core.BaseAdapter

class PhotosAdapter(
    private val callback: (Int) -> Unit,
    private val removeCallback: (ImageModel?) -> Unit
    ) : BaseAdapter<ImageModel>(object : DiffUtil.ItemCallback<ImageModel>() {
        /**
         * Items are matched by url, so two entries with the same url count as the same row.
         */
        override fun areItemsTheSame(oldItem: ImageModel, newItem: ImageModel) = oldItem.url == newItem.url
        override fun areContentsTheSame(oldItem: ImageModel, newItem: ImageModel) = oldItem == newItem
    }) {
    override fun createBinding(parent: ViewGroup, viewType: Int):  ViewDataBinding = DataBindingUtil.inflate<ItemPhotoBinding>(LayoutInflater.from(parent.context), R.layout.item_photo, parent, false).apply {
        viewModel = PhotosAdapterViewModel()
        image.setOnClickListener {
            viewModel?.item?.get().let {
                // Passes the item's position in the current list; indexOf gives -1 if the item is
                // not found there.
                callback(currentList.indexOf(it))
            }
        }
        remove.setOnClickListener {
            viewModel?.item?.get().let {
                removeCallback(it)
            }
        }
    }

    override fun bind(binding: ViewDataBinding, position: Int) {
        binding as ItemPhotoBinding
        binding.viewModel?.item?.set(getItem(position))
        binding.executePendingBindings()
    }
}
