/*
 * Checks how MainActivity routes its start Intent and what the home screen shows. home() builds
 * the activity with an intent_type and a from_notification value, next() waits for and consumes
 * the activity it starts, and account() waits for login_finished before reading the matching
 * account from the server held by StartHost. The tests cover routing by intent type, the
 * onboarding pager, the grade and prices of the last finished test, and the install referrer read
 * from a bound Play Store referrer service, which must reach the server's device map and the
 * referral table.
 */
package de.melverel.myhandycheck

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.FirebaseAnalytics
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackActivity
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.RetestEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.views.SimpleViewPager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    companion object {
        /**
         * Touches StartHost.server before any test of this class runs.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /**
     * A getter, so the application is read again on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * With the default type of null the intent_type extra is a null string; offerId is always put
     * under from_notification, 0 by default.
     */
    private fun home(type: String? = null, offerId: Int = 0) = Robolectric.buildActivity(MainActivity::class.java,
        Intent(app, MainActivity::class.java).putExtra("intent_type", type).putExtra("from_notification", offerId)).setup().get()

    private fun next(main: MainActivity): Intent {
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    /**
     * getValue throws if the server has no account for the stored account_id, so this also checks
     * that registration reached the server.
     */
    private fun account(): BackendServer.Account {
        StartHost.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        return StartHost.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id"))
    }

    /** The intent types of notifications and Help: an offer (its id reaches the sell screen), feedback, onboarding, retest. */
    @Test
    fun intentTypesRouteToTheirScreens() {
        // The offer id 42 given as from_notification must be passed on unchanged to the sell
        // screen.
        val offer = next(home("notification_offer", 42))
        assertEquals(SellMyPhoneActivity::class.java.name, offer.component?.className)
        assertEquals(42, offer.getIntExtra("from_notification", 0))
        assertEquals(FeedbackActivity::class.java.name, next(home("feedback")).component?.className)
        // Onboarding starts no activity; it shows the onboarding container and hides the main
        // screen in place.
        val onboarding = home("onboarding")
        assertEquals(View.VISIBLE, onboarding.findViewById<View>(R.id.onboarding_container).visibility)
        assertEquals(View.GONE, onboarding.findViewById<View>(R.id.fr_main_screen).visibility)

        // A stored retest row gives the retest route a test to offer.
        runBlocking { app.appDatabase.retestDao().insertAll(listOf(RetestEntity(1, 227))) }
        val retest = next(home("retest"))
        assertEquals(WelcomeBackActivity::class.java.name, retest.component?.className)
        // -1 is the default, so a missing welcome_type extra fails the check.
        assertEquals(3, retest.getIntExtra("welcome_type", -1))
    }

    /** The onboarding pager has four pages; the last one logs permissions_disclosure and shows the buttons. */
    @Test
    fun onboardingPagesLeadToTheButtons() {
        val main = home("onboarding")
        val pager = main.findViewById<SimpleViewPager>(R.id.home_content_view_pager)
        // The pager has four pages, and the button container stays invisible before the last one.
        assertEquals(4, pager.adapter?.count)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.button_container).visibility)
        // Index 3 is the last of the four pages; moving there must record the
        // permissions_disclosure screen in FirebaseAnalytics and show the buttons.
        pager.currentItem = 3
        assertEquals("permissions_disclosure", FirebaseAnalytics.getInstance(app).currentScreen)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.button_container).visibility)
    }

    /** Home shows the grade of the last finished test with its price (price/suggestion) and the price range (offer/input). */
    @Test
    fun homeShowsGradeAndPricesOfTheLastTest() {
        // System.nanoTime() gives the report an id that no other report of this run uses; it is
        // put into the server's report map under that id.
        val report = BackendServer.Report(System.nanoTime(), account().id).also { StartHost.server.reports[it.id] = it }
        // The local test row with _id 5 points at the server report through idaId and link, and
        // status 2 makes it a finished test.
        app.appDatabase.testDao().insert(TestEntity(_id = 5, idaId = report.id, testStamp = 1,
            link = report.key, status = 2))
        // The device condition row belongs to test 5 through testId.
        app.appDatabase.deviceConditionDao().insert(DeviceConditionEntity(testId = 5, simLocked = 1, housing = 2))

        val main = home()
        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        // Both price texts are filled only after loading, so the test waits until neither is
        // blank.
        StartHost.waitFor { text(R.id.sell_price).isNotBlank() && text(R.id.price_string).isNotBlank() }
        assertEquals(main.getSummary(1), text(R.id.sell_summary))
        // The sell price and the price range come from the server's answer for this report.
        assertEquals("190 EUR", text(R.id.sell_price))
        assertEquals(main.getString(R.string.home_price_range, "40 €", "190 €"), text(R.id.price_string))
    }

    /** The install referrer the Play Store reports is stored and sent with device/update (ref). */
    @Test
    fun installReferrerIsStoredAndSent() {
        // The Play Store package and its referrer service component.
        val vending = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = vending.packageName; versionCode = 80837300 })
        // Registering the service and its intent filter lets the bind request resolve to this
        // component.
        shadowOf(app.packageManager).addServiceIfNotPresent(vending)
        shadowOf(app.packageManager).addIntentFilterForService(vending, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Binding to the component returns this stub, and its override of c answers with the
        // referrer string and two timestamps.
        shadowOf(app).setComponentNameAndServiceForBindService(vending, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle?) = Bundle().apply {
                putString("install_referrer", "utm_source=flyer")
                putLong("referrer_click_timestamp_seconds", 1_600_000_000)
                putLong("install_begin_timestamp_seconds", 1_600_000_100)
            }
        })
        // Waits for registration before home() is built, so the referrer is sent for an existing
        // account.
        val account = account()

        home()
        // The referrer must reach the server account's device map under ref, and one referral row
        // must be stored.
        StartHost.waitFor { account.device["ref"] == "utm_source=flyer" }
        assertEquals(1, app.appDatabase.referralDao().getCountSync())
    }
}
