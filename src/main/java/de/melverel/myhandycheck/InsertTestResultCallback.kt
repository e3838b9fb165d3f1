package de.melverel.myhandycheck

import de.melverel.myhandycheck.net.response.InsertResultResponse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InsertTestResultCallback(private val app: App) : Callback<InsertResultResponse> {
    override fun onFailure(call: Call<InsertResultResponse>, t: Throwable) {
        // Calls with no entry in app.hashMap are ignored.
        val testId = app.hashMap[call] ?: return
        MainScope().launch {
            app.insertTestResultFailure(testId, call)
        }
    }

    override fun onResponse(
        call: Call<InsertResultResponse>,
        response: Response<InsertResultResponse>
    ) {
        val testId = app.hashMap[call] ?: return
        MainScope().launch {
            val testResultDao = app.appDatabase.testResultDao()
            val testResult = testResultDao.getTestResultById(testId) ?: return@launch
            // A failed HTTP status or a missing body counts the same as a result other than "ok".
            val body = if (response.isSuccessful) response.body() else null
            if (body?.result == "ok") {
                testResult.status = 2
                // -1 when the server returned no result id
                testResult.testResultId = body?.resultID ?: -1
                // Images found by the local _id get the server's result id, or -1 when none came
                // back.
                for (i in app.appDatabase.imageDao().getImageListById(testResult._id)) {
                    i.idaTestId = body?.resultID ?: -1
                    app.appDatabase.imageDao().insertSuspend(i)
                }
                testResultDao.updateSendStatusByIdSuspend(testResult._id.toInt(), 2)
                // Attach the stored offline results to this test
                testResultDao.getOfflineResultsSuspend()
                    ?.onEach { it.testId = testResult.testId }
                    ?.let { testResultDao.insertAllSuspend(it) }
            } else {
                // The call's map entry is dropped here before the row is written back; after "ok"
                // only once the row is stored as sent.
                app.hashMap.remove(call)
            }
            // Runs on both branches, so a rejected upload still writes the row back unchanged.
            app.appDatabase.testResultDao().insertSuspend(testResult)
            app.hashMap.remove(call)
        }
    }
}
