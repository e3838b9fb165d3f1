/*
 * A view click handler that cancels the AlertDialog passed in, which fires that dialog's cancel
 * listener as well.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.view.View
import androidx.appcompat.app.AlertDialog

@Suppress("KDocUnresolvedReference")
internal class SimLockCancelListener(private val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.cancel()
    }
}
