/*
 * Tints the indeterminate spinner of a standard progress bar with the branding progress color,
 * once, at construction; the determinate progress drawable is left untouched.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import de.melverel.myhandycheck.R

class BrandedProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        val color = ContextCompat.getColor(context, R.color.branding_progress_color)
        if (Build.VERSION.SDK_INT < 21) {
            // Older versions need the drawable wrapped to apply a tint
            var wrappedDrawable = DrawableCompat.wrap(indeterminateDrawable)
            DrawableCompat.setTint(wrappedDrawable, color)
            indeterminateDrawable = wrappedDrawable
        } else {
            // On API 21 and newer, SRC_IN keeps the drawable's shape and alpha but replaces its
            // color with the branding color.
            indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
