/*
 * CameraX save callback that hands each saved photo to the procedure's handler, which advances the
 * two-picture sequence there; save errors are only logged.
 */
package de.melverel.myhandycheck.diagnostics.tests

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

internal class ImageSavedListener(
        private val procedure: CameraBackTestProcedure
) : ImageCapture.OnImageSavedCallback {
    // Count of how many pictures were taken in this round.
    private var picturesTaken = AtomicInteger(0)

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        procedure.handler.post {
            when {
                // The first file is checked before the second. While its map entry is not true (a
                // missing key counts too), any save counts as the first picture. Once both entries
                // are true, further saves are ignored.
                procedure.pictureMap[procedure.pictureFile] != true ->
                    procedure.firstPictureTaken(outputFileResults)
                procedure.pictureMap[procedure.pictureFileSecond] != true ->
                    procedure.secondPictureTaken(outputFileResults)
            }
        }
    }

    override fun onError(exception: ImageCaptureException) {
        Timber.e(exception)
    }

    fun reset() {
        picturesTaken.set(0)
    }
}
