/*
 * Drives the sign-in screen: it requests an SMS activation code for the entered number, reacts to
 * a typed four-digit code by registering a new account or updating the stored user, and lets the
 * user skip with a device-only registration. Screen state moves through viewType, from REGISTER to
 * LOADING to ACTIVATION, and falls back to REGISTER or ACTIVATION on any error, while finish fires
 * once an account is stored. Every Retrofit call is added to callbackList so onCleared can cancel
 * it, and canceled calls return silently from onFailure. Database and preference writes run in
 * doAsync background blocks, and finish is set back on the UI thread. A successful login stores
 * the account id, device id and token in Interact, in shared preferences and in the Room user
 * table.
 */
package de.melverel.myhandycheck.mvvm.ui.login

import android.app.Application
import android.os.Build
import android.util.Base64
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.interact.Interact
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.util.SingleLiveEvent
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.response.ActivationCodeResult
import de.melverel.myhandycheck.net.response.ProfileResponse
import de.melverel.myhandycheck.net.response.RegisterResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.room.entity.SMSCodeEntity
import de.melverel.myhandycheck.transfer.utils.NetworkUtils
import de.melverel.myhandycheck.transfer.utils.OSUtils
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.utils.hexStringToByteArray
import timber.log.Timber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import java.util.Locale

/**
 * Holds the login state shared by autoregister, sendCode and onCodeChanged. The data-binding
 * fields are read directly when building the phone string and the request arguments.
 */
class LoginViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Nothing in this class assigns it, so it must be set by the component inject call in init
     * before any method touches the database.
     */
    lateinit var db: AppDatabase

    /**
     * Every enqueued call is appended here and never removed, so onCleared cancels all calls
     * started during the view model's life, finished or not.
     */
    val callbackList: MutableList<Call<*>> = ArrayList()
    /**
     * Passed unchanged to both autoRegister and register, so it must be set before either is
     * triggered to take effect.
     */
    var referrer = ""

    val phoneNumber = ObservableField("")
    val viewType = MutableLiveData<LoginViewStatus>()
    val sendButtonEnabled = ObservableField(false)
    val canSkip = ObservableField(false)
    val countryCode = ObservableField("+49")
    val smsCode = ObservableField("")
    val dialog = MutableLiveData<Boolean>()
    val header = ObservableField(R.string.register_title)
    val buttonText = ObservableField(R.string.register_send_code)
    val phoneNumberClick = MutableLiveData(false)
    /**
     * Build.VERSION.RELEASE prefixed with "Android ", sent with both registration requests.
     */
    val osVersion = "Android " + Build.VERSION.RELEASE
    /**
     * Checked together with sms in sendCode to choose the second argument of sendActivationCode.
     */
    val isDebug = ObservableField(BuildConfig.EXTRA_DEBUGGING)
    val sms = ObservableField(false)

    val api: IntractableService
    /**
     * Set only when sendActivationCode answers with result "ok". It is otherwise left null or
     * holding the last successful result.
     */
    var activationCodeResult: ActivationCodeResult? = null
    val loadingText: ObservableField<String>
    val errorMessage: MutableLiveData<String>
    /**
     * Set to true on the UI thread after a registration or profile update has been saved, which
     * tells the screen that login is complete.
     */
    val finish: SingleLiveEvent<Boolean>

    init {
        loadingText = ObservableField(app.getString(R.string.register_loading_text))
        errorMessage = MutableLiveData()
        finish = SingleLiveEvent()

        // The lambda shows a long toast with the hold_on text whenever the service factory invokes
        // it.
        api = ApiManager.getIntractableService {
            Toast.makeText(getApplication(), getApplication<Application>().getString(R.string.hold_on), Toast.LENGTH_LONG).show()
        }
        (app as App).component.inject(this)
        viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))

        // Stored SMS codes are cleared on a background thread each time this view model is
        // created, so getSMSCode observers start from an empty table.
        doAsync {
            db.smsCodeDao().clear()
        }
    }

    /**
     * Registers the device without a phone number. On result "ok" it saves the user and
     * credentials and sets finish, while any failure or other result returns to REGISTER with a
     * server error toast.
     */
    fun autoregister() {
        val call = api.autoRegister(
                OSUtils.getDeviceName(getApplication()),
                Build.MODEL,
                Build.BRAND,
                Locale.getDefault().language,
                OSUtils.getDeviceDisplayName(getApplication()),
                OSUtils.getIMEI(getApplication()),
                referrer,
                osVersion
        )
        callbackList.add(call)
        call.enqueue(object : Callback<RegisterResponse> {
            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                // Calls canceled by onCleared end up here, and returning early avoids toasts and
                // state changes after the screen is gone.
                if (call.isCanceled) return
                viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                Timber.e(t)
                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                response.body()?.let { component ->
                    if (component.result == "ok") {
                        response.body()?.let {
                            // The insert and preference writes are synchronous, so they run off
                            // the main thread. The !! on accountId and did throw inside this block
                            // when the response lacks them.
                            doAsync {
                                // The second argument is true here, while the phone-based register
                                // path passes false along with the number and country code.
                                db.interactUserDao().insert(InteractUserEntity(it, true))
                                Interact.accountID = it.accountId
                                Interact.deviceID = it.did
                                Interact.loginToken = it.token

                                PreferenceUtils.writeToPrefs(getApplication(), "token", it.token)
                                PreferenceUtils.writeLongToPrefs(getApplication(), "account_id", it.accountId!!)
                                PreferenceUtils.writeLongToPrefs(getApplication(), "device_id", it.did!!)

                                // LiveData value may only be set on the main thread, hence the hop
                                // back before signalling completion.
                                getApplication<App>().runOnUiThread { finish.value = true }
                            }
                        }
                    } else {
                        viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                        Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                    }
                } ?: run {
                    viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Only returns the screen to REGISTER. An in-flight call is not canceled and can still change
     * the state when it answers.
     */
    fun cancel() {
        viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
    }

    /**
     * Runs a synchronous query, so it belongs on a background thread. It returns null when no
     * completed test exists or when that test has no test object.
     */
    fun getReportId(): String? {
        val latestCompletedTestSync = db.testDao().getLatestCompletedTestSync()

        return if (latestCompletedTestSync != null) {
            latestCompletedTestSync.test?.link
        } else {
            null
        }
    }

    /**
     * Returns the DAO's LiveData, so observers see updates as codes are stored after the clear
     * done in init.
     */
    fun getSMSCode(): LiveData<SMSCodeEntity> {
        return db.smsCodeDao().getSMSCode()
    }

    /**
     * Only rejects the empty string, so any non-empty text such as "1" counts as valid.
     */
    fun isValidNumber(phoneNumber: String): Boolean {
        return phoneNumber.isNotEmpty()
    }

    /**
     * Canceling makes each pending callback take its onFailure isCanceled branch and return
     * without touching the UI.
     */
    override fun onCleared() {
        super.onCleared()
        for (i in callbackList)
            i.cancel()

        ApiManager.cleanHandler()
    }

    // A complete four-digit code registers a new user or updates the existing user's profile
    fun onCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The length must be exactly 4. Typing a fifth character does nothing, but deleting back
        // to four characters submits again.
        if (s.length == 4) {
            // The loading screen shows no text for code submission, unlike sendCode, which sets
            // register_loading_text.
            loadingText.set("")
            viewType.postValue(LoginViewStatus(LoginViewType.LOADING))

            // The first lambda is the error handler for the background block. An exception there
            // returns to ACTIVATION so the user can retype the code.
            doAsync({
                viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                Timber.e(it)
                getApplication<App>().runOnUiThread {
                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                }
            }) {
                // Country code and number are simply concatenated, e.g. "+49" and "123" give
                // "+49123", the same format sendCode used.
                val phone = countryCode.get() + phoneNumber.get()?.toString()

                // The user query is synchronous and runs here in the background. Its result
                // decides below whether this is a first registration or an update of a user
                // created earlier, for example by skip.
                val allInteractUserSync = db.interactUserDao().getAllInteractUserSync()

                // Enqueueing happens on the main thread, so callbackList, a plain ArrayList also
                // iterated in onCleared, is appended from there.
                getApplication<App>().runOnUiThread {
                    if (allInteractUserSync == null) {
                        val call = api.register(
                                phone, s.toString(),
                                OSUtils.getDeviceName(getApplication()),
                                Build.MODEL, Build.BRAND, Locale.getDefault().language,
                                OSUtils.getDeviceDisplayName(getApplication()),
                                OSUtils.getIMEI(getApplication()),
                                referrer,
                                osVersion
                        )
                        callbackList.add(call)

                        call.enqueue(object : Callback<RegisterResponse> {
                            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                                if (call.isCanceled) return
                                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()

                                viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                            }

                            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {

                                response.body()?.let { body ->
                                    if (body.result == "ok") {
                                        response.body()?.let {
                                            doAsync {
                                                // Stores the server's user data together with the
                                                // typed phone number and country code.
                                                db.interactUserDao().insert(InteractUserEntity(it, false, phoneNumber.get(), countryCode.get()))
                                                // Called inside doAsync because savePhoneNumber
                                                // reads and writes the database synchronously.
                                                savePhoneNumber()
                                                Interact.accountID = it.accountId
                                                Interact.deviceID = it.did
                                                Interact.loginToken = it.token

                                                PreferenceUtils.writeToPrefs(getApplication(), "token", it.token)
                                                PreferenceUtils.writeLongToPrefs(getApplication(), "account_id", it.accountId!!)
                                                PreferenceUtils.writeLongToPrefs(getApplication(), "device_id", it.did!!)

                                                getApplication<App>().runOnUiThread { finish.value = true }
                                            }
                                        } ?: run {
                                            getApplication<App>().runOnUiThread {
                                                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                            }
                                            viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                        }
                                    } else if (body.result == "auth") {
                                        Toast.makeText(getApplication(), R.string.code_error, Toast.LENGTH_LONG).show()
                                        viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                    } else {
                                        getApplication<App>().runOnUiThread {
                                            Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                        }
                                        viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                    }
                                } ?: run {
                                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                    viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                }
                            }
                        })
                    } else {
                        // The update request authenticates with the token that earlier
                        // registration saved under "token" in preferences.
                        val token = PreferenceUtils.getPrefs(getApplication<App>().applicationContext, "token")

                        // The stored token is turned into bytes by hexStringToByteArray and then
                        // Base64 encoded. Base64.DEFAULT wraps long output and ends it with a
                        // newline, and the result is sent as is.
                        val token64 = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)

                        val fullPhone = countryCode.get() + phoneNumber.get()?.toString()

                        val call = api.updateProfileRegister(token64, fullPhone, s.toString())

                        callbackList.add(call)

                        call.enqueue(object : Callback<ProfileResponse> {
                            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                                if (call.isCanceled) return
                                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                            }

                            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {

                                response.body()?.let { body ->
                                    if (body.result == "ok") {
                                        response.body()?.let {
                                            doAsync {

                                                // New credentials come from accountDetails. Interact
                                                // receives them null-safely, while the preference
                                                // writes below use !! and throw if any part is
                                                // missing.
                                                Interact.accountID = it.accountDetails?.accountId
                                                Interact.deviceID = it.accountDetails?.deviceId
                                                Interact.loginToken = it.accountDetails?.token

                                                PreferenceUtils.writeToPrefs(getApplication(), "token", it.accountDetails!!.token)
                                                PreferenceUtils.writeLongToPrefs(getApplication(), "account_id", it.accountDetails!!.accountId!!)
                                                PreferenceUtils.writeLongToPrefs(getApplication(), "device_id", it.accountDetails!!.deviceId!!)

                                                // Reuses the user row read before the request,
                                                // clears its skipped flag and attaches the verified
                                                // number, then inserts it again.
                                                allInteractUserSync!!.isSkipped = false
                                                allInteractUserSync.phoneNumber = phoneNumber.get()
                                                allInteractUserSync.countryCode = countryCode.get()

                                                db.interactUserDao().insert(allInteractUserSync)
                                                savePhoneNumber()

                                                getApplication<App>().runOnUiThread { finish.value = true }
                                            }
                                        } ?: run {
                                            getApplication<App>().runOnUiThread {
                                                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                            }
                                            viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                        }
                                    } else if (body.result == "auth") {
                                        Toast.makeText(getApplication(), R.string.code_error, Toast.LENGTH_LONG).show()
                                        viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                    } else {
                                        Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                        viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                    }
                                } ?: run {
                                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                    viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag to true. Nothing here resets it, so the observer handles the click.
     */
    fun openPhoneHint() {
        phoneNumberClick.value = true
    }

    /**
     * Keeps the stored names, email and update preference and replaces only the phone fields. It
     * runs database calls synchronously, so callers use it from background threads.
     */
    fun savePhoneNumber() {
        val entity = db.personalInformationDao().getPersonalInformationSync()

        val personalEntity = PersonalInformationEntity()
        personalEntity.firstName = entity?.firstName ?: ""
        personalEntity.lastName = entity?.lastName ?: ""
        personalEntity.email = entity?.email ?: ""
        // With no stored row, the text fields default to empty strings and updatePreference to -1.
        personalEntity.updatePreference = entity?.updatePreference ?: -1

        personalEntity.countryCode = countryCode.get() ?: ""
        personalEntity.phoneNumber = phoneNumber.get() ?: ""

        // Clearing and inserting in one transaction leaves exactly one personal information row,
        // and readers never see the table empty in between.
        db.runInTransaction {
            db.personalInformationDao().clean()
            db.personalInformationDao().insert(personalEntity)
        }
    }

    /**
     * Without internet it only posts dialog = true. With a null phone number nothing happens,
     * because the let block is skipped.
     */
    fun sendCode() {
        if (NetworkUtils.isInternetAvailable(getApplication())) {
            phoneNumber.get()?.let { phone ->
                loadingText.set(getApplication<App>().getString(R.string.register_loading_text))
                viewType.postValue(LoginViewStatus(LoginViewType.LOADING))
                //get the activation code
                val countryCode = countryCode.get()
                val number = countryCode + phone.toString()

                // The second argument is "dont" only when both the EXTRA_DEBUGGING build flag and
                // the sms toggle are true. Otherwise it is an empty string.
                val call = api.sendActivationCode(number, if (isDebug.get() == true && sms.get() == true) "dont" else "")
                callbackList.add(call)
                call.enqueue(object : Callback<ActivationCodeResult> {
                    override fun onFailure(call: Call<ActivationCodeResult>, t: Throwable) {
                        if (call.isCanceled) return
                        Timber.e(t)
                        getApplication<App>().runOnUiThread {
                            Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                        }
                        // The handler is released after both failure and response, matching
                        // onCleared.
                        ApiManager.cleanHandler()
                        viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                    }

                    override fun onResponse(call: Call<ActivationCodeResult>, response: Response<ActivationCodeResult>) {
                        // Non-2xx responses go back to REGISTER with a toast. A 2xx response with
                        // a null body changes no state.
                        if (response.isSuccessful) {
                            response.body()?.let { component ->
                                if (component.result == "ok") {
                                    // Keeps the result and moves to ACTIVATION, where a typed
                                    // four-digit code is handled by onCodeChanged.
                                    this@LoginViewModel.activationCodeResult = component
                                    viewType.postValue(LoginViewStatus(LoginViewType.ACTIVATION))
                                } else {
                                    Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                                    getApplication<App>().runOnUiThread {
                                        viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                                    }
                                }
                            }
                        } else {
                            getApplication<App>().runOnUiThread {
                                Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                            }
                            viewType.postValue(LoginViewStatus(LoginViewType.REGISTER))
                        }
                        ApiManager.cleanHandler()
                    }
                })
            }
        } else
            dialog.postValue(true)
    }

    /**
     * Unlike sendCode, going offline here shows a toast instead of the dialog, and the screen
     * state stays unchanged.
     */
    fun skip() {
        if (NetworkUtils.isInternetAvailable(getApplication())) {
            loadingText.set("")
            viewType.postValue(LoginViewStatus(LoginViewType.LOADING))
            // Called after LOADING is posted. autoregister itself moves the screen back to
            // REGISTER on any failure.
            autoregister()
        } else {
            Toast.makeText(getApplication(), R.string.connection_error_text, Toast.LENGTH_LONG).show()
        }
    }

}
