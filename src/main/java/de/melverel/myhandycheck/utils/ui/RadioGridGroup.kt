package de.melverel.myhandycheck.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton

/**
 * A radio group laid out as a grid: of the RadioButtons it holds, at most one is checked.
 */
class RadioGridGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(group: RadioGridGroup, checkedId: Int)
    }

    var checkedRadioButtonId: Int = View.NO_ID
        private set
    private var listener: OnCheckedChangeListener? = null
    private var protectFromCheckedChange = false

    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (protectFromCheckedChange || !isChecked) return@OnCheckedChangeListener
        setCheckedId(button.id)
    }

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                if (child is RadioButton) {
                    if (child.id == View.NO_ID) child.id = View.generateViewId()
                    child.setOnCheckedChangeListener(childListener)
                    if (child.isChecked) setCheckedId(child.id)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                (child as? RadioButton)?.setOnCheckedChangeListener(null)
            }
        })
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    fun check(id: Int) {
        if (id != View.NO_ID && id == checkedRadioButtonId) return
        if (id != View.NO_ID) {
            protectFromCheckedChange = true
            (findViewById<View>(id) as? RadioButton)?.isChecked = true
            protectFromCheckedChange = false
        }
        setCheckedId(id)
    }

    fun clearCheck() = check(View.NO_ID)

    private fun setCheckedId(id: Int) {
        protectFromCheckedChange = true
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child.id != id && child.isChecked) child.isChecked = false
        }
        protectFromCheckedChange = false
        if (id == checkedRadioButtonId) return
        checkedRadioButtonId = id
        listener?.onCheckedChanged(this, id)
    }
}
