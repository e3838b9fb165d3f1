/*
 * Starts the first bracket animation chain: when the animator starts, it shows the camera preview
 * and schedules the first bracket's fade-out on the procedure's handler.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.TextureView
import android.view.View
import de.melverel.myhandycheck.R

// Delay before the first bracket fades out
private const val WAIT_FOR_LUMINOSITY_ANIMATION = 2800L

internal class AnimateAndStartListener(val outer: CameraBackTestProcedure,
                                       val onStart: () -> Unit): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        outer.gui?.findViewById<TextureView>(R.id.camera_preview)?.visibility = View.VISIBLE
        // The fade-out runs 2800 ms after this animation starts, not after it ends.
        outer.handler.postDelayed(FirstBracketFadeOutRunnable(this), WAIT_FOR_LUMINOSITY_ANIMATION)
    }
}
