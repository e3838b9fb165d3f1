/*
 * Drives the sell screen inside SellMyPhoneActivity. init() binds the view model, builds the
 * offer-information, submit-step and suggestion lists, and subscribes to the view model's LiveData
 * and two database queries. It also watches connectivity and applies Firebase Remote Config flags.
 * One-shot flags (share, loginExpose, marktDeExpose, ebayExpose) are posted back to false after
 * they fire. While online, the waiting-test count drives a timeout loop on the shared handler: a
 * positive count keeps timeout() armed every 10 s and tries a login, and a zero count cancels it
 * and loads the data.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.jaychang.st.SimpleText
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.FeedbackActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.TransferActivity
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.databinding.FragmentSellMyPhoneBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.core.Constants
import de.melverel.myhandycheck.mvvm.pojo.SellSubmitModel
import de.melverel.myhandycheck.mvvm.ui.logistics.LogisticsActivity
import de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationActivity
import de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.OfferEntity
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import de.melverel.myhandycheck.utils.ConnectionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import timber.log.Timber
import java.util.Locale

/**
 * The generic arguments tie the fragment to SellMyPhoneViewModel and its data-binding class.
 * viewModel and binding come from BaseFragment, and binding is read with ?. throughout, so calls
 * made while it is null do nothing.
 */
class SellMyPhoneFragment : BaseFragment<SellMyPhoneViewModel, FragmentSellMyPhoneBinding>(SellMyPhoneViewModel::class.java) {
    companion object{
        /**
         * Puts from_notification into the arguments only when it is given. testObserver later
         * reads it with getInt, which yields 0 for a missing key, so getInstance() and
         * getInstance(0) load data the same way.
         */
        fun getInstance(fromNotification: Int? = null): SellMyPhoneFragment {
            val bundle = Bundle()
            if (fromNotification != null) {
                bundle.putInt("from_notification",fromNotification)
            }
            val sellMyPhoneFragment = SellMyPhoneFragment()
            sellMyPhoneFragment.arguments = bundle
            return sellMyPhoneFragment
        }

    }


    /**
     * Handler() without a looper binds to the thread that creates the fragment. In this class only
     * timeoutRunnable is posted to it, so removeCallbacksAndMessages(null) is how the timeout loop
     * is cancelled.
     */
    private val handler: Handler = Handler()
    /**
     * Cached on the first observeWaitingTests() call, so reconnecting re-attaches testObserver to
     * the same query instead of opening a new one.
     */
    private var waitingTest: LiveData<Long>? = null
    /**
     * Kept so that reObserveSellSuggestions() can detach the previous query's observers before
     * subscribing to a fresh one. The buy field below plays the same role for
     * reObserveBuySuggestions().
     */
    private var suggestionsLiveData: LiveData<List<SuggestionEntity>>? = null
    private var suggestionsBuyLiveData: LiveData<List<SuggestionEntity>>? = null

    override fun getTitle(): Int {
        return R.string.sell_trade_in
    }

    override fun getLayoutRes(): Int = R.layout.fragment_sell_my_phone

    /**
     * initRecycler() runs first so the adapters exist before getData() subscribes observers that
     * submit lists to them. checkConnection() then starts the waiting-test loop, and remote config
     * flags are applied last.
     */
    override fun init() {
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = this
        initRecycler()
        initClicks()
        getData()
        checkConnection()
        initRemoteConfig()
    }

    private fun initClicks() {
        //add clicks here
    }

    /**
     * The connectivity LiveData toggles the waiting-test loop. Online dismisses the dialog and
     * attaches testObserver; offline first clears pending timeouts and detaches testObserver, so
     * no timeout() fires while the dialog is shown.
     */
    private fun checkConnection() {
        val internetDialog = (activity as BaseActivity).createInternetDialog()
        ConnectionUtil.getInstance(requireActivity()).observe(this, Observer {
            if (it) {
                internetDialog.dismiss()
                // Re-attaching makes LiveData deliver the current count again, which re-arms or
                // cancels the timeout right away.
                observeWaitingTests()
            } else {
                handler.removeCallbacksAndMessages(null)
                removeWaitingTestObserver()
                internetDialog.show()
            }
        })
    }

