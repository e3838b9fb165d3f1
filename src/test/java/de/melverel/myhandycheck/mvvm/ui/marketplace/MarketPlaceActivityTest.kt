/*
 * Drives the sell screen into MarketPlaceActivity under Robolectric and checks, against the
 * Backend server, that markt.de and eBay ads are published, stored in the app database and
 * followed by the right screens. templateFrom resets the app through Backend.finishedTest, clicks
 * a sell card and rebuilds MarketPlaceActivity from the intent the app actually started. started
 * reads that intent from the shadow application's queue of started activities. Each test then
 * fills the form, polls with Backend.waitFor and compares the server's last recorded ad with the
 * AdDao row.
 */
package de.melverel.myhandycheck.mvvm.ui.marketplace

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.ItemPhotoBinding
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.ui.adcreated.AdCreatedActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneFragment
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MarketPlaceActivityTest {
    companion object {
        /**
         * Backend is started once per class, before any activity is built, so every test in the
         * class posts to the same server.
         */
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Waits until at least one start is queued, then pops starts in order, dropping those of other
     * classes, until one matches; a null name matches an intent with no component, such as the
     * browser view. If none matches, the sequence ends at null and first throws
     * NoSuchElementException.
     */
    private fun started(name: String?): Intent {
        Backend.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == name }
    }

    /** The sell screen's markt.de or eBay card opens the template screen, which loads the stand-in's template. */
    private fun templateFrom(card: Int): ActivityController<MarketPlaceActivity> {
        Backend.finishedTest(app)
        val sell = Robolectric.buildActivity(SellMyPhoneActivity::class.java).setup().get()
        val f = sell.supportFragmentManager.fragments.filterIsInstance<SellMyPhoneFragment>().single()
        Backend.waitFor { f.binding?.viewModel?.isLoading?.value == false }
        // The markt.de card is clicked twice and the eBay card once before the template screen's
        // intent is looked for.
        repeat(if (card == R.id.button_container_app) 2 else 1) { f.requireView().findViewById<AppButton>(card).button.performClick() }
        // Building from the recorded intent gives the activity the same extras the sell screen put
        // in.
        val c = Robolectric.buildActivity(MarketPlaceActivity::class.java, started(MarketPlaceActivity::class.java.name)).setup()
        Backend.waitFor { c.get().binding.viewModel!!.model.get() != null }
        return c
    }

    /** The template loads; a picked photo shows; the filled markt.de ad is published, stored as AdEntity, and the ad-created screen shows. */
    @Test
    fun marktDeAdIsPublishedAndStored() {
        val a = templateFrom(R.id.button_container_app).get()
        val b = a.binding
        assertEquals("Generic Android phone, grade 1", b.viewModel!!.model.get()!!.title)
        b.priceInput.setText("120")
        b.emailInput.setText("erika@example.org")
        b.phoneInput.setText("01701234567")
        b.locationInput.performClick()
        // The location input opens a dialog; find walks its decor view for the first ListView,
        // whose item 0 the test later expects to be posted as zip 10115.
        val list = find(ShadowDialog.getLatestDialog().window!!.decorView, ListView::class.java)!!
        shadowOf(list).performItemClick(0)
        shadowOf(Looper.getMainLooper()).idle()
        b.termsCheckbox.performClick()
        b.privacyCheckbox.performClick()
        // A photo picked from the gallery shows in the photo list (once the language spinner's reload of the template is in).
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        b.photosAdd.button.performClick()
        val picked = Uri.parse("content://media/internal/images/media/7")
        // The result goes back to the very intent the activity started for result, carrying the
        // picked URI as its data.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        Backend.waitFor { b.photosRecycler.childCount == 1 }
        assertEquals(picked, DataBindingUtil.getBinding<ItemPhotoBinding>(b.photosRecycler.getChildAt(0))!!.viewModel!!.item.get()!!.uri)
        // The publish button is not bound; it is the view right after informationText in their
        // shared parent.
        val info = b.informationText
        ((info.parent as ViewGroup).getChildAt((info.parent as ViewGroup).indexOfChild(info) + 1) as AppButton).button.performClick()

        // The activity finishing is the sign that publishing is done.
        Backend.waitFor { a.isFinishing }
        val ad = Backend.server.ads.last()
        assertEquals("markt", ad.get("target").asString)
        assertEquals("10115", ad.get("zip").asString)
        // The ad is stored under its target name, and its idaId must equal the id the server gave
        // the ad.
        val stored = runBlocking { app.appDatabase.adDao().getAd("markt") }!!
        assertEquals(ad.get("id").asInt, stored.idaId)
        val done = Robolectric.buildActivity(AdCreatedActivity::class.java, started(AdCreatedActivity::class.java.name)).setup().get()
        assertEquals(app.getString(R.string.well_done_markt_de_message), done.findViewById<TextView>(R.id.header).text.toString())

        // Its feedback dialog sends the rating and comment with the ad's e-mail to `feedback`.
        done.findViewById<AppButton>(R.id.feedback_button).button.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The smiley list fills asynchronously; the third of its four items is clicked and is
        // expected to be sent as grading "3".
        Backend.waitFor { dialog.findViewById<RecyclerView>(R.id.feedback_smiles).childCount == 4 }
        dialog.findViewById<RecyclerView>(R.id.feedback_smiles).getChildAt(2).performClick()
        dialog.findViewById<TextView>(R.id.feedback_comment).setText("Quick")
        dialog.findViewById<Button>(R.id.feedback_submit).performClick()
        Backend.waitFor { Backend.server.feedback.isNotEmpty() }
        // Subtracting the key drops "account" from the recorded map before it is compared.
        assertEquals(mapOf("feedback" to "Quick", "email" to "erika@example.org", "grading" to "3"), Backend.server.feedback.last() - "account")
    }

    /** eBay publishing without a token opens the sign-in; the code of its deep link publishes the ad. */
    @Test
    fun ebayPublishAsksForLoginAndTheDeepLinkCodeCompletesIt() {
        val c = templateFrom(R.id.button_container_app_ebay)
        val b = c.get().binding
        assertEquals(app.getString(R.string.CONTINUE), b.continueButton.text.toString())
        b.continueButton.button.performClick()
        // After Continue, the last child of the toolbar's parent is the panel holding the publish
        // buttons.
        val second = (b.toolbar.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        b.executePendingBindings()
        assertTrue(second.isShown)
        assertTrue(b.toolbar.isShown)
        // Clicked twice: first with no token it opens the sign-in, then after the deep link it
        // publishes.
        val ebay = { (second.getChildAt(second.childCount - 1) as AppButton).button.performClick() }
        ebay()
        val browser = started(null).data!!
        // The sign-in address may arrive wrapped in a "url" query parameter or as the intent's
        // data itself.
        val signIn = browser.getQueryParameter("url") ?: browser.toString()
        assertTrue(signIn, signIn.startsWith(Backend.server.url() + "ebay/auth?target=ebay"))
        // Redirects are not followed, so the Location header keeps the deep link with its code
        // instead of being loaded.
        val back = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(signIn).build()).execute().header("Location")!!
        c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        ebay()

        Backend.waitFor { c.get().isFinishing }
        val ad = Backend.server.ads.last()
        assertEquals(listOf("ebay", Uri.parse(back).getQueryParameter("code")), listOf(ad.get("target").asString, ad.get("code").asString))
        assertEquals(ad.get("id").asInt, runBlocking { app.appDatabase.adDao().getAd("ebay") }!!.idaId)
    }

    /**
     * Depth-first: answers v itself if it has the type, otherwise the first match among its
     * children in order, or null when nothing matches.
     */
    private fun <T : android.view.View> find(v: android.view.View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
}
