/*
 * Collects the user's payment details. onInit sets up the toolbar, reads an optional offer id,
 * loads stored payment data or prefills the account holder, observes the finish signal, and wires
 * IBAN validation and the PayPal info icon. Everything goes through binding.viewModel, whose
 * observable model holds one PaymentEntity. The IBAN watcher updates that entity's isValidIBAN and
 * then calls checkNextButton. When finish emits true, the activity reports RESULT_OK and closes.
 */
package de.melverel.myhandycheck.mvvm.ui.paymentinformation

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ActivityPaymentInformationBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity
import de.melverel.myhandycheck.mvvm.util.IbanHelper
import de.melverel.myhandycheck.room.entity.PaymentEntity
import de.melverel.myhandycheck.utils.ui.Tooltip

import org.jetbrains.anko.doAsync

class PaymentInformationActivity : BaseActivity<PaymentInformationViewModel, ActivityPaymentInformationBinding>(
    PaymentInformationViewModel::class.java) {

    /**
     * The helper is created lazily, on first use, by which time the activity it receives is fully
     * constructed.
     */
    val ibanHelper: IbanHelper by lazy { IbanHelper(this) }

    /**
     * get user's paymentinformation
     */
    private fun getData() {

        // The observer runs on every emission, so a stored entity that arrives later replaces a
        // prefilled one.
        binding?.viewModel?.getPaymentInformation()?.observe(this, Observer { entity ->
            if (entity != null) {
                binding?.viewModel?.model?.set(entity)
            } else {
                // no stored payment information: prefill the account holder in the background
                doAsync {
                    // Fields not set below keep the defaults of PaymentEntity.
                    val paymentInformation = PaymentEntity()
                    // This runs off the main thread, and if it yields null the account holder
                    // stays unset; for example, first name "A" and last name "B" become "A B".
                    binding?.viewModel?.getPersonalInformation()?.let {
                        paymentInformation.accountHolder = it.firstName + " " + it.lastName
                    }
                    // The entity is handed back to the main thread before it goes into the model
                    // that the views are bound to.
                    runOnUiThread {
                        binding?.viewModel?.model?.set(paymentInformation)
                    }
                }
            }
        })
    }

    private fun initIbanEditText() {
        binding.ibanEdittext.apply {
            // Appending keeps any filters already on the field while forcing typed letters to
            // upper case.
            filters += InputFilter.AllCaps()
        }

        binding.ibanEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The code treats first as the validity flag, cast to Boolean, and second as the
                // error text; setting the error to null clears the field's error display.
                val ibanAllowedResult = ibanHelper.isIbanAllowedWithReason(editable.toString())
                if (ibanAllowedResult.first as Boolean) {
                    binding.ibanEdittext.error = null
                } else {
                    binding.ibanEdittext.error = ibanAllowedResult.second
                }
                // The update is skipped while the model is still null, before getData has set an
                // entity.
                binding?.viewModel?.model?.get()?.let {paymentInformation ->
                    paymentInformation.isValidIBAN = ibanAllowedResult.first as Boolean
                    binding?.viewModel?.model?.set(paymentInformation)
                }
                // This runs after the flag update, so the check sees the current validity.
                binding?.viewModel?.checkNextButton()
            }

            // Validation repeats on each change only to refresh the error display; the model flag
            // changes only in afterTextChanged.
            override fun onTextChanged(editable: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                val ibanAllowedResult = ibanHelper.isIbanAllowedWithReason(editable.toString())
                if (ibanAllowedResult.first as Boolean) {
                    binding.ibanEdittext.error = null
                } else {
                    binding.ibanEdittext.error = ibanAllowedResult.second
                }
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
        })

        binding.paypalEdittext.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only the release is examined, so down and move events return false and the field
                // still handles focus and typing.
                if (event.action === MotionEvent.ACTION_UP) {

                    // A release counts as an info-icon tap when X, relative to the field, falls
                    // within the right drawable's width of the field's right edge. For example,
                    // field width 1000 and drawable width 64 means x >= 936.
                    val x = event.x

                    // touch released on the right compound drawable (info icon)
                    if (x >= binding.paypalEdittext.width - binding.paypalEdittext.compoundDrawables.get(
                            2
                        ).getBounds().width()) {
                        // Returning true consumes the release, so a tap on the icon shows the
                        // tooltip instead of acting as a normal tap on the field.
                        paypalInfoClicked()
                        return true
                    } else {
                        return false
                    }

                }
                return false
            }
        })
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The built-in title is left empty because the custom TextView shows the title instead.
        supportActionBar?.setTitle("")
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title).setText(R.string.payment_information_title)
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title).setTag(R.string.payment_information_title)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun observeFinish() {
        binding?.viewModel?.finish?.observe(this, Observer { finish ->
            if (finish == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun parseIntent() {
        // The default of -1 applies when the extra is missing, and only positive ids are passed
        // on, so 0 or -1 leave offerId as it is.
        val offerId = intent.getIntExtra("offer_id", -1)
        if (offerId > 0) {
            binding?.viewModel?.offerId = offerId
        }
    }

    private fun paypalInfoClicked() {
        // The tooltip is anchored to the PayPal field and uses the grey text color.
        Tooltip(
            binding.paypalEdittext,
            getString(R.string.payment_information_paypal_tooltip),
            androidx.core.content.ContextCompat.getColor(this, R.color.strings_grey)
        ).show()
    }

    /**
     * parseIntent runs before getData, so offerId is already set when payment data is requested.
     * Every step reaches the view model through safe calls and does nothing if it is still null.
     */
    override fun onInit() {
        initToolbar()
        parseIntent()
        getData()
        observeFinish()
        initIbanEditText()
        (application as App).analytics.logEvent("screen_view", "sell_payment", this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation closes the screen without setting a result, unlike the finish observer.
        finish()
        return true
    }

    override fun initViewModel(viewModel: PaymentInformationViewModel) {
        // Assigning the view model to the binding lets layout expressions and the methods above
        // reach it.
        binding?.viewModel = viewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_payment_information
    }

}
