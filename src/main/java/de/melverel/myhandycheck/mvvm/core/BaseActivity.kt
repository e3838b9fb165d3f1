/*
 * Generic activity base that pairs a ViewModel class with a data-binding layout. The ViewModel is
 * fetched lazily, scoped to this activity, and onCreate hands it to initViewModel before
 * super.onCreate, then calls onInit. The binding is also lazy, so the layout becomes the content
 * view only when a subclass first reads binding. Two connection-error dialogs are offered: one
 * always finishes the activity on OK, the other finishes it on dismissal only if the device is
 * still offline.
 */
package de.melverel.myhandycheck.mvvm.core

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders

import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.myhandycheck.R

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding>(private val mViewModelClass: Class<VM>) : AppCompatActivity() {
    /**
     * Created on first access, which is the initViewModel call in onCreate, and reused for the
     * lifetime of this activity.
     */
    val viewModel: VM by lazy {
        val vm = ViewModelProviders.of(this).get(mViewModelClass)
        vm
    }

    val binding: DB by lazy {
        // Reading binding for the first time sets the content view; until then the screen stays
        // empty.
        val b = DataBindingUtil.setContentView<DB>(this, getLayoutRes())
        b
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initViewModel(vm: VM)

    abstract fun onInit()

    fun createInternetDialog(): AlertDialog {
        val a1 = AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
        a1.setTitle(R.string.connection_error_title)
        a1.setMessage(R.string.connection_error_detail)
        a1.setCancelable(false)
        a1.setPositiveButton(R.string.OK) { dialog, id ->
            dialog.dismiss()
            finish()
        }
        return a1.create()
    }

    fun createInternetFinishDialog(): AlertDialog {
        val a1 = AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
        a1.setTitle(R.string.connection_error_title)
        a1.setMessage(R.string.connection_error_detail)
        a1.setCancelable(false)
        a1.setPositiveButton(R.string.OK) { dialog, id -> dialog.dismiss() }
        // The check runs after any dismissal, so a connection restored while the dialog was open
        // keeps the activity running.
        a1.setOnDismissListener {
            if (!NetworkUtils.isOnline(this@BaseActivity)) {
                finish()
            }
        }
        return a1.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initViewModel(viewModel)
        super.onCreate(savedInstanceState)
        onInit()
    }
}
