/*
 * Declares a contract that returns a Typeface, a String, and an a for a given icon name.
 */
package com.mikepenz.iconics.e

import android.graphics.Typeface

interface b {
    fun a(): Typeface
    fun b(iconName: String): a
    fun c(): String
}
