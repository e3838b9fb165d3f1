/*
 * Opens a zoom view of the image file at the model's src path and puts the activity back into
 * fullscreen when that view is dismissed. The opening cast requires gui to be a BaseActivity,
 * whereas the dismiss handler just skips otherwise.
 */
package de.melverel.myhandycheck.diagnostics.tests

import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.mvvm.pojo.ImageModel
import de.melverel.utils.ZoomImageFragment

import java.io.File

import kotlin.jvm.internal.Lambda

class CameraFrontTestProcedureShowPictures internal constructor(
    private val procedure: CameraFrontTestProcedure
) : Lambda<Unit>(1), (ImageModel) -> Unit {

    override fun invoke(image: ImageModel) {
        ZoomImageFragment.showZoomFragment(
            procedure.gui as BaseActivity,
            File(image.src)
        )
            .dismissListener = { _ -> (procedure.gui as? BaseActivity)?.enterFullscreen() }
    }
}
