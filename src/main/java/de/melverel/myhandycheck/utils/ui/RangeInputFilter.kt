package de.melverel.myhandycheck.utils.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an edit take only whole numbers from [min] to [max]; an edit that would leave anything else
 * is dropped. An empty field stays allowed.
 */
class RangeInputFilter(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
