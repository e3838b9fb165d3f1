package de.melverel.myhandycheck.mvvm.ui.gradedialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.melverel.myhandycheck.MainActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.ui.sellphone.SuggestionAdapter
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GradeDialogFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    /** The slider's grade fetches that grade's offers (offer/input) and shows them; "test" with a completed test asks, then wipes. */
    @Test
    fun sliderShowsTheGradesOffersAndTestAsksBeforeWiping() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // offer/input asks with the token the app's registration stores.
        StartHost.waitFor { PreferenceUtils.getPrefs(main, "token") != null }
        main.findViewById<View>(R.id.grade_select)!!.performClick()
        StartHost.waitFor { main.supportFragmentManager.fragments.any { it is GradeDialogFragment } }
        val f = main.supportFragmentManager.fragments.filterIsInstance<GradeDialogFragment>().single()
        val b = f.binding!!

        // The opening grade's answer first: a later answer for another grade would replace the slider's.
        StartHost.waitFor { f.viewModel.price.value == "180 €" }
        b.slider.value = 2f // condition 4 - 2: the stand-in's grade 2 offers
        // The list adapter diffs off the main thread, so its list arrives after the price.
        StartHost.waitFor { f.viewModel.price.value == "140 €" &&
            (b.suggestionRecycler.adapter as SuggestionAdapter).currentList.map { it.buyer } == listOf("Phone buyer A") }

        main.appDatabase.testDao().insert(TestEntity(idaId = 7, testStamp = 1, status = 2))
        assertEquals(main.getString(R.string.new_test_dialog_positive), b.testButton.text.toString())
        b.testButton.button.performClick()
        StartHost.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertNull(shadowOf(main).peekNextStartedActivity())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHost.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ContractActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(main.appDatabase.testDao().getLatestCompletedTestId())
    }
}
