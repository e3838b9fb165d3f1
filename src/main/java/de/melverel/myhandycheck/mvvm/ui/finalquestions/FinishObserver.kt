/*
 * Leaves the question screen when an observed Boolean turns true: it hides the keyboard, opens
 * SellMyPhoneActivity and finishes the current activity. A false or null value does nothing, so
 * the observer can receive several values before one of them triggers navigation.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.Intent
import androidx.lifecycle.Observer
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity

@Suppress("KDocUnresolvedReference")
internal class FinishObserver(private val fragment: QuestionItemFragment) : Observer<Boolean> {
    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    override fun onChanged(t: Boolean?) {
        t?.let {
            if (it) {
                // The work is posted to the UI thread, and the next screen is started before
                // finish so the new activity is launched before this one closes.
                fragment.requireActivity().runOnUiThread {
                    (fragment.requireActivity() as? BaseActivity)?.hideKeyboard()
                    fragment.startActivity(
                        Intent(
                            fragment.requireActivity(),
                            SellMyPhoneActivity::class.java
                        )
                    )
                    fragment.requireActivity().finish()
                }
            }
        }

    }
}
