/*
 * Holds the permission model and the button visibility as observable fields for the fragment's
 * data binding; the buttons start visible.
 */
package de.melverel.myhandycheck.mvvm.ui.permission

import android.app.Application

import androidx.databinding.ObservableField

import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.pojo.PermissionModel

class PermissionViewModel(app: Application) : BaseViewModel(app) {
    val model = ObservableField<PermissionModel>()
    val buttonVisible = ObservableField(true)
}
