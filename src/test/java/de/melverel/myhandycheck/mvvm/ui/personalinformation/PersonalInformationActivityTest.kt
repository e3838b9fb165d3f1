/*
 * Tests the personal-information form, with each test first waiting for the app's login to set
 * login_finished in the default preferences. In the first test, a phone number is stored both with
 * the interact user and in the personal information. The form loads that number and saves name,
 * e-mail and preference to the profile of the server account named by the account_id preference.
 * In the second test no number is stored. Typing one makes the form start the login for a result;
 * the SMS code the server recorded is entered there, and the login's result is handed back so the
 * form can finish.
 */
package de.melverel.myhandycheck.mvvm.ui.personalinformation

import android.preference.PreferenceManager
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.ui.login.LoginActivity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalInformationActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /** With the number from the login stored, the form's name, e-mail and preference are saved through `profile`. */
    @Test
    fun personalDataIsSavedThroughProfile() {
        val app = RuntimeEnvironment.getApplication() as App
        // Until the login has finished, there is no interact user to read below and no account_id
        // for the profile lookup.
        Backend.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        // The login stores the number with the user and in the personal information.
        val user = app.appDatabase.interactUserDao().getInteractUserSync()!!.apply { phoneNumber = "1701234567"; countryCode = "+49" }
        app.appDatabase.interactUserDao().insert(user)
        app.appDatabase.personalInformationDao().insert(PersonalInformationEntity(phoneNumber = "1701234567"))
        val a = Robolectric.buildActivity(PersonalInformationActivity::class.java).setup().get()
        val b = a.binding
        // Typing starts only once the model holds the stored number. The save then goes to the
        // profile directly, and not through the login as in the second test.
        Backend.waitFor { b.viewModel!!.model.get()!!.phoneNumber.isNotEmpty() }
        b.firstNameEdit.setText("Erika")
        b.lastNameEdit.setText("Muster")
        b.emailEdit.setText("erika@example.org")
        // Picking the e-mail option is what makes the profile's preference read "email".
        b.updateEmail.performClick()
        b.updateSave.button.performClick()

        Backend.waitFor { a.isFinishing }
        val profile = Backend.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id")).profile
        // The expected mobile value is whatever getPhoneNumberString builds from the number and
        // the +49 country code set above, not the bare digits.
        assertEquals(listOf("Erika", "Muster", "erika@example.org", "email", user.getPhoneNumberString()),
            listOf("firstname", "lastname", "email", "preference", "mobile").map { profile[it] })
        // The save also writes the local personal information, not only the server profile.
        assertEquals("Erika", app.appDatabase.personalInformationDao().getPersonalInformationSync()!!.firstName)
    }

    /** A typed number goes through the login (reference 3, its code) and then reaches `profile` with the form. */
    @Test
    fun typedNumberReachesProfileAfterLogin() {
        val app = RuntimeEnvironment.getApplication() as App
        Backend.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        val a = Robolectric.buildActivity(PersonalInformationActivity::class.java).setup().get()
        val b = a.binding
        b.firstNameEdit.setText("Max")
        b.lastNameEdit.setText("Muster")
        b.emailEdit.setText("max@example.org")
        b.updateEmail.performClick()
        b.phoneEdit.setText("1709876543")
        b.updateSave.button.performClick()

        // With a typed, unverified number, save starts the login for a result instead of
        // finishing, and the form stays open until that result returns.
        Backend.waitFor { shadowOf(a).peekNextStartedActivityForResult() != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup().get()
        // The code field is used only once the login has switched to its activation view.
        Backend.waitFor { login.binding.viewModel!!.viewType.value!!.isActivation }
        // The server keeps each sent SMS under the country code plus the number. The last four
        // characters of that text are the code typed here.
        login.binding.codeEdit.setText(Backend.server.sms.getValue(b.viewModel!!.countryCode.get() + "1709876543").takeLast(4))
        Backend.waitFor { login.isFinishing }
        // The login's intent and result code are passed back into the form as its activity result;
        // until then the form does not finish.
        shadowOf(a).receiveResult(login.intent, shadowOf(login).resultCode, null)

        Backend.waitFor { a.isFinishing }
        val profile = Backend.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id")).profile
        // The expected mobile value comes from the user that the login stored, so it matches the
        // typed number in the user's formatting.
        assertEquals(listOf("Max", app.appDatabase.interactUserDao().getInteractUserSync()!!.getPhoneNumberString()),
            listOf("firstname", "mobile").map { profile[it] })
    }
}
