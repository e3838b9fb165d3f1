/*
 * The body of an Anko async block: it waits one second, then on the UI thread focuses the given
 * EditText and asks the input method manager to show the soft keyboard for it.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import org.jetbrains.anko.AnkoAsyncContext

@Suppress("KDocUnresolvedReference")
internal class ShowKeyboardTask(private val fragment: QuestionItemFragment, private val editText: EditText) :
    Function1<AnkoAsyncContext<QuestionItemFragment>, Unit> {

    override fun invoke(p1: AnkoAsyncContext<QuestionItemFragment>) {
        // Thread.sleep blocks whichever thread runs this, so the task belongs on a background
        // thread.
        Thread.sleep(1000)
        // requireActivity throws IllegalStateException if the fragment was detached during the
        // one-second wait.
        fragment.requireActivity().runOnUiThread {
            // Focus comes first because showSoftInput targets the view that currently has input
            // focus.
            editText.requestFocus()
            val imm =
                fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
