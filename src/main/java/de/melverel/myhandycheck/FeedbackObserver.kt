/*
 * Observer that turns each new feedback entity into a test-result upload. On a background thread
 * it fetches a test id using the stored token, then builds a TestResultEntity from the feedback
 * and fixed values. Back on the UI thread it records the prepared call in app.feedbackHashMap and
 * enqueues it with app.feedbackCallback.
 */
package de.melverel.myhandycheck

import android.util.Base64
import androidx.lifecycle.Observer
import de.melverel.myhandycheck.interact.Interact
import de.melverel.myhandycheck.net.ApiManager
import de.melverel.myhandycheck.net.request.TestResultModel
import de.melverel.myhandycheck.net.request.TestResultRequest
import de.melverel.myhandycheck.room.entity.FeedbackEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity
import de.melverel.myhandycheck.utils.hexStringToByteArray
import de.melverel.myhandycheck.transfer.utils.PreferenceUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

internal class FeedbackObserver(private val app: App) : Observer<FeedbackEntity> {
    override fun onChanged(feedback: FeedbackEntity?) {
        feedback?.let { feedbackEntitiy ->
            if (app.feedbackHashMap.values.contains(feedbackEntitiy.id)) return
            app.doAsync {
                app.apply {
                    val token = PreferenceUtils.getPrefs(applicationContext, "token")
                    // The stored token is a hex string; it is turned into bytes and Base64 encoded
                    // for this request.
                    val string = Base64.encodeToString(token.hexStringToByteArray(), Base64.DEFAULT)
                    val getTestIdCall = ApiManager.getIntractableService().getTestId(string)
                    // execute() blocks, which is why this runs inside doAsync; a missing body or
                    // id ends the work without sending.
                    val x = getTestIdCall.execute()
                    val testId = x.body()?.id?.toLong()
                    if (testId != null) {
                        val testResultEntity = TestResultEntity(0L, testId, 221, 9, getString(R.string.TEST_USER_INPUT), "",13, feedbackEntitiy.feedback)
                        val call = api.insertTestResultAsync(app.getToken(), TestResultRequest(testResultEntity.testId,TestResultModel(testResultEntity.idaId, Interact.errorCodesForIDA(testResultEntity.errorCode), testResultEntity.result, testResultEntity.resultJson, testResultEntity.testGroupId)))
                        uiThread {
                            // Checked again on the UI thread, since another change may have queued
                            // the same feedback while the test id was fetched.
                            if (!feedbackHashMap.values.contains(feedbackEntitiy.id)) {
                                feedbackHashMap[call] = feedbackEntitiy.id
                                call.enqueue(feedbackCallback)
                            }
                        }
                    }
                }
            }
        }
    }
}
