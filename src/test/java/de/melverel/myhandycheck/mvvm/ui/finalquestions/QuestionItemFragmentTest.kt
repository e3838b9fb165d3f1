/*
 * Checks the final-questions flow end to end through ContractActivity, and checks
 * QuestionItemViewModel's classification and next-button rules directly. The first test ends a
 * diagnostics run by broadcasting one test's result, answers each question step through the
 * fragment's binding, confirms the submit dialog and reads the completed test back from the
 * database. The other two tests build the view model on the plain application and set its step and
 * selected answers by hand, with no activity. StartHost's waits poll the main looper until their
 * condition holds.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.Test as DiagTest
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.StartHost
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneFragment
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.room.view.TestWithResults
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QuestionItemFragmentTest {
    companion object {
        /**
         * The value is discarded; only reading StartHost.server before the tests matters.
         */
        @JvmStatic @BeforeClass fun server() { StartHost.server }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The run's last result finishes the run's row and brings the questions; the answers submitted become one condition, twelve rows and the overall status. */
    @Test
    fun answersAfterTheRunAreStoredWithTheirStatus() {
        val a = Robolectric.buildActivity(ContractActivity::class.java).setup().get()
        val db = a.appDatabase
        // A null id maps to -1 so the wait keeps polling instead of failing on null.
        StartHost.waitFor { (db.testDao().getCurrentTestId() ?: -1) > 0 }  // the run's row, with its report
        val last = DiagTest(222, true).apply { isSelectedToRun = true }
        // Clearing the list first makes this one test the only one, so its result is the run's
        // last.
        a.diagnostics.clearTests()
        a.diagnostics.addTestToList(last)
        // sendBroadcastSync delivers to registered receivers on this thread before it returns;
        // idle then runs whatever they posted.
        LocalBroadcastManager.getInstance(a).sendBroadcastSync(Intent(Diagnostics.TEST_RESULT).putExtra(Diagnostics.EXTRA_TEST_RESULT, last))
        idle()
        StartHost.waitFor { db.testDao().getLatestFinishedTest() != null }
        // single() fails if there is no QuestionItemFragment or more than one.
        val b = a.supportFragmentManager.fragments.filterIsInstance<QuestionItemFragment>().single().binding!!
        // The next control is a container whose child at index 1 is an AppButton; its inner button
        // takes the click. Idling after each click applies the step change before the next answer
        // is given.
        val next = { (b.nextButton.getChildAt(1) as AppButton).button.performClick(); idle() }
        assertEquals(listOf(a.getString(R.string.question_display), a.getString(R.string.question_next)), listOf(b.displayText.text.toString(), (b.nextButton.getChildAt(1) as AppButton).text.toString()))
        b.displayMinorScratch.performClick(); next()
        b.housingNoScratch.performClick(); next()
        b.edgeNoScratch.performClick(); next()
        b.fakePartNo.performClick(); next()
        b.simLockedNo.performClick(); b.warrantyNo.performClick()
        // The colour spinner's adapter is set asynchronously, so selecting before it exists would
        // have no effect.
        StartHost.waitFor { b.colorsSpinner.adapter != null }
        // Idling lets the selection listener store the colour before "next" is pressed.
        b.colorsSpinner.setSelection(1); idle()
        next()
        b.finalQuestionsSubmit.button.performClick()
        // Submitting opens a confirmation AlertDialog; the flow only continues when its positive
        // button is pressed.
        StartHost.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHost.waitFor { a.supportFragmentManager.fragments.any { it is WellDoneFragment } }

        // The !! fails the test if no completed test has been stored.
        val done = db.testDao().getLatestCompletedTestSync()!!
        assertEquals(0, done.deviceCondition!!.single().fakeParts)
        assertEquals(12, done.testResults!!.count { it.testGroupId == 17 })
        // Minor display scratches alone (49 points) are "good".
        assertEquals("1", done.testResults!!.single { it.idaId == 227 }.result)
    }

    /** The points table's bands, and which answers each step needs before "next". */
    @Test
    fun classificationBandsAndNextButtonRule() {
        val vm = QuestionItemViewModel(RuntimeEnvironment.getApplication())
        // Each failure adds its own row with error code 6 and a distinct ida id (190, 191, ...),
        // so n failures are n separate rows. Unless given, simLocked is 1 and every other
        // condition field is 0.
        fun status(failures: Int, simLocked: Int = 1, housing: Int = 0, edge: Int = 0, display: Int = 0, fake: Int = 0) =
            vm.getClassification(TestWithResults().apply {
                testResults = List(failures) { TestResultEntity(testId = 7, idaId = 190 + it, errorCode = 6, result = "", comment = "", testGroupId = 1) }
            }, DeviceConditionEntity(simLocked = simLocked, housing = housing, edge = edge, display = display, fakeParts = fake)).status
        assertEquals(0, status(0, simLocked = 0, housing = 1))          // 20
        assertEquals(1, status(0, housing = 1, edge = 1, display = 1))  // 69
        assertEquals(2, status(0, simLocked = 0, housing = 1, edge = 1, display = 1)) // 79
        assertEquals(2, status(0, display = 2))                         // 119
        assertEquals(3, status(1))                                      // 189
        assertEquals(4, status(1, simLocked = 0))                       // 199
        assertEquals(4, status(0, fake = 1))
        // A null test with an empty condition falls into the same band as a fake part.
        assertEquals(4, vm.getClassification(null, DeviceConditionEntity()).status)

        // At step 5, sim lock and warranty stay the same: colour 0 leaves the button off and
        // colour 2 turns it on.
        vm.currentStep.value = 5
        vm.selectedModel.set(QuestionAnswerModel(simLock = 3, warranty = 0, color = 0))
        assertEquals(false, vm.shouldButtonEnabled())
        vm.selectedModel.set(QuestionAnswerModel(simLock = 3, warranty = 0, color = 2))
        assertEquals(true, vm.shouldButtonEnabled())
        // From step 2, onNext lands on 4, not 3. Idling runs anything onNext posted before the
        // step is read.
        vm.currentStep.value = 2
        vm.onNext(); idle()
        assertEquals(4, vm.currentStep.value)
        assertEquals(false, vm.shouldButtonEnabled())
    }

    /** "next" and "back" enable the button for the step they lead to, not the one left. */
    @Test
    fun nextButtonFollowsTheStepShown() {
        val vm = QuestionItemViewModel(RuntimeEnvironment.getApplication())
        vm.selectedModel.set(QuestionAnswerModel(display = 1, edge = 1))
        vm.onNext()
        assertEquals(false, vm.nextButtonEnabled.get())  // step 1, housing not answered yet
        // Setting the step by hand jumps straight to 4; onBack from there goes to 2.
        vm.currentStep.value = 4
        vm.onBack()
        assertEquals(true, vm.nextButtonEnabled.get())   // step 2, edge answered
    }
}
