/*
 * Fades the second bracket image to transparent over 750 ms, inside an animator set whose listener
 * schedules the final hide step. It mirrors the first bracket chain but ends without a start
 * callback.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import de.melverel.myhandycheck.R

internal class SecondBracketFadeOutRunnable(val outer: AnimateBracketsToEdgeListener): Runnable {
    override fun run() {
        val phoneViewAnimationOut = ObjectAnimator.ofFloat(outer.outer.gui?.findViewById<ImageView>(
            R.id.camera_bracket_image_second
        ), "alpha", 0f).apply {
            duration = 750
        }

        val seqTranslationSet = AnimatorSet().apply {
            // The listener gets this runnable so the hide step can reach the procedure's handler
            // and activity.
            addListener(SecondBracketHideListener(this@SecondBracketFadeOutRunnable))
            play(phoneViewAnimationOut)
        }

        seqTranslationSet.start()
    }
}
