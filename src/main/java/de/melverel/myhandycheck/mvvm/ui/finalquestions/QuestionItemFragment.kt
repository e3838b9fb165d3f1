/*
 * Runs a device-condition questionnaire. Each radio group, the color spinner and the warranty
 * dialog write the user's answer into two view-model observables: selectedModel gets the raw view
 * id or spinner position, and deviceCondition gets a coded value. After each answer,
 * nextButtonEnabled is recomputed through shouldButtonEnabled(). Submitting waits for
 * ConnectionUtil: with no connection, a reminder screen with a settings button replaces the
 * questions, and with a connection, a confirmation dialog calls viewModel.submitChanges(). When
 * the view model's finished value becomes true, the fragment is swapped for WellDoneFragment.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentQuestionItemBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneFragment
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.utils.ConnectionUtil
import de.melverel.myhandycheck.utils.replaceFragment
import de.melverel.myhandycheck.utils.ui.RangeInputFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import timber.log.Timber
class QuestionItemFragment : BaseFragment<QuestionItemViewModel, FragmentQuestionItemBinding>(QuestionItemViewModel::class.java) {
    /**
     * Set inside the coroutine in initViews and read by index in the spinner listener, so each
     * spinner position must match one entry of this list.
     */
    lateinit var colors: List<String>

    /**
     * Kept so that choosing any warranty option other than yes can close a month dialog that is
     * still open; each call to openWarrantyDialog replaces it.
     */
    private var warrantyDialog: AlertDialog? = null

    /**
     * Logs the step to analytics first and changes the title only when the host is a BaseActivity.
     * For example, step 1 shows title number 2 and step 4 shows 4.
     */
    private fun changeTitle(step: Int) {
        logAnalytics(step)
        if (requireActivity() is BaseActivity) {
            // Steps up to 2 are numbered one higher in the title
            val stepRaise = if (step <= 2) {
                1
            } else {
                0
            }
            (requireActivity() as BaseActivity).setUpTitle(
                    getString(R.string.questions_title, (step + stepRaise))
            )
        }
    }

    /**
     * Initialize views and listeners
     */
    private fun initViews() {
        // The info buttons only open explanation dialogs. The submit button starts the
        // connectivity check rather than submitting directly.
        binding?.simLockMoreInfo?.setOnClickListener { openSimLockDialog() }
        binding?.waterDamageMoreInfo?.setOnClickListener { openWaterDamageDialog() }
        binding?.fakePartMoreInfo?.setOnClickListener { openFakePartDialog() }
        binding?.warrantyMoreInfo?.setOnClickListener { openWarrantyInfoDialog() }
        binding?.finalQuestionsSubmit?.setOnClickListener { submitChanges() }
        // Every answer listener below follows the same order: it stores the raw checked id in
        // selectedModel, stores a coded value in deviceCondition, and then recomputes the
        // next-button state from both.
        binding?.displayRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.display = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                // Coding is 0 for no scratch, 1 for minor and 2 for deep. Any other id gives 3,
                // including the -1 that RadioGroup reports when the check is cleared.
                it.display = when (checkedId) {
                    binding?.displayNoScratch?.id -> 0
                    binding?.displayMinorScratch?.id -> 1
                    binding?.displayDeepScratch?.id -> 2
                    else -> 3
                }
                binding?.viewModel?.deviceCondition?.set(it)
            }
            // Recomputed after both models are updated, so the button reflects this answer as
            // well.
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        // Housing uses the same 0–3 coding as display.
        binding?.housingRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.housing = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                it.housing = when (checkedId) {
                    binding?.housingNoScratch?.id -> 0
                    binding?.housingMinorScratch?.id -> 1
                    binding?.housingDeepScratch?.id -> 2
                    else -> 3
                }
                binding?.viewModel?.deviceCondition?.set(it)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        // Edge uses the same 0–3 coding as display and housing.
        binding?.edgeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.edge = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                it.edge = when (checkedId) {
                    binding?.edgeNoScratch?.id -> 0
                    binding?.edgeMinorScratch?.id -> 1
                    binding?.edgeDeepScratch?.id -> 2
                    else -> 3
                }
                binding?.viewModel?.deviceCondition?.set(it)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        binding?.waterDamage?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.waterDamage = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                // Stored as a boolean that is true only when the "No" button is checked. A "yes"
                // answer and a cleared group both give false.
                it.waterDamage = checkedId == binding?.waterDamageNo?.id
                binding?.viewModel?.deviceCondition?.set(it)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        binding?.fakePartRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.fakeParts = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                // As Constants.FakePartsStatus: No 0, Yes 1. Any other id gives 2.
                it.fakeParts = when (checkedId) {
                    binding?.fakePartNo?.id -> 0
                    binding?.fakePartYes?.id -> 1
                    else -> 2
                }
                binding?.viewModel?.deviceCondition?.set(it)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        binding?.simLocked?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.simLock = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let {
                // In this coding "Yes" is 0 and "No" is 1, which is the reverse of the fake-parts
                // coding above. Anything else gives 2.
                it.simLocked = when (checkedId) {
                    binding?.simLockedYes?.id -> 0
                    binding?.simLockedNo?.id -> 1
                    else -> 2
                }
                binding?.viewModel?.deviceCondition?.set(it)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
        // Runs on the main dispatcher because the result is applied directly to views.
        // colorsVisible is set to true on every path, before the device info is checked.
        lifecycleScope.launch(Dispatchers.Main) {
            val deviceInfo = binding?.viewModel?.getDeviceInfo()
            binding?.viewModel?.colorsVisible?.set(true)
            if (deviceInfo != null) {
                if (deviceInfo.getColorListVisible()) {
                    // The returned list serves as both the spinner data and the lookup table used
                    // by the selection listener.
                    deviceInfo.getColorList(requireActivity())?.let {
                        colors = it
                        val adapter = ArrayAdapter(requireActivity(), R.layout.item_simple_spinner, colors)
                        adapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown)
                        binding?.colorsSpinner?.adapter = adapter
                    }
                } else {
                    binding?.viewModel?.selectedModel?.get()?.let {
                        // When the device has no color list, selectedModel.color gets the fixed
                        // value -1903 instead of a spinner position.
                        it.color = -1903
                        binding?.viewModel?.selectedModel?.set(it)
                    }
                }
            } else {
                // Without device info, the default colors from resources are used, with the
                // dropdown hint inserted at index 0. For example, defaults [a, b] become [hint, a,
                // b], so real colors start at position 1.
                colors = mutableListOf<String>().apply {
                    if (isEmpty()) addAll(requireActivity().resources.getStringArray(R.array.default_colors))
                    add(0, getString(R.string.dropdown_hint))
                }
                val adapter = ArrayAdapter(requireActivity(), R.layout.item_simple_spinner, colors)
                adapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown)
                binding?.colorsSpinner?.adapter = adapter
            }
        }
        // Stores the position in selectedModel and the matching string from colors in
        // deviceCondition. In the fallback list, position 0 is the hint entry.
        binding?.colorsSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding?.viewModel?.selectedModel?.get()?.let {
                    it.color = position
                    binding?.viewModel?.selectedModel?.set(it)
                }
                binding?.viewModel?.deviceCondition?.get()?.let {
                    it.color = colors[position]
                    binding?.viewModel?.deviceCondition?.set(it)
                }
                binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Choosing "yes" opens the month dialog and leaves deviceCondition.warranty untouched
        // until the dialog is confirmed. Any other id sets the value to 0 and closes an open
        // dialog. In both cases the entity is set back right away.
        binding?.warrantyGroup?.setOnCheckedChangeListener { _, checkedId ->
            binding?.viewModel?.selectedModel?.get()?.let {
                it.warranty = checkedId
                binding?.viewModel?.selectedModel?.set(it)
            }
            binding?.viewModel?.deviceCondition?.get()?.let { entity ->
                if (checkedId == binding?.warrantyYes?.id) {
                    openWarrantyDialog(entity)
                } else {
                    entity.warranty = 0
                    warrantyDialog?.dismiss()
                }
                binding?.viewModel?.deviceCondition?.set(entity)
            }
            binding?.viewModel?.nextButtonEnabled?.set(binding?.viewModel?.shouldButtonEnabled())
        }
    }

    /**
     * Maps the step number to an analytics name. For example, step 4 logs "question_fakeparts",
     * and any step outside 1 to 6 logs "question_unknown".
     */
    private fun logAnalytics(step: Int) {
        val questionName = when(step) {
            1 -> "display"
            2 -> "housing"
            3 -> "water"
            4 -> "fakeparts"
            5 -> "simlock"
            6 -> "comment"
            else -> "unknown"
        }
        (requireActivity().application as App).analytics.logEvent(
            "screen_view", "question_$questionName", requireActivity()
        )
    }

    /**
     * Observe finish flag
     */
    private fun observeFinish() {
        viewModel.finished.observe(this, Observer {
            // Only an explicit true leaves the questions for the result screen. False and null are ignored.
            if (it == true) (requireActivity() as BaseActivity).replaceFragment(WellDoneFragment(), false)
        })
    }

    /**
     * Observe question step
     */
    private fun observeStep() {
        // Each new step value updates the title and logs an analytics event through changeTitle.
        binding?.viewModel?.currentStep?.observe(this) { changeTitle(it) }
    }

    /**
     * Open dialog to show fake part definition
     */
    private fun openFakePartDialog() {
        // Inflated without a parent because the dialog supplies the container. The cancel icon and
        // the back key both dismiss the dialog.
        val dialogView = LayoutInflater
                .from(requireActivity())
                .inflate(R.layout.layout_dialog, null)

        with(dialogView) {
            findViewById<AppTextView>(R.id.summary).setTextRes(R.string.diag_repair_message)
            findViewById<AppTextView>(R.id.title).setTextRes(R.string.diag_repair_header)
        }

        // Uses context!! where the other dialogs use requireActivity(). Both throw if the fragment
        // is detached.
        val dialog = AlertDialog.Builder(context!!, android.R.style.Theme_Light_NoTitleBar_Fullscreen).apply {
            setView(dialogView)
            setOnCancelListener { it.dismiss() }
        }.create()
        dialogView.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Open dialog to show SimLock definition
     */
    private fun openSimLockDialog() {
        val dialogView = LayoutInflater
                .from(requireActivity())
                .inflate(R.layout.layout_dialog, null)

        // Html.fromHtml turns the markup in the string resource into styled text for the summary
        // view.
        val summary = Html.fromHtml(getString(R.string.sim_lock_summary))
        with(dialogView) {
            findViewById<AppTextView>(R.id.title).setText(R.string.sim_lock_title)
            findViewById<AppTextView>(R.id.title).tag = R.string.sim_lock_title
            findViewById<AppTextView>(R.id.summary).text = summary
        }

        val dialog = AlertDialog.Builder(requireActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen).apply {
            setView(dialogView)
            setOnCancelListener { it.dismiss() }
        }.create()
        dialogView.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Open dialog to select warranty months
     */
    private fun openWarrantyDialog(entity: DeviceConditionEntity) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_warranty, null, false)
        // The month text is read only when the dialog is confirmed, and input goes through
        // RangeInputFilter with the bounds 1 and 36.
        val monthsEdit = (dialogView.findViewById(R.id.months_edit) as EditText).apply { filters = arrayOf(RangeInputFilter(1, 36)) }
        warrantyDialog = AlertDialog.Builder(requireActivity(), R.style.AppTheme_DialogDefault).apply {
            setView(dialogView)
            setPositiveButton(R.string.warranty_dialog_confirm) { dialogInterface, _ ->
                val months: Int? = monthsEdit.text.toString().toIntOrNull()
                // An empty or non-numeric field gives null. In that case the group is switched
                // back to "no", which fires the group listener and sets warranty to 0.
                if (months != null){
                    entity.warranty = months
                    binding?.viewModel?.deviceCondition?.set(entity)
                    dialogInterface.dismiss()
                } else {
                    binding?.warrantyGroup?.check(R.id.warranty_no)
                    binding?.warrantyNo?.isChecked = true
                }
            }
            setNegativeButton(R.string.warranty_dialog_cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            // Runs on every kind of dismissal: confirm, cancel, back key or outside touch. If
            // warranty is still below 1, the group returns to "no". For example, opening the
            // dialog and pressing cancel leaves warranty at 0, so "no" becomes checked again.
            setOnDismissListener {
                if (entity.warranty < 1) {
                    binding?.warrantyGroup?.check(R.id.warranty_no)
                    binding?.warrantyNo?.isChecked = true
                }
            }
        }.create()
        // The dialog is shown before the keyboard request, so the edit field is on screen when
        // showKeyboard runs.
        warrantyDialog?.show()
        // Posted instead of called inline, so it runs after show() returns. The block is not tied
        // to the fragment lifecycle, and it does nothing if the fragment is no longer attached when
        // it runs.
        showKeyboard(monthsEdit)
    }

    /**
     * Open dialog to show warranty information
     */
    private fun openWarrantyInfoDialog() {
        val dialogView = LayoutInflater
                .from(requireActivity())
                .inflate(R.layout.layout_dialog, null)

        val summary =  Html.fromHtml(getString(R.string.warranty_summary))
        with(dialogView) {
            findViewById<AppTextView>(R.id.title).setText(R.string.warranty_dialog_title)
            findViewById<AppTextView>(R.id.title).tag = R.string.warranty_dialog_title
            findViewById<AppTextView>(R.id.summary).text = summary
            findViewById<AppTextView>(R.id.summary).tag = R.string.warranty_summary
        }

        val dialog = AlertDialog.Builder(requireActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen).apply {
            setView(dialogView)
            setOnCancelListener { it.dismiss() }
        }.create()
        dialogView.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Open dialog to show sample liquid damage image
     */
    private fun openWaterDamageDialog() {
        val dialogView = LayoutInflater
                .from(requireActivity())
                .inflate(R.layout.layout_dialog, null)
        with(dialogView) {
            findViewById<AppTextView>(R.id.title).setText(R.string.water_damage_title)
            findViewById<AppTextView>(R.id.title).tag = R.string.water_damage_title
            findViewById<AppTextView>(R.id.summary).setText(R.string.water_damage_summary)
            findViewById<AppTextView>(R.id.summary).tag = R.string.water_damage_summary
            findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
            findViewById<AppTextView>(R.id.image_summary).visibility = View.VISIBLE
            findViewById<AppTextView>(R.id.image_summary).setText(R.string.water_damage_image_summary)
            findViewById<AppTextView>(R.id.image_summary).tag = R.string.water_damage_image_summary
        }

        val dialog = AlertDialog.Builder(context!!, android.R.style.Theme_Light_NoTitleBar_Fullscreen).apply {
            setView(dialogView)
            setOnCancelListener { it.dismiss() }
        }.create()
        dialogView.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Opens keyboard
     */
    private fun showKeyboard(editText: EditText) = doAsync {
        GlobalScope.launch(Dispatchers.Main) {
            val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Hide all user actions and show a reminder to connect to a network
     */
    private fun showWifiUI() {
        (requireActivity() as BaseActivity).enterFullscreen()

        // The questions and the next button are hidden while the shared reminder views are filled
        // in. The skip button is hidden, so leaving for the settings screen is the only action on
        // offer.
        binding?.questionContainer?.visibility = View.GONE
        binding?.nextButton?.visibility = View.GONE
        binding?.wifiContainer?.visibility = View.VISIBLE
        binding?.wifiContainer?.findViewById<AppTextView>(R.id.title_text)?.setTextRes(R.string.connection_error_text)
        binding?.wifiContainer?.findViewById<ImageView>(R.id.center_image)?.setImageResource(R.drawable.ic_wifi_error)
        binding?.wifiContainer?.findViewById<AppButton>(R.id.skip_button)?.visibility = View.GONE
        binding?.wifiContainer?.findViewById<AppButton>(R.id.continue_button)?.setText(R.string.go_to_settings)
        binding?.wifiContainer?.findViewById<AppButton>(R.id.continue_button)?.tag = R.string.go_to_settings
        binding?.wifiContainer?.findViewById<AppButton>(R.id.continue_button)?.setOnClickListener {
            // Opens the system wireless settings. The observer registered in submitChanges keeps
            // listening, so a connection reported later moves on to the confirmation.
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            requireActivity().startActivity(intent)
        }

        (requireActivity().application as App).analytics.logEvent("screen_view", "internet_connection_reminder", requireActivity())

        // The keyboard is hidden inside lifecycleScope, so the call is cancelled if the fragment's
        // lifecycle is destroyed before it runs.
        lifecycleScope.launch {
            (requireActivity() as? BaseActivity)?.hideKeyboard()
        }
    }

    /**
     * Show final check
     */
    private fun submitChanges() {
        // Focus is cleared from the comment field before the keyboard is hidden. The focused view
        // is logged for debugging.
        binding?.moreEdittext?.clearFocus()
        Timber.d("Focused view is ${activity?.currentFocus}")
        (requireActivity() as? BaseActivity)?.hideKeyboard()
        // Any earlier observer of this fragment is removed first, and the observer removes itself
        // once a connection is reported. complete() still guards with isDialogShown.
        val connection = ConnectionUtil.getInstance(requireActivity().applicationContext)
        connection.removeObservers(this)
        connection.observe(this, Observer {
            // A false value shows the reminder again and keeps the observer in place, so each
            // report of no connection redraws the reminder screen.
            if (it) {
                connection.removeObservers(this@QuestionItemFragment)
                // Hides the reminder and restores the questions once a connection is reported,
                // before the confirmation is shown.
                if (binding?.wifiContainer?.visibility == View.VISIBLE) {
                    binding?.wifiContainer?.visibility = View.GONE
                    binding?.questionContainer?.visibility = View.VISIBLE
                    binding?.nextButton?.visibility = View.VISIBLE
                }
                complete()
            } else showWifiUI()
        })
    }

    /**
     * Guards complete() so that repeated connection callbacks or taps show at most one
     * confirmation. It is reset only when that dialog is dismissed.
     */
    private var isDialogShown = false

    /**
     * Ask for confirmation and submit the report
     */
    fun complete() {
        // The check and the set happen together on the main thread before the dialog is built, so
        // a second call that arrives before show() is ignored.
        if (!isDialogShown) {
            isDialogShown = true
            val dialog = AlertDialog.Builder(requireActivity(), R.style.AppTheme_DialogDefault).apply {
                setMessage(R.string.rate_honest_info)
                // The positive button only hands off to the view model. The fragment leaves later,
                // through observeFinish, once finished becomes true.
                setPositiveButton(R.string.submit_report_confirm) { _, _ -> viewModel.submitChanges() }
                setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                // With cancelable set to false, the back key and outside touches do not close the
                // dialog; only its two buttons do, and both trigger the dismiss listener.
                setCancelable(false)
                setOnDismissListener { isDialogShown = false }
            }.create()
            (requireActivity().application as App).analytics.logEvent("screen_view", "question_swear", requireActivity())
            // The analytics event is logged just before the dialog is shown, so it fires once for
            // each confirmation actually displayed.
            dialog.show()
        }
    }

    /**
     * The view model must be attached to the binding before initViews. Otherwise every
     * binding?.viewModel? chain in the listeners would be null and answers would be silently
     * dropped. If binding is null, nothing is assigned.
     */
    override fun init() {
        with(binding) {
            this?.viewModel = this@QuestionItemFragment.viewModel
            this?.lifecycleOwner = this@QuestionItemFragment
        }
        initViews()
        observeStep()
        observeFinish()
    }

    /**
     * Supplies the layout whose generated binding class is FragmentQuestionItemBinding, the
     * binding type this fragment declares.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_question_item
    }
}
