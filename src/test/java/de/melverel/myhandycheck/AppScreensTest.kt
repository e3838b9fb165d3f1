/*
 * Drives the app's secondary screens under Robolectric and checks what each one leaves behind: the
 * Intent it starts next, a stored preference, a database row or the state of the server object
 * held by StartHost. Each test builds its activity with setup(), clicks views or RecyclerView rows
 * through the helpers, then reads the result. The helpers share one pattern: an action, then a
 * check passed to StartHost.waitFor, then a read. Tests that call account() call registered()
 * first, because account() throws while the server knows no account for the app's token.
 */
package de.melverel.myhandycheck

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.mvvm.ui.help.HelpActivity
import de.melverel.myhandycheck.mvvm.ui.howto.HowToActivity
import de.melverel.myhandycheck.mvvm.ui.legal.LegalActivity
import de.melverel.myhandycheck.mvvm.ui.license.LicenseActivity
import de.melverel.myhandycheck.mvvm.ui.logistics.LogisticsActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.views.drawer.DebugDrawer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppScreensTest {
    companion object {
        /**
         * Touches StartHost.server once before any test of this class runs, so it is set up before
         * the first activity is built.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /**
     * The cast fails unless Robolectric's application is the app's own App class.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * The check passed to StartHost.waitFor is that the interact-user DAO returns a user;
     * runBlocking is needed because the DAO call is suspending.
     */
    private fun registered() = StartHost.waitFor { runBlocking { app.appDatabase.interactUserDao().getInteractUserSuspend() } != null }

    /**
     * The !! throws when the server has no account for the current token, which is why tests call
     * registered() before this.
     */
    private fun account() = StartHost.server.accountOf(app.getToken())!!

    /**
     * An AppButton holds its listener on its inner button, so clicking the wrapper would do
     * nothing; any other view is clicked directly.
     */
    private fun click(view: View) = ((view as? AppButton)?.button ?: view).performClick()

    /**
     * position is the adapter position; with the default button of View.NO_ID the whole row is
     * clicked, otherwise the child view with that id inside the row.
     */
    private fun row(activity: Activity, id: Int, position: Int, button: Int = View.NO_ID) {
        val list = activity.findViewById<RecyclerView>(id)
        // A RecyclerView creates its view holders only during layout, so without this measure (0
        // is the unspecified mode) and a 1000 by 4000 layout, findViewHolderForAdapterPosition
        // returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        click(if (button == View.NO_ID) item else item.findViewById(button))
    }

    /**
     * peekNextStartedActivity only looks, while nextStartedActivity removes the start it returns,
     * so two calls in a row return two different starts.
     */
    private fun next(activity: Activity): Intent {
        StartHost.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** This build has EXTRA_DEBUGGING off, so the home screen offers no debug drawer. */
    @Test
    fun debugDrawerIsNotOfferedInThisBuild() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Checking the flag here ties the missing drawer below to this build setting.
        assertFalse(BuildConfig.EXTRA_DEBUGGING)
        assertNull(main.findViewById<DebugDrawer?>(R.id.dev_drawer))
    }

    /** The wizard asks for the camera; granted, the host sends the IMEI; refused, the host closes. */
    @Test
    fun permissionWizardGrantsAndRefuses() {
        registered()
        // The host reads the IMEI, which needs READ_PHONE_STATE granted and an IMEI set on the
        // shadow TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("356938035643809")
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // askPermissions must return true and start the wizard; next() then picks up the Intent it
        // started.
        assertTrue(host.askPermissions(2))
        val ask = next(host)
        // Building the wizard from the host's own Intent gives it the same permission extras.
        val wizard = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        // Runs work posted to the main looper so the wizard's page is ready before its confirm
        // button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        click(wizard.findViewById(R.id.confirm_button))
        // single() fails unless exactly one permission, the camera, was requested.
        assertEquals(Manifest.permission.CAMERA, shadowOf(wizard).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not answer permission requests by itself, so the grant is delivered by
        // hand with the request code the wizard uses for the camera.
        wizard.onRequestPermissionsResult(1920, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(wizard.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).resultCode)
        // The host gets the wizard's OK for the same request Intent; after that the IMEI must show
        // up in the server account's device map.
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, null)
        StartHost.waitFor { account().device["imei"] == "356938035643809" }

        // Answering the same request with RESULT_CANCELED must close the host.
        shadowOf(host).receiveResult(ask, Activity.RESULT_CANCELED, null)
        assertTrue(host.isFinishing)
    }

    /** Recreated on its first page, the wizard of three permissions still moves on page by page and finishes. */
    @Test
    fun permissionWizardMovesOnAfterRecreation() {
        // Each permission is paired with the request code the wizard uses for it; the list order
        // is the page order.
        val asked = listOf(Manifest.permission.CAMERA to 1920, Manifest.permission.RECORD_AUDIO to 1923, Manifest.permission.ACCESS_FINE_LOCATION to 1919)
        val ask = Intent(app, PermissionActivity::class.java).putStringArrayListExtra("extra_permissions", ArrayList(asked.map { it.first }))
        // recreate() destroys the set-up wizard and builds a new one from the same Intent; get()
        // returns the new instance.
        val wizard = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().recreate().get()
        for ((permission, code) in asked) {
            // Each pass grants one permission and delivers its result, then idles the looper so
            // the next page is up before the next result arrives.
            shadowOf(app).grantPermissions(permission)
            wizard.onRequestPermissionsResult(code, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Only after the third result does the wizard finish with RESULT_OK.
        assertTrue(wizard.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).resultCode)
    }

    /** Legal's privacy row opens the policy page, whose switch sets analytics; a test report can be shared. */
    @Test
    fun browserShowsPrivacyPolicyWithOptInAndSharesTestReports() {
        val legal = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        // Row 0 of the legal list is the privacy entry.
        row(legal, R.id.legal_recycler, 0)
        val policy = Robolectric.buildActivity(WebViewActivity::class.java, next(legal)).setup().get()
        // The web view must have loaded the English privacy page.
        assertEquals("https://www.myhandycheck.com/privacy/en", shadowOf(policy.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        val switch = policy.findViewById<CompoundButton>(R.id.agreement_switch)
        assertEquals(View.VISIBLE, policy.findViewById<View>(R.id.agreement_container).visibility)
        // Reading the value first lets the check hold whichever way analytics starts, since one
        // click must flip it.
        val before = app.analytics.enabled
        switch.performClick()
        assertEquals(!before, app.analytics.enabled)

        // Opens a test report page for report id "77".
        val report = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.getTestReportIntent(app, "77")).setup().get()
        shadowOf(report).clickMenuItem(R.id.share)
        // The share menu starts a chooser, which wraps the actual share Intent in EXTRA_INTENT.
        val share = next(report).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text carries the report id, the language and a URL-encoded referrer, in which
        // %3D stands for "=".
        assertEquals("https://www.myhandycheck.com/test-report/?id=77&ln=en&referrer=utm_source%3Dsharedlink", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** About shows version and account id; 7 logo taps then 3 name taps toggle the battery setting. */
    @Test
    fun aboutShowsVersionAndAccountAndTogglesBatteryHack() {
        registered()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Each About row is a view with a nested TextView of id value; this reads that text for
        // the row with the given id.
        val value = { id: Int -> about.findViewById<View>(id).findViewById<TextView>(R.id.value).text.toString() }
        assertEquals("1 (54)", value(R.id.app_version_item))
        // The account id is filled in only after it has been loaded, so the test waits until it
        // matches the server account.
        StartHost.waitFor { value(R.id.account_id_item) == account().id.toString() }
        // Seven taps on the logo, then three on the app name, must store "2" under
        // battery_depletion_percentage.
        repeat(7) { about.findViewById<View>(R.id.image_logo).performClick() }
        repeat(3) { about.findViewById<View>(R.id.app_name).performClick() }
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("battery_depletion_percentage", null))
    }

    /** Feedback answers become a FeedbackEntity that reaches the server as result 221 and is marked sent. */
    @Test
    fun feedbackReachesTheServerAsResult221() {
        registered()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Picks the left answer of the first question before submitting.
        feedback.findViewById<View>(R.id.feedback_question_first).findViewById<RadioButton>(R.id.feedback_answer_left).isChecked = true
        click(feedback.findViewById(R.id.feedback_submit_feedback))
        StartHost.waitFor { feedback.isFinishing }
        // The stored feedback row with id 1 must reach status 2 after sending.
        StartHost.waitFor { runBlocking { app.appDatabase.feedbackDao().getFeedbackById(1) }?.status == 2 }
        // Gathers the results of every report of this account; single() fails on zero or on more
        // than one result with tid 221.
        val result = StartHost.server.reports.values.filter { it.accountId == account().id }.flatMap { it.results }.single { it.tid == 221 }
        assertTrue(result.c.contains("test_flow_flawless"))
    }

    /** Help, how-to, legal and logistics rows start what they name. */
    @Test
    fun helpHowToLegalAndLogisticsRowsOpenTheirTargets() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // The help list also uses the id legal_recycler; row 0 must start an ACTION_SENDTO Intent.
        row(help, R.id.legal_recycler, 0)
        assertEquals(Intent.ACTION_SENDTO, next(help).action)
        row(help, R.id.legal_recycler, 1)
        assertEquals("onboarding", next(help).getStringExtra("intent_type"))

        val legal = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        // Row 2 of the legal list opens the licences screen.
        row(legal, R.id.legal_recycler, 2)
        val licences = next(legal)
        assertEquals(LicenseActivity::class.java.name, licences.component?.className)
        // Building LicenseActivity from that Intent checks that it sets up without throwing.
        Robolectric.buildActivity(LicenseActivity::class.java, licences).setup()
        row(legal, R.id.legal_recycler, 3)
        assertEquals(WebViewActivity::class.java.name, next(legal).component?.className)

        val howTo = Robolectric.buildActivity(HowToActivity::class.java).setup().get()
        // Clicks the submit_transfer button inside how-to row 1, not the row itself.
        row(howTo, R.id.recycler, 1, R.id.submit_transfer)
        assertEquals(app.getString(R.string.drawer_item_transfer), howTo.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<AppButton>(R.id.submit_transfer).text.toString())
        assertEquals(TransferActivity::class.java.name, next(howTo).component?.className)

        // The logistics screen is given offer_id 5 as an extra.
        val logistics = Robolectric.buildActivity(LogisticsActivity::class.java, Intent().putExtra("offer_id", 5)).setup().get()
        logistics.findViewById<View>(R.id.dhl_button).performClick()
        assertEquals("DHL", next(logistics).getStringExtra("extra_title"))
        // The next button must store sell_logistics_next as true.
        click(logistics.findViewById(R.id.next_button))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sell_logistics_next", false))
    }

    /** The bug report opens a mail chooser with the report addresses and the log. */
    @Test
    fun bugReportOpensAMailChooser() {
        // submitReport is called on the application, so the start is read from the application's
        // shadow, with no wait.
        app.submitReport()
        val chooser = shadowOf(app).nextStartedActivity
        // The chooser wraps the mail Intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.isNotEmpty())
    }
}
