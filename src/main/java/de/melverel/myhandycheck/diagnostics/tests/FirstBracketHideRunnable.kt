/*
 * Forces the first bracket fully transparent, then runs the onStart callback that ends the first
 * bracket chain.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.widget.ImageView
import de.melverel.myhandycheck.R

internal class FirstBracketHideRunnable(val outer: FirstBracketHideListener): Runnable {
    override fun run() {
        val activity = outer.outer.outer.outer.gui
        activity?.findViewById<ImageView>(R.id.camera_bracket_image_first)?.alpha = 0f
        outer.outer.outer.onStart()
    }
}
