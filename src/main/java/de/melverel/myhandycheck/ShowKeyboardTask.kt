package de.melverel.myhandycheck

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows the software keyboard for the given field; views and the input method are touched on the
 * UI thread.
 */
fun showKeyboardTask(activity: BaseActivity, editText: EditText) {
    activity.runOnUiThread {
        editText.requestFocus()
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
