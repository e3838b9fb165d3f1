/*
 * Creates GPU load by calling the native renderer again and again on a Handler loop until stopped.
 * startLoad sets the flag, initializes the native wrapper with the render size and posts the
 * runnable, which renders once and reposts itself after delayTime while the flag is set. stopLoad
 * clears the flag, drops pending callbacks and shuts the native side down.
 */
package de.melverel.gpuburner

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.widget.ImageView
import de.melverel.batterydischarge.load.LoadModule
import de.melverel.myhandycheck.utils.tryIgnore
import logging.core.ErrorLogger
import java.util.concurrent.atomic.AtomicBoolean

class GpuBurner(private val context: Context,
                renderWidth: Int = 2048,
                renderHeight: Int = 2048,
                private val imageView: ImageView? = null,
                lowRamDivisor: Int = 4) : LoadModule {

    override fun startLoad() {
        prepareForRendering()
    }

    override fun stopLoad() {
        // Clearing the flag first stops a run already underway from reposting itself.
        shouldRender.set(false)
        tryIgnore { handler.removeCallbacksAndMessages(null) }
        val result = gpuNativeWrapper.shutdown()
        ErrorLogger.log("Shut down GPU -> $result")
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the object must be created on a
     * thread with a Looper, and every render runs there.
     */
    private val handler = Handler()
    private val shouldRender = AtomicBoolean(true)
    private val gpuNativeWrapper = GpuNativeWrapper.getInstance(context)

    private val renderWidth: Int
    private val renderHeight: Int

    private val delayTime: Long

    init {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // With the defaults, a low-RAM device renders 512 by 512 (2048 divided by 4) every 75 ms,
        // instead of 2048 by 2048 every 25 ms.
        if (activityManager.isLowRamDevice) {
            // Render smaller and less often on low RAM devices
            this.renderWidth = renderWidth / lowRamDivisor
            this.renderHeight = renderHeight / lowRamDivisor
            this.delayTime = 75L
        } else {
            this.renderWidth = renderWidth
            this.renderHeight = renderHeight
            this.delayTime = 25L
        }
    }

    private val openGlRunnable = object : Runnable {
        override fun run() {
            gpuNativeWrapper.render()
            if (shouldRender.get()) {
                handler.postDelayed(this, delayTime)
            }
        }
    }

    private fun prepareForRendering() {
        shouldRender.set(true)
        val initialized = GpuNativeWrapper.getInstance(context).initialize(renderWidth, renderHeight)
        ErrorLogger.log("Initialized GPU -> $initialized")
        handler.post(openGlRunnable)
    }

    override val cycle: Long
        get() = 0
    override val times: Int
        get() = 1
}
