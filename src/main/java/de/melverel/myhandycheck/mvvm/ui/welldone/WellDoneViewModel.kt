/*
 * Loads the stored device info and the latest completed test from the Room database on a
 * background thread, scores the device's condition into a status from 0 to 4, and posts the result
 * as a WellDoneModel for the screen. When no completed test exists, only isLoading is set to true.
 * The button handlers log an analytics event and then open the sell screen, an eBay price search,
 * or the test report. checkPrices reads model.value, so its condition filter depends on getData
 * having already posted a model.
 */
package de.melverel.myhandycheck.mvvm.ui.welldone

import android.app.Application
import timber.log.Timber
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.WebViewActivity
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.pojo.WellDoneCondition
import de.melverel.myhandycheck.mvvm.pojo.WellDoneModel
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneActivity
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.IntractableService
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.view.TestWithResults

import javax.inject.Inject

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class WellDoneViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Filled by the component injection in init; it must be set before getData's background block
     * runs.
     */
    @Inject
    lateinit var appDatabase: AppDatabase

    val model = MutableLiveData<WellDoneModel>()

    val api: IntractableService = ApiManager.getIntractableService()

    var latest: TestWithResults? = null
    /**
     * Test ids left out of both the penalty count in getClassification and the denied and failed
     * counts shown to the user.
     */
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
    var deviceInfoEntity: DeviceInfoEntity? = null

    val isLoading = ObservableField<Boolean>(false)

    val firstText = ObservableField<Int>(R.string.well_done_phone_state_first)

    /**
     * Injection has to come before getData, because reading the lateinit appDatabase before it is
     * set throws.
     */
    init {
        (app as App).component.inject(this)
        getData()
    }

    /**
     * Adds penalty points from the last device condition entry and the number of results with
     * errorCode 6. For example, housing 2 (39) + edge 1 (10) + SIM lock 1 (0) + display 0 + no
     * failures gives 49, which is status 1.
     */
    private fun getClassification(testWithResults: TestWithResults): WellDoneCondition {
        val testResults = testWithResults.testResults
        val deviceConditionEntity = testWithResults.deviceCondition?.lastOrNull()

        if (deviceConditionEntity != null && testResults != null) {

            val failedWithCriticalQuestions = testResults.count { it.errorCode == 6 && it.idaId !in questionsList }
            val warningWithCriticalQuestions = testResults.count { it.errorCode == 1 && it.idaId !in questionsList }

            // Sum of penalty points; a higher value means a worse condition
            val value = (if (deviceConditionEntity.fakeParts == 1) 200 else 0) +
                    (if (deviceConditionEntity.simLocked != 1) 10 else 0) +
                    when (deviceConditionEntity.housing) {
                        1 -> 10
                        2 -> 39
                        3 -> 200
                        else -> 0
                    } +
                    when (deviceConditionEntity.edge) {
                        1 -> 10
                        2 -> 30
                        3 -> 200
                        else -> 0
                    } +
                    when (deviceConditionEntity.display) {
                        1 -> 49
                        2 -> 119
                        3 -> 200
                        else -> 0
                    } +
                    when (failedWithCriticalQuestions) {
                        0 -> 0
                        1 -> 189
                        else -> 200
                    }

            // A fake part, any component graded 3, or two or more failed results each add 200,
            // which alone forces status 4. One failed result adds 189, which is not above 189, so
            // on its own it gives status 3.
            val status = if (value > 189) {
                4
            } else {
                when {
                    value >= 120 -> 3
                    value >= 70 -> 2
                    value >= 25 -> 1
                    else -> 0
                }
            }

            return WellDoneCondition(status, deviceConditionEntity.display, score = value)
        }

        // With no condition entry or no results, the device is treated as the worst case: status
        // 4, display 3, score 200.
        return WellDoneCondition(4, 3, score = 200)
    }

    /**
     * Before a model is posted, overalStatus is null and falls to the else branch, as do statuses
     * 3 and 4.
     */
    private fun getConditionQuery(): String {
        return "LH_ItemCondition=" + when (model.value?.overalStatus) {
            0 -> "2000%7C2500" // neu&neu mit Mangel
            1, 2 -> "3000"// used
            else -> "7000" // Not Working
        }
    }

    fun helpMe() {
        getApplication<App>().analytics.logEvent("button", "result_sell")
        getApplication<Application>().startActivity(Intent(getApplication(), SellMyPhoneActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * The search combines the URI-encoded device name, the total external storage in gigabytes and
     * the condition filter with fixed, already-encoded query parameters.
     */
    fun checkPrices() {
        getApplication<App>().analytics.logEvent("button", "result_price")
        WebViewActivity.openUrl(
                getApplication(),
                R.string.well_done_check_prices,
                "https://www.ebay.de/sch/i.html?" +
                        "_from=R40&_nkw=${Uri.encode(deviceName)}&_sacat=0&Speicherkapazit%25C3%25A4t=${MemoryUtils.getTotalExternalMemoryGigaBytes(getApplication())}%2520GB&rt=nc&_dcat=9355&${getConditionQuery()}"
        )
    }

    @Suppress("CheckResult")
    fun getData() {
        // Runs off the main thread, which is why the model is delivered with postValue rather than
        // setValue.
        doAsync {
            deviceInfoEntity = appDatabase.deviceInfoDao().getDeviceInfoSync()
            latest = appDatabase.testDao().getLatestCompletedTestSync()

            latest?.let { testWithResults ->
                val deviceConditionId = getClassification(testWithResults)

                // Uses the same filters as getClassification: denied counts errorCode 6 results
                // and failed counts errorCode 1 results, both excluding questionsList ids.
                val denied = testWithResults.testResults?.count {
                    it.errorCode == 6 && it.idaId !in questionsList
                } ?: 0
                val failed = testWithResults.testResults?.count {
                    it.errorCode == 1 && it.idaId !in questionsList
                } ?: 0

                val wellDoneModel =
                    WellDoneModel(
                        deviceName,
                        getCondition(deviceConditionId.displayStatus),
                        denied,
                        getImage(deviceConditionId.status),
                        getSummary(deviceConditionId.status),
                        deviceConditionId.status,
                        failed
                    )
                Timber.d(wellDoneModel.toString())
                model.postValue(wellDoneModel)
                isLoading.set(false)
            } ?: isLoading.set(true)
        }
    }

    /**
     * Queries the DAO again on every access, so observers should keep the returned LiveData
     * instead of reading the property repeatedly.
     */
    val waitingTestCount: LiveData<Long>
        get() = appDatabase.testResultDao().getWaitingTestCount()

    fun showOverview() {
        doAsync {
            appDatabase.interactUserDao().getInteractUserSync()
            getApplication<App>().analytics.logEvent("button", "result_testreport")

            // Loads the test again when nothing is cached or the cached test has no link, for
            // example when the button is pressed before getData has finished.
            if (latest?.let { testWithResults -> testWithResults.test?.link } == null) {
                latest = appDatabase.testDao().getLatestCompletedTestSync()
            }

            // Starting the activity is posted back to the main thread from the background block.
            getApplication<Application>().runOnUiThread {
                // If no report intent can be built, for example when the link is still null,
                // nothing is started.
                WebViewActivity.getTestReportIntent(getApplication(), latest?.test?.link)?.let {
                    getApplication<Application>().startActivity(it)
                }
            }
        }
    }

    /**
     * Uses the stored name unless it is null or empty; in that case it falls back to the build
     * brand and model.
     */
    val deviceName: String
        get() {
            return if (deviceInfoEntity?.name.isNullOrEmpty()) {
                Build.BRAND + " " + Build.MODEL
            } else {
                deviceInfoEntity?.name ?: ""
            }
        }

    /**
     * Status 4 also switches firstText to the defect heading as a side effect; other statuses
     * leave firstText unchanged.
     */
    private fun getSummary(status: Int): String {
        return with(getApplication<Application>()) {
            if (status == 4) {
                firstText.set(R.string.well_done_phone_state_first_defect)
                getString(
                    R.string.well_done_possible_defect
                )
            } else {
                getString(R.string.well_done_summary, getSummaryCondition(status).lowercase())
            }
        }
    }

    /**
     * Statuses 3 and above map to the bad text, though getSummary handles 4 separately. The
     * capitalized result is lowercased again inside the summary.
     */
    private fun getSummaryCondition(status: Int) = getApplication<Application>().getString(
        when (status) {
            0 -> R.string.well_done_perfect
            1 -> R.string.well_done_good
            2 -> R.string.well_done_acceptable
            else -> R.string.well_done_bad
        }
    ).capitalize()

    @DrawableRes
    private fun getImage(status: Int) = when (status) {
        0 -> R.drawable.ic_diamond
        1 -> R.drawable.ic_smile
        2 -> R.drawable.ic_ok_smile
        3 -> R.drawable.ic_bad_smile
        else -> R.drawable.ic_dead_smile
    }

    @StringRes
    private fun getCondition(displayStatus: Int) = when (displayStatus) {
        1 -> R.string.well_done_display_minor
        2, 3 -> R.string.well_done_display_major
        else -> R.string.well_done_display_no
    }
}
