/*
 * Runs a screen-wipe test: a full-view overlay bitmap is filled with an opaque colour, and each
 * touch point is stamped onto it as a circle with a CLEAR paint, which makes those pixels fully
 * transparent. onTouchEvent collects the points, onDraw copies them onto the overlay, and a lift
 * stamps the batched historical positions. Snapshots of the overlay's pixels then go to
 * CalculationHandler, which counts transparent pixels and reports progress, completion or timeouts
 * to a WipeListener on the main thread. setup must be called so the overlay is created after
 * layout and the first inactivity timeout is armed; a lift re-arms the timeout, a touch cancels
 * it, and a first timeout schedules a second one. Once the success threshold is reached,
 * shouldNotDoAnything freezes both touch handling and further calculations.
 */
package de.melverel.myhandycheck.diagnostics.tests.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.doOnLayout
import android.view.WindowManager

import androidx.core.content.ContextCompat

import de.melverel.diagnostics.utils.gfx.GFXUtils
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Wisch-Test: Berührungspunkte werden als Kreise auf ein Overlay-Bitmap gezeichnet,
 * dessen Pixel zur Fortschrittsberechnung ausgewertet werden.
 */
internal class WipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Erstellt das Farbschema für den Hintergrund bei Nutzung der konfigurierten Farbe
     * ****NUR**** beim ersten Rendern aufrufen!
     */
    private fun createBackgroundColor(context: Context): Int {
        // EXTRA_DEBUGGING builds use plain white; otherwise the theme's dark primary colour is
        // given the opacity configured in resources.
        return if (BuildConfig.EXTRA_DEBUGGING)
            Color.WHITE
        else
            GFXUtils.modifyColorOpacity(
                GFXUtils.getColor(context, R.color.app_theme_primary_dark),
                resources.getInteger(R.integer.config_test_wipe_display_background_opacity)
            )
    }

    /**
     * Erstellt die Farbe des Overlays
     * ****NUR**** beim ersten Rendern aufrufen!
     */
    private fun createOverlayColor(context: Context): Int {
        // Debug builds use opaque blue; otherwise the overlay uses the same dark primary colour as
        // the background, with its own configured opacity.
        return if (BuildConfig.EXTRA_DEBUGGING)
            Color.parseColor("#0000FF")
        else
            GFXUtils.modifyColorOpacity(
                GFXUtils.getColor(context, R.color.app_theme_primary_dark),
                resources.getInteger(R.integer.config_test_wipe_display_overlay_opacity)
            )
    }

    /**
     * CalculationHandler reports the wipe as completed when the percentage of transparent overlay
     * pixels is at or above this value. It is fixed at 97 in EXTRA_DEBUGGING builds and otherwise
     * read from an integer resource.
     */
    internal val thresholdSuccessPercentage: Float by lazy {
        if (BuildConfig.EXTRA_DEBUGGING)
            97f
        else
            resources.getInteger(R.integer.config_test_wipe_display_threshold_success_percentage)
                .toFloat()
    }

    /**
     * Radius of every stamped circle, converted from 40 dp to pixels once at construction. It is
     * used both for the circles drawn on screen and for those cleared on the overlay.
     */
    val RADIUS_CIRCLE = GFXUtils.convertDpToPixels(40, context).toFloat()

    var wipeListener: WipeListener? = null
    /**
     * CalculationHandler sets this to true once the threshold is reached. After that, touches are
     * consumed without effect and further pixel counts are ignored.
     */
    internal var shouldNotDoAnything: Boolean = false
    /**
     * Makes sure onWipeStarted is posted only for the first DOWN or MOVE event.
     */
    private var hasWipeStarted: Boolean = false

    /**
     * True while a timeout runnable may be pending, so the next touch knows that both timeout
     * runnables must be removed.
     */
    private var isTimeoutRunning: Boolean = false

    /**
     * Delay passed to postDelayed for timeoutSecondRunnable once the first timeout has been
     * reported.
     */
    internal val delayTimeoutSecond: Long by lazy {
        resources.getInteger(R.integer.config_test_wipe_display_delay_timeout_second).toLong()
    }

    //region Display Stuff
    /**
     * Informationen für das Hintergrundelement
     */
    private val backgroundUseDrawable by lazy {
        // onDraw uses this flag to choose between the scaled background drawable and a plain fill
        // with overlayColor.
        resources.getBoolean(R.bool.config_test_wipe_display_background_use_drawable)
    }

    private val backgroundColor: Int by lazy {
        createBackgroundColor(context)
    }

    private val backgroundBitmap: Bitmap by lazy{
        var drawable =  ContextCompat.getDrawable(
            context,
            R.drawable.config_test_wipe_display_background_drawable
        )
        // Takes the bitmap directly when the drawable's current state is a BitmapDrawable;
        // otherwise the resource is decoded as a bitmap.
        var backgroundDrawableBitmap = if (drawable?.current is BitmapDrawable) {
            (drawable?.current as BitmapDrawable).getBitmap()
        } else {
            BitmapFactory.decodeResource(
                resources,
                R.drawable.config_test_wipe_display_background_drawable
            )
        }

        // The bitmap is scaled to the overlay size so the on-screen background matches the counted
        // area; without an overlay, the unscaled bitmap is used. Reading overlayBitmap here
        // creates the overlay if it does not exist yet.
        var overlayWidth = overlayBitmap?.width ?: 0
        var overlayHeight = overlayBitmap?.height ?: 0
        if (overlayWidth == 0 || overlayHeight == 0) {
            backgroundDrawableBitmap
        } else {
            Bitmap.createScaledBitmap(
                backgroundDrawableBitmap,
                overlayWidth,
                overlayHeight,
                true
            )
        }
    }

    /** Größe des für das Overlay verwendeten Bitmaps */
    private val displaySize: Point by lazy {
        // Each axis is the smaller of the view's current size and the display's real size.
        // Example: a 1080 x 2400 view on a 1080 x 2340 display gives 1080 x 2340. The value is
        // computed once, so reading it before layout fixes it at 0 x 0.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realDisplaySize = Point()
        wm.defaultDisplay.getRealSize(realDisplaySize)

        var x = if(this.width <= realDisplaySize.x) this.width else realDisplaySize.x
        var y = if(this.height <= realDisplaySize.y) this.height else realDisplaySize.y

        Timber.d("displaySize - Current vs Real -> ${this.width} x ${this.height} | ${realDisplaySize.x} x ${realDisplaySize.y}")
        Timber.d("displaySize - Selected -> $x x $y")

        Point(x, y)
    }

    /**
     * The overlay is created on first access, which setup defers until after layout. A zero width
     * or height makes createBitmap throw, which lands in the generic catch. Because lazy caches
     * the result, a null stays null for the life of the view, so overlayCanvas is null and no
     * progress is ever calculated.
     */
    private val overlayBitmap: Bitmap? by lazy {
        val bitmapConfig = Bitmap.Config.ARGB_8888
        try {
            Bitmap.createBitmap(displaySize.x, displaySize.y, bitmapConfig)
        } catch(e: OutOfMemoryError) {
            Timber.e(e, "OOM! Can not create bitmap of ${displaySize.x} x ${displaySize.y} with: $bitmapConfig")
            // The listener is told only if it had already been set when the bitmap was first
            // requested.
            wipeListener?.onSetupFailure(e)
            null
        } catch(e: Exception) {
            Timber.e(e, "Can not create bitmap of ${displaySize.x} x ${displaySize.y} with: $bitmapConfig")
            wipeListener?.onSetupFailure(e)
            null
        }
    }

    private val overlayCanvas: Canvas? by lazy {
        // Null if overlayBitmap could not be created. The first access fills the whole overlay
        // with overlayColor, so only circles drawn afterwards are cleared.
        val canvas = Canvas(overlayBitmap ?: return@lazy null)
        canvas.drawColor(overlayColor)
        canvas
    }

    private val overlayColor: Int by lazy {
        createOverlayColor(context)
    }
    /**
     * Shared paint with the CLEAR transfer mode: every circle drawn with it sets the covered
     * pixels to fully transparent, which is what CalculationHandler counts as cleared.
     */
    private val overlayPaint: Paint by lazy {
        createOverlayPaint()
    }

    /**
     * Last touch position in whole pixels; Int.MIN_VALUE until the first touch.
     */
    private var touchX: Int = Int.MIN_VALUE
    private var touchY: Int = Int.MIN_VALUE
    //endregion

    //region Progress Stuff
    private fun getPixelsFromOverlay(): IntArray? {
        // Copies the whole overlay row by row into a new array with stride equal to the width, one
        // ARGB int per pixel. It returns null when no overlay exists. A 1080 x 2340 overlay gives
        // 2,527,200 ints, about 10 MB per call.
        val width = overlayBitmap?.width ?: 0
        val height= overlayBitmap?.height ?: 0
        val size = width*height
        return if(size == 0 || width == 0 || height == 0) {
            null
        } else {
            IntArray(size).also {
                overlayBitmap?.getPixels(it, 0, width, 0, 0, width, height)
            }
        }
    }

    /**
     * Last percentage computed by CalculationHandler; -1 until the first calculation.
     */
    internal var percentageCleared: Float = -1f
    //endregion

    //region Calculation Stuff
    private val handlerThread by lazy {
        createCalculationThread()
    }
    /**
     * This field is not lazy: initialising it reads handlerThread.looper, so the calculation
     * thread is created and started while the view is being constructed.
     */
    private val calculationHandler: Handler = CalculationHandler(this, handlerThread.looper)

    private val delayCalculation: Long by lazy {
        resources.getInteger(R.integer.config_test_wipe_display_delay_calculation).toLong()
    }

    /**
     * Sends ARG_PIXEL_CALCULATION, which CalculationHandler acts on only when the threshold is
     * reached.
     */
    private val calculationStartRunnable = Runnable {
        val pixels = getPixelsFromOverlay()

        if( pixels != null ) {
            val msg = calculationHandler.obtainMessage(WHAT_PIXEL_CALCULATION, ARG_PIXEL_CALCULATION, 0, pixels)
            calculationHandler.dispatchMessage(msg)
        }
    }

    private val delayTimeoutFirst: Long by lazy {
        resources.getInteger(R.integer.config_test_wipe_display_delay_timeout_first).toLong()
    }

    /**
     * setup and every lift post this runnable on the main thread. The arg2 value 1 makes
     * CalculationHandler report a waiting timeout and then schedule timeoutSecondRunnable.
     */
    private val timeoutFirstRunnable = Runnable {
        val pixels = getPixelsFromOverlay()

        if( pixels != null ) {
            val msg = calculationHandler.obtainMessage(WHAT_PIXEL_CALCULATION, ARG_PIXEL_TIMEOUT, 1, pixels)
            calculationHandler.dispatchMessage(msg)
        }
    }

    internal val timeoutSecondRunnable = Runnable {
        val pixels = getPixelsFromOverlay()

        if( pixels != null ) {
            // Any runnables still pending are removed before the final report; arg2 2 leads to
            // onWipeTimeout with isWait false.
            removeAllDelayedRunnables()
            val msg = calculationHandler.obtainMessage(WHAT_PIXEL_CALCULATION, ARG_PIXEL_TIMEOUT, 2, pixels)
            calculationHandler.dispatchMessage(msg)
        }
    }


    /**
     * Stores the historical positions batched into DOWN and MOVE events. They are stamped onto the
     * overlay only on lift, and nothing here empties the set, so each lift stamps every point
     * recorded so far again.
     */
    val histroy: HashSet<PointF> = HashSet()
    val matrix: List<Point> = ArrayList()
    /**
     * Touch points in arrival order. Every onDraw draws all of them on screen and copies those
     * from lastCount onward onto the overlay.
     */
    var points: MutableList<PointF> = ArrayList()
    /**
     * Number of points already copied onto the overlay; the initial -1 is treated as 0.
     */
    var lastCount: Int = -1

    /**
     * Removes every runnable pending in this view's queue; it is called on completion, on the
     * second timeout and from clear.
     */
    internal fun removeAllDelayedRunnables() {
        removeCallbacks(calculationStartRunnable)
        removeCallbacks(timeoutFirstRunnable)
        removeCallbacks(timeoutSecondRunnable)
    }

    private fun sendProgressMessage() {
        // Sends a snapshot of the current overlay as a progress message; nothing is sent while no
        // overlay exists.
        val pixels = getPixelsFromOverlay() ?: return
        val msg = calculationHandler.obtainMessage(
            WHAT_PIXEL_CALCULATION,
            ARG_PIXEL_PROGRESS,
            0,
            pixels
        )
        calculationHandler.dispatchMessage(msg)
    }
    //endregion

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }

    fun clear() {
        removeAllDelayedRunnables()
        // Ends the calculation thread's looper; the lazy keeps this thread instance, so it is not
        // started again for this view.
        handlerThread.quit()
        handlerThread.interrupt()
    }

    override fun onDraw(canvas: Canvas?) {
        // Hintergrund zeichnen
        if ( backgroundUseDrawable ) {
            // The background is drawn at the top-left at its scaled size. The overlay bitmap
            // itself is never drawn on screen; it only records the cleared areas for counting.
            canvas?.drawBitmap(
                backgroundBitmap,
                0f,
                0f,
                null
            )
        } else {
            canvas?.drawColor( overlayColor )
        }

        // Every point recorded so far is drawn each frame with the CLEAR paint, which leaves those
        // circles transparent on the view's canvas.
        points.forEach { pointF ->
            canvas?.drawCircle(
                pointF.x,
                pointF.y,
                RADIUS_CIRCLE,
                overlayPaint
            )
        }

        // Nur die seit dem letzten Zeichnen neuen Punkte auf das Overlay übertragen
        points.subList(if (lastCount > 0) lastCount else 0, points.size).forEach { pointF ->
            overlayCanvas?.drawCircle(
                pointF.x,
                pointF.y,
                RADIUS_CIRCLE,
                overlayPaint
            )
        }
        // Records how far the overlay is up to date, so the next draw copies only newer points.
        // Example: with 12 points and lastCount 9, only points 9 to 11 are stamped.
        lastCount = points.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: run {
            Timber.w("Event is null?!")
            return false
        }

        // After completion, events are still reported as handled, so they are not passed on.
        if( shouldNotDoAnything )
            return true

        when(event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Existierender "Timerhandling"
                if( isTimeoutRunning ) {
                    removeCallbacks( timeoutFirstRunnable )
                    removeCallbacks( timeoutSecondRunnable )

                    isTimeoutRunning = false
                }

                // Melde den Start des Wischens (erstmalig)
                if( !hasWipeStarted ) {
                    // Posted, not called directly, so the listener runs after the current event
                    // has been handled.
                    post {
                        wipeListener?.onWipeStarted()
                    }
                    hasWipeStarted = true
                }

                touchX = event.x.toInt()
                touchY = event.y.toInt()

                points.add(PointF(event.x, event.y))
                // MOVE events batch intermediate positions; these are kept only in histroy, not in
                // points, so onDraw never draws them.
                for (i in 0..event.historySize - 1)
                    histroy.add(PointF(event.getHistoricalX(i), event.getHistoricalY(i)))

                // Only above Android N is progress computed on every DOWN or MOVE; on older
                // versions it is computed only after a lift.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    GlobalScope.launch(Dispatchers.Default) {
                        sendProgressMessage()
                    }
                }

                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Every lift arms the first inactivity timeout; the next DOWN or MOVE removes it
                // again.
                postDelayed(
                    timeoutFirstRunnable,
                    delayTimeoutFirst
                )
                isTimeoutRunning = true

                // Doppelte Koordinaten aus dem Verlauf entfernen
                val preventRedundanceAndPairAwareSet: HashSet<Pair<Float, Float>> =
                    hashSetOf()
                val lastList: MutableList<PointF> = mutableListOf()

                // Keeps the first PointF for each exact (x, y) pair, so a coordinate recorded more
                // than once is stamped only once.
                for (touchEventPredecessor in histroy) {
                    if (preventRedundanceAndPairAwareSet.add(touchEventPredecessor.run { x to y }))
                        lastList.add(touchEventPredecessor)
                }

                // Stamping and counting run in the same coroutine, so the progress message
                // includes the circles just drawn.
                GlobalScope.launch(Dispatchers.Default) {
                    lastList.forEach { pointF: PointF ->
                        overlayCanvas?.drawCircle(pointF.x, pointF.y, RADIUS_CIRCLE, overlayPaint)
                    }
                    sendProgressMessage()
                }
            }
        }
        // Simulates that it's this view who handled the event.
        return true
    }

    fun setup(wipeListener: WipeListener? = null) {
        this.wipeListener = wipeListener
        // Once laid out, so the lazy overlay is created after the view has a size. The first timeout
        // starts even if the user never touches the screen.
        this.doOnLayout {
            // These log lines read overlayBitmap, overlayCanvas and overlayPaint, so all three are
            // created now that the view has a size.
            Timber.d("Created overlayBitmap: ${overlayBitmap.toString()} (${overlayBitmap?.width} x ${overlayBitmap?.height})")
            Timber.d("Created overlayCanvas: ${overlayCanvas.toString()} (${overlayCanvas?.width} x ${overlayCanvas?.height})")
            Timber.d("Created overlayPaint: ${overlayPaint.toString()}")

            postDelayed(
                timeoutFirstRunnable,
                delayTimeoutFirst
            )
            isTimeoutRunning = true
        }
    }

    /**
     * Base class with empty callbacks, so a caller overrides only what it needs.
     * CalculationHandler posts the onWipe progress, completion and timeout callbacks to the main
     * thread.
     */
    open class WipeListener {
        /**
         * isWait is true for the first timeout, after which a second one is scheduled, and false
         * for the second, final one.
         */
        open fun onWipeTimeout(
            pixelsCleared: Int,
            pixelsTotal: Int,
            percent: Float,
            isWait: Boolean
        ) {
        }

        open fun onWipeProgress(pixelsCleared: Int, pixelsTotal: Int, percent: Float) {}
        open fun onWipeCompleted(pixelsCleared: Int, pixelsTotal: Int, percent: Float) {}
        open fun onWipeStarted() {}

        open fun onSetupFailure(throwable: Throwable) {}
    }

    /**
     * Counts the cleared (fully transparent) pixels of the overlay given in msg.obj and tells the
     * listener, on the main thread, whether the wipe is complete, in progress or timed out.
     */
    internal class CalculationHandler(private val view: WipeView, looper: Looper) : Handler(looper) {
        // Runs on whichever thread dispatches the message (main or a coroutine), so one message at a
        // time, and nothing after the wipe has completed.
        override fun handleMessage(msg: Message) = synchronized(view) {
            if (view.shouldNotDoAnything) return
            val pixels = msg.obj as? IntArray ?: return
            // Only an alpha of exactly 0 counts as cleared, so partly cleared anti-aliased circle
            // edges are not included.
            val cleared = pixels.count { Color.alpha(it) == 0 }
            // Example: 2,011,392 cleared pixels out of 1080 x 1920 = 2,073,600 gives 97.0 percent,
            // which meets the debug threshold of 97.
            val percent = cleared * 100f / pixels.size
            view.percentageCleared = percent
            // Without a listener, the percentage is still stored but nothing is reported.
            val listener = view.wipeListener ?: return
            when {
                // This check comes first, so any message type, including timeouts and
                // ARG_PIXEL_CALCULATION, can complete the wipe.
                percent >= view.thresholdSuccessPercentage -> {
                    view.removeAllDelayedRunnables()
                    view.shouldNotDoAnything = true
                    view.post { listener.onWipeCompleted(cleared, pixels.size, percent) }
                }
                msg.arg1 == ARG_PIXEL_PROGRESS -> view.post { listener.onWipeProgress(cleared, pixels.size, percent) }
                // The second timeout is scheduled on the main thread, and only after the waiting
                // callback has returned.
                msg.arg1 == ARG_PIXEL_TIMEOUT && msg.arg2 == 1 -> view.post {
                    listener.onWipeTimeout(cleared, pixels.size, percent, true)
                    view.postDelayed(view.timeoutSecondRunnable, view.delayTimeoutSecond)
                }
                msg.arg1 == ARG_PIXEL_TIMEOUT && msg.arg2 == 2 -> view.post { listener.onWipeTimeout(cleared, pixels.size, percent, false) }
            }
        }
    }

    companion object {
        private const val THREAD_NAME_CALCULATION = "WipeView-Calculation-Thread"
        private const val WHAT_PIXEL_CALCULATION = 1
        /**
         * arg1 tells CalculationHandler which event triggered the calculation; for timeouts, arg2
         * says whether it is the first (1) or the second (2).
         */
        private const val ARG_PIXEL_CALCULATION = 1
        private const val ARG_PIXEL_PROGRESS     = 2
        private const val ARG_PIXEL_TIMEOUT      = 3

        /**
         * The thread is started at once so its looper exists when CalculationHandler is
         * constructed.
         */
        private fun createCalculationThread(): HandlerThread =
            HandlerThread(THREAD_NAME_CALCULATION).apply { start() }

        private fun createOverlayPaint(): Paint =
            Paint().apply {
                isAntiAlias = true
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
    }
}
