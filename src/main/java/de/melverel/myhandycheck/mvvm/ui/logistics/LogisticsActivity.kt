/*
 * Shows the shipping step of a sale. It lists four to-do strings, shows the offer's order number
 * and offers three carrier links that open in a web view. `onCreate` inflates the layout and then
 * `initViews` sets up the toolbar, buttons, list, analytics event and order text. The next button
 * records a preference flag and closes the screen. Up and toolbar navigation also close it without
 * setting that flag.
 */
package de.melverel.myhandycheck.mvvm.ui.logistics

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppBoldTextView

class LogisticsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics)
        // Views must exist before `initViews` runs, so it follows `setContentView`.
        initViews()
    }

    private fun initViews() {
        initToolbar()
        initButton()
        initRecycler()
        (application as App).analytics.logEvent("screen_view", "sell_logistics", this)
        initData()
    }

    private fun initButton() {
        val btn = findViewById<View>(R.id.next_button)
        btn.setOnClickListener {
            // The flag is applied asynchronously before `finish`, so the screen closes without
            // waiting for the write.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sell_logistics_next", true).apply()
            finish()
        }
        findViewById<View>(R.id.dhl_button).setOnClickListener {
            // Each carrier button opens its own fixed URL in `WebViewActivity`, with the carrier's
            // name as the first argument.
            WebViewActivity.openUrl(this, "DHL", "https://www.dhl.de/de/privatkunden/pakete-versenden/online-frankieren.html?type=ShipmentEditor")
        }
        findViewById<View>(R.id.hermes_button).setOnClickListener {
            WebViewActivity.openUrl(this, "Hermes", "https://www.myhermes.de/versenden/paketschein-erstellen/?country=DE&parcelclass=S")
        }
        findViewById<View>(R.id.dpd_button).setOnClickListener {
            WebViewActivity.openUrl(this, "DPD", "https://my.dpd.de/sending/sendparcel.aspx?pk_vid=06d916fe050af29f15634629986f8e99")
        }

        // When the caller passes `from_last_screen` as true, the next button is removed, leaving
        // only back navigation to leave the screen.
        if (intent.getBooleanExtra("from_last_screen", false)) {
            btn.visibility = View.GONE
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun initData() {
        // A missing `offer_id` extra falls back to -1, which is then formatted into the order text
        // as it is.
        val offerId = intent.getIntExtra("offer_id",-1)
        findViewById<AppBoldTextView>(R.id.process).apply {
            text = getString(R.string.order_id,offerId)
            // The view's tag holds the string resource id used for its text, the same pattern
            // applied to the toolbar title.
            tag = R.string.order_id
        }
    }

    private fun initRecycler() {
        // Insertion order sets the on-screen numbering, so the first string is shown as step 1.
        val data = arrayListOf<String>().apply {
            add(getString(R.string.logistics_to_do_first))
            add(getString(R.string.logistics_to_do_second))
            add(getString(R.string.logistics_to_do_third))
            add(getString(R.string.logistics_to_do_fourth))
        }
            findViewById<RecyclerView>(R.id.todo_recycler).apply {
            adapter = LogisticsToDoAdapter().apply {
                submitList(data)
            }
        }
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.my_toolbar).apply {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                // The built-in title is blanked so only the custom `txt_toolbar_title` view shows
                // a title.
                title = ""
            }
            findViewById<TextView>(R.id.txt_toolbar_title).apply {
                setText(R.string.logistics_title)

                tag = R.string.logistics_title
            }
            // Both the navigation icon and `onSupportNavigateUp` leave the screen without setting
            // the preference flag.
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }
}
