/*
 * Backs the second precondition page. It exposes that page's precondition list from the database,
 * writes status changes on a background thread and tells the screen to finish through a LiveData
 * flag. Injection in init fills db before any method can use it.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.room.AppDatabase
import org.jetbrains.anko.doAsync
import javax.inject.Inject

class SecondPreconditionViewModel(app: Application) : BaseViewModel(app) {
    init {
        (app as App).component.inject(this)
    }

    @Inject
    lateinit var db: AppDatabase
    val finish: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    fun clickButton() {
        // postValue may be called from any thread, and observers get true on the main thread.
        finish.postValue(true)
    }

    val buttonEnabled: ObservableField<Boolean> = ObservableField()

    fun getPreconditionList(): LiveData<List<PreconditionEntity>> {
        return db.preconditionDao().getPreconditionsSecondPage()
    }

    fun markAs(id: Long, status: Int) {
        doAsync {
            db.preconditionDao().changeStatusById(id, status)
        }
    }

    fun markSucceed(id: Long) {
        markAs(id, 1)
    }
}
