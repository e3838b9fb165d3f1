/*
 * Shows a full-bleed background image over a branding color, dimmed through the image alpha. Every
 * constructor funnels into init, which reads optional XML attributes and applies alpha,
 * center-crop scaling and the background color. It then either hands the view to BackgroundHelper
 * or falls back to the branding color as the image.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.BackgroundHelper

class BackgroundImage : AppCompatImageView {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    /**
     * With attrs null, the branding color and default alpha are kept. XML values replace them only
     * when the attributes are set.
     */
    private fun init(attrs: AttributeSet?) {
        var backgroundColor = ContextCompat.getColor(context, R.color.branding_background_color)
        var alpha = DEFAULT_ALPHA_FLOAT

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundImage)
            try {
                alpha = typedArray.getFloat(R.styleable.BackgroundImage_alpha, DEFAULT_ALPHA_FLOAT)
                backgroundColor = typedArray.getColor(R.styleable.BackgroundImage_default_color, backgroundColor)
            } finally {
                typedArray.recycle()
            }
        }
        setAlphaOfImage(alpha)
        scaleType = ImageView.ScaleType.CENTER_CROP
        setBackgroundColor(backgroundColor)
        val saveAndLoadImage = resources.getBoolean(R.bool.branding_background_save_and_load)
        // Outside the layout editor and with the resource flag on, BackgroundHelper supplies the
        // image. Otherwise the color resource is used only when no drawable is already set, for
        // example by android:src through the super constructor.
        if (!isInEditMode && saveAndLoadImage) {
            BackgroundHelper.loadBackgroundInto(this)

        } else if (drawable == null) {
            setImageResource(R.color.branding_background_color)
        }
    }

    /**
     * Maps 0..1 to 0..255 by truncation: the default 0.2 gives 51, and 0.5 gives 127.
     */
    fun setAlphaOfImage(alphaValue: Float) {
        val alpha = (255 * alphaValue).toInt()
        imageAlpha = alpha
    }

    companion object {
        private const val DEFAULT_ALPHA_FLOAT = 0.2f
    }
}
