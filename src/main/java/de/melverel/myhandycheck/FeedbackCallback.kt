/*
 * Reacts to the result of sending a feedback entry. The entry is found through the call in the
 * app's feedback map and updated inside a main-scope coroutine. Only a successful reply whose
 * result is "ok" marks the feedback with status 2 and keeps the map entry. Every other outcome
 * removes the call from the map.
 */
package de.melverel.myhandycheck

import de.melverel.myhandycheck.net.response.InsertResultResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FeedbackCallback(private val app: App) : Callback<InsertResultResponse> {

    override fun onFailure(call: Call<InsertResultResponse>, t: Throwable) {
        app.feedbackHashMap[call]?.let { feedbackId ->
            MainScope().launch {
                val feedback = app.appDatabase.feedbackDao().getFeedbackById(feedbackId)
                if (feedback != null) {
                    app.feedbackHashMap.remove(call)
                    app.appDatabase.feedbackDao().insertFeedbackSuspend(feedback)
                }
            }
        }
    }

    override fun onResponse(call: Call<InsertResultResponse>, response: Response<InsertResultResponse>) {
        app.feedbackHashMap[call]?.let { feedbackId ->
            MainScope().launch {
                val feedback = app.appDatabase.feedbackDao().getFeedbackById(feedbackId)
                if (feedback != null) {
                    if (response.isSuccessful) {
                        if ("ok" == response.body()?.result) {
                            feedback.status = 2
                        } else {
                            app.feedbackHashMap.remove(call)
                        }
                    } else {
                        app.feedbackHashMap.remove(call)
                    }
                    // The row is saved again whenever it was found, so the status is the only
                    // field this code changes.
                    app.appDatabase.feedbackDao().insertFeedbackSuspend(feedback)
                }
            }
        }
    }

}
