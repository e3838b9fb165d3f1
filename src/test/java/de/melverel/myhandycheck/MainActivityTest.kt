/*
 * Checks the buttons on the home screen. click() reaches the inner button of an AppButton, and
 * tap() clicks, waits for a started activity and returns its class name while consuming the start.
 * The first test also checks that starting a new test with a finished test stored asks for
 * confirmation first, then removes that test.
 */
package de.melverel.myhandycheck

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogFragment
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * Touches StartHost.server before any test of this class runs.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own MainActivity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** App buttons keep their click listener on the inner button. */
    private fun click(id: Int) {
        val view = main.findViewById<View>(id)
        ((view as? AppButton)?.button ?: view).performClick()
    }

    private fun tap(id: Int): String? {
        click(id)
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity.component?.className
    }

    /** "start a test" opens the test run; with a finished test stored it first asks, then wipes that test. */
    @Test
    fun startTestOpensTheTestRunAndWipesAFinishedTestFirst() {
        // With no finished test stored, the button starts ContractActivity at once, with
        // test_continue set to true.
        click(R.id.sellBtn)
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val first = shadowOf(main).nextStartedActivity
        assertEquals(ContractActivity::class.java.name, first.component?.className)
        assertTrue(first.getBooleanExtra("test_continue", false))

        // A stored test with status 2 makes the same button open a confirmation dialog instead of
        // starting at once.
        main.appDatabase.testDao().insert(TestEntity(idaId = 7, testStamp = 1, status = 2))
        click(R.id.sellBtn)
        // Waits until the latest dialog is an AlertDialog, then confirms it with the positive
        // button.
        StartHost.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ContractActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Once the run has started, no completed test id is left in the database.
        assertNull(main.appDatabase.testDao().getLatestCompletedTestId())
    }

    /** Transfer, sell my phone, the grade dialog and close. */
    @Test
    fun homeButtonsOpenTheirScreens() {
        assertEquals(TransferActivity::class.java.name, tap(R.id.transferBtn))
        assertEquals(SellMyPhoneActivity::class.java.name, tap(R.id.sell_my_phone))
        // The grade button starts no activity; it adds a GradeDialogFragment, so the test waits on
        // the fragment list.
        click(R.id.grade_select)
        StartHost.waitFor { main.supportFragmentManager.fragments.any { it is GradeDialogFragment } }
        click(R.id.close_app_button)
        // The close button must finish the home activity.
        assertTrue(main.isFinishing)
    }
}
