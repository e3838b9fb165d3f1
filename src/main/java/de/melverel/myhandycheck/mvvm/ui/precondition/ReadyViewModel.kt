/*
 * Drives one precondition row: the adapter sets item, and a tap opens the item's detail fragment
 * in the host activity. When the switch is turned on and the item's doItVisibility is VISIBLE, the
 * item's id goes to the callback instead. The fragment is held weakly, so once it is gone the
 * navigation does nothing.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.utils.replaceFragment
import java.lang.ref.WeakReference

class ReadyViewModel(app: Application, fragment: Fragment, val callback: ((id: Int) -> Unit)) {

    private val fragmentReference = WeakReference(fragment)

    lateinit var db: AppDatabase

    val item = ObservableField<PreconditionEntity>()
    val checked = ObservableField<Boolean>(false)

    init {
        (app as App).component.inject(this)
    }

    private fun showPrecondition(force: Boolean) {
        item.get()?.let { item ->
            if (force && item.doItVisibility == View.VISIBLE) {
                callback(item.id.toInt())
            } else {
                fragmentReference.get()?.activity?.let {
                    (it as AppCompatActivity).replaceFragment(PreconditionDescFragment.getInstance(item))
                }
            }
        }
    }

    fun showPrecondition() = showPrecondition(false)

    /**
     * Unchecking does nothing, and only checking takes the forced path.
     */
    fun switchChecked(checked: Boolean) {
        if (checked) {
            showPrecondition(true)
        }
    }
}
