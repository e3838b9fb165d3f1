/*
 * A shared, stateless button handler that dismisses whichever dialog it is attached to, whatever
 * button was pressed.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.DialogInterface

internal object CompleteDismissListener :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
