// Stand-in for the photo-gallery library's gallery dialog (package com.hololo.app.photogallery, not
// served by the registry): a full-screen dialog that pages through the images from a start position.
package com.hololo.app.photogallery

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewGroup
import com.hololo.app.photogallery.pojo.ImageModel

class GalleryBuilder(private val context: Context) {
    private var startPosition = 0
    private var images: List<ImageModel> = emptyList()

    fun setStartPosition(position: Int): GalleryBuilder = apply { startPosition = position }

    fun setImages(images: List<ImageModel>): GalleryBuilder = apply { this.images = images }

    fun build(): Gallery = Gallery(context, images, startPosition)

    class Gallery(context: Context, images: List<ImageModel>, startPosition: Int) {
        val dialog: Dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            val pager = ViewPager(context)
            pager.adapter = object : PagerAdapter() {
                override fun getCount() = images.size
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val image = ImageView(container.context)
                    images[position].let { model ->
                        if (model.type == 0) model.url?.let { com.bumptech.glide.Glide.with(image).load(it).into(image) }
                        else image.setImageURI(model.uri)
                    }
                    container.addView(image)
                    return image
                }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                    container.removeView(item as View)
                }
            }
            pager.currentItem = startPosition
            setContentView(pager)
        }
    }
}
