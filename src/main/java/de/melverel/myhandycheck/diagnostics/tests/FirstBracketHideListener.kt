/*
 * When the first bracket's fade-out starts, schedules the hide step 800 ms later, 50 ms after the
 * 750 ms fade ends.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class FirstBracketHideListener(val outer: FirstBracketFadeOutRunnable): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        outer.outer.outer.handler.postDelayed(FirstBracketHideRunnable(this), 800)
    }
}