    /**
     * Subscribes every view-model stream and both ad-existence queries with the fragment as owner.
     * Flags that open a screen or start a share are posted back to false after use, so a
     * re-delivered true does not repeat the action.
     */
    private fun getData() {
        binding?.viewModel
                ?.isPaymentInformationFilledLive()?.observe(this, Observer {
                    updateAdapter()
        })

            binding?.viewModel
                ?.isPersonalInformationFilledLive()?.observe(this, Observer {
                    updateAdapter()
                })
            // Each screen state both reconfigures the host activity and logs analytics; the plain
            // cast requires SellMyPhoneActivity as host.
            binding?.viewModel
                ?.status
                ?.observe(this, Observer { t ->
                    (requireActivity() as SellMyPhoneActivity).initView(t)
                    logAnalytics(t)
                })
            binding?.viewModel
                ?.share
                ?.observe(this, Observer { t ->
                    if (t == true) {
                        shareTestReport()
                        binding?.viewModel
                            ?.share
                            ?.postValue(false)
                    }
                })
            binding?.viewModel
                ?.termsAccepted?.observe(this, Observer {
                    updateAdapter()
                })

        // loginExpose opens the general template with type null; the markt and ebay flags below do
        // the same with types 1 and 2.
        binding?.viewModel
                ?.loginExpose?.observe(this, Observer{
                    if(it){
                        openTemplateScreen(null)
                        binding?.viewModel
                    ?.loginExpose
                    ?.postValue(false)
                    }
                })


            // Removal of tests runs off the main thread through doAsync and only for an expired
            // reset code. updateAdapter() runs for every emission, including an empty list.
            val offerObserver = Observer<List<OfferEntity>> { offers ->
                // The view model keeps the last offer of the list, so that one is checked.
                offers.lastOrNull()?.let {
                    if (it.isResetCodeExpired()) {
                        doAsync {
                                viewModel.removeTestsAsTask()
                        }
                    }
                }
                updateAdapter()
            }
            binding?.viewModel
                ?.offerList
                ?.observe(this, offerObserver)
            // dataLoaded() receives false for a null value as well as for false.
            binding?.viewModel
                ?.isLoading
                ?.observe(this@SellMyPhoneFragment, Observer<Boolean> { t ->
                    (requireActivity() as? SellMyPhoneActivity)?.dataLoaded(t==true)
                })
            // Closes the whole host activity, not only this fragment.
            binding?.viewModel
                ?.finish
                ?.observe(this, Observer { t ->
                    if (t == true) {
                        requireActivity().finish()
                    }
                })
            binding?.viewModel
                ?.marktDeExpose?.observe(this, Observer {
                    if(it){
                        openTemplateScreen(1)
                        binding?.viewModel
                            ?.marktDeExpose
                            ?.postValue(false)
                    }
                })
            binding?.viewModel
                ?.ebayExpose?.observe(this, Observer {
                    if(it){
                        openTemplateScreen(2)
                        binding?.viewModel
                            ?.ebayExpose
                            ?.postValue(false)
                    }
                })

        // Chooses which ad key to look up. With the preference unset the default is
        // !EXTRA_DEBUGGING: EXTRA_DEBUGGING=true with no stored value gives false and the key
        // "markt.dev", while a stored true always gives "markt".
        var key = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean(
            "publish_ad_markt_de", !BuildConfig.EXTRA_DEBUGGING
        ).let {
            if (it) {
                "markt"
            } else {
                "markt.dev"
            }
        }
        // The published flag is true whenever isExist() emits a non-null row, and updateModel() is
        // then called to apply it.
        binding?.viewModel
            ?.appDatabase
            ?.adDao()
            ?.isExist(key)
            ?.observe(this, Observer {
                binding?.viewModel?.isMartkDePublished?.set(it != null)
                binding?.viewModel?.updateModel()
            })
        // Same choice for the second ad key: "ebay" when publish_ad_ebay (default
        // !EXTRA_DEBUGGING) is true, otherwise "ebay.dev". key is a var so it can hold this second
        // value.
        key = PreferenceManager.getDefaultSharedPreferences(requireActivity())
            .getBoolean("publish_ad_ebay", !BuildConfig.EXTRA_DEBUGGING).let {
                if (it) {
                    "ebay"
                } else {
                    "ebay.dev"
                }
            }
        binding?.viewModel
            ?.appDatabase
            ?.adDao()
            ?.isExist(key)
            ?.observe(this, Observer {
                binding?.viewModel?.isEbayPublished?.set(it != null)
                binding?.viewModel?.updateModel()
            })

        // When the sell list becomes visible it gets WRAP_CONTENT height. On any change the sell
        // suggestions are queried again through a fresh getSellSuggestions() call.
        binding?.viewModel?.suggestionVisibility?.observe(this, Observer {
            if (it) {
                binding?.suggestionRecycler?.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            reObserveSellSuggestions()
        })
        // Mirror of the sell case, applied to the buy list and reObserveBuySuggestions().
        binding?.viewModel?.suggestionBuyVisibility?.observe(this, Observer {
            if (it) {

                binding?.suggestionBuyRecycler?.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            reObserveBuySuggestions()
        })

    }

    /**
     * The offer-information click starts the screen matching the item's title, using the item's
     * own requestCode so the result lands in onActivityResult(). It passes offer_id, which is null
     * while offerEntity holds nothing.
     */
    private fun initRecycler() {
        val adapter = OfferInformationAdapter { it ->
            when (it.title) {
                R.string.offer_information_name_address -> {
                    val intent = Intent(requireActivity(), PersonalInformationActivity::class.java)
                    intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
                    startActivityForResult(
                        intent
                        ,
                        it.requestCode
                    )

                }
                R.string.offer_information_payment -> {
                    val intent = Intent(requireActivity(), PaymentInformationActivity::class.java)
                    intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
                    startActivityForResult(
                        intent
                        ,
                        it.requestCode
                    )

                }
                R.string.offer_information_logistics -> {
                    val intent = Intent(requireActivity(), LogisticsActivity::class.java)
                    intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
                    startActivityForResult(
                        intent
                        ,
                        it.requestCode
                    )

                }
                else -> {

                }
            }
        }
        binding?.informationRecycler?.adapter = adapter
        // Fills the list at once if an offer is already loaded; otherwise updateAdapter() does
        // nothing until an observer calls it again.
        updateAdapter()

        //init sell submit adapter
        val itemList = arrayListOf<SellSubmitModel>()
        // handleClick() treats positions 0 to 4 as these five items in this order. The extra
        // strings in a model are what handleClick() compares the tapped text against.
        itemList.add(SellSubmitModel(R.string.sell_submit_second))
        itemList.add(
            SellSubmitModel(
                R.string.sell_submit_third,
                arrayListOf(getString(R.string.learn_more))
            )
        )
        itemList.add(
            SellSubmitModel(
                R.string.sell_submit_fourth,
                arrayListOf(getString(R.string.reset_your_phone), getString(R.string.learn_more))
            )
        )
        itemList.add(
            SellSubmitModel(
                R.string.sell_submit_fifth,
                arrayListOf(getString(R.string.sell_submit_fifth_click))
            )
        )
        itemList.add(
            SellSubmitModel(
                R.string.sell_submit_sixth,
                arrayListOf(getString(R.string.direct_feedback), getString(R.string.rate_us))
            )
        )
        val sellSubmitAdapter = SellSubmitAdapter({ position, string ->
            handleClick(position, string)
        })
        binding?.sellSubmitRecycler?.adapter = sellSubmitAdapter
        (binding?.sellSubmitRecycler?.adapter as? SellSubmitAdapter)?.submitList(itemList)

        // terms and conditions click
        try {
            // Each first() selects the first occurrence of a click phrase in the full text, and
            // the following bold(), textColor() and onClick() style that span. The first phrase
            // opens the terms page and the second opens the privacy policy.
            val fullTextBuilder: SimpleText = SimpleText.from(getString(R.string.terms_and_condition))
            fullTextBuilder.first(getString(R.string.terms_and_condition_click_one))
            fullTextBuilder.bold()
            fullTextBuilder.textColor(R.color.wtg_blue)
            fullTextBuilder.onClick(binding?.termsText) { _, _, _ ->
                WebViewActivity.openUrl(
                    requireActivity(),
                    R.string.drawer_item_terms_and_conditions,
                    "https://www.sample-vendor.example/termsandconditions"
                )
            }
            fullTextBuilder.first(getString(R.string.terms_and_condition_click_two))
            fullTextBuilder.bold()
            fullTextBuilder.textColor(R.color.wtg_blue)
            fullTextBuilder.onClick(binding?.termsText) { _, _, _ ->
                WebViewActivity.openPrivacyPolicy(requireActivity())
            }
            binding?.termsText?.text = fullTextBuilder
        } catch (e: Exception) {
            // Any failure while building the spans is logged with the device language, and
            // termsText keeps its layout text.
            Timber.e(
                e,
                "Wrong translation for terms_and_condition on language: ${Locale.getDefault().language}"
            )
        }

        binding?.priceGuarantee?.setOnClickListener {
            openPriceGuaranteeDialog()
        }

        // A null item resizes the list to full width and WRAP_CONTENT height; any other item opens
        // its link through openURL().
        binding?.suggestionRecycler?.adapter = SuggestionAdapter {
            if (it == null) {
                binding?.suggestionRecycler?.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            } else {
                openURL(it.link)
            }

        }

        // Same handling for the buy list.
        binding?.suggestionBuyRecycler?.adapter = SuggestionAdapter {
            if (it == null) {
                binding?.suggestionBuyRecycler?.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            } else {
                openURL(it.link)
            }
        }
    }

    //submit list click
    private fun handleClick(position: Int, text: String) {
        // Positions follow itemList from initRecycler(). For rows with two labels the tapped text
        // is compared with the localized string: position 2 with text equal to learn_more opens
        // the reset dialog, and any other text opens privacy settings.
        when (position) {
            0 -> {
                openTransfer()
            }
            1 -> {
                openRemoveDialog()
            }
            2 -> {
                if (getString(R.string.learn_more) == text) {
                    openResetDialog()
                } else {
                    openResetActivity()
                }
            }
            3 -> {
                openLogistics()
            }
            4 -> {
                if (getString(R.string.direct_feedback) == text) {
                    openFeedbackActivity()
                } else {
                    openRateUs()
                }
            }
        }
    }

    /**
     * Settings keep library defaults, and in-app defaults come from remote_config_default. The
     * listener runs when the fetch completes, whether it succeeded or failed, and is bound to the
     * activity. After a failed fetch, the reads return the last activated or default values.
     */
    private fun initRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        val remoteConfigSettings = remoteConfigSettings {
        }
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_default)
        val task = remoteConfig.fetchAndActivate()
        task.addOnCompleteListener(requireActivity(), OnCompleteListener<Boolean?> {
            binding?.viewModel?.martkDeEnabled?.set(remoteConfig["markt_de"].asBoolean())
            binding?.viewModel?.kaputtDeEnabled?.set(remoteConfig["kaputt_de"].asBoolean())
            binding?.viewModel?.melveRelEnabled?.set(remoteConfig["melverel_offer"].asBoolean())
            binding?.viewModel?.ebayEnabled?.set(remoteConfig["ebay"].asBoolean())
            binding?.viewModel?.isGerman?.set(remoteConfig["is_german"].asBoolean())
            // A true is_german flag additionally calls toggle() once per completion, before
            // updateModel() applies all flags.
            if (remoteConfig["is_german"].asBoolean()) {
                binding?.viewModel?.toggle()
            }
            binding?.viewModel?.updateModel()
        })

    }


