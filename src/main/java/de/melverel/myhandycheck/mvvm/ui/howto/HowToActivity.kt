/*
 * Shows a list of how-to steps whose link texts start actions: a price search, a transfer screen,
 * dialogs about removing data and factory reset, the privacy settings, feedback or the store
 * rating page. initRecycler builds the steps, and the adapter calls handleClick with a type and
 * the tapped text. handleClick picks an action by type and, for steps with two links, by comparing
 * the text with a string resource. checkPrices reads the device info and the latest completed test
 * on a background thread, builds a search URL and opens it in WebViewActivity on the UI thread.
 */
package de.melverel.myhandycheck.mvvm.ui.howto

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.FeedbackActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.TransferActivity
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.mvvm.pojo.OverallConditionModel
import de.melverel.myhandycheck.mvvm.pojo.SellSubmitModel
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellSubmitAdapter
import de.melverel.myhandycheck.mvvm.util.ui.AppTextView
import de.melverel.myhandycheck.room.entity.TestResultEntity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity

class HowToActivity : AppCompatActivity() {

    /**
     * builds the item condition query for the price search
     * @return - condition query from the latest completed test
     */
    internal fun getConditionQuery(): String {
        // Takes the newest completed test, keeps results whose idaId is 227 and uses the last
        // one's JSON. A missing test, no match or null JSON makes Gson return null, so the model
        // is null. The database is read synchronously, so this must run off the main thread, as it
        // does inside checkPrices.
        val gson = Gson()
        //fetching DB
        val resultJson = (application as App).appDatabase.testDao().getLatestCompletedTestSync()?.testResults?.filter { (it as TestResultEntity).idaId == 227 }
                ?.lastOrNull()?.resultJson
        val overallCond = gson.fromJson(resultJson, OverallConditionModel::class.java)
        // Example: status 1 or 2 gives 3000, and 0 gives 2000%7C2500. Status 3, null or any other
        // value gives 7000, so status 1 returns LH_ItemCondition=3000.
        val cond = when {
            null == overallCond?.status ||
                    overallCond.status == 3 -> "7000"
            overallCond.status == 2 ||
                    overallCond.status == 1 -> "3000"
            overallCond.status == 0 -> "2000%7C2500"
            else -> "7000"
        }
        //building the condition query
        return "LH_ItemCondition=$cond"
    }

    /**
     * For types 3 and 6, only text equal to the first link's resource takes the first action; any
     * other text takes the second. Types other than 0, 1, 2, 3 and 6 do nothing.
     */
    private fun handleClick(type: Int, content: String) {
        when (type) {
            0 -> checkPrices()
            1 -> openTransfer()
            2 -> openRemoveDialog()
            3 -> {
                if (getString(R.string.learn_more) == content)
                    openResetDialog()
                else openResetActivity()
            }
            6 -> {
                if (getString(R.string.how_to_seventh_click_first) == content)
                    openFeedbackActivity()
                else
                    openRateUs()
            }
        }
    }

    private fun initRecycler() {
        val list = arrayListOf<SellSubmitModel>()
        // Link texts are resolved with getString here because handleClick compares the reported
        // text against these same resources.
        list.add(SellSubmitModel(R.string.how_to_first, listOf(getString(R.string.how_to_first_click))))
        list.add(SellSubmitModel(R.string.how_to_second))
        list.add(SellSubmitModel(R.string.how_to_third, listOf(getString(R.string.how_to_third_click))))
        list.add(SellSubmitModel(R.string.how_to_fourth, listOf(getString(R.string.how_to_fourth_click_first), getString(R.string.how_to_fourth_click_second))))
        list.add(SellSubmitModel(R.string.how_to_fifth))
        list.add(SellSubmitModel(R.string.how_to_sixth))
        list.add(SellSubmitModel(R.string.how_to_seventh, listOf(getString(R.string.how_to_seventh_click_first), getString(R.string.how_to_seventh_click_second))))

        findViewById<RecyclerView>(R.id.recycler).apply {
            adapter = SellSubmitAdapter(callback = { type, content -> handleClick(type, content) },
                    type = 1)
            (adapter as SellSubmitAdapter).submitList(list)
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title).setText(R.string.how_to_title)
        val titleView = toolbar.findViewById<View>(R.id.txt_toolbar_title) as TextView
        // Keeps the title's resource id as the view tag alongside the displayed text.
        titleView.setTag((R.string.how_to_title))
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun openFeedbackActivity() {
        startActivity<FeedbackActivity>()
    }

    private fun openRateUs() {
        val uri = Uri.parse("market://details?id=$packageName")
        val rateMeIntent = Intent(Intent.ACTION_VIEW, uri)
        // The rating page opens in its own document task and leaves no history entry. If no app
        // handles market URIs, the web store page is opened instead.
        rateMeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(rateMeIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun openRemoveDialog() {
        val dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.layout_dialog, null)
        dialogView.findViewById<AppTextView>(R.id.summary).setTextRes(R.string.diag_remove_data_detail)
        dialogView.findViewById<AppTextView>(R.id.title).setTextRes(R.string.diag_remove_data_title)

        // Full-screen light theme without a title bar. The key listener returns false, so keys
        // keep their default handling, and the cancel image closes the dialog.
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        builder.setView(dialogView)
        builder.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            false
        }
        val alertDialog = builder.create()
        dialogView
                .findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
                    alertDialog.cancel()
                }

        alertDialog.show()
    }

    private fun openResetActivity() {
        startActivity(Intent(Settings.ACTION_PRIVACY_SETTINGS))
    }

    private fun openResetDialog() {
        val dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.layout_dialog, null)
        dialogView.findViewById<AppTextView>(R.id.title).setTextRes(R.string.diag_factory_reset_header)
        // Unlike the remove dialog, this one makes the image visible and shows the factory reset
        // drawable.
        dialogView.findViewById<AppTextView>(R.id.summary).setText(R.string.diag_factory_reset_detail)
        dialogView.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
        dialogView.findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.ic_factory_reset)

        val builder = AlertDialog.Builder(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        builder.setView(dialogView)
        builder.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            false
        }
        val alertDialog = builder.create()
        dialogView
                .findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
                    alertDialog.cancel()
                }

        alertDialog.show()
    }

    private fun openTransfer() {
        startActivity(Intent(this, TransferActivity::class.java))
    }

    fun checkPrices() {
        (application as App).analytics.logEvent("button", "result_price")
        // Both database reads run on the background thread, and only the URL opening returns to
        // the UI thread.
        doAsync {
            val deviceInfo = (application as App).appDatabase.deviceInfoDao().getDeviceInfoSync()
            // A stored record's name is used even when it is null, which gives an empty keyword.
            // Without a record, brand and model are joined, so a brand of Acme and model X1 give
            // "Acme X1".
            val deviceName: String = if (deviceInfo != null) {
                deviceInfo?.name ?: ""
            } else {
                Build.BRAND + " " + Build.MODEL
            }
            val fetchUrl = getConditionQuery()
            runOnUiThread {
                // The URL combines the encoded device name as the keyword, the total external
                // memory in gigabytes as a storage filter and the condition query appended last.
                WebViewActivity.openUrl(application, R.string.well_done_check_prices, "https://www.ebay.de/sch/i.html?_from=R40&_nkw=${Uri.encode(deviceName)}&_sacat=0&" +
                        "Speicherkapazit%25C3%25A4t=${MemoryUtils.getTotalExternalMemoryGigaBytes(application)}%2520GB&rt=nc&_dcat=9355&$fetchUrl")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to)
        initToolbar()
        initRecycler()
    }

    /**
     * Up navigation finishes this activity instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
