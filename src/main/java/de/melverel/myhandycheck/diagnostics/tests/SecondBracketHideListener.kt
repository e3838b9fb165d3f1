/*
 * As the second bracket's fade-out starts, schedules its hide step 800 ms later on the procedure's
 * handler.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class SecondBracketHideListener(val outer: SecondBracketFadeOutRunnable): AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        outer.outer.outer.handler.postDelayed(SecondBracketHideRunnable(this), 800)
    }
}
