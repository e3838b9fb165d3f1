/*
 * A text view that sets the Quicksand medium font and draws its whole content five times per frame
 * onto the same canvas. In EXTRA_DEBUGGING builds it records which string resource it shows and
 * shows that resource's entry name in a snackbar on long press. The resource comes from the layout
 * text attribute or from an Int tag. setTextRes and setTextResHtml set the text from a resource,
 * as plain text or through Html.fromHtml, and store the id as the tag. The constructors chain down
 * to the three-argument one and each calls setDefaultFont.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.graphics.Canvas
import android.text.Html
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar

import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.snack

/**
 * Base TextView with outline
 */
class AppOutlineTextView : AppCompatTextView {

    private var resourceName: String? = null
    var resourceId = -1
    var mTextId = -1

    constructor(context: Context) : this(context, null) {
        setDefaultFont(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        setDefaultFont(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setDefaultFont(attrs)
    }

    private fun setDefaultFont(attrs: AttributeSet?) {

        // The font is skipped in the layout editor preview.
        if (!isInEditMode) {
            val typeface = ResourcesCompat.getFont(context, R.font.quicksand_medium)
            setTypeface(typeface)
        }

        if (BuildConfig.EXTRA_DEBUGGING) {
            val ctx = context
            val styledAttributes = ctx!!.theme.obtainStyledAttributes(
                attrs,
                R.styleable.AppTextView, 0, 0
            )
            try {
                val a = styledAttributes
                // Only styleable index 0 is captured. A 0 result means no resource and is ignored
                // by the checks below.
                for (i in 0 until a.indexCount) {
                    val attr = a.getIndex(i)
                    when (attr) {
                        0 -> mTextId = a.getResourceId(attr, 0)
                    }
                }
            } finally {
                styledAttributes.recycle()
            }

            // A tag-supplied id takes priority over the layout text id, and null remains when
            // neither is positive.
            resourceName = if (resourceId > 0) ctx.resources.getResourceEntryName(resourceId) else
                if (mTextId > 0) ctx.resources.getResourceEntryName(mTextId) else null

            setOnLongClickListener {
                resourceName?.let { snack(it, Snackbar.LENGTH_INDEFINITE, "OK") }
                true
            }

        }
    }

    /**
     * Each pass repeats the full draw at the same position, so semi-transparent edge pixels build
     * up over five layers.
     */
    override fun draw(canvas: Canvas) {
        repeat (5) {super.draw(canvas)}
    }

    override fun setTag(tag: Any?) {
        if (BuildConfig.EXTRA_DEBUGGING) {
            // Only Int tags are treated as resource ids. A tag that is not a valid resource id
            // makes getResourceEntryName throw.
            if (tag is Int) {
                resourceId = tag
                resourceName = context.resources.getResourceEntryName(resourceId)
            }
        }
        super.setTag(tag)
    }

    /**
     * A zero id changes nothing. Otherwise the id is stored as the tag so the debug name follows
     * the text.
     */
    fun setTextRes(resId: Int) {
        if (resId != 0) {
            setText(resId)
            tag = resId
        }
    }

    /**
     * The string is parsed as HTML, so markup in the resource becomes spans. The id is kept as the
     * tag just as in setTextRes.
     */
    fun setTextResHtml(resId: Int) {
        if (resId != 0) {
            val text = context.getString(resId)
            setText(Html.fromHtml(text))
            tag = resId
        }
    }
}
