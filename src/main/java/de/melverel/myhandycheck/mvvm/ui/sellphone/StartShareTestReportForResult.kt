/*
 * Runnable that starts the given intent from the fragment for a result under request code 1903.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.Intent

internal class StartShareTestReportForResult(private val fragment: SellMyPhoneFragment, private val intent: Intent) : Runnable {
    override fun run() {
        fragment.startActivityForResult(intent, 1903)
    }

}
