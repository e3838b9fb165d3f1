/*
 * Drives the sell-my-phone screen. getData reads the latest completed test from the Room database,
 * fetches offers, sell and buy suggestions and a price suggestion from the API, stores them, picks
 * a screen status and builds a SellMyPhoneModel through initView. The view binds to the many
 * ObservableField and LiveData flags, and UI actions toggle those flags, open external pages or
 * activities, or report an offer decision to the server. accept, decline and submit each post a
 * status code, store the offer locally on an ok reply and then rerun getData on the main thread so
 * the screen is rebuilt. updateModel copies the current model with the latest flag values, so it
 * does nothing until initView has set a model.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen
import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen.*
import de.melverel.myhandycheck.mvvm.pojo.FinalQuestionsResult
import de.melverel.myhandycheck.mvvm.pojo.SellMyPhoneModel
import de.melverel.myhandycheck.mvvm.ui.howto.HowToActivity
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.net.response.OfferModel
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.OfferEntity
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.TimeHelper
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class SellMyPhoneViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Replaced whole by initView and updateModel rather than changed in place, so bound views are
     * notified through set.
     */
    val model = ObservableField<SellMyPhoneModel>()

    val submitEnabled = ObservableField(false)
    val termsAccepted = MutableLiveData(false)

    /**
     * Posted by initView with the screen chosen in getData; posting allows the call from the IO
     * coroutine.
     */
    val status = MutableLiveData<SellMyPhoneScreen>()
    val auctionPrice = ObservableField("")
    val offerList = MutableLiveData<List<OfferEntity>>()
    /**
     * Holds the offer built in getData; accept, decline and submit act on it and return early
     * while it is null.
     */
    var offerEntity = ObservableField<OfferEntity>()
    val offerVisibility = ObservableField(false)
    val suggestionVisibility = MutableLiveData(false)
    val suggestionBuyVisibility = MutableLiveData(false)
    val share = MutableLiveData<Boolean>()
    val loginExpose = MutableLiveData(false)
    val marktDeExpose = MutableLiveData(false)
    val ebayExpose = MutableLiveData(false)
    val isLoading = MutableLiveData(true)
    val finish = MutableLiveData(false)
    val noPrice = ObservableField(false)
    val marktDeButton = ObservableField(R.string.CONTINUE)
    val martkDeExpanded = ObservableField(false)
    val suggestionPrice = ObservableField<PriceSuggestionEntity>()

    val isMartkDePublished = ObservableField(false)
    val isEbayPublished = ObservableField(false)

    val martkDeEnabled = ObservableField(false)
    val kaputtDeEnabled = ObservableField(false)
    val ebayEnabled = ObservableField(false)
    val melveRelEnabled = ObservableField(true)

    val isGerman = ObservableField(false)
    val isDefect = ObservableField(false)

    /**
     * Gate for openDiagnostics; it is set true only when initView shows NO_OFFER, and nothing in
     * this class sets it back to false.
     */
    var clickable = false

    val kaputtHeader = ObservableField(R.string.kaputt_header)
    val kaputtDesc = ObservableField(R.string.kaputt_description)

    /**
     * Failed results of the current test, filled by getData; openKaputt adds a defect parameter
     * only when this holds exactly one entry.
     */
    private var defects: List<TestResultEntity>? = null
    var deviceInfoEntity: DeviceInfoEntity? = null

    val api = ApiManager.getIntractableService()

    /**
     * Injected in init through the App component; reading either field before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase
    lateinit var timeHelper: TimeHelper

    /**
     * Result ids left out of the defect filter in getData even when they failed.
     */
    private val questionsList = listOf(213, 214, 212, 208, 209, 211, 226, 216, 227, 210)

    /**
     * Requires the Application to be App; any other type makes this cast throw.
     */
    init {
        (app as App).component.inject(this)
    }

    /**
     * Open state of the markt.de card: the button text changes and the card expands; toggle calls
     * this while the card is collapsed.
     */
    private fun expandCard() {
        marktDeButton.set(R.string.expose_button_markt_de)
        martkDeExpanded.set(true)
    }

    // Maps the ida id of a failed test to the defect name passed to kaputt.de
    private fun getDefectName(entity: TestResultEntity?): String {
        return when (entity?.idaId) {
            196 -> "display"
            193, 194 -> "Lautsprecher"
            192 -> "Vibration"
            203 -> "Main Camera"
            204 -> "Front camera"
            222 -> "Mic"
            197, 198 -> "Volumebutton"
            195 -> "Earspeaker"
            202 -> "Headphone Jack"
            201 -> "Charging Port"
            200 -> "Sensors"
            190, 228 -> "Akku"
            else -> "Unknown error"
        }
    }

    /**
     * Prefers the stored device name; with no entity or an empty name it falls back to brand and
     * model, e.g. a brand of samsung and model SM-G991B give "samsung SM-G991B".
     */
    private fun getDeviceName(): String {
        return if (deviceInfoEntity != null && !deviceInfoEntity?.name.isNullOrEmpty()) deviceInfoEntity?.name
                ?: ""
        else "${Build.BRAND} ${Build.MODEL}"
    }

    /**
     * Turns an ISO 4217 code into its symbol for the default locale, e.g. "EUR" may give "€"; an
     * unknown or malformed code makes getInstance throw and the code itself is returned.
     */
    private fun getPriceSymbol(currencyCode: String): String {
        return try {
            val currency = Currency.getInstance(currencyCode)
            currency.symbol
        } catch (e: Exception) {
            currencyCode
        }
    }

    /**
     * Reports status 3 for the offer opened from a notification; ids of zero or below are skipped
     * and the response is not read.
     */
    private fun offerFollowed(offerId: Int) {
        if (offerId > 0) doAsync {
            api.updateOfferStatus(token, offerId, 3).execute()
        }
    }

    /**
     * Shows the markt.de publishing screen through marktDeExpose and switches the model to show
     * the checklist.
     */
    private fun openMartkDePublishing() {
        marktDeExpose.postValue(true)
        showChecklist()
    }

    /**
     * Sends server status 5 for the current offer; on an ok reply the offer is saved with local
     * status 2, otherwise a server error toast is shown and nothing is stored.
     */
    fun accept() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs before the offer check, so the checklist flag is stored even when there is no
            // offer.
            showChecklist()
            val offer = offerEntity.get() ?: return@launch
            // Network exceptions become null so they take the same error path as a non-ok reply.
            val rsp = try { api.updateOfferStatus(token, offer.offerId, 5).execute() } catch (e: Exception) { null }
            if (rsp != null && rsp.isSuccessful && rsp.body()?.result == "ok") {
                offer.status = 2
                appDatabase.offerDao().insertSuspend(offer)
            } else {
                getApplication<Application>().runOnUiThread {
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                }
                return@launch
            }
            // getData refetches the offers, so offerEntity and the screen status are rebuilt from
            // the server's reply.
            getApplication<Application>().runOnUiThread {
                getData()
            }
        }
    }

    fun collapseCard() {
        marktDeButton.set(R.string.CONTINUE)
        martkDeExpanded.set(false)
    }

    fun conditionsAccepted() {
        // Flips the checkbox state; postValue allows calls off the main thread, and a null value
        // stays null.
        termsAccepted.postValue(termsAccepted.value?.not())
    }

    /**
     * Mirrors accept with server status 4 and local status 1.
     */
    fun decline() {
        viewModelScope.launch(Dispatchers.IO) {
            showChecklist()
            val offer = offerEntity.get() ?: return@launch
            val rsp = try { api.updateOfferStatus(token, offer.offerId, 4).execute() } catch (e: Exception) { null }
            if (rsp != null && rsp.isSuccessful && rsp.body()?.result == "ok") {
                offer.status = 1
                appDatabase.offerDao().insertSuspend(offer)
            } else {
                getApplication<Application>().runOnUiThread {
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                }
                return@launch
            }
            getApplication<Application>().runOnUiThread {
                getData()
            }
        }
    }

    /**
     * Returns at most 4 buy suggestions while the list is collapsed; a true or null visibility
     * value passes Int.MAX_VALUE, so every suggestion is returned.
     */
    fun getBuySuggestions(): LiveData<List<SuggestionEntity>> {
        return appDatabase.suggestionDao()
            .getBuySuggestions(if (suggestionBuyVisibility.value == false) 4 else Int.MAX_VALUE)
    }

    /**
     * Runs on the IO dispatcher; forceStatus overrides the computed screen and resets each fetched
     * offer's status to 0, and fromNotificationId marks that offer as followed once the view is
     * built.
     */
    fun getData(fromNotificationId: Int? = null, forceStatus: SellMyPhoneScreen? = null) {
        viewModelScope.launch(Dispatchers.IO) {

            // Stays NO_OFFER when there is no completed test or it has no test record.
            var status = SellMyPhoneScreen.NO_OFFER

            appDatabase.priceSuggestionDao().cleanUp()

            val entity = appDatabase.testDao().getLatestCompletedTestSync()
            deviceInfoEntity = appDatabase.deviceInfoDao().getDeviceInfoSync()


            // A result counts as a defect when its errorCode is 6, or for id 228 when the parsed
            // status is below 50, e.g. a status of 42 counts and 50 does not; ids in questionsList
            // never count.
            defects = appDatabase.testDao().getCurrentTestSuspend()?.testResults?.filter {
                !questionsList.contains(it.idaId) &&
                        (it.errorCode == 6 ||
                                (it.idaId == 228 && Gson().fromJson(
                                    it.resultJson,
                                    FinalQuestionsResult::class.java
                                ).status.toString().toDouble() < 50))
            }
            // Only a single defect with id 228 switches to the battery texts; with two or more
            // defects the default texts stay.
            defects?.let { defectList ->
                if (defectList.size == 1) {
                    defectList.first().apply {
                        if (idaId == 228) {
                            kaputtHeader.set(R.string.kaputt_battery_header)
                            kaputtDesc.set(R.string.kaputt_battery_description)
                        }
                    }
                }
            }

            entity?.let {
                val test = it.test ?: return@let
                // isDefect is true only when result 227 parses to 4; a missing result leaves it
                // false.
                isDefect.set(
                    it.testResults?.find { result -> result.idaId == 227 }?.result?.toInt() == 4
                )
                var offers: List<OfferModel>? = null
                var suggestions: List<SuggestionEntity>? = null

                // Offers are used only when the call succeeds and the body says "ok"; any
                // exception leaves offers null.
                try {
                    val offerResponse =
                        api.getOffers(token, test.link).execute()
                    if (offerResponse.isSuccessful && offerResponse.body()?.response == "ok") offers =
                        offerResponse.body()?.offers
                } catch (e: Exception) {
                }

                try {
                    val response =
                        api.getSuggestions(
                            token,
                            test.link,
                            Locale.getDefault().language
                        )
                            .execute()
                    if (response.body() != null) {
                        suggestions = response.body()?.offers?.map { offer ->
                            SuggestionEntity(
                                offer,
                                test.idaId.toInt()
                            )
                        }
                    }
                } catch (e: Exception) {
                }

                val offerEntityList = mutableListOf<OfferEntity>()
                // Prices use a comma decimal separator, e.g. "12,50" becomes 12.5; cargoPrice
                // comes in hundredths, so 499 becomes 4.99, and a missing one defaults to 5.0.
                offers?.forEach { model ->
                    val o = OfferEntity(
                        model.price?.price?.replace(",", ".")?.toDouble() ?: 0.0,
                        model.cargoPrice?.let { price -> price.toDouble() / 100 } ?: 5.0,
                        model.dueDate ?: Date(),
                        test.idaId.toInt(),
                        model.id ?: -1,
                        model.buyer ?: "",
                        model.status ?: 2
                    )
                    // The list is cleared on each pass, so after the loop it and offerEntity hold
                    // only the last offer of the response.
                    offerEntityList.apply {
                        clear()
                        add(o)
                    }
                    if (forceStatus != null) o.status = 0
                    offerEntity.set(o)
                }

                // Stored suggestions are replaced only when the call returned a list; on failure
                // the earlier ones stay.
                suggestions?.let { list ->
                    appDatabase.suggestionDao().clean()
                    appDatabase.suggestionDao().insertAll(list)
                }

                appDatabase.offerDao().insertAll(offerEntityList)
                offerList.postValue(offerEntityList)

                // Status 6 or more gives SUBMITTED, 4 declined and 5 accepted; otherwise a due
                // date still ahead gives OFFER and a past one OFFER_EXPIRED, and with no offer the
                // screen is TEST_FINISHED. offerEntity is not cleared here, so an offer from an
                // earlier call still counts when the server returns none.
                status = forceStatus ?: let {
                    val date = Date()
                    offerEntity.get()?.let { offer ->
                        when {
                            offer.status >= 6 -> SUBMITTED
                            offer.status == 4 -> OFFER_DECLINED
                            offer.status == 5 -> OFFER_ACCEPTED
                            offer.dueDate!! > date -> OFFER
                            else -> OFFER_EXPIRED
                        }
                    } ?: TEST_FINISHED
                }

                // Submitted or accepted offers need no price suggestion
                if (status == SUBMITTED || status == OFFER_ACCEPTED) return@let

                // A cached price suggestion on the test wins; otherwise one is fetched only while
                // online and cached with a date seven days ahead.
                var priceEntity: PriceSuggestionEntity? = null
                if (it.priceSuggestion?.isNotEmpty() == true) priceEntity = it.priceSuggestion?.first()
                else {
                    try {
                        if (NetworkUtils.isOnline(getApplication<App>())) {
                            val priceResponse = api.getPriceSuggestion(token, test.link)
                            if (priceResponse.result == "ok") {
                                val cal = Calendar.getInstance()
                                cal.add(Calendar.DATE, 7)
                                // E.g. a price of "149,99" becomes 149.99, then 149 and finally
                                // "149"; a missing price stores an empty string.
                                priceEntity = PriceSuggestionEntity(
                                    it.test?._id ?: -1L,
                                    cal.time,
                                    priceResponse.price?.replace(",", ".")?.toDouble()?.toInt()?.toString() ?: "",
                                    priceResponse.unit ?: ""
                                )
                                appDatabase.priceSuggestionDao().insert(priceEntity)
                            }
                        }
                    } catch (e: Exception) {
                        priceEntity = null
                    }
                }

                // auctionPrice reads e.g. "149 €"; with no price noPrice is set and the price
                // fields keep their old values.
                priceEntity?.let { entity ->
                    suggestionPrice.set(entity)
                    val price = entity.price + " ${getPriceSymbol(entity.unit)}"
                    auctionPrice.set(price)
                } ?: noPrice.set(true)
            }

            // Also reached when the test is missing, so the screen always gets a model; isLoading
            // turns false only after this.
            initView(status)

            fromNotificationId?.let { offerFollowed(it) }

            isLoading.postValue(false)

        }
    }

    fun getLink(): String? {
        return appDatabase.testDao().getLatestCompletedTestSync()?.test?.link
    }

    fun getSellSuggestions(): LiveData<List<SuggestionEntity>> {
        return appDatabase.suggestionDao()
            .getSellSuggestions(if (suggestionVisibility.value == false) 4 else Int.MAX_VALUE)
    }

    fun getUser(): InteractUserEntity? {
        return appDatabase.interactUserDao().getInteractUserSync()
    }

    fun guide() {
        val intent = Intent(getApplication<App>(), HowToActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApplication<App>().startActivity(intent)
    }

    /**
     * Picks header, detail text and image per screen, with any status not listed, such as
     * SUBMITTED, OFFER_ACCEPTED or TEST_FINISHED, falling to the last branch; the marketplace
     * flags are then copied, and kaputtDe needs kaputtDeEnabled plus either a defect or the
     * battery header.
     */
    fun initView(status: SellMyPhoneScreen) {
        this.status.postValue(status)
        val m = when (status) {
            SellMyPhoneScreen.OFFER -> SellMyPhoneModel(
                getApplication<App>().getString(R.string.sell_buy_header),
                "",
                R.drawable.ic_no_offer,
                true
            )
            SellMyPhoneScreen.OFFER_DECLINED -> SellMyPhoneModel(
                getApplication<App>().getString(R.string.sell_decline_header),
                getApplication<App>().getString(R.string.sell_decline_detail),
                R.drawable.ic_offer_declined
            )
            SellMyPhoneScreen.OFFER_EXPIRED -> SellMyPhoneModel(
                getApplication<App>().getString(R.string.sell_expired_header),
                getApplication<App>().getString(R.string.sell_expired_detail),
                R.drawable.ic_offer_expired,
                true
            )
            SellMyPhoneScreen.NO_OFFER -> {
                clickable = true
                SellMyPhoneModel(
                    getApplication<App>().getString(
                        R.string.sell_no_offer_header,
                        getDeviceName()
                    ),
                    getApplication<App>().getString(R.string.sell_no_offer_detail),
                    R.drawable.ic_no_offer,
                    true
                )
            }
            else -> SellMyPhoneModel(
                getApplication<App>().getString(R.string.sell_offer_header),
                getApplication<App>().getString(R.string.sell_offer_detail),
                R.drawable.ic_offer_declined,
                true,
                true,
                true,
                true
            )
        }
        m.apply {
            this.status = status
            martkDe = martkDeEnabled.get() == true
            ebay = ebayEnabled.get() == true
            kaputtDe = kaputtDeEnabled.get() == true &&
                    (isDefect.get() == true || kaputtHeader.get() == R.string.kaputt_battery_header)
            // Read back from preferences so a checklist shown earlier stays visible on later
            // rebuilds.
            showChecklist =
                PreferenceManager.getDefaultSharedPreferences(getApplication<App>())
                    .getBoolean("show_checklist", false)
        }
        model.set(m)
    }

    /**
     * True once at least one payment record is stored; the Live variant below reports the raw
     * count instead.
     */
    fun isPaymentInformationFilled(): Boolean {
        return appDatabase.paymentDao().getCount() > 0
    }

    fun isPaymentInformationFilledLive(): LiveData<Int> {
        return appDatabase.paymentDao().getCountLive()
    }

    fun isPersonalInformationFilled(): Boolean {
        return appDatabase.personalInformationDao().getCount() > 0
    }

    fun isPersonalInformationFilledLive(): LiveData<Int> {
        return appDatabase.personalInformationDao().getCountLive()
    }

    /**
     * Ignored until initView has shown NO_OFFER; FLAG_ACTIVITY_NEW_TASK is required because the
     * activity starts from the Application context.
     */
    fun openDiagnostics() {
        if (!clickable) return
        val i = Intent(getApplication<App>(), ContractActivity::class.java)
        i.putExtra("test_continue", true)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApplication<App>().startActivity(i)
    }

    /**
     * The preference chooses between the "ebay" and "ebay.dev" ad templates, defaulting to "ebay"
     * unless EXTRA_DEBUGGING is set; with no stored ad nothing opens.
     */
    fun openEbayExpose() {
        viewModelScope.launch {
            var defaultTemplate = true
            PreferenceManager.getDefaultSharedPreferences(getApplication<App>())
                .let { preferences ->
                    defaultTemplate =
                        preferences.getBoolean("publish_ad_ebay", !BuildConfig.EXTRA_DEBUGGING)
                }
            val entity = appDatabase.adDao().getAd(if (defaultTemplate) "ebay" else "ebay.dev")
            entity?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entity.url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                getApplication<App>().startActivity(intent)
            }
        }
    }

    fun openEbayPublishing() {
        ebayExpose.postValue(true)
    }

    /**
     * Builds a kaputt.de search from brand and stored device name, with a utm_source ending in
     * Test or Defect by build flag; does nothing while deviceInfoEntity is null, as it is until
     * getData has run.
     */
    fun openKaputt() {
        deviceInfoEntity?.apply {
            var url =
                "https://www.kaputt.de/search?manufacturer=${Build.BRAND}&product=${name}&utm_source=myhandycheck" +
                    if (BuildConfig.EXTRA_DEBUGGING) "Test" else "Defect"
            defects?.let { defectList ->
                if (defectList.size == 1) {
                    defectList.firstOrNull().apply {
                        url += "&defect=${getDefectName(this)}"
                    }
                }
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getApplication<App>().runOnUiThread {
                getApplication<App>().startActivity(intent)
            }
        }
    }

    /**
     * Same as openEbayExpose, with the markt.de preference and the "markt" or "markt.dev"
     * templates.
     */
    fun openMarktDeExpose() {
        viewModelScope.launch {
            var defaultTemplate = true
            PreferenceManager.getDefaultSharedPreferences(getApplication<App>())
                .let { preferences ->
                    defaultTemplate =
                        preferences.getBoolean("publish_ad_markt_de", !BuildConfig.EXTRA_DEBUGGING)
                }
            val entity = appDatabase.adDao().getAd(if (defaultTemplate) "markt" else "markt.dev")
            entity?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entity.url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                getApplication<App>().startActivity(intent)
            }
        }
    }

    /**
     * apply updates the in-memory preferences at once, so updateModel below already reads true.
     */
    fun showChecklist() {
        PreferenceManager.getDefaultSharedPreferences(getApplication<App>()).edit()
            .putBoolean("show_checklist", true).apply()
        updateModel()
    }

    /** Deletes the stored tests (called off the main thread once the offer's code has expired). */
    fun removeTestsAsTask() {
        appDatabase.testDao().clean()
    }

    /**
     * Like accept but with server status 6 and local status 3, and it leaves the checklist flag
     * alone.
     */
    fun submit() {
        viewModelScope.launch(Dispatchers.IO) {
            val offer = offerEntity.get() ?: return@launch
            val rsp = try { api.updateOfferStatus(token, offer.offerId, 6).execute() } catch (e: Exception) { null }
            if (rsp != null && rsp.isSuccessful && rsp.body()?.result == "ok") {
                offer.status = 3
                appDatabase.offerDao().insertSuspend(offer)
            } else {
                getApplication<Application>().runOnUiThread {
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                }
                return@launch
            }
            getApplication<Application>().runOnUiThread {
                getData()
            }
        }
    }

    /**
     * Shows the login screen for the ad template and turns on the checklist.
     */
    fun template() {
        loginExpose.postValue(true)
        showChecklist()
    }

    /**
     * A call while collapsed opens the card, a call while open starts markt.de publishing; a null
     * state does nothing.
     */
    fun toggle() {
        martkDeExpanded.get()?.let { expanded ->
            if (expanded) openMartkDePublishing() else expandCard()
        }
    }

    /**
     * A null value stays null after toggling.
     */
    fun toggleOffer() {
        offerVisibility.set(offerVisibility.get()?.not())
    }

    /**
     * The new value changes the limit used by the next getBuySuggestions call; LiveData returned
     * earlier keeps its limit.
     */
    fun toggleSuggestionBuy() {
        suggestionBuyVisibility.postValue(suggestionBuyVisibility.value?.not())
    }

    fun toggleSuggestionSell() {
        suggestionVisibility.postValue(suggestionVisibility.value?.not())
    }

    /**
     * This works on a copy and sets it as the new value instead of changing the current model in
     * place. melveRel is set only here, and it is false for a defective device.
     */
    fun updateModel() {
        // Does nothing until initView has set a model.
        model.get()?.apply {
            copy().apply {
                kaputtDe = kaputtDeEnabled.get() == true &&
                        (isDefect.get() == true || kaputtHeader.get() == R.string.kaputt_battery_header)
                martkDe = martkDeEnabled.get() ?: false
                ebay = ebayEnabled.get() ?: false
                melveRel = melveRelEnabled.get() == true && isDefect.get() == false
                isGerman = this@SellMyPhoneViewModel.isGerman.get() ?: false
                isMarktDePublished = isMartkDePublished.get() ?: false
                isEbayPublished = this@SellMyPhoneViewModel.isEbayPublished.get() ?: false
                showChecklist =
                    PreferenceManager.getDefaultSharedPreferences(getApplication<App>())
                        .getBoolean("show_checklist", false)
                model.set(this)
            }
        }
    }
}
