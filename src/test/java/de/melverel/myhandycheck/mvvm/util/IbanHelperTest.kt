package de.melverel.myhandycheck.mvvm.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IbanHelperTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /** The payment form takes an IBAN only from an allowed country and of that country's length. */
    @Test
    fun ibanIsCheckedForCountryAndLength() {
        val helper = IbanHelper(context)

        assertEquals(Pair(true, ""), helper.isIbanAllowedWithReason("DE89370400440532013000"))

        val wrongCountry = helper.isIbanAllowedWithReason("GB29NWBK60161331926819")
        assertFalse(wrongCountry.first)
        assertEquals("IBANs from this country are not accepted", wrongCountry.second)

        val tooShort = helper.isIbanAllowedWithReason("DE8937040044053201300")
        assertFalse(tooShort.first)
        assertEquals("An IBAN from DE has 22 characters", tooShort.second)

        assertFalse(helper.isIbanAllowed(""))
        assertFalse(helper.isIbanAllowed(null))
    }

    /** The SEPA check runs only when the configuration asks for it. */
    @Test
    fun sepaIsCheckedOnlyWhenAsked() {
        val helper = IbanHelper(context)
        val sepa = IbanHelper.Configuration().apply { checkCountry = false; checkSEPA = true }

        assertFalse(helper.isIbanAllowed("GB29NWBK60161331926819", sepa))
        assertTrue(helper.isIbanAllowed("GB29NWBK60161331926819", IbanHelper.Configuration().apply { checkCountry = false }))
        assertTrue(helper.isIbanAllowed("AT611904300234573201", sepa))
    }
}
