/*
 * Animator listener that acts only when the animation starts: 3550 ms later it empties the overlay
 * frame and asks the procedure to show the preview.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.app.Activity
import android.widget.FrameLayout
import de.melverel.myhandycheck.R

internal class StartTestAnimatorListener(
        private val gui: Activity,
        private val procedure: CameraBackTestProcedure
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        // The delay counts from the animation's start, not its end, so the animation's own length
        // does not change it.
        procedure.handler.postDelayed({
            val container = gui.findViewById<FrameLayout>(R.id.overlay_frame)
            container.removeAllViews()
            procedure.showPreview()
        }, 3550)
    }
}
