/*
 * A stateless dialog button handler that only dismisses the dialog and ignores which button was
 * pressed.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.DialogInterface

@Suppress("KDocUnresolvedReference")
internal object WarrantyDismissListener :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
