/*
 * Runs a multi-step photo capture with the back camera through CameraX. run waits for the camera
 * provider, then on the UI thread binds a preview and an ImageCapture use case to the activity's
 * lifecycle. capture writes a JPEG into filesDir and records its path. When the save finishes, the
 * callback moves currentStatus on by one, unbinds the camera and reports the new status to the
 * listener. updateStatus unbinds all use cases, so the camera is bound again only by a new call to
 * run.
 */
package de.melverel.diagnostics.testrunner

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.utils.ext.tryIgnore
import timber.log.Timber
import org.jetbrains.anko.runOnUiThread
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AccessoriesTestRunner(listener: TestMessageListener, context: Context) :
        BaseRunner(listener, context) {

    /**
     * Step values for currentStatus; updateStatus adds one per saved photo, so a save at FIRST (0)
     * leads to FIRST_REVIEW (1).
     */
    @Suppress("unused")
    object AccessoriesStatus {
        const val FIRST = 0
        const val FIRST_REVIEW = 1
        const val SECOND = 2
        const val SECOND_REVIEW = 3
        const val DONE = 4
    }

    /**
     * Absolute photo paths in capture order; the size sets the next file name, and a path is added
     * when the capture is requested, before the save completes.
     */
    val imageList = mutableListOf<String>()
    private val cameraExecutor = Executors.newSingleThreadExecutor()

    /**
     * Stays null until the provider future's listener sets it on the main executor; run polls this
     * field.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private val lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * The context must be an AppCompatActivity or construction throws; it serves as the
     * LifecycleOwner for binding and as the UI thread for status changes.
     */
    private val activity = context as AppCompatActivity
    var currentStatus = 0
        private set

    init {
        ProcessCameraProvider.getInstance(context).apply {
            addListener(Runnable { cameraProvider = this.get() }, ContextCompat.getMainExecutor(context))
        }
    }

    /**
     * Called on cameraExecutor; onImageSaved leaves the thread change to updateStatus, while
     * onError only logs and leaves the status unchanged.
     */
    private val imageSaveListener = object : ImageCapture.OnImageSavedCallback {
        @SuppressLint("RestrictedApi")
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            Timber.d("onImageSaved")
            updateStatus()
        }

        override fun onError(exception: ImageCaptureException) {
            Timber.e(exception)
        }
    }

    override fun abort() {
        super.abort()
        cameraProvider?.unbindAll()
        cameraExecutor.shutdown()
    }

    fun capture() {
        imageCapture?.let {
            val metadata = ImageCapture.Metadata()
            // Numbered from the list size, so with two stored paths the file is accessories_3.jpg;
            // after reCapture drops the last entry, the same name is written again.
            val photoFile = File(context?.filesDir, String.format("accessories_%s.jpg", imageList.size + 1))

            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                    .setMetadata(metadata)
                    .build()

            it.takePicture(outputOptions, cameraExecutor, imageSaveListener)
            imageList.add(photoFile.absolutePath)
        }
    }

    @Suppress("UNUSED")
    fun done() {
        // Jumps straight to DONE and reports it without touching the camera or the stored photos.
        currentStatus = AccessoriesStatus.DONE
        listener.onUpdate(currentStatus)
    }

    /**
     * Deletes and forgets the most recent photo inside tryIgnore, then sets the status the caller
     * passes instead of incrementing.
     */
    fun reCapture(newStatus: Int) {
        tryIgnore {
            File(imageList[imageList.lastIndex]).delete()
            imageList.removeAt(imageList.lastIndex)
        }
        updateStatus(newStatus)
    }

    /**
     * Removes every stored photo from disk and from the list, and goes back to FIRST.
     */
    fun repeat() {
        currentStatus = AccessoriesStatus.FIRST
        imageList.forEach { filePath -> tryIgnore { File(filePath).delete() } }
        imageList.clear()
        listener.onUpdate(currentStatus)
    }

    fun run(previewView: PreviewView) {
        // Polls every 50 ms in a coroutine, because the provider is only set asynchronously in
        // init.
        GlobalScope.launch {
            // Wait until the camera provider future has completed
            while (cameraProvider == null)
                delay(50)

            context?.runOnUiThread {
                cameraProvider?.let { provider ->
                    provider.unbindAll()

                    val cameraSelector = CameraSelector.Builder().apply {
                        requireLensFacing(lensFacing)
                    }.build()

                    // The real display size is only logged; neither use case is configured with
                    // it.
                    val metrics = DisplayMetrics().also { previewView.display.getRealMetrics(it) }
                    val screenAspectRatio = Size(metrics.widthPixels, metrics.heightPixels)
                    val rotation = previewView.display.rotation

                    Timber.d("Metrics: ${screenAspectRatio.width} x ${screenAspectRatio.height}")

                    val preview = Preview.Builder().apply { setTargetRotation(rotation) }.build()
                    preview.setSurfaceProvider(previewView.surfaceProvider)

                    imageCapture = ImageCapture.Builder().apply {
                        setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    }.build()

                    // A binding failure is logged and swallowed, leaving camera with its previous
                    // value.
                    try {
                        camera = provider.bindToLifecycle(activity, cameraSelector, preview, imageCapture)
                    } catch (exc: Exception) {
                        Timber.e(exc)
                    }
                } ?: throw IllegalStateException("Camera initialization failed.")
            }
        }
    }

    fun updateStatus(forceStatus: Int? = null) {
        activity.runOnUiThread {
            // With no forced value the status moves one step, e.g. 2 to 3; reCapture(1) sets it to
            // 1 directly.
            currentStatus = forceStatus ?: (currentStatus + 1)
            cameraProvider?.unbindAll()
            listener.onUpdate(currentStatus)
        }
    }
}
