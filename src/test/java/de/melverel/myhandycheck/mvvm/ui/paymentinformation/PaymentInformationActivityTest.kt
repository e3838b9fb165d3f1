/*
 * Saves payment details from the payment form to a Backend server offer. A finished test run is
 * created first, and opening the sell screen makes the server hold an offer for that report. That
 * offer's id is passed to the payment form in its intent. Each form is filled only after its model
 * has loaded, and the saved fields are read straight from the server's offer. The wired-transfer
 * round must finish before the PayPal round opens a new form on the same offer.
 */
package de.melverel.myhandycheck.mvvm.ui.paymentinformation

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneFragment
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentInformationActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /** An IBAN of a wrong country or length is refused, a valid one goes to sell/offer/payment_info; so does PayPal. */
    @Test
    fun ibanIsCheckedAndPaymentInfoSaved() {
        val app = RuntimeEnvironment.getApplication() as App
        val report = Backend.finishedTest(app)
        val sell = Robolectric.buildActivity(SellMyPhoneActivity::class.java).setup().get()
        // Opening the sell screen and waiting until its view model stops loading is what makes the
        // server hold the offer looked up on the next line.
        val vm = sell.supportFragmentManager.fragments.filterIsInstance<SellMyPhoneFragment>().single().binding!!.viewModel!!
        Backend.waitFor { vm.isLoading.value == false }
        // The server's map is read under its lock. `single` fails the test if zero or several
        // offers belong to this report.
        val offer = synchronized(Backend.server) { Backend.server.offers.values.single { it.reportId == report.id } }

        fun form() = Robolectric.buildActivity(PaymentInformationActivity::class.java,
            Intent(app, PaymentInformationActivity::class.java).putExtra("offer_id", offer.id)).setup().get()
            .also { f -> Backend.waitFor { f.binding.viewModel!!.model.get() != null } } // the form is loaded before the user types
        var a = form()
        var b = a.binding
        // The save button is taken as the last child of the radio group's parent, so adding a view
        // after it in that layout breaks this lookup.
        val save = (b.paymentOptionRadioGroup.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) as AppButton }
        b.wiredOption.performClick()
        (b.wiredTransferContainer.getChildAt(0) as EditText).setText("Erika Muster")
        // Each IBAN is refused for a different reason: the first is from a country that is not
        // accepted, and the second has 21 characters where a DE IBAN needs 22.
        for (wrong in listOf("GB29NWBK60161331926819", "DE8937040044053201300")) {
            b.ibanEdittext.setText(wrong)
            assertNotNull(b.ibanEdittext.error)
            assertFalse(save.button.isEnabled)
        }
        b.ibanEdittext.setText("DE89370400440532013000")
        save.button.performClick()
        // The activity finishes once the save is done, so the offer is read only after the form
        // has been sent.
        Backend.waitFor { a.isFinishing }
        assertEquals("DE89370400440532013000", offer.paymentInfo["iban"])
        assertEquals("Erika Muster", offer.paymentInfo["account"])

        // A new form is opened on the same offer, because the first one has finished.
        a = form()
        b = a.binding
        b.paypalOption.performClick()
        b.paypalEdittext.setText("erika@example.org")
        (b.paymentOptionRadioGroup.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) as AppButton }.button.performClick()
        Backend.waitFor { a.isFinishing }
        assertEquals("erika@example.org", offer.paymentInfo["paypal"])
    }
}
