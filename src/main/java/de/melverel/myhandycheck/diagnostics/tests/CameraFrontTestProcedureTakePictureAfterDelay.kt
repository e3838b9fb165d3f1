/*
 * Captures one front-camera photo. After a short pause it focuses and meters on a point of the
 * preview, then, once that request completes, saves a mirrored JPEG to the app's files directory
 * and records the file in photoList.
 */
package de.melverel.myhandycheck.diagnostics.tests

import timber.log.Timber

import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal suspend fun CameraFrontTestProcedure.takePictureAfterDelay(pictureCount: Int) {
    delay(300)
    val frontCamFileName = String.format("camera_front%s.jpg", pictureCount)
    var future: ListenableFuture<FocusMeteringResult>? = null
    val photoFile = File(
        getGui()?.filesDir,
        frontCamFileName
    )
    // Each call with the same count overwrites the earlier file of that name.
    if (photoFile.exists()) {
        photoFile.delete()
    }
    val metadata = ImageCapture.Metadata()
    metadata.isReversedHorizontal = true
    val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
        .setMetadata(metadata)
        .build()
    Timber.d("Preparing to take picture and save as '$frontCamFileName'")
    val previewWidth = viewFinder.width
    val previewHeight = viewFinder.height
    val factory = SurfaceOrientedMeteringPointFactory(
        previewWidth.toFloat(),
        previewHeight.toFloat()
    )
    val centerWidth =
        previewWidth.toFloat() / 2
    // The value is half of the view's y offset plus its height; with y 0 and height 1600 the point
    // sits at 800.
    val centerHeight =
        (viewFinder.y + viewFinder.height.toFloat()) / 2
    val autoFocusPoint = factory.createPoint(centerWidth, centerHeight)
    try {
        val cameraControl: CameraControl? = this.camera?.cameraControl
        future = cameraControl?.startFocusAndMetering(
            FocusMeteringAction.Builder(
                autoFocusPoint
            ).apply {
                setAutoCancelDuration(3, TimeUnit.SECONDS)
            }.build()
        )
        // The capture runs on the main executor when focusing finishes, whether it succeeded or
        // not. With no camera control the future is null, so no photo is taken or listed.
        future?.addListener(
            {
                this.imageCapture?.takePicture(
                    outputFileOptions,
                    ContextCompat.getMainExecutor(getGui()),
                    imageSavedListener
                )
                // The file is listed as soon as capture is requested, before the save callback
                // reports completion.
                this.photoList.add(photoFile)
            },
            ContextCompat.getMainExecutor(
                getGui()
            )
        )
    } catch (e: CameraInfoUnavailableException) {
        Timber.e(e)
    }
}
