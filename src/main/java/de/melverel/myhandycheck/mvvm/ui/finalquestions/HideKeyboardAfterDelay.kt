/*
 * Suspends for one second, then hides the keyboard on the UI thread, but only when the fragment's
 * activity is a BaseActivity.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import de.melverel.myhandycheck.BaseActivity
import kotlinx.coroutines.delay

internal suspend fun QuestionItemFragment.hideKeyboardAfterDelay() {
    delay(1000)
    requireActivity().runOnUiThread {
        (requireActivity() as? BaseActivity)?.hideKeyboard()
    }
}
