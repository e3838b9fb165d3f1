/*
 * Shows a titled web page inside the app, with behaviour chosen by an integer type extra: the
 * policy screen adds an analytics consent switch, the test report screen enables zoom and a share
 * menu, and the plain web screen only logs a screen view. The companion helpers build the launch
 * intent with title, URL, type and, for reports, a share URL in its extras. onCreate, the options
 * menu and the share action read those extras back. The page loads through the connection
 * observer. Page start and finish callbacks toggle a progress view and a loaded flag that stops
 * later connectivity changes from reloading the page.
 */
package de.melverel.myhandycheck

import timber.log.Timber
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import de.melverel.myhandycheck.utils.ConnectionUtil
import java.util.Locale

class WebViewActivity : BaseActivity() {

    /**
     * Matched as substrings anywhere in the URL by checkUrl, so a URL that merely contains one of
     * these words in a path or query is also sent outside.
     */
    val chromeLinkList = listOf("facebook","twitter","linkedin")
    private lateinit var connectionUtil: ConnectionUtil
    /**
     * Set false on page start and true on page finish; while true, the connection observer ignores
     * every change, so reconnecting does not reload a page already shown.
     */
    private var websiteLoaded = false

    override val contentViewResource: Int
        get() = R.layout.activity_base_webview

    override val analyticsEventName: String
        get() = "webviewer"

    /**
     * Opens links to social networks outside of the app.
     * Returns true if the url should be loaded in the WebView.
     */
    private fun checkUrl(url: String): Boolean{
        chromeLinkList.forEach {
            if (url.contains(it)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return false
            }
        }
        return true
    }

    /**
     * Always returns true, so onOptionsItemSelected reports the share item as handled; the
     * SHARE_URL extra is put only by getTestReportIntent, so other launches share null text.
     */
    private fun shareTestReport(): Boolean {
        App.get(this)?.analytics?.logEvent("user_tap_button", "test_report_share", this)
        ShareCompat.IntentBuilder.from(this).apply {
            setType("text/plain")
            setChooserTitle(R.string.test_report_share)
            // Inside apply, a bare intent is the builder's own; the share URL is on this screen's intent.
            setText(this@WebViewActivity.intent.extras?.getString(SHARE_URL))
            startChooser()
        }
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectionUtil = ConnectionUtil.getInstance(applicationContext)

        val title = intent.extras?.getString(EXTRA_TITLE)
        val url = intent.extras?.getString(EXTRA_URL)
        // A bundle with no type yields 0, which is WEBVIEW; a null bundle makes the title null, so
        // the check below finishes first.
        val type = intent.extras?.getInt(EXTRA_TYPE)

        // Both extras are required, so an empty title, including the default one from
        // openUrlExternal's fallback, closes the screen before any view is touched.
        if (title.isNullOrEmpty() || url.isNullOrEmpty()) {
            finish()
            return
        }

        // Hidden for every type first; only the POLICY branch shows it again.
        findViewById<View>(R.id.agreement_container).visibility = View.GONE

        when (type) {
            POLICY -> {
                App.get(this)?.analytics?.logEvent("screen_view", "data_privacy", this)
                val app = (application as App)
                findViewById<CompoundButton>(R.id.agreement_switch).apply {
                    // The switch is set to the current analytics state before its listener is
                    // attached, so this initial setting does not call setEnabled.
                    isChecked = app.analytics.enabled
                }.apply { setOnCheckedChangeListener { _, isChecked ->
                    app.analytics.setEnabled(isChecked)
                } }
                findViewById<TextView>(R.id.agreement_text).apply {
                    setText(R.string.data_privacy_request_text)
                    tag = R.string.data_privacy_request_text
                }
                findViewById<View>(R.id.agreement_container).visibility = View.VISIBLE
            }
            TEST_REPORT -> {
                // The event name is the title lowercased with spaces replaced by underscores, so
                // "Test Report" becomes "test_report".
                App.get(this)?.analytics?.logEvent("screen_view", title.lowercase().replace(" ", "_"), this)
                findViewById<WebView>(R.id.web_view).apply {
                    settings.apply {
                        javaScriptEnabled = true
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        builtInZoomControls = true
                        displayZoomControls = false
                    }
                }
            }
            WEBVIEW -> {
                App.get(this)?.analytics?.logEvent("screen_view", title.lowercase().replace(" ", "_"), this)
            }
        }

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.apply {
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = ""
            toolbar.findViewById<TextView>(R.id.txt_toolbar_title).apply {
                text = title
                tag = title
            }
        }
        setNavigationOnClickListener {
            onBackPressed()
        }

        // JavaScript is turned on here for every type, not only for TEST_REPORT.
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<View>(R.id.webView_progress).visibility = View.GONE
                websiteLoaded = true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<View>(R.id.webView_progress).visibility = View.VISIBLE
                websiteLoaded = false

            }

