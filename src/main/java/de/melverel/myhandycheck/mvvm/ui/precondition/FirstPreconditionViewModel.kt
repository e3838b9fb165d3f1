/*
 * Holds the first precondition screen's state: the database comes from the App component's
 * injection in init, and back and clickButton post false or true to finish, which the fragment
 * turns into leaving or advancing.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.app.Application
import androidx.lifecycle.MutableLiveData
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.room.AppDatabase
import javax.inject.Inject

class FirstPreconditionViewModel(app: Application) : BaseViewModel(app) {

    val finish = MutableLiveData<Boolean>()

    @Inject
    lateinit var db: AppDatabase

    init {
       (app as App).component.inject(this)
    }

    fun getPreconditionList() = db.preconditionDao().getPreconditionsFirstPage()

    fun back() {
        finish.postValue(false)
    }

    fun clickButton() {
        finish.postValue(true)
    }
}
