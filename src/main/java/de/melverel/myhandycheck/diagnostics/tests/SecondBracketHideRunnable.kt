/*
 * Sets the second bracket's alpha to 0 at the end of its chain, and nothing further is scheduled.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.widget.ImageView
import de.melverel.myhandycheck.R

internal class SecondBracketHideRunnable(val outer: SecondBracketHideListener): Runnable {
    override fun run() {
        val activity = outer.outer.outer.outer.gui
        activity?.findViewById<ImageView>(R.id.camera_bracket_image_second)?.alpha = 0f
    }
}
