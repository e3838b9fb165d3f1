/*
 * Runs the back-camera diagnostic. After the camera permission check and an intro animation it
 * shows a CameraX preview and takes a first photo once startFlow is called. It then asks for a
 * second photo of the phone's back and samples preview brightness with the torch off, on and off
 * again to judge the flashlight. Control moves through main-thread Handler runnables, animator
 * listeners and CameraX callbacks, including helper listener objects built with this instance.
 * pictureMap, isSampling and IS_TEST_MANUAL are the shared state that decides the next step and
 * the next spoken instruction. finishCapture or timeoutAI ends an attempt, and cleanUp resets
 * state before the next one.
 */
package de.melverel.myhandycheck.diagnostics.tests

import timber.log.Timber

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.DisplayMetrics
import android.util.Rational
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.common.util.concurrent.ListenableFuture
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.BaseActivity.Companion.get
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.diagnostics.tests.base.CustomHardwareTestProcedure
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.sound.TextToSpeechPlayer
import de.melverel.myhandycheck.utils.camera.TensorFlowAnalyzer
import de.melverel.myhandycheck.utils.cropAndReplaceBitmap
import de.melverel.myhandycheck.utils.cropAndReplaceBitmapAI
import de.melverel.myhandycheck.utils.compressCorrectly
import de.melverel.myhandycheck.utils.round
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.views.OverlayView
import de.melverel.myhandycheck.views.VerticalTextView
import de.melverel.utils.ZoomImageFragment
import io.sentry.core.Sentry
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

/**
 * Deprecated platform calls and restricted CameraX APIs, such as the metering point factory and
 * Rational-free preview setup, are used throughout, so their warnings are silenced for the whole
 * class.
 */
@Suppress("DEPRECATION")
@SuppressLint("RestrictedApi")
class CameraBackTestProcedure : CustomHardwareTestProcedure() {

    companion object {
        //region // Constants
        private const val CAMERA_FOCUS_DELAY = 10L
        /**
         * Pause after each torch switch before the next brightness sample is requested, so the
         * exposure can settle on the new light level.
         */
        private const val DELAY_CAMERA = 500L
        private const val DELAY_CAMERA_LONG = 1000L
        private const val DELAY_CAMERA_LONGEST = 1500L
        /**
         * After a first or second instruction utterance finishes, ttsRunnable is posted again
         * after this many milliseconds, so instructions repeat every 10 s until a picture step
         * removes the callback.
         */
        private const val DELAY_TTS_RUNNABLE = 10000L
        /**
         * 30 s window that restartTimeout re-arms. The first arming in prepareCameraPreview uses
         * its own literal delay instead.
         */
        private const val DURATION_AI_TIMEOUT = 1000L * 30

        /**
         * Minimum brightness gain needed to count a torch-on sample as brighter than its torch-off
         * neighbour. For example, off 40.0 needs on above 51.0.
         */
        private const val SAMPLE_VALUE_OFFSET_BRIGHTER = 11
        /**
         * Minimum brightness drop needed to count a torch-on sample as darker than its torch-off
         * neighbour. For example, off 40.0 needs on below 30.0.
         */
        private const val SAMPLE_VALUE_OFFSET_DARKER = 10

        private const val DELAY_OVERLAY = 3000L
        private const val DELAY_OVERLAY_INSTRUCTION = 1750L
        private const val DURATION_OVERLAY_ANIMATION = 1500L
        private const val DELAY_OVERLAY_ANIMATION = 500L
        private const val ANIMATION_SLOW_MILLIS = 150L
        private const val ANIMATION_FAST_MILLIS = 50L

        private const val DURATION_ANIMATION = 750L
        private const val DURATION_ANIMATION_PHONE_VIEW = 2000L
        private const val DURATION_ANIMATION_PHONE_VIEW_SECOND = 3000L
        private const val DURATION_AI_INFO = 1000L

        private const val DURATION_FASTEST = 150L
        private const val DURATION_FASTER = 250L

        private const val UTTERANCE_ID_TURN = "camera_back_turn"
        private const val UTTERANCE_ID_FIRST = "camera_back_first"
        private const val UTTERANCE_ID_SECOND = "camera_back_second"

        /**
         * Three samples give the pattern off, on, off. onFrameAnalyzed derives the torch state
         * from the sample index, and takeFlashlight switches the torch in the same order.
         */
        private const val ANALYZER_SAMPLE_COUNT = 3
        //endregion // Constants
    }

    //region // TTS
    private val ttsTurn by lazy { gui?.getString(R.string.tts_device_back_turn) }
    /**
     * Resolved on first read and cached by lazy. If gui is null at that moment, null is cached and
     * passed to speak for the rest of this instance's life.
     */
    private val ttsStringFirst by lazy { gui?.getString(R.string.tts_device_back_first) }
    private val ttsStringFirstAI by lazy { gui?.getString(R.string.tts_device_back_ai) }
    private val ttsStringSecond by lazy { gui?.getString(R.string.tts__mirror_test_back_instruction) }
    private val ttsStringThird by lazy { gui?.getString(R.string.tts_device_back_holdstill) }
    //endregion // TTS

    internal var IS_TEST_MANUAL = false

    /**
     * Bound to the main looper, so every posted runnable (instructions, timeout, preview start,
     * first picture) runs on the UI thread. removeCallbacks clears all of them at once.
     */
    val handler = Handler(Looper.getMainLooper())
    var texture: SurfaceTexture? = null
    var surface: Surface? = null

