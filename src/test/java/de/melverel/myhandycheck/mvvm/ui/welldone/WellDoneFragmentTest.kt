/*
 * Shows the well-done fragment for a stored completed test and checks its grade text and its two
 * buttons. The test writes a test and its device condition directly into the activity's database.
 * It then puts a new WellDoneFragment into the activity, which reads them. This class starts
 * StartHost's server and waits through StartHost instead of Backend.
 */
package de.melverel.myhandycheck.mvvm.ui.welldone

import android.view.ViewGroup
import android.widget.TextView
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.utils.replaceFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WellDoneFragmentTest {
    companion object {
        /**
         * The property is only read here; anything it starts happens as a side effect of that
         * read, once for the class.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /** The grade of the stored completed test is shown; sell opens the sell screen, the report button the test report. */
    @Test
    fun showsTheStoredGradeAndOpensSellAndReport() {
        val a = Robolectric.buildActivity(ContractActivity::class.java).setup().get()
        val db = a.appDatabase
        // insert returns the new row id, which links the device condition below to this test.
        val id = db.testDao().insert(TestEntity(idaId = 7, testStamp = 1, link = "R7", status = 2))
        // Deep display scratches on a free phone: 119 points, "acceptable".
        db.deviceConditionDao().insert(DeviceConditionEntity(testId = id, simLocked = 1, display = 2, housing = 0, edge = 0, fakeParts = 0))
        a.replaceFragment(WellDoneFragment(), false)
        StartHost.waitFor { a.supportFragmentManager.fragments.any { it is WellDoneFragment } }
        val root = a.supportFragmentManager.fragments.filterIsInstance<WellDoneFragment>().single().binding!!.root as ViewGroup
        // The expected summary is the summary string with the grade word in lower case.
        val summary = a.getString(R.string.well_done_summary, a.getString(R.string.well_done_acceptable).lowercase())
        // The summary is the root's third child, and the test waits until the fragment has filled
        // it.
        StartHost.waitFor { (root.getChildAt(2) as TextView).text.toString() == summary }

        val app = shadowOf(RuntimeEnvironment.getApplication())
        root.findViewById<AppButton>(R.id.sell_button).button.performClick()
        assertEquals(SellMyPhoneActivity::class.java.name, app.nextStartedActivity.component?.className)
        (root.getChildAt(root.childCount - 1) as AppButton).button.performClick()
        // The report button's activity is only started later, so the test waits for it, unlike the
        // sell button above.
        StartHost.waitFor { app.peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, app.nextStartedActivity.component?.className)
    }
}
