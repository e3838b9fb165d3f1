/*
 * Runs the front-camera check: the screen shows a QR code, the front camera must read it back, and
 * then the camera takes a series of pictures against changing backgrounds for the user to judge.
 * runTest either shows normal instructions or, when the app may not write system settings, a
 * precondition screen; startTest then calls initializeViews, which gets the camera provider and
 * hands off to startCameraPreview. A matching scan, or the five-step countdown on a retry after a
 * timeout, calls onBarcodeScanSuccess, which starts the picture session. takePictureIfNeeded then
 * sets up each picture until PICTURE_COUNT are saved, and showPictures presents the result. All
 * delayed work runs on the shared main-thread handler. cleanUp records in the test's extras
 * whether the run ended by timeout, and the next runTest reads that flag to pick the retry path.
 */
package de.melverel.myhandycheck.diagnostics.tests

import timber.log.Timber

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Rational
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.common.util.concurrent.ListenableFuture

import de.melverel.batterydischarge.utils.ScreenUtils
import de.melverel.batterydischarge.viewadapters.InstructionsStatusAdapter
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.diagnostics.tests.base.CustomHardwareTestProcedure
import de.melverel.myhandycheck.mvvm.pojo.ImageModel
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.utils.QRUtils
import de.melverel.myhandycheck.utils.camera.QRAnalyzer
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.views.OverlayView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.jetbrains.anko.doAsync
import de.melverel.utils.startAnimatingIfNotLowRam

import androidx.transition.TransitionManager

import io.sentry.core.Sentry

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps its progress in mutable flags rather than a single state value: hasTestStarted and
 * isShowingPictures decide what pause and resume do, and resetState returns all of them to their
 * start values.
 */
class CameraFrontTestProcedure : CustomHardwareTestProcedure() {

    /**
     * Carries the per-picture timeout, the auto-start countdown and the end-of-session posts, so a
     * single removeCallbacksAndMessages(null) in cleanupForRestart or showPictures cancels all of
     * them at once.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * takePictureIfNeeded removes and reposts this before each picture, so onTimeout only fires if
     * TIMEOUT_DURATION passes with no further picture set up.
     */
    internal val timeoutRunnable = Runnable { onTimeout() }

    /**
     * Both a scanned code and the auto-start countdown can reach startPictureSession, and this
     * flag keeps a second call from starting another session.
     */
    private var hasPictureSessionStarted = false
    private var hasTestStarted = false
    private var isShowingPictures = false
    /**
     * cleanUp reads this before resetState clears it. When it is true, the next runTest takes the
     * timeout-retry path.
     */
    internal var needsAutoStart = false
    private var ttsExplainedOnce = false
    /**
     * Starts true and is set false only when runTest finds the write-settings permission already
     * granted. While it is true, resume refreshes the precondition list and the go button.
     */
    internal var isSystemSettingsScreen = true

    /**
     * Passed to QRAnalyzer and also picks the alpha targets in animateAndStart: 0.72 and 1.0 when
     * true, 0 for both covers otherwise.
     */
    internal var isTestAuto = true
    /**
     * Resolved on first access and then cached by lazy, including a null result if gui was null at
     * that moment.
     */
    private val ttsStringFirstAI by lazy {
        gui?.getString(R.string.tts_device_back_first_ai)
    }
    /**
     * Shown as 5 by initializeViews on a retry. Each tick decrements before it displays, so the
     * text reads 4, 3, 2, 1, 0, and the tick that reaches 0 calls onBarcodeScanSuccess about four
     * seconds after the first immediate post.
     */
    private var autoStartCounter = 5
    private val autoStartTimerRunnable = object : Runnable {
        override fun run() {
            // Drops any pending copy of itself so that only one countdown chain keeps ticking,
            // even if it was posted twice.
            handler.removeCallbacks(this)
            autoStartCounter--
            mirrorStatusTextView?.text =
                    gui?.getString(
                        R.string.insurance_mirror_test_front_timeout_starting_in_message,
                        autoStartCounter
                    )
            if ((autoStartCounter > 0)) {
                handler.postDelayed(this, 1000)
            } else {
                onBarcodeScanSuccess(isAuto = true)
            }
        }
    }

    private var displayManager: DisplayManager? = null
    /**
     * Stays -1 until the viewFinder.post in initializeViews reads the real id, so display changes
     * before that never match.
     */
    private var displayId: Int = -1
    private var imagePreview: Preview? = null
    internal var imageCapture: ImageCapture? = null

    private var imageAnalyzer: ImageAnalysis? = null
    private val cameraSelector: CameraSelector =
        CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Registered in initializeViews and unregistered in cleanUp. It only reacts to the display
     * that shows the preview, and it copies that display's rotation onto the image analysis so
     * decoded frames match the screen orientation.
     */
    private val displayListener =
        object : DisplayManager.DisplayListener {

            override fun onDisplayAdded(addedDisplayId: Int) {
                // do nothing
            }

            override fun onDisplayRemoved(removedDisplayId: Int) {
                // do nothing
            }

            override fun onDisplayChanged(changedDisplayId: Int) {
                val decorView = gui?.window?.decorView
                decorView?.let {
                    if (changedDisplayId == displayId) {
                        val rotation = it.display?.rotation
                        rotation?.let {
                            imageAnalyzer?.targetRotation = rotation
                        }
                    }
                }
            }
        }
    /**
     * Set in initializeViews. The bind functions and setupPictureForCount read viewFinder.display,
     * which Android returns as null while the view is not attached, so they must run after the
     * view is laid out.
     */
    internal lateinit var viewFinder: PreviewView

