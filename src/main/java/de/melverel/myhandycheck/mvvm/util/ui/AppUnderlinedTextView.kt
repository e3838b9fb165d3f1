/*
 * Underlined text view that follows the same pattern as AppTextView: it sets the quicksand_medium
 * font, adds the underline paint flag, and under BuildConfig.EXTRA_DEBUGGING shows the entry name
 * of its text resource in a snackbar on long press. It reads the AppTextView styleable attributes,
 * and an Int passed to setTag replaces the tracked resource id and its name.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.snack

class AppUnderlinedTextView : TextView {
    private var resourceName: String? = null
    var resourceId: Int = -1
    var mTextId: Int = -1
    /**
     * Delegates to the three-argument constructor, whose body calls setDefaultFont before this
     * body does.
     */
    constructor(context: Context) : this(context, null) {
        setDefaultFont(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        setDefaultFont(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setDefaultFont(attrs)
    }
    private fun setDefaultFont(attrs: AttributeSet?) {
        if (!isInEditMode) {
            typeface = ResourcesCompat.getFont(context, R.font.quicksand_medium)
            // OR-ing keeps whatever paint flags are already set and adds the underline; in edit
            // mode neither the font nor the underline is applied.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        if (BuildConfig.EXTRA_DEBUGGING) {
            // Uses AppTextView's styleable, so both views accept the same XML attributes.
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.AppTextView, 0, 0
            ).apply {
                try {
                    for (i in 0 until indexCount) {
                        val attr = getIndex(i)
                        // Lots more attributes you can pull out
                        if (attr == 0)
                            mTextId = getResourceId(attr, 0)
                    }
                } finally {
                    recycle()
                }
            }
            resourceName =
                if (resourceId > 0)
                    context.resources.getResourceEntryName(resourceId)
                else if (mTextId > 0)
                    context.resources.getResourceEntryName(mTextId)
                else
                    null
            setOnLongClickListener {
                resourceName?.also { snack(it, Snackbar.LENGTH_INDEFINITE, "OK") }
                // Returning true consumes the long press even when no name is known.
                true
            }
        }
    }
    override fun setTag(tag: Any?) {
        if (BuildConfig.EXTRA_DEBUGGING && tag is Int) {
            resourceId = tag
            // Any Int tag must be a valid resource id, since getResourceEntryName throws for other
            // values.
            resourceName = context.resources.getResourceEntryName(resourceId)
        }
        super.setTag(tag)
    }
}
