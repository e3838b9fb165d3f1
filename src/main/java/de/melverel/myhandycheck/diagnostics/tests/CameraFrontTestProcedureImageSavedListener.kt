/*
 * Counts pictures saved by CameraX image capture and chains captures. Each successful save
 * increments the counter and asks the procedure whether to take another. reset clears the counter
 * and the procedure's photo and detection lists before a new run.
 */
package de.melverel.myhandycheck.diagnostics.tests

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

class CameraFrontTestProcedureImageSavedListener internal constructor(
    private val procedure: CameraFrontTestProcedure
) : ImageCapture.OnImageSavedCallback {

    val picturesTaken = AtomicInteger(0)

    /**
     * A failed save is only logged: it is not counted and does not request another capture.
     */
    override fun onError(exception: ImageCaptureException) {
        Timber.e(exception)
    }

    override fun onImageSaved(photoFile: ImageCapture.OutputFileResults) {
        picturesTaken.incrementAndGet()
        procedure.takePictureIfNeeded()
    }

    fun reset(){
        picturesTaken.set(0)
        procedure.photoList.clear()
        procedure.isImageDetectedCorrectly.clear()
    }
}
