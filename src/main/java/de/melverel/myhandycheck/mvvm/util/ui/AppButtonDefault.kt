/*
 * A FrameLayout button wrapper that inflates the normal or negative button layout depending on the
 * theme attribute and keeps the inner Button with id button. Only the style and text attributes
 * are read; the inner button is forced visible and given the Quicksand medium font. Click
 * listeners go to the inner button. Unlike AppButton, it does not forward text or enabled state,
 * so those calls act on the container. In EXTRA_DEBUGGING builds, a long press on the inner button
 * shows the entry name of the text resource.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar

import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.snack

/**
 * Default Button
 */
class AppButtonDefault : FrameLayout {
    /**
     * Any theme value other than NEGATIVE_STYLE (1) selects the normal layout.
     */
    var DEFAULT_STYLE = 0
        private set
    val NEGATIVE_STYLE = 1

    val theme: Int

    var resourceName: String? = null
    var resourceId = -1
    var mTextId = -1

    /** A layout's android:onClick, which the view constructor sets before the inner button exists. */
    private var declaredClickListener: OnClickListener? = null

    /**
     * Before the constructor assigns button, it reads null, so the listener is held back and
     * attached after inflation.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        @Suppress("SENSELESS_COMPARISON")
        if (button == null) declaredClickListener = listener else button.setOnClickListener(listener)
    }

    /**
     * super runs first. Then, under EXTRA_DEBUGGING, an Int tag is turned into resourceName, and
     * an invalid id makes the lookup throw.
     */
    override fun setTag(tag: Any?) {
        super.setTag(tag)
        if (BuildConfig.EXTRA_DEBUGGING) {
            if (tag is Int) {
                resourceId = tag
                resourceName = context.resources.getResourceEntryName(resourceId)
            }
        }
    }

    /**
     * Must run after button is assigned, because both the font and the long-press listener target
     * it.
     */
    private fun setDefaultFont(attrs: AttributeSet?) {
        if (!isInEditMode) {
            val typeface = ResourcesCompat.getFont(getContext(), R.font.quicksand_medium)
            button.setTypeface(typeface)
        }

        if (BuildConfig.EXTRA_DEBUGGING) {
            val ctx = context
            val styledAttributes = ctx!!.theme.obtainStyledAttributes(
                attrs,
                R.styleable.AppTextView, 0, 0
            )
            try {
                val a = styledAttributes
                for (i in 0 until a.indexCount) {
                    val attr = a.getIndex(i)
                    when (attr) {
                        0 -> mTextId = a.getResourceId(attr, 0)
                    }
                }
            } finally {
                styledAttributes.recycle()
            }

            resourceName = if (resourceId > 0) ctx.resources.getResourceEntryName(resourceId) else
                if (mTextId > 0) ctx.resources.getResourceEntryName(mTextId) else null

            // Returning true consumes the long press even when resourceName is null.
            button.setOnLongClickListener {
                resourceName?.let { snack(it, Snackbar.LENGTH_INDEFINITE, "OK") }
                true
            }

        }
    }


    /**
     * Assigned once in the constructor and null before that.
     */
    val button : Button

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AppButtonDefault, 0, 0
        )
        try {
            // Index 4 is the style, falling back to DEFAULT_STYLE.
            theme = array.getInteger(4,DEFAULT_STYLE)
            val text = array.getText(1)
            if (theme == NEGATIVE_STYLE) {
                inflate(context, R.layout.layout_button_negative, this)
            } else {
                inflate(context, R.layout.layout_button, this)
            }
            // The !! throws if the inflated layout lacks R.id.button.
            button = findViewById<Button>(R.id.button)!!
            declaredClickListener?.let { button.setOnClickListener(it) }
            // Visibility is set explicitly, whatever the inflated layout declares.
            button.visibility = View.VISIBLE
            button.text = text
        } finally {
            array.recycle()
        }
        // The font is applied after the typed array is recycled, because it reads its own styled
        // attributes.
        setDefaultFont(attrs)

    }
}
