/*
 * Runs a back-camera test with CameraX in steps kept in currentStatus. run binds a preview, a
 * still capture and, when an overlay is given, a TensorFlowAnalyzer, whose perfect-result callback
 * moves FULL_IMAGE to CLOSER_IMAGE and focuses and shoots the first picture. A volume key then
 * takes the closer picture, whose save callback starts the flashlight check: it samples preview
 * brightness with the torch off, on and off again, and finally reports RESULT. currentStatus is
 * read by run, the key handler and the callbacks. A 30-second handler timeout ends the test with
 * TIMEOUT unless a capture cancels it. Work moves between the main thread, one camera executor
 * thread and GlobalScope coroutines, so flags such as isCropping and inOperation are polled across
 * threads.
 */
package de.melverel.diagnostics.testrunner

import timber.log.Timber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExtendableBuilder
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import de.melverel.diagnostics.R
import de.melverel.diagnostics.pojo.FlashlightCommentModel
import de.melverel.diagnostics.testrunner.camera.TensorFlowAnalyzer
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.utils.ext.compressCorrectly
import de.melverel.diagnostics.utils.ext.cropAndReplaceBitmap
import de.melverel.diagnostics.utils.ext.cropAndReplaceBitmapAI
import de.melverel.diagnostics.utils.ui.OverlayView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.runOnUiThread

/**
 * The context must be an AppCompatActivity, since the cast in activity fails for any other
 * Context; use cases are bound to that activity's lifecycle.
 */
class MainCameraTestRunner(listener: TestMessageListener, context: Context) : BaseRunner(listener, context) {

    /**
     * Step codes held in currentStatus; run, onKeyDown and the capture callbacks branch on them.
     */
    object MainCameraProgress {
        const val FULL_IMAGE = 1
        const val CLOSER_IMAGE = 2
        const val FLASH = 3
        const val RESULT = 4
        const val MANUEL = 5
    }

    /**
     * Assigned only in run when an overlayView is passed; fullImageSaveListener reads its
     * detector, so a first picture saved before such a run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tfAnalyzer: TensorFlowAnalyzer

    private var previewView: TextureView? = null
    /**
     * Throws ClassCastException at construction if the context is not an AppCompatActivity.
     */
    private val activity: AppCompatActivity = context as AppCompatActivity
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null

    /**
     * Latest Surface built for the preview by the surface provider in run.
     */
    private var surface: Surface? = null
    /**
     * The preview TextureView's SurfaceTexture, stored once run's wait loop finds it non-null.
     */
    private var texture: SurfaceTexture? = null

    /**
     * Passed with the detector to cropAndReplaceBitmapAI after the first picture is saved; public
     * so callers can read it.
     */
    val isImageDetectedCorrectly = ArrayList<Boolean>()

    /**
     * Target of the first picture, camera_back1.jpg in the app's files directory; every capture
     * overwrites it.
     */
    private val pictureFile: File by lazy {
        File(context.filesDir, String.format("camera_back%s.jpg", 1))
    }
    /**
     * Target of the closer picture, camera_back2.jpg, which is cropped in place after saving.
     */
    private val pictureFileSecond: File by lazy {
        File(context.filesDir, String.format("camera_back%s.jpg", 2))
    }
    @Volatile
    private var isCropping = false
    /**
     * Stops takeCloserImage from starting a second capture while one is pending; cleared on
     * capture error, in run and in cleanUp.
     */
    private var isCloserCaptureStarted = false
    /**
     * Set before each torch change and cleared by the enableTorch future's listener on
     * cameraExecutor; the flashlight coroutine waits while it is true.
     */
    private var inOperation = false
    /**
     * Receives results from the TensorFlowAnalyzer that run attaches to cameraExecutor.
     */
    private val tfAnalyzerCallback = object : TensorFlowAnalyzer.AnalyzerCallback {
        // The status check lets only the first perfect result start a capture; later ones arrive
        // after the switch to CLOSER_IMAGE and are ignored.
        override fun onPerfectResult(centerX: Float, centerY: Float) {
            if (currentStatus == MainCameraProgress.FULL_IMAGE) {
                currentStatus = MainCameraProgress.CLOSER_IMAGE
                captureImageWithAI(centerX, centerY)
            }
        }

        override fun onSpeakNeeded(speak: String) {
            this@MainCameraTestRunner.speak(speak)
        }

        override fun onCommand(commandCode: Int) {
            listener.onUpdate(commandCode)
        }

        override fun onGoodResult() {
        }

        // Always returns true without reading the image or its arguments.
        override fun onFlashlightAnalyze(
            image: ImageProxy,
            rotationDegrees: Int,
            previewHeight: Long
        ): Boolean = true

    }
    /**
     * One thread shared by the image analyzer, takePicture callbacks and torch-future listeners,
     * so none of them run at the same time.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Starts at FULL_IMAGE; cleanUp sets it to CLOSER_IMAGE, not back to FULL_IMAGE.
     */
    var currentStatus = MainCameraProgress.FULL_IMAGE
    /**
     * Set once a capture is requested; while true, onKeyDown reacts to any key code, not only the
     * volume keys.
     */
    private var inProcess: Boolean = false
    /**
     * Stays null unless the torch-on sample differs from the torch-off mean by more than
     * FLASHLIGHT_THRESHOLD.
     */
    private var flashlightCommentModel: FlashlightCommentModel? = null

