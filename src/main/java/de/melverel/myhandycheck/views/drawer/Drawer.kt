/*
 * Builds the app's navigation drawer view and routes taps on its menu entries. Each constructor
 * inflates the drawer layout into the view; the host must then call setupDrawerItems to attach the
 * selection listener. That listener opens the matching screen, maps the entry to an analytics
 * event name, logs it and passes the item to the optional host callback. The test-results entry
 * checks on a background thread whether a user record exists, sends the user to login if not, and
 * otherwise opens the latest completed test's report in a web view.
 */
package de.melverel.myhandycheck.views.drawer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.FrameLayout

import com.google.android.material.navigation.NavigationView

import de.melverel.myhandycheck.AboutActivity
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.FeedbackActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.TransferActivity
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.ui.help.HelpActivity
import de.melverel.myhandycheck.mvvm.ui.legal.LegalActivity
import de.melverel.myhandycheck.mvvm.ui.login.LoginActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckActivity
import logging.core.ErrorLogger

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

class Drawer : BaseDrawer {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Passing this as the root attaches the inflated drawer_main children directly to this view,
     * which is what later lets setupDrawerItems find the navigation view.
     */
    private fun init(context: Context) {
        FrameLayout.inflate(context, R.layout.drawer_main, this)
    }

    private fun openRateUs(context: Context) {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // These flags keep the store screen out of the back stack and open it as a separate
        // document task, not inside the app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        // If no installed app handles the store scheme, the same listing for this package is
        // opened through an ordinary web address instead.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                )
            )
        }
    }

    private fun showOverview() {
        // Both DAO calls are synchronous, so they run off the main thread; the latest completed
        // test is read before the user check, although only the report branch uses it.
        doAsync {
            val testResults =
                (context.applicationContext as App).appDatabase.testDao()
                    .getLatestCompletedTestSync()

            val interactUser = (context.applicationContext as App).appDatabase.interactUserDao().getInteractUserSync()
            when (interactUser) {
                null -> {
                    val intent =
                        Intent(context.applicationContext, LoginActivity::class.java).apply {
                            putExtra("login_reference", 1)
                            // The intent is started from the application context, which is not an
                            // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    context.applicationContext.startActivity(intent)
                }

                else -> {
                    (context.applicationContext as App).analytics.logEvent(
                        "button",
                        "result_testreport"
                    )
                    // Starting the report goes back to the main thread; the test link may be null
                    // here, and an activity starts only when getTestReportIntent returns an
                    // intent.
                    context.runOnUiThread {
                        WebViewActivity.getTestReportIntent(this, testResults?.test?.link)?.also {
                            startActivity(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Call this after inflation so the navigation view exists; the callback receives each handled
     * item after its analytics event is logged.
     */
    fun setupDrawerItems(callback: ((MenuItem) -> Unit)? = null) {
        findViewById<NavigationView>(R.id.navigation_view).setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(
                menuItem: MenuItem
            ): Boolean {
                ErrorLogger.log("DRAWER - pressed on $menuItem - ${menuItem.itemId}")
                // Each branch starts its screen as a side effect and evaluates to the event name;
                // for example, tapping drawer_nav_about opens AboutActivity and logs "about".
                val event = when (menuItem.itemId) {
                    // This entry opens nothing itself; any navigation for it has to come from the
                    // callback.
                    R.id.drawer_nav_start_check -> {
                        "start_test"
                    }
                    R.id.drawer_feedback -> {
                        context!!.startActivity<FeedbackActivity>()
                        "feedback"
                    }
                    R.id.drawer_nav_about -> {
                        context!!.startActivity<AboutActivity>()
                        "about"
                    }
                    R.id.drawer_nav_buy -> {
                        WebViewActivity.openUrl(
                            context!!,
                            R.string.buy_device,
                            "https://www.contracts.example/handyvertrag"
                        )
                        "buy"
                    }
                    R.id.drawer_nav_current_test -> {
                        Intent(context, ContractActivity::class.java).also {
                            it.putExtra("test_continue", true)
                            context?.startActivity(it)
                        }
                        "current_test"
                    }
                    R.id.drawer_nav_test_results -> {
                        showOverview()
                        "test_results"
                    }
                    R.id.drawer_nav_legal -> {
                        context?.startActivity<LegalActivity>()
                        "legal"
                    }
                    R.id.drawer_support -> {
                        context?.startActivity<HelpActivity>()
                        "support"
                    }
                    R.id.drawer_rate -> {
                        openRateUs(context)
                        "rate"
                    }
                    R.id.drawer_nav_transfer -> {
                        context!!.startActivity<TransferActivity>()
                        "backuptransfer"
                    }
                    R.id.drawer_stolen -> {
                        context?.startActivity<StolenCheckActivity>()
                        "stolenCheck"
                    }
                    R.id.drawer_nav_sell_phone -> {
                        Intent(context, SellMyPhoneActivity::class.java).also {
                            context?.startActivity(it)
                        }
                        "sell"
                    }
                    else -> {
                        // If the extension listener handles an unlisted id, the method returns at
                        // once, so no event is logged and the callback is skipped; otherwise an
                        // empty event name is logged.
                        if (extensionNavigationItemSelectedListener?.onNavigationItemSelected(
                                menuItem
                            ) == true
                        ) {
                            return true
                        }
                        ""
                    }
                }
                // Log Event
                App.get(context)?.analytics?.logEvent("button_menu", event)

                callback?.invoke(menuItem)

                // Returning true tells NavigationView to show the item as selected, whichever
                // branch ran.
                return true
            }
        })
    }
}
