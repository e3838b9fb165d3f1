/*
 * Imitates a shutter flash: it covers the root view with a white foreground, then clears it 50 ms
 * later.
 */
package de.melverel.myhandycheck.diagnostics.tests

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

internal class PictureFlashRunnable(private val rootView: View) : Runnable {
    override fun run() {
        rootView.foreground = ColorDrawable(Color.WHITE)
        rootView.postDelayed({
            rootView.foreground = null
        }, 50)
    }
}