    private val lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Brightness difference, on the 0–255 scale returned by calculateAverageColor, that counts as
     * a visible torch effect.
     */
    private val FLASHLIGHT_THRESHOLD = 5

    /**
     * 30 seconds after restartTimeout, timeoutAI ends the test.
     */
    private val DURATION_AI_TIMEOUT = 30_000L
    /**
     * The no-argument Handler uses the looper of the thread that constructs the runner;
     * restartTimeout and cancelTimeout post to and clear it.
     */
    private val handler = Handler()
    private val timeoutRunnable = Runnable { timeoutAI() }

    init {
        // The provider arrives asynchronously; run polls cameraProvider until this listener has
        // set it on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Adds Camera2 capture options to the preview builder: continuous-picture autofocus and
     * automatic white balance. run calls it only in FULL_IMAGE.
     */
    @Suppress("UNUSED")
    private fun attachSettingsTo(previewBuilder: ExtendableBuilder<*>) {
        val metrics = DisplayMetrics()
        previewView?.display?.getRealMetrics(metrics)

        val focusX = 0.5f * metrics.widthPixels.toFloat()
        val focusY = 0.8f * metrics.heightPixels.toFloat()
        val meteringRect = MeteringRectangle(
            focusX.toInt(), focusY.toInt(),
            (0.5 * focusX).toInt(), (0.125 * focusY).toInt(),
            MeteringRectangle.METERING_WEIGHT_MAX
        )

        Camera2Interop.Extender(previewBuilder).apply {
            setCaptureRequestOption(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )

            setCaptureRequestOption(
                CaptureRequest.CONTROL_AWB_MODE,
                CaptureRequest.CONTROL_AWB_MODE_AUTO
            )
        }
    }

    /**
     * Resets state and unbinds the camera before the base class aborts.
     */
    override fun abort() {
        cleanUp()
        super.abort()
    }

    /**
     * Unbinding all use cases stops preview, analysis and capture; does nothing while the provider
     * is still null.
     */
    fun clearCameraUsage() {
        cameraProvider?.unbindAll()
    }

    // Saves a flashlight sample picture to the app's files directory.
    private fun savePictureToSdcard(pic: Bitmap, index: Int) {
        // Index 1, 2 and 3 mark the torch-off, torch-on and second torch-off samples; the same
        // index overwrites the earlier file.
        val tempFl = File(activity.filesDir, String.format("camera_flashlight%s.jpg", index))
        FileOutputStream(tempFl).use { out ->
            pic.compressCorrectly(out)
            out.flush()
        }
        Timber.d("Saved flashlight sample to -> ${tempFl.absolutePath}")
    }

    /**
     * Handles the first picture. Callbacks run on cameraExecutor, so camera and listener calls are
     * moved to the main thread.
     */
    private val fullImageSaveListener = object : ImageCapture.OnImageSavedCallback {
        @SuppressLint("RestrictedApi")
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            Timber.d("onImageSaved")
            tfAnalyzer.let { analyzer ->
                GlobalScope.launch {
                    context.runOnUiThread {
                        // Unbinding here stops the analyzer, so no further frames reach it while
                        // the saved picture is processed.
                        clearCameraUsage()
                        listener.onProgressUpdate(2, -1)
                    }
                    // Only the bitmap of the returned pair is used, and it is recycled at once
                    // because nothing here keeps it.
                    val bitmap = pictureFile.cropAndReplaceBitmapAI(
                        analyzer.detector,
                        isImageDetectedCorrectly
                    ).first
                    bitmap?.recycle()
                }
            }
        }

        // A failed save re-arms the timeout that captureImageWithAI cancelled, so the test still
        // ends if no retry follows.
        override fun onError(exception: ImageCaptureException) {
            Timber.e(exception)
            context.runOnUiThread {
                restartTimeout()
            }
        }
    }