    /**
     * showPictures switches the summary text to the error string if this holds any false entry.
     */
    internal val isImageDetectedCorrectly = ArrayList<Boolean>()
    internal val photoList = ArrayList<File>()
    /**
     * Its picturesTaken counter is the only progress count that takePictureIfNeeded reads, and
     * resetState resets it together with the flags.
     */
    internal val imageSavedListener = CameraFrontTestProcedureImageSavedListener(this)

    /**
     * Set in onBarcodeScanSuccess on the first accepted result, so repeated frames carrying the
     * same code are ignored. bindQRAnalyzer clears it for a new scan.
     */
    private var qrRead = false
    /**
     * Replaced in initializeViews by the current time in milliseconds as text, drawn as the QR
     * code. A scanned result must equal it exactly to count.
     */
    private var qrCodeData = ""
    internal var qrAnalyzer: QRAnalyzer? = null

    /**
     * Set in initializeViews. repeatTest and setupPictureForCount use it directly, so calling them
     * before the views exist throws.
     */
    private lateinit var testContainerView: FrameLayout

    /**
     * Filled only on the precondition branch of runTest. resume reads it only when the recycler's
     * adapter is an InstructionsStatusAdapter, which is set up on the same branch.
     */
    private lateinit var instructionsStatus: ArrayList<String>
    private var recycler: RecyclerView? = null
    private var letsGoButton: AppButton? = null

    private var scanContainer: ConstraintLayout? = null
    private var overlayLayout: ConstraintLayout? = null
    private var backgroundImageLayout: ConstraintLayout? = null
    private var backgroundImageLogo: ImageView? = null
    private var txtMirrorBottom: TextView? = null
    private var mirrorStatusTextView: TextView? = null

    /**
     * Copied from the "is_timeout" extra at the start of runTest. When true, it skips the
     * instructions, the brightness steps and the animation in favour of direct binding and the
     * countdown.
     */
    private var isRetryViaTimeout = false

    internal var camera: Camera? = null

    /**
     * Builds an analysis use case sized to the full display and turned to the current display
     * rotation, and wraps a QRAnalyzer that reports matches and failures. It then unbinds
     * everything and binds preview, capture and analysis in one call, so bindCameraPreview and
     * bindCameraCapture must have run first or their use cases are not current.
     */
    @SuppressLint("RestrictedApi")
    internal fun bindQRAnalyzer() {
        // Retrieve metrics as real as possible
        val metrics = DisplayMetrics()
        // Real metrics include the system bars, so on a 1080 x 2340 portrait panel the target
        // resolution becomes Size(1080, 2340), and CameraX picks the nearest size the camera
        // supports.
        viewFinder.display.getRealMetrics(metrics)

        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val metricsSize = Size(width, height)

        val analyzerConfig = ImageAnalysis.Builder().apply {
            setTargetRotation(viewFinder.display.rotation)
            setTargetResolution(metricsSize)
        }.build()
        qrRead = false

        gui?.run {
            val onCodeScannedListener = CameraFrontTestProcedureQrResultHandler(
                analyzerConfig,
                this,
                this@CameraFrontTestProcedure,
                analyzerConfig
            )
            val overlayView =
                findViewById<OverlayView>(R.id.tensorflow_overlay_view)
            val barcodeFailureCallback = CameraFrontTestProcedureQrSpeaker(
                this,
                this@CameraFrontTestProcedure,
                analyzerConfig
            )
            qrAnalyzer = QRAnalyzer(
                onCodeScannedListener,
                overlayView,
                isTestAuto,
                barcodeFailureCallback
            )
            qrAnalyzer?.let {
                // The main executor delivers analyzer results on the UI thread, which lets the
                // result handlers change views directly.
                analyzerConfig.setAnalyzer(
                    ContextCompat.getMainExecutor(this),
                    it
                )
            }
            imageAnalyzer = analyzerConfig

            // Clears any earlier binding, for example from a previous attempt, so that only the
            // three use cases below stay attached to the camera.
            tryIgnore {
                cameraProvider?.unbindAll()
            }

            // Attach the use cases to the activity's lifecycle
            (this as? LifecycleOwner)?.let {
                camera = cameraProvider?.bindToLifecycle(
                    it,
                    cameraSelector,
                    imagePreview,
                    imageCapture,
                    imageAnalyzer
                )
            }
        }
    }

