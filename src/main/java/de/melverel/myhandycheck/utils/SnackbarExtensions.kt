/*
 * Extension functions that build, configure and show Material Snackbars from a View or an
 * Activity. The overloads that take a resource id resolve the string and hand it to the String
 * overloads. The lambda overloads run the caller's block on the Snackbar before show(), so an
 * action or color set in the block is in place when it appears. The Activity variants take an
 * explicit view to anchor the Snackbar.
 */
package de.melverel.myhandycheck.utils

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Snackbar extensions ***/

fun Snackbar.action(actionRes: Int, textColor: Int? = null, listener: View.() -> Unit) {
    // The action text is resolved through the snackbar view's own resources, not an Activity's.
    action(view.resources.getString(actionRes), textColor, listener)
}

fun Snackbar.action(action: String, textColor: Int? = null, listener: View.() -> Unit) {
    // The clicked View passed to the click handler becomes the receiver of the listener.
    setAction(action) { listener(it) }
    // The action color is changed only when one is given; with null the theme's color stays.
    textColor?.let { setActionTextColor(it) }
}

fun View.snack(messageRes: Int, length: Int = Snackbar.LENGTH_LONG, f: Snackbar.() -> Unit) {
    snack(resources.getString(messageRes), length, f)
}

fun View.snack(messageRes: Int, length: Int = Snackbar.LENGTH_LONG) {
    snack(resources.getString(messageRes), length)
}

fun View.snack(message: String, length: Int = Snackbar.LENGTH_LONG, f: Snackbar.() -> Unit) {
    val snack = Snackbar.make(this, message, length)
    // The block must run before show() so that its configuration applies.
    snack.f()
    snack.show()
}

fun View.snack(message: String, length: Int = Snackbar.LENGTH_LONG) {
    val snack = Snackbar.make(this, message, length)
    snack.show()
}

fun View.snack(message: String, length: Int = Snackbar.LENGTH_LONG, actionText: String? = null) {
    val snack = Snackbar.make(this, message, length)
    // With null actionText no action is added; otherwise the action only dismisses this same
    // Snackbar.
    actionText?.let {
        snack.action(actionText) {
            val sb = snack
            sb.dismiss()
        }
    }
    snack.show()
}

fun Activity.snack(view: View, messageRes: Int, length: Int = Snackbar.LENGTH_LONG, f: Snackbar.() -> Unit) {
    snack(view, resources.getString(messageRes), length, f)
}

fun Activity.snack(view: View, messageRes: Int, length: Int = Snackbar.LENGTH_LONG) {
    view.snack(resources.getString(messageRes), length)
}

fun Activity.snack(view: View, message: String, length: Int = Snackbar.LENGTH_LONG) {
    view.snack(message, length)
}

fun Activity.snack(view: View, message: String, length: Int = Snackbar.LENGTH_LONG, f: Snackbar.() -> Unit) {
    // This overload builds the Snackbar directly on the given view instead of delegating to
    // View.snack.
    val snack = Snackbar.make(view, message, length)
    snack.f()
    snack.show()
}
