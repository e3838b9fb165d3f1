/*
 * Runnable that starts the intent for a result, with request code 1071 when type is null and 21
 * otherwise.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.Intent

internal class StartTemplateActivityForResult(private val fragment: SellMyPhoneFragment, private val type: Int?, private val intent: Intent) : Runnable {
    override fun run() {
        fragment.startActivityForResult(intent, if(type == null) 1071 else 21)
    }
}
