/*
 * A dialog key listener that returns false for every key, so each key, including back, keeps the
 * dialog's default behaviour.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.DialogInterface
import android.view.KeyEvent

internal object WaterDamageKeyListener :
    DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
