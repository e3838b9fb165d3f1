/*
 * Fades the first bracket image to transparent over 750 ms, inside an animator set whose listener
 * schedules the hide step.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import de.melverel.myhandycheck.R

internal class FirstBracketFadeOutRunnable(val outer: AnimateAndStartListener): Runnable {
    override fun run() {
        val phoneViewAnimationOut = ObjectAnimator.ofFloat(outer.outer.gui?.findViewById<ImageView>(
            R.id.camera_bracket_image_first
        ), "alpha", 0f).apply {
            duration = 750
        }
        val animatorSet = AnimatorSet().apply {
            // The listener gets this runnable so the later steps can reach the procedure through
            // the chain of outer references.
            addListener(FirstBracketHideListener(this@FirstBracketFadeOutRunnable))
            play(phoneViewAnimationOut)
        }

        animatorSet.start()
    }
}
