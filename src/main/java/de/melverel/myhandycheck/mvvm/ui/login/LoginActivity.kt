/*
 * Runs the phone-number login screen. Launch extras can prefill the number and send a code at
 * once; they also pick the header and button texts and decide what happens after login. LiveData
 * and observable fields on LoginViewModel then drive the screen: view-type changes, incoming SMS
 * codes, finish events and the connection dialog. The country-code spinner and the view model's
 * countryCode field stay in sync in both directions, and a local flag stops each side from echoing
 * the other. The number can also come from the Google phone-hint picker, and the install referrer
 * is passed on to the view model.
 */
package de.melverel.myhandycheck.mvvm.ui.login

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.Observable
import androidx.lifecycle.Observer

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.i18n.phonenumbers.PhoneNumberUtil

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.databinding.ActivityLoginBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity

import java.util.Locale

import org.jetbrains.anko.doAsync

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>(LoginViewModel::class.java) {
    val receiver = SmsReceiver()
    /**
     * Kept so onDestroy can dismiss the most recently shown connection dialog.
     */
    var connectionDialog: AlertDialog? = null
    /**
     * Ensures the hint picker is launched at most once per activity instance, even if
     * phoneNumberClick fires again.
     */
    var isPhoneHintDialogShowned = false
    /**
     * Holds the task from the last SmsRetriever start; each activation replaces it.
     */
    var task: Task<Void>? = null

    /**
     * Copied from the login_reference extra in parseIntent, defaulting to -1; it selects the
     * texts, the analytics name and the next screen.
     */
    var reference = -1

    /**
     * References 2, 3 and 4 only set RESULT_OK for the caller and return null, so no activity is
     * started. Each read of this property repeats that setResult.
     */
    private val nextActivity: Intent?
        get() {
            // Reference 0 opens MainActivity, and 1 opens the test-report web view for the view
            // model's report id. Any other value, including the default -1, yields null.
            return when (reference) {
                0 -> Intent(this, MainActivity::class.java)
                1 -> {
                    val id = binding?.viewModel?.getReportId()
                    WebViewActivity.getTestReportIntent(this, id)
                }
                2 -> {
                    setResult(Activity.RESULT_OK)
                    null
                }
                3, 4 -> {
                    setResult(Activity.RESULT_OK)
                    null
                }
                else -> null
            }
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initViewModel(viewModel: LoginViewModel) {
        binding?.setViewModel(viewModel)
        // A lifecycle owner lets the layout's bindings follow LiveData values from the view model.
        binding!!.setLifecycleOwner(this)
    }

    /**
     * initSpinner must run first: it sets a default countryCode and registers the sync callback.
     * parseIntent can then overwrite that code, and the callback moves the spinner to match.
     */
    override fun onInit() {
        initSpinner()
        parseIntent()
        initListeners()
        initReferrer()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Dismissing here stops a dialog from outliving its window when the activity is destroyed
     * while it is shown.
     */
    override fun onDestroy() {
        if (connectionDialog != null) {
            connectionDialog!!.dismiss()
        }
        super.onDestroy()
    }

    private fun showKeyboard(text: EditText) {
        // The focus and show calls still run on the UI thread; routing them through doAsync only
        // delays them until after the current UI work.
        doAsync(null) {
            runOnUiThread {
                text.requestFocus()
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    private fun hideKeyboard() {
        doAsync(null) {
            runOnUiThread {
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // When nothing has focus, currentFocus is null and a null token is passed.
                manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
    }

    private fun parseIntent() {
        val phone = intent.getStringExtra("phone_number")
        val countryCode = intent.getStringExtra("country_code")
        // Only when both extras are non-empty is the form filled and sendCode triggered at once;
        // otherwise the user enters the number.
        if (!phone.isNullOrEmpty() && !countryCode.isNullOrEmpty()) {
            binding?.viewModel?.countryCode?.set(countryCode)
            binding?.viewModel?.phoneNumber?.set(phone)
            binding?.viewModel?.sendCode()
        }

        // Missing extras mean skipping is allowed and the reference is -1, which keeps the
        // layout's default texts.
        val canSkip = intent.getBooleanExtra("skip_login", true)
        reference = intent.getIntExtra("login_reference", -1)
        binding?.viewModel?.canSkip?.set(canSkip)
        initToolbar(canSkip, reference)

        // References 0, 2 and -1 keep the view model's defaults. Reference 4 shares the
        // test-report button text but has its own header.
        when (reference) {
            1 -> {
                binding?.viewModel?.header?.set(R.string.register_header_test_report)
                binding?.viewModel?.buttonText?.set(R.string.register_send_test_report)
            }
            3 -> {
                binding?.viewModel?.header?.set(R.string.register_header_change_number)
                binding?.viewModel?.buttonText?.set(R.string.register_send_change_number)
            }
            4 -> {
                binding?.viewModel?.header?.set(R.string.register_header_selling_expose)
                binding?.viewModel?.buttonText?.set(R.string.register_send_test_report)
            }
            else -> {
            }
        }
    }

    private fun initToolbar(canSkip: Boolean, reference: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only the change-number flow (reference 3) gets its own title.
        val title = if (reference == 3)
            R.string.registration_title_change_number
        else R.string.registration_title
        setUpTitle(title)
        // Hiding the toolbar when skipping is not allowed also removes its back navigation.
        toolbar.visibility = if (canSkip) View.VISIBLE else View.GONE
    }

    private fun initReferrer() {
        val client = InstallReferrerClient.newBuilder(this).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // 0 means the referrer service connected successfully
                if (responseCode == 0) {
                    // The connection is ended only on success; other response codes leave it as it
                    // is.
                    val response = client.installReferrer
                    binding!!.viewModel?.apply {
                        referrer = response.installReferrer
                    }
                    client.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }

    private fun initListeners() {
        // Flags are checked in order, so the first true one wins. Activation starts the SMS
        // retriever, focuses the code field and logs a screen view. Register logs a screen view
        // and restores the reference header. Loading only hides the keyboard.
        binding?.viewModel?.viewType?.observe(this, Observer { status ->
            when {
                status.isActivation -> {
                    val string = R.string.register_activation_header
                    binding?.viewModel?.header?.set(string)
                    initSMSListener()
                    showKeyboard(binding!!.codeEdit)
                    val name = "register_activation"
                    val app = application as App
                    app.analytics.logEvent("screen_view", name, this)
                }
                status.isRegister -> {
                    // The analytics name differs only for the test-report flow.
                    val name = if (reference == 1) {
                        "register_testreport"
                    } else {
                        "register"
                    }

                    val app = application as App
                    app.analytics.logEvent("screen_view", name, this)

                    when (reference) {
                        1 -> {
                            binding?.viewModel?.header?.set(R.string.register_header_test_report)
                        }
                        3 -> {
                            binding?.viewModel?.header?.set(R.string.register_header_change_number)
                        }
                        4 -> {
                            binding?.viewModel?.header?.set(R.string.register_header_selling_expose)
                        }
                        else -> {
                            // References other than 1, 3 and 4 get the generic register title as
                            // header.
                            binding?.viewModel?.header?.set(R.string.register_title)
                        }
                    }
                }
                status.isLoading -> {
                    hideKeyboard()
                }
            }
        })

        // Copies each non-null received code into the field bound to the code input.
        binding?.viewModel?.getSMSCode()?.observe(this, Observer { smsCode ->
            if (smsCode != null) {
                binding?.viewModel?.smsCode?.set(smsCode.code)
            }
        })

        binding?.viewModel?.finish?.observe(this, Observer {
            // nextActivity is read exactly once, because each read may call setResult. The
            // activity finishes whether or not another screen is started.
            val next = nextActivity
            if (next != null) {
                startActivity(next)
            }
            finish()
        })

        binding?.viewModel?.dialog?.observe(this, Observer { show ->
            if (show) {
                connectionDialog = createInternetDialog()
                connectionDialog?.show()
                // Resetting to false means a re-delivered value does not reopen the dialog, for
                // example when an observer re-subscribes.
                binding?.viewModel?.dialog?.postValue(false)
            }
        })

        binding!!.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // If the typed or pasted text begins with the current country code (or "+49" when
                // the code is null), the code is removed and the field rewritten. The rewrite
                // fires this callback again. For example, with code "+49", "+491701234567" becomes
                // "1701234567", and the second pass only validates it.
                if (s.toString().startsWith(binding?.viewModel?.countryCode?.get() ?: "+49")) {
                    val number = s.toString().replace(binding?.viewModel?.countryCode?.get() ?: "", "")
                    binding!!.phoneEdit.setText(number)
                } else {
                    // The send button state follows the view model's validation of the national
                    // part only.
                    binding?.viewModel?.sendButtonEnabled?.set(binding?.viewModel?.isValidNumber(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Taps on the number field may open the Google hint picker.
        binding?.viewModel?.phoneNumberClick?.observe(this, Observer { value ->
            if (value) {
                openPhoneHint()
            }
        })
    }

    private fun initSMSListener() {
        // The success and failure listeners do nothing, so a failed start goes unnoticed here.
        task = SmsRetriever.getClient(this).startSmsRetriever()
        task?.addOnSuccessListener { }
        task?.addOnFailureListener { }
    }

    private fun initSpinner() {
        var clickFlag = true
        val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A non-blank SIM country ISO takes precedence over the device locale's country for the
        // initial selection. Both are listed as preferred countries, SIM first.
        val simCountryIso = manager.simCountryIso
        val country = Locale.getDefault().country
        var code = country
        if (!simCountryIso.isNullOrBlank()) {
            code = simCountryIso
        }
        binding!!.countryCodeSpinner.setCountryForNameCode(code)
        binding!!.countryCodeSpinner.setCountryPreference("$simCountryIso,$country")
        val selectedCountryCode = binding!!.countryCodeSpinner.selectedCountryCode
        // The spinner yields digits only, so "+" is prepended to match the view model's format,
        // e.g. 49 becomes "+49".
        binding?.viewModel?.countryCode?.set("+" + selectedCountryCode)
        binding!!.countryCodeSpinner.setOnCountryChangeListener {
            // A user pick clears the flag before countryCode changes. The property callback then
            // skips pushing the code back into the spinner and re-arms the flag.
            clickFlag = false
            val selected = binding!!.countryCodeSpinner.selectedCountryCode
            binding?.viewModel?.countryCode?.set("+" + selected)
        }
        binding?.viewModel?.countryCode?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Changes not made by the spinner listener (intent extras, hint picker) move the
                // spinner instead. For example, "+44" is stripped to 44 and passed to
                // setCountryForPhoneCode. The code is expected to be digits after the "+" is
                // removed.
                if (clickFlag) {
                    val countryCode = binding?.viewModel?.countryCode?.get()?.replace("+", "")?.toInt()
                    if (countryCode != null) {
                        binding!!.countryCodeSpinner.setCountryForPhoneCode(countryCode)
                    }
                } else {
                    clickFlag = true
                }
            }
        })
    }

    /**
     * Each read builds a new, unconnected client with the credentials and proxy APIs.
     */
    val apiClient: GoogleApiClient
        get() = GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.PROXY_API)
                .build()

    /**
     * The action bar's own title is blanked so that only the custom TextView inside the toolbar
     * shows the text.
     */
    fun setUpTitle(@StringRes id: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
        supportActionBar?.setTitle("")
        title?.setText(id)
    }

    fun openPhoneHint() {
        if (!isPhoneHintDialogShowned) {
            // The picker opens only while the number is blank. The flag is set after launching, so
            // a failed launch leaves it clear.
            if (viewModel!!.phoneNumber.get().isNullOrBlank()) {
                val intentSender = hintIntent.intentSender
                startIntentSenderForResult(intentSender, HINT_REQUEST_CODE, null, 0, 0, 0, null)
                isPhoneHintDialogShowned = true
            }
        }
    }

    /**
     * Each read builds a new hint request and client, so every picker launch starts fresh.
     */
    val hintIntent: PendingIntent
        get() = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest)

    val hintRequest: HintRequest
        get() = HintRequest
                .Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HINT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val credential = data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                val rawPhoneNumber = credential?.id
                val phoneNumber = PhoneNumberUtil
                        .getInstance()
                        .parse(rawPhoneNumber, "")
                // Setting countryCode fires the sync callback, which also moves the spinner to the
                // parsed country.
                viewModel!!.countryCode.set("+" + phoneNumber.countryCode)
                viewModel!!.phoneNumber.set(phoneNumber.nationalNumber.toString())
            }
        }
    }

    companion object {
        /**
         * Used both when launching the hint picker and to recognize its result in
         * onActivityResult.
         */
        private const val HINT_REQUEST_CODE = 1905
    }

}
