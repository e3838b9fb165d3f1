/*
 * Runs the launch screen. On each resume it either asks the user to leave airplane mode, or loads
 * the background image and plays a logo fade followed by a background fade before opening
 * MainActivity. Control passes from controlAirplaneMode through the Glide target to
 * setupSplashScreen, startTransition and endTransition, which posts delayedRunnable;
 * finishTransition then calls continueFlow. A separate post of the same runnable, made when
 * loading starts, can move the screen on before the animations end. onDestroy removes pending
 * posts of that runnable and cancels any dialog.
 */
package de.melverel.myhandycheck

import timber.log.Timber
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.animation.AccelerateInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import de.melverel.myhandycheck.utils.BackgroundHelper
import de.melverel.myhandycheck.utils.asBitmap
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.views.CustomDialog
import kotlin.concurrent.thread

class SplashActivity : BaseActivity(false) {
    private var customDialog: CustomDialog? = null

    // Looked up once and kept, so the animation still reaches the image after continueFlow has
    // cleared splash_content.
    private val imageSplash: ImageView by lazy { findViewById(R.id.image_splash) }

    // will divide all the timings by this number
    private val THE_HIGHER_THE_FASTER = 1L
    /**
     * With the factor at 1 these are 1000, 1000, 1000 and 500 ms; a factor of 2 halves each, so
     * DELAY_TRANSITION becomes 250 ms. Integer division truncates, so any factor above 500 makes
     * DELAY_TRANSITION zero.
     */
    private val DURATION_BLUR = 1000L / THE_HIGHER_THE_FASTER
    private val DURATION_FADE = 1000L / THE_HIGHER_THE_FASTER
    private val DURATION_START_DELAY = 1000L / THE_HIGHER_THE_FASTER
    private val DELAY_TRANSITION = 500L / THE_HIGHER_THE_FASTER

    /**
     * Compared against -1 in finishTransition, where -1 only adds a debug log line and the flow
     * continues either way.
     */
    private var apiVersionResponse = Integer.MIN_VALUE

    /**
     * A single shared instance, so onDestroy can remove every pending post of it with one
     * removeCallbacks call.
     */
    private val delayedRunnable = Runnable {
        finishTransition()
    }

    private fun continueFlow() {
        // The stored value is compared as the string "true"; any other value, including a missing
        // one, takes the second branch, which clears splash_content and finishes before starting
        // MainActivity.
        if (PreferenceUtils.getPrefs(this, "accepted_terms") == "true") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            findViewById<ViewGroup>(R.id.splash_content).removeAllViews()
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    private fun controlAirplaneMode() {
        // Checked on every resume, so coming back from the airplane settings screen repeats the
        // check, and the splash starts only once airplane mode is off.
        if (isAirplaneModeOn()) {
            openAirplaneModeSettings()
        } else {
            val target = object : BitmapImageViewTarget(imageSplash) {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    super.onResourceReady(resource, glideAnimation)
                    // The animations start only after Glide has put the bitmap into imageSplash,
                    // so a slow load delays them.
                    setupSplashScreen()
                }
            }

            Glide.with(this)
                .asBitmap()
                .load(R.drawable.swipe_background)
                .into(target)

            // This fallback fires 2000 ms after loading begins. The logo fade starts only after
            // the image loads, then waits 1000 ms and runs for 1000 ms, so this post usually runs
            // first and the later one from endTransition hits the isFinishing guard.
            mainHandler.postDelayed(delayedRunnable, (2 * DURATION_START_DELAY))
        }
    }

