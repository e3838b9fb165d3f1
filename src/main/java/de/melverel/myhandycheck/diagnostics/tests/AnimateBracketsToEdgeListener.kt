/*
 * When the animation starts, schedules the second bracket's fade-out on the procedure's handler
 * 3800 ms later.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimateBracketsToEdgeListener(val outer: CameraBackTestProcedure): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        outer.handler.postDelayed(SecondBracketFadeOutRunnable(this), 3800L)
    }
}
