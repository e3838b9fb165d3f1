/*
 * Checks what the first app start does: registration at the backend held by StartHost, the stored
 * account and token, loaded native libraries, the crash-report Timber tree, the connection helper
 * and the filled precondition table. A second autoregister() call must leave the server's account
 * count unchanged once a user is stored.
 */
package de.melverel.myhandycheck

import android.preference.PreferenceManager
import com.getkeepsafe.relinker.ShadowReLinkerInstance
import de.melverel.myhandycheck.mvvm.util.PreconditionHelper
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import de.melverel.myhandycheck.utils.CrashReportTree
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        /**
         * Touches StartHost.server before any test of this class runs.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /** App registers the device at the backend once, keeps the account and runs its set-up (initApp). */
    @Test
    fun startRegistersTheDeviceOnceAndRunsTheSetUp() {
        val app = RuntimeEnvironment.getApplication() as App
        // login_finished is the last thing registration writes.
        StartHost.waitFor { PreferenceManager.getDefaultSharedPreferences(app).getBoolean("login_finished", false) }

        // The account_id stored in preferences must be a key in the server's account map.
        val accountId = PreferenceUtils.getLongFromPrefs(app, "account_id")
        assertTrue(StartHost.server.accounts.containsKey(accountId))
        assertNotNull(app.appDatabase.interactUserDao().getInteractUserSync())
        assertTrue(PreferenceUtils.getPrefs(app, "token").isNotEmpty())
        // The ReLinker shadow records the name of each native library loaded.
        assertTrue(ShadowReLinkerInstance.loaded.containsAll(listOf("battery-research", "wtginteract")))
        assertTrue(Timber.forest().any { it is CrashReportTree })
        assertNotNull(app.connectionUtil)
        // The precondition table must end up with one row for each entity in PreconditionHelper's
        // list.
        StartHost.waitFor { app.appDatabase.preconditionDao().getCountSync() == PreconditionHelper.getPreconditionEntityList().size }

        // With the user stored, a second registration asks the backend nothing.
        val accounts = StartHost.server.accounts.size
        runBlocking { app.autoregister() }
        // An unchanged count shows that the second call registered no new account.
        assertEquals(accounts, StartHost.server.accounts.size)
    }
}
