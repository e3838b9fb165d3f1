/*
 * A bottom-sheet dialog that shows a price estimate for the device in a chosen condition. It also
 * shows sell and buy offers and lets the user start a new test. A slider picks the condition, and
 * each change reloads suggestions in the view model. Then the fragment re-subscribes to fresh sell
 * and buy LiveData, whose lists drive card visibility, recycler heights, and the header and price
 * posted back to the view model. A colour spinner, filled once device info loads, narrows
 * suggestions only after the user touches it. The contract button clears stored test data behind a
 * confirmation before opening the contract screen.
 */
package de.melverel.myhandycheck.mvvm.ui.gradedialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.databinding.FragmentGradeDialogBinding
import de.melverel.myhandycheck.mvvm.core.BaseBottomSheetFragment
import de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapter
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.core.ErrorLogger
import org.jetbrains.anko.doAsync

class GradeDialogFragment :
    BaseBottomSheetFragment<GradeDialogViewModel, FragmentGradeDialogBinding>(GradeDialogViewModel::class.java) {

    override val layoutRes = R.layout.fragment_grade_dialog

    /**
     * Adapters are created in initViews before observeChanges subscribes, because the suggestion
     * observers cast the recycler adapters to SuggestionAdapter and skip submitList when no
     * adapter is set yet.
     */
    override fun init() {
        (requireActivity().application as App).analytics.logEvent(
            "screen_view",
            "price_check",
            requireActivity()
        )

        binding?.viewModel = viewModel
        // A lifecycle owner is needed for LiveData used in data-binding expressions to update the
        // layout.
        binding?.lifecycleOwner = this

        initViews()
        observeChanges()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        if (dialog is BottomSheetDialog) {
            // Opens the sheet fully expanded instead of in its collapsed peek state.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun initRecycler() {
        binding?.run {
            // Both recyclers share this pattern: a null suggestion from the adapter switches the
            // recycler to match-parent width and wrap-content height, and any other suggestion
            // opens its link.
            suggestionRecycler.adapter = SuggestionAdapter { suggestion ->
                if (suggestion == null) {
                    binding?.suggestionRecycler?.layoutParams = LinearLayout.LayoutParams(-1, -2)
                } else {
                    openURL(suggestion.link)
                }
            }
        }
        binding?.run {
            suggestionBuyRecycler.adapter = SuggestionAdapter { suggestion ->
                if (suggestion == null) {
                    binding?.suggestionBuyRecycler?.layoutParams = LinearLayout.LayoutParams(-1, -2)
                } else {
                    openURL(suggestion.link)
                }
            }
        }
    }

    private fun initViews() {
        initRecycler()
        binding?.slider?.setLabelFormatter(object : LabelFormatter {
            override fun getFormattedValue(value: Float): String {
                // The slider runs opposite to the condition codes: slider value 4 gives condition
                // 0 (perfect) and value 0 gives condition 4 (defective).
                return getSummaryCondition(4 - value.toInt())
            }
        })
    }

    /**
     * A copy of the spinner's entries, kept so the selected position can be mapped back to a
     * colour string.
     */
    private val colors = mutableListOf<String>()

    private fun observeChanges() {
        val realDisplaySize = Point()
        activity!!.windowManager.defaultDisplay.getRealSize(realDisplaySize)
        // Each slider change requests new suggestions for the converted condition and then
        // replaces both list subscriptions. Without that, the observers stay attached to the
        // LiveData of the previous query.
        binding?.viewModel?.grade?.observe(this) {
            it?.let {
                (requireActivity().application as App).analytics.logEvent(
                    "button",
                    "price_slider_used",
                    requireActivity()
                )
                binding?.progress?.text = getSummaryCondition(4 - it.toInt())
                binding?.viewModel?.getSuggestions(4 - it.toInt())
                reObserveBuySuggestions()
                reObserveSellSuggestions()
            }
        }
        // When the sell list is expanded, its height goes from the fixed start height to wrap
        // content, so every item fits; then the sell list is re-subscribed.
        binding?.viewModel?.suggestionVisibility?.observe(this) {
            if (it) {
                binding?.suggestionRecycler?.layoutParams = LinearLayout.LayoutParams(-1, -2)
            }
            reObserveSellSuggestions()
        }

        binding?.viewModel?.suggestionBuyVisibility?.observe(this) {
            if (it) {
                binding?.suggestionBuyRecycler?.layoutParams = LinearLayout.LayoutParams(-1, -2)
            }
            reObserveBuySuggestions()
        }

        // The view model can close the sheet by setting finish to true.
        binding?.viewModel?.finish?.observe(this) {
            if (it) {
                dismiss()
            }
        }

        binding?.testButton?.setOnClickListener { openContractActivity() }

        // The colour spinner stays hidden until device info says a colour list applies.
        lifecycleScope.launch {
            binding?.viewModel?.colorsVisible?.set(false)

            val device = binding?.viewModel?.getDeviceInfo()
            device?.let { de ->
                binding?.viewModel?.colorsVisible?.set(de.getColorListVisible())
                if (de.getColorListVisible()) {
                    de.getColorList(requireActivity())?.let { listSpinner ->
                        colors.run {
                            clear()
                            addAll(listSpinner)
                        }
                        //Apply Adapter to Spinner
                        binding?.colorsSpinner?.adapter = ArrayAdapter<String>(
                            requireActivity(),
                            R.layout.item_simple_spinner,
                            listSpinner
                        ).apply { setDropDownViewResource(R.layout.item_simple_spinner_dropdown) }

                        //Set selected position in Spinner
                        val deviceColor = binding?.viewModel?.color
                        deviceColor?.let { dColor ->
                            val selectedPos = colors
                                .map { color -> color.lowercase() }
                                .indexOf(dColor)
                            // A position of -1 (colour not found) or 0 (the first entry, which the
                            // listener treats as "no colour") leaves the spinner selection
                            // unchanged. The lowercased entries are compared with the stored
                            // colour.
                            if (selectedPos > 0) binding?.colorsSpinner?.setSelection(selectedPos)
                        }
                    }
                }
            }
        }

        // Position 0 stands for "no colour" and maps to an empty string. Suggestions reload only
        // when the colour actually changes.
        val listener = SpinnerInteractionListener { i ->
            val color = if (i > 0) {
                colors[i]
            } else {
                ""
            }
            if (color != binding?.viewModel?.color) {
                binding?.viewModel?.color = color
                // If the slider has no value yet, the grade falls back to 0, so condition 4 is
                // requested.
                binding?.viewModel?.getSuggestions(4 - (binding?.viewModel?.grade?.value?.toInt() ?: 0))
            }
        }
        // The same object is both touch and selection listener, so it can tell user picks from
        // programmatic selections such as the setSelection call above.
        binding?.colorsSpinner?.setOnTouchListener(listener)
        binding?.colorsSpinner?.onItemSelectedListener = listener
    }

    /**
     * Any code outside 0..3, including negatives, maps to the defective text.
     */
    private fun getSummaryCondition(condition: Int): String {
        val conditionText = when (condition) {
            0 -> R.string.condition_price_perfect
            1 -> R.string.condition_price_verygood
            2 -> R.string.condition_price_good
            3 -> R.string.condition_price_acceptable
            else -> R.string.condition_price_defective
        }
        return getString(conditionText)
    }

    /**
     * Any failure to open the link, for example no app able to handle the intent, is logged rather
     * than crashing the dialog.
     */
    private fun openURL(url: String?) {
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: Exception) {
            ErrorLogger.e(e)
        }
    }

    /**
     * A single height shared by both recyclers. It is recorded from whichever recycler first gets
     * a list of one to three items, and then reused to reset either list.
     */
    var startHeight: Int? = null
    var sellSuggestions: LiveData<List<SuggestionEntity>>? = null
    var buySuggestions: LiveData<List<SuggestionEntity>>? = null
    /**
     * The coroutine that posts the header and price for the latest sell list.
     */
    var priceJob: Job? = null

    /**
     * Re-subscribing drops the previous LiveData's observer first, so only one buy query feeds the
     * recycler at a time.
     */
    private fun reObserveBuySuggestions() {
        buySuggestions?.removeObservers(this)
        buySuggestions = binding?.viewModel?.getBuySuggestions()
        buySuggestions?.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                startHeight?.let {
                    binding?.suggestionBuyRecycler?.layoutParams =
                        LinearLayout.LayoutParams(-1, it)
                }
                binding?.cardBuy?.visibility = View.INVISIBLE
                binding?.buyNoOffer?.visibility = View.VISIBLE
            } else if (list.size < 4) {
                if (startHeight == null) {
                    startHeight = binding?.suggestionBuyRecycler?.height
                }
                startHeight?.let {
                    binding?.suggestionBuyRecycler?.layoutParams =
                        LinearLayout.LayoutParams(-1, it)
                }
                binding?.cardBuy?.visibility = View.VISIBLE
                binding?.buyShowMore?.visibility = View.GONE
                binding?.buyNoOffer?.visibility = View.GONE
            } else if (list.size == 4) {
                binding?.cardBuy?.visibility = View.VISIBLE
                binding?.buyNoOffer?.visibility = View.GONE
                if (binding?.viewModel?.suggestionBuyVisibility?.value == false) {
                    binding?.buyShowMore?.visibility = View.VISIBLE
                }
            }
            // Entries from one fixed buyer name are removed, and only the first entry per buyer is
            // kept. The recycler can therefore show fewer rows than the size checked above.
            val filter =
                list?.filter { it.buyer != "MelveRel GmbH" }?.distinctBy { sE -> sE.buyer }
            (binding?.suggestionBuyRecycler?.adapter as? SuggestionAdapter)?.submitList(filter)
        }
    }

    /**
     * Mirrors the buy subscription for the sell recycler and its card views. It also derives the
     * dialog header and price from the sell list.
     */
    private fun reObserveSellSuggestions() {
        sellSuggestions?.removeObservers(this)
        sellSuggestions = binding?.viewModel?.getSellSuggestions()
        sellSuggestions?.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                startHeight?.let {
                    binding?.suggestionRecycler?.layoutParams =
                        LinearLayout.LayoutParams(-1, it)
                }
                binding?.cardSell?.visibility = View.INVISIBLE
                binding?.sellNoOffer?.visibility = View.VISIBLE
            } else if (list.size < 4) {
                if (startHeight == null) {
                    startHeight = binding?.suggestionRecycler?.height
                }
                startHeight?.let {
                    binding?.suggestionRecycler?.layoutParams =
                        LinearLayout.LayoutParams(-1, it)
                }
                binding?.cardSell?.visibility = View.VISIBLE
                binding?.sellShowMore?.visibility = View.GONE
                binding?.sellNoOffer?.visibility = View.GONE
            } else if (list.size == 4) {
                binding?.cardSell?.visibility = View.VISIBLE
                binding?.sellNoOffer?.visibility = View.GONE
                if (binding?.viewModel?.suggestionVisibility?.value == false) {
                    binding?.sellShowMore?.visibility = View.VISIBLE
                }
            }
            val filter =
                list?.filter { it.buyer != "MelveRel GmbH" }?.distinctBy { sE -> sE.buyer }

            (binding?.suggestionRecycler?.adapter as? SuggestionAdapter)?.submitList(filter)

            // Only the latest list posts its price: an earlier list's lookup may finish later.
            priceJob?.cancel()
            // The device name comes from the view model's device info, with Build.MODEL used when
            // the info or its name is missing. For example, brand "samsung" becomes "Samsung
            // <name>".
            priceJob = lifecycleScope.launch {
                val device = binding?.viewModel?.getDeviceInfo()

                // The price is taken from the first entry of the unfiltered list, not from the
                // filtered list shown in the recycler.
                val entity = list?.firstOrNull()
                entity?.let {
                    binding?.viewModel?.header?.postValue(getString(
                        R.string.price_dialog_worth,
                        "${Build.BRAND.capitalize()} ${device?.name ?: Build.MODEL}"
                    ))
                    // postValue returns Unit, so the chained let runs whenever an entity existed.
                    // Only an empty or null list reaches the fallback below.
                    binding?.viewModel?.price?.postValue(it.priceString)
                }?.let { return@launch }

                // No offer available (or the price could not be posted): show the fallback header
                binding?.viewModel?.price?.postValue(
                    getString(
                        R.string.sell_no_offer_header,
                        "${Build.BRAND.capitalize()} ${device?.name ?: Build.MODEL}"
                    )
                )
            }
        }
    }

    fun openContractActivity() {
        // The latest-test lookup runs on a background thread. Both UI runnables are then posted
        // from that thread in order, so the dialog is assigned before the second runnable checks
        // it.
        doAsync {
            var dialog: Dialog? = null
            val appDatabase = viewModel.appDatabase
            val latestTestId = appDatabase.testDao().getLatestCompletedTestId()

            if (latestTestId != null) {
                requireActivity().runOnUiThread {
                    dialog = AlertDialog
                        .Builder(requireActivity(), R.style.AppTheme_DialogDefault)
                        .setMessage(R.string.new_test_dialog_message)
                        .setPositiveButton(R.string.new_test_dialog_positive) { di, _ ->
                            doAsync {
                                // All five tables are cleared in one transaction, so the test data
                                // is removed together before the contract screen starts.
                                appDatabase.runInTransaction {
                                    appDatabase.batteryLevelDao().deleteAll()
                                    appDatabase.deviceConditionDao().deleteAll()
                                    appDatabase.testDao().clean()
                                    appDatabase.testResultDao().clean()
                                    appDatabase.imageDao().clean()
                                }
                                requireActivity().runOnUiThread {
                                    startActivity(
                                        Intent(
                                            requireActivity(),
                                            ContractActivity::class.java
                                        ).putExtra("test_continue", true)
                                    )
                                    // Closes both the confirmation dialog and this bottom sheet.
                                    di.dismiss()
                                    dismiss()
                                }
                            }
                        }
                        .setNegativeButton(R.string.new_test_dialog_negative) { di, _ ->
                            di.dismiss()
                        }.create()
                }
            }

            requireActivity().runOnUiThread {
                val dia = dialog
                // A dialog exists only when a completed test was found. Otherwise the contract
                // screen opens directly and the sheet closes.
                if (dia != null) {
                    dia.show()
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            ContractActivity::class.java
                        ).putExtra("test_continue", true)
                    )
                    dismiss()
                }
            }
        }
    }

    /**
     * Forwards a selection only when a touch preceded it. The flag is reset after each forwarded
     * selection, so the initial adapter selection and setSelection calls do not trigger the
     * callback.
     */
    class SpinnerInteractionListener(val callback: (Int) -> Unit) : AdapterView.OnItemSelectedListener,
        View.OnTouchListener {

        var userSelect = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            userSelect = true
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // dropdown.
            return false
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (userSelect) {
                callback(position)
                userSelect = false
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
