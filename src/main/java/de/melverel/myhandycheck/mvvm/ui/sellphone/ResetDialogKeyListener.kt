/*
 * Dialog key listener that consumes no keys; returning false leaves every key to the dialog.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.DialogInterface
import android.view.KeyEvent

internal object ResetDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
