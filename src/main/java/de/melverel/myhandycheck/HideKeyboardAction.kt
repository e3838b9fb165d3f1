/*
 * Hides the soft keyboard using the window token of the first view inside the activity's content
 * frame.
 */
package de.melverel.myhandycheck

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import org.jetbrains.anko.AnkoAsyncContext

/**
 * Hides the software keyboard.
 */
class HideKeyboardAction(private val activity: BaseActivity) : (AnkoAsyncContext<BaseActivity>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<BaseActivity>) {
        // The work is posted to the UI thread because invoke receives an async context and may not
        // be on it.
        activity.runOnUiThread {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                    .let {
                        inputMethodManager.hideSoftInputFromWindow(
                                it?.windowToken, 0)
                    }
        }
    }
}
