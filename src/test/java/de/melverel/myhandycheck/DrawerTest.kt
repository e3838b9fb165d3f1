/*
 * Checks the navigation drawer of the home screen. tap() fires a menu item's action the way a tap
 * would, waits for a started activity and consumes it, so each assertion sees only the start from
 * its own item. The second test checks item visibility against remote-config defaults and the test
 * rows stored in the database.
 */
package de.melverel.myhandycheck

import com.google.android.material.navigation.NavigationView
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.ui.help.HelpActivity
import de.melverel.myhandycheck.mvvm.ui.legal.LegalActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckActivity
import de.melverel.myhandycheck.room.entity.TestEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    companion object {
        /**
         * Touches StartHost.server before any test of this class runs.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own MainActivity and menu.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val menu = main.findViewById<NavigationView>(R.id.navigation_view).menu

    /**
     * Returns the class name of the started activity, or null if its Intent names no component.
     */
    private fun tap(id: Int): String? {
        menu.performIdentifierAction(id, 0)
        // The start may come later than the action call, so the test waits for it before consuming
        // it.
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity.component?.className
    }

    /** Each drawer item opens its screen. */
    @Test
    fun drawerItemsOpenTheirScreens() {
        assertEquals(AboutActivity::class.java.name, tap(R.id.drawer_nav_about))
        assertEquals(LegalActivity::class.java.name, tap(R.id.drawer_nav_legal))
        assertEquals(HelpActivity::class.java.name, tap(R.id.drawer_support))
        assertEquals(TransferActivity::class.java.name, tap(R.id.drawer_nav_transfer))
        assertEquals(StolenCheckActivity::class.java.name, tap(R.id.drawer_stolen))
        assertEquals(SellMyPhoneActivity::class.java.name, tap(R.id.drawer_nav_sell_phone))
        assertEquals(ContractActivity::class.java.name, tap(R.id.drawer_nav_start_check))

    }

    /** kaputt.de follows the remote-config default, the report item the number of finished tests. */
    @Test
    fun drawerItemsFollowRemoteConfigAndTheStoredTests() {
        // The kaputt item becomes visible only once the remote-config default has been applied, so
        // the test waits for it.
        StartHost.waitFor { menu.findItem(R.id.drawer_nav_kaputt).isVisible }
        // With no finished test stored, the current-test item is hidden, start check is shown and
        // test results is hidden.
        assertFalse(menu.findItem(R.id.drawer_nav_current_test).isVisible)
        assertTrue(menu.findItem(R.id.drawer_nav_start_check).isVisible)
        assertFalse(menu.findItem(R.id.drawer_nav_test_results).isVisible)

        // A stored test with status 2 must make the test-results item visible in the running
        // activity, without rebuilding it.
        main.appDatabase.testDao().insert(TestEntity(idaId = 7, testStamp = 1, status = 2))
        StartHost.waitFor { menu.findItem(R.id.drawer_nav_test_results).isVisible }
    }
}
