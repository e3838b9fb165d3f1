/*
 * Builds, shows and optionally auto-closes an AlertDialog. Builder gathers an AlertDialog.Builder,
 * which is created lazily if none is set, plus a timeout and a transparency flag. prompt creates
 * and shows the dialog and stores it in the shared companion field, so the static dismiss closes
 * whichever dialog was prompted last.
 */
package de.melverel.myhandycheck.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog

/**
 * Helper class for easier handling of an alert dialog.
 *
 */
class DialogUtil(val context: Context, val builder: Builder) {

    /**
     * Timeout dismissals run on the main thread, whichever thread called prompt.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun prompt() {

        // This overwrites the shared field, and an earlier dialog that is still open is not
        // dismissed here.
        alertDialog = builder.dialogBuilder.create()
        if (builder.transparent) alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog?.show()

        // Long.MIN_VALUE means the dialog stays open without timeout
        if (builder.timeout != Long.MIN_VALUE) {
            // The timeout closes this exact dialog, even if a later prompt replaces alertDialog
            // before the delay ends.
            val dialog = alertDialog
            handler.postDelayed({
                dialog?.run { if (isShowing) dismiss() }
            }, builder.timeout)
        }
    }


    /**
     * A builder class for the DialogUtil.
     */
    class Builder(val context: Context) {

        companion object {
            /**
             * Timeout values are in milliseconds, the unit postDelayed expects.
             */
            const val TIMEOUT_LONG = 10000L
            const val TIMEOUT_SHORT = 3000L
        }

        private var alertDialogBuilder: AlertDialog.Builder? = null

        val dialogBuilder: AlertDialog.Builder
            get() {
                if (alertDialogBuilder == null) alertDialogBuilder = AlertDialog.Builder(context)
                return alertDialogBuilder!!
            }
        /**
         * Long.MIN_VALUE is the sentinel for no timeout, and it is the default until setTimeout is
         * called.
         */
        internal var timeout = Long.MIN_VALUE
        internal var transparent = false


        fun build(): DialogUtil {
            return DialogUtil(context, this)
        }

        fun setDialog(dialog: AlertDialog.Builder) = apply {
            alertDialogBuilder = dialog
        }

        fun setTimeout(timeout: Long) = apply {
            this.timeout = timeout
        }

        fun setTransparent(trans: Boolean) = apply {
            this.transparent = trans
        }
    }


    companion object {

        var alertDialog: AlertDialog? = null

        fun dismiss(){
            tryIgnore {
                alertDialog?.dismiss()
            }
        }
    }
}