    /**
     * Every state first resets the title to sell_phone, and OFFER overrides it with your_choices.
     * A mapped state logs screen_view named sell_<state>, for example OFFER_DECLINED gives
     * sell_offer_declined; unmapped states log nothing.
     */
    private fun logAnalytics(t: Constants.SellMyPhoneScreen) {
        (requireActivity() as SellMyPhoneActivity).setUpTitle(R.string.sell_phone)
        val analyticsName = when (t) {
            Constants.SellMyPhoneScreen.OFFER -> {
                (requireActivity() as SellMyPhoneActivity).setUpTitle(R.string.your_choices)
                "offer_received"
            }
            Constants.SellMyPhoneScreen.OFFER_DECLINED -> "offer_declined"
            Constants.SellMyPhoneScreen.OFFER_EXPIRED -> "offer_expired"
            Constants.SellMyPhoneScreen.OFFER_ACCEPTED -> "offer_accepted"
            Constants.SellMyPhoneScreen.SUBMITTED -> "submit"
            Constants.SellMyPhoneScreen.TEST_FINISHED -> "screen_finished"
            else -> null
        }
        analyticsName?.let {
            (requireActivity().application as App).analytics.logEvent(
                "screen_view",
                "sell_$it",
                requireActivity()
            )
        }
    }


