/*
 * Empty view model that only fills BaseFragment's type parameter for the retest screen.
 */
package de.melverel.myhandycheck.mvvm.ui.retest

import android.app.Application

import de.melverel.myhandycheck.mvvm.core.BaseViewModel

class RetestFragmentViewModel(app: Application) : BaseViewModel(app)
