/*
 * Decodes the procedure's picture file into a bitmap on the Anko async context. It then posts
 * setImage to the view's message queue, so the image is set on the view's thread and not during
 * decoding.
 */
package de.melverel.myhandycheck.diagnostics.tests

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import de.melverel.myhandycheck.utils.decodeBitmap
import org.jetbrains.anko.AnkoAsyncContext

internal class PictureBitmapCallback(private val view: SubsamplingScaleImageView,
                                     private val procedure: CameraBackTestProcedure)
    : (@ParameterName(name = "this") AnkoAsyncContext<CameraBackTestProcedure>) -> Unit {
    override fun invoke(thiz: AnkoAsyncContext<CameraBackTestProcedure>) {
        // Decoding finishes before the post, so the view thread only receives a bitmap that is
        // already decoded.
        val bitmap = procedure.pictureFile.decodeBitmap()
        view.post {
            view.setImage(ImageSource.bitmap(bitmap))
        }
    }
}
