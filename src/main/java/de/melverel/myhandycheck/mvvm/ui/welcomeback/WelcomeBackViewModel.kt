/*
 * Chooses what the welcome-back screen shows and where its button leads, based on a status code.
 * Codes 0 and 2 open ContractActivity to continue diagnostics, 1 opens the sell screen, and 3
 * opens a retest with the waiting test ids from the database. title and button hold string
 * resource ids for binding. Each route starts the next activity from the application context, then
 * posts finish so the current screen closes. initWelcomeScreen must run before buttonClick, or
 * status stays -1 and a click does nothing.
 */
package de.melverel.myhandycheck.mvvm.ui.welcomeback

import android.app.Application
import android.content.Intent

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.room.AppDatabase

import javax.inject.Inject

import kotlinx.coroutines.launch

class WelcomeBackViewModel(app: Application) : BaseViewModel(app) {

    @Inject lateinit var db: AppDatabase

    /**
     * -1 means no text chosen and stays for unknown codes.
     */
    val title = ObservableField<Int>(-1)
    val button = ObservableField<Int>(-1)
    val finish = MutableLiveData(false)

    /**
     * Set only by initWelcomeScreen; buttonClick branches on it.
     */
    var status = -1

    init {
        (app as App).component.inject(this)
    }

    fun initWelcomeScreen(status: Int) {
        this.status = status

        // Unknown codes change no text; for example, 5 is stored but leaves both fields at -1, and
        // buttonClick then does nothing.
        when (status) {
            2 -> {
                title.set(R.string.welcome_old_test)
                button.set(R.string.welcome_check_my_phone)
            }
            0 -> {
                title.set(R.string.welcome_continue_test)
                button.set(R.string.CONTINUE)
            }
            1 -> {
                title.set(R.string.welcome_continue_sell)
                button.set(R.string.CONTINUE)
            }
            3 -> {
                title.set(R.string.welcome_repeat_test)
                button.set(R.string.CONTINUE)
            }
        }
    }

    private fun openSellScreen() {
        val app = getApplication<Application>()
        val intent = Intent(app, SellMyPhoneActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        app.startActivity(intent)
        finish.postValue(true)
    }

    private fun openDiagnostics() {
        val app = getApplication<Application>()
        val intent = Intent(app, ContractActivity::class.java)
        intent.putExtra("test_continue", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        app.startActivity(intent)
        finish.postValue(true)
    }

    private fun openRetest() {
        // The launch is tied to viewModelScope, which is cancelled when the view model is cleared.
        viewModelScope.launch {
            val retestCodes = arrayListOf<Int>()
            // A null result leaves the list empty, so ContractActivity still starts, with an empty
            // retest_ids.
            db.retestDao().getWaitingTest()?.let { retestCodes.addAll(it.map { retest -> retest.idaId }) }

            val app = getApplication<Application>()
            val intent = Intent(app, ContractActivity::class.java)
            intent.putExtra("retest_ids", retestCodes)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(intent)
            finish.postValue(true)
        }
    }

    fun backToHome() {
        finish.postValue(true)
    }

    fun buttonClick() {
        when (status) {
            // Codes 0 and 2 show different titles but both lead to diagnostics with test_continue
            // set.
            0, 2 -> openDiagnostics()
            1 -> openSellScreen()
            3 -> openRetest()
        }
    }

}
