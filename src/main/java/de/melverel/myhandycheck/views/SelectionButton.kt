/*
 * A button with a selected and a normal look, made by tinting its background, its text and its
 * left compound drawable. The starting state comes from the first attribute of
 * R.styleable.SelectionButton. Every later assignment to isButtonSelected repaints through
 * updateButtonSelected, so callers only set the flag.
 */
package de.melverel.myhandycheck.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import de.melverel.myhandycheck.R

class SelectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * The setter reapplies the colors on every assignment, even when the value does not change.
     */
    var isButtonSelected: Boolean = false
        set(selected) {
            field = selected
            updateButtonSelected()
        }


    private val colorNormal = Color.parseColor("#4D4D4D")

    private val colorSelected: Int = ContextCompat.getColor(context, R.color.branding_white)


    /**
     * The color fields are declared above this block, so they are already set when the repaint
     * here reads them.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectionButton)
        this.isButtonSelected = typedArray.getBoolean(0, false)
        typedArray.recycle()
        updateButtonSelected()
    }

    private fun updateButtonSelected() {
        if (isButtonSelected) {
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.colorAccent)
            setTextColor(colorSelected)
        }
        else {
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.branding_white)
            setTextColor(colorNormal)
        }

        // Only the left drawable is tinted. mutate keeps the tint from reaching other users of the
        // same drawable. The call below leaves the top, right and bottom slots empty.
        val drawable = this.compoundDrawables[0]?.let {
            val drawableWrap = DrawableCompat.wrap(it.mutate())
            DrawableCompat.setTint(drawableWrap, if (isButtonSelected) colorSelected else colorNormal)
            drawableWrap
        }
        setCompoundDrawables(drawable, null, null,null)
    }
}