    /**
     * Handles the closer picture: starts cropping in the background and immediately starts the
     * flashlight check, which waits for the crop only at its end.
     */
    private val closerImageSaveListener = object : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            context.runOnUiThread {
                listener.onProgressUpdate(3, -1)
                isCropping = true
                GlobalScope.launch(Dispatchers.Default) {
                    pictureFileSecond.cropAndReplaceBitmap(false)
                    isCropping = false
                }
                startFlashlightCapture()
            }
        }

        override fun onError(exception: ImageCaptureException) {
            Timber.e(exception)
            context.runOnUiThread {
                // Clearing the guard lets the next key press retry the capture.
                isCloserCaptureStarted = false
            }
        }
    }

    fun isManuelTest(): Boolean {
        return currentStatus == MainCameraProgress.MANUEL
    }

    fun getFlashlightStatus(): FlashlightCommentModel? {
        return flashlightCommentModel
    }

    /**
     * Returns false for non-volume keys unless inProcess is set; otherwise it may start a capture
     * and reports the key as consumed only in CLOSER_IMAGE or MANUEL. Example: VOLUME_UP in
     * FULL_IMAGE starts nothing and returns false.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || inProcess) {
            when (currentStatus) {
                MainCameraProgress.CLOSER_IMAGE -> takeCloserImage()
                MainCameraProgress.MANUEL -> takeManuelImage()
            }
        } else {
            return false
        }
        return currentStatus == MainCameraProgress.MANUEL || currentStatus == MainCameraProgress.CLOSER_IMAGE
    }

    /**
     * Calls captureImageWithAI with no center, so focus falls on the overlay point at half the
     * width and 80% of the height.
     */
    fun takeManuelImage() {
        inProcess = true
        captureImageWithAI()
    }

    fun takeCloserImage() {
        // Repeated presses while a closer capture is pending are dropped.
        if (isCloserCaptureStarted) return
        inProcess = true
        // Before run has built imageCapture nothing is captured, though inProcess is already set.
        imageCapture?.let {
            isCloserCaptureStarted = true
            val metadata = ImageCapture.Metadata()
            val outputOptions = ImageCapture.OutputFileOptions
                .Builder(pictureFileSecond)
                .setMetadata(metadata)
                .build()
            Timber.d("Closer picture taken.")

            it.takePicture(
                outputOptions,
                cameraExecutor,
                closerImageSaveListener
            )

            // Stops any running speech so the hold-still prompt is heard.
            stopTTSPlayer()
            speak(activity.getString(R.string.hold_still))
        }
    }

    /**
     * Enabled by run only in CLOSER_IMAGE and MANUEL; releaseTapToFocus removes it in other steps.
     */
    private fun setUpTapToFocus() {
        previewView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return when (event.action) {
                    // Consuming ACTION_DOWN is needed to receive the matching ACTION_UP.
                    MotionEvent.ACTION_DOWN -> true
                    MotionEvent.ACTION_UP -> {
                        // Points are normalized against the view's size; with no view the factory
                        // is 0×0.
                        val factory: MeteringPointFactory = SurfaceOrientedMeteringPointFactory(
                            previewView?.width?.toFloat() ?: 0f,
                            previewView?.height?.toFloat() ?: 0f
                        )
                        val point = factory.createPoint(event.x, event.y)
                        try {
                            camera?.let {
                                it.cameraControl?.let {
                                    val action = FocusMeteringAction.Builder(point).apply {
                                        // Without auto-cancel the focus point stays until the next
                                        // tap or rebinding.
                                        disableAutoCancel()
                                    }.build()
                                    it.startFocusAndMetering(action)
                                }
                            }
                        } catch (e: CameraInfoUnavailableException) {
                        }
                        true
                    }
                    else -> false
                }
            }
        })
    }

    private fun releaseTapToFocus() {
        previewView?.setOnTouchListener(null)
    }

    /**
     * Focuses at the given point and takes the full picture once the focus action completes. The
     * timeout is cancelled first, so a slow focus or save does not end the test.
     */
    @SuppressLint("RestrictedApi")
    fun captureImageWithAI(centerX: Float? = null, centerY: Float? = null) {
        cancelTimeout()
        val factory: MeteringPointFactory = SurfaceOrientedMeteringPointFactory(
            previewView?.width?.toFloat() ?: 0f,
            previewView?.height?.toFloat() ?: 0f
        )

        // Get metrics info from the view
        val metrics = DisplayMetrics()
        previewView?.display?.getRealMetrics(metrics)

        // Calculate center of the overlay view
        val widthCenter = metrics.widthPixels * 0.5f
        // On a 1080×2340 display the overlay center is (540, 1872).
        val heightCenter = metrics.heightPixels * .8f

        Timber.d("center width : $widthCenter center height : $heightCenter")
        Timber.d("center x : $centerX center y : $centerY")

        // Each coordinate falls back on its own, so a non-null centerX with a null centerY still
        // uses heightCenter.
        val centerPoint = factory.createPoint(centerX ?: widthCenter, centerY ?: heightCenter)
        try {
            // Focus on the given point (or the overlay center) before taking the picture.
            camera?.cameraControl?.let {
                val action = FocusMeteringAction.Builder(centerPoint).apply {
                    // CameraX drops this focus point again after 3 seconds.
                    setAutoCancelDuration(3, TimeUnit.SECONDS)
                }.build()

                val future = it.startFocusAndMetering(action)
                // The listener runs when the focus future completes, whether focusing succeeded or
                // not, so the picture is taken either way.
                future.addListener(Runnable {
                    imageCapture?.let {
                        val metadata = ImageCapture.Metadata()
                        val outputOptions = ImageCapture.OutputFileOptions
                            .Builder(pictureFile)
                            .setMetadata(metadata)
                            .build()

                        it.takePicture(
                            outputOptions,
                            cameraExecutor,
                            fullImageSaveListener
                        )
                        stopTTSPlayer()
                    }
                }, ContextCompat.getMainExecutor(context))

            }
        } catch (e: CameraInfoUnavailableException) {
            Timber.e(e)
        }
    }

    /**
     * Removing first keeps at most one pending timeout.
     */
    private fun restartTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, DURATION_AI_TIMEOUT)
    }

    /**
     * Clears everything queued on handler, which in this class is only timeoutRunnable.
     */
    fun cancelTimeout() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Leaves currentStatus at CLOSER_IMAGE, so a later run binds without the analyzer, enables tap
     * to focus and arms no timeout.
     */
    fun cleanUp() {
        inProcess = false
        isCloserCaptureStarted = false
        cancelTimeout()
        clearCameraUsage()
        currentStatus = MainCameraProgress.CLOSER_IMAGE
    }

    /**
     * Reached only through timeoutRunnable, DURATION_AI_TIMEOUT after the last restartTimeout.
     */
    private fun timeoutAI() {
        cleanUp()
        listener.onFinish(TestStatus.TIMEOUT)
    }

    /**
     * Compares preview brightness with the torch off, on and off again, then switches to RESULT.
     * Runs on Dispatchers.Default and reads the TextureView's bitmap from there.
     */
    fun startFlashlightCapture() {
        GlobalScope.launch(Dispatchers.Default) {
            val view = previewView ?: return@launch
            // Samples the live preview frame, not a saved picture; a missing bitmap leaves that
            // sample at 0.0.
            var onImage = view.bitmap?.cropAndReplaceBitmap(true)

            var a = 0.0
            if (onImage != null) {
                savePictureToSdcard(onImage, 1)
                a = calculateAverageColor(onImage)
            }
            Timber.d("Average first image color $a")

            inOperation = true
            camera?.cameraControl?.enableTorch(true)
                ?.addListener({ inOperation = false }, cameraExecutor)

            //wait until torch progress done
            while (inOperation) delay(50)
            // The extra 300 ms lets the preview show frames lit by the new torch state before
            // sampling.
            delay(300)

            onImage = view.bitmap?.cropAndReplaceBitmap(true)
            var b = 0.0
            if (onImage != null) {
                savePictureToSdcard(onImage, 2)
                b = calculateAverageColor(onImage)
            }
            Timber.d("Average second image color $b")

            inOperation = true

            camera?.cameraControl?.enableTorch(false)
                ?.addListener({ inOperation = false }, cameraExecutor)
            //wait until torch progress done
            while (inOperation) delay(50)
            delay(300)
            onImage = view.bitmap?.cropAndReplaceBitmap(true)
            var c = 0.0
            if (onImage != null) {
                savePictureToSdcard(onImage, 3)
                c = calculateAverageColor(onImage)
            }
            Timber.d("Average third image color $c")

            // Example: a=40 and c=44 give 42; b=60 exceeds 47, so a model is recorded, while b=45
            // lies within 37–47 and leaves it null.
            val onAverage = ((a + c) / 2)

            // Either direction counts, so a darker torch-on sample also records a model.
            if (b > onAverage + FLASHLIGHT_THRESHOLD || onAverage > b + FLASHLIGHT_THRESHOLD) {
                flashlightCommentModel = FlashlightCommentModel(a, b, c)
            }
            // Waits for the closer-picture crop so RESULT is reported only after camera_back2.jpg
            // has been processed.
            while (isCropping) {
                delay(50)
            }

            context?.runOnUiThread {
                clearCameraUsage()
                currentStatus = MainCameraProgress.RESULT
                listener.onProgressUpdate(4, -1)
            }
        }
    }

    /**
     * Calculates average color of a bitmap
     * @param bitmap source image
     * @param pixelSpacing step while jumping pixels of the src
     *                     higher values tolerate fractured images but its faster then [pixelSpacing] = 1 becomes accurate
     *
     * @return average pixel color in [Double]
     */
    fun calculateAverageColor(bitmap: Bitmap, pixelSpacing: Int = 1): Double {
        // Each channel sum is divided by the sample count with integer division before averaging,
        // so fractions drop. Example: pixels (255,0,0) and (0,0,255) give 127+0+127 = 254, and
        // 254/3.0 = 84.67.
        var height = bitmap.height
        var width = bitmap.width
        var pixel = width * height
        var pixels = IntArray(pixel)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var R = 0
        var G = 0
        var B = 0
        var counter = 0
        // Pixels are in row-major order; with pixelSpacing 2 the indices 0, 2, 4 and so on are
        // read.
        for (index in 0 until pixel step pixelSpacing) {
            var color = pixels[index]
            R += Color.red(color)
            G += Color.green(color)
            B += Color.blue(color)
            counter++
        }

        return (R / counter + G / counter + B / counter) / 3.0
    }


    /**
     * Waits for the provider and preview texture, then on the main thread binds preview, capture
     * and, in FULL_IMAGE with an overlay, analysis. Settings follow currentStatus at bind time, so
     * calling it again after a step change rebinds for that step.
     */
    @SuppressLint("RestrictedApi")
    fun run(previewView: TextureView, overlayView: OverlayView? = null) {
        Timber.d("Running!")
        isCloserCaptureStarted = false

        this@MainCameraTestRunner.previewView = previewView

        GlobalScope.launch {
            // Polls every 50 ms with no time limit.
            while (true) {
                //this loop waits until camera and texture be ready.
                if (cameraProvider != null && previewView.surfaceTexture != null) {
                    texture = previewView.surfaceTexture
                    break
                }
                delay(50)
            }
            activity.runOnUiThread {
                val cameraProvider = cameraProvider
                    ?: throw IllegalStateException("Camera initialization failed.")

                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

                // Uses the full physical display size, not the view's size.
                val metrics = DisplayMetrics().also { previewView.display.getRealMetrics(it) }
                val screenAspectRatio = Size(metrics.widthPixels, metrics.heightPixels)
                val rotation = previewView.display.rotation

                Timber.d("Metrics: ${screenAspectRatio.width} x ${screenAspectRatio.height}")

                val previewBuilder = Preview.Builder().apply {
                    setTargetAspectRatio(1)
                    setTargetRotation(rotation)
                }

                // Focus and white balance settings only for full image mode
                if (currentStatus == MainCameraProgress.FULL_IMAGE) {
                    attachSettingsTo(previewBuilder)
                }

                val cameraPreview = previewBuilder.build().apply {
                    // Feeds CameraX frames into the TextureView's own SurfaceTexture, with its
                    // buffer sized to the resolution CameraX requests.
                    setSurfaceProvider { request ->
                        run {
                            texture?.setDefaultBufferSize(
                                request.resolution.width,
                                request.resolution.height
                            )
                            val requestSurface = Surface(texture)
                            surface = requestSurface

                            // This request's surface is released when CameraX cancels the
                            // request or stops using it.
                            request.addRequestCancellationListener(
                                ContextCompat.getMainExecutor(context)
                            ) {
                                requestSurface.release()
                            }

                            if (surface != null) {
                                // The result callback releases the surface once CameraX stops
                                // using it.
                                request.provideSurface(
                                    requestSurface,
                                    ContextCompat.getMainExecutor(context),
                                    { requestSurface.release() })
                            } else {
                                request.willNotProvideSurface()
                            }

                        }
                    }
                }

                val imageAnalysis = if (overlayView != null) {
                    // Below Android N the analyzer asks for a quarter of the screen size in each
                    // dimension, for example 270×585 on 1080×2340; from N on it asks for the full
                    // size.
                    val imageAnalyzer = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                        ImageAnalysis.Builder().apply {
                            // Set initial target rotation, we will have to call this again if rotation changes during the lifecycle of this use case
                            setTargetRotation(rotation)
                            // Set the image resolution
                            setTargetResolution(Size(screenAspectRatio.width / 4, screenAspectRatio.height / 4))

                        }.build()
                    else ImageAnalysis.Builder().apply {
                        setTargetRotation(rotation)
                        setTargetResolution(Size(screenAspectRatio.width, screenAspectRatio.height))
                    }.build()

                    // The only place tfAnalyzer is assigned, so its detector exists for
                    // fullImageSaveListener only after a run with an overlay.
                    tfAnalyzer =
                        TensorFlowAnalyzer(
                            tfAnalyzerCallback,
                            overlayView
                        ) // define ai result listener
                    imageAnalyzer.setAnalyzer(
                        cameraExecutor,
                        tfAnalyzer
                    ) // attach analyzer to image process
                    imageAnalyzer
                } else null



                val builder = ImageCapture.Builder().apply {
                    setCaptureMode(0)
                    setTargetAspectRatio(1)
                }
                imageCapture = builder.build()

                if (currentStatus == MainCameraProgress.CLOSER_IMAGE || currentStatus == MainCameraProgress.MANUEL) {
                    // Adds a tap to focus to the camera preview. only active on closer image and manual steps
                    setUpTapToFocus()
                } else {
                    releaseTapToFocus()
                }

                // The analyzer is bound only in FULL_IMAGE with an overlay; other steps bind only
                // preview and capture.
                try {
                    // Bind use cases to camera
                    camera = if (currentStatus == MainCameraProgress.FULL_IMAGE && imageAnalysis != null) {
                        cameraProvider.bindToLifecycle(
                            activity, cameraSelector, cameraPreview,
                            imageCapture, imageAnalysis
                        )
                    } else {
                        cameraProvider.bindToLifecycle(
                            activity, cameraSelector, cameraPreview,
                            imageCapture
                        )
                    }

                    // A successful bind in CLOSER_IMAGE arms no timeout here.
                    if (currentStatus == MainCameraProgress.FULL_IMAGE || currentStatus == MainCameraProgress.MANUEL) {
                        restartTimeout()
                    }
                } catch (exc: Exception) {
                    // A failed bind still arms the timeout, so the test finishes with TIMEOUT.
                    Timber.e(exc)
                    restartTimeout()
                }
            }

        }
    }

    /**
     * The parameterless run inherited from BaseRunner always throws; callers must use
     * run(previewView, overlayView).
     */
    override fun run() {
        throw IllegalAccessException("You should call run function with parameters")
    }

}
