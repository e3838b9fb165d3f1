/*
 * A compound button view that inflates one of two layouts depending on a theme attribute and keeps
 * the inner Button with id button. Text, enabled state and click listeners are forwarded to that
 * Button. The constructor reads text size, text, drawable and drawable padding from the
 * AppButtonDefault styleable and applies them. It calls setDefaultFont last because that method
 * uses the inner button. In EXTRA_DEBUGGING builds, a long press on the inner button shows the
 * entry name of the text resource, taken from the layout or from an Int tag.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar

import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.utils.snack
import de.melverel.utils.ButtonDefault

/**
 * Base Button
 */
class AppButton : ButtonDefault {

    /**
     * theme is compared only against NEGATIVE_STYLE. Any other value, including a missing
     * attribute that falls back to DEFAULT_STYLE, inflates the normal layout.
     */
    var DEFAULT_STYLE = 0
        private set
    val NEGATIVE_STYLE = 1

    val theme: Int

    var resourceName: String? = null
    var resourceId = -1
    var mTextId = -1

    /**
     * Text is read from the inner button, not from this container.
     */
    override val text: CharSequence
        get() = button.text

    /**
     * Only the inner button changes state. super is not called, so the container keeps its own
     * enabled flag.
     */
    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    /** A layout's android:onClick, which the view constructor sets before the inner button exists. */
    private var declaredClickListener: OnClickListener? = null

    /**
     * While the superclass constructor runs, button is not assigned yet and reads null despite its
     * non-null type, so the listener is parked. After construction, listeners go straight to the
     * inner button and never reach the container.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        @Suppress("SENSELESS_COMPARISON")
        if (button == null) declaredClickListener = listener else button.setOnClickListener(listener)
    }

    /**
     * Under EXTRA_DEBUGGING, an Int tag updates resourceName. A tag that is not a valid resource
     * id makes getResourceEntryName throw.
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


    override fun setText(resId: Int) {
        button.setText(resId)
    }

    override fun setText(text: String) {
        button.text = text
    }

    /**
     * The Quicksand medium font goes on the inner button, which must already be assigned.
     */
    private fun setDefaultFont(attrs: AttributeSet?) {
        if (!isInEditMode) {
            val typeface = ResourcesCompat.getFont(getContext(), R.font.quicksand_medium)
            button.typeface = typeface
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

            // The listener is attached to the inner button, which receives the touches, not to the
            // container.
            button.setOnLongClickListener {
                resourceName?.let { snack(it, Snackbar.LENGTH_INDEFINITE, "OK") }
                true
            }

        }
    }


    /**
     * Assigned exactly once in the constructor after inflation. Before that it reads null.
     */
    val button : Button

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AppButtonDefault, 0, 0
        )

        try {
            // Index 4 gives the style, with DEFAULT_STYLE (0) when unset.
            theme = array.getInteger(4,DEFAULT_STYLE)
            val textSize = array.getDimensionPixelSize(0,0)
            val drawable = array.getDrawable(3)
            val drawablePadding = array.getDimensionPixelSize(2,0)
            // getText can return null, which leaves the button with no text.
            val text = array.getText(1)
            if (theme == NEGATIVE_STYLE) {
                inflate(context, R.layout.layout_button_negative, this)
            } else {
                inflate(context, R.layout.layout_button, this)
            }
            // The !! throws if the inflated layout has no view with R.id.button.
            button = findViewById<Button>(R.id.button)!!
            declaredClickListener?.let { button.setOnClickListener(it) }
            button.text = text
            // The size is in raw pixels. A value of 0 (unset) keeps the size from the inflated
            // layout.
            if (textSize > 0)
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize.toFloat())
            // The drawable goes to the end side, and its padding is added to the right padding.
            // For example, a right padding of 16px plus a drawable padding of 8px gives 24px.
            drawable?.apply {
                button.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
                button.setPadding(button.paddingLeft,button.paddingTop,button.paddingRight + drawablePadding,button.paddingBottom)
            }

        } finally {
            // The typed array is recycled in finally, so it is released even if inflation or
            // lookup throws.
            array.recycle()
        }

        setDefaultFont(attrs)

    }
}
