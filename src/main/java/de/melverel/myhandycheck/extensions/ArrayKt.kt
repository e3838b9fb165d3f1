/*
 * Small array and conversion helpers. The predicate helpers stop at the first element that decides
 * the answer, so an empty array yields true for ifAll and false for ifAny.
 */
package de.melverel.myhandycheck.extensions

import android.graphics.RectF

fun <T> Array<T>.ifAll(block: (T) -> Boolean): Boolean {
    forEach {
        if (!block(it)) {
            return false
        }
    }

    return true
}

fun <T> Array<T>.ifAny(block: (T) -> Boolean): Boolean {
    forEach {
        if (block(it)) {
            return true
        }
    }

    return false
}

inline fun <reified T : Any> Array<T?>.notNulls() =
    this.filterNotNull().toTypedArray()

/**
 * Reads indices 0 to 3 as left, top, right and bottom, and a shorter array throws.
 */
fun FloatArray.toRectF(): RectF =
    RectF().apply { left = this@toRectF[0]; top = this@toRectF[1]; right = this@toRectF[2]; bottom = this@toRectF[3] }

fun IntArray.ifAll(block: (Int) -> Boolean): Boolean {
    forEach {
        if (!block(it)) {
            return false
        }
    }

    return true
}