    @SuppressLint("RestrictedApi")
    internal fun bindCameraPreview() {
        // Retrieve metrics as real as possible
        val metrics = DisplayMetrics()
        viewFinder.display.getRealMetrics(metrics)
        val aspectRatio = Rational(metrics.widthPixels, metrics.heightPixels)
        Timber.d("Metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        // Preview
        imagePreview = Preview.Builder().setTargetAspectRatio(1).build()
        imagePreview?.setSurfaceProvider(viewFinder.surfaceProvider)
    }

    @SuppressLint("RestrictedApi")
    internal fun bindCameraCapture() {
        // Retrieve metrics as real as possible
        val metrics = DisplayMetrics()
        viewFinder.display.getRealMetrics(metrics)
        val aspectRatio = Rational(metrics.widthPixels, metrics.heightPixels)
        Timber.d("Metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        // Image capture
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(0)
            .build()
    }

    /**
     * Sets the screen up for picture number count; for count 3 the label reads "<title> 3 / 7".
     * Picture 1 hides the brackets and scan area and shows a random image from the first set.
     * Picture 2 uses the second set and hides the logo. Pictures 3 to 7 drop the image and fill
     * the container with white, black, red, green and blue, with a text color to match. Any other
     * count changes nothing on screen, but analytics are still sent.
     */
    private fun setupPictureForCount(count: Int) {
        val outputString =
            "${gui?.getString(R.string.insurance_mirror_test_front_picture_title)} $count / $PICTURE_COUNT"

        Timber.d("setupPictureForCount($count) -> $outputString")
        (gui as DiagnosticsActivity).diagnostics?.sendAnalytics(
            "screen_view",
            "test_camera_front_photo_$count"
        )
        // View changes are posted to the UI thread, so this can be called from any thread.
        gui?.runOnUiThread {
            when (count) {
                1 -> {
                    gui?.findViewById<ImageView>(R.id.camera_bracket_left_top)?.alpha = 0f
                    gui?.findViewById<ImageView>(R.id.camera_bracket_right_top)?.alpha = 0f
                    gui?.findViewById<ImageView>(R.id.camera_bracket_right_bottom)?.alpha = 0f
                    gui?.findViewById<ImageView>(R.id.camera_bracket_left_bottom)?.alpha = 0f
                    gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.alpha = 0f
                    scanContainer?.visibility = View.GONE
                    txtMirrorBottom?.visibility = View.GONE
                    gui?.run {
                        // Retrieve metrics as real as possible
                        val metrics = DisplayMetrics()
                        viewFinder.display.getRealMetrics(metrics)

                        val width = metrics.widthPixels
                        val height = metrics.heightPixels
                        val metricsSize = Size(width, height)

                        findViewById<ImageView>(R.id.background_image)?.setImageResource(
                                BACKGROUND_IMAGES.random()
                        )
                        // Sizing the image to the real display size makes CENTER_CROP cover the
                        // whole panel, including the area behind the system bars.
                        findViewById<ImageView>(R.id.background_image)?.layoutParams?.width =
                                metricsSize.width
                        findViewById<ImageView>(R.id.background_image)?.layoutParams?.height =
                                metricsSize.height
                        findViewById<ImageView>(R.id.background_image)?.scaleType =
                                ImageView.ScaleType.CENTER_CROP
                    }
                    backgroundImageLayout?.visibility = View.VISIBLE
                }
                2 -> {
                    gui?.run {
                        // Retrieve metrics as real as possible
                        val metrics = DisplayMetrics()
                        viewFinder.display.getRealMetrics(metrics)

                        val width = metrics.widthPixels
                        val height = metrics.heightPixels
                        val metricsSize = Size(width, height)

                        findViewById<ImageView>(R.id.background_image)?.setImageResource(
                                BACKGROUND_FRONT_IMAGES.random()
                        )
                        findViewById<ImageView>(R.id.background_image)?.layoutParams?.width =
                                metricsSize.width
                        findViewById<ImageView>(R.id.background_image)?.layoutParams?.height =
                                metricsSize.height
                        findViewById<ImageView>(R.id.background_image)?.scaleType =
                                ImageView.ScaleType.CENTER_CROP
                    }
                    backgroundImageLayout?.visibility = View.VISIBLE
                    backgroundImageLogo?.visibility = View.GONE
                }
                3 -> {
                    backgroundImageLayout?.visibility = View.GONE
                    testContainerView.setBackgroundColor(Color.WHITE)
                    txtMirrorBottom?.text = outputString
                    txtMirrorBottom?.visibility = View.VISIBLE
                    gui?.run {
                        txtMirrorBottom?.setTextColor(ContextCompat.getColor(this, R.color.branding_textColor))
                    }
                }
                4 -> {
                    testContainerView.setBackgroundColor(Color.BLACK)
                    txtMirrorBottom?.text = outputString
                    gui?.run {
                        txtMirrorBottom?.setTextColor(ContextCompat.getColor(this, R.color.camera_text_on_black))
                    }
                }
                5 -> {
                    testContainerView.setBackgroundColor(Color.RED)
                    txtMirrorBottom?.text = outputString
                    gui?.run {
                        txtMirrorBottom?.setTextColor(ContextCompat.getColor(this, R.color.camera_text_on_black))
                    }
                }
                6 -> {
                    testContainerView.setBackgroundColor(Color.GREEN)
                    txtMirrorBottom?.text = outputString
                    gui?.run {
                        txtMirrorBottom?.setTextColor(ContextCompat.getColor(this, R.color.camera_text_on_black))
                    }
                }
                7 -> {
                    testContainerView.setBackgroundColor(Color.BLUE)
                    txtMirrorBottom?.text = outputString
                    gui?.run {
                        txtMirrorBottom?.setTextColor(ContextCompat.getColor(this, R.color.camera_text_on_black))
                    }
                }
                else -> null
            }
        }
    }

    /**
     * The precondition list has a single row, so only position 0 does anything: it switches
     * brightness to manual or asks for the write-settings permission.
     */
    private fun clickButtonFor(position: Int) {
        when (position) {
            0 -> turnOffAutoBrightness()
        }
    }

    /**
     * On API 23 and up, if permission is missing, it shows a toast and opens the system
     * write-settings page for this package. Below API 23 it does nothing.
     */
    private fun askPermissionForWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ScreenUtils.canWriteToSettings(gui?.applicationContext)) {
                val settings = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                settings.data = Uri.parse("package:" + gui?.packageName)
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Toast.makeText(
                    gui,
                    R.string.toast_system_settings,
                    Toast.LENGTH_LONG
                ).show()
                gui?.startActivity(settings)
            }
        }
    }

    /**
     * Rebuilds every row from instructionsStatus with the current permission state and redraws the
     * list.
     */
    private fun updateInstructions() {
        val adapter = this.recycler?.adapter
        if (adapter is InstructionsStatusAdapter) {
            val instructionsList = adapter.getList()
            instructionsList.clear()

            instructionsStatus.forEach {
                instructionsList.add(
                    InstructionsStatusAdapter.InstructionsStatus(
                        it,
                        !ScreenUtils.canWriteToSettings(gui?.applicationContext),
                        true
                    )
                )
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Falls back to the permission request when the app may not write settings, so brightness is
     * only changed once permission is granted.
     */
    private fun turnOnAutoBrightness() {
        if (!ScreenUtils.canWriteToSettings(gui?.applicationContext)) {
            askPermissionForWriteSettings()
        } else {
            ScreenUtils.setBrightnessAuto(gui?.applicationContext)
        }
    }

    private fun turnOffAutoBrightness() {
        if (!ScreenUtils.canWriteToSettings(gui?.applicationContext)) {
            askPermissionForWriteSettings()
        } else {
            ScreenUtils.setBrightnessManual(gui?.applicationContext)
        }
    }

    /**
     * Runs from the camera provider listener on the main executor, after cameraProvider has been
     * set.
     */
    private fun startCameraPreview() {
        // On a retry after a timeout the use cases are bound here and the countdown replaces the
        // animation.
        if (isRetryViaTimeout) {
            bindCameraPreview()
            bindCameraCapture()
            bindQRAnalyzer()
            Timber.d("#startCameraPreview() - Retry via timeout, posting auto start timer runnable")
            handler.post(autoStartTimerRunnable)
            return
        }

        Timber.d("#startCameraPreview() - animating views")

        // Forces full manual brightness, switches to auto, and reads the resulting level, then
        // goes back to manual at 25 below it; a reading of 180 ends at 155.
        ScreenUtils.setBrightnessManual(gui?.applicationContext)
        ScreenUtils.setBrightness(gui?.applicationContext, 100)
        turnOnAutoBrightness()
        var brightness = ScreenUtils.getBrightness(gui?.applicationContext)

        ScreenUtils.setBrightnessManual(gui?.applicationContext)
        brightness -= 25
        ScreenUtils.setBrightness(gui?.applicationContext, brightness)

        // The start task binds the camera, then animates and posts the timeout for the QR code.
        GlobalScope.launch {
            CameraFrontTestProcedureStartCameraPreviewTask(this@CameraFrontTestProcedure).run()
        }
    }

    /**
     * A reading of 155 rises to 206 here. The spoken hold-still line is queued before the first
     * takePictureIfNeeded call.
     */
    private fun startPictureSession() {
        Timber.d("Picture session started")

        if (hasPictureSessionStarted) {
            Timber.w("Picture session already started")
            return
        }

        hasPictureSessionStarted = true

        gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.alpha = 0f

        var brightness = ScreenUtils.getBrightness(gui?.applicationContext)
        ScreenUtils.setBrightnessManual(gui?.applicationContext)
        brightness += 51
        ScreenUtils.setBrightness(gui?.applicationContext, brightness)

        val mirrorText = gui?.getString(R.string.tts_device_front_holdstilluntil) ?: ""

        speak(mirrorText)

        takePictureIfNeeded()
    }

    /**
     * Accepts when isAuto is set, or when the result equals qrCodeData and nothing has been
     * accepted yet. It stops speech, clears the status text and detaches the analyzer so no
     * further frames arrive, then starts the picture session. A rejected result only clears the
     * overlay's rectangles and redraws it.
     */
    internal fun onBarcodeScanSuccess(resultString: String = "", overlayView: OverlayView? = null, isAuto: Boolean = false) {
        Timber.d("onBarcodeScanSuccess()")

        if (isAuto || (qrCodeData == resultString && !qrRead)) {
            qrRead = true
            stopTTSPlayer()
            mirrorStatusTextView?.text = ""
            imageAnalyzer?.let {
                tryIgnore {
                    it.clearAnalyzer()
                }
            }
            startPictureSession()
        } else {
            Timber.d("qrCodeData ('$qrCodeData') did not match resultString ('$resultString')")
            overlayView?.run {
                clearRectList()
                invalidate()
            }
        }
    }

    /**
     * Cancels every pending handler task, including the timeout, before switching to the review
     * screen. The list always holds four paths, camera_front1.jpg to camera_front4.jpg in
     * filesDir, whether or not the files exist, and the adapter is given a callback bound to this
     * procedure.
     */
    private fun showPictures() {
        (gui as? DiagnosticsActivity)?.diagnostics?.sendAnalytics("screen_view", "test_camera_front_qualitycheck")
        (gui as? BaseActivity)?.exitFullscreen()
        handler.removeCallbacksAndMessages(null)
        isShowingPictures = true
        hasTestStarted = false
        this.txtMirrorBottom?.run {
            text = ""
            visibility = View.GONE
        }
        testContainerView.background = null
        scanContainer?.visibility = View.GONE
        gui?.findViewById<View>(R.id.image_container)?.visibility = View.VISIBLE
        if (isImageDetectedCorrectly.contains(false)) {
            gui?.findViewById<AppTextView>(R.id.phone_detection_text)?.text = gui?.getString(R.string.camera_front_test_overview_error)
        } else {
            gui?.findViewById<AppTextView>(R.id.phone_detection_text)?.text = gui?.getString(R.string.insurance_mirror_test_front_feedback_description)
        }

        val list = ArrayList<ImageModel>()
        val recycler = gui?.findViewById<RecyclerView>(R.id.image_recycler)

        for (i in 1..4) {
            val fileName = String.format("camera_front%s.jpg", i)
            val imagePath = File(gui?.filesDir, fileName).absolutePath
            list.add(ImageModel(imagePath))
        }
        recycler?.adapter = CameraImageAdapter(CameraFrontTestProcedureShowPictures(this@CameraFrontTestProcedure))
        (recycler?.adapter as? CameraImageAdapter)?.submitList(list)
    }

    /**
     * Returns early if there is no gui. The throwaway LinearLayout parent lets the inflated root
     * get layout params without being attached. Then the view references are collected, a fresh QR
     * code is drawn, and the camera provider is requested asynchronously.
     */
    private fun initializeViews() {

        (gui as? DiagnosticsActivity)?.diagnostics?.sendAnalytics("screen_view", "test_camera_front_start")

        val activity = gui ?: return

        val parent = LinearLayout(activity)
        val containerView =
            (
                LayoutInflater.from(activity)
                    .inflate(R.layout.test_camera_front, parent, false) as FrameLayout
                )
        this.testContainerView = containerView
        this.setUpGUIForCustomLayout(containerView)

        val notSeenButton = testContainerView.findViewById<View>(R.id.btn_images_not_seen)
        // "Not seen" aborts and restarts the test, while "seen" completes it as passed. Both clean
        // up first, so the camera and handler tasks are released.
        notSeenButton?.setOnClickListener {
            abort()
            cleanUp()
            repeatTest()
        }

        val seenButton = testContainerView.findViewById<View>(R.id.btn_images_seen)
        seenButton?.setOnClickListener {
            cleanUp()
            completeTest(true)
        }

        viewFinder = testContainerView.findViewById(R.id.camera_preview)
        viewFinder.setOnClickListener(CameraFrontTestProcedureInitializeViewsNoOpClickListener)

        // Listen to display changes
        displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        displayManager?.registerDisplayListener(displayListener, null)

        this.scanContainer = activity.findViewById(R.id.scan_container)
        this.scanContainer?.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.image_container).visibility = View.GONE
        this.overlayLayout = activity.findViewById(R.id.overlay_layout)
        this.overlayLayout?.visibility = View.GONE
        this.backgroundImageLayout = activity.findViewById(R.id.background_image_container)
        this.backgroundImageLogo = activity.findViewById(R.id.mhc_logo)
        this.backgroundImageLayout?.visibility = View.GONE
        this.txtMirrorBottom = activity.findViewById(R.id.textview_mirror_bottom)
        mirrorStatusTextView = activity.findViewById(R.id.mirror_test_status_text)
        // On a retry the countdown text is shown at once with the starting value of
        // autoStartCounter, 5, before the first tick replaces it.
        if (isRetryViaTimeout) {
            mirrorStatusTextView?.visibility = View.VISIBLE
            mirrorStatusTextView?.text =
                    activity.getString(
                        R.string.insurance_mirror_test_front_timeout_starting_in_message,
                        autoStartCounter
                    )
        } else {
            mirrorStatusTextView?.visibility = View.GONE
            mirrorStatusTextView?.text = ""
        }

        activity.findViewById<ImageView>(R.id.img_mirror_qr)?.let { imgMirrorQr ->
            qrCodeData = System.currentTimeMillis().toString()

            val bitmap = QRUtils.drawQRCodeAutoScale(activity, qrCodeData)
            imgMirrorQr.setImageBitmap(bitmap)
        }

        // The listener runs once the provider future completes, on the main thread. It stores the
        // provider and starts the preview, so nothing is bound before the provider exists.
        cameraProviderFuture = ProcessCameraProvider.getInstance(activity)

        cameraProviderFuture?.addListener({
            cameraProvider = cameraProviderFuture?.get()
            startCameraPreview()
        }, ContextCompat.getMainExecutor(activity))

        // Posting waits until the view is attached, when display is no longer null.
        viewFinder.post {
            displayId = viewFinder.display.displayId
        }
    }

    /**
     * Also clears the test's extras, which is why runTest reads "is_timeout" before calling this
     * and cleanUp reads needsAutoStart before calling this.
     */
    private fun resetState() {
        test.resetExtrasBundle()
        autoStartCounter = 5
        hasPictureSessionStarted = false
        hasTestStarted = false
        isShowingPictures = false
        needsAutoStart = false
        ttsExplainedOnce = false
        isSystemSettingsScreen = true
        imageSavedListener.reset()
    }

    /**
     * Cancels all handler tasks, stops speech, releases the bitmaps of the grid views imgGrid1 to
     * imgGrid7 looked up by name, and unbinds the camera. Nulling the provider and its future
     * makes the next initializeViews request a new one.
     */
    private fun cleanupForRestart() {
        handler.removeCallbacksAndMessages(null)

        this.stopTTSPlayer()

        gui?.run {
            for (i in 1..PICTURE_COUNT) {
                (
                    findViewById<SubsamplingScaleImageView>(
                        this.resources.getIdentifier(
                            "imgGrid$i",
                            "id",
                            this.packageName
                        )
                    )
                    )?.recycle()
            }
        }
        // Unbind all use cases
        tryIgnore {
            cameraProvider?.unbindAll()
        }

        cameraProviderFuture = null
        cameraProvider = null
    }

    /**
     * Ends the scan attempt with cleanUp, then shows the feedback screen and rewires its two
     * buttons directly. "Retry" sets needsAutoStart back to false before cleaning up, so the
     * extras are cleared and the repeated run starts on the normal path, not the timeout retry.
     */
    private fun onTimeout() {
        (gui as DiagnosticsActivity).diagnostics?.sendAnalytics("screen_view", "test_camera_front_qr_timeout")

        Timber.d("Timeout, aborting")

        cleanUp()

        gui?.run {
            askUserFeedbackForCamera(
                R.string.SELFIE_CAMERA_TIMEOUT,
                R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY,
                CameraFrontTestProcedureTimeoutTakeManuallyNoOpClickListener,
                R.string.SELFIE_CAMERA_TIMEOUT_RETRY,
                CameraFrontTestProcedureTimeoutRetryNoOpClickListener
            )
            val repeatButton = findViewById<AppButton>(R.id.btn_repeat_test)
            val continueButton = findViewById<AppButton>(de.melverel.diagnostics.R.id.btn_hw_continue)

            repeatButton.visibility = View.VISIBLE
            continueButton.visibility = View.VISIBLE

            repeatButton.setText(R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY)
            repeatButton.tag = R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY
            continueButton.setText(R.string.SELFIE_CAMERA_TIMEOUT_RETRY)
            continueButton.tag = R.string.SELFIE_CAMERA_TIMEOUT_RETRY

            repeatButton.setOnClickListener(CameraFrontTestProcedureTimeoutManualClickListener(this, this@CameraFrontTestProcedure))
            continueButton.setOnClickListener {
                Timber.d("Pressed 'retry'")

                needsAutoStart = false
                isTestAuto = true
                cleanUp()
                repeatTest()
            }
            findViewById<ImageView>(R.id.img_test_central_icon).visibility = View.GONE
        }
    }

    /**
     * Vibrates for 500 ms: on API 26 and up through a one-shot VibrationEffect at default
     * amplitude, and below that through the older duration call.
     */
    private fun playSuccessSound() {
        (gui as? ContractActivity)?.successFailurePlayer?.playSuccess()

        val vibrator = gui?.getSystemService("vibrator") as? Vibrator
        val handyCheckVibrationDuration = 500

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(
                VibrationEffect.createOneShot(
                    handyCheckVibrationDuration.toLong(), VibrationEffect
                    .DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrator?.vibrate(handyCheckVibrationDuration.toLong())
        }
    }

    /**
     * Each call starts at most one capture. Once PICTURE_COUNT pictures are saved it plays the
     * success feedback, hides the capture views, and ends the session after a one-second
     * background sleep. Otherwise it rearms the timeout, prepares picture count + 1 (after three
     * saved, picture 4 on black), and takes it after CAMERA_FOCUS_DELAY.
     */
    @SuppressLint("RestrictedApi")
    internal fun takePictureIfNeeded() {
        val currentPictureCount = imageSavedListener.picturesTaken.get()

        if (currentPictureCount >= PICTURE_COUNT) {
            playSuccessSound()
            Timber.d("Already taken $currentPictureCount out of $PICTURE_COUNT, ending session")
            handler.post {
                this.txtMirrorBottom?.run {
                    text = ""
                    visibility = View.GONE
                }
                scanContainer?.visibility = View.GONE
                backgroundImageLayout?.visibility = View.GONE
                overlayLayout?.visibility = View.VISIBLE
            }

            // The sleep runs on a background thread, and endPictureSession is posted back to the
            // main handler because it unbinds the camera and changes views.
            doAsync {
                Thread.sleep(1000L)
                handler.post {
                    endPictureSession()
                }
            }

            return
        }

        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, TIMEOUT_DURATION)

        val pictureNumber = currentPictureCount + 1
        setupPictureForCount(pictureNumber)

        (gui as? AppCompatActivity)?.run {
            // lifecycleScope cancels this coroutine when the activity is destroyed, so the delayed
            // capture does not run after that.
            this.lifecycleScope.launch {
                delay(CAMERA_FOCUS_DELAY)
                takePictureAfterDelay(pictureNumber)

                // Only the first picture adds the spoken line, and only after its capture has been
                // triggered.
                if (pictureNumber == 1) {
                    ttsStringFirstAI?.let {
                        speak(it)
                    }
                }
            }
        }
    }

    /**
     * Unbinds the camera before showing the pictures and restores automatic brightness, or asks
     * for the permission again if it was withdrawn.
     */
    internal fun endPictureSession() {
        tryIgnore {
            cameraProvider?.unbindAll()
        }
        stopTTSPlayer()

        this.overlayLayout?.visibility = View.GONE

        this.turnOnAutoBrightness()

        this.showPictures()
    }

    /**
     * hasTestStarted is set only after the views exist, so pause and resume ignore this procedure
     * until then.
     */
    internal fun startTest() {
        (gui as? BaseActivity)?.enterFullscreen()
        initializeViews()
        hasTestStarted = true
    }

    /**
     * The cast to DiagnosticsActivity is a hard cast, so this requires gui to be one.
     */
    override fun runTest() {
        (gui as DiagnosticsActivity).diagnostics?.sendAnalytics("screen_view", "test_camera_front_start")
        (gui as? BaseActivity)?.exitFullscreen()
        gui?.run {

            this.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.VISIBLE

            // Read before resetState, which clears the extras bundle and would otherwise always
            // give false here.
            isRetryViaTimeout = (test.extrasBundle).getBoolean("is_timeout", false)
            test.setExtraComment("Front Camera Fallback")

            resetState()

            if (isRetryViaTimeout) {
                startTest()
                return
            }

            // With the permission granted, the normal instruction screen asks for the camera
            // permission and its continue button starts the test. Without it, a precondition
            // screen lists the requirement and keeps the go button disabled until resume sees the
            // permission.
            if (ScreenUtils.canWriteToSettings(this.applicationContext)) {
                isSystemSettingsScreen = false
                showInstructionsWithPermission(
                    R.string.insurance_mirror_test_front_desc,
                    R.drawable.ic_turn_device_animated,
                    R.string.CONTINUE,
                    View.OnClickListener {
                        makeVolumeAudible()
                        startTest()
                    },
                    listOf(android.Manifest.permission.CAMERA)
                )
                imgCentralIcon.startAnimatingIfNotLowRam()
            } else {
                val containerView =
                    LayoutInflater.from(gui).inflate(
                        R.layout.precondition_selfie_camera_test,
                        this@CameraFrontTestProcedure.test.testContainer,
                        false
                    ) as LinearLayout
                setUpGUIForCustomLayout(containerView)

                instructionsStatus = arrayListOf(this.getString(R.string.battery_prereq_system))

                this@CameraFrontTestProcedure.recycler =
                    containerView.findViewById(R.id.precondition_recycler)
                val instructionsList = ArrayList<InstructionsStatusAdapter.InstructionsStatus>().also {
                    it.add(
                        InstructionsStatusAdapter.InstructionsStatus(
                            instructionsStatus.last(),
                            ScreenUtils.canWriteToSettings(
                                gui?.applicationContext
                            ),
                            true
                        )
                    )
                }
                this@CameraFrontTestProcedure.recycler?.adapter =
                        InstructionsStatusAdapter(instructionsList) {
                            clickButtonFor(
                                it
                            )
                        }

                // Handle Permission as custom action
                this@CameraFrontTestProcedure.letsGoButton =
                        containerView.findViewById(
                            R.id.lets_go_button
                        )
                this@CameraFrontTestProcedure.letsGoButton?.isEnabled =
                        ScreenUtils.canWriteToSettings(
                            gui?.applicationContext
                        )
                this@CameraFrontTestProcedure.letsGoButton?.setOnClickListener(
                        CameraFrontTestProcedureRunTestClickListener(
                            this@CameraFrontTestProcedure
                        )
                    )
            }
        }
    }

    override fun getTestImgIconId(): Int = R.drawable.ic_illus_cam_mobile_front

    override fun getAnalyticsName(): String = "test_camera_front"

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process that are registered
     * for the action get it.
     */
    fun stopTTSPlayer() {
        val stopTTSIntent = Intent("stop_speak")
        gui?.run {
            LocalBroadcastManager.getInstance(this).sendBroadcast(stopTTSIntent)
        }
    }

    /**
     * The text travels as the "extra_fix_text" extra and may be null.
     */
    internal fun speak(text: String?) {
        gui?.run {
            Intent("speak_intent").apply {
                putExtra("extra_fix_text", text)
                LocalBroadcastManager.getInstance(this@run).sendBroadcast(this)
            }
        }
    }

    /**
     * Connects the four brackets to the inner guidelines inside a delayed transition, so they
     * slide in from the edges. At the same time it fades the phone image to 0 over 4050 ms and the
     * two covers over 750 ms. The listener built from start is attached to the whole set.
     */
    internal fun animateAndStart(start: () -> Unit) {
        Sentry.addBreadcrumb("CameraTestProcedure.startCameraPreview")
        gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.apply {
            setImageResource(R.drawable.ic_phone_illustration_front)
        }

        gui?.findViewById<ImageView>(R.id.camera_bracket_left_top)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_right_top)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_right_bottom)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_left_bottom)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.visibility = View.VISIBLE

        gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.alpha = 1f
        gui?.findViewById<View>(R.id.camera_surface_view_cover)?.alpha = 1f

        gui?.findViewById<ConstraintLayout>(R.id.scan_container)?.run {
            val set = ConstraintSet()
            set.clone(this)
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_left_top,
                ConstraintSet.TOP,
                R.id.guideline_bracket_top,
                ConstraintSet.TOP,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_left_top,
                ConstraintSet.START,
                R.id.guideline_bracket_left,
                ConstraintSet.START,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_right_top,
                ConstraintSet.TOP,
                R.id.guideline_bracket_top,
                ConstraintSet.TOP,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_right_top,
                ConstraintSet.END,
                R.id.guideline_bracket_right,
                ConstraintSet.END,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_right_bottom,
                ConstraintSet.BOTTOM,
                R.id.guideline_bracket_bottom,
                ConstraintSet.TOP,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_right_bottom,
                ConstraintSet.END,
                R.id.guideline_bracket_right,
                ConstraintSet.END,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_left_bottom,
                ConstraintSet.BOTTOM,
                R.id.guideline_bracket_bottom,
                ConstraintSet.TOP,
                0
            )
            set.connect(
                de.melverel.diagnostics.ui.R.id.camera_bracket_left_bottom,
                ConstraintSet.START,
                R.id.guideline_bracket_left,
                ConstraintSet.START,
                0
            )
            Timber.d("Starting bracket animation, moving from edges to middle")
            TransitionManager.beginDelayedTransition(this)
            set.applyTo(this)
        }
        // The phone image fades for DURATION_ANIMATION_PHONE_VIEW + 50, that is 4050 ms, so it
        // finishes after both cover fades.
        val alphaAnimationImage1 = ObjectAnimator.ofFloat(
            gui?.findViewById<ImageView>(R.id.camera_bracket_image_first),
            "alpha",
            0f
        )
        val alphaAnimation = ObjectAnimator.ofFloat(
            gui?.findViewById<View>(R.id.camera_surface_view_cover),
            "alpha",
            if (isTestAuto) 0.72f else 0.0f
        )
        val alphaAnimation2 = ObjectAnimator.ofFloat(
            gui?.findViewById<View>(R.id.camera_cover),
            "alpha",
            if (isTestAuto) 1.0f else 0.0f
        )
        alphaAnimationImage1.duration =
                DURATION_ANIMATION_PHONE_VIEW + 50
        alphaAnimation.duration = DURATION_ANIMATION
        alphaAnimation2.duration = DURATION_ANIMATION
        val alphaAnimationSet = AnimatorSet().apply {
            this.addListener(CameraFrontTestProcedureAnimateAndStartListener(start))
            this.playTogether(
                alphaAnimationImage1,
                alphaAnimation,
                alphaAnimation2
            )
        }
        alphaAnimationSet.start()
    }

    /**
     * The settings refresh covers a return from the system write-settings page: it rebuilds the
     * single row with the current permission state and enables the go button to match. Fullscreen
     * is restored only during an active run that is not on the review screen.
     */
    override fun resume() {
        super.resume()

        if (isSystemSettingsScreen) {
            // Updating instructions if state changes -> Enable test & go button's text
            val newStatus = this.recycler?.adapter
            if (newStatus is InstructionsStatusAdapter) {
                val instructionsList = newStatus.getList()
                instructionsList.clear()

                instructionsList.add(
                    InstructionsStatusAdapter.InstructionsStatus(
                        instructionsStatus.last(),
                        ScreenUtils.canWriteToSettings(
                            gui?.applicationContext
                        ),
                        true
                    )
                )
                newStatus.notifyDataSetChanged()
            }
            letsGoButton?.isEnabled = ScreenUtils.canWriteToSettings(
                gui?.applicationContext
            )
        }

        if (!hasTestStarted) {
            return
        }

        if (!isShowingPictures) {
            // Posted so fullscreen is entered after the view has processed the resume.
            viewFinder.post {
                (gui as? BaseActivity)?.enterFullscreen()
            }
        }
    }

    /**
     * Leaving the screen during scanning or capture aborts and restarts the whole test, but the
     * review screen survives a pause.
     */
    override fun pause() {
        super.pause()

        if (!hasTestStarted) {
            return
        }

        if (!isShowingPictures) {
            (gui as? BaseActivity)?.exitFullscreen()
            abort()
            cleanUp()
            repeatTest()
        }
    }

    override fun repeatTest() {
        // Requires initializeViews to have run, since testContainerView is lateinit.
        testContainerView.setBackgroundColor(Color.WHITE)
        super.repeatTest()
    }

    override fun abort() {
        cleanUp()
        super.abort()
    }

    /**
     * Besides releasing the camera, the display listener and the custom layout, it must read
     * needsAutoStart before resetState clears it. If the flag was set, "is_timeout" is stored so
     * the next runTest takes the countdown path; otherwise the extras are cleared.
     */
    public override fun cleanUp() {
        this.cleanupForRestart()
        displayManager?.unregisterDisplayListener(displayListener)
        (gui as? BaseActivity)?.exitFullscreen()
        resetGUIAfterCustomLayout()

        val endedByTimeout = needsAutoStart
        resetState()
        if (endedByTimeout) {
            test.extrasBundle.putBoolean("is_timeout", true)
        } else {
            test.resetExtrasBundle()
        }
    }

    companion object {
        /**
         * Matches the colour cases 1 to 7 in setupPictureForCount and bounds the loop in
         * cleanupForRestart.
         */
        const val PICTURE_COUNT = 7

        /**
         * Each picture gets this long, 30 seconds, before onTimeout fires, because
         * takePictureIfNeeded rearms it per picture.
         */
        private const val TIMEOUT_DURATION = 30_000L
        private const val CAMERA_FOCUS_DELAY = 2_000L
        private const val DELAY_PICTURE_SESSION = 500L
        private const val DELAY_TTS_RUNNABLE = 5_000L
        private const val DELAY_OVERLAY_INSTRUCTION = 1750L
        private const val DURATION_ANIMATION_PHONE_VIEW = 4_000L
        private const val DURATION_ANIMATION = 750L
        private const val DURATION_AI_INFO = 1_000L
        private const val ANIMATION_DURATION_PREVIEW = 750L

        private const val UTTERANCE_ID_INSTRUCTION = "instruction"
        private const val UTTERANCE_ID_REPEAT = "repeat"

        private const val BITMAP_REQ_WIDTH = 1280
        private const val BITMAP_REQ_HEIGHT = 1280

        /**
         * Picture 1 draws a random entry from this set and picture 2 from BACKGROUND_FRONT_IMAGES.
         */
        private val BACKGROUND_IMAGES = arrayOf(
                R.drawable.background_1,
                R.drawable.background_2,
                R.drawable.background_3
        )
        private val BACKGROUND_FRONT_IMAGES = arrayOf(
                R.drawable.background_4,
                R.drawable.background_5,
                R.drawable.background_6,
                R.drawable.background_7,
                R.drawable.background_8,
                R.drawable.background_9,
                R.drawable.background_10,
                R.drawable.background_11,
                R.drawable.background_12
        )
    }
}
