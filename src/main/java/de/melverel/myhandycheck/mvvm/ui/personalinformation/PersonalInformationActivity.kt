/*
 * Collects a user's personal information and binds it through PersonalInformationViewModel, with
 * onInit wiring the toolbar, intent extras, LiveData observers and the country-code spinner in
 * that order. The country code is kept in step two ways, between the spinner and
 * viewModel.countryCode, with a local flag stopping each side from echoing the other. A true
 * changePhoneNumber opens LoginActivity for a result, and a RESULT_OK return reloads the stored
 * record from the database and calls update. When finish emits true, the activity closes with
 * RESULT_OK.
 */
package de.melverel.myhandycheck.mvvm.ui.personalinformation

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ActivityPersonalInformationBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity
import de.melverel.myhandycheck.mvvm.ui.login.LoginActivity

import java.util.Locale

import kotlinx.coroutines.launch

class PersonalInformationActivity :
    BaseActivity<PersonalInformationViewModel, ActivityPersonalInformationBinding>(
        PersonalInformationViewModel::class.java
    ) {
    /**
     * Shared by the first-name, last-name and email fields, so every finished edit in any of them
     * calls checkNextButton.
     */
    val updateWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            binding?.viewModel?.checkNextButton()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }

    private fun getData() {
        // Null emissions are ignored; a non-null record replaces the bound model, and nextEnabled
        // is taken from the record itself.
        binding?.viewModel?.personalInformation?.observe(this, { b ->
            if (b != null) {
                binding?.viewModel?.model?.set(b)
                binding?.viewModel?.nextEnabled?.set(b.nextEnabled())
            }
        })
        // Only a true value acts; phone number and country code are sent as extras only when a
        // non-empty number is already entered.
        binding?.viewModel?.changePhoneNumber?.observe(this, { open ->
            if (open) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("login_reference", 3)
                val phoneNumber = binding?.viewModel?.phoneNumber?.get()
                if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                    intent.putExtra("phone_number", phoneNumber)
                    intent.putExtra("country_code", binding?.viewModel?.countryCode?.get())
                }
                // The request code 0 is not checked in onActivityResult; only the result code
                // matters there.
                runOnUiThread {
                    startActivityForResult(
                        intent,
                        0
                    )
                }

                // Resets the trigger so the latest true value is not delivered again and does not
                // reopen LoginActivity when the observer becomes active again.
                binding?.viewModel?.changePhoneNumber?.postValue(false)
            }
        })
    }

    private fun initSpinner() {
        // false while a change comes from the spinner, so it is not pushed back to the spinner
        var clickFlag = true
        // simCountryIso can be blank, for example without a SIM, and then the device locale's
        // country is used instead.
        val operatorCountryCode =
            (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        val deviceCountryCode = Locale.getDefault().country
        binding.countryCodeSpinner.setCountryForNameCode(
            if (operatorCountryCode.isNullOrBlank()) deviceCountryCode else operatorCountryCode
        )
        binding.countryCodeSpinner.setCountryPreference("$operatorCountryCode,$deviceCountryCode")
        val countryCode = binding.countryCodeSpinner.selectedCountryCode
        // Set before the property callback below is registered, so this first value is not pushed
        // back into the spinner; for a selected code 49 this stores "+49".
        binding?.viewModel?.countryCode?.set("+$countryCode")

        binding.countryCodeSpinner.setOnCountryChangeListener {
            // Marks the next countryCode change as coming from the spinner; the callback skips it
            // once and then sets the flag back to true.
            clickFlag = false
            val spinnerCountryCode = binding.countryCodeSpinner.selectedCountryCode
            binding?.viewModel?.countryCode?.set("+$spinnerCountryCode")
        }

        binding?.viewModel?.countryCode?.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(p0: Observable?, p1: Int) {
                if (clickFlag) {
                    val countryCodeString = binding?.viewModel?.countryCode?.get()
                    if (countryCodeString != null) {
                        val countryCode =
                            countryCodeString.replace("+", "").toInt()
                        binding.countryCodeSpinner.setCountryForPhoneCode(countryCode)
                    }
                } else {
                    clickFlag = true
                }
            }
        })

        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val text = p0.toString()
                // Falls back to "+49" when the view model holds no country code.
                val cc = binding?.viewModel?.countryCode?.get() ?: "+49"
                // strip a country code typed into the number field
                if (text.startsWith(cc)) {
                    // setText fires afterTextChanged again; with the prefix gone, that second pass
                    // takes the else branch, so "+491701" with code "+49" becomes "1701" and then
                    // checkNextButton runs.
                    binding.phoneEdit.setText(
                        p0.toString().replace(binding?.viewModel?.countryCode?.get() ?: "", "")
                    )
                } else {
                    binding?.viewModel?.checkNextButton()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        binding.firstNameEdit.addTextChangedListener(updateWatcher)
        binding.lastNameEdit.addTextChangedListener(updateWatcher)
        binding.emailEdit.addTextChangedListener(updateWatcher)
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        val titleTextView = toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
        titleTextView.setText(R.string.personal_information_title)
        // The title view is tagged with the same string resource id as its text.
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
            .setTag(R.string.personal_information_title)

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun observeFinish() {
        binding?.viewModel?.finish?.observe(this, { success ->
            if (success) {
                setResult(RESULT_OK)
                finish()
            }
        })

        val overlay = findViewById<RelativeLayout>(R.id.overlay_loading_container)
        overlay.visibility = View.VISIBLE

    }

    private fun parseIntent() {
        val offerId = intent.getIntExtra("offer_id", -1)
        // The default of -1 when the extra is absent, and any zero or negative id, leave the view
        // model's offerId unchanged.
        if (offerId > 0) {
            binding?.viewModel?.offerId = offerId
        }
    }


    /**
     * Closes without setting a result, unlike the finish observer, which sets RESULT_OK.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


    override fun initViewModel(viewModel: PersonalInformationViewModel) {
        binding?.viewModel = viewModel
    }

    override fun getLayoutRes(): Int = R.layout.activity_personal_information


    override fun onInit() {
        // Set first so LiveData bound in the layout updates with this activity's lifecycle;
        // initSpinner runs last so the observers already exist when it writes countryCode.
        binding.lifecycleOwner = this
        initToolbar()
        parseIntent()
        getData()
        observeFinish()
        initSpinner()
        (application as App).analytics.logEvent("screen_view", "sell_personalinformation", this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK the record is read in a coroutine and applied only if it has a non-empty
        // phone number. An OK result without one leaves loading as it is, while any other result
        // turns loading off.
        if (resultCode == RESULT_OK) {
            lifecycleScope.launch {
                val personalInformation =
                    binding?.viewModel?.appDatabase?.personalInformationDao()?.getPersonalInformationSuspend()
                if (personalInformation != null && personalInformation.phoneNumber?.isEmpty() == false) {
                    binding?.viewModel?.model?.set(personalInformation)
                    binding?.viewModel?.update()
                }
            }
        } else {
            binding?.viewModel?.loading?.set(false)
        }
    }
}
