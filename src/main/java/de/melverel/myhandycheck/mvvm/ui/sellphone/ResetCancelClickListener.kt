/*
 * Click listener that cancels the AlertDialog it was built with, whatever view is clicked.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ResetCancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
