/*
 * Tests the sell screen's states and answers against offers held by the Backend server. `open`
 * builds the activity and returns its only SellMyPhoneFragment after the view model stops loading,
 * so every assertion sees a finished load. `shows` opens a new screen and checks its status and
 * header. Most tests first create a finished test run; opening the screen then makes the server
 * hold an offer for that report. The tests change that offer's status or due date in the server
 * map and reopen the screen to see the new state. Answers are checked by the status number the
 * server records for the offer.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melverel.diagnostics.engine.TestResult
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen
import de.melverel.myhandycheck.mvvm.core.Constants.SellMyPhoneScreen.*
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.room.entity.AdEntity
import de.melverel.myhandycheck.room.entity.PaymentEntity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SellMyPhoneActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * This is a getter, so each use reads Backend.server as it is at that moment, not as it was
     * when the test object was created.
     */
    private val server get() = Backend.server

    /**
     * The default intent has no extras. The notification test passes the intent that the home
     * screen started.
     */
    private fun open(intent: Intent = Intent(app, SellMyPhoneActivity::class.java)): SellMyPhoneFragment {
        val a = Robolectric.buildActivity(SellMyPhoneActivity::class.java, intent).setup().get()
        val f = a.supportFragmentManager.fragments.filterIsInstance<SellMyPhoneFragment>().single()
        // The safe calls let the wait run before the binding and view model exist. The wait ends
        // only when loading is false, not when it is null.
        Backend.waitFor { f.binding?.viewModel?.isLoading?.value == false }
        return f
    }

    private fun text(f: SellMyPhoneFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Each call opens a new activity, so the screen reloads whatever the server holds after the
     * last change.
     */
    private fun shows(status: SellMyPhoneScreen, header: Int) {
        val f = open()
        assertEquals(status, f.binding!!.viewModel!!.status.value)
        assertEquals(app.getString(header), text(f, R.id.header))
    }

    /** After a run whose battery test was skipped, the stand-in's offer is shown with its buyer, price and shipping. */
    @Test
    fun offerOfTheStandInIsShown() {
        val report = Backend.finishedTest(app)
        // A skipped battery test as the run stores it; the app uploads it before the screen loads.
        app.appDatabase.testResultDao().insert(TestResultEntity(testId = report.id, idaId = 190, errorCode = TestResult.Evaluation.SKIPPED,
            result = "", comment = "", testGroupId = 1, testLocalId = app.appDatabase.testDao().getLatestCompletedTestLocalId()!!))
        val f = open()
        assertEquals(OFFER, f.binding!!.viewModel!!.status.value)
        assertEquals("Buyer Trading", text(f, R.id.offer_to))
        assertEquals("175 \u20ac", text(f, R.id.offer_price))
        assertEquals("plus 5.90\u20ac shipping", text(f, R.id.offer_detail))
    }

    /** No finished test, a declined offer, no offer and an expired one each give their screen. */
    @Test
    fun statusFollowsTheTestAndTheOffer() {
        // Before any finished test, the screen shows NO_OFFER.
        val f = open()
        assertEquals(NO_OFFER, f.binding!!.viewModel!!.status.value)

        val report = Backend.finishedTest(app)
        // This opening only makes the server hold the offer that the next line looks up.
        open()
        val offer = synchronized(server) { server.offers.values.single { it.reportId == report.id } }
        // 4 is the status that decline sends, so the next screen shows the declined state.
        offer.status = 4
        shows(OFFER_DECLINED, R.string.sell_decline_header)
        // With the offer gone but the test still finished, the screen falls back to TEST_FINISHED.
        synchronized(server) { server.offers.remove(offer.id) }
        shows(TEST_FINISHED, R.string.sell_offer_header)
        // Status 0, together with a due time one minute in the past, makes the same offer count as
        // expired once it is put back.
        offer.status = 0
        offer.due = Date(System.currentTimeMillis() - 60_000)
        synchronized(server) { server.offers[offer.id] = offer }
        shows(OFFER_EXPIRED, R.string.sell_expired_header)
        // Its reset code has expired with it, so the stored tests go.
        Backend.waitFor { app.appDatabase.testDao().getLatestCompletedTestSync() == null }
    }

    /** Accept and decline, shown with the offer's details, send their status (5, 4) and the screen reloads into it. */
    @Test
    fun acceptAndDeclineSendTheStatusAndReload() {
        val report = Backend.finishedTest(app)
        // Each triple pairs a button with the screen status it should lead to and the number the
        // server should record for it.
        for ((button, status, sid) in listOf(Triple(R.id.accept_button, OFFER_ACCEPTED, 5), Triple(R.id.decline_button, OFFER_DECLINED, 4))) {
            // Resetting every offer of the report to 0 undoes the previous round's answer, so the
            // decline round again finds an open offer.
            synchronized(server) { server.offers.values.filter { it.reportId == report.id }.forEach { it.status = 0 } } // a fresh offer each round
            val f = open()
            val vm = f.binding!!.viewModel!!
            val b = f.requireView().findViewById<AppButton>(button)
            val details = f.binding!!.offerDetail.parent as View
            (details.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(details) - 1) as AppButton }.button.performClick() // "Show more" opens them
            Backend.waitFor { b.isShown }
            assertEquals(app.getString(if (sid == 5) R.string.sell_accept else R.string.sell_decline), b.text.toString())
            b.button.performClick()
            Backend.waitFor { vm.status.value == status }
            // The server's record is read by the offer id that the view model holds after
            // reloading.
            assertEquals(sid, server.offers.getValue(vm.offerEntity.get()!!.offerId).status)
        }
    }

    /** Offline, accept, decline and submit show the server error (the request throws, the screen stays). */
    @Test
    fun offerAnswersOfflineShowTheServerError() {
        Backend.finishedTest(app)
        val offer = open().binding!!.viewModel!!.offerEntity.get()!!
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, "http://127.0.0.1:1/api/") // nothing listens there
        // Only this view model is created while the property names the unreachable address. The
        // finally block calls Backend.start again even if creation throws, so later screens reach
        // the server.
        val vm = try { SellMyPhoneViewModel(app) } finally { Backend.start() }
        // The offer comes from the earlier working screen and is set by hand, because this view
        // model has loaded nothing.
        vm.offerEntity.set(offer)
        for (answer in listOf(vm::accept, vm::decline, vm::submit)) {
            // Resetting the toast shadow means each wait sees only the toast of the current
            // answer.
            ShadowToast.reset()
            answer()
            Backend.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.server_error) }
        }
    }

    /** An accepted offer's submit is enabled once the checklist is done and the terms ticked; it sends 6. */
    @Test
    fun submitIsEnabledByTheDoneChecklistAndSendsSix() {
        Backend.finishedTest(app)
        // The stored personal information, the payment details and the logistics flag complete the
        // checklist, which leaves only the terms for the test to tick.
        app.appDatabase.personalInformationDao().insert(PersonalInformationEntity("Ann", "Bee", "ann@example.com", "1701234", updatePreference = 0))
        app.appDatabase.paymentDao().insert(PaymentEntity(paypal = "ann@example.com", paidOption = 1))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sell_logistics_next", true).apply()
        val f = open()
        val vm = f.binding!!.viewModel!!
        f.requireView().findViewById<AppButton>(R.id.accept_button).button.performClick()
        Backend.waitFor { vm.status.value == OFFER_ACCEPTED }
        val terms = f.requireView().findViewById<CheckBox>(R.id.terms_checkbox)
        // Submit sits two children after the terms checkbox in the same parent.
        val submit = (terms.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(terms) + 2) as AppButton }
        Backend.waitFor { terms.isShown && submit.isShown }
        assertFalse(submit.button.isEnabled)
        terms.performClick()
        Backend.waitFor { submit.button.isEnabled }
        submit.button.performClick()
        Backend.waitFor { vm.status.value == SUBMITTED }
        assertEquals(6, server.offers.getValue(vm.offerEntity.get()!!.offerId).status)
    }

    /** The offer id of a notification goes from home to the sell screen, which reports it followed (3). */
    @Test
    fun offerFromANotificationIsReportedFollowed() {
        val report = Backend.finishedTest(app)
        open()
        val offer = synchronized(server) { server.offers.values.single { it.reportId == report.id } }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("intent_type", "notification_offer").putExtra("from_notification", offer.id)).setup().get()
        // Started intents are taken in order until the sell screen's intent is found. If none is
        // found, the sequence ends at null and `first` fails the test.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == SellMyPhoneActivity::class.java.name }
        // The sell screen reports the offer as followed only when it is opened with the intent
        // from home.
        open(started)
        Backend.waitFor { offer.status == 3 }
    }

    /** The comparison lists show the stand-in's rows for the report, and a row opens its link; a published ad is offered and opened. */
    @Test
    fun suggestionListsShowTheStandInsRowsAndOpenTheirLinks() {
        val report = Backend.finishedTest(app)
        val f = open()
        val ad = f.binding!!.buttonExpose
        assertFalse(ad.isShown)
        // The ad is inserted while the screen is open, and the button appears without a reopen.
        runBlocking { app.appDatabase.adDao().insertAd(AdEntity("markt", report.id.toInt(), "ad-1", 0, "https://markt.example/ad-1")) }
        Backend.waitFor { ad.isShown }
        ad.button.performClick()
        Backend.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("https://markt.example/ad-1", shadowOf(app).nextStartedActivity.dataString)
        for ((list, shown, link) in listOf(Triple(R.id.suggestionRecycler, listOf("Phone buyer A", "180 \u20ac"), "https://buyer-a.example/sell"),
                Triple(R.id.suggestionBuyRecycler, listOf("Phone shop B", "260 \u20ac"), "https://shop-b.example/buy"))) {
            val rows = f.requireView().findViewById<RecyclerView>(list)
            // A recycler has no children until it is measured and laid out. Both calls are
            // repeated inside the wait because the rows may be delivered later.
            Backend.waitFor { rows.measure(0, 0); rows.layout(0, 0, 1000, 2000); rows.childCount > 0 }
            val row = rows.getChildAt(0) as ViewGroup
            assertEquals(shown, listOf(R.id.buyer, R.id.price).map { row.findViewById<TextView>(it).text.toString() })
            // The fifth child of a row is the view whose click opens that row's link.
            row.getChildAt(4).performClick()
            assertEquals(link, shadowOf(f.requireActivity()).nextStartedActivity.dataString)
        }
    }
}