    /**
     * The count query is fetched only once. observe() with the same observer and owner can be
     * repeated after removeWaitingTestObserver().
     */
    private fun observeWaitingTests() {
        if (waitingTest == null) {
            waitingTest = binding?.viewModel?.appDatabase?.testResultDao()?.getWaitingTestCount()
        }
        waitingTest?.observe(this, testObserver)
    }

    /**
     * Exposes the same handler that carries the timeout loop.
     */
    fun getHandler(): Handler = handler

    /**
     * Back from OFFER_ACCEPTED sets the loading flag, reloads the OFFER screen and returns true.
     * Every other state, including a null status, returns false.
     */
    fun goBack(): Boolean {
        val statusEnum = binding?.viewModel?.status?.value as Constants.SellMyPhoneScreen?
        if (statusEnum == Constants.SellMyPhoneScreen.OFFER_ACCEPTED) {
            binding?.viewModel?.isLoading?.postValue(true)
            binding?.viewModel?.getData(null, Constants.SellMyPhoneScreen.OFFER)
            return true
        }
        return false
    }

    /**
     * Each new count cancels any pending timeout and arms a new one 10 s ahead. A positive count
     * keeps it armed and tries a login; zero or a negative count cancels it again and loads data
     * with from_notification. For example, count 3 leaves timeout() due in 10 s, and count 0
     * leaves nothing pending.
     */
    private val testObserver = Observer<Long> {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(timeoutRunnable, 10 * 1000)//10sec
        if (it > 0) {
            (activity?.application as? App)?.tryToLoginInteract()
        } else {
            handler.removeCallbacksAndMessages(null)
            binding?.viewModel?.getData(arguments?.getInt("from_notification"))
        }
    }

