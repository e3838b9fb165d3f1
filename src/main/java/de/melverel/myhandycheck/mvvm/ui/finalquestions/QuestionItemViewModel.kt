/*
 * Drives a stepped questionnaire about a device's physical condition and turns the answers into
 * stored test results. The UI moves through currentStep with onNext and onBack, which skip step 3.
 * Each move recomputes nextButtonEnabled from selectedModel via shouldButtonEnabled. When the
 * answers are complete, submitChanges reads deviceCondition on a background thread, scores it with
 * getClassification against the latest finished test, and writes one result row per question plus
 * a classification row in a single Room transaction. The finished event fires afterwards;
 * appDatabase is filled by injection in init and must be set before any database call.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions

import android.app.Application
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.pojo.FinalQuestionsResult
import de.melverel.myhandycheck.mvvm.pojo.OverallConditionModel
import de.melverel.myhandycheck.mvvm.pojo.QuestionAnswerModel
import de.melverel.myhandycheck.mvvm.pojo.WellDoneCondition
import de.melverel.myhandycheck.mvvm.util.SingleLiveEvent
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.room.view.TestWithResults
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class QuestionItemViewModel(app: Application) : BaseViewModel(app) {


    /**
     * Answers being edited. submitChanges reads this same object, sets its testId and inserts it,
     * so whatever it holds at submission time is what gets persisted.
     */
    val deviceCondition: ObservableField<DeviceConditionEntity> = ObservableField(DeviceConditionEntity())
    /**
     * Answers checked by shouldButtonEnabled; a null value there is treated as a default
     * QuestionAnswerModel.
     */
    val selectedModel: ObservableField<QuestionAnswerModel> = ObservableField(QuestionAnswerModel())
    /**
     * Wizard position. The values reached are 0, 1, 2, 4, 5 and 6, because onNext jumps from 2 to
     * 4 and onBack jumps from 4 back to 2.
     */
    val currentStep: MutableLiveData<Int> = MutableLiveData(0)
    val nextButtonEnabled: ObservableField<Boolean> = ObservableField(false)
    /**
     * Set to true once submitChanges has run its transaction, whether or not any rows were
     * inserted.
     */
    val finished: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val colorsVisible = ObservableField<Boolean>(false)


    // IDA ids of results that are not counted as failed tests in the classification
    private val questionsList = listOf(
            213,
            214,
            212,
            208,
            209,
            211,
            226,
            216,
            227,
            228,
            210
    )


    /**
     * Injected in init; any access before injection throws UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase
    /**
     * Re-entry guard for submitChanges. It is set to true when a submission starts and cleared
     * only by a call made while it is true, and that call also shows the warning toast.
     */
    @Volatile
    internal var inOperation = false

    /**
     * Injection must run here, before any method touches appDatabase. The cast requires the
     * application class to be App.
     */
    init {
        (getApplication<App>() as App).component.inject(this)
    }


    /**
     * Adds penalty points for the answers in entity and for failed tests in results, then maps the
     * total to a status from 0 to 4; a missing result list also yields status 4. Examples: deep
     * display scratches alone give 119, status 2. Minor display and housing scratches give 49 + 10
     * = 59, status 1. A single failed test alone gives 189, status 3. Any 200-point answer, or two
     * failed tests, pushes the total to 200 or more, status 4.
     */
    internal fun getClassification(results: TestWithResults?, entity : DeviceConditionEntity): WellDoneCondition {

        // Penalty points are added for the answers to the questions and for failed tests.
        // The more points, the worse the resulting status.
        val result = results?.testResults
        if (result != null) {
            // Only results with errorCode 6 count as failures, and any result whose idaId is in
            // questionsList is skipped. Question answers stored as results under those ids are
            // therefore never counted as failed tests.
            val failures = result.filter { it.errorCode == 6 && !questionsList.contains(it.idaId)}
            val failureCount = failures.size
            val major = result.filter { it.errorCode == 1  && !questionsList.contains(it.idaId) }
            val majorCount = major.size

            // start calculation...
            var points = 0

            // Lock / Interference
            points += (if (entity.fakeParts == 1 ) 200 else 0)
            // Every simLocked value other than 1 adds 10 points, unknown values included.
            points += (if (entity.simLocked != 1) 10 else 0)

            // Condition
            points += when (entity.housing) {
                1 -> 10
                2 -> 39
                3 -> 200
                else -> {0}
            }
            points += when (entity.edge) {
                1 -> 10
                2 -> 30
                3 -> 200
                else -> {0}
            }

            // Deep scratches alone stay at the top of band 2, as on the home and result screens.
            points += when (entity.display) {
                // Minor scratches (1) give 49, just under the 70 where status 2 starts. A minor
                // display scratch combined with up to 20 further points therefore stays at status
                // 1.
                1 -> 49
                2 -> 119
                3 -> 200
                else -> {0}
            }

            // One failure alone reaches 189, the top of band 3. Two or more failures give 200,
            // which always ends in status 4.
            points += when (failureCount) {
                0 -> 0
                1 -> 189
                else -> { 200 }
            }


            // Points are never negative, since every term is 0 or more. Any total above 189 falls
            // to the else branch, status 4.
            val newstatus = when (points) {
                in 120..189 -> 3
                in 70..119 -> 2
                in 25..69 -> 1
                in 0..24 -> 0
                else -> { 4 }
            }



            return WellDoneCondition( newstatus, entity.display, points)

        } else {
            // kind "we dont know" result
            return WellDoneCondition( 4, 3, 200)
        }

    }


    /**
     * Reads the stored device info through a suspending DAO call, so it must be called from a
     * coroutine.
     */
    suspend fun getDeviceInfo() : DeviceInfoEntity? {
        return appDatabase.deviceInfoDao().getDeviceInfoSuspend()
    }

    /**
     * Returns the DAO's LiveData, which delivers the stored device info to observers and updates
     * them when it changes.
     */
    fun getDeviceInfoLive() : LiveData<DeviceInfoEntity> {
        return appDatabase.deviceInfoDao().getDeviceInfo()
    }

    /**
     * Maps a classification status to the word used in the classification row; 4 and any value
     * outside 0 to 3 give Defect.
     */
    private fun getOverallCondition(index: Int) : String {
        return when (index) {
            0 -> "Perfect"
            1 -> "Good"
            2 -> "Acceptable"
            3 -> "Bad"
            else -> "Defect"
        }
    }

    /**
     * Does nothing on step 0 or a null step. Step 4 goes back to 2 to mirror the skip in onNext;
     * for example, 5 goes to 4, 4 to 2 and 2 to 1.
     */
    fun onBack() {
        val step = currentStep.value
        if (step!= null && step > 0) {

            if (step != null && step == 4) {
                currentStep.value = step - 2
            } else {
                currentStep.value = step - 1
            }

            // The button state is recomputed for the new step, since each step checks a different
            // answer.
            nextButtonEnabled.set(shouldButtonEnabled())
        }
    }

    /**
     * Stops at step 6. Step 2 jumps to 4, so step 3 is never reached through these methods, and
     * shouldButtonEnabled returns false for it.
     */
    fun onNext() {
        val step = currentStep.value
        if (step!= null && step < 6) {
            if (step != null && step == 2) {
                currentStep.value = step + 2
            } else {
                currentStep.value = step + 1
            }
            nextButtonEnabled.set(shouldButtonEnabled())
        }

    }

    /**
     * Steps 0, 1, 2 and 4 need a positive answer. Step 5 needs simLock and color above 0 and a
     * warranty of 0 or more. Step 6 is always enabled, while step 3 and a null step are disabled.
     */
    fun shouldButtonEnabled() : Boolean {
        val qal = selectedModel.get() ?: QuestionAnswerModel()
        return when (currentStep.value) {
            0 -> qal.display > 0
            1 -> qal.housing > 0
            2 -> qal.edge > 0
            4 -> qal.fakeParts > 0
            5 -> qal.simLock > 0 && qal.warranty > -1 && qal.color > 0
            6 -> true
            else -> false
        }
    }


    /**
     * Saves on a background thread via doAsync. If called while inOperation is true, it clears the
     * flag and shows a warning toast instead of saving.
     */
    fun submitChanges() {
        if (!inOperation) {
            inOperation = true
            doAsync {
                val deviceCondition = this@QuestionItemViewModel.deviceCondition.get()

                // With no condition set, nothing is saved and finished never fires.
                if (deviceCondition != null) {

                    val result: MutableList<TestResultEntity> = mutableListOf()

                    val latestTest = this@QuestionItemViewModel.appDatabase.testDao().getLatestFinishedTest()

                    // Without a finished test, both ida and testid become -1, and every row is
                    // written with those values.
                    val ida = latestTest?.idaId?.toLong() ?: -1
                    val testid = latestTest?._id ?: -1

                    // The condition entity is linked to the test here, before it is inserted
                    // inside the transaction.
                    deviceCondition.testId = testid

                    // A simLocked value of 0 maps to YES, 1 maps to NO, and anything else maps to
                    // NO_CLUE.
                    val simStatus = getApplication<Application>().getString(when (deviceCondition.simLocked) {
                        0 -> R.string.YES
                        1 -> R.string.NO
                        else -> R.string.NO_CLUE
                    })


                    // this is a test information for each question in testresults

                    val classification = getClassification(this@QuestionItemViewModel.appDatabase.testDao().getLatestFinishedTestSync(),deviceCondition)

                    // The classification row uses a second read of the latest finished test, this
                    // time with its results, scored by getClassification. Its JSON carries the
                    // status, the score and a sentence with the word from getOverallCondition.
                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            227,
                            9,
                            classification.status.toString(),
                            classification.status.toString(),
                            17,
                            Gson().toJson(OverallConditionModel(classification.status,classification.score, "Device is in ${getOverallCondition(classification.status)} condition")),
                            testLocalId = testid
                    ))


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            211,
                            9,
                            "Sim Locked status is $simStatus",
                            "Sim Locked status is $simStatus",
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.simLocked)),
                            testLocalId = testid
                    ))

                    // A display value of 3, or any other value outside 0 to 2, reads as cracked;
                    // this matches the 200-point case in getClassification.
                    val displayStatus = getApplication<Application>().getString(when (deviceCondition.display) {
                        0 -> R.string.rate_no_scratches
                        1 -> R.string.rate_minor_scratches
                        2 -> R.string.rate_deep_scratches
                        else -> R.string.rate_cracked
                    })

                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            208,
                            9,
                            "Display condiiton is $displayStatus",
                            "Display condition is $displayStatus",
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.display)),
                            testLocalId = testid
                    ))


                    // Housing and edge have no separate label for 3, so both 2 and 3 read as deep
                    // scratches here, even though getClassification scores 2 as 39 or 30 and 3 as
                    // 200.
                    val housingStatus = getApplication<Application>().getString(when (deviceCondition.housing) {
                        0 -> R.string.rate_no_scratches
                        1 -> R.string.rate_minor_scratches
                        else -> R.string.rate_deep_scratches
                    })


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            209,
                            9,
                            "Housing condition is $housingStatus",
                            "Housing condition is $housingStatus",
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.housing)),
                            testLocalId = testid
                    ))


                    val edgeStatus = getApplication<Application>().getString(when (deviceCondition.edge) {
                        0 -> R.string.rate_no_scratches
                        1 -> R.string.rate_minor_scratches
                        else -> R.string.rate_deep_scratches
                    })


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            230,
                            9,
                            "Edge condition is $edgeStatus",
                            "Edge condition is $edgeStatus",
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.edge)),
                            testLocalId = testid
                    ))


                    // A fakeParts value of 1 is the answer that adds 200 points in
                    // getClassification; every value other than 0 and 1 reads as unsure.
                    val fakeStatus = when (deviceCondition.fakeParts) {
                        0 -> "Device has no fake parts"
                        1 -> "Device has fake parts"
                        else -> "Not sure, device is 2nd hand"
                    }


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            216,
                            9,
                            fakeStatus,
                            fakeStatus,
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.fakeParts)),
                            testLocalId = testid
                    ))


                    // Packaging, charger and headset are booleans. Each is stored as a has or has
                    // no sentence and as the JSON of the flag.
                    val packageStatus = "Device " + (if (deviceCondition.packaging) "has" else "has no") + " original packaging"

                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            212,
                            9,
                            packageStatus,
                            packageStatus,
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.packaging)),
                            testLocalId = testid
                    ))

                    val chargerStatus = "Device " + (if (deviceCondition.charger) "has" else "has no") + " original charger and cable"


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            213,
                            9,
                            chargerStatus,
                            chargerStatus,
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.charger)),
                            testLocalId = testid
                    ))


                    val headsetStatus = "Device " + (if (deviceCondition.headset) "has" else "has no") + " original headset"


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            214,
                            9,
                            headsetStatus,
                            headsetStatus,
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.headset)),
                            testLocalId = testid
                    ))


                    // Color, warranty and comment are stored as their raw values. The comment row
                    // also puts the raw comment text where the other rows hold JSON.
                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            234,
                            9,
                            deviceCondition.color,
                            deviceCondition.color,
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.color)),
                            testLocalId = testid
                    ))



                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            233,
                            9,
                            deviceCondition.warranty.toString(),
                            deviceCondition.warranty.toString(),
                            17,
                            Gson().toJson(FinalQuestionsResult(deviceCondition.warranty)),
                            testLocalId = testid
                    ))


                    result.add(
                            TestResultEntity(
                            0L,
                            ida,
                            226,
                            9,
                            deviceCondition.comment,
                            deviceCondition.comment,
                            17,
                            deviceCondition.comment,
                            testLocalId = testid
                    ))

                    // The count check and the inserts share one transaction, so results are
                    // written only once per ida. If a condition test already exists for it, the
                    // whole batch is skipped, including the condition entity and the status
                    // change.
                    this@QuestionItemViewModel.appDatabase.runInTransaction {
                        val conditionTestCount = this@QuestionItemViewModel.appDatabase.testResultDao().getDeviceConditionTestCount(ida)

                        if (conditionTestCount == 0) {
                            this@QuestionItemViewModel.appDatabase.deviceConditionDao().insert(deviceCondition)
                            this@QuestionItemViewModel.appDatabase.testResultDao().insertAll(result)


                            if (latestTest != null) {
                                // The latest test is stored again with status 2 through the DAO's
                                // insert.
                                latestTest.status = 2
                                this@QuestionItemViewModel.appDatabase.testDao().insert(latestTest)
                            }
                        }
                    }

                    // finished is posted after the transaction, even when the count check skipped
                    // the inserts.
                    getApplication<Application>().runOnUiThread {
                        finished.postValue(true)
                    }

                }

            }

        } else {
            inOperation = false
            Toast.makeText(getApplication(), R.string.rate_warning_toast_message, Toast.LENGTH_LONG).show()
        }

    }

}
