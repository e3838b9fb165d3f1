package de.melverel.myhandycheck.mvvm.ui.login

import android.content.Intent
import android.preference.PreferenceManager
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import org.robolectric.RobolectricTestRunner
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /** The number gets a code by SMS (register/init); a wrong code shows its error, the right one logs in (profile) and opens home. */
    @Test
    fun phoneNumberAndSmsCodeLogIn() {
        val app = RuntimeEnvironment.getApplication()
        // The wait keeps the start-up registration's writes from landing in the middle of this
        // test.
        Backend.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        val a = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("login_reference", 0).putExtra("skip_login", false)).setup().get()
        val b = a.binding!!
        b.phoneEdit.setText("1701234567")
        b.action.button.performClick()
        Backend.waitFor { b.viewModel!!.viewType.value!!.isActivation }
        // server.sms is keyed by the full number, with the view model's country code in front of
        // the digits entered.
        val number = b.viewModel!!.countryCode.get() + "1701234567"
        // getValue throws if no SMS went to that number; the code is taken as the last four
        // characters of the message.
        val code = Backend.server.sms.getValue(number).takeLast(4)

        // The wrong code is always different from the real one: "1111" if the real code is "0000",
        // otherwise "0000". Setting the text alone starts the check, with no button click.
        b.codeEdit.setText(if (code == "0000") "1111" else "0000")
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.code_error) }
        // A rejected code leaves the screen on activation, so the right code can still be entered.
        assertTrue(b.viewModel!!.viewType.value!!.isActivation)
        b.codeEdit.setText(code)
        // isFinishing becomes true once the activity has finished after starting the next screen.
        Backend.waitFor { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val account = Backend.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id"))
        assertEquals(number, account.mobile)
        assertEquals(account.token, PreferenceUtils.getPrefs(app, "token"))
    }

    /** A number handed in by the personal-information form (reference 3) gets its code, and that code is accepted for that number. */
    @Test
    fun numberFromTheFormIsCheckedWhereItsCodeWent() {
        val app = RuntimeEnvironment.getApplication()
        Backend.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        // With reference 3, the number and country code come in as extras and no click is made, so
        // the code request starts from the activity itself.
        val a = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("login_reference", 3).putExtra("phone_number", "1709876543").putExtra("country_code", "+44")).setup().get()
        val b = a.binding!!
        Backend.waitFor { b.viewModel!!.viewType.value!!.isActivation }
        // The SMS key is the country code extra followed by the number extra.
        b.codeEdit.setText(Backend.server.sms.getValue("+441709876543").takeLast(4))
        Backend.waitFor { a.isFinishing }
        assertEquals("+441709876543", Backend.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id")).mobile)
    }

    /** Skip registers the device without a number (register), stores the user as skipped and opens home. */
    @Test
    fun skipRegistersWithoutNumber() {
        val app = RuntimeEnvironment.getApplication() as App
        Backend.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }
        // Removing the stored user and blanking the token clears what the start-up registration
        // left before the skip is tested.
        app.appDatabase.interactUserDao().clear()
        PreferenceUtils.writeToPrefs(app, "token", "")
        val a = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("login_reference", 0).putExtra("skip_login", false)).setup().get()

        assertEquals(app.getString(R.string.login_skip), a.binding!!.skip.text.toString())
        a.binding!!.skip.button.performClick()
        Backend.waitFor { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(app.appDatabase.interactUserDao().getInteractUserSync()!!.isSkipped)
        val account = Backend.server.accounts.getValue(PreferenceUtils.getLongFromPrefs(app, "account_id"))
        assertNull(account.mobile)
        assertEquals(account.token, PreferenceUtils.getPrefs(app, "token"))
    }
}
