/*
 * Animator listener that runs the supplied callback when an animation starts, not when it ends;
 * all other animator events keep the adapter's empty defaults.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CameraFrontTestProcedureAnimateAndStartListener internal constructor(private val onStart: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        this.onStart()
    }
}
