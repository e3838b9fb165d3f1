/*
 * Holds the image bound to one list row and reports it when the row is tapped.
 */
package de.melverel.myhandycheck.diagnostics.tests

import androidx.databinding.ObservableField
import de.melverel.myhandycheck.mvvm.pojo.ImageModel

/**
 * Viewmodel for item_image layout
 */
class CameraImageAdapterViewModel(val callback: (ImageModel) -> Unit) {
    val image = ObservableField<ImageModel>()
    fun imageClicked() {
        // Ignored while no image is bound.
        image.get()?.let { callback(it) }
    }
}