    //region // CameraX
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var cameraProvider: ProcessCameraProvider? = null
    var camera: Camera? = null
    var imagePreview: Preview? = null
    var tensorFlowAnalyzer: ImageAnalysis? = null
    var flashlightAnalyzer: ImageAnalysis? = null
    var imageCapture: ImageCapture? = null
    private var torchPreview: Preview? = null
    var tfAnalyzer: TensorFlowAnalyzer? = null
    var viewFinder: TextureView? = null
    private lateinit var viewFinderCover: ImageView
    /**
     * Tracks whether each photo file has been captured in this attempt. ttsRunnable reads the
     * first entry to choose between first and second instructions, and prepareCameraPreview,
     * runTest and cleanUp set both entries back to false.
     */
    internal val pictureMap = HashMap<File, Boolean>()
    /**
     * Resolves to camera_back1.jpg in the app files directory. The first access throws if gui is
     * null, because of the non-null assertion.
     */
    val pictureFile: File by lazy { File(gui?.filesDir!!, "camera_back${1}.jpg") }
    val pictureFileSecond: File by lazy { File(gui?.filesDir!!, "camera_back${2}.jpg") }
    /** Display manager to aid in tracking display rotations. */
    private var displayManager: DisplayManager? = null
    /** Updates the analyzer's target rotation when the display rotates. */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Only rotation changes of the display that showed the preview are forwarded to the
        // analysis use case. displayId stays -1 until prepareCameraPreview records it, so before
        // that no change matches.
        override fun onDisplayChanged(displayId: Int) = gui?.let { g ->
            g.window?.decorView?.let { view ->
                if (displayId == this@CameraBackTestProcedure.displayId) {
                    view.display?.rotation?.let { rotation -> tensorFlowAnalyzer?.setTargetRotation(rotation) }
                }
            }
        } ?: Unit
    }
    /**
     * -1 is the marker for no display known yet. It is also the fallback when the view has no
     * display when prepareCameraPreview runs.
     */
    private var displayId: Int = -1
    //endregion // CameraX

    /** [CameraSelector] selecting the back camera lens */
    private val cameraSelector: CameraSelector =
        CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

    //region // Flashlight analysis using Camera X API
    private var hasTestStarted = false
    // Whether the flashlight test has failed (any)
    private var flashlightTestFailed = false
    // Whether the flashlight test is impossible (has no flash)
    private var flashlightTestImpossible = false
    /**
     * Set by the torch preview binding, if any. The flows shown here switch the torch through
     * cameraControl.enableTorch instead.
     */
    private var isTorchBounded = false
    /**
     * Callback object for the detection analyzer. It is handed this instance so it can call back
     * into methods such as startFlow, restartTimeout or stopTimeout.
     */
    internal val tensorFlowAnalyzerCallback = TensorFlowProcedureCallback(this)
    /**
     * Captured samples of the flashlight, pair represents the following: Boolean is true for torch
     * on, false for off, Double is the rounded image brightness
     */
    private val analyzerSamples = ArrayList<Pair<Boolean, Double>>()
    /**
     * Whether it is time to analyze the next frame
     */
    var isSampling = true
    private val savedFlashlightSamplesCounter = AtomicInteger(0)
    private val isImageDetectedCorrectly = ArrayList<Boolean>()
    /**
     * Whether we are in the middle of an operation (calculating samples, trying to respond to multiple
     * frames at the same time)
     */
    private var inOperation = false
    var flashlightFinished = false
    /**
     * Makes the AI-mode first instruction play only once per instance. The manual first
     * instruction and the second instruction repeat.
     */
    private var isFirstTimeTTS = true
    //endregion // Flashlight analysis using Camera X API

    //region // Listeners
    /**
     * On tts engine initialize situations.
     */
    private val ttsInitListener = TextToSpeech.OnInitListener { status ->
        if (status != TextToSpeech.SUCCESS) {
            // A failed engine init drops the player, so every later ttsPlayer?.speak or stop call
            // becomes a no-op.
            this@CameraBackTestProcedure.ttsPlayer?.close()
            this@CameraBackTestProcedure.ttsPlayer = null
        } else {
            // On success the progress listener is attached, so finished utterances can drive the
            // repeat loop through utteranceProgressListener.
            this@CameraBackTestProcedure.ttsPlayer?.textToSpeech
                ?.setOnUtteranceProgressListener(this@CameraBackTestProcedure.utteranceProgressListener)
        }
    }

    /**
     * Saved [TextToSpeechPlayer] instance for TextToSpeech
     */
    private var ttsPlayer: TextToSpeechPlayer? = null

    /**
     * On tts engine utternance start and end for all called [TextToSpeech.speak] calls.
     */
    private val utteranceProgressListener = object : UtteranceProgressListener() {
        override fun onStart(p0: String?) {
            Timber.d("utteranceProgressListener.onStart($p0)")
        }

        // Runs on the TTS engine's thread. Re-posting through the main handler moves the next
        // speak call back to the UI thread.
        override fun onDone(p0: String?) {
            Timber.d("utteranceProgressListener.onDone($p0)")
            when (p0) {
                // The turn prompt chains straight into the first instruction without the 10 s
                // pause.
                UTTERANCE_ID_TURN -> this@CameraBackTestProcedure.handler.post(ttsRunnable)
                UTTERANCE_ID_FIRST, UTTERANCE_ID_SECOND -> {
                    Timber.d("Posting TTS runnable in ~ $DELAY_TTS_RUNNABLE ms")
                    this@CameraBackTestProcedure.handler
                        .postDelayed(ttsRunnable, DELAY_TTS_RUNNABLE)
                }
            }
        }

        override fun onError(p0: String?) {
            Timber.d("utteranceProgressListener.onError($p0)")
        }
    }

    /**
     * Picks the prompt from progress. Before the first photo is stored, manual mode always repeats
     * the first instruction, while AI mode speaks its own first instruction only once. After the
     * first photo, the second instruction is spoken. Each spoken instruction re-posts this
     * runnable from onDone, which creates the loop.
     */
    private val ttsRunnable = Runnable {
        // Drops any other pending copy of this runnable, so overlapping posts from onDone and
        // moveToSecondCameraTest do not queue duplicate prompts.
        handler.removeCallbacks(ttsRunnableSelf)
        if (pictureMap[pictureFile] != true) {
            if (IS_TEST_MANUAL) ttsPlayer?.speak(ttsStringFirst, utteranceId = UTTERANCE_ID_FIRST)
            else if (isFirstTimeTTS) {
                ttsPlayer?.speak(ttsStringFirstAI, utteranceId = UTTERANCE_ID_FIRST)
                isFirstTimeTTS = false
            }
        } else ttsPlayer?.speak(ttsStringSecond, utteranceId = UTTERANCE_ID_SECOND)
    }

    /**
     * A property initializer cannot name the property it initializes, so this getter lets
     * ttsRunnable remove its own pending posts.
     */
    private val ttsRunnableSelf: Runnable get() = ttsRunnable

    /**
     * Shared by both takePicture calls. The listener is expected to tell the first save from the
     * second, and cleanUp resets it.
     */
    private val imageSavedListener = ImageSavedListener(this)

    /**
     * Posted by prepareCameraPreview and restartTimeout, and removed by stopTimeout or
     * removeCallbacks. If it fires, the AI attempt ends in timeoutAI.
     */
    private val timeoutRunnable = Runnable { timeoutAI() }

    private val startPreviewRunnable = StartPreviewRunnable(this)
    /**
     * A [Runnable] which sets [isSampling] true.
     */
    private val samplingRunnable = Runnable { isSampling = true }

    private val takeFirstPictureRunnable = Runnable { takeFirstPicture() }
    //endregion

    /**
     * Animates the brackets and fades in the camera preview, then runs [afterAnimation]
     */
    private fun animateAndStart(afterAnimation: () -> Unit) {
        // Only leaves a breadcrumb for crash reports. The label names a different method than this
        // one.
        Sentry.addBreadcrumb("CameraTestProcedure.startCameraPreview")
        // Move brackets to bounds before fading in
        gui?.findViewById<ImageView>(R.id.camera_bracket_left_top)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_right_top)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_right_bottom)?.visibility = View.VISIBLE
        gui?.findViewById<ImageView>(R.id.camera_bracket_left_bottom)?.visibility = View.VISIBLE
        // The four brackets are pinned to the bracket guidelines. beginDelayedTransition must run
        // before applyTo, so the layout change is animated rather than jumped.
        gui?.findViewById<ConstraintLayout>(R.id.camera_root_view)?.let { diagHwLayout ->
            ConstraintSet().apply {
                clone(diagHwLayout)
                connect(
                    R.id.camera_bracket_left_top, ConstraintSet.TOP,
                    R.id.guideline_bracket_top, ConstraintSet.TOP, 0
                )
                connect(
                    R.id.camera_bracket_left_top, ConstraintSet.START,
                    R.id.guideline_bracket_left, ConstraintSet.START, 0
                )
                connect(
                    R.id.camera_bracket_right_top, ConstraintSet.TOP,
                    R.id.guideline_bracket_top, ConstraintSet.TOP, 0
                )
                connect(
                    R.id.camera_bracket_right_top, ConstraintSet.END,
                    R.id.guideline_bracket_right, ConstraintSet.END, 0
                )
                connect(
                    R.id.camera_bracket_right_bottom, ConstraintSet.BOTTOM,
                    R.id.guideline_bracket_bottom, ConstraintSet.TOP, 0
                )
                connect(
                    R.id.camera_bracket_right_bottom, ConstraintSet.END,
                    R.id.guideline_bracket_right, ConstraintSet.END, 0
                )
                connect(
                    R.id.camera_bracket_left_bottom, ConstraintSet.BOTTOM,
                    R.id.guideline_bracket_bottom, ConstraintSet.TOP, 0
                )
                connect(
                    R.id.camera_bracket_left_bottom, ConstraintSet.START,
                    R.id.guideline_bracket_left, ConstraintSet.START, 0
                )
            }.let { constraintSet ->
                Timber.d("Starting bracket animation, moving from edges to middle")
                androidx.transition.TransitionManager.beginDelayedTransition(diagHwLayout)
                constraintSet.applyTo(diagHwLayout)
            }
        }
        // Fades the dark cover over the preview from its current alpha to 0 over 750 ms, revealing
        // the camera image.
        val fadeAnimation = ObjectAnimator.ofFloat(
            gui?.findViewById<View>(R.id.camera_surface_view_cover), "alpha", 0f
        ).apply {
            duration = DURATION_ANIMATION
        }
        AnimatorSet().apply {
            // Runs afterAnimation once the set ends. That is NoOpAction in AI mode and
            // ShowBackCameraButton in manual mode, as chosen in startCameraPreview.
            addListener(AnimateAndStartListener(this@CameraBackTestProcedure, afterAnimation))
            // In manual mode a fade-in of the first bracket image is played together with the
            // cover fade.
            if (IS_TEST_MANUAL) {
                val centralImage =
                    gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)
                val fadeInAnimation = ObjectAnimator.ofFloat(centralImage, "alpha", 1f)
                    .apply { duration = DURATION_ANIMATION }
                playTogether(fadeAnimation, fadeInAnimation)
            }
            playTogether(fadeAnimation)
        }.apply {
            Timber.d("Starting fade animation")
            start()
        }
    }

    /**
     * Moves the brackets back to the edges and fades in the second phone image
     */
    private fun animateBracketsToEdge() {
        // Converts 16 dp to pixels for the current density. For example, at density 3.0 the margin
        // is 48 px.
        val margin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, gui?.resources?.displayMetrics)
                .toInt()
        // The brackets move from the guidelines to the corners of the second phone image, each
        // inset by the margin, and the change is animated by the same delayed-transition pattern
        // as in animateAndStart.
        gui?.findViewById<ConstraintLayout>(R.id.camera_root_view)?.let { diagHwLayout ->
            ConstraintSet().apply {
                clone(diagHwLayout)
                connect(
                    R.id.camera_bracket_left_top, ConstraintSet.TOP,
                    R.id.camera_bracket_image_second, ConstraintSet.TOP, margin
                )
                connect(
                    R.id.camera_bracket_left_top, ConstraintSet.START,
                    R.id.camera_bracket_image_second, ConstraintSet.START, margin
                )
                connect(
                    R.id.camera_bracket_right_top, ConstraintSet.TOP,
                    R.id.camera_bracket_image_second, ConstraintSet.TOP, margin
                )
                connect(
                    R.id.camera_bracket_right_top, ConstraintSet.END,
                    R.id.camera_bracket_image_second, ConstraintSet.END, margin
                )
                connect(
                    R.id.camera_bracket_right_bottom, ConstraintSet.BOTTOM,
                    R.id.camera_bracket_image_second, ConstraintSet.BOTTOM, margin
                )
                connect(
                    R.id.camera_bracket_right_bottom, ConstraintSet.END,
                    R.id.camera_bracket_image_second, ConstraintSet.END, margin
                )
                connect(
                    R.id.camera_bracket_left_bottom, ConstraintSet.BOTTOM,
                    R.id.camera_bracket_image_second, ConstraintSet.BOTTOM, margin
                )
                connect(
                    R.id.camera_bracket_left_bottom, ConstraintSet.START,
                    R.id.camera_bracket_image_second, ConstraintSet.START, margin
                )
            }.let { constraintSet ->
                Timber.d("Starting bracket animation, moving from middle to edges")
                androidx.transition.TransitionManager.beginDelayedTransition(diagHwLayout)
                constraintSet.applyTo(diagHwLayout)
            }
        }
        val fadeInAnimation3 = ObjectAnimator.ofFloat(gui
                ?.findViewById<ImageView>(R.id.camera_bracket_image_second), "alpha", 1f)
            .apply {
                duration = DURATION_ANIMATION
            }
        // The listener is built with this instance and reacts when the second image has faded in.
        fadeInAnimation3.addListener(AnimateBracketsToEdgeListener(this))
        fadeInAnimation3.start()
    }

    /**
     * Binds installed CameraUseCases
     */
    internal fun bindCameraUseCases() {
        // All use cases are unbound before rebinding, so the same Preview, ImageCapture and
        // ImageAnalysis objects can be attached again to the activity lifecycle. Nothing happens
        // while cameraProvider is still null, before its future completes in startTest.
        cameraProvider?.unbindAll()
        (gui as? LifecycleOwner)?.let { owner ->
            camera = cameraProvider?.bindToLifecycle(owner, cameraSelector, imagePreview, imageCapture, tensorFlowAnalyzer)
        }
    }

    /**
     * Same rebinding as bindCameraUseCases, but without the analysis use case.
     */
    private fun bindSecondCameraUseCases() {
        cameraProvider?.unbindAll()
        (gui as? LifecycleOwner)?.let { owner ->
            camera = cameraProvider?.bindToLifecycle(owner, cameraSelector, imagePreview, imageCapture)
        }
    }

    /**
     * Will build camera use cases (preview, capture, etc.)
     */
    @SuppressLint("RestrictedApi")
    private fun buildCameraUseCases() {
        // Get screen metrics used to setup camera for full screen resolution
        val metrics = DisplayMetrics()
        // Fills the metrics from the real display size. If the view has no display yet, the
        // metrics stay zero.
        viewFinder?.display?.getRealMetrics(metrics)
        val screenAspectRatio = Rational(metrics.widthPixels, metrics.heightPixels)
        Timber.d("Metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")
        // Preview
        Preview.Builder().apply {
            // Request an aspect ratio instead of a resolution
            setTargetAspectRatio(1)
            // Set initial target rotation, we will have to call this again if rotation changes
            setTargetRotation(viewFinder?.display?.rotation ?: 0)
        }.build().also { imagePreview = it }

        (gui as? AppCompatActivity)?.let {
            // The rest of the setup runs in the activity's lifecycle scope through the overload of
            // the same name that takes the metrics. It only happens when gui is an
            // AppCompatActivity.
            it.lifecycleScope
        }?.launch { buildCameraUseCases(metrics = metrics) }
    }

    /**
     * Ends the capture flow after the flashlight samples. It stops all pending runnables
     * (including the AI timeout), speech and the camera, restores the regular test layout, and
     * shows both photos with a yes or retry choice.
     */
    private fun finishCapture() {
        removeCallbacks()
        ttsPlayer?.stop()
        stopTTSPlayer()
        ttsPlayer?.close()
        ttsPlayer = null
        tryIgnore {
            cameraProvider?.unbindAll()
        }
        hasTestStarted = false
        get(gui)?.exitFullscreen()
        resetGUIAfterCustomLayout()
        moveDiagLayoutToScrollView()
        resetGUIAfterCustomLayout()
        // The dialog text is picked from the last entry that cropAndReplaceBitmapAI added to
        // isImageDetectedCorrectly. Both variants offer the same repeat and complete actions.
        gui?.let { g ->
            if (isImageDetectedCorrectly.last()) {
                (g as DiagnosticsActivity).diagnostics.sendAnalytics(
                    "screen_view", "test_camera_back_qualitycheck")
                askUserFeedbackForCamera(
                    R.string.insurance_mirror_test_back_feedback_description,
                    R.string.NO_RETRY,
                    View.OnClickListener {
                        repeatTest()
                    },
                    R.string.YES,
                    View.OnClickListener {
                        completeTest(true)
                    }
                )
            } else {
                (g as DiagnosticsActivity).diagnostics.sendAnalytics(
                    "screen_view", "test_camera_back_qualitycheck")
                askUserFeedbackForCamera(
                    R.string.insurance_mirror_test_back_feedback_description_err,
                    R.string.NO_RETRY,
                    View.OnClickListener {
                        repeatTest()
                    },
                    R.string.YES,
                    View.OnClickListener {
                        completeTest(true)
                    }
                )
            }
            // hide default testpanel for showing results
            g.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.GONE
            // show report zoom layout
            g.findViewById<View>(R.id.test_feedback_icon_container)?.visibility = View.VISIBLE
            // show photo taken
            val subsamplingImageView =
                g.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview)
            subsamplingImageView.setPanEnabled(false)
            subsamplingImageView.setQuickScaleEnabled(false)
            subsamplingImageView.setZoomEnabled(false)
            // Takes the orientation from the EXIF data written by ImageCapture, so the photo
            // displays upright whatever the sensor rotation was.
            subsamplingImageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            // Images are loaded from the saved JPEG files, with EXIF orientation applied. The view
            // decodes them off the main thread.
            handler.post {
                subsamplingImageView.setImage(ImageSource.uri(Uri.fromFile(pictureFile)))
            }
            // Second image view
            val singleImage =
                g.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview_second)
            singleImage.setPanEnabled(false)
            singleImage.setQuickScaleEnabled(false)
            singleImage.setZoomEnabled(false)
            singleImage.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            handler.post {
                singleImage.setImage(ImageSource.uri(Uri.fromFile(pictureFileSecond)))
            }
            (g as BaseActivity).let { baseActivity ->
                ZoomImageFragment.setZoomListener(baseActivity, subsamplingImageView, pictureFile)
                ZoomImageFragment.setZoomListener(baseActivity, singleImage, pictureFileSecond)
            }
            val btnRepeatTest = g.findViewById<AppButton>(R.id.btn_repeat_test)
            val btnSuccess = g.findViewById<AppButton>(R.id.btn_hw_continue)
            btnRepeatTest.visibility = View.VISIBLE
            btnSuccess.visibility = View.VISIBLE
            btnRepeatTest.setText(R.string.HEADSET_TEST_REPEAT_BUTTON_TEXT)
            btnSuccess.setText(R.string.YES)
            // Called after the buttons are set up, so the flashlight JSON is inserted while the
            // result screen is shown. It does nothing when the flashlight check failed or the
            // device has no flash.
            processFlashlightResults()
            btnRepeatTest.setOnClickListener {
                repeatTest()
            }
            btnSuccess.setOnClickListener {
                completeTest(true)
            }
        }
    }

    /**
     * Whether the camera permission has been requested
     */
    private var permissionRequested: Boolean = false

    /**
     * Writes the preview bitmap to the app's internal files directory as camera_flashlight
     * followed by the index, so indexes 1 to 3 match the off, on and off samples. Writing to an
     * existing file replaces it, and use closes the stream even on failure.
     */
    private fun savePictureToSdcard(bitmap: Bitmap, flashlightIndex: Int) {
        val file = File(gui?.filesDir!!, "camera_flashlight${flashlightIndex}.jpg")
        FileOutputStream(file).use {
            bitmap.compressCorrectly(it)
            it.flush()
        }
        Timber.d("Saved flashlight sample to -> ${file.absolutePath}")
    }

    /**
     * Inflates the camera layout and prepares the camera preview
     */
    @SuppressLint("ClickableViewAccessibility")
    internal fun showPreview() {
        // Replaces the test panel with the camera layout, installs tap-to-focus and the texture
        // listener, then continues with prepareCameraPreview. Nothing happens if gui is null.
        Timber.d("showPreview()")
        gui?.let {
            moveDiagLayoutToLayoutRoot()
            val layout = it.layoutInflater.inflate(
                R.layout.test_camera_back,
                test.testContainer, false /* attachToRoot */
            )
            setUpGUIForCustomLayout(layout as ViewGroup)
            val textureView = it.findViewById<View>(R.id.camera_preview_view) as TextureView
            this@CameraBackTestProcedure.viewFinder = textureView
            textureView.setOnTouchListener { view, event ->
                val finder = this@CameraBackTestProcedure.viewFinder
                // ACTION_DOWN must return true, or the view will not receive the matching
                // ACTION_UP that triggers the focus.
                return@setOnTouchListener when (event.action) {
                    MotionEvent.ACTION_DOWN -> true
                    MotionEvent.ACTION_UP -> {
                        try {
                            // The factory maps view coordinates to the camera's normalized
                            // metering space. If the view is gone, its size falls back to 0 by 0.
                            val factory = SurfaceOrientedMeteringPointFactory(
                                finder?.width?.toFloat() ?: 0f,
                                finder?.height?.toFloat() ?: 0f
                            )
                            val point = factory.createPoint(event.x, event.y)
                            val auto = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                            // keep the focus until it is cancelled
                            auto.disableAutoCancel()
                            camera?.cameraControl?.startFocusAndMetering(auto.build())
                        } catch (exception: CameraInfoUnavailableException) {
                        }
                        true
                    }
                    else -> false
                }
            }
            viewFinderCover = it.findViewById<ImageView>(R.id.camera_preview_imageview)
                .apply { visibility = View.INVISIBLE }
            // Only the texture reference is kept. Size changes and frame updates are ignored.
            viewFinder?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?,
                    width: Int, height: Int
                ) { texture = surface }
                // Returning true lets the view release the SurfaceTexture when it is destroyed.
                // texture keeps the reference until cleanUp().
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?) = true
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) = Unit
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) = Unit
            }
            // A null handler makes the callbacks arrive on the calling thread's looper.
            // displayManager is only set in runTest, so this registration is skipped if runTest
            // has not run.
            displayManager?.registerDisplayListener(displayListener, null)
            prepareCameraPreview()
        }
    }

    /**
     * Speech is requested by local broadcast rather than through ttsPlayer. The receiver of the
     * speak_intent action reads the text from extra_fix_text, and a null text is sent as is.
     */
    internal fun speak(text: String?) {
        gui?.let {
            val intentText = Intent("speak_intent")
            intentText.putExtra("extra_fix_text", text)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intentText)
        }
    }

    /**
     * Hides the preview cover and starts the preview animation
     */
    internal fun startCameraPreview() {
        // In AI mode the cover and the detection rectangle are hidden 1 s later before the reveal
        // animation. Manual mode animates at once and shows the shutter button afterwards.
        if (!IS_TEST_MANUAL) handler.postDelayed(
            {
                gui?.findViewById<View>(R.id.camera_surface_view_cover)?.visibility = View.INVISIBLE
                gui?.findViewById<View>(R.id.rect_view)?.visibility = View.INVISIBLE
                animateAndStart(NoOpAction)
            }, DELAY_CAMERA_LONG)
        else animateAndStart(ShowBackCameraButton(this))
    }

    /**
     * Start flow of the test
     */
    internal fun startFlow() {
        // Hides the detection overlay and hands off to the first picture. It is internal so the
        // detection callback can trigger it.
        Timber.d("#startFlow()")
        gui?.findViewById<OverlayView>(R.id.tensorflow_overlay_view)?.visibility = View.GONE
        takeSampleOrContinue()
    }

    private fun startTest() {
        Timber.d("startTest()")
        // Guards against a second start from both onPermissionGranted and resume. The flag is
        // cleared only by finishCapture, timeoutAI and cleanUp.
        if (hasTestStarted) {
            Timber.d(" --> Already showing preview, returning")
            return
        }
        // Before Android M permissions are granted at install, so the runtime check runs only on M
        // and newer.
        gui?.let { g ->
            // Request camera permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(g, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            ) {
                Sentry.addBreadcrumb("CameraTestProcedure.showPreview - requesting permissions")
                (g as BaseActivity).askPermissions(2)
                permissionRequested = true
                return
            }
            cameraProviderFuture = ProcessCameraProvider.getInstance(g)
            // cameraProvider stays null until this listener runs on the main thread, so any bind
            // call before then does nothing.
            cameraProviderFuture?.addListener(Runnable {
                cameraProvider = cameraProviderFuture?.get()
            }, ContextCompat.getMainExecutor(gui!!))
            // Now that permissions are granted, start camera preview
            Sentry.addBreadcrumb("CameraTestProcedure.startTest - granted permissions")
            hasTestStarted = true

            val baseActivity = g as BaseActivity
            baseActivity.enterFullscreen()
            // Inflated without attaching, so it can be added explicitly to the overlay frame that
            // sits above the test layout.
            val overlayLayout = baseActivity
                .layoutInflater.inflate(R.layout.test_camera_back_overlay, g.findViewById<FrameLayout>(R.id.overlay_frame), false)
            g.findViewById<FrameLayout>(R.id.overlay_frame).addView(overlayLayout)
            speak(ttsTurn)
            // Rotates the central overlay image by -90 degrees over 1500 ms after a 500 ms start
            // delay. The listener receives the activity and this instance and takes over when the
            // rotation ends.
            val rotateAnimation = ObjectAnimator.ofFloat(
                overlayLayout.findViewById<View>(R.id.overlay_central_image) as ImageView,
                View.ROTATION, 0f, -90f
            ).apply {
                startDelay = DELAY_OVERLAY_ANIMATION
                duration = DELAY_CAMERA_LONGEST
                addListener(StartTestAnimatorListener(g, this@CameraBackTestProcedure))
            }.let { it.start() }
        }
    }

    internal fun stopTimeout() = handler.removeCallbacks(timeoutRunnable)

    /**
     * Removing first keeps at most one pending timeout, so each call restarts the full 30 s window
     * instead of adding a second one.
     */
    internal fun restartTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, DURATION_AI_TIMEOUT)
    }

    /**
     * Autofocuses and then captures the first photo into pictureFile. The capture only starts when
     * the focus future completes, whatever its result. If camera or cameraControl is null, the
     * chain yields null and no picture is taken.
     */
    private fun takeFirstPicture() {
        val point = SurfaceOrientedMeteringPointFactory(
            viewFinder?.width?.toFloat() ?: 0f,
            viewFinder?.height?.toFloat() ?: 0f
        )
        // The metering point is taken at the right edge of the view, halfway down its vertical
        // span. For example, a 1080 by 1920 view at y 0 gives point 1080, 960.
        val x = viewFinder?.width?.toFloat() ?: 0f
        val y = ((viewFinder?.y ?: 0f)
                + (viewFinder?.height?.toFloat() ?: 0f)) / 2
        val focusMeteringAction = point.createPoint(x, y)
        // Auto-focus
        try {
            val autoFocusPoint = FocusMeteringAction.Builder(focusMeteringAction)
            // This focus lock releases itself after 3 s, unlike the tap-to-focus, which stays
            // until cancelled.
            autoFocusPoint.setAutoCancelDuration(3L, TimeUnit.SECONDS)
            camera?.cameraControl?.startFocusAndMetering(autoFocusPoint.build())
        } catch (e: CameraInfoUnavailableException) {
            Timber.e(e)
            null
        }?.addListener(Runnable {
            imageCapture?.let { imageCapture ->
                // Setup image capture metadata
                ImageCapture.Metadata().let { metadata ->
                    // Create output options object which contains the metadata
                    ImageCapture.OutputFileOptions.Builder(pictureFile).apply {
                        setMetadata(metadata)
                    }.build().let { outputOptions ->
                        // Setup image capture listener which is triggered after the image was saved
                        imageCapture.takePicture(
                            outputOptions, ContextCompat.getMainExecutor(gui!!), imageSavedListener
                        )
                        // Prompts are stopped right after the shutter is requested, so the
                        // instruction loop does not talk over the capture.
                        handler.removeCallbacks(ttsRunnable)
                        ttsPlayer?.stop()
                        stopTTSPlayer()
                    }
                }
            }
        }, ContextCompat.getMainExecutor(gui!!))
    }

    /**
     * Runs the torch check as a coroutine on the main thread. Each round sets isSampling, then
     * polls every 25 ms (half of ANIMATION_FAST_MILLIS) until onFrameAnalyzed has taken one
     * brightness sample. The rounds are torch off, torch on after 500 ms and torch off after 500
     * ms, with a preview bitmap saved for each. If no analyzer frames arrive, a polling loop never
     * ends.
     */
    private fun takeFlashlight() { (gui as? AppCompatActivity)?.let {
        it.lifecycleScope
    }?.launch {
        isSampling = true
        viewFinder?.bitmap?.let { bitmap ->
            savePictureToSdcard(bitmap, 1)
        }
        while(isSampling)
            delay(ANIMATION_FAST_MILLIS / 2)
        camera?.cameraControl?.enableTorch(true)
        delay(DELAY_CAMERA)
        isSampling = true
        while(isSampling)
            delay(ANIMATION_FAST_MILLIS / 2)
        viewFinder?.bitmap?.let { bitmap ->
            savePictureToSdcard(bitmap, 2)
        }
        camera?.cameraControl?.enableTorch(false)
        delay(DELAY_CAMERA)
        isSampling = true
        while(isSampling)
            delay(ANIMATION_FAST_MILLIS / 2)
        viewFinder?.bitmap?.let { bitmap ->
            savePictureToSdcard(bitmap, 3)
        }
        // The samples are judged before finishCapture, so flashlightTestFailed is final when
        // processFlashlightResults reads it.
        onSamplesAnalyzed()
        camera?.cameraControl?.cancelFocusAndMetering()
        finishCapture()
    } }

    /**
     * Stops the voice instructions and takes the first picture
     */
    @SuppressLint("RestrictedApi")
    private fun takeSampleOrContinue() {
        // Stops the instruction loop and speech, then posts the capture, so it runs after the
        // current main-thread work.
        handler.removeCallbacks(ttsRunnable)
        ttsPlayer?.stop()
        stopTTSPlayer()
        handler.post(takeFirstPictureRunnable)
    }

    /**
     * The shutter button is disabled first, so repeated taps or volume-key presses cannot start a
     * second capture. Nothing is captured without a view finder or an ImageCapture.
     */
    private fun takeSecondPicture() {
        gui?.findViewById<ImageView>(R.id.btn_take_back_camera)?.isEnabled = false
        viewFinder?.let { _ ->
            imageCapture?.let { imageCapture ->
                // Setup image capture metadata
                ImageCapture.Metadata().let { metadata ->
                    // Create output options object which contains the metadata
                    ImageCapture.OutputFileOptions.Builder(pictureFileSecond).apply {
                        setMetadata(metadata)
                    }.build().let { outputOptions ->
                        // Setup image capture listener which is triggered after the image was saved
                        imageCapture.takePicture(
                            outputOptions, ContextCompat.getMainExecutor(gui!!), imageSavedListener
                        )
                        handler.removeCallbacks(ttsRunnable)
                        ttsPlayer?.stop()
                        stopTTSPlayer()
                        // The hold-still prompt goes through the broadcast speak path, which
                        // stopTTSPlayer just silenced, so it is the only prompt left during the
                        // capture.
                        speak(ttsStringThird)
                    }
                }
            }
        }
    }

    /**
     * Ends an AI attempt that ran out of time. It tears down like finishCapture, then offers a
     * retry in AI mode or a switch to manual mode. Each choice sets IS_TEST_MANUAL before
     * repeatTest, and runTest and prepareCameraPreview read it.
     */
    private fun timeoutAI() {
        removeCallbacks()
        ttsPlayer?.stop()
        stopTTSPlayer()
        ttsPlayer?.close()
        ttsPlayer = null
        tryIgnore {
            cameraProvider?.unbindAll()
        }
        hasTestStarted = false
        get(gui)?.exitFullscreen()
        resetGUIAfterCustomLayout()
        moveDiagLayoutToScrollView()
        resetGUIAfterCustomLayout()
        gui?.let { g ->
            askUserFeedback(
                R.string.SELFIE_CAMERA_TIMEOUT,
                R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY,
                TimeoutAiFirstClickListener,
                R.string.SELFIE_CAMERA_TIMEOUT_RETRY,
                TimeoutAiSecondClickListener
            )
            val testTitle = g.findViewById<TextView>(R.id.txt_test_message)
            val btnRepeatTest = g.findViewById<AppButton>(R.id.btn_repeat_test)
            val btnSuccess = g.findViewById<AppButton>(R.id.btn_hw_continue)
            btnRepeatTest.visibility = View.VISIBLE
            btnSuccess.visibility = View.VISIBLE

            testTitle.setText(R.string.SELFIE_CAMERA_TIMEOUT)
            btnSuccess.setText(R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY)
            // The string resource ids are also stored as view tags, so the buttons carry which
            // choice they represent.
            btnSuccess.setTag(R.string.SELFIE_CAMERA_TIMEOUT_TAKE_MANUALLY)
            btnRepeatTest.setText(R.string.SELFIE_CAMERA_TIMEOUT_RETRY)
            btnRepeatTest.setTag(R.string.SELFIE_CAMERA_TIMEOUT_RETRY)

            btnSuccess.setOnClickListener {
                IS_TEST_MANUAL = true
                repeatTest()
            }

            btnRepeatTest.setOnClickListener {
                IS_TEST_MANUAL = false
                repeatTest()
            }
            // hide default testpanel for showing results
            val picFeedback = (g.findViewById<View>(R.id.img_test_central_icon) as ImageView)
            picFeedback.visibility = View.GONE
        }
    }

    /**
     * Called through the shared save listener after pictureFile is written. The detector from the
     * analyzer crops and replaces the file and adds a detection outcome to
     * isImageDetectedCorrectly. Without a tfAnalyzer the flow stops here and never reaches the
     * second step.
     */
    internal fun firstPictureTaken(outputFileResults: ImageCapture.OutputFileResults) {
        (gui as DiagnosticsActivity).diagnostics.sendAnalytics("screen_view", "test_camera_back_photo_1")
        tfAnalyzer?.let { tfAnalyzer ->
            val detector = tfAnalyzer.detector
            pictureFile.cropAndReplaceBitmapAI(detector, isImageDetectedCorrectly).let { result ->
                pictureMap[pictureFile] = true
                result.first?.recycle()
                moveToSecondCameraTest()
            }
        }
    }

    /**
     * Switches the screen to the second-photo step. It sets the instruction, enables the shutter
     * button for takeSecondPicture, moves the brackets out to the phone outline and restarts the
     * instruction loop.
     */
    private fun moveToSecondCameraTest() {
        gui?.findViewById<VerticalTextView>(R.id.txt_overlay_instruction)?.setText(R.string.insurance_mirror_test_back_second_instruction)
        speak(ttsStringSecond)
        val button = gui?.findViewById<ImageView>(R.id.btn_take_back_camera)
        if(button != null) {
            // The button and flashlightFinished are only set when the layout contains the button.
            flashlightFinished = true
            button.setOnClickListener {
                takeSecondPicture()
            }
            button.visibility = View.VISIBLE
            button.alpha = 1f
            button.isEnabled = true
        }
        // Posting to a bracket view delays the constraint animation until the view has finished
        // its current layout pass.
        gui?.findViewById<ImageView>(R.id.camera_bracket_right_top)?.post {
            animateBracketsToEdge()
        }
        handler.post(ttsRunnable)
    }

    /**
     * Called for each analyzed frame, records a brightness sample while sampling.
     */
    internal fun onFrameAnalyzed(imageProxy: ImageProxy, brightness: Double) {
        // Records at most three samples. The torch state is derived from the index, so index 0 is
        // off, 1 is on and 2 is off, and the brightness is rounded to two decimals. Every path
        // closes the frame so the analyzer can deliver the next one, and every path clears
        // isSampling. Frames that arrive while not sampling are simply released.
        if(isSampling && !inOperation && analyzerSamples.size < ANALYZER_SAMPLE_COUNT) {
            inOperation = true
            // With no preview use case the frame is skipped but still counts as handled, so
            // takeFlashlight moves on without a sample.
            if(imagePreview != null) {
                val isTorchOn = analyzerSamples.size % 2 != 0
                val roundedSample = round(brightness, 2)
                analyzerSamples.add(Pair(isTorchOn, roundedSample))
            }
            isSampling = false
            imageProxy.close()
            inOperation = false
        } else {
            isSampling = false
            imageProxy.close()
        }
    }

    /**
     * Analyzes samples and calculates whether the flashlight is working, if not, set
     * flashlightTestFailed to true
     */
    private fun onSamplesAnalyzed() {
        // Compares each sample with the one before it. Pairs in the same torch state are ignored.
        // An off-to-on or on-to-off pair passes when the on sample is above the off sample by more
        // than 11, or below it by more than 10. For example, 40.0, 55.5, 41.0 passes both pairs,
        // because 55.5 > 51.0 and 55.5 > 52.0. Any pair that matches no rule sets
        // flashlightTestFailed, which only cleanUp resets.
        var lastSample: Pair<Boolean, Double>? = null
        var stringBuilder = StringBuilder()
        analyzerSamples.forEachIndexed { index, sample ->
            stringBuilder.append("${index + 1}) ${sample.first} | ${sample.second}")
            if(lastSample != null) {
                Timber.d("Analyzing samples: sample -> $sample | lastSample -> $lastSample")
                val wasTorchOff = !lastSample!!.first && !sample.first
                val isTorchOn = lastSample!!.first && sample.first
                val wasTorchOffThenOn = !lastSample!!.first && sample.first
                val wasTorchBrighterAtOn = wasTorchOffThenOn && sample.second > ((lastSample?.second ?: 0.0) + SAMPLE_VALUE_OFFSET_BRIGHTER)
                val wasTorchDarkerAtOn = wasTorchOffThenOn && sample.second < ((lastSample?.second ?: 0.0) - SAMPLE_VALUE_OFFSET_DARKER)
                val wasTorchOnThenOff = lastSample!!.first && !sample.first
                val wasTorchBrighterAtOff = wasTorchOnThenOff && (lastSample?.second ?: 0.0) > (sample.second + SAMPLE_VALUE_OFFSET_BRIGHTER)
                val wasTorchDarkerAtOff = wasTorchOnThenOff && (lastSample?.second ?: 0.0) < (sample.second - SAMPLE_VALUE_OFFSET_DARKER)
                when {
                    wasTorchOff || isTorchOn -> {
                        Timber.d("ignoring samples as the torch was on/off for both")
                        stringBuilder.append(" <- Torches off")
                    }
                    wasTorchBrighterAtOn -> {
                        Timber.d("Current sample is brighter, success")
                        stringBuilder.append(" <- Current brighter")
                    }
                    wasTorchDarkerAtOn -> {
                        Timber.d("Current sample is darker, success")
                        stringBuilder.append(" <- Current darker")
                    }
                    wasTorchBrighterAtOff -> {
                        Timber.d("Last sample was brighter, success")
                        stringBuilder.append(" <- Last brighter")
                    }
                    wasTorchDarkerAtOff -> {
                        Timber.d("Last sample was darker, success")
                        stringBuilder.append(" <- Last darker")
                    }
                    else -> {
                        Timber.w("No success combination matched, failure")
                        flashlightTestFailed = true
                        stringBuilder.append(" <- Failure")
                    }
                }
            } else {
                stringBuilder.append(" <- First sample")
            }
            stringBuilder.append("\n")
            lastSample = sample
        }
        // The built text only feeds the debug log.
        stringBuilder = stringBuilder.append("\n").append("Success: ${!flashlightTestFailed}")
        Timber.d("Flashlight result:\n\n${stringBuilder.toString().trim()}")
    }

    private fun playShutterSound() {
        (gui as? ContractActivity)?.successFailurePlayer?.playShutter()
    }

    /**
     * Sets the overlay and instruction for the current mode, resets both picture flags, then waits
     * for the view to be laid out before building the use cases.
     */
    private fun prepareCameraPreview() {
        Timber.d("Starting camera preview")
        if (!IS_TEST_MANUAL) {
            gui?.findViewById<View>(R.id.camera_surface_view_cover)?.visibility = View.VISIBLE
            gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.visibility = View.VISIBLE
            gui?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.alpha = 1f
            gui?.findViewById<View>(R.id.rect_view)?.visibility = View.VISIBLE
            gui?.findViewById<VerticalTextView>(R.id.txt_overlay_instruction)?.text =
                gui?.getString(R.string.camera_detection_introduction_ai)
            speak(ttsStringFirstAI)
        } else {
            gui?.findViewById<View>(R.id.camera_surface_view_cover)?.visibility = View.INVISIBLE
            gui?.findViewById<VerticalTextView>(R.id.txt_overlay_instruction)?.text =
                gui?.getString(R.string.insurance_mirror_test_back_first_instruction)
            speak(ttsStringFirst)
        }

        Sentry.addBreadcrumb("CameraTestProcedure.prepareCameraPreview")
        pictureMap[pictureFile] = false
        pictureMap[pictureFileSecond] = false
        // Wait for positioned view before initializing anything
        viewFinder?.post {
            displayId = viewFinder?.display?.displayId ?: -1

            // Build camera use cases
            buildCameraUseCases()
            // startPreviewRunnable runs after 5 × 350 = 1750 ms. In AI mode the timeout is armed
            // after 33550 ms. restartTimeout later replaces it with a 30 s window.
            handler.postDelayed(startPreviewRunnable,
                5.times(350L))
            if (!IS_TEST_MANUAL) handler.postDelayed(
                timeoutRunnable, 33550L)
        }
    }

    /**
     * Records results only when the device has a flash and every sample pair passed. The samples
     * are written as pretty-printed JSON, indented by 4, under flashlightSamples, each with
     * torchEnabled and value, and inserted under test id 225.
     */
    private fun processFlashlightResults() {
        if (flashlightTestImpossible || flashlightTestFailed) {
            return
        }
        val test = Test(225, true).apply {
            nResultEvaluation = 4
        }
        // Start analytics
        val flashlightSamplesObj = JSONObject()
        val flashlightSamplesArray = JSONArray()
        analyzerSamples.forEach {
            val flashlightSample = JSONObject()
            flashlightSample.put("torchEnabled", it.first)
            flashlightSample.put("value", it.second)
            flashlightSamplesArray.put(flashlightSample)
        }
        flashlightSamplesObj.put("flashlightSamples", flashlightSamplesArray)
        val result = flashlightSamplesObj.toString(4)
        (gui as ContractActivity).insertResult(test, result)
    }

    /**
     * A null token removes every runnable and message on this handler, including the timeout, the
     * instruction loop and any delayed preview start.
     */
    private fun removeCallbacks() = handler.removeCallbacksAndMessages(null)

    /**
     * Called after pictureFileSecond is saved. It releases the focus lock, crops the photo, marks
     * it as taken, flashes the screen and starts the torch sampling, which then ends the attempt.
     */
    internal fun secondPictureTaken(outputFileResults: ImageCapture.OutputFileResults) {
        val cameraControl = this.camera?.cameraControl
        cameraControl?.cancelFocusAndMetering()
        pictureFileSecond.cropAndReplaceBitmap(false).let {
            pictureMap[pictureFileSecond] = true
            it?.recycle()
        }
        triggerPictureFlash()
        takeFlashlight()
    }

    /**
     * Counterpart of speak. The receiver for the stop_speak action stops broadcast-driven speech,
     * and it is only sent when gui exists.
     */
    fun stopTTSPlayer() {
        val intentText = Intent("stop_speak")
        gui?.let {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(it).sendBroadcast(intentText)
        }
    }

    /**
     * Triggers a picture flash on the hw layout.
     */
    private fun triggerPictureFlash() {
        // The flash runnable is posted only on Android M and newer, 150 ms after the capture
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gui?.findViewById<View?>(R.id.diag_hw_layout)?.let { hwLayout ->
                hwLayout.postDelayed(PictureFlashRunnable(hwLayout),100L + 50L)
            }
        }
    }

    /**
     * State is torn down before the base class handles the abort.
     */
    override fun abort() {
        cleanUp()
        super.abort()
    }

    /**
     * Resets everything an attempt changed: callbacks, speech, display listener, camera binding,
     * fullscreen, feedback views, samples and flags. The view work is skipped when the activity is
     * already destroyed, to avoid touching a dead window. It is also called at the start of
     * runTest.
     */
    override fun cleanUp() {
        Sentry.addBreadcrumb("CameraTestProcedure.cleanUp")
        removeCallbacks()
        ttsPlayer?.close()
        ttsPlayer = null
        // Unregister the display listener
        displayManager?.unregisterDisplayListener(displayListener)
        tryIgnore {
            cameraProvider?.unbindAll()
        }
        get(gui)?.exitFullscreen()
        pictureMap[pictureFile] = false
        pictureMap[pictureFileSecond] = false
        if (gui?.isDestroyed == false)
            gui?.let { g ->
                g.findViewById<View>(R.id.img_test_central_icon)?.visibility = View.VISIBLE
                g.findViewById<View>(R.id.test_feedback_icon_container)?.visibility = View.GONE
                g.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview)?.recycle()
                g.findViewById<SubsamplingScaleImageView>(R.id.test_feedback_icon_imageview_second)?.recycle()
                moveDiagLayoutToScrollView()
                resetGUIAfterCustomLayout()
            }
        viewFinder?.surfaceTextureListener = null
        texture = null
        analyzerSamples.clear()
        imageSavedListener.reset()
        isSampling = false
        hasTestStarted = false
        flashlightTestImpossible = false
        flashlightTestFailed = false
        permissionRequested = false
        super.cleanUp()
    }

    /**
     * While the shutter button is visible (alpha above 0), the volume keys act as the shutter.
     * They are consumed even when the button is disabled, so the volume does not change
     * mid-capture.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        val alpha = gui?.findViewById<ImageView>(R.id.btn_take_back_camera)?.alpha ?: 0f
        return if (alpha > 0f && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            gui?.findViewById<ImageView>(R.id.btn_take_back_camera)?.let { button -> if(button.isEnabled) button.performClick() }
            true
        } else super.onKeyDown(keyCode)
    }

    override fun onPermissionGranted(perm: String) {
        Timber.d("onPermissionGranted($perm)")
        if (Manifest.permission.CAMERA == perm) { startTest() }
    }

    /**
     * The flow returns here after the permission dialog. If permission was requested and is now
     * granted, the test starts. A denial leaves the flag cleared without starting.
     */
    override fun resume() {
        super.resume()
        if (hasTestStarted) get(gui)?.enterFullscreen()
        if (permissionRequested) {
            permissionRequested = false
            gui?.let { g ->
                if (ContextCompat.checkSelfPermission(g, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startTest()
            }
        }
    }

    /**
     * Entry point of the test. It sends analytics, resets state through cleanUp, decides whether
     * the flashlight check can run, then shows the manual or AI instructions before startTest. If
     * there is no camera, the result is reported as impossible.
     */
    override fun runTest() {
        (gui as? DiagnosticsActivity)?.diagnostics?.sendAnalytics("screen_view", "test_camera_back_start")
        (gui as? DiagnosticsActivity)?.diagnostics?.currentTest = test
        // Exit the fullscreen
        get(gui)?.exitFullscreen()
        makeVolumeAudible()
        imgIconId = getTestImgIconId()
        displayManager = gui?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        pictureMap[pictureFile] = false
        pictureMap[pictureFileSecond] = false
        // Must run before the flash check below, because cleanUp resets flashlightTestImpossible
        // to false.
        cleanUp()
        // Check if the camera flashlight is even possible
        flashlightTestImpossible = gui?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ?: false
        if (flashlightTestImpossible) {
            Timber.d("Flashlight is supported, running flashlight tests")
            flashlightTestImpossible = false
        } else {
            Timber.d("Flashlight is NOT supported, marking flashlight test as impossible")
            flashlightTestImpossible = true
        }
        // Handle UI for camera not supported but needed, show error and dismiss test
        val isCameraPresent = gui?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA) ?: false
        if (isCameraPresent && IS_TEST_MANUAL) {
            // Go through the photo mirror instructions first
            showInstructionsForCamera(R.string.CAMERA_IMAGE_INSTRUCTIONS, getTestImgIconId(), R.string.CONTINUE) { startTest() }
        } else if (isCameraPresent && !IS_TEST_MANUAL) {
            showInstructionsForCamera(R.string.CAMERA_IMAGE_INSTRUCTIONS_AI, getTestImgIconId(), R.string.CONTINUE) { startTest() }
        } else {
            onResultImpossible(gui?.getString(R.string.CAMERA_NOT_SUPPORTED))
        }
    }

    /**
     * Stored value exposed through the explicit getter and setter below.
     */
    internal var timeoutCounter = 0

    fun getTimeoutCounter(): Int {
        return timeoutCounter
    }

    fun setTimeoutCounter(timeoutCounter: Int) {
        this.timeoutCounter = timeoutCounter
    }

    override fun getAnalyticsName() = "test_camera_back"

    /**
     * runTest also reuses this icon for the instruction screen.
     */
    override fun getTestImgIconId() = R.drawable.ic_illus_pre_mirror_one
}