    private fun createFadeAnimator(view: View): ObjectAnimator {
        // Starts at 0.2 rather than 0, so the logo is faintly visible before it fades in.
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f)
        fadeAnimator.duration = DURATION_FADE
        return fadeAnimator
    }

    internal fun endTransition() {
        // Called after the background fade ends; if the fallback post has already finished the
        // activity, finishTransition only calls finish again.
        mainHandler.postDelayed(delayedRunnable, DELAY_TRANSITION)
    }

    private fun finishTransition() {
        // Handles the second of the two posts of delayedRunnable, so MainActivity is not started a
        // second time.
        if (isFinishing || isDestroyed) {
            finish()
            return
        }

        if (apiVersionResponse == -1) {
            Timber.d("API call failed, see log for more details, proceeding for now")
        }

        continueFlow()
    }

    /**
     * Checking whether the airplane mode is activated or deactivated
     *
     * @return whether the airplane mode is activated or deactivated
     */
    private fun isAirplaneModeOn(): Boolean {
        // A missing setting counts as 0, which means airplane mode is off.
        return Settings.Global.getInt(contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

    private fun openAirplaneModeSettings() {
        val newDialog = CustomDialog(this)
        newDialog.show()

        newDialog.setDialogTitle(R.string.disable_flightmode)
            .setDialogMessage(R.string.disable_flightmode_body)
            .setNegativeTitle(R.string.NO).setNegativeClickListener {
                // Declining closes the splash screen without moving on.
                finish()
                newDialog.dismiss()
            }
            .setPositiveTitle(R.string.YES).setPositiveClickListener {
                val intent = Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                newDialog.dismiss()
            }
            .setCancelable(false)

        // Each resume with airplane mode on builds a new dialog, so the previous one is cancelled
        // to keep only one on screen.
        customDialog?.cancel()
        customDialog = newDialog
    }

    private fun setupSplashScreen() {
        val logoFadeAnimator = createFadeAnimator(findViewById(R.id.logo_image))

        val set = AnimatorSet()
        set.play(logoFadeAnimator)
        // The logo fade waits DURATION_START_DELAY, so with the factor at 1 it runs from 1000 to
        // 2000 ms after the image loads; startTransition begins when it ends.
        set.startDelay = DURATION_START_DELAY
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                startTransition()
            }
        })
        set.start()
    }

    private fun startTransition() {
        val animator = ValueAnimator.ofFloat(1.0f, 1.5f)
        animator.interpolator = AccelerateInterpolator()
        animator.duration = DURATION_BLUR

        val value = TypedValue()
        // Read through TypedValue so the float stored in the resource is used directly as an
        // alpha, with no unit conversion.
        resources.getValue(R.dimen.splash_alpha_value, value, true)
        val targetAlpha = value.float

        // Fades from whatever alpha the image has at this moment, not from a fixed start value.
        val imageFadeAnimator = ObjectAnimator.ofFloat(imageSplash,
            "alpha",
            imageSplash.alpha,
            targetAlpha)
        imageFadeAnimator.duration = DURATION_BLUR

        val set = AnimatorSet()
        set.play(animator).with(imageFadeAnimator)

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // A boolean resource decides whether the background is saved; both paths end in
                // endTransition on the main thread.
                if (resources.getBoolean(R.bool.branding_background_save_and_load)) {
                    // saves the background off the main thread
                    thread {
                        // Reading the drawable, converting it and writing the file all happen on
                        // this worker thread; endTransition is then posted back through
                        // mainHandler so the transition continues there.
                        val drawable = imageSplash.drawable

                        if (drawable != null) {
                            val bitmap = drawable.asBitmap()

                            if (bitmap != null) {
                                BackgroundHelper.saveBackgroundToFile(this@SplashActivity,
                                    bitmap)
                            }
                        }

                        mainHandler.post {
                            endTransition()
                        }
                    }
                } else {
                    endTransition()
                }
            }
        })

        set.start()
    }

    override val analyticsEventName: String
        get() = "splash"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing starts here; the splash sequence begins in onResume, so every resume runs the
        // check and posts delayedRunnable again.
        setContentView(R.layout.activity_splash)
    }

    override fun onDestroy() {
        // Removing pending posts keeps delayedRunnable from calling continueFlow after the
        // activity is destroyed.
        mainHandler.removeCallbacks(delayedRunnable)

        customDialog?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        controlAirplaneMode()
    }
}
