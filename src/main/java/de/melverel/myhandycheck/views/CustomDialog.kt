/*
 * Wraps an AppCompat dialog around the branded dialog layout, with a title, a message and a
 * positive and a negative button. The content view is set in onCreate, which runs when show() is
 * first called. So every fluent setter must be called after show(); before that, findViewById
 * returns null and the !! throws. Each setter returns the dialog itself so calls can be chained.
 * Both companion factories follow this order: they show the dialog first, then fill it in, and
 * make it non-cancelable.
 */
package de.melverel.myhandycheck.views

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatDialog

import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.utils.hasInternet

class CustomDialog(activity: Activity) : AppCompatDialog(activity) {

    /**
     * The Int overloads also store the string resource id in the view's tag, so the resource
     * behind the text can be read back later. The String overloads leave any earlier tag
     * unchanged.
     */
    fun setDialogMessage(messageStringRes: Int): CustomDialog {
        findViewById<AppTextView>(R.id.dialog_message)!!.setText(messageStringRes)
        findViewById<AppTextView>(R.id.dialog_message)!!.tag = messageStringRes
        return this
    }

    fun setDialogMessage(message: String): CustomDialog {
        findViewById<AppTextView>(R.id.dialog_message)!!.text = message
        return this
    }

    fun setDialogTitle(titleStringRes: Int): CustomDialog {
        findViewById<AppTextView>(R.id.dialog_title)!!.setText(titleStringRes)
        findViewById<AppTextView>(R.id.dialog_title)!!.tag = titleStringRes
        return this
    }

    fun setDialogTitle(title: String): CustomDialog {
        findViewById<AppTextView>(R.id.dialog_title)!!.text = title
        return this
    }

    fun hideNegativeButton(): CustomDialog {
        findViewById<AppButton>(R.id.dialog_negative)!!.visibility = View.GONE
        return this
    }

    fun hidePositiveButton(): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.visibility = View.GONE
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before setContentView, because the framework
        // refuses it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branded)
    }

    fun setNegativeTitle(titleStringRes: Int): CustomDialog {
        findViewById<AppButton>(R.id.dialog_negative)!!.setText(titleStringRes)
        findViewById<AppButton>(R.id.dialog_negative)!!.tag = titleStringRes
        return this
    }

    fun setNegativeTitle(titleString: String): CustomDialog {
        // This String overload writes to the AppButton's button property rather than calling
        // setText on the AppButton itself, and sets no tag.
        findViewById<AppButton>(R.id.dialog_negative)!!.button.text = titleString
        return this
    }

    fun setPositiveTitle(titleStringRes: Int): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.setText(titleStringRes)
        findViewById<AppButton>(R.id.dialog_positive)!!.tag = titleStringRes
        return this
    }

    fun setPositiveTitle(titleString: String): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.button.text = titleString
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): CustomDialog {
        findViewById<AppButton>(R.id.dialog_negative)!!.setOnClickListener(listener)
        return this
    }

    fun setNegativeLongClickListener(listener: View.OnLongClickListener?): CustomDialog {
        findViewById<AppButton>(R.id.dialog_negative)!!.setOnLongClickListener(listener)
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.setOnClickListener(listener)
        return this
    }

    fun setPositiveLongClickListener(listener: View.OnLongClickListener?): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.setOnLongClickListener(listener)
        return this
    }

    fun showNegativeButton(): CustomDialog {
        findViewById<AppButton>(R.id.dialog_negative)!!.visibility = View.VISIBLE
        return this
    }

    fun showPositiveButton(): CustomDialog {
        findViewById<AppButton>(R.id.dialog_positive)!!.visibility = View.VISIBLE
        return this
    }

    companion object {
        /**
         * Returns null without showing anything when the activity reports internet access.
         * Otherwise the dialog shows only an OK button, which runs the runnable and then
         * dismisses. Because cancel is disabled, back presses and outside taps do not close it.
         */
        fun showOfflineDialogIfNeeded(activity: Activity, runnableIfNoConnection: Runnable): CustomDialog? {
            if (activity.hasInternet()) {
                return null
            }
            val dialog = CustomDialog(activity)
            dialog.show()
            dialog.setDialogTitle(R.string.connection_error_title)
                    .setDialogMessage(R.string.connection_error_text)
                    .setPositiveTitle(R.string.OK)
                    .setPositiveClickListener(View.OnClickListener {
                        runnableIfNoConnection.run()
                        dialog.dismiss()
                    })
                    .hideNegativeButton()
            dialog.setCancelable(false)
            return dialog
        }

        /**
         * Title and message are plain strings. Each button appears only when both its title
         * resource and its body are given; otherwise it is hidden. For example, passing
         * positiveTitle with a null positiveBody hides the positive button. The listeners only
         * invoke the body and never dismiss, so closing this non-cancelable dialog is left to the
         * body or the caller. The returned dialog is never null despite the nullable type.
         */
        fun showCustomDialog(
                activity: Activity,
                title: String,
                message: String,
                negativeTitle: Int? = null,
                negativeBody: (() -> Unit)? = null,
                positiveTitle: Int? = null,
                positiveBody: (() -> Unit)? = null
        ): CustomDialog? {
            val dialog = CustomDialog(activity)
            dialog.show()
            dialog.setDialogTitle(title)
                    .setDialogMessage(message)
            if (negativeTitle != null && negativeBody != null) {
                dialog.setNegativeTitle(negativeTitle)

                dialog.setNegativeClickListener(View.OnClickListener { _ ->
                    negativeBody()
                })
            } else {
                dialog.hideNegativeButton()
            }
            if (positiveTitle != null && positiveBody != null) {
                dialog.setPositiveTitle(positiveTitle)
                dialog.setPositiveClickListener(View.OnClickListener { _ ->
                    positiveBody()
                })
            } else {
                dialog.hidePositiveButton()
            }
            dialog.setCancelable(false)
            return dialog
        }
    }
}
