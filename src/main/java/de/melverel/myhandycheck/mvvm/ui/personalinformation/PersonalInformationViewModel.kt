/*
 * Backs a personal information form. The editable entity lives in model, and bound views report
 * edits through the callbacks, which recompute nextEnabled. update() sets loading and saves. If
 * the entity has a phone number, the profile goes to the server on a background thread, and on
 * success the stored Room row is replaced and finish fires. Otherwise the entity is stored locally
 * and changePhoneNumber is signalled. The database field is injected in init before any query uses
 * it.
 */
package de.melverel.myhandycheck.mvvm.ui.personalinformation

import android.app.Application
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.util.SingleLiveEvent
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.utils.tryIgnore
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

import timber.log.Timber

class PersonalInformationViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Set by the injection call in init, which must run before userInfo reads it.
     */
    @Inject
    lateinit var appDatabase: AppDatabase

    var offerId: Int? = null
    /**
     * updatePreference changes this instance in place and then sets it again so observers are
     * notified.
     */
    val model: ObservableField<PersonalInformationEntity> = ObservableField(
        PersonalInformationEntity()
    )
    val nextEnabled = ObservableField(false)
    val loading = ObservableField(false)
    val finish = SingleLiveEvent<Boolean>()
    val changePhoneNumber = MutableLiveData(false)

    val phoneNumber = ObservableField("")
    val countryCode = ObservableField("+49")

    val api: IntractableService = ApiManager.getIntractableService()
    var userInfo: LiveData<InteractUserEntity>

    init {
        (app as App).component.inject(this)
        userInfo = appDatabase.interactUserDao().getInteractUser()
    }

    /**
     * Calls the DAO on every access instead of caching the LiveData.
     */
    val personalInformation: LiveData<PersonalInformationEntity>
        get() = appDatabase.personalInformationDao().getPersonalInformation()

    fun update() {
        loading.set(true)
        save()
    }

    private fun save() {
        val current = model.get()

        // With a phone number the profile is sent to the server, otherwise it is only stored locally
        if (current != null && !current.phoneNumber.isNullOrEmpty()) {
            // Reads model again; if it is now null, save ends without resetting loading.
            val updatedPersonalInformation = model.get() ?: return

            // Exceptions from the request, such as a network failure in execute(), end up here;
            // the loading flag is reset and the server error toast is shown.
            doAsync({ throwable ->
                loading.set(false)
                Timber.e(throwable)
                getApplication<Application>().runOnUiThread {
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                }
            }) {
                // Runs inside doAsync, so the blocking query and execute() stay off the main
                // thread. The phone number sent comes from the stored interact user, not from the
                // model; with no user, the safe call gives null and toString() sends the text
                // "null".
                val interactUser = appDatabase.interactUserDao().getInteractUserSync()
                val response = api.updateProfile(
                    Base64.encodeToString(
                        PreferenceUtils.getPrefs(getApplication<Application>(), "token").hexStringToByteArray(),
                        Base64.DEFAULT
                    ),
                    updatedPersonalInformation.firstName,
                    updatedPersonalInformation.lastName,
                    updatedPersonalInformation.email,
                    getPreference(updatedPersonalInformation.updatePreference),
                    interactUser?.getPhoneNumberString().toString()
                ).execute()

                // The delay applies only to builds with this flag, and any interruption is
                // swallowed by tryIgnore.
                if (BuildConfig.EXTRA_DEBUGGING) {
                    tryIgnore {
                        Thread.sleep(1000)
                    }
                }

                // Cleared before the result is checked, so both branches end with loading off.
                loading.set(false)

                // Both the HTTP status and a body result of "ok" are required; a 200 reply with
                // any other result takes the error path.
                if (response.isSuccessful && response.body()?.result == "ok") {
                    // Clean and insert run in one transaction, so observers never see an empty
                    // table in between and only this entity remains.
                    appDatabase.runInTransaction {
                        appDatabase.personalInformationDao().clean()
                        appDatabase.personalInformationDao().insert(updatedPersonalInformation)
                    }
                    // postValue is used because this runs on the background thread.
                    finish.postValue(true)
                } else {
                    loading.set(false)
                    getApplication<Application>().runOnUiThread {
                        Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                    }
                }
            }
        } else {
            // The suspending insert is tied to viewModelScope and is cancelled if the ViewModel is
            // cleared.
            viewModelScope.launch {
                model.get()?.let { model ->
                    appDatabase.personalInformationDao().insertSuspend(model)
                }
                changePhoneNumber.postValue(true)
            }
        }
    }

    /**
     * Only the update group changes the preference, but a change in any group re-checks the
     * button.
     */
    fun onRadioButtonChanged(radioGroup: RadioGroup, id: Int) {
        when (radioGroup.id) {
            R.id.update_group -> updatePreference(id)
        }
        checkNextButton()
    }

    /**
     * The parameters are unused; the signature matches the text-change callback used by data
     * binding.
     */
    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        checkNextButton()
    }

    fun viewFocusChanged(view: View, hasFocus: Boolean) {
        checkNextButton()

        // Any EditText that is empty when focus changes gets the required-field error; otherwise
        // its error is cleared.
        if (view is EditText) {
            view.error = if (view.text.toString().isEmpty()) view.context.getString(
                R.string.form_validation_required
            ) else null
        }
    }

    /**
     * Stores the raw radio button id; getPreference maps it to the API string when sending.
     */
    private fun updatePreference(id: Int) {
        val current = model.get()
        if (current != null) {
            current.updatePreference = id
            model.set(current)
        }
    }

    /**
     * Replaces the stored row the same way a successful save does, but without a server call.
     */
    fun changePhoneNumber() {
        doAsync {
            model.get()?.let { model ->
                appDatabase.runInTransaction {
                    appDatabase.personalInformationDao().clean()
                    appDatabase.personalInformationDao().insert(model)
                }
            }
            changePhoneNumber.postValue(true)
        }
    }

    fun checkNextButton() {
        val current = model.get() ?: return
        // Only checks that both fields are non-empty: with countryCode "+49" and phoneNumber "",
        // this is false.
        val isPhoneNumberValid =
            !phoneNumber.get().isNullOrEmpty() && !countryCode.get().isNullOrEmpty()
        nextEnabled.set(current.nextEnabled(isPhoneNumberValid))
    }

    /**
     * For example, update_sms gives "mobile"; any other id, including a default of no selection,
     * gives "all".
     */
    private fun getPreference(id: Int) = when (id) {
        R.id.update_sms -> "mobile"
        R.id.update_email -> "email"
        else -> "all"
    }
}
