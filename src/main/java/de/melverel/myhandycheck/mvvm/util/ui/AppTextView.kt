/*
 * Text view that applies the quicksand_medium font when built and, when
 * BuildConfig.EXTRA_DEBUGGING is set, tracks which string resource it shows. The id comes either
 * from the styled attribute read in setDefaultFont or from an Int passed to setTag, which
 * setTextRes and setTextResHtml both do after setting text. A long press then shows that
 * resource's entry name in an indefinite snackbar with an OK action.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.snack

class AppTextView : AppCompatTextView {
    private var resourceName: String? = null
    /**
     * Set from an Int tag; -1 means none, and only positive ids are looked up.
     */
    var resourceId: Int = -1
    var mTextId: Int = -1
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
        if (!isInEditMode)
            // Skipped when isInEditMode is true, so layout previews keep the default typeface.
            typeface = ResourcesCompat.getFont(context, R.font.quicksand_medium)
        if (BuildConfig.EXTRA_DEBUGGING) {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.AppTextView, 0, 0
            ).apply {
                try {
                    // Only the attribute at styleable index 0 is read; its resource id, or 0 if
                    // unset, becomes mTextId.
                    for (i in 0 until indexCount) {
                        val attr = getIndex(i)
                        // Lots more attributes you can pull out
                        if (attr == 0)
                            mTextId = getResourceId(attr, 0)
                    }
                } finally {
                    // Recycling in finally returns the TypedArray even if reading throws.
                    recycle()
                }
            }
            // resourceId takes precedence over mTextId; with neither positive, the name stays null
            // and a long press shows nothing.
            resourceName =
                if (resourceId > 0)
                    context.resources.getResourceEntryName(resourceId)
                else if (mTextId > 0)
                    context.resources.getResourceEntryName(mTextId)
                else
                    null
            setOnLongClickListener {
                resourceName?.also { snack(it, Snackbar.LENGTH_INDEFINITE, "OK") }
                true
            }
        }
    }
    override fun setTag(tag: Any?) {
        if (BuildConfig.EXTRA_DEBUGGING && tag is Int) {
            resourceId = tag
            // getResourceEntryName throws Resources.NotFoundException for an Int tag that is not a
            // resource id.
            resourceName = context.resources.getResourceEntryName(resourceId)
        }
        super.setTag(tag)
    }
    fun setTextRes(resId: Int) {
        if (resId != 0) {
            setText(resId)
            // Assigning tag routes through setTag, which records the id for the debug snackbar; a
            // resId of 0 changes nothing.
            tag = resId
        }
    }
    @Suppress("DEPRECATION")
    fun setTextResHtml(resId: Int) {
        if (resId != 0) {
            val style = context.getString(resId)
            // The one-argument Html.fromHtml is deprecated, hence the suppression on this method.
            text = Html.fromHtml(style)
            tag = resId
        }
    }
}
