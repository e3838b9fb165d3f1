/*
 * Collects payment details for an offer in an observable PaymentEntity and enables the Next button
 * only when that entity reports itself complete. Layout callbacks for radio selection, focus and
 * text changes update the entity and re-check the button. save() runs on the IO dispatcher: it
 * replaces the single stored payment row, then sends either the wire-transfer or the PayPal data
 * to the server with an encoded token and the offer id. A successful reply posts finish, and any
 * other outcome shows a server-error toast. save() reads offerId, so the caller sets it first.
 */
package de.melverel.myhandycheck.mvvm.ui.paymentinformation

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
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.response.InteractResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.PaymentEntity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.runOnUiThread
import timber.log.Timber
import retrofit2.Call

class PaymentInformationViewModel(app: Application) : BaseViewModel(app) {


    val api: IntractableService = ApiManager.getIntractableService()

    /**
     * Filled by the component injection in init, so it is usable once construction finishes.
     */
    @Inject
    lateinit var appDatabase: AppDatabase

    /**
     * updateUI stores a new copy instead of mutating in place, so set() receives a different
     * object and notifies bound views.
     */
    val model = ObservableField<PaymentEntity>()
    val nextEnabled = ObservableField<Boolean>(false)
    val finish = MutableLiveData<Boolean>(false)
    val loading = ObservableField(false)

    /**
     * Stays -1 until the caller assigns an offer.
     */
    var offerId: Int = -1

    init {
        (app as App).component.inject(this)
    }

    fun getPaymentInformation(): LiveData<PaymentEntity> {
        return appDatabase.paymentDao().getPaymentInformation()
    }

    fun getPersonalInformation(): PersonalInformationEntity? {
        // Blocking read that returns null when no row is stored.
        return appDatabase.personalInformationDao().getPersonalInformationSync()
    }

    fun checkNextButton() {
        // Does nothing while no model is set, leaving nextEnabled unchanged.
        model.get()?.let {
            nextEnabled.set(it.nextEnabled())
        }
    }

    private fun updateUI(id: Int) {
        // 1 = PayPal, 0 = wire transfer
        val paid = when (id) {
            R.id.paypal_option -> 1
            R.id.wired_option -> 0
            else -> -1
        }

        // If model is null the copy is null, and the model stays null.
        val modelCopy = model.get()?.copy()
        modelCopy?.paidOption = paid

        model.set(modelCopy)
    }

    fun viewFocusChanged(view: View, focused: Boolean) {
        checkNextButton()

        if (view is EditText) {
            // The PayPal field never gets the required error; every other EditText gets it
            // whenever it is empty on a focus change.
            if (view.id != R.id.paypal_edittext) {
                val input = view.text.toString()
                view.error = if (input.isNotEmpty())
                    null
                else
                    view.context.getString(R.string.form_validation_required)
            }
        }
    }

    fun textChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        checkNextButton()
    }

    fun onRadioButtonChanged(radioGroup: RadioGroup, id: Int) {
        // Only the payment option group changes the model, but the button is re-checked for any
        // group.
        when (radioGroup.id) {
            R.id.payment_option_radio_group -> {
                updateUI(id)
            }
        }
        checkNextButton()
    }

    fun save() {
        model.get()?.let { model ->
            viewModelScope.launch(Dispatchers.IO) {
                loading.set(true)
                // Cleaned before storing, so the saved row and the request carry the same values.
                model.cleanUp()
                try {
                    // Clearing and inserting in one transaction leaves exactly one payment row, or
                    // the old one if the insert fails.
                    appDatabase.runInTransaction {

                        // Only save one record
                        appDatabase.paymentDao().clean()

                        // Save to DB
                        appDatabase.paymentDao().insert(model)
                    }

                    val offer = appDatabase.offerDao().getOfferByOfferId(offerId)

                    val token = PreferenceUtils.getPrefs(getApplication(), "token")
                    // The stored token is converted with hexStringToByteArray, then Base64-encoded
                    // for the request.
                    val parsedToken = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)

                    // If no offer matches offerId, -1 is sent as the offer id.
                    val call: Call<InteractResponse> = if (model.isWiredTransferVisible())
                        api.updatePaymentInfo(parsedToken, offer?.offerId ?: -1, model.accountHolder, model.iban)
                    else
                        api.updatePaymentInfoPaypal(parsedToken, offer?.offerId ?: -1, model.paypal)

                    // Blocking call, allowed here because the coroutine runs on Dispatchers.IO.
                    val response = call.execute()

                    // Success needs both an HTTP success status and a body result of "ok";
                    // anything else falls through to the toast.
                    if (response.isSuccessful && response.body()?.result == "ok") {
                        getApplication<Application>().runOnUiThread {
                            finish.postValue(true)
                        }
                        // Skips the error toast; the finally block still clears loading.
                        return@launch
                    }

                    getApplication<Application>().runOnUiThread {
                        Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                    }

                } catch (e: Exception) {
                    // Network and database failures are logged and show the server error toast.
                    // The finally block still clears loading.
                    Timber.w(e)
                    getApplication<Application>().runOnUiThread {
                        Toast.makeText(getApplication(), R.string.server_error, Toast.LENGTH_LONG).show()
                    }
                } finally {
                    loading.set(false)
                }
            }
        }
    }
}
