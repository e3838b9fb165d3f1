/*
 * Screen that hosts SellMyPhoneFragment inside R.id.sell_my_phone, passing it the
 * "from_notification" intent extra. Toolbar, system up and back presses all go through
 * onBackPressed, so the fragment can handle back itself before the activity does. dataLoaded and
 * initView are public hooks that show or hide the loading overlay and the well-done view, and show
 * a no-offer snackbar.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.Constants

class SellMyPhoneActivity : BaseActivity() {

    override val analyticsEventName: String
        get() = "sell_my_phone"

    private fun init() {
        initToolbar()
        // A missing extra becomes 0.
        val fragment = SellMyPhoneFragment.getInstance(intent.getIntExtra("from_notification", 0))
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.sell_my_phone, fragment)
        ft.commit()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        toolbar.findViewById<TextView>(R.id.txt_toolbar_title)
            .setText(R.string.sell_phone)
        (toolbar.findViewById<View>(R.id.txt_toolbar_title) as TextView).tag = R.string.sell_phone
        // The toolbar's navigation icon is routed through onBackPressed, so it gets the same
        // fragment check as the back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Each SellMyPhoneFragment is asked to goBack; the first one that returns true consumes the
     * press. Only when none does does the default back run.
     */
    override fun onBackPressed() {
        supportFragmentManager.fragments.forEach {
            if (it is SellMyPhoneFragment) {
                if (it.goBack()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    fun dataLoaded(show: Boolean) {
        // true makes the loading container visible; false removes it from layout with GONE, not
        // INVISIBLE.
        findViewById<View>(R.id.loading_container).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun initView(status :Constants.SellMyPhoneScreen) {
        // Hidden for SUBMITTED, OFFER_ACCEPTED and NO_OFFER, and visible for every other status.
        findViewById<View>(R.id.well_done).visibility =
            if (status == Constants.SellMyPhoneScreen.SUBMITTED
                || status == Constants.SellMyPhoneScreen.OFFER_ACCEPTED
                || status == Constants.SellMyPhoneScreen.NO_OFFER) View.GONE else View.VISIBLE
        // NO_OFFER also shows a long snackbar, with a white background and branding red text, on
        // the sell container.
        if (status == Constants.SellMyPhoneScreen.NO_OFFER) {
            val snackbar = Snackbar.make(
                findViewById(R.id.sell_container), R.string.sell_no_report_message,
                Snackbar.LENGTH_LONG
            )
            snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(
                ContextCompat.getColor(this, R.color.branding_red))
            snackbar.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_my_phone)
        // Must come after setContentView, because initToolbar and the fragment transaction look up
        // views in this layout.
        init()
    }

}
