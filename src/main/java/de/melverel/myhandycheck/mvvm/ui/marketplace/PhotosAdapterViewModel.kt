/*
 * Observable holder for the ImageModel that one photo row displays.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

import androidx.databinding.ObservableField
import com.hololo.app.photogallery.pojo.ImageModel

class PhotosAdapterViewModel {
    val item = ObservableField<ImageModel>()
}
