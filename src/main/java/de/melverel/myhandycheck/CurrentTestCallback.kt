/*
 * Reacts to the result of a request for a test id. The call is looked up in the app's test map to
 * find the local test, which is loaded and saved again inside a main-scope coroutine. A successful
 * "ok" reply stores the server id and link and moves the offline results onto that id. Any other
 * reply, or a failed call, drops the call from the map.
 */
package de.melverel.myhandycheck

import de.melverel.myhandycheck.net.response.TestIdResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CurrentTestCallback(private val app: App) : Callback<TestIdResponse> {

    override fun onFailure(call: Call<TestIdResponse>, t: Throwable) {
        // Calls missing from the map are ignored, and the map entry is removed only if the test
        // still exists in the database.
        app.testHashMap[call]?.let { testId ->
            MainScope().launch {
                val test = app.appDatabase.testDao().getTestByIdSuspend(testId)
                if (test != null) {
                    app.testHashMap.remove(call)
                    app.appDatabase.testDao().insertSuspend(test)
                }
            }
        }
    }

    override fun onResponse(call: Call<TestIdResponse>, response: Response<TestIdResponse>) {
        app.testHashMap[call]?.let { testId ->
            MainScope().launch {
                app.appDatabase.testDao().getTestByIdSuspend(testId)?.let { test ->
                    val responseBody = response.body()
                    if (response.isSuccessful && "ok" == response.body()?.result) {
                        // A missing id becomes -1 and a missing link an empty string.
                        test.idaId = responseBody?.id?.toLong() ?: -1L
                        test.link = responseBody?.link ?: ""
                        // attach the results recorded offline to the test id issued by the server
                        val offlineResults = app.appDatabase.testResultDao().getOfflineResultsSuspend()
                        offlineResults?.forEach {
                            it.testId = test.idaId
                        }
                        app.appDatabase.testResultDao().insertAllSuspend(offlineResults)
                    } else {
                        app.testHashMap.remove(call)
                    }
                    app.appDatabase.testDao().insertSuspend(test)
                }
            }
        }
    }

}
