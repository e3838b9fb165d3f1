/*
 * Builds and runs an ad-creation form backed by MarketPlaceViewModel, where the user reviews
 * photos, description, language, price type and location before the ad is finished. onInit does
 * all wiring in one pass: it collects camera photos from filesDir, observes the view model's
 * LiveData flags (login, permission, keyboard, images, finish), and hooks spinners and a zip-code
 * dialog whose choices post back into the view model. The photo list is the local files followed
 * by the view model's images, and the adapter, gallery and delete path all depend on that order.
 * Results return through onActivityResult (a picked image), onRequestPermissionsResult (share) and
 * onNewIntent (a "code" query parameter passed to ebayCodeRetrieved).
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hololo.app.photogallery.pojo.ImageModel

import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.databinding.ActivityMarketPlaceBinding
import de.melverel.myhandycheck.mvvm.core.BaseActivity
import de.melverel.myhandycheck.mvvm.ui.adcreated.AdCreatedActivity
import de.melverel.myhandycheck.mvvm.ui.marketplace.zipcode.ZipcodeModel
import de.melverel.myhandycheck.mvvm.util.ui.ExpandableTextView
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity
import de.melverel.myhandycheck.utils.hideKeyboard

import com.hololo.app.photogallery.GalleryBuilder

import java.io.File
import java.io.InputStreamReader
import java.net.URI
import java.util.Locale

import `in`.galaxyofandroid.spinerdialog.OnSpinerItemClick
import `in`.galaxyofandroid.spinerdialog.SpinnerDialog

class MarketPlaceActivity : BaseActivity<MarketPlaceViewModel, ActivityMarketPlaceBinding>(
        MarketPlaceViewModel::class.java) {

    /**
     * Holds the gallery dialog most recently built by the photo click handler; each tap replaces
     * it.
     */
    var dialog: Dialog? = null
    /**
     * Mirror of the view model's images LiveData, cleared and refilled on every emission so the
     * gallery can join it with the local photos.
     */
    val imageList: MutableList<ImageModel> = mutableListOf()
    /**
     * Camera photos found on disk by loadImages, filled once at start and always placed ahead of
     * imageList.
     */
    val localImageList: MutableList<ImageModel> = mutableListOf()

    override fun getLayoutRes(): Int {
        return R.layout.activity_market_place
    }

    override fun initViewModel(viewModel: MarketPlaceViewModel) {
        // Binding the view model and lifecycle owner lets layout expressions follow the view
        // model's LiveData.
        binding?.viewModel = viewModel
        binding.lifecycleOwner = this
    }

    override fun onInit() {
        val auctionPrice =
                intent.getParcelableExtra<PriceSuggestionEntity>("auction_price")
        // The "auction_price" extra may be absent, in which case initPrice receives null.
        binding?.viewModel?.initPrice(auctionPrice)

        // Runs before the adapter's first submitList below, which shows only localImageList until
        // the images observer delivers a value.
        loadImages()

        binding?.viewModel?.ebayLogin?.observe(this, Observer {
            if (it) {
                // The flag is reset before opening the login so that a later observer
                // registration, which receives the latest value, does not start it again.
                binding?.viewModel?.ebayLogin?.postValue(false)
                ebayLogin()
            }
        })

        binding?.descriptionMore?.setOnClickListener {
            // toggle() runs first so the state read below is the new one; Expanding counts as
            // expanded, so the label reads show less while the text is still opening.
            binding.descriptionDetail.toggle()
            binding.descriptionMore.setTextRes(
                    if (binding.descriptionDetail.state == ExpandableTextView.State.Expanded || binding.descriptionDetail.state == ExpandableTextView.State.Expanding) {
                        R.string.show_less
                    } else {
                        R.string.show_more
                    })
            binding.descriptionMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, if (binding.descriptionDetail.state == ExpandableTextView.State.Expanded || binding.descriptionDetail.state == ExpandableTextView.State.Expanding) {
                R.drawable.ic_keyboard_arrow_up
            } else {
                R.drawable.ic_keyboard_arrow_down_black
            }), null)
        }

        // Same toggle pattern as the description, applied to the technical details text.
        binding.technicalDetailsMore.setOnClickListener {
            binding.technicalDetailsText.toggle()
            binding.technicalDetailsMore.setTextRes(
                    if (binding.technicalDetailsText.state == ExpandableTextView.State.Expanded || binding.technicalDetailsText.state == ExpandableTextView.State.Expanding) {
                        R.string.show_less
                    } else {
                        R.string.show_more
                    })
            binding.technicalDetailsMore.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, if (binding.technicalDetailsText.state == ExpandableTextView.State.Expanded || binding.technicalDetailsText.state == ExpandableTextView.State.Expanding) {
                R.drawable.ic_keyboard_arrow_up
            } else {
                R.drawable.ic_keyboard_arrow_down_black
            }), null)
        }

        binding.photosRecycler.isNestedScrollingEnabled = false
        // The first callback gets the tapped position and opens the gallery on localImageList +
        // imageList, the same order the adapter shows, so the position points at the same photo.
        binding.photosRecycler.adapter = PhotosAdapter({
            val builder = GalleryBuilder(this)
            builder.setStartPosition(it)
            builder.setImages(localImageList + imageList)
            dialog = builder.build().dialog
            dialog?.show()
        }, { imageModel ->
            val images: MutableList<ImageModel> = mutableListOf()
            // Works on a copy so the LiveData's list is replaced rather than changed in place; a
            // null value counts as empty.
            images.addAll(binding?.viewModel?.images?.value ?: listOf())
            // remove drops only the first equal element and does nothing when the model is not in
            // the view model's list.
            images.remove(imageModel)

            binding?.viewModel?.images?.postValue(images)
        })

        (binding.photosRecycler.adapter as PhotosAdapter).submitList(localImageList)

        binding?.viewModel?.images?.observe(this, Observer {
            imageList.clear()
            imageList.addAll(it)
            // The list shows the local photos, then the ad's images (template and picked ones).
            (binding.photosRecycler.adapter as PhotosAdapter).submitList(localImageList + imageList)
        })

        binding?.viewModel?.askPermission?.observe(this, Observer {
            if (it && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // The same sum is compared in onRequestPermissionsResult, so both places must stay
                // equal; below API level M nothing is requested here.
                requestPermissions(permissions, 124 + 947)
            }
        })

        binding?.viewModel?.keyboardListener?.observe(this, Observer {
            // A false value asks for the keyboard to be hidden, after which the value is set back
            // to true.
            if (!it) {
                hideKeyboard()
                binding?.viewModel?.keyboardListener?.postValue(true)
            }
        })

        initToolbar()
        parseIntent()

        binding.photosAdd.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // 1903 is the request code onActivityResult matches before adding the picked image.
            this.startActivityForResult(intent, 1903)
        }

        // let the description input scroll inside the outer scroll container
        binding.descriptionDetailInput.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_SCROLL) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event to the input itself, so it still scrolls and edits;
            // any other action, such as up or cancel, hands interception back to the parent.
            false
        }

        // LinkMovementMethod makes links inside the checkbox texts clickable.
        binding.privacyCheckbox.movementMethod = LinkMovementMethod.getInstance()
        binding.termsCheckbox.movementMethod = LinkMovementMethod.getInstance()

        val languges = mutableListOf<Locale>()
        val whiteList = arrayOf("en", "de", "pt", "it", "es")
        // Keeps every available locale whose language code is in whiteList; several locales can
        // share one language, e.g. de_DE and de_AT both match "de", which the distinctBy below
        // reduces to the first one met.
        Locale.getAvailableLocales().forEach {
            if (whiteList.contains(it.language)) {
                languges.add(it)
            }
        }

        // keep only the first locale of each language
        val result = languges.distinctBy { it.language }

        // order list
        val langOrdered = result.sortedWith(Comparator { a, b ->
            compareValues(a.displayName, b.displayName)
        })

        // The spinner shows each kept locale's displayName, and the listener maps a position back
        // to langOrdered by the same index.
        val adapter = ArrayAdapter(this, R.layout.spinner_item_language, langOrdered.map { it.displayName })
        adapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown)
        binding?.language?.adapter = adapter

        // Selects the first entry whose display name is contained in the default locale's display
        // name, e.g. a default shown as "German (Germany)" matches an entry shown as "German";
        // with no match the spinner starts at position 0.
        binding?.language?.setSelection(Locale.getDefault()?.let { locale ->
            langOrdered.firstOrNull { locale.displayName.contains(it.displayName) }?.let {
                langOrdered.indexOf(it)
            }
        } ?: 0
        )

        binding.language.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // A selection reloads the ad data through getData with null as first argument and the
            // chosen language code, e.g. "de".
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding?.viewModel?.apply {
                    getData(null, langOrdered[position].language)
                }
            }

        }

        val items: Array<String>
        // isMarktDe chooses between two string arrays, but getPriceType maps positions the same
        // way for both, so each array's entries must follow that 0 to 4 order.
        if (viewModel.screen.get()?.isMarktDe == true) {
            items = resources.getStringArray(R.array.price_types)
        } else {
            items = resources.getStringArray(R.array.price_types_ebay)
        }
        val priceTypeAdapter = ArrayAdapter(this, R.layout.item_simple_spinner, items)
        priceTypeAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown)
        binding.priceTypeSpinner.adapter = priceTypeAdapter
        binding.priceTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // If marktDeModel is null the chosen price type is silently dropped.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding?.viewModel?.apply {
                    marktDeModel
                            ?.get()?.priceType?.postValue(getPriceType(position))
                }
            }
        }

        binding?.viewModel?.finish?.observe(this, Observer {
            if (it) {
                // Email and template type are read before finish(), so AdCreatedActivity gets them
                // while this screen leaves the back stack.
                val intent = Intent(this, AdCreatedActivity::class.java)
                intent.putExtra("email", binding?.viewModel?.marktDeModel?.get()?.email?.value)
                intent.putExtra("template_type", binding.viewModel?.screen?.get()?.type)
                startActivity(intent)
                finish()
            }
        })

        val inputStream = resources.openRawResource(R.raw.zipcodes_de)
        // The zip-code JSON is parsed with Gson on the main thread during onInit; use closes the
        // reader and with it the raw stream.
        val zipcodes: List<ZipcodeModel> = InputStreamReader(inputStream).use { reader ->
            Gson().fromJson<List<ZipcodeModel>>(reader, object : TypeToken<List<ZipcodeModel>>() {}.type)
        }

        val zipcodesString = ArrayList<String>()
        // zipcodesString keeps the same order as zipcodes, since the dialog's click index is used
        // directly on zipcodes.
        zipcodesString.addAll(zipcodes.map { it.getResultString() })

        val locationDialog = SpinnerDialog(this,
                zipcodesString,
                getString(R.string.location_input)) // Header
        locationDialog.setCancellable(true)
        locationDialog.bindOnSpinerListener(object : OnSpinerItemClick {
            override fun onClick(s: String, index: Int) {
                binding?.viewModel?.marktDeModel
                        ?.get()?.run {
                    // City and zip code are posted from the ZipcodeModel at the clicked index;
                    // nothing is posted when marktDeModel is null.
                    val zip = zipcodes[index]
                    city.postValue(zip.place)
                    zipCode.postValue(zip.zipcode)

                    // When isMarktDe is true focus moves on to the phone input, otherwise the
                    // email input loses focus and the continue button takes it.
                    if (binding?.viewModel?.screen?.get()?.isMarktDe == true) {
                        binding?.phoneInput?.requestFocus()
                    } else {
                        binding.emailInput.clearFocus()
                        binding?.continueButton?.requestFocus()
                    }
                }
            }
        })

        binding.locationInput.setOnClickListener {
            locationDialog.showSpinerDialog()
        }
    }

    private fun ebayLogin() {
        // The preference defaults to !EXTRA_DEBUGGING, so without a stored value normal builds use
        // target "ebay" and extra-debugging builds "ebay.dev".
        val target = if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("publish_ad_ebay", !BuildConfig.EXTRA_DEBUGGING)) "ebay" else "ebay.dev"
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val debugUrl = prefs.getString("debug_url", null)
        // The base comes from the non-blank "debug_url" preference or a fixed dev base in
        // EXTRA_DEBUGGING builds, otherwise from the system property named by
        // ApiManager.SERVER_URL_PROPERTY or a fixed default; "ebay/auth?target=" is appended
        // without a separator, so each base must end with a slash.
        val url = "${if(BuildConfig.EXTRA_DEBUGGING) "${if (debugUrl != null && !debugUrl.isBlank()) "$debugUrl" else "https://dev-tunnel.example/api/"}ebay/auth?target=$target" else "${System.getProperty(ApiManager.SERVER_URL_PROPERTY) ?: "https://backend.example/api/"}ebay/auth?target=$target"}"
        try{
            // First tries a browser-specific navigate scheme carrying the URL; when no app handles
            // it, the plain URL is opened with a generic VIEW intent.
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("googlechrome://navigate?url=$url")))
        } catch (e : ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        }
    }

    /**
     * Positions outside 0 to 4 map to an empty string.
     */
    private fun getPriceType(position: Int): String {
        return when (position) {
            0 -> "exact"
            1 -> "negotiable"
            2 -> "gift"
            3 -> "exchange"
            4 -> "bestoffer"
            else -> ""
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        // The action bar title is emptied and the visible title goes into the toolbar's own
        // TextView instead.
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title).setText(R.string.market_place_title)
        val textView = toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
        // The tag keeps the string resource id, not the resolved text.
        textView.tag = R.string.market_place_title

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val requestCodeInternal = 124 + 947
        if (requestCode == requestCodeInternal) {
            // Only the first result is read, matching the single permission requested in onInit.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding?.viewModel?.share()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's navigation click goes through onBackPressed, while this up path finishes
        // directly.
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1903) {
                val result = mutableListOf<ImageModel>()
                // The picked image is put in front of the view model's images, so it appears right
                // after the local photos; a null current value counts as empty.
                result.add(ImageModel(null, data?.data, 1, 1, null))
                result.addAll(binding?.viewModel?.images?.value ?: listOf())
                binding?.viewModel?.images?.postValue(result)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Routing is by the incoming data Uri: a last path segment of "marktde" picks a toast by
        // host, any other Uri with a non-blank "code" query parameter hands the code to the view
        // model, and anything else is ignored.
        val action = intent?.data?.lastPathSegment
        if (action == "marktde") {

            if (intent?.data?.host == "terms_and_condition") {
                openMartkDeTerms()
            } else if (intent?.data?.host == "privacy") {
                openMartkDePrivacy()
            }
        } else if (intent?.data?.getQueryParameter("code") != null && !intent?.data?.getQueryParameter("code").isNullOrBlank()) {
            // The empty fallback only satisfies the nullable type, since the branch already
            // requires a non-blank code.
            val code = intent?.data?.getQueryParameter("code") ?: ""
            binding?.viewModel?.ebayCodeRetrieved(code)
        }
    }

    private fun parseIntent() {
        // A missing "link" becomes empty and takes the error branch; template_type defaults to 0.
        val value = intent.getStringExtra("link") ?: ""
        val type = intent.getIntExtra("template_type", 0)
        if (value.isNotEmpty()) {
            // The template type picks the template's target, so it is set before the request.
            binding?.viewModel?.init(type)
            binding?.viewModel?.getData(value)
        } else {
            Toast.makeText(this, R.string.insurance_mirror_test_error_description, Toast.LENGTH_LONG).show();
            // finish() does not stop onInit, which keeps wiring views after parseIntent returns.
            finish()
        }
    }

    private fun openMartkDeTerms() {
        // Only shows a toast with fixed text; nothing is opened.
        Toast.makeText(this, "Markt.de Terms and Conditions", Toast.LENGTH_LONG).show()
    }

    private fun openMartkDePrivacy() {
        Toast.makeText(this, "Markt.de Privacy Policy", Toast.LENGTH_LONG).show()
    }

    private fun loadImages() {
        // Six candidate paths in filesDir in fixed order front1, front2, back1, back2, front3,
        // front4; this order becomes the display order.
        val filesToUpload = listOf(
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_front%s.jpg", 1))),
                        1, 1, null),
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_front%s.jpg", 2))),
                        1, 1, null),
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_back%s.jpg", 1))),
                        1, 1, null),
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_back%s.jpg", 2))),
                        1, 1, null),
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_front%s.jpg", 3))),
                        1, 1, null),
                ImageModel(
                        null,
                        Uri.fromFile(
                                File(filesDir,
                                        String.format("camera_front%s.jpg", 4))),
                        1, 1, null)

        )

        localImageList.addAll(
                filesToUpload.filter {
                    // Uri.fromFile yields file URIs, so converting back through java.net.URI gives
                    // the same File; missing files are dropped, leaving between zero and six
                    // photos.
                    File(URI(it.uri?.toString())).exists()
                }
        )
    }
}