            // Returning true for every non-empty URL keeps navigation in this code: checkUrl
            // either sends the link out or lets it load here. Only a null view or empty URL
            // returns false and leaves loading to the WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (view != null && !url.isNullOrEmpty()) {
                    if(checkUrl(url))
                        view.loadUrl(url)
                    return true
                }
                return false
            }
        }

        val dialog = createInternetFinishDialog()

        // The URL loads only on a connected signal. The dialog shows while offline and is
        // dismissed once connected, until the first page finishes.
        connectionUtil.observe(this, Observer { isConnected ->
            if(websiteLoaded)
                return@Observer
            if(isConnected) {
                findViewById<WebView>(R.id.web_view).loadUrl(url)
                if(dialog.isShowing)
                    dialog.dismiss()
            } else {
                dialog.show()
            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        intent.extras?.let {
            // Only report screens inflate the share menu; other types keep the base menu.
            if(it.getInt(EXTRA_TYPE) == TEST_REPORT)
                menuInflater.inflate(R.menu.menu_test_report, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.share -> {
                shareTestReport()
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Up navigation just finishes this screen rather than starting a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {

        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_URL = "extra_url"
        private const val SHARE_URL = "share_url"

        /**
         * Filled in order with report id, device language code and a source suffix; the two source
         * constants differ only in that suffix, so app and shared links can be told apart in the
         * referrer.
         */
        const val TEST_REPORT_URL = "https://www.myhandycheck.com/test-report/?id=%s&ln=%s&referrer=utm_source%s"
        const val SOURCE_APP = "%3Dapp"
        const val SOURCE_SHARE = "%3Dsharedlink"

        const val WEBVIEW = 0
        const val POLICY = 1
        const val TEST_REPORT = 2

        /**
         * If startActivity throws, for example when no app handles the URI, the page opens in this
         * activity with the WEBVIEW type.
         */
        fun openUrlExternal(activity: Activity, urlToOpen: String, title: String = "") {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen))
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e, "Could not open url externally, falling back to internally")
                openUrl(activity, title, urlToOpen, WEBVIEW)
            }
        }

        fun openUrl(activity: Context, titleResId: Int, urlToOpen: String) {
            openUrl(activity, activity.getString(titleResId), urlToOpen)
        }

        fun openUrl(activity: Context, titleResId: Int, urlResId: Int, type: Int = 0) {
            openUrl(activity, activity.getString(titleResId), activity.getString(urlResId), type)
        }

        /**
         * NEW_TASK lets callers pass a non-Activity Context such as the application context.
         */
        fun openUrl(activity: Context, title: String, urlToOpen: String, type: Int = 0){
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, urlToOpen)
            intent.putExtra(EXTRA_TYPE, type)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            activity.startActivity(intent)
        }

        fun openPrivacyPolicy(activity: Context) {
            // Only a German system language gets the German page; every other language gets
            // English.
            val urlToOpen = if (Locale.getDefault().language == "de") {
                "https://www.myhandycheck.com/privacy/de"
            } else {
                "https://www.myhandycheck.com/privacy/en"
            }
            openUrl(activity, activity.getString(R.string.drawer_item_privacy), urlToOpen, POLICY)

        }

        /**
         * Returns null after a long toast when the id is null or empty; otherwise the caller must
         * start the returned intent itself.
         */
        fun getTestReportIntent(context: Context, reportId: String?): Intent? {

            if(reportId.isNullOrEmpty() ) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show()
                Timber.d("Test Report link is empty")
                return null
            }


            // For id "42" on a German device, both URLs carry id=42&ln=de; urlToOpen ends with
            // SOURCE_APP and shareUrl with SOURCE_SHARE.
            val urlToOpen = String.format(TEST_REPORT_URL, reportId, Locale.getDefault().language, SOURCE_APP)
            val shareUrl = String.format(TEST_REPORT_URL, reportId, Locale.getDefault().language, SOURCE_SHARE)

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, context.getString(R.string.test_report_header))
            intent.putExtra(EXTRA_URL, urlToOpen)
            intent.putExtra(SHARE_URL, shareUrl)
            intent.putExtra(EXTRA_TYPE, TEST_REPORT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            Timber.d("Test report url is $urlToOpen and $shareUrl")

            return intent
        }

    }
}
