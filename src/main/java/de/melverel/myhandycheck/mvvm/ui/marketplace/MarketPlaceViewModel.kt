/*
 * ViewModel for a marketplace listing screen: it loads a listing template from the server, shows
 * it through observable fields, copies parts of it to the clipboard, downloads and shares its
 * images, and publishes it as an ad. init(stringHeader) sets screen, which picks the target for
 * getData; getData fills model and images. publish and ebayButtonClick then build an AdRequest
 * from model, marktDeModel and images, store the result as an AdEntity, and post finish. Sharing
 * enqueues downloads whose ids are tracked until the broadcast receiver sees the last one finish.
 * The receiver is registered in init; onCleared unregisters it and cancels every template call
 * that was started.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.hololo.app.photogallery.pojo.ImageModel

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.pojo.EbayScreenModel
import de.melverel.myhandycheck.mvvm.pojo.MarketPlaceTemplateScreenModel
import de.melverel.myhandycheck.mvvm.pojo.MarktDeExposeModel
import de.melverel.myhandycheck.mvvm.ui.howto.HowToActivity
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.request.AdRequest
import de.melverel.myhandycheck.net.response.MarketplaceResponse
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.AdEntity
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import org.jetbrains.anko.runOnUiThread

import timber.log.Timber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketPlaceViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Holds the last non-null link given to getData, so getData(null) reloads the same listing;
     * getData uses this.link!! and so throws if no link was ever set. Both publish flows also use
     * it to look up the locally stored test.
     */
    var link: String? = null
    /**
     * getData adds each template call here so onCleared can cancel it; nothing removes calls, so
     * the list grows by one per getData.
     */
    val callbackList: MutableList<Call<*>> = ArrayList()
    val screen = ObservableField<MarketPlaceTemplateScreenModel>()
    val model = ObservableField<MarketplaceResponse>()
    val marktDeModel = ObservableField(MarktDeExposeModel())
    val images = MutableLiveData<List<ImageModel>>(emptyList())
    /**
     * Starts as LOADING. getData sets ERROR or DATA, share sets DOWNLOADING, and the publish flows
     * move between LOADING, DATA and DATA_SECOND.
     */
    val viewType = ObservableField(MarketplaceViewStatus(MarketplaceViewType.LOADING))
    /**
     * share posts true when the external storage write permission is not granted, instead of
     * starting downloads.
     */
    val askPermission = MutableLiveData(false)
    val header = ObservableField(R.string.market_place_header)
    val logo = ObservableField(R.drawable.ic_markt_de)
    val descriptionVisible = ObservableField(true)
    val titleVisible = ObservableField(true)
    /**
     * Posted false before a publish request and when a collapsed title or description section is
     * reopened.
     */
    val keyboardListener = MutableLiveData(false)
    val isDebug = ObservableField(BuildConfig.EXTRA_DEBUGGING)
    val debugText = ObservableField("")
    val api = ApiManager.getIntractableService()
    val ebayScreenModel = ObservableField<EbayScreenModel>()
    /**
     * Posted true only after an ad was accepted by the server and saved locally.
     */
    val finish = MutableLiveData(false)
    /**
     * Posted true when the ebay button is pressed while the ebay screen model is not ready to
     * publish.
     */
    val ebayLogin = MutableLiveData(false)


    /**
     * Destination files in enqueue order; openShareIntent shares exactly these files, so share
     * clears the list before each new round.
     */
    private val fileList: ArrayList<File> = ArrayList()
    /**
     * Ids of downloads still running; the receiver removes each finished id, and an empty list
     * means every image is on disk.
     */
    private val idList: ArrayList<Long> = ArrayList()
    private val clipboard: ClipboardManager =
            app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private val downloadManager: DownloadManager =
            app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // Opens the share sheet once every queued image download has finished.
    private val onDownloadComplete = object : BroadcastReceiver() {
        // A missing extra gives -1, which matches no id, so remove does nothing; if the list is
        // already empty the share sheet still opens. With three queued ids, the first two
        // broadcasts only shrink the list and the third opens the chooser.
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            idList.remove(downloadId)
            if (idList.isEmpty()) {
                openShareIntent()
            }
        }
    }

    /**
     * The receiver stays registered for the ViewModel's whole life and is unregistered in
     * onCleared; unregistering a receiver that was never registered would throw.
     */
    init {
        (app as App).component.inject(this)
        getApplication<App>().registerReceiver(onDownloadComplete, IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE
        ))
    }

    /**
     * The name joins the current time with the list size before adding, so the third file of a
     * round gets the suffix _2 and names stay distinct even within one millisecond. The file is
     * added to fileList before enqueueing, so both lists grow together.
     */
    private fun downloadFile(url: String) {
        val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "myhandycheckimage_" + Date().time + "_" + fileList.size + ".png"
        )
        fileList.add(file)
        val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("Myhandycheck Phone Images")
                .setDescription("Downloading")
                .setDestinationUri(Uri.fromFile(file))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
        idList.add(downloadManager.enqueue(request))
    }

    /**
     * Passing null reloads the stored link. The template is asked for the given language and for
     * the target derived from screen. A failed call, an unsuccessful HTTP code or a body whose
     * result is not "ok" all end in ERROR; otherwise model, images and DATA are set.
     */
    fun getData(link: String?, language: String = Locale.getDefault().language) {
        if (link != null) {
            this.link = link
        }

        val template = api.getTemplate(token, this.link!!, language, target)

        // debugText is built from the current screen and shared preferences before the call, so it
        // is the string "null" when init has not run.
        debugText.set(screen.get()?.getDebugHeader(
                PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
        ).toString())

        callbackList.add(template)
        template.enqueue(object : Callback<MarketplaceResponse> {
            override fun onFailure(call: Call<MarketplaceResponse>, t: Throwable) {
                Timber.e(t)
                viewType.set(MarketplaceViewStatus(MarketplaceViewType.ERROR))
            }

            override fun onResponse(
                    call: Call<MarketplaceResponse>,
                    response: Response<MarketplaceResponse>
            ) {
                if (!response.isSuccessful || response.body()?.result != "ok") {
                    Timber.d("Server error on template api: $response")
                    viewType.set(MarketplaceViewStatus(MarketplaceViewType.ERROR))
                    return
                }
                model.set(response.body()?.init())
                // Server image paths are relative; each one is appended as is to the server
                // origin, or to the fallback origin when none is known, with no separator added.
                images.postValue(response.body()?.images?.mapTo(ArrayList<ImageModel>()) {
                    ImageModel((ApiManager.serverOrigin ?: "https://interact.example") + it)
                })
                viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA))
            }

        })
    }

    /**
     * markt is checked first, so a screen flagged for both markt and ebay targets "markt"; with no
     * screen set the result is "default".
     */
    private val target: String
        get() {
            return if (screen.get()?.isMarktDe == true) {
                "markt"
            } else if (screen.get()?.isEbay == true) {
                "ebay"
            } else {
                "default"
            }
        }

    /**
     * Leaves the DOWNLOADING state, then turns each file into a content URI through FileProvider.
     * The authority is the package name plus ".provider", which has to match the provider declared
     * by the app. The read-URI grant lets the receiving app open the files, and NEW_TASK is needed
     * because the chooser is started from the application context.
     */
    private fun openShareIntent() {
        viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA))
        val files = ArrayList<Uri>()
        files.addAll(
                fileList.map {
                    FileProvider.getUriForFile(
                            getApplication(),
                            getApplication<App>().applicationContext.packageName + ".provider",
                            it
                    )
                })

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
        shareIntent.type = "image/*"

        val chooser = Intent.createChooser(shareIntent, "Share images to..")
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        getApplication<App>().startActivity(chooser)
    }

    /**
     * Only the privacy and terms checkboxes are handled; any other view id is ignored, as is a
     * null markt model.
     */
    fun checkboxChanged(view: View, checked: Boolean) {
        val model = marktDeModel.get()
        when (view.id) {
            R.id.privacy_checkbox -> model?.privacyPolicy?.postValue(checked)
            R.id.terms_checkbox -> model?.termsCondition?.postValue(checked)
        }
    }

    /**
     * If no template has loaded, the text is null but the clip is still set and the toast still
     * claims success; the same holds for the two copy methods below.
     */
    fun copyDescription() {
        val label = getApplication<Application>().getString(R.string.description)
        val text = model.get()?.getDetailsString()
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        (getApplication<App>()).analytics.logEvent("button", "marketplace_copy_description")
        Toast.makeText(getApplication(), R.string.copy_success, Toast.LENGTH_LONG).show()
    }

    fun copyTechnicalDetails() {
        val label = getApplication<Application>().getString(R.string.technical_details)
        val text = model.get()?.getTechnicalDetailsString()
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        (getApplication<App>()).analytics.logEvent("button", "marketplace_copy_technicaldetails")
        Toast.makeText(getApplication(), R.string.copy_success, Toast.LENGTH_LONG).show()
    }

    fun copyTitle() {
        val label = getApplication<Application>().getString(R.string.title)
        val text = model.get()?.getTitleString()
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        (getApplication<App>()).analytics.logEvent("button", "marketplace_copy_title")
        Toast.makeText(getApplication(), R.string.copy_success, Toast.LENGTH_LONG).show()
    }

    /**
     * Must be assigned before publish or ebayButtonClick runs their coroutine, or accessing it
     * throws.
     */
    lateinit var appDatabase: AppDatabase
    /**
     * Acts in two modes: when the ebay screen model is ready to publish, it sends the ad with its
     * stored auth code; otherwise it asks for the ebay login. A null screen model, markt model or
     * template, or a request already in flight, makes it return without effect.
     */
    fun ebayButtonClick() {
        val ebayScreen = ebayScreenModel.get() ?: return
        if (ebayScreen.shouldPublish()) {
            val marktDe = marktDeModel.get() ?: return
            val model = model.get() ?: return
            val code = ebayScreen.token
            if (viewType.get()?.isLoading() == true) return
            viewType.set(MarketplaceViewStatus(MarketplaceViewType.LOADING))
            keyboardListener.postValue(false)
            viewModelScope.launch {
                val local = appDatabase.testDao().getTestFromLink(link ?: "")
                // Extracts the file id from each image url
                val regex = Regex("fid=([^&]*)")
                // The preference chooses the live target "ebay" or the test target "ebay.dev";
                // when it is unset, release builds publish live and extra-debugging builds go to
                // the test target.
                val country = if (PreferenceManager.getDefaultSharedPreferences(getApplication<App>())
                                .getBoolean(
                                        "publish_ad_ebay",
                                        !BuildConfig.EXTRA_DEBUGGING)
                ) "ebay" else "ebay.dev"
                (getApplication<App>()).analytics.logEvent("button", "ebay_publish")
                // Newlines in the details become <br/>, and only image urls carrying a file id are
                // sent. The report id comes from the local test found by link, so it is null when
                // no test matches.
                val request = AdRequest(
                        model.title,
                        model.getDetailsString()?.replace("/\n/g", "<br/>")
                                ?.replace("\n", "<br/>"),
                        marktDe.email.value,
                        marktDe.getPriceString().value,
                        marktDe.priceType.value,
                        targetWebsite = country,
                        reportId = local?.idaId?.toInt(),
                        city = marktDe.city.value,
                        zipCode = marktDe.zipCode.value,
                        domain = 0,
                        images = images.value?.mapNotNull {
                            // For "…?fid=abc&w=1" this yields "abc". A URL without fid is left out.
                            regex.find(
                                    it.url.orEmpty()
                            )?.groups?.get(1)?.value
                        },
                        language = Locale.getDefault().language,
                        authCode = code
                )
                // Extra-debugging builds send through a debug service built from shared
                // preferences; other builds use the regular api.
                try {
                    val adResponse = if (BuildConfig.EXTRA_DEBUGGING) {
                        ApiManager.getIntractableServiceDebug(
                                PreferenceManager.getDefaultSharedPreferences(
                                        getApplication<Application>()
                                )
                        ).createAd(
                                request,
                                token
                        )
                    } else {
                        api.createAd(
                                request,
                                token
                        )
                    }
                    // A non-ok result returns DATA_SECOND so the ebay step stays visible;
                    // returning from launch still runs the finally block.
                    if (adResponse.result != "ok") {
                        viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA_SECOND))
                        getApplication<Application>().runOnUiThread {
                            Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                        }
                        return@launch
                    } else {
                        // The ad is saved with -1 as report id when no local test was found, and
                        // with an empty url when the server sends none.
                        appDatabase.adDao().insertAd(
                                AdEntity(
                                        country,
                                        local?.idaId?.toInt() ?: -1,
                                        adResponse.adId,
                                        adResponse.id,
                                        adResponse.adUrl ?: ""
                                )
                        )
                        finish.postValue(true)
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                    viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA_SECOND))
                    getApplication<Application>().runOnUiThread {
                        Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                    }
                } finally {
                    // Runs after success too, so the screen leaves LOADING even while finish is
                    // being handled.
                    viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA_SECOND))
                }
            }

        } else {
            ebayLogin.postValue(true)
        }
    }

    /**
     * The received code becomes the ebay model's token, which ebayButtonClick later sends as
     * authCode.
     */
    fun ebayCodeRetrieved(authCode: String) {
        ebayScreenModel.set(EbayScreenModel(
                R.string.sell_ebay_login_success,
                R.drawable.ic_ebay_login_succesfull,
                R.string.sell_ebay_card_button,
                authCode
        ))
    }

    /**
     * Moves to the second stage and shows the ebay login prompt, built without an auth code.
     */
    fun goToStepTwo() {
        viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA_SECOND))
        ebayScreenModel.set(EbayScreenModel(
                R.string.sell_ebay_login_instruction,
                R.drawable.ic_ebay_login,
                R.string.sell_ebay_login_button
        ))
    }

    /**
     * NEW_TASK is required because the activity is started from the application context.
     */
    fun guide() {
        with(
                Intent(
                        getApplication(),
                        HowToActivity::class.java
                )
        ) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getApplication<App>().startActivity(this)
        }
    }

    /**
     * Must run before getData, since screen decides the template target and the debug header.
     */
    fun init(stringHeader: Int) {
        screen.set(MarketPlaceTemplateScreenModel(stringHeader))
    }

    /**
     * A null suggestion leaves the current price untouched.
     */
    fun initPrice(priceEntity: PriceSuggestionEntity?) {
        if (priceEntity != null) {
            marktDeModel.get()?.price?.postValue(priceEntity.price)
        }
    }

    /**
     * Cancelling calls that already finished has no effect, so the whole list can be cancelled.
     */
    override fun onCleared() {
        getApplication<App>().unregisterReceiver(onDownloadComplete)
        for (call in callbackList) {
            call.cancel()
        }
        super.onCleared()
    }

    /**
     * Analytics is logged before the guards, so ignored taps are counted too. The flow mirrors
     * ebayButtonClick, but it targets "markt" or "markt.dev", sends the phone number and no auth
     * code, and returns to DATA instead of DATA_SECOND.
     */
    fun publish() {
        val marktDe = marktDeModel.get()
        val model = model.get()
        (getApplication<App>()).analytics.logEvent("button", "marktde_publish")
        if (model == null
                || marktDe == null
                || viewType.get()?.isLoading() == true) {
            return
        }
        viewType.set(MarketplaceViewStatus(MarketplaceViewType.LOADING))
        keyboardListener.postValue(false)
        viewModelScope.launch {
            val local = appDatabase.testDao().getTestFromLink(link ?: "")
            // Extracts the file id from each image url
            val regex = Regex("fid=([^&]*)")
            // The preference chooses live or test publishing; when it is unset, release builds
            // publish live.
            val country = if (PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
                    .getBoolean(
                            "publish_ad_markt_de",
                            !BuildConfig.EXTRA_DEBUGGING)
            ) "markt" else "markt.dev"
            val request = AdRequest(
                    model.title,
                    model.getDetailsString()?.replace("/\n/g", "<br/>")
                            ?.replace("\n", "<br/>"),
                    marktDe.email.value,
                    marktDe.getPriceString().value,
                    marktDe.priceType.value,
                    null,
                    marktDe.city.value,
                    marktDe.zipCode.value,
                    marktDe.phone.value,
                    local?.idaId?.toInt(),
                    country,
                    0,
                    images.value?.mapNotNull { regex.find(it.url.orEmpty())?.groups?.get(1)?.value },
                    Locale.getDefault().language,
                    Locale.getDefault().language
            )
            try {
                val adResponse = if (BuildConfig.EXTRA_DEBUGGING) {
                    ApiManager.getIntractableServiceDebug(
                            PreferenceManager.getDefaultSharedPreferences(
                                    getApplication<Application>()
                            )
                    ).createAd(
                            request,
                            token
                    )

                } else {
                    api.createAd(
                            request,
                            token
                    )
                }
                if (adResponse.result != "ok") {
                    viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA))
                    getApplication<Application>().runOnUiThread {
                        Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                    }
                } else {
                    appDatabase.adDao().insertAd(
                            AdEntity(
                                    country,
                                    local?.idaId?.toInt() ?: -1,
                                    adResponse.adId,
                                    adResponse.id,
                                    adResponse.adUrl ?: ""
                            )
                    )
                    finish.postValue(true)
                }
            } catch (ex: Exception) {
                Timber.e(ex)
                viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA))
                getApplication<Application>().runOnUiThread {
                    Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show()
                }
            } finally {
                viewType.set(MarketplaceViewStatus(MarketplaceViewType.DATA))
            }
        }
    }

    /**
     * Downloads use the relative paths from the template model, not the images LiveData. If the
     * model has no images, nothing is enqueued, no broadcast arrives, and the view stays in
     * DOWNLOADING.
     */
    fun share() {
        (getApplication<App>()).analytics.logEvent("button", "marketplace_share")
        if (ContextCompat.checkSelfPermission(
                        getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
            askPermission.postValue(true)
        } else {
            viewType.set(MarketplaceViewStatus(MarketplaceViewType.DOWNLOADING))
            viewModelScope.launch {
                // Both lists are reset so the chooser shares only this round's files.
                idList.clear()
                fileList.clear()
                model.get()?.images?.forEach {
                    downloadFile((ApiManager.serverOrigin ?: "https://interact.example") + it)
                }
            }
        }
    }

    /**
     * Works only on editable screens. When a collapsed section is reopened, model is replaced by a
     * copy, because ObservableField notifies only when the reference changes; this forces the
     * bound views to refresh from the edited data.
     */
    fun toggleDescription() {
        if(screen.get()?.isEditable != true) return
        val visible = descriptionVisible.get() ?: return
        if (!visible) {
            model.set(model.get()?.copy())
            keyboardListener.postValue(false)
        }
        descriptionVisible.set(!visible)
    }

    /**
     * Same rules as toggleDescription, applied to the title section.
     */
    fun toggleTitle() {
        if(screen.get()?.isEditable != true) return
        val visible = titleVisible.get() ?: return
        if (!visible) {
            model.set(model.get()?.copy())
            keyboardListener.postValue(false)
        }
        titleVisible.set(!visible)
    }
}