    /**
     * Runs from timeoutRunnable: tries a login, re-posts itself for another 10 s and shows a
     * hold-on Snackbar. In this class the loop ends when testObserver sees a zero count, when the
     * connection drops, or in onDestroy(), since each of these clears the handler.
     */
    fun timeout() {
        (activity?.application as? App)?.tryToLoginInteract()
        handler.postDelayed(timeoutRunnable, 10 * 1000)//10sec
        val bar = Snackbar.make(
            requireActivity().findViewById(R.id.sell_container),
            R.string.hold_on,
            Snackbar.LENGTH_LONG
        )////show timeout message
        // White background, and the Snackbar's own text view is looked up by its material id to
        // turn the message red.
        bar.view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        (bar.view.findViewById(R.id.snackbar_text) as TextView).setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.branding_red
            )
        )
        bar.show()
    }

    /**
     * Detaches only testObserver; waitingTest stays cached for the next connection.
     */
    private fun removeWaitingTestObserver() {
        waitingTest?.removeObserver(testObserver)
    }

    /**
     * Declared after testObserver, but that lambda reads this property only when it runs, so
     * initialization order is not a problem.
     */
    private val timeoutRunnable = Runnable {
        timeout()
    }

    private fun openFeedbackActivity() {
        startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
    }

    /**
     * Opened as a plain activity with from_last_screen=true, unlike the information list, which
     * starts LogisticsActivity for a result.
     */
    private fun openLogistics() {
        val intent = Intent(requireActivity(), LogisticsActivity::class.java)
        intent.putExtra("from_last_screen", true)
        intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
        startActivity(intent)
    }

    /**
     * The description string is parsed as HTML, and its resource id is stored as the summary's
     * tag. The dialog uses a full-screen light theme and closes via the cancel image or a back
     * press.
     */
    private fun openPriceGuaranteeDialog() {
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_dialog, null)
        val text = Html.fromHtml(getString(R.string.price_guarantee_description))
        v.findViewById<AppTextView>(R.id.summary).text = text
        v.findViewById<AppTextView>(R.id.summary).setTag(R.string.price_guarantee_description)
        v.findViewById<AppTextView>(R.id.title).setTextRes(R.string.price_guarantee_title)
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            context!!, android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
        builder.setView(v)
        builder.setOnCancelListener {
        }
        val dialog = builder.create()
        v.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Tries the store app's market: URI first. If no app handles it, ActivityNotFoundException
     * switches to the store's web page for the same package.
     */
    private fun openRateUs() {
        val uri = Uri.parse("market://details?id=" + requireActivity().packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // These flags open the store as a separate document in its own task and keep it out of
        // history.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + requireActivity().packageName)
                )
            )
        }
    }

    /**
     * Same full-screen dialog layout as the price guarantee, with fixed title and summary strings
     * and no image.
     */
    private fun openRemoveDialog() {
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_dialog, null)
        v.findViewById<AppTextView>(R.id.summary).setTextRes(R.string.diag_factory_reset_detail)
        v.findViewById<AppTextView>(R.id.title).setTextRes(R.string.diag_remove_data_title)
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
        builder.setView(v)
        builder.setOnCancelListener {
        }
        val dialog = builder.create()
        v.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Opens the system privacy settings screen; reached from position 2 when the tapped label is
     * not learn_more.
     */
    private fun openResetActivity() {
        startActivity(Intent(Settings.ACTION_PRIVACY_SETTINGS))
    }

    /**
     * Unlike the other dialogs, this one makes the image view visible and fills it with the
     * factory-reset drawable.
     */
    private fun openResetDialog() {
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_dialog, null)
        v.findViewById<AppTextView>(R.id.title).setTextRes(R.string.diag_factory_reset_header)
        v.findViewById<AppTextView>(R.id.summary).setTextRes(R.string.diag_remove_data_detail)
        v.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
        v.findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.ic_factory_reset)
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
        builder.setView(v)
        builder.setOnCancelListener {
        }
        val dialog = builder.create()
        v.findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Opens the marketplace template screen: type null the general template, 1 markt.de, 2 eBay.
     */
    private fun openTemplateScreen(type: Int? = null) {
        // Runs the action as the doAsync task with a null exception handler, so it executes off
        // the main thread.
        doAsync(null, OpenTemplateScreenAction(this, type))
    }

    /**
     * Reached from position 0 of the submit list.
     */
    private fun openTransfer() {
        startActivity(Intent(requireActivity(), TransferActivity::class.java))
    }

    /**
     * Only RESULT_OK results are acted on; anything else goes to the superclass. An OK from 1000
     * opens payment with 1001, an OK from 1001 opens logistics with 0, and 0 then falls to the
     * else branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Codes 1071 and 21 open the template screen with types null and 1, and 1903
                // shares the report.
                1071 -> {
                    openTemplateScreen(null)
                }
                21//markt.de
                -> {
                    openTemplateScreen(1)
                }
                1903 -> {
                    shareTestReport()
                }
                1000 -> {
                    val intent = Intent(requireActivity(), PaymentInformationActivity::class.java)
                    intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
                    startActivityForResult(
                        intent
                        , 1001
                    )
                }
                1001 -> {
                    val intent = Intent(requireActivity(), LogisticsActivity::class.java)
                    intent.putExtra("offer_id", binding?.viewModel?.offerEntity?.get()?.offerId)
                    startActivityForResult(
                        intent
                        , 0
                    )
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Clearing the queue stops a pending timeout() from running after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Refreshes the information list each time the screen returns, such as after a screen started
     * from the list finishes.
     */
    override fun onResume() {
        super.onResume()
        updateAdapter()
    }

    /**
     * Runs the share action in the doAsync context, then posts from that background thread. The
     * handler still runs timeoutRunnable on its own looper.
     */
    private fun shareTestReport() {
        doAsync {
            ShareTestReportAction(this@SellMyPhoneFragment)(this)
            // The share arms the timeout after 4 s. From then on timeout() keeps rescheduling
            // itself every 10 s.
            handler.postDelayed(timeoutRunnable, 4000)
        }
    }

    /**
     * Switches to the main dispatcher and does nothing while offerEntity holds nothing. Otherwise
     * it refreshes the list items and shows the price-guarantee button only when the offer's
     * showPriceGuarantee() is true.
     */
    private fun updateAdapter() {
        lifecycleScope.launch(Dispatchers.Main) {

            viewModel.offerEntity.get()?.let {
                updateAdapterItems()
                binding?.priceGuarantee?.visibility = if (it.showPriceGuarantee()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Old observers are removed before the new LiveData is stored, so only one query feeds the
     * list. By size: null or 0 hides the card; 1 to 3 shows it and hides show-more; exactly 4
     * shows it and shows show-more only while suggestionVisibility is false; above 4 leaves both
     * as they were.
     */
    private fun reObserveSellSuggestions() {
        suggestionsLiveData?.removeObservers(this)
        suggestionsLiveData = binding?.viewModel?.getSellSuggestions()
        suggestionsLiveData?.observe(this, Observer<List<SuggestionEntity>> {
            if (it.isNullOrEmpty()) {
                binding?.cardSell?.visibility = View.GONE
            } else {
                if (it.size < 4) {
                    binding?.cardSell?.visibility = View.VISIBLE
                    binding?.sellShowMore?.visibility = View.GONE
                } else if (it.size == 4) {
                    binding?.cardSell?.visibility = View.VISIBLE
                    if (binding?.viewModel?.suggestionVisibility?.value == false) {
                        binding?.sellShowMore?.visibility = View.VISIBLE
                    }
                }
            }
            // hide the price comparison only when both suggestion cards are gone
            binding?.priceCompare?.visibility =
                if (binding?.cardSell?.visibility == View.GONE && binding?.cardBuy?.visibility == View.GONE) View.GONE else View.VISIBLE
            (binding?.suggestionRecycler?.adapter as? SuggestionAdapter)?.submitList(it)
        })
    }

    /**
     * Same rules as the sell list, applied to cardBuy, buyShowMore and suggestionBuyVisibility.
     * Either observer recomputes priceCompare from both cards, so an empty sell list with 2 buy
     * items keeps it visible.
     */
    private fun reObserveBuySuggestions() {
        suggestionsBuyLiveData?.removeObservers(this)
        suggestionsBuyLiveData = binding?.viewModel?.getBuySuggestions()
        suggestionsBuyLiveData?.observe(this, Observer<List<SuggestionEntity>> {
            if (it.isNullOrEmpty()) {
                binding?.cardBuy?.visibility = View.GONE
            } else {
                if (it.size < 4) {
                    binding?.cardBuy?.visibility = View.VISIBLE
                    binding?.buyShowMore?.visibility = View.GONE
                } else if (it.size == 4) {
                    binding?.cardBuy?.visibility = View.VISIBLE
                    if (binding?.viewModel?.suggestionBuyVisibility?.value == false) {
                        binding?.buyShowMore?.visibility = View.VISIBLE
                    }
                }
            }
            // hide the price comparison only when both suggestion cards are gone
            binding?.priceCompare?.visibility =
                if (binding?.cardSell?.visibility == View.GONE && binding?.cardBuy?.visibility == View.GONE) View.GONE else View.VISIBLE
            (binding?.suggestionBuyRecycler?.adapter as? SuggestionAdapter)?.submitList(it)
        })
    }

    /**
     * Any failure, such as no app able to open the link, is logged and otherwise ignored.
     */
    private fun openURL(url: String) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(url)
            startActivity(browserIntent)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

}
